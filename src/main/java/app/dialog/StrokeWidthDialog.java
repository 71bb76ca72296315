/*
 * Lets the user pick a stroke width of 2, 8 or 16 by tapping one of three images; the chosen image
 * is tinted red and the others light grey. strokeWidth starts at the caller's value and changes
 * with each tap. The dialog adds only a cancel button, so the caller must call notifyResult to
 * pass the chosen width to a listener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.mitenor.quickdrawlite.R;

public class StrokeWidthDialog extends AlertDialog {
	public ImageView stroke2Image;
	public ImageView stroke8Image;
	public ImageView stroke16Image;
	public float strokeWidth;

	public interface OnStrokeWidthListener {
		void onStrokeWidthChosen(float strokeWidth);
	}

	public StrokeWidthDialog(Context c, float initialWidth) {
		super(c, 0);
		this.strokeWidth = initialWidth;

		View view = LayoutInflater.from(c).inflate(R.layout.dialog_stroke_width, null);

		stroke2Image = view.findViewById(R.id.imgStroke2dp);
		stroke8Image = view.findViewById(R.id.imgStroke8dp);
		stroke16Image = view.findViewById(R.id.imgStroke16dp);
		
		stroke2Image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					strokeWidth = 2f;
					updateColorFilters(Color.RED, Color.LTGRAY, Color.LTGRAY);
				}
			});
			stroke8Image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					strokeWidth = 8f;
					updateColorFilters(Color.LTGRAY, Color.RED, Color.LTGRAY);
				}
			});
			stroke16Image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					strokeWidth = 16f;
					updateColorFilters(Color.LTGRAY, Color.LTGRAY, Color.RED);
				}
			});
		// An initial width other than 2, 8 or 16 leaves every image untinted, and strokeWidth
		// keeps that value until a tap.
		if (strokeWidth == 2f)
			stroke2Image.setColorFilter(Color.RED);
		else if (strokeWidth == 8f)
			stroke8Image.setColorFilter(Color.RED);
		else if (strokeWidth == 16f)
			stroke16Image.setColorFilter(Color.RED);

		setButton(BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		setTitle("Choose Stroke Width");
		setView(view);

	}

	/**
	 * Each tap sets all three filters at once, so only one image stays red.
	 */
	public final void updateColorFilters(int color2, int color8, int color16) {
		stroke2Image.setColorFilter(color2);
		stroke8Image.setColorFilter(color8);
		stroke16Image.setColorFilter(color16);
	}

	/**
	 * The dialog and which arguments are ignored; only the current strokeWidth is passed on.
	 */
	public void notifyResult(OnStrokeWidthListener listener, DialogInterface dialog, int which) {
		listener.onStrokeWidthChosen(strokeWidth);
	}

}
