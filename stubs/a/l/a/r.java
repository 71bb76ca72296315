// Stand-in for androidx's FragmentTransaction (obfuscated name).
package a.l.a;

import androidx.fragment.app.Fragment;

public abstract class r {
    /** Whether this transaction may go on the back stack. */
    public boolean i = true;
    /** Whether it goes on the back stack. */
    public boolean h;
    /** Its back-stack name. */
    public String j;
    public int containerId;
    public Fragment fragment;

    /** Replaces the fragment in the container. */
    public r a(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    /** Commits. */
    public abstract int a();
}
