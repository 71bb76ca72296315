// Stand-in for androidx's FragmentHostCallback (obfuscated name): the activity a fragment is attached to.
package a.l.a;

import android.app.Activity;

public class i {
    public final Activity a;

    public i(Activity activity) {
        this.a = activity;
    }
}
