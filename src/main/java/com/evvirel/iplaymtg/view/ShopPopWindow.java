/*
 * Shows a full-screen purchase popup for one product, where the shopper picks a variant and a
 * quantity and then hands the choice to a ClickListener as add to cart, buy now or submit. The
 * constructor inflates and themes the views, then builds one of two pickers. If the product has
 * attribute groups, it builds one row of value chips per group; the picks fill attrSelections and
 * are matched against comma-joined keys of value ids, which greys out unavailable chips and finds
 * the MallBean for a full combination. Otherwise it builds a single row of sub-item chips. Price,
 * icon, limit text and stock follow the chosen MallBean or sub-item, or the base item while
 * nothing complete is chosen. The quantity stepper and confirm button read shared state
 * (isAttrMode, selectedMall, selectedSubItem, buyCount), and each new selection resets the count
 * to 1.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.MallBean;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;

import app.constants.AppConstants;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.TouchEffectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The popup itself is registered in the constructor as the click listener for the plus, minus,
 * cancel and confirm buttons, so onClick receives all four.
 */
public class ShopPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Root panel of the popup; it is painted black in night mode.
     */
    public LinearLayout popWindowLayout;
    /**
     * 商品购买数目
     */
    private int buyCount = 1;
    /**
     * Receives the confirm action. It is dereferenced without a null check, so setClickListener
     * must run before the confirm button is tapped.
     */
    private ClickListener clickListener;
    /**
     * True when initAttrViews found attribute groups. Stock and limits then come from
     * selectedMall; otherwise they come from selectedSubItem and the base item.
     */
    private boolean isAttrMode;
    /**
     * 当前选中的属性列表
     */
    private String[] attrSelections;
    /**
     * 所有属性组合的列表
     */
    private List<String> attrCombos = new ArrayList<>();
    /**
     * Chip views per attribute group, in the same order and count as attrSelections. A group
     * without values gets an empty list so the indices stay aligned. Each chip carries its
     * AttrBean as its tag.
     */
    private List<List<TextView>> attrViewGroups = new ArrayList<>();
    /**
     * 当前选中的单品子项
     */
    private SubItemSnapshotBean selectedSubItem;
    /**
     * 当前选中的库存信息
     */
    private MallBean selectedMall;
    /**
     * 单品子项视图列表
     */
    private List<TextView> subItemViews = new ArrayList<>();
    /**
     * The product's sub-items, in the same positions as subItemViews; clearOtherSubItems relies on
     * this to find the view for each bean.
     */
    private List<SubItemSnapshotBean> subItemList = new ArrayList<>();
    private Context context;
    /**
     * 1 means add to cart, 2 means buy now and any other value means submit. It picks both the
     * confirm label and the callback that onClick fires.
     */
    private int buttonType;
    /**
     * attrPriceMap maps comma-joined value-id keys to a MallBean and is used to look up the full
     * selection. comboPriceMap is derived from it by AppUtils.mergeMallCombinations; it supplies
     * attrCombos and the stock shown in the second title.
     */
    private Map<String, MallBean> comboPriceMap, attrPriceMap;
    public View contentView;
    private ScrollView scrollView;
    private LinearLayout specLayout;
    /**
     * Fixed at construction; each restyle below picks night or day drawables and colors from it.
     */
    private boolean nightMode;
    private LinearLayout priceLayout;
    /**
     * Shows buyCount and is refreshed only through updateCountText.
     */
    public TextView subNumText;
    /**
     * 设置总价的TextView
     */
    public TextView totalPriceText;
    public TextView titleText, okButton;
    public ImageView subMinusButton;
    public ImageView subAddButton;
    public ImageView shopLogo;
    /**
     * Shows the stock of a complete attribute combination, and is blank otherwise.
     */
    private TextView secondTitleText;
    /**
     * Area that closes the popup on any touch; see onTouchOutside.
     */
    public View touchView;
    /**
     * limitText shows the per-order purchase limit when the frequency is positive.
     */
    private TextView goodsBuyNumber, limitText;
    private LinearLayout goodsLayout;
    private TextView shopTypeText;
    public View dividerTop, dividerMiddle, dividerBottom;
    private ImageView cancelButton;
    private ShopDetailJsonBean shopDetail;
    /**
     * Holds the sub-item chips in sub-item mode; it is hidden in attribute mode.
     */
    private GoodsViewGroup goodsGroup;
    /**
     * Order matters here. Views are looked up before any are styled, and itemMargin is set before
     * initAttrViews builds chips with it. updateItemPrice runs first, so the base item's price and
     * icon show until a full selection replaces them. Night mode repaints the defaults set just
     * above, including the confirm button's colors. Any exception thrown while building the picker
     * is caught and printed, leaving the popup with whatever chips were built by then.
     */
    @SuppressLint({"HardwareIds", "ClickableViewAccessibility"})
    public ShopPopWindow(Context context, ShopDetailJsonBean shopDetail, int buttonType, boolean nightMode, View anchor, int gravity) {
        this.context = context;
        this.shopDetail = shopDetail;
        this.buttonType = buttonType;
        this.nightMode = nightMode;
        contentView = LayoutInflater.from(context).inflate(R.layout.shop_popwindow_layout, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popWindow_anim_style);
        this.update();
        specLayout = contentView.findViewById(R.id.specificationLlay);
        scrollView = contentView.findViewById(R.id.shop_scroll);
        popWindowLayout = contentView.findViewById(R.id.popwindows);
        titleText = contentView.findViewById(R.id.title);
        secondTitleText = contentView.findViewById(R.id.second_title);
        okButton = contentView.findViewById(R.id.pop_ok);
        subNumText = contentView.findViewById(R.id.sub_num);
        priceLayout = contentView.findViewById(R.id.ll);
        totalPriceText = contentView.findViewById(R.id.total_price_tv);
        subMinusButton = contentView.findViewById(R.id.sub_minus);
        subAddButton = contentView.findViewById(R.id.sub_add);
        shopLogo = contentView.findViewById(R.id.shop_logo_pic);
        goodsLayout = contentView.findViewById(R.id.goodsLlay);
        touchView = contentView.findViewById(R.id.touch_view);
        dividerTop = contentView.findViewById(R.id.dv0);
        dividerMiddle = contentView.findViewById(R.id.dv5);
        dividerBottom = contentView.findViewById(R.id.dv4);
        goodsGroup = contentView.findViewById(R.id.shop_popwindow_goods);
        cancelButton = contentView.findViewById(R.id.shop_window_cancel);
        goodsBuyNumber = contentView.findViewById(R.id.goods_buy_number);
        limitText = contentView.findViewById(R.id.goods_buy_number1);
        shopTypeText = contentView.findViewById(R.id.shop_type);
        titleText.setText(this.shopDetail.getItem().getTitle());
        secondTitleText.setText("");
        // When the product has no attribute-value map, both maps stay null and attrCombos stays
        // empty. isComboAvailable and isAttrIdSelected then return false for every chip.
        if (this.shopDetail.getAttrValueItemInfo() != null) {
            attrPriceMap = this.shopDetail.getAttrValueItemInfo();
            if (attrPriceMap != null) {
                comboPriceMap = AppUtils.mergeMallCombinations(attrPriceMap);
                if (!EmptyUtils.isEmptyMap(comboPriceMap)) {
                    attrCombos.addAll(comboPriceMap.keySet());
                }
            }
        }
        if (buttonType == 1) {
            okButton.setText(context.getString(R.string.chick_add_to_car));
        } else if (buttonType == 2) {
            okButton.setText(context.getString(R.string.immediate_settlement));
        } else {
            okButton.setText(context.getString(R.string.submit));
        }
        // Starts greyed; it turns blue only once a full attribute combination or a sub-item is
        // chosen.
        okButton.setBackgroundResource(nightMode ? R.drawable.full_4a4a4a_solid : R.drawable.bg_bcbcbc_r6);
        okButton.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_787878));
        // 5 dp converted to pixels, used as the margin on every side of each chip.
        itemMargin = ScreenUtils.dp2px(context, 5.0F);
        if (nightMode) {
            dividerBottom.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            popWindowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            dividerMiddle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            titleText.setTextColor(AppConstants.ColorLightGray216);
            shopTypeText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            subNumText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            okButton.setTextColor(AppConstants.ColorLightGray216);
            goodsBuyNumber.setTextColor(context.getResources().getColor(R.color.color_787878));
            limitText.setTextColor(context.getResources().getColor(R.color.color_787878));
            subNumText.setBackgroundResource(R.drawable.solid_1e1e1e_3);
            okButton.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
            okButton.setTextColor(context.getResources().getColor(R.color.second_title_color));
            dividerTop.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            priceLayout.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
            subMinusButton.setImageResource(R.drawable.shop_minus_icon_night);
            subAddButton.setImageResource(R.drawable.shop_add_icon_night);
            subAddButton.setBackgroundResource(R.drawable.solid_1e1e1e_3);
        }
        TouchEffectUtils.setTouchAlpha(subAddButton);
        TouchEffectUtils.setTouchAlpha(subMinusButton);
        TouchEffectUtils.setTouchAlpha(okButton);
        subAddButton.setOnClickListener(this);
        subMinusButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Any touch on touchView dismisses the popup.
        touchView.setOnTouchListener((v, event) -> onTouchOutside(v, event));
        // Lets the popup window extend beyond the screen bounds instead of being clipped to them.
        setClippingEnabled(false);
        updateItemPrice(context, nightMode);
        try {
            initAttrViews(context, nightMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数目按钮
     */
    private void refreshCountButtons() {
        // Both buttons first get their normal background back; then at most one of them is made
        // transparent to look disabled.
        subAddButton.setBackgroundResource(nightMode ? R.drawable.solid_1e1e1e_3 : R.drawable.full_f3f3f3_bg);
        subMinusButton.setBackgroundResource(nightMode ? R.drawable.solid_1e1e1e_3 : R.drawable.full_f3f3f3_bg);
        // At a count of 1 only the minus button is dimmed, and the plus-button limits are checked
        // only for counts above 1. Example in sub-item mode: with stock 3 and no limit, a count of
        // 3 dims plus, while a count of 2 leaves both buttons normal.
        if (buyCount == 1) {
            subMinusButton.setBackgroundResource(R.color.transparent);
        } else if (isAttrMode) {
            if (selectedMall != null) {
                if (buyCount >= selectedMall.getRest()) {
                    subAddButton.setBackgroundResource(R.color.transparent);
                } else if (selectedMall.getFrequency() > 0 && buyCount >= selectedMall.getFrequency()) {
                    subAddButton.setBackgroundResource(R.color.transparent);
                }
            }
        } else {
            if (selectedSubItem != null) {
                if (buyCount >= selectedSubItem.getRest()) {
                    subAddButton.setBackgroundResource(R.color.transparent);
                    // Returning here skips the item-level limit check, which could only dim the
                    // same button.
                    return;
                }
            }
            // In sub-item mode the purchase limit comes from the base item, not from the sub-item.
            if (shopDetail.getItem().getFrequency() > 0 && buyCount >= shopDetail.getItem().getFrequency()) {
                subAddButton.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * 通用属性选择刷新状态
     *
     */
    private void refreshSelectionState(Context context, boolean nightMode) {
        // A complete selection enables the confirm button and looks up its price and stock. An
        // incomplete one greys the button and falls back to the base item's price.
        if (isAllAttrsSelected()) {
            okButton.setBackgroundResource(R.drawable.solid_1380f0_r5);
            okButton.setTextColor(context.getResources().getColor(R.color.white));

            // selectedMall is replaced only when the full key exists in attrPriceMap.
            // onAttrItemClick clears it beforehand, so an unknown combination leaves it null and
            // the plus button refuses.
            MallBean mallBean = getSelectedMallBean();
            if (mallBean != null) {
                selectedMall = mallBean;
                updateMallPrice(context, nightMode, mallBean);
            }

            // Keys join the value ids in group order with commas; for example, selections
            // {"12","30"} give "12,30". The stock line is read from the comboPriceMap key that
            // matches case-insensitively.
            String key = TextUtils.join(",", attrSelections);
            for (String combo : comboPriceMap.keySet()) {
                if (combo.equalsIgnoreCase(key)){
                    secondTitleText.setText(context.getResources().getText(R.string.inventory) + "  " + comboPriceMap.get(combo).getRest());
                    break;
                }
            }
        } else {
            secondTitleText.setText("");
            okButton.setBackgroundResource(nightMode ? R.drawable.full_4a4a4a_solid : R.drawable.bg_bcbcbc_r6);
            okButton.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_787878));
            updateItemPrice(context, nightMode);
        }
        // Any selection change, complete or not, resets the quantity to 1.
        buyCount = 1;
        updateCountText();
    }

    /**
     * 计算当前选中的规格数量
     *
     * @return
     */
    private int countSelectedAttrs() {
        // Also records in lastSelectedIndex the highest slot holding a value. It stays 0 when
        // nothing is selected, which is the same value as when only slot 0 is selected.
        int count = 0;
        lastSelectedIndex = 0;
        if (!EmptyUtils.isEmptyArray(attrSelections)) {
            for (int i = 0; i < attrSelections.length; i++) {
                if (attrSelections[i] != null) {
                    count++;
                    lastSelectedIndex = i;
                }
            }
        }
        return count;
    }

    /**
     * 找到匹配的属性组合
     *
     * @return 匹配的属性数组列表
     */
    private List<String[]> getMatchingCombos() {
        // Collects every combo key whose ids equal all current selections at the same positions,
        // ignoring unselected slots. Example: selections {"12", null, "30"} give count 2; key
        // "12,40,30" matches at positions 0 and 2, t reaches 2, and the key is added. With nothing
        // selected count is 0, which t never equals after incrementing, so the list is empty.
        List<String[]> list = new ArrayList<>();
        int count = countNonNullAttrs();
        for (int i = 0; i < attrCombos.size(); i++) {
            if (attrCombos.get(i) != null) {
                int t = 0;
                String[] combo = attrCombos.get(i).split(",");
                if (!EmptyUtils.isEmptyArray(combo)) {
                    for (int j = 0; j < combo.length; j++) {
                        if (!(attrSelections[j] == null)) {
                            if (combo[j].equals(attrSelections[j])) {
                                // 累计相同位置的匹配数，等于已选数量时即为匹配
                                if (count == ++t) {
                                    list.add(combo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 判断指定属性值是否在组合中
     *
     * @param attrBean
     * @return
     */
    private boolean isAttrIdSelected(ShopDetailJsonBean.AttrBean attrBean) {
        // Returns true when the value's id appears at any position of any combo key, whatever its
        // selected state. Example: id 7 with keys {"3,7","4,8"} gives true. If no key contains 7,
        // or attrCombos is empty, the result is false.
        for (int i = 0; i < attrCombos.size(); i++) {
            if (!EmptyUtils.isEmptyString(attrCombos.get(i))) {
                String[] temp;
                if (attrCombos.get(i).contains(",")) {
                    temp = attrCombos.get(i).split(",");
                } else {
                    temp = new String[]{attrCombos.get(i)};
                }
                if (!EmptyUtils.isEmptyArray(temp)) {
                    for (String id : temp) {
                        if (id != null) {
                            if (id.equals(String.valueOf(attrBean.getId()))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否没有选中任何属性
     *
     * @return
     */
    private boolean isNoAttrSelected() {
        // A null or empty array counts as no selection, and so does an array of only nulls.
        if (EmptyUtils.isEmptyArray(attrSelections)) {
            return true;
        }
        for (String set : attrSelections) {
            if (set != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 统计当前选中属性数组中非null元素的数量
     *
     * @return 非null元素的数量
     */
    private int countNonNullAttrs() {
        int count = 0;
        // Requires attrSelections to have been allocated by initAttrViews, which happens only in
        // attribute mode.
        for (String set : attrSelections) {
            if (set != null) {
                count++;
            }
        }
        return count;
    }

    private int countNonNullItems(String[] arr) {
        // Same count for any array; null or empty gives 0.
        if (EmptyUtils.isEmptyArray(arr)) {
            return 0;
        }
        int count = 0;
        for (String set : arr) {
            if (set != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取当前选择的商品信息
     *
     * @return 当前选择的商品信息
     */
    private MallBean getSelectedMallBean() {
        // Builds the lookup key by joining every slot with commas, in group order. Callers use it
        // only once all slots are filled; a null slot would be appended as the text "null" and
        // match nothing. Returns null when the array is empty, attrPriceMap is null or the key is
        // absent.
        if (!EmptyUtils.isEmptyArray(attrSelections)) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < attrSelections.length; i++) {
                if (i > 0)
                    key.append(",");
                key.append(attrSelections[i]);
            }
            String selectedKey = key.toString();
            if (!EmptyUtils.isEmptyString(selectedKey)) {
                if (attrPriceMap != null) {
                    if (attrPriceMap.containsKey(selectedKey)) {
                        return attrPriceMap.get(selectedKey);
                    }
                }
            }
        }
        return null;
    }


    /**
     * 检查指定的组合是否可用
     *
     * @param cur 当前选中的属性数组
     * @return 是否可用
     */
    private boolean isComboAvailable(String[] cur) {
        // Returns true at the first combo key that matches every non-null entry of cur at its
        // position. Example: cur {"12","40"} has count 2; key "12,40,30" matches at positions 0
        // and 1, so t reaches 2 and the result is true. Key "12,41,30" stops at t equal to 1. A
        // cur with no values has count 0 and always gives false, but refreshAttrItems always sets
        // one slot.
        int count = countNonNullItems(cur);
        for (int i = 0; i < attrCombos.size(); i++) {
            if (attrCombos.get(i) != null) {
                int t = 0;
                String[] key = attrCombos.get(i).split(",");
                if (!EmptyUtils.isEmptyArray(key)) {
                    for (int j = 0; j < key.length; j++) {
                        if (key[j].equals(cur[j])) {
                            // 累计相同位置的匹配数，等于已选数量时即为可用
                            if (count == ++t) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Written by countSelectedAttrs.
     */
    private int lastSelectedIndex;
    /**
     * Pixel margin around each chip; it must be set before any chips are built.
     */
    private int itemMargin;

    /**
     * 点击弹窗外部区域时关闭弹窗
     */
    private boolean onTouchOutside(View v, MotionEvent event) {
        this.dismiss();
        // Returning true consumes the touch, so views below touchView do not receive it.
        return true;
    }

    /**
     * 在底部显示弹窗
     *
     * @param v
     */
    private void showAtBottom(View v) {
        // Anchored to the bottom-right corner and raised by the navigation-bar height so the panel
        // is not drawn under the navigation bar.
        showAtLocation(v, Gravity.END | Gravity.BOTTOM, 0,
                ScreenUtils.getNavigationBarHeight(context));
    }

    /**
     * Only in-stock sub-items react. Tapping the chip that is already selected does nothing, so a
     * sub-item can be replaced but not deselected. A new pick shows its price and icon, deselects
     * the others through clearOtherSubItems, becomes selectedSubItem, resets the count to 1 and
     * enables the confirm button.
     */
    private void onSubItemClick(final SubItemSnapshotBean bean, final TextView item, View view) {
        if (bean.getRest() > 0) {
            if (!bean.isSelecter()) {
                item.setBackgroundResource(R.drawable.shop_subitem_3b68b8_solid);
                bean.setSelecter(true);
                item.setTextColor(context.getResources().getColor(R.color.white));
                double price = bean.getPrice();
                int fire = bean.getFire();
                ShopBiz.setPriceAndUserFires(price, fire, totalPriceText, AppUtils.measureTextBoundsHeight(totalPriceText, "0"));
                GlideUtils.loadConditionalMode(Glide.with(context), shopLogo,
                        bean.getIcon(), 10, true, nightMode);
                clearOtherSubItems(bean);
                buyCount = 1;
                selectedSubItem = bean;
                okButton.setBackgroundResource(R.drawable.solid_1380f0_r5);
                okButton.setTextColor(context.getResources().getColor(R.color.white));
                updateCountText();
            }
        } else {
            ToastUtils.showToastMessage(context, context.getString(R.string.unserstock));
        }
    }

    /**
     * selectIndex is the attribute group, index is the chip's position in group and selectedView
     * is the tapped chip; the AttrBean comes from the view's tag. Only chips marked visible react,
     * and greyed ones show an out-of-stock toast. A new pick writes its id into the group's slot;
     * tapping the selected chip clears that slot. The chips are then restyled, and selectedMall is
     * cleared before refreshSelectionState recomputes it.
     */
    private void onAttrItemClick(int selectIndex, List<TextView> group, int index, TextView selectedView, Context context, boolean nightMode, View view) {
        ShopDetailJsonBean.AttrBean attr = (ShopDetailJsonBean.AttrBean) view.getTag();
        if (attr != null && attr.getVisible() == 1) {
            if (!attr.isSelect()) {
                attrSelections[selectIndex] = String.valueOf(attr.getId());
                attr.setSelect(true);
                // One choice per group: every other bean in the group is marked unselected.
                for (int i = 0; i < group.size(); i++) {
                    TextView style = group.get(i);
                    ShopDetailJsonBean.AttrBean bean = (ShopDetailJsonBean.AttrBean) style.getTag();

                    if (i == index) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                    style.setTag(bean);
                }
            } else {
                attrSelections[selectIndex] = null;
                attr.setSelect(false);
                selectedView.setTag(attr);
            }
            // Restyling runs before refreshSelectionState. A failure while restyling is printed,
            // and the selection state is still refreshed.
            try {
                refreshAttrItems(context, nightMode, selectIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so that a partial selection leaves no stale MallBean for the stepper or the
            // callbacks. refreshSelectionState sets it again only for a known full combination.
            selectedMall = null;
            refreshSelectionState(context, nightMode);
        } else {
            ToastUtils.showToastMessage(context, context.getString(R.string.unserstock));
        }
    }

    /**
     * The tapped group keeps its stored visible flags and is only repainted for its new selection.
     * Every other group recomputes the flag of each chip. A chip is available when swapping its id
     * into its group's slot of the current selections still matches some combo key. Selected
     * visible chips turn blue, other visible chips look normal and unavailable chips are dimmed.
     */
    private void refreshAttrItems(Context context, boolean nightMode, int selectIndex) {
        for (int i = 0; i < attrViewGroups.size(); i++) {
            List<TextView> group = attrViewGroups.get(i);
            if (!EmptyUtils.isEmptyList(group)) {
                for (int j = 0; j < group.size(); j++) {
                    ShopDetailJsonBean.AttrBean bean = (ShopDetailJsonBean.AttrBean) group.get(j).getTag();
                    TextView style = group.get(j);
                    if (bean == null) {
                        continue;
                    }
                    if (selectIndex == i) {
                        if (bean.isSelect()) {
                            style.setBackgroundResource(R.drawable.shop_subitem_3b68b8_solid);
                            style.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            if (bean.getVisible() == 1) {
                                if (nightMode) {
                                    style.setBackgroundResource(R.drawable.solid_323232_30);
                                    style.setTextColor(context.getResources().getColor(R.color.color_787878));
                                } else {
                                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                    style.setTextColor(context.getResources().getColor(R.color.color_4a));
                                }
                            } else {
                                if (nightMode) {
                                    style.setBackgroundResource(R.drawable.solid_323232_30);
                                    style.setTextColor(context.getResources().getColor(R.color.color_52));
                                } else {
                                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                    style.setTextColor(context.getResources().getColor(R.color.color_BEBEBE));
                                }
                            }
                        }
                    } else {
                        // Example with two groups, color and size: the selections are {"12",
                        // null}. For size chip 40 the test array is {"12","40"}, which is
                        // available only if some key has 12 first and 40 second.
                        String[] cur = new String[attrViewGroups.size()];
                        // Both arrays have one slot per attribute group, so the copy fits. With
                        // nothing selected the copy is skipped and only the candidate's own slot
                        // is set.
                        if (!isNoAttrSelected()) {
                            System.arraycopy(attrSelections, 0, cur,0,attrSelections.length);
                        }
                        cur[i] = String.valueOf(bean.getId());
                        bean.setVisible(isComboAvailable(cur) ? 1 : 0);
                        if (bean.getVisible() == 1) {
                            if (bean.isSelect()) {
                                style.setBackgroundResource(R.drawable.shop_subitem_3b68b8_solid);
                                style.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                if (nightMode) {
                                    style.setBackgroundResource(R.drawable.solid_323232_30);
                                    style.setTextColor(context.getResources().getColor(R.color.color_787878));
                                } else {
                                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                    style.setTextColor(context.getResources().getColor(R.color.color_4a));
                                }
                            }
                        } else {
                            if (nightMode) {
                                style.setBackgroundResource(R.drawable.solid_323232_30);
                                style.setTextColor(context.getResources().getColor(R.color.color_52));
                            } else {
                                style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                style.setTextColor(context.getResources().getColor(R.color.color_BEBEBE));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * False when the array is null or empty, so sub-item mode never counts as fully selected. True
     * only when every group has a value.
     */
    private boolean isAllAttrsSelected() {
        if (EmptyUtils.isEmptyArray(attrSelections)) {
            return false;
        }
        for (String set : attrSelections) {
            if (set == null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Rebuilds the sub-item chips from shopDetail. A lone sub-item is preselected; otherwise the
     * first sub-item already flagged as selected becomes selectedSubItem. Views are added to
     * subItemViews in the same order as subItemList.
     */
    private void initSubItems() {
        goodsGroup.removeAllViews();
        subItemViews.clear();
        subItemList.clear();
        // A single sub-item is selected automatically, so the shopper can confirm without tapping
        // it.
        if (shopDetail.getSubItems().size() == 1) {
            shopDetail.getSubItems().get(0).setSelecter(true);
            okButton.setBackgroundResource(R.drawable.solid_1380f0_r5);
            okButton.setTextColor(context.getResources().getColor(R.color.white));
            selectedSubItem = shopDetail.getSubItems().get(0);
        }
        // Only the first flagged sub-item is taken, because the loop stops there.
        for (int j = 0; j < shopDetail.getSubItems().size(); j++) {
            SubItemSnapshotBean bean = shopDetail.getSubItems().get(j);
            if (bean.isSelecter()) {
                selectedSubItem = bean;
                buyCount = 1;
                okButton.setBackgroundResource(R.drawable.solid_1380f0_r5);
                okButton.setTextColor(context.getResources().getColor(R.color.white));
                updateCountText();
                break;
            }
        }

        for (SubItemSnapshotBean bean: shopDetail.getSubItems()){
            subItemList.add(bean);

        }
        for (int k = 0; k < subItemList.size(); k++) {
            SubItemSnapshotBean bean = subItemList.get(k);
            ViewGroup.MarginLayoutParams textParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            TextView style = (TextView) LayoutInflater.from(context).inflate(R.layout.shop_detail_subitem_textview, null);
            style.setLayoutParams(textParams);
            style.setText(bean.getTitle());

            if (bean.isSelecter()) {
                style.setBackgroundResource(R.drawable.shop_subitem_3b68b8_solid);
                style.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                if (nightMode) {
                    style.setBackgroundResource(R.drawable.solid_323232_30);
                    style.setTextColor(context.getResources().getColor(R.color.color_787878));
                } else {
                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                    style.setTextColor(context.getResources().getColor(R.color.color_525252));
                }
            }
            // Applied after the selection style, so an out-of-stock chip looks dimmed even if it
            // is flagged as selected.
            if (bean.getRest() <= 0) {
                if (nightMode) {
                    style.setBackgroundResource(R.drawable.solid_323232_30);
                    style.setTextColor(context.getResources().getColor(R.color.color_52));
                } else {
                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                    style.setTextColor(context.getResources().getColor(R.color.color_BEBEBE));
                }
            }
            // The lambda captures this bean and view. onSubItemClick reads the bean's stock at tap
            // time.
            style.setOnClickListener(v -> {
                onSubItemClick(bean, style, v);
            });
            goodsGroup.addView(style);
            goodsGroup.requestLayout();
            subItemViews.add(style);
        }
    }

    /**
     * Chooses attribute mode when attribute groups exist and hides the sub-item area; otherwise it
     * shows the sub-items. attrSelections gets one null slot per group before any chips are built,
     * so preselected beans can fill their slot during the loop.
     */
    private void initAttrViews(Context context, boolean nightMode) {
        if (!EmptyUtils.isEmptyList(shopDetail.getAttrValues())) {
            goodsLayout.setVisibility(View.GONE);
            shopTypeText.setVisibility(View.GONE);
            specLayout.setVisibility(View.VISIBLE);
            specLayout.removeAllViews();
            isAttrMode = true;
            attrSelections = new String[shopDetail.getAttrValues().size()];
            attrViewGroups.clear();
            for (int i = 0; i < shopDetail.getAttrValues().size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_specifications_item, null);
                TextView specificationsText = itemView.findViewById(R.id.shop_type);
                GoodsViewGroup itemGroup = itemView.findViewById(R.id.shop_popwindow_goods);
                if (nightMode) {
                    specificationsText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                }
                // A group without an attribute or values still gets a row and an empty chip list,
                // which keeps group indices aligned with attrSelections.
                if (!EmptyUtils.isNull(shopDetail.getAttrValues().get(i))
                        && shopDetail.getAttrValues().get(i).getAttr() != null
                        && !EmptyUtils.isEmptyList(shopDetail.getAttrValues().get(i).getAttrValues())) {
                    specificationsText.setText(shopDetail.getAttrValues().get(i).getAttr().getName());
                    List<ShopDetailJsonBean.AttrBean> beanList = shopDetail.getAttrValues().get(i).getAttrValues();
                    // Copies of the loop counters, captured by the click lambda as the group index
                    // and the chip position.
                    int finalI = i;
                    List<TextView> group = new ArrayList<>();
                    itemGroup.removeAllViews();
                    for (int j = 0; j < beanList.size(); j++) {
                        int index = j;
                        ShopDetailJsonBean.AttrBean bean = beanList.get(j);
                        ViewGroup.MarginLayoutParams textParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                        TextView style = (TextView) LayoutInflater.from(context).inflate(R.layout.shop_detail_subitem_textview, null);
                        style.setLayoutParams(textParams);
                        style.setText(bean.getName());

                        // A chip already marked unavailable stays unavailable; an available one
                        // stays available only if its id occurs in some combo key.
                        if (bean.getVisible() == 1) {
                            bean.setVisible(isAttrIdSelected(bean) ? 1 : 0);
                        }
                        if (bean.getVisible() != 1) {
                            if (nightMode) {
                                style.setBackgroundResource(R.drawable.solid_323232_30);
                                style.setTextColor(context.getResources().getColor(R.color.color_52));
                            } else {
                                style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                style.setTextColor(context.getResources().getColor(R.color.color_BEBEBE));
                            }
                        } else {
                            // Preselected beans fill their group's slot. If several beans in one
                            // group are preselected, the later one wins.
                            if (bean.isSelect()) {
                                attrSelections[i] = String.valueOf(bean.getId());
                                style.setBackgroundResource(R.drawable.shop_subitem_3b68b8_solid);
                                style.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                if (nightMode) {
                                    style.setBackgroundResource(R.drawable.solid_323232_30);
                                    style.setTextColor(context.getResources().getColor(R.color.color_787878));
                                } else {
                                    style.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                                    style.setTextColor(context.getResources().getColor(R.color.color_4a));
                                }
                            }
                        }
                        style.setTag(bean);
                        itemGroup.addView(style);
                        itemGroup.requestLayout();
                        group.add(style);
                        style.setOnClickListener(v -> onAttrItemClick(finalI, group, index, style, context, nightMode, v));
                    }
                    attrViewGroups.add(group);
                } else {
                    attrViewGroups.add(new ArrayList<>());
                }
                specLayout.addView(itemView);
            }
            // Applies any preselected full combination, or else greys the button and shows the
            // base price.
            refreshSelectionState(context, nightMode);
        } else {
            goodsLayout.setVisibility(View.VISIBLE);
            shopTypeText.setVisibility(View.VISIBLE);
            specLayout.setVisibility(View.GONE);
            isAttrMode = false;
            initSubItems();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateMallPrice(Context context, boolean nightMode, MallBean mallBean) {
        // A frequency of 0 or less shows no limit. For example, a frequency of 3 shows the
        // limit_buy text, the number 3 and the jian text in parentheses.
        if (mallBean.getFrequency() <= 0) {
            limitText.setText("");
        } else {
            limitText.setText(" (" + context.getString(R.string.limit_buy)
                    + mallBean.getFrequency() + context.getString(R.string.jian) + ")");
        }
        double price = mallBean.getPrice();
        int fire = mallBean.getFire();
        ShopBiz.setPriceAndUserFires(price, fire, totalPriceText, AppUtils.measureTextBoundsHeight(totalPriceText, "0"));
        GlideUtils.loadConditionalMode(Glide.with(context), shopLogo, mallBean.getIcon(), 10, true, nightMode);
    }

    @SuppressLint("SetTextI18n")
    private void updateItemPrice(Context context, boolean nightMode) {
        // Works like updateMallPrice but reads the base item and shows its second icon.
        if (shopDetail.getItem().getFrequency() <= 0) {
            limitText.setText("");
        } else {
            limitText.setText(" (" + context.getString(R.string.limit_buy)
                    + shopDetail.getItem().getFrequency() + context.getString(R.string.jian) + ")");
        }
        double price = shopDetail.getItem().getPrice();
        int fire = shopDetail.getItem().getFire();
        ShopBiz.setPriceAndUserFires(price, fire, totalPriceText, AppUtils.measureTextBoundsHeight(totalPriceText, "0"));
        GlideUtils.loadConditionalMode(Glide.with(context), shopLogo, shopDetail.getItem().getIcon2(), 10, true, nightMode);
    }

    /**
     * 刷新UI - 增加/减少数目
     */
    private void updateCountText() {
        subNumText.setText(String.valueOf(buyCount));
    }

    /**
     * 所有按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // The plus checks run before incrementing. Attribute mode needs a resolved selectedMall
        // and sub-item mode needs a selectedSubItem; then stock and any positive per-order limit
        // cap the count. Example: with stock 5, limit 3 and count 3, the limit toast shows. With
        // stock 2, limit 3 and count 2, the stock toast shows, because stock is checked first.
        switch (v.getId()) {
            case R.id.sub_add:
                if (isAttrMode) {
                    if (selectedMall == null) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.please_buy_child_shop_));
                        return;
                    }
                    if (buyCount >= selectedMall.getRest()) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.shop_is_insufficient));
                        return;
                    } else if (selectedMall.getFrequency() > 0
                            && buyCount >= selectedMall.getFrequency()) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.num_of_buy_limit));
                        return;
                    }
                } else {
                    if (selectedSubItem == null) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.please_buy_child_shop_));
                        return;
                    }
                    if (buyCount >= selectedSubItem.getRest()) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.shop_is_insufficient));
                        return;
                    } else if (shopDetail.getItem().getFrequency() > 0
                            && buyCount >= shopDetail.getItem().getFrequency()) {
                        ToastUtils.showToastMessage(context, context.getString(R.string.num_of_buy_limit));
                        return;
                    }
                }
                buyCount++;
                refreshCountButtons();
                updateCountText();
                break;
            case R.id.sub_minus:
                // The count never drops below 1.
                if (buyCount == 1) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.add_num_under_1));
                    return;
                } else {
                    buyCount--;
                    refreshCountButtons();
                    updateCountText();
                }
                break;
            case R.id.pop_ok:
                // Only attribute mode requires a complete selection before the callback runs.
                if (isAttrMode && !isAllAttrsSelected()) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.select_goods));
                    return;
                }
                // The callback receives the count, the mode and selectedMall. selectedMall stays
                // null in sub-item mode, since only attribute selection assigns it.
                if (buttonType == 1) {
                    clickListener.onAddToCart(buyCount, isAttrMode, selectedMall);
                } else if (buttonType == 2) {
                    clickListener.onBuyNow(buyCount, isAttrMode, selectedMall);
                } else {
                    clickListener.onSubmit(buyCount, isAttrMode, selectedMall);
                }
                break;
            case R.id.shop_window_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 设置弹出框要显示的模式
     *
     * @param actionType 加入购物车、立即购买或提交
     * @param anchor     用于显示弹出框的控件
     */
    public void setActionMode(int actionType, final View anchor) {
        // Lets one popup serve all three actions: it relabels the confirm button, and if an anchor
        // is given it queues showAtBottom through anchor.post, so the popup is shown from the UI
        // thread's message queue.
        this.buttonType = actionType;
        if (buttonType == 1) {
            okButton.setText(context.getString(R.string.chick_add_to_car));
        } else if (buttonType == 2) {
            okButton.setText(context.getString(R.string.immediate_settlement));
        } else {
            okButton.setText(context.getString(R.string.submit));
        }
        if (anchor != null) {
            anchor.post(() -> showAtBottom(anchor));
        }
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * One callback per buttonType. Each receives the quantity, whether attribute mode was used,
     * and the resolved MallBean, which is null in sub-item mode.
     */
    public interface ClickListener {
        void onAddToCart(int count, boolean isAttrMode, MallBean mall);

        void onSubmit(int count, boolean isAttrMode, MallBean selectedMall);

        void onBuyNow(int count, boolean isAttrMode, MallBean selectedMall);
    }


    /**
     * Deselects and repaints every in-stock sub-item whose id differs from bean's. Out-of-stock
     * ones are left untouched, so they keep their dimmed look. Relies on subItemViews and
     * subItemList sharing positions.
     */
    public void clearOtherSubItems(SubItemSnapshotBean bean) {
        for (int k = 0; k < subItemList.size(); k++) {
            SubItemSnapshotBean otherBean = subItemList.get(k);
            if (otherBean.getRest() > 0 && !otherBean.getId().equals(bean.getId())) {
                otherBean.setSelecter(false);
                TextView otherSubItem = subItemViews.get(k);
                if (nightMode) {
                    otherSubItem.setBackgroundResource(R.drawable.solid_323232_30);
                    otherSubItem.setTextColor(context.getResources().getColor(R.color.color_787878));
                } else {
                    otherSubItem.setBackgroundResource(R.drawable.shop_subitem_f1f1f1_solid);
                    otherSubItem.setTextColor(context.getResources().getColor(R.color.color_525252));
                }
            }
        }
    }

}
