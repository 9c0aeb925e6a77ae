/*
 * Process-wide mutable board state in static fields: the next stroke id and the board's size and
 * position.
 */
package com.zalrerex.cloudlivepublish.view.board;

public final class BoardConfig {
    //大白板 画板 画布
    public static int nextStrokeId = 1;
    /**
     * Zero until assigned; StrokeTouchHandler then treats every point as outside the board.
     */
    public static float boardWidth = 0.0F;
    public static float boardHeight = 0.0F;
    public static float boardTop = 0.0F;
    public static float boardLeft = 0.0F;

}
