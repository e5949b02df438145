/*
 * Launches the splash screen and checks what it leaves behind: the daily reminder settings in
 * shared preferences, a repeating alarm aimed at AlarmReceiver, and the start of the main screen.
 * The ad's load follows the device's connection. Online, the ad loads, show() closes it and the
 * main screen opens. Offline, the load fails, and the main screen opens only after three seconds
 * on the main looper. Results are read from SharedPreferenceClass, the shadow AlarmManager and the
 * shadow application's started intents.
 */
package com.norvefen.hamojha;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.TextView;

import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.notification.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.norvefen.hamojha.Screens.app;
import static com.norvefen.hamojha.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchStoresTheReminderSchedulesItAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Version : 1.0", ((TextView) splash.findViewById(R.id.appVersion)).getText().toString());
        // With nothing saved, the splash stores these defaults: reminders on, every weekday, at
        // 10:00.
        assertTrue(SharedPreferenceClass.getBoolean(app(), HelperClass.KEY_NOTIFY_ME));
        assertTrue(SharedPreferenceClass.getBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL));
        assertEquals(10, SharedPreferenceClass.getInteger(app(), HelperClass.KEY_HOURS));
        assertEquals(0, SharedPreferenceClass.getInteger(app(), HelperClass.KEY_MINS));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm's PendingIntent carries an intent for AlarmReceiver, so each firing is
        // delivered there.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the interstitial loads, shows and closes: then the main screen opens
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aChangedReminderIsKeptAndScheduledForItsNextTime() {
        // These values are saved before launch, so the test shows that the splash keeps them
        // rather than writing its defaults over them.
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_NOTIFY_ME, false);
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL, false);
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_HOURS, 0);
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_MINS, 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Opens the main screen with the very intent the splash started, as Android would, so the
        // checks cover both screens.
        Screens.start(MainActivity.class, nextStarted());

        assertFalse(SharedPreferenceClass.getBoolean(app(), HelperClass.KEY_NOTIFY_ME));
        assertFalse(SharedPreferenceClass.getBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL));
        assertEquals(0, SharedPreferenceClass.getInteger(app(), HelperClass.KEY_HOURS));
        assertEquals(1, SharedPreferenceClass.getInteger(app(), HelperClass.KEY_MINS));
        long next = shadowOf((AlarmManager) app().getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        // The alarm is set for 00:01 local time, from KEY_HOURS 0 and KEY_MINS 1.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, at.get(Calendar.MINUTE));
        // It is the next 00:01 from now: at 15:00 the alarm falls at 00:01 the next day, and at
        // 00:00:30 it falls thirty seconds later the same day.
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void offlineTheFailedAdWaitsThreeSecondsThenOpensTheMainScreenAndBackIsIgnored() {
        // With no active network, the interstitial's load reports a network error instead of
        // loading.
        Screens.setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, because the failed load only sets up a delayed start.
        assertNull(nextStarted());
        splash.onBackPressed();
        // Pressing back while the splash waits does not finish it.
        assertFalse(splash.isFinishing());

        // Moves the main looper's clock on by three seconds, which runs the delayed start.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
