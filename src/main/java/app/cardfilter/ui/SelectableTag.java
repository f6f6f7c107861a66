/*
 * Holds one tag's label and selected flag. clone copies both fields into a new tag, so changing
 * the copy's flag leaves the original untouched.
 */
package app.cardfilter.ui;

import androidx.annotation.NonNull;

public class SelectableTag implements Cloneable {
    public boolean selected;
    public String label;

    public SelectableTag(boolean checked, String label) {
        this.selected = checked;
        this.label = label;
    }

    @NonNull
    @Override
    public SelectableTag clone() {
        return new SelectableTag(this.selected, this.label);
    }
}
