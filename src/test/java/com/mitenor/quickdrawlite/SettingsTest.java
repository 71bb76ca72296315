/*
 * Robolectric tests of the settings screen. Each test opens SettingsActivity and drives its
 * preference rows through the helpers below, then checks both the rows shown and the values
 * written to the default SharedPreferences. The helpers find rows by key through the
 * SettingsFragment's mPreferenceManager, click the row views, and idle the main looper so dialog
 * and click handlers finish. Some tests then go on to MainActivity to see stored values take
 * effect: orientation and back action on its next resume, the start choice on a fresh launch, and
 * the save folder in the save dialog.
 */
package com.mitenor.quickdrawlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import app.dialog.SaveImageDialog;
import app.main.RewardManager;

import com.mitenor.quickdrawlite.ui.AboutActivity;
import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        RewardManager.instance = null; // each test has a fresh Application
    }

    /**
     * A null intent builds the activity with no intent; the idle lets work posted during setup
     * finish before rows are read.
     */
    static SettingsActivity open(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Screens.idle();
        return settings;
    }

    static SettingsActivity.SettingsFragment page(Activity settings) {
        // The page is whatever fragment the framework fragment manager holds in the R.id.settings
        // container.
        return (SettingsActivity.SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings);
    }

    /** The titles of the rows on the page shown. */
    static List<String> titles(Activity settings) {
        List<String> titles = new ArrayList<>();
        // Only the current root's direct children are read, so once a nested page such as guides
        // is open, its rows replace the main ones.
        for (Preference p : page(settings).mPreferenceManager.root.children) {
            titles.add(p.titleView.getText().toString());
        }
        return titles;
    }

    static Preference click(Activity settings, String key) {
        // findPreference gives null for a key that is not on the page shown (the nested-page test
        // relies on this), and the click then throws.
        Preference p = page(settings).mPreferenceManager.findPreference(key);
        p.row.performClick();
        Screens.idle();
        return p;
    }

    static AlertDialog dialog() {
        // The AlertDialog that Robolectric saw created most recently, i.e. the one the last click
        // opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the entry in the list preference's dialog; gives all its entries. */
    static List<CharSequence> choose(Activity settings, String key, String entry) {
        click(settings, key);
        // Entries are read before the click. entry must match a listed entry exactly, because
        // indexOf returns -1 otherwise.
        List<CharSequence> entries = Arrays.asList(shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(entries.indexOf(entry));
        Screens.idle();
        return entries;
    }

    static String summary(Activity settings, String key) {
        return page(settings).mPreferenceManager.findPreference(key).summaryView.getText().toString();
    }

    @Test
    public void choicesAreStoredUnderMainScreenKeysAndActedOnAtItsNextResume() {
        ActivityController<MainActivity> main = Screens.launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The settings button only starts an activity. The test takes that intent and starts
        // SettingsActivity itself, after stopping main as a real switch would.
        main.get().binding.settingsFab.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // main is paused and stopped so that restart().resume() later takes the resume path, which
        // reads the stored choices.
        main.pause().stop();
        SettingsActivity settings = open(started);
        assertEquals(Arrays.asList("Default page", "Back button", "Screen orientation", "Guide lines",
                "Default save folder", "Remove ads", "About"), titles(settings));
        assertEquals("Load Empty Canvas", summary(settings, "default_page"));
        assertEquals(Arrays.asList("Load Empty Canvas", "Ask for Canvas or Image"),
                choose(settings, "default_page", "Ask for Canvas or Image"));
        assertEquals(Arrays.asList("Back to home", "Undo"), choose(settings, "default_back_btn_behavior", "Undo"));
        assertEquals(Arrays.asList("Follow System", "Portrait", "Landscape", "Auto-Rotate"),
                choose(settings, "default_screen_orientation", "Landscape"));
        assertEquals("Landscape", summary(settings, "default_screen_orientation"));
        // Opening guides swaps in the nested page's rows, so titles now lists the guide settings.
        click(settings, "guides");
        assertEquals(Arrays.asList("Save guides into the image", "Alignment line gap (dp)", "Grid rows",
                "Grid columns"), titles(settings));
        SwitchPreference saveGuides = (SwitchPreference) click(settings, "save_alignment_line");
        // The switch was on, so one click leaves it off. The stored value is then read with a
        // default of true, so a missing key would also fail.
        assertFalse(saveGuides.toggle.isChecked());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("Ask for Canvas or Image", prefs.getString("default_page", null));
        assertFalse(prefs.getBoolean("save_alignment_line", true));
        // restart().resume() brings the stopped MainActivity back; only at this point are the
        // stored orientation and back choice applied.
        main.restart().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
        // 3 is the action value the test pairs with the Undo entry.
        assertEquals(3, main.get().backButtonAction); // undo
        // A new launch builds a new MainActivity, whose start-up reads default_page and shows the
        // canvas-or-image choice.
        Screens.launch(); // a fresh start asks for a canvas or an image
        assertEquals(Arrays.asList("Create Canvas", "Load image"), Arrays.asList(shadowOf(dialog()).getItems()));
    }

    @Test
    public void numericFieldsRejectEmptyAndZeroElseStoreAndShowValue() {
        SettingsActivity settings = open(null);
        click(settings, "guides");
        // Both numeric rows open a text dialog whose input type allows numbers only.
        for (String key : new String[] {"align_line_gap", "grid_line_rows"}) {
            click(settings, key);
            assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) shadowOf(dialog()).getView()).getInputType());
            dialog().dismiss();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Each pair is the text typed and the toast expected. Rejected input leaves the key unset
        // and the summary at the default 3.
        String[][] cases = {{"", "Please input valid number!"}, {"0", "Can't set to 0!"}};
        for (String[] c : cases) {
            click(settings, "grid_line_cols");
            ((EditText) shadowOf(dialog()).getView()).setText(c[0]);
            Screens.press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(prefs.contains("grid_line_cols"));
            assertEquals("3", summary(settings, "grid_line_cols"));
        }
        click(settings, "grid_line_cols");
        ((EditText) shadowOf(dialog()).getView()).setText("12");
        Screens.press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The value is stored as the string "12", not as an int, so readers must parse it.
        assertEquals("12", prefs.getString("grid_line_cols", null));
        assertEquals("12", summary(settings, "grid_line_cols"));
    }

    @Test
    public void pickedSaveFolderIsStoredShownAndSaveDialogStartsInIt() {
        SettingsActivity settings = open(null);
        assertEquals("Pictures", summary(settings, "default_save_dir"));
        click(settings, "default_save_dir");
        // The folder picker is launched through a wrapper intent; the document-tree intent sits in
        // its EXTRA_INTENT.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A cancel returns no data, so nothing is stored and the summary stays at Pictures.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_CANCELED, null); // no folder picked
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("default_save_dir"));
        // A tree Uri for the primary external-storage volume, folder Pictures/Art.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Pictures/Art");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // The stored value is the folder's document Uri built from the tree, not the tree Uri,
        // while the persisted permission below is granted on the tree Uri.
        Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Pictures/Art");
        assertEquals(folder.toString(), PreferenceManager.getDefaultSharedPreferences(settings).getString("default_save_dir", null));
        // The summary drops the volume prefix: primary:Pictures/Art shows as Pictures/Art.
        assertEquals("Pictures/Art", summary(settings, "default_save_dir"));
        assertEquals(tree, settings.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // A second, fresh settings screen reads the stored value back, so the summary does not
        // depend on the first activity's state.
        assertEquals("Pictures/Art", summary(open(null), "default_save_dir"));

        // Write permission is granted before launch, so the save button runs with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.launch();
        main.binding.saveFab.performClick();
        // The folder shown and the Uri the save dialog holds must both match the stored document
        // Uri.
        assertEquals("Pictures/Art", SaveImageDialog.dirText.getText().toString());
        assertEquals(folder, main.saveDialog.folderUri);
    }

    @Test
    public void nestedPageOpensUnderItsTitleAndBackRestoresSettingsTitle() {
        // Built directly rather than through open because the controller is needed to recreate the
        // activity.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Screens.idle();
        assertEquals("Settings", controller.get().getTitle().toString());
        click(controller.get(), "guides");
        // The recreate shows that the nested page, and its title, survive the activity being
        // rebuilt.
        SettingsActivity settings = controller.recreate().get();
        Screens.idle();
        assertEquals("Guide lines", settings.getTitle().toString());
        assertNull(page(settings).mPreferenceManager.findPreference("default_page"));
        // Back pops the nested page instead of finishing, which brings back the main rows and the
        // Settings title.
        settings.onBackPressed();
        Screens.idle();
        assertEquals("Settings", settings.getTitle().toString());
        assertNotNull(page(settings).mPreferenceManager.findPreference("default_page"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void upArrowReturnsToMainActivity() {
        SettingsActivity settings = open(null);
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A menu item with id android.R.id.home is what a tap on the Up arrow delivers.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(settings).getNextStartedActivity();
        // Up starts MainActivity by explicit component and finishes settings.
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsVersion() {
        SettingsActivity settings = open(null);
        click(settings, "about");
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The expected text is fixed, so this assertion must change whenever the app's version
        // text does.
        assertEquals("Version 1.0", activity.binding.versionText.getText().toString());
    }
}
