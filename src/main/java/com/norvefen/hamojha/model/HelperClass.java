/*
 * Holds static constants and helpers shared by the screens: preference and intent-extra keys, font
 * asset names, colour names, and helpers for a progress dialog, typefaces, sharing text or an
 * image, checking the network, starting activities, building notifications and pacing full-screen
 * ads. Some helpers keep state in static fields that live for the whole process. pDialog links
 * showProgressDialog to dismissProgressDialog, face keeps the last typeface created, and
 * FULL_SCREEN_ADS_CURRENT counts calls to isFullAdsIntervalOver across all callers.
 */
package com.norvefen.hamojha.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.TextView;

import com.norvefen.hamojha.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelperClass {


    public static String deviceConnectiontype = "Mobile";
    public static String URL_POLICY = "https://policy.example/notes/privacy-policy";
    public static String APP_LINK = "http://play.google.com/store/apps/details?id=com.norvefen.hamojha";
    static Boolean isInternetPresent = false;
    public static String KEY_TITLE = "title";
    public static String KEY_TABLE_ENGLISH = "slogan";
    public static String KEY_FONT_ENG = "Roboto-Regular.ttf";
    public static String KEY_FONT_ENG_BOLD = "ENGLISH_BOLD.TTF";
    public static String KEY_POSITION = "position";
    public static String KEY_INTENT_FROM = "intent_from";
    public static Integer KEY_INTENT_FROM_QUOTES = 2;
    public static Integer KEY_INTENT_FROM_QUICK_READ = 3;
    public static Integer KEY_INTENT_FROM_FAVORITE = 4;

    public static String SP_FONT_SELECTED_POSITION_ENG = "font_selected_position_eng";
    public static String SP_FONT_STYLE_ENG = "font_style_eng";

    public static String SP_FONT_COLOR_SELECTED_POSITION_ENG = "font_color_selected_position_eng";
    public static String SP_FONT_COLOR_ENG = "font_color_eng";

    public static String KEY_FONT_COLOR = "black";

    /**
     * Each entry is an asset path meant for the fontpath argument of setTypeface.
     */
    public static String[] FontStylelistEng = {"Roboto-Regular.ttf", "ENGLISH_BOLD.TTF", "English_font_2.ttf"};
    public static String[] FontColorlistEng = {"Black", "Red", "#9D6803"};

    public static String KEY_NOTIFICATION = "notification";
    public static String KEY_NOTIFY_ME = "notify_me";
    public static String KEY_WEEK_NAME_SUN = "weekday_name_sun";
    public static String KEY_WEEK_NAME_MON = "weekday_name_mon";
    public static String KEY_WEEK_NAME_TUE = "weekday_name_tue";
    public static String KEY_WEEK_NAME_WED = "weekday_name_wed";
    public static String KEY_WEEK_NAME_THUS = "weekday_name_thus";
    public static String KEY_WEEK_NAME_FRI = "weekday_name_fri";
    public static String KEY_WEEK_NAME_SAT = "weekday_name_sat";
    public static String KEY_WEEK_NAME_ALL = "weekday_name_all";
    public static String KEY_HOURS = "hours";
    public static String KEY_MINS = "mins";
    public static String KEY_ID = "id";

    /**
     * With an interval of 6 and the counter starting at 0, isFullAdsIntervalOver returns true on
     * the 7th call and then on every 7th call after it.
     */
    public static int FULL_SCREEN_ADS_INTERVAL = 6;
    public static int FULL_SCREEN_ADS_CURRENT = 0;

    /**
     * Holds only the most recent dialog, and dismissProgressDialog acts on that one.
     */
    static ProgressDialog pDialog;

    public static Typeface face;
    static String sAux;

    /**
     * The dialog is not cancelable, so it stays until dismissProgressDialog is called. An
     * exception from show is ignored, but the reference is still kept.
     */
    public static void showProgressDialog(Context c, String msg) {
        pDialog = new ProgressDialog(c);
        pDialog.setMessage(msg);
        pDialog.setCancelable(false);
        try {
            pDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no dialog was ever created or the last one is not showing.
     */
    public static void dismissProgressDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Loads a new Typeface from assets on every call and also stores it in the static face, which
     * then holds the last font applied.
     */
    public static void setTypeface(Context c, TextView tv, String fontpath) {
        face = Typeface.createFromAsset(c.getAssets(), fontpath);
        tv.setTypeface(face);
    }

    /**
     * The shared text is share_txt_eng with APP_LINK appended directly, with no separator added.
     * Any exception, including when no app can handle the chooser, is ignored.
     */
    public static void shareApp(Context mContext) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            sAux = mContext.getString(R.string.share_txt_eng);
            sAux = sAux + APP_LINK;
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            mContext.startActivity(Intent.createChooser(i, mContext.getResources().getString(R.string.share_intentName)));

        } catch (Exception e) {
        }

    }

    /**
     * Builds a new ConnectionDetector on each call and also stores the result in isInternetPresent
     * before returning it.
     */
    public static Boolean check_internet(Context c) {
        ConnectionDetector cd = new ConnectionDetector(c);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Returns false instead of throwing when no activity handles the intent; other exceptions
     * still reach the caller.
     */
    public static boolean MyStartActivity(Context mContext, Intent aIntent) {
        boolean bStatus = false;
        try {
            mContext.startActivity(aIntent);
            bStatus = true;
        } catch (ActivityNotFoundException e) {
            bStatus = false;
        }

        return bStatus;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, writes it to a folder named after
     * app_name on external storage, and reuses the same file name, so each share overwrites the
     * last image. The mkdir result is not checked, and an IOException is only logged, so the
     * chooser still opens. The stream attached is the content Uri from getshareimageUri.
     */
    public static void shareImage(Context mContext, Bitmap mBitmap) {

        String shareBody = mContext.getResources().getString(R.string.share_image_url_eng) + " " + APP_LINK;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f1 = new File(Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.app_name));
        f1.mkdir();
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.app_name) + File.separator + mContext.getResources().getString(R.string.app_name) + ".jpg");

        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri file = getshareimageUri(mContext, f);
        share.putExtra(Intent.EXTRA_STREAM, file);
        mContext.startActivity(Intent.createChooser(share, "Share Image"));

    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content Uri from its _ID. If there is no such row but the file exists, it inserts a
     * row with that path and returns the new Uri. Otherwise it returns null, and the cursor is
     * closed on every branch.
     */
    public static Uri getshareimageUri(Context mContext, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else if (imageFile.exists()) {
            if (cursor != null)
                cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return mContext.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    /**
     * Above KITKAT_WATCH, that is from API 21, the accent colour is set from colorPrimary;
     * otherwise both branches build the same notification. The message is parsed as HTML and
     * turned back into plain text by string concatenation, so a null message shows as "null". The
     * notification is removed when tapped.
     */
    public static Notification getNotification(Context mContext, PendingIntent contentIntent, Notification notification, String gcmTitle, String gcmMessage) {
        Notification n1;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)

        {
            n1 = new android.support.v7.app.NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.ic_logo) // Small icon
                    .setColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setContentTitle(gcmTitle)
                    .setContentText("" + Html.fromHtml("" + gcmMessage))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("" + Html.fromHtml("" + gcmMessage)))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent).build();
        } else {
            n1 = new android.support.v7.app.NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.ic_logo) // Small icon
                    .setContentTitle(gcmTitle)
                    .setContentText("" + Html.fromHtml("" + gcmMessage))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("" + Html.fromHtml("" + gcmMessage)))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent).build();
        }
        return n1;

    }

    /**
     * Trace: calls 1 to 6 raise the counter from 0 to 6 and return false. Call 7 finds it equal to
     * 6, resets it to 0 and returns true.
     */
    public static boolean isFullAdsIntervalOver() {
        boolean isOver = false;
        if (FULL_SCREEN_ADS_CURRENT == FULL_SCREEN_ADS_INTERVAL) {
            isOver = true;
            FULL_SCREEN_ADS_CURRENT = 0;
        } else {
            FULL_SCREEN_ADS_CURRENT++;
        }
        return isOver;
    }
}
