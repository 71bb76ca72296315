// Stand-in for androidx's DataBinderMapper (obfuscated name).
package a.k;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

public abstract class b_2 {
    /** Mappers of the libraries this one depends on. */
    public List<b_2> a() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding a(d component, View view, int layoutId);

    public abstract ViewDataBinding a(d component, View[] views, int layoutId);
}
