/*
 * Builds the confirm-order list for a cart checkout. It has one header row (delivery address,
 * remark, email and a fire note), one row per cart item from the three item groups, and one footer
 * row with fire deduction, shipping choice and totals. setShopData flattens the groups into items
 * and tags each entry with a view type, which getItemViewType and onCreateViewHolder use to pick
 * the layout and holder. Taps are forwarded to an OnConfirmClickListener, and the host answers
 * fire choices through updateUseFires, which relies on the row stored by clickFires. Totals and
 * fire counts are recomputed each time the footer is bound and kept in fields that getTotalFires
 * reads.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.AddressBean;
import com.evvirel.iplaymtg.shop.bean.ClickType;
import com.evvirel.iplaymtg.shop.bean.ConfirmOrderCarShopJson;
import com.evvirel.iplaymtg.shop.bean.ShopCartListBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;

import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The three view types index a single flat list: the header sits at position 0, the footer last,
 * and item rows between them.
 */
public class ConfirmOrderByCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /*头部*/
    public static final int TYPE_HEADER = 0;

    /*列表*/
    public static final int TYPE_ITEM = 1;

    /*尾部*/
    public static final int TYPE_FOOT = 2;

    /**
     * Receives every tap; each click handler checks it for null, so taps are ignored until
     * setClickListener is called.
     */
    public OnConfirmClickListener clickListener;
    /**
     * Flat row list rebuilt by setShopData; it stays null until the first call, and getItemCount
     * reports that as zero rows.
     */
    private ArrayList<ShopCartListBean> items;
    private Context context;
    /**
     * Window width read once at construction and used to size item thumbnails.
     */
    private int screenWidth;
    /**
     * Fixed for this adapter's lifetime; holders apply night colors once in their constructors, so
     * a mode change needs a new adapter.
     */
    private boolean nightMode;
    /**
     * Source data for every row; updateEmail, updateRemark and all binding read it, so they must
     * follow setShopData.
     */
    private ConfirmOrderCarShopJson shopData;
    /**
     * Divisor that turns used fires into an amount subtracted from the price; with integer
     * division, 250 fires gives 2, not 2.5.
     */
    private int fireRatio = 100;
    private RequestManager glideManager;
    /**
     * Row index of the item whose fire picker is open, set by clickFires and consumed and reset to
     * 0 by updateUseFires; 0 means none, since row 0 is the header.
     */
    private int firePosition;
    /**
     * 需要用火焰的数量
     */
    private int useFireTotal = 0;
    /**
     * 本订单可获得的火焰数量
     */
    private int fireTotal = 0;

    /**
     * One request manager, made from the context, is reused for every thumbnail load in item rows.
     */
    public ConfirmOrderByCartAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        this.screenWidth = ScreenUtils.getWindowWidth(context);
        glideManager = Glide.with(context);
    }

    /**
     * Callback for header, shipping and fire taps; onOptionClick carries whether shipping is free,
     * and onFiresClick carries the allowed maximum and current choice for one item.
     */
    public interface OnConfirmClickListener {
        void onOptionClick(int position, boolean free, ClickType clickType);

        void onFiresClick(int maxFires, int firesCurrent, ClickType clickType);
    }

    /**
     * Writes the chosen fire count back to the item picked in clickFires and redraws all rows, so
     * the footer totals are recomputed too. With no pending pick (firePosition 0) only the reset
     * happens.
     */
    public void updateUseFires(int use) {
        if (firePosition > 0) {
            items.get(firePosition).getSubItem().setUseFires(use);
            notifyDataSetChanged();
        }
        // Reset so a later call without a new clickFires cannot write to the same item again.
        firePosition = 0;
    }

    /**
     * Rebuilds the flat list: a synthetic header entry, then items of the first, second and third
     * group in that order, then a synthetic footer. Group items are tagged in place, so the beans
     * inside shopData carry the item type afterward. Null or empty groups add nothing, and with no
     * items the list is just header and footer.
     */
    public void setShopData(ConfirmOrderCarShopJson shopData) {
        this.shopData = shopData;
        // The existing list is reused and cleared, so a second call replaces rows rather than
        // appending them.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        ShopCartListBean headerItem = new ShopCartListBean();
        headerItem.setITEM_TYPE(TYPE_HEADER);
        items.add(headerItem);

        if (shopData.getClazz1() != null && shopData.getClazz1().size() > 0) {
            for (ShopCartListBean b : shopData.getClazz1()) {
                b.setITEM_TYPE(TYPE_ITEM);
                items.add(b);
            }
        }

        if (shopData.getClazz2() != null && shopData.getClazz2().size() > 0) {
            for (ShopCartListBean b : shopData.getClazz2()) {
                b.setITEM_TYPE(TYPE_ITEM);
                items.add(b);
            }
        }

        if (shopData.getClazz3() != null && shopData.getClazz3().size() > 0) {
            for (ShopCartListBean b : shopData.getClazz3()) {
                b.setITEM_TYPE(TYPE_ITEM);
                items.add(b);
            }
        }

        ShopCartListBean footItem = new ShopCartListBean();
        footItem.setITEM_TYPE(TYPE_FOOT);
        items.add(footItem);

        notifyDataSetChanged();
    }

    /**
     * Stores the email on the shared data and rebinds only row 0, the header, where it is shown.
     */
    public void updateEmail(String email) {
        shopData.setEmail(email);
        notifyItemChanged(0);
    }

    public void setClickListener(OnConfirmClickListener listener) {
        clickListener = listener;
    }

    /**
     * Works like updateEmail but for the remark text; the parameter holds the remark.
     */
    public void updateRemark(String email) {
        shopData.setRemark(email);
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Binds by view type. The header shows address, remark and email; the footer recomputes prices
     * and fires from shopData on each bind; item rows show one cart line with its fire picker.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer entries are synthetic beans with no data; they are fetched here, but
        // only item rows read them.
        ShopCartListBean currencyItem = items.get(position);
        int type = getItemViewType(position);

        if (type == TYPE_HEADER) {
            MyHeaderViewHolder myHeaderViewHolder = (MyHeaderViewHolder) holder;
            AddressBean addressBean = null;
            // When addresses exist and none is selected yet, the entry flagged default is picked
            // and stored, so later binds reuse it instead of searching again; if none is flagged,
            // the prompt to add an address shows.
            if (shopData.getAddresses() != null && shopData.getAddresses().size() > 0) {
                if (shopData.getSelectAddress() == null) {
                    shopData.setSelectAddress(findDefaultAddress(shopData.getAddress()));
                    addressBean = findDefaultAddress(shopData.getAddress());
                } else {
                    addressBean = shopData.getSelectAddress();
                }
            } else {
                addressBean = shopData.getSelectAddress();
            }

            String addressStr = "";
            // With no address the row shows a prompt. Otherwise it shows consignee and phone on
            // the first line, then the area followed by the location if that is non-empty.
            if (addressBean == null) {
                addressStr += context.getString(R.string.click_add_address);
            } else {
                addressStr += addressBean.getConsignee() + "    " + addressBean.getPhone() + "\n" + addressBean.getArea();
                if (!TextUtils.isEmpty(addressBean.getLocation())) {
                    addressStr += addressBean.getLocation();
                }
            }

            myHeaderViewHolder.headerTv.setText(addressStr);
            myHeaderViewHolder.imageIcon.setVisibility(View.VISIBLE);

            // An empty remark or email shows a hint string in a dimmer color, while filled values
            // use a brighter color, with separate shades for night mode.
            if (TextUtils.isEmpty(shopData.getRemark())) {
                if (nightMode) {
                    myHeaderViewHolder.editRemarkTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    myHeaderViewHolder.editRemarkTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                }

                myHeaderViewHolder.editRemarkTv.setText(context.getString(R.string.shop_remark));
            } else {
                if (nightMode) {
                    myHeaderViewHolder.editRemarkTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    myHeaderViewHolder.editRemarkTv.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                }
                myHeaderViewHolder.editRemarkTv.setText(shopData.getRemark());
            }

            if (TextUtils.isEmpty(shopData.getEmail())) {
                if (nightMode) {
                    myHeaderViewHolder.emailTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    myHeaderViewHolder.emailTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                }
                myHeaderViewHolder.emailTv.setText(context.getString(R.string.confirm_email));
            } else {
                if (nightMode) {
                    myHeaderViewHolder.emailTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    myHeaderViewHolder.emailTv.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                }

                myHeaderViewHolder.emailTv.setText(shopData.getEmail());
            }

            // The email row is shown only when the second or third group has items; an order with
            // only first-group items hides it and its divider.
            if ((shopData.getClazz2() != null && shopData.getClazz2().size() > 0)
                    || (shopData.getClazz3() != null && shopData.getClazz3().size() > 0)) {
                myHeaderViewHolder.emailLayout.setVisibility(View.VISIBLE);
                myHeaderViewHolder.divider4.setVisibility(View.VISIBLE);
            } else {
                myHeaderViewHolder.emailLayout.setVisibility(View.GONE);
                myHeaderViewHolder.divider4.setVisibility(View.GONE);
            }

            myHeaderViewHolder.titleText.setText(ShopBiz.buildFireNotes(shopData.getUserFire(), context, nightMode));

            // Listeners are set on every bind, so a recycled header holder always routes taps to
            // this adapter's handlers.
            myHeaderViewHolder.headerTv.setOnClickListener(this::clickAddress);
            myHeaderViewHolder.editRemarkTv.setOnClickListener(this::clickRemark);
            myHeaderViewHolder.emailLayout.setOnClickListener(this::clickEmail);
        } else if (type == TYPE_FOOT) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Item subtotal before shipping and fires: price times quantity summed over all three
            // groups.
            double mTotalPrice = sumPrice();
            // Zeroed before sumFires, which adds into these fields; without the reset each footer
            // rebind would keep growing the totals.
            useFireTotal = 0;
            fireTotal = 0;
            // The fire row is shown only when some item allows deducting fires; its amount is used
            // fires divided by fireRatio, e.g. 250 / 100 = 2.
            if (sumFires() > 0) {
                footViewHolder.getShopFire().setVisibility(View.VISIBLE);
                footViewHolder.getTotalFire().setVisibility(View.VISIBLE);
                ShopBiz.setPriceText(footViewHolder.getTotalFire(), useFireTotal / fireRatio);
            } else {
                footViewHolder.getShopFire().setVisibility(View.GONE);
                footViewHolder.getTotalFire().setVisibility(View.GONE);
            }

            // Shipping is offered only when the first group has items. Until a method is chosen,
            // the row asks for one and the free-shipping note is empty.
            if (shopData.getClazz1() != null && shopData.getClazz1().size() > 0) {
                footViewHolder.getShopExpress().setVisibility(View.VISIBLE);
                footViewHolder.getTotalExpress().setVisibility(View.VISIBLE);
                footViewHolder.getRightIcon1().setVisibility(View.VISIBLE);
                footViewHolder.getFreeTv().setVisibility(View.VISIBLE);
                ShopBiz.setPriceText(footViewHolder.getTotalFire(), useFireTotal / fireRatio);

                boolean hasFree = false;
                if (shopData.getSelectExpress() == null) {
                    footViewHolder.getTotalExpress().setText(context.getString(R.string.select_express));
                    footViewHolder.getFreeTv().setText("");
                } else {
                    double expressPrice = shopData.getSelectExpress().getPrice();
                    // Method id 2 is free when it has no price or when the subtotal reaches its
                    // threshold. Otherwise its price is added and the shortfall is shown: a
                    // threshold of 99 and a subtotal of 80 show 19.00 short and add the fee. Any
                    // other method always adds its price.
                    if (shopData.getSelectExpress().getId() == 2) {
                        if (shopData.getSelectExpress().getPrice() > 0) {
                            //如果有配置费用，则判断是否满满足减免
                            if (shopData.getSelectExpress().getFullMall() > mTotalPrice) {
                                //如果不满足减免，就显示还差多少就能免配送费
                                footViewHolder.getFreeTv().setText("(" + context.getString(R.string.short_str) + new DecimalFormat("0.00").
                                        format(shopData.getSelectExpress().getFullMall() - mTotalPrice) + "元," + context.getString(R.string.normal_free) + ")");
                                expressPrice = shopData.getSelectExpress().getPrice();
                                mTotalPrice += shopData.getSelectExpress().getPrice();
                            } else {
                                footViewHolder.getFreeTv().setText("(" + context.getString(R.string.normal_have_free) + ")");
                                expressPrice = 0;
                                hasFree = true;
                            }
                        } else {
                            //没有配置费用，免配送费
                            footViewHolder.getFreeTv().setText("(" + context.getString(R.string.normal_have_free) + ")");
                            expressPrice = 0;
                            hasFree = true;
                        }
                    } else {
                        footViewHolder.getFreeTv().setText("");
                        mTotalPrice += shopData.getSelectExpress().getPrice();
                    }
                    // Shows the method name and the shipping amount actually charged, which is 0
                    // when shipping is free.
                    ShopBiz.setLabeledPrice(footViewHolder.getTotalExpress(), shopData.getSelectExpress().getLogistic() + "  ", expressPrice);
                }

                // Copied to an effectively final local so the lambda can capture it; the listener
                // then reports whether shipping is free.
                boolean finalHasFree = hasFree;
                footViewHolder.getTotalExpress().setOnClickListener(v -> clickExpress(finalHasFree, v));
            } else {
                footViewHolder.getFreeTv().setVisibility(View.GONE);
                footViewHolder.getShopExpress().setVisibility(View.GONE);
                footViewHolder.getTotalExpress().setVisibility(View.GONE);
                footViewHolder.getRightIcon1().setVisibility(View.GONE);
            }

            // Amount due is the subtotal plus any charged shipping, minus used fires divided by
            // fireRatio; e.g. 80 + 10 - 250 / 100 gives 88.
            double totalInfacePrice = mTotalPrice - (useFireTotal / fireRatio);
            // The first total uses a fresh subtotal without shipping and shows fires earned; the
            // second shows the amount due with earned plus used fires.
            ShopBiz.setPriceWithLabel(footViewHolder.getTotalPrice(), sumPrice(), fireTotal, fireTotal + context.getString(R.string.user_fire));
            ShopBiz.setPriceWithLabel(footViewHolder.getTotalInfacePrice(), totalInfacePrice, fireTotal + useFireTotal, fireTotal + useFireTotal + context.getString(R.string.user_fire));
        } else {
            MyListViewHolder myListViewHolder = (MyListViewHolder) holder;
            GlideUtils.loadWithSwitch(glideManager, myListViewHolder.goodsThumb, currencyItem.getIcon(), ScreenUtils.dp2px(context, 5.0F), nightMode);
            myListViewHolder.goodsSubitemTitle.setText(currencyItem.getSubItemTitle());
            ShopBiz.setPriceAndFireIcon(currencyItem.getSubItem().getPrice(), currencyItem.getSubItem().getFire(), myListViewHolder.goodsPrice);
            myListViewHolder.goodsNumTitle.setText("x " + currencyItem.getCart().getSize());
            myListViewHolder.goodsTitle.setText(currencyItem.getItemTitle());

            // pos 1 marks the first item row, right after the header, and pos 2 the last, right
            // before the footer; other rows get no extra padding.
            int pos = 0;
            if (position == 1) {
                pos = 1;
            } else if (position == items.size() - 2) {
                pos = 2;
            }
            myListViewHolder.applyItemPadding(pos);

            // Only items that allow deducting fires show the picker. Its label gives the maximum,
            // per-unit deductible fires times quantity, e.g. 10 × 3 = 30.
            if (currencyItem.getSubItem().getDeducteFire() > 0) {
                myListViewHolder.getFiresLayout().setVisibility(View.VISIBLE);
                myListViewHolder.fireTotal.setText(context.getString(R.string.use_fires) + "(" + (currencyItem.getSubItem().getDeducteFire() * currencyItem.getCart().getSize()) + ")");
                // The lambda captures this bind's position, which clickFires later stores so
                // updateUseFires can find the row.
                myListViewHolder.getFiresLayout().setOnClickListener(v -> clickFires(position, currencyItem, v));
                // A chosen count above zero is shown as a number; otherwise a hint asks the user
                // to pick one.
                if (currencyItem.getSubItem().getUseFires() > 0) {
                    if (nightMode) {
                        myListViewHolder.fireNumber.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                    } else {
                        myListViewHolder.fireNumber.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                    }

                    myListViewHolder.fireNumber.setText(String.valueOf(currencyItem.getSubItem().getUseFires()));
                } else {
                    if (nightMode) {
                        myListViewHolder.fireNumber.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                    } else {
                        myListViewHolder.fireNumber.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                    }

                    myListViewHolder.fireNumber.setText(context.getString(R.string.select_fires_number));
                }

            } else {
                myListViewHolder.getFiresLayout().setVisibility(View.GONE);
            }
        }
    }

    private void clickAddress(View view) {
        if (clickListener != null) {
            clickListener.onOptionClick(0, false, ClickType.CLICK_ADDRESS);
        }
    }

    private void clickRemark(View view) {
        if (clickListener != null) {
            clickListener.onOptionClick(0, false, ClickType.CLICK_REMARK);
        }
    }

    private void clickEmail(View view) {
        if (clickListener != null) {
            clickListener.onOptionClick(0, false, ClickType.CLICK_EMAIL);
        }
    }

    /**
     * Forwards the free-shipping flag computed during the footer bind so the host can reflect it
     * in the shipping chooser.
     */
    private void clickExpress(boolean hasFree, View view) {
        if (clickListener != null) {
            clickListener.onOptionClick(0, hasFree, ClickType.CLICK_EXPRESS);
        }
    }

    /**
     * Remembers the row and sends the item's limit and current choice. For example, 10 deductible
     * per unit and a quantity of 3 give a maximum of 30, and a non-positive stored choice is sent
     * as 0. Nothing is stored when no listener is set.
     */
    private void clickFires(int position, ShopCartListBean bean, View view) {
        if (clickListener != null) {//maxFires 最大限购 firesCurrent:当前值
            firePosition = position;
            int maxFire = bean.getSubItem().getDeducteFire() * bean.getCart().getSize();
            int currenFire = bean.getSubItem().getUseFires() > 0 ? bean.getSubItem().getUseFires() : 0;
            clickListener.onFiresClick(maxFire, currenFire, ClickType.CLICK_FIRES);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Reads the type tag set in setShopData; items must be non-null, which holds whenever
     * getItemCount is above zero.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getITEM_TYPE();
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View topView = LayoutInflater.from(context).inflate(R.layout.goods_confirm_header_layout, parent, false);
            return new MyHeaderViewHolder(topView);
        } else if (viewType == TYPE_FOOT) {
            View footView = LayoutInflater.from(context).inflate(R.layout.goods_confirm_foot_layout, parent, false);
            return new FootViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.goods_item_layout_s, parent, false);
            return new MyListViewHolder(view);
        }
    }

    /**
     * Fires earned plus fires used, as computed during the most recent footer bind; before the
     * footer is first bound, both are 0.
     */
    public int getTotalFires() {
        return useFireTotal + fireTotal;
    }

    /**
     * Holder for one cart line; its constructor sizes the thumbnail and applies night colors once.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {
        public TextView goodsTitle, goodsNumTitle, goodsPrice, goodsSubitemTitle, fireTotal, fireNumber;

        public ImageView goodsThumb, rightIcon;

        public RelativeLayout itemLayout, rootView;

        private LinearLayout firesLayout;

        private View dividerTop;

        public MyListViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_rl);
            goodsTitle = itemView.findViewById(R.id.goods_title);
            goodsNumTitle = itemView.findViewById(R.id.goods_num_title);
            goodsPrice = itemView.findViewById(R.id.goods_price);
            goodsThumb = itemView.findViewById(R.id.goods_thumb);
            goodsSubitemTitle = itemView.findViewById(R.id.goods_subitem_title);
            dividerTop = itemView.findViewById(R.id.dividerTop);

            firesLayout = itemView.findViewById(R.id.fires_ll);
            rootView = itemView.findViewById(R.id.rootView);

            fireTotal = itemView.findViewById(R.id.fire_total);
            fireNumber = itemView.findViewById(R.id.fire_number);
            rightIcon = itemView.findViewById(R.id.right_icon);

            // The fire row starts visible; onBindViewHolder hides it for items without deductible
            // fires.
            firesLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsThumb.getLayoutParams();
            // Square thumbnail at four fifteenths of the window width, so a 1080 px window gives
            // 288 px.
            params.width = screenWidth * 4 / 15;
            params.height = screenWidth * 4 / 15;
            goodsThumb.setLayoutParams(params);

            if (nightMode) {
                dividerTop.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));

                goodsTitle.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                fireTotal.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                goodsNumTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                goodsPrice.setTextColor(context.getResources().getColor(R.color.night_first_title_color));

                itemLayout.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
                rightIcon.setImageResource(R.mipmap.right_arrow_night_icon);
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));

                goodsSubitemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            }
        }

        public LinearLayout getFiresLayout() {
            return firesLayout;
        }

        /**
         * pos 1 gives the first item top padding. When the list holds only header, one item and
         * footer (size 3), it gets bottom padding too, because that item is also the last and the
         * pos 2 branch is never reached for it.
         */
        public void applyItemPadding(int pos) {
            if (pos == 1) {//头部
                rootView.setPadding(0, ScreenUtils.dp2px(context, 15.0F), 0,
                        items.size() == 3 ? ScreenUtils.dp2px(context, 15.0F) : 0);
            } else if (pos == 2) {//底部
                rootView.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 15.0F));
            } else {
                rootView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Header holder; it fixes the visibility of the remark row and dividers once and applies night
     * colors, while texts and email visibility are set on bind.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTv, editRemarkTv, emailTv, remarkTitle, emailTitle,titleText;

        public ImageView nextPage, editRightIv, emailRightIv, imageIcon;

        public View divider1, divider2, divider3, divider4;

        public LinearLayout emailLayout, remarkLayout;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            headerTv = itemView.findViewById(R.id.header_tv);
            nextPage = itemView.findViewById(R.id.next_page);
            editRightIv = itemView.findViewById(R.id.edit_right_iv);
            emailRightIv = itemView.findViewById(R.id.email_right_iv);
            titleText = itemView.findViewById(R.id.text_title);
            imageIcon = itemView.findViewById(R.id.image_icon);

            emailLayout = itemView.findViewById(R.id.email_ll);
            emailTitle = itemView.findViewById(R.id.email_title);
            emailTv = itemView.findViewById(R.id.email_tv);

            divider1 = itemView.findViewById(R.id.dv1);
            divider2 = itemView.findViewById(R.id.dv2);
            divider3 = itemView.findViewById(R.id.dv3);
            divider4 = itemView.findViewById(R.id.dv4);

            editRemarkTv = itemView.findViewById(R.id.edit_remark_tv);
            remarkLayout = itemView.findViewById(R.id.remark_ll);
            remarkTitle = itemView.findViewById(R.id.remark_title);

            remarkLayout.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);

            divider2.setVisibility(View.GONE);
            divider4.setVisibility(View.VISIBLE);

            if (nightMode) {
                editRemarkTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                remarkTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                emailTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                emailTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                titleText.setTextColor(context.getResources().getColor(R.color.night_title_color));

                divider1.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
                divider2.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
                divider3.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
                divider4.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
                editRightIv.setImageResource(R.mipmap.right_arrow_night_icon);
                emailRightIv.setImageResource(R.mipmap.right_arrow_night_icon);
                nextPage.setImageResource(R.mipmap.right_arrow_night_icon);
            }
        }
    }

    /**
     * Footer holder; its getters let the bind logic reach the private views.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView shopFire, totalFire, shopExpress, totalExpress, freeTv, totalInfacePrice, totalPrice, shopTotal, totalInface;

        private ImageView rightIcon1, rightIcon2;

        private View divider1, dividerTop;

        public FootViewHolder(View itemView) {
            super(itemView);
            freeTv = itemView.findViewById(R.id.freetv);
            shopTotal = itemView.findViewById(R.id.shop_total);
            totalPrice = itemView.findViewById(R.id.total_price);
            dividerTop = itemView.findViewById(R.id.dividerTop);
            divider1 = itemView.findViewById(R.id.dv1);
            shopFire = itemView.findViewById(R.id.shop_fire);
            totalFire = itemView.findViewById(R.id.total_fire);
            shopExpress = itemView.findViewById(R.id.shop_express);
            totalExpress = itemView.findViewById(R.id.total_express);
            rightIcon1 = itemView.findViewById(R.id.right_icon1);
            rightIcon2 = itemView.findViewById(R.id.right_icon2);
            totalInfacePrice = itemView.findViewById(R.id.total_inface_price);
            totalInface = itemView.findViewById(R.id.total_inface);

            if (nightMode) {
                dividerTop.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));

                totalInfacePrice.setTextColor(context.getResources().getColor(R.color.color_ac2525));

                rightIcon1.setImageResource(R.mipmap.right_arrow_night_icon);
                rightIcon2.setImageResource(R.mipmap.right_arrow_night_icon);

                freeTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                shopFire.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                shopTotal.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                totalExpress.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                shopExpress.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));

                totalPrice.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                totalFire.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                totalInface.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }
        }

        public TextView getShopFire() {
            return shopFire;
        }

        public TextView getTotalFire() {
            return totalFire;
        }

        public TextView getShopExpress() {
            return shopExpress;
        }

        public TextView getTotalExpress() {
            return totalExpress;
        }

        public ImageView getRightIcon1() {
            return rightIcon1;
        }

        public TextView getFreeTv() {
            return freeTv;
        }

        public TextView getTotalPrice() {
            return totalPrice;
        }

        public TextView getTotalInfacePrice() {
            return totalInfacePrice;
        }
    }

    /**
     * Returns the first address flagged default (isDefault 1), or null when EmptyUtils reports the
     * list empty or none is flagged.
     */
    private AddressBean findDefaultAddress(List<AddressBean> addressBeans) {
        if (EmptyUtils.isEmptyList(addressBeans)) {
            return null;
        } else {
            for (AddressBean addressBean : addressBeans) {
                if (addressBean.getIsDefault() == 1) {
                    return addressBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the deductible fires of all items; accumulates the used fires and the obtainable fires into the fields.
     */
    private int sumFires() {
        // Adds per item: deductible fires times quantity into the result, the chosen fires into
        // useFireTotal, and earned fires times quantity into fireTotal.
        int maxFires = 0;
        if (shopData.getClazz1() != null && shopData.getClazz1().size() > 0) {
            for (int i = 0; i < shopData.getClazz1().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz1().get(i);
                maxFires += (shopItem.getSubItem().getDeducteFire() * shopItem.getCart().getSize());
                useFireTotal += shopItem.getSubItem().getUseFires();
                fireTotal += (shopItem.getSubItem().getFire() * shopItem.getCart().getSize());
            }
        }

        if (shopData.getClazz2() != null && shopData.getClazz2().size() > 0) {
            for (int i = 0; i < shopData.getClazz2().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz2().get(i);
                maxFires += (shopItem.getSubItem().getDeducteFire() * shopItem.getCart().getSize());
                useFireTotal += shopItem.getSubItem().getUseFires();
                fireTotal += (shopItem.getSubItem().getFire() * shopItem.getCart().getSize());
            }
        }

        if (shopData.getClazz3() != null && shopData.getClazz3().size() > 0) {
            for (int i = 0; i < shopData.getClazz3().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz3().get(i);
                maxFires += (shopItem.getSubItem().getDeducteFire() * shopItem.getCart().getSize());
                useFireTotal += shopItem.getSubItem().getUseFires();
                fireTotal += (shopItem.getSubItem().getFire() * shopItem.getCart().getSize());
            }
        }

        return maxFires;
    }

    /**
     * Subtotal in float: price times quantity summed over all three groups, with null or empty
     * groups adding 0.
     */
    private float sumPrice() {
        float sum = 0;
        if (shopData.getClazz1() != null && shopData.getClazz1().size() > 0) {
            for (int i = 0; i < shopData.getClazz1().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz1().get(i);
                sum += (shopItem.getSubItem().getPrice() * shopItem.getCart().getSize());
            }
        }

        if (shopData.getClazz2() != null && shopData.getClazz2().size() > 0) {
            for (int i = 0; i < shopData.getClazz2().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz2().get(i);
                sum += (shopItem.getSubItem().getPrice() * shopItem.getCart().getSize());
            }
        }

        if (shopData.getClazz3() != null && shopData.getClazz3().size() > 0) {
            for (int i = 0; i < shopData.getClazz3().size(); i++) {
                ShopCartListBean shopItem = shopData.getClazz3().get(i);
                sum += (shopItem.getSubItem().getPrice() * shopItem.getCart().getSize());
            }
        }

        return sum;
    }
}
