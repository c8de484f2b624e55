/*
 * Shows a menu screen with three rows that open the create-emoji, keyboard and album screens.
 * onCreate sets the layout and binds the views, after which the binder sends each row's click to
 * Clicked.
 */
package com.alvaza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvaza.R;

public class NewActivity extends AppCompatActivity   {

    @BindView(R.id.linear_create_emoji)
    LinearLayout linearCreateEmoji;

    @BindView(R.id.linear_keyboard)
    LinearLayout linearKeyboard;

    @BindView(R.id.linear_my_album)
    LinearLayout linearMyAlbum;



    /**
     * Branches on the clicked view's id; an id outside the three cases does nothing.
     */
    @OnClick
    public void Clicked(View v){
        switch (v.getId()){
            case R.id.linear_create_emoji:
               startActivity(new Intent(this,CreateEmojiActivity.class));
                break;

            case R.id.linear_keyboard:
                startActivity(new Intent(this,EmojiKeyboardActivity.class));
                break;

            case R.id.linear_my_album:
                startActivity(new Intent(this,MyAlbumActivity.class));

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so the views it binds can be found.
        setContentView(R.layout.activity_new);

        ButterKnife.bind(this);


    }



}
