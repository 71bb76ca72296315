/*
 * Holds a crop rectangle and works out which of its edges a touch lands on, within a tolerance
 * scaled by the current zoom. detectTouchedEdge records the top or bottom hit and the left or
 * right hit in separate fields, so a corner touch sets both. getRect returns the shared tempRect
 * filled from cropRect, so edits to the result leave cropRect unchanged. setRect copies the sides
 * into the separate left, top, right and bottom fields, while touch detection reads cropRect.
 */
package app.crop;

import android.graphics.RectF;
import android.util.Log;

public class CropWindowHandler {

    public final float touchTolerance;
    public float minCropHeight;
    public float minCropWidth;

    // The Bounding rectangle of the crop window.
    public final RectF cropRect = new RectF();
    // Copy of the crop window handed out by getRect().
    public final RectF tempRect = new RectF();
    // The border or edge that was touched (0 = top, 2 = bottom, 3 = left, 1 = right)
    public int horizontalEdge = -1;
    public int verticalEdge = -1;
    public float left;
    public float bottom;
    public float top;
    public float right;

    // Constructor /////////////////////////////////////////////////////////////////////////////////

    public CropWindowHandler(float touchTolerance) {
        this.touchTolerance = touchTolerance;
        // The minimum crop size is four times the tolerance; for example, a tolerance of 24 gives
        // 96.
        this.minCropHeight = touchTolerance * 4;
        minCropWidth = touchTolerance * 4;

    }

    public RectF getRect() {
        tempRect.set(cropRect);
        return tempRect;
    }

    public void setAspectRatio(float aspectRatio) {

    }

    public void setImageSize(int width, int height) {

    }

    public void setRect(RectF tempRect) {
        top = tempRect.top;
        bottom = tempRect.bottom;
        left = tempRect.left;
        right = tempRect.right;
    }

    public void reset() {
    }

    public boolean detectTouchedEdge(float x, float y, float scale) {
        Log.e("cropWindowHandler", "TOchedge tole=" + touchTolerance / scale);
        // Dividing by scale keeps the touch target constant on screen: a tolerance of 24 at scale
        // 2 means a touch must lie within 12 units of an edge.
        float tolerance = touchTolerance / scale;
        // Edges that are not touched keep their previous value.
        if (Math.abs(y - cropRect.top) < tolerance && cropRect.left - tolerance < x && x < cropRect.right + tolerance) {
            horizontalEdge = 0;
        } else if (Math.abs(y - cropRect.bottom) < tolerance && cropRect.left - tolerance < x && x < cropRect.right + tolerance) {
            horizontalEdge = 2;
        }
        if (Math.abs(x - cropRect.left) < tolerance && cropRect.top - tolerance < y && y < cropRect.bottom + tolerance) {
            verticalEdge = 3;
        } else if (Math.abs(x - cropRect.right) < tolerance && cropRect.top - tolerance < y && y < cropRect.bottom + tolerance) {
            verticalEdge = 1;
        }
        // The result is true whenever either field holds an edge, so the caller must set both back
        // to -1 between touches to tell a miss apart.
        return verticalEdge != -1 || horizontalEdge != -1;
    }
}
