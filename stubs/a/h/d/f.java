// Stand-in for androidx.core's NotificationCompat.Builder (obfuscated name), on Notification.Builder.
package a.h.d;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class f {
    /** The notification being built; the caller sets its defaults, flags and icon directly. */
    public Notification N = new Notification();
    public final Notification.Builder builder;

    public f(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public f a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public f a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public f b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public Notification a() {
        builder.setSmallIcon(N.icon).setDefaults(N.defaults);
        Notification notification = builder.build();
        notification.flags |= N.flags;
        return notification;
    }
}
