/*
 * Holds one freehand stroke or straight line as an Android Path, along with the data needed to
 * encode it as a pipe-separated text record. Callers build the drawn shape with moveTo, quadTo and
 * lineTo, and clear it with reset. serialize ignores the Path: it reads only the supplied lines
 * (type 0) or points (any other type), plus the paint. setType must run before setId, because
 * setId picks the d or l prefix from the type at that moment.
 */
package com.zalrerex.cloudlivepublish.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.zalrerex.cloudlivepublish.view.board.BoardConfig;

import java.util.List;

/**
 * 手写型图形类
 *
 */

public final class PathElement implements ShapeElement {
    private Path path;

    private Paint paint;

    private int type; // 0 表示涂鸦，其余表示直线

    /**
     * Stays empty until setId runs; until then serialize starts the record with a bare separator.
     */
    private String prefix = "";

    private int lineStyle = 1;

    private List<Point> points; //坐标

    private List<String> lines;


    public PathElement() {
        type = 0;
        path = new Path();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        path.quadTo(x1, y1, x2, y2);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    /**
     * rewind empties the path but keeps its internal storage for reuse on the next stroke.
     */
    public void reset() {
        path.rewind();
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setLines(List<String> lines){
        this.lines = lines;
    }

    /**
     * Freehand record: prefix|RGB color|rounded width|lineStyle|segments|alpha. Each lines entry
     * is a comma-separated number list, and each number is divided by screenPercent and shifted by
     * BoardConfig.boardLeft or boardTop. For example, x 100 at screenPercent 2 with boardLeft 10
     * becomes 60.0.
     */
    public String serialize(float screenPercent){
        StringBuilder builder = new StringBuilder();
        if (type == 0){
            builder.append(prefix);  // 涂鸦对象的标记以d开头
            builder.append("|");
            // Masking drops the alpha byte, which is written separately at the end, so 0xFF112233
            // is written as 1122867.
            builder.append(paint.getColor() & 0xFFFFFF);
            builder.append("|");
            builder.append(Math.round(paint.getStrokeWidth() / screenPercent));
            builder.append("|");
            builder.append(lineStyle);
            builder.append("|");
            String[] temp = null;
            for (int i = 0; i < lines.size(); i++){
                temp = lines.get(i).split(",");
                if (i == 0){ // 起点
                    builder.append("M");
                    builder.append(",");
                    builder.append(Float.parseFloat(temp[0]) / screenPercent + BoardConfig.boardLeft);
                    builder.append(",");
                    builder.append(Float.parseFloat(temp[1]) / screenPercent + BoardConfig.boardTop);
                    builder.append(",");
                    builder.append("M");
                    builder.append(",");
                    builder.append(Float.parseFloat(temp[0]) / screenPercent + BoardConfig.boardLeft);
                    builder.append(",");
                    builder.append(Float.parseFloat(temp[1]) / screenPercent + BoardConfig.boardTop);
                }else{
                    // Index 1 and the last index become L segments built from the first two
                    // numbers. Every other middle entry becomes a C segment that reads four
                    // numbers, so such entries must carry at least four. With 2 or 3 entries there
                    // are no C segments, and an empty list leaves the segment field empty.
                    if (i == lines.size() - 1 || i == 1){
                        builder.append(",");
                        builder.append("L");
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[0]) / screenPercent + BoardConfig.boardLeft);
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[1]) / screenPercent + BoardConfig.boardTop);
                    }else{
                        builder.append(",");
                        builder.append("C");
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[0]) / screenPercent + BoardConfig.boardLeft);
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[1]) / screenPercent + BoardConfig.boardTop);
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[2]) / screenPercent + BoardConfig.boardLeft);
                        builder.append(",");
                        builder.append(Float.parseFloat(temp[3]) / screenPercent + BoardConfig.boardTop);
                    }

                }
            }
            builder.append("|");
            builder.append(paint.getAlpha());
            return builder.toString();
        }
        // Line record: prefix|lineStyle|x0|y0|x1|y1|rounded width|full ARGB color|alpha. It uses
        // the first two points, truncated to int with no board offset, so points needs at least
        // two entries.
        builder.append(prefix);//直线图形对象的类型为小写字符l
        builder.append("|");
        builder.append(lineStyle);
        builder.append("|");
        builder.append((int)(points.get(0).x / screenPercent));
        builder.append("|");
        builder.append((int)(points.get(0).y / screenPercent));
        builder.append("|");
        builder.append((int)(points.get(1).x / screenPercent));
        builder.append("|");
        builder.append((int)(points.get(1).y / screenPercent));
        builder.append("|");
        builder.append(Math.round(paint.getStrokeWidth() / screenPercent));
        builder.append("|");
        builder.append(paint.getColor());
        builder.append("|");
        builder.append(paint.getAlpha());

        return builder.toString();
    }

    public void setId(int id) {
        if (type == 0){
            prefix = "d" + id;
        }else{
            prefix = "l" + id;
        }
    }

    public void setType(int type){
        this.type = type;
    }
}
