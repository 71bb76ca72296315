// Stand-in for AppCompat's ContextThemeWrapper.
package androidx.appcompat.view;

import android.content.Context;

/**
 * Extends the framework class, unlike AppCompat's version, which extends ContextWrapper.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
