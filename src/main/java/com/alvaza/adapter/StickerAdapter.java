/*
 * Shows StickerItem images in rows from raw_sticker_list and keeps track of one selected row. A
 * tap stores the row's adapter position in selectedPosition and reports the position, the list and
 * the tapped ImageView to the listener. It then calls notifyDataSetChanged so every visible row
 * rebinds. bindSticker loads getSelectedImage for the selected position and getImage for all
 * others, so at most one row shows its highlighted image.
 */
package com.alvaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvaza.R;
import com.alvaza.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {
    OnStickerClickListener listener;
    Context context;
    List<StickerItem> stickers = new ArrayList<>();
    /**
     * -1 matches no position, so every row starts with its normal image.
     */
    private int selectedPosition = -1;

    public StickerAdapter(Context context, List<StickerItem> stickers, OnStickerClickListener listener) {
        this.stickers = stickers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns StickerViewHolder.
        bindSticker((StickerViewHolder) viewHolder, position);

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.iv_sticker);
        }

        @Override
        public void onClick(View view) {
            // Example: after tapping row 1 and then row 3, selectedPosition goes from 1 to 3, and
            // the rebind shows row 1 normal and row 3 highlighted.
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                // The listener runs before the rebind, so imageView still holds the image from the
                // previous bind.
                listener.onStickerClick(getAdapterPosition(), stickers, imageView);
            }
            // All rows are refreshed, not only the tapped one, so that the previously selected row
            // goes back to its normal image.
            notifyDataSetChanged();
        }
    }

    public StickerViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raw_sticker_list, viewGroup, false);
        return new StickerViewHolder(itemView);
    }

    public void bindSticker(StickerViewHolder viewHolder, int position) {
        // The selected sticker shows its highlighted image
        if (selectedPosition == position) {
            Glide.with(context).load(stickers.get(position).getSelectedImage()).into(viewHolder.imageView);
        } else {
            // This branch also matters for recycled holders: a holder that last showed a
            // highlighted image must get the normal one again.
            Glide.with(context).load(stickers.get(position).getImage()).into(viewHolder.imageView);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position, List<StickerItem> stickers, ImageView imageView);
    }
}
