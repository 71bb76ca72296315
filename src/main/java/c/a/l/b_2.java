package c.a.l;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

public final class b_2 {

    public static final Scheduler a;

    static {
        // Each scheduler callable is null-checked, then passed through its hook when one is set.
        h firstCallable = new h();
        ObjectHelper.requireNonNull(firstCallable, "Scheduler Callable can't be null");
        Function firstHook = b.d.b.a.d.p.d.n;
        if (firstHook == null) {
            b.d.b.a.d.p.d.a(firstCallable);
        } else {
            b.d.b.a.d.p.d.a(firstHook, firstCallable);
        }
        b_3 secondCallable = new b_3();
        ObjectHelper.requireNonNull(secondCallable, "Scheduler Callable can't be null");
        Function secondHook = b.d.b.a.d.p.d.m;
        if (secondHook == null) {
            b.d.b.a.d.p.d.a(secondCallable);
        } else {
            b.d.b.a.d.p.d.a(secondHook, secondCallable);
        }
        c_2 thirdCallable = new c_2();
        ObjectHelper.requireNonNull(thirdCallable, "Scheduler Callable can't be null");
        Function thirdHook = b.d.b.a.d.p.d.o;
        // Only this third result is kept as the shared scheduler. The other results are discarded.
        a = thirdHook == null ? b.d.b.a.d.p.d.a(thirdCallable) : b.d.b.a.d.p.d.a(thirdHook, thirdCallable);
        // Asking for the trampoline instance makes sure its class is initialized
        TrampolineScheduler preloaded = TrampolineScheduler.instance();
        f fourthCallable = new f();
        ObjectHelper.requireNonNull(fourthCallable, "Scheduler Callable can't be null");
        Function fourthHook = b.d.b.a.d.p.d.p;
        if (fourthHook == null) {
            b.d.b.a.d.p.d.a(fourthCallable);
        } else {
            b.d.b.a.d.p.d.a(fourthHook, fourthCallable);
        }
    }

    public static Scheduler a() {
        Scheduler scheduler = b_2.a;
        // The hook is applied on every call, and what it gives back is returned.
        Function hook = b.d.b.a.d.p.d.q;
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
        public static final Scheduler a = new NewThreadScheduler();
    }

    public static final class d {
        public static final Scheduler a = new IoScheduler();
    }

    public static final class a_2 {
        public static final Scheduler a = new ComputationScheduler();
    }

    public static final class g {
        public static final Scheduler a = new SingleScheduler();
    }

}
