/*
 * Lets the user pick one picture from the device's albums or take a new photo, then crops it and
 * returns the cropped image's Uri to the caller. onCreate binds the views, builds a folder list
 * and a three-column picture grid, and then starts an album loader and a picture loader that share
 * one PickerOptions; their callbacks fill the two adapters. A picture tap or a camera tap leads to
 * startCrop, which opens CropImageActivity, and the crop result arrives in onActivityResult and
 * goes back as a one-element list with RESULT_OK. The picture path and the camera path both use
 * the same temporary file in external storage, and cameraUri must hold the photo's Uri before the
 * REQUEST_CAPTURE result arrives. The aspect ratio and title read from the launching Intent are
 * passed on to the crop screen.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.zalrerex.lecture.widget.adapter.FoldAdapter;
import com.zalrerex.lecture.widget.adapter.PictureAdapter;
import com.zalrerex.picturepicker.picker.config.PickerOptions;
import com.zalrerex.picturepicker.picker.loader.AlbumLoader;
import com.zalrerex.picturepicker.picker.loader.PictureLoader;
import com.zalrerex.picturepicker.picker.model.Album;
import com.zalrerex.picturepicker.picker.model.Picture;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter and loader listener interfaces, so folder taps, picture taps, camera taps
 * and load results all call back into this activity.
 */
