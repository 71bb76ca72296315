// Stand-in for androidx's FragmentManagerImpl, on the activity's framework FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

import java.util.ArrayList;

public class FragmentManagerImpl extends FragmentManager {
    public final Activity activity;
    /** The back stack, kept in step with the framework's. */
    public ArrayList<BackStackRecord> mBackStack = new ArrayList<>();
    /** Back-stack listeners; may be null. */
    public ArrayList<FragmentManager.OnBackStackChangedListener> mBackStackChangeListeners;

    public FragmentManagerImpl(Activity activity) {
        this.activity = activity;
        activity.getFragmentManager().addOnBackStackChangedListener(() -> {
            int count = activity.getFragmentManager().getBackStackEntryCount();
            while (mBackStack.size() > count) {
                mBackStack.remove(mBackStack.size() - 1);
            }
            if (mBackStackChangeListeners != null) {
                for (FragmentManager.OnBackStackChangedListener listener : new ArrayList<>(mBackStackChangeListeners)) {
                    listener.onBackStackChanged();
                }
            }
        });
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    @Override
    public FragmentFactory getFragmentFactory() {
        // Each call hands out a fresh default factory, while androidx keeps one factory that
        // setFragmentFactory can replace.
        return new FragmentFactory();
    }
}
