// Stand-in for androidx's CoordinatorLayout: only its layout-params type is named.
package androidx.coordinatorlayout.widget;

public class CoordinatorLayout {
    public static class f {
    }
}
