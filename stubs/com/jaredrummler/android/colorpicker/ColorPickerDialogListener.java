// Stand-in for the colour-picker library's ColorPickerDialogListener.
package com.jaredrummler.android.colorpicker;

public interface ColorPickerDialogListener {
    /** A colour was chosen in the dialog with this id. */
    void onColorSelected(int dialogId, int color);

    /** The dialog with this id was dismissed. */
    void onDialogDismissed(int dialogId);
}
