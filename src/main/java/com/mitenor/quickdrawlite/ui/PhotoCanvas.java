/*
 * A zoomable, pannable drawing surface that records finger strokes as paths in page coordinates,
 * drawn over an optional bitmap or a plain colored page, with undo, redo, clear-and-restore, align
 * lines or a grid, and a crop mode. onSizeChanged fits the page into the view through
 * computeFitScale and builds drawMatrix (page to screen) and inverseMatrix. onTouchEvent maps each
 * event through inverseMatrix, then extends the current path, pans, or moves the crop box, and
 * onDraw replays completedPaths through the one shared strokePaint. loadFromUri, setPaintConfig
 * and cropBitmap call resetCanvas first, which drops all strokes and history, and applyBitmap or
 * setupEmptyCanvas only act once the view has a nonzero size.
 */
package com.mitenor.quickdrawlite.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import io.reactivex.Completable;

import app.overlay.ZoomAnimation;
import app.crop.CropWindowHandler;
import app.draw.path.Brush;
import app.draw.path.Grid;
import app.draw.path.PathListener;
import app.draw.path.RecordingPath;
import app.util.Helpers;

import com.mitenor.quickdrawlite.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Works in two coordinate spaces: screen pixels from touch events, and page units matching
 * bitmapRect, in which every path is stored; drawMatrix and inverseMatrix convert between them.
 */
public class PhotoCanvas extends View {

    // START screen coordinates
    public float zoomScale = 1f;
    /**
     * Lowest allowed zoom; computeFitScale overwrites it with the scale that fits the whole page
     * in the view, capped at 1.
     */
    public float minZoom = 0.8f;
    public float maxZoom = 8;
    public float brushSize = 8;
    public int backgroundColor = Color.TRANSPARENT;
    public boolean zoomEnabled = true;
    /**
     * Set by a second pointer; while true, moves pan instead of drawing and commitStroke stores
     * nothing.
     */
    public boolean multiTouch = false;
    public boolean editMode = true;
    /**
     * True once the current stroke has started or passed inside bitmapRect; commitStroke only
     * stores strokes for which it is true.
     */
    public boolean strokeInBounds = false;
    // END

    // START line shapes
    public int gridRows = 3;
    public int gridCols = 3;
    public int alignLineSpacing;
    public int alignLineStrokeWidth;
    public float alignLineStartX;
    public float alignLineEndX;
    public boolean alignLineShown = false;
    public boolean gridShown = false;
    // END

    // START crop
    public boolean cropMode = false;
    /**
     * Set on ACTION_DOWN in crop mode when the touch hits a crop edge; decides whether moves
     * resize the crop box or pan the image, and is cleared by animateZoomToFit.
     */
    public boolean touchingEdge = false;
    // END

    // START rendering components
    public Paint strokePaint;
    /**
     * Holds the page size, background color and background URI that fitting, drawing, saving and
     * state bundles read.
     */
    public Paint alignLinePaint;
    public Paint gridPaint;

    public Grid paintConfig;
    public RecordingPath currentPath;
    /**
     * Insertion order is both draw order and undo order; each path keeps its own Brush so later
     * color or width changes do not restyle it.
     */
    public LinkedHashMap<RecordingPath, Brush> completedPaths;
    /**
     * Snapshot taken by clearStrokes so that one undo on an empty canvas can bring the cleared
     * strokes back.
     */
    public LinkedHashMap<RecordingPath, Brush> backupPaths;
    /**
     * Paths removed by undo, newest last; emptied whenever a new stroke starts.
     */
    public LinkedHashMap<RecordingPath, Brush> redoPaths;
    public Bitmap bitmap;
    public ScaleGestureDetector scaleDetector;
    // END

    // START bounds
    public int viewHeight;
    public int viewWidth;
    public Rect bitmapRect;
    public float panMinX = 100f;
    public float panMinY = 100f;
    // END

    // START matrix
    public Matrix drawMatrix;
    /**
     * Inverse of drawMatrix, mapping screen pixels to page units; recomputed whenever drawMatrix
     * is rebuilt and on every touch event.
     */
    public Matrix inverseMatrix;
    public PointF touchPoint;
    public PointF rawTouchPoint;
    public PointF downPoint;
    public PointF lastTouchPoint;
    public PointF lastRawTouchPoint;
    // END

    // START info holder
    public Brush strokeStyle = new Brush();

    /**
     * Receives undo/redo availability and draw start/end; the touch handler calls onDrawStart and
     * onDrawEnd without a null check, so it must be set before touches arrive.
     */
    public PathListener canvasListener;
    public CropWindowHandler cropBox;
    public Paint cropLinePaint;
    public Paint cropFramePaint;
    public final AnimationState animationState;
    public Handler mainHandler;
    public Resources resources;
    public RectF drawableRect = new RectF();
    // END

    public PhotoCanvas(Context context, AttributeSet attrs) {
        // Fields set here before the first layout, so onSizeChanged can fit the page without null
        // checks.
        super(context, attrs);
        resources = context.getResources();
        strokePaint = new Paint();
        alignLinePaint = new Paint();
        gridPaint = new Paint();
        scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());

        completedPaths = new LinkedHashMap<>();
        backupPaths = new LinkedHashMap<>();
        redoPaths = new LinkedHashMap<>();
        currentPath = new RecordingPath();
        bitmapRect = new Rect(0, 0, 0, 0);

        strokePaint.setColor(strokeStyle.color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeStyle.strokeWidth);
        strokePaint.setAntiAlias(true);

