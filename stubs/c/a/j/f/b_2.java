// Stand-in for RxJava's computation scheduler (obfuscated name).
package c.a.j.f;

import io.reactivex.schedulers.Schedulers;

public final class b_2 extends c.a.c_2 {
    public b_2() {
        super(Schedulers.computation());
    }
}
