/*
 * Handles a drag of the left or right edge under a fixed aspect ratio. The dragged edge moves
 * first. Top and bottom are then set around their common center to the height the ratio asks for,
 * snapped back into the image when needed, and the dragged edge is readjusted.
 */
package app.crop.handler;

import android.graphics.Rect;

import app.common.base.util.crop.cropper.util.AspectRatioUtil;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

/**
 * Handler for dragging the left or right edge with a fixed aspect ratio; the top and bottom
 * edges are moved around the vertical center to keep the ratio.
 */
public class VerticalEdgeHandler extends EdgeHandler {

    private Edge fixedEdge;

    public VerticalEdgeHandler(Edge edge) {
        // The dragged edge is passed as the secondary edge, with no primary.
        super(null, edge);
        fixedEdge = edge;
    }

    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        fixedEdge.adjustCoordinate(x, y, imageRect, snapMargin, targetAspectRatio);

        float left = Edge.LEFT.getCoordinate();
        Edge topEdge = Edge.TOP;
        float top = topEdge.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        Edge bottomEdge = Edge.BOTTOM;
        float bottom = bottomEdge.getCoordinate();

        float targetHeight = AspectRatioUtil.calculateHeight(left, right, targetAspectRatio);
        // Half the height change goes to each side: if calculateHeight gives 200 and the window is
        // 160 high, the offset is 20, so the top moves up 20 and the bottom down 20.
        float offset = (targetHeight - (bottom - top)) / 2f;

        topEdge.setCoordinate(top - offset);
        bottomEdge.setCoordinate(bottom + offset);

        // A top edge beyond the margin is snapped only if isNewRectangleOutOfBounds is false. The
        // bottom then moves by the opposite offset, and the dragged edge is recomputed for the new
        // height.
        if (topEdge.isOutsideMargin(imageRect, snapMargin) && !fixedEdge.isNewRectangleOutOfBounds(topEdge, imageRect, targetAspectRatio)) {
            float adjustedOffset = topEdge.snapToRect(imageRect);
            bottomEdge.offset(-adjustedOffset);
            fixedEdge.adjustCoordinate(targetAspectRatio);
        }
        if (bottomEdge.isOutsideMargin(imageRect, snapMargin) && !fixedEdge.isNewRectangleOutOfBounds(bottomEdge, imageRect, targetAspectRatio)) {
            float adjustedOffset = bottomEdge.snapToRect(imageRect);
            topEdge.offset(-adjustedOffset);
            fixedEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
