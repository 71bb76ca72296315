/*
 * Robolectric tests of the drawing screen through MainActivity and its PhotoCanvas. They cover
 * strokes and taps, strokes that are dropped, zoom and pan limits, the colour and width dialogs,
 * undo and redo, guide lines, cropping, new pages, the draggable main button, the back key and the
 * orientation setting. Touches go through the Screens helpers, where touch2 builds two-finger
 * events sharing one down time, and pixels are read back from getBitmap. Unless createCanvas makes
 * a smaller page, the page fills a 320 by 414 view, so (160, 207) is its centre.
 */
package com.mitenor.quickdrawlite;

import static com.mitenor.quickdrawlite.Screens.stroke;
import static com.mitenor.quickdrawlite.Screens.touch;
import static com.mitenor.quickdrawlite.Screens.touch2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.PhotoCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    @Test
    public void startsOnBlankWhitePageWithMenuHiddenUntilMainButton() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        Bitmap page = canvas.getBitmap();
        assertEquals(canvas.getWidth(), page.getWidth());
        assertEquals(canvas.getHeight(), page.getHeight());
        // A new page is white and exactly the size of the view.
        assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        assertEquals(View.GONE, activity.binding.menuLayout.getVisibility());

        activity.binding.mainFab.performClick();
        assertEquals(View.VISIBLE, activity.binding.menuLayout.getVisibility());
    }

    @Test
    public void strokeAndTapLandInBrushColour() {
        PhotoCanvas canvas = Screens.launch().binding.photoCanvas;
        // A stroke from (50, 100) to (250, 100) in the starting brush colour, red.
        stroke(canvas, 50, 100, 250, 100);
        touch(canvas, MotionEvent.ACTION_DOWN, 150, 300);
        // A down and up at the same spot is kept as a path of its own and paints a dot, so the
        // count is 2.
        touch(canvas, MotionEvent.ACTION_UP, 150, 300);
        Bitmap page = canvas.getBitmap();
        assertEquals(2, canvas.getPathNumber());
        assertEquals(Color.RED, page.getPixel(150, 100));
        assertEquals(Color.RED, page.getPixel(150, 300));
        // Midway between the two marks nothing was painted.
        assertEquals(Color.WHITE, page.getPixel(150, 200));
    }

    @Test
    public void strokeOutsidePageAndStrokeCutBySecondFingerAreDropped() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        // The 100 by 100 page sits at the view's centre, spanning about x 110 to 210 and y 157 to
        // 257.
        activity.createCanvas(100, 100);
        // The stroke starts at (2, 2), off the page, so it is not kept.
        stroke(canvas, 2, 2, 300, 2);
        assertEquals(0, canvas.getPathNumber());

        long down = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, 160, 200);
        touch(canvas, MotionEvent.ACTION_MOVE, 170, 200);
        // A second finger lands while the stroke is under way. The stroke is dropped rather than
        // finished when the last finger lifts.
        touch2(canvas, MotionEvent.ACTION_POINTER_DOWN, down, down + 100, 170, 200, 250, 250);
        touch2(canvas, MotionEvent.ACTION_POINTER_UP, down, down + 150, 170, 200, 250, 250);
        touch(canvas, MotionEvent.ACTION_UP, 170, 200);
        assertEquals(0, canvas.getPathNumber());
    }

    @Test
    public void pinchZoomStaysInLimitsAndPanStaysOnPage() {
        PhotoCanvas canvas = Screens.launch().binding.photoCanvas;
        pinch(canvas, 300, 200);
        // Narrowing the span from 300 to 200 is stopped at minZoom.
        assertEquals(canvas.minZoom, canvas.zoomScale, 0.001f);
        pinch(canvas, 200, 300);
        // The toast shows the new scale with two decimals.
        assertEquals(1.5f, canvas.zoomScale, 0.01f);
        assertEquals("x 1.50", ShadowToast.getTextOfLatestToast());
        pinch(canvas, 200, 2000);
        // A tenfold spread is stopped at maxZoom.
        assertEquals(canvas.maxZoom, canvas.zoomScale, 0.001f);

        pinch(canvas, 200, 400);
        long down = SystemClock.uptimeMillis();
        touch(canvas, MotionEvent.ACTION_DOWN, 60, 200);
        touch2(canvas, MotionEvent.ACTION_POINTER_DOWN, down, down + 10, 60, 200, 260, 200);
        // Both fingers move together by 940 px right and 700 px down, a pan far past the page. The
        // page's top-left corner, mapped through drawMatrix, must stay at or before panMinX and
        // panMinY.
        touch2(canvas, MotionEvent.ACTION_MOVE, down, down + 20, 1000, 900, 1200, 900);
        float[] corner = {0, 0};
        canvas.drawMatrix.mapPoints(corner);
        assertTrue(corner[0] <= canvas.panMinX && corner[1] <= canvas.panMinY);
    }

    /**
     * Two fingers centred on x = 160 at y = 200, fromSpan apart. The first move shifts the span 40
     * px in the pinch's direction, then the second scales it by toSpan / fromSpan. For example,
     * pinch(200, 300) goes 200, 240, 360, so the last step has the same 3:2 ratio.
     */
    private static void pinch(PhotoCanvas canvas, float fromSpan, float toSpan) {
        long down = SystemClock.uptimeMillis();
        float mid = 160;
        touch(canvas, MotionEvent.ACTION_DOWN, mid - fromSpan / 2, 200);
        touch2(canvas, MotionEvent.ACTION_POINTER_DOWN, down, down + 10, mid - fromSpan / 2, 200, mid + fromSpan / 2, 200);
        float begin = fromSpan + (toSpan > fromSpan ? 40 : -40);
        touch2(canvas, MotionEvent.ACTION_MOVE, down, down + 20, mid - begin / 2, 200, mid + begin / 2, 200);
        float end = begin * toSpan / fromSpan;
        touch2(canvas, MotionEvent.ACTION_MOVE, down, down + 30, mid - end / 2, 200, mid + end / 2, 200);
        // The second finger lifts before the first, as in a real pinch.
        touch2(canvas, MotionEvent.ACTION_POINTER_UP, down, down + 40, mid - end / 2, 200, mid + end / 2, 200);
        touch(canvas, MotionEvent.ACTION_UP, mid - end / 2, 200);
    }

    @Test
    public void colourPickersSetBrushForNextStrokesAndPageColour() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        stroke(canvas, 50, 100, 250, 100);
        activity.binding.colorFab.performClick();
        pickColour(0, 0, 255);
        stroke(canvas, 50, 200, 250, 200);
        Bitmap page = canvas.getBitmap();
        // A colour change affects new strokes only; the earlier red stroke keeps its colour.
        assertEquals(Color.RED, page.getPixel(150, 100));
        assertEquals(Color.BLUE, page.getPixel(150, 200));

        activity.createCanvas(100, 100);
        activity.binding.backColorFab.performClick();
        pickColour(0, 255, 0);
        // The page colour fills the whole page.
        assertEquals(Color.GREEN, canvas.getBitmap().getPixel(50, 50));
        Bitmap screen = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view itself shows what lies around the page as well.
        canvas.draw(new android.graphics.Canvas(screen));
        // Outside the 100 by 100 page the view shows darkenColor of the page colour; at the view's
        // centre it shows the page colour.
        assertEquals(canvas.darkenColor(Color.GREEN), screen.getPixel(5, 5));
        assertEquals(Color.GREEN, screen.getPixel(160, 207));
    }

    private static void pickColour(int red, int green, int blue) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Assumes the dialog's first three sliders are red, green and blue, in that order.
        java.util.List<SeekBar> sliders = Screens.find(dialog.getWindow().getDecorView(), SeekBar.class);
        sliders.get(0).setProgress(red);
        sliders.get(1).setProgress(green);
        sliders.get(2).setProgress(blue);
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void strokeWidthDialogHighlightsCurrentAndAppliesOnOkOnly() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        activity.binding.widthFab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ImageView width8 = dialog.findViewById(R.id.imgStroke8dp);
        // The current width, 8, is marked by tinting its image red.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), width8.getColorFilter());
        dialog.findViewById(R.id.imgStroke16dp).performClick();
        // Picking 16 and then Cancel leaves the brush at 8.
        Screens.press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(8f, canvas.getBrushSize(), 0);

        activity.binding.widthFab.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.imgStroke2dp).performClick();
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2f, canvas.getBrushSize(), 0);
        assertEquals(1f, canvas.strokeStyle.strokeWidth, 0.01f);
    }

    @Test
    public void undoRedoAndClear() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        activity.binding.undoFab.performClick();
        // With nothing to undo, only a toast appears.
        assertEquals("No more undo action", ShadowToast.getTextOfLatestToast());

        stroke(canvas, 50, 100, 250, 100);
        stroke(canvas, 50, 200, 250, 200);
        activity.binding.clearFab.performClick();
        // Clear removes both paths at once, and one undo brings both back, so clear counts as a
        // single step.
        assertEquals(0, canvas.getPathNumber());
        activity.binding.undoFab.performClick();
        assertEquals(2, canvas.getPathNumber());

        activity.binding.undoFab.performClick();
        activity.binding.undoFab.performClick();
        // Two undos remove the strokes one at a time, newest first.
        assertEquals(0, canvas.getPathNumber());
        activity.binding.redoFab.performClick();
        // Redo restores only the most recent undo, the first stroke, so y = 200 stays white.
        assertEquals(Color.RED, canvas.getBitmap().getPixel(150, 100));
        assertEquals(Color.WHITE, canvas.getBitmap().getPixel(150, 200));

        stroke(canvas, 50, 300, 250, 300);
        // A new stroke empties the redo list, so this redo does nothing. The count stays 2: the
        // first stroke and the new one.
        activity.binding.redoFab.performClick();
        assertEquals(2, canvas.getPathNumber());
        assertNotEquals(Color.RED, canvas.getBitmap().getPixel(150, 200));
        assertFalse(canvas.redoPaths.size() > 0);
    }

    @Test
    public void guideButtonsToggleLinesFromSettingsAndBakeThemInWhileAsked() throws Exception {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        int red = activity.getResources().getColor(android.R.color.holo_red_light);
        activity.binding.alignmentLineFab.performClick();
        // Alignment lines are drawn into getBitmap, and their button turns red while they are on.
        assertTrue(canvas.isAlignLineShown());
        assertEquals(red, activity.binding.alignmentLineFab.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.LTGRAY, canvas.getBitmap().getPixel(160, 48));

        // With 2 rows and 4 columns on the 320 by 414 page, grid lines fall at y = 414 / 2 = 207
        // and x = 320 / 4 = 80, the pixels checked below.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("grid_line_rows", "2").putString("grid_line_cols", "4").apply();
        activity.binding.gridLineFab.performClick();
        // Grid and alignment lines exclude each other: turning the grid on turns the alignment
        // lines off and moves the red tint.
        assertFalse(canvas.isAlignLineShown());
        assertTrue(canvas.isGridShown());
        assertEquals(red, activity.binding.gridLineFab.getBackgroundTintList().getDefaultColor());
        assertNotEquals(red, activity.binding.alignmentLineFab.getBackgroundTintList().getDefaultColor());
        Bitmap page = canvas.getBitmap();
        assertEquals(Color.LTGRAY, page.getPixel(10, 207));
        assertEquals(Color.LTGRAY, page.getPixel(80, 10));
        // (10, 48) was on an alignment line before and is white now that those lines are off.
        assertEquals(Color.WHITE, page.getPixel(10, 48));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("save_alignment_line", false).apply();
        // With save_alignment_line false the grid is still shown but no longer drawn into
        // getBitmap.
        assertEquals(Color.WHITE, canvas.getBitmap().getPixel(10, 207));
        activity.binding.gridLineFab.performClick();
        assertFalse(canvas.isGridShown());

        // The gap setting takes "00": a gap of 0 draws no line instead of looping for ever.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("align_line_gap", "00").putBoolean("save_alignment_line", true).apply();
        activity.binding.alignmentLineFab.performClick();
        // getBitmap runs on a daemon thread, so a hang could not keep the JVM alive; the assertion
        // needs the thread to have ended.
        Thread draw = new Thread(canvas::getBitmap);
        draw.setDaemon(true);
        draw.start();
        assertTrue(Screens.ended(draw));
    }

    @Test
    public void cropResizesWithinLimitsZoomsToFitAndReplacesPage() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        stroke(canvas, 20, 100, 300, 100);
        activity.binding.cropFab.performClick();
        assertEquals(View.VISIBLE, activity.binding.cropButton.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.cancelCropButton.getVisibility());
        // The crop box starts as the whole 320 by 414 page.
        assertEquals(new android.graphics.RectF(0, 0, 320, 414), canvas.cropBox.getRect());

        // Pressing the box's bottom-right corner starts a resize and hides the crop panel until
        // release.
        touch(canvas, MotionEvent.ACTION_DOWN, 320, 414);
        assertEquals(View.GONE, activity.binding.cropPanel.getVisibility());
        touch(canvas, MotionEvent.ACTION_MOVE, 420, 514);
        // Dragging the corner past the page leaves the box at the page's edge.
        assertEquals(new android.graphics.RectF(0, 0, 320, 414), canvas.cropBox.getRect());
        touch(canvas, MotionEvent.ACTION_MOVE, 260, 300);
        assertEquals(new android.graphics.RectF(0, 0, 160, 200), canvas.cropBox.getRect());
        touch(canvas, MotionEvent.ACTION_MOVE, -1000, -1000);
        // Dragged far the other way, the box stops at its smallest size: 80 by 103, a quarter of
        // 320 by 414 each way, with 103.5 cut down.
        assertEquals(new android.graphics.RectF(0, 0, 80, 103), canvas.cropBox.getRect());
        touch(canvas, MotionEvent.ACTION_UP, -1000, -1000);
        assertEquals(View.VISIBLE, activity.binding.cropPanel.getVisibility());
        // On release the view zooms in on the small box, here to 3.2, and animates there, so the
        // test waits for the animation to end.
        assertEquals(3.2f, canvas.zoomScale, 0.01f);
        Screens.await(() -> !canvas.animationState.animating);

        activity.binding.cropButton.performClick();
        assertFalse(canvas.isCropMode());
        Bitmap page = canvas.getBitmap();
        // The cropped page is 81 by 104, one pixel more each way than the 80 by 103 box, and it
        // keeps the red stroke at y = 100.
        assertEquals(81, page.getWidth());
        assertEquals(104, page.getHeight());
        assertEquals(Color.RED, page.getPixel(40, 100));
    }

    @Test
    public void cancelCropLeavesPage() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        activity.binding.cropFab.performClick();
        activity.binding.cancelCropButton.performClick();
        assertFalse(canvas.isCropMode());
        // Cancelling brings back the normal buttons and leaves the page at its full height.
        assertEquals(View.GONE, activity.binding.cropButton.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.mainFab.getVisibility());
        assertEquals(414, canvas.getBitmap().getHeight());
    }

    @Test
    public void newCanvasAsksToSaveStrokesThenCreatesPageOrPicksImage() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        stroke(canvas, 50, 100, 250, 100);
        // With a stroke on the page, a new canvas first asks whether to save it.
        activity.binding.newCanvasFab.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Discard", ask.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Save", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Screens.press(ask, DialogInterface.BUTTON_NEUTRAL);

        ShadowAlertDialog chooser = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        chooser.clickOnItem(0);
        AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
        // OK with the width and height left empty is refused with a toast.
        Screens.press(size, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please input valid data", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) size.findViewById(R.id.editWidth)).setText("120");
        ((android.widget.EditText) size.findViewById(R.id.editHeight)).setText("80");
        Screens.press(size, DialogInterface.BUTTON_POSITIVE);
        // The new page is plain white at the typed size and starts with no paths.
        Bitmap page = canvas.getBitmap();
        assertEquals(120, page.getWidth());
        assertEquals(80, page.getHeight());
        assertEquals(Color.WHITE, page.getPixel(60, 40));
        assertEquals(0, canvas.getPathNumber());

        activity.binding.newCanvasFab.performClick();
        // With no strokes left the save question is skipped and the chooser comes straight up;
        // item 1 asks other apps for an image.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void mainButtonTapTogglesMenuAndDragSnapsToNearerEdge() {
        MainActivity activity = Screens.launch();
        View fab = activity.binding.mainFab;
        touch(fab, MotionEvent.ACTION_DOWN, 5, 5);
        // A 3 px shift still counts as a tap and opens the menu.
        touch(fab, MotionEvent.ACTION_UP, 8, 8);
        assertEquals(View.VISIBLE, activity.binding.menuLayout.getVisibility());
        touch(fab, MotionEvent.ACTION_DOWN, 5, 5);
        touch(fab, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, activity.binding.menuLayout.getVisibility());

        float x = fab.getX();
        float y = fab.getY();
        touch(fab, MotionEvent.ACTION_DOWN, x + 5, y + 5);
        // Dragged 2000 px left, the button stops at x = 0. Positions land only after idle runs the
        // posted update.
        touch(fab, MotionEvent.ACTION_MOVE, x - 2000, y + 5);
        Screens.idle();
        assertEquals(0, fab.getX(), 0.5f);
        touch(fab, MotionEvent.ACTION_MOVE, x - 150, y - 150);
        Screens.idle();
        // The finger moved from x + 5 to x - 150, that is 155 px, and the button moved the same
        // 155 px.
        assertEquals(x - 155, fab.getX(), 0.5f);
        touch(fab, MotionEvent.ACTION_UP, x - 150, y - 150);
        // A second of main-looper time lets the snap animation finish.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.binding.menuLayout.getVisibility());
        // The drag closed the menu, and on release the button snapped to x = 24 at the left edge,
        // keeping its y.
        assertEquals(24, fab.getX(), 0.5f);
        assertEquals(y - 155, fab.getY(), 0.5f);

        // Laid out 50 px down, as below a bar: the upper half still snaps to the parent's own top.
        View parent = (View) fab.getParent();
        // The parent now starts 50 px down, while getY stays relative to the parent.
        parent.layout(0, 50, parent.getWidth(), 50 + parent.getHeight());
        touch(fab, MotionEvent.ACTION_DOWN, 30, y - 150);
        touch(fab, MotionEvent.ACTION_MOVE, 100, 60);
        touch(fab, MotionEvent.ACTION_UP, 100, 60);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A drop near the top snaps to 24 px below the parent's own top, not the screen's.
        assertEquals(24, fab.getY(), 0.5f);
    }

    @Test
    public void backKeyGoesHomeOrUndoesAsSet() {
        MainActivity home = Screens.launch();
        // By default, back sends the task to the back instead of closing the activity.
        home.onBackPressed();
        assertTrue(org.robolectric.Shadows.shadowOf(home).isTaskMovedToBack());

        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("default_back_btn_behavior", "Undo").apply();
        MainActivity activity = Screens.launch();
        stroke(activity.binding.photoCanvas, 50, 100, 250, 100);
        // Set to Undo, back removes the last stroke and the task stays in front.
        activity.onBackPressed();
        assertEquals(0, activity.binding.photoCanvas.getPathNumber());
        assertFalse(org.robolectric.Shadows.shadowOf(activity).isTaskMovedToBack());
        // With nothing left to undo, back falls through to moving the task back.
        activity.onBackPressed();
        assertTrue(org.robolectric.Shadows.shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void orientationFromSettingsAppliedOnResume() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Screens.launch(
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = controller.get();
        // Each setting name pairs with the ActivityInfo constant at the same index.
        String[] names = {"Portrait", "Landscape", "Auto-Rotate", "Follow System"};
        int[] values = {android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED};
        for (int i = 0; i < names.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("default_screen_orientation", names[i]).apply();
            // The setting is applied on resume, so a pause followed by a resume is enough to pick
            // it up.
            controller.pause().resume();
            assertEquals(values[i], activity.getRequestedOrientation());
        }
    }
}