        paintConfig = new Grid(0, 0, Color.WHITE);
        drawMatrix = new Matrix();
        inverseMatrix = new Matrix();

        // No listener exists yet, so this call has no effect; setCanvasListener does not repeat
        // it.
        updateUndoState();

        touchPoint = new PointF(0f, 0f);
        rawTouchPoint = new PointF(0f, 0f);

        downPoint = new PointF(0f, 0f);
        lastTouchPoint = new PointF(0f, 0f);
        lastRawTouchPoint = new PointF(0f, 0f);

        cropBox = new CropWindowHandler(resources.getDimension(R.dimen.full_brush_size) * 1.28f);
        animationState = new AnimationState();

        cropLinePaint = new Paint();
        cropLinePaint.setColor(Color.WHITE);
        cropLinePaint.setStyle(Paint.Style.STROKE);

        cropFramePaint = new Paint();
        cropFramePaint.setStyle(Paint.Style.STROKE);
        cropFramePaint.setColor(Color.LTGRAY);

        // A message with what 0 triggers invalidate on the main thread, which is how
        // invalidateOnUi lets other threads request a redraw.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // 作出界面更新
                    invalidate();
                }
            }
        };
    }

    /**
     * Keeps hue and saturation and scales brightness by 0.7, so a page color with value 1.0 yields
     * value 0.7; used to paint the view area outside the page.
     */
    public int darkenColor(int color) {
        int darkColor;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f;
        darkColor = Color.HSVToColor(hsv);
        return darkColor;
    }

    /**
     * Runs resetCanvas, takes the bitmap from target.get(), records the URI in paintConfig for
     * saved state, then fits the bitmap; nothing happens until the Completable is subscribed.
     */
    public Completable loadFromUri(final Uri fileUri, b.b.a.t.b_2<Bitmap> target) {
        return Completable.fromAction(() -> {
            Log.e("PhotoCanvas", "loadBitmap");
            resetCanvas();
            bitmap = target.get();
            paintConfig.backgroundUri = fileUri.toString();
            applyBitmap();
        });
    }

    /**
     * Stores the finished stroke only in edit mode, with one pointer, and when the stroke touched
     * the page.
     */
    public final void commitStroke() {
        if (editMode && !multiTouch && strokeInBounds) {
            strokeInBounds = false;
            currentPath.lineTo(lastTouchPoint.x, lastTouchPoint.y);
            // 单击时画出一个小点
            if (downPoint.x == lastTouchPoint.x && downPoint.y == lastTouchPoint.y) {
                currentPath.lineTo(lastTouchPoint.x, lastTouchPoint.y + 2);
                currentPath.lineTo(lastTouchPoint.x +  1, lastTouchPoint.y + 2);
                currentPath.lineTo(lastTouchPoint.x +  1, lastTouchPoint.y);
            }
            completedPaths.put(currentPath, strokeStyle);
            updateUndoState();
            // Fresh path and brush objects are needed because the stored ones are map entries:
            // resetting currentPath on the next ACTION_DOWN or changing strokeStyle later would
            // otherwise alter the committed stroke.
            currentPath = new RecordingPath();
            strokeStyle = new Brush(strokeStyle.color, strokeStyle.strokeWidth, strokeStyle.eraser);
        }
    }

    /**
     * Turns grid lines off, since at most one guide is drawn, and converts the dp spacing and
     * width to pixels for alignLinePaint.
     */
    public void showAlignLines(int size, int color, int strokeWidth) {
        alignLineShown = true;
        gridShown = false;
        alignLineSpacing = Helpers.dpToPx(getContext(), size);
        alignLineStrokeWidth = Helpers.dpToPx(getContext(), strokeWidth);
        alignLinePaint.setColor(color);
        alignLinePaint.setStrokeWidth(alignLineStrokeWidth);
    }

    public final void drawAlignLines(Canvas canvas) {
        float i = alignLineSpacing;
        // Draws the first line one spacing below the top and stops once the next line would be
        // less than one spacing from the bottom. Example: spacing 100, height 450 draws lines at
        // 100, 200 and 300. A gap of 0 draws no line.
        while (alignLineSpacing > 0 && (alignLineSpacing + i) < paintConfig.height) {
            canvas.drawLine(alignLineStartX, i, alignLineEndX, i, alignLinePaint);
            i = i + alignLineSpacing;
        }
    }

    /**
     * Clears strokes and history before swapping the page configuration, then refits the page;
     * setupEmptyCanvas does nothing if the view has not been measured yet.
     */
    public void setPaintConfig(Grid paintConfig) {
        resetCanvas();
        this.paintConfig = paintConfig;
        setupEmptyCanvas();
    }

    public final void applyStrokeStyle(Brush style) {
        if (style.eraser) {
            strokePaint.setColor(paintConfig.backgroundColor);
        } else {
            strokePaint.setColor(style.color);
        }
        strokePaint.setStrokeWidth(style.strokeWidth);
        // Erasing paints with the page color, and its width is never below 20.
        // strokePaint is shared by all strokes, so this must run before each drawPath.
        if (style.eraser && strokePaint.getStrokeWidth() < 20.0f) {
            strokePaint.setStrokeWidth(20.0f);
        }
    }

    /**
     * Unlike resetCanvas, this keeps a shallow copy of the strokes in backupPaths, so undo stays
     * enabled and the next undo restores them all.
     */
    public void clearStrokes() {
        backupPaths = (LinkedHashMap<RecordingPath, Brush>) completedPaths.clone();
        currentPath.reset();
        completedPaths.clear();
        updateUndoState();
        invalidate();
    }

    /**
     * Counts below 1 are raised to 1, which keeps the divisions in drawGridLines from dividing by
     * zero.
     */
    public void showGridLines(int rows, int cols, int gridColor) {
        gridShown = true;
        alignLineShown = false;
        gridRows = rows < 1 ? 1 : rows;
        gridCols = cols < 1 ? 1 : cols;
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(Helpers.dpToPx(getContext(), 2));
    }

    /**
     * The loops run up to the count inclusive, so the last lines sit on the page's bottom and
     * right edges; width 900 with 3 columns gives vertical lines at x = 300, 600 and 900.
     */
    public final void drawGridLines(Canvas canvas) {
        float cellWidth = (float) paintConfig.width / gridCols;
        float cellHeight = (float) paintConfig.height / gridRows;

        for (int i = 1; i <= gridRows; i++) {
            float y = cellHeight * i;
            canvas.drawLine(0, y, paintConfig.width, y, gridPaint);
        }
        for (int i = 1; i <= gridCols; i++) {
            float x = cellWidth * i;
            canvas.drawLine(x, 0, x, paintConfig.height * i, gridPaint);
        }
    }

    /**
     * getBitmap is called before resetCanvas because it bakes the current strokes into the copy
     * that is cropped; after resetCanvas those strokes and the undo history are gone.
     */
    public void cropBitmap() {
        RectF cropRect = cropBox.getRect();
        Bitmap srcBitmap = getBitmap();
        resetCanvas();
        int left = (int) cropRect.left;
        int top = (int) cropRect.top;
        // The +1 rounds the crop size up; for example left 10.7 becomes 10 and width 99.6 becomes
        // 100.
        int width = (int) (cropRect.width() + 1);
        int height = (int) (cropRect.height() + 1);
        // Trims the rounded size so the region stays inside the source, as Bitmap.createBitmap
        // rejects regions past its edges; with left 10, width 100 and a 105-pixel source, width
        // becomes 95.
        if (left + width > srcBitmap.getWidth()) {
            width = srcBitmap.getWidth() - left;
        }
        if (top + height > srcBitmap.getHeight()) {
            height = srcBitmap.getHeight() - top;
        }
        bitmap = Bitmap.createBitmap(srcBitmap, ((int) cropRect.left), ((int) cropRect.top),
                width, height);
        applyBitmap();
        invalidate();
    }

    /**
     * Maps the view rectangle into page units and intersects it with bitmapRect, giving the
     * visible part of the page; the result lives in the shared drawableRect field, which callers
     * also read directly.
     */
    private RectF getCurrentDrawableRectF() {
        drawableRect.set(0, 0, viewWidth, viewHeight);
        inverseMatrix.mapRect(drawableRect);
        if (drawableRect.left < bitmapRect.left) {
            drawableRect.left = bitmapRect.left;
        }
        if (drawableRect.top < bitmapRect.top) {
            drawableRect.top = bitmapRect.top;
        }
        if (drawableRect.right > bitmapRect.right) {
            drawableRect.right = bitmapRect.right;
        }
        if (drawableRect.bottom > bitmapRect.bottom) {
            drawableRect.bottom = bitmapRect.bottom;
        }
        return drawableRect;
    }

    /**
     * Runs when a crop gesture ends; edge indexes are set to -1 so no edge keeps moving, and a
     * zoom is only planned after an edge drag.
     */
    public final void animateZoomToFit() {
        cropBox.horizontalEdge = -1;
        cropBox.verticalEdge = -1;

        if (touchingEdge) {
            RectF cropRect = cropBox.getRect();
            float xScale = 1.0f;
            float yScale = 1.0f;
            // A crop side whose on-screen size falls outside 50 to 55 percent of the view is
            // rescaled to 80 percent; a 200-unit wide crop at zoom 1 in a 1000-pixel view gives
            // xScale = 800 / 200 = 4.
            if (cropRect.width() * zoomScale < viewWidth * 0.5f ||
                    cropRect.width() * zoomScale > viewWidth * 0.55f) {
                xScale = 0.8f * viewWidth / (cropRect.width() * zoomScale);
            }
            if (cropRect.height() * zoomScale < viewHeight * 0.5f ||
                    cropRect.height() * zoomScale > viewHeight * 0.55f) {
                yScale = 0.8f * viewHeight / (cropRect.height() * zoomScale);
            }
            // The smaller factor is used so both crop sides fit, and the product with zoomScale is
            // kept within minZoom and maxZoom.
            float scale = Math.min(yScale, xScale);
            if (scale * zoomScale > maxZoom) {
                scale = maxZoom / zoomScale;
            } else if (scale * zoomScale < minZoom) {
                scale = minZoom / zoomScale;
            }

            float step = 1.0f;
            if (scale != 1.0f) {
                // step = 动画每一帧的缩放步长
                step = (float) Math.pow(scale, 1f / 8);
                // zoomScale jumps to the target here, while the drawn zoom is left to the
                // ZoomAnimation task.
                zoomScale = scale * zoomScale;
                cropBox.setAspectRatio(zoomScale);
            }
            float[] tempPoint = new float[2];
            float centerX = (cropRect.left + cropRect.right) / 2;
            float centerY = (cropRect.top + cropRect.bottom) / 2;

            // While this flag is true, onTouchEvent only records touch positions and ignores
            // gestures.
            animationState.animating = true;
            Log.e("PhotoCanvas", "start animation");

            // 创建核心线程数为1的定时调度线程池，以固定频率执行动画
            ScheduledExecutorService scheduledExecutorService;
            scheduledExecutorService =
                    Executors.newScheduledThreadPool(1);
            // The task gets its own executor so it can stop it; it first runs after 500 ms and
            // then every 32 ms, toward the crop box center.
            scheduledExecutorService.scheduleAtFixedRate(
                    new ZoomAnimation(this, scheduledExecutorService, tempPoint, centerX,
                            centerY, step), 500, 32, TimeUnit.MILLISECONDS);
        }
        touchingEdge = false;
    }

    /**
     * When turning on, spacing comes from preferences (default 48 dp) and lines span the page
     * width less a 16 dp margin on each side.
     */
    public void toggleAlignLines() {
        if (alignLineShown) {
            alignLineShown = false;
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String alignGapStr = preferences.getString(getResources().getString(R.string.align_line_gap), "48");
            alignLineStartX = Helpers.dpToPx(getContext(), 16);
            alignLineEndX = paintConfig.width - alignLineStartX;
            showAlignLines(Integer.valueOf(alignGapStr), Color.LTGRAY, 2);
        }
    }

    /**
     * Entering crop mode starts the crop box on the visible part of the page and sets the smallest
     * crop to a quarter of the view in page units; a 1080-pixel wide view at zoom 0.5 gives 270 /
     * 0.5 = 540.
     */
    public void toggleCropMode() {
        if (cropMode) {
            cropMode = false;
        } else {
            cropMode = true;
            RectF screenRectF = getCurrentDrawableRectF();
            cropBox.cropRect.set(screenRectF);
            cropBox.setRect(drawableRect);
            cropBox.setImageSize(viewWidth, viewHeight);

            float minWidth = (viewWidth >> 2) / zoomScale;
            float minHeight = (viewHeight >> 2) / zoomScale;
            cropBox.minCropWidth = minWidth;
            cropBox.minCropHeight = minHeight;
        }
        invalidate();
    }

    /**
     * Row and column counts are read from preferences as strings, default 3, and showGridLines
     * raises values below 1 to 1.
     */
    public void toggleGridLines() {
        if (gridShown) {
            gridShown = false;
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String gridRowsStr = preferences.getString(getResources().getString(R.string.grid_line_rows), "3");
            String gridColsStr = preferences.getString(getResources().getString(R.string.grid_line_cols), "3");
            showGridLines(Integer.valueOf(gridRowsStr), Integer.valueOf(gridColsStr), Color.LTGRAY);
        }
    }

    /**
     * When a bitmap is loaded, strokes are drawn into a mutable copy of it, so the shown bitmap
     * keeps none of them. Without a bitmap a new one the size of bitmapRect is filled with the
     * page color.
     */
    public Bitmap getBitmap() {
        Bitmap outputBitmap = null;
        if (bitmap != null) {
            outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            outputBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas tempCanvas = new Canvas(outputBitmap);
        if (bitmap == null) {
            tempCanvas.drawColor(paintConfig.backgroundColor);
        }

        // Guide lines are baked into the output unless the save_alignment_line preference is
        // false; align lines win over the grid, matching how the toggles keep only one shown.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("save_alignment_line", true)) {
            if (alignLineShown) {
                drawAlignLines(tempCanvas);
            } else if (gridShown) {
                drawGridLines(tempCanvas);
            }
        }

        for (Map.Entry<RecordingPath, Brush> entry : completedPaths.entrySet()) {
            applyStrokeStyle(entry.getValue());
            tempCanvas.drawPath(entry.getKey(), strokePaint);
        }
        // The stroke still being drawn is included as well, so output taken mid-stroke contains
        // it.
        applyStrokeStyle(strokeStyle);
        tempCanvas.drawPath(currentPath, strokePaint);
        tempCanvas.save();

        return outputBitmap;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public int getColor() {
        return strokeStyle.color;
    }

    /**
     * Counts committed strokes only; the stroke in progress and cleared strokes held in
     * backupPaths are not counted.
     */
    public int getPathNumber() {
        return completedPaths.size();
    }

    /**
     * Stores the page configuration, background URI, which guide is shown and the stroke map;
     * setStateBundle reads the same keys.
     */
    public Bundle getStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("paintConfigs", paintConfig);
        if (paintConfig.backgroundUri != null) {
            bundle.putString("backgroundUri", paintConfig.backgroundUri);
        }
        if (alignLineShown) {
            bundle.putBoolean("alignLine", true);
        } else if (gridShown) {
            bundle.putBoolean("grid_Line", true);
        }
        bundle.putSerializable("paths", completedPaths);
        return bundle;
    }

    public boolean isAlignLineShown() {
        return alignLineShown;
    }

    public boolean isCropMode() {
        return cropMode;
    }

    public boolean isGridShown() {
        return gridShown;
    }

    /**
     * Undo is offered when strokes exist or when a cleared set can still be restored; without a
     * listener the call does nothing.
     */
    public final void updateUndoState() {
        if (canvasListener != null) {
            canvasListener.setUndoEnabled(!completedPaths.isEmpty() || !backupPaths.isEmpty());
        }
    }

    /**
     * Message.obtain leaves what at 0, the value mainHandler answers with invalidate.
     */
    public void invalidateOnUi() {
        Message message = Message.obtain();
        mainHandler.sendMessage(message);
    }

    /**
     * Returns zoom, matrices, modes and every stroke list to empty; backupPaths is cleared too, so
     * strokes removed here cannot be undone. paintConfig is kept.
     */
    public final void resetCanvas() {
        bitmap = null;
        gridShown = false;
        alignLineShown = false;
        cropMode = false;
        cropBox.reset();
        zoomScale = 1f;
        drawMatrix.reset();
        inverseMatrix.reset();
        backupPaths.clear();
        redoPaths.clear();
        currentPath.reset();
        completedPaths.clear();
        updateUndoState();
    }

    /**
     * Needs both a measured view and a bitmap; if the view is not laid out yet, onSizeChanged
     * calls this later.
     */
    public final void applyBitmap() {
        if (viewWidth > 0 && viewHeight > 0 && bitmap != null) {
            Log.e("PhotoCanvas", "setBitmap");
            paintConfig.width = bitmap.getWidth();
            paintConfig.height = bitmap.getHeight();
            bitmapRect = new Rect(0, 0, paintConfig.width, paintConfig.height);
            // Order matters: computeFitScale sets zoomScale, the matrix is built from it, the
            // inverse from the matrix, pan limits from the matrix, and brush width from the new
            // zoom.
            computeFitScale();
            drawMatrix.setScale(zoomScale, zoomScale);
            // Centers the scaled page: a 2160 x 2880 bitmap in a 1080 x 1920 view fits at 0.5,
            // giving 1080 x 1440 and a shift of (0, 240).
            drawMatrix.postTranslate((viewWidth - paintConfig.width * zoomScale) / 2f, (viewHeight -
                    paintConfig.height * zoomScale) / 2f);
            // 逆矩阵
            inverseMatrix.set(drawMatrix);
            inverseMatrix.invert(inverseMatrix);
            updateOriginBounds();
            setBrushSize(brushSize);
        }
    }

    // 根据当前做的矩阵，更新画布的原点
    public final void updateOriginBounds() {
        // 考虑缩放和移动
        float[] temp = new float[2];
        // The page's top-left corner is mapped to screen pixels; pan limits are that corner or 100
        // pixels, whichever is larger, so with a shift of (0, 240) panMinX is 100 and panMinY is
        // 240.
        temp[0] = bitmapRect.left;
        temp[1] = bitmapRect.top;
        drawMatrix.mapPoints(temp);
        // 左上角的值
        Log.e("PhotoCanvas", "left=" + temp[0] + ",top=" + temp[1]);
        // 设置移动的范围（左上角）
        panMinX = temp[0] > 100 ? temp[0] : 100;
        panMinY = temp[1] > 100 ? temp[1] : 100;
    }

    /**
     * Draws in page units through drawMatrix: the darkened surround, the page clipped to
     * bitmapRect, guides, strokes, then the crop overlay.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(drawMatrix);
        canvas.save();
        // This fills the whole view before clipping, so the area around the page shows the
        // darkened page color.
        canvas.drawColor(backgroundColor);

        if (bitmapRect != null) {
            canvas.clipRect(bitmapRect);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, bitmapRect.left, bitmapRect.top, null);
            } else {
                canvas.drawColor(paintConfig.backgroundColor);
            }
        }

        if (alignLineShown) {
            drawAlignLines(canvas);
        }
        if (gridShown) {
            drawGridLines(canvas);
        }

        // canvas的paint作为参数，path本身作为路径，把已经画过的path画在canvas上
        for (Map.Entry<RecordingPath, Brush> entry : completedPaths.entrySet()) {
            // strokePaint is shared, so each stored Brush is applied right before its own path is
            // drawn.
            applyStrokeStyle(entry.getValue());
            canvas.drawPath(entry.getKey(), strokePaint);
        }
        applyStrokeStyle(strokeStyle);
        canvas.drawPath(currentPath, strokePaint);

        if (cropMode) {
            float fullBrushSize = resources.getDimension(R.dimen.full_brush_size);
            // Dividing by zoomScale keeps the on-screen width steady at any zoom: with a full
            // brush dimension of 60 px and zoom 2, the radius is 1.2 page units, 2.4 screen
            // pixels.
            float maskMarginRadius = 4f / zoomScale / 100f * fullBrushSize;
            cropLinePaint.setStrokeWidth(maskMarginRadius * 2f);
            cropFramePaint.setStrokeWidth(maskMarginRadius);
            RectF tempCropRect = cropBox.getRect();
            // Draws cropping lines for the cropping feature.
            final float w = tempCropRect.width() / 3;
            final float h = tempCropRect.height() / 3;

            canvas.drawLine(tempCropRect.left, tempCropRect.top + h, tempCropRect.right,
                    tempCropRect.top + h, cropLinePaint);
            canvas.drawLine(tempCropRect.left, tempCropRect.top + h * 2f, tempCropRect.right,
                    tempCropRect.top + h * 2f, cropLinePaint);
            canvas.drawLine(tempCropRect.left + w, tempCropRect.top, tempCropRect.left + w,
                    tempCropRect.bottom, cropLinePaint);
            canvas.drawLine(tempCropRect.left + w * 2f, tempCropRect.top, tempCropRect.left + w
                    * 2f, tempCropRect.bottom, cropLinePaint);
            canvas.drawRect(tempCropRect.left + maskMarginRadius, tempCropRect.top +
                    maskMarginRadius, tempCropRect.right - maskMarginRadius, tempCropRect.bottom -
                    maskMarginRadius, cropFramePaint);
            // clipOutRect on API 26 and later, the XOR region op before that; either way the
            // following drawColor tints only outside the crop box.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutRect(tempCropRect);
            } else {
                canvas.clipRect(tempCropRect, Region.Op.XOR);
            }
            canvas.drawColor(0xCCEEEEEE);
        }
        canvas.restore();
    }

    /**
     * Records the view size and refits the page, using the bitmap when one is loaded and the plain
     * page otherwise.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("PhotoCanvas", "onSizeChanged");
        viewWidth = w;
        viewHeight = h;

        drawableRect.set(0, 0, w, h);
        if (bitmap != null) {
            applyBitmap();
        } else {
            setupEmptyCanvas();
        }

    }

    /**
     * A page size of 0 in either dimension falls back to the view size; the rest mirrors
     * applyBitmap and also derives the surround color from the page color.
     */
    public final void setupEmptyCanvas() {
        if (viewWidth > 0 && viewHeight > 0) {
            Log.e("PhotoCanvas", "setEmptyCanvas");
            if (paintConfig.width == 0 || paintConfig.height == 0) {
                paintConfig.width = viewWidth;
                paintConfig.height = viewHeight;
            }
            bitmapRect = new Rect(0, 0, paintConfig.width, paintConfig.height);
            computeFitScale();
            drawMatrix.setScale(zoomScale, zoomScale);
            drawMatrix.postTranslate((viewWidth - paintConfig.width * zoomScale) / 2f, (viewHeight -
                    paintConfig.height * zoomScale) / 2f);
            inverseMatrix.set(drawMatrix);
            inverseMatrix.invert(inverseMatrix);
            updateOriginBounds();
            setBrushSize(brushSize);
            backgroundColor = darkenColor(paintConfig.backgroundColor);
        }
    }

    // 当画布大小变化的时候，计算适应画布的缩放比例
    public final void computeFitScale() {
        // The smaller of the width and height ratios fits the whole page; ratios above 1 are
        // capped at 1, so a page smaller than the view is shown unscaled and centered.
        minZoom = Math.min(viewWidth / ((float) paintConfig.width), viewHeight / ((float) paintConfig.height));
        if (minZoom > 1.0f) {
            minZoom = 1.0f;
            panMinX = (viewWidth - paintConfig.width * zoomScale) / 2f;
            panMinY = (viewHeight - paintConfig.height * zoomScale) / 2f;
            zoomScale = 1.0f;
        } else {
            zoomScale = minZoom;
        }
    }


    // 点击事件会告诉系统，手指在屏幕上划过什么轨迹
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales the bitmap on the canvas with multi-touch
        if (!cropMode && zoomEnabled && scaleDetector != null) {
            // The scale detector gets the event before it is transformed, so pinch distances are
            // measured in screen pixels.
            scaleDetector.onTouchEvent(event);
        }
        // 用于坐标转换
        Helpers.copyPosition(event, rawTouchPoint);
        // The inverse is rebuilt on every event because pans and zooms change drawMatrix between
        // events; the event is then moved into page units, while rawTouchPoint keeps the screen
        // position.
        inverseMatrix.set(drawMatrix);
        inverseMatrix.invert(inverseMatrix);
        //转换
        event.transform(inverseMatrix);
        // 转换以后的点
        Helpers.copyPosition(event, touchPoint);
        // During the zoom animation gestures are swallowed, but last positions still update so the
        // next move after it has no jump.
        if (animationState.animating) {
            lastTouchPoint.set(touchPoint.x, touchPoint.y);
            lastRawTouchPoint.set(rawTouchPoint.x, rawTouchPoint.y);
            return true;
        }

        float x;
        float y;

        // Masking drops the pointer index bits so ACTION_POINTER_DOWN matches for any pointer.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                canvasListener.onDrawStart();
                multiTouch = false;
                downPoint.set(touchPoint);
                if (cropMode) {
                    x = touchPoint.x;
                    y = touchPoint.y;
                    // Checks if the stroke is on the edge of the mask.
                    if (cropBox.detectTouchedEdge(x, y, zoomScale)) {
                        getCurrentDrawableRectF();
                        cropBox.setRect(drawableRect);
                        Log.e("PhotoCanvas", "isTouchEdge");
                        touchingEdge = true;
                    }
                } else {
                    x = touchPoint.x;
                    y = touchPoint.y;
                    if (editMode) {
                        currentPath.reset();
                        currentPath.moveTo(x, y);
                        // A stroke starting off the page can still count if a later move enters
                        // it; one that never does is not stored.
                        if (bitmapRect.contains((int) x, (int) y)) {
                            strokeInBounds = true;
                        }
                    }
                    // Starting a new stroke ends the redo chain, as in most undo models.
                    redoPaths.clear();
                    if (canvasListener != null) {
                        canvasListener.setRedoEnabled(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cropMode) {
                    x = touchPoint.x;
                    y = touchPoint.y;
                    // Ending a crop gesture may zoom toward the crop box, and only after an edge
                    // drag.
                    animateZoomToFit();
                } else {
                    commitStroke();
                }
                canvasListener.onDrawEnd();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With two pointers, a second finger within 500 ms of the first is taken as a
                // pinch and the partial stroke is dropped; a later one keeps the stroke drawn so
                // far.
                if (event.getPointerCount() == 2) {
                    if (event.getEventTime() - event.getDownTime() > 500l) {
                        // 花费超过500ms，保留已经画的路径
                        commitStroke();
                    } else {
                        // 如果在500ms内，当做重新开始
                        currentPath = new RecordingPath();
                        strokeInBounds = false;
                    }
                }
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropMode) {
                    // Movement is the change in screen position since the last event, not page
                    // units.
                    float movementX = rawTouchPoint.x - lastRawTouchPoint.x;
                    float movementY = rawTouchPoint.y - lastRawTouchPoint.y;
                    RectF cropRect = cropBox.getRect();
                    if (touchingEdge) {
                        // Dividing by zoom converts screen pixels to page units: a 40-pixel drag
                        // at zoom 2 moves the edge 20 units. Each edge stays at least the minimum
                        // crop size from its opposite edge and not past the cropBox bound on its
                        // side.
                        movementX = movementX / zoomScale;
                        movementY = movementY / zoomScale;
                        switch (cropBox.horizontalEdge) {
                            case 0: // top edge
                                cropBox.cropRect.top += movementY;
                                if (cropBox.cropRect.top > cropBox.cropRect.bottom -
                                        cropBox.minCropHeight) {
                                    cropBox.cropRect.top = cropBox.cropRect.bottom -
                                            cropBox.minCropHeight;
                                }
                                if (cropBox.cropRect.top < cropBox.top) {
                                    cropBox.cropRect.top = cropBox.top;
                                }
                                break;
                            case 2: // bottom edge
                                cropBox.cropRect.bottom += movementY;
                                if (cropBox.cropRect.bottom < cropBox.cropRect.top +
                                        cropBox.minCropHeight) {
                                    cropBox.cropRect.bottom = cropBox.cropRect.top +
                                            cropBox.minCropHeight;
                                }
                                if (cropBox.cropRect.bottom > cropBox.bottom) {
                                    cropBox.cropRect.bottom = cropBox.bottom;
                                }
                                break;
                            default:
                                break;
                        }
                        switch (cropBox.verticalEdge) {
                            case 3: // left edge
                                cropBox.cropRect.left += movementX;
                                if (cropBox.cropRect.left > cropBox.cropRect.right -
                                        cropBox.minCropWidth) {
                                    cropBox.cropRect.left = cropBox.cropRect.right -
                                            cropBox.minCropWidth;
                                }
                                if (cropBox.cropRect.left < cropBox.left) {
                                    cropBox.cropRect.left = cropBox.left;
                                }
                                break;
                            case 1: // right edge
                                cropBox.cropRect.right += movementX;
                                if (cropBox.cropRect.right < cropBox.cropRect.left +
                                        cropBox.minCropWidth) {
                                    cropBox.cropRect.right = cropBox.cropRect.left +
                                            cropBox.minCropWidth;
                                }
                                if (cropBox.cropRect.right > cropBox.right) {
                                    cropBox.cropRect.right = cropBox.right;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (movementX != 0) {
                            // When a step would carry a bitmap edge past the matching crop edge by
                            // this test, the step is cut to half their gap; crop left 50, bitmap
                            // left 0 and a 30-pixel step give 0 + 30 > 20, so the step becomes 25.
                            if (bitmapRect.left + movementX > cropRect.left - movementX) {
                                movementX = (cropRect.left - bitmapRect.left) / 2f;
                            } else if (bitmapRect.right + movementX < cropRect.right - movementX) {
                                movementX = (cropRect.right - bitmapRect.right) / 2f;
                            }
                        }
                        if (movementY != 0) {
                            if (bitmapRect.top + movementY > cropRect.top - movementY) {
                                movementY = (cropRect.top - bitmapRect.top) / 2f;
                            } else if (bitmapRect.bottom + movementY < cropRect.bottom - movementY) {
                                movementY = (cropRect.bottom - bitmapRect.bottom) / 2f;
                            }
                        }
                        // Moving the crop rectangle opposite to the image by movement / zoom keeps
                        // the crop box fixed on screen while the image slides under it.
                        cropBox.cropRect.top += (-movementY) / zoomScale;
                        cropBox.cropRect.bottom += (-movementY) / zoomScale;
                        cropBox.cropRect.right += (-movementX) / zoomScale;
                        cropBox.cropRect.left += (-movementX) / zoomScale;
                        drawMatrix.postTranslate(movementX, movementY);
                    }
                } else if (zoomEnabled && (scaleDetector.isInProgress() || event.getPointerCount()
                        != 1 || multiTouch)) {
                    // Rebuilds the matrix at the current zoomScale so the page point under the
                    // pointer lands at the pointer's screen position plus this event's movement,
                    // combining pinch and pan.
                    if (event.getPointerCount() == 2 && multiTouch) {
                        float dx = rawTouchPoint.x - lastRawTouchPoint.x;
                        float dy = rawTouchPoint.y - lastRawTouchPoint.y;
                        drawMatrix.setScale(zoomScale, zoomScale);
                        drawMatrix.preTranslate(-touchPoint.x, -touchPoint.y);
                        drawMatrix.postTranslate(rawTouchPoint.x + dx, rawTouchPoint.y + dy);
                        float[] matrixValues = new float[4];
                        matrixValues[0] = bitmapRect.left;
                        matrixValues[1] = bitmapRect.top;
                        matrixValues[2] = bitmapRect.right;
                        matrixValues[3] = bitmapRect.bottom;
                        // Maps the page corners to screen pixels to test the pan limits.
                        drawMatrix.mapPoints(matrixValues);
                        float suggestMoveX = 0;
                        float suggestMoveY = 0;

                        // 如果移出边界，调整值收到边界以内
                        if (matrixValues[0] > panMinX) {
                            suggestMoveX = matrixValues[0] - panMinX;
                        } else if (matrixValues[2] < viewWidth - panMinX) {
                            suggestMoveX = matrixValues[2] - (viewWidth - panMinX);
                        }
                        if (matrixValues[1] > panMinY) {
                            suggestMoveY = matrixValues[1] - panMinY;
                        } else if (matrixValues[3] < viewHeight - panMinY) {
                            suggestMoveY = matrixValues[3] - (viewHeight - panMinY);
                        }
                        drawMatrix.postTranslate(-suggestMoveX, -suggestMoveY);
                    }
                } else {
                    x = touchPoint.x;
                    y = touchPoint.y;
                    if (!editMode) {
                        break;
                    }
                    // 在移动的过程中不断添加路径
                    currentPath.quadTo(lastTouchPoint.x, lastTouchPoint.y, (x +
                            lastTouchPoint.x) / 2f, (y + lastTouchPoint.y) / 2f);
                    if (!strokeInBounds && bitmapRect.contains((int) x, (int) y)) {
                        strokeInBounds = true;
                    }
                }
                break;
        }
        // Saved after every handled event, as moves compute their deltas and stroke segments from
        // these.
        lastTouchPoint.set(touchPoint.x, touchPoint.y);
        lastRawTouchPoint.set(rawTouchPoint.x, rawTouchPoint.y);
        invalidate();
        return true;
    }

    /**
     * Moves the most recently undone stroke back to the end of completedPaths and disables redo
     * once none remain.
     */
    public void redo() {
        if (redoPaths.keySet().isEmpty()) {
            canvasListener.setRedoEnabled(false);
            return;
        }
        RecordingPath path = (RecordingPath) redoPaths.keySet().toArray()[redoPaths.size() - 1];
        Brush style = (Brush) redoPaths.values().toArray()[redoPaths.size() - 1];
        completedPaths.put(path, style);
        updateUndoState();
        redoPaths.remove(path);
        if (redoPaths.isEmpty()) {
            canvasListener.setRedoEnabled(false);
        }
        invalidate();
    }

    /**
     * Returns the number of strokes left, or -1 when there is nothing to undo; on an empty canvas
     * with a backup, the whole cleared set is restored in one step and nothing goes to redo.
     */
    public int undo() {
        if (completedPaths.isEmpty() && !backupPaths.isEmpty()) {
            completedPaths = (LinkedHashMap<RecordingPath, Brush>) backupPaths.clone();
            backupPaths.clear();
        } else {
            if (completedPaths.isEmpty()) {
                return -1;
            }
            // Values and keys are read at the same index of the insertion-ordered map, so style
            // and path belong to the newest stroke.
            Brush style = (Brush) completedPaths.values().toArray()[completedPaths.size() - 1];
            RecordingPath path = (RecordingPath) completedPaths.keySet().toArray()[completedPaths.size() - 1];
            completedPaths.remove(path);
            if (!(style == null || path == null)) {
                redoPaths.put(path, style);
                canvasListener.setRedoEnabled(true);
            }
        }
        updateUndoState();
        invalidate();
        return completedPaths.size();
    }

    public void setAllowZooming(boolean canZoom) {
        zoomEnabled = canZoom;
    }

    /**
     * Width is stored in page units as a percentage of the full brush dimension divided by zoom,
     * so the line looks the same on screen at any zoom; size 8 with a 60 px dimension at zoom 0.5
     * gives 9.6.
     */
    public void setBrushSize(float size) {
        brushSize = size;
        strokeStyle.strokeWidth = size / zoomScale / 100f * resources.getDimension(R.dimen.full_brush_size);
    }

    public void setCanvasListener(PathListener drawListener) {
        canvasListener = drawListener;
    }

    /**
     * Affects only the stroke being drawn and later ones; committed strokes keep their own Brush.
     */
    public void setColor(int color) {
        strokeStyle.color = color;
    }

    public void setEditMode(boolean editable) {
        editMode = editable;
    }

    /**
     * Erasers paint with paintConfig.backgroundColor, so after this change they match the new page
     * color.
     */
    public void setPaintBackgroundColor(int color) {
        paintConfig.backgroundColor = color;
        backgroundColor = darkenColor(color);
        invalidate();
    }

    /**
     * A shown guide is brought back through its toggle, which turns it on only while it is off;
     * the stroke map is replaced by the stored one.
     */
    public void setStateBundle(Bundle savedInstanceState) {
        Log.e("PhotoCanvas", "setSTateBundle");
        if (savedInstanceState.getSerializable("paintConfigs") != null) {
            paintConfig = (Grid) savedInstanceState.getSerializable("paintConfigs");
        }
        if (savedInstanceState.getBoolean("alignLine", false)) {
            toggleAlignLines();
        } else if (savedInstanceState.getBoolean("grid_Line", false)) {
            toggleGridLines();
        }
        completedPaths = (LinkedHashMap<RecordingPath, Brush>) savedInstanceState.getSerializable("paths");
    }

    /**
     * Updates zoomScale only; the matrix is rebuilt from it in ACTION_MOVE.
     */
    public class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Zoom at the start of the current pinch gesture.
         */
        public float startScale = 1.0f;

        public PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false below keeps the detector's factor measured from the gesture start,
            // so zoom is start times that factor; start 1 and factor 1.5 give 1.5, clamped to
            // minZoom and maxZoom.
            zoomScale = startScale * detector.getScaleFactor();
            zoomScale = Math.max(minZoom, Math.min(zoomScale, maxZoom));
            // Refreshes the brush width so strokes drawn after the pinch keep the same on-screen
            // size.
            setBrushSize(brushSize);
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            startScale = zoomScale;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // A toast with the new zoom appears only when it moved more than 0.2; 1.0 to 1.5 shows
            // "x 1.50".
            if (Math.abs(zoomScale - startScale) > 0.2) {
                Toast.makeText(getContext(), String.format("x %.2f", zoomScale), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Single shared flag object; the final field lets the zoom animation and the touch handler
     * both read and change it.
     */
    public class AnimationState {
        public boolean animating = false;

        public AnimationState() {
        }
    }
}
