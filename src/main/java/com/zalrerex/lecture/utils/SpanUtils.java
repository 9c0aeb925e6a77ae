/*
 * Builds SpannableStrings that show images in place of text. buildImageSpan covers a whole string
 * with one bitmap. buildEmojiText finds bracketed tags such as "[smile]" and first rewrites known
 * tag names with normalizeTags. It then has applyImageSpans attach an ImageSpan over each tag
 * whose inner name matches a resource of the given type. Tags with no matching resource stay as
 * plain text.
 */
package com.zalrerex.lecture.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpannableString工具类
 */
public class SpanUtils {
    private static String TAG = SpanUtils.class.getName();

    public static int emojiWidth = 50;
    public static int emojiHeight = 50;

    /**
     * 表情图像宽度
     **/
    public static int flWidth = 50;

    /**
     * 表情图像高度
     **/
    public static int flHeight = 50;

    public static SpannableString buildImageSpan(Context context, int drawableRes, String nikeName) {
        // Null or empty text returns null. Otherwise the image covers every character, so "Tom" is
        // drawn as the bitmap while its underlying text stays "Tom".
        if (TextUtils.isEmpty(nikeName)) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        ImageSpan span = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(nikeName);
        spannableString.setSpan(span, 0, nikeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 根据文本生成表情
     *
     * @param context
     * @param content
     * @return
     */
    public static SpannableString buildEmojiText(Context context, String content, String defType) {
        SpannableString spannableString = new SpannableString(content);

        final Pattern emojiPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            // If normalizeTags succeeds but setting spans throws, the normalized text is returned
            // with whatever spans were already set.
            spannableString = normalizeTags(content, emojiPattern);
            applyImageSpans(context, defType, spannableString, emojiPattern, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return spannableString;
    }

    /**
     * 格式化表情
     *
     * @param content
     * @param emojiPattern
     * @return
     */
    private static SpannableString normalizeTags(String content, Pattern emojiPattern) {
        String newContent = content;
        String emoji;
        String fileStr;
        String str;
        Matcher matcher = emojiPattern.matcher(content);
        while (matcher.find()) {
            emoji = matcher.group();
            if (matcher.start() >= 0 && !TextUtils.isEmpty(emoji)) {
                fileStr = emoji.substring(1, emoji.length() - 1);
                str = "";
                if (fileStr.equals("talkWell")) {
                    str = "talkwell";
                }
                if (!TextUtils.isEmpty(str)) {
                    // Rewrites "[talkWell]" to "[talkwell]". The prefix keeps the text up to and
                    // including the opening bracket, and the suffix starts at the closing bracket.
                    // The matcher walks the original content while the indexes come from
                    // newContent; the two stay aligned because both names have 8 characters.
                    String prefix = newContent.substring(0, newContent.indexOf(emoji) + 1);
                    int i = newContent.indexOf(emoji);
                    String suffix = newContent.substring(i + emoji.length() - 1, newContent.length());
                    newContent = prefix + str + suffix;
                }
            }
        }
        return new SpannableString(newContent);
    }

    /**
     * 设置表情
     *
     * @param context
     * @param defType
     * @param content
     * @param emojiPattern
     * @param startPosition
     * @throws Exception
     */
    private static void applyImageSpans(Context context, String defType, SpannableString content, Pattern emojiPattern, int startPosition) throws Exception {
        String emoji;
        String fileStr;
        int resId;
        ImageSpan imageSpan;
        // Each call spans only the first valid tag starting at or after startPosition. It then
        // recurses from that tag's end and breaks, so there is one call level per spanned tag.
        Matcher matcher = emojiPattern.matcher(content);
        while (matcher.find()) {
            emoji = matcher.group();
            if (matcher.start() >= startPosition && !TextUtils.isEmpty(emoji)) {
                fileStr = emoji.substring(1, emoji.length() - 1);
                // defType is the resource type, such as "drawable". getIdentifier returns 0 when
                // nothing matches, and that tag is skipped.
                resId = context.getResources().getIdentifier(fileStr, defType, context.getPackageName());
                if (resId == 0) continue;

                if (fileStr.equals("fl")) {
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
                    // The "fl" tag is scaled to flWidth by flHeight, each converted with
                    // DensityUtils.dp2px. Other tags use the resource at its own size.
                    int width = (int) DensityUtils.dp2px(flWidth);
                    int height = (int) DensityUtils.dp2px(flHeight);
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(b, width, height, false);
                    imageSpan = new ImageSpan(bitmap2);
                } else {
                    imageSpan = new ImageSpan(context, resId);
                }
                int insertPosition = matcher.start();
                int end = insertPosition + emoji.length();
                // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the tag's start join the span,
                // but not text inserted at its end.
                content.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // There is no recursion when the tag ends the text, since nothing can follow it.
                if (end < content.length()) {
                    applyImageSpans(context, defType, content, emojiPattern, end);
                }
                break;
            }
        }
    }
}
