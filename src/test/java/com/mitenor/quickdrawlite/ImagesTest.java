/*
 * Robolectric tests that drive MainActivity through loading a photo as the page, saving, sharing
 * and recreating the screen, and then check the resulting bitmaps pixel by pixel. image() writes a
 * known two-colour PNG, and Screens.launch or open() starts the activity. Screens.await polls
 * until the background work has set the canvas bitmap and closed the progress dialog, and only
 * then do the assertions read state. Documents is registered under the external-storage documents
 * authority, so a tree picked in the save dialog resolves to plain files in the app's files
 * directory, which the test reads back.
 */
package com.mitenor.quickdrawlite;

import static com.mitenor.quickdrawlite.Screens.stroke;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.dialog.SaveImageDialog;

import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.PhotoCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /** A 200x100 PNG, left half blue and right half green, as a file Uri. */
    private static Uri image() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Offset 0, stride 100 and a 100x100 rectangle at x 100, y 0 overwrite exactly columns 100
        // to 199, so the left half keeps the blue from eraseColor.
        bitmap.setPixels(greens(), 0, 100, 100, 0, 100, 100);
        // Each call rewrites the same photo.png, so every test that calls image() gets the same
        // bytes and a Uri that stays valid until the file is deleted.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int[] greens() {
        int[] pixels = new int[100 * 100];
        java.util.Arrays.fill(pixels, Color.GREEN);
        return pixels;
    }

    private static MainActivity open(Intent intent) {
        MainActivity activity = Screens.launch(intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // The photo decodes in the background, so assertions made before both conditions hold
        // would see an empty canvas or a progress dialog that is still open.
        Screens.await(() -> activity.binding.photoCanvas.bitmap != null && !activity.progressDialog.isShowing());
        return activity;
    }

    private static void assertPhotoIsPage(MainActivity activity) {
        PhotoCanvas canvas = activity.binding.photoCanvas;
        // With a photo as the page, the expected state is that the back-colour button is hidden.
        assertEquals(View.GONE, activity.binding.backColorFab.getVisibility());
        // The stroke is given in view coordinates; the checks below expect it to cross page pixel
        // (100, 50), the centre of the 200x100 photo, while the corners keep their blue and green.
        stroke(canvas, 70, 207, 250, 207);
        Bitmap page = canvas.getBitmap();
        assertEquals(200, page.getWidth());
        assertEquals(100, page.getHeight());
        assertEquals(Color.BLUE, page.getPixel(5, 5));
        assertEquals(Color.GREEN, page.getPixel(195, 95));
        assertEquals(Color.RED, page.getPixel(100, 50));
        assertEquals(Color.GREEN, canvas.bitmap.getPixel(100, 50)); // the shown photo keeps no stroke
    }

    @Test
    public void sharedViewedOrEditedImageBecomesThePage() throws Exception {
        Uri uri = image();
        // ACTION_SEND carries the Uri in EXTRA_STREAM, while VIEW and EDIT carry it as the data,
        // so this covers both ways the activity reads an incoming image.
        assertPhotoIsPage(open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)));
        assertPhotoIsPage(open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/png")));
        assertPhotoIsPage(open(new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/png")));
    }

    @Test
    public void pickedImageBecomesThePage() throws Exception {
        MainActivity activity = Screens.launch();
        activity.showCanvasOrImageDialog();
        // Item 1 of the canvas-or-image dialog is "Load image", as the default-page test confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with the image Uri as data stands for the user picking that file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image()));
        Screens.await(() -> activity.binding.photoCanvas.bitmap != null && !activity.progressDialog.isShowing());
        assertPhotoIsPage(activity);
    }

    @Test
    public void saveAsksForStoragePermissionFirst() {
        MainActivity activity = Screens.launch();
        activity.binding.saveFab.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Can't save image without getting permission!", ShadowToast.getTextOfLatestToast());

        // The shadow grant comes before the granted result, so any later check of the permission
        // agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof SaveImageDialog);
    }

    /**
     * Granting first makes the save button open SaveImageDialog at once instead of asking for
     * permission. nameEdit and formatSpinner are static, so they always refer to the latest
     * dialog. Screens.idle lets the spinner's selection reach dialog.format: index 1 gives PNG and
     * index 2 gives WEBP.
     */
    private static SaveImageDialog saveDialog(MainActivity activity, String name, int format) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.binding.saveFab.performClick();
        SaveImageDialog dialog = (SaveImageDialog) ShadowAlertDialog.getLatestAlertDialog();
        SaveImageDialog.nameEdit.setText(name);
        SaveImageDialog.formatSpinner.setSelection(format);
        Screens.idle();
        return dialog;
    }

    /**
     * The default canvas is expected to be 320 pixels wide. The stroke drawn at view y 100 should
     * land at page (150, 100), and rows far below it keep the white background.
     */
    private static void assertSavedDrawing(byte[] bytes) {
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(320, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(150, 100));
        assertEquals(Color.WHITE, saved.getPixel(150, 300));
    }

    @Test
    public void saveWritesDrawingIntoPicturesInChosenFormat() {
        MainActivity activity = Screens.launch();
        stroke(activity.binding.photoCanvas, 50, 100, 250, 100);
        SaveImageDialog dialog = saveDialog(activity, "", 1);
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // An empty name is refused with a toast, and the same activity is then reused for a valid
        // save.
        assertEquals("Please input valid file name", ShadowToast.getTextOfLatestToast());

        dialog = saveDialog(activity, "drawing", 1);
        assertEquals("Pictures", SaveImageDialog.dirText.getText().toString());
        assertEquals(Bitmap.CompressFormat.PNG, dialog.format);
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The first MediaStore insert is expected to return this Uri, so the bytes the save writes
        // through it are captured in written.
        media.registerOutputStream(Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        Screens.await(() -> !activity.progressDialog.isShowing());
        ContentValues values = media.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures", values.getAsString(android.provider.MediaStore.Images.Media.RELATIVE_PATH));
        // The display name takes the format name in upper case as its extension.
        assertEquals("drawing.PNG", values.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        // These four bytes begin the standard PNG signature, so the chosen format really reached
        // the encoder.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(written.toByteArray(), 4));
        assertSavedDrawing(written.toByteArray());
    }

    /** The device's document store: creates documents as files. */
    public static class Documents extends ContentProvider {
        /**
         * Uri.encode turns the slashes and colon of a document id into a single file name, so
         * every document is one flat file in the files directory.
         */
        static File file(Uri document) {
            return new File(RuntimeEnvironment.getApplication().getFilesDir(), Uri.encode(DocumentsContract.getDocumentId(document)));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent,
                    DocumentsContract.getDocumentId(parent) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // parseMode turns the caller's mode string, such as "w", into open flags, so writes go
            // straight into the mapped file.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Draws a stroke, then answers New's question with Save. */
    private static SaveImageDialog saveBeforeNewCanvas(MainActivity activity) {
        stroke(activity.binding.photoCanvas, 50, 100, 250, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.binding.newCanvasFab.performClick();
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return (SaveImageDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newCanvasSaveWritesIntoPickedFolderThenOpensChooser() throws Exception {
        String authority = "com.android.externalstorage.documents";
        Robolectric.setupContentProvider(Documents.class, authority);
        MainActivity activity = Screens.launch();
        SaveImageDialog dialog = saveBeforeNewCanvas(activity);

        dialog.folderButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The folder button starts a chooser whose wrapped intent asks for a document tree.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(authority, "primary:Art");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        // For the tree id "primary:Art", the dialog shows only "Art".
        assertEquals("Art", SaveImageDialog.dirText.getText().toString());

        SaveImageDialog.nameEdit.setText("sketch");
        SaveImageDialog.formatSpinner.setSelection(2);
        Screens.idle();
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK shows the progress dialog; the chooser comes with its closing, after the save.
        Screens.await(() -> !activity.progressDialog.isShowing());
        // The list has two entries, matching the canvas-or-image dialog, which shows it only after
        // the save has finished.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

        File saved = Documents.file(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Art/sketch.WEBP"));
        byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
        // WEBP files are RIFF containers with the "WEBP" tag at byte offset 8.
        assertEquals("WEBP", new String(bytes, 8, 4));
        assertSavedDrawing(bytes);
    }

    @Test
    public void failedSaveKeepsDrawingAndOpensNoChooser() {
        MainActivity activity = Screens.launch();
        SaveImageDialog dialog = saveBeforeNewCanvas(activity);
        // A folder whose documents app is gone: no document can be made in it.
        dialog.setFolderUri(DocumentsContract.buildDocumentUri("gone.documents", "primary:Art"));
        SaveImageDialog.nameEdit.setText("sketch");
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        Screens.await(() -> !activity.progressDialog.isShowing());
        // The progress dialog is still the latest dialog, so no chooser followed the failed save,
        // and one path shows the stroke was kept.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == activity.progressDialog);
        assertEquals(1, activity.binding.photoCanvas.getPathNumber());
    }

    @Test
    public void shareSendsCachedJpegThroughFileProvider() throws Exception {
        MainActivity activity = Screens.launch();
        stroke(activity.binding.photoCanvas, 50, 100, 250, 100);
        activity.binding.shareFab.performClick();
        Screens.await(() -> !activity.progressDialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] bytes = in.readAllBytes();
            // 0xFF 0xD8 is the standard start-of-image marker of a JPEG.
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
            Bitmap shared = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int pixel = shared.getPixel(150, 100);
            // JPEG is lossy, so the stroke colour is checked against ranges instead of exact red.
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        }
        // Exactly one .jpg file in the cache means the share wrote a single cached file.
        assertEquals(1, activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    @Test
    public void recreatedActivityRestoresStrokesPageAndGuide() throws Exception {
        ActivityController<MainActivity> controller = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.idle();
        MainActivity activity = controller.get();
        activity.createCanvas(200, 150);
        // The check at (5, 5) below shows that this selection becomes the page background.
        activity.onColorSelected(2, Color.YELLOW);
        stroke(activity.binding.photoCanvas, 70, 207, 250, 207);
        activity.binding.gridLineFab.performClick();
        MainActivity restored = controller.recreate().get();
        PhotoCanvas canvas = restored.binding.photoCanvas;
        // The state comes back in the background; a device lays the new screen out a frame later.
        for (int i = 0; i < 2000 && canvas.paintConfig.width != 200; i++) {
            Thread.sleep(5);
        }
        Screens.await(() -> !restored.progressDialog.isShowing());
        assertTrue(canvas.isGridShown());
        assertEquals(1, canvas.getPathNumber());
        Bitmap page = canvas.getBitmap();
        assertEquals(200, page.getWidth());
        assertEquals(150, page.getHeight());
        assertEquals(Color.YELLOW, page.getPixel(5, 5));
        // Page (100, 75) is the centre of the 200x150 canvas, where the stroke should be replayed.
        assertEquals(Color.RED, page.getPixel(100, 75));
    }

    @Test
    public void recreatedActivityReloadsItsPhoto() throws Exception {
        ActivityController<MainActivity> controller = Screens.launch(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(image(), "image/png").setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> controller.get().binding.photoCanvas.bitmap != null && !controller.get().progressDialog.isShowing());
        // Recreation has to reload the photo from the intent's Uri, and the page must look the
        // same as after the first launch.
        MainActivity restored = controller.recreate().get();
        Screens.await(() -> restored.binding.photoCanvas.bitmap != null && !restored.progressDialog.isShowing());
        assertPhotoIsPage(restored);
    }

    @Test
    public void unreadableImageOrGoneRestoredPhotoClosesProgress() throws Exception {
        File notImage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.png");
        // Three arbitrary bytes cannot be decoded, yet the progress dialog must still close.
        java.nio.file.Files.write(notImage.toPath(), new byte[] {1, 2, 3});
        MainActivity activity = Screens.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(notImage), "image/png")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        Screens.await(() -> !activity.progressDialog.isShowing());

        Uri photo = image();
        ActivityController<MainActivity> controller = Screens.launch(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(photo, "image/png").setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> controller.get().binding.photoCanvas.bitmap != null && !controller.get().progressDialog.isShowing());
        // Deleting the photo before recreation makes the reload fail. The await below also waits
        // for progressDialog to be non-null, since the new activity may not have created it yet.
        assertTrue(new File(photo.getPath()).delete());
        MainActivity restored = controller.recreate().get();
        Screens.await(() -> restored.progressDialog != null && !restored.progressDialog.isShowing());
    }

    @Test
    public void closingScreenCancelsRunningShare() {
        ActivityController<MainActivity> controller = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = controller.get();
        activity.binding.shareFab.performClick();
        // The screen is destroyed while the share is still running. The progress dialog must be
        // closed, and after idle runs the pending work, no chooser may start.
        controller.pause().stop().destroy();
        assertTrue(!activity.progressDialog.isShowing());
        Screens.idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultPageSettingOpensChooserAtStart() {
        // With "Load Empty Canvas" nothing is asked at start. With "Ask for Canvas or Image" the
        // list dialog appears, with "Create Canvas" at 0 and "Load image" at 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("default_page", "Load Empty Canvas").apply();
        Screens.launch();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("default_page", "Ask for Canvas or Image").apply();
        Screens.launch();
        android.widget.ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals("Create Canvas", items.getItem(0));
        assertEquals("Load image", items.getItem(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cacheIsMarkedForDeletionOnResume() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        // DeleteOnExitHook keeps the paths that File.deleteOnExit registers, so reading its
        // private set shows whether the activity marked the cached file.
        java.lang.reflect.Field files = Class.forName("java.io.DeleteOnExitHook").getDeclaredField("files");
        files.setAccessible(true);
        java.util.Set<String> marked = (java.util.Set<String>) files.get(null);
        Screens.launch();
        Screens.await(() -> marked.contains(cached.getPath()));
    }
}
