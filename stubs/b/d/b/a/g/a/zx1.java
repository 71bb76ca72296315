// Stand-in for the ad service's MobileAds entry point (obfuscated name); the ad service is not rebuilt.
package b.d.b.a.g.a;

import android.content.Context;

public class zx1 {
    private static final zx1 instance = new zx1();

    public static zx1 a() {
        return instance;
    }

    /** Initialises the ads; the stand-in has nothing to set up. */
    public void a(Context context, String unitId, Object settings) {
    }

    /** A new rewarded video ad. */
    public ae a(Context context) {
        return new ae();
    }
}
