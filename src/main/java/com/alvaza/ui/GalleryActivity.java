/*
 * Hosts GalleryFragment inside the mainFrame container and sets up the toolbar. On each creation
 * it copies the "animoji" asset folder to external storage, but only when that folder does not
 * exist there yet. The fragment registers itself as the EmojiView's listener and receives each
 * selected emoji's position and name.
 */
package com.alvaza.ui;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvaza.R;
import com.alvaza.custom.EmojiView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryActivity extends AppCompatActivity {


    @BindView(R.id.mainFrame)
    FrameLayout mainFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        // The fragment is added only on the first creation. After recreation the fragment manager
        // restores the fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.mainFrame, new GalleryFragment())
                    .commit();
        }
        initToolbarAndAssets();
    }

    private void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks and writes only the count actually read. For example, a
        // 2500-byte file is written as 1024, 1024 and 452 bytes, and read returns -1 at the end.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    private void copyAssetFolder(String folderName) throws IOException {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + folderName;
        File dir = new File(path);
        // An existing folder is left as it is, even if it holds only some of the files, so the
        // copy is attempted only on the run that creates the folder.
        if (!dir.exists()) {
            AssetManager assetManager = getAssets();
            String[] files = null;
            try {
                files = assetManager.list(folderName);
            }
            catch (IOException e) {
                Log.e("ERROR", "Failed to get asset file list.", e);
            }
            // mkdir creates only the last path segment, and the files are copied only when this
            // call created the folder.
            if (dir.mkdir()) {
                for (String filename : files) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(folderName + "/" + filename);
                        String outDir = Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/" + filename;
                        out = new FileOutputStream(outDir);
                        copyStream(in, out);
                        in.close();
                        out.flush();
                        out.close();
                    }
                    catch (IOException e) {
                        // A failed file is logged, and the loop goes on with the next file.
                        Log.e("ERROR", "Failed to copy asset file: " + filename, e);
                    }
                    finally {
                        // A failing file's streams are closed here too; closing twice does nothing.
                        if (in != null) in.close();
                        if (out != null) out.close();
                    }
                }
            }
        }
    }

    private void initToolbarAndAssets() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // An IOException here can come only from the close calls in copyAssetFolder's finally
            // block.
            copyAssetFolder("animoji");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so the framework can recreate the fragment through its no-argument constructor
     * without an enclosing activity.
     */
    public static class GalleryFragment extends Fragment implements EmojiView.OnEmojiSelectedListener {

        private EmojiView emojiView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            emojiView = (EmojiView) rootView.findViewById(R.id.emoji_view);
            // The fragment is its own listener, so EmojiView selections arrive in onEmojiSelected
            // below.
            emojiView.setEventListener(this);
            return rootView;
        }

        @Override
        public void onEmojiSelected(int position, String emoji) {
            // The selected name is sorted by prefix, "sticker" or "gif".
            if (emoji.startsWith("sticker")) {
            } else if (emoji.startsWith("gif")) {
            }
        }
    }
}
