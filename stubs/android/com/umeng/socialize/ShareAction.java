/*
 * Stand-in for Umeng social share's ShareAction. Sharing goes to outside platforms (WeChat,
 * Weibo, QQ) that are not rebuilt: the share reaches no platform. It keeps what was shared
 * (last()) and reports to the listener the outcome that the platform would give, success
 * unless a run has set another with respond().
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public enum Outcome { RESULT, CANCEL, ERROR }

    private static Outcome outcome = Outcome.RESULT;
    private static ShareAction last;

    public SHARE_MEDIA platform;
    public UMImage media;
    public String text;
    public String title;
    public String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public static void respond(Outcome next) {
        outcome = next;
    }

    public static ShareAction last() {
        return last;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = this;
        if (listener == null) {
            return;
        }
        switch (outcome) {
            case CANCEL:
                listener.onCancel(platform);
                break;
            case ERROR:
                listener.onError(platform, new IllegalStateException(platform + " is not installed"));
                break;
            default:
                listener.onResult(platform);
        }
    }
}
