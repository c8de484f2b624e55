/*
 * Fills a keyboard's sticker grid with Glide-loaded drawables, inflating emoji_cell for each item.
 * The mode given at construction picks how items load: mode 1 treats every item as a GIF, and
 * other modes choose by name prefix. Binding stores the item on its holder, and a tap hands that
 * item to the MyKeyboard passed in. setEmojis swaps the backing list for later binds.
 */
package com.alvaza.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvaza.R;
import com.alvaza.keyboard.MyKeyboard;
import com.alvaza.model.EmojiItem;

import java.util.List;

public class KeyboardEmojiAdapter extends RecyclerView.Adapter {

    private List<EmojiItem> emojis;
    private Context context;
    private RequestManager glideManager;
    private MyKeyboard keyboard;
    /**
     * Set only by the constructor; only the value 1 changes behaviour in onBindViewHolder.
     */
    private int mode = 0;

    public KeyboardEmojiAdapter(Context context, List<EmojiItem> emojis, RequestManager glideManager, int mode, MyKeyboard keyboard) {
        this.emojis = emojis;
        this.context = context;
        this.glideManager = glideManager;
        this.mode = mode;
        this.keyboard = keyboard;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emoji_cell, parent, false);
        return new KeyboardEmojiHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KeyboardEmojiHolder) {

            // Storing the item here lets the listener made in the holder's constructor report the
            // item bound most recently.
            EmojiItem emoji = emojis.get(position);
            ((KeyboardEmojiHolder) holder).position = position;
            ((KeyboardEmojiHolder) holder).emoji = emoji;

            // In mode 1 each item loads as a GIF with centerCrop. The SOURCE strategy keeps the
            // original data in Glide's disk cache, unlike the other branch, which caches nothing
            // on disk.
            if (mode == 1) {
                glideManager.load(emojis.get(position).getResourceId())
                        .asGif()
                        .placeholder(R.drawable.sticker_pressed)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(((KeyboardEmojiHolder) holder).image);

                ((KeyboardEmojiHolder) holder).playImage.setVisibility(View.GONE);
            } else {

                // Names starting with "sticker" load as still images and names starting with "gif"
                // as animations, both fitted inside the cell; any other name starts no load.
                if (emojis.get(position).getName().startsWith("sticker")) {
                    glideManager.load(emojis.get(position).getResourceId())
                            .placeholder(R.drawable.sticker_pressed)
                            .fitCenter()
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(((KeyboardEmojiHolder) holder).image);

                } else if (emojis.get(position).getName().startsWith("gif")) {
                    glideManager.load(emojis.get(position).getResourceId())
                            .asGif()
                            .placeholder(R.drawable.sticker_pressed)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(((KeyboardEmojiHolder) holder).image);
                }

                ((KeyboardEmojiHolder) holder).playImage.setVisibility(View.GONE);
            }
        }
    }

    public class KeyboardEmojiHolder extends RecyclerView.ViewHolder {
        public ImageView image, playImage;
        int position;
        EmojiItem emoji;

        public KeyboardEmojiHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imageView);
            // playImage is looked up once here; binds only change its visibility, and both bind
            // branches set it to GONE.
            playImage = (ImageView) itemView.findViewById(R.id.imagePlay);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keyboard.onStickerTapped(emoji);
                }
            });
        }
    }

    /**
     * Replaces the list used by getItemCount and later binds. It calls no notify method itself, so
     * visible rows change only when the caller triggers a rebind.
     */
    public void setEmojis(List<EmojiItem> emojis) {
        this.emojis = emojis;
    }
}
