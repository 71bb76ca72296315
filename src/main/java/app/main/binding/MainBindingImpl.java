/*
 * Builds the main screen's binding from a tagged root view. mapBindings walks the view tree into a
 * 26-slot array, with slot 0 for the root and slots 1 to 25 for the ids listed in viewIdMap. The
 * private constructor casts those slots into MainBindingBase's positional arguments. The binding
 * declares no variables, so executeBindings only clears dirtyFlags, and construction ends by
 * marking it dirty.
 */
package app.main.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitenor.quickdrawlite.R;
import com.mitenor.quickdrawlite.ui.MovableFloatingActionButton;
import com.mitenor.quickdrawlite.ui.PhotoCanvas;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainBindingImpl extends MainBindingBase {

	/**
	 * Each view id maps to a fixed slot; these numbers must agree with the indexes read in the
	 * private constructor, and adding a view means raising the array size in mapBindings.
	 */
	public static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.photoCanvas, 1);
		viewIdMap.put(R.id.fabMain, 2);
		viewIdMap.put(R.id.layout_menu, 3);
		viewIdMap.put(R.id.fabRow_paint_tools, 4);
		viewIdMap.put(R.id.fabColor, 5);
		viewIdMap.put(R.id.fabWidth, 6);
		viewIdMap.put(R.id.fabBackColor, 7);
		viewIdMap.put(R.id.fabCrop, 8);
		viewIdMap.put(R.id.fabClear, 9);
		viewIdMap.put(R.id.fabRow_actions, 10);
		viewIdMap.put(R.id.fabUndo, 11);
		viewIdMap.put(R.id.fabRedo, 12);
		viewIdMap.put(R.id.fabNewCanvas, 13);
		viewIdMap.put(R.id.fabSave, 14);
		viewIdMap.put(R.id.fabScreenShot, 15);
		viewIdMap.put(R.id.fabRow_lines, 16);
		viewIdMap.put(R.id.fabAlignmentLine, 17);
		viewIdMap.put(R.id.fabGridLine, 18);
		viewIdMap.put(R.id.fabShare, 19);
		viewIdMap.put(R.id.fabSettings, 20);
		viewIdMap.put(R.id.fabRow_adView, 21);
		viewIdMap.put(R.id.adView, 22);
		viewIdMap.put(R.id.cropPanel, 23);
		viewIdMap.put(R.id.btnCancelCrop, 24);
		viewIdMap.put(R.id.btnCrop, 25);
	}

	public final RelativeLayout rootLayout;

	/**
	 * Starts at -1, so hasPendingBindings() returns true until executeBindings() resets the flags to 0.
	 */
	public long dirtyFlags = -1;

	public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root));
	}

	private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each index selects one slot; for example bindings[22] is R.id.adView and bindings[4] is
		// the paint tools row. A view whose type differs from its cast throws ClassCastException
		// here.
		super(bindingComponent, root, 0, (AdView) bindings[22], (MaterialButton) bindings[24],
				(MaterialButton) bindings[25], (LinearLayout) bindings[23], (FloatingActionButton) bindings[17],
				(FloatingActionButton) bindings[7], (FloatingActionButton) bindings[9],
				(FloatingActionButton) bindings[5], (FloatingActionButton) bindings[8],
				(FloatingActionButton) bindings[18], (MovableFloatingActionButton) bindings[2],
				(FloatingActionButton) bindings[13], (FloatingActionButton) bindings[12],
				(TableRow) bindings[10], (TableRow) bindings[21],
				(TableRow) bindings[16], (TableRow) bindings[4], (FloatingActionButton) bindings[14],
				(FloatingActionButton) bindings[15], (FloatingActionButton) bindings[20],
				(FloatingActionButton) bindings[19], (FloatingActionButton) bindings[11],
				(FloatingActionButton) bindings[6], (TableLayout) bindings[3], (PhotoCanvas) bindings[1]);

		this.rootLayout = (RelativeLayout) bindings[0];
		// Clears the layout tag that LayoutBinderMapper required, after the views have been
		// mapped.
		this.rootLayout.setTag(null);
		// Keeps this binding on the root view under the library's dataBinding id.
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		markDirty();
	}

	private static Object[] mapBindings(DataBindingComponent component,
			View root) {
		// 26 is slot 0 for the root plus the 25 ids in viewIdMap.
		Object[] bindings = new Object[26];
		ViewDataBinding.mapBindings(component, root, bindings, viewIdMap, true);
		return bindings;
	}

	@Override
	public void executeBindings() {
		synchronized(this){
			// With no variables there is nothing to bind; resetting the flags to 0 makes
			// hasPendingBindings return false.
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
	 * The flag is set to 1 under the lock, and requestRebind() is called only after the lock is released.
	 */
	public void markDirty() {
    	synchronized(this) {
    		dirtyFlags = 0x1L;
        }
    	requestRebind();
    }

}
