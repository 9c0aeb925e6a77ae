package com.zalrerex.lecture.constant;

/**
 * 收益明细条目类型
 */
public class DisplayType {
    /** 课程销售 */
    public static final int COURSE_SALE = 2;
    /** 提现 */
    public static final int WITHDRAWAL = 3;
}
