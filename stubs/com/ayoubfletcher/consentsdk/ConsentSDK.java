// Stand-in for the ad-consent service: no consent server is reached from here, so the user's
// location is unknown, which counts as inside the EEA, and the consent dialog is a plain one.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    private final Context context;
    private final String privacyUrl;

    private ConsentSDK(Context context, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String privacyUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            privacyUrl = url;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyUrl);
        }
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Shows the consent dialog; its button hands the answer to the callback. */
    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage("This app shows ads. Privacy policy: " + privacyUrl)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .create();
        Builder.dialog.show();
    }
}
