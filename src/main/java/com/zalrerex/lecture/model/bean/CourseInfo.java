/*
 * Course summary that can be built from JSON with Gson and passed between Android components as a
 * Parcelable.
 */
package com.zalrerex.lecture.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class CourseInfo implements Parcelable{
    public String cid;
    public String title;
    public String image;
    public String time;
    public String price;
    public int onsale;
    public int status;


    public static CourseInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseInfo.class);
    }


    /**
     * Reads five strings and then onsale and status, in the same order that writeToParcel writes
     * them. Changing the order on one side only would put values into the wrong fields.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            CourseInfo obj = new CourseInfo();
            obj.cid = in.readString();
            obj.title = in.readString();
            obj.image = in.readString();
            obj.time = in.readString();
            obj.price = in.readString();
            obj.onsale = in.readInt();
            obj.status = in.readInt();
            return obj;
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(time);
        dest.writeString(price);
        dest.writeInt(onsale);
        dest.writeInt(status);
    }
}
