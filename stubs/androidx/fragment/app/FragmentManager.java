// Stand-in for androidx's FragmentManager.
package androidx.fragment.app;

public abstract class FragmentManager {
    /** Begins a transaction. */
    public abstract FragmentTransaction beginTransaction();

    /** The factory that creates fragments by class name. */
    public abstract FragmentFactory getFragmentFactory();

    /** Hears changes of the back stack. */
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }
}
