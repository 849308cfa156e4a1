/*
 * Robolectric tests for the start screen: the loading views and the banner, picking a photo from
 * the gallery, and the privacy page. The click helper presses buttons by the text they show, and
 * the other test classes import it. Starts are read back through the shadow activity, and the
 * looper is idled by hand whenever a delay or a posted message has to run.
 */
package com.norsalix.forall.eyeframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Pixel_forall_StartTest {

    /** Clicks the button that shows this text, as a user would. */
    static void click(Activity activity, String text) {
        // findViewsWithText matches views whose text contains the searched text without regard to
        // case, and the first match is clicked. If nothing matches, get(0) throws.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadingHidesAfterTwoSecondsAndBannerShows() {
        Pixel_forall_Start start = Robolectric.buildActivity(Pixel_forall_Start.class).setup().get();
        View avi = start.findViewById(R.id.avi);
        assertEquals(View.VISIBLE, avi.getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.l1).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, avi.getVisibility());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.l1).getVisibility());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.l2).getVisibility());
        ViewGroup banner = start.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pickedPhotoOpensTheFrameScreen() {
        Pixel_forall_Start start = Robolectric.buildActivity(Pixel_forall_Start.class).setup().get();
        click(start, "Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        // A start made for a result is also queued among the plain started activities, so the pick
        // must be cleared here for the null check below to mean that nothing new was started.
        shadowOf(start).clearNextStartedActivities();

        // A result with no data starts nothing. The next result carries a URI, which is stored in
        // image_Uri and opens the frame screen.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(start).getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, Pixel_forall_Start.image_Uri);
        assertEquals(Pixel_forall_MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageLoadsTheLinkAndGoesBack() {
        // The WebView should have loaded the privacy_link string, and the page's back button
        // finishes the screen.
        Pixel_forall_Start start = Robolectric.buildActivity(Pixel_forall_Start.class).setup().get();
        click(start, "Privacy");
        Intent intent = shadowOf(start).getNextStartedActivity();
        Pixel_forallpriv_policy privacy = Robolectric.buildActivity(Pixel_forallpriv_policy.class, intent).setup().get();
        WebView wv = privacy.findViewById(R.id.wv);
        assertEquals(privacy.getString(R.string.privacy_link), shadowOf(wv).getLastLoadedUrl());
        privacy.findViewById(R.id.back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
