/*
 * Home screen that sends each button tap to one of these: auto signing, manual signing, the
 * gallery, a share sheet, a developer store page or a rating dialog. Taps pass through onClick,
 * which counts online navigations in clickCount and fits an interstitial ad into the flow. The
 * first counted tap starts loading an ad; once three taps are counted and an ad is ready, the next
 * tap shows the ad, and the chosen screen opens only after the ad closes. The tap handlers and the
 * asynchronous ad callbacks share the buttonClick, clickCount and interstitialAd fields. Rating
 * choices are saved in shared preferences and decide whether back press exits at once or first
 * asks for a rating.
 */
package signature.appstudio.com.signaturemaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import utils.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView buttonAutoSign;
    TextView buttonManualSign;

    TextView buttonGallery;
    TextView buttonShare;
    TextView buttonRateUs;
    TextView buttonMoreApps;
    private boolean mIsRated;
    private static final String TAG = MainActivity.class.getName();
    /**
     * Which navigation to replay after an ad is dismissed: Utils.CLICK_AUTO, CLICK_MANUAL,
     * CLICK_GALLERY or CLICK_SHARE.
     */
    private int buttonClick = -1;
    /**
     * Counts navigations made while a network is available; 0 means a new ad may be requested, and
     * 3 or more lets a loaded ad be shown. It returns to 0 after an ad is dismissed or fails to
     * load.
     */
    private int clickCount = 0;
    /**
     * Holds the loaded ad between the load callback and the moment it is shown; it is null while
     * nothing is loaded and again once the ad has been shown or has failed to show.
     */
    private InterstitialAd interstitialAd = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        buttonManualSign = findViewById(R.id.buttonManualSign);
        buttonManualSign.setOnClickListener(this);
        buttonAutoSign = findViewById(R.id.buttonAutoSign);
        buttonAutoSign.setOnClickListener(this);
        buttonGallery = findViewById(R.id.buttonGallery);
        buttonGallery.setOnClickListener(this);
        buttonMoreApps = findViewById(R.id.buttonMoreApps);
        buttonMoreApps.setOnClickListener(this);
        buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);
        buttonRateUs = findViewById(R.id.buttonRateUs);
        buttonRateUs.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        boolean rated = prefs.getBoolean("rate", false);
        boolean remind = prefs.getBoolean("remind", false);
        boolean noThanks = prefs.getBoolean("nothanks", false);

        // A saved "rate" or "nothanks" answer skips the dialog; "remind", or no answer at all,
        // shows it again, and any button then finishes the activity.
        if (rated || noThanks) {
            finish();
        } else if (remind) {
            mIsRated = true;
            onRateUsClick(true);
        } else if (!rated && !remind && !noThanks) {
            mIsRated = true;
            onRateUsClick(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The auto, manual and gallery cases share one pattern. For example, while online, taps
        // one to three navigate directly and raise clickCount to 3. If the ad requested on tap one
        // has loaded, tap four shows it instead, and the dismissal callback performs the
        // navigation.
        switch (view.getId()) {
            case R.id.buttonAutoSign:
                buttonClick = Utils.CLICK_AUTO;
                if (interstitialAd != null && clickCount >= 3) {
                    showGoogleInterstitialAd();
                } else {
                    // An ad is requested only at the start of a cycle, and the load finishes
                    // asynchronously, so this navigation does not wait for it.
                    if (clickCount == 0 && isNetworkAvailable(this)) {
                        loadGoogleInterstitialAd();
                    }
                    onAutoSignClick();
                }

                break;
            case R.id.buttonManualSign:
                buttonClick = Utils.CLICK_MANUAL;
                if (interstitialAd != null && clickCount >= 3) {
                    showGoogleInterstitialAd();
                } else {
                    if (clickCount == 0 && isNetworkAvailable(this)) {
                        loadGoogleInterstitialAd();
                    }
                    onManualSignClick();
                }

                break;
            case R.id.buttonGallery:
                buttonClick = Utils.CLICK_GALLERY;
                if (interstitialAd != null && clickCount >= 3) {
                    showGoogleInterstitialAd();
                } else {
                    if (clickCount == 0 && isNetworkAvailable(this)) {
                        loadGoogleInterstitialAd();
                    }
                    onGalleryClick();
                }

                break;
            case R.id.buttonMoreApps:
                onMoreAppsClick();
                break;
            case R.id.buttonShare:
                // Share can start an ad load and raise the count, but it never shows an ad itself.
                if (clickCount == 0 && isNetworkAvailable(this)) {
                    loadGoogleInterstitialAd();
                }
                onShareClick();
                break;
            case R.id.buttonRateUs:
                // Opened from the button, the dialog leaves the activity running whichever choice
                // is made.
                mIsRated = false;
                onRateUsClick(false);
                break;
            default:
                break;
        }
    }

    private void onManualSignClick() {
        // Offline taps do not advance the count, so ads are only counted toward while they can
        // actually be loaded.
        if (isNetworkAvailable(this)) {
            clickCount++;
        }
        Intent intent = new Intent(MainActivity.this, ManualSignActivity.class);
        startActivity(intent);
    }

    private void onAutoSignClick() {
        if (isNetworkAvailable(this)) {
            clickCount++;
        }
        Intent intent = new Intent(MainActivity.this, AutoSignActivity.class);
        startActivity(intent);
    }

    private void onGalleryClick() {
        if (isNetworkAvailable(this)) {
            clickCount++;
        }
        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
        startActivity(intent);
    }

    private void onMoreAppsClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Any failure to open the link, such as no app handling it, is ignored, and the tap does
        // nothing.
        try {
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void onShareClick() {
        // The share text is the store link built from this app's package name, and a chooser lets
        // the user pick the target app.
        if (isNetworkAvailable(this)) {
            clickCount++;
        }
        String shareBody = "http://play.google.com/store/apps/details?id="
                + this.getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try "
                + getString(R.string.app_name) + " App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Builds a three-button dialog. Each button saves one flag that onBackPressed reads later, and
     * it finishes the activity when isFinish is true.
     */
    public void onRateUsClick(final boolean isFinish) {
        final SharedPreferences prefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Rate Us:");
        ad.setMessage(getString(R.string.rate_dialog_message));

        ad.setPositiveButton(getString(R.string.rate_dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Uri marketUri = Uri.parse("market://details?id="
                                + getPackageName());
                        Intent marketIntent = new Intent(
                                Intent.ACTION_VIEW, marketUri);
                        // If nothing handles the market scheme, the web store page for the same
                        // package is opened instead.
                        try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getPackageName())));
                        }
                        // apply() writes the flag in the background, so the next back press
                        // already sees the user as having rated.
                        prefs.edit().putBoolean("rate", true).apply();
                        arg0.dismiss();
                        if (isFinish) {
                            finish();
                        }
                    }
                });

        ad.setNegativeButton(getString(R.string.rate_dialog_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        if (isFinish) {
                            finish();
                        }
                        // "nothanks" stops the dialog from appearing on later back presses.
                        prefs.edit().putBoolean("nothanks", true).apply();
                    }
                });

        ad.setNeutralButton(getString(R.string.rate_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        if (isFinish) {
                            finish();
                        }
                        // "remind" does not suppress the dialog; onBackPressed still shows it next
                        // time.
                        prefs.edit().putBoolean("remind", true).apply();
                    }
                });
        ad.create();
        ad.show();
    }

    private void loadGoogleInterstitialAd() {
        // The result arrives through the callbacks below. On success the ad is stored and its show
        // callbacks attached; on failure the count is reset so the next counted tap requests
        // again.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd pInterstitialAd) {
                        interstitialAd = pInterstitialAd;
                        Log.i("InterstitialAd Status: ", "onAdLoaded");
                        onInterstitialAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("InterstitialAd Status: ", loadAdError.getMessage());
                        interstitialAd = null;
                        // Setting the count back to 0 lets the next navigation retry the load
                        // instead of waiting for a count that has no ad to show.
                        clickCount = 0;
                    }
                });
    }

    private void onInterstitialAdLoaded() {
        // The attached callbacks finish the navigation the ad interrupted and end the ad cycle.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("InterstitialAd Status: ", "The ad was dismissed.");
                // Replays the navigation saved in buttonClick. The replayed call itself raises
                // clickCount, so the reset below must come after it.
                if (buttonClick == Utils.CLICK_AUTO) {
                    onAutoSignClick();
                } else if (buttonClick == Utils.CLICK_MANUAL) {
                    onManualSignClick();
                } else if (buttonClick == Utils.CLICK_GALLERY) {
                    onGalleryClick();
                } else if (buttonClick == Utils.CLICK_SHARE) {
                    onShareClick();
                }
                // The next tap then sees 0 and, when online, loads a fresh ad.
                clickCount = 0;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show. The ad is dropped and the
                // interrupted navigation goes ahead as after a dismissal, which ends the cycle.
                Log.d("InterstitialAd Status: ", "The ad failed to show.");
                // The reference is dropped first so the failed ad cannot be offered again before
                // the replayed navigation runs.
                interstitialAd = null;
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                interstitialAd = null;
                Log.d("InterstitialAd Status: ", "The ad was shown.");
            }
        });
    }

    private void showGoogleInterstitialAd() {
        // Requires interstitialAd to be non-null; onClick checks this before calling.
        interstitialAd.show(MainActivity.this);
    }

    private boolean isNetworkAvailable(final Context context) {
        // Returns false when there is no active network; otherwise it returns true for a connected
        // network or one still connecting.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
