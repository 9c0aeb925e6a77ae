/*
 * Builds the initial crop rectangle for the held bitmap at the requested aspect, centres it, and
 * installs it as the view's only crop area.
 */
package com.zalrerex.picturepicker.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 按宽高比在图片中央生成最大的裁剪框（占图片较短边的五分之四）
 */
public class CropAreaFactory {
    private final BitmapHolder holder;
    private final CropImageView imageView;
    private final int aspectX;
    private final int aspectY;

    public CropAreaFactory(Activity activity, BitmapHolder holder, CropImageView imageView, int aspectX, int aspectY) {
        this.holder = holder;
        this.imageView = imageView;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public CropArea create() {
        Bitmap bitmap = holder.getBitmap();
        // Returns null once the holder's bitmap is gone.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Without a positive aspect pair, the box is a square of four fifths of the shorter side.
        float cropWidth = Math.min(width, height) * 4 / 5f;
        float cropHeight = cropWidth;
        if (aspectX > 0 && aspectY > 0) {
            if (aspectX > aspectY) {
                // A 1000 by 800 image at 16:9 gets width min(800, 640 * 16 / 9 = 1137) = 800 and
                // height 450, then is centred at left 100, top 175.
                cropWidth = Math.min(width * 4 / 5f, height * 4 / 5f * aspectX / aspectY);
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropHeight = Math.min(height * 4 / 5f, width * 4 / 5f * aspectY / aspectX);
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        float left = (width - cropWidth) / 2f;
        float top = (height - cropHeight) / 2f;
        CropArea area = new CropArea(new RectF(0, 0, width, height), new RectF(left, top, left + cropWidth, top + cropHeight));
        imageView.cropAreas.clear();
        imageView.cropAreas.add(area);
        imageView.invalidate();
        return area;
    }
}
