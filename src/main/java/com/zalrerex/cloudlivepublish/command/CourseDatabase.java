/*
 * Bundles two separate jobs in one class. The static helpers set up AVC and AAC MediaCodec
 * encoders, pass encoded buffers to a StreamMuxer and fill tag header bytes. The single shared
 * instance reads and writes the courseInfo and liveInfo tables of the database opened through
 * UploadDbHelper. Course rows are keyed by courseId and live rows by liveId; each live row also
 * stores its courseId, so lives can be listed or deleted per course. Each insert or update runs in
 * its own short transaction, which is committed unless the call returned -1.
 */
package com.zalrerex.cloudlivepublish.command;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalrerex.cloudlivepublish.model.bean.DBCourseInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DBLiveInfoBean;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.livestreaming.config.PublishConfig;
import com.zalrerex.livestreaming.core.StreamMuxer;
import com.zalrerex.livestreaming.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CourseDatabase {

    /**
     * 获取一帧yuv数据大小
     *
     * @param w:               宽
     * @param h:               高
     * @param mediaColorStand: 颜色空间标准
     * @return 一帧的字节数，不支持的颜色格式返回-1
     */
    public static int getYuvFrameSize(int w, int h, int mediaColorStand) {
        // Starts at -1 so any color format not listed below reports as unsupported; every listed
        // format uses w*h*3/2 bytes, e.g. 1280x720 gives 1280*720*3/2 = 1382400.
        int size = -1;
        switch (mediaColorStand) {
            case 17:
            case 19:            //YUV420Planar
            case 21:            //YUV420SemiPlanar
            case 842094169:     //YV12
                size = w * h * 3 / 2;
                break;
        }
        return size;
    }

    private UploadDbHelper dbHelper;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CourseDatabase instance;
    private final SQLiteDatabase database;

    /**
     * Opens the writable database right away, so the first getInstance call does the disk work and
     * any failure to open is thrown from there.
     */
    private CourseDatabase(Context context) {
        dbHelper = new UploadDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the application
     * context is handed to the helper, and the context argument of later calls is ignored.
     */
    public synchronized static CourseDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes the AVC settings from config into the caller's format: size, bitrate, fps, key-frame
     * interval, Baseline profile, Level 3 and constant bitrate. It then creates an encoder by MIME
     * type and picks an input color format that the encoder reports, preferring YUV420SemiPlanar
     * over YUV420Planar. The chosen format goes into both config.videoColorFormat and the format's
     * color key. Returns null if neither format is supported or if creation throws IOException;
     * otherwise returns the codec unconfigured.
     */
    public static MediaCodec createAvcEncoder(PublishConfig config, MediaFormat format) {
        MediaCodec encoder = null;
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);//添加avc的标识
        format.setInteger(MediaFormat.KEY_WIDTH, config.videoWidth);
        format.setInteger(MediaFormat.KEY_HEIGHT, config.videoHeight);//设置视频宽高
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate); // 设置视频码率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.videoFps);//设置视频的fps
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.videoGop);//设置关键帧间隔

        format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);//设置profile level
        format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel3);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        try {
            encoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));

            // check the encoder supports the color format
            MediaCodecInfo.CodecCapabilities codecCapabilities = encoder.getCodecInfo().getCapabilitiesForType(format.getString(MediaFormat.KEY_MIME));
            // -1 means no usable layout has been found yet; each later check runs only while it is
            // still -1, so the first match wins.
            int supportFormat = -1;

            int[] colorFormats = codecCapabilities.colorFormats;

            if (CourseDatabase.containsValue(colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                supportFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                config.videoColorFormat = supportFormat; // prefer YUV420SemiPlanar
            }

            if (supportFormat == -1) {
                if (CourseDatabase.containsValue(colorFormats, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
                    supportFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                    config.videoColorFormat = supportFormat;
                }
            }


            // If the encoder reports neither layout, it is dropped and null is returned, so
            // callers must check for null; config.videoColorFormat then keeps its previous value.
            if (supportFormat == -1) {
                LogUtil.error("!!!!!!!!!!!UnSupport,mediaCodecColorFormat");
                encoder = null;
            } else {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, supportFormat);
            }
        } catch (IOException e) {
            LogUtil.error(e);
        }
        return encoder;
    }

    /**
     * Copies AAC profile, sample rate, channel count, bitrate and max input size from config into
     * the format, then creates an AAC encoder by MIME type; unlike the video path it does no
     * capability check. Any exception during creation is logged and null is returned.
     */
    public static MediaCodec createAacEncoder(PublishConfig config,
                                              MediaFormat format) {
        MediaCodec encoder = null;
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC); //添加aac的标识
        int aacProfile = config.audioAacProfile;
        int sampleRate = config.audioSampleRate;
        int channelCount = config.audioChannelCount;
        int bitrate = config.audioBitrate;
        int maxInputSize = config.audioMaxInputSize;
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        new StringBuilder("creatingAudioEncoder,format=").append(format.toString());
        try {
            encoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (Exception e) {
            LogUtil.error("can`t create audioEncoder!", e);
        }
        return encoder;
    }

    /**
     * Same AVC setup as createAvcEncoder, but it uses COLOR_FormatSurface so that input frames
     * arrive through an input surface instead of byte buffers, and it uses Level 3.1 instead of
     * Level 3. It runs no capability check and leaves config.videoColorFormat untouched. Returns
     * null if creation throws IOException.
     */
    public static MediaCodec createSurfaceEncoder(PublishConfig config,
                                                  MediaFormat format) {
        MediaCodec encoder = null;
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);//添加avc的标识
        format.setInteger(MediaFormat.KEY_WIDTH, config.videoWidth);
        format.setInteger(MediaFormat.KEY_HEIGHT, config.videoHeight);//设置视频宽高
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);//设置编码方式，这里设置为Surface编码
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);//设置视频码率
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.videoFps);//设置视频的fps
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.videoGop);//设置关键帧间隔

        format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);//设置profile
        format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        try {
            encoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            LogUtil.error(e);
        }
        return encoder;
    }

    /**
     * 添加音视频轨
     * @param muxer 混流器
     * @param addTrackIndex 待添加的音视频类型
     * @param format 音视频格式
     */
    public static void addTrack(StreamMuxer muxer, int addTrackIndex, MediaFormat format) {
        if (muxer != null) {
            muxer.addTrack(addTrackIndex, format);
            if (addTrackIndex == 1) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("addTrackIndex ").append("添加音轨:");
                stringBuilder.append(format.toString());
            } else if (addTrackIndex == 0) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("addTrackIndex ");
                stringBuilder2.append("添加视轨:");
                stringBuilder2.append(format.toString());
            }

        }
    }

    /**
     * Wraps one encoded buffer in a MediaPacket tagged with isVideo and hands it to the muxer. A
     * null buffer, a null muxer or an info.size of zero causes nothing to be written.
     */
    public static void writeSampleData(StreamMuxer muxer, int isVideo, ByteBuffer mediaBuffer, MediaCodec.BufferInfo info) {
        if (mediaBuffer == null) {
            return;
        }

        if (muxer != null) {
            // codec config data is not written as a sample
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            }
            if (info.size != 0) {
                ((Buffer) mediaBuffer).position(info.offset);
                ((Buffer) mediaBuffer).limit(info.offset + info.size);
                if (muxer != null) {
                    muxer.writeData(StreamMuxer.MediaPacket.create(isVideo, mediaBuffer, info));
                }
            }
        }
    }

    /**
     * 以大端序写入两个字节
     */
    public static void writeShort(byte[] dst, int pos, int value) {
        dst[pos] = (byte) (value >> 8);
        dst[pos + 1] = (byte) value;
    }

    /**
     * 填充音频tag头：0xAE，之后是AAC包类型（0为序列头，1为原始数据）
     */
    public static void fillAudioTagHeader(byte[] dst, int pos, boolean isSequenceHeader) {
        dst[pos] = -82;
        dst[pos + 1] = !isSequenceHeader ? (byte) 1 : (byte) 0;
    }

    /**
     * 填充视频tag头：帧类型与编码id、AVC包类型、合成时间，非序列头时再写入4字节的数据长度
     */
    public static void fillVideoTagHeader(byte[] dst, int pos, boolean isSequenceHeader, boolean isKeyframe, int naluLength) {
        dst[pos] = isKeyframe ? (byte) 23 : (byte) 39;
        dst[pos + 1] = isSequenceHeader ? (byte) 0 : (byte) 1;
        dst[pos + 2] = 0;
        dst[pos + 3] = 0;
        dst[pos + 4] = 0;
        if (!isSequenceHeader) {
            dst[pos + 5] = (byte) (naluLength >>> 24);
            dst[pos + 6] = (byte) (naluLength >> 16);
            dst[pos + 7] = (byte) (naluLength >> 8);
            dst[pos + 8] = (byte) naluLength;
        }
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false. The second argument
     * is whatever format is being looked for, not only the flexible one.
     */
    private static boolean containsValue(int[] colorFormats, int colorFormatYUV420Flexible) {
        boolean found = false;
        for (int cf : colorFormats) {
            if (cf == colorFormatYUV420Flexible) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Inserts a new courseInfo row when no row has this courseId and returns the new row id; a
     * finishSize of -1 is stored as 0. For an existing course only the state is passed on, and -1
     * is returned even when that update succeeds. The -1 sizes tell updateCourseProgress to skip
     * those columns.
     */
    public final int saveCourse(DBCourseInfoBean bean) {
        int row = -1;
        Cursor cursor = database.rawQuery("select * from courseInfo where courseId = ?", new String[]{bean.getCourseId()});
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("courseId", bean.getCourseId());
            values.put("title", bean.getTitle());
            values.put("totalSize", bean.getTotalSize());
            values.put("finishSize", bean.getFinishSize() == -1 ? 0 : bean.getFinishSize());
            values.put("endTime", bean.getEndTime());
            values.put("state", bean.getState());
            row = insertInTransaction("courseInfo", values);
        } else {
            updateCourseProgress(bean.getCourseId(), -1, -1, bean.getState());
        }
        return row;
    }

    /**
     * Changes only the fields given a meaningful value. A positive finishSize replaces the stored
     * value, a positive totalSize is added to the stored total, and any state other than -1 is
     * written. Returns the number of rows updated.
     */
    public final int updateCourseProgress(String courseId, long totalSize, long finishSize, int state) {
        // All three "no change" markers together leave nothing to write, so the database is not
        // touched; e.g. saveCourse passing state -1 for an existing course ends here.
        if (finishSize <= 0 && totalSize <= 0 && state < 0) {
            return -1;
        }

        int row = -1;
        ContentValues values = new ContentValues();

        if (finishSize > 0) {
            values.put("finishSize", finishSize);
        }

        //在原来的总字节数基础上累加
        if (totalSize > 0) {
            Cursor cursor = database.rawQuery("select * from courseInfo where courseId = ?", new String[]{courseId});
            // A missing course counts as a stored total of 0; e.g. a stored 500 plus a totalSize
            // of 200 writes 700.
            long total = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("totalSize")) : 0;
            cursor.close();
            total += totalSize;
            values.put("totalSize", total);
        }

        if (state != -1) {
            values.put("state", state);
        }

        // update returns the count of changed rows, 0 when no course matches, so the commit below
        // happens whenever the update ran.
        database.beginTransaction();
        if (values.size() > 0) {
            row = database.update("courseInfo", values, "courseId = ?", new String[]{courseId});
        }

        if (row != -1) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        return row;
    }

    /**
     * Overwrites the live row's totalSize and state instead of adding to them. Returns the number
     * of rows changed, 0 for an unknown liveId; the commit happens in that case too, because
     * update returns a count rather than -1.
     */
    public final int updateLiveTotalSize(String liveId, long totalSize, int state) {
        ContentValues values = new ContentValues();

        values.put("totalSize", totalSize);
        values.put("state", state);

        database.beginTransaction();

        int row = database.update("liveInfo", values, "liveId = ?", new String[]{liveId});

        if (row != -1) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        return row;
    }

    /**
     * Inserts a liveInfo row only when the liveId is new and returns its row id; an existing
     * liveId is left unchanged and returns the same -1 as a failed insert.
     */
    public final int saveLive(DBLiveInfoBean bean) {
        int row = -1;
        Cursor cursor = database.rawQuery("select * from liveInfo where liveId = ?", new String[]{bean.getLiveId()});
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (!exists) {
            ContentValues values = new ContentValues();

            values.put("courseId", bean.getCourseId());
            values.put("liveId", bean.getLiveId());
            values.put("state", bean.getState());
            values.put("totalSize", bean.getTotalSize());
            values.put("finishSize", bean.getFinishSize());
            values.put("filePath", bean.getFilePath());
            values.put("host", bean.getHost());
            values.put("port", bean.getPort());
            values.put("api", bean.getApi());
            values.put("codes", bean.getCodes());

            row = insertInTransaction("liveInfo", values);
        }
        return row;
    }

    /**
     * Commits only when insert does not return -1, which is SQLiteDatabase's failure value; the
     * row id is narrowed to int, so it stays exact only while ids fit in 32 bits.
     */
    private int insertInTransaction(String tableName, ContentValues values) {
        database.beginTransaction();
        int id = (int) database.insert(tableName, null, values);
        if (id != -1) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        return id;
    }

    /**
     * Returns the first courseInfo row with this courseId as a bean, or null when there is none;
     * the bean reuses the courseId argument instead of reading it back.
     */
    public final DBCourseInfoBean queryCourse(String courseId){
        DBCourseInfoBean bean = null;
        Cursor cursor = database.rawQuery("select * from courseInfo where courseId = ?", new String[]{ courseId });
        if (cursor.moveToNext()) {

            String title = cursor.getString(cursor.getColumnIndex("title"));
            long totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
            long finishSize = cursor.getLong(cursor.getColumnIndex("finishSize"));
            long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));

            bean = new DBCourseInfoBean(courseId, totalSize, finishSize, title, endTime, state);
        }
        cursor.close();
        return bean;
    }

    /**
     * Lists courses newest first by _id. A row whose path FileUtils.coursePath + courseId no
     * longer exists on disk is deleted from the table and left out, so each listing also prunes
     * such rows.
     */
    public final java.util.List<DBCourseInfoBean> listCourses() {
        java.util.List<DBCourseInfoBean> resultList = new java.util.ArrayList<DBCourseInfoBean>();
        java.lang.String selectQuery = "select * from courseInfo order by _id desc";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            String courseId = cursor.getString(cursor.getColumnIndex("courseId"));
            File file = new File(FileUtils.coursePath + courseId);
            if (!file.exists()) {
                deleteCourse(courseId);
                continue;
            }
            String title = cursor.getString(cursor.getColumnIndex("title"));
            long totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
            long finishSize = cursor.getLong(cursor.getColumnIndex("finishSize"));
            long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));

            resultList.add(new DBCourseInfoBean(courseId, totalSize, finishSize, title, endTime, state));
        }
        cursor.close();
        return resultList;
    }

    /**
     * Removes only the courseInfo row; the course's live rows remain until deleteLivesByCourse is
     * called.
     */
    public final void deleteCourse(String courseId) {
        database.delete("courseInfo", "courseId =?", new String[]{courseId});
    }

    /**
     * Returns every liveInfo row of the course with no ordering clause, or an empty list when
     * there are none.
     */
    public final ArrayList<DBLiveInfoBean> listLives(String courseId) {
        ArrayList<DBLiveInfoBean> resultList = new ArrayList<DBLiveInfoBean>();
        String selectQuery = "select * from liveInfo where courseId = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{courseId});
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("liveId"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            long totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
            long finishSize = cursor.getLong(cursor.getColumnIndex("finishSize"));
            String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
            String host = cursor.getString(cursor.getColumnIndex("host"));
            int port = cursor.getInt(cursor.getColumnIndex("port"));
            String api = cursor.getString(cursor.getColumnIndex("api"));
            String codes = cursor.getString(cursor.getColumnIndex("codes"));

            resultList.add(new DBLiveInfoBean(courseId, id, state, totalSize, finishSize, filePath, host, port, api, codes));
        }
        cursor.close();
        return resultList;
    }

    public final void deleteLivesByCourse(String courseId) {
        database.delete("liveInfo", "courseId =?", new String[]{courseId});
    }

    public final void deleteLive(String liveId) {
        database.delete("liveInfo", "liveId =?", new String[]{liveId});
    }
}
