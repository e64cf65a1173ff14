/*
 * Groups static helpers for an Android app: preference flags and counters, notification channels,
 * asset text, digit conversion, dp conversion and starting the web player activity. Preferences
 * live in two separate files. "share_pref" holds the review flag, click count and cookie, and
 * "share_preference" holds the rest, so each key must be read from the file it was written to.
 * recordFirstLaunch stores the first launch time that getInstallTime returns, and shouldShowAdmob
 * and shouldShowNewFeatures both measure elapsed time from it. shouldShowNewFeatures also reads
 * the click count kept by incrementUserClickCount. Every setter writes with commit, which saves
 * synchronously on the calling thread.
 */
package app.crypto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenravan.studio.radio.ui.WPlayerActivity;
import com.zenravan.studio.radio.ui.feature.FeatureObj;
import com.zenravan.studio.tvmalaysia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;

public class AppUtils {

    public static int dpToPixels(Context context, int dpValue) {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Uses the logical density. For example, a density of 2 gives 2 px per dp, so 16 dp
        // becomes 32 px.
        return Math.round(dpValue * d.density);
    }

    public static boolean isAppReviewed(Context mContext) {
        // Returns false until setAppReviewed has stored a value.
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        return mPref.getBoolean("IS_APP_REVIEW", false);
    }

