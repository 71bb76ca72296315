// Stand-in for androidx's BackStackRecord: a transaction run by the framework's FragmentManager.
package androidx.fragment.app;

public class BackStackRecord extends FragmentTransaction {
    public final FragmentManagerImpl manager;

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public int commit() {
        // A second commit replays the replace here, while androidx throws IllegalStateException
        // because commit was already called.
        android.app.FragmentTransaction transaction =
                manager.activity.getFragmentManager().beginTransaction().replace(containerId, fragment);
        if (mAddToBackStack) {
            transaction.addToBackStack(mName);
            manager.mBackStack.add(this);
        }
        return transaction.commit();
    }
}
