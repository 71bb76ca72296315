/*
 * Runs the screen-capture service: a START_SERVICE intent stores the media-projection permission
 * result, adds a draggable MovableView overlay and goes foreground under notification id 1. A
 * later CAPTURE intent uses that stored result to create a MediaProjection and a virtual display
 * that renders into ScreenCapture's ImageReader, with callbacks on the background thread.
 * saveScreenshot writes the bytes to a PNG file, opens MainActivity on it, and then tears down the
 * projection and the service. Overlay moves come in through updateLayout and are handed to the
 * main looper before the WindowManager is updated.
 */
package com.mitenor.quickdrawlite.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.ToneGenerator;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.main.ScreenCapture;
import app.overlay.MovableView;
import app.projection.ProjectionStopCallback;
import app.util.Helpers;

import com.mitenor.quickdrawlite.R;
import com.mitenor.quickdrawlite.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * updateLayout is the MovableView.PositionListener callback, so the overlay reports its own moves
 * back to this service.
 */
public class BackgroundService extends Service implements MovableView.PositionListener {

    /**
     * Set by the first START_SERVICE so a repeat start does not add a second overlay or
     * notification; cleared in onDestroy.
     */
    public boolean started = false;
    /**
     * A background-priority thread whose looper drives backgroundHandler, which receives the
     * virtual display and projection-stop callbacks.
     */
    public final HandlerThread handlerThread = new HandlerThread(BackgroundService.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
    public Handler backgroundHandler;
    public Handler mainHandler;
    /**
     * Plays the acknowledge tone on the notification stream at volume 100, the top of
     * ToneGenerator's 0 to 100 range, after each save.
     */
    public final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
    public WindowManager windowManager;
    public NotificationManager notificationManager;
    public MovableView overlayController;
    public View overlayView;
    public WindowManager.LayoutParams overlayParams;
    /**
     * Permission result copied from the START_SERVICE intent; CAPTURE does nothing while
     * resultData is still null.
     */
    public Intent resultData;
    public int resultCode;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The thread has to be running before getLooper, because HandlerThread hands out no looper
        // before it starts.
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0 is the only message code sent, by updateLayout, so it always carries the
                // latest overlayView and overlayParams.
                if (msg.what == 0) {
                    windowManager.updateViewLayout(overlayView, overlayParams);
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The overlay exists only if a START_SERVICE intent was handled, so the null check skips
        // removal otherwise.
        if (overlayController != null) {
            windowManager.removeView(overlayController.rootView);
        }
        started = false;
        // quitSafely lets messages already due run before the background looper stops.
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("BackgroundService", "onStartCommand:" + intent.getAction());
        // A repeat START_SERVICE fails this test and also misses the CAPTURE branch, so it is
        // ignored.
        if (!started && "START_SERVICE".equals(intent.getAction())) {
            started = true;

            // 1337 is used only when the extra is missing.
            resultCode = intent.getIntExtra("resCodeMediaPrj", 1337);
            resultData = intent.getParcelableExtra("resultIntent");

            Log.e("BackgroundService", "resCodeMediaPrj:" + resultCode + ", resDataMediaPrj:" + resultData);

            // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used only on
            // older releases.
            final int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and TRANSLUCENT lets the
            // overlay have see-through pixels.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutParamsType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With top-start gravity, x and y are offsets from the top-left, so the overlay starts
            // at (0, 100).
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = 0;
            layoutParams.y = 100;

            // The full physical screen size from the system display metrics is passed, with this
            // service as both the context and the position listener.
            overlayController = new MovableView(BackgroundService.this, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels, BackgroundService.this, layoutParams);
            overlayController.rootView.setVisibility(View.VISIBLE);
            windowManager.addView(overlayController.rootView, overlayController.layoutParams);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only if missing, since API 26 and later drop
                // notifications posted to an unknown channel.
                if (notificationManager.getNotificationChannel("ScreenShotId") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            "ScreenShotId",
                            "Screen Shot",
                            NotificationManager.IMPORTANCE_DEFAULT);

                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            Notification notification;
            {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ScreenShotId");
                builder.setAutoCancel(true);
                // defaults and flags are written straight into the builder's notification before
                // build(), so build() returns them.
                Notification notif = builder.mNotification;
                notif.defaults = Notification.DEFAULT_ALL;
                notif.flags |= Notification.FLAG_SHOW_LIGHTS;
                builder.setContentTitle(getString(R.string.app_name) + " - Screen Shot");
                builder.mNotification.icon = R.drawable.ic_app;
                builder.setContentText(getString(R.string.app_name));

                notification = builder.build();
            }
            notificationManager.notify(1, notification);
            // The same id 1 is used for notify and startForeground, and saveScreenshot cancels id
            // 1.
            startForeground(1, notification);
        } else if ("com.mitenor.quickdrawlite.CAPTURE".equals(intent.getAction()) && resultData != null) {
            Log.e("BackgroundService", "startCapture");
            {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);

                final ScreenCapture screenCapture = new ScreenCapture(BackgroundService.this);
                final ProjectionStopCallback projectionStopCallback = new ProjectionStopCallback(BackgroundService.this);

                final String screenShot = "ScreenShot";
                // Frames at ScreenCapture's width and height and the device density go into the
                // ImageReader surface, with display callbacks on backgroundHandler.
                virtualDisplay = mediaProjection.createVirtualDisplay(screenShot,
                        screenCapture.width, screenCapture.height, getResources().getDisplayMetrics().densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        screenCapture.imageReader.getSurface(), null, backgroundHandler);

                // register the stop callback
                mediaProjection.registerCallback(projectionStopCallback, backgroundHandler);
            }
        }
        // After the process is killed the system does not restart the service, so a new
        // START_SERVICE is needed.
        return Service.START_NOT_STICKY;
    }

    public void saveScreenshot(byte[] buffer) {
        // One fixed file name in the app's external files directory, so each capture replaces the
        // one before.
        File file = new File(getExternalFilesDir(null), "screenshot.png");
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream fout = new FileOutputStream(file)) {
            fout.write(buffer);
            fout.flush();
            // The descriptor sync forces the bytes to storage before the media scanner and
            // MainActivity read the file.
            fout.getFD().sync();
            fout.close();

            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction("com.mitenor.quickdrawlite.CAPTURE");
            intent.setDataAndType(Helpers.uriForFile(getApplicationContext(), file), "image/png");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The foreground notification is removed before the viewer opens.
            notificationManager.cancel(1);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(BackgroundService.class.getSimpleName(), "Exception writing out screenshot", e);
        }
        // Everything from here runs whether or not the write succeeded, so a failed save still
        // ends the projection and the service.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
        stopForeground(true);

        if (mediaProjection != null) {
            mediaProjection.stop();
            // virtualDisplay is set in the same CAPTURE step as mediaProjection, so it is present
            // whenever mediaProjection is non-null.
            virtualDisplay.release();
            mediaProjection = null;
        }

        // Stopping the service leads to onDestroy, which removes the overlay and stops the
        // background thread.
        stopSelf();
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    @Override
    public void updateLayout(View view, WindowManager.LayoutParams layoutParams) {
        // Only the fields are stored here; if several moves arrive before the main looper runs,
        // each queued message applies the latest values.
        overlayView = view;
        overlayParams = layoutParams;
        final Message message = Message.obtain();
        message.what = 0;
        mainHandler.sendMessage(message);
    }
}
