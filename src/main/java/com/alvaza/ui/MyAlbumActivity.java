/*
 * Shows the PNG images from an app folder on external storage as a two-column grid. onCreate binds
 * the views, sets up the toolbar with an up button and calls loadAlbum, which builds albumPathList
 * from the folder and hands it to AlbumAdapter. Both the up button and back close the screen.
 */
package com.alvaza.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvaza.R;
import com.alvaza.adapter.AlbumAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumActivity extends AppCompatActivity {


    @BindView(R.id.rv_album_list)
    RecyclerView rvAlbumList;

    GridLayoutManager layoutManager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    AlbumAdapter albumAdapter;
    List<String> albumPathList = new ArrayList<String>();




    private String[] albumNames;

    private File[] albumFiles;
    private String[] albumPaths;
    File albumDir;

    /**
     * Accepts any name that contains ".png" anywhere, so "a.png" and "a.png.old" both pass, while
     * "A.PNG" does not, because contains is case-sensitive.
     */
    private class PngFilter implements FilenameFilter{
        @Override
        public boolean accept(File dir, String name) {
            return (name.contains(".png"));
        }
    }

    private void loadAlbum(){


        // Check for SD Card
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ) {
            // With no mounted storage albumDir stays null, so the listing below is skipped and the
            // grid gets an empty list.
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            albumDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Emojimaker");
            // mkdirs creates the folder on first use; its result is not checked, so the
            // isDirectory test below decides whether any listing happens.
            albumDir.mkdirs();
        }

        // Collect the PNG files of the album folder
        if (albumDir != null && albumDir.isDirectory()) {
            albumFiles = albumDir.listFiles(new PngFilter());
            // listFiles returns null when the folder cannot be read, e.g. without storage access.
            if (albumFiles == null) {
                albumFiles = new File[0];
            }
            albumPaths = new String[albumFiles.length];
            albumNames = new String[albumFiles.length];
            for (int i = 0; i < albumFiles.length; i++) {
                albumNames[i] = albumFiles[i].getName();
                albumPaths[i] = albumFiles[i].getAbsolutePath();
                // Paths are appended, not replaced; albumPathList starts empty and loadAlbum runs
                // once per onCreate, so each file appears once.
                albumPathList.add(albumFiles[i].getAbsolutePath());

            }
        }
        layoutManager = new GridLayoutManager(getApplicationContext(),

                2);
        rvAlbumList.setLayoutManager(layoutManager);

        // The adapter receives this same list instance, and its click listener is empty, so
        // tapping an album item does nothing here.
        albumAdapter = new AlbumAdapter(getApplicationContext(), albumPathList, new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int position, List<String> albumlist) {

            }
        });
        albumAdapter.notifyDataSetChanged();
        rvAlbumList.setAdapter(albumAdapter);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum);
        ButterKnife.bind(this);
        // setSupportActionBar runs after bind so the toolbar field is set; getSupportActionBar
        // then hides the title and shows the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadAlbum();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow arrives as android.R.id.home and closes the activity.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
