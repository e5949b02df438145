/*
 * Drives the quote viewer and the main screen to check three things: sharing the quote panel as a
 * JPEG through a chooser, asking for storage access when it is missing, and choosing the font
 * colour. Screens open through Screens.start, which also runs the work they post to the main
 * looper. Each outcome is read from what the app recorded: the next intent it started, the latest
 * dialog ShadowDialog saw, or shared preferences. The permission tests pass denials to
 * onRequestPermissionsResult directly, and the shadow package manager's rationale flag decides
 * which dialog follows.
 */
package com.norvefen.hamojha;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.model.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.norvefen.hamojha.Screens.app;
import static com.norvefen.hamojha.Screens.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a quote as an image, with its storage permission, and the font colour.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndColourTest {

    /**
     * The order counts: assertArrayEquals compares these, index for index, with the permissions
     * the screen actually requested.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result per entry of STORAGE, in the same order, because onRequestPermissionsResult pairs
     * the two arrays by index.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * A null intent lets Screens.start build a plain one for the class, so the viewer opens with
     * no extras.
     */
    private static ShowQuotesData viewer() {
        return Screens.start(ShowQuotesData.class, null);
    }

    /**
     * Reads an AlertDialog's body through the platform message id; it throws NullPointerException
     * if the dialog has no such view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withStoragePermissionTheQuotePanelIsSharedAsAnImage() {
        // Both permissions are granted before the click, so the share goes straight to writing the
        // image and no request is started.
        shadowOf(app()).grantPermissions(STORAGE);
        // Robolectric's media provider refuses a file path, as Android does for apps on scoped
        // storage; this app targets SDK 25, where the media store takes it
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOfLegacyApps());
        ShowQuotesData viewer = viewer();
        viewer.findViewById(R.id.btn_share).performClick();

        // The chooser is the first activity started after the click; without the grant above, a
        // permission request would be recorded here instead.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(viewer.getString(R.string.share_image_url_eng) + " " + HelperClass.APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        // A non-zero length shows that the captured panel was actually written to this file under
        // external storage.
        File image = new File(Environment.getExternalStorageDirectory(), "English Quotes/English Quotes.jpg");
        assertTrue(image.length() > 0);
        // The id 1 comes from MediaStoreOfLegacyApps.insert: its counter starts at 0 and is
        // incremented before use, so the first insert appends 1.
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // the watermark was shown for the capture only, the controls are back
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.lay_watermark).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.lay_controls_show).getVisibility());
    }

    @Test
    public void withoutPermissionShareAsksAndADenialExplainsThenAsksAgain() {
        // Nothing is granted here, so the click starts the system's permission request, which
        // Robolectric records as a started activity.
        ShowQuotesData viewer = viewer();
        viewer.findViewById(R.id.btn_share).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertArrayEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);

        // a denial on a fresh screen, while the system may still ask
        viewer = viewer();
        // With the rationale flag true, the denial shows the explaining dialog; the next test
        // leaves the flag false and gets the settings dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // The result is passed in directly with request code 145, and both permissions are denied.
        viewer.onRequestPermissionsResult(145, STORAGE, DENIED);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(" Storage Permission required for this app..", message(rationale));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted by the button before the new request is looked for.
        Screens.idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertArrayEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aDenialForGoodLeadsToTheAppsSettings() {
        // The rationale flag stays false, which is what the system reports once the user has
        // refused for good, so the denial leads to the settings dialog.
        ShowQuotesData viewer = viewer();
        viewer.onRequestPermissionsResult(145, STORAGE, DENIED);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(settings).startsWith("Allow English Quotes to access storage permission"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The package: URI names the app's own package, so the settings screen opens on this app's
        // details.
        assertEquals(Uri.parse("package:com.norvefen.hamojha"), details.getData());
    }

    /** Takes the file path of a new image, as Android's media store does for apps below SDK 29. */
    public static class MediaStoreOfLegacyApps extends ContentProvider {
        /**
         * Counts the inserts made so far, so the ids returned are 1, 2, 3 and so on.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready to use.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are stored, so a query has nothing to return.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is stored, so nothing can be deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is stored, so nothing can be updated.
            return 0;
        }
    }

    @Test
    public void theChosenFontColourIsSavedCheckedAndShownInTheViewer() {
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.lay_font_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView colours = (ListView) dialog.findViewById(R.id.dialoglist);
        // Only the first three rows are checked, in the list's own order.
        String[] names = {"Black", "Red", "Chelsea Gem"};
        for (int i = 0; i < names.length; i++) {
            View row = colours.getAdapter().getView(i, null, colours);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.textView)).getText().toString());
            // Before any choice is saved, only the first row, Black, has its radio button checked.
            assertEquals(i == 0, ((RadioButton) row.findViewById(R.id.radioButton1)).isChecked());
        }

        // Position 1 is Red; no row view is passed.
        colours.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        // The colour is saved by its name under SP_FONT_COLOR_ENG, not as a colour value.
        assertEquals("Red", SharedPreferenceClass.getString(app(), HelperClass.SP_FONT_COLOR_ENG, null));
        // Reopening builds a new dialog, so a checked row 1 shows that the saved name sets the
        // radio state.
        main.findViewById(R.id.lay_font_color).performClick();
        colours = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        assertTrue(((RadioButton) colours.getAdapter().getView(1, null, colours).findViewById(R.id.radioButton1)).isChecked());

        // A viewer opened after the choice applies the saved colour as a span inside the quote
        // text, not as the TextView's own text colour.
        Spanned quote = (Spanned) ((TextView) viewer().findViewById(R.id.txt_show_data)).getText();
        // The span is taken from across the whole text; if there were none, indexing the empty
        // array would throw.
        ForegroundColorSpan colour = quote.getSpans(0, quote.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, colour.getForegroundColor());
    }
}
