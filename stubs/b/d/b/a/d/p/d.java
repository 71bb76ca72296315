// Stand-in for RxJava's RxJavaPlugins (obfuscated name): the scheduler hooks, null unless set, and the
// scheduler helpers that the real class keeps package-private.
package b.d.b.a.d.p;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

public final class d {
    /** Init hooks for the computation, single, io and new-thread schedulers. */
    public static volatile Function<Callable<Scheduler>, Scheduler> onInitComputationHandler, onInitSingleHandler,
            onInitIoHandler, onInitNewThreadHandler;
    /** Applied to the io scheduler each time it is handed out. */
    public static volatile Function<Scheduler, Scheduler> onIoHandler;

    public static Scheduler callRequireNonNull(Callable<Scheduler> callable) {
        try {
            return ObjectHelper.requireNonNull(callable.call(), "Scheduler Callable result can't be null");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Scheduler applyRequireNonNull(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> callable) {
        return ObjectHelper.requireNonNull(applyHook(hook, callable), "Scheduler Callable result can't be null");
    }

    public static Scheduler apply(Function<Scheduler, Scheduler> hook, Scheduler scheduler) {
        return applyHook(hook, scheduler);
    }

    private static <T, R> R applyHook(Function<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
