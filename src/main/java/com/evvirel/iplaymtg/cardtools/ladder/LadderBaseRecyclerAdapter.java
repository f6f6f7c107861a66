/*
 * Base for ladder list adapters: it owns the item list and inflates rows through a layout and a
 * holder that each subclass supplies per view type. Each item is handed to
 * LadderBaseViewHolder.bind with the highlighted flag given at construction. Row taps go through a
 * one-second click throttle and are reported by position to an optional listener. addItems appends
 * with a range insert, and setItems replaces the whole list.
 */
package com.evvirel.iplaymtg.cardtools.ladder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.List;

public abstract class LadderBaseRecyclerAdapter<T> extends RecyclerView.Adapter<LadderBaseViewHolder> {
    public Context context;
    public List<T> items;
    public OnItemClickListener itemClickListener;
    private boolean highlighted;


    public LadderBaseRecyclerAdapter(Context context, boolean highlighted) {
        this.context = context;
        this.items = new ArrayList<>();
        this.highlighted = highlighted;
    }

    public T getItem(int i) {
        // Returns null for an index at or past the end instead of throwing.
        if (items == null || i >= items.size()) return null;
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LadderBaseViewHolder holder, final int position) {
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives it; the position is fixed at bind time.
        AppUtils.setOneSecondClickThrottle(holder.getRootView(), new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.bind(items.get(position), position, highlighted);
    }


    @Override
    @NonNull
    public LadderBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching, leaving the attach to the RecyclerView.
        return createViewHolder(viewType, LayoutInflater.from(context).inflate(getItemLayout(viewType), viewGroup, false));
    }

    abstract public int getItemLayout(int type);

    abstract public LadderBaseViewHolder createViewHolder(int viewType, View v);

    public void addItems(List<T> newItems) {
        // Null or empty input changes nothing and sends no notification. Appending 5 items to 10
        // reports the inserted range (10, 5).
        if (newItems == null || newItems.isEmpty()) return;
        int position = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void setItems(List<T> newItems) {
        // Clears first, so null or empty input leaves an empty list, then redraws all rows.
        items.clear();
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
