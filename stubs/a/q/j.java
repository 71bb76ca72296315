// Stand-in for androidx's PreferenceManager (obfuscated name): the default SharedPreferences and the preference tree.
package a.q;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.preference.Preference;

public class j {
    public Preference root;

    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Finds the preference with this key, or null. */
    public Preference a(CharSequence key) {
        return find(root, key.toString());
    }

    private static Preference find(Preference preference, String key) {
        if (preference == null || key.equals(preference.key)) {
            return preference;
        }
        for (Preference child : preference.children) {
            Preference found = find(child, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
