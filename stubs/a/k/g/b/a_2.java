// Stand-in for the data-binding library's own mapper (obfuscated name): it has no layouts.
package a.k.g.b;

import a.k.d;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class a_2 extends a.k.b_2 {
    @Override
    public ViewDataBinding a(d component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding a(d component, View[] views, int layoutId) {
        return null;
    }
}
