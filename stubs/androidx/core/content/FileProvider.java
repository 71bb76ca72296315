// Stand-in for androidx.core's FileProvider: serves files under the cache and external-files dirs as content:// Uris.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {
    private static File root(Context context, String name) {
        // Roots are fixed in this stub, cache and external files, unlike androidx, which reads
        // them from the provider's paths XML.
        return "cache".equals(name) ? context.getCacheDir() : context.getExternalFilesDir(null);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        for (String name : new String[] {"cache", "files"}) {
            File root = root(context, name);
            if (root != null && file.getAbsolutePath().startsWith(root.getAbsolutePath() + File.separator)) {
                return new Uri.Builder().scheme("content").authority(authority).appendPath(name)
                        .appendPath(file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1)).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private File file(Uri uri) {
        return new File(root(getContext(), uri.getPathSegments().get(0)), uri.getPathSegments().get(1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String name = file(uri).getName();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        // Every type is "image/" plus the extension here, unlike androidx, which looks the
        // extension up in MimeTypeMap and falls back to application/octet-stream.
        return "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
