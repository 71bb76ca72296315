// Stand-in for the image-loading library's entry point (obfuscated name).
package b.b.a;

import android.content.Context;

public class c_2 {
    /** The request manager for the context. */
    public static l c(Context context) {
        return new l(context);
    }
}
