// Stand-in for androidx.core's Pools.Pool (obfuscated name).
package a.h.j;

public interface b_2<T> {
    /** Takes an instance from the pool, or null when it is empty. */
    T a();

    /** Gives an instance back; false when the pool is full. */
    boolean a(T instance);
}
