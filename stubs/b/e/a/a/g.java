// Stand-in for the colour-picker library's listener (obfuscated name).
package b.e.a.a;

public interface g {
    /** A colour was chosen in the dialog with this id. */
    void a(int dialogId, int color);

    /** The dialog with this id was dismissed. */
    void a(int dialogId);
}
