/*
 * Picture-grid adapter whose first cell is always a camera entry, followed by one cell per
 * Picture, so list index and adapter position differ by one. The optional width and height
 * override the thumbnail's layout size on every bind; -1 leaves that dimension as the layout gives
 * it. Clicks go through the holder to PictureSelectListener: position 0 calls onCameraClick, and
 * any other position resolves its Picture with getPicture and calls onPictureClick.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.picturepicker.picker.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    public static final int TYPE_CAMERA = 1;
    protected List<Picture> items = new ArrayList<>();
    protected Context context;
    protected PictureSelectListener listener;
    /**
     * -1 means no override, so the inflated layout's own size is kept.
     */
    private int width = -1;
    private int height = -1;

    public PictureAdapter(@NonNull Context context, List<Picture> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, null, false);
        return new PictureViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.thumbnailView.getLayoutParams();
        if (lp == null) {
            // Fallback params when the thumbnail has none yet: full width, with height taken from
            // the content.
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        //set size
        if (width != -1) {
            lp.width = width;
        }
        if (height != -1) {
            lp.height = height;
        }

        holder.thumbnailView.setLayoutParams(lp);

        //first view and other view set different src
        if (position == 0) {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
            holder.thumbnailView.setImageResource(R.mipmap.icon_camara_capture);
        } else {
            holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Shifted by one for the camera cell, so position 2 shows items.get(1).
            Picture picture = items.get(position - 1);
            Glide.with(context)
                    .load(picture.getPath())
                    .into(holder.thumbnailView);
        }
    }

    public void setItems(List<Picture> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so new sizes apply only to rows bound afterwards; setWidth and setHeight
     * behave the same way.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // position 0 is the camera item, pictures start at 1
    public Picture getPicture(int index) {
        // With three pictures, index 3 gives items.get(2), while 0 or 4 give null.
        return index >= 1 && items.size() >= index ? items.get(index - 1) : null;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera: three pictures give four positions, and an empty list
        // still shows the camera.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets TYPE_CAMERA and every other position gets the default type 0.
        return position == 0 ? TYPE_CAMERA : super.getItemViewType(position);
    }

    public void setOnPictureSelectListener(PictureSelectListener listener) {
        this.listener = listener;
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        PictureAdapter adapter;
        ImageView thumbnailView;

        public PictureViewHolder(View itemView, final PictureAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.listener != null) {
                        int index = getAdapterPosition();

                        if (index == 0) {
                            adapter.listener.onCameraClick();
                        } else {
                            // getPicture returns null for an index past the list, so
                            // onPictureClick can receive null.
                            adapter.listener.onPictureClick(adapter.getPicture(index));
                        }
                    }
                }
            });
        }
    }

    public interface PictureSelectListener {
        void onPictureClick(Picture picture);

        void onCameraClick();
    }
}
