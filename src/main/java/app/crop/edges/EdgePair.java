/*
 * Mutable pair of crop edges; either may be null, and EdgeHandler reorders them in place.
 */
package app.crop.edges;

import com.evvirel.iplaymtg.tool.camear.cropper.cropwindow.edge.Edge;

public class EdgePair {
    public Edge first;
    public Edge second;

    public EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
