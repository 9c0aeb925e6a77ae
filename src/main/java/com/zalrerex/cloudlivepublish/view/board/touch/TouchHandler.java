/*
 * Strategy for turning a MotionEvent into changes to the shape lists; true tells FabricView to
 * redraw.
 */
package com.zalrerex.cloudlivepublish.view.board.touch;

import android.view.MotionEvent;

import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.util.List;

public interface TouchHandler {


    boolean handleTouch(List<ShapeElement> allPoints, List<ShapeElement> strokePoints, MotionEvent event);

}
