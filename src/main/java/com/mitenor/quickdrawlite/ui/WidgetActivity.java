package com.mitenor.quickdrawlite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.mitenor.quickdrawlite.service.BackgroundService;

/**
 * Started from the widget. It asks for overlay permission, then screen capture, passes the capture
 * result to BackgroundService, and leaves.
 */
public class WidgetActivity extends Activity {
  public final void requestOverlayThenCapture() {
    // Before Android 6.0 the overlay permission comes with the install.
    boolean overlayGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        // Have to ask the user for the permission to draw over other apps
        Log.e("WidgetActivity", "Settings.canDrawOverlays(this)=" + Settings.canDrawOverlays(this));
        // REQUEST_OVERLAY_PERM returns to onActivityResult, which calls this method again once the permission
        // is granted.
        startActivityForResult(
            new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())),
                MainActivity.REQUEST_OVERLAY_PERM);
      } else {
        overlayGranted = true;
      }
    }
    if (overlayGranted) {
      MediaProjectionManager mProjectionManager =
          (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      startActivityForResult(
          mProjectionManager.createScreenCaptureIntent(), MainActivity.SCREENSHOT_PERMISSION_REQUEST_CODE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == MainActivity.REQUEST_OVERLAY_PERM) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
        requestOverlayThenCapture();
        // The capture prompt's answer comes back here, so the screen stays until then.
        return;
      } else {
        Toast.makeText(this, "Draw over other app permission not available.", Toast.LENGTH_SHORT)
            .show();
      }
    } else if (requestCode == MainActivity.SCREENSHOT_PERMISSION_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        // The extra keys and the START_SERVICE action carry the capture grant to
        // BackgroundService.
        Intent intent =
            new Intent(this, BackgroundService.class)
                .putExtra("resCodeMediaPrj", resultCode)
                .putExtra("resultIntent", data)
                .setAction("START_SERVICE");
        startService(intent);
      } else {
        Toast.makeText(this, "Must to allow permission to take screenshot", Toast.LENGTH_SHORT)
            .show();
      }
    }
    // Every other result path sends the task back and finishes, so a widget tap leaves no screen
    // open.
    moveTaskToBack(true);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Saved state is ignored, so each creation starts the permission flow again.
    super.onCreate(null);
    requestOverlayThenCapture();
  }
}
