package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frames the photo picked on the start screen. One finger drags it and two fingers zoom it, with
 * the shared matrix of style 0, and save draws the framed photo into a file in the work folder.
 */
public class Pixel_forall_MainActivity extends Activity {
    /**
     * The last saved file, read by Pixel_forall_Show_Image.
     */
    public static File resFile;
    /**
     * Base for the current gesture. Each move is applied to this copy, so a move adds its offset
     * from the gesture's start instead of piling up per event.
     */
    FrameLayout frame;
    ImageView imagePhoto;
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist;
    private boolean zoom;

    /**
     * The one folder that saved frames go into and that Pixel_forall_MyWork lists.
     */
    public static File workFolder(Context context) {
        // App-specific external folder. Android gives null here when external storage is not
        // available.
        return context.getExternalFilesDir("EyeFrame");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_forall_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        frame = findViewById(R.id.mFrame);
        imagePhoto = findViewById(R.id.imagePhoto);
        // The frame is square at the screen width, as on the result screens.
        int width1 = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams parms = frame.getLayoutParams();
        parms.height = width1;
        parms.width = width1;
        frame.setLayoutParams(parms);
        // The place of the last photo is kept for this one.
        imagePhoto.setImageMatrix(Pixel_forall_Start.get_current_matrix(0));
        Glide.with(Pixel_forall_MainActivity.this).load(Pixel_forall_Start.image_Uri).dontAnimate().into(imagePhoto);
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return move(event);
            }
        });
    }

    /**
     * Handles the frame's touches. Example: a finger down at (100, 100) that moves to (130, 140)
     * shifts the photo by 30, 40 from where the gesture began.
     */
    private boolean move(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Re-read at each gesture start so the drag builds on the stored place of the
                // photo.
                savedMatrix.set(Pixel_forall_Start.get_current_matrix(0));
                start.set(event.getX(), event.getY());
                zoom = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                savedMatrix.set(Pixel_forall_Start.get_current_matrix(0));
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                // Spacings of 10 px or less do not start a zoom, which keeps the divisor in the
                // scale well above zero.
                zoom = oldDist > 10f;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the photo drags on from where it is.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                // Re-based so the remaining finger drags on without a jump back to the matrix from
                // before the zoom.
                savedMatrix.set(Pixel_forall_Start.get_current_matrix(0));
                start.set(event.getX(rest), event.getY(rest));
                zoom = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = new Matrix(savedMatrix);
                if (zoom) {
                    // Scale is the current spacing over the starting spacing. Example: fingers 100
                    // px apart that spread to 200 px apart give 2, about their middle.
                    float scale = spacing(event) / oldDist;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                // Stored back so the next gesture and the next photo start from this place.
                Pixel_forall_Start.set_currentmatrix(0, matrix);
                imagePhoto.setImageMatrix(matrix);
                break;
        }
        // Returning true keeps the moves and pointer events of this gesture coming to this
        // listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it is only called while two fingers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public void save(View v) {
        // The saved image is exactly the frame's square, with its children drawn as they are
        // shown.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        try {
            // A fresh unique name on every save, so earlier frames are never overwritten.
            File file = File.createTempFile("EyeFrame_", ".png", workFolder(this));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Set only after the file is fully written. A failed save keeps the previous value and
            // does not open the result screen.
            resFile = file;
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(Pixel_forall_MainActivity.this, Pixel_forall_Show_Image.class));
    }
}
