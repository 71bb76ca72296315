// Stand-in for androidx's SwitchPreference: a row with a switch that stores a boolean.
package androidx.preference;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

public class SwitchPreference extends Preference {
    public Switch toggle;

    public SwitchPreference(Context context) {
        super(context);
    }

    public boolean checked() {
        return preferences().getBoolean(key, Boolean.parseBoolean(defaultValue));
    }

    @Override
    public TextView createTitleView() {
        // The switch itself serves as the title view, unlike androidx, which shows it in a widget
        // frame beside a separate title.
        toggle = new Switch(context);
        toggle.setClickable(false);
        toggle.setChecked(checked());
        return toggle;
    }

    @Override
    public void onClick() {
        boolean value = !checked();
        if (change(value)) {
            toggle.setChecked(value);
        }
    }
}
