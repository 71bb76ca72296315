// Stand-in for androidx's DataBindingUtil: sets the content view and asks the app's mapper for its binding.
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Binds only the first child of the content view, with a null component; androidx binds
        // every added child and passes its default component.
        return (T) mapper.getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
