// Stand-in for androidx.core's NotificationCompat: its Builder, on Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
    public static class Builder {
        /** The notification being built; the caller sets its defaults, flags and icon directly. */
        public Notification mNotification = new Notification();
        public final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Notification build() {
            // Only icon, defaults and flags are taken from mNotification in this stub, unlike
            // androidx, whose build also copies other fields such as when, sound and vibrate.
            builder.setSmallIcon(mNotification.icon).setDefaults(mNotification.defaults);
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }
}
