/*
 * Resolves a layout id to a generated binding by asking a chain of mappers in turn. The
 * constructor fills the list once: the app's LayoutBinderMapper comes first, then whatever its
 * collectDependencies returns. Both getDataBinder overloads walk that list in the same order and
 * return the first non-null binding.
 */
package androidx.databinding;

import android.view.View;

import app.main.LayoutBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The glue a data-binding build generates: it points DataBindingUtil at the app's
 * LayoutBinderMapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Order matters: when two mappers can bind the same layout id, the earlier one wins.
     */
    public final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        LayoutBinderMapper appMapper = new LayoutBinderMapper();
        mappers.add(appMapper);
        mappers.addAll(appMapper.collectDependencies());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        // Null means no mapper in the list recognised layoutId, so callers must handle it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
