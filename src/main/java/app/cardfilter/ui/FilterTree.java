/*
 * Describes a tree node holding child nodes and a list of string labels.
 */
package app.cardfilter.ui;

import java.util.List;

public class FilterTree {
    public List<FilterTree> children;
    public List<String> labels;
}
