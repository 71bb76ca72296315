// Stand-in for the colour-picker library's dialog (obfuscated name): red, green and blue sliders
// (and alpha when asked); OK reports the colour to the activity, dismissal reports the id.
package b.e.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;

public class f {
    public final j builder;
    public final SeekBar[] sliders = new SeekBar[4];
    public View preview;

    public f(j builder) {
        this.builder = builder;
    }

    public static j S() {
        return new j();
    }

    public int color() {
        int alpha = builder.i ? sliders[3].getProgress() : 255;
        return Color.argb(alpha, sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
    }

    /** Shows the dialog over the fragment manager's activity. */
    public void a(FragmentManager manager, String tag) {
        Activity activity = ((FragmentManagerImpl) manager).activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(activity);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        int[] start = {Color.red(builder.g), Color.green(builder.g), Color.blue(builder.g), Color.alpha(builder.g)};
        for (int i = 0; i < (builder.i ? 4 : 3); i++) {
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
        g listener = (g) activity;
        new AlertDialog.Builder(activity)
                .setTitle(builder.a)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.a(builder.h, color()))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> listener.a(builder.h))
                .show();
    }

    public static class j {
        /** Title string resource. */
        public int a;
        /** Dialog type. */
        public int e;
        /** Whether colour shades are offered. */
        public boolean j;
        /** Dialog id reported back. */
        public int h;
        /** Starting colour. */
        public int g;
        /** Whether alpha can be set. */
        public boolean i;

        public f a() {
            return new f(this);
        }
    }
}
