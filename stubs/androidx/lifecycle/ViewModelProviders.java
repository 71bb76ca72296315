// Stand-in for androidx's ViewModelProviders: a provider that asks the given factory.
package androidx.lifecycle;

import android.app.Activity;

public class ViewModelProviders {
    public static ViewModelProvider of(Activity activity, ViewModelProvider.Factory factory) {
        // The activity is ignored, while androidx uses its ViewModelStore.
        return new ViewModelProvider(factory);
    }
}
