// Stand-in for RxJava's CompositeDisposable (obfuscated name): keeps its disposables in the open hash set c.a.j.g.b_2.
package c.a.g;

public final class a_2 {
    public c.a.j.g.b_2<b_2> resources;

    /** Adds a disposable; false when it is already held. */
    public synchronized boolean c(b_2 disposable) {
        c.a.j.b.b_2.a(disposable, "disposable is null");
        if (resources == null) {
            resources = new c.a.j.g.b_2<>();
        }
        return resources.a(disposable);
    }

    /** Disposes each disposable held, and lets them go. */
    public synchronized void dispose() {
        if (resources != null) {
            for (Object held : (Object[]) resources.e) {
                if (held != null) {
                    ((b_2) held).disposable.dispose();
                }
            }
            resources = null;
        }
    }
}
