/*
 * Builds the JSON command strings that the live session posts: stream start and stop, camera on
 * and off, drawn shapes, page turns, inserted images, page preloads, and session start and stop.
 * Every public builder increments the shared static sequence counter and writes it to "n", so all
 * kinds of command carry one rising number; buildPreload advances it once per returned command.
 * Page commands share buildPageUrl, which packs a pipe-separated field into "c". A JSONException
 * is printed, and the object built so far is still returned as a string.
 */
package com.zalrerex.cloudlivepublish.command;

import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.view.shape.OvalElement;
import com.zalrerex.cloudlivepublish.view.shape.PathElement;
import com.zalrerex.cloudlivepublish.view.shape.RectElement;
import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;
import com.zalrerex.cloudlivepublish.view.board.BoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 生成指令工具
 */

public final class CommandBuilder {
    /**
     * buildPreload passes this as the fourth field of each preload URL; no builder changes it.
     */
    private static int sequenceBase = 23356;
    /**
     * Every builder shares this counter, and no code here resets it, so "n" keeps rising across
     * every command built.
     */
    private static int sequence = 0;

    // 开始或停止推流
    public static String buildStreamCommand(String xid, float st, String host, String liveId, String
            rtmpid, boolean start,
                                            int width, int height) {
        sequence++;
        JSONObject json = new JSONObject();
        String id = rtmpid;
        try {
            // "st" goes in as a number here and in buildCamera, while the page, drawing and image
            // builders send it as a string.
            json.put("st", st);
            json.put("x", xid);
            if (start) {
                json.put("t", CommandType.TYPE_VIDEO_START);
            } else {
                json.put("t", CommandType.TYPE_VIDEO_STOP);
            }
            json.put("liveid", liveId);
            json.put("p", -1);
            // "c" joins the host, the stream id, a literal 0, the width and the height with "|";
            // host h, id r and 1280x720 give "h|r|0|1280|720".
            json.put("c", host + "|" + id + "|" + 0 + "|" + width + "|" + height);
            json.put("n", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 开启关闭摄像头
    public static String buildCamera(String xid, float st, boolean start) {
        sequence++;
        JSONObject json = new JSONObject();
        try {
            json.put("x", xid);
            json.put("st", st);
            json.put("c", "");
            json.put("n", sequence);
            json.put("p", -1);
            if (start) {
                json.put("t", CommandType.TYPE_CAMERA_ON);
            } else {
                json.put("t", CommandType.TYPE_CAMERA_OFF);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 根据文档图形生成对应指令
    public static String buildDrawCommand(String xid, int pageId, float st, ShapeElement shape,
                                          float scaleX) {
        sequence++;
        JSONObject json = new JSONObject();
        String c = "";
        // The shape's type picks the serializer: types 0 and 3 both use PathElement, 1 uses
        // RectElement and 2 uses OvalElement, so the object must be of the matching class or the
        // cast throws ClassCastException. Any other type leaves "c" empty, and mapShapeType then
        // yields 0 for "t".
        switch (shape.getType()) {
            case 0:
                c = ((PathElement) shape).serialize(scaleX);
                break;
            case 1:
                c = ((RectElement) shape).serialize(scaleX);
                break;
            case 2:
                c = ((OvalElement) shape).serialize(scaleX);
                break;
            case 3:
                c = (((PathElement) shape).serialize(scaleX));
                break;
            default:
                break;
        }
        try {
            json.put("x", xid);
            json.put("p", pageId);
            json.put("c", c);
            json.put("st", st + "");
            json.put("n", sequence);
            json.put("t", CommandType.mapShapeType(shape.getType()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(json.toString());
        return json.toString();
    }

    // 翻页指令
    public static String buildPageFlip(String xid, int pageId, int allPageNum, float st, int
            mode) {
        sequence++;
        JSONObject json = new JSONObject();
        try {
            json.put("st", st + "");
            json.put("x", xid);
            json.put("t", CommandType.TYPE_PAGE_TURN);
            json.put("hd", "f");
            json.put("p", pageId);
            // With no base URL, "c" starts with "|". allPageNum fills the slot that buildPreload
            // uses for sequenceBase, and the file count is fixed at 1; page 4 of 10 in mode 3
            // gives "|4|3|1.0,0,0,1.0,0,0|10|1".
            json.put("c", buildPageUrlDefault(null, pageId, 1, allPageNum, mode));
            json.put("n", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 翻页指令包括远程及本地文档
    public static String buildPageTurn(String url, int pageId, int childId, int allPageNum,
                                       float scaleX, boolean hd, String xid, float st) {
        sequence++;
        JSONObject json = new JSONObject();

        try {
            // url must be non-null here. A URL containing "origin" gets the default field at scale
            // 1, with pageId unchanged, childId ignored and "hd" forced to "t". Any other URL has
            // pageId raised by one, which then also goes into "p", and childId + 1 is sent as the
            // file count.
            if (url.contains("origin")) {
                json.put("c", buildPageUrlDefault(null, pageId, 1, allPageNum, 0));
                json.put("hd", "t");
            } else {
                pageId++;
                json.put("c", buildPageUrl(url, pageId, childId + 1, allPageNum, 0, scaleX));
                if (hd) {
                    json.put("hd", "t");
                } else {
                    json.put("hd", "f");
                }
            }

            json.put("x", xid);
            json.put("p", pageId);
            json.put("st", st + "");
            json.put("n", sequence);
            json.put("t", CommandType.TYPE_PAGE_TURN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        Logger.e("发送翻页指令", jsonString);
        return jsonString;
    }

    /**
     * This is buildPageUrl with the scale fixed at 1.
     */
    private static String buildPageUrlDefault(String url, int pageId, int fileCount, int
            sequenceBase, int mode) {
        return buildPageUrl(url, pageId, fileCount, sequenceBase, mode, 1f);
    }

    private static String buildPageUrl(String url, int pageId, int fileCount, int sequenceBase,
                                       int mode, float scale) {
        // Keeps the URL up to and including its last "/" and appends the fields. "doc/p1.jpg" with
        // page 3, mode 0, scale 0.625, base 5 and count 2 gives
        // "doc/|3|0|0.625,0,0,0.625,0,0|5|2". A URL with no "/" keeps nothing, so the result
        // matches the empty case.
        if (!TextUtils.isEmpty(url)) {
            url = url.substring(0, url.lastIndexOf("/") + 1) + "|" + pageId + "|" + mode + "|" +
                    scale + ",0,0," + scale + "," + 0 + "," + 0 + "|" + sequenceBase + "|" +
                    fileCount;
        } else {
            url = "|" + pageId + "|" + mode + "|" + scale + ",0,0," + scale + ","
                    + 0 + "," + 0 + "|" + sequenceBase + "|" +
                    fileCount;
        }
        return url;
    }

    // 停止指令
    public static String buildStop(String xid, int bid, long st) {
        sequence++;
        JSONObject json = new JSONObject();
        try {
            // "st" is the string "0" whatever the st argument holds, while buildStart sends the
            // number 0.
            json.put("st", 0 + "");
            json.put("x", xid);
            json.put("n", sequence);
            json.put("bid", bid);
            json.put("t", "stop");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 开始指令
    public static String buildStart(String xid, int bid, String courseId) {
        sequence++;
        JSONObject json = new JSONObject();
        try {
            json.put("st", 0);
            json.put("x", xid);
            json.put("n", sequence);
            json.put("bid", bid);
            json.put("t", "start");
            json.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 创建插入图片指令
     * @param xid 用户xid
     * @param fileName 图片url地址
     * @param pid 页号
     * @param st 发送指令时课程开始时间（单位：秒）；
     * @param scaleX 缩放比例
     * @param offsetX x偏移
     * @param offsetY y偏移
     * @return 指令json字符串
     */
    public static String buildInsertImage(String xid, String fileName, int pid, float st, float scaleX, float offsetX, float offsetY) {
        sequence++;
        JSONObject json = new JSONObject();
        try {
            // 发送指令时课程开始时间（单位：秒）；
            json.put("st", st + "");
            json.put("x", xid);
            json.put("t", CommandType.TYPE_INSERT_IMAGE);
            json.put("p", pid);
            //整个指令是以“|”分割的
            //第一段：唯一标识,第二段：文件名(带扩展名)；第三段：默认填1；第四段: 默认填1；第五段：图片属性[缩放比例(a值).旋转角度(b值).旋转角度(c值).缩放比例(d值).x轴偏移量(e值).y轴偏移量(f值)]
            String prefix = "p" + BoardConfig.nextStrokeId++;
            // 唯一标识|fileName|1|1|scaleX,0,0,scaleX,offsetX,offsetY
            String command = prefix + "|" + fileName + "|1|1|" +
                    scaleX + "," + 0 + "," + 0 + "," + scaleX +
                    "," + offsetX + "," + offsetY;
            json.put("c", command);
            json.put("n", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static List<String> buildPreload(String url, int pageId, int fileCount, float st) {
        List<String> results = new ArrayList<>();
        // One JSONObject is reused for every file. Each string is taken with toString before the
        // next pass overwrites the keys, so the list entries differ only in "c" and "n".
        JSONObject json = new JSONObject();
        // Builds one command per file, with files numbered 1 to fileCount. A fileCount of 0 or
        // less returns an empty list without advancing sequence.
        for (int i = 1; i <= fileCount; i++) {
            try {
                sequence++;
                String pageUrl = buildPageUrlDefault(url, pageId, i, sequenceBase, CommandType.PAGE_MODE_PRELOAD);
                json.put("x", "");
                json.put("p", pageId);
                json.put("c", pageUrl);
                json.put("st", st + "");
                json.put("n", sequence);
                json.put("t", CommandType.TYPE_PRELOAD);
                Logger.e("预加载第" + pageId + "页，第" + i + "条指令", json.toString());
                results.add(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the loop stops, and the commands built so far are returned.
                break;
            }
        }
        return results;
    }
}
