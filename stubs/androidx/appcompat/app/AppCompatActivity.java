// Stand-in for AppCompat's AppCompatActivity: a framework Activity with the support fragment manager
// and action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;

public class AppCompatActivity extends Activity {
    private FragmentManagerImpl fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManagerImpl(this);
        }
        return fragments;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Starts an activity for the fragment; the framework hands its result to the fragment. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        fragment.startActivityForResult(intent, requestCode, options);
    }

    /** Back pops the fragment back stack first, as AppCompat's activity does. */
    @Override
    public void onBackPressed() {
        // This stub pops the framework fragment manager's back stack, unlike AppCompat, where Back
        // pops the support manager's stack.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
