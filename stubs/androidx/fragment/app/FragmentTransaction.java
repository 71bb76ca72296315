// Stand-in for androidx's FragmentTransaction.
package androidx.fragment.app;

public abstract class FragmentTransaction {
    /** Whether this transaction may go on the back stack. */
    public boolean mAllowAddToBackStack = true;
    /** Whether it goes on the back stack. */
    public boolean mAddToBackStack;
    /** Its back-stack name. */
    public String mName;
    public int containerId;
    public Fragment fragment;

    /** Replaces the fragment in the container. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        // Only the last replace is kept and a container id of 0 is accepted, while androidx queues
        // every op and rejects 0.
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    /** Commits. */
    public abstract int commit();
}
