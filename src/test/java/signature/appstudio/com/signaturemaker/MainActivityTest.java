/*
 * Drives MainActivity through its six buttons and the back key, checking the intents it starts,
 * the rate dialog's stored answers and when the interstitial ad is loaded and shown. Ad checks
 * count messages logged under the tag "InterstitialAd Status: " and rely on the InterstitialAd
 * stub, which delivers a load through a main-looper post and reports shown then dismissed, or
 * failed to show once more than an hour has passed since loading. click() presses a button, idles
 * and returns the class of the activity it started, or null.
 */
package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import database.AppDatabase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import repository.GalleryRepo;

public class MainActivityTest extends AppTestBase {
    private MainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Class<?> click(int id) {
        home.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each click() sees only the start its own
        // press caused.
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    private SharedPreferences ratePrefs() {
        // Mode 0 is MODE_PRIVATE; this is the file in which the rate dialog's answers are
        // expected.
        return home.getSharedPreferences("MyPREFERENCES", 0);
    }

    @Test
    public void appStartsOnTheHomeScreenWithItsDatabase() {
        SignMakerApp app = (SignMakerApp) home.getApplication();
        int[] ids = {R.id.buttonAutoSign, R.id.buttonManualSign, R.id.buttonGallery,
                R.id.buttonShare, R.id.buttonRateUs, R.id.buttonMoreApps};
        String[] words = {"Auto Sign", "Manual Sign", "Gallery", "Share", "Rate Us", "More Apps"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((TextView) home.findViewById(ids[i])).getText().toString());
        }
        assertTrue(home.getSupportActionBar().isShowing());
        // The app's getters must hand out the very same instances as the static accessors;
        // getInstance(null) is expected to return the instance the app already holds.
        assertSame(AppDatabase.getDb(app), app.getDatabase());
        assertSame(app.getGalleryRepository(), GalleryRepo.getInstance(null));
    }

    @Test
    public void signAndGalleryButtonsOpenTheirScreens() {
        assertEquals(AutoSignActivity.class, click(R.id.buttonAutoSign));
        assertEquals(ManualSignActivity.class, click(R.id.buttonManualSign));
        assertEquals(GalleryActivity.class, click(R.id.buttonGallery));
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Share is expected to start a chooser that wraps an ACTION_SEND plain-text intent
        // carrying the store link.
        home.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Try Signature Maker App", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=signature.appstudio.com.signaturemaker",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The stub posts onAdLoaded to the main looper, so the count is read only after idling;
        // one load is expected.
        idle();
        assertEquals(1, adLogs("onAdLoaded"));
    }

    @Test
    public void moreAppsViewsTheDeveloperPageOrDoesNothing() {
        home.findViewById(R.id.buttonMoreApps).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", view.getDataString());

        // With checkActivities on, Robolectric throws when no activity resolves an intent, so this
        // second press tests the case where nothing can open the page: nothing is started and the
        // screen stays open.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.buttonMoreApps).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    private void answerRateDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void rateUsStoresEachOfItsThreeAnswers() {
        // Keys and buttons pair by index: positive stores "rate", negative "nothanks", neutral
        // "remind"; each pass opens the dialog again.
        String[] keys = {"rate", "nothanks", "remind"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < keys.length; i++) {
            home.findViewById(R.id.buttonRateUs).performClick();
            answerRateDialog(buttons[i]);
            assertTrue(keys[i], ratePrefs().getBoolean(keys[i], false));
        }
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilRatedOrRefused() {
        // With no answer stored, back shows the rate dialog; answering "remind" then finishes the
        // activity.
        home.onBackPressed();
        answerRateDialog(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(home.isFinishing());

        // Preferences outlive the rebuilt activity, so after "remind" back still asks instead of
        // finishing; the negative answer stores "nothanks".
        openHome();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        answerRateDialog(DialogInterface.BUTTON_NEGATIVE);

        // Once refused, back finishes at once and shows no new dialog, so the latest dialog is the
        // same object as before.
        openHome();
        Object before = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd Status: ")) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void fourthNavigationOnlineShowsTheAdThenNavigates() {
        assertEquals(AutoSignActivity.class, click(R.id.buttonAutoSign));
        // One load has been logged after the first navigation; the next two navigations show
        // nothing.
        assertEquals(1, adLogs("onAdLoaded"));
        assertEquals(ManualSignActivity.class, click(R.id.buttonManualSign));
        assertEquals(AutoSignActivity.class, click(R.id.buttonAutoSign));
        assertEquals(0, adLogs("The ad was shown."));

        // The fourth navigation shows the ad, which the stub reports as shown and then dismissed,
        // and still opens the gallery.
        assertEquals(GalleryActivity.class, click(R.id.buttonGallery));
        assertEquals(1, adLogs("The ad was shown."));
        assertEquals(1, adLogs("The ad was dismissed."));

        assertEquals(ManualSignActivity.class, click(R.id.buttonManualSign));
        // By the next navigation a second load has been logged, so a new ad replaces the one
        // shown.
        assertEquals(2, adLogs("onAdLoaded"));
    }

    @Test
    public void anAdThatFailsToShowStillNavigatesAndANewOneLoads() {
        for (int i = 0; i < 3; i++) {
            assertEquals(AutoSignActivity.class, click(R.id.buttonAutoSign));
        }
        // Two hours is past the stub's one-hour lifetime, so the fourth navigation's show fails;
        // the screen still opens and a new ad is loaded.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertEquals(GalleryActivity.class, click(R.id.buttonGallery));
        assertEquals(1, adLogs("The ad failed to show."));
        assertEquals(ManualSignActivity.class, click(R.id.buttonManualSign));
        assertEquals(2, adLogs("onAdLoaded"));
    }

    @Test
    public void offlineNavigationLoadsNoAd() {
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // A null active network makes the device offline, and four navigations then log no load at
        // all.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 4; i++) {
            assertEquals(AutoSignActivity.class, click(R.id.buttonAutoSign));
        }
        assertEquals(0, adLogs("onAdLoaded"));
    }
}
