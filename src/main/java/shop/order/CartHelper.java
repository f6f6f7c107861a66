/*
 * Static cart helper shared by the shop screens: it changes item quantities and check states,
 * updates the matching check icons, removes items from the local cart store, totals prices and
 * "fire" values into display text, and opens the order form and review screens. It keeps three
 * static values for the whole process: the cart item list, the sub-item snapshot list and the
 * current order. The review screens receive their order through currentOrder instead of Intent
 * extras, so setCurrentOrder runs before the activity starts. Totals sum price × quantity per item
 * and round each sum to two decimals before formatting.
 */
package shop.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.shop.activity.OrderformActivity;
import com.evvirel.iplaymtg.shop.activity.ShopEditReviewActivity;
import com.evvirel.iplaymtg.shop.bean.GoodsBean;
import com.evvirel.iplaymtg.shop.bean.OrderDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.ShopCart;
import com.evvirel.iplaymtg.shop.bean.ShopCartListBean;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.view.AutoHListView;

import app.database.LocalDataStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartHelper {
    /**
     * Shared for the whole process; getCartItems returns this same list, and clearCartItems swaps
     * in a new one instead of emptying it.
     */
    private static List<ShopCart> cartItems = new ArrayList<>();
    /**
     * Same sharing rule as cartItems: clearSnapshots replaces the list, so a list fetched earlier
     * keeps its old entries.
     */
    private static List<SubItemSnapshotBean> subItemSnapshots = new ArrayList<SubItemSnapshotBean>();
    /**
     * Order handed to the review screen; null until openReview or openReviewFromDetail sets it.
     */
    private static OrderListBean currentOrder = null;

    /**
     * 改变商品数量
     * @param add true 增加数量，false 减少数量
     */
    public static void changeQuantity(boolean add, GoodsBean goodsBean, TextView textView, LocalDataStore store, int limit) {
        int size = goodsBean.getSelectsize();
        // Starts at "1", so decreasing from 1 (or from 0) gives 1. Examples: size 5 with add →
        // "6"; size 5 without add → "4"; size 1 without add → "1".
        String tem = "1";
        if (add) {
            tem = String.valueOf(size+1);
        } else
        if (size>1){
            tem = String.valueOf(size-1);
        }
        textView.setText(tem);
        // tem always holds an integer string, so parseInt cannot fail. The text view and the bean
        // get the same value before it is saved.
        goodsBean.setSelectsize(Integer.parseInt(tem));
        // The new quantity is written to the local store right away, on every tap.
        refreshGoods(goodsBean, limit, store);
    }


    /**
     * 更新选中状态对应的ICON
     */
    public static boolean updateCheckIcon(boolean selected, ImageView imageView) {
        // Returns the flag it was given, so a caller can set the icon and keep the state in one
        // expression.
        if (selected) {
            imageView.setImageResource(R.drawable.nav_draft_select);
        } else {
            imageView.setImageResource(R.drawable.nav_draft_unselect);
        }

        return selected;
    }

    public static void openOrderForm(Context context, String unSelect) {
        Intent i = new Intent(context, OrderformActivity.class);
        Bundle b = new Bundle();
        // The order form gets two flags: the request comes from the cart, and the ids the caller
        // marks as unselected.
        b.putBoolean("fromCart", true);
        b.putString("unSelectIds",unSelect);
        i.putExtras(b);
        context.startActivity(i);
    }

    public static void openReviewFromDetail(Context context, OrderDetailJsonBean orderDetailJsonBean ) {
        // Builds an order list entry from a detail response and keeps only snapshots with a
        // non-empty id. Example: snapshots with ids "7", "" and "9" leave two.
        OrderListBean orderListBean = new OrderListBean();
        orderListBean.setOrder(orderDetailJsonBean.getOrder());
        List<SnapshotsBean> resultL = new ArrayList<>();
        for (SnapshotsBean snapshotsBean : orderDetailJsonBean.getSnapshots()) {
            if (!TextUtils.isEmpty(snapshotsBean.getId())) {
                resultL.add(snapshotsBean);
            }
        }

        orderListBean.setSnapshots(resultL);
        Log.e("orderDetailJsonBean", "==="+resultL.size());
        // Must come before startActivity, because the Intent below carries no extras and the order
        // goes over only through the static field.
        setCurrentOrder(orderListBean);
        Intent intent = new Intent(context, ShopEditReviewActivity.class);
        context.startActivity(intent);
    }

    public static void openReview(Context context, OrderListBean orderListBean) {
        // Same handover as openReviewFromDetail, but the order is used as given, with no snapshot
        // filtering.
        setCurrentOrder(orderListBean);
        Intent intent = new Intent(context, ShopEditReviewActivity.class);
        context.startActivity(intent);
    }

    public static void updateSelectedGoods(ArrayList<GoodsBean> parent, LocalDataStore store, int limit, int uid) {
        // Removes only the checked goods for this user from the local store; unchecked ones stay.
        for(int i=0; i<parent.size(); i++) {
            if(parent.get(i).isChildSelected()) {
                store.removeFromCartForUser(uid, parent.get(i).getId(), limit);
            }
        }
    }

    public static void updateAllGoods(ArrayList<GoodsBean> parent, LocalDataStore store, int limit, int uid) {
        for(int i=0; i<parent.size(); i++) {
            // Removes every item in the list for the user, whatever its check state.
            store.removeFromCartForUser(uid, parent.get(i).getId(), limit);
        }
    }

    public static int optIntFromJson(String name, String json) throws JSONException {
        // Throws JSONException if json is not a valid object. optInt returns 0 when the key is
        // missing or its value is not a number.
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.optInt(name);
    }

    public static List<ShopCart> getCartItems() {
        return cartItems;
    }

    /**
     * 汇总商品的价格与火力值
     */
    public static String formatTotalPrice(ArrayList<GoodsBean> parent) {
        Context context = MyApplication.getContext();
        int snapsizeLength = parent.size();
        // "#.##" keeps at most two decimals and drops trailing zeros. DecimalFormat rounds
        // half-even by default, so 2.345 becomes "2.34".
        DecimalFormat df = new DecimalFormat("#.##");
        String content = "";
        float priceTemp = 0;
        int fireTemp = 0;
        for(int i = 0; i < snapsizeLength; i++){
            GoodsBean goodsbean = parent.get(i);
            if(goodsbean.getPrice()>0){
                // Each line total is rounded before it is added. Items with price 0 or below are
                // skipped, and so are fire values of 0 or below in the next check. Example: price
                // 12.5 × 3 = 37.5, fire 10 × 2 = 20.
                priceTemp += Float.parseFloat(df.format( goodsbean.getPrice() * goodsbean.getSelectsize() ));
            }
            if(goodsbean.getFire()>0){
                fireTemp += goodsbean.getFire() * goodsbean.getSelectsize();
            }

        }
        // The sum is rounded again to remove float drift from the additions, for example 0.1f +
        // 0.2f.
        if(priceTemp>0){
            priceTemp = Float.parseFloat(df.format(priceTemp));
            content += "¥" + priceTemp + context.getString(R.string.yuan);
        }
        if(fireTemp>0){
            // Adds a "+ " joiner only when a price part is already in content. With the example
            // above the text is "¥37.5" + yuan + "+ 20" + fire label.
            if(content.length()>2 && priceTemp>0){
                content += "+ " + fireTemp + context.getString(R.string.user_fire);
            }else{
                content +=  fireTemp + context.getString(R.string.user_fire);
            }
        }

        // No priced and no fire item, including an empty list, gives the free-goods label instead
        // of a total.
        if(TextUtils.isEmpty(content)){
            return context.getString(R.string.free_goods);
        }else{
            return context.getString(R.string.summation)+"："+content;
        }
    }

    /**
     * Same totaling as formatCartPrice, using each bean's cart size as the quantity. The price has
     * no "¥" prefix, the joiner is " + ", and an empty result reads as the total with "0.00" yuan
     * instead of the free label.
     */
    public static String formatCartTotal(List<ShopCartListBean> cartListBeanList) {
        Context context = MyApplication.getContext();
        int snapsizeLength = cartListBeanList.size();
        DecimalFormat df = new DecimalFormat("#.##");
        String content = "";
        float priceTemp = 0;
        int fireTemp = 0;
        for(int i = 0; i < snapsizeLength; i++){
            ShopCartListBean bean = cartListBeanList.get(i);
            if(bean.getPrice()>0){
                priceTemp += Float.parseFloat(df.format( bean.getPrice() * bean.getCart().getSize() ));
            }
            if(bean.getFire()>0){
                fireTemp += bean.getFire() * bean.getCart().getSize();
            }

        }
        if(priceTemp>0){
            priceTemp = Float.parseFloat(df.format(priceTemp));
            content += priceTemp + context.getString(R.string.yuan);
        }
        if(fireTemp>0){
            if(content.length()>2 && priceTemp>0){
                content += " + " + fireTemp + context.getString(R.string.user_fire);
            }else{
                content += fireTemp + context.getString(R.string.user_fire);
            }
        }

        if(TextUtils.isEmpty(content)){
            return context.getString(R.string.summation)+"："+ "0.00"+context.getString(R.string.yuan) ;
        }else{
            return context.getString(R.string.summation)+"："+content;
        }
    }

    /**
     * 汇总购物车的价格与火力值
     */
    public static String formatCartPrice(List<ShopCartListBean> cartListBeanList) {
        // Same logic as formatTotalPrice, but for cart rows: the quantity comes from each row's
        // cart entry, not from selectsize.
        Context context = MyApplication.getContext();
        int snapsizeLength = cartListBeanList.size();
        DecimalFormat df = new DecimalFormat("#.##");
        String content = "";
        float priceTemp = 0;
        int fireTemp = 0;
        for(int i = 0; i < snapsizeLength; i++){
            ShopCartListBean bean = cartListBeanList.get(i);
            if(bean.getPrice()>0){
                priceTemp += Float.parseFloat(df.format( bean.getPrice() * bean.getCart().getSize() ));
            }
            if(bean.getFire()>0){
                fireTemp += bean.getFire() * bean.getCart().getSize();
            }

        }
        if(priceTemp>0){
            priceTemp = Float.parseFloat(df.format(priceTemp));
            content += "¥" + priceTemp + context.getString(R.string.yuan);
        }
        if(fireTemp>0){
            if(content.length()>2 && priceTemp>0){
                content += "+ " + fireTemp + context.getString(R.string.user_fire);
            }else{
                content += fireTemp + context.getString(R.string.user_fire);
            }
        }

        if(TextUtils.isEmpty(content)){
            return context.getString(R.string.free_goods);
        }else{
            return context.getString(R.string.summation)+"："+content;
        }
    }

    public static List<SubItemSnapshotBean> getSubItemSnapshots() {
        return subItemSnapshots;
    }

    public static OrderListBean getCurrentOrder() {
        return currentOrder;
    }

    private static boolean isAllSelected(ArrayList<GoodsBean> parent) {
        // Returns true for an empty list, because no item is unchecked.
        for (int i=0; i<parent.size(); i++) {
            if(!parent.get(i).isChildSelected())
                    return false;
        }
        return true;
    }

    //切换店铺状态
    public static boolean toggleAllSelected(ArrayList<GoodsBean> parent, boolean isAllSelected,AutoHListView listView) {
        // Flips the state the caller passes in and applies it to every item. Icons are found by
        // the row tag "shop" + index, so tags must match list positions.
        boolean result = !isAllSelected;
        for (int i=0;i<parent.size();i++) {
            parent.get(i).setChildSelected(result);
            ImageView shopItemsLeftSign = (ImageView)listView.findViewWithTag("shop"+i);
            updateCheckIcon(result,shopItemsLeftSign);
        }
        return result;
    }

    //切换商品状态
    public static boolean toggleSelected(ArrayList<GoodsBean> parent, int position,final ImageView shopItemsLeftSign) {
        parent.get(position).setChildSelected(!parent.get(position).isChildSelected());
        updateCheckIcon(parent.get(position).isChildSelected(),shopItemsLeftSign);
        // Tells the caller whether every item is now checked, so it can update the shop-level
        // check box.
        return isAllSelected(parent);
    }

    public static void clearCartItems() {
        cartItems  = new ArrayList<>();
    }

    public static void clearSnapshots() {
        subItemSnapshots  = new ArrayList<SubItemSnapshotBean>();
    }

    public static void setCurrentOrder(OrderListBean currentOrder) {
        CartHelper.currentOrder = currentOrder;
    }


    private static void refreshGoods(GoodsBean goodsBean, int limit, LocalDataStore store){
        // Saves the bean's current selectsize through addToCart, passing limit and false through
        // unchanged.
        store.addToCart(goodsBean, limit, false);
    }
}
