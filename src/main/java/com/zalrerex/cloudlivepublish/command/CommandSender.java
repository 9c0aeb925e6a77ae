/*
 * Sends live-session commands: each method asks CommandBuilder for a JSON string and queues it on
 * TaskQueue as a PostCommandTask, while requestLive queues a PostLiveTask that reports back
 * through LiveCallback. startTime is the shared state: startStream sets it, stopStream clears it,
 * and the drawing, page and image methods send nothing while it is 0. Each command's time comes
 * from getElapsedTime, the tenths of a second since startTime. startStream and stopStream also
 * record video events in the static XmlBean lists, and the camera methods record camera commands
 * there.
 */
package com.zalrerex.cloudlivepublish.command;

import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.DocumentPageBean;
import com.zalrerex.cloudlivepublish.model.bean.xml.XmlBean;
import com.zalrerex.cloudlivepublish.model.bean.xml.XmlVideoBean;
import com.zalrerex.cloudlivepublish.model.gson.LiveGson;
import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:   推流指令
 */

public final class CommandSender {
    /**
     * These fields are static, so every caller shares them; drawShape scales by scaleX, and the
     * page and image methods scale by scaleY.
     */
    public static float scaleX = 0.625f;       //白板缩放比例
    public static float scaleY = 0.625f;
    public static float offsetX = 0;
    public static float offsetY = 0;
    /**
     * Holds the wall-clock milliseconds at which startStream ran, and 0 when not live.
     */
    private static long startTime = 0;
    private static CommandSender instance;

    /**
     * Creates the instance on the first call.
     */
    public static CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    private CommandSender() {
    }

    /**
     * Only queues the task; the post happens when TaskQueue runs it, so this returns before the
     * command is sent.
     */
    private void send(String command) {
        TaskQueue.getInstance().enqueue(new PostCommandTask(this, command));
    }

    /**
     * 以startTime为基准返回当前时间
     */
    public static float getElapsedTime() {
        float t = 0;
        if (startTime > 0) {
            //因为系统之类的时间单位是毫秒 (1000毫秒 = 1秒)
            //为了得到正确的十分之一秒小数,所以要乘以10之后先得到一个整数
            //然后可以确保能得到一位小数(比如2.2,2.3,2.4)
            t = (System.currentTimeMillis() - startTime) * 10L / 1000L / 10.0f;
        }
        return t;
    }

    /** 是否已开始上课（开课后不足0.1秒时getElapsedTime()也为0） */
    public static boolean isStarted() {
        return startTime > 0;
    }

    //清除PPT产生的指令
    public final void clearPpt(int pid, int clear_ppt_all) {
        String command = "";
        // While startTime is 0, nothing is built or sent.
        if (startTime != 0) {
            command = CommandBuilder.buildPageFlip(DataRepository.userBean.xid, pid, clear_ppt_all, getElapsedTime(), CommandType.CLEAR_PPT_ALL);
            Logger.e("清除PPT", command);
            send(command);
        }
    }

    //画图形指令
    public final void drawShape(int pid, ShapeElement shape) {
        float scale = scaleX;  //调用此函数时用的都是scaleX
        if (startTime != 0) {
            // Pids at or below 10001 go up by one before sending, so 5 becomes 6, while 10002 is
            // kept.
            if (pid <= 10001) {
                pid = pid + 1;
            }
            send(CommandBuilder.buildDrawCommand(DataRepository.userBean.xid, pid, getElapsedTime(), shape, scale));
        }
    }

    public static interface LiveCallback {
        void onSuccess(LiveGson.LiveData data);

        void onError(String msg);
    }

    //call for start
    public final void requestLive(LiveCallback callback) {
        // Sent whether or not startTime is set; the outcome arrives on the callback, not as a
        // return value.
        String command = CommandBuilder.buildStart(DataRepository.userBean.xid,
                DataRepository.userBean.bid, DataRepository.liveCourse.courseId);
        TaskQueue.getInstance().enqueue(new PostLiveTask(this, command, callback));
    }

