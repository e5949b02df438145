/*
 * Shows a splash layout with a progress indicator and the app version, stores the reminder
 * preferences and schedules a daily repeating alarm to AlarmReceiver. It then loads a full-screen
 * interstitial ad, and the ad listener decides when the splash leaves. A loaded ad is shown and
 * closing it calls openIntent, while a failed load waits SPLASH_TIME before calling openIntent.
 * openIntent opens ShowQuotesData with the notification flag and quote id when the launch extras
 * came from a notification, otherwise MainActivity, and then finishes this activity.
 */
package com.norvefen.hamojha;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.notification.AlarmReceiver;

import java.util.Calendar;

import static com.norvefen.hamojha.model.HelperClass.KEY_HOURS;
import static com.norvefen.hamojha.model.HelperClass.KEY_ID;
import static com.norvefen.hamojha.model.HelperClass.KEY_MINS;
import static com.norvefen.hamojha.model.HelperClass.KEY_NOTIFICATION;
import static com.norvefen.hamojha.model.HelperClass.KEY_NOTIFY_ME;
import static com.norvefen.hamojha.model.HelperClass.KEY_WEEK_NAME_ALL;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds passed to postDelayed when the ad fails to load, so 3000 keeps the
     * splash up for 3 seconds.
     */
    long SPLASH_TIME = 3000;
    TextView Txt_splash;

    /**
     * These two fields are set from the launch extras in onCreate and only read later by
     * openIntent, when the ad callbacks fire.
     */
    boolean IS_FROM_NOTIFICATION = false;
    int NOTIFICATION_QUOTE_ID = -1;

    int lang;
    LinearLayout lay_progressbar;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.splash_screen);
        lay_progressbar = (LinearLayout) findViewById(R.id.lay_progressbar);
        lay_progressbar.setVisibility(View.VISIBLE);

        TextView appVersion = (TextView) findViewById(R.id.appVersion);

//        this code is for,does activity open from notification or not...
        Bundle getBundle = getIntent().getExtras();

        if (getBundle != null) {

            // Extras are read only when KEY_NOTIFICATION is present. Otherwise
            // NOTIFICATION_QUOTE_ID stays -1 and the main screen opens.
            if (getBundle.containsKey(KEY_NOTIFICATION)) {
                IS_FROM_NOTIFICATION = getBundle.getBoolean(KEY_NOTIFICATION, false);

                NOTIFICATION_QUOTE_ID = getBundle.getInt(KEY_ID);
            }

        }


        // Read with defaults 10 and 0, so hours and mins are used both for the alarm below and for
        // the write-back that makes a first launch store 10:00.
        int hours = SharedPreferenceClass.getInteger(SplashActivity.this, KEY_HOURS, 10);

        int mins = SharedPreferenceClass.getInteger(SplashActivity.this, KEY_MINS, 0);

        // Runs on every launch: the stored reminder settings are kept, and on the first launch
        // they are stored as on, all weekdays, 10:00.
        SharedPreferenceClass.setBoolean(SplashActivity.this, KEY_NOTIFY_ME, SharedPreferenceClass.getBoolean(SplashActivity.this, KEY_NOTIFY_ME, true));
        SharedPreferenceClass.setBoolean(SplashActivity.this, KEY_WEEK_NAME_ALL, SharedPreferenceClass.getBoolean(SplashActivity.this, KEY_WEEK_NAME_ALL, true));


        SharedPreferenceClass.setInteger(SplashActivity.this, KEY_HOURS, hours);
        SharedPreferenceClass.setInteger(SplashActivity.this, KEY_MINS, mins);

        final Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // Set the alarm to start at the reminder time, 10:00 a.m. unless changed.
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are set, so the date stays today and milliseconds keep
        // their current value. A time already past today starts tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, mins);
        calendar.set(Calendar.SECOND, 0);
        // Example: with 10:00 stored and the current time 14:30, the calendar holds today
        // 10:00:00, which is before now, so one day is added and the first alarm is tomorrow at
        // 10:00.
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.DATE, 1);


        Intent alarmIntent = new Intent(SplashActivity.this, AlarmReceiver.class);
        // Request code 0 and the same target give an equal PendingIntent on every launch, so the
        // setRepeating call below replaces the alarm from an earlier launch instead of adding
        // another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashActivity.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. The first trigger is the next
        // reminder time, then it repeats every 24 hours.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        appVersion.setText("Version : " + version);

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(SplashActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        // Only these callbacks lead to openIntent, so the splash leaves either after the ad is
        // closed or 3 seconds after a load failure.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdClosed() {
                openIntent();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The delay is counted from the failure, not from the activity start, so a late
                // failure makes the splash last longer.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        openIntent();
                    }
                }, SPLASH_TIME);
            }
        });


    }

    /**
     * The isLoaded check keeps show from being called on an ad that is not ready.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * finish() runs after either start, so the splash is gone from the back stack and pressing
     * back on the next screen does not return here.
     */
    private void openIntent() {
        if (IS_FROM_NOTIFICATION) {
            Intent i = new Intent(SplashActivity.this, ShowQuotesData.class);
            i.putExtra(KEY_NOTIFICATION, IS_FROM_NOTIFICATION);
            i.putExtra(KEY_ID, NOTIFICATION_QUOTE_ID);
            startActivity(i);
        } else {
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
        }
        finish();
    }


    /**
     * Left empty and without a super call, so pressing back does nothing and the activity leaves
     * only through openIntent.
     */
    @Override
    public void onBackPressed() {

    }
}
