/*
 * Upload entry for a course that can be sent between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move title, courseId, state, finishSize, totalSize and
 * isEnd in one fixed order. The task and liveInfoList fields are not written, so a copy rebuilt
 * from a Parcel has them null.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrerex.cloudlivepublish.presenter.UploadManager;

import java.util.ArrayList;

/**
 * Describe ：上传直播Bean对象
 */

public class UploadInfoBean implements Parcelable {
    public String title;
    public String courseId;
    /**
     * Holds one of the State codes below; the default 0 is none of them.
     */
    public int state;
    public long finishSize;
    public long totalSize;
    public boolean isEnd;
    /**
     * Not in writeToParcel, so lost when the bean crosses a Parcel.
     */
    public UploadManager.UploadTask task;

    /**
     * Also skipped by the Parcel code; null unless a caller assigns a list.
     */
    public ArrayList<DBLiveInfoBean> liveInfoList;

    public UploadInfoBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering one side alone mixes up
     * the values, for example reading finishSize into totalSize.
     */
    protected UploadInfoBean(Parcel in) {
        title = in.readString();
        courseId = in.readString();
        state = in.readInt();
        finishSize = in.readLong();
        totalSize = in.readLong();
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        isEnd = in.readByte() != 0;
    }

    public static final Creator<UploadInfoBean> CREATOR = new Creator<UploadInfoBean>() {
        @Override
        public UploadInfoBean createFromParcel(Parcel in) {
            return new UploadInfoBean(in);
        }

        @Override
        public UploadInfoBean[] newArray(int size) {
            return new UploadInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(courseId);
        parcel.writeInt(state);
        parcel.writeLong(finishSize);
        parcel.writeLong(totalSize);
        parcel.writeByte((byte) (isEnd ? 1 : 0));
    }

    /**
     * Upload and compress states as int codes 1 to 8, named by their comments.
     */
    public static class State {
        public static final int UN_UPLOAD = 1;//未开始上传
        public static final int PAUSE_UPLOAD = 2;//暂停上传
        public static final int WAITING_UPLOAD = 3;//等待上传
        public static final int UPLOADING = 4;//上传中
        public static final int FAIL_UPLOAD = 5;//上传失败
        public static final int SUCCESS_UPLOAD = 6;//上传成功
        public static final int UN_COMPRESS = 7;//未压缩
        public static final int COMPRESSING = 8;//压缩中
    }
}
