/*
 * Shows the image files of the work folder as a grid of square tiles, each a third of the screen
 * wide. The list files is the adapter's own backing list, so loadFiles refills it in place and
 * notifies the adapter instead of making a new one. A tap passes the chosen file over through the
 * static resFile and then starts the viewer for a result. A returned result code equal to SAVE
 * makes the grid read the folder again.
 */
package com.norsalix.forall.eyeframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the frames saved in the work folder, newest first. A tap opens one in
 * Pixel_forall_Show_MyWork, which answers SAVE after a delete so the list reloads.
 */
public class Pixel_forall_MyWork extends Activity {
    /**
     * The tapped file, read by Pixel_forall_Show_MyWork.
     */
    public static File resFile;
    /**
     * Used as the request code when the viewer is started and as the result code that
     * onActivityResult waits for, so the viewer must answer with 10 for the list to reload.
     */
    int SAVE = 10;
    ArrayList<File> files = new ArrayList<>();
    ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixel_forall_activity_my_work);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        // Resource id 0 is never used for inflating, because getView below is overridden and never
        // calls the superclass, so each tile is built in code.
        adapter = new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view can be cast back to ImageView because this getView only ever
                // returns ImageViews.
                ImageView image = convertView == null ? new ImageView(Pixel_forall_MyWork.this) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(side, side));
                Glide.with(Pixel_forall_MyWork.this).load(getItem(position)).into(image);
                return image;
            }
        };
        GridView grid = findViewById(R.id.gridWork);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resFile = files.get(position);
                startActivityForResult(new Intent(Pixel_forall_MyWork.this, Pixel_forall_Show_MyWork.class), SAVE);
            }
        });
        // This must come after the adapter is made, since loadFiles ends by calling
        // adapter.notifyDataSetChanged.
        loadFiles();
    }

    void loadFiles() {
        files.clear();
        // listFiles gives null when the path is not a readable folder, and that case leaves the
        // list empty.
        File[] list = Pixel_forall_MainActivity.workFolder(this).listFiles();
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by descending modification time, so a file stamped
                // 2000000 ms comes before one stamped 1000000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and not the request code, so any screen started for a
        // result that answers 10 also reloads the list.
        if (resultCode == SAVE) {
            loadFiles();
        }
    }
}
