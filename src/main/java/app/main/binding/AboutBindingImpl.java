/*
 * Builds the about screen's binding from a tagged root view. mapBindings fills a seven-slot array,
 * with slot 0 for the root and slots 1 to 6 for the views whose ids appear in viewIdMap. The
 * private constructor hands those slots to AboutBindingBase. The binding has no variables, so
 * executing it only clears dirtyFlags.
 */
package app.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenor.quickdrawlite.R;

public class AboutBindingImpl extends AboutBindingBase {

    public static final SparseIntArray viewIdMap;
    
    static{
    	viewIdMap = new SparseIntArray();
    	viewIdMap.put(R.id.txtAppName, 1);
    	viewIdMap.put(R.id.imageView, 2);
    	viewIdMap.put(R.id.txtVersion, 3);
    	viewIdMap.put(R.id.txtLibraries, 4);
    	viewIdMap.put(R.id.txtLicenseHeadline,5);
    	viewIdMap.put(R.id.txtIcon8, 6);
    }
    
    public final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings() reports pending changes until executeBindings() clears the flags to 0.
     */
    public long dirtyFlags = -1;
	public AboutBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root));
	}

	private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot numbers follow viewIdMap; for example slot 3 is R.id.txtVersion and becomes
		// versionText, and each view must have the type it is cast to.
		super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1], (TextView) bindings[6],
				(TextView) bindings[4], (TextView) bindings[5],
				(TextView) bindings[3]);
		
		this.rootLayout = (LinearLayout) bindings[0];
		// Removes the layout tag that LayoutBinderMapper checked.
		this.rootLayout.setTag(null);
		// Stores this binding on the root view under the dataBinding id so it can be looked up
		// from the view.
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		markDirty();
	}
	
	private static Object[] mapBindings(DataBindingComponent component,
			View root) {
		Object[] bindings = new Object[7];
		ViewDataBinding.mapBindings(component, root, bindings, viewIdMap, true);
		return bindings;
	}
	
	@Override
	public void executeBindings() {
		synchronized(this){
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this){
			if(dirtyFlags!=0){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * The flag is written under the lock, and requestRebind() is called after the lock is released.
	 */
	public void markDirty() {
    	synchronized(this) {
    		dirtyFlags = 0x1L;
        }
    	requestRebind();
    }

}
