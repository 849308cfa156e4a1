/*
 * Shows a finished image full width in a square frame and lets the user share it, delete it or go
 * back to the start screen, with a banner and Google Mobile Ads interstitials around those
 * actions. onCreate reads the file from Pixel_forall_MainActivity.resFile and builds the banner.
 * It then either loads the interstitials at once or first runs the consent check, whose callback
 * loads them. share and onBackPressed show a loaded interstitial and defer their action to its
 * onAdClosed, acting at once when none is ready. Deleting and going back both end in goToStart.
 */
package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Pixel_forall_Show_Image extends Activity {
    LinearLayout frame;
    ImageView btnEBack;
    ImageView imageFinal;
    /**
     * The image file shown, shared and deleted here. It is set once in onCreate from a static
     * field of the previous screen.
     */
    File resultingfile;
    /**
     * Delete confirmation, built once in onCreate and shown again by delete(View) on each tap.
     */
    AlertDialog.Builder builder;
    /**
     * Each stays null until loadInterstitials runs, which may wait for the consent form.
     * interstitialAd1 serves share and interstitialAd2 serves the back key.
     */
    InterstitialAd interstitialAd, interstitialAd1, interstitialAd2;
    private AdView adView;

    /**
     * Creates the banner with the banner string as its placement id and the 50 dp height, then
     * adds it to banner_container. It must run after setContentView, because findViewById needs
     * the layout.
     */
    private void initBannerAd() {
        adView = new AdView(
                this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is released with the screen, so it does not outlive it.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_forall_activity_show__image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imageFinal = findViewById(R.id.imageFinal);

        initBannerAd();
        initConsentSDK(Pixel_forall_Show_Image.this);
        // Ads load at once when consent was already recorded, when there is no active connection,
        // or when the consent library places the user outside the EEA. Only an online EEA user
        // with no stored answer sees the consent form first.
        if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(this)) {
            loadInterstitials();
        } else
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Recording the answer makes isConsentDone true on later launches, so the form
                    // is not shown again. The form is a static dialog on the consent library's
                    // builder and is closed here by hand before the ads load.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    loadInterstitials();
                }
            });
        frame = findViewById(R.id.sFrame);
        btnEBack = findViewById(R.id.btnEBack);
        // Read once at creation, so this screen shows whatever the static field held at that
        // moment.
        resultingfile = Pixel_forall_MainActivity.resFile;
        Glide.with(Pixel_forall_Show_Image.this).load(resultingfile).into(imageFinal);
        // The frame is made square at the full screen width in pixels, for example 1080 by 1080 on
        // a 1080-pixel-wide display.
        int width1 = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int height1 = width1;
        ViewGroup.LayoutParams parms;
        parms = frame.getLayoutParams();
        parms.height = height1;
        parms.width = width1;
        frame.setLayoutParams(parms);
        btnEBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToStart();
            }
        });
        builder = new AlertDialog.Builder(Pixel_forall_Show_Image.this);
        builder.setTitle("Confirm Delete....");
        builder.setMessage("Are you sure, You want to delete this File?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Once the file is removed, the user is sent to the start screen rather than back
                // to the previous one.
                resultingfile.delete();
                Toast.makeText(Pixel_forall_Show_Image.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
                goToStart();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
    }

    /**
     * Only opens the confirmation built in onCreate. The file is left untouched until Yes is
     * chosen.
     */
    public void delete(View v) {
        builder.show();
    }

    /**
     * If the interstitial is ready, the share sheet opens only after the ad closes. Otherwise it
     * opens at once. interstitialAd1 is null until loadInterstitials() has run.
     */
    public void share(View v) {
        if (interstitialAd1 != null && interstitialAd1.isLoaded()) {
            interstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // The authority is the package name plus .provider, which has to match a
                    // FileProvider declared in the manifest. Otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri imageUri = FileProvider.getUriForFile(
                            Pixel_forall_Show_Image.this,
                            getPackageName() + ".provider",
                            resultingfile);
                    // The share text is the app name on one line, then the my_url string with the
                    // package name appended directly after it.
                    String ShareSub = "Download:-" + getResources().getString(R.string.app_name) + "\n" + "From This Link:-" + getResources().getString(R.string.my_url) + getPackageName();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                    sharingIntent.setType("text/plain");
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                }
            });
            interstitialAd1.show();
        } else {
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    resultingfile);
            String ShareSub = "Download:-" + getResources().getString(R.string.app_name) + "\n" + "From This Link:-" + getResources().getString(R.string.my_url) + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
            sharingIntent.setType("text/plain");
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        }


    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen first. The ad or goToStart then runs while the
        // activity is already finishing.
        super.onBackPressed();
        if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
            interstitialAd2.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    goToStart();
                }
            });
            interstitialAd2.show();
        } else {
            goToStart();
        }

    }

    /**
     * CLEAR_TOP brings an existing start screen in the task to the front and removes every
     * activity above it. If none exists, a new one is started.
     */
    public void goToStart() {
        Intent intent = new Intent(getApplicationContext(), Pixel_forall_Start.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * All three interstitials use the same unit id and are each loaded once. Only
     * loadInterstitials() creates them.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_Image.this));
    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_Image.this));
    }

    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_Image.this));
    }

    private ConsentSDK consentSDK;

    /**
     * Builds the consent helper from the privacy link and publisher id string resources. It has to
     * exist before onCreate calls checkConsent on it.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * Ads are created and loaded in the order 0, 2, 1. Each call replaces whatever instance the
     * field held before.
     */
    private void loadInterstitials() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
    }

    void setPref() {
        // The file name and key must match isConsentDone. apply writes to disk in the background,
        // but the new value is readable in memory at once.
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install with no stored answer counts as not done.
        return sharedPreferences.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected. No active network,
        // as in airplane mode, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
