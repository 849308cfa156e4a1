/*
 * Robolectric tests for the saved-work grid and its viewer. Each test starts with two image files
 * in the work folder whose modification times are fixed, so their order is known. The grid is
 * opened through the start screen's My Work button, and its tiles are tapped by position. The
 * delete test sends the viewer's result back to the grid by hand, the way the system would, and
 * then checks that the list reloaded.
 */
package com.norsalix.forall.eyeframe;

import static com.norsalix.forall.eyeframe.Pixel_forall_MainActivityTest.answerLatestDialog;
import static com.norsalix.forall.eyeframe.Pixel_forall_MainActivityTest.assertSharesFile;
import static com.norsalix.forall.eyeframe.Pixel_forall_MainActivityTest.consentDone;
import static com.norsalix.forall.eyeframe.Pixel_forall_MainActivityTest.image;
import static com.norsalix.forall.eyeframe.Pixel_forall_StartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Pixel_forall_MyWorkTest {
    File older, newer;

    /**
     * The times are set explicitly because two files written this quickly could share a timestamp.
     * Setting them makes newer come first in the descending sort.
     */
    @Before
    public void twoSavedImages() throws Exception {
        File folder = Pixel_forall_MainActivity.workFolder(RuntimeEnvironment.getApplication());
        older = image(folder, "older.png", Color.GREEN);
        older.setLastModified(1000000L);
        newer = image(folder, "newer.png", Color.BLUE);
        newer.setLastModified(2000000L);
    }

    /**
     * Going through the start screen's button builds the grid from the intent that the app itself
     * starts.
     */
    private Pixel_forall_MyWork openMyWork() {
        Pixel_forall_Start start = Robolectric.buildActivity(Pixel_forall_Start.class).setup().get();
        click(start, "My Work");
        return Robolectric.buildActivity(Pixel_forall_MyWork.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsSavedImagesNewestFirstAndOpensTheTappedOne() {
        Pixel_forall_MyWork myWork = openMyWork();
        GridView grid = myWork.findViewById(R.id.gridWork);
        // A count of 2 assumes the work folder holds only the two files made in the @Before
        // method.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the newest file after the descending sort.
        grid.performItemClick(null, 0, 0);
        assertEquals(newer, Pixel_forall_MyWork.resFile);
        ShadowActivity.IntentForResult open = shadowOf(myWork).getNextStartedActivityForResult();
        assertEquals(Pixel_forall_Show_MyWork.class.getName(), open.intent.getComponent().getClassName());
    }

    @Test
    public void deleteAnswersSaveAndTheListReloads() {
        Pixel_forall_MyWork myWork = openMyWork();
        GridView grid = myWork.findViewById(R.id.gridWork);
        // Position 1 is the older file, which is the one deleted below.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(myWork).getNextStartedActivityForResult();
        Pixel_forall_Show_MyWork saved = Robolectric.buildActivity(Pixel_forall_Show_MyWork.class, open.intent).setup().get();
        click(saved, "Delete");
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        // The viewer answers 10, which is the value of SAVE in Pixel_forall_MyWork, the only
        // result code that makes the grid reload.
        assertEquals(10, shadowOf(saved).getResultCode());
        assertTrue(saved.isFinishing());
        // Handing the result back runs onActivityResult, which reads the folder again, leaving
        // only newer.
        shadowOf(myWork).receiveResult(open.intent, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
    }

    @Test
    public void savedImageSharesAndBackCloses() {
        consentDone();
        Pixel_forall_MyWork.resFile = newer;
        Pixel_forall_Show_MyWork saved = Robolectric.buildActivity(Pixel_forall_Show_MyWork.class).setup().get();
        assertSharesFile(saved, newer);
        // On this screen the back button only finishes the screen, so the test checks isFinishing
        // and not a started intent.
        saved.findViewById(R.id.btnEBack).performClick();
        assertTrue(saved.isFinishing());
    }
}
