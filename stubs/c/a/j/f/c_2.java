// Stand-in for RxJava's io scheduler (obfuscated name).
package c.a.j.f;

import io.reactivex.schedulers.Schedulers;

public final class c_2 extends c.a.c_2 {
    public c_2() {
        super(Schedulers.io());
    }
}
