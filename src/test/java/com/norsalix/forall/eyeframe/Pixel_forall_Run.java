/*
 * Runs the app on Robolectric from a plain main method or as a single test. It looks up the
 * launcher activity, lets the start screen's timed loading run, and saves a picture of the whole
 * window to a PNG file.
 */
package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start here, with Robolectric as its host: opens the launcher screen, lets its loading
 * pass and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Pixel_forall_Run {

    public static void main(String[] args) {
        // Exits with 0 when the test passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(Pixel_forall_Run.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher screen is found by class name from the launch intent, so nothing here names
        // it. The cast is unchecked.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs the main-looper work that is due within two seconds, which covers the start
        // screen's loading delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working folder, and the target folder must already exist
        // because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getSimpleName() + " is up; its screen is in target/screen.png");
    }
}
