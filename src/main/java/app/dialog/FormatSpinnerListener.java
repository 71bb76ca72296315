/*
 * Maps the chosen spinner entry to a Bitmap.CompressFormat and writes it into the owning
 * SaveImageDialog's format field, which the dialog later hands to its save listener.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SaveImageDialog dialog;
    public final String[] formats;

    public FormatSpinnerListener(SaveImageDialog context, String[] list) {

        this.dialog = context;
        formats=list;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i,
                               final long l) {

        // Position i indexes the same array the spinner adapter was built from, so the two must
        // keep the same order.
        String item = formats[i];
        // Labels must match the dialog's strings exactly, leading spaces included; any other label
        // leaves the previous format unchanged.
        switch(item) {
            case"  .jpg":{
                dialog.format= Bitmap.CompressFormat.JPEG;
                break;
            }case"  .png":{
                dialog.format= Bitmap.CompressFormat.PNG;
                break;
            }case" .webp":{
                dialog.format= Bitmap.CompressFormat.WEBP;
                break;
            }
        }

        Log.e("DirChooserDialog", "item:"+dialog.format+" position:"+ formats[i]);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
