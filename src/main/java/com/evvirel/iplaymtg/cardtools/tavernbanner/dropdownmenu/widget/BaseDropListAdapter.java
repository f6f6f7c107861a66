/*
 * Rows come from itemLayoutId, and each row view caches the subclass's holder in its tag. getView
 * binds a row as selected when its position is in the selected list and as normal otherwise, and
 * callers must call notifyDataChanged for a change to show.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a drop list: each row is bound as selected or normal, by the positions last
 * given to setSelected / setUnselected; notifyDataChanged redraws the rows.
 */
public abstract class BaseDropListAdapter<T, VH> extends BaseAdapter {

    private final List<T> mSelections;
    private final List<Integer> mSelected = new ArrayList<>();
    private final List<Integer> mUnselected = new ArrayList<>();

    public BaseDropListAdapter(List<T> selections) {
        mSelections = selections;
    }

    public abstract VH createHolder(View root);

    public abstract void onBindNormal(T selection, VH holder);

    public abstract void onBindSelected(T selection, VH holder);

    public abstract int itemLayoutId();

    /**
     * Copies the positions, so later edits to the caller's list change nothing here; rows redraw
     * only after notifyDataChanged.
     */
    public void setSelected(List<Integer> positions) {
        mSelected.clear();
        mSelected.addAll(positions);
    }

    public void setUnselected(List<Integer> positions) {
        mUnselected.clear();
        mUnselected.addAll(positions);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never reached on it.
        return mSelections == null ? 0 : mSelections.size();
    }

    @Override
    public T getItem(int position) {
        return mSelections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A fresh row gets its holder once, and a recycled row reuses the one in its tag, so the
        // binders must set every view both ways or a row keeps the look of its previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // position is boxed to Integer for contains; with selected positions [2], row 2 binds
        // selected and every other row binds normal.
        if (mSelected.contains(position)) {
            onBindSelected(getItem(position), holder);
        } else {
            onBindNormal(getItem(position), holder);
        }
        return convertView;
    }
}
