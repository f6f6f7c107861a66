/*
 * Builds a list adapter whose rows show a PertainBean's name, a thumbnail and a check mark. Clicks
 * change selection state in one of two ways. When presetList is non-empty, each click replaces a
 * single selectedBean. Otherwise clicks toggle string ids in selectedIds, up to four. getView
 * separately decides how to draw the check mark based on whether initialBean is non-null. Callers
 * read the result through getSelectedIds or getSelectedBean after clicks trigger
 * notifyDataSetChanged.
 */
package app.pertain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;

import app.util3.EmptyUtils;
import app.util3.ImageLoader;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 创建卡组所属 Adapter
 * 包含：
 * - 卡名
 * - 缩略图
 * - 单选 / 多选逻辑
 * - 选择上限控制（最多 4 个）
 */
public class PertainAdapter extends BaseAdapter {

    /** 数据源 */
    private List<PertainBean> items = new ArrayList<>();

    /** 已选 ID 集合（多选逻辑） */
    private Set<String> selectedIds = new HashSet<>();

    /** 单选模式：当前选择对象 */
    private PertainBean selectedBean;

    /** 预选列表（传入的已选内容） */
    private List<PertainBean> presetList;

    private RequestManager glide;
    private Context context;
    /**
     * Only changes the row name colour in getView; selection behaviour does not depend on it.
     */
    private boolean dimmed;

    /** 初始化时是否存在 preset 项（决定 UI 是否是“单选模式”） */
    private PertainBean initialBean;

    /**
     * items stays empty until setData is called.
     */
    public PertainAdapter(Context context, RequestManager glide, boolean dimmed, PertainBean initialBean, List<PertainBean> presetList) {
        this.glide = glide;
        this.context = context;
        this.dimmed = dimmed;
        this.initialBean = initialBean;
        this.presetList = presetList;
    }

