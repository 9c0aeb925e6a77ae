package com.zalrerex.lecture.constant;

/**
 * 收益明细条目类型
 */
public class DisplayType {
    /** 课程销售 */
    public static final int displayTwo = 2;
    /** 提现 */
    public static final int displayThree = 3;
}
