/*
 * Base row holder that keeps its item view and context and caches child views by id, leaving
 * subclasses to fill the row in bind.
 */
package com.evvirel.iplaymtg.cardtools.ladder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LadderBaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    public View rootView;
    private SparseArray<View> viewCache;

    public LadderBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.rootView = itemView;
        this.viewCache = new SparseArray<>();
    }

    public abstract void bind(T item, int position, boolean highlighted);

    /**
     * Each found view is stored in the SparseArray and reused. Because of the unchecked cast,
     * asking for the wrong V surfaces as a ClassCastException where the caller uses the result.
     */
    public <V extends View> V findView(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        return (V) v;
    }

    public View getRootView() {
        return rootView;
    }
}
