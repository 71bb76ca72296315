/*
 * A floating action button the user can drag inside its parent view, driven by its own touch
 * listener. A press darkens its tint and records where the finger landed. Each move places the
 * button under the finger, clamped to the parent's bounds. On release it either counts as a click
 * or animates to the nearest parent edge, inset by edgeMargin. The fields downRawX, downRawY,
 * offsetX and offsetY are written on ACTION_DOWN and read by the later events of the same gesture.
 */
package com.mitenor.quickdrawlite.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.Helpers;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
  public float downRawX, downRawY;
  public float offsetX, offsetY;
  /**
   * Gap in pixels kept between a snapped button and the parent edge it snaps to, set once in init
   * from 24 dp as Helpers.dpToPx converts it.
   */
  public float edgeMargin;
  public CoordinatorLayout.f coordinatorLayout;

  public MovableFloatingActionButton(Context context) {
    super(context);
    init();
  }

  public MovableFloatingActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public CoordinatorLayout.f getCoordinatorLayout() {
    return coordinatorLayout;
  }

  /**
   * Every constructor calls this, so each instance gets its margin and listens to its own touches.
   */
  public final void init() {
    edgeMargin = Helpers.dpToPx(getContext(), 24);
    setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        Log.d("MovableFAB", "ACTION_DOWN");
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        // The offset turns a raw screen coordinate into the view's own coordinate, with the grab
        // point kept under the finger: a view at x 100 touched at raw x 130 gives offset -30, and
        // a move to raw x 200 places it at 170.
        offsetX = view.getX() - downRawX;
        offsetY = view.getY() - downRawY;
        setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(android.R.color.holo_blue_dark)));
        return true;

      case MotionEvent.ACTION_MOVE:
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        View viewParent = (View) view.getParent();
        int parentWidth = viewParent.getWidth();
        int parentHeight = viewParent.getHeight();

        float newX = event.getRawX() + offsetX;
        // Clamped to the range 0 through parentWidth - viewWidth so the button stays inside its
        // parent; the y lines below do the same with heights.
        newX = Math.max(0, newX);
        newX = Math.min(parentWidth - viewWidth, newX);

        float newY = event.getRawY() + offsetY;
        newY = Math.max(0, newY);
        newY = Math.min(parentHeight - viewHeight, newY);

        // A zero-duration animation moves the view at once on every move event.
        view.animate().x(newX).y(newY).setDuration(0).start();

        return true;

      case MotionEvent.ACTION_UP:
        setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(android.R.color.holo_blue_bright)));

        float upRawX = event.getRawX();
        float upRawY = event.getRawY();

        float upDX = upRawX - downRawX;
        float upDY = upRawY - downRawY;

        // A short touch without movement counts as a click
        if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10 && performClick()) {
          return true;
        }

        // Reached by drags, and also by short touches whose performClick returned false.
        View parent = (View) view.getParent();

        float targetX = view.getX();
        float targetY = view.getY();

        // The view's x and y are in the parent's own frame, so the parent's edges there are 0 and
        // its width and height, whatever its offset in its own parent.
        float toTopOrLeft = view.getY();
        float toBottomOrRight = parent.getHeight() - view.getY();
        // minVertical ends as the smaller of the distances to the parent's top and bottom.
        // minHorizontal below ends as the smaller of the left and right distances.
        float minVertical = toBottomOrRight;

        if (toTopOrLeft < toBottomOrRight) {
          minVertical = toTopOrLeft;
        }

        toTopOrLeft = view.getX();
        toBottomOrRight = parent.getWidth() - view.getX();
        float minHorizontal = toBottomOrRight;
        if (toTopOrLeft < toBottomOrRight) {
          minHorizontal = toTopOrLeft;
        }

        // Snap to the nearer edge: top/bottom when closer vertically, else left/right
        if (minHorizontal > minVertical) {

          if (view.getY() > (parent.getHeight() / 2)) {
            float newY1 = parent.getBottom() - view.getHeight();
            // parent.getBottom() is in the grandparent's frame, so the min keeps the target at the
            // parent's own bottom whenever the parent sits below the grandparent's top.
            targetY = Math.min(parent.getHeight() - view.getHeight(), newY1);
            targetY = (targetY) - edgeMargin;
          } else {
            targetY = 0;
            targetY = targetY + (edgeMargin);
          }

          // X changes only when the button lies within edgeMargin of a side, and then it is pulled
          // in to the margin.
          if (view.getX() < edgeMargin) {
            targetX = edgeMargin;
          }

          if (parent.getWidth() - view.getX() - view.getWidth() < edgeMargin) {
            targetX = parent.getWidth() - view.getWidth() - edgeMargin;
          }
        } else {

          // Example: in a 1080 by 1920 parent, a button at x 100, y 900 has minVertical 900 and
          // minHorizontal 100, so it lands here and snaps left to x edgeMargin, with y kept.
          if (view.getX() > (parent.getWidth() / 2)) {

            float newX1 = parent.getWidth() - view.getWidth();
            targetX = Math.max(0, newX1);
            targetX = targetX - edgeMargin;

          } else {

            float newX1 = 0;
            newX1 = Math.min(parent.getWidth() - view.getWidth(), newX1);
            targetX = newX1;
            targetX = targetX + edgeMargin;
          }

          if (view.getY() < edgeMargin) {
            targetY = edgeMargin;
          }

          if (parent.getHeight() - view.getY() - view.getHeight() < edgeMargin) {
            targetY = parent.getHeight() - view.getHeight() - edgeMargin;
          }
        }
        // The button glides to its target over 400 ms.
        view.animate().x(targetX).y(targetY).setDuration(400).start();

        Log.d("MovableFAB", "ACTION_UP");
        // Returning false lets the up event also reach the button's own onTouchEvent.
        return false;

      default:
        // Other actions, such as ACTION_CANCEL, go straight to the button's own touch handling.
        return super.onTouchEvent(event);
    }
  }

  public void setCoordinatorLayout(CoordinatorLayout.f coordinatorLayout) {
    this.coordinatorLayout = coordinatorLayout;
  }
}
