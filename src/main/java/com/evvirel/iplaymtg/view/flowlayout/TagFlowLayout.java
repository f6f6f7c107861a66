/*
 * Builds one TagView per adapter item in changeAdapter and records the selected positions in
 * selectedView. A click runs doSelect, which checks or unchecks the TagView, calls the adapter's
 * onSelected or onUnselected and reports a copy of the set to the OnSelectListener; only then is
 * the OnTagClickListener called. setAdapter and the adapter's notifyDataChanged both rebuild every
 * tag, which drops the clicked selection and restores the adapter's pre-checked and setSelected
 * positions.
 */
package com.evvirel.iplaymtg.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout filled by a TagAdapter. Once a caller sets setMaxSelectCount, a click on a tag
 * toggles its selection, up to that many tags (-1: no limit; 1: picking another tag moves the
 * selection). Until then (0) the click goes to the OnTagClickListener alone, which may check the
 * tag itself.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    /**
     * 0 makes doSelect return at once, a negative value sets no limit, and a positive value is the
     * cap.
     */
    private int selectedMax = 0;
    /**
     * Holds positions, not views: doSelect finds an earlier view again with getChildAt(position),
     * which works because each tag is added as the child at its own index.
     */
    private final Set<Integer> selectedView = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelectChanged(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // attach lets the adapter's setSelectedList and notifyDataChanged rebuild this layout.
        tagAdapter.attach(this);
        selectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        // Example: with 3 selected, lowering the cap to 2 empties the recorded set, while -1 keeps
        // it.
        if (selectedView.size() > count && count >= 0) {
            selectedView.clear();
        }
        selectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers can't change the set that doSelect works on.
        return new HashSet<>(selectedView);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selectedView.clear();
        TagAdapter adapter = tagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView container = new TagView(getContext());
            // The tag view takes its drawable state, such as pressed, from the container.
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                // The item's own size and margins move to the container, and the tag view then
                // fills it.
                container.setLayoutParams(new MarginLayoutParams(tagView.getLayoutParams()));
            } else {
                container.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(tagView);
            addView(container);
            if (preChecked.contains(i)) {
                // A pre-checked position gets its view checked here and joins selectedView after
                // the loop.
                setChildChecked(i, container);
            }
            if (adapter.setSelected(i, adapter.getItem(i))) {
                setChildChecked(i, container);
                selectedView.add(i);
            }
            final int position = i;
            // doSelect runs before the click listener, so the listener sees the new state; the
            // listener's return value is not used.
            container.setOnClickListener(v -> {
                doSelect(container, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                }
            });
        }
        selectedView.addAll(preChecked);
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        tagAdapter.onSelected(position, view.getTagView());
    }

    private void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        tagAdapter.onUnselected(position, view.getTagView());
    }

    private void doSelect(TagView child, int position) {
        if (selectedMax == 0) {
            return;
        }
        if (!child.isChecked()) {
            // Single select: with {2} selected, a click on 5 unchecks 2, checks 5 and leaves {5}.
            if (selectedMax == 1 && selectedView.size() == 1) {
                Integer preIndex = selectedView.iterator().next();
                setChildUnChecked(preIndex, (TagView) getChildAt(preIndex));
                setChildChecked(position, child);
                selectedView.remove(preIndex);
                selectedView.add(position);
            } else {
                // At the cap, for example 3 of 3, the click changes nothing and no listener is
                // told.
                if (selectedMax > 0 && selectedView.size() >= selectedMax) {
                    return;
                }
                setChildChecked(position, child);
                selectedView.add(position);
            }
        } else {
            setChildUnChecked(position, child);
            selectedView.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelectChanged(new HashSet<>(selectedView));
        }
    }
}
