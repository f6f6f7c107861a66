/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with an optional header row
 * followed by one row per GoodModuleBean in modules. getItemViewType picks the row kind from the
 * bean's clazz, onCreateViewHolder inflates the matching layout and decides whether it spans every
 * column, and onBindViewHolder fills it and wires clicks that hide the FloatWindow before opening
 * another screen. The header shifts every module index by one, so whenever headerView is set the
 * list index is the adapter position minus one. nightMode and screenWidth are read by the inner
 * holders when they are built, which is why those holders are inner classes.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.activity.GoodsListActivity;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.shop.bean.GoodModuleBean;
import com.evvirel.iplaymtg.shop.bean.GoodsBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.constants.AppConstants;
import app.link.route.LinkRouter;
import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopListRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setModules or setNightMode; read by the holder constructors for colors and by
     * image loading during binding.
     */
    private boolean nightMode;
    /**
     * Raw list whose elements are cast to GoodModuleBean. It stays null until setModules runs, and
     * getItemCount reads its size with no check, so it has to be set before the RecyclerView asks
     * for items.
     */
    private ArrayList modules;
    private Context context;
    /**
     * Only one header row exists; this same View instance is what the header holder wraps.
     */
    private View headerView;
    /**
     * Pixel width used by the holders to size ad banners and goods images.
     */
    private int screenWidth;
    public static final int VIEW_TYPE_TOP_MENU = 0;
    public static final int VIEW_TYPE_MODULE = 1;
    public static final int VIEW_TYPE_AD = 2;
    public static final int VIEW_TYPE_HEADER = 3;

    public ShopListRecyclerViewAdapter(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getItemCount() {
        // Example: three modules with a header give four rows, with the header at position 0 and
        // the modules at 1 to 3.
        return headerView == null ? modules.size() : modules.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Example: clazz 0 gives a top menu cell, clazz 2 an ad row, and any other value,
        // including 1, a module row.
        GoodModuleBean bean = (GoodModuleBean) modules.get(headerView == null ? position : position - 1);
        if (bean.getClazz() == 0) {
            return VIEW_TYPE_TOP_MENU;
        } else if (bean.getClazz() == 2){
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_MODULE;
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header always gets fresh full-span params so it stretches across every column,
            // replacing whatever params the supplied view carried.
            StaggeredGridLayoutManager.LayoutParams headerParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParams.setFullSpan(true);
            headerView.setLayoutParams(headerParams);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the header.
            return new RecyclerView.ViewHolder(headerView) {};
        } else if (viewType == VIEW_TYPE_TOP_MENU) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_top_menu_item_lay, parent, false);
            // Inflating against parent lets the RecyclerView's layout manager create the params,
            // so this cast holds only when the list uses a StaggeredGridLayoutManager; with
            // another manager it throws ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Top menu cells do not span, so several sit side by side, one per column.
            layoutParams.setFullSpan(false);
            view.setLayoutParams(layoutParams);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_MODULE) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_module_item_layout, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Module rows span every column, as ad rows do below.
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new MyListViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_module_ad_item, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new MyAdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This reads modules at the adapter position less the header row, the same index
        // getItemViewType uses.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        GoodModuleBean bean = (GoodModuleBean) modules.get(headerView == null ? position : position - 1);
        if (getItemViewType(position) == VIEW_TYPE_TOP_MENU) {
            // A missing bean or an empty image URL shows a fixed placeholder, a blank title and no
            // click handler. Clearing the listener matters because a recycled holder would
            // otherwise keep the handler of the bean it showed before.
            if (bean == null || TextUtils.isEmpty(bean.getImg())) {
                ((MyViewHolder) holder).add_goods_iv.setImageResource(R.drawable.full_emtpy_btn_voil_press);
                ((MyViewHolder) holder).tv.setText("");
                ((MyViewHolder) holder).add_goods_iv.setOnClickListener(null);
            } else {
                // bean is effectively final, so the click listener below captures this row's
                // module.
                GlideUtils.loadRoundedPlaceholder(((MyViewHolder) holder).add_goods_iv, bean.getImg(), false, nightMode);
                ((MyViewHolder) holder).tv.setText(bean.getTitle());
                ((MyViewHolder) holder).add_goods_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startGoodsListActivity(bean);
                    }
                });
            }
        } else if (getItemViewType(position) == VIEW_TYPE_AD) {
            ((MyAdViewHolder)holder).adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An ad without a title does nothing on tap, since the title is what
                    // LinkRouter receives as the shop detail target.
                    if (TextUtils.isEmpty(bean.getTitle())){
                        return;
                    }
                    FloatWindow.hide();
                    LinkRouter.openShopDetail(context, bean.getTitle(), 2);
                }
            });
            GlideUtils.loadArticleIcon(((MyAdViewHolder)holder).adIv, bean.getImg(), false);

        } else {
            // Only the first three goods are shown, each in its own slot (ll0, ll1, ll2) with an
            // image and a title. A slot without a goods entry is made INVISIBLE, so it keeps its
            // space. Example: with two goods, slots 0 and 1 show and slot 2 is hidden but still
            // takes room in the row.
            final ArrayList<GoodsBean> goodslist = (ArrayList<GoodsBean>) bean.getGoodslist();
            ((MyListViewHolder) holder).tv_header.setText(bean.getTitle());
            ((MyListViewHolder) holder).tv_more.setText(R.string.look_more);
            if (goodslist.size() > 0) {
                ((MyListViewHolder) holder).goods_list_tv.setText(goodslist.get(0).getTitle());
                GlideUtils.loadRoundedPlaceholder(((MyListViewHolder) holder).goods_list_iv, goodslist.get(0).getIcon(), false, nightMode);
            }
            ((MyListViewHolder) holder).tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" link opens the full goods list for this module.
                    startGoodsListActivity(bean);
                }
            });
            if (goodslist.size() > 0) {
                ((MyListViewHolder)holder).goods_list_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each goods image opens ShopDetailActivity with that GoodsBean serialized
                        // under the "Goods" key; the listener reads index 0 of the captured
                        // goodslist only when tapped.
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Goods", (Serializable) goodslist.get(0));
                        intent.putExtras(bundle);
                        FloatWindow.hide();
                        context.startActivity(intent);
                    }
                });
                ((MyListViewHolder) holder).ll0.setVisibility(View.VISIBLE);
            } else {
                ((MyListViewHolder) holder).ll0.setVisibility(View.INVISIBLE);
            }
            // Same pattern as the first slot, using index 1 and slot ll1.
            if (goodslist.size() > 1) {
                ((MyListViewHolder) holder).goods_list_tv1.setText(goodslist.get(1).getTitle());
                GlideUtils.loadRoundedPlaceholder(((MyListViewHolder) holder).goods_list_iv1, goodslist.get(1).getIcon(), false, nightMode);
                ((MyListViewHolder)holder).goods_list_iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Goods", (Serializable) goodslist.get(1));
                        intent.putExtras(bundle);
                        FloatWindow.hide();
                        context.startActivity(intent);
                    }
                });
                ((MyListViewHolder) holder).ll1.setVisibility(View.VISIBLE);
            } else {
                ((MyListViewHolder) holder).ll1.setVisibility(View.INVISIBLE);
            }
            // Same pattern again for index 2 and slot ll2; a fourth or later goods entry is never
            // shown.
            if (goodslist.size() > 2) {
                GlideUtils.loadRoundedPlaceholder(((MyListViewHolder) holder).goods_list_iv2, goodslist.get(2).getIcon(), false, nightMode);
                ((MyListViewHolder) holder).goods_list_tv2.setText(goodslist.get(2).getTitle());
                ((MyListViewHolder)holder).goods_list_iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Goods", (Serializable) goodslist.get(2));
                        intent.putExtras(bundle);
                        FloatWindow.hide();
                        context.startActivity(intent);
                    }
                });
                ((MyListViewHolder) holder).ll2.setVisibility(View.VISIBLE);
            } else {
                ((MyListViewHolder) holder).ll2.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Replaces the whole list and the night flag, then redraws every row. The list reference is
     * stored as given, so later changes the caller makes to it reach the screen only after another
     * notify.
     */
    public void setModules(ArrayList modules, boolean nightMode) {
        this.modules = modules;
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        // Every module's position moves up by one after this; notifyItemInserted(0) tells the
        // RecyclerView about the new first row.
        headerView = view;
        notifyItemInserted(0);
    }

    public void setNightMode(boolean nightMode) {
        // Rebinding refreshes the image placeholders, which depend on nightMode. Text and
        // background colors are set in holder constructors, so they change only for holders
        // created after this call.
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Shared by the top menu cells and each module's "more" link. GoodsListActivity receives the
     * module id under "module" and its title under "title".
     */
    private void startGoodsListActivity(GoodModuleBean bean) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("module", bean.getId());
        bundle.putString("title", bean.getTitle());
        intent.putExtras(bundle);
        FloatWindow.hide();
        context.startActivity(intent);
    }

    public class MyAdViewHolder extends RecyclerView.ViewHolder {

        public ImageView adIv;

        public MyAdViewHolder(View view) {
            super(view);
            adIv = (ImageView)view.findViewById(R.id.shop_ad_iv);
            // The banner fills screenWidth and is a third as tall; e.g. a width of 1080 gives 1080
            // by 360 pixels.
            LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(screenWidth, screenWidth/3);

            adIv.setLayoutParams(desParams);
        }
    }

    public class MyListViewHolder
            extends RecyclerView.ViewHolder {
        public TextView tv_header, tv_more;
        public ImageView goods_list_iv, goods_list_iv1, goods_list_iv2;
        public TextView goods_list_tv, goods_list_tv1, goods_list_tv2;
        public LinearLayout ll, title_ll;
        public RelativeLayout ll0, ll1, ll2;

        public MyListViewHolder(View view) {
            super(view);
            tv_header = (TextView) view.findViewById(R.id.module_title);
            tv_more = (TextView) view.findViewById(R.id.module_more);
            goods_list_tv1 = (TextView) view.findViewById(R.id.goods_info_tv1);
            goods_list_tv2 = (TextView) view.findViewById(R.id.goods_info_tv2);
            goods_list_tv = (TextView) view.findViewById(R.id.goods_info_tv);
            goods_list_iv1 = (ImageView) view.findViewById(R.id.goods_info_iv1);
            goods_list_iv2 = (ImageView) view.findViewById(R.id.goods_info_iv2);
            goods_list_iv = (ImageView) view.findViewById(R.id.goods_info_iv);
            title_ll = (LinearLayout) view.findViewById(R.id.title_ll);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            ll0 = (RelativeLayout) view.findViewById(R.id.shop_ll0);
            ll1 = (RelativeLayout) view.findViewById(R.id.shop_ll1);
            ll2 = (RelativeLayout) view.findViewById(R.id.shop_ll2);
            // Each image is screenWidth/3.2 wide, truncated to int, and screenWidth/5 tall; e.g.
            // 1080 gives 337 by 216. One params object is shared by all three images and centers
            // each horizontally in its slot.
            RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams((int) (screenWidth / 3.2), screenWidth/5);
            desParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            goods_list_iv.setLayoutParams(desParams);
            goods_list_iv1.setLayoutParams(desParams);
            goods_list_iv2.setLayoutParams(desParams);
            // Colors are picked once here from the adapter's current nightMode; onBindViewHolder
            // never sets them.
            if (nightMode) {
                tv_header.setTextColor(AppConstants.ColorDarkGray74);
                tv_more.setTextColor(AppConstants.ColorDarkGray74);
                goods_list_tv1.setTextColor(AppConstants.ColorDarkGray74);
                goods_list_tv2.setTextColor(AppConstants.ColorDarkGray74);
                goods_list_tv.setTextColor(AppConstants.ColorDarkGray74);
                title_ll.setBackgroundColor(AppConstants.ColorLightGray216);
                ll0.setBackgroundColor(AppConstants.ColorLightGray216);
                ll1.setBackgroundColor(AppConstants.ColorLightGray216);
                ll2.setBackgroundColor(AppConstants.ColorLightGray216);
                ll.setBackgroundColor(AppConstants.ColorGray120);
            } else {
                tv_header.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                tv_more.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                goods_list_tv1.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                goods_list_tv2.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                goods_list_tv.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                title_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
                ll0.setBackgroundColor(context.getResources().getColor(R.color.white));
                ll1.setBackgroundColor(context.getResources().getColor(R.color.white));
                ll2.setBackgroundColor(context.getResources().getColor(R.color.white));
                ll.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public CircleImageView add_goods_iv;
        public LinearLayout head;

        public MyViewHolder(View view) {
            super(view);
            add_goods_iv = (CircleImageView) view.findViewById(R.id.shop_circle_view);
            tv = (TextView) view.findViewById(R.id.shop_title_view);
            head = (LinearLayout) view.findViewById(R.id.header_ll);
            // As with the module holder, the colors follow nightMode at creation time only.
            if (nightMode) {
                head.setBackgroundColor(AppConstants.ColorLightGray216);
                tv.setTextColor(AppConstants.ColorDarkGray74);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                head.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
