package app.crop.handler;

import android.graphics.Rect;

import app.common.base.util.crop.cropper.util.AspectRatioUtil;
import app.crop.edges.EdgePair;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

/**
 * Handles update of crop window edges by a touch event on a specific handle or based
 * on a various adjustment constraints.
 */
public abstract class EdgeHandler {

    /**
     * Aspect ratio passed when edges are adjusted without a fixed ratio.
     */
    private static final float UNIT_MARGIN = 1f;

    /**
     * Two edges are {@link EdgeHandler} supports, {@link #primaryEdge} and {@link #secondaryEdge}.
     */
    private Edge primaryEdge;
    private Edge secondaryEdge;

    private EdgePair edgePair;

    /**
     * Default constructor specifying two edges.
     *
     * @param primaryEdge   One of two edges handles supports. If handler support for one edge,
     *                      {@code primaryEdge} is being used.
     * @param secondaryEdge One of two edges handles supports. {@code secondaryEdge} may be
     *                      {@code null}.
     */
    public EdgeHandler(Edge primaryEdge, Edge secondaryEdge) {
        this.primaryEdge = primaryEdge;
        this.secondaryEdge = secondaryEdge;
        // The pair is one shared object rewritten by selectEdges, so getEdgePair returns the last
        // selection.
        edgePair = new EdgePair(primaryEdge, secondaryEdge);
    }

    /**
     * Updates edges based on {@code x} and {@code y} coordinates, crop window aspect ratio, bounding
     * rectangle and snap radius.
     *
     * @param x            x-coordinate of edge adjustment
     * @param y            y-coordinate of edge adjustment
     * @param targetAspectRatio target aspect ratio of crop rectangle
     * @param imageRect    Image bitmap bounding rectangle.
     * @param snapRadius   Snap proximity distance, in pixels.
     */
    public abstract void updateEdges(float x,
                                     float y,
                                     float targetAspectRatio,
                                     Rect imageRect,
                                     float snapRadius);

    /**
     * Returns edges supported by this {@link EdgeHandler}.
     */
    public EdgePair getEdgePair() {
        return edgePair;
    }

    /**
     * Orders the edge pair by comparing the resulting aspect ratio with the target one.
     */
    public EdgePair selectEdges(float x, float y, float targetAspectRatio) {
        // When the ratio from moving both edges to (x, y) exceeds the target, the secondary edge
        // leads; otherwise the primary does. For example, with target 1.0, a span of 1.5 puts the
        // secondary first.
        if (pairSpan(x, y) > targetAspectRatio) {
            edgePair.first = secondaryEdge;
            edgePair.second = primaryEdge;
        } else {
            edgePair.first = primaryEdge;
            edgePair.second = secondaryEdge;
        }
        return edgePair;
    }

    /**
     * Returns the aspect ratio of the crop window if the handled edges were moved to the given point.
     *
     * @param x x-coordinate of the pair
     * @param y y-coordinate of the pair
     */
    private float pairSpan(float x, float y) {
        // LEFT and RIGHT are matched only against the secondary edge, and TOP and BOTTOM only
        // against the primary. The primary is therefore expected to be horizontal and the
        // secondary vertical; every other edge keeps its current coordinate.
        float editedLeft = (secondaryEdge == Edge.LEFT) ? x : Edge.LEFT.getCoordinate();
        float editedTop = (primaryEdge == Edge.TOP) ? y : Edge.TOP.getCoordinate();
        float editedRight = (secondaryEdge != Edge.RIGHT) ? Edge.RIGHT.getCoordinate() : x;
        float editedBottom = (primaryEdge != Edge.BOTTOM) ? Edge.BOTTOM.getCoordinate() : y;
        return AspectRatioUtil.calculateAspectRatio(editedLeft, editedTop, editedRight, editedBottom);
    }

    /**
     * Adjust edge based on coordinate.
     */
    public void adjustEdges(float x, float y, Rect imageRect, float snapMargin) {
        // Uses the pair as last ordered by selectEdges. Either edge may be null and is then
        // skipped.
        EdgePair edgePair = getEdgePair();
        Edge primaryEdge = edgePair.first;
        Edge secondaryEdge = edgePair.second;
        if (primaryEdge != null) {
            // UNIT_MARGIN is passed because no fixed ratio applies here.
            primaryEdge.adjustCoordinate(x, y, imageRect, snapMargin, UNIT_MARGIN);
        }
        if (secondaryEdge != null) {
            secondaryEdge.adjustCoordinate(x, y, imageRect, snapMargin, UNIT_MARGIN);
        }
    }
}
