// Stand-in for androidx's ListPreference: a single-choice dialog; the stored value is the chosen entry.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Arrays;

public class ListPreference extends Preference {
    public CharSequence[] entries;

    public ListPreference(Context context) {
        super(context);
    }

    public String value() {
        return preferences().getString(key, defaultValue);
    }

    @Override
    public CharSequence initialSummary() {
        return value();
    }

    @Override
    public void onClick() {
        int checked = Arrays.asList(entries).indexOf(value());
        new AlertDialog.Builder(owner.getActivity())
                .setTitle(title)
                .setSingleChoiceItems(entries, checked, (dialog, which) -> {
                    // The entry text itself is stored and entryValues is never read, while
                    // androidx stores the matching entryValues item.
                    if (change(entries[which].toString())) {
                        setSummary(entries[which]);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
