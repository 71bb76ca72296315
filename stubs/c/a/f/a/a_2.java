// Stand-in for RxAndroid's AndroidSchedulers (obfuscated name): the main-thread scheduler posts to the main Looper.
package c.a.f.a;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private static final c.a.c_2 MAIN = new c.a.c_2(
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command))) {
    };

    public static c.a.c_2 a() {
        return MAIN;
    }
}