public class SelectPictureActivity extends StatusBarActivity
        implements FoldAdapter.FoldSelectListener, PictureAdapter.PictureSelectListener,
        AlbumLoader.AlbumCallback, PictureLoader.PictureCallback {
    //返回
    @BindView(R.id.tv_back) TextView tvBack;

    //图库数据，Adapter，列表以及切换
    @BindView(R.id.rcv_picture) RecyclerView rcvPicture;
    @BindView(R.id.layout_select_fold) LinearLayout layoutSelectFold;
    @BindView(R.id.tv_fold_name) TextView tvFoldName;
    @BindView(R.id.gallery_tip) ImageView ivGalleryTip;
    /**
     * Drop-down panel holding the album list; its visibility decides whether a tap on
     * layoutSelectFold shows or hides it.
     */
    @BindView(R.id.fold_layout) FrameLayout layoutFold;
    @BindView(R.id.rcv_fold) RecyclerView rcvFold;
    PictureAdapter pictureAdapter;
    FoldAdapter foldAdapter;
    AlbumLoader albumLoader;
    PictureLoader pictureLoader;

    /**
     * These three keys are read from the launching Intent and reused as the keys of the crop
     * Intent, so the crop screen reads the same names.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ASPECT_X = "aspect_x";
    public static final String EXTRA_ASPECT_Y = "aspect_y";
    private static final int SPAN_COUNT = 3;
    /**
     * Request codes that tell camera results apart from crop results in onActivityResult.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_CROP = 2;
    /**
     * Key under which returnResult stores the ArrayList of result Uris.
     */
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";

    /**
     * Set in startCamera and read when the camera returns; it is both the source and the target of
     * the crop.
     */
    Uri cameraUri;
    /**
     * Defaults give a square crop until setupLoaders reads the launch extras.
     */
    int aspectX = 1, aspectY = 1;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // Adapters are created before the loaders start, because the loader callbacks call
        // setItems and setAlbums on them.
        setupRecyclerViews();
        setupLoaders();
    }

    private void setupRecyclerViews(){
        //设置最近图片文件夹
        tvFoldName.setText("最近图片");

        //初始化文件夹Recycler
        LinearLayoutManager foldLayoutManager = new LinearLayoutManager(this);
        rcvFold.setLayoutManager(foldLayoutManager);
        foldAdapter = new FoldAdapter(this, null);
        foldAdapter.setFoldSelectListener(this);
        rcvFold.setAdapter(foldAdapter);

        //每个Item的宽度=（屏幕宽度 - 间距*2 - 左右边距*2）/ 列数
        int space = getResources().getDimensionPixelOffset(R.dimen.picture_list_item_space);
        int marginHorizontal = getResources().getDimensionPixelOffset(R.dimen.picture_list_margin);
        // Integer division drops any remainder; for example, with a screen 1080 wide, a space of 8
        // and a margin of 16, (1080 - 16 - 32) / 3 = 344.
        int itemWidth = (DensityUtils.getScreenWidth(this) - space * 2 - marginHorizontal * 2) / SPAN_COUNT;
        // Cells are square.
        int itemHeight = itemWidth;
        //初始化图片列表Recycler
        GridLayoutManager pictureLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        rcvPicture.setLayoutManager(pictureLayoutManager);
        // The grid starts with no items; onPicturesLoaded fills it.
        pictureAdapter = new PictureAdapter(this, null);
        pictureAdapter.setSize(itemWidth, itemHeight);
        pictureAdapter.setOnPictureSelectListener(this);
        rcvPicture.setAdapter(pictureAdapter);

        //设置item间距
        rcvPicture.addItemDecoration(new SpaceItemDecoration(space, space, SPAN_COUNT));
    }

    private void setupLoaders(){
        Intent intent = getIntent();
        // Missing extras fall back to 1, so the crop stays square.
        aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1);
        aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1);
        title = intent.getStringExtra(EXTRA_TITLE);
        // A null or empty title is replaced by the crop_title string resource.
        if(TextUtils.isEmpty(title)){
            title = getResources().getString(R.string.crop_title);
        }
        PickerOptions loaderConfig = new PickerOptions();
        // maxCount 1 limits selection to a single picture; minSize is 10 * 1024 = 10240;
        // showCamera enables the camera option in the picker.
        loaderConfig.maxCount = 1;
        loaderConfig.minSize = 10 * 1024;
        loaderConfig.showCamera = true;

        albumLoader = new AlbumLoader(this, loaderConfig);
        albumLoader.setCallback(this);
        albumLoader.start();

        pictureLoader = new PictureLoader(this, loaderConfig);
        pictureLoader.setCallback(this);
        // Passing null loads without a chosen album; onSelect later calls restart with a specific
        // Album.
        pictureLoader.start(null);
    }

    @Override
    public void onPicturesLoaded(List<Picture> photos) {
        // Each load result replaces the grid contents.
        pictureAdapter.setItems(photos);
    }

    /**
     * Does nothing, so a reset does not clear the grid from here.
     */
    @Override
    public void onPicturesReset() {

    }

    @Override
    public void onAlbumsLoaded(List<Album> albums) {
        foldAdapter.setAlbums(albums);
    }

    @Override
    public void onAlbumsReset() {
    }

    @OnClick({R.id.tv_back, R.id.layout_select_fold})
    void onClick(View view){
        switch (view.getId()){
            case R.id.layout_select_fold:
                // A tap on the folder header toggles the album panel.
                if(layoutFold.getVisibility() == View.VISIBLE)
                    hideFold();
                else
                    showFold();
                break;
            case R.id.tv_back:
                // Back returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    private void showFold(){
        // The arrow points up while the panel is open.
        ivGalleryTip.setImageResource(R.mipmap.gallery_up);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.listview_fade_in);
        // The panel is made visible before the fade-in starts so the animation can be seen.
        layoutFold.setVisibility(View.VISIBLE);
        layoutFold.startAnimation(animation);
    }

    private void hideFold(){
        ivGalleryTip.setImageResource(R.mipmap.gallery_down);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.listview_fade_out);
        // The panel is hidden only when the fade-out ends, so it stays VISIBLE during the
        // animation, and a tap in that time calls hideFold again.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                layoutFold.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutFold.startAnimation(animation);
    }

    @Override
    public void onPictureClick(Picture photo) {
        if(photo != null){
            // Builds a file Uri from the picture's path as the crop source.
            Uri srcUri = Uri.parse("file://" + photo.getPath());
            // Same temporary file name as startCamera; deleting and then creating it gives an
            // empty file for the crop output.
            File myTempImageFile = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
            try {
                if (myTempImageFile.exists()) {
                    myTempImageFile.delete();//删除已经存在的临时文件
                }
                myTempImageFile.createNewFile();//创建新的临时文件
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(this, R.string.temp_image_failed);
                myTempImageFile = null;
            }

            if(myTempImageFile != null) {
                // The crop reads the original and writes to the temporary file, so the original
                // picture stays unchanged.
                startCrop(srcUri, Uri.fromFile(myTempImageFile));//执行裁剪
            }
        }
    }

    @Override
    public void onCameraClick() {
        startCamera();
    }

    /**
     * 文件夹选择回调
     */
    @Override
    public void onSelect(Album folder) {
        // A null album is ignored and the panel stays as it is.
        if(folder != null){
            hideFold();
            String name = folder.getDisplayName();
            // The loader's "All" album gets a fixed all-pictures label; other names are shown as
            // given.
            tvFoldName.setText(name.equals("All") ? "所有图片" : name);
            // Reloads the grid for this album; the new list arrives through onPicturesLoaded.
            pictureLoader.restart(folder);
        }
    }

    private void startCamera(){
        // Any earlier crop output in the shared temporary file is deleted here.
        File myTempImageFile = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
        try {
            if (myTempImageFile.exists()) {
                myTempImageFile.delete();//删除已经存在的临时文件
            }
            myTempImageFile.createNewFile();//创建新的临时文件
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, R.string.temp_image_failed);
            myTempImageFile = null;
        }

        if(myTempImageFile != null) {
            //更改系统默认的图片存储路径
            cameraUri = Uri.fromFile(myTempImageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳转到相机Activity
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // EXTRA_OUTPUT tells the camera app to write the full image into the temporary file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the camera or the crop leaves
        // the picker open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CAPTURE:
                    if (resultCode == RESULT_OK){
                        // Crops in place: the photo file is both the source and the target.
                        startCrop(cameraUri, cameraUri);
                    }
                    break;
                case REQUEST_CROP:
                    // The crop screen reports its output Uri under EXTRA_OUTPUT, and that Uri is
                    // returned to the caller.
                    Uri croppedUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    returnUri(croppedUri);
                    break;
            }
        }
    }

    private void startCrop(Uri sourceUri, Uri targetUri){
        Intent intent = new Intent();
        // The source goes in as the Intent data, the target under EXTRA_OUTPUT, and the aspect
        // ratio and title under this class's own keys.
        intent.setData(sourceUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_TITLE, title);
        intent.setClass(this, CropImageActivity.class);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Wraps the single Uri in a list for returnResult.
     */
    private void returnUri(Uri uri){
        List<Uri> uris = new ArrayList<>();
        uris.add(uri);
        returnResult(uris);
    }

    private void returnResult(List<Uri> uris){
        Intent intent = new Intent();
        // The cast works because returnUri always passes an ArrayList; a List of another type
        // would throw ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, (ArrayList<? extends Parcelable>) uris);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing keyed by the simple class name; onPause closes the same page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
