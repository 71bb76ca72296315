/*
 * Turns an inflated view into its generated binding for the two layouts this mapper knows,
 * activity_about and activity_main. The static layoutIds table converts a layout resource id into
 * a local case number, and both getDataBinder overloads use it to decide whether a layout is
 * known. A known layout's root view must carry the tag string for that layout, or a
 * RuntimeException or IllegalArgumentException is thrown; unknown layouts give null.
 */
package app.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.binding.AboutBindingImpl;
import app.main.binding.MainBindingImpl;

import com.mitenor.quickdrawlite.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {
	/**
	 * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so a value
	 * above 0 means the layout is known.
	 */
	public static final SparseIntArray layoutIds = new SparseIntArray(2);  //  Int-Key SparseArray
	
	static {
		layoutIds.put(R.layout.activity_about, 1); 
		layoutIds.put(R.layout.activity_main, 2);
	}
	
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}
	
	
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent parentComponent, View[] view,
			int layoutId) {
		 if (view != null && view.length!=0 && layoutIds.get(layoutId)>0 && view[0].getTag() == null) {
			 throw new RuntimeException("view must have a tag");
		 }
		 
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent parentComponent, View v,
			int layoutId) {
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0){
		    final Object tag = v.getTag();
		    if(tag == null) {
		      throw new RuntimeException("view must have a tag");
		    }
		    switch(localizedLayoutId) {
		    case  1: {
		        // Only this exact tag string is accepted; any other non-null tag on this layout
		        // throws.
		        if("layout/activity_about_0".equals(tag)) {
		          return new AboutBindingImpl(parentComponent, v);
		        }
		        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
		      }
		      case  2: {
		        if("layout/activity_main_0".equals(tag)) {
		          return new MainBindingImpl(parentComponent, v);
		        }
		        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
		      }
		    }

		}
	    return null;
	}

}
