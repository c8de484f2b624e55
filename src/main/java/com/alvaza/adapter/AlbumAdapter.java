/*
 * Shows a list of album image paths as rows inflated from raw_album_list, each cover loaded with
 * Glide. RecyclerView creates rows through onCreateViewHolder, which hands off to
 * inflateViewHolder. It fills them through onBindViewHolder, which passes the path at that
 * position to loadCover. Tapping a row sends its adapter position and the whole path list to the
 * listener given at construction.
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

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    OnAlbumClickListener listener;
    Context context;
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes
     * getItemCount throw.
     */
    List<String> albums = new ArrayList<>();

    public AlbumAdapter(Context context, List<String> albums, OnAlbumClickListener listener) {
        this.albums = albums;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AlbumViewHolder.
        bindAlbum((AlbumViewHolder) viewHolder, position);

    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        String albumPath;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.iv_album);
        }

        public void loadCover(String path) {
            albumPath = path;
            // A recycled holder gets the new path loaded over whatever cover it showed before.
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item left the
                // adapter before layout; the listener receives it as-is.
                listener.onAlbumClick(getAdapterPosition(), albums);
            }
        }
    }

    public AlbumViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.raw_album_list, viewGroup, false);
        return new AlbumViewHolder(itemView);
    }

    public void bindAlbum(AlbumViewHolder viewHolder, int position) {
        viewHolder.loadCover(albums.get(position));
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position, List<String> albums);
    }
}
