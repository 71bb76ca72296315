// Stand-in for the colour-picker library's ColorPickerDialog: red, green and blue sliders
// (and alpha when asked); OK reports the colour to the activity, dismissal reports the id.
package com.jaredrummler.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;

/**
 * Unlike the library's DialogFragment, which offers a custom picker and preset palettes, this stub
 * builds a plain AlertDialog of sliders each time show runs.
 */
public class ColorPickerDialog {
    public final Builder builder;
    public final SeekBar[] sliders = new SeekBar[4];
    public View preview;

    public ColorPickerDialog(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int color() {
        int alpha = builder.showAlphaSlider ? sliders[3].getProgress() : 255;
        return Color.argb(alpha, sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
    }

    /** Shows the dialog over the fragment manager's activity. */
    public void show(FragmentManager manager, String tag) {
        // The tag is ignored and nothing is added to the fragment manager, and the activity must
        // implement the listener, or the cast below throws.
        Activity activity = ((FragmentManagerImpl) manager).activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(activity);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        int[] start = {Color.red(builder.color), Color.green(builder.color), Color.blue(builder.color), Color.alpha(builder.color)};
        // dialogType and showColorShades are never read, unlike in the library.
        for (int i = 0; i < (builder.showAlphaSlider ? 4 : 3); i++) {
            sliders[i] = new SeekBar(activity);
            sliders[i].setMax(255);
            sliders[i].setProgress(start[i]);
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(color());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(sliders[i]);
        }
        preview.setBackgroundColor(color());
        ColorPickerDialogListener listener = (ColorPickerDialogListener) activity;
        new AlertDialog.Builder(activity)
                .setTitle(builder.dialogTitle)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onColorSelected(builder.dialogId, color()))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> listener.onDialogDismissed(builder.dialogId))
                .show();
    }

    public static class Builder {
        /** Title string resource. */
        public int dialogTitle;
        public int dialogType;
        public boolean showColorShades;
        /** Reported back with the colour. */
        public int dialogId;
        /** Starting colour. */
        public int color;
        public boolean showAlphaSlider;

        public ColorPickerDialog create() {
            return new ColorPickerDialog(this);
        }
    }
}
