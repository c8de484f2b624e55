/*
 * onCreate inflates the layout, binds its views with ButterKnife, sets the toolbar as the action
 * bar with an up arrow and no title, and shows AppConstants.bitmap. A click on btn_share rebuilds
 * the file path from the intent's name extra and opens a chooser for an ACTION_SEND of that PNG.
 * The up arrow finishes the activity.
 */
package com.alvaza.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvaza.R;
import com.alvaza.preference.AppConstants;

import java.io.File;

/**
 * Shows the emoji just saved by CreateEmojiActivity (AppConstants.bitmap) and shares its file,
 * Emojimaker/<name>.png on external storage, where "name" is the intent's extra.
 */
public class ShareActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    @OnClick(R.id.btn_share)
    public void Clicked() {
        // Builds <external storage>/Emojimaker/<name>.png. The file isn't checked for existence,
        // and the receiving app gets it as a file Uri.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Emojimaker",
                getIntent().getStringExtra("name") + ".png");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Binding must come before setSupportActionBar, which needs the toolbar field already
        // filled.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivShare.setImageBitmap(AppConstants.bitmap);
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
}
