// Stand-in for the ad service's rewarded video ad (obfuscated name): it loads and shows, and never rewards by itself.
package b.d.b.a.g.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.d.b.a.a.t.c_2;

public class ae implements b.d.b.a.a.t.b_2 {
    public c_2 listener;
    public boolean loaded;
    public boolean shown;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the video and tells the listener once it is loaded. */
    public void a(String unitId, b.d.b.a.a.d request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.M();
            }
        });
    }

    /** Shows the loaded video. */
    public void b() {
        if (loaded) {
            shown = true;
            listener.E();
        }
    }

    /** The reward has been handed out; the video is used up. */
    public void a() {
        loaded = false;
    }

    /** Pauses with the screen; the stand-in plays nothing, so there is nothing to hold. */
    public void a(Context context) {
    }

    /** Resumes with the screen. */
    public void b(Context context) {
    }
}
