// Stand-in for androidx.core's Pools.SynchronizedPool (obfuscated name).
package a.h.j;

public class d<T> extends c_2<T> {
    public d(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public synchronized T a() {
        return super.a();
    }

    @Override
    public synchronized boolean a(T instance) {
        return super.a(instance);
    }
}
