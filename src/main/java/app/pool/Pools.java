package app.pool;

import android.util.Log;

import app.pool.Releasable.ReleasableImpl;

import java.util.List;

/**
 * Each pool built here wraps a backing pool together with a factory and a resetter.
 */
public final class Pools {

  public static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };
      
  /** Creates a new Pool with the given pool and a {@code factory} that does no extra object resetting. */
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory) {
    // The raw cast is needed because noOpResetter is typed for Object rather than T.
    return createPool(pool, factory, (Resetter) noOpResetter);
  }
  
  public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool() {		// 20개 
    // Lists are cleared on their way back, so a reused list starts empty. The backing pool is
    // built with 20.
    return createPool(new androidx.core.util.Pools.SynchronizedPool<List<T>>(20), new ArrayListFactory<T>(), new ListClearer<T>());
  }
  
  /** Creates a new Pool of the given size with a {@code factory} that does no extra object resetting. */
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBoundedPool(int maxPoolSize, Factory<T> factory) {
    return createPool(new androidx.core.util.Pools.SimplePool<T>(maxPoolSize), factory);
  }
  
  /** Creates a new Pool with the given pool, factory, and {@code resetter}. */
  public static <T> androidx.core.util.Pools.Pool<T> createPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }
  
  /** Creates a new Pool of the given size with a {@code factory} that does no extra object resetting. */
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBoundedSyncPool(int maxPoolSize, Factory<T> factory) {
    return createPool(new androidx.core.util.Pools.SynchronizedPool<T>(maxPoolSize), factory);
  }
  
  /**
   * When pool.a() yields null, a new object comes from the factory, so a() does not depend on the
   * pool being non-empty.
   */
  public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
    
    public final androidx.core.util.Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    
    public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The cast throws ClassCastException if getReleasable returns a Releasable other than
      // ReleasableImpl.
      if (result instanceof Poolable) {
        Releasable releasable = ((Poolable) result).getReleasable();
        ((ReleasableImpl) releasable).released = false;
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        Releasable releasable = ((Poolable) instance).getReleasable();
        ((ReleasableImpl) releasable).released = true;
      }
      // Reset runs after the flag is set, and it runs even if the backing pool then refuses the
      // instance and returns false.
      resetter.reset(instance);
      return pool.release(instance);
    }
    
  }


  /** An object whose released state is tracked by the pool. */
  public interface Poolable {
    public Releasable getReleasable();
  }

  public interface Factory<T> {
    /** Returns a new instance of the object to be pooled. */
    public T create();
  }
  public interface Resetter<T> {
      /** Resets an object instance before it is returned to a pool. */
      public void reset(T object);
    }
}
