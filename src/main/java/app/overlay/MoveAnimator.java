package app.overlay;

import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Moves the floating view by an eighth of the given offset on each tick, eight ticks in total.
 */
public class MoveAnimator implements Runnable {
    public final MovableView owner;
    public final float offsetX;
    public final float offsetY;
    public final ScheduledExecutorService executor;

    /**
     * Ticks left; starts at 8, and the last tick shuts the executor down.
     */
    public int count;

    public MoveAnimator(MovableView owner, float offsetX, float offsetY, ScheduledExecutorService executor) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.executor = executor;
        this.count = 8;
    }

    @Override
    public void run() {
        try {
            // The last tick applies the final eighth and ends the fixed-rate schedule.
            if (count == 1) {
                Log.e("MovableView", "count is 1");
                // Each step is truncated to int, e.g. an offset of 100 gives eight steps of 12, 96
                // in total.
                owner.layoutParams.x += (int) (offsetX / 8);
                owner.layoutParams.y += (int) (offsetY / 8);
                owner.moveListener.updateLayout(owner.rootView, owner.layoutParams);
                executor.shutdown();
            } else {
                Log.e("MovableView", "count=" + count);
                owner.layoutParams.x += (int) (offsetX / 8);
                owner.layoutParams.y += (int) (offsetY / 8);
                owner.moveListener.updateLayout(owner.rootView, owner.layoutParams);
                count--;
            }
            Log.e("MovableView", "p.x=" + owner.layoutParams.x + ",p.y=" + owner.layoutParams.y);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed move ends the animation rather than repeating at a fixed rate forever.
            executor.shutdown();
        }
    }
}
