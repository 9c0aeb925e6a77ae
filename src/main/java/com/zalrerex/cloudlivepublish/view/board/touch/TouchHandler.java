package com.zalrerex.cloudlivepublish.view.board.touch;

import android.view.MotionEvent;

import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.util.List;

public interface TouchHandler {


    boolean handleTouch(List<ShapeElement> arrayList, List<ShapeElement> arrayList2, MotionEvent mEv);

}
