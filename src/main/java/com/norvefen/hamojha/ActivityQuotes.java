/*
 * Lists every quote from the local database, numbered by quote id, and opens the chosen one in
 * ShowQuotesData, sometimes after an interstitial ad. onCreate sets up the action bar and banner,
 * opens the database, loads the quotes once and attaches QuotesAdapter; onDestroy closes the
 * database. The adapter handles clicks like the favorites screen does: a row opens at once or goes
 * through loadAndopen, which shows the ad and opens the quote when the ad closes or fails to load.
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

public class ActivityQuotes extends AppCompatActivity {

    ListView lst_quotes_data;
    LinearLayout lay_banner, back_arrow;
    ArrayList<QuotesGetSet> mQuotesGetSet;
    DataBaseHelper database;
    AdRequest adRequest;
    AdView mAdView;
    TextView  action_bar_title;
    int lang = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = this.getLayoutInflater();

        View customView = inflater.inflate(R.layout.actionbar_all_activity, null);

        actionBar.setCustomView(customView);

        Toolbar parent = (Toolbar) customView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        /****** Banner Ads Code*****/

        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The listener reads lay_banner when the callback runs, so it sees the view assigned a few
        // lines below rather than the null value the field holds here.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lay_banner.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
        /********* end banner ads code ******/

        lst_quotes_data = (ListView) findViewById(R.id.lst_quotes_data);
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);



        // The database has to be open before onCreateData, which reads the quotes from it.
        this.database = new DataBaseHelper(this);
        this.database.openDataBase();

        // The list is loaded only here, with no reload on resume, so it stays as it was fetched
        // when the activity was created.
        onCreateData();
        QuotesAdapter mQuotesAdapter = new QuotesAdapter(ActivityQuotes.this,mQuotesGetSet);
        lst_quotes_data.setAdapter(mQuotesAdapter);
        // Shown right away when online, before any ad has loaded; when offline, GONE removes the
        // banner area from the layout.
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



    public void onCreateData() {

            mQuotesGetSet = database.getEngQuotes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    public  class QuotesAdapter extends BaseAdapter {


        Context context;
        LayoutInflater inflater;
        ArrayList<QuotesGetSet> mQuotesGetSet;
        ViewHolder holder;
        InterstitialAd mInterstitialAd;
        AdRequest adRequest;
        boolean isAdNotLoadedClick = false;
        int lang;
        int index;

        /**
         * The constructor also creates this adapter's InterstitialAd and starts loading it, so a
         * later click may find it ready.
         */
        public QuotesAdapter(Context context, ArrayList<QuotesGetSet> mQuotesGetSet) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.mQuotesGetSet = mQuotesGetSet;

            initAds();

        }


        @Override
        public int getCount() {
            return mQuotesGetSet.size();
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
            // A row is inflated only when ListView has none to recycle; the ViewHolder kept as the
            // tag spares findViewById on later binds.
            if (view == null) {
                view = inflater.inflate(R.layout.cell_quotes_listview, null);
                holder = new ViewHolder();
                holder.txt_data = (TextView) view.findViewById(R.id.txt_data);
                holder.lay_cell_quotes = (LinearLayout) view.findViewById(R.id.lay_cell_quotes);
                holder.txt_index_quotes_listview = (TextView) view.findViewById(R.id.txt_index_quotes_listview);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

                holder.txt_data.setText(mQuotesGetSet.get(position).getQuotes_content());

                // Appending an empty string makes setText receive a String; the int overload of
                // setText takes a resource id, not text.
                holder.txt_index_quotes_listview.setText(mQuotesGetSet.get(position).getQuotes_id()+"");


            // Setting a new listener on each bind keeps the captured position in step with the row
            // a recycled view currently shows.
            holder.lay_cell_quotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
         * Passes only the position, which is the index into the list from getEngQuotes, with no
         * title or source marker.
         */
        public void open(int position) {

            Intent i = new Intent(context, ShowQuotesData.class);

            i.putExtra(HelperClass.KEY_POSITION, position);
            context.startActivity(i);
        }

        /**
         * Creates and starts loading a new InterstitialAd and clears the waiting flag; it runs in
         * the constructor and after each ad closes.
         */
        private void initAds() {
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(adRequest);
            isAdNotLoadedClick = false;
        }

        /**
         * Offline clicks open at once. Online, a ready ad is shown, or a "Loading..." dialog
         * appears while the flag marks the ad for display on arrival; replacing the listener on
         * each call ties the callbacks to the latest clicked position.
         */
        public void loadAndopen(final int position) {
            if(HelperClass.check_internet(context)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    try {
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
                        // The ad is shown only for a click still waiting on it; with the flag
                        // false, a finished load stays for the next click.
                        if (isAdNotLoadedClick && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            HelperClass.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // The shown ad is replaced by a new, loading instance, then the quote for
                        // the captured position opens.
                        initAds();

                        open(position);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load dismisses the dialog and still opens the quote, so the
                        // click is not lost.
                        super.onAdFailedToLoad(i);
                        HelperClass.dismissProgressDialog();
                        open(position);
                    }
                });
            } else {
                open(position);
            }
        }

        class ViewHolder {
            TextView txt_data;
            TextView txt_index_quotes_listview;
            LinearLayout lay_cell_quotes;
        }
    }
}
