/*
 * Toggle switch drawn from three bitmaps, an off background, an on background and a thumb, and
 * sized to the off background. A touch that ends within 3 px of where it started flips the state
 * through toggle. A longer drag sets the state from how far right the finger moved and notifies
 * the listener only when the state changes. While a drag is in progress, onDraw draws nothing.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerex.lecture.R;

public class SwitchButton extends View {
    //按钮背景
    private Bitmap openBackground;//背景开
    private Bitmap closeBackground;//背景关
    private Bitmap currentBackground;//当前背景

    private Bitmap thumbBitmap;//按钮
    private boolean checked=false;//默认关闭
    private boolean dragging=false;//默认没有拖动
    /**
     * Horizontal distance of the latest move from downX; it is positive when the finger moved
     * right.
     */
    private int dragOffset=0;
    private OnToggleStateChangeListener toggleListener;
    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the measured size with the off background's bitmap size, whatever the specs ask
        // for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取背景的宽高
        int w = closeBackground.getWidth();
        int h = closeBackground.getHeight();
        setMeasuredDimension(w, h);
    }
    //加载资源
    private void loadBitmaps(){
        // 滑块
        thumbBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.switch_button);
        //背景bg
        closeBackground=BitmapFactory.decodeResource(getResources(),R.mipmap.close_button_bg);
        openBackground=BitmapFactory.decodeResource(getResources(),R.mipmap.open_button_bg);
        currentBackground=closeBackground;
    }
    int downX=0;//按下时的x坐标

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=(int)event.getX();
                // dragging stays true from down until up; during that time toggle ignores calls
                // and onDraw draws nothing.
                dragging=true;
                break;
            case MotionEvent.ACTION_MOVE:
                //计算偏移量
                int moveX=(int)event.getX();
                dragOffset=moveX-downX;
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before toggle runs, so the tap path is able to flip the state.
                dragging=false;
                float upX = event.getX();
                //移动距离小于3像素，视为点击
                if (Math.abs(upX-downX)<3) {
                    toggle();
                } else {//执行拖拽并监听
                    // The drag sets the state outright. With a 120 px background, a dragOffset of
                    // 60 or more turns it on and anything less, including a leftward drag, turns
                    // it off.
                    boolean newChecked=false;
                    //拖动距离达到背景宽度一半时视为打开
                    if(dragOffset>=(closeBackground.getWidth()/2)){
                        newChecked=true;
                    }
                    if (newChecked!=checked && toggleListener != null) {
                        toggleListener.onToggleStateChanged(newChecked);
                    }
                    checked=newChecked;
                }
                // Redraws in the new state, because the dragging flag is now clear.
                invalidate();
                break;

        }

        return true;//返回true不会走activity的 public boolean onTouchEvent(MotionEvent event)
    }

    /**
     * Sets the state without notifying the listener or invalidating, so the change shows on the
     * next redraw.
     */
    public void setToggleState(boolean checked){
        this.checked=checked;
    }
    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener){
        this.toggleListener = listener;
    }
    //打开和关闭切换
    public void toggle(){

        if(!dragging){// 拖拽状态不能打开和关闭
            checked=!checked;
            if (toggleListener != null) {
                toggleListener.onToggleStateChanged(checked);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(!dragging){
            if(!checked){
                currentBackground = closeBackground;
                canvas.drawBitmap(currentBackground,0,0,null);
            canvas.drawBitmap(thumbBitmap,0,0,null);
            }else{
                currentBackground=openBackground;
                canvas.drawBitmap(currentBackground,0,0,null);
                // When on, the thumb sits flush with the right edge of the background width; when
                // off, it is drawn at x 0.
                canvas.drawBitmap(thumbBitmap, closeBackground.getWidth() - thumbBitmap.getWidth(), 0, null);

            }
        }
    }
    public interface OnToggleStateChangeListener {
        void onToggleStateChanged(boolean state);
    }
}
