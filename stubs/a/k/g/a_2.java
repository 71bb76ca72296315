// Stand-in for the data-binding library's R.id (obfuscated name); its ids come from the app's resources.
package a.k.g;

public class a_2 {
    public static final int dataBinding = com.mitenor.quickdrawlite.R.id.dataBinding;
}
