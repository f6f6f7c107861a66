package app.crop.handler;

import android.graphics.Rect;

import app.common.base.util.crop.cropper.util.AspectRatioUtil;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

/**
 * Handler for dragging the top or bottom edge with a fixed aspect ratio; the left and right
 * edges are moved around the horizontal center to keep the ratio.
 */
public class HorizontalEdgeHandler extends EdgeHandler {

    private Edge fixedEdge;

    /**
     * The dragged edge is TOP or BOTTOM. It is the primary, with no secondary.
     */
    public HorizontalEdgeHandler(Edge edge) {
        super(edge, null);
        fixedEdge = edge;
    }

    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        fixedEdge.adjustCoordinate(x, y, imageRect, snapMargin, targetAspectRatio);

        Edge leftEdge = Edge.LEFT;
        Edge rightEdge = Edge.RIGHT;
        float left = leftEdge.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        float right = rightEdge.getCoordinate();
        float top = Edge.TOP.getCoordinate();

        // Width the new height needs, split equally over both sides. For example, width 200 and
        // target 260 give offset 30: left moves -30 and right +30.
        float targetWidth = AspectRatioUtil.calculateWidth(top, bottom, targetAspectRatio);
        float offset = (targetWidth - (right - left)) / 2f;

        // keep the center horizontally and apply targetWidth
        leftEdge.setCoordinate(left - offset);
        rightEdge.setCoordinate(right + offset);

        // Skipped when isNewRectangleOutOfBounds reports the snapped rectangle would not fit,
        // leaving the edge past the margin.
        if (leftEdge.isOutsideMargin(imageRect, snapMargin) && !fixedEdge.isNewRectangleOutOfBounds(leftEdge, imageRect, targetAspectRatio)) {
            float adjustedOffset = leftEdge.snapToRect(imageRect);
            // changing the left edge changes the right edge as well to keep the center horizontally
            rightEdge.offset(-adjustedOffset);
            // re-adjust the dragged edge
            fixedEdge.adjustCoordinate(targetAspectRatio);
        }
        // This check sees coordinates already changed by the left-edge snap above.
        if (rightEdge.isOutsideMargin(imageRect, snapMargin) && !fixedEdge.isNewRectangleOutOfBounds(rightEdge, imageRect, targetAspectRatio)) {
            float adjustedOffset = rightEdge.snapToRect(imageRect);
            // changing the right edge changes the left edge as well to keep the center horizontally
            leftEdge.offset(-adjustedOffset);
            // re-adjust the dragged edge
            fixedEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
