/*
 * Lists the user's saved quotes from the local database and opens a chosen one in ShowQuotesData,
 * sometimes after a full-screen interstitial ad. onCreate sets up the action bar, opens
 * DataBaseHelper, starts a banner ad and builds the list. onResume reloads the favorites and
 * rebuilds the adapter each time the screen comes back, and onDestroy closes the database. The
 * nested FavoriteAdapter owns its own interstitial; a row click either opens the quote at once or
 * goes through loadAndopen, which shows the ad first and opens the quote when the ad closes or
 * fails to load.
 */
package com.norvefen.hamojha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import java.util.ArrayList;

public class ActivityFavorite extends AppCompatActivity {

    LinearLayout lay_fav_message, lay_banner, back_arrow;

    TextView txt_fav_message, action_bar_title;

    ListView lst_fav;

    DataBaseHelper database;

    ArrayList<QuotesGetSet> mFavGetSet;


    int lang;
    FavoriteAdapter mfavoriteAdapter;
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = this.getLayoutInflater();

        View customView = inflater.inflate(R.layout.actionbar_all_activity, null);

        actionBar.setCustomView(customView);

        // Zeroing the Toolbar's padding and content insets lets the custom action bar view fill
        // the full width.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);



        this.database = new DataBaseHelper(this);
        this.database.openDataBase();



        /****** Banner Ads Code*****/

        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The listener reads lay_banner when the callback runs, not when it is registered, so it
        // sees the view that initControl assigns further down.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lay_banner.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
        /********* end banner ads code ******/


        initControl();

        // Must follow openDataBase above, since getFavEng reads from the opened database.
        onCreateData();

        // Building the adapter also creates an InterstitialAd and starts loading it, inside the
        // constructor.
        mfavoriteAdapter = new FavoriteAdapter(ActivityFavorite.this,mFavGetSet);
        lst_fav.setAdapter(mfavoriteAdapter);
        // An empty list shows the no-favorites message; INVISIBLE hides the message but keeps its
        // space in the layout.
        if (mFavGetSet.size() ==0){
            lay_fav_message.setVisibility(View.VISIBLE);
            txt_fav_message.setText(getResources().getString(R.string.no_fav_message_eng));
        } else {
            lay_fav_message.setVisibility(View.INVISIBLE);
        }


        // This check runs right away, so the banner area can be shown before any ad has loaded, or
        // removed with GONE when offline.
        if (HelperClass.check_internet(this)) {
            lay_banner.setVisibility(View.VISIBLE);
        } else {
            lay_banner.setVisibility(View.GONE);
        }

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initControl() {
        lst_fav = (ListView) findViewById(R.id.lst_fav);
        txt_fav_message = (TextView) findViewById(R.id.txt_fav_message);
        lay_fav_message = (LinearLayout) findViewById(R.id.lay_fav_message);
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
    }

    private void onCreateData() {
            mFavGetSet = database.getFavEng();
    }


    /**
     * onResume also runs straight after onCreate, so on first start the favorites are fetched and
     * the adapter built twice; later resumes make the list reflect any database change made while
     * the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
            mFavGetSet = database.getFavEng();

        // A new adapter means a new InterstitialAd and a new ad load on every resume.
        mfavoriteAdapter = new FavoriteAdapter(ActivityFavorite.this,mFavGetSet);
        lst_fav.setAdapter(mfavoriteAdapter);
        if (mFavGetSet.size() ==0){
            lay_fav_message.setVisibility(View.VISIBLE);
            txt_fav_message.setText(getResources().getString(R.string.no_fav_message_eng));
        } else {
            lay_fav_message.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }



    /**
     * getItem and getItemId return placeholders, so rows are identified only by position in
     * mFavGetSet. isAdNotLoadedClick marks a click that is waiting for this adapter's interstitial
     * to finish loading.
     */
    public class FavoriteAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<QuotesGetSet> mFavGetSet;
        ViewHolder holder;
        InterstitialAd mInterstitialAd;
        int lang;
        AdRequest adRequest;
        boolean isAdNotLoadedClick = false;

        public FavoriteAdapter(Context context, ArrayList<QuotesGetSet> mFavGetSet) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.mFavGetSet = mFavGetSet;

            initAds();
        }


        @Override
        public int getCount() {
            return mFavGetSet.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A row is inflated only when ListView has none to recycle; its ViewHolder is stored
            // as the view tag so later binds skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.cell_favorite, null);
                holder = new ViewHolder();
                holder.txt_fav_data = (TextView) view.findViewById(R.id.txt_fav_data);
                holder.lay_cell_fav = (LinearLayout) view.findViewById(R.id.lay_cell_fav);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

                holder.txt_fav_data.setText(mFavGetSet.get(position).getQuotes_content());


            // A fresh listener is set on each bind, so the captured position always matches the
            // row currently displayed, even in a recycled view.
            holder.lay_cell_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // HelperClass.isFullAdsIntervalOver decides whether this click goes through
                    // the interstitial path or opens the quote directly.
                    if (HelperClass.isFullAdsIntervalOver()){
                        loadAndopen(position);
                    } else {
                        open(position);
                    }
                }
            });

            return view;
        }


        /**
         * Runs from the constructor and again after each ad closes: it replaces the InterstitialAd
         * with a new instance, starts its load and clears the waiting flag.
         */
        private void initAds() {
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(adRequest);
            isAdNotLoadedClick = false;
        }

        /**
         * Offline clicks open at once. Online, a loaded ad is shown immediately; otherwise a
         * "Loading..." dialog appears and the flag records that the ad should be shown when it
         * arrives. The listener is replaced on every call, so the callbacks act on the position
         * from the latest click.
         */
        public void loadAndopen(final int position) {
            if(HelperClass.check_internet(context)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    try {
                        // Any exception thrown while dismissing is caught and ignored; the ad has
                        // already been shown by this point.
                        HelperClass.dismissProgressDialog();
                    } catch (Exception e) {
                    }
                } else {
                    HelperClass.showProgressDialog(context, "Loading...");
                    isAdNotLoadedClick = true;
                    // The load from initAds may have failed already: then a new one is started.
                    if (!mInterstitialAd.isLoading())
                        mInterstitialAd.loadAd(adRequest);
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown only if a click is still waiting for it; with the flag
                        // false, a finished load is left for the next click.
                        if (isAdNotLoadedClick && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            HelperClass.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // The closed ad is replaced by a new, loading one before the quote for the
                        // captured position opens, so the ad always comes before the quote.
                        initAds();

                        open(position);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On a failed load the dialog is dismissed and the quote opens anyway, so
                        // the click still navigates.
                        super.onAdFailedToLoad(i);
                        HelperClass.dismissProgressDialog();
                        open(position);
                    }
                });
            } else {
                open(position);
            }
        }

        /**
         * Passes the row's title, its index in this adapter's list and a marker that the request
         * came from the favorites screen, all under HelperClass keys.
         */
        public void open(int position) {
            Intent i = new Intent(context, ShowQuotesData.class);
            i.putExtra(HelperClass.KEY_TITLE, mFavGetSet.get(position).getQuotes_title());
            i.putExtra(HelperClass.KEY_POSITION, position);
            i.putExtra(HelperClass.KEY_INTENT_FROM, HelperClass.KEY_INTENT_FROM_FAVORITE);
            context.startActivity(i);
        }
        class ViewHolder {
            TextView txt_fav_data;
            LinearLayout lay_cell_fav;
        }
    }
}
