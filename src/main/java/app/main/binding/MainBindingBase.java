/*
 * Abstract binding for the main screen that exposes its views as public final fields: the ad view,
 * the crop panel with its two buttons, the floating action buttons, the menu table layout and the
 * photo canvas. Its constructor forwards the component, root and local field count to
 * ViewDataBinding, then copies each view argument into the matching field. Of the 25 view
 * arguments, the four TableRow ones are not stored, so 21 fields result.
 */
package app.main.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.databinding.ViewDataBinding;

import com.mitenor.quickdrawlite.ui.MovableFloatingActionButton;
import com.mitenor.quickdrawlite.ui.PhotoCanvas;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainBindingBase extends ViewDataBinding {
	public final AdView adView;
	public final MaterialButton cancelCropButton;
	public final MaterialButton cropButton;
	public final LinearLayout cropPanel;
	public final FloatingActionButton alignmentLineFab;
	public final FloatingActionButton backColorFab;
	public final FloatingActionButton clearFab;
	public final FloatingActionButton colorFab;
	public final FloatingActionButton cropFab;
	public final FloatingActionButton gridLineFab;
	/**
	 * The main button is the only view of type MovableFloatingActionButton rather than the plain
	 * FloatingActionButton.
	 */
	public final MovableFloatingActionButton mainFab;
	public final FloatingActionButton newCanvasFab;
	public final FloatingActionButton redoFab;
	public final FloatingActionButton saveFab;
	public final FloatingActionButton screenShotFab;
	public final FloatingActionButton settingsFab;
	public final FloatingActionButton shareFab;
	public final FloatingActionButton undoFab;
	public final FloatingActionButton widthFab;
	public final TableLayout menuLayout;
	public final PhotoCanvas photoCanvas;

	/**
	 * Arguments are positional, so MainBindingImpl must pass the views in exactly this order; two
	 * same-typed values in swapped places would compile but bind the wrong buttons.
	 */
	public MainBindingBase(Object bindingComponent, View root, int localFieldCount, AdView adView,
			MaterialButton cancelCropButton, MaterialButton cropButton, LinearLayout cropPanel,
			FloatingActionButton alignmentLineFab, FloatingActionButton backColorFab, FloatingActionButton clearFab,
			FloatingActionButton colorFab, FloatingActionButton cropFab, FloatingActionButton gridLineFab,
			MovableFloatingActionButton mainFab, FloatingActionButton newCanvasFab, FloatingActionButton redoFab,
			TableRow fabRow_actions, TableRow fabRow_adView, TableRow fabRow_lines, TableRow fabRow_paintTools,
			FloatingActionButton saveFab, FloatingActionButton screenShotFab, FloatingActionButton settingsFab,
			FloatingActionButton shareFab, FloatingActionButton undoFab, FloatingActionButton widthFab,
			TableLayout menuLayout, PhotoCanvas photoCanvas) {
		// localFieldCount is the number of observable fields the base class tracks;
		// MainBindingImpl passes 0.
		super(bindingComponent, root, localFieldCount);
		this.adView = adView;
		this.cancelCropButton = cancelCropButton;
		this.cropButton = cropButton;
		this.cropPanel = cropPanel;
		this.alignmentLineFab = alignmentLineFab;
		this.backColorFab = backColorFab;
		this.clearFab = clearFab;
		this.colorFab = colorFab;
		this.cropFab = cropFab;
		this.gridLineFab = gridLineFab;
		this.mainFab = mainFab;
		this.newCanvasFab = newCanvasFab;
		this.redoFab = redoFab;
		this.saveFab = saveFab;
		this.screenShotFab = screenShotFab;
		this.settingsFab = settingsFab;
		this.shareFab = shareFab;
		this.undoFab = undoFab;
		this.widthFab = widthFab;
		this.menuLayout = menuLayout;
		this.photoCanvas = photoCanvas;
	}
}
