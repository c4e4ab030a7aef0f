/*
 * Runs the About screen: it shows a version line and two texts from string resources, and handles
 * taps on a store button, a more-apps link and seventeen license entries. onCreate inflates the
 * layout, takes the analytics tracker from the application object, looks up each view and
 * registers the activity as the one click listener. onClick then branches on the tapped view's id:
 * the two store links send an analytics event and open a store page, and each license entry passes
 * its own index to a LicensesOpenSource helper. A Back press closes the screen with a custom exit
 * animation.
 */
package com.dormelio.hdwallpapersgolden;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.LicensesOpenSource;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Implementing View.OnClickListener lets a single onClick serve every view that onCreate registers
 * with setOnClickListener(this).
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {


    protected TextView ver_text;
    protected TextView about_txt;
    protected TextView more_app_bttn;
    protected TextView copyrht;
    LicensesOpenSource mLicensesOpenSource;
    TinyDB tinydb;
    ImageButton appplay;
    protected TextView image_free_txt, android_support_txt, bumptech_glide_txt, sq_picasso_txt;
    protected TextView google_gson_txt, balysv_ripple_txt, google_play_txt, droid_sans_txt;
    protected TextView blow_font_txt, cac_champagne_txt, capture_it_txt, caviar_dreams_txt,
            dumb_23_txt, astonished_txt, bigelowrules_txt, bloody_txt, tinydb_lis_txt;
    FirebaseAnalytics mFirebaseAnalytics;

    protected String ver_t;
    protected String about_t;
    protected String copyrht_t;

    /**
     * Set in onCreate and read in onClick, so it is non-null before any tap can arrive.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null and fail at the following setOnClickListener.
        setContentView(R.layout.about);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The cast only succeeds if the manifest's Application class is AnalyticsApplication; any
        // other class throws ClassCastException here.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // Turns on advertising-id collection for the shared tracker, so it affects every hit sent
        // through it, not just this screen's.
        mTracker.enableAdvertisingIdCollection(true);

        tinydb = new TinyDB(this);

        //apponplay
        appplay = (ImageButton) findViewById(R.id.apponplay);
        appplay.setOnClickListener(this);
        ver_text = (TextView) findViewById(R.id.version_text);
        about_txt = (TextView) findViewById(R.id.about_text);
        copyrht = (TextView) findViewById(R.id.copyright);
        more_app_bttn = (TextView) findViewById(R.id.more_app);
        more_app_bttn.setOnClickListener(this);

        // Version label and number are read as separate resources, so each can be changed without
        // touching the other.
        String ver_number = getApplicationContext().getResources().getString(R.string.versionnumber);
        String ver = getApplicationContext().getResources().getString(R.string.version);
        // Label and number are joined with a space, e.g. "Version 1.0".
        ver_t = (ver + " " + ver_number);

        ver_text.setText(ver_t);

        about_t = getApplicationContext().getResources().getString(R.string.rateandupdate);
        about_txt.setText(about_t);
        copyrht_t = getApplicationContext().getResources().getString(R.string.opensourcelicenses);
        copyrht.setText(copyrht_t);

        // One helper instance is built here and reused for every license tap, rather than one per
        // click.
        mLicensesOpenSource = new LicensesOpenSource();

        // Every license entry follows the same pattern: look up the view and register this
        // activity, whose onClick tells entries apart only by view id.
        image_free_txt = (TextView) findViewById(R.id.image_free);
        image_free_txt.setOnClickListener(this);

        android_support_txt = (TextView) findViewById(R.id.android_support);
        android_support_txt.setOnClickListener(this);

        bumptech_glide_txt = (TextView) findViewById(R.id.bumptech_glide);
        bumptech_glide_txt.setOnClickListener(this);

        sq_picasso_txt = (TextView) findViewById(R.id.sq_picasso);
        sq_picasso_txt.setOnClickListener(this);

        google_gson_txt = (TextView) findViewById(R.id.google_gson);
        google_gson_txt.setOnClickListener(this);

        balysv_ripple_txt = (TextView) findViewById(R.id.balysv_ripple);
        balysv_ripple_txt.setOnClickListener(this);

        google_play_txt = (TextView) findViewById(R.id.google_play);
        google_play_txt.setOnClickListener(this);

        droid_sans_txt = (TextView) findViewById(R.id.droid_sans);
        droid_sans_txt.setOnClickListener(this);

        blow_font_txt = (TextView) findViewById(R.id.blow_font);
        blow_font_txt.setOnClickListener(this);

        cac_champagne_txt = (TextView) findViewById(R.id.cac_champagne);
        cac_champagne_txt.setOnClickListener(this);

        capture_it_txt = (TextView) findViewById(R.id.capture_it);
        capture_it_txt.setOnClickListener(this);

        caviar_dreams_txt = (TextView) findViewById(R.id.caviar_dreams);
        caviar_dreams_txt.setOnClickListener(this);

        dumb_23_txt = (TextView) findViewById(R.id.dumb_23);
        dumb_23_txt.setOnClickListener(this);

        astonished_txt = (TextView) findViewById(R.id.astonished);
        astonished_txt.setOnClickListener(this);

        bigelowrules_txt = (TextView) findViewById(R.id.bigelowrules);
        bigelowrules_txt.setOnClickListener(this);

        bloody_txt = (TextView) findViewById(R.id.bloody);
        bloody_txt.setOnClickListener(this);

        tinydb_lis_txt = (TextView) findViewById(R.id.tinydb_lis);
        tinydb_lis_txt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // This check stands apart from the if/else chain below, but ids are distinct, so a tap
        // still runs at most one branch.
        if (v.getId() == R.id.apponplay) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("About Activity")
                    .setAction("Play Store button")
                    .build());

            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            // The market: scheme is handled by an installed store app; without one, startActivity
            // throws ActivityNotFoundException and the catch opens the same page by its https
            // address in a browser.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        // Starts the chain for the remaining ids; a tap whose id matches none of them does
        // nothing.
        if (v.getId() == R.id.more_app) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("About Activity")
                    .setAction("More Apps")
                    .build());

            // Unlike the Play Store button above, this link goes straight to the https address
            // with no market: attempt first.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        } else if (v.getId() == R.id.image_free) {
            // The integer is the only thing that tells entries apart to setLicenses, running 1 to
            // 17 in the same order as the views in onCreate; reordering these branches changes
            // which index each entry sends.
            mLicensesOpenSource.setLicenses(AboutActivity.this, 1);
        } else if (v.getId() == R.id.android_support) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 2);
        } else if (v.getId() == R.id.bumptech_glide) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 3);
        } else if (v.getId() == R.id.sq_picasso) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 4);
        } else if (v.getId() == R.id.google_gson) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 5);
        } else if (v.getId() == R.id.balysv_ripple) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 6);
        } else if (v.getId() == R.id.google_play) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 7);
        } else if (v.getId() == R.id.droid_sans) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 8);
        } else if (v.getId() == R.id.blow_font) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 9);
        } else if (v.getId() == R.id.cac_champagne) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 10);
        } else if (v.getId() == R.id.capture_it) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 11);
        } else if (v.getId() == R.id.caviar_dreams) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 12);
        } else if (v.getId() == R.id.dumb_23) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 13);
        } else if (v.getId() == R.id.astonished) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 14);
        } else if (v.getId() == R.id.bigelowrules) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 15);
        } else if (v.getId() == R.id.bloody) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 16);
        } else if (v.getId() == R.id.tinydb_lis) {
            mLicensesOpenSource.setLicenses(AboutActivity.this, 17);
        }

    }

    /**
     * Back finishes the screen; other keys keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here; every other key code goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called right after finish so the given enter and exit animations replace the default
            // transition for this closing screen.
            overridePendingTransition(R.anim.no_slide_anim, R.anim.leave_to_down);
            // Returning true marks the event handled, so the default Back handling does not also
            // run after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
