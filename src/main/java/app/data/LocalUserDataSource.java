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
     * Writes the bitmap at quality 100 named dirPic1 plus the format name, e.g. "shot" with PNG
     * gives "shot.PNG". Failures before the bytes are written are logged and rethrown, so the
     * caller's error path runs; after that, a refused metadata update (a documents provider refuses
     * all updates) is only logged.
     */
    public Completable saveBitmap(Bitmap dirBitmap, Bitmap.CompressFormat dirPic, Uri destDir, String dirPic1) {
        return Completable.fromAction(() -> {
            ContentResolver target = owner.appContext.getContentResolver();
            ContentValues scrap = new ContentValues();
            Uri uri0 = null;
            // With destDir, the document is created inside that tree via DocumentsContract.
            if (destDir != null) {
                Log.e("LocalUserDataSource", "dirPic.format=" + dirPic + ", " + dirPic1 + ", destDir=" + destDir);
                try {
                    uri0 = DocumentsContract.createDocument(target, destDir,
                            "image/" + dirPic.name(), dirPic1 + "." + dirPic.name());
                } catch (Exception e) {
                    // uri0 stays null; the write below then fails and is rethrown
                }
                Log.e("LocalUserDataSource", "dirPic.1=" + uri0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH names the folder and DISPLAY_NAME the file, e.g. "shot.JPEG".
                scrap.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                scrap.put(MediaStore.Images.Media.DISPLAY_NAME, dirPic1 + "." + dirPic.name());
                uri0 = target.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scrap);
                Log.e("LocalUserDataSource", "dirPic.2=" + uri0);
            } else {
                // Before Q the absolute path goes into DATA, so the Pictures directory must exist
                // first.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!pictures.exists()) {
                    pictures.mkdirs();
                }
                File image = new File(pictures, dirPic1 + "." + dirPic.name());
                scrap.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                uri0 = target.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scrap);
                Log.e("LocalUserDataSource", "dirPic.3=" + uri0);
            }
            OutputStream outputStream = null;
            boolean written = false;
            try {
                // Compressing into memory first gives the byte count needed for SIZE below.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                dirBitmap.compress(dirPic, 100, output);
                outputStream = target.openOutputStream(uri0);
                output.writeTo(outputStream);
                written = true;
                // DATE_ADDED is in seconds, hence the division by 1000.
                long current = System.currentTimeMillis() / 1000;
                Integer mCurrentTime = (int) current;
                // Metadata is applied with a second update on the same URI after the bytes are
                // written.
                scrap.put(MediaStore.Images.Media.DISPLAY_NAME, dirPic1);
                scrap.put(MediaStore.Images.Media.SIZE, output.toByteArray().length);
                scrap.put(MediaStore.Images.Media.WIDTH, dirBitmap.getWidth());
                scrap.put(MediaStore.Images.Media.HEIGHT, dirBitmap.getHeight());
                scrap.put(MediaStore.Images.Media.MIME_TYPE, "image/" + dirPic.name());
                scrap.put(MediaStore.Images.Media.DATE_ADDED, mCurrentTime);
                target.update(uri0, scrap, null, null);
                Log.e("LocalUserDataSource", "wrote data");
            } catch (Exception e) {
                Log.e("LocalUserDataSource", "FAILED TO WRITE", e);
                if (!written) {
                    throw e;
                }
            } finally {
                Helpers.closeQuietly(outputStream);
            }
        });
    }

    /**
     * Files are only marked for deletion at VM exit, not removed now.
     */
    public void clearCache() {
        if (owner.getCacheDir() != null) {
            File[] files = owner.getCacheDir().listFiles();
            for (File file : files) {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Emits the content URI of a new JPEG in the cache directory; older cache files are first
     * marked for deletion at exit.
     */
    public Single<Uri> cacheBitmap(Bitmap bitmap) {
        Callable<Uri> callable = () -> {
            clearCache();
            OutputStream outputStream;
            // A random name per call, so earlier cached images are not overwritten.
            String myDir = owner.getCacheDir() + File.separator + UUID.randomUUID() + ".jpg";
            File file = new File(myDir);
            outputStream = new FileOutputStream(myDir, false);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Helpers.closeQuietly(outputStream);

            Uri uri = Helpers.uriForFile(owner.appContext, file);

            return uri;
        };
        ObjectHelper.requireNonNull(callable, "callable is null");
        return RxJavaPlugins.onAssembly(new SingleFromCallable<>(callable));
    }
}
