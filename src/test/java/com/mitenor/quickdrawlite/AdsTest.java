/*
 * Robolectric tests of the ad side of the app. They cover the banner's visibility and lifecycle on
 * the main and settings screens, the rewarded video that buys ad-free days, and the rules
 * RewardManager applies to stored reward data. They also cover two forwarders that relay callbacks
 * to a listener held by AbstractAdViewAdapter. Screens are driven through ActivityController, and
 * Screens.idle runs posted main-thread work before each assertion.
 */
package com.mitenor.quickdrawlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.ads.AdListenerForwarder;
import app.ads.BannerLoadForwarder;
import app.main.RewardManager;

import b.d.b.a.g.a.ae;
import b.d.b.a.g.a.ee;
import b.d.b.a.g.a.td;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdView;
import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.SettingsActivity;

import java.lang.reflect.Proxy;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One day in milliseconds, used to place first_reward_time relative to now.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Without this, the static manager from the previous test would carry over, still tied to
        // that test's Application.
        RewardManager.instance = null; // each test has a fresh Application
    }

    void launchMain() {
        // Built as the launcher would send it, with ACTION_MAIN and CATEGORY_LAUNCHER.
        main = Screens.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.idle();
    }

    /** Opens the settings screen with the open menu's settings button. */
    ActivityController<SettingsActivity> openSettings() {
        // settingsFab sits in the menu, so callers open the menu with mainFab first.
        main.get().binding.settingsFab.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped as it would be when the settings screen covers it. That keeps
        // later resume, restart and destroy calls on it in a valid lifecycle order.
        main.pause().stop();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, started).setup();
        Screens.idle();
        return settings;
    }

    @Test
    public void bannerShowsOnMenuAndSettingsAndFollowsActivityLifecycle() {
        launchMain();
        AdView banner = main.get().binding.adView;
        // The banner is asserted shown only after the main button has opened the menu.
        main.get().binding.mainFab.performClick();
        assertTrue(banner.isShown());
        assertNotNull(banner.request);
        // The banner's paused and destroyed flags follow the host activity's pause, resume and
        // destroy.
        main.pause();
        assertTrue(banner.paused);
        main.resume();
        assertFalse(banner.paused);

        AdView settingsBanner = openSettings().get().adView;
        assertTrue(settingsBanner.isShown());
        assertNotNull(settingsBanner.request);
        main.destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void rewardVideoGrantsThreeThenFiveThenSevenDaysAndHidesBanners() {
        launchMain();
        main.get().binding.mainFab.performClick();
        ActivityController<SettingsActivity> settings = openSettings();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.get().getFragmentManager().findFragmentById(R.id.settings);
        View row = fragment.removeAdsPreference.row;
        assertTrue(row.isShown());
        assertEquals("Watch Reward Video to remove ad", fragment.removeAdsPreference.summaryView.getText());
        SharedPreferences prefs = RewardManager.getInstance(settings.get()).getPreferences();
        // Each reward adds to the stored total: 0 + 3 = 3, 3 + 2 = 5, 5 + 2 = 7. The toast reports
        // the gain, not the total.
        int[] stored = {3, 5, 7};
        int[] gained = {3, 2, 2};
        for (int i = 0; i < 3; i++) {
            row.performClick();
            // A click opens the loading dialog first. The video is shown only after pending
            // main-thread work lets it load, and that also closes the dialog.
            assertTrue(fragment.loadingDialog.isShowing());
            ae video = (ae) fragment.rewardedAd;
            assertFalse(video.shown);
            Screens.idle(); // the video loads
            assertFalse(fragment.loadingDialog.isShowing());
            assertTrue(video.shown);
            settings.pause(); // the video covers the screen and rewards
            fragment.a(new td());
            // Back in front, the settings screen shows the toast and the new stored days.
            settings.resume();
            assertEquals("You got " + gained[i] + " days more ad free!", ShadowToast.getTextOfLatestToast());
            assertEquals(stored[i], prefs.getInt("ad_free_days", 0));
            // Once a reward is stored, the settings banner stays hidden.
            assertFalse(settings.get().adView.isShown());
            // After the first two rewards the row is still offered, with the expiry date appended
            // to its summary.
            if (i < 2) {
                assertTrue(row.isShown());
                assertTrue(fragment.removeAdsPreference.summaryView.getText().toString()
                        .startsWith("Watch Reward Video to remove ad\nAd free expires on "));
            }
        }
        assertEquals(View.GONE, row.getVisibility()); // 6 whole days left
        settings.pause().stop().destroy();
        // Restarting main rereads the stored reward, so its banner is hidden as well.
        main.restart().resume();
        assertEquals(View.GONE, main.get().binding.adView.getVisibility());
    }

    @Test
    public void rewardStateRules() {
        RewardManager manager = RewardManager.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = manager.getPreferences();
        long now = System.currentTimeMillis();
        // first reward later than the clock; more than 7 days; an ended reward
        long[][] cleared = {{now + DAY, 3}, {now, 8}, {now - 3 * DAY - 60000, 3}};
        for (long[] c : cleared) {
            prefs.edit().putLong("first_reward_time", c[0]).putInt("ad_free_days", (int) c[1]).apply();
            RewardManager.RewardState state = manager.loadRewardState(true);
            assertFalse(state.adFree);
            assertEquals(0, state.daysLeft);
            // Every invalid case removes both keys, not just the ad-free flag.
            assertFalse(prefs.contains("first_reward_time") || prefs.contains("ad_free_days"));
        }
        // Started 1.5 days ago with 7 days bought: 7 - 1.5 = 5.5 days remain. That is reported as
        // 5 whole days, and the expiry is the start plus 7 days.
        long start = now - DAY - DAY / 2;
        prefs.edit().putLong("first_reward_time", start).putInt("ad_free_days", 7).apply();
        RewardManager.RewardState state = manager.loadRewardState(true);
        assertTrue(state.adFree);
        assertEquals(5, state.daysLeft); // 5.5 days left
        assertEquals(start + 7 * DAY, state.expiryTime);
    }

    @Test
    public void mediationForwardersRelayToAdapterListener() {
        List<String> heard = new ArrayList<>();
        AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
        // The proxy records each call as its method name plus its arguments. A first argument that
        // is the adapter itself is left out, so the expected strings need not hold it.
        adapter.f_3 = Proxy.newProxyInstance(ee.class.getClassLoader(), new Class<?>[] {ee.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.asList(args).subList(
                            args[0] == adapter ? 1 : 0, args.length));
                    return null;
                });
        adapter.e = new AbstractAdViewAdapter.Ad();
        // This bundle must come back as the only argument of the forwarded load call.
        adapter.e.a_5.params.putString("k", "v");
        BannerLoadForwarder load = new BannerLoadForwarder(adapter);
        load.a();
        assertEquals("a[Bundle[{k=v}]]", heard.remove(0));

        AdListenerForwarder listener = new AdListenerForwarder(adapter);
        td reward = new td();
        // These eight calls must reach the listener as the eight names and arguments asserted
        // below, in this order. By the end adapter.e is null.
        listener.E();
        listener.F();
        listener.M();
        listener.a(reward);
        listener.b(3);
        listener.m();
        listener.n();
        listener.P();
        assertEquals(Arrays.asList("b[]", "d[]", "c[]", "a[" + reward + "]", "a[3]", "g[]", "f[]", "a[]"), heard);
        assertNull(adapter.e);
        load.a(); // adapter.e cleared: nothing forwarded
        adapter.e = new AbstractAdViewAdapter.Ad();
        adapter.f_3 = null;
        load.a(); // no listener: nothing forwarded
        // Still only the eight earlier entries: neither guarded load call added one.
        assertEquals(8, heard.size());
    }
}
