/*
 * Robolectric tests of the daily reminder and the about screen. The reminder tests drive
 * AlarmReceiver either directly or through the alarm the splash screen schedules. They set the
 * reminder switches and time in the shared preferences, and read posted notifications from the
 * shadow NotificationManager. One test shifts the default time zone so the local clock reads half
 * past eleven. The last test opens the about screen for a title and checks the styled bio text
 * built from the database.
 */
package com.norvefen.hamojha;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.helper.SpannableCustomTypeface;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.notification.AlarmReceiver;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.norvefen.hamojha.Screens.app;
import static com.norvefen.hamojha.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily reminder, from the alarm that the splash sets to the quote it shows, and the about
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndAboutTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from SUNDAY = 1 to SATURDAY
     * = 7. For a Wednesday, 4 - 1 gives index 3.
     */
    private static final String[] WEEKDAYS = {HelperClass.KEY_WEEK_NAME_SUN, HelperClass.KEY_WEEK_NAME_MON,
            HelperClass.KEY_WEEK_NAME_TUE, HelperClass.KEY_WEEK_NAME_WED, HelperClass.KEY_WEEK_NAME_THUS,
            HelperClass.KEY_WEEK_NAME_FRI, HelperClass.KEY_WEEK_NAME_SAT};

    private static List<Notification> notifications() {
        // Every notification posted so far in the test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The latest time of day. */
    private static void setReminderTimeToEndOfDay() {
        // 23:59 leaves the current time before the reminder time for nearly the whole day, so in
        // these tests the reminder is due.
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_HOURS, 23);
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_MINS, 59);
    }

    private static void alarm() {
        // Calls the receiver on the test thread, and the assertions straight after rely on it
        // posting before this returns.
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
    }

    @Test
    public void theAlarmPostsTheFirstQuickReadQuoteWhichOpensInTheViewerAndBackLeadsHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Discards the screen the splash starts, so later nextStarted calls see only what the
        // notification tap starts.
        nextStarted();
        setReminderTimeToEndOfDay();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent holds the broadcast the splash set up. Sending it
        // runs the receiver as the alarm firing would.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        app().sendBroadcast(fired);
        // idle lets the broadcast be delivered on the main looper.
        Screens.idle();

        // The reminder carries the first quick-read quote, which is the shortest under
        // getEngQuick's ordering.
        QuotesGetSet quote = Screens.database().getEngQuick().get(0);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("English Quotes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(quote.getQuotes_content(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap: the splash, then the viewer on that quote
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // The tap opens the splash, which forwards to the viewer on that quote.
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        Intent open = nextStarted();
        assertEquals(ShowQuotesData.class.getName(), open.getComponent().getClassName());
        ShowQuotesData viewer = Screens.start(ShowQuotesData.class, open);
        assertEquals(quote.getQuotes_content(), ((TextView) viewer.findViewById(R.id.txt_show_data)).getText().toString());

        // When the viewer was opened from the notification, back starts the main screen instead of
        // only closing.
        viewer.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noReminderAfterTheSetTimeWhenSwitchedOffOrOnADaySwitchedOff() {
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_NOTIFY_ME, true);
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL, true);
        // At 00:00 the time has already passed, so nothing is posted even with every day switched
        // on.
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_HOURS, 0);
        SharedPreferenceClass.setInteger(app(), HelperClass.KEY_MINS, 0);
        alarm();
        assertTrue(notifications().isEmpty());

        setReminderTimeToEndOfDay();
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_NOTIFY_ME, false);
        alarm();
        assertTrue(notifications().isEmpty());

        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_NOTIFY_ME, true);
        SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL, false);
        // Only today is switched off, and every other day is on.
        String today = WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        for (String day : WEEKDAYS) {
            SharedPreferenceClass.setBoolean(app(), day, !day.equals(today));
        }
        alarm();
        assertTrue(notifications().isEmpty());

        // Switching today back on is enough for the alarm to post.
        SharedPreferenceClass.setBoolean(app(), today, true);
        alarm();
        assertEquals(1, notifications().size());
    }

    @Test
    public void aReminderSetForNoonIsShownAtHalfPastEleven() {
        TimeZone zone = TimeZone.getDefault();
        long day = AlarmManager.INTERVAL_DAY;
        // The zone offset that makes local time read 11:30 right now. The UTC time of day is the
        // current millis modulo one day, and adding a day before the last modulo keeps the result
        // between 0 and one day. At 09:00 UTC this gives 41,400,000 - 32,400,000 = 9,000,000 ms, a
        // zone of +2:30.
        long offset = ((11 * 60 + 30) * 60000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are made negative, so the zone stays within twelve hours either
        // way. For example, 20 hours becomes -4.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "half past eleven"));
        try {
            SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_NOTIFY_ME, true);
            SharedPreferenceClass.setBoolean(app(), HelperClass.KEY_WEEK_NAME_ALL, true);
            // With the reminder hour at 12, the test expects a notification when the alarm runs at
            // 11:30.
            SharedPreferenceClass.setInteger(app(), HelperClass.KEY_HOURS, 12);
            alarm();
            assertEquals(1, notifications().size());
        } finally {
            // Restores the real zone, so later tests in the same JVM are not shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aboutShowsTheTwoBioEntriesOfTheTitleWithTheAppNameAndCloses() {
        AboutActivity about = Screens.start(AboutActivity.class,
                new Intent(app(), AboutActivity.class).putExtra(HelperClass.KEY_TITLE, "Daily Wisdom"));
        Spanned text = (Spanned) ((TextView) about.findViewById(R.id.txt_about_data)).getText();
        // The two entries of that title come in id order, each as its heading and then its text,
        // separated by blank lines.
        assertEquals("About these quotes\n\nShort English quotes on work, patience and kindness, each one written to be read in a minute."
                + "\n\n\nHow to read them\n\nRead one quote each morning, keep the ones you like among your favourites and share them with your friends.",
                text.toString());
        // The text carries four SpannableCustomTypeface spans.
        assertEquals(4, text.getSpans(0, text.length(), SpannableCustomTypeface.class).length);
        assertEquals("English Quotes", ((TextView) about.findViewById(R.id.action_bar_title)).getText().toString());

        about.findViewById(R.id.back_arrow).performClick();
        // The back arrow finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