    public final void sendPageTurn(String url, int pageNum, int childPageIndex, int allPageNum,
                                   boolean hd) {
        String command;
        if (startTime != 0) {
            // Passes the raw page number; buildPageTurn decides whether to raise it.
            command = CommandBuilder.buildPageTurn(url, pageNum, childPageIndex, allPageNum,
                    scaleY, hd,
                    DataRepository.userBean.xid, getElapsedTime());
            send(command);
        }
    }

    //插入image的指令
    /**
     * 插入图片时需要发送的两条指令
     * 第一条：插入白板
     * 第二条：插入图片
     *
     * @param filename
     * @param pid
     * @param width
     * @param path
     */
    public final void insertPage(String filename, int pid, int width, String path) {
        float scale = scaleY;
        String insertBoardCommand;
        String insertImageCommand;
        if (startTime != 0) {
            // The width argument fills buildPageFlip's allPageNum slot, with TYPE_DEFAULT as the
            // mode. The board command is queued before the image command.
            insertBoardCommand = CommandBuilder.buildPageFlip(DataRepository.userBean.xid, pid, width, getElapsedTime(), CommandType.TYPE_DEFAULT);
            Logger.e("插入白板" + insertBoardCommand);
            send(insertBoardCommand);

            // Elapsed time is read again, so the image command can carry a later st than the board
            // command.
            insertImageCommand = CommandBuilder.buildInsertImage(DataRepository.userBean.xid, filename, pid, getElapsedTime(), scale, offsetX, offsetY);
            Logger.e("插入图片" + insertImageCommand);
            send(insertImageCommand);
        }
    }


    public final void turnPage(ArrayList<DocumentPageBean> docList, int pageIndex,
                               int childPageIndex, int allPageNum, boolean hd, boolean isFirst) {
        float scale = scaleY;
        String command;
        List<String> comandList;

        if (startTime != 0) {
            // An empty or null list sends nothing; pageIndex must still be a valid index into
            // docList, or get throws.
            if (docList == null || docList.size() == 0) {
                return;
            }

            //总的PPT张数
            int docListLen = docList.size();

            //当前页的文件地址
            String docUrl = (String) docList.get(pageIndex).getmDocUrlList().get(0);

            //当前页的pid
            int pid = docList.get(pageIndex).getPid();
            //用来预加载用的
            //childPageCount:对应页的图片张数
            //pageNum:对应页的pid
            int childPageCount2 = -1;
            int childPageCount3 = -1;
            int pageNum2 = -1;
            int pageNum3 = -1;

            // With 5 pages, index 3 preloads index 4 only, indexes 0 to 2 preload the next two
            // pages, and index 4 preloads nothing.
            if (pageIndex == docListLen - 2) {
                //翻到了倒数第二张PPT，预加载下一页
                childPageCount2 = docList.get(pageIndex + 1).getmDocUrlList().size();
                pageNum2 = docList.get(pageIndex + 1).getPid();
                if (pageNum2 <= 10001) {
                    pageNum2 = pageNum2 + 1;
                }

            } else if (pageIndex < docListLen - 2) {
                //预加载后面两页

                //下一页的图片页数
                childPageCount2 = docList.get(pageIndex + 1).getmDocUrlList().size();
                //下下页的图片页数
                childPageCount3 = docList.get(pageIndex + 2).getmDocUrlList().size();

                //下一页的pid
                pageNum2 = docList.get(pageIndex + 1).getPid();
                if (pageNum2 <= 10001) {
                    pageNum2 = pageNum2 + 1;
                }

                //下下页的pid
                pageNum3 = docList.get(pageIndex + 2).getPid();
                if (pageNum3 <= 10001) {
                    pageNum3 = pageNum3 + 1;
                }
            }

            //构建并发送翻页指令，此方法也用于翻远程PPT
            command = CommandBuilder.buildPageTurn(docUrl, pid, childPageIndex,
                    allPageNum, scale,
                    hd,

                    DataRepository.userBean.xid, getElapsedTime());
            send(command);

            // Preloads are sent only when isFirst is set. Their URLs are built from the current
            // page's URL folder, with the next page's pid and image count.
            if (childPageCount2 != -1 && isFirst) {
                //发送下一页的预加载指令
                comandList = CommandBuilder.buildPreload(docUrl, pageNum2, childPageCount2,
                        getElapsedTime());
                // An empty first list also skips the preload of the page after it.
                if (comandList.isEmpty()) {   //没有预加载指令则直接返回
                    return;
                }
                for (String c : comandList) {
                    send(c);
                }
            }

            if (childPageCount3 != -1 && isFirst) {
                //发送下下页的预加载指令
                comandList = CommandBuilder.buildPreload(docUrl, pageNum3, childPageCount3,
                        getElapsedTime());
                if (comandList.isEmpty()) {
                    return;
                }
                for (String c : comandList) {
                    send(c);
                }
            }
        }
    }

