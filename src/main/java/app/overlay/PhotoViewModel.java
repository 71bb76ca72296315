package app.overlay;

import a.o.u;

import android.graphics.Bitmap;
import android.net.Uri;

import app.data.ImageDataSource;
import app.data.LocalUserDataSource;

import c.a.g.b_2;
import c.a.i.a_2;

public class PhotoViewModel extends u {
    public PhotoViewModel(ImageDataSource source) {
        this.source = source;
    }

    public final ImageDataSource source;

    public b_2 saveBitmap(Bitmap dirBitmap, Bitmap.CompressFormat dirPic, Uri uri, String dirPic1, a_2 onSuccess, c.a.i.b_2<Throwable> onError) {
        // Both methods cast the source, so it must be a LocalUserDataSource.
        return ((LocalUserDataSource) source).saveBitmap(dirBitmap, dirPic, uri, dirPic1).b(c.a.l.b_2.a()).a(c.a.f.a.a_2.a()).a(onSuccess, onError);
    }

    public b_2 cacheBitmap(Bitmap dirBitmap, c.a.i.b_2<Uri> onSuccess, c.a.i.b_2<Throwable> onError) {
        return ((LocalUserDataSource) source).cacheBitmap(dirBitmap).b(c.a.l.b_2.a()).a(c.a.f.a.a_2.a()).a(onSuccess, onError);
    }


    public void clearCache() {
        // No callbacks are given, and the returned handle is dropped.
        c.a.a_2.a(new ClearCacheTask(source)).b(c.a.l.b_2.a()).a(c.a.l.b_2.a()).a();

    }
}
