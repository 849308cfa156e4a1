/*
 * Shows the page at the privacy_link string in a WebView, under a header and back icon sized from
 * the screen dimensions.
 */
package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Pixel_forallpriv_policy extends Activity {
    WebView wv;
    RelativeLayout imgHeader;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_forall_priv_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wv = findViewById(R.id.wv);

        WebSettings set = wv.getSettings();
        set.setBuiltInZoomControls(true);
        set.setJavaScriptEnabled(true);

        TextView txt = findViewById(R.id.title);
        imgHeader = findViewById(R.id.imgHeader);

        // The header spans the full width and scales its height from a 1920-pixel-tall design, for
        // example 150 px on a 1920-tall screen or 182 on a 2340-tall one.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        imgHeader.setLayoutParams(param);

        back = findViewById(R.id.back);
        // The back icon is a square 75/1080 of the screen width: 75 px on a 1080-wide screen, 50
        // on a 720-wide one.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(10, 0, 0, 0);
        back.setLayoutParams(params1);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Setting a client keeps links opening inside this WebView instead of a browser. The
        // subclass keeps the default loading decision.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getString(R.string.privacy_link));
    }

    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