    public final void startStream() {
        // startTime is set before the media config check, so without a config the other commands
        // still flow; only the stream start command and its video record are skipped.
        startTime = System.currentTimeMillis();

        if (DataRepository.mediaConfig == null) {
            return;
        }

        String rtmpHost = DataRepository.mediaConfig.getRtmpPullHost();

        String liveid = DataRepository.mediaConfig.getLiveId();
        String rtmpID_Camere = DataRepository.mediaConfig.getRtmpID_Camere();
        String command = CommandBuilder.buildStreamCommand(DataRepository.userBean.xid,
                getElapsedTime(),
                rtmpHost, liveid,
                rtmpID_Camere
                , true,
                DataRepository.streamSetting.width,
                DataRepository.streamSetting.height);
        send(command);

        XmlVideoBean videoBean = new XmlVideoBean();
        videoBean.setTime(getElapsedTime());
        videoBean.setType(CommandType.TYPE_VIDEO_START);
        XmlBean.videos.add(videoBean);
    }

    public final void stopStream() {
        // The end time and total are taken while startTime still holds. startTime is cleared only
        // after the last command is built, so every stop command gets a real elapsed time.
        XmlBean.root.setEndTime(System.currentTimeMillis());
        //设置总的时间
        XmlBean.root.setTotalTime(getElapsedTime());

        XmlVideoBean videoBean = new XmlVideoBean();
        videoBean.setTime(getElapsedTime());
        videoBean.setType(CommandType.TYPE_VIDEO_STOP);
        XmlBean.videos.add(videoBean);

        String command = CommandBuilder.buildStop(DataRepository.userBean.xid, DataRepository
                .userBean.bid, 0);
        send(command);
        // stopCamera checks nothing, so the camera-off command is sent and recorded here.
        stopCamera();
        // Without a media config the stream stop command is skipped, but startTime is still
        // cleared.
        if (DataRepository.mediaConfig == null) {
            startTime = 0;
            return;
        }

        String rtmpHost = DataRepository.mediaConfig.getRtmpPullHost();
        String liveid = DataRepository.mediaConfig.getLiveId();
        String rtmpID_Camere = DataRepository.mediaConfig.getRtmpID_Camere();
        String c = CommandBuilder.buildStreamCommand(DataRepository.userBean.xid, getElapsedTime(), rtmpHost, liveid, rtmpID_Camere, false,
                DataRepository.streamSetting.width,
                DataRepository.streamSetting.height);
        send(c);

        // 重置开始时间，之后不再发送指令
        startTime = 0;
    }

    /**
     * Not gated on startTime; the raw JSON string is also appended to XmlBean.cameras.
     */
    public final void startCamera() {
        String c = CommandBuilder.buildCamera(DataRepository.userBean.xid, getElapsedTime(), true);
        send(c);
        XmlBean.cameras.add(c);
    }

    public final void stopCamera() {
        String c = CommandBuilder.buildCamera(DataRepository.userBean.xid, getElapsedTime(), false);
        send(c);
        XmlBean.cameras.add(c);
    }
}
