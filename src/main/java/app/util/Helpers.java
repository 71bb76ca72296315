/*
 * Stateless helpers used by views, dialogs and the service: dp-to-pixel conversion, touch
 * positions, file-provider Uris, quiet closing, reading the stored save folder and up navigation.
 * Each method works only on its arguments.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import app.main.RewardManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Static helpers shared by the views, dialogs and the service.
 */
public final class Helpers {

    /** Pixels for the given dp on this context's screen. */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, so 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Puts the event's x and y into the point. */
    public static void copyPosition(MotionEvent event, PointF point) {
        point.set(event.getX(), event.getY());
    }

    /** The content Uri of the file, served by the app's file provider. */
    public static Uri uriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // declared for this package or FileProvider rejects the call.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Closes quietly; null is allowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; any other exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }

    /** The stored default save folder as a document Uri, or null. */
    public static Uri defaultSaveDir(RewardManager storage) {
        // Null when "default_save_dir" was never stored.
        String dir = storage.getPreferences().getString("default_save_dir", null);
        return dir == null ? null : Uri.parse(dir);
    }

    /** A readable label of a picked folder: its document id without the volume, e.g. "Pictures/Art". */
    public static String folderLabel(Uri folderUri) {
        String documentId = folderUri.getLastPathSegment();
        // Keeps only what follows the first colon, so "home:Docs" gives "Docs". With no colon,
        // indexOf gives -1 and the whole id comes back.
        return documentId.substring(documentId.indexOf(':') + 1);
    }

    /** The parent activity's Intent named in the manifest, or null. */
    public static Intent parentActivityIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }

    /** Navigates up to the parent activity. */
    public static void navigateUpTo(Activity activity, Intent upIntent) {
        // CLEAR_TOP reuses an existing parent instance in the task and removes the activities
        // above it. Finishing afterwards drops this activity even when nothing was cleared.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
}
