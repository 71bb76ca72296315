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

/**
 * Floating button the user can drag inside its parent. It is its own touch listener, and on
 * release it either clicks or slides to the nearer edge.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
  public float downRawX, downRawY;
  public float offsetX, offsetY;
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
        // This is the gap between the view and the finger in raw screen coordinates, so moves keep
        // the grab point under the finger. Example: view x=100 and rawX=130 give offsetX=-30; a
        // finger at 180 then puts the view at 150.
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
        // Clamp to 0..parentWidth-viewWidth so the button stays inside the parent. If the parent
        // is narrower than the view, the min is applied last and newX goes negative.
        newX = Math.max(0, newX);
        newX = Math.min(parentWidth - viewWidth, newX);

        float newY = event.getRawY() + offsetY;
        newY = Math.max(0, newY);
        newY = Math.min(parentHeight - viewHeight, newY);

        // A zero duration makes the view follow the finger with no lag.
        view.animate().x(newX).y(newY).setDuration(0).start();

        return true;

      case MotionEvent.ACTION_UP:
        setBackgroundTintList(
            ColorStateList.valueOf(getResources().getColor(android.R.color.holo_blue_bright)));

        float upRawX = event.getRawX();
        float upRawY = event.getRawY();

        // Total travel since ACTION_DOWN. Under 10 raw pixels on both axes counts as a click; if
        // performClick returns false, the edge snap still runs.
        float upDX = upRawX - downRawX;
        float upDY = upRawY - downRawY;

        // A short touch without movement counts as a click
        if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10 && performClick()) {
          return true;
        }

        View parent = (View) view.getParent();

        float newXd = view.getX();
        float newYd = view.getY();

        // The view's x and y are in the parent's own frame, so the parent's edges there are 0 and
        // its width and height, whatever its offset in its own parent.
        float toBottom = view.getY();
        float toTop = parent.getHeight() - view.getY();
        // widthParent ends as the smaller of the distances to the parent's top and bottom.
        // heightParent below ends as the smaller of the left and right distances.
        float widthParent = toTop;

        if (toBottom < toTop) {
          widthParent = toBottom;
        }

        toBottom = view.getX();
        toTop = parent.getWidth() - view.getX();
        float heightParent = toTop;
        if (toBottom < toTop) {
          heightParent = toBottom;
        }

        // Snap to the nearer edge: top/bottom when closer vertically, else left/right
        if (heightParent > widthParent) {

          // The lower half snaps to the bottom and the upper half to the top, each inset by
          // edgeMargin.
          if (view.getY() > (parent.getHeight() / 2)) {
            float newY1 = parent.getBottom() - view.getHeight();
            newYd = Math.min(parent.getHeight() - view.getHeight(), newY1);
            newYd = (newYd) - edgeMargin;
          } else {
            newYd = 0;
            newYd = newYd + (edgeMargin);
          }

          // Keep at least edgeMargin from the side edges while snapping vertically.
          if (view.getX() < edgeMargin) {
            newXd = edgeMargin;
          }

          if (parent.getWidth() - view.getX() - view.getWidth() < edgeMargin) {
            newXd = parent.getWidth() - view.getWidth() - edgeMargin;
          }
        } else {

          if (view.getX() > (parent.getWidth() / 2)) {

            float newX1 = parent.getWidth() - view.getWidth();
            newXd = Math.max(0, newX1);
            newXd = newXd - edgeMargin;

          } else {

            float newX1 = 0;
            newX1 = Math.min(parent.getWidth() - view.getWidth(), newX1);
            newXd = newX1;
            newXd = newXd + edgeMargin;
          }

          if (view.getY() < edgeMargin) {
            newYd = edgeMargin;
          }

          if (parent.getHeight() - view.getY() - view.getHeight() < edgeMargin) {
            newYd = parent.getHeight() - view.getHeight() - edgeMargin;
          }
        }
        view.animate().x(newXd).y(newYd).setDuration(400).start();

        Log.d("MovableFAB", "ACTION_UP");
        return false;

      default:
        // Other actions, such as ACTION_CANCEL, fall back to the button's own touch handling.
        return super.onTouchEvent(event);
    }
  }

  public void setCoordinatorLayout(CoordinatorLayout.f coordinatorLayout) {
    this.coordinatorLayout = coordinatorLayout;
  }
}
