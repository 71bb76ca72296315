// Stand-in for RxJava's Completable (obfuscated name): hands on to io.reactivex.Completable.
package c.a;

import io.reactivex.Completable;

public final class a_2 {
    public final Completable completable;

    public a_2(Completable completable) {
        this.completable = completable;
    }

    public static a_2 a(c.a.i.a_2 action) {
        c.a.j.b.b_2.a(action, "run is null");
        return new a_2(Completable.fromAction(action::run));
    }

    /** Runs next after this one. */
    public a_2 a(a_2 next) {
        return new a_2(completable.andThen(next.completable));
    }

    public a_2 b(c_2 scheduler) {
        return new a_2(completable.subscribeOn(scheduler.scheduler));
    }

    public a_2 a(c_2 scheduler) {
        return new a_2(completable.observeOn(scheduler.scheduler));
    }

    public c.a.g.b_2 a(c.a.i.a_2 onComplete, c.a.i.b_2<Throwable> onError) {
        return new c.a.g.b_2(completable.subscribe(onComplete::run, onError::a));
    }

    public c.a.g.b_2 a() {
        return new c.a.g.b_2(completable.subscribe());
    }
}
