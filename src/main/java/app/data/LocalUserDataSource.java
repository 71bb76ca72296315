/*
 * Stores bitmaps on the device. saveBitmap writes a full-quality image to one of three places,
 * chosen by destDir and the Android version: a documents folder the caller gives, the MediaStore
 * Pictures collection, or the public Pictures directory. cacheBitmap writes a JPEG into the
 * owner's cache directory and returns a Uri for it. Both return RxJava types that do nothing until
 * subscribed, so the caller picks the threads. The RewardManager owner supplies the application
 * context and the cache directory, and cacheBitmap runs clearCache on that same directory before
 * writing.
 */
package app.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import app.main.RewardManager;
import app.util.Helpers;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

public class LocalUserDataSource implements ImageDataSource {
    public RewardManager owner;

    public LocalUserDataSource(RewardManager owner) {
        this.owner = owner;
    }


    /**
     * Writes the bitmap at quality 100 named fileName plus the format name, e.g. "shot" with PNG
     * gives "shot.PNG". Failures before the bytes are written are logged and rethrown, so the
     * caller's error path runs; after that, a refused metadata update (a documents provider refuses
     * all updates) is only logged.
     */
    public Completable saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, Uri destDir, String fileName) {
        // fromAction defers all of this until subscription and turns a thrown exception into
        // onError.
        return Completable.fromAction(() -> {
            ContentResolver resolver = owner.appContext.getContentResolver();
            ContentValues values = new ContentValues();
            Uri uri0 = null;
            // destDir wins over the version check, so a supplied folder is used on every Android
            // version.
            if (destDir != null) {
                Log.e("LocalUserDataSource", "dirPic.format=" + format + ", " + fileName + ", destDir=" + destDir);
                try {
                    // The MIME type and extension both come from the enum name, e.g. JPEG gives
                    // "image/JPEG" and "shot.JPEG".
                    uri0 = DocumentsContract.createDocument(resolver, destDir,
                            "image/" + format.name(), fileName + "." + format.name());
                } catch (Exception e) {
                    // uri0 stays null; the write below then fails and is rethrown
                }
                Log.e("LocalUserDataSource", "dirPic.1=" + uri0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH names the folder and DISPLAY_NAME the file, e.g. "shot.JPEG".
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + "." + format.name());
                uri0 = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Log.e("LocalUserDataSource", "dirPic.2=" + uri0);
            } else {
                // Before Q the file's path is handed to MediaStore through the DATA column; the
                // result of mkdirs is not checked.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!pictures.exists()) {
                    pictures.mkdirs();
                }
                File image = new File(pictures, fileName + "." + format.name());
                values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                uri0 = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Log.e("LocalUserDataSource", "dirPic.3=" + uri0);
            }
            // written separates failures before the bytes land, which are rethrown, from failures
            // in the later metadata update, which are swallowed.
            OutputStream outputStream = null;
            boolean written = false;
            try {
                // Compressing into memory first gives the byte count that is later stored as SIZE.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(format, 100, output);
                outputStream = resolver.openOutputStream(uri0);
                output.writeTo(outputStream);
                written = true;
                // DATE_ADDED is in seconds, so milliseconds are divided by 1000 and narrowed to
                // int, e.g. 5,500 ms becomes 5.
                long current = System.currentTimeMillis() / 1000;
                Integer mCurrentTime = (int) current;
                // values still holds whatever the chosen branch put in earlier (RELATIVE_PATH or
                // DATA), so the update sends those again, and DISPLAY_NAME now loses its
                // extension.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.SIZE, output.toByteArray().length);
                values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
                values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + format.name());
                values.put(MediaStore.Images.Media.DATE_ADDED, mCurrentTime);
                resolver.update(uri0, values, null, null);
                Log.e("LocalUserDataSource", "wrote data");
            } catch (Exception e) {
                Log.e("LocalUserDataSource", "FAILED TO WRITE", e);
                if (!written) {
                    throw e;
                }
            } finally {
                // outputStream is still null if openOutputStream threw.
                Helpers.closeQuietly(outputStream);
            }
        });
    }

    /**
     * deleteOnExit only marks each file for removal when the virtual machine exits, so nothing
     * leaves the directory during this call.
     */
    public void clearCache() {
        if (owner.getCacheDir() != null) {
            File[] files = owner.getCacheDir().listFiles();
            for (File file : files) {
                file.deleteOnExit();
            }
        }
    }

    public Single<Uri> cacheBitmap(Bitmap bitmap) {
        Callable<Uri> callable = () -> {
            clearCache();
            OutputStream outputStream;
            // A random UUID name keeps successive cached images from overwriting each other.
            String cachePath = owner.getCacheDir() + File.separator + UUID.randomUUID() + ".jpg";
            File file = new File(cachePath);
            // false opens the stream to overwrite, not to append.
            outputStream = new FileOutputStream(cachePath, false);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Helpers.closeQuietly(outputStream);

            // Helpers.uriForFile turns the file into the Uri handed back to the subscriber.
            Uri uri = Helpers.uriForFile(owner.appContext, file);

            return uri;
        };
        ObjectHelper.requireNonNull(callable, "callable is null");
        // Together with the null check above, this builds the same Single that Single.fromCallable
        // would, and the callable runs once per subscription.
        return RxJavaPlugins.onAssembly(new SingleFromCallable<>(callable));
    }
}
