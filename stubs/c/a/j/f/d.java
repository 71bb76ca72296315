// Stand-in for RxJava's new-thread scheduler (obfuscated name).
package c.a.j.f;

import io.reactivex.schedulers.Schedulers;

public final class d extends c.a.c_2 {
    public d() {
        super(Schedulers.newThread());
    }
}
