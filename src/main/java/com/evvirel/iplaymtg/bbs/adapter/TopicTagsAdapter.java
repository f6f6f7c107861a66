/*
 * Shows tag groups as RecyclerView rows, each a label above a flow layout of selectable tags, and
 * keeps one list of chosen tags shared by all rows. Selecting or deselecting a tag in any row
 * updates that shared list. It then rebuilds a header group at position 0 that mirrors the list
 * and refreshes every row, so highlights elsewhere are recomputed on rebind. Callers supply groups
 * through setTagGroups, read the choice back as a joined ID string, and get changes through the
 * listener.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.view.flowlayout.FlowLayout;
import com.evvirel.iplaymtg.view.flowlayout.TagAdapter;
import com.evvirel.iplaymtg.view.flowlayout.TagFlowLayout;

import app.util3.EmptyUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicTagsAdapter extends RecyclerView.Adapter<TopicTagsAdapter.VH> {

    /**
     * Sentinel put in a group's why field to mark the selected-tags header; any group carrying
     * this value is treated as the header.
     */
    private final int SELECTED_WHY = -250;
    private List<ClazzAndRsTagBean.ClazzTagBean> tagGroups = new ArrayList<>();
    private Context context;
    private boolean nightMode;
    /**
     * Chosen tags in selection order, shared by every row. The header group holds this same list
     * object as its tags, so changes here appear in the header without copying.
     */
    private List<SeedBean> selectedTags = new ArrayList<>();
    private OnSelectionChangeListener listener;

    public TopicTagsAdapter(Context context, boolean nightMode, OnSelectionChangeListener listener) {
        this.context = context;
        this.nightMode = nightMode;
        this.listener = listener;
    }

    /**
     * 刷新 已选中一组标签
     */
    private void refreshSelectedHeader() {
        // With a selection, the header is updated in place if it already leads the list, or
        // inserted at index 0 otherwise. With none, a leading header is removed. Both branches
        // read element 0, so tagGroups must be non-empty here.
        if (selectedTags.size() > 0) {
            if (tagGroups.get(0).why == SELECTED_WHY) {
                tagGroups.get(0).tags = selectedTags;
            } else {
                ClazzAndRsTagBean.ClazzTagBean firstGroup = new ClazzAndRsTagBean.ClazzTagBean();
                firstGroup.clazz = context.getString(R.string.have_label);
                firstGroup.why = SELECTED_WHY;
                firstGroup.tags = selectedTags;
                tagGroups.add(0, firstGroup);
            }
        } else {
            if (tagGroups.get(0).why == SELECTED_WHY) {
                tagGroups.remove(0);
            }
        }
        // RecyclerView rejects notifyDataSetChanged while it is computing a layout or scrolling,
        // and this runs from tag callbacks. The catch stops such an exception from escaping, at
        // the cost of skipping that refresh.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return tagGroups != null ? tagGroups.size() : 0;
    }


    /**
     * Joins selected tag IDs with a backtick: IDs 3, 7 and 12 give "3`7`12". With nothing selected
     * it returns an empty string.
     */
    public String getSelectedIdsString() {
        if (!EmptyUtils.isEmptyList(selectedTags)) {
            StringBuilder idBuilder = new StringBuilder();
            for (int i = 0; i < selectedTags.size(); i++) {
                idBuilder.append(selectedTags.get(i).getId()).append("`");
            }
            // Drops the trailing backtick added after the last ID.
            return idBuilder.toString().substring(0, idBuilder.toString().length() - 1);
        }
        return "";
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Rows whose group is missing or has no tags return before any view is touched.
        if (EmptyUtils.isEmptyList(tagGroups)) {
            return;
        }
        if (EmptyUtils.isNull(tagGroups.get(position))) {
            return;
        }
        if (EmptyUtils.isEmptyList(tagGroups.get(position).tags)) {
            return;
        }
        ClazzAndRsTagBean.ClazzTagBean gourp = tagGroups.get(position);
        List<SeedBean> tags;
        // The header reads the live shared list, so it always reflects the latest selection.
        if (gourp.why == SELECTED_WHY) {
            tags = selectedTags;
        } else {
            tags = gourp.tags;
        }
        holder.clazzTv.setText(!EmptyUtils.isEmptyString(gourp.clazz) ? gourp.clazz : "");
        final Set<Integer> set = new HashSet<>();
        if (gourp.why == SELECTED_WHY) {
            for (int i = 0; i < tags.size(); i++) {
                set.add(i);
            }
        } else {
            // Other groups pre-check each index whose tag ID matches a selected one. With selected
            // IDs {7, 9} and group IDs [5, 7, 8], the set becomes {1}.
            if (!EmptyUtils.isEmptyList(selectedTags)
                    && !EmptyUtils.isEmptyList(tags)) {
                for (int i = 0; i < tags.size(); i++) {
                    for (int j = 0; j < selectedTags.size(); j++) {
                        if (selectedTags.get(j).getId() == gourp.tags.get(i).getId()) {
                            set.add(i);
                            break;
                        }
                    }
                }
            }
        }
        TagAdapter tagAdapter = new TagAdapter<SeedBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, SeedBean tagBean) {
                RelativeLayout tagRlay = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tags_selector_item, holder.tagLayout, false);
                TextView textView = tagRlay.findViewById(R.id.tagSelectorTv);
                if (nightMode) {
                    textView.setBackgroundResource(R.drawable.bg_6d6d6d_r3);
                    textView.setTextColor(TopicTagsAdapter.this.context.getResources().getColor(R.color.color_D8D8D8));
                }

                textView.setText(tagBean.getTitle());
                return tagRlay;
            }

            // Styles the tag as chosen, then adds it to the shared list unless a tag with the same
            // ID is already there. A tag shown both in its own group and in the header is
            // therefore stored once.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView textView = view.findViewById(R.id.tagSelectorTv);
                ImageView closeIv = view.findViewById(R.id.closeIv);
                if (nightMode) {
                    textView.setBackgroundResource(R.drawable.bg_606060_r3);
                    textView.setTextColor(TopicTagsAdapter.this.context.getResources().getColor(R.color.color_4382ff));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_ebf1ff_r3);
                    textView.setTextColor(TopicTagsAdapter.this.context.getResources().getColor(R.color.color_4382ff));
                }
                closeIv.setVisibility(View.VISIBLE);

                SeedBean seedBean = tags.get(position);
                boolean isExist = false;
                for (SeedBean selected : selectedTags) {
                    if (selected != null && selected.getId() == seedBean.getId()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    selectedTags.add(seedBean);
                }
                if (set.contains(position)) {
                    if (listener != null) {
                        listener.onSelected(selectedTags);
                    }
                }
                set.add(position);
                // Rebuilding the header and refreshing all rows carries this choice to the header
                // and to any other row that shows the same tag.
                refreshSelectedHeader();
            }

            // Restores the unselected style and removes the first shared entry with the same ID.
            // It then always notifies the listener and refreshes. Removing the last entry also
            // drops the header row.
            @Override
            public void onUnselected(int position, View view) {
                super.onUnselected(position, view);
                TextView textView = view.findViewById(R.id.tagSelectorTv);
                ImageView closeIv = view.findViewById(R.id.closeIv);
                if (nightMode) {
                    textView.setBackgroundResource(R.drawable.bg_6d6d6d_r3);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_f6f6f6_r3);
                }
                textView.setTextColor(TopicTagsAdapter.this.context.getResources().getColor(R.color.color_4a));
                closeIv.setVisibility(View.GONE);

                SeedBean seedBean = tags.get(position);
                int unselectIndex = -1;
                for (int i = 0; i < selectedTags.size(); i++) {
                    SeedBean selected = selectedTags.get(i);
                    if (selected.getId() == seedBean.getId()) {
                        unselectIndex = i;
                        break;
                    }
                }
                if (unselectIndex != -1) {
                    selectedTags.remove(unselectIndex);
                }
                if (listener != null) {
                    listener.onDeselected(selectedTags);
                }
                set.remove(position);
                refreshSelectedHeader();
            }

        };
        tagAdapter.setSelectedList(set);
        holder.tagLayout.setAdapter(tagAdapter);
        // The limit of five is applied to each row's layout separately; nothing in this adapter
        // caps the shared list itself.
        holder.tagLayout.setMaxSelectCount(5);
        holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        holder.tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelectChanged(Set<Integer> selectPosSet) {

            }
        });

        // Only night mode overrides the label color. Since nightMode never changes, a recycled
        // holder never needs that color reset.
        if (nightMode) {
            holder.clazzTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the root's XML layout params, so VH sets the flow
        // layout's width itself.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags_selector, null));
    }


    /**
     * The given list is kept, not copied, and later header inserts and removals change it. Callers
     * must therefore pass a mutable list. The shared selection is kept, and no header is added
     * until the next selection change.
     */
    public void setTagGroups(List<ClazzAndRsTagBean.ClazzTagBean> tagGroups) {
        this.tagGroups = tagGroups;
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {

        @Bind(R.id.tagClazzTv)
        public TextView clazzTv;

        @Bind(R.id.tagLayout)
        public TagFlowLayout tagLayout;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tagLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(view.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Both callbacks receive the adapter's live shared list, not a copy.
     */
    public interface OnSelectionChangeListener {
        void onSelected(List<SeedBean> selectedTags);
        void onDeselected(List<SeedBean> selectedTags);
    }
}
