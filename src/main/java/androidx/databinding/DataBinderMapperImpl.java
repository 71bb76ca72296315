package androidx.databinding;

import a.k.d;

import android.view.View;

import app.main.LayoutBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The glue a data-binding build generates: it points DataBindingUtil at the app's
 * LayoutBinderMapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends a.k.b_2 {
    public final List<a.k.b_2> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        LayoutBinderMapper appMapper = new LayoutBinderMapper();
        mappers.add(appMapper);
        mappers.addAll(appMapper.a());
    }

    @Override
    public ViewDataBinding a(d component, View view, int layoutId) {
        for (a.k.b_2 mapper : mappers) {
            ViewDataBinding binding = mapper.a(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding a(d component, View[] views, int layoutId) {
        for (a.k.b_2 mapper : mappers) {
            ViewDataBinding binding = mapper.a(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
