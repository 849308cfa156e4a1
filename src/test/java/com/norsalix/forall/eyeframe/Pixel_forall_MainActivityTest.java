/*
 * Robolectric tests for the frame screen and for the result screen that follows a save, together
 * with helpers that Pixel_forall_MyWorkTest also imports. The first test picks a photo on the
 * start screen, drags and pinches it through real touch events, and checks both the shared matrix
 * and the pixels of the saved file. The other tests act on a file placed in the work folder:
 * deleting it through the confirm dialog, sharing it, going back, and the consent dialog that
 * appears once until it is answered.
 */
package com.norsalix.forall.eyeframe;

import static com.norsalix.forall.eyeframe.Pixel_forall_StartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Pixel_forall_MainActivityTest {
    /**
     * The colour expected at pixel (5, 160) of the saved image, near its left edge, where the red
     * photo is not what shows.
     */
    static final int ART = 0xFF6A1B9A;

    /** Writes a one-colour image file. */
    static File image(File folder, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Stores the flag that the result screens read for consent, so they open without the consent
     * dialog. commit rather than apply makes the write complete before the next screen is built.
     */
    static void consentDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", Context.MODE_PRIVATE)
                .edit().putBoolean("isDone", true).commit();
    }

    /**
     * An AlertDialog passes button clicks to its handler as messages, so the listener and the
     * dismiss run only after the main looper is idled.
     */
    static void answerLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Checks the share chooser that the result screens open for this file. */
    static void assertSharesFile(Activity screen, File file) {
        click(screen, "Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norsalix.forall.eyeframe.provider", uri.getAuthority());
        assertEquals(file.getAbsolutePath(), uri.getPath());
        assertEquals("Download:-Eye Frame\nFrom This Link:-https://play.google.com/store/apps/details?id=com.norsalix.forall.eyeframe",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Sends a touch event with one pointer per x, y pair. */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Sent through dispatchTouchEvent, the event reaches the OnTouchListener that the frame
        // screen sets on mFrame.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragAndPinchMoveThePhotoAndSaveWritesTheFramedPhoto() throws Exception {
        // The matrix of style 0 is static and is reused by the frame screen's onCreate, so it is
        // reset to identity here to make the translations checked below absolute.
        Pixel_forall_Start.set_currentmatrix(0, new Matrix());
        Context app = RuntimeEnvironment.getApplication();
        Pixel_forall_Start start = Robolectric.buildActivity(Pixel_forall_Start.class).setup().get();
        start.openGallery(null);
        Intent pick = shadowOf(start).getNextStartedActivity();
        File photo = image(app.getCacheDir(), "photo.png", Color.RED);
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Pixel_forall_MainActivity frame = Robolectric.buildActivity(Pixel_forall_MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ImageView imagePhoto = frame.findViewById(R.id.imagePhoto);
        // Glide decodes on its own threads.
        for (int i = 0; i < 500 && imagePhoto.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        View mFrame = frame.findViewById(R.id.mFrame);
        touch(mFrame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(mFrame, MotionEvent.ACTION_MOVE, 130, 140);
        touch(mFrame, MotionEvent.ACTION_UP, 130, 140);
        float[] values = new float[9];
        Pixel_forall_Start.get_current_matrix(0).getValues(values);
        // Down at (100, 100) saves the identity matrix and the start point, and the move to (130,
        // 140) adds (30, 40). UP is not handled by the screen, so the matrix stays as it is.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
        // Two fingers spread from 100 px apart to 200 px apart zoom the photo twice about their middle.
        touch(mFrame, MotionEvent.ACTION_DOWN, 100, 160);
        // The bits (1 << ACTION_POINTER_INDEX_SHIFT) mark pointer 1 as the one going down. Its
        // spacing of 100 px is above 10, so zoom turns on with the midpoint at (150, 160).
        touch(mFrame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 160, 200, 160);
        touch(mFrame, MotionEvent.ACTION_MOVE, 50, 160, 250, 160);
        Pixel_forall_Start.get_current_matrix(0).getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        // postScale(2) about x = 150 maps x to 2x - 150, so the earlier shift of 30 becomes 2 * 30
        // - 150 = -90.
        assertEquals(2 * 30 - 150, values[Matrix.MTRANS_X], 0.01f);

        click(frame, "Save");
        File saved = Pixel_forall_MainActivity.resFile;
        // createTempFile gives the file a name that cannot be known ahead, so the test reads it
        // from the static resFile.
        assertEquals(Pixel_forall_MainActivity.workFolder(frame), saved.getParentFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, bitmap.getPixel(160, 160));
        assertEquals(ART, bitmap.getPixel(5, 160));
        assertEquals(Pixel_forall_Show_Image.class.getName(),
                shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultDeleteAsksThenDeletesAndGoesToStart() throws Exception {
        File file = image(Pixel_forall_MainActivity.workFolder(RuntimeEnvironment.getApplication()), "a.png", Color.BLUE);
        Pixel_forall_MainActivity.resFile = file;
        Pixel_forall_Show_Image result = Robolectric.buildActivity(Pixel_forall_Show_Image.class).setup().get();
        click(result, "Delete");
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        click(result, "Delete");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("File is deleted!!!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(Pixel_forall_Start.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void resultSharesTheFileAndGoesBackToStart() throws Exception {
        consentDone();
        File file = image(Pixel_forall_MainActivity.workFolder(RuntimeEnvironment.getApplication()), "a.png", Color.BLUE);
        Pixel_forall_MainActivity.resFile = file;
        Pixel_forall_Show_Image result = Robolectric.buildActivity(Pixel_forall_Show_Image.class).setup().get();
        assertSharesFile(result, file);
        result.findViewById(R.id.btnEBack).performClick();
        assertEquals(Pixel_forall_Start.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.onBackPressed();
        assertEquals(Pixel_forall_Start.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndBackWorkWhileConsentIsAsked() throws Exception {
        File file = image(Pixel_forall_MainActivity.workFolder(RuntimeEnvironment.getApplication()), "a.png", Color.BLUE);
        Pixel_forall_MainActivity.resFile = file;
        Pixel_forall_Show_Image result = Robolectric.buildActivity(Pixel_forall_Show_Image.class).setup().get();
        assertSharesFile(result, file);
        result.onBackPressed();
        assertEquals(Pixel_forall_Start.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        Pixel_forall_MyWork.resFile = file;
        Pixel_forall_Show_MyWork saved = Robolectric.buildActivity(Pixel_forall_Show_MyWork.class).setup().get();
        assertSharesFile(saved, file);
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void consentIsAskedOnceAndStored() throws Exception {
        File file = image(Pixel_forall_MainActivity.workFolder(RuntimeEnvironment.getApplication()), "a.png", Color.BLUE);
        Pixel_forall_MainActivity.resFile = file;
        Robolectric.buildActivity(Pixel_forall_Show_Image.class).setup();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(consent.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", Context.MODE_PRIVATE)
                .getBoolean("isDone", false));
        Pixel_forall_MyWork.resFile = file;
        Robolectric.buildActivity(Pixel_forall_Show_MyWork.class).setup();
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
    }
}
