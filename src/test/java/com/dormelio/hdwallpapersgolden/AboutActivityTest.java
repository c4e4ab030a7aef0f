/*
 * Robolectric tests that start AboutActivity and check its version text, its two link buttons, its
 * licence rows and Back. Each test builds its own activity, clicks a view by id and reads the
 * result back from shadows: the next started intent, the latest alert dialog, or the finishing
 * flag. No real activity is launched.
 */
package com.dormelio.hdwallpapersgolden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The About screen: version line, store links, licence dialogs and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * setup() drives the activity through create, start, resume and visible, so its layout and
     * click listeners exist before a test uses them.
     */
    private AboutActivity start() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Each call starts a fresh activity and returns the title of the newest dialog. The title view
     * is looked up at run time under the "android" package as "alertTitle", because that id
     * belongs to the framework's dialog layout and not to the app's R class.
     */
    private String dialogTitleAfterClicking(int rowId) {
        AboutActivity activity = start();
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        int titleId = activity.getResources().getIdentifier("alertTitle", "id", "android");
        return ((TextView) dialog.findViewById(titleId)).getText().toString();
    }

    @Test
    public void showsVersionLabelAndNumber() {
        TextView version = start().findViewById(R.id.version_text);
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void playStoreButtonOpensMarketPage() {
        AboutActivity activity = start();
        activity.findViewById(R.id.apponplay).performClick();
        // getNextStartedActivity hands back the intent the click asked to start, without starting
        // anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dormelio.hdwallpapersgolden",
                intent.getData().toString());
    }

    /**
     * Only the web address gets a resolving activity. checkActivities(true) makes Robolectric
     * throw when an intent has no resolver, so the market intent fails and the test expects the
     * click to start the web address instead.
     */
    @Test
    public void playStoreButtonFallsBackToWebPageWithoutStore() {
        AboutActivity activity = start();
        String web = "https://play.google.com/store/apps/details?id=com.dormelio.hdwallpapersgolden";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.apponplay).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        AboutActivity activity = start();
        activity.findViewById(R.id.more_app).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                intent.getData().toString());
    }

    @Test
    public void licenceRowsOpenTheirOwnEntries() {
        // Each call starts its own activity, so the second dialog read is the one the second row
        // opened.
        assertEquals("Picasso", dialogTitleAfterClicking(R.id.sq_picasso));
        assertEquals("TinyDB", dialogTitleAfterClicking(R.id.tinydb_lis));
    }

    @Test
    public void backFinishesScreen() {
        AboutActivity activity = start();
        // onKeyDown is called directly with a Back key-down event, and the finishing flag is read
        // right after it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
