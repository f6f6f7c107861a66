/*
 * Shows a list of tool modules in which entries with a negative id are section titles and all
 * other entries are module rows. It implements ItemMoveListener: onMove swaps two entries and
 * marks the list as changed, and onSwiped removes one entry. Tapping a module row opens
 * ToolsActivity with that module's details, and tapping its change icon passes the row position to
 * the registered OnModuleChangeListener. The list passed to setModules is kept by reference, so
 * moves and removals change the caller's list. Night mode colours are applied when holders are
 * created and again on each bind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ToolModuleBean;
import com.evvirel.iplaymtg.cardtools.common.ToolsActivity;

import app.ui.drag.ItemMoveListener;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.Collections;
import java.util.List;

public class ModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    private Context context;
    private List<ToolModuleBean> modules;
    private boolean changed;
    private OnModuleChangeListener listener;
    /**
     * One params object is shared by every module icon. It is a square whose side is one seventh
     * of the window width, so 1080 px gives 154 px. It is centred vertically, to the right of the
     * change icon, with margins of 0 dp on the left and 15 dp on the other sides.
     */
    private RelativeLayout.LayoutParams iconParams;
    private boolean nightMode = false;
    private static int TYPE_TITLE = 1;
    private static int TYPE_MODULE = 2;
    /**
     * Decides whether the change icon uses nav_subtract_seeds, and is sent to ToolsActivity as
     * "select".
     */
    private boolean selectable;
    private RequestManager requestManager;

    public ModuleListAdapter(Context context, boolean selectable, RequestManager requestManager) {
        this.context = context;
        this.selectable = selectable;
        this.requestManager = requestManager;
        int windowWidth = ScreenUtils.getWindowWidth(context);
        iconParams = new RelativeLayout.LayoutParams(windowWidth / 7, windowWidth / 7);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.RIGHT_OF, R.id.module_change_iv);
        iconParams.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 15));
    }

    /**
     * A null list and out-of-range positions are ignored. Otherwise only the list entry is
     * removed; this method makes no notify call.
     */
    @Override
    public void onSwiped(int position) {
        if (position >= 0 && this.modules != null && position < this.modules.size())
            this.modules.remove(position);
    }

    @Override
    public boolean onMove(int from, int to) {
        // Both positions must be at least 1, so entry 0 can neither move nor be a target. The
        // method returns true whether or not the move is accepted.
        if (this.modules != null && from >= 1 && from < this.modules.size() && to >= 1 && to < this.modules.size()) {
            // The move swaps two entries instead of shifting the ones between them. This matches a
            // drag that passes one neighbour at a time, as in 2 to 3. The two notifyItemChanged
            // calls rebind both rows, so their click listeners capture their new positions.
            notifyItemMoved(from, to);
            Collections.swap(modules, from, to);
            notifyItemChanged(from);
            notifyItemChanged(to);
            changed = true;
            return true;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative id marks a title row. This needs modules to be non-null, which holds whenever
        // the item count is above zero.
        if (modules.get(position).getId() < 0) {
            return TYPE_TITLE;
        }
        return TYPE_MODULE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder customViewHolder, @SuppressLint("RecyclerView") final int position) {
        final ToolModuleBean module = modules.get(position);
        if (getItemViewType(position) == TYPE_MODULE) {
            final RViewHolder rViewHolder = (RViewHolder) customViewHolder;
            rViewHolder.moduleName.setText(module.getTitle());
                rViewHolder.moduleInfo.setText(module.getRemark());
            if (nightMode) {
                rViewHolder.moduleName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                rViewHolder.moduleItemDivide.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            } else {
                rViewHolder.moduleName.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                rViewHolder.moduleItemDivide.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            }
            GlideUtils.loadConditionalMode(
                    requestManager,
                    rViewHolder.moduleImg,
                    module.getIcon(),
                    0,
                    true,
                    nightMode);
            rViewHolder.moduleChangeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnChangeListener must have been called before a tap, or this call throws
                    // NullPointerException.
                    listener.onModuleChange(position);
                }
            });
            rViewHolder.moduleRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ToolsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("module", module.getId());
                    bundle.putString("moduleTitle", module.getTitle());
                    bundle.putBoolean("select", selectable);
                    bundle.putInt("status", module.getStatus());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) customViewHolder;
            titleViewHolder.text1.setText(module.getTitle());
            if (nightMode) {
                titleViewHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                titleViewHolder.text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                titleViewHolder.text1.setTextColor(context.getResources().getColor(R.color.primary_color));
                titleViewHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            }
            // Only id -1 shows text2. Other negative ids hide it, and both branches are needed
            // because a recycled title holder keeps its earlier visibility.
            if (module.getId() == -1) {
                titleViewHolder.text2.setVisibility(View.VISIBLE);
            } else
                titleViewHolder.text2.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MODULE) {
            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_module_item, null);
            return new RViewHolder(myView);
        } else {
            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_title_item, null);
            return new TitleViewHolder(myView);
        }
    }

    public List<ToolModuleBean> getModules() {
        return modules;
    }

    /**
     * Becomes true after the first accepted move and is never reset in this class, even by
     * setModules.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Stores the caller's list itself, so onSwiped and onMove change that list, and getModules
     * returns it.
     */
    public void setModules(List<ToolModuleBean> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }

    /**
     * Title rows and module rows recolour when they are rebound.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setOnChangeListener(OnModuleChangeListener onModuleAddListener) {
        this.listener = onModuleAddListener;
    }

    public class RViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.module_change_iv)
        public ImageView moduleChangeIv;
        @Bind(R.id.module_img)
        public ImageView moduleImg;
        @Bind(R.id.module_name)
        public TextView moduleName;
        @Bind(R.id.module_new_number)
        public TextView moduleNewNumber;
        @Bind(R.id.module_info)
        public TextView moduleInfo;
        @Bind(R.id.module_item_divide)
        public View moduleItemDivide;
        @Bind(R.id.module_rl)
        public RelativeLayout moduleRl;

        public RViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Every module row shares iconParams, so all icons get the same square size and
            // placement.
            moduleImg.setLayoutParams(iconParams);

            // nightMode is read when the holder is created. On each bind, onBindViewHolder sets
            // moduleName and moduleItemDivide again, while moduleNewNumber and moduleInfo keep the
            // colours set here.
            if (nightMode) {
                moduleName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                moduleNewNumber.setTextColor(context.getResources().getColor(R.color.second_title_color));
                moduleInfo.setTextColor(context.getResources().getColor(R.color.second_title_color));
                moduleItemDivide.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            } else {
                moduleName.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                moduleNewNumber.setTextColor(context.getResources().getColor(R.color.second_title_color));
                moduleInfo.setTextColor(context.getResources().getColor(R.color.second_title_color));
                moduleItemDivide.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            }


            // When selectable is false, the change icon keeps the drawable from the layout.
            if (selectable) {
                moduleChangeIv.setImageResource(R.drawable.nav_subtract_seeds);
            }
        }
    }

    /**
     * Receives the adapter position that the tapped row had when it was last bound.
     */
    public interface OnModuleChangeListener {
        void onModuleChange(int position);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.dv0)
        public View dv0;

        /**
         * Title colours and the visibility of text2 are set in onBindViewHolder, so the
         * constructor only binds the fields.
         */
        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
