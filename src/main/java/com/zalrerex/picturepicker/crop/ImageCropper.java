/*
 * Decodes the source image downsampled to at most 2048 px on its longer side and keeps it in a
 * BitmapHolder. Later it writes the crop area's part of that bitmap as JPEG to the output Uri.
 * loadBitmap must succeed before crop, since crop reads the stored holder.
 */
package com.zalrerex.picturepicker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读入源图片，并把裁剪框内的部分写到输出Uri
 */
public class ImageCropper {
    private static final int MAX_SIDE = 2048;
    private final Context context;
    private final Uri source;
    private final Uri output;
    private BitmapHolder holder;

    public ImageCropper(Context context, Uri source, Uri output) {
        this.context = context;
        this.source = source;
        this.output = output;
    }

    public BitmapHolder loadBitmap() {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the dimensions. The stream is then reopened because this
            // read consumes it.
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits: 5000 px needs 4, since 5000 / 2
            // = 2500 is still above 2048 and 5000 / 4 = 1250 is not.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            holder = bitmap == null ? null : new BitmapHolder(bitmap);
            return holder;
        } catch (Exception e) {
            // Any read or decode error yields null rather than an exception.
            return null;
        }
    }

    public void crop(CropArea area, CropCallback callback) {
        // Crop coordinates refer to the decoded, possibly downsampled, bitmap, since the factory
        // built them from that bitmap's size.
        Rect rect = area.getCropRect();
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            Bitmap cropped = Bitmap.createBitmap(holder.getBitmap(), rect.left, rect.top, rect.width(), rect.height());
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            cropped.recycle();
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure("裁剪失败");
        }
    }

    public interface CropCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
