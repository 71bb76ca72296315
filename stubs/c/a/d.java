// Stand-in for RxJava's Single (obfuscated name): hands on to io.reactivex.Single.
package c.a;

import io.reactivex.Single;

public class d<T> {
    public final Single<T> single;

    public d(Single<T> single) {
        this.single = single;
    }

    public d<T> b(c_2 scheduler) {
        return new d<>(single.subscribeOn(scheduler.scheduler));
    }

    public d<T> a(c_2 scheduler) {
        return new d<>(single.observeOn(scheduler.scheduler));
    }

    public c.a.g.b_2 a(c.a.i.b_2<T> onSuccess, c.a.i.b_2<Throwable> onError) {
        return new c.a.g.b_2(single.subscribe(onSuccess::a, onError::a));
    }
}
