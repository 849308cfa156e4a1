/*
 * Runs the start screen: a two-second loading indicator over two layouts, then an interstitial if
 * one is ready, plus a rectangle banner and buttons to pick a gallery image, open saved work or
 * read the privacy policy. A picked image's Uri is placed in the static image_Uri before
 * Pixel_forall_MainActivity opens. The static matrix0, with its getter and setter, holds one
 * shared Matrix that other screens can read and replace.
 */
package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

public class Pixel_forall_Start extends Activity {

    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private int PICK_IMAGE = 1;
    private InterstitialAd interstitialAd;
    public static Uri image_Uri;
    private boolean isPause = false;
    private AVLoadingIndicatorView avi;

    /**
     * Static, so it lives for the whole process. It starts as the identity matrix and is replaced
     * by reference in set_currentmatrix.
     */
    public static Matrix matrix0 = new Matrix();

    private AdView adView;

    /**
     * Uses the bigbanner placement at the 250 dp rectangle size.
     */
    private void initBannerAd() {
        adView = new AdView(
                this, getResources().getString(R.string.bigbanner), AdSize.RECTANGLE_HEIGHT_250);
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

    //-------------------------------------interstitial code--------------------------------------
    public void loadInterstitial() {
        // Built with the application context. Only onCreate calls this method, so an ad destroyed
        // in onPause is not reloaded when the screen resumes.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.intertial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    @Override
    protected void onPause() {
        isPause = true;
        if (interstitialAd != null) {
            // The ad is released every time the screen leaves the foreground.
            interstitialAd.destroy();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }
//-------------------------------------interstitial code ends--------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts before the layout is set, giving the ad about four seconds before
        // showAdWithDelay checks it.
        loadInterstitial();
        setContentView(R.layout.pixel_forall_activity_start);
        initBannerAd();
        Intent intent = getIntent();
        // The indicator style comes from the launching intent's indicator extra.
        String indicator = intent.getStringExtra("indicator");
        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);

        final LinearLayout l1 = findViewById(R.id.l1);
        final LinearLayout l2 = findViewById(R.id.l2);

        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // After two seconds the indicator and both layouts are hidden, and showAdWithDelay waits
        // two more. The ad check therefore runs about four seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.hide();
                isPause = false;
                l1.setVisibility(View.INVISIBLE);
                l2.setVisibility(View.INVISIBLE);
                showAdWithDelay();
            }
        }, 2000);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void openGallery(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns an image. Its answer arrives in
        // onActivityResult under PICK_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. A result with no intent or no Uri
        // also returns without opening the editor.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                return;
            }
            image_Uri = data.getData();
            Intent imagepick = new Intent(Pixel_forall_Start.this, Pixel_forall_MainActivity.class);
            startActivity(imagepick);
        }
    }

    //interstitial ad settings
    private void showAdWithDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The ad is shown only if it exists, has finished loading and is still valid. A
                // failed load leaves isAdLoaded false, so nothing is shown.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show an expired or invalidated ad
                if (interstitialAd.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAd.show();
            }
        }, 2000);
    }
    //------------------------------------------------------------

    public void myWrok(View v) {
        Intent intent = new Intent(Pixel_forall_Start.this, Pixel_forall_MyWork.class);
        startActivity(intent);
    }

    /**
     * For style 0, returns matrix0 itself, so a caller's edits change the shared matrix. Any other
     * value, for example 3, gets a fresh identity Matrix.
     */
    public static Matrix get_current_matrix(int sty) {
        Matrix current_matrix = new Matrix();
        switch (sty) {
            case 0:
                current_matrix = matrix0;
                break;

        }
        return current_matrix;
    }

    //set current matrix
    public static void set_currentmatrix(int sty, Matrix mat) {
        // Only style 0 is stored, and the Matrix is kept by reference. Calls with any other style
        // are ignored.
        switch (sty) {
            case 0:
                matrix0 = mat;
                break;

        }
    }

    public void privacy(View v) {
        Intent intent = new Intent(Pixel_forall_Start.this, Pixel_forallpriv_policy.class);
        startActivity(intent);
    }
}
