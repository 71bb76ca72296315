// Stand-in for AppCompat's ContextThemeWrapper (obfuscated name).
package a.b.p;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class c_2 extends ContextThemeWrapper {
    public c_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
