/*
 * Fetches share info for a course or a live session from GetShareInfoModel and publishes it to the
 * chosen platform with the UMeng ShareAction. share downloads the image on a new background thread
 * and builds a compressed thumbnail, using the app icon when the download returns nothing. It then
 * composes the text and posts back to the UI thread to start the ShareAction. Share results return
 * through shareListener to the weakly held ShareView, which also receives errors from fetching the
 * share info.
 */
package com.zalrerex.lecture.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.callback.ShareCallbacks;
import com.zalrerex.lecture.model.GetShareInfoModel;
import com.zalrerex.lecture.model.bean.ShareInfo;
import com.zalrerex.lecture.image.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class SharePresenter implements ShareCallbacks.Sharer {
    /**
     * Must hold an Activity, because share casts it for ShareAction; it is weak, so a share is
     * dropped silently once the Activity is gone.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<ShareCallbacks.ShareView> viewRef;
    private GetShareInfoModel shareInfoModel;

    public SharePresenter(Context context, ShareCallbacks.ShareView view) {
        this.shareInfoModel = new GetShareInfoModel();
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void shareCourse(int courseId, final int platform) {
        // platform is one of the codes mapped in share: 1 to 4, with any other value treated as
        // QQ.
        shareInfoModel.getCourseShareInfo(courseId, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                // Both entry points end here; only the source of the ShareInfo differs.
                share(shareInfo, platform);
            }

            @Override
            public void onError(int code, String error) {
                ShareCallbacks.ShareView view = viewRef.get();
                if (view != null) view.onError(code, error);
            }
        });
    }

    @Override
    public void shareLive(int type, final int platform) {
        shareInfoModel.getLiveShareInfo(type, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                share(shareInfo, platform);
            }

            @Override
            public void onError(int code, String error) {
                ShareCallbacks.ShareView view = viewRef.get();
                if (view != null) view.onError(code, error);
            }
        });
    }

    /**
     * When the Context is gone, nothing is shared and the view gets no callback.
     */
    private void share(final ShareInfo info, final int type) {
        final Context context = contextRef.get();
        if (context == null) return;
        // URLs starting with "https" are switched to "http"; replace acts on every occurrence of
        // that text in the string.
        if (info.image != null && info.image.startsWith("https")) {
            info.image = info.image.replace("https", "http");
        }
        // Download and bitmap work run on a new plain Thread for each share, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = ImageUtils.downloadBytes(info.image);
                final Bitmap avatarBitmap;
                if (bytes != null) {
                    // Both branches pass 32 to compressToBitmap, so the thumbnail is made the same
                    // way whether it comes from the download or from the app icon.
                    avatarBitmap = ImageUtils.compressToBitmap(bytes, 32);
                } else {
                    Bitmap icon = ImageUtils.getAppIcon(context);
                    avatarBitmap = ImageUtils.compressToBitmap(icon, 32);
                }
                // String concatenation gives for example "A的课程,直播时间:20:00" for nickname "A" and
                // time "20:00", with the description added after a newline; null fields become the
                // text "null".
                String shareContent = info.nickname + "的课程,直播时间:" + info.time;
                if (!TextUtils.isEmpty(shareContent)) {
                    shareContent += "\n" + info.description;
                }
                // Mapping: 1 gives WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, and 4 or any other value QQ.
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                switch (type) {
                    case 1:
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case 2:
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        platform = SHARE_MEDIA.SINA;
                        break;
                    case 4:
                        platform = SHARE_MEDIA.QQ;
                        break;
                }
                // The shared media is the image URL itself, with the compressed bitmap attached as
                // its thumbnail.
                final UMImage thumb = new UMImage(context, info.image);
                thumb.setThumb(new UMImage(context, avatarBitmap));
                // Copied into final locals so the UI-thread Runnable can capture them.
                final SHARE_MEDIA finalPlatform = platform;
                final String finalShareContent = shareContent;
                // ShareAction is built from the Activity and started on the UI thread, so the work
                // is posted back there.
                DisplayUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction((Activity) context)
                                .setPlatform(finalPlatform)
                                .withMedia(thumb)
                                .withText(finalShareContent)
                                .withTitle(info.courseName)
                                .withTargetUrl(info.url)
                                .setCallback(shareListener).share();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads viewRef only when the SDK calls back, so a collected view simply gets nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ShareCallbacks.ShareView view = viewRef.get();
            if (view != null) view.onShareSuccess();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShareCallbacks.ShareView view = viewRef.get();
            // Share SDK failures are reported with code -10001 and the throwable's message.
            if (view != null) view.onError(-10001, throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShareCallbacks.ShareView view = viewRef.get();
            if (view != null) view.onShareCancel();
        }
    };
}
