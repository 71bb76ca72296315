// Stand-in for RxJava's SingleFromCallable (obfuscated name).
package c.a.j.e.b;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class a_2<T> extends c.a.d<T> {
    public a_2(Callable<? extends T> callable) {
        super(Single.fromCallable(callable));
    }
}
