/*
 * Handles an alarm broadcast by posting a quote notification. It loads a quote list from the
 * database, then drops the alarm if the current time of day is later than the reminder hour and
 * minute stored in shared preferences. Otherwise it posts only when the notify-me preference is on
 * and either the all-days flag or today's weekday flag is set. Tapping the notification opens
 * SplashActivity with the first quote's id.
 */
package com.norvefen.hamojha.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvefen.hamojha.R;
import com.norvefen.hamojha.SplashActivity;
import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

	DataBaseHelper database;
	int lang = 0;
	ArrayList<QuotesGetSet> mQuotesGetSet;
	NotificationManager mNotificationManager;
	String notificationTitle = "";
	Boolean notify_me, sun, mon, tue, wed, thus, fri, sat, all;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The database is opened, read and closed before any time or preference check, so the
		// query runs even on alarms that end up posting nothing.
		database = new DataBaseHelper(context);
		database.openDataBase();
		notificationTitle = context.getResources().getString(R.string.app_name);
		mQuotesGetSet = database.getEngQuick();
		database.close();
		boolean isShow = true;
		// Both times are parsed with the kk:mm pattern onto the same date, so the comparison looks
		// only at hour and minute. For example, a stored 9 and 5 gives "9:5", read as 09:05; a
		// current 14:30 compares greater, so nothing is shown.
		SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
		int hours = SharedPreferenceClass.getInteger(context, HelperClass.KEY_HOURS);
		int mins = SharedPreferenceClass.getInteger(context, HelperClass.KEY_MINS);
		try {
			Calendar cal = Calendar.getInstance();
			Date inTime = sdf.parse(sdf.format(cal.getTime()));

			String reminderTime = hours + ":" + mins;
			Date outTime = sdf.parse(reminderTime);

			// Skip the notification once the configured time has passed
			if (inTime.compareTo(outTime) > 0) {
				isShow = false;
			}
		} catch (ParseException e) {
			// On a parse failure isShow stays true, so the preference checks alone decide.
			e.printStackTrace();
		}

		if (isShow) {

			notify_me = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_NOTIFY_ME);
			sun = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_SUN);
			mon = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_MON);
			tue = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_TUE);
			wed = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_WED);
			thus = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_THUS);
			fri = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_FRI);
			sat = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_SAT);
			all = SharedPreferenceClass.getBoolean(context, HelperClass.KEY_WEEK_NAME_ALL);

			boolean isShow_notification = false;

			// With notify_me off, nothing is posted whatever the day flags say. With it on, the
			// all flag overrides the individual weekday flags.
			if (notify_me) {
				if (all)
					isShow_notification = true;
				else {

					Calendar calendar = Calendar.getInstance();
					switch (calendar.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.SUNDAY:
						if (sun)
							isShow_notification = true;
						break;
					case Calendar.MONDAY:
						if (mon)
							isShow_notification = true;
						break;
					case Calendar.TUESDAY:
						if (tue)
							isShow_notification = true;
						break;
					case Calendar.WEDNESDAY:
						if (wed)
							isShow_notification = true;
						break;
					case Calendar.THURSDAY:
						if (thus)
							isShow_notification = true;
						break;
					case Calendar.FRIDAY:
						if (fri)
							isShow_notification = true;
						break;
					case Calendar.SATURDAY:
						if (sat)
							isShow_notification = true;
						break;
					}
				}

				if (isShow_notification) {
					Intent notificationIntent = new Intent(context, SplashActivity.class);
					notificationIntent.putExtra(HelperClass.KEY_NOTIFICATION, true);
					// Only the first quote is used, so the list from getEngQuick must be non-empty
					// here.
					notificationIntent.putExtra(HelperClass.KEY_ID, mQuotesGetSet.get(0).getQuotes_id());
					mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
					// new alarm overwrites the extras that earlier notifications still showing
					// will deliver.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification notification = HelperClass.getNotification(context, contentIntent, null, notificationTitle, mQuotesGetSet.get(0).getQuotes_content());
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND;
					// Gives an id from 1000 to 9999. Math.random() times 9000 is below 9000 and
					// truncates to 0..8999, then 1000 is added. Differing ids make each alarm add
					// a notification rather than replace the last one.
					int notificationId = (int) (Math.random() * 9000) + 1000;
					mNotificationManager.notify(notificationId, notification);
				}
			}
		}
	}
}
