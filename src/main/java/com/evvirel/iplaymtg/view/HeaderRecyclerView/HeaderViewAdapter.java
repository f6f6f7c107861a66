/*
 * Lays the list out in three position ranges: headers at [0, H), the wrapped adapter's items at
 * [H, H+W) and footers after them. Header i gets view type HEADER_TYPE_BASE + i and footer j gets
 * FOOTER_TYPE_BASE + j, and onCreateViewHolder maps those ranges back to the stored views. The
 * observer shifts the wrapped adapter's change notices by H, so they land on the right rows of
 * this adapter.
 */
package com.evvirel.iplaymtg.view.HeaderRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the adapter of a HeaderRecyclerView: header views come first, then the wrapped adapter's
 * items, then footer views. Headers and footers get their own view types below
 * HEADER_TYPE_BASE, so they never clash with the wrapped adapter's types.
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * May be null, which counts as no items.
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Registered on whichever adapter is currently wrapped. Range notices are offset by the header
     * count, and moves fall back to a full refresh.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        setWrappedAdapter(adapter);
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        if (wrappedAdapter != null) {
            // Unregistering the old adapter first stops its later notices from refreshing this
            // one.
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
        wrappedAdapter = adapter;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
        // Adding or removing a header shifts every later position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        notifyDataSetChanged();
    }

    public boolean removeHeaderView(View headerView) {
        boolean removed = headerViews.remove(headerView);
        if (removed) {
            notifyDataSetChanged();
        }
        return removed;
    }

    public boolean removeFooterView(View footerView) {
        boolean removed = footerViews.remove(footerView);
        if (removed) {
            notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    private int getWrappedCount() {
        return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooter(int position) {
        return position >= getHeadersCount() + getWrappedCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getWrappedCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Example with 2 headers, 5 items and 1 footer: position 1 is HEADER_TYPE_BASE + 1,
            // position 7 is FOOTER_TYPE_BASE + 0, and position 3 asks the wrapped adapter for its
            // item 1.
            return HEADER_TYPE_BASE + position;
        }
        if (isFooter(position)) {
            return FOOTER_TYPE_BASE + position - getHeadersCount() - getWrappedCount();
        }
        return wrappedAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type range tells which list to read: type HEADER_TYPE_BASE + 1 returns a holder for
        // header view 1.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + getHeadersCount()) {
            // The holder wraps the stored view itself, so a header is the same View object
            // whenever it is shown.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE)) {};
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + getFootersCount()) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE)) {};
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // Header and footer views are shown as given; nothing is bound to them.
            return;
        }
        // Uses the same position shift as getItemViewType.
        wrappedAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }
}
