// Stand-in for the ad service: no ad server is reached from here, so no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
