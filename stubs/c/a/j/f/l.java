// Stand-in for RxJava's single-thread scheduler (obfuscated name).
package c.a.j.f;

import io.reactivex.schedulers.Schedulers;

public final class l extends c.a.c_2 {
    public l() {
        super(Schedulers.single());
    }
}
