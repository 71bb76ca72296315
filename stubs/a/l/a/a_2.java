// Stand-in for androidx's BackStackRecord (obfuscated name): a transaction run by the framework's FragmentManager.
package a.l.a;

public class a_2 extends r {
    public final k manager;

    public a_2(k manager) {
        this.manager = manager;
    }

    @Override
    public int a() {
        android.app.FragmentTransaction transaction =
                manager.activity.getFragmentManager().beginTransaction().replace(containerId, fragment);
        if (h) {
            transaction.addToBackStack(j);
            manager.i.add(this);
        }
        return transaction.commit();
    }
}
