package com.norvefen.hamojha;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.model.HelperClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting a screen as Android does, the device's connection, and what the
 * app last started or showed.
 */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen, lets its posted work (ad answers) run, and resets the ad counter. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        HelperClass.FULL_SCREEN_ADS_CURRENT = 0;
        T activity = Robolectric.buildActivity(type, intent == null ? new Intent(app(), type) : intent).setup().get();
        idle();
        return activity;
    }

    /** The app's database, open, as a screen opens it. */
    static DataBaseHelper database() {
        DataBaseHelper database = new DataBaseHelper(app());
        database.openDataBase();
        return database;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The text of the newest snackbar that the screen shows, or null. */
    static String snackbar(Activity activity) {
        idle();
        return newestSnackbar(activity.getWindow().getDecorView());
    }

    private static String newestSnackbar(View view) {
        String text = null;
        if (view.getId() == R.id.snackbar_text) {
            text = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = newestSnackbar(((ViewGroup) view).getChildAt(i));
                text = child == null ? text : child;
            }
        }
        return text;
    }
}
