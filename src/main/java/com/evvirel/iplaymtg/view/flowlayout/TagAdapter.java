/*
 * Supplies a TagFlowLayout's items, their views and the positions that start selected. attach
 * links the layout, so that setSelectedList and notifyDataChanged make it rebuild every tag
 * through changeAdapter, which reads getCount, getItem, getView, setSelected and
 * getPreCheckedList.
 */
package com.evvirel.iplaymtg.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout its tags: getView builds the view of each item, onSelected and
 * onUnselected are told when a tag's state changes, setSelectedList names the positions that
 * start selected.
 */
public abstract class TagAdapter<T> {
    private List<T> datas;
    private final Set<Integer> preCheckedList = new HashSet<>();
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        // Keeps the caller's list itself, while the array constructor copies the items into a new
        // ArrayList.
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this.datas = new ArrayList<>(Arrays.asList(datas));
    }

    void attach(TagFlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        preCheckedList.clear();
        if (set != null) {
            preCheckedList.addAll(set);
        }
        // Before attach the positions are only stored, and setAdapter reads them when it builds
        // the tags.
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return preCheckedList;
    }

    public int getCount() {
        // A null list gives no tags.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    /**
     * Returning true makes changeAdapter check this position at every rebuild, alongside the
     * pre-checked ones.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
