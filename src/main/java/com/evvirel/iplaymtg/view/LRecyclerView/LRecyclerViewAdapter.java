/*
 * Forwards every count, view type, id, holder creation and bind to the inner adapter with
 * unchanged positions. The constructor registers an observer on the inner adapter that re-sends
 * each of its notices from this adapter with the same positions, so a RecyclerView showing this
 * wrapper follows changes made through either one. The stable-ids flag is copied from the inner
 * adapter once, at construction.
 */
package com.evvirel.iplaymtg.view.LRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps the adapter of an LRecyclerView: rows, types and ids are the inner adapter's, and the
 * inner adapter's change notices are passed on. Either adapter may be notified.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;

    /**
     * Base of the row holders of the adapters that an LRecyclerViewAdapter wraps.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Adds only a public constructor over RecyclerView.ViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Copied only here, before any RecyclerView observes this adapter, because setHasStableIds
        // throws once observers are registered; later changes on the inner adapter are not
        // mirrored.
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload form is forwarded too, so partial rebinds keep their payloads.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is re-sent as one item moving from fromPosition to toPosition.
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads reach the inner adapter's three-argument bind.
        innerAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come straight from the inner adapter; they matter when stable ids were copied in the
        // constructor.
        return innerAdapter.getItemId(position);
    }
}
