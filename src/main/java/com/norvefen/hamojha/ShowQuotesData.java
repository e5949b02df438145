/*
 * Shows one quote at a time from a list read through DataBaseHelper, and lets the user step
 * forward and back, toggle the quote as a favourite and share a snapshot of the screen as an
 * image. onCreate reads the start position and the list source from the launching Intent, binds
 * the views and listeners, then onCreateData loads the list and draws the quote at index. onResume
 * calls onCreateData again, so the list is reloaded every time the screen comes back. A step to
 * the next or previous quote may first go through a full-screen interstitial ad: isAfterAd holds
 * the pending step, and the ad listener carries it out when the ad closes or fails to load.
 * Sharing needs the storage permissions, which are requested and followed up in the permission
 * result callback.
 */
package com.norvefen.hamojha;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.helper.SpannableCustomTypeface;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quote shown is always mQuotesGetSet.get(index); every path that changes index or reloads the
 * list redraws txt_show_data and the favourite icon from that element.
 */
public class ShowQuotesData extends AppCompatActivity {
    TextView txt_show_data, txt_tag_name, action_bar_title;
    LinearLayout btnprevious, btn_next, btn_share, lay_controls_show, lay_main_showdetial, back_arrow, lay_banner;
    RelativeLayout lay_watermark, lay_main_show;
    /**
     * Replaced on each onCreateData call by the query that category_data selects, so items edited
     * in memory are dropped when the screen resumes.
     */
    ArrayList<QuotesGetSet> mQuotesGetSet;
    DataBaseHelper database;
    /**
     * index is the position of the shown quote in mQuotesGetSet, and category_data is the source
     * code taken from the Intent that onCreateData branches on.
     */
    int index = 0, category_data, lang;
    ImageView img_favorite;
    /**
     * font is an asset path passed to Typeface.createFromAsset and font_color a string passed to
     * Color.parseColor; both come from the English preferences and are reused by every redraw.
     */
    String title, font, font_color;
    Typeface font_normal;
    /**
     * Set from the Intent; it changes the start index in onCreate and makes onBackPressed open
     * MainActivity.
     */
    boolean IS_FROM_NOTIFICATION = false;

