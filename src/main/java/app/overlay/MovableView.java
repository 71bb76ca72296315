/*
 * Inflates the floating capture button as an overlay and lets the user drag it around the screen.
 * A press and release that moves less than 10 pixels on both axes counts as a tap. A tap hides the
 * overlay and starts BackgroundService with the CAPTURE action. When a drag ends, a MoveAnimator
 * on a fresh scheduled executor slides the view back inside the screen margins. Every position
 * change goes through PositionListener.updateLayout, and layoutParams is written both by touch
 * handling and by the animator's thread.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.view.ContextThemeWrapper;

import com.mitenor.quickdrawlite.R;
import com.mitenor.quickdrawlite.service.BackgroundService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.Helpers;

public class MovableView implements View.OnTouchListener {
    public Context context;
    public final WindowManager.LayoutParams layoutParams;
    public PositionListener moveListener;
    public int screenWidth;
    public int screenHeight;
    public float touchDownX;
    public int startY;
    public int startX;
    public float touchDownY;
    public ViewGroup rootView;
    public FloatingActionButton fab;
    /**
     * Edge gap in pixels, converted from 24 dp.
     */
    public float margin;

    public MovableView(Context context, int screenWidth, int screenHeight, PositionListener moveListener, WindowManager.LayoutParams layoutParams) {
        // The application context is kept for starting the service; the themed wrapper is used
        // only to inflate the layout.
        this.context = context.getApplicationContext();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        rootView = (ViewGroup) inflater.inflate(R.layout.floating_widget, null);

        this.layoutParams = layoutParams;
        this.moveListener = moveListener;

        rootView.setOnTouchListener(this);
        fab = rootView.findViewById(R.id.fabScreenShot);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.margin = Helpers.dpToPx(context, 24);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            // The window position and raw touch point are recorded so that MOVE and UP can measure
            // offsets from the start of the gesture.
            case MotionEvent.ACTION_DOWN:
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                fab.setBackgroundTintList(ColorStateList.valueOf(rootView.getContext().getResources().getColor(android.R.color.holo_blue_dark)));

                return true;
            case MotionEvent.ACTION_UP:
                fab.setBackgroundTintList(ColorStateList.valueOf(rootView.getContext().getResources().getColor(android.R.color.holo_blue_bright)));
                int xDiff = (int) (event.getRawX() - touchDownX);
                int yDiff = (int) (event.getRawY() - touchDownY);

                // Example: down at (100,200) and up at (105,209) gives diffs 5 and 9, a tap; up at
                // (112,200) gives 12, a drag.
                boolean clickDetected = Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10;

                if (clickDetected) {
                    Log.e("MovableView", "click=============");
                    rootView.setVisibility(View.GONE);
                    Intent intent = new Intent(context, BackgroundService.class);
                    intent.setAction("com.mitenor.quickdrawlite.CAPTURE");
                    context.startService(intent);
                } else {
                    // Snap the view back inside the screen margins
                    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                    float vX = layoutParams.x;
                    float vY = layoutParams.y;

                    Log.e("MovableView", "vX=" + vX + ",vY=" + vY);
                    // The right and bottom checks run after the left and top ones, so they win
                    // when the view cannot fit both margins.
                    if (layoutParams.x < margin) {
                        vX = margin;
                    }
                    // Example with screenWidth 1080, view width 200, margin 72 and x 900:
                    // 1080-900-200 = -20 is below 72, so vX = 1080-200-72 = 808.
                    if (screenWidth - layoutParams.x - v.getWidth() < margin) {
                        vX = screenWidth - v.getWidth() - margin;
                    }
                    if (layoutParams.y < margin) {
                        vY = margin;
                    }
                    if (screenHeight - layoutParams.y - v.getHeight() < margin) {
                        vY = screenHeight - v.getHeight() - margin;
                    }
                    Log.e("MovableView", "fX=" + vX + ",fY=" + vY);
                    // MoveAnimator receives the remaining offset, applies it in eighths every 32
                    // ms, and shuts this executor down after eight ticks.
                    executor.scheduleAtFixedRate(new MoveAnimator(this, vX - layoutParams.x, vY - layoutParams.y, executor), 0, 32, TimeUnit.MILLISECONDS);
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // The new position is computed from the gesture start, not added per event, so int
                // truncation does not build up over many MOVE events.
                layoutParams.x = startX + (int) (event.getRawX() - touchDownX);
                layoutParams.y = startY + (int) (event.getRawY() - touchDownY);

                moveListener.updateLayout(rootView, layoutParams);
                return true;
        }
        // Any other action falls through to the root view's own handling.
        return rootView.onTouchEvent(event);
    }

    public interface PositionListener {
        void updateLayout(View layout, WindowManager.LayoutParams p);
    }
}
