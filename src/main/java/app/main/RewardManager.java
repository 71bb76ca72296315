package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;

public class RewardManager {
    public static RewardManager instance;
    public Context appContext;
    public RewardState rewardState;

    public RewardManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton with a second check under the lock. Only the first caller's context is used,
     * and only its application context is kept.
     */
    public static RewardManager getInstance(Context context) {
        if(instance == null) {
            synchronized(RewardManager.class) {
                if(instance == null) {
                    instance = new RewardManager(context);
                }
            }
        }
        return instance;
    }

    public class RewardState {
        public final boolean adFree;
        public final int daysLeft;
        public final long expiryTime;

        public RewardState(boolean adFree, int daysLeft, long expiryTime) {
            this.adFree = adFree;
            this.daysLeft = daysLeft;
            this.expiryTime = expiryTime;
        }
    }
    
    public SharedPreferences getPreferences(){
    	return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Returns the cached state unless reload is true. Otherwise it rebuilds the state from
     * preferences and removes both keys whenever the reward is not active.
     */
    public  RewardState loadRewardState(boolean reload) {
        if (!reload && rewardState != null){
            return rewardState;
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        final SharedPreferences.Editor editor = prefs.edit();
        final long currentTimestamp = System.currentTimeMillis();
        final long rewardTime = prefs.getLong("first_reward_time", -1);
        Log.e("AppService", "rewardTime=" + rewardTime + ",currentTime=" + currentTimestamp);
        // A clock earlier than the stored start time is treated as invalid, so both keys are
        // dropped and no reward is granted.
        if (currentTimestamp < rewardTime) {
            editor.remove("first_reward_time");
            editor.remove("ad_free_days");
            editor.apply();
            rewardState = new RewardState(false, 0, -1);
        } else {
            int adFreeLeftDays = prefs.getInt("ad_free_days", 0);
            Log.e("AppService", "adFreeLeftDays=" + adFreeLeftDays);
            // A stored count above 7 is treated as 0, so the reward is cleared below.
            if(adFreeLeftDays > 7){
            	adFreeLeftDays = 0;
            }
            // Days are turned into milliseconds with int arithmetic. The clamp below 8 keeps this
            // in range: 7 days is 7 × 86,400,000 = 604,800,000, under the int limit of
            // 2,147,483,647.
            final long expiryTime = rewardTime + (adFreeLeftDays * 24 * 60 * 60 * 1000);
            // Integer division drops part days, so 1.9 days left gives 1 and less than a full day
            // gives 0, which ends the reward. With no stored start time (-1), the expiry lands
            // near the epoch and the result is never positive.
            int timeToLastDays = (int) ((expiryTime - currentTimestamp) / (24 * 60 * 60 * 1000));
            if (timeToLastDays > 0) {
                rewardState = new RewardState(true, timeToLastDays, expiryTime);
            } else {
                editor.remove("first_reward_time");
                editor.remove("ad_free_days");
                editor.apply();
                rewardState = new RewardState(false, 0, -1);
            }
        }
        
        return rewardState;
    }
    
    public File getCacheDir(){
    	return appContext.getCacheDir();
    }
    
    
}
