// Stand-in for the data-binding library's R; its ids come from the app's resources.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.mitenor.quickdrawlite.R.id.dataBinding;
    }
}
