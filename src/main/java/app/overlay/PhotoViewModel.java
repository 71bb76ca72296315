/*
 * Wraps the data source's save, cache and clear operations in RxJava subscriptions that run on the
 * scheduler from c.a.l.b_2.io(). Save and cache deliver their results to the caller's callbacks on
 * the Android main thread. Every method casts the source to LocalUserDataSource.
 */
package app.overlay;

import androidx.lifecycle.ViewModel;

import android.graphics.Bitmap;
import android.net.Uri;

import app.data.ImageDataSource;
import app.data.LocalUserDataSource;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PhotoViewModel extends ViewModel {
    public PhotoViewModel(ImageDataSource source) {
        this.source = source;
    }

    public final ImageDataSource source;

    /**
     * The returned Disposable lets the caller cancel before the callbacks fire.
     */
    public Disposable saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, Uri uri, String fileName, Action onSuccess, Consumer<Throwable> onError) {
        return ((LocalUserDataSource) source).saveBitmap(bitmap, format, uri, fileName).subscribeOn(c.a.l.b_2.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }

    public Disposable cacheBitmap(Bitmap bitmap, Consumer<Uri> onSuccess, Consumer<Throwable> onError) {
        return ((LocalUserDataSource) source).cacheBitmap(bitmap).subscribeOn(c.a.l.b_2.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }


    public void clearCache() {
        // The subscription is started and never returned, so the caller cannot cancel or observe
        // it.
        Completable.fromAction(new ClearCacheTask(source)).subscribeOn(c.a.l.b_2.io()).observeOn(c.a.l.b_2.io()).subscribe();

    }
}
