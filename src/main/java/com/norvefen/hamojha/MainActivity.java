/*
 * The home screen: a toolbar with a navigation drawer, a banner ad, and tiles for quotes, quick
 * read, favorites, share and rate. The quotes, quick read and favorites tiles open their screen
 * directly. When HelperClass reports that the full-screen ad interval is over, they go through
 * loadAndopen instead: it records the target in isAfterAds and opens that screen once the
 * interstitial closes or fails, or at once when offline. The drawer rows and the options menu open
 * a font colour picker, the store pages, sharing and the privacy policy. A choice in a font dialog
 * is saved through SharedPreferenceClass as a name and an index, and the index preselects the row
 * the next time. Leaving the screen takes two back presses within two seconds.
 */
package com.norvefen.hamojha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvefen.hamojha.adapter.FontColorAdapter;
import com.norvefen.hamojha.helper.SharedPreferenceClass;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.FontStyleGetSet;
import com.norvefen.hamojha.wheelpicker.OnWheelChangedListener;
import com.norvefen.hamojha.wheelpicker.WheelView;

import java.util.ArrayList;

/**
 * The activity is itself the click listener for the four drawer rows handled in onClick, while the
 * home tiles get anonymous listeners in clickhandler.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    StringRequest stringRequest;
    RequestQueue mVolleyQueue;

    InterstitialAd mInterstitialAd;
    /**
     * True while a tile tap is waiting for the interstitial to finish loading, so that onAdLoaded
     * shows the ad only in that case. initAds sets it back to false, so an ad that loads later in
     * the background is not shown unasked.
     */
    boolean isAdNotLoadedClick = false;

    // screen to open once the interstitial is done: quotes, quick read or favorites, by the
    // HelperClass.KEY_INTENT_FROM_ values
    int isAfterAds = 0;

    LinearLayout lay_quotes, lay_quick, lay_fav, lay_rate, lay_share, lay_banner;
    LinearLayout lay_drawer_font_color, lay_drawer_rate_us, lay_drawer_other_app, lay_drawer_share_app;
    LinearLayout back_arrow;
    TextView txt_font_color, txt_rate_us, txt_share_app, txt_other_app, txt_quotes, txt_quick, txt_fav, txt_share, txt_rate;
    DrawerLayout drawer;
    TextView txt_toolbar;
    MenuItem share_app, rate_app, privacy_policy;
    int lang;
    AdView mAdView;
    AdRequest adRequest;
    /**
     * Time in milliseconds of the last back press made while the drawer was closed. It starts at
     * 0, so the first press only shows the exit hint.
     */
    long back_pressed;
    Boolean all, sun, mon, thus, sat, tue, fri, wed;
    Boolean notify_me;
    AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Every launch keeps the stored KEY_WEEK_NAME_ALL, and stores true when there is none.
        SharedPreferenceClass.setBoolean(MainActivity.this,HelperClass.KEY_WEEK_NAME_ALL, SharedPreferenceClass.getBoolean(MainActivity.this, HelperClass.KEY_WEEK_NAME_ALL, true));
        // The drawer must be assigned before initControl runs, because initControl looks up the
        // toolbar title inside it.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The Volley queue is bound to this activity's context.
        mVolleyQueue = Volley.newRequestQueue(this);
        initAds();
        // initControl must come before initClick, initlangSetting and clickhandler, because those
        // three use the views it looks up and would fail on null fields otherwise.
        initControl();
        initClick();
        initlangSetting();
        clickhandler();

        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner listener can show lay_banner whenever an ad arrives, even if the connectivity
        // check below has hidden it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lay_banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        mAdView.loadAd(adRequest);

        // The banner area is shown or hidden at once from the connectivity check, before the
        // asynchronous ad load has finished.
        if (HelperClass.check_internet(MainActivity.this)) {
            lay_banner.setVisibility(View.VISIBLE);
        } else {
            lay_banner.setVisibility(View.GONE);
        }
    }

    public void initControl() {
        lay_drawer_font_color = (LinearLayout) findViewById(R.id.lay_font_color);
        lay_drawer_rate_us = (LinearLayout) findViewById(R.id.lay_rate_us);
        lay_drawer_other_app = (LinearLayout) findViewById(R.id.lay_other_app);
        lay_drawer_share_app = (LinearLayout) findViewById(R.id.lay_share_app);

       // The title is searched inside the drawer layout rather than the whole window.
       txt_toolbar = (TextView) drawer.findViewById(R.id.txt_toolbar);

        txt_font_color = (TextView) findViewById(R.id.txt_font_color);
        txt_rate_us = (TextView) findViewById(R.id.txt_rate_us);
        txt_share_app = (TextView) findViewById(R.id.txt_share_app);
        txt_other_app = (TextView) findViewById(R.id.txt_other_app);


        txt_quotes = (TextView) findViewById(R.id.txt_quotes);
        txt_quick = (TextView) findViewById(R.id.txt_quick);
        txt_fav = (TextView) findViewById(R.id.txt_fav);
        txt_share = (TextView) findViewById(R.id.txt_share);
        txt_rate = (TextView) findViewById(R.id.txt_rate);


        lay_quotes = (LinearLayout) findViewById(R.id.lay_quotes);
        lay_quick = (LinearLayout) findViewById(R.id.lay_quick);
        lay_fav = (LinearLayout) findViewById(R.id.lay_fav);
        lay_share = (LinearLayout) findViewById(R.id.lay_share);
        lay_rate = (LinearLayout) findViewById(R.id.lay_rate);

        // lay_banner wraps the AdView, and its visibility is what both the listener and the
        // connectivity check toggle.
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);

    }

    public void initClick() {
        lay_drawer_font_color.setOnClickListener(this);
        lay_drawer_share_app.setOnClickListener(this);
        lay_drawer_rate_us.setOnClickListener(this);
        lay_drawer_other_app.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_font_color:
                showFontColorDialog();
                break;
            case R.id.lay_other_app:
                showMoreAppDialog(MainActivity.this);
                break;
            case R.id.lay_rate_us:
                showRateDialog(this);
                break;
            case R.id.lay_share_app:
                HelperClass.shareApp(MainActivity.this);
                break;
        }
    }

    /**
     * The four drawer labels are always set from the English strings. Because onResume calls this
     * too, they are reapplied each time the screen returns.
     */
    public void initlangSetting() {
            txt_font_color.setText(getResources().getString(R.string.eng_font_color));
            txt_other_app.setText(getResources().getString(R.string.eng_other_app));
            txt_rate_us.setText(getResources().getString(R.string.eng_rate_us));
            txt_share_app.setText(getResources().getString(R.string.eng_share));
    }


    /**
     * A new interstitial is created and its loading starts. It has no listener until loadAndopen
     * attaches one. adRequest is also reassigned here, and onCreate replaces it again afterwards
     * for the banner.
     */
    private void initAds() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        isAdNotLoadedClick = false;
    }

    /**
     * Opens the screen chosen by isAfterAds (quotes, quick read or favorites) behind an
     * interstitial. If the ad is loaded it shows now. Otherwise a spinner stays up until the ad
     * loads or fails. Any other isAfterAds value opens nothing.
     */
    public void loadAndopen() {

        // Offline, the ad is skipped entirely and the target screen opens through the else branch
        // below.
        if (HelperClass.check_internet(MainActivity.this)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The progress dialog may not be showing at this point, so any failure to dismiss
                // it is swallowed.
                try {
                    HelperClass.dismissProgressDialog();
                } catch (Exception e) {
                }
            } else {
                // The spinner stays up and isAdNotLoadedClick marks the wait. The listener below
                // then either shows the ad when it loads, or opens the screen if loading fails.
                HelperClass.showProgressDialog(MainActivity.this, "Loading...");
                isAdNotLoadedClick = true;
                // The load from initAds may have failed already: then a new one is started.
                if (!mInterstitialAd.isLoading())
                    mInterstitialAd.loadAd(adRequest);
            }

            // The listener is replaced on each call, and it is attached to the current
            // interstitial object, which initAds swaps out after every close.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // A load that completes with nobody waiting is only kept for the next tap.
                    if (isAdNotLoadedClick) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            HelperClass.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    // A fresh ad is requested and the wait flag is reset before the target screen
                    // opens. For example, isAfterAds equal to KEY_INTENT_FROM_FAVORITE leads to
                    // layFavorite.
                    initAds();
                    if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUOTES) {
                        layQuotes();
                    } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUICK_READ) {
                        layQuick();
                    } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_FAVORITE) {
                        layFavorite();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // When the load fails, the spinner is removed and the chosen screen still
                    // opens, so the user is not left on the home screen.
                    HelperClass.dismissProgressDialog();
                    if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUOTES) {
                        layQuotes();
                    } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUICK_READ) {
                        layQuick();
                    } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_FAVORITE) {
                        layFavorite();
                    }
                }
            });
        } else {
            if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUOTES) {
                layQuotes();
            } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_QUICK_READ) {
                layQuick();
            } else if (isAfterAds == HelperClass.KEY_INTENT_FROM_FAVORITE) {
                layFavorite();
            }
        }
    }
    /**
     * Example: tapping quotes while the ad interval is over sets isAfterAds to
     * KEY_INTENT_FROM_QUOTES and calls loadAndopen, and ActivityQuotes opens after the ad.
     * Otherwise layQuotes runs at once.
     */
    private void clickhandler() {
        lay_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelperClass.isFullAdsIntervalOver()) {
                    isAfterAds = HelperClass.KEY_INTENT_FROM_QUOTES;
                    loadAndopen();
                } else {
                    layQuotes();
                }
            }
        });
        lay_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelperClass.isFullAdsIntervalOver()) {
                    isAfterAds = HelperClass.KEY_INTENT_FROM_QUICK_READ;
                    loadAndopen();
                } else {
                    layQuick();
                }
            }
        });
        lay_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelperClass.isFullAdsIntervalOver()) {
                    isAfterAds = HelperClass.KEY_INTENT_FROM_FAVORITE;
                    loadAndopen();
                } else {
                    layFavorite();
                }
            }
        });
        // The share and rate tiles never go through the interstitial.
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperClass.shareApp(MainActivity.this);
            }
        });
        lay_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog(MainActivity.this);
            }
        });
    }

    public void layQuotes() {
        Intent i = new Intent(this,ActivityQuotes.class);
        startActivity(i);
    }

    public void layQuick(){
        Intent i = new Intent(this,ShowQuotesData.class);
        // The extra tells ShowQuotesData that it was opened from quick read.
        i.putExtra(HelperClass.KEY_INTENT_FROM,HelperClass.KEY_INTENT_FROM_QUICK_READ);
        startActivity(i);
    }

    public void layFavorite(){
        Intent fav = new Intent(this,ActivityFavorite.class);
        startActivity(fav);
    }


    /**
     * Builds a dialog without a title from R.layout.dialog, with one radio row per
     * HelperClass.FontColorlistEng entry. A tap stores the choice and closes the dialog.
     * Cancelling or dismissing stores nothing.
     */
    private void showFontColorDialog() {
        final ArrayList<FontStyleGetSet> fontStyleGetSet = new ArrayList<FontStyleGetSet>();
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInt) {

            }
        });
        final ListView dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_select_font_size);
            tv_title.setText(getResources().getString(R.string.font_color_title_eng));

        tv_title.setVisibility(View.VISIBLE);
        // The list is created empty a few lines above, so it is filled from the array on every
        // call.
        if (fontStyleGetSet.size() == 0) {
                for (int i = 0; i < HelperClass.FontColorlistEng.length; i++) {
                    // Each entry gets 0 as its second constructor value.
                    fontStyleGetSet.add(new FontStyleGetSet(HelperClass.FontColorlistEng[i], 0));
                }
        }

        // FontColorAdapter is used in "color" mode. The list object is shared with the click
        // listener, which reads names from it by position.
        final FontColorAdapter fontColorAdapter = new FontColorAdapter(MainActivity.this, fontStyleGetSet,"color");
        dialog_ListView.setAdapter(fontColorAdapter);

            // The stored index decides which radio row is checked, and the first row is checked
            // when nothing has been saved yet.
            fontColorAdapter.setSelectedIndex(SharedPreferenceClass.getInteger(
                    MainActivity.this, HelperClass.SP_FONT_COLOR_SELECTED_POSITION_ENG, 0));

       dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The colour name and its row index are saved as a pair. The index is only
                    // used to preselect the row, and the name is the value kept for the chosen
                    // colour.
                    SharedPreferenceClass.setString(MainActivity.this, HelperClass.SP_FONT_COLOR_ENG, fontStyleGetSet.get(
                            position).getName());
                    SharedPreferenceClass.setInteger(MainActivity.this, HelperClass.SP_FONT_COLOR_SELECTED_POSITION_ENG,
                            position);
                dialog.dismiss();
            }
        });

        // The dialog is shown first. Five milliseconds later the list scrolls to row 0, not to the
        // selected row, and any error from the show or the scroll is ignored.
        try {
            dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    int position = 0;
                    try {
                        dialog_ListView.smoothScrollToPosition(position);
                    } catch (Exception e) {
                    }
                }
            }, 5);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same list dialog as the colour picker, but for FontStylelistEng, using
     * FontStyleAdapter in "style" mode.
     */
    private void showFontStyleDialog() {
        final ArrayList<FontStyleGetSet> fontStyleGetSet = new ArrayList<FontStyleGetSet>();
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInt) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInt) {

            }
        });
        final ListView dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_select_font_size);
            // The title uses R.string.font_title rather than the colour title.
            tv_title.setText(getResources().getString(R.string.font_title));

        tv_title.setVisibility(View.VISIBLE);
        if (fontStyleGetSet.size() == 0) {
                for (int i = 0; i < HelperClass.FontStylelistEng.length; i++) {
                    fontStyleGetSet.add(new FontStyleGetSet(HelperClass.FontStylelistEng[i], 0));
                }
        }

        // The adapter is the inner FontStyleAdapter, constructed with the type "style".
        final FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(MainActivity.this, fontStyleGetSet,"style");
        dialog_ListView.setAdapter(fontStyleAdapter);
            // The style dialog uses its own stored index key, separate from the colour index.
            fontStyleAdapter.setSelectedIndex(SharedPreferenceClass.getInteger(MainActivity.this,
                    HelperClass.SP_FONT_SELECTED_POSITION_ENG, 0));

        dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The style name and its index are stored under the style keys, in the same
                    // way as the colour dialog.
                    SharedPreferenceClass.setString(MainActivity.this, HelperClass.SP_FONT_STYLE_ENG, fontStyleGetSet.get(position).getName());

                    SharedPreferenceClass.setInteger(MainActivity.this, HelperClass.SP_FONT_SELECTED_POSITION_ENG,
                            position);
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    int position = 0;
                    try {
                        dialog_ListView.smoothScrollToPosition(position);
                    } catch (Exception e) {
                    }
                }
            }, 5);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Privacy policy opens HelperClass.URL_POLICY with ACTION_VIEW. If no app can handle it, a
     * toast appears. Exceptions from parsing or starting the activity are only logged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.privacy_policy:
                try {
                    Uri uri = Uri.parse(HelperClass.URL_POLICY);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), " Unable to find market app", Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException e) {
                    Log.e("Error", "NumberFormatException");
                } catch (NoSuchMethodError e) {
                    Log.e("Error", "NoSuchMethodError");
                } catch (IllegalArgumentException e) {
                    Log.e("Error", "IllegalArgumentException");
                } catch (NullPointerException e) {
                    Log.e("Error", "NullPointerException");
                } catch (Exception e) {
                    Log.e("Error", "Exception");
                }
                // This case returns the superclass result rather than true, while rate and share
                // report the item as handled.
                return super.onOptionsItemSelected(item);
            case R.id.rate_app:
                showRateDialog(MainActivity.this);
                return true;
            case R.id.share_app:
                HelperClass.shareApp(MainActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Example: with package name p, the store app link for p is tried first. If MyStartActivity
     * returns false, the web store page for p is tried, and if that also fails a snackbar explains
     * it. When offline, neither link is tried and the offline message is shown instead.
     */
    public void showRateDialog(Context mContext) {
        String APP_PNAME = mContext.getPackageName();
        if (HelperClass.check_internet(mContext)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + APP_PNAME));
            if (!HelperClass.MyStartActivity(mContext, i)) {
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
                if (!HelperClass.MyStartActivity(mContext, i)) {
                    showMessage(getString(R.string.rate_app_not_open));
                }
            }
        } else {
            showMessage(getString(R.string.offline_message_eng));
        }
    }

    /**
     * Uses the same two-step fallback as showRateDialog, from the store app link to the web page
     * and then to a snackbar, but points at the developer's page.
     */
    public void showMoreAppDialog(Context mContext) {

        if (HelperClass.check_internet(mContext)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://developer?id=SampleStudio"));
            if (!HelperClass.MyStartActivity(mContext, i)) {
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                if (!HelperClass.MyStartActivity(mContext, i)) {
                    showMessage(getString(R.string.rate_app_not_open));
                }
            }
        } else {
            showMessage(getString(R.string.offline_message_eng));
        }
    }

    /**
     * The snackbar is anchored to the drawer. Its text size is read from the _12sdp dimension in
     * pixels, truncated to an int, and applied with COMPLEX_UNIT_PX so it is not scaled a second
     * time.
     */
    private void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(drawer, message, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    /**
     * The drawer field is looked up again before use. An open drawer is closed without touching
     * back_pressed.
     */
    @Override
    public void onBackPressed() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            // Example: a press at 10000 ms with back_pressed 0 fails the check (2000 is not
            // greater than 10000), so the hint shows and back_pressed becomes 10000. A press at
            // 11500 passes (12000 > 11500) and leaves the screen. A press at 12500 instead shows
            // the hint again and starts a new window.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                showmessage(getResources().getString(R.string.txt_press_again_to_exit_eng));
            }
            back_pressed = System.currentTimeMillis();
        }
    }

    private void addChangingListener(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * This is the snackbar helper used by onBackPressed. It matches showMessage in anchor,
     * duration and text size.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar.make(drawer, message, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
        snackbar.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update layout when came back to this screen
        initlangSetting();
    }

    private boolean timeChanged = false;
    private boolean timeScrolled = false;

    /**
     * A list adapter for the font style dialog. Each row is a dialog_radiobutton view with a label
     * and a radio button, and only the row at selectedIndex is checked.
     */
    public class FontStyleAdapter extends BaseAdapter {
        ArrayList<FontStyleGetSet> fontStyleGetSet = new ArrayList<FontStyleGetSet>();
        Context context;
        LayoutInflater inflater;
        /**
         * With -1, no row is checked until setSelectedIndex is called.
         */
        int selectedIndex = -1;
        /**
         * A single holder field is shared by the adapter and is overwritten on every getView call,
         * so it only refers to the row currently being bound.
         */
        ViewHolder holder;
        String type;
        public FontStyleAdapter(Context context, ArrayList<FontStyleGetSet> fontStyleGetSet, String type) {
            super();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.fontStyleGetSet = fontStyleGetSet;
            this.type = type;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        @Override
        public View getView(final int position, View rowView,
                            final ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view. Recycled rows
            // carry their holder in the tag, which avoids new findViewById lookups.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.dialog_radiobutton, null);
                holder = new ViewHolder();
                holder.name = (TextView) rowView.findViewById(R.id.textView);
                holder.selected = (RadioButton) rowView
                        .findViewById(R.id.radioButton1);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // In "style" mode, every row's label is set to the app_name string. Any other type
            // leaves the label untouched.
            if (type.equals("style")) {
                holder.name.setText(getResources().getString(R.string.app_name));
            }

            // The radio state is set both ways on every call, because a recycled row may still
            // carry the check from another position.
            if (selectedIndex == position)
                holder.selected.setChecked(true);
            else
                holder.selected.setChecked(false);
            return rowView;
        }

        class ViewHolder {
            TextView name;
            LinearLayout lay_main_color_back;
            RadioButton selected;
        }

        @Override
        public int getCount() {
            return fontStyleGetSet.size();
        }

        @Override
        public Object getItem(int position) {
            return fontStyleGetSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just list positions, so they change whenever the list changes.
            return position;
        }

    }


}
