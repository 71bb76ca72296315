// Stand-in for the ad service's mediation adapter: the fields the app's forwarders read.
package com.google.ads.mediation;

import android.os.Bundle;

public abstract class AbstractAdViewAdapter {
    /** The mediation listener the ad service hands in. */
    public Object f_3;
    /** The ad in use, or null. */
    public Ad e;

    public static class Ad {
        public final Extras a_5 = new Extras();
    }

    public static class Extras {
        public final Bundle params = new Bundle();

        public Bundle a() {
            return params;
        }
    }
}
