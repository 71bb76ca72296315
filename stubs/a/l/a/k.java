// Stand-in for androidx's FragmentManagerImpl (obfuscated name), on the activity's framework FragmentManager.
package a.l.a;

import android.app.Activity;

import java.util.ArrayList;

public class k extends j {
    public final Activity activity;
    /** The back stack, kept in step with the framework's. */
    public ArrayList<a_2> i = new ArrayList<>();
    /** Back-stack listeners; may be null. */
    public ArrayList<j.c_2> o;

    public k(Activity activity) {
        this.activity = activity;
        activity.getFragmentManager().addOnBackStackChangedListener(() -> {
            int count = activity.getFragmentManager().getBackStackEntryCount();
            while (i.size() > count) {
                i.remove(i.size() - 1);
            }
            if (o != null) {
                for (j.c_2 listener : new ArrayList<>(o)) {
                    listener.a();
                }
            }
        });
    }

    @Override
    public r a() {
        return new a_2(this);
    }

    @Override
    public h b() {
        return new h();
    }
}
