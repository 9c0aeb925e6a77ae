/*
 * Shows the device's picture buckets as a grid of album cards and returns the tapped album's
 * position to the caller. initViews sizes the cells, attaches an AlbumAdapter backed by the
 * buckets list, and asks DevicePictureManager for the buckets; onLoadResult refills that same list
 * and hands it to the adapter. A tap finishes with RESULT_OK and the position under
 * EXTRA_SELECT_ALBUM_INDEX, and back finishes with RESULT_CANCELED. The returned index is the
 * position in the loaded bucket list.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.model.DevicePictureManager;
import com.zalrerex.cloudlivepublish.model.bean.DevicePictureBucket;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.zalrerex.lecture.widget.adapter.SelectableRecyclerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureAlbumActivity extends StatusBarActivity implements DevicePictureManager.LoadResultCallback,SelectableRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    private AlbumAdapter albumAdapter;
    /**
     * The same list instance is given to the adapter at construction and again in onLoadResult.
     */
    private List<DevicePictureBucket> buckets = new ArrayList<>();
    private int spanCount = 3;

    /**
     * Result key for the chosen position in the bucket list.
     */
    public static final String EXTRA_SELECT_ALBUM_INDEX = "select_album_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture_album);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        // Removes the back arrow so the button shows only the cancel text.
        tvBack.setCompoundDrawables(null, null, null, null);
        tvBack.setText(getResources().getString(R.string.cancel));
        tvTitle.setText(getResources().getString(R.string.select_picture_album_title));

        int space = getResources().getDimensionPixelOffset(R.dimen.doc_item_horizontal_space);
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.doc_item_vertical_space);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int margin = getResources().getDimensionPixelOffset(R.dimen.window_margin_left);
        //考虑item之间的间距，和左右屏幕间间距*2
        int itemWidth = (screenWidth - (spanCount - 1) * space - 2 * margin) / spanCount;
        albumAdapter = new AlbumAdapter(this, buckets);
        albumAdapter.setThumbWidth(itemWidth);
        // Thumbnails are 4:3, wider than tall.
        albumAdapter.setThumbHeight((int)(itemWidth * 0.75f));
        albumAdapter.setOnItemClickListener(this);

        rvAlbum.setLayoutManager(new GridLayoutManager(this, spanCount));
        rvAlbum.setAdapter(albumAdapter);
        rvAlbum.addItemDecoration(new SpaceItemDecoration(space, verticalSpace, spanCount));

        // Requests the buckets; the list arrives in onLoadResult.
        DevicePictureManager.getPictureBuckets(this, this);
    }

    @Override
    public void onLoadResult(List<DevicePictureBucket> buckets) {
        // Cleared first, so a null or empty result empties the grid instead of leaving old
        // buckets.
        this.buckets.clear();
        if(buckets != null && !buckets.isEmpty())
            this.buckets.addAll(buckets);
        albumAdapter.setItems(this.buckets);
    }

    @OnClick({R.id.tv_back})
    void OnClick(View view){
        cancel();
    }

    private void cancel(){
        setResult(RESULT_CANCELED);
        finish();
    }

    private void returnAlbumIndex(int index){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_ALBUM_INDEX, index);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter adapter, View view, int position) {
        // The adapter position equals the index in buckets, since the adapter shows that list in
        // order.
        returnAlbumIndex(position);
    }

    /**
     * Album card adapter that sizes each thumbnail from the values set by the activity and shows a
     * name, a picture count and a cover image.
     */
    static class AlbumAdapter extends SelectableRecyclerAdapter<DevicePictureBucket> {
        /**
         * -1 means the thumbnail keeps the size from the inflated layout.
         */
        private int thumbWidth = -1, thumbHeight = -1;
        public AlbumAdapter(@NonNull Context context, List<DevicePictureBucket> albums) {
            super(context, R.layout.item_pic_album, albums, false);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutId, null);
            SelectableRecyclerAdapter.BaseViewHolder viewHolder = new SelectableRecyclerAdapter.BaseViewHolder(view, this);
            ImageView thumbnail = (ImageView) viewHolder.getView(R.id.iv_thumbnail);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            // When the thumbnail has no layout params, a MATCH_PARENT by WRAP_CONTENT set is made
            // before the sizes are applied.
            if(params == null)
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(thumbWidth != -1)
                params.width = thumbWidth;
            if(thumbHeight != -1)
                params.height = thumbHeight;
            // Sizing is done once per created holder, so the values must be set before the first
            // view is created, as initViews does.
            thumbnail.setLayoutParams(params);
            return viewHolder;
        }

        public void setThumbWidth(int width){
            this.thumbWidth = width;
        }

        public void setThumbHeight(int height){
            this.thumbHeight = height;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            DevicePictureBucket bucket = items.get(position);
            ImageView thumbnail = (ImageView) holder.getView(R.id.iv_thumbnail);
            TextView name = (TextView) holder.getView(R.id.tv_name);
            // Label is the bucket name followed by its picture count in full-width parentheses,
            // for example "Camera（12）".
            name.setText(String.format("%s（%d）", bucket.bucketName, bucket.picList.size()));
            // The first picture is the cover; an empty bucket skips the image load.
            if(!bucket.picList.isEmpty())
                Glide.with(context).load(bucket.picList.get(0)).into(thumbnail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing keyed by the simple class name, closed in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
