/*
 * Tests for the pool helpers and for several classes with letter names, covering only what the
 * test code itself observes. PoolsTest checks acquire and release behaviour, capacities and
 * resetters. OthersTest fills and empties b_2 through its exposed keys, mask and size fields, and
 * sets static hook fields on b.d.b.a.d.p.d to watch which schedulers c.a.l.b_2 hands out. Static
 * hooks are cleared again, or set only on classes in a separate loader, so they do not leak into
 * other tests.
 */
package com.mitenor.quickdrawlite;

import static org.junit.Assert.*;

import app.pool.Pools;
import app.pool.Releasable;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library parts of the first commit. */
@RunWith(Enclosed.class)
public class LibraryPartsTest {
    /** The pools log through android.util.Log, so they need Robolectric; the rest runs on plain JUnit. */
    @RunWith(RobolectricTestRunner.class)
    public static class PoolsTest {
        /**
         * Exposes its own ReleasableImpl, so the test can drive and inspect the release state that
         * the pools also use.
         */
        static class Item implements Pools.Poolable {
            final Releasable.ReleasableImpl r = new Releasable.ReleasableImpl();
            public Releasable getReleasable() { return r; }
        }

        @Test
        public void listPoolHandsOutNewListsAndTakesBackTwentyCleared() {
            // Trace: a released list comes back cleared and is handed out again. After that, 20
            // more releases are accepted and the 21st is refused, yet even the refused list is
            // cleared.
            Pool<List<String>> pool = Pools.createListPool();
            List<String> list = pool.acquire();
            assertNotSame(list, pool.acquire());
            list.add("x");
            assertTrue(pool.release(list));
            assertTrue(list.isEmpty());
            assertSame(list, pool.acquire());
            for (int i = 0; i < 20; i++) assertTrue(pool.release(new ArrayList<>()));
            List<String> extra = new ArrayList<>(List.of("y"));
            assertFalse(pool.release(extra));
            assertTrue(extra.isEmpty());
        }

        @Test
        public void boundedPoolsFlagReleaseAndResetterRunsOnEachRelease() {
            List<Pool<Item>> pools = List.of(Pools.createBoundedPool(1, Item::new), Pools.createBoundedSyncPool(1, Item::new));
            for (Pool<Item> pool : pools) {
                Item item = pool.acquire();
                // The item's Releasable is released before the pool takes it back. Once the pool
                // holds it, a second release throws IllegalStateException, and the loop releases
                // it again after re-acquiring it.
                item.r.release();
                assertTrue(pool.release(item));
                assertThrows(IllegalStateException.class, item.r::release);
                // Both pools hold a single item, so a second one is refused while the first is
                // inside.
                assertFalse(pool.release(new Item()));
                assertSame(item, pool.acquire());
                item.r.release();
            }
            List<Object> reset = new ArrayList<>();
            // SimplePool(1) keeps only one item, yet reset records both: the resetter runs on
            // every release, including the one the pool refuses.
            Pool<Item> pool = Pools.createPool(new SimplePool<>(1), Item::new, reset::add);
            Item one = pool.acquire(), two = pool.acquire();
            pool.release(one);
            pool.release(two);
            assertEquals(List.of(one, two), reset);
        }
    }

    public static class OthersTest {
        /**
         * Walks keys from mix(hashCode) & mask one slot at a time, wrapping through the mask,
         * until it reaches the key (returning its index) or a null slot (returning -1).
         */
        static int find(c.a.j.g.b_2<Object> set, Object key) {
            for (int i = c.a.j.g.b_2.mix(key.hashCode()) & set.mask; set.keys[i] != null; i = (i + 1) & set.mask) {
                if (set.keys[i].equals(key)) return i;
            }
            return -1;
        }

        @Test
        public void openHashSetGrowsKeepingAllAndRefusingDuplicates() {
            c.a.j.g.b_2<Object> set = new c.a.j.g.b_2<>();
            // The keys 0, 16, ..., 1584 give 100 boxed Integers whose hash codes all end in four
            // zero bits. The set is then expected to hold 100 keys in 256 slots.
            for (Object i = 0; (int) i < 1600; i = (int) i + 16) assertTrue(set.add(i));
            assertEquals(100, set.size);
            assertEquals(256, set.keys.length);
            for (Object i = 0; (int) i < 1600; i = (int) i + 16) {
                assertTrue(find(set, i) >= 0);
                assertFalse(set.add(i));
            }
        }

