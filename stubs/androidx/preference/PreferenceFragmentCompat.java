// Stand-in for androidx's PreferenceFragmentCompat: reads the settings XML and shows one row per
// preference; a nested screen with a fragment goes to the activity's OnPreferenceStartFragmentCallback.
package androidx.preference;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;

public abstract class PreferenceFragmentCompat extends Fragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The preference manager. */
    public PreferenceManager mPreferenceManager;

    /** Creates the preferences, under the given root key or at the top. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager();
        Bundle args = getArguments();
        onCreatePreferences(savedInstanceState, args != null ? args.getString(ARG_PREFERENCE_ROOT) : null);
    }

    /** Reads the preferences from the XML, keeping the screen with the root key when one is given. */
    public void setPreferencesFromResource(int xmlResId, String rootKey) {
        Resources res = getResources();
        ArrayDeque<Preference> open = new ArrayDeque<>();
        Preference top = null;
        try (XmlResourceParser parser = res.getXml(xmlResId)) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.END_TAG && !"extra".equals(parser.getName())) {
                    open.pop();
                } else if (event == XmlResourceParser.START_TAG) {
                    AttributeSet attrs = Xml.asAttributeSet(parser);
                    if ("extra".equals(parser.getName())) {
                        res.parseBundleExtra("extra", attrs, open.peek().extras);
                    } else if ("intent".equals(parser.getName())) {
                        open.peek().intent = Intent.parseIntent(res, parser, attrs);
                    } else {
                        Preference preference = create(parser.getName(), attrs, res);
                        if (open.isEmpty()) {
                            top = preference;
                        } else {
                            open.peek().children.add(preference);
                        }
                        open.push(preference);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read preferences", e);
        }
        mPreferenceManager.root = top;
        if (rootKey != null) {
            // A key that is not in the tree leaves root null, and onCreateView then throws
            // NullPointerException, while androidx throws IllegalArgumentException when the key is
            // missing or not a PreferenceScreen.
            mPreferenceManager.root = mPreferenceManager.findPreference(rootKey);
        }
    }

    private Preference create(String tag, AttributeSet attrs, Resources res) {
        Preference preference;
        // Tags are matched by name suffix, so a PreferenceCategory becomes one row whose children
        // are never shown, while androidx shows them inline and fails on an unknown class.
        if (tag.endsWith("EditTextPreference")) {
            preference = new EditTextPreference(getContext());
        } else if (tag.endsWith("ListPreference")) {
            ListPreference list = new ListPreference(getContext());
            list.entries = res.getTextArray(attrs.getAttributeResourceValue(ANDROID, "entries", 0));
            preference = list;
        } else if (tag.endsWith("SwitchPreference")) {
            preference = new SwitchPreference(getContext());
        } else {
            preference = new Preference(getContext());
        }
        preference.owner = this;
        preference.key = text(attrs, "key", res);
        preference.title = text(attrs, "title", res);
        preference.summary = text(attrs, "summary", res);
        preference.fragment = text(attrs, "fragment", res);
        preference.defaultValue = text(attrs, "defaultValue", res);
        return preference;
    }

    private static String text(AttributeSet attrs, String name, Resources res) {
        // Only android: attributes are read, while androidx also reads the app: forms such as
        // app:key.
        int id = attrs.getAttributeResourceValue(ANDROID, name, 0);
        return id != 0 ? res.getString(id) : attrs.getAttributeValue(ANDROID, name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : mPreferenceManager.root.children) {
            addRow(list, preference);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    /** One row for the preference; a nested screen is one row too. */
    private void addRow(LinearLayout list, Preference preference) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(32, 24, 32, 24);
        TextView title = preference.createTitleView();
        title.setText(preference.title);
        title.setTextSize(18);
        TextView summary = new TextView(getContext());
        row.addView(title);
        row.addView(summary);
        preference.row = row;
        preference.titleView = title;
        preference.summaryView = summary;
        preference.setSummary(preference.initialSummary());
        preference.setVisible(preference.visible);
        row.setOnClickListener(v -> preference.performClick());
        list.addView(row);
    }

    /** Hears a preference that names a fragment. */
    public interface OnPreferenceStartFragmentCallback {
        boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference);
    }
}
