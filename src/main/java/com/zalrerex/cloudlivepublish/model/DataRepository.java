/*
 * Holds process-wide state in public static fields that other code sets and reads directly, with
 * no synchronization or persistence of its own: the Application, current course, stream, user,
 * media and upload-server objects, plus three feature flags.
 */
package com.zalrerex.cloudlivepublish.model;

import android.app.Application;

import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.model.bean.StreamSetting;
import com.zalrerex.cloudlivepublish.model.bean.UploadServerBean;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;

/**
 * 管理课程数据
 */
public class DataRepository {
    public static Application application;
    public static CourseBean liveCourse;
    public static StreamSetting streamSetting;
    public static UserBean userBean;
    public static MediaConfig mediaConfig;
    public static final String SP_NAME ="sp_huantuo";
    public static final String SP_ISOPENDRAW_KEY ="sp_isOpenDraw";
    public static final String SP_ISOPENSKINBLUR_KEY ="sp_isOpenSkinBlur";
    public static final String SP_ISUPLOADAUTO_KEY ="sp_isUploadAuto";
    /**
     * Each flag stays true until code elsewhere assigns it.
     */
    public static boolean isOpenDraw =true;
    public static boolean isSkinBlur =true;
    public static boolean isUploadAuto =true;
    public static UploadServerBean uploadServerBean;
}
