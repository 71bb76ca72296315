/*
 * Runs as a repeating task on the executor it is given. The executor is shut down from inside the
 * task, and the shared animating flag is cleared in the same step.
 */
package app.overlay;

import android.graphics.Matrix;
import android.util.Log;

import com.mitenor.quickdrawlite.ui.PhotoCanvas;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Scales the canvas in eight steps while moving the given point towards the view centre,
 * then stops and updates the minimum crop size.
 */
public class ZoomAnimation implements Runnable {
    public final PhotoCanvas canvas;
    public final ScheduledExecutorService executor;
    /**
     * Scratch buffer of at least two floats, rewritten on every tick.
     */
    public final float[] points;
    public final float pointX;
    public final float pointY;
    /**
     * Applied once per zoom tick, so the total scale after eight ticks is scaleStep to the eighth
     * power.
     */
    public final float scaleStep;

    public int step;

    public ZoomAnimation(PhotoCanvas canvas, ScheduledExecutorService executor, float[] points, float pointX, float pointY, float scaleStep) {
        this.canvas = canvas;
        this.executor = executor;
        this.points = points;
        this.pointX = pointX;
        this.pointY = pointY;
        this.scaleStep = scaleStep;
        step = 1;
    }

    @Override
    public void run() {
        // Ticks 1 to 8 zoom; the ninth tick only finishes up.
        if (step == 9) {
            executor.shutdown();
            canvas.animationState.animating = false;
            // The minimum crop is a quarter of the view in image units, e.g. viewWidth 1080 gives
            // 270, and 135 at zoomScale 2.
            canvas.cropBox.minCropWidth = (canvas.viewWidth >> 2) / canvas.zoomScale;
            canvas.cropBox.minCropHeight = (canvas.viewHeight >> 2) / canvas.zoomScale;
            Log.e("PhotoCanvas", "zoom to " + canvas.zoomScale);
        } else {
            // mapPoints overwrites the array in place, so the original point is restored before
            // each mapping.
            points[0] = pointX;
            points[1] = pointY;

            canvas.drawMatrix.postScale(scaleStep, scaleStep);
            canvas.drawMatrix.mapPoints(points);

            float shiftX = (canvas.viewWidth / 2f) - points[0];
            float shiftY = (canvas.viewHeight / 2f) - points[1];
            // The fraction grows with step, and step 8 moves the whole remaining distance, so the
            // point ends at the centre; e.g. a shift of 80 at step 4 translates by 40.
            canvas.drawMatrix.postTranslate(shiftX * step / 8f, shiftY * step / 8f);

            canvas.invalidateOnUi();
            step++;
        }
    }
}
