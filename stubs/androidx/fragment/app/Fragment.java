// Stand-in for androidx's Fragment, on the framework's android.app.Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment extends android.app.Fragment {
    /** The host while attached, else null. */
    public FragmentHostCallback mHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHost = new FragmentHostCallback((Activity) context);
    }

    @Override
    public void onDetach() {
        mHost = null;
        super.onDetach();
    }

    /** The host activity; throws when not attached. */
    public AppCompatActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        // A host that is not an AppCompatActivity throws ClassCastException here, while androidx's
        // requireActivity returns a FragmentActivity.
        return (AppCompatActivity) mHost.mActivity;
    }

    /** Activity result for a request this fragment made. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
