package app.crop.handler;

import android.graphics.Rect;

import app.crop.edges.EdgePair;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

/**
 * Handler that moves a pair of edges while keeping the aspect ratio.
 */
public class PairEdgeHandler extends EdgeHandler {

    public PairEdgeHandler(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    /**
     * Adjusts the primary edge, and adjusts secondary edge maintaining aspect ratio.
     * The secondary edge is snapped to the rectangle bounds when it falls outside the margin.
     */
    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        // selectEdges decides which edge follows the touch; the other edge is derived from the
        // ratio.
        EdgePair edges = selectEdges(x, y, targetAspectRatio);
        Edge primaryEdge = edges.first;
        Edge secondEdge = edges.second;

        primaryEdge.adjustCoordinate(x, y, imageRect, snapMargin, targetAspectRatio);
        // The derived edge may leave the image. Snapping it and recomputing the primary keeps the
        // ratio while staying in bounds.
        secondEdge.adjustCoordinate(targetAspectRatio);
        if (secondEdge.isOutsideMargin(imageRect, snapMargin)) {
            secondEdge.snapToRect(imageRect);
            // readjust the primary edge to maintain aspect ratio
            primaryEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
