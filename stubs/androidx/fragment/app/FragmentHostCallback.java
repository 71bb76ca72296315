// Stand-in for androidx's FragmentHostCallback: the activity a fragment is attached to.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentHostCallback {
    public final Activity mActivity;

    public FragmentHostCallback(Activity activity) {
        this.mActivity = activity;
    }
}
