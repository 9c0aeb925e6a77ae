/*
 * Builds one PathElement stroke per touch gesture. On down it starts a path with a copy of the
 * current Paint at the down point. Moves add nothing until the finger leaves the touch-slop square
 * around that point. After that, the stroke is put in allPoints and extended, first by a straight
 * line, then by quadratic segments through midpoints, skipping steps under 3 px. Each point is
 * also stored as text with one decimal place. Leaving the BoardConfig bounds clamps the point,
 * draws a last line and stops drawing for the rest of the gesture. On up, a stroke that reached
 * allPoints gets type 0 and the next id and is appended to strokePoints.
 */
package com.zalrerex.cloudlivepublish.view.board.touch;

import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.zalrerex.cloudlivepublish.view.board.BoardConfig;
import com.zalrerex.cloudlivepublish.view.shape.PathElement;
import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StrokeTouchHandler implements TouchHandler {
    @Override
    public final boolean handleTouch(List<ShapeElement> allPoints, List<ShapeElement> strokePoints, MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer actions carry index bits, fall to
        // default and return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                drawing = true;
                firstMove = true;
                currentStroke = new PathElement();
                currentStroke.setPaint(new Paint(paint)); //绘图时 记录了此时的画笔相关,使用new Paint(paint) 创建一个一模一样的副本
                //记录下是在哪里 按下的
                downX = event.getX();
                downY = event.getY();

                lastX = event.getX(); //记录 按下这一时刻的 触摸点 x坐标
                lastY = event.getY(); //记录 按下这一时刻的 触摸点 y坐标
                // Starts the path at the down point so the first lineTo connects from there.
                currentStroke.moveTo(lastX, lastY);
                if (pointMode) { //此处代码不会进入,可以忽略
                    pointList = new ArrayList<Point>();
                    Point p = new Point();
                    p.x = (int) lastX;
                    p.y = (int) lastY;
                    pointList.add(p);
                } else {
                    encodedPoints = new ArrayList<String>();
                    encodedPoints.add(formatter.format(lastX) + "," + formatter.format(lastY));
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //ACTION_DOWN 记录的点和当前触摸点,只要有一个方向超过了最小的距离就可以进入判断 添加线头
                if ((Math.abs(downX - event.getX()) > touchSlop) || (Math.abs(downY - event.getY()) > touchSlop)) {
                    // contains keeps the stroke from being added again on every later move; a
                    // stroke that never leaves the square stays out of allPoints.
                    if (!allPoints.contains(currentStroke)) { //如果列表中还不包含当前笔画,则添加
                        allPoints.add(currentStroke);
                    }
                    if (!pointMode) {
                        float x = event.getX();
                        float y = event.getY();
                        float mStartX = lastX;
                        float mStartY = lastY; //当前点的前一个点 坐标

                        // The first segment after leaving the square is a straight line, added
                        // without the 3-pixel check.
                        if (firstMove) {
                            currentStroke.lineTo(x, y);
                            encodedPoints.add(formatter.format(x) + "," + formatter.format(y));
                            firstMove = false;
                        } else {
                            //判断当前点 和 前一个点 坐标的偏差
                            float dx = Math.abs(x - mStartX);
                            float dy = Math.abs(y - mStartY);
                            // Since lastX/lastY advance on every move event below, this compares
                            // consecutive events, not the last drawn point.
                            if (dx >= 3 || dy >= 3) { //如果当前点 和 前一个点 超过了3个像素,则进行绘制
                                // Midpoint of previous and current point; e.g. (10,10) to (20,14)
                                // gives control (15,12).
                                float controlX = (mStartX + x) / 2;
                                float controlY = (mStartY + y) / 2;
                                // x must be strictly between 0 and boardWidth, while y may equal
                                // boardHeight; with boardWidth still 0, no x passes.
                                if (x > 0 && x < BoardConfig.boardWidth && y > 0 && y <= BoardConfig.boardHeight) { //当前点在白板内部
                                    if (drawing) {
                                        // quadTo 连接 起点和终点，会生成贝塞尔曲线
                                        // lineTo 连接 当前位置和lineTo指定的坐标，生成两点之间的直线
                                        currentStroke.quadTo(controlX, controlY, x, y);
                                        // encodedPoints 收集 前一个点与当前点的中点 + 当前点 的坐标
                                        encodedPoints.add(formatter.format(controlX) + "," + formatter.format(controlY) + "," + formatter.format(x) + "," + formatter.format(y));
                                    }
                                } else { //表示超出白板界限
                                    if (drawing) {
                                        //确保（x,y）在白板内部
                                        if (x < 0) {
                                            x = 0;
                                        }
                                        if (x > BoardConfig.boardWidth) {
                                            x = BoardConfig.boardWidth;
                                        }
                                        if (y < 0) {
                                            y = 0;
                                        }
                                        if (y > BoardConfig.boardHeight) {
                                            y = BoardConfig.boardHeight;
                                        }
                                        // encodedPoints 收集 当前点的坐标
                                        encodedPoints.add(formatter.format(x) + "," + formatter.format(y));
                                        currentStroke.lineTo(x, y);
                                    }
                                    // Cleared for the rest of the gesture: later moves only update
                                    // lastX/lastY, and the up adds no final point.
                                    drawing = false;
                                }
                            }
                        }

                        lastX = x;
                        lastY = y;
                        // Hands over the whole list on each move, so the stroke always sees every
                        // point recorded so far.
                        currentStroke.setLines(encodedPoints); //告诉画笔 收集到的每一笔的所有点 的坐标
                    } else {//此处代码不会进入,可以忽略
                        currentStroke.reset();
                        currentStroke.moveTo(lastX, lastY);
                        currentStroke.lineTo(event.getX(), event.getY()); //lineTo方法 用来画一条直线
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();
                // A tap that never left the slop square is not in allPoints; returning false skips
                // the redraw and uses no id.
                if (allPoints.contains(currentStroke)) {
                    if (pointMode) {  //此处代码不会进入,可以忽略
                        Point p = new Point();
                        p.x = (int) upX;
                        p.y = (int) upY;
                        pointList.add(p);
                        currentStroke.setType(3);
                        currentStroke.setId(BoardConfig.nextStrokeId++);
                        currentStroke.setPoints(pointList);

                    } else {
                        if (drawing) {
                            encodedPoints.add(formatter.format(upX) + "," + formatter.format(upY));
                            currentStroke.lineTo(upX, upY); //连到松开的点
                        }
                        currentStroke.setType(0); //设置当前笔记的样式
                        // The id counter is a static in BoardConfig, shared by every handler and
                        // board.
                        currentStroke.setId(BoardConfig.nextStrokeId++);
                    }
                    // Growth of strokePoints is what FabricView's onDraw reports to its listener
                    // as a finished stroke.
                    strokePoints.add(currentStroke);
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture already in allPoints stays drawn but never reaches
                // strokePoints or gets an id.
                return false;
            }
            default:
                break;
        }

        return true;
    }

    private Paint paint;
    private float downX, downY, upX, upY; //按下 和 松开 的坐标
    private float lastX, lastY;

    private boolean firstMove = true; //只需要ACTION_MOVE第一个点时
    private PathElement currentStroke;
    /**
     * Pattern "#.0" with US symbols always uses '.' as decimal separator, keeping ',' free as the
     * coordinate separator; 12.34 becomes "12.3" and 0.5 becomes ".5".
     */
    private final DecimalFormat formatter = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
    private ArrayList<String> encodedPoints; //收集ACTION_MOVE 滑动时每个点的坐标信息 分为两种格式： 直角坐标和二阶贝塞尔坐标的中间点

    private ArrayList<Point> pointList;
    private boolean pointMode = false;
    private boolean drawing;

    public StrokeTouchHandler(Paint paint, boolean simpleRender, boolean pathRender) {
        // Stored by reference and copied per stroke on down, so the caller's later changes affect
        // only new strokes.
        this.paint = paint;
        pointMode = false;
    }

    /**
     * Static and shared by all instances; FabricView overwrites it with the system touch slop.
     */
    public static float touchSlop = 10;

}