        @Test
        public void removalKeepsRestOfProbeChainsFindable() {
            // The fixed seed makes all 3000 rounds repeatable. Each round holds 11 distinct keys
            // from 0 to 999 and removes them in random order.
            Random random = new Random(8);
            for (int round = 0; round < 3000; round++) {
                c.a.j.g.b_2<Object> set = new c.a.j.g.b_2<>();
                List<Object> keys = new ArrayList<>();
                while (keys.size() < 11) {
                    Object key = random.nextInt(1000);
                    if (set.add(key)) keys.add(key);
                }
                while (!keys.isEmpty()) {
                    Object gone = keys.remove(random.nextInt(keys.size()));
                    // After each removeEntry, the removed key must be gone, size must drop by one,
                    // and every remaining key must still be reachable by find's walk, so a removal
                    // may not cut the walk short.
                    assertTrue(set.removeEntry(find(set, gone), set.keys, set.mask));
                    assertEquals(-1, find(set, gone));
                    assertEquals(keys.size(), set.size);
                    for (Object key : keys) assertTrue(key + " lost", find(set, key) >= 0);
                }
            }
        }

        @Test
        public void backgroundSchedulerIsIoAndIoHookRunsOnEachCall() {
            List<Scheduler> seen = new ArrayList<>();
            // The hook records each scheduler it sees. Two io() calls must give the same
            // IoScheduler and pass it through the hook both times.
            b.d.b.a.d.p.d.onIoHandler = s -> { seen.add(s); return s; };
            try {
                Scheduler io = c.a.l.b_2.io();
                assertTrue(io instanceof IoScheduler);
                assertSame(io, c.a.l.b_2.io());
                assertEquals(List.of(io, io), seen);
            } finally {
                // The hook field is static, so it is reset even when an assertion fails.
                b.d.b.a.d.p.d.onIoHandler = null;
            }
        }

        @Test
        public void initHooksBuildSchedulersInOrderAndIoHookResultIsKept() throws Exception {
            // A class is initialised once per loader: a fresh one runs c.a.l.b_2's static init after the hooks are set.
            URL classes = new File("target/classes").toURI().toURL();
            ClassLoader fresh = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // The java and io. packages come from the parent loader, so Function, Callable
                    // and the scheduler classes are the same types the test uses. Everything else
                    // is defined anew from target/classes.
                    if (name.startsWith("java") || name.startsWith("io.")) return super.loadClass(name, resolve);
                    synchronized (getClassLoadingLock(name)) {
                        // findLoadedClass returns an earlier definition, because defining the same
                        // name twice in one loader throws a LinkageError.
                        Class<?> c = findLoadedClass(name);
                        return c != null ? c : findClass(name);
                    }
                }
            };
            Class<?> hooks = fresh.loadClass("b.d.b.a.d.p.d");
            Object trampoline = TrampolineScheduler.instance();
            List<Object> seen = new ArrayList<>();
            for (String field : new String[] {"onInitComputationHandler", "onInitSingleHandler", "onInitIoHandler", "onInitNewThreadHandler"}) {
                // Each hook is a proxy of the shared Function type. It builds the scheduler by
                // calling the Callable it receives, records the field name and the class built,
                // and returns the built scheduler, except that the io hook swaps in the
                // trampoline.
                hooks.getField(field).set(null, Proxy.newProxyInstance(fresh, new Class<?>[] {Function.class}, (p, m, args) -> {
                    Object built = ((Callable<?>) args[0]).call();
                    seen.add(field);
                    seen.add(built.getClass().getSimpleName());
                    return field.equals("onInitIoHandler") ? trampoline : built;
                }));
            }
            // invoke initialises c.a.l.b_2, which runs its static setup through the hooks just
            // set. io() must then return the scheduler the io hook chose.
            assertSame(trampoline, fresh.loadClass("c.a.l.b_2").getMethod("io").invoke(null));
            // The expected order is single, computation, io, new thread, which differs from the
            // order in which the hooks were set.
            assertEquals(List.of("onInitSingleHandler", "SingleScheduler", "onInitComputationHandler", "ComputationScheduler", "onInitIoHandler", "IoScheduler", "onInitNewThreadHandler", "NewThreadScheduler"), seen);
        }
    }
}
