// Stand-in for androidx's PreferenceManager: the default SharedPreferences and the preference tree.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public Preference root;

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Finds the preference with this key, or null. */
    public Preference findPreference(CharSequence key) {
        // A null key throws NullPointerException here, while androidx throws
        // IllegalArgumentException.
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
