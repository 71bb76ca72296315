// Stand-in for the image-loading library's request manager.
package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;

public class l {
    public final Context context;

    public l(Context context) {
        this.context = context;
    }

    /** A request that decodes to a Bitmap. */
    public k<Bitmap> b() {
        return new k<>(context);
    }
}
