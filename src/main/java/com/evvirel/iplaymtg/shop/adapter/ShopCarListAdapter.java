/*
 * Backs a RecyclerView of shopping-cart rows, built from one data bean whose groups are flattened
 * into a single list, with the invisible group always placed last. invisibleStart marks where that
 * last group begins, and every bind, click and selection check uses it to treat those rows
 * differently. Each row is a horizontal scroller: after a swipe it snaps fully open or closed to
 * show a delete area. Quantity, delete and selection taps are not applied here; they go to a
 * StateListener, and the caller is expected to push fresh data back through setData. setData must
 * run before the list shows rows, because getItemCount reports 0 until then.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.ShopCarDatasJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopCartListBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.view.ShopCartItemView;

import app.constants.AppConstants;
import app.listener3.StateListener;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Rows are always created as MyListViewHolder, so the cast in onBindViewHolder relies on
 * onCreateViewHolder being the only source of holders.
 */
public class ShopCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Flattened rows in group order. The list stays null until the first setData; after that the
     * same instance is cleared and refilled.
     */
    private List<ShopCartListBean> cartItems;
    /**
     * Kept only so the hint header can show how many items the invisible group holds.
     */
    private ShopCarDatasJsonBean cartData;
    private int invisibleStart = -1;//失效商品列表起始位置，如小于0说明没有失效商品
    private int scrollViewWidth = 0;//滑动布局总宽
    /**
     * Width of the area revealed by swiping, 60dp in pixels. It is used as the scroll offset, the
     * snap threshold and the right view's width.
     */
    private int deleteWidth;
    /**
     * Optional: every callback checks for null first, so taps without a listener only update local
     * icons or show toasts.
     */
    private StateListener listener;
    private boolean nightMode;
    /**
     * Read once at construction; each holder sizes its thumbnail from it.
     */
    private int screenWidth;

    public ShopCarListAdapter(final Context context, final boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        this.screenWidth = ScreenUtils.getWindowWidth(context);
        this.deleteWidth = ScreenUtils.dp2px(context, 60f);
    }

    /**
     * Groups are appended in a fixed order: entity, activation code, virtual, list, invisible.
     * Null or empty groups add nothing. Example: 2 entity, 1 virtual and 3 invisible give 6 rows
     * with invisibleStart = 3, so positions 3 to 5 are invalid. data must not be null.
     */
    public void setData(final ShopCarDatasJsonBean data) {
        cartData = data;
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        } else {
            // Reuses the same ArrayList, so a subList taken earlier from getValidItems throws
            // ConcurrentModificationException once it is used after this call.
            cartItems.clear();
        }
        if (data.getEntity() != null && data.getEntity().size() > 0) {
            cartItems.addAll(data.getEntity());
        }
        if (data.getActivationCode() != null && data.getActivationCode().size() > 0) {
            cartItems.addAll(data.getActivationCode());
        }
        if (data.getVirtual() != null && data.getVirtual().size() > 0) {
            cartItems.addAll(data.getVirtual());
        }
        if (data.getList() != null && data.getList().size() > 0) {
            cartItems.addAll(data.getList());
        }
        if (data.getInvisible() != null && data.getInvisible().size() > 0) {
            // Taken before the invisible items are added, so it equals the index of the first
            // invisible row.
            invisibleStart = cartItems.size();
            cartItems.addAll(data.getInvisible());
        } else {
            // Reset so a boundary from the previous data set does not survive.
            invisibleStart = -1;
        }
        this.notifyDataSetChanged();
    }

    public void setListener(final StateListener listener) {
        this.listener = listener;
    }

    /**
     * Also marks invisible rows as selected. On bind they still show the invalid icon, because
     * that check comes before the selection check.
     */
    public void selectAll() {
        for (ShopCartListBean bean : cartItems) {
            bean.setChildSelected(true);
        }
        this.notifyDataSetChanged();
    }

    public void deselectAll() {
        for (ShopCartListBean bean : cartItems) {
            bean.setChildSelected(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cartItems != null ? cartItems.size() : 0;
    }

    /**
     * Returns a view of the adapter's own list, not a copy, so changes to it change the rows. With
     * no invisible group the whole list is returned. The result is null if setData has not run
     * yet.
     */
    public List<ShopCartListBean> getValidItems() {
        if (invisibleStart >= 0) {
            return cartItems.subList(0, invisibleStart);
        }
        return cartItems;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        final MyListViewHolder myListViewHolder = (MyListViewHolder) holder;
        if (nightMode) {
            myListViewHolder.goodsNumTitle.setTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        // Hidden by default; only the first invisible row shows it, as a header for that group.
        myListViewHolder.hintView.setVisibility(View.GONE);

        if (invisibleStart >= 0) {//失效商品
            if (invisibleStart == position) {
                myListViewHolder.hintView.setVisibility(View.VISIBLE);
                // Example: with 3 invisible items the header reads the nothing_shop string
                // followed by "(3)".
                myListViewHolder.hintView.setText(context.getString(R.string.nothing_shop) + "(" + cartData.getInvisible().size() + ")");
            }
            if (position >= invisibleStart) {
                myListViewHolder.editRow.setVisibility(View.GONE);
                myListViewHolder.noShopIcon.setVisibility(View.VISIBLE);
            } else {
                myListViewHolder.editRow.setVisibility(View.VISIBLE);
                myListViewHolder.noShopIcon.setVisibility(View.GONE);
                myListViewHolder.hintView.setVisibility(View.GONE);
            }
        }
        // Reset to 16sp because the stock and status branches below shrink it to 12sp on other
        // rows.
        myListViewHolder.goodsNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        final ShopCartListBean bean = cartItems.get(position);
        GlideUtils.loadWithDefault(myListViewHolder.thumbImage, bean.getIcon (), ScreenUtils.dp2px(context, 5f)
                , GlideUtils.loadingIconRes(nightMode));
        myListViewHolder.goodsTitle.setText(bean.getItemTitle());
        if (bean.getItem() != null) {
            myListViewHolder.introductionText.setText(bean.getItem().getIntroduction());
        }
        // The height of the digit "0" in the price view is measured and passed along with the
        // price and the fire value.
        ShopBiz.setPriceAndUserFires(bean.getPrice(), bean.getFire(), myListViewHolder.goodsPrice
                , AppUtils.measureTextBoundsHeight(myListViewHolder.goodsPrice, "0"));
        // Example: 3 in cart with rest 2 gives the red understock text; 2 in cart with rest 2
        // gives "x 2" in gray.
        if (bean.getCart().getSize() <= bean.getRest()) {
            myListViewHolder.goodsNumTitle.setText("x " + bean.getCart().getSize());
            myListViewHolder.goodsNumTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        } else {
            myListViewHolder.goodsNumTitle.setText(context.getString(R.string.unserstock) + bean.getCart().getSize() + context.getString(R.string.jian));
            myListViewHolder.goodsNumTitle.setTextColor(context.getResources().getColor(R.color.color_d9384e));
            myListViewHolder.goodsNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        // These checks run after the stock check and each overwrites the text, so sold out wins
        // over beyond-purchase, which wins over the stock text.
        if (bean.getCanbuy() < 0) {
            myListViewHolder.goodsNumTitle.setText(R.string.beyond_the_purchase);
            myListViewHolder.goodsNumTitle.setTextColor(context.getResources().getColor(R.color.color_d9384e));
            myListViewHolder.goodsNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        if (bean.getVisible() <= 0) {
            myListViewHolder.goodsNumTitle.setText(R.string.shop_sold_out);
            myListViewHolder.goodsNumTitle.setTextColor(context.getResources().getColor(R.color.color_d9384e));
            myListViewHolder.goodsNumTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        myListViewHolder.subNum.setText(String.valueOf(bean.getCart().getSize()));
        myListViewHolder.subNum.setTag(position);
        myListViewHolder.selectButton.setTag("shop" + position);
        // The invalid check comes first, so an invisible row never shows a selection state.
        if (invisibleStart >= 0 && position >= invisibleStart) {//失效商品
            myListViewHolder.selectButton.setImageResource(R.drawable.shop_boom_icon);
        } else if (bean.isChildSelected()) {
            if (nightMode) {
                myListViewHolder.selectButton.setImageResource(R.drawable.nav_shop_select);
            } else {
                myListViewHolder.selectButton.setImageResource(R.drawable.nav_shop_select);
            }
        } else {
            if (nightMode) {
                myListViewHolder.selectButton.setImageResource(R.drawable.nav_draft_unselect_night);
            } else {
                myListViewHolder.selectButton.setImageResource(R.drawable.nav_shop_unselect);
            }
        }
        myListViewHolder.subItemTitle.setText(bean.getSubItemTitle());
        // Listeners are replaced on every bind and capture this bean and this position, so
        // callbacks report the values from the latest bind.
        myListViewHolder.addButton.setOnClickListener(v -> onAddClick(bean, v));
        myListViewHolder.minusButton.setOnClickListener(v -> onMinusClick(bean, myListViewHolder, v));

        myListViewHolder.rightView.setOnClickListener(v -> onDeleteClick(position, bean, v));
        myListViewHolder.selectButton.setOnClickListener(v -> onSelectClick(position, bean, myListViewHolder, v));
        // nightMode is fixed at construction, so holders from one adapter never need day-mode
        // values restored after night-mode ones.
        if (nightMode) {
            if (invisibleStart >= 0 && position >= invisibleStart) {//失效商品
                myListViewHolder.goodsTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                myListViewHolder.subItemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                myListViewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                holder.itemView.setAlpha(0.8f);
            } else {
                myListViewHolder.goodsTitle.setTextColor(AppConstants.ColorLightGray216);
                myListViewHolder.subItemTitle.setTextColor(context.getResources().getColor(R.color.color_787878));
                myListViewHolder.hintView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                myListViewHolder.subNum.setBackgroundResource(R.drawable.shop_subitem_525252_stroke);
                myListViewHolder.editLayout.setBackgroundResource(R.drawable.stroke_525252_3);
                myListViewHolder.subNum.setTextColor(context.getResources().getColor(R.color.color_787878));
                myListViewHolder.addButton.setImageResource(R.drawable.shop_add_icon_night);
                myListViewHolder.minusButton.setImageResource(R.drawable.shop_minus_icon_night);
                holder.itemView.setAlpha(1f);
            }
            myListViewHolder.itemRow.setBackgroundResource(R.drawable.solid_323232_5);
            myListViewHolder.scrollRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
        } else {
            if (invisibleStart >= 0 && position >= invisibleStart) {//失效商品
                holder.itemView.setAlpha(0.8f);
                myListViewHolder.goodsTitle.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                myListViewHolder.subItemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                myListViewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            } else {
                myListViewHolder.goodsTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                myListViewHolder.subItemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                myListViewHolder.hintView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                holder.itemView.setAlpha(1f);
            }
        }

        // Closes a recycled row that was left swiped open, then replaces the scroll callback so
        // snapping acts on this holder.
        myListViewHolder.scrollView.scrollTo(0, 0);
        myListViewHolder.scrollView.setScrollViewListener((type) -> onScrollStateChanged(myListViewHolder, type));

        // Only the last row gets 35dp of bottom space; the other rows are set back to 0 because a
        // recycled view may carry that padding.
        if (position == cartItems.size() - 1) {//最后一项底部留白
            holder.itemView.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 35f));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // With a null parent, the layout root's layout_* attributes are not turned into
        // LayoutParams.
        final View view = LayoutInflater.from(context).inflate(R.layout.goods_item_layout, null);
        return new MyListViewHolder(view);
    }

    /**
     * The stored count is never changed here. The listener gets the new count, and the row updates
     * only when fresh data arrives. Example: count 2 with rest 5 sends onToggle(true, id, 3);
     * count 5 with rest 5 shows the inventory toast instead.
     */
    private void onAddClick(final ShopCartListBean cartListBean, final View view) {
        if (cartListBean.getVisible() <= 0) {
            ToastUtils.showToastMessage(context, context.getString(R.string.shop_has_sold_out));
            return;
        }
        final int count = cartListBean.getCart().getSize();
        if (count < cartListBean.getRest()) {
            int countPlus = count + 1;
            if (listener != null) {
                listener.onToggle(true, cartListBean.getCart().getId(), countPlus);
            }
        } else {
            ToastUtils.showToastMessage(context, context.getString(R.string.beyond_inventory));
        }
    }

    /**
     * Lowering the count never goes below 1. Example: count 3 sends onToggle(false, id, 2). At
     * count 1, the row is swiped open to offer delete, but only if it is fully closed.
     */
    private void onMinusClick(final ShopCartListBean cartListBean, final MyListViewHolder holder, final View view) {
        if (cartListBean.getVisible() <= 0) {
            ToastUtils.showToastMessage(context, context.getString(R.string.shop_has_sold_out));
            return;
        }
        final int count = cartListBean.getCart().getSize();
        if (count > 1) {
            int countPlus = count - 1;
            if (listener != null) {
                listener.onToggle(false, cartListBean.getCart().getId(), countPlus);
            }
        } else {
            if (holder.scrollView.getScrollX() == 0) {
                holder.scrollView.smoothScrollTo(deleteWidth, 0);
            }
        }
    }

    /**
     * Passes the bound position along with the cart, item and sub-item ids so the listener can
     * remove the entry.
     */
    private void onDeleteClick(final int position, final ShopCartListBean cartListBean, final View view) {
        if (listener != null) {
            listener.onResult(position, cartListBean.getCart().getId(), cartListBean.getItem().getId(), cartListBean.getSubItem().getId());
        }
    }

    /**
     * Invisible rows refuse selection with a toast. Otherwise the flag is flipped and the icon is
     * set directly, without notifying the adapter. The listener then gets the new state.
     */
    private void onSelectClick(final int position, final ShopCartListBean cartListBean, final MyListViewHolder holder, final View view) {
        if (invisibleStart >= 0 && position >= invisibleStart) {
            ToastUtils.showToastMessage(context, context.getString(R.string.goods_lose_efficacy));
            return;
        }
        if (cartListBean.isChildSelected()) {
            cartListBean.setChildSelected(false);
            if (nightMode) {
                holder.selectButton.setImageResource(R.drawable.nav_draft_unselect_night);
            } else {
                holder.selectButton.setImageResource(R.drawable.nav_shop_unselect);
            }
        } else {
            if (nightMode) {
                holder.selectButton.setImageResource(R.drawable.nav_shop_select);
            } else {
                holder.selectButton.setImageResource(R.drawable.nav_shop_select);
            }
            cartListBean.setChildSelected(true);
        }
        if (listener != null) {
            listener.onSelect(position, cartListBean.isChildSelected());
        }
    }

    /**
     * Only an IDLE event snaps the row. Example: if deleteWidth is 120px then half is 60; a stop
     * at x = 50 closes the row, and a stop at x = 70 opens it to 120.
     */
    private void onScrollStateChanged(final MyListViewHolder holder, final ShopCartItemView.ScrollType scrollType) {
        if (scrollType == ShopCartItemView.ScrollType.IDLE) {
            int x = holder.scrollView.getScrollX();
            int half = deleteWidth / 2;
            if (x < half) {
                holder.scrollView.smoothScrollTo(0, 0);
            } else {
                holder.scrollView.smoothScrollTo(deleteWidth, 0);
            }
        }
    }

    /**
     * Declared as an inner class because it reads the adapter's context, screenWidth and
     * deleteWidth.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsTitle;
        private TextView goodsNumTitle;
        private TextView goodsPrice;
        private ImageView thumbImage;
        private ImageView selectButton;
        private LinearLayout rootLayout;
        private View hiddenView;
        private TextView subNum;
        private LinearLayout editLayout;
        private ImageView addButton;
        private ImageView minusButton;
        private RelativeLayout editRow;
        private ImageView noShopIcon;
        private RelativeLayout itemRow;
        private RelativeLayout scrollRow;
        private TextView hintView;
        private View rightView;
        private ShopCartItemView scrollView;
        private TextView subItemTitle;
        private TextView deleteButton;
        private TextView introductionText;

        public MyListViewHolder(View itemView) {
            super(itemView);
            goodsTitle = itemView.findViewById(R.id.goods_title);
            goodsNumTitle = itemView.findViewById(R.id.goods_num_title);
            goodsPrice = itemView.findViewById(R.id.goods_price);
            thumbImage = itemView.findViewById(R.id.goods_thumb);
            selectButton = itemView.findViewById(R.id.select_btn);
            rootLayout = itemView.findViewById(R.id.root_ll);
            hiddenView = itemView.findViewById(R.id.liftView);
            subNum = itemView.findViewById(R.id.sub_num);
            editLayout = itemView.findViewById(R.id.edit_ll);
            addButton = itemView.findViewById(R.id.sub_add);
            minusButton = itemView.findViewById(R.id.sub_minus);
            editRow = itemView.findViewById(R.id.item_edit_rl);
            noShopIcon = itemView.findViewById(R.id.no_shop_iv);
            itemRow = itemView.findViewById(R.id.item_rl);
            scrollRow = itemView.findViewById(R.id.scroll_rl);
            hintView = itemView.findViewById(R.id.goods_invisible_title);
            rightView = itemView.findViewById(R.id.right_view);
            scrollView = itemView.findViewById(R.id.scroll_view);
            subItemTitle = itemView.findViewById(R.id.goods_subitem_title);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            introductionText = itemView.findViewById(R.id.goods_subitem_title1);

            // The thumbnail is a square 4/15 of the screen width; on a 1080px screen that is 288px
            // per side.
            RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) thumbImage.getLayoutParams();
            llParams.width = screenWidth * 4 / 15;
            llParams.height = screenWidth * 4 / 15;
            thumbImage.setLayoutParams(llParams);
            scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//不测量宽度无法准确计算
            scrollViewWidth = scrollView.getMeasuredWidth();
            // Both views stay invisible until setSlideWidth has sized the row, so they never show
            // at the layout's default width.
            deleteButton.setVisibility(View.INVISIBLE);
            hiddenView.setVisibility(View.INVISIBLE);
            // Runs once, just before the first draw, when the delete button has a measured width.
            // The listener removes itself so it does not run again for this holder, and returning
            // true lets that draw proceed.
            deleteButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    deleteButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The delete button's measured width plus 15dp.
                    final int maxWidth = deleteButton.getMeasuredWidth() + ScreenUtils.dp2px(context, 15f);
                    setSlideWidth(maxWidth);
                    return true;
                }
            });
        }

        /**
         * The scroll view becomes deleteWidth + maxWidth wide and is pulled left by deleteWidth,
         * and itemRow is pushed right by the same amount. Example: deleteWidth 120 and maxWidth
         * 110 give a 230px scroll view at margin -120, an item row 110 wide at margin 120, and a
         * 120px right view.
         */
        private void setSlideWidth(final int maxWidth) {
            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollParams.width = deleteWidth + maxWidth;
            scrollParams.leftMargin = -deleteWidth;
            scrollView.setLayoutParams(scrollParams);
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) itemRow.getLayoutParams();
            llParams.width = maxWidth;
            llParams.leftMargin = deleteWidth;
            llParams.rightMargin = 0;
            itemRow.setLayoutParams(llParams);
            goodsNumTitle.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
            rightParams.width = deleteWidth;
            rightView.setLayoutParams(rightParams);
        }
    }

}
