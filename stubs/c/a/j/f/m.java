// Stand-in for RxJava's trampoline scheduler (obfuscated name).
package c.a.j.f;

import io.reactivex.schedulers.Schedulers;

public final class m extends c.a.c_2 {
    public static final m a = new m();

    public m() {
        super(Schedulers.trampoline());
    }
}
