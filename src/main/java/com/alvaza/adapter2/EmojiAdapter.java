/*
 * Shows a grid of sticker and GIF drawables, each cell inflated from home_emoji_cell and filled by
 * Glide from the item's resource id. Binding records the item and its position on the holder. The
 * holder's one click listener then passes them to the owning EmojiView, which informs its listener
 * and stores the name as recent.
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
import com.alvaza.custom.EmojiView;
import com.alvaza.model.EmojiItem;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private List<EmojiItem> emojis;
    private Context context;
    private RequestManager glideManager;
    private EmojiView emojiView;

    public EmojiAdapter(Context context, List<EmojiItem> emojis, RequestManager glideManager, EmojiView emojiView) {
        this.emojis = emojis;
        this.context = context;
        this.glideManager = glideManager;
        this.emojiView = emojiView;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_emoji_cell, parent, false);
        return new EmojiHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check guards the casts below; every holder this adapter creates passes it.
        if (holder instanceof EmojiHolder) {

            // Position and item are stored on the holder because its click listener is made once
            // and must report whichever item the recycled view shows now.
            EmojiItem emoji = emojis.get(position);
            ((EmojiHolder) holder).position = position;
            ((EmojiHolder) holder).emoji = emoji;

            // The name prefix picks the load: "sticker" loads a still image, while "gif" loads an
            // animation through asGif. Both skip the disk cache, fit the cell and show no
            // transition. A name with neither prefix starts no load.
            if (emoji.getName().startsWith("sticker")) {
                glideManager.load(emojis.get(position).getResourceId())
                        .placeholder(R.drawable.default_image)
                        .fitCenter()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(((EmojiHolder) holder).image);

            } else if (emoji.getName().startsWith("gif")) {
                glideManager.load(emojis.get(position).getResourceId())
                        .asGif()
                        .placeholder(R.drawable.default_image)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(((EmojiHolder) holder).image);
            }
        }
    }

    public class EmojiHolder extends RecyclerView.ViewHolder {
        ImageView image;
        int position;
        EmojiItem emoji;

        public EmojiHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imageView);

            // The listener reads the holder's fields at tap time, so it sends the values from the
            // latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emojiView.onEmojiClicked(emoji, position);
                }
            });
        }
    }


}
