/*
 * Lists stickers and GIFs in short_emoji_cell cells, loading each drawable through Glide by the
 * item's name prefix. A tap passes the bound item to the adapter's Context, which the click
 * handler casts to MyKeyboard, so the context given here must be that keyboard.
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

public class ShortEmojiAdapter extends RecyclerView.Adapter {

    private List<EmojiItem> emojis;
    private Context context;
    private RequestManager glideManager;

    public ShortEmojiAdapter(Context context, List<EmojiItem> emojis, RequestManager glideManager) {
        this.emojis = emojis;
        this.context = context;
        this.glideManager = glideManager;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.short_emoji_cell, parent, false);
        return new ShortEmojiHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShortEmojiHolder) {

            // Only the item is stored; the holder keeps no position because the click passes just
            // the item.
            EmojiItem emoji = emojis.get(position);
            ((ShortEmojiHolder) holder).emoji = emoji;

            // A "sticker" prefix loads a still image and "gif" an animation through asGif. Both
            // skip the disk cache and show a placeholder while loading, and other names start no
            // load.
            if (emoji.getName().startsWith("sticker")) {
                glideManager.load(emojis.get(position).getResourceId())
                        .placeholder(R.drawable.sticker_pressed)
                        .fitCenter()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(((ShortEmojiHolder) holder).image);

            } else if (emoji.getName().startsWith("gif")) {
                glideManager.load(emojis.get(position).getResourceId())
                        .asGif()
                        .placeholder(R.drawable.sticker_pressed)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(((ShortEmojiHolder) holder).image);
            }
        }
    }

    public class ShortEmojiHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private EmojiItem emoji;

        public ShortEmojiHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imageView);

            // The listener is set once per holder and reads emoji at tap time, so a recycled cell
            // reports its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MyKeyboard) context).onStickerSelected(emoji);
                }
            });
        }
    }


}
