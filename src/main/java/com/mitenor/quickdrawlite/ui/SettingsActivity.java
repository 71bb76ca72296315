/*
 * Shows the app's settings screen, an ad banner, and the fragment that edits the settings. Opening
 * a nested preference screen replaces the fragment in R.id.settings and pushes it onto the back
 * stack with its title. A back-stack listener restores R.string.title once the stack is empty
 * again, and the title also survives recreation through the saved state. SettingsFragment binds
 * digit-only input to three numeric fields, stores a picked save folder, and runs the remove_ads
 * entry, whose reward callback raises the stored ad_free_days count. The banner is hidden whenever
 * RewardManager reports adFree.
 */
package com.mitenor.quickdrawlite.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.main.RewardManager;
import app.util.Helpers;

import b.d.b.a.g.a.ae;
import b.d.b.a.g.a.td;
import b.d.b.a.g.a.zx1;

import com.mitenor.quickdrawlite.R;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
  public RewardManager adState;
  public AdView adView;

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    // Builds the page named by the preference's fragment class, passing the preference's extras as
    // arguments and the calling fragment as target.
    final Bundle args = pref.getExtras();
    final Fragment fragment =
        getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
    fragment.setArguments(args);
    fragment.setTargetFragment(caller, 0);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.settings, fragment);
    // Throws when the transaction's mAllowAddToBackStack is false, before anything is committed.
    if (!transaction.mAllowAddToBackStack) {
      throw new IllegalStateException(
          "This FragmentTransaction is not allowed to be added to the back stack.");
    }
    // Setting these two fields does what addToBackStack(null) does, so Back returns to the calling
    // page.
    transaction.mAddToBackStack = true;
    transaction.mName = null;
    transaction.commit();
    // This title is the one onSaveInstanceState keeps and the back-stack listener later resets.
    setTitle(pref.getTitle());
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // Only the first creation adds the root fragment; after recreation the fragment manager
    // restores its own fragments, and only the title is read back here.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.settings, new SettingsFragment());
      transaction.commit();
    } else {
      setTitle(savedInstanceState.getCharSequence("settingsActivityTitle"));
    }
    FragmentManager mgr = getSupportFragmentManager();
    // Restore the main title once the back stack is empty again
    FragmentManager.OnBackStackChangedListener listener =
        () -> {
          ArrayList<BackStackRecord> backStack = ((FragmentManagerImpl) getSupportFragmentManager()).mBackStack;
          int backStackEntryCount = backStack != null ? backStack.size() : 0;
          if (backStackEntryCount == 0) {
            setTitle(R.string.title);
          }
        };
    // The listener is put straight into the manager's listener list, which is created here if
    // absent, the same as addOnBackStackChangedListener would do.
    FragmentManagerImpl impl = (FragmentManagerImpl) mgr;
    if (impl.mBackStackChangeListeners == null) {
      impl.mBackStackChangeListeners = new java.util.ArrayList<>();
    }
    impl.mBackStackChangeListeners.add(listener);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    adState = RewardManager.getInstance(this);
    adView = findViewById(R.id.adViewSettings);
    // The banner is loaded first and then hidden when loadRewardState(false) reports adFree.
    b.d.b.a.a.d adRequest = new b.d.b.a.a.d.a_2().a();
    adView.a(adRequest);
    if (adState.loadRewardState(false).adFree) {
      adView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in onCreate when the screen is recreated.
    outState.putCharSequence("settingsActivityTitle", getTitle());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == android.R.id.home) {
      Intent upIntent = Helpers.parentActivityIntent(this);
      // A null parent intent throws, so the Up button needs a parent activity declared for this
      // activity.
      if (upIntent == null) {
        throw new IllegalArgumentException(
            "Activity "
                + SettingsActivity.class.getSimpleName()
                + " does not have a parent activity name specified."
                + " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> "
                + " element in your manifest?)");
      }
      Helpers.navigateUpTo(this, upIntent);
    }
    // Home and every other item still reach the superclass.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only a visible banner is checked, so once it is hidden it stays hidden for this activity.
    if (adView.getVisibility() == View.VISIBLE && adState.loadRewardState(true).adFree) {
      adView.setVisibility(View.GONE);
    }
  }

  public static class SettingsFragment extends PreferenceFragmentCompat
      implements b.d.b.a.a.t.c_2 {
    public Preference removeAdsPreference;
    public RewardManager adFreeState;
    /**
     * Both listeners are built in onCreatePreferences and shared by the three numeric fields.
     */
    public Preference.OnPreferenceChangeListener changeListener;
    public EditTextPreference.OnBindEditTextListener bindEditTextListener;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set on each remove_ads tap and used by the lifecycle callbacks and by M; it stays null until
     * the first tap.
     */
    public b.d.b.a.a.t.b_2 rewardedAd;
    public AlertDialog loadingDialog;

    /**
     * Reads the settings (the whole screen, or the nested page named by rootKey) and hands each
     * preference its listener; the numeric fields get the numeric keyboard.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.root_preferences, rootKey);
      prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
      prefsEditor = prefs.edit();
      adFreeState = RewardManager.getInstance(getContext());
      changeListener = this::onPreferenceChange;
      bindEditTextListener = SettingsFragment::setNumericInputType;
      // Each lookup returns null when the page opened through rootKey lacks that key, and that
      // field is then skipped.
      for (int key : new int[] {R.string.align_line_gap, R.string.grid_line_rows, R.string.grid_line_cols}) {
        EditTextPreference numeric = (EditTextPreference) mPreferenceManager.findPreference(getResources().getString(key));
        if (numeric != null) {
          numeric.setOnPreferenceChangeListener(changeListener);
          numeric.setOnBindEditTextListener(bindEditTextListener);
        }
      }
      Preference saveDir = mPreferenceManager.findPreference("default_save_dir");
      if (saveDir != null) {
        saveDir.setOnPreferenceClickListener(this::openSaveDirPicker);
        // The summary shows the current save folder only when Helpers.defaultSaveDir gives one.
        Uri dir = Helpers.defaultSaveDir(adFreeState);
        if (dir != null) {
          saveDir.setSummary(Helpers.folderLabel(dir));
        }
      }
      removeAdsPreference = mPreferenceManager.findPreference("remove_ads");
      if (removeAdsPreference != null) {
        // Runs with false on every page build; the reward callback runs it again with true.
        updateAdFreeStatus(false);
      }
    }

    /**
     * Only "default_save_dir" opens the folder picker. Request code 44 must match the check in
     * onActivityResult, and an unattached fragment throws.
     */
    public boolean openSaveDirPicker(Preference pref) {
      if (pref.getKey().equals("default_save_dir")) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent = Intent.createChooser(intent, "Kittens!");
        FragmentHostCallback host = this.mHost;
        if (host == null) {
          throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        requireActivity().startActivityFromFragment(this, intent, 44, null);
        return true;
      }
      return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      ContentResolver cr = requireActivity().getContentResolver();
      // A cancelled picker may return no data, so uri stays null and the result is dropped.
      Uri uri = data != null ? data.getData() : null;
      if (requestCode == 44) {
        // no folder was picked
        if (uri == null) {
          return;
        }
        try {
          // Only read access is kept across restarts; if the grant is refused, the
          // SecurityException is logged and the stored folder stays as it was.
          cr.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // The tree URI is turned into the document URI of the picked folder itself, and that
          // string is what gets stored.
          uri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));

          prefs
              .edit()
              .putString("default_save_dir", uri.toString())
              .apply();
          PreferenceManager prefManager = mPreferenceManager;
          Preference saveDirPref = prefManager != null ? prefManager.findPreference("default_save_dir") : null;
          saveDirPref.setSummary(Helpers.folderLabel(uri));

        } catch (SecurityException e) {
          Log.e("SettingsFragment", "FAILED TO TAKE PERMISSION", e);
        }
      } else {
        // Any other request code goes to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
      }
    }

    /**
     * TYPE_CLASS_NUMBER without sign or decimal flags limits entry to digits, so
     * onPreferenceChange sees whole non-negative numbers or an empty string.
     */
    public static void setNumericInputType(EditText e) {
      e.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public final void updateAdFreeStatus(boolean forced) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      // expiryTime is read as milliseconds since the epoch and formatted below in the device's
      // default locale.
      Date date = new Date(adFreeState.loadRewardState(forced).expiryTime);
      int daysLeft = adFreeState.loadRewardState(forced).daysLeft;

      // The reward video is only offered while at most 5 ad-free days are left
      if (daysLeft > 5) {
          removeAdsPreference.setVisible(false);

      } else {
          // The click listener is set only in this branch. A tap shows the loading dialog unless
          // one is already showing, then creates rewardedAd and hands it this fragment and a fresh
          // request.
          removeAdsPreference.setOnPreferenceClickListener(
                preference -> {
                    if (preference.getKey().equals("remove_ads")) {

                        // Loading dialog
                        if (loadingDialog == null || !loadingDialog.isShowing()) {
                            LayoutInflater li = LayoutInflater.from(requireActivity());
                            View promptsView = li.inflate(R.layout.progress_dialog, null);
                            loadingDialog =
                                    new AlertDialog.Builder(requireActivity())
                                            .setView(promptsView)
                                            .setTitle("Loading")
                                            .setCancelable(true)
                                            .setPositiveButton(
                                                    R.string.cancel,
                                                    (dialog, id) -> {
                                                        dialog.dismiss();
                                                    })
                                            .show();
                        }
                      rewardedAd = zx1.a().a(getContext());
                       ( (ae) rewardedAd).a(this);
                         ( (ae) rewardedAd).a(getResources().getString(R.string.ad_reward_video_id),
                                 new b.d.b.a.a.d.a_2().a());
                      return true;
                      } else return false;
                });
          // Example: daysLeft 3 gives a two-line summary ending in the expiry date, while daysLeft
          // 0 leaves only the first line.
          if (daysLeft == 0) {
              removeAdsPreference.setSummary("Watch Reward Video to remove ad");
          } else {
              removeAdsPreference.setSummary("Watch Reward Video to remove ad"+"\n"+ "Ad free expires on "+ sdf.format(date));
          }
      }
    }

    @Override
    public void E() {

    }

    @Override
    public void F() {

    }

    @Override
    public void P() {

    }

    /**
     * Records first_reward_time once, steps ad_free_days up, saves both with one apply, then
     * refreshes the remove_ads entry and shows the days gained.
     */
    @Override
    public void a(td rewardItem) {
        Log.e(
            "SettingsFragment",
            "onRewarded:"+prefs.getLong("first_reward_time", -1));
        ((ae)rewardedAd).a();
        // A missing first_reward_time reads as -1, so it is written only on the first reward.
        if (prefs.getLong("first_reward_time", -1) < 0) {
            prefsEditor.putLong("first_reward_time", System.currentTimeMillis());
        }

        int gainedDays;
        int id = prefs.getInt("ad_free_days", 0);
        // Each reward raises the stored ad-free days 3 -> 5 -> 7
        switch (id) {
            case 0:
                id = 3;
                gainedDays = 3;
                break;
            case 3:
                id = 5;
                gainedDays = 2;
                break;
            case 5:
                id = 7;
                gainedDays = 2;
                break;
            // Any other stored value, 7 included, starts over at 3: a stored 7 becomes 3 with 3
            // days gained.
            default:
                id = 3;
                gainedDays = 3;
        }
        prefsEditor.putInt("ad_free_days", id);
        // This single apply also writes the first_reward_time put above.
        prefsEditor.apply();
        updateAdFreeStatus(true);
        Toast.makeText(getContext(), "You got " + gainedDays + " days more ad free!", Toast.LENGTH_LONG)
            .show();
    }

    @Override
    public void m() {}

    @Override
    public void n() {}

    @Override
    public void b(int errorCode) {}

  @Override
  public void onPause() {
        super.onPause();
    // The calls on rewardedAd are skipped until the first remove_ads tap creates it.
    if (rewardedAd != null) {
      ((ae) rewardedAd).a(getContext());
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (rewardedAd != null) {
      ((ae) rewardedAd).b(getContext());
    }
  }

  @Override
  public void M() {
      // Dismisses the loading dialog opened by the remove_ads tap before calling b on rewardedAd.
      if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
      }
      ((ae)rewardedAd).b();
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Empty input and the exact string "0" are refused with a toast; "00" does not equal "0", so
    // it is stored.
    if (newValue.toString().length() == 0) {
      Toast.makeText(getContext(), "Please input valid number!", Toast.LENGTH_LONG)
          .show();
      return false;
    }
    if (newValue.equals("0")) {
      Toast.makeText(getContext(), "Can't set to 0!", Toast.LENGTH_LONG).show();
      return false;
    } else {
      preference.setSummary(newValue.toString());
      prefsEditor.putString(preference.getKey(), newValue.toString());
      prefsEditor.apply();
    }
    // Always false, so the preference framework never stores the value itself; accepted values
    // reach storage only through prefsEditor above, and the summary is set by hand.
    return false;
  }
  }
}
