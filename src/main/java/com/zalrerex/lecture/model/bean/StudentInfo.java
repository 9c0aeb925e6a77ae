/*
 * A student's summary that travels between Android components as a Parcelable.
 */
package com.zalrerex.lecture.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentInfo implements Parcelable{
    public String nickname;
    public String avatarUrl;
    public int courseTotal;
    public String payTotal;
    public String uid;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nickname, avatarUrl, courseTotal, payTotal and uid in that order. The Parcel
     * constructor below must read them in exactly the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.courseTotal);
        dest.writeString(this.payTotal);
        dest.writeString(this.uid);
    }

    /**
     * No-argument constructor that builds an instance with every field at its default.
     */
    public StudentInfo() {
    }

    protected StudentInfo(Parcel in) {
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
        this.courseTotal = in.readInt();
        this.payTotal = in.readString();
        this.uid = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild StudentInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel source) {
            return new StudentInfo(source);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };
}
