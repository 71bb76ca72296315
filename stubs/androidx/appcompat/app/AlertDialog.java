// Stand-in for AppCompat's AlertDialog, on the framework's AlertDialog.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * In this stub the Builder extends the framework builder, so create() gives a framework
     * dialog, unlike AppCompat, whose Builder is a separate class.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
