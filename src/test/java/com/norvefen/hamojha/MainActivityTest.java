/*
 * Robolectric tests of the main screen. Each test starts MainActivity through the Screens helper,
 * which also switches simulated connectivity, runs pending tasks and reports the intents started
 * and snackbars shown. The tests check the labels and the banner being hidden offline. They check
 * the two-press back exit, and that the tiles open the quotes, quick-read and favourites screens.
 * They check that every seventh tap waits for the interstitial. They also check that share, rate,
 * other apps and privacy policy fire the right intents or fall back to a message.
 */
package com.norvefen.hamojha;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.norvefen.hamojha.model.HelperClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norvefen.hamojha.Screens.app;
import static com.norvefen.hamojha.Screens.nextStarted;
import static com.norvefen.hamojha.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Some tests replace this screen, so the helpers below always act on the screen started last.
     */
    MainActivity main;

    @Before
    public void startMainScreen() {
        // Runs before each test, so every test begins with the screen already started.
        main = Screens.start(MainActivity.class, null);
    }

    private String text(int id) {
        // Reads a label by view id. The cast fails if the id is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private Menu menu() {
        // The toolbar's own menu, used both to read item titles and to trigger items with
        // performIdentifierAction, as a tap would.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void showsTheToolbarDrawerItemsTilesBannerAndMenu() {
        assertEquals("English Quotes", text(R.id.txt_toolbar));
        assertEquals("Font colour", text(R.id.txt_font_color));
        assertEquals("Rate us", text(R.id.txt_rate_us));
        assertEquals("Other apps", text(R.id.txt_other_app));
        assertEquals("Share app", text(R.id.txt_share_app));
        assertEquals("Quotes", text(R.id.txt_quotes));
        assertEquals("Quick read", text(R.id.txt_quick));
        assertEquals("Favourites", text(R.id.txt_fav));
        assertEquals("Share", text(R.id.txt_share));
        assertEquals("Rate", text(R.id.txt_rate));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_banner).getVisibility());
        assertEquals("Privacy policy", menu().findItem(R.id.privacy_policy).getTitle().toString());
        assertEquals("Rate app", menu().findItem(R.id.rate_app).getTitle().toString());
        assertEquals("Share app", menu().findItem(R.id.share_app).getTitle().toString());
    }

    @Test
    public void offlineTheBannerAreaIsGoneAndRateAndOtherAppsSayOffline() {
        Screens.setOnline(false);
        // The screen from @Before was started before going offline, so a fresh one is started to
        // see the offline layout.
        main = Screens.start(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.lay_banner).getVisibility());

        click(R.id.lay_rate);
        assertEquals(main.getString(R.string.offline_message_eng), snackbar(main));
        click(R.id.lay_other_app);
        // A null here means neither a store page nor a web page was started while offline.
        assertNull(nextStarted());
    }

    @Test
    public void backClosesTheDrawerThenAsksAgainThenExitsWithinTwoSeconds() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // A one-element array, so the anonymous listener can write the latest drawer state back to
        // the test method.
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // With the drawer open, back only starts closing it, so there is no exit prompt and no
        // finish.
        main.onBackPressed();
        // the drawer slides shut, which Robolectric does not draw: end the slide at once
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        assertNull(snackbar(main));
        assertFalse(main.isFinishing());
        // Closes without animation, so the drawer is fully shut before the next back press.
        drawer.closeDrawer(GravityCompat.START, false);

        main.onBackPressed();
        assertEquals("Press back again to exit", snackbar(main));
        assertFalse(main.isFinishing());

        // Moves the recorded time of the earlier press 2.5 seconds into the past, beyond the
        // two-second window. The next press therefore counts as a first press again and only asks.
        main.back_pressed -= 2500;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes straight after the previous one, well within two seconds, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tilesOpenQuotesQuickReadAndFavourites() {
        click(R.id.lay_quotes);
        assertEquals(ActivityQuotes.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.lay_quick);
        Intent quick = nextStarted();
        assertEquals(ShowQuotesData.class.getName(), quick.getComponent().getClassName());
        // The quick-read tile passes a source extra. The 0 is only the default read back if the
        // extra were missing.
        assertEquals(HelperClass.KEY_INTENT_FROM_QUICK_READ.intValue(), quick.getIntExtra(HelperClass.KEY_INTENT_FROM, 0));
        click(R.id.lay_fav);
        assertEquals(ActivityFavorite.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void everySeventhTileTapGoesThroughTheInterstitialOfflineStraight() {
        // Six taps in a row start favourites directly.
        for (int tap = 1; tap <= 6; tap++) {
            click(R.id.lay_fav);
            assertEquals(ActivityFavorite.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The seventh tap starts nothing at once. The favourites screen appears only after
        // Screens.idle runs the work pending behind the interstitial.
        click(R.id.lay_fav);
        assertNull(nextStarted());
        Screens.idle();
        assertEquals(ActivityFavorite.class.getName(), nextStarted().getComponent().getClassName());

        Screens.setOnline(false);
        // Setting the counter to the interval is how these tests make the next tap a gated one.
        // Offline, that tap still starts the screen directly.
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        click(R.id.lay_quotes);
        assertEquals(ActivityQuotes.class.getName(), nextStarted().getComponent().getClassName());

        // the screen's ad failed to load offline; back online, the gated tap loads one
        main = Screens.start(MainActivity.class, null);
        Screens.setOnline(true);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        click(R.id.lay_quotes);
        Screens.idle();
        assertEquals(ActivityQuotes.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void assertSharesTheApp(Intent chooser) {
        // Checks the chooser wrapper first, then the ACTION_SEND intent inside it, whose text is
        // the share string followed by the app link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_txt_eng) + HelperClass.APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAppFromTheDrawerTheTileAndTheMenu() {
        click(R.id.lay_share_app);
        assertSharesTheApp(nextStarted());
        click(R.id.lay_share);
        assertSharesTheApp(nextStarted());
        // The menu item takes the same path as the drawer row and the tile.
        menu().performIdentifierAction(R.id.share_app, 0);
        assertSharesTheApp(nextStarted());
    }

    @Test
    public void rateFromTheDrawerTheTileAndTheMenuOpensTheStorePage() {
        // The store page is addressed by this app's package name, the same for all three entry
        // points.
        Uri market = Uri.parse("market://details?id=com.norvefen.hamojha");
        click(R.id.lay_rate_us);
        assertEquals(market, nextStarted().getData());
        click(R.id.lay_rate);
        assertEquals(market, nextStarted().getData());
        menu().performIdentifierAction(R.id.rate_app, 0);
        assertEquals(market, nextStarted().getData());
    }

    @Test
    public void withoutAStoreAppRateAndOtherAppsFallBackToTheWebThenToAMessage() {
        // checkActivities(true) makes the shadow application throw ActivityNotFoundException for
        // any intent that no activity resolves. The market intent therefore fails, and the rate
        // action shows its message.
        shadowOf(app()).checkActivities(true);
        click(R.id.lay_rate_us);
        assertEquals("Could not open the store.", snackbar(main));

        // A fake browser registered for the developer's web page lets other apps fall back to it
        // once the market intent fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.lay_other_app);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void otherAppsOpensTheDevelopersStorePage() {
        click(R.id.lay_other_app);
        assertEquals(Uri.parse("market://developer?id=SampleStudio"), nextStarted().getData());
    }

    @Test
    public void privacyPolicyOpensItsPageOrToastsWhenNothingCan() {
        menu().performIdentifierAction(R.id.privacy_policy, 0);
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(HelperClass.URL_POLICY), policy.getData());

        // Now nothing resolves the policy URL either, so the screen falls back to a toast.
        shadowOf(app()).checkActivities(true);
        menu().performIdentifierAction(R.id.privacy_policy, 0);
        assertEquals(" Unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
