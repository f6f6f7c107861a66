/*
 * Moves the whole crop window so its center follows the touch point, keeping its width and height,
 * then pulls it back if it leaves the image. Each axis is checked on its own. At most one edge per
 * axis is snapped, and the opposite edge is shifted by the offset that snapToRect returns.
 */
package app.crop.handler;

import android.graphics.Rect;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

/**
 * Handler that moves the whole crop window, keeping it inside the image bounds.
 */
public class CenterHandler extends EdgeHandler {

    /**
     * Passes no edges, because all four edges are moved directly.
     */
    public CenterHandler() {
        super(null, null);
    }

    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        adjustEdges(x, y, imageRect, snapMargin);
    }

    @Override
    public void adjustEdges(float x, float y, Rect imageRect, float snapMargin) {
        Edge leftEdge = Edge.LEFT;
        Edge topEdge = Edge.TOP;
        Edge rightEdge = Edge.RIGHT;
        Edge bottomEdge = Edge.BOTTOM;
        float left = (leftEdge.getCoordinate() + rightEdge.getCoordinate()) / 2f;
        float top = (topEdge.getCoordinate() + bottomEdge.getCoordinate()) / 2f;

        // Example: left 100 and right 300 give a center of 200; a touch at x 250 gives an offset
        // of 50, so the edges become 150 and 350.
        float offsetX = x - left;
        float offsetY = y - top;

        leftEdge.offset(offsetX);
        topEdge.offset(offsetY);
        rightEdge.offset(offsetX);
        bottomEdge.offset(offsetY);

        if (leftEdge.isOutsideMargin(imageRect, snapMargin)) {
            float offset = leftEdge.snapToRect(imageRect);
            rightEdge.offset(offset);
        } else if (rightEdge.isOutsideMargin(imageRect, snapMargin)) {
            float offset = rightEdge.snapToRect(imageRect);
            leftEdge.offset(offset);
        }

        if (topEdge.isOutsideMargin(imageRect, snapMargin)) {
            float offset = topEdge.snapToRect(imageRect);
            bottomEdge.offset(offset);
        } else if (bottomEdge.isOutsideMargin(imageRect, snapMargin)) {
            float offset = bottomEdge.snapToRect(imageRect);
            topEdge.offset(offset);
        }
    }
}
