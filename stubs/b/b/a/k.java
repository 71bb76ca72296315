// Stand-in for the image-loading library's request builder (obfuscated name): opens the Uri through the
// ContentResolver and decodes it at its own size into a mutable ARGB_8888 bitmap.
package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class k<T> {
    public final Context context;
    public Uri uri;

    public k(Context context) {
        this.context = context;
    }

    public k<T> a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** Options; the callers ask for ARGB_8888 at the original size, which is what this stand-in decodes. */
    public k<T> a(b.b.a.t.g options) {
        return this;
    }

    /** A target whose get() loads the image on the calling thread. */
    @SuppressWarnings("unchecked")
    public b.b.a.t.b_2<T> a(int width, int height) {
        return () -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null) {
                    throw new ExecutionException(new IOException("Cannot decode " + uri));
                }
                return (T) bitmap;
            } catch (IOException e) {
                throw new ExecutionException(e);
            }
        };
    }
}
