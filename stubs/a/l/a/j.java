// Stand-in for androidx's FragmentManager (obfuscated name).
package a.l.a;

public abstract class j {
    /** Begins a transaction. */
    public abstract r a();

    /** The factory that creates fragments by class name. */
    public abstract h b();

    /** Hears changes of the back stack. */
    public interface c_2 {
        void a();
    }
}
