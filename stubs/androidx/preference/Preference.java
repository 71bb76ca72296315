// Stand-in for androidx's Preference: one row (title and summary) of a settings screen read from XML.
package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Preference {
    public final Context context;
    public String key;
    public CharSequence title;
    public CharSequence summary;
    public String fragment;
    public String defaultValue;
    public Intent intent;
    public final Bundle extras = new Bundle();
    public final ArrayList<Preference> children = new ArrayList<>();
    public boolean visible = true;
    public OnPreferenceChangeListener changeListener;
    public OnPreferenceClickListener clickListener;
    public PreferenceFragmentCompat owner;
    public LinearLayout row;
    public TextView titleView;
    public TextView summaryView;

    public Preference(Context context) {
        this.context = context;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getFragment() {
        return fragment;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (row != null) {
            row.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        if (summaryView != null) {
            summaryView.setText(summary);
            summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The title view of the row; a switch shows a Switch here. */
    public TextView createTitleView() {
        return new TextView(context);
    }

    /** The summary shown before anything sets one. */
    public CharSequence initialSummary() {
        return summary;
    }

    /** Asks the change listener, then stores the value when it agrees. */
    public boolean change(Object value) {
        if (changeListener != null && !changeListener.onPreferenceChange(this, value)) {
            return false;
        }
        // This always writes to the default SharedPreferences, while androidx persists only a
        // persistent preference that has a key.
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        return true;
    }

    /** A click on the row: the subclass's own action, the click listener, then the fragment or intent. */
    public void performClick() {
        // There is no enabled or selectable check first, while androidx ignores a click on a
        // disabled preference.
        onClick();
        if (clickListener != null && clickListener.onPreferenceClick(this)) {
            return;
        }
        if (fragment != null) {
            // Only the activity is asked, while androidx first asks its callback fragment.
            if (owner.getActivity() instanceof PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) {
                ((PreferenceFragmentCompat.OnPreferenceStartFragmentCallback) owner.getActivity()).onPreferenceStartFragment(owner, this);
            }
        } else if (intent != null) {
            context.startActivity(intent);
        }
    }

    public void onClick() {
    }

    /** Change listener. */
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    /** Click listener. */
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }
}
