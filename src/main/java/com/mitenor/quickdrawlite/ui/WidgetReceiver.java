/*
 * Gives the home-screen widget a tap action that opens WidgetActivity; each update rebuilds the
 * widget's views with that action and pushes them to every widget of this provider.
 */
package com.mitenor.quickdrawlite.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.mitenor.quickdrawlite.R;

/** Setting the widget */
public class WidgetReceiver extends AppWidgetProvider {
  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    Log.e("WidgetReceiver", "onUpdate:" + appWidgetIds[0]);

    Intent intent = new Intent(context, WidgetActivity.class);
    intent.setAction("ACTION_CLICK_WIDGET");
    // NEW_TASK is needed to start an activity from outside one, and NO_HISTORY keeps
    // WidgetActivity out of the history.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_NO_ANIMATION
            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
    // FLAG_UPDATE_CURRENT keeps one pending intent for the fixed request code 59706 and refreshes
    // its extras on each update.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context,
            59706,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
    remoteViews.setOnClickPendingIntent(R.id.imgScreenShot, pendingIntent);

    // Updating by ComponentName covers every widget of this provider, not only the ones in
    // appWidgetIds.
    ComponentName elephantWidget = new ComponentName(context, WidgetReceiver.class);
    appWidgetManager.updateAppWidget(elephantWidget, remoteViews);
  }
}