    public static void setAppReviewed(Context mContext, boolean isReview) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("IS_APP_REVIEW", isReview);
        editor.commit();
    }

    public static int getUserClickCount(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        return mPref.getInt("USER_CLICK_COUNT", 0);
    }

    public static void incrementUserClickCount(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        // Reads the stored count (0 when absent), adds one and writes it back, so the first call
        // stores 1.
        int count = mPref.getInt("USER_CLICK_COUNT", 0);
        count++;
        editor.putInt("USER_CLICK_COUNT", count);
        editor.commit();
    }

    public static void setCookie(Context mContext, String cookie) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString("COOKIE_SS", cookie);
        editor.commit();
    }

    public static String getCookie(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_pref", Context.MODE_PRIVATE);
        // An unset cookie reads as the empty string, not null.
        return mPref.getString("COOKIE_SS", "");
    }

    /**
     * Builds an ongoing notification that auto-cancel does not remove, on a channel created here
     * with importance none. NotificationChannel is used without a version check, so this needs API
     * 26 or later.
     */
    public static Notification createAlarmNotification(Context context, String mChannelId) {
        NotificationChannel channel = new NotificationChannel(mChannelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder compatNotification = new NotificationCompat.Builder(context, mChannelId);
        compatNotification.setOngoing(true);
        compatNotification.setAutoCancel(false);
        compatNotification.setContentTitle(context.getString(R.string.app_name));
        compatNotification.setContentText(context.getString(R.string.scheduling_alarm));
        compatNotification.setSmallIcon(R.drawable.ic_launcher_background);
        return compatNotification.build();
    }

    public static boolean shouldShowAdmob(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        // When no first launch is recorded, getInstallTime returns the current time, so timeDiff
        // is about 0.
        long timeDiff = System.currentTimeMillis() - getInstallTime(mContext);
        float diffInDays = (float) timeDiff / (float) TimeUnit.DAYS.toMillis(1);
        // diffInDays is below 0 only when the clock reads earlier than the recorded launch. For
        // example, 12 hours after launch it is 0.5, and the result then depends only on the
        // IS_SHOW_ADMOB flag, which defaults to false.
        return mPref.getBoolean("IS_SHOW_ADMOB", false) &&
                diffInDays >= 0;
    }

    public static void setShowAdmob(Context mContext, boolean isShow) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("IS_SHOW_ADMOB", isShow);
        editor.commit();
    }

    public static boolean isRightToLeft(Context mContext) {
        // The value comes from a boolean resource, so it follows whichever resource qualifiers
        // match the current configuration.
        return mContext.getResources().getBoolean(R.bool.is_right_to_left);
    }

    /**
     * Index i pairs Latin digit i with persianDigits[i]. Both conversion methods rely on the two
     * arrays having the same order and length.
     */
    private static final CharSequence[] latinDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9"};
    public static final CharSequence[] persianDigits = {"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6",
            "\u06f7", "\u06f8", "\u06f9"};

    /**
     * Runs one replace per digit, so in "105" the 1, 0 and 5 each become the entry at that index,
     * while letters and other characters pass through unchanged. A null input throws
     * NullPointerException.
     */
    public static String toPersianDigits(String input) {
        String output = input;
        for (int i = 0; i < latinDigits.length; i++) {
            output = output.replace(latinDigits[i], persianDigits[i]);
        }
        return output;
    }

    /**
     * This is the reverse mapping, and each of the ten passes turns one digit back into its Latin
     * form.
     */
    public static String toLatinDigits(String input) {
        String output = input;
        for (int i = 0; i < persianDigits.length; i++) {
            output = output.replace(persianDigits[i], latinDigits[i]);
        }
        return output;
    }

    public static boolean shouldShowNewFeature(Context mContext) {
        // Defaults to false, so the new-feature flag is off until setShowNewFeature stores true.
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        return mPref.getBoolean("IS_SHOW_NEW_FEATURE", false);
    }

    public static void setShowNewFeature(Context mContext, boolean isShow) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("IS_SHOW_NEW_FEATURE", isShow);
        editor.commit();
    }

    public static boolean shouldShowNewFeatures(Context mContext) {
        String jsonString = readAssetText(mContext, "new_feature.json");
        Gson gson = new Gson();
        // A missing asset makes readAssetText return null, which Gson parses to null, so the
        // method then returns false.
        ArrayList<FeatureObj> sectionList = gson.fromJson(jsonString, new TypeToken<List<FeatureObj>>() {
        }.getType());
        if (sectionList != null && sectionList.size() > 0) {
            // For example, 30 hours after the first launch with 26 clicks gives true, while 25
            // clicks or 20 hours gives false. Without a recorded first launch, timeDiff is about 0
            // and the result is false.
            long timeDiff = System.currentTimeMillis() - getInstallTime(mContext);
            int clickCount = AppUtils.getUserClickCount(mContext);
            // The method needs both more than a day since the first launch and more than 25 clicks.
            if (timeDiff > TimeUnit.DAYS.toMillis(1) && clickCount > 25)
                return true;
        }
        return false;
    }

    /**
     * Writes only while INIT_APP is 0 or missing, so later calls keep the first timestamp.
     */
    public static void recordFirstLaunch(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        long firstTime = mPref.getLong("INIT_APP", 0);
        if (0 == firstTime) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putLong("INIT_APP", System.currentTimeMillis());
            editor.commit();
        }
    }

    public static long getInstallTime(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        // Falls back to the current time when nothing is recorded, which makes the elapsed-time
        // checks see about zero.
        return mPref.getLong("INIT_APP", System.currentTimeMillis());
    }

    public static String readAssetText(Context mContext, String fileJson) {
        // Returns null for a null context, a null or empty name, or an IOException, so callers
        // must handle null.
        if (mContext == null || fileJson == null || TextUtils.isEmpty(fileJson)) {
            return null;
        }
        try {
            InputStream is;
            is = mContext.getAssets().open(fileJson);
            // The buffer is sized from available() and filled with one read call, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static int getPixelDimen(Context context, int resId) {
        // getDimensionPixelSize converts the dimension resource to a whole pixel size.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName, String channelDescription) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static boolean isDisclaimerHidden(Context mContext) {
        // Defaults to false, so the disclaimer counts as shown until setDisclaimerHidden stores
        // true.
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        return mPref.getBoolean("is_never_show_disclaimer", false);
    }

    public static void setDisclaimerHidden(Context mContext, boolean neverShowDisclaimer) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("is_never_show_disclaimer", neverShowDisclaimer);
        editor.commit();
    }

    public static void openWebPlayer(Context mContext, String websiteUrl, boolean isShowAdmob) {
        Intent intent = new Intent(mContext, WPlayerActivity.class);
        // The URL and the ad flag travel as the WEB_URL and IS_SHOW_ADMOB extras of the started
        // activity.
        intent.putExtra("WEB_URL", websiteUrl);
        intent.putExtra("IS_SHOW_ADMOB", isShowAdmob);
        mContext.startActivity(intent);
    }

    public static long getLongPref(Context mContext, String key) {
        // Reads any long from the share_preference file, 0 when absent. setLongPref writes to the
        // same file.
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        return mPref.getLong(key, 0);
    }

    public static void setLongPref(Context mContext, String key, long value) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setPlayExternalPlayer(Context mContext, boolean isEnabled) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("PLAY_EXTERNAL_PLAYER", isEnabled);
        editor.commit();
    }

    public static boolean isPlayExternalPlayer(Context mContext) {
        SharedPreferences mPref = mContext.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        // Defaults to true, so the external player is used until setPlayExternalPlayer stores
        // false.
        return mPref.getBoolean("PLAY_EXTERNAL_PLAYER", true);
    }
}
