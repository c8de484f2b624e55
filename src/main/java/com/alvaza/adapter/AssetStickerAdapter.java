package com.alvaza.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alvaza.R;
import com.alvaza.sticker.StickerPreview;

import java.util.ArrayList;

public class AssetStickerAdapter extends RecyclerView.Adapter {
    ArrayList<String> assets = new ArrayList<>();
    Context context;
    AssetCallback callback;
    /**
     * Holds the preview from the most recent image tap.
     */
    StickerPreview preview;


    /**
     * Layout handed to each StickerPreview.show call.
     */
    RelativeLayout container;

    public AssetStickerAdapter(Context context, ArrayList<String> assets, RelativeLayout container) {
        this.assets = assets;
        this.context = context;
        this.container = container;
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    @Override
    public AssetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns AssetViewHolder.
        bindAsset((AssetViewHolder) viewHolder, position);

    }

    public class AssetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public AssetViewHolder(View itemView) {
            super(itemView);
            // Taps on the image itself go to the listener set in loadAsset, because a clickable
            // child consumes them before the row sees them.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.iv_sticker);
        }

        @Override
        public void onClick(View view) {
            if (callback != null) {

            }
        }

        public void loadAsset(final String asset, int pos) {

            // Every bind logs the asset name, and then the position against the list size, at
            // error level.
            Log.e("StickerAdapter", "setImage: " + asset);
            Log.e("StickerAdapter", "setImage: " + pos + "--->>" + assets.size());

            Glide.with(context).load(Uri.parse("file:///android_asset/" + asset)).into(imageView);
            // The listener is reset on each bind, so a recycled holder opens the asset it
            // currently shows, captured through the final parameter.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview = new StickerPreview();
                    preview.show(context, asset, container);
                }
            });

        }
    }

    public AssetViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raw_sticker_list, viewGroup, false);
        return new AssetViewHolder(itemView);
    }

    public void bindAsset(AssetViewHolder viewHolder, int position) {
        // The position is passed only for the log line in loadAsset.
        viewHolder.loadAsset(assets.get(position), position);
    }

    public interface AssetCallback {
    }
}
