/*
 * Keeps its own list of the item decorations added to this RecyclerView so that they can all be
 * removed with one call. Adding a decoration records it in the list, and removing one through
 * either method also drops it from the list.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import java.util.ArrayList;

public class LadderNoNestedRecyclerView extends NoNestedRecyclerView {

    public LadderNoNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stays null until the first decoration is added.
     */
    public ArrayList<ItemDecoration> itemDecorations;

    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor) {
        super.addItemDecoration(decor);
        if (itemDecorations == null) {
            itemDecorations = new ArrayList<>();
        }
        itemDecorations.add(decor);
    }

    public void removeItemDecoration() {
        if (itemDecorations != null && !itemDecorations.isEmpty()) {
            // backwards, since each removal also shrinks the list
            for (int i = itemDecorations.size() - 1; i >= 0; i--) {
                removeItemDecoration(itemDecorations.get(i));
            }
        }
    }

    @Override
    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        super.removeItemDecoration(decor);
        // Only decorations added through this class are in the list. Any other decoration is
        // removed from the view and leaves the list unchanged.
        if (itemDecorations != null && !itemDecorations.isEmpty() && itemDecorations.contains(decor)) {
            itemDecorations.remove(decor);
        }
    }
}
