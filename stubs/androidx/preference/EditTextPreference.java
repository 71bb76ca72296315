// Stand-in for androidx's EditTextPreference: a dialog with an EditText.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class EditTextPreference extends Preference {
    public OnBindEditTextListener bindListener;

    public EditTextPreference(Context context) {
        super(context);
    }

    public void setOnBindEditTextListener(OnBindEditTextListener bindListener) {
        this.bindListener = bindListener;
    }

    public String text() {
        return preferences().getString(key, defaultValue);
    }

    @Override
    public CharSequence initialSummary() {
        // With no XML summary the stored text is shown, which androidx does only through a summary
        // provider.
        return summary != null ? summary : text();
    }

    @Override
    public void onClick() {
        EditText editText = new EditText(owner.getActivity());
        editText.setText(text());
        if (bindListener != null) {
            bindListener.onBindEditText(editText);
        }
        new AlertDialog.Builder(owner.getActivity())
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (change(editText.getText().toString())) {
                        // This overwrites any summary from the XML with the new text.
                        setSummary(text());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Hears the dialog's EditText before it shows. */
    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }
}
