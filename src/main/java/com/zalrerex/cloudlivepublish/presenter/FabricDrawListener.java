/*
 * Keeps DocumentManager's per-page shape cache in step with the drawing view and forwards each
 * newly drawn shape to CommandSender under the current page's pid.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.view.board.FabricView;
import com.zalrerex.cloudlivepublish.view.shape.ShapeElement;

import java.util.ArrayList;

class FabricDrawListener implements FabricView.OnDrawListener {
    private DocumentManager owner;

    FabricDrawListener(DocumentManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPointsChanged(ArrayList<ShapeElement> points, ArrayList<ShapeElement>
            svgRoadPoints, ArrayList<ArrayList<ShapeElement>> svgRoadGroups, ShapeElement
                                        currentShape) {
        // Skipped until a non-broadcast page load has created drawElements. The list is then
        // refilled in place and stored by reference under the current pid.
        if (owner.drawElements != null && owner.documentPages.size() > 0) {
            owner.drawElements.clear();
            owner.drawElements.addAll(points);

            owner.drawElementCache.put(owner.documentPages.get(owner.currentDocIndex).getPid(), owner
                    .drawElements);
        }

        // Only the current shape is sent live; the svg arguments are not used.
        if (currentShape != null && owner.documentPages.size() > 0) {
            CommandSender.getInstance().drawShape(owner.documentPages.get(owner.currentDocIndex)
                    .getPid(), currentShape);
        }
    }
}
