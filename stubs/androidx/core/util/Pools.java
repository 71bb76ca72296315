// Stand-in for androidx.core's Pools: an array-backed pool, and a synchronized one.
package androidx.core.util;

public final class Pools {
    public interface Pool<T> {
        /** Takes an instance from the pool, or null when it is empty. */
        T acquire();

        /** Gives an instance back; false when the pool is full. */
        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            if (size == pool.length) {
                return false;
            }
            // This stub does not check whether the instance is already pooled, unlike androidx,
            // which throws IllegalStateException on a double release.
            pool[size++] = instance;
            return true;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
