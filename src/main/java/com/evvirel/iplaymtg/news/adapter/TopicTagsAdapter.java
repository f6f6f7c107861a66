/*
 * Shows tag categories in a RecyclerView, each as a title over a flow layout of selectable tags,
 * and tracks which tags the user has picked across every category. The selection lives in two
 * structures that are changed together: selectedIds, and selectedTags, which is the caller's own
 * list changed in place. The constructor seeds both from that list, or from a tab-separated id
 * string when the list gives no ids. updateData fills the rows; type 2 puts a header row in front
 * that is backed by selectedTags itself, and each call adds a spacer row at the end. A tag click
 * updates both structures, allows at most five ids, reports to the listener and rebinds every row.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.EmptyViewBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.view.flowlayout.FlowLayout;
import com.evvirel.iplaymtg.view.flowlayout.TagAdapter;
import com.evvirel.iplaymtg.view.flowlayout.TagFlowLayout;
import com.evvirel.iplaymtg.view.flowlayout.TagView;

import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean isDarkMode;
    // holds ClazzTagBean rows plus a trailing EmptyViewBean
    private List<Object> items = new ArrayList<>();
    /**
     * Ids of the selected tags; rows use it to pre-check their tags, and its size enforces the
     * five-tag limit.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();
    /**
     * Shared by reference with the caller: clicks, clearSelection and updateData add to it or
     * clear it directly, and the type-2 header row uses this same list as its tags.
     */
    private List<SeedBean> selectedTags;
    private TagsChangeListener listener;
    /**
     * Set by updateData; the value 2 turns on the header row of selected tags, its delete-all
     * button and its own background.
     */
    private int listType;

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    public TopicTagsAdapter(Context context, boolean isDarkMode, String ids, List<SeedBean> selectedTags, TagsChangeListener listener) {
        this.context = context;
        this.isDarkMode = isDarkMode;
        this.selectedTags = selectedTags;
        if (!EmptyUtils.isEmptyList(selectedTags)) {
            for (SeedBean seedBean : selectedTags) {
                selectedIds.add(seedBean.getId());
            }
        }
        try {
            // The id string is parsed only when the list gave no ids. For example, "3\t17\t"
            // yields 3 and 17, and the empty piece is skipped. A piece that is not a number
            // throws, and the catch ends parsing, keeping the ids added before it.
            if (!TextUtils.isEmpty(ids) && EmptyUtils.isEmptySet(selectedIds)) {
                String[] idsT = ids.split("\t");
                for (String idt : idsT) {
                    if (!TextUtils.isEmpty(idt)) {
                        selectedIds.add(Integer.parseInt(idt));
                    }
                }
            }
        } catch (Exception e) {
        }
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an EmptyViewBean is a category row; a null entry falls back to the
        // default type 0, which is the same as VIEW_TYPE_ITEM.
        if (items.get(position) != null) {
            if (items.get(position) instanceof EmptyViewBean) {
                return VIEW_TYPE_EMPTY;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Empties both selection structures, then rebinds every row so all tags show unchecked and the
     * header row, which shares selectedTags, shows no tags; the view argument is not used.
     */
    private void clearSelection(View view) {
        selectedTags.clear();
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {
        @Bind(R.id.tagClazzTv)
        public TextView clazzTv;
        @Bind(R.id.delete_all_tv)
        public TextView delete_all_tv;
        @Bind(R.id.tagLayout)
        public TagFlowLayout tagLayout;
        @Bind(R.id.root)
        public LinearLayout root;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Makes the flow layout as wide as the window with wrapping height, so tags wrap
            // against the screen width.
            tagLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(itemView.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Holder for the plain spacer view of the trailing EmptyViewBean row; onBindViewHolder sets
     * its size.
     */
    public static class EmptyVH extends RecyclerView.ViewHolder {
        private View view;

        public EmptyVH(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EmptyUtils.isEmptyList(items)) return;
        if (EmptyUtils.isNull(items.get(position))) return;
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            final VH vh = (VH) holder;
            final ClazzAndRsTagBean.ClazzTagBean clazzTagBean = (ClazzAndRsTagBean.ClazzTagBean) items.get(position);
            final List<SeedBean> tags = clazzTagBean.tags;
            vh.clazzTv.setText(!EmptyUtils.isEmptyString(clazzTagBean.clazz) ? clazzTagBean.clazz : "");
            // Indices into this row's tags that should show checked; this set is rebuilt on every
            // bind.
            Set<Integer> selectedViewTags = new HashSet<>();

            // Tags are pre-checked from selectedIds, which also holds ids from the string.
            if (!EmptyUtils.isEmptySet(selectedIds) && !EmptyUtils.isEmptyList(tags)) {
                for (int i = 0; i < clazzTagBean.tags.size(); i++) {
                    // The type-2 header row at position 0 lists the selected tags themselves, so
                    // all of its tags are checked. In other rows a tag is checked if its id is in
                    // selectedIds; for example, ids {4, 9} with tag ids [2, 9, 4] check indices 1
                    // and 2.
                    if (position == 0 && listType == 2) {
                        selectedViewTags.add(i);
                    } else if (selectedIds.contains(clazzTagBean.tags.get(i).getId())) {
                        selectedViewTags.add(i);
                    }
                }
            }
            // The onSelected and onUnselected overrides only call the base class; getView styles
            // each tag by theme and by whether its index is in selectedViewTags.
            TagAdapter<SeedBean> tagAdapter = new TagAdapter<SeedBean>(tags) {
                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                }

                @Override
                public void onUnselected(int position, View view) {
                    super.onUnselected(position, view);
                }

                @Override
                public View getView(final FlowLayout parent, final int position, final SeedBean seedBean) {
                    // Inflated against tagLayout with attachToRoot false, so the flow layout's
                    // layout params apply but the view is not added to it here.
                    View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_selector_item, vh.tagLayout, false);
                    final TextView tagTv = convertView.findViewById(R.id.tagSelectorTv);
                    final ImageView closeIv = convertView.findViewById(R.id.closeIv);
                    // The dark-mode base look set here is then replaced by the checked or
                    // unchecked styling below.
                    if (isDarkMode) {
                        tagTv.setBackgroundResource(R.drawable.bg_6d6d6d_r3);
                        tagTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                    }
                    // Shows the title when one is present, otherwise the tag text.
                    tagTv.setText(TextUtils.isEmpty(seedBean.getTitle()) ? seedBean.getTag() : seedBean.getTitle());
                    // A checked tag shows the close icon; an unchecked tag hides it.
                    if (selectedViewTags.contains(position)) {
                        //被选中
                        if (isDarkMode) {
                            tagTv.setBackgroundResource(R.drawable.solid_222e49_3);
                            tagTv.setTextColor(context.getResources().getColor(R.color.color_4382ff));
                        } else {
                            tagTv.setBackgroundResource(R.drawable.bg_ebf1ff_r3);
                            tagTv.setTextColor(context.getResources().getColor(R.color.color_4382ff));
                        }
                        closeIv.setVisibility(View.VISIBLE);
                    } else {
                        //未被选中
                        if (isDarkMode) {
                            tagTv.setBackgroundResource(R.drawable.solid_323232_3);
                            tagTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                        } else {
                            tagTv.setBackgroundResource(R.drawable.bg_f6f6f6_r3);
                            tagTv.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                        closeIv.setVisibility(View.GONE);
                    }
                    return convertView;
                }
            };
            tagAdapter.setSelectedList(selectedViewTags);
            vh.tagLayout.setAdapter(tagAdapter);

            vh.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TagView tagView = (TagView) view;
                    SeedBean seed = tags.get(position);
                    // Overwrites the bean's tag with its title, when it has one, before it may
                    // enter selectedTags. This changes the bean shared with the data list.
                    if (!TextUtils.isEmpty(seed.getTitle())) {
                        seed.setTag(seed.getTitle());
                    }
                    // Unchecking clears the tag's id and removes the first entry in selectedTags
                    // that has the same id, then reports the remaining list.
                    if (tagView.isChecked()) {
                        tagView.setChecked(false);
                        // Stays -1 when the id is not in selectedTags, for example when it came
                        // only from the id string; in that case only selectedIds changes.
                        int i = -1;
                        for (int j = 0; j < selectedTags.size(); j++) {
                            if (selectedTags.get(j).getId() == seed.getId()) {
                                i = j;
                                break;
                            }
                        }

                        selectedIds.remove(seed.getId());
                        if (i != -1) selectedTags.remove(i);
                        if (listener != null)
                            listener.onUnselected(selectedTags);
                    } else {
                        // Once five ids are held, adding is refused: a toast shows and the method
                        // returns before any state change or rebind.
                        if (selectedIds.size() >= 5) {
                            ToastUtils.showToastWithAppContext(context.getString(R.string.tags_max_str));
                            return true;
                        }
                        tagView.setChecked(true);
                        // Looks for an entry with the same id so a tag that appears in two rows,
                        // or in the header row, enters selectedTags only once; selectedIds is a
                        // set and ignores duplicates anyway.
                        boolean hasTag = false;
                        for (SeedBean tg : selectedTags) {
                            if (tg != null && tg.getId() == seed.getId()) {
                                hasTag = true;
                                break;
                            }
                        }
                        selectedIds.add(seed.getId());
                        if (!hasTag) {
                            selectedTags.add(seed);
                        }
                        if (listener != null)
                            listener.onSelected(selectedTags);
                    }
                    // Rebinds every row so that copies of the same tag in other rows, and in the
                    // header row, show the new selection.
                    notifyDataSetChanged();
                    return false;
                }
            });

            vh.delete_all_tv.setOnClickListener(view -> clearSelection(view));

            // updateData sets why to -1 on the header row it builds; when listType is 2, a row
            // with that value shows the delete-all button.
            vh.delete_all_tv.setVisibility(clazzTagBean.why == -1 && listType == 2 ? View.VISIBLE : View.GONE);

            if (isDarkMode) {
                vh.clazzTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                // The type-2 header row at position 0 gets its own background colour; other rows
                // are transparent in dark mode and white otherwise.
                if (listType == 2 && position == 0) {
                    vh.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
                } else {
                    vh.root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
            } else {
                if (listType == 2 && position == 0) {
                    vh.root.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
                } else {
                    vh.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        } else {
            final EmptyVH vh = (EmptyVH) holder;
            // Gives the spacer full width and a fixed 90dp height, which leaves blank space after
            // the last category.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 90.0f));
            vh.view.setLayoutParams(layoutParams);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflated with no parent, so the layout attributes on the XML root are not applied to
            // the item view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags_selector, null);
            return new VH(view);
        } else {
            // The spacer is a bare View created in code; its size is set when it is bound.
            View view = new View(context);
            return new EmptyVH(view);
        }
    }

    /**
     * Replaces all rows with the given categories. With type 2, if selectedTags is empty it is
     * filled from those categories with each tag whose id is in selectedIds, such as ids from the
     * constructor string. The header row then shares that list, so later clicks change it
     * directly.
     */
    public void updateData(int type, List<ClazzAndRsTagBean.ClazzTagBean> data) {
        items.clear();
        listType = type;
        items.addAll(data);
        if (type == 2) {
            ClazzAndRsTagBean.ClazzTagBean haveTag = new ClazzAndRsTagBean.ClazzTagBean();
            haveTag.why = -1;
            haveTag.clazz = context.getString(R.string.have_tag_s);
            if (EmptyUtils.isEmptyList(selectedTags)) {
                Set<Integer> idSet = new HashSet<>();
                for (ClazzAndRsTagBean.ClazzTagBean clazzTagBean : data) {
                    for (SeedBean seedBean : clazzTagBean.tags) {
                        // idSet keeps a tag that appears in several categories from being added
                        // more than once.
                        if (selectedIds.contains(seedBean.getId()) && !idSet.contains(seedBean.getId())) {
                            idSet.add(seedBean.getId());
                            selectedTags.add(seedBean);
                        }
                    }
                }
            }
            haveTag.tags = selectedTags;
            // The header row always goes first, and the spacer added next is always last.
            items.add(0, haveTag);
        }
        items.add(new EmptyViewBean());
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive selectedTags itself, not a copy.
     */
    public interface TagsChangeListener {
        void onSelected(List<SeedBean> tags);

        void onUnselected(List<SeedBean> tags);
    }

}
