// Stand-in for RxJava's Disposable (obfuscated name): wraps the RxJava 2 subscription.
package c.a.g;

import io.reactivex.disposables.Disposable;

public final class b_2 {
    public final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }
}
