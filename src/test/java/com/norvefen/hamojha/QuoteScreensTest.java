/*
 * Robolectric tests of the quotes list, the favourites list and the ShowQuotesData viewer,
 * comparing what they show with rows read straight from DataBaseHelper through Screens.database.
 * Small helpers start the viewer with an intent or at a list position, and read the quote it
 * displays. Several tests set the interstitial counter to its gate. They check that online a tap
 * or a move takes effect only after Screens.idle, while offline it takes effect at once. Other
 * tests check favourite toggling in the database, reloading on return and quick-read paging.
 */
package com.norvefen.hamojha;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.norvefen.hamojha.Screens.app;
import static com.norvefen.hamojha.Screens.database;
import static com.norvefen.hamojha.Screens.nextStarted;
import static com.norvefen.hamojha.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quotes list, the favourites and the quote viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {

    /**
     * The quote text the viewer currently shows.
     */
    private static String shown(ShowQuotesData viewer) {
        return ((TextView) viewer.findViewById(R.id.txt_show_data)).getText().toString();
    }

    private static ShowQuotesData viewer(Intent intent) {
        return Screens.start(ShowQuotesData.class, intent);
    }

    private static ShowQuotesData viewerAt(int position) {
        // The position is zero-based. With no source extra, the tests expect it to index the
        // id-ordered list that getEngQuotes returns.
        return viewer(new Intent(app(), ShowQuotesData.class).putExtra(HelperClass.KEY_POSITION, position));
    }

    @Test
    public void quotesListShowsEachIdAndTextAndATapOpensTheViewerThere() {
        // Read first, so the expected texts come from the same id order the list screen shows.
        ArrayList<QuotesGetSet> quotes = database().getEngQuotes();
        ActivityQuotes list = Screens.start(ActivityQuotes.class, null);
        ListView rows = (ListView) list.findViewById(R.id.lst_quotes_data);
        // The third row, taken before any scrolling. Its index label reads 3 because labels count
        // from one while positions count from zero.
        View row = rows.getChildAt(2);
        assertEquals(quotes.size(), rows.getCount());
        assertEquals("3", ((TextView) row.findViewById(R.id.txt_index_quotes_listview)).getText().toString());
        assertEquals(quotes.get(2).getQuotes_content(), ((TextView) row.findViewById(R.id.txt_data)).getText().toString());

        row.findViewById(R.id.lay_cell_quotes).performClick();
        Intent open = nextStarted();
        // The viewer receives the tapped row's zero-based position.
        assertEquals(2, open.getIntExtra(HelperClass.KEY_POSITION, -1));
        assertEquals(quotes.get(2).getQuotes_content(), shown(viewer(open)));
    }

    @Test
    public void everySeventhQuoteTapGoesThroughTheInterstitialOfflineStraight() {
        ActivityQuotes list = Screens.start(ActivityQuotes.class, null);
        View row = ((ListView) list.findViewById(R.id.lst_quotes_data)).getChildAt(1).findViewById(R.id.lay_cell_quotes);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        row.performClick();
        // Online, the gated tap waits for the interstitial, so nothing starts until idle runs.
        assertNull(nextStarted());
        Screens.idle();
        assertEquals(1, nextStarted().getIntExtra(HelperClass.KEY_POSITION, -1));

        Screens.setOnline(false);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        // Offline, the gated tap starts the viewer straight away.
        row.performClick();
        assertEquals(1, nextStarted().getIntExtra(HelperClass.KEY_POSITION, -1));

        // the list's ad failed to load offline; back online, the gated tap loads one
        list = Screens.start(ActivityQuotes.class, null);
        // The old row belongs to the old screen, so the row is looked up again in the new list.
        row = ((ListView) list.findViewById(R.id.lst_quotes_data)).getChildAt(1).findViewById(R.id.lay_cell_quotes);
        Screens.setOnline(true);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        row.performClick();
        Screens.idle();
        assertEquals(1, nextStarted().getIntExtra(HelperClass.KEY_POSITION, -1));
    }

    @Test
    public void isFullAdsIntervalOverIsTrueOnEverySeventhCall() {
        // Counting from 0, calls 7 and 14 return true and the other twelve return false, so the
        // check fires on every seventh call. Call 1 gives 1 % 7 = 1, which is false, and call 7
        // gives 7 % 7 = 0, which is true.
        HelperClass.FULL_SCREEN_ADS_CURRENT = 0;
        for (int call = 1; call <= 14; call++) {
            assertEquals("call " + call, call % 7 == 0, HelperClass.isFullAdsIntervalOver());
        }
    }

    @Test
    public void nextAndPreviousStepThroughTheQuotesAndSayWhenThereIsNoMore() {
        ArrayList<QuotesGetSet> quotes = database().getEngQuotes();
        ShowQuotesData viewer = viewerAt(0);
        assertEquals(quotes.get(0).getQuotes_content(), shown(viewer));
        // At position 0, previous cannot move, so it shows the no-previous message and keeps the
        // quote.
        viewer.findViewById(R.id.btnprevious).performClick();
        assertEquals(viewer.getString(R.string.no_pre_eng), snackbar(viewer));
        assertEquals(quotes.get(0).getQuotes_content(), shown(viewer));

        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals(quotes.get(1).getQuotes_content(), shown(viewer));
        viewer.findViewById(R.id.btnprevious).performClick();
        assertEquals(quotes.get(0).getQuotes_content(), shown(viewer));

        // A viewer opened on the last quote tests the other end, where next cannot move.
        viewer = viewerAt(quotes.size() - 1);
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals(viewer.getString(R.string.no_next_eng), snackbar(viewer));
        assertEquals(quotes.get(quotes.size() - 1).getQuotes_content(), shown(viewer));
    }

    @Test
    public void everySeventhMoveGoesThroughTheInterstitialOfflineStraight() {
        ArrayList<QuotesGetSet> quotes = database().getEngQuotes();
        ShowQuotesData viewer = viewerAt(3);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        viewer.findViewById(R.id.btn_next).performClick();
        // The gated next has not moved yet. The text changes to quote 4 only once the pending work
        // runs in idle.
        assertEquals(quotes.get(3).getQuotes_content(), shown(viewer));
        Screens.idle();
        assertEquals(quotes.get(4).getQuotes_content(), shown(viewer));

        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        viewer.findViewById(R.id.btnprevious).performClick();
        Screens.idle();
        assertEquals(quotes.get(3).getQuotes_content(), shown(viewer));

        // Quote 4 becomes a favourite here, so the last check can see a filled heart when the
        // viewer moves onto it.
        database().updatefavorite(HelperClass.KEY_TABLE_ENGLISH, quotes.get(4).getQuotes_id(), "true");
        Screens.setOnline(false);
        viewer = viewerAt(3);
        assertEquals(View.GONE, viewer.findViewById(R.id.lay_banner).getVisibility());
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        // Offline, the gated move happens at once, without idle.
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals(quotes.get(4).getQuotes_content(), shown(viewer));
        viewer.findViewById(R.id.btnprevious).performClick();
        assertEquals(quotes.get(3).getQuotes_content(), shown(viewer));

        // the viewer's ad failed to load offline; back online, the gated move loads one and
        // the heart follows the quote it moves to
        Screens.setOnline(true);
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        viewer.findViewById(R.id.btn_next).performClick();
        Screens.idle();
        assertEquals(quotes.get(4).getQuotes_content(), shown(viewer));
        // The heart's background resource shows whether the quote moved to is a favourite. Quote 4
        // was marked above, so it must be the filled one.
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(viewer.findViewById(R.id.img_favorite).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theHeartTogglesTheFavouriteInTheDatabase() {
        ShowQuotesData viewer = viewerAt(4);
        DataBaseHelper database = database();
        int id = database.getEngQuotes().get(4).getQuotes_id();
        View heart = viewer.findViewById(R.id.img_favorite);

        // The test expects no favourites at the start, so the first tap adds quote 4 and the
        // second tap removes it.
        heart.performClick();
        assertEquals(viewer.getString(R.string.fav_message_eng), snackbar(viewer));
        assertEquals(1, database.getFavEng().size());
        assertEquals(id, database.getFavEng().get(0).getQuotes_id());

        heart.performClick();
        assertEquals(0, database.getFavEng().size());
        assertEquals(viewer.getString(R.string.fav_remove_message_eng), snackbar(viewer));
    }

    @Test
    public void unfavouritingTheLastFavouriteShownThenReturningShowsTheOneBefore() {
        DataBaseHelper database = database();
        ArrayList<QuotesGetSet> quotes = database.getEngQuotes();
        // Quotes 2 and 6 become favourites. Both lists are ordered by id, so favourites position 1
        // is quote 6.
        database.updatefavorite(HelperClass.KEY_TABLE_ENGLISH, quotes.get(2).getQuotes_id(), "true");
        database.updatefavorite(HelperClass.KEY_TABLE_ENGLISH, quotes.get(6).getQuotes_id(), "true");
        ActivityController<ShowQuotesData> controller = Robolectric.buildActivity(ShowQuotesData.class,
                new Intent(app(), ShowQuotesData.class).putExtra(HelperClass.KEY_POSITION, 1)
                        .putExtra(HelperClass.KEY_INTENT_FROM, HelperClass.KEY_INTENT_FROM_FAVORITE)).setup();
        assertEquals(quotes.get(6).getQuotes_content(), shown(controller.get()));

        // Unfavouriting quote 6 leaves one favourite. Pausing and resuming makes the viewer
        // reload, and position 1 no longer exists there, so the test expects quote 2, the one
        // before.
        controller.get().findViewById(R.id.img_favorite).performClick();
        controller.pause().resume();
        assertEquals(quotes.get(2).getQuotes_content(), shown(controller.get()));
    }

    @Test
    public void theBackArrowClosesTheViewer() {
        ShowQuotesData viewer = viewerAt(0);
        viewer.findViewById(R.id.back_arrow).performClick();
        // The back arrow finishes the viewer without starting another screen.
        assertTrue(viewer.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void quickReadPagesThroughTheQuickReadList() {
        ArrayList<QuotesGetSet> quick = database().getEngQuick();
        // With no position extra, the viewer starts at the first quick-read quote, the shortest
        // one.
        ShowQuotesData viewer = viewer(new Intent(app(), ShowQuotesData.class)
                .putExtra(HelperClass.KEY_INTENT_FROM, HelperClass.KEY_INTENT_FROM_QUICK_READ));
        assertEquals(quick.get(0).getQuotes_content(), shown(viewer));
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals(quick.get(1).getQuotes_content(), shown(viewer));
    }

    @Test
    public void favouritesShowAMessageWhenEmptyAndReloadOnReturn() {
        String quote = database().getEngQuotes().get(5).getQuotes_content();
        // A controller is used instead of Screens.start, so the test can stop the screen and bring
        // it back later.
        ActivityController<ActivityFavorite> controller = Robolectric.buildActivity(ActivityFavorite.class).setup();
        ActivityFavorite favourites = controller.get();
        ListView rows = (ListView) favourites.findViewById(R.id.lst_fav);
        assertEquals(0, rows.getCount());
        // With no favourites the list is empty and the message layout shows.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lay_fav_message).getVisibility());
        assertEquals(favourites.getString(R.string.no_fav_message_eng),
                ((TextView) favourites.findViewById(R.id.txt_fav_message)).getText().toString());

        // away to the viewer, where a quote becomes a favourite, then back, offline: the ad fails
        controller.pause().stop();
        // The viewer marks quote 5 as a favourite while the favourites screen is stopped.
        viewerAt(5).findViewById(R.id.img_favorite).performClick();
        Screens.setOnline(false);
        // Returning to the screen reloads the list, and idle lets the pending work from the return
        // finish before connectivity is turned back on.
        controller.restart().start().resume();
        Screens.idle();
        Screens.setOnline(true);
        rows = (ListView) favourites.findViewById(R.id.lst_fav);
        assertEquals(1, rows.getCount());
        // With one row, the message layout becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.lay_fav_message).getVisibility());
        View row = rows.getChildAt(0);
        assertEquals(quote, ((TextView) row.findViewById(R.id.txt_fav_data)).getText().toString());

        // back online, the gated tap loads an ad
        HelperClass.FULL_SCREEN_ADS_CURRENT = HelperClass.FULL_SCREEN_ADS_INTERVAL;
        row.findViewById(R.id.lay_cell_fav).performClick();
        Screens.idle();
        Intent open = nextStarted();
        // The source extra marks the viewer as opened from favourites, and the viewer built from
        // that intent shows the same quote.
        assertEquals(HelperClass.KEY_INTENT_FROM_FAVORITE.intValue(), open.getIntExtra(HelperClass.KEY_INTENT_FROM, 0));
        ShowQuotesData viewer = viewer(open);
        assertEquals(quote, shown(viewer));
        assertEquals("English Quotes", ((TextView) viewer.findViewById(R.id.action_bar_title)).getText().toString());
    }
}
