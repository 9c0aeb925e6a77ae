/*
 * Holds the numeric codes written into the "t" field of commands, plus mapShapeType, which turns a
 * shape's type 0 to 3 into its drawing command code.
 */
package com.zalrerex.cloudlivepublish.command;

public final class CommandType {
    /**
     * 预加载图片
     */
    public static int TYPE_PRELOAD = 1111;

    /**
     * ppt图片翻页
     * ppt图片翻页及清除
     */
    public static int TYPE_PAGE_TURN = 51;

    /**
     * 打开摄像头操作
     */
    public static int TYPE_CAMERA_ON = 101;

    /**
     * 关闭摄像头操作
     */
    public static int TYPE_CAMERA_OFF = 102;

    /**
     * 开始推流
     */
    public static int TYPE_VIDEO_START = 103;

    /**
     * 停止推流
     */
    public static int TYPE_VIDEO_STOP = 104;

    /**
     * 插入白板
     */
    public static int TYPE_DEFAULT = 0;

    /**
     * 清除PPT
     */
    public static int CLEAR_PPT_ALL = 3;

    /**
     * ppt每张图片预加载模式
     */
    public static int PAGE_MODE_PRELOAD = 8;

    /**
     * 插入图片
     */
    public static int TYPE_INSERT_IMAGE = 11;

    /**
     * 路径
     */
    private static int SHAPE_TYPE_0 = 25;

    /**
     * 矩形
     */
    private static int SHAPE_TYPE_1 = 17;

    /**
     * 圆
     */
    private static int SHAPE_TYPE_2 = 16;

    /**
     * 文字
     */
    private static int SHAPE_TYPE_3 = 18;

    /**
     * Maps 0 to 25, 1 to 17, 2 to 16 and 3 to 18; any other value gives 0, the same number as
     * TYPE_DEFAULT.
     */
    public static int mapShapeType(int shapeType) {
        int type = 0;
        switch (shapeType) {
            case 0:
                type = SHAPE_TYPE_0;
                break;
            case 1:
                type = SHAPE_TYPE_1;
                break;
            case 2:
                type = SHAPE_TYPE_2;
                break;
            case 3:
                type = SHAPE_TYPE_3;
                break;
            default:
                break;
        }
        return type;
    }
}