    /**
     * 是否已在 preset 列表中
     */
    private boolean isInPresetList(PertainBean bean) {
        // Matches by comparing getId() with ==. It returns false whenever initialBean is null or
        // the preset list is empty, so in that case setData excludes nothing.
        if (initialBean != null && !EmptyUtils.isEmptyList(presetList)) {
            List<PertainBean> list = presetList;
            for (PertainBean pertainBean : list) {
                if (pertainBean.getId() == bean.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 单击事件处理：
     * - 单选模式：替换 selectedBean
     * - 多选模式：最多 4 个
     */
    private void onItemClick(final PertainBean entry, ViewHolder holder, View view) {
        // Gates notifyDataSetChanged, so clicks that change nothing cause no redraw.
        boolean changed = false;

        // The click mode depends on presetList being non-empty, not on initialBean.
        if (!EmptyUtils.isEmptyList(presetList)) {
            /* -------- 单选模式 -------- */
            if (selectedBean != null) {
                // Tapping the already chosen bean does nothing, so single mode has no deselect.
                // For example, with id 7 selected, tapping 7 leaves it unchanged, while tapping 9
                // makes 9 the selection and redraws the list.
                if (selectedBean.getId() != entry.getId()) {
                    selectedBean = entry;
                    changed = true;
                }
            } else {
                selectedBean = entry;
                changed = true;
            }

        } else if (selectedIds.size() == 4) {
            /* -------- 多选达上限 -------- */
            // 已选满时，只能取消选中
            if (!selectedIds.contains(String.valueOf(entry.getId()))) {
                // Ids are stored as String.valueOf(getId()). When four are selected, tapping a new
                // row only shows the limit toast, and tapping one of the four removes it.
                ToastUtils.showToastWithAppContext(context.getString(R.string.pertain_select_limit));
            } else {
                selectedIds.remove(String.valueOf(entry.getId()));
                holder.checkView.setVisibility(View.INVISIBLE);
                changed = true;
            }

        } else {
            /* -------- 普通多选模式 -------- */
            if (selectedIds.contains(String.valueOf(entry.getId()))) {
                // Toggles membership. For example, with three selected, tapping a fourth row
                // brings the size to 4, and the next tap on an unselected row falls into the limit
                // branch.
                selectedIds.remove(String.valueOf(entry.getId()));
            } else {
                selectedIds.add(String.valueOf(entry.getId()));
            }
            // The tapped row's mark is updated at once, before the full redraw that follows.
            holder.checkView.setVisibility(
                    selectedIds.contains(String.valueOf(entry.getId()))
                            ? View.VISIBLE : View.INVISIBLE
            );
            changed = true;
        }

        /* ----- 通知列表重绘 ----- */
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /** 返回数据源 */
    public List<PertainBean> getItems() {
        return items;
    }

    /** 返回已选 ID 集合 */
    public Set<String> getSelectedIds() {
        // Returns the adapter's own set, so changes a caller makes alter what the next redraw
        // shows.
        return selectedIds;
    }

    /** 返回当前单选对象 */
    public PertainBean getSelectedBean() {
        // Returns null until a row is tapped in single mode.
        return selectedBean;
    }

    /**
     * 设置数据源（过滤掉已选项）
     * - preset 存在时，从数据源中排除已选
     */
    public void setData(List<PertainBean> list) {
        // Clears items before refilling, so each call replaces the list; list must be non-null.
        // Null entries are dropped only when presetList is non-empty. Otherwise they are kept, and
        // getView collapses their rows.
        items.clear();

        if (!EmptyUtils.isEmptyList(presetList)) {
            for (PertainBean bean : list) {
                if (bean != null && !isInPresetList(bean)) {
                    items.add(bean);
                }
            }
        } else {
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow order rather than bean identity.
        return position;
    }

    /* =======================
               ViewHolder
       ======================= */

    public class ViewHolder {
        public RelativeLayout container; // 行布局
        public TextView nameView;        // 名称
        public ImageView thumbView;      // 缩略图
        public ImageView checkView;      // 选择标记
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Recycles rows through the ViewHolder stored in the view's tag, so every field below is
        // reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_pertain_create, null);

            holder.nameView = view.findViewById(R.id.nameTv);
            holder.thumbView = view.findViewById(R.id.iv);
            holder.checkView = view.findViewById(R.id.selectIv);
            holder.container = view.findViewById(R.id.pertainLlay);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PertainBean entry = items.get(position);
        // A null entry collapses its row to GONE. A non-null entry is made visible again, because
        // a recycled row may have been hidden, and its click listener is re-registered so taps act
        // on the current entry.
        if (entry != null) {
            holder.container.setVisibility(View.VISIBLE);

            /* -------- 设置名称 -------- */
            holder.nameView.setText(entry.getName());

            /* -------- 缩略图加载（统一封装） -------- */
            ImageLoader.loadWithLogging(glide, holder.thumbView, entry.getThumbnail());

            /* -------- 单选模式显示 -------- */
            if (initialBean != null) {
                // When initialBean is set, only the row whose id equals selectedBean's id shows
                // the mark, and no row does while selectedBean is null.
                if (selectedBean == null) {
                    holder.checkView.setVisibility(View.INVISIBLE);
                } else if (selectedBean.getId() == entry.getId()) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            } else {
                /* -------- 多选模式显示 -------- */
                if (selectedIds.contains(String.valueOf(entry.getId()))) {
                    // In multi mode a row is marked exactly when its string id is in selectedIds.
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            }

            /* -------- 点击事件 -------- */
            holder.container.setOnClickListener(v -> onItemClick(entry, holder, v));

        } else {
            holder.container.setVisibility(View.GONE);
        }

        /* -------- dim 效果 -------- */
        if (dimmed) {
            // Dimmed rows get a grey name colour; otherwise the darker default colour is set
            // explicitly, because recycled rows keep their old colour.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_b5b5b5));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_444444));
        }

        return view;
    }
}
