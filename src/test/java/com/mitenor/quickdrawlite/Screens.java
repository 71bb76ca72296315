/*
 * Static helpers shared by the Robolectric tests. launch clears RewardManager.instance, takes
 * MainActivity through its full start-up, then idles the main looper so anything it posted has
 * run. await keeps idling until a condition holds or 10 s pass, because background work hands its
 * results back through the main looper. touch, touch2 and stroke build MotionEvents and dispatch
 * them straight to a view, find walks a view tree, and press clicks a dialog button and then
 * idles.
 */
package com.mitenor.quickdrawlite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.main.RewardManager;

import com.mitenor.quickdrawlite.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: launching the app, waiting for its background work, touching views. */
public final class Screens {
    /**
     * Returns the controller rather than the activity so a test can pause, stop, restart or resume
     * it later; setup() runs create, start, post-create, resume and visible in that order.
     */
    public static ActivityController<MainActivity> launch(Intent intent) {
        // The app keeps its settings holder in a static; each test has a new Application.
        RewardManager.instance = null;
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static MainActivity launch() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // Runs what the activity posted to the main looper while starting, so the caller sees the
        // screen after start-up work has finished.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main looper's messages that are already due, on the test thread; messages
        // posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, 10000 ms from the call. The condition is checked before
        // the first idle, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline has passed and the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            // The short pause gives background threads time to post their results before the next
            // idle.
            SystemClock.sleep(5);
        }
    }

    /** Waits up to 10 s for a thread to end; true once it has. */
    public static boolean ended(Thread thread) throws InterruptedException {
        // join gives up after 10 s even if the thread is still running, so the result comes from
        // isAlive, not from join.
        thread.join(10000);
        return !thread.isAlive();
    }

    /** Sends one touch event at view coordinates. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the metaState argument is 0; dispatch is
        // synchronous, so handlers have run when this returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool here and must not be touched afterwards.
        event.recycle();
    }

    /** Sends a two-finger event; action is MOVE, or POINTER_DOWN/POINTER_UP of the second finger. */
    public static void touch2(View view, int action, long downTime, long eventTime, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x1, y1}, {x2, y2}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // For POINTER_DOWN or POINTER_UP, the index of the second finger (1) is packed into the
        // action, e.g. ACTION_POINTER_DOWN 5 | 1 << 8 = 261. MOVE carries no index.
        if (action != MotionEvent.ACTION_MOVE) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Two pointers with metaState and buttonState 0, x and y precision 1, and deviceId,
        // edgeFlags, source and flags 0. Callers pass the first finger's downTime so every event
        // of one gesture shares it.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Clicks a dialog button; the dialog's handler runs on the main looper. */
    public static void press(android.app.AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. getButton gives null
        // until the dialog has been created, so the dialog must already be showing.
        dialog.getButton(which).performClick();
        idle();
    }

    /** The views of a class under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order walk: root comes before its children and children in index order, and root
        // itself is included when it matches.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws a stroke from (x1, y1) to (x2, y2) in view coordinates. */
    public static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // One MOVE at the midpoint, then one at the end, e.g. (0,0) to (100,40) passes (50,20); UP
        // repeats the end point.
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }
}