    InterstitialAd mInterstitialAd;
    AdView mAdView;
    AdRequest adRequest;
    /**
     * Pending navigation after an interstitial: 0 means none, 1 means advance, 2 means go back.
     * While it is nonzero, the first three branches of onCreateData leave the text unchanged, so a
     * resume while an ad is showing does not repaint the quote before the pending step runs.
     */
    int isAfterAd = 0;
    /**
     * True when the user asked for the interstitial before it had loaded, so onAdLoaded shows it
     * as soon as it arrives; initAds sets it back to false.
     */
    boolean isAdNotLoadedClick = false;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request made
     * by checkAndRequestPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 145;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_details_data);
        // The title area is replaced by a custom layout holding action_bar_title and back_arrow,
        // which initControl later finds by id.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        View view = getLayoutInflater().inflate(R.layout.actionbar_all_activity, null);
        actionbar.setCustomView(view);
        // The custom view sits inside the support Toolbar; zero padding and insets let it fill the
        // full width of the bar.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // The database is opened for the life of the activity and closed in onDestroy; every query
        // and favourite update here uses this one helper.
        database = new DataBaseHelper(this);
        database.openDataBase();

        Intent i = getIntent();
        // With no extra the start position is 0, the first quote of the list.
        index = i.getIntExtra(HelperClass.KEY_POSITION, 0);
        category_data = i.getIntExtra(HelperClass.KEY_INTENT_FROM, 0);
        title = i.getStringExtra(HelperClass.KEY_TITLE);
        // Opened from the daily reminder: show the quote that the notification showed.
        IS_FROM_NOTIFICATION = i.getBooleanExtra(HelperClass.KEY_NOTIFICATION, false);
        if (IS_FROM_NOTIFICATION) {
            // Finds the position of the notified quote id in getEngQuotes by linear scan, so index
            // is a position in that list and is right only when onCreateData loads the same list,
            // which is its final else branch. With no match, index keeps the KEY_POSITION value,
            // and with duplicate ids the last match wins.
            int id = i.getIntExtra(HelperClass.KEY_ID, -1);
            ArrayList<QuotesGetSet> quotes = database.getEngQuotes();
            for (int q = 0; q < quotes.size(); q++) {
                if (quotes.get(q).getQuotes_id() == id)
                    index = q;
            }
        }
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner container is shown once an ad actually loads, even if the connectivity check
        // below hid it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lay_banner.setVisibility(View.VISIBLE);
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // Order matters: initControl must assign the view fields before clickHandler attaches
        // listeners to them and before onCreateData writes into them.
        initAds();
        initControl();
        clickHandler();
        onCreateData();
        // The banner area is shown only when HelperClass.check_internet reports a connection, so
        // the layout does not keep an empty slot offline.
        if (HelperClass.check_internet(this))
            lay_banner.setVisibility(View.VISIBLE);
        else {
            lay_banner.setVisibility(View.GONE);
        }
    }

    private void initControl() {
        txt_show_data = (TextView) findViewById(R.id.txt_show_data);
        btnprevious = (LinearLayout) findViewById(R.id.btnprevious);
        btn_share = (LinearLayout) findViewById(R.id.btn_share);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        img_favorite = (ImageView) findViewById(R.id.img_favorite);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
        lay_controls_show = (LinearLayout) findViewById(R.id.lay_controls_show);
        lay_main_show = (RelativeLayout) findViewById(R.id.lay_main_show);
        lay_main_showdetial = (LinearLayout) findViewById(R.id.lay_main_showdetial);
        lay_watermark = (RelativeLayout) findViewById(R.id.lay_watermark);
        txt_tag_name = (TextView) findViewById(R.id.txt_tag_name);
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
    }

    public void onCreateData() {
        // Source of the list: quotes, quick read or favorites
        if (category_data == HelperClass.KEY_INTENT_FROM_QUOTES) {

            // Quotes filtered by the title passed in the Intent, from the English table.
            mQuotesGetSet = database.getAllTitle(title, HelperClass.KEY_TABLE_ENGLISH);
            font = SharedPreferenceClass.getString(this, HelperClass.SP_FONT_STYLE_ENG,
                    HelperClass.KEY_FONT_ENG);
            font_color = SharedPreferenceClass.getString(this,
                    HelperClass.SP_FONT_COLOR_ENG, HelperClass.KEY_FONT_COLOR);

            font_normal = Typeface.createFromAsset(getAssets(), font);

            // Both spans cover the whole content, from 0 to its length, so the entire quote is
            // drawn in the chosen font and colour.
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    mQuotesGetSet.get(index).getQuotes_content());
            ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                    mQuotesGetSet.get(index).getQuotes_content().length(), 0);
            ssb.setSpan(
                    new ForegroundColorSpan(Color.parseColor(font_color)),
                    0,
                    mQuotesGetSet.get(index).getQuotes_content().length(),
                    0);
            CharSequence finalText = TextUtils.concat(ssb);


            // Skipped while a step is pending after an ad; btnNextelsePart or btnPreviouselsePart
            // redraws the text once the ad is done.
            if(isAfterAd == 0)
            txt_show_data.setText(finalText);
            txt_tag_name.setTextColor(Color.parseColor(font_color));
            HelperClass.setTypeface(this, txt_tag_name, font);

            // The favourite flag is stored as the string "true" or "false", so any other value
            // shows the empty heart.
            if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
            else
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);

        } else if (category_data == HelperClass.KEY_INTENT_FROM_QUICK_READ) {

            // Quick-read quotes: same drawing as the quotes branch, only the query differs.
            mQuotesGetSet = database.getEngQuick();
            font = SharedPreferenceClass.getString(this, HelperClass.SP_FONT_STYLE_ENG,
                    HelperClass.KEY_FONT_ENG);
            font_color = SharedPreferenceClass.getString(this,
                    HelperClass.SP_FONT_COLOR_ENG, HelperClass.KEY_FONT_COLOR);

            font_normal = Typeface.createFromAsset(getAssets(), font);

            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    mQuotesGetSet.get(index).getQuotes_content());
            ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                    mQuotesGetSet.get(index).getQuotes_content().length(), 0);
            ssb.setSpan(
                    new ForegroundColorSpan(Color.parseColor(font_color)),
                    0,
                    mQuotesGetSet.get(index).getQuotes_content().length(),
                    0);
            CharSequence finalText = TextUtils.concat(ssb);

            if(isAfterAd == 0)
            txt_show_data.setText(finalText);

            txt_tag_name.setTextColor(Color.parseColor(font_color));
            HelperClass.setTypeface(this, txt_tag_name, font);

            if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
            else
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);

        } else if (category_data == HelperClass.KEY_INTENT_FROM_FAVORITE) {

            mQuotesGetSet = database.getFavEng();
            // An empty favourites list, for example after the last favourite was removed, closes
            // the screen instead of drawing.
            if (mQuotesGetSet.size() > 0) {
                // A favourite removed while shown can leave index past the end of the reloaded list.
                if (index >= mQuotesGetSet.size())
                    index = mQuotesGetSet.size() - 1;

                font = SharedPreferenceClass.getString(this,
                        HelperClass.SP_FONT_STYLE_ENG, HelperClass.KEY_FONT_ENG);

                font_color = SharedPreferenceClass.getString(this,
                        HelperClass.SP_FONT_COLOR_ENG, HelperClass.KEY_FONT_COLOR);

                font_normal = Typeface.createFromAsset(getAssets(), font);

                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        mQuotesGetSet.get(index).getQuotes_content());
                ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                        mQuotesGetSet.get(index).getQuotes_content().length(), 0);
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor(font_color)),
                        0,
                        mQuotesGetSet.get(index).getQuotes_content().length(),
                        0);
                CharSequence finalText = TextUtils.concat(ssb);


                if(isAfterAd == 0)
                txt_show_data.setText(finalText);

                // Only this branch sets the bar title, to the app name.
                action_bar_title.setText(getResources().getString(R.string.app_name));
                txt_tag_name.setTextColor(Color.parseColor(font_color));
                HelperClass.setTypeface(this, txt_tag_name, font);

                if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
                else
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);

            } else
                finish();
        } else {
            // Default source: all English quotes, the same list the notification lookup in
            // onCreate searched. This branch sets the text whatever isAfterAd holds.
            mQuotesGetSet = database.getEngQuotes();
            font = SharedPreferenceClass.getString(this, HelperClass.SP_FONT_STYLE_ENG,
                    HelperClass.KEY_FONT_ENG);
            font_color = SharedPreferenceClass.getString(this,
                    HelperClass.SP_FONT_COLOR_ENG, HelperClass.KEY_FONT_COLOR);
            font_normal = Typeface.createFromAsset(getAssets(), font);

            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    mQuotesGetSet.get(index).getQuotes_content());
            ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                    mQuotesGetSet.get(index).getQuotes_content().length(), 0);
            ssb.setSpan(
                    new ForegroundColorSpan(Color.parseColor(font_color)),
                    0,
                    mQuotesGetSet.get(index).getQuotes_content().length(),
                    0);
            CharSequence finalText = TextUtils.concat(ssb);

            txt_show_data.setText(finalText);

            HelperClass.setTypeface(this, txt_tag_name, font);
            txt_tag_name.setTextColor(Color.parseColor(font_color));
            if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
            else
                img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);
        }
    }


    /**
     * Each call builds a new InterstitialAd and starts loading it, so the next navigation gets a
     * fresh ad; the new object has no listener until loadAndopen sets one.
     */
    private void initAds() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        isAdNotLoadedClick = false;
    }

    /**
     * Runs the ad step for a navigation click; callers set isAfterAd to 1 or 2 right after calling
     * it, and the listener below reads that value when the ad finishes.
     */
    public void loadAndopen() {
        if (HelperClass.check_internet(this)) {
            // Ad ready: shown at once, and any progress dialog left by the previous button is
            // closed; the try guards the case where none is open.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                try {
                    HelperClass.dismissProgressDialog();
                } catch (Exception e) {
                }
            } else {
                // Ad not ready: the user waits behind a progress dialog and the flag tells
                // onAdLoaded to show the ad when it arrives.
                HelperClass.showProgressDialog(this, "Loading...");
                isAdNotLoadedClick = true;
                // The load from initAds may have failed already: then a new one is started.
                if (!mInterstitialAd.isLoading())
                    mInterstitialAd.loadAd(adRequest);
            }
            // The listener is replaced on each call, so only the latest click's callbacks are
            // active on this ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown only if a click is waiting, so an ad that loads in the background is
                    // kept for later.
                    if (isAdNotLoadedClick && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        HelperClass.dismissProgressDialog();
                    }
                }

                @Override
                public void onAdClosed() {
                    // A new ad is prepared before the pending step runs, so the next navigation
                    // does not reuse the one just shown.
                    initAds();
                    if (isAfterAd == 1) {
                        btnNextelsePart();
                    } else if (isAfterAd == 2) {
                        btnPreviouselsePart();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    HelperClass.dismissProgressDialog();
                    if (isAfterAd == 1) {
                        btnNextelsePart();
                    } else if (isAfterAd == 2) {
                        btnPreviouselsePart();
                    }
                }
            });
        } else {
            // Without a connection there is no ad; the pending step runs straight away.
            if (isAfterAd == 1) {
                btnNextelsePart();
            } else if (isAfterAd == 2) {
                btnPreviouselsePart();
            }
        }
    }

    private void clickHandler() {
        btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Bound check: with 10 quotes, index 9 is the last, so 9 < 9 fails and the no-next
                // message shows instead.
                if (index < mQuotesGetSet.size() - 1) {
                    if (HelperClass.check_internet(ShowQuotesData.this)) {
                        // The ad is offered only when HelperClass.isFullAdsIntervalOver() returns
                        // true; otherwise the step is taken at once.
                        if (HelperClass.isFullAdsIntervalOver()) {
                            loadAndopen();
                            isAfterAd = 1;
                        } else {
                            btnNextelsePart();
                        }

                    } else {
                        // Offline path: does the same as btnNextelsePart, inline.
                        isAfterAd = 0;
                        index++;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(
                                mQuotesGetSet.get(index).getQuotes_content());
                        ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                                mQuotesGetSet.get(index).getQuotes_content().length(), 0);
                        ssb.setSpan(
                                new ForegroundColorSpan(Color.parseColor(font_color)),
                                0,
                                mQuotesGetSet.get(index).getQuotes_content().length(),
                                0);
                        CharSequence finalText = TextUtils.concat(ssb);
                        txt_show_data.setText(finalText);
                    }
                } else
                    showmessage(getResources().getString(R.string.no_next_eng));

                // Runs on every path; when the step waits on an ad it reflects the quote still
                // shown, and the pending step refreshes it again.
                if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
                else
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);

            }
        });

        btnprevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // At index 0 there is no previous quote, so only a message is shown.
                if (index != 0) {
                    if (HelperClass.check_internet(ShowQuotesData.this)) {
                        if (HelperClass.isFullAdsIntervalOver()) {
                            // This dialog is shown before loadAndopen; loadAndopen closes it when
                            // the ad is already loaded and when the load fails.
                            HelperClass.showProgressDialog(ShowQuotesData.this, "Loading");
                            loadAndopen();
                            isAfterAd = 2;
                        } else {
                            btnPreviouselsePart();
                        }

                    } else {
                        // Offline path: does the same as btnPreviouselsePart, inline.
                        isAfterAd = 0;
                        index--;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(
                                mQuotesGetSet.get(index).getQuotes_content());
                        ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                                mQuotesGetSet.get(index).getQuotes_content().length(), 0);
                        ssb.setSpan(
                                new ForegroundColorSpan(Color.parseColor(font_color)),
                                0,
                                mQuotesGetSet.get(index).getQuotes_content().length(),
                                0);
                        CharSequence finalText = TextUtils.concat(ssb);
                        txt_show_data.setText(finalText);

                    }
                } else
                    showmessage(getResources().getString(R.string.no_pre_eng));

                if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
                else
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);
            }
        });

        btn_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When permissions are missing, the request is launched and this tap shares
                // nothing; the user taps again after granting.
                if (checkAndRequestPermissions(0)) {

                    // The watermark is shown and the buttons hidden so the captured bitmap holds
                    // the quote with the watermark but without the controls.
                    lay_watermark.setVisibility(View.VISIBLE);
                    lay_controls_show.setVisibility(View.INVISIBLE);

                    // The drawing cache renders lay_main_show at this moment, after the visibility
                    // changes above, and the controls are restored right after capture.
                    lay_main_show.setDrawingCacheEnabled(true);
                    Bitmap b = lay_main_show.getDrawingCache();
                    lay_controls_show.setVisibility(View.VISIBLE);

                    HelperClass.shareImage(ShowQuotesData.this, b);

                    // The watermark is hidden again after sharing, so it appears only in the
                    // shared image.
                    lay_watermark.setVisibility(View.INVISIBLE);
                }
            }
        });

        img_favorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Favourites are always written to the English table, whichever source filled the
                // list.
                String tablename = HelperClass.KEY_TABLE_ENGLISH;

                // The database row and the in-memory item are updated together, so the icon and
                // later redraws agree without a reload. In the favourites source, a removed quote
                // stays in the list until onResume reloads it.
                if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true")) {
                    database.updatefavorite(tablename,
                            mQuotesGetSet.get(index).getQuotes_id(), "false");
                    mQuotesGetSet.get(index).setQuotes_favorite("false");
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);
                    showmessage(getResources().getString(R.string.fav_remove_message_eng));
                } else {
                    database.updatefavorite(tablename,
                            mQuotesGetSet.get(index).getQuotes_id(), "true");
                    mQuotesGetSet.get(index).setQuotes_favorite("true");
                    img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
                    showmessage(getResources().getString(R.string.fav_message_eng));
                }
            }
        });

        back_arrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Precondition: the caller has checked index < size - 1 before the ad step. Resetting
     * isAfterAd to 0 lets onCreateData set the text again on later resumes.
     */
    public void btnNextelsePart() {
        isAfterAd = 0;
        index++;
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                mQuotesGetSet.get(index).getQuotes_content());
        ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                mQuotesGetSet.get(index).getQuotes_content().length(), 0);
        ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(font_color)),
                0,
                mQuotesGetSet.get(index).getQuotes_content().length(),
                0);
        CharSequence finalText = TextUtils.concat(ssb);
        txt_show_data.setText(finalText);
        if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
            img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
        else
            img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);
    }

    /**
     * Precondition: the caller has checked that index is not 0. It mirrors btnNextelsePart with
     * the step reversed.
     */
    public void btnPreviouselsePart() {
        isAfterAd = 0;
        index--;
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                mQuotesGetSet.get(index).getQuotes_content());
        ssb.setSpan(new SpannableCustomTypeface("", font_normal), 0,
                mQuotesGetSet.get(index).getQuotes_content().length(), 0);
        ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor(font_color)),
                0,
                mQuotesGetSet.get(index).getQuotes_content().length(),
                0);
        CharSequence finalText = TextUtils.concat(ssb);
        txt_show_data.setText(finalText);
        if (mQuotesGetSet.get(index).getQuotes_favorite().equals("true"))
            img_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
        else
            img_favorite.setBackgroundResource(R.drawable.ic_favorite_unfill);
    }

    /**
     * The snackbar is anchored to lay_main_showdetial, and its text size is read as a dimension
     * and applied in pixels, so it follows the same scaled dimension resources as the layouts.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar
                .make(lay_main_showdetial, message, Snackbar.LENGTH_LONG);

        View view = snackbar.getView();
        TextView textview = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
        textview.setText(message);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    /***************** CHECK PERMISSION ***************/
    public boolean checkAndRequestPermissions(int flag) {
        // Below Android M, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionReadStorageState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionWriteStorageState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> listPermissionsNeeded = new ArrayList<>();

            // Only the missing ones are listed. For example, with flag 0, read granted and write
            // denied, the request holds just WRITE_EXTERNAL_STORAGE and the method returns false.
            if (permissionReadStorageState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissionWriteStorageState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // With flag 1, both permissions are added again whatever their state, so a request
            // always goes out; this file itself only passes 0.
            if (flag == 1) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(ShowQuotesData.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Both entries start as granted, so a permission missing from the result arrays
                // counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result, as when the request is interrupted, leaves everything
                // unchanged.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("TAG", "All services permission granted");

                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");
                        // The rationale is true while the user can still be asked again, so an
                        // explanation dialog is offered whose Allow button repeats the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ShowQuotesData.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(ShowQuotesData.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                            String pString = "";
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ShowQuotesData.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || ActivityCompat.shouldShowRequestPermissionRationale(ShowQuotesData.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                                    ) {
                                // Worked trace: pString becomes " Storage, ", and the trim below
                                // drops the last two characters to give " Storage".
                                pString = pString + " Storage, ";
                            }

                            if (pString.length() > 0) {
                                pString = pString.substring(0, pString.length() - 2);
                            }
                            showDialogOK(pString + " Permission required for this app..",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(0);
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // No rationale after a denial usually means the user chose not to be
                            // asked again, so the only way left is the system settings screen.
                            ArrayList<String> permnames = new ArrayList<String>();

                            // "storage" is added only when both permissions are denied; if just
                            // one is denied, no dialog follows.
                            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    )
                                permnames.add("storage");

                            if (permnames.size() != 0) {
                                String permstring = "";
                                // Joins the names in natural English: ["a"] gives "a", and ["a",
                                // "b", "c"] gives "a, b and c".
                                if (permnames.size() == 1)
                                    permstring = permnames.get(0);
                                else {
                                    permstring = permnames.get(0);
                                    for (int i = 1; i < permnames.size(); i++) {
                                        if (i == (permnames.size() - 1))
                                            permstring = permstring + " and " + permnames.get(i);
                                        else
                                            permstring = permstring + ", " + permnames.get(i);
                                    }
                                }

                                showPermission("Allow " + getResources().getString(R.string.app_name) + " to access " + permstring + " permission for use some features.\nTap Setting-> Permissions and turn all permissions on.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument; the caller
     * acts only on BUTTON_POSITIVE, so Cancel just closes the dialog.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Allow", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void showPermission(String permission) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Permission");
        // Not cancelable, so the user must pick Setting or the negative button to close it.
        alertDialogBuilder
                .setMessage(permission)
                .setCancelable(false)
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startInstalledAppDetailsActivity();
                    }
                })

                .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens this app's system details page through a package: URI, where the user can turn
     * permissions on by hand; NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back
     * stack and the recent apps.
     */
    public void startInstalledAppDetailsActivity() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }
    /***************** END CHECK PERMISSION ***************/

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list and redraws on every resume, including the first one right after
        // onCreate, so favourite changes made elsewhere are picked up.
        onCreateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with openDataBase in onCreate; no query may run after this.
        database.close();
    }


    @Override
    public void onBackPressed() {
        // A screen opened from the notification may have nothing behind it, so MainActivity is
        // started before this activity finishes.
        if (IS_FROM_NOTIFICATION) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
