/*
 * Displays an image the user saved earlier, square and full width, and offers share and delete
 * with a banner and Google Mobile Ads interstitials. Unlike the screen reached after editing, back
 * and delete simply finish this activity instead of opening the start screen. The file is taken
 * from Pixel_forall_MyWork.resFile in onCreate. Ads load at once or after the consent form's
 * callback, and share waits for interstitialAd1 to close when that ad is ready. A confirmed delete
 * reports result code SAVE to the caller before finishing.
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

public class Pixel_forall_Show_MyWork extends Activity {
    LinearLayout frame;
    ImageView btnEBack;
    ImageView imageFinal;
    /**
     * The image shown here, taken once in onCreate from a static field of the saved-work screen.
     */
    File resultingfile;
    /**
     * Result code sent when a file is deleted. The value 10 differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so a deletion can be told apart from both.
     */
    int SAVE = 10;
    /**
     * Delete confirmation, created once in onCreate and reopened on each delete tap.
     */
    AlertDialog.Builder builder;
    /**
     * Null until loadInterstitials runs. interstitialAd1 is used by share and interstitialAd2 by
     * the back key.
     */
    InterstitialAd interstitialAd, interstitialAd1, interstitialAd2;
    private AdView adView;

    /**
     * Adds a 50 dp banner into banner_container. This needs the layout, so it is called after
     * setContentView.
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
        setContentView(R.layout.pixel_forall_activity_showmywork);

        initBannerAd();
        initConsentSDK(Pixel_forall_Show_MyWork.this);
        // The consent form appears only for an online user in the EEA with no stored answer. In
        // every other case the ads load immediately.
        if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(this)) {
            loadInterstitials();
        } else
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Stores the answer so later launches skip the form, closes the library's
                    // static dialog, and only then loads the ads.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    loadInterstitials();
                }
            });

        // Keeps the display awake while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imageFinal = findViewById(R.id.imageFinal);

        frame = findViewById(R.id.sFrame);
        btnEBack = findViewById(R.id.btnEBack);
        // Read once here, so later changes to the static field do not reach this screen.
        resultingfile = Pixel_forall_MyWork.resFile;
        Glide.with(Pixel_forall_Show_MyWork.this).load(resultingfile).into(imageFinal);
        // Sizes the frame to a square of screen-width pixels, for example 720 by 720 on a
        // 720-pixel-wide screen.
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
                // Just finishes, returning to whichever screen started this one, with no result
                // set.
                finish();
            }
        });
        builder = new AlertDialog.Builder(Pixel_forall_Show_MyWork.this);
        builder.setTitle("Confirm Delete....");
        builder.setMessage("Are you sure, You want to delete this File?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // After the file is removed, SAVE is set with an empty intent. finish then
                // delivers it to the caller's onActivityResult if this screen was started for a
                // result.
                resultingfile.delete();
                Toast.makeText(Pixel_forall_Show_MyWork.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent();
                setResult(SAVE, intent2);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows the confirmation only. Nothing is deleted unless Yes is pressed.
     */
    public void delete(View v) {
        builder.show();
    }

    /**
     * Shares right away unless interstitialAd1 is loaded. In that case the share sheet opens in
     * onAdClosed. The field is null until loadInterstitials() runs.
     */
    public void share(View v) {
        if (interstitialAd1 != null && interstitialAd1.isLoaded()) {
            interstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // The authority must equal a FileProvider declared in the manifest as the
                    // package name plus .provider. Otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri imageUri = FileProvider.getUriForFile(
                            Pixel_forall_Show_MyWork.this,
                            getPackageName() + ".provider",
                            resultingfile);
                    // Text is the app name, a newline, then the my_url string followed directly by
                    // the package name.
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
        // The base call finishes the activity. A ready ad is then shown, and because its close
        // handler is empty, nothing further happens after it closes.
        super.onBackPressed();
        if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
            interstitialAd2.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }
            });
            interstitialAd2.show();
        }
    }

    /**
     * Three separate instances with the same unit id, created only through loadInterstitials().
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_MyWork.this));
    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_MyWork.this));
    }

    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.full_ad_unit_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(Pixel_forall_Show_MyWork.this));
    }

    private ConsentSDK consentSDK;

    /**
     * Configures the consent helper from string resources. checkConsent in onCreate depends on it
     * having been built first.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * Loads the three ads in the order 0, 2, 1, each time replacing any earlier instance.
     */
    private void loadInterstitials() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
    }

    void setPref() {
        // Uses the same file and key as Pixel_forall_Show_Image, so consent recorded on either
        // screen counts for both.
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        // Missing values read as false, so a user who has never answered counts as not done.
        return sharedPreferences.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and is connected. Without one, the
        // result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
