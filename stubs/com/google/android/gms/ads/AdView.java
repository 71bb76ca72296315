// Stand-in for the ad service's banner view: a plain labelled box; the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's AdView, which is a ViewGroup that loads and shows network ads, this stub is
 * a grey TextView with a fixed label.
 */
public class AdView extends TextView {
    public b.d.b.a.a.d request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /** Loads a banner for the request. */
    public void a(b.d.b.a.a.d request) {
        this.request = request;
        setText("Ad");
    }

    public void a() {
        destroyed = true;
    }

    public void b() {
        paused = true;
    }

    public void c() {
        paused = false;
    }
}
