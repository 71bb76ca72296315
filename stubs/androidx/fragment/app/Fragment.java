// Stand-in for androidx's Fragment, on the framework's android.app.Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment extends android.app.Fragment {
    /** The host while attached, else null. */
    public FragmentHostCallback t;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        t = new FragmentHostCallback((Activity) context);
    }

    @Override
    public void onDetach() {
        t = null;
        super.onDetach();
    }

    /** Sets the arguments. */
    public void e(Bundle args) {
        setArguments(args);
    }

    /** Sets the target fragment. */
    public void a(Fragment target, int requestCode) {
        setTargetFragment(target, requestCode);
    }

    /** The host activity; throws when not attached. */
    public AppCompatActivity g() {
        if (t == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (AppCompatActivity) t.mActivity;
    }

    public Context k() {
        return getContext();
    }

    public Resources t() {
        return getResources();
    }

    /** Activity result for a request this fragment made. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** Called when the fragment pauses. */
    public void C() {
    }

    /** Called when the fragment stops. */
    public void G() {
    }

    /** Called when the fragment resumes. */
    public void I() {
    }

    @Override
    public void onPause() {
        super.onPause();
        C();
    }

    @Override
    public void onStop() {
        super.onStop();
        G();
    }

    @Override
    public void onResume() {
        super.onResume();
        I();
    }
}
