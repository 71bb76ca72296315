/*
 * Releases the background service's virtual display when the media projection stops, so capture
 * ends together with the projection.
 */
package app.projection;

import android.media.projection.MediaProjection;

import com.mitenor.quickdrawlite.service.BackgroundService;

public class ProjectionStopCallback extends MediaProjection.Callback {
    public final BackgroundService service;

    public ProjectionStopCallback(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        service.virtualDisplay.release();
    }
}
