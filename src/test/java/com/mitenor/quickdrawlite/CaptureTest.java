/*
 * Robolectric tests of the screenshot flow. The main screen's button and the home-screen widget
 * first make sure the app may draw over other apps. They then ask for screen capture and hand the
 * granted result to BackgroundService. The service shows a floating button in its own window plus
 * a foreground notification, and a tap on that button asks it to capture. A frame drawn into its
 * virtual display is saved as a PNG and opened as the drawing page.
 */
package com.mitenor.quickdrawlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ToneGenerator;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IInterface;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.android.internal.appwidget.IAppWidgetService;
import com.mitenor.quickdrawlite.service.BackgroundService;
import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.WidgetActivity;
import com.mitenor.quickdrawlite.ui.WidgetReceiver;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Action that tells the service to capture, and that the saved image is later opened with.
     */
    private static final String CAPTURE = "com.mitenor.quickdrawlite.CAPTURE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Result data returned by the capture prompt. The tests check that the service receives this
     * exact Intent, and one test adds a projection token to it.
     */
    private final Intent grant = new Intent("projection-grant");

    private Intent capturePrompt() {
        // Compared with filterEquals, which looks at action, data, type, class and categories but
        // not extras.
        return ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
    }

    private ShadowActivity screenshotButton(MainActivity activity) {
        // The screenshot button lives in the menu, so the main button is tapped first.
        activity.binding.mainFab.performClick();
        activity.binding.screenShotFab.performClick();
        return shadowOf(activity);
    }

    private void assertServiceStartedWithGrant() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("START_SERVICE", started.getAction());
        // Result code and data are the pair the capture prompt returns; both must reach the
        // service unchanged.
        assertEquals(Activity.RESULT_OK, started.getIntExtra("resCodeMediaPrj", 0));
        assertEquals(grant, started.getParcelableExtra("resultIntent"));
    }

    private BackgroundService startedService() {
        // Starts the service the way a granted prompt does: create, then one start command with
        // start id 1. Later commands use start id 2.
        return Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)
                .setAction("START_SERVICE").putExtra("resCodeMediaPrj", Activity.RESULT_OK)
                .putExtra("resultIntent", grant)).create().startCommand(0, 1).get();
    }

    private ShadowWindowManagerImpl windows() {
        // Lists views added straight to the window manager, which is where the floating button
        // goes.
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    @Test
    public void screenshotButtonAsksOverlayThenCaptureAndHandsTheGrantToTheService() {
        // Without the overlay permission, the button first opens this package's overlay settings
        // page.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Screens.launch();
        ShadowActivity shadow = screenshotButton(activity);
        Intent overlay = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.mitenor.quickdrawlite", overlay.getDataString());

        // The permission is turned on before the result arrives, and the result code is CANCELED,
        // yet the prompt still follows. So the permission itself decides, not the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(overlay, Activity.RESULT_CANCELED, null);
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        assertTrue(capturePrompt().filterEquals(prompt));

        // A granted prompt starts the service and sends the task to the back.
        shadow.receiveResult(prompt, Activity.RESULT_OK, grant);
        assertServiceStartedWithGrant();
        assertTrue(shadow.isTaskMovedToBack());
    }

    @Test
    public void refusedOverlayOrCaptureShowsWhyAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Screens.launch();
        ShadowActivity shadow = screenshotButton(activity);
        // Here the result is OK but the permission is still off. The refusal toast appears and no
        // prompt starts, again showing that the result code is ignored.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Draw over other app permission not available.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        // With the permission held the prompt comes at once.
        ShadowSettings.setCanDrawOverlays(true);
        activity.binding.screenShotFab.performClick();
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        assertTrue(capturePrompt().filterEquals(prompt));
        // A cancelled prompt shows its own toast, starts no service and leaves the task in front.
        shadow.receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertEquals("Must to allow permission to take screenshot", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(shadow.isTaskMovedToBack());
    }

    @Test
    public void startServiceAddsFloatingButtonAndForegroundNotificationOnce() throws Exception {
        BackgroundService service = startedService();
        // The first window view is the floating button, placed at the top start corner 100 px
        // down.
        View button = windows().getViews().get(0);
        assertTrue(button.findViewById(R.id.fabScreenShot) != null);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        assertEquals(0, params.x);
        assertEquals(100, params.y);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("ScreenShotId", posted.getChannelId());
        assertEquals(app.getString(R.string.app_name) + " - Screen Shot", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(posted, shadowOf(service).getLastForegroundNotification());

        // A second START_SERVICE while running must not add a second button or a second
        // notification.
        service.onStartCommand(new Intent("START_SERVICE"), 0, 2);
        assertEquals(1, windows().getViews().size());
        assertEquals(1, shadowOf(notifications).size());

        service.onDestroy(); // its background thread ends with it
        assertTrue(Screens.ended(service.handlerThread));
    }

    @Test
    public void floatingButtonDragsSlidesBackInEightStepsAndTapAsksForCapture() {
        BackgroundService service = startedService();
        // window is the view root's own attribute object, so it shows the position the window
        // currently has.
        View button = service.overlayController.rootView;
        WindowManager.LayoutParams window = button.getViewRootImpl().mWindowAttributes;
        // Dragged 60 px left and 100 px up: out past the 24 px margins, on the main thread.
        Screens.touch(button, MotionEvent.ACTION_DOWN, 100, 150);
        Screens.touch(button, MotionEvent.ACTION_MOVE, 40, 50);
        // Still 0 right after the move: the new position is posted and lands only when the main
        // looper runs.
        assertEquals(0, window.x);
        Screens.idle();
        // Down at (100, 150) and move to (40, 50) shift the window by -60 and -100 from its start
        // at (0, 100), giving (-60, 0).
        assertEquals(-60, window.x);
        assertEquals(0, window.y);
        // Released: eight steps of (int) (84 / 8) and (int) (24 / 8) bring it back.
        Screens.touch(button, MotionEvent.ACTION_UP, 40, 50);
        // Worked through: x goes -60 + 8 × 10 = 20, four short of the 24 px margin because 84 / 8
        // = 10.5 is cut to 10. Meanwhile y goes 0 + 8 × 3 = 24.
        Screens.await(() -> window.x == 20 && window.y == 24);
        // Runs whatever the slide left queued before the next touch.
        Screens.idle();

        Screens.touch(button, MotionEvent.ACTION_DOWN, 40, 50);
        // A 5 px shift between down and up still counts as a tap. The button hides itself and the
        // service is sent the capture action.
        Screens.touch(button, MotionEvent.ACTION_UP, 45, 55);
        assertEquals(View.GONE, button.getVisibility());
        Intent capture = shadowOf(app).getNextStartedService();
        assertEquals(CAPTURE, capture.getAction());
        assertEquals(BackgroundService.class.getName(), capture.getComponent().getClassName());
    }

    @Test
    public void capturedFrameIsSavedAsPngAndOpensAsThePage() {
        // The device's part: the prompt's grant carries the system's projection token, and the
        // callback-first rule of SDK 34 is off for this app's target (28), as on a device.
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            public boolean isChangeEnabled(long id) {
                return id != 269849258L; // MediaProjection.MEDIA_PROJECTION_REQUIRES_CALLBACK
            }
        });
        List<String> projection = new ArrayList<>();
        Binder token = new Binder();
        // The Binder carries a proxied IMediaProjection that records each method name and returns
        // false, 0 or null, so the framework can call it with no system service behind it.
        token.attachInterface((IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    projection.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }), IMediaProjection.class.getName());
        // MediaProjectionManager reads the projection token from this extra when the service turns
        // grant into a projection.
        grant.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        BackgroundService service = startedService();
        // With the service running, a CAPTURE start makes it create the virtual display that is
        // read below.
        service.onStartCommand(new Intent(app, BackgroundService.class).setAction(CAPTURE), 0, 2);

        // A frame of the screen reaches ScreenCapture through the virtual display.
        Surface surface = service.virtualDisplay.getSurface();
        Canvas screen = surface.lockHardwareCanvas();
        // The frame is as large as the surface's canvas: blue, with a rectangle in a default
        // Paint's black.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        new Canvas(frame).drawRect(10, 20, 110, 220, new Paint());
        screen.drawBitmap(frame, 0, 0, null);
        // Posting the frame is what sets off the save; the test then waits until the service stops
        // itself.
        surface.unlockCanvasAndPost(screen);
        Screens.await(() -> shadowOf(service).isStoppedBySelf());
        // Restored so the changed behaviour rule cannot reach later tests.
        Compatibility.clearBehaviorChangeDelegate();

        assertTrue(new File(service.getExternalFilesDir(null), "screenshot.png").exists());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The acknowledgement tone is the first tone played.
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertTrue(shadowOf(service).isForegroundStopped());
        // The projection was started and stopped exactly once, with no other call on it.
        assertEquals(Arrays.asList("start", "stop"), projection);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CAPTURE, opened.getAction());
        // The saved image is handed over as a content Uri, not a file path.
        assertEquals("content", opened.getData().getScheme());

        MainActivity activity = Screens.launch(opened).get();
        // Loading runs behind a progress dialog. Once it closes, the page must equal the frame
        // pixel for pixel.
        Screens.await(() -> !activity.progressDialog.isShowing());
        assertTrue(frame.sameAs(activity.binding.photoCanvas.getBitmap()));
    }

    @Test
    public void widgetOpensWidgetActivityThatHandsTheGrantToTheServiceAndFinishes() {
        // The system's widget service: an update for the provider reaches each of its widgets.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The manager's binder is replaced by a proxy. It answers updateAppWidgetProvider by
        // applying the RemoteViews to every id of that provider, and returns null for every other
        // call.
        ReflectionHelpers.setField(widgets, "mService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAppWidgetService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateAppWidgetProvider")) {
                        widgets.updateAppWidget(widgets.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
                    }
                    return null;
                }));
        // Two widgets of the same provider, so both must end up with the same click intent.
        int[] ids = shadowOf(widgets).createWidgets(WidgetReceiver.class, R.layout.widget, 2);
        shadowOf(widgets).getViewFor(ids[0]).findViewById(R.id.imgScreenShot).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        shadowOf(widgets).getViewFor(ids[1]).findViewById(R.id.imgScreenShot).performClick();
        // Both widgets send equal intents, so the provider update reached each of them.
        assertTrue(click.filterEquals(shadowOf(app).getNextStartedActivity()));
        assertEquals(WidgetActivity.class.getName(), click.getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission already held, the activity asks for capture as soon as it is set up.
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class, click).setup().get();
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(capturePrompt().filterEquals(prompt));
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, grant);
        assertServiceStartedWithGrant();
        // It finishes once it has handed over the grant.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetActivityFinishesWhateverTheAnswer() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without the permission the activity opens the overlay settings page first. An OK there,
        // with the permission still off, ends in the toast and a finish.
        WidgetActivity refused = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        Intent overlay = shadowOf(refused).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        shadowOf(refused).receiveResult(overlay, Activity.RESULT_OK, null);
        assertEquals("Draw over other app permission not available.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        WidgetActivity allowed = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        overlay = shadowOf(allowed).getNextStartedActivityForResult().intent;
        // The permission turns on while the settings page is open, so its result leads on to the
        // capture prompt.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(allowed).receiveResult(overlay, Activity.RESULT_OK, null);
        Intent prompt = shadowOf(allowed).getNextStartedActivityForResult().intent;
        assertTrue(capturePrompt().filterEquals(prompt));
        assertFalse(allowed.isFinishing()); // it waits for the prompt's answer

        // Before Android 6.0 the permission comes with the install, so the prompt comes at once.
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is put back in finally; otherwise every later test
        // would run as Android 5.1.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 22);
        try {
            WidgetActivity old = Robolectric.buildActivity(WidgetActivity.class).setup().get();
            assertTrue(capturePrompt().filterEquals(shadowOf(old).getNextStartedActivityForResult().intent));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }

        WidgetActivity cancelled = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        // The permission is still held from above, so the first request for a result is the
        // capture prompt, and it is cancelled here.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Must to allow permission to take screenshot", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // It finishes on a refusal as well as on a grant.
        assertTrue(cancelled.isFinishing());
    }
}
