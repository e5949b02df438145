/*
 * Shows a two-section text page read from the local database, under a custom action bar whose back
 * control finishes the activity. onCreate binds the views and opens DataBaseHelper. It then
 * fetches the rows for the title passed in the starting Intent and joins the first two rows into
 * one styled text. onDestroy closes the connection opened in onCreate.
 */
package com.norvefen.hamojha;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvefen.hamojha.database.DataBaseHelper;
import com.norvefen.hamojha.helper.SpannableCustomTypeface;
import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.BioDataGetSet;

import java.util.ArrayList;

public class AboutActivity extends AppCompatActivity {

    TextView txt_about_data, action_bar_title;
    ArrayList<BioDataGetSet> mBioDataGetSet;
    LinearLayout back_arrow,lay_banner;
    DataBaseHelper database;
    int lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = this.getLayoutInflater();

        View customView = inflater.inflate(R.layout.actionbar_all_activity, null);

        actionBar.setCustomView(customView);

        // With a null parent at inflate time, setCustomView places the view inside the support
        // Toolbar; zeroing the Toolbar's padding and content insets lets the custom bar span the
        // full width instead of starting after the default inset.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        // findby has to run before any view field below is used, because each of those fields
        // stays null until it assigns them.
        findby();


        // The banner area is shown only when HelperClass.check_internet reports a connection; GONE
        // removes it from the layout so it takes no space.
        if (HelperClass.check_internet(this)) {
            lay_banner.setVisibility(View.VISIBLE);
        } else {
            lay_banner.setVisibility(View.GONE);
        }
        this.database = new DataBaseHelper(this);
        this.database.openDataBase();
        Intent i = getIntent();
        String title = i.getStringExtra(HelperClass.KEY_TITLE);

            // The code below reads indices 0 and 1, so this list must hold at least two rows for
            // the title, or ArrayList.get throws IndexOutOfBoundsException.
            mBioDataGetSet = this.database.getBioEngvalue(title);

        Typeface font_Bold = Typeface.createFromAsset(getAssets(), HelperClass.KEY_FONT_ENG_BOLD);
        Typeface font_normal = Typeface.createFromAsset(getAssets(), HelperClass.KEY_FONT_ENG);

            SpannableStringBuilder SS_title_1 = new SpannableStringBuilder(mBioDataGetSet.get(0).getBio_title());
            SpannableStringBuilder SS_data_1 = new SpannableStringBuilder(mBioDataGetSet.get(0).getBio_content());
            SpannableStringBuilder SS_title_2 = new SpannableStringBuilder(mBioDataGetSet.get(1).getBio_title());
            SpannableStringBuilder SS_data_2 = new SpannableStringBuilder(mBioDataGetSet.get(1).getBio_content());

            // Each span runs from 0 to the length of its own string, so it covers exactly one
            // section: titles get the bold face and contents the regular one, and TextUtils.concat
            // keeps these spans in the joined text.
            SS_title_1.setSpan(new SpannableCustomTypeface("", font_Bold), 0, mBioDataGetSet.get(0).getBio_title().length(), 0);
            SS_data_1.setSpan(new SpannableCustomTypeface("", font_normal), 0, mBioDataGetSet.get(0).getBio_content().length(), 0);
            SS_title_2.setSpan(new SpannableCustomTypeface("", font_Bold), 0, mBioDataGetSet.get(1).getBio_title().length(), 0);
            SS_data_2.setSpan(new SpannableCustomTypeface("", font_normal), 0, mBioDataGetSet.get(1).getBio_content().length(), 0);
            // Resulting layout: title 1, a blank line, content 1, two blank lines, title 2, a
            // blank line, content 2; the separator strings carry no span.
            CharSequence finalText = TextUtils.concat(SS_title_1, "\n\n", SS_data_1, "\n\n\n", SS_title_2, "\n\n", SS_data_2);
        txt_about_data.setText(finalText);

            HelperClass.setTypeface(this, txt_about_data, HelperClass.KEY_FONT_ENG);

        action_bar_title.setText(getResources().getString(R.string.app_name));
            HelperClass.setTypeface(this, action_bar_title, HelperClass.KEY_FONT_ENG);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void findby() {
        txt_about_data = (TextView) findViewById(R.id.txt_about_data);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
        lay_banner = (LinearLayout) findViewById(R.id.lay_banner);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, so the helper is not used after this point.
        database.close();
    }
}
