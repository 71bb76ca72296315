// Stand-in for androidx's PreferenceManager (obfuscated name), as the reward state's code names it.
package a.q;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class j {
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
