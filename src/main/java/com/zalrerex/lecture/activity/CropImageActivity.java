/*
 * Screen that shows an image from the intent's data URI, lets the user adjust a crop area, and
 * writes the crop through ImageCropper to the output URI taken from the intent extras. init sets
 * up the title bar, reads the extras and loads the bitmap, and finishes at once if no bitmap could
 * be loaded. loadImage centres the image on the main thread and then builds the crop area.
 * cropAndSave runs the crop only after that area exists. On success the output URI is returned
 * with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.zalrerex.lecture.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.picturepicker.crop.BitmapHolder;
import com.zalrerex.picturepicker.crop.CropArea;
import com.zalrerex.picturepicker.crop.CropAreaFactory;
import com.zalrerex.picturepicker.crop.CropBaseActivity;
import com.zalrerex.picturepicker.crop.CropImageView;
import com.zalrerex.picturepicker.crop.CropUtils;
import com.zalrerex.picturepicker.crop.ImageCropper;
import com.zalrerex.picturepicker.crop.ZoomImageView;

import java.util.concurrent.CountDownLatch;

public class CropImageActivity extends CropBaseActivity {
    /**
     * Extra keys read in readIntentExtras; the output location itself comes from
     * MediaStore.EXTRA_OUTPUT.
     */
    public static final String ASPECT_X_KEY = "aspect_x";
    public static final String ASPECT_Y_KEY = "aspect_y";
    public static final String MAX_X_KEY    = "max_x";
    public static final String MAX_Y_KEY    = "max_y";
    public static final String AS_PNG_KEY   = "as_png";
    public static final String TITLE_KEY   = "title";

    @BindView(R.id.crop_image)
    CropImageView imageView;

    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.tv_right_action)
    TextView tvRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private static final int MAX_SIZE_LOW = 2048;
    private static final int MAX_SIZE_HIGH = 4096;

    private int aspectX;
    private int aspectY;
    private boolean asPng;

    /**
     * Null until the background job in loadImage has created the crop area; cropAndSave ignores
     * taps until then.
     */
    private CropArea cropResult;

    private final Handler mainHandler = new Handler();
    /**
     * True while a crop is running, so taps on the crop action are ignored until it succeeds or
     * fails.
     */
    private boolean cropping;
    private int maxX;
    private int maxY;
    private int pendingCode;
    private int outputLimit;
    private ImageCropper cropper;
    private Uri sourceUri;
    private Uri outputUri;
    private BitmapHolder bitmapSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setupViews();
        // readIntentExtras runs after setupViews so that a title extra replaces the default crop
        // title set there.
        readIntentExtras();

        // A null bitmap means the source could not be loaded, so the screen closes without setting
        // a result.
        if (bitmapSource == null) {
            finish();
        } else {
            loadImage();
        }
    }

    private void setupViews() {
        tvBack.setCompoundDrawables(null, null, null, null);
        tvBack.setText(getResources().getString(R.string.back));

        tvRight.setText(getResources().getString(R.string.crop));
        tvTitle.setText(getResources().getString(R.string.crop_title));
        tvRight.setVisibility(View.VISIBLE);

        // The view hands bitmaps it drops to this recycler, which frees their pixel memory right
        // away and requests a collection.
        imageView.context = this;
        imageView.setRecycler(new ZoomImageView.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_right_action})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_right_action:
                cropAndSave();
                break;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Missing int extras read as 0, and asPng defaults to false.
            aspectX = extras.getInt(ASPECT_X_KEY);
            aspectY = extras.getInt(ASPECT_Y_KEY);

            maxX = extras.getInt(MAX_X_KEY);
            maxY = extras.getInt(MAX_Y_KEY);
            asPng = extras.getBoolean(AS_PNG_KEY, false);

            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

            String title = extras.getString(TITLE_KEY);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        // The source URI comes from the intent data rather than the extras; it is loaded here so
        // init can check the result.
        sourceUri = intent.getData();
        cropper = new ImageCropper(this, sourceUri, outputUri);
        bitmapSource = cropper.loadBitmap();
    }

    private void loadImage() {
        // Does nothing if the activity is already finishing.
        if (!isFinishing()) {
            imageView.setBitmap(bitmapSource, true);
            CropUtils.startBackgroundJob(this, null, getResources().getString(R.string.crop_wait), new Runnable() {
                public void run() {
                    // The latch blocks the background thread until centering has run on the main
                    // thread, so the crop area below is built from the centred image.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final Handler handler = mainHandler;
                    handler.post(new Runnable() {
                        public void run() {
                            // Centering is applied only at the initial scale of 1.
                            if (imageView.getScale() == 1F) {
                                imageView.center();
                            }
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            // Also posted to the main thread, after centering has completed, where
                            // it reads imageView's state.
                            cropResult = new CropAreaFactory(CropImageActivity.this, bitmapSource, imageView, aspectX, aspectY).create();
                        }
                    });
                }
            }, mainHandler);
        }
    }

    private void cropAndSave() {
        // Ignored while the crop area is not built yet or a crop is already running.
        if (cropResult == null || cropping) {
            return;
        }

        cropping = true;

        cropper.crop(cropResult, new ImageCropper.CropCallback() {
            public void onSuccess() {
                cropping = false;
                // The result carries the output URI the caller passed in, under
                // MediaStore.EXTRA_OUTPUT.
                setResultUri(outputUri);
                releaseResources();
                finish();
            }

            public void onFailure(String message) {
                ToastUtils.show(CropImageActivity.this, message);
                // Clearing the flag lets the user retry after seeing the failure message.
                cropping = false;
            }
        });
    }

    private void releaseResources() {
        // Clears the view's crop areas and image before recycling the source bitmap.
        imageView.cropAreas.clear();
        imageView.clear();
        if (bitmapSource != null) {
            bitmapSource.recycle();
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is also recycled here, which covers exits other than a successful crop.
        if (bitmapSource != null) {
            bitmapSource.recycle();
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false suppresses the search UI on this screen.
        return false;
    }

    public boolean isCropping() {
        return cropping;
    }

    private void setResultUri(Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, uri));
    }

    private void logError(Throwable e) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
