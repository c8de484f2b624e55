/*
 * Runs the emoji editor: sticker images are listed from asset folders, shown in an eight-column
 * grid, and added onto a RelativeLayout canvas, while a horizontal strip of sixteen tabs chooses
 * which asset folder fills the grid. The canvas is reset to the default "Sticker" folder, with one
 * starter sticker, when the screen opens and when the clean button is pressed. Saving clears the
 * sticker selection, draws the canvas into a bitmap, stores that bitmap in AppConstants, writes it
 * as a PNG to external storage, and opens ShareActivity with the file's base name. The views must
 * be bound in onCreate before setupViews, which uses them.
 */
package com.alvaza.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvaza.R;
import com.alvaza.adapter.AssetStickerAdapter;
import com.alvaza.adapter.StickerAdapter;
import com.alvaza.preference.AppConstants;
import com.alvaza.model.StickerItem;
import com.alvaza.sticker.StickerPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateEmojiActivity extends AppCompatActivity implements View.OnTouchListener {

    GridLayoutManager stickerLayoutManager;
    AssetStickerAdapter stickerAdapter;
    Bitmap savedBitmap;
    Bitmap layoutBitmap;
    Canvas canvas;
    String filename;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_clean_emoji)
    ImageView ivCleanEmoji;
    @BindView(R.id.rlt_addSticker)
    RelativeLayout rltAddSticker;
    @BindView(R.id.rv_sticker_list)
    RecyclerView rvStickerList;
    @BindView(R.id.rv_emoji_list)
    RecyclerView rvEmojiList;
    @BindView(R.id.tv_sticker)
    TextView tvSticker;
    private ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * A static list, so all instances share it and the static block fills it once per class load.
     * Each tab's name is also the asset folder name that onStickerClick lists, so a name must
     * match a folder under assets.
     */
    public static List<StickerItem> stickerTabs = new ArrayList<StickerItem>();

    static {
        stickerTabs.add(new StickerItem(0, R.drawable.tab_normal_shape, R.drawable.tab_selected_shape, "Sticker"));
        stickerTabs.add(new StickerItem(1, R.drawable.tab_normal_moreshape, R.drawable.tab_selected_moreshape, "More Stickers"));
        stickerTabs.add(new StickerItem(2, R.drawable.tab_normal_eyes, R.drawable.tab_selected_eyes, "Sticker Eyes"));
        stickerTabs.add(new StickerItem(3, R.drawable.tab_normal_eyesbig, R.drawable.tab_selected_eyesbig, "Sticker Eyes Big"));
        stickerTabs.add(new StickerItem(4, R.drawable.tab_normal_eyebrows, R.drawable.tab_selected_eyebrows, "Sticker Eyebrows"));
        stickerTabs.add(new StickerItem(5, R.drawable.tab_normal_happymouth, R.drawable.tab_selected_happymouth, "Sticker Happy Mouth"));
        stickerTabs.add(new StickerItem(6, R.drawable.tab_normal_sadmouth, R.drawable.tab_selected_sadmouth, "Sticker Sad Mouth"));
        stickerTabs.add(new StickerItem(7, R.drawable.tab_normal_nose, R.drawable.tab_selected_nose, "Sticker Nose"));
        stickerTabs.add(new StickerItem(8, R.drawable.tab_normal_beard, R.drawable.tab_selected_beard, "Sticker Beard"));
        stickerTabs.add(new StickerItem(9, R.drawable.tab_normal_stache, R.drawable.tab_selected_stache, "Sticker Stache"));
        stickerTabs.add(new StickerItem(10, R.drawable.tab_normal_glasses, R.drawable.tab_selected_glasses, "Sticker Glasses"));
        stickerTabs.add(new StickerItem(11, R.drawable.tab_normal_hair, R.drawable.tab_selected_hair, "Sticker Hair"));
        stickerTabs.add(new StickerItem(12, R.drawable.tab_normal_mask, R.drawable.tab_selected_mask, "Sticker Mask"));
        stickerTabs.add(new StickerItem(13, R.drawable.tab_normal_misc, R.drawable.tab_selected_misc, "Sticker Misc"));
        stickerTabs.add(new StickerItem(14, R.drawable.tab_normal_hats, R.drawable.tab_selected_hats, "Sticker Hat"));
        stickerTabs.add(new StickerItem(15, R.drawable.tab_normal_hands, R.drawable.tab_selected_hands, "Sticker Hands"));
    }

    @OnClick(R.id.iv_clean_emoji)
    public void Clicked() {
        // loadStickers lists the "Sticker" folder again and also clears the canvas, so this click
        // always returns the editor to its starting state.
        stickerPaths = listAssetFiles(this, "Sticker");
        loadStickers();
    }

    private Bitmap captureLayout(RelativeLayout imageCanvas) {
        // A view that has not been measured yet (height 0) is measured and laid out at the origin
        // here, so that it has a size to draw at. A view that has been measured keeps its current
        // bounds.
        if (imageCanvas.getMeasuredHeight() <= 0) {
            imageCanvas.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // ARGB_8888 uses 4 bytes per pixel, so a 1000 by 1000 canvas takes about 4 MB.
            // Bitmap.createBitmap throws if either side is 0.
            layoutBitmap = Bitmap.createBitmap(
                    imageCanvas.getMeasuredWidth(),
                    imageCanvas.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(layoutBitmap);
            imageCanvas.layout(0, 0, imageCanvas.getMeasuredWidth(),
                    imageCanvas.getMeasuredHeight());
            imageCanvas.draw(canvas);

        } else {
            layoutBitmap = Bitmap.createBitmap(imageCanvas.getWidth(),
                    imageCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(layoutBitmap);
            imageCanvas.layout(imageCanvas.getLeft(), imageCanvas.getTop(),
                    imageCanvas.getRight(), imageCanvas.getBottom());
            imageCanvas.draw(canvas);
        }
        return layoutBitmap;
    }

    /**
     * Returns asset paths relative to the assets root. For example, path "Sticker" with the entry
     * "1.png" gives "Sticker/1.png". If listing throws an IOException, the error is printed and
     * the method returns an empty list.
     */
    private ArrayList<String> listAssetFiles(Context context, String path) {
        ArrayList<String> stickers = new ArrayList<>();
        String[] list = new String[0];
        try {
            list = context.getAssets().list(path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; ++i) {
            list[i] = path + "/" + list[i];
        }
        for (int i = 0; i < Arrays.asList(list).size(); i++) {
            stickers.add(Arrays.asList(list).get(i));
        }
        return stickers;
    }

    /**
     * The grid's layout manager is set before loadStickers gives the grid an adapter. The touch
     * listener goes on the canvas, so that touches on its empty area clear the selection.
     */
    private void setupViews() {
        stickerPaths = listAssetFiles(this, "Sticker");
        setupStickerGrid();
        loadStickers();
        setupEmojiList();
        rltAddSticker.setOnTouchListener(this);

    }

    private void setupStickerGrid() {
        stickerLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        rvStickerList.setLayoutManager(stickerLayoutManager);
    }

    private void setupEmojiList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        rvEmojiList.setLayoutManager(layoutManager);
        rvEmojiList.setHasFixedSize(true);
        setupEmojiAdapter();
    }

    private void setupEmojiAdapter() {
        // A tab click relabels the header and fills the grid from the asset folder named by the
        // tab. The new adapter receives the canvas, onto which the picked stickers are placed.
        rvEmojiList.setAdapter(new StickerAdapter(getApplicationContext(), stickerTabs, new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int position, List<StickerItem> stickers, ImageView icon) {
                tvSticker.setText(stickers.get(position).getName());
                stickerPaths = listAssetFiles(getApplicationContext(), stickers.get(position).getName());
                stickerAdapter = new AssetStickerAdapter(CreateEmojiActivity.this, stickerPaths, rltAddSticker);
                rvStickerList.setAdapter(stickerAdapter);
            }
        }));
    }

    /**
     * Empties the canvas, shows the default "Sticker" folder in the grid, and places
     * "Sticker/1.png" on the canvas as the starting sticker.
     */
    private void loadStickers() {
        rltAddSticker.removeAllViews();
        stickerPaths = listAssetFiles(this, "Sticker");
        stickerAdapter = new AssetStickerAdapter(this, stickerPaths, rltAddSticker);
        rvStickerList.setAdapter(null);
        rvStickerList.setAdapter(stickerAdapter);
        tvSticker.setText("Sticker");
        new StickerPreview().addSticker(CreateEmojiActivity.this, "Sticker/1.png", rltAddSticker);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_emoji);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();

    }

    private void saveEmoji() {
        // The name has one-second resolution, in the form year month day, underscore, hour minute
        // second. Two saves within the same second therefore write to the same file.
        filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The selection is cleared before the capture, so the bitmap is taken with no sticker
        // selected.
        StickerPreview.clearSelection();
        savedBitmap = captureLayout(rltAddSticker);
        // The bitmap is published through a static field; the Intent below carries only the file's
        // base name.
        AppConstants.bitmap = savedBitmap;
        // A file that could not be written is not offered for sharing.
        if (!saveBitmap(savedBitmap, filename)) {
            Toast.makeText(this, "Fail to save Emoji", Toast.LENGTH_LONG).show();
            return;
        }
        Intent share = new Intent(this, ShareActivity.class);
        share.putExtra("name", filename);
        startActivity(share);
    }

    /**
     * Writes the bitmap to Emojimaker/<name>.png on external storage. PNG is lossless, so the
     * quality value 100 is ignored. Returns false, after logging, when an IOException stops the
     * write.
     */
    public boolean saveBitmap(Bitmap bitmap, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The PNG is encoded in memory first, so the file is opened only once the bytes are ready.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        String dir = Environment.getExternalStorageDirectory().toString();
        File f = new File(dir + "/Emojimaker");
        // mkdirs returns false when the folder already exists, and that result is not checked.
        f.mkdirs();

        File file = new File(f, name + ".png");

        try {
            // createNewFile returns false for an existing file; FileOutputStream then truncates
            // that file and overwrites it.
            file.createNewFile();
            // try-with-resources closes the stream even when write throws; the IOException still
            // reaches the catch below.
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; any other item's result comes from the
        // superclass.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.save_emoji:
                saveEmoji();
                break;
            case android.R.id.home:
                finish();
                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches that reach the canvas itself, rather than a sticker, clear the selection.
        // Returning true consumes the gesture, so the canvas also receives its move and up events.
        StickerPreview.clearSelection();
        return true;
    }
}
