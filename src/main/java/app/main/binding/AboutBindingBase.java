/*
 * Abstract binding for the about screen: it forwards the component, root and local field count to
 * ViewDataBinding, and of the six views passed in it keeps only versionText.
 */
package app.main.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AboutBindingBase extends ViewDataBinding {
	public final TextView versionText;

	public AboutBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imageView,
			TextView txtAppName, TextView txtIcon8, TextView txtLibraries, TextView txtLicenseHeadline,
			TextView versionText) {
		super(bindingComponent, root, localFieldCount);
		this.versionText = versionText;
	}
}
