// Stand-in for RxJava's Scheduler (obfuscated name): hands on to an RxJava 2 scheduler.
package c.a;

public abstract class c_2 {
    public final io.reactivex.Scheduler scheduler;

    protected c_2(io.reactivex.Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
