// Stand-in for androidx's DataBindingUtil (obfuscated name).
package a.k;

import android.app.Activity;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class e {
    public static <T extends ViewDataBinding> T a(Activity activity, int layoutId) {
        return DataBindingUtil.setContentView(activity, layoutId);
    }
}
