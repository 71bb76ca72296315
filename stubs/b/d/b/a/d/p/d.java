// Stand-in for RxJava's RxJavaPlugins (obfuscated name): the scheduler hooks, null unless set.
package b.d.b.a.d.p;

import java.util.concurrent.Callable;

public final class d {
    /** Init hooks for the computation (m), single (n), io (o) and new-thread (p) schedulers. */
    public static volatile c.a.i.c_2<Callable<c.a.c_2>, c.a.c_2> m, n, o, p;
    /** Applied to the io scheduler each time it is handed out. */
    public static volatile c.a.i.c_2<c.a.c_2, c.a.c_2> q;

    public static c.a.c_2 a(Callable<c.a.c_2> callable) {
        try {
            return c.a.j.b.b_2.a(callable.call(), "Scheduler Callable result can't be null");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static c.a.c_2 a(c.a.i.c_2<Callable<c.a.c_2>, c.a.c_2> hook, Callable<c.a.c_2> callable) {
        return c.a.j.b.b_2.a(apply(hook, callable), "Scheduler Callable result can't be null");
    }

    public static c.a.c_2 b(c.a.i.c_2<c.a.c_2, c.a.c_2> hook, c.a.c_2 scheduler) {
        return apply(hook, scheduler);
    }

    public static <T> c.a.d<T> a(c.a.j.e.b.a_2<T> single) {
        return single;
    }

    private static <T, R> R apply(c.a.i.c_2<T, R> hook, T value) {
        try {
            return hook.a(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
