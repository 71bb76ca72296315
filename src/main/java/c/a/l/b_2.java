package c.a.l;

import c.a.j.f.l;
import c.a.j.f.m;

import java.util.concurrent.Callable;

public final class b_2 {

    public static final c.a.c_2 a;

    static {
        // Each scheduler callable is null-checked, then passed through its hook when one is set.
        h firstCallable = new h();
        c.a.j.b.b_2.a(firstCallable, "Scheduler Callable can't be null");
        c.a.i.c_2 firstHook = b.d.b.a.d.p.d.n;
        if (firstHook == null) {
            b.d.b.a.d.p.d.a(firstCallable);
        } else {
            b.d.b.a.d.p.d.a(firstHook, firstCallable);
        }
        b_3 secondCallable = new b_3();
        c.a.j.b.b_2.a(secondCallable, "Scheduler Callable can't be null");
        c.a.i.c_2 secondHook = b.d.b.a.d.p.d.m;
        if (secondHook == null) {
            b.d.b.a.d.p.d.a(secondCallable);
        } else {
            b.d.b.a.d.p.d.a(secondHook, secondCallable);
        }
        c_2 thirdCallable = new c_2();
        c.a.j.b.b_2.a(thirdCallable, "Scheduler Callable can't be null");
        c.a.i.c_2 thirdHook = b.d.b.a.d.p.d.o;
        // Only this third result is kept as the shared scheduler. The other results are discarded.
        a = thirdHook == null ? b.d.b.a.d.p.d.a(thirdCallable) : b.d.b.a.d.p.d.a(thirdHook, thirdCallable);
        // Reading m.a makes sure its class is initialized
        m preloaded = m.a;
        f fourthCallable = new f();
        c.a.j.b.b_2.a(fourthCallable, "Scheduler Callable can't be null");
        c.a.i.c_2 fourthHook = b.d.b.a.d.p.d.p;
        if (fourthHook == null) {
            b.d.b.a.d.p.d.a(fourthCallable);
        } else {
            b.d.b.a.d.p.d.a(fourthHook, fourthCallable);
        }
    }

    public static c.a.c_2 a() {
        c.a.c_2 scheduler = b_2.a;
        // The hook is applied on every call, and what it gives back is returned.
        c.a.i.c_2 hook = b.d.b.a.d.p.d.q;
        if (hook != null) {
            scheduler = b.d.b.a.d.p.d.b(hook, scheduler);
        }
        return scheduler;
    }

    /**
     * Each callable reads a holder class's field, so that scheduler is only built when the holder
     * is first initialized, on first call().
     */
    public static final class b_3 implements Callable {
        @Override
        public Object call() {
            return a_2.a;
        }
    }

    public static final class h implements Callable {
        @Override
        public Object call() {
            return g.a;
        }
    }

    public static final class f implements Callable {
        @Override
        public Object call() {
            return e.a;
        }
    }

    public static final class c_2 implements Callable {
        @Override
        public Object call() {
            return d.a;
        }
    }

    public static final class e {
        public static final c.a.c_2 a = new c.a.j.f.d();
    }

    public static final class d {
        public static final c.a.c_2 a = new c.a.j.f.c_2();
    }

    public static final class a_2 {
        public static final c.a.c_2 a = new c.a.j.f.b_2();
    }

    public static final class g {
        public static final c.a.c_2 a = new l();
    }

}
