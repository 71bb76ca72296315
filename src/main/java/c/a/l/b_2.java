/*
 * Builds the single, computation, I/O and new-thread schedulers once, during class initialization,
 * and keeps only the I/O one in IO. Each scheduler comes from a small Callable whose call() reads
 * a holder class, so a scheduler instance is only constructed when that call() actually runs.
 * Before each callable is used, an init hook field on d is read, and the result of either
 * callRequireNonNull or applyRequireNonNull is used; io() then passes IO through a second hook
 * each time it is called. The steps run in a fixed order: single, computation, I/O, trampoline,
 * new-thread.
 */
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

    /**
     * Assigned exactly once, in the static block, from whichever init path was chosen for the I/O
     * callable.
     */
    public static final Scheduler IO;

    static {
        SingleTask firstCallable = new SingleTask();
        ObjectHelper.requireNonNull(firstCallable, "Scheduler Callable can't be null");
        // The branch depends on whether the hook field is set at the moment this class
        // initializes; a hook set later has no effect here, and the returned scheduler is
        // discarded.
        Function firstHook = b.d.b.a.d.p.d.onInitSingleHandler;
        if (firstHook == null) {
            b.d.b.a.d.p.d.callRequireNonNull(firstCallable);
        } else {
            b.d.b.a.d.p.d.applyRequireNonNull(firstHook, firstCallable);
        }
        ComputationTask secondCallable = new ComputationTask();
        ObjectHelper.requireNonNull(secondCallable, "Scheduler Callable can't be null");
        Function secondHook = b.d.b.a.d.p.d.onInitComputationHandler;
        if (secondHook == null) {
            b.d.b.a.d.p.d.callRequireNonNull(secondCallable);
        } else {
            b.d.b.a.d.p.d.applyRequireNonNull(secondHook, secondCallable);
        }
        IOTask thirdCallable = new IOTask();
        ObjectHelper.requireNonNull(thirdCallable, "Scheduler Callable can't be null");
        Function thirdHook = b.d.b.a.d.p.d.onInitIoHandler;
        // This is the only one of the four results that is stored.
        IO = thirdHook == null ? b.d.b.a.d.p.d.callRequireNonNull(thirdCallable) : b.d.b.a.d.p.d.applyRequireNonNull(thirdHook, thirdCallable);
        // Asking for the trampoline instance makes sure its class is initialized
        TrampolineScheduler preloaded = TrampolineScheduler.instance();
        NewThreadTask fourthCallable = new NewThreadTask();
        ObjectHelper.requireNonNull(fourthCallable, "Scheduler Callable can't be null");
        // As with the single and computation steps, the new-thread result is discarded.
        Function fourthHook = b.d.b.a.d.p.d.onInitNewThreadHandler;
        if (fourthHook == null) {
            b.d.b.a.d.p.d.callRequireNonNull(fourthCallable);
        } else {
            b.d.b.a.d.p.d.applyRequireNonNull(fourthHook, fourthCallable);
        }
    }

    public static Scheduler io() {
        // With no onIoHandler set, the value returned is exactly the instance fixed at class
        // initialization.
        Scheduler scheduler = b_2.IO;
        // The hook is applied on every call, and what it gives back is returned.
        Function hook = b.d.b.a.d.p.d.onIoHandler;
        if (hook != null) {
            scheduler = b.d.b.a.d.p.d.apply(hook, scheduler);
        }
        return scheduler;
    }

    /**
     * Each callable reads a holder class's DEFAULT, so that scheduler is only built when the holder
     * is first initialized, on first call().
     */
    public static final class ComputationTask implements Callable {
        @Override
        public Object call() {
            return ComputationHolder.DEFAULT;
        }
    }

    /**
     * Returns the single-thread scheduler, created only when SingleHolder is first touched.
     */
    public static final class SingleTask implements Callable {
        @Override
        public Object call() {
            return SingleHolder.DEFAULT;
        }
    }

    public static final class NewThreadTask implements Callable {
        @Override
        public Object call() {
            return NewThreadHolder.DEFAULT;
        }
    }

    /**
     * The one callable whose result becomes IO.
     */
    public static final class IOTask implements Callable {
        @Override
        public Object call() {
            return IoHolder.DEFAULT;
        }
    }

    /**
     * Each holder has only its DEFAULT field, so the JVM creates its scheduler the first time that
     * field is read, at most once per class loader.
     */
    public static final class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }

}
