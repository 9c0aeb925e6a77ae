/*
 * RecyclerView adapter listing picture albums by name and picture count, so the user can choose a
 * folder. Clicks are handled in the holder, which looks up the clicked album through getAlbum and
 * hands it to the FoldSelectListener. setAlbums copies the albums into a private list and redraws
 * every row.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerex.lecture.R;
import com.zalrerex.picturepicker.picker.model.Album;

import java.util.ArrayList;
import java.util.List;

public class FoldAdapter extends RecyclerView.Adapter<FoldAdapter.FoldViewHolder> {
    protected List<Album> albums = new ArrayList<>();
    protected Context context;
    private FoldSelectListener listener;

    public FoldAdapter(@NonNull Context context, List<Album> albums) {
        if (albums != null) {
            this.albums.addAll(albums);
        }
        this.context = context;
    }

    @Override
    public FoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, null, false);
        return new FoldViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FoldViewHolder holder, int position) {
        Album album = albums.get(position);
        String name = album.getDisplayName();
        // An album whose display name is exactly "All" is shown under a fixed label instead of its
        // own name; getDisplayName must not return null here.
        if (name.equals("All")) {
            name = "最近图片";
        }
        holder.nameView.setText(name);
        // A count of 12 is shown as (12).
        holder.countView.setText("(" + album.getPictureCount() + ")");
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setFoldSelectListener(FoldSelectListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        if (albums != null) {
            this.albums.addAll(albums);
        }
        notifyDataSetChanged();
    }

    public Album getAlbum(int position) {
        // Returns null for any position outside the list, for example -1 or albums.size(), so
        // onSelect can receive null.
        return position >= 0 && albums.size() > position ? albums.get(position) : null;
    }

    static class FoldViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;

        public FoldViewHolder(final FoldAdapter adapter, View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_fold_name);
            countView = (TextView) itemView.findViewById(R.id.tv_photo_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.listener != null) {
                        // Read at click time so the row's current position is used.
                        int position = getAdapterPosition();
                        adapter.listener.onSelect(adapter.getAlbum(position));
                    }
                }
            });
        }
    }

    public interface FoldSelectListener {
        void onSelect(Album album);
    }
}
