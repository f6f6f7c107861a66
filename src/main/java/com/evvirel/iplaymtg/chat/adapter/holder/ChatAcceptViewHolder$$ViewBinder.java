/*
 * Looks up all 27 views of ChatAcceptViewHolder in the source by resource id, casts each one to
 * its field's type and stores it on the holder; unbind sets the same 27 fields back to null. Every
 * lookup is a required one, so the layout passed in must contain each id, including those of the
 * sections named for sent orders, order marking and goods.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;

public class ChatAcceptViewHolder$$ViewBinder<T extends ChatAcceptViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each line runs findRequiredView and then castView. A missing id or a view of another type
     * stops binding with an error naming the field from its description string, so a layout change
     * that drops or retypes any of these views breaks every holder built on that layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // The assignments do not depend on each other, so their order does not matter;
        // ll_chat_item is filled first here even though the holder declares it after the chat
        // fields.
        target.ll_chat_item = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chat_item, "field 'll_chat_item'"), R.id.ll_chat_item, "field 'll_chat_item'");
        // Both header views must be CircleImageView and chat_item_content_img must be
        // CornerImageView, so castView rejects a plain ImageView placed under these ids in the
        // layout.
        target.chatItemHeaderBg = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_header_bg, "field 'chatItemHeaderBg'"), R.id.chat_item_header_bg, "field 'chatItemHeaderBg'");
        target.chatItemHeader = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_header, "field 'chatItemHeader'"), R.id.chat_item_header, "field 'chatItemHeader'");
        target.chatItemContentText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_content_text, "field 'chatItemContentText'"), R.id.chat_item_content_text, "field 'chatItemContentText'");
        target.chatItemContentImg = (CornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_content_img, "field 'chatItemContentImg'"), R.id.chat_item_content_img, "field 'chatItemContentImg'");
        target.chatItemLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_layout, "field 'chatItemLayout'"), R.id.chat_item_layout, "field 'chatItemLayout'");
        target.chatItemNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chat_item_name_tv, "field 'chatItemNameTv'"), R.id.chat_item_name_tv, "field 'chatItemNameTv'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        // videoView is cast to FrameLayout, so the layout must use a FrameLayout or a subclass
        // under that id.
        target.videoView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
        // The next seven fields are the views named for the sent-order block: its RelativeLayout
        // plus the id, date, image, name, status and amount views.
        target.rl_send_order_info_bean = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_send_order_info_bean, "field 'rl_send_order_info_bean'"), R.id.rl_send_order_info_bean, "field 'rl_send_order_info_bean'");
        target.tv_send_order_id = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_order_id, "field 'tv_send_order_id'"), R.id.tv_send_order_id, "field 'tv_send_order_id'");
        target.tv_send_order_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_order_date, "field 'tv_send_order_date'"), R.id.tv_send_order_date, "field 'tv_send_order_date'");
        target.iv_send_order_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_send_order_img, "field 'iv_send_order_img'"), R.id.iv_send_order_img, "field 'iv_send_order_img'");
        target.tv_send_order_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_order_name, "field 'tv_send_order_name'"), R.id.tv_send_order_name, "field 'tv_send_order_name'");
        target.tv_send_order_status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_order_status, "field 'tv_send_order_status'"), R.id.tv_send_order_status, "field 'tv_send_order_status'");
        target.tv_send_order_amount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_order_amount, "field 'tv_send_order_amount'"), R.id.tv_send_order_amount, "field 'tv_send_order_amount'");
        // rl_order_mark, tv_marked and rl_mark_order are the views named for order marking; two of
        // the three are RelativeLayouts.
        target.rl_order_mark = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_order_mark, "field 'rl_order_mark'"), R.id.rl_order_mark, "field 'rl_order_mark'");
        target.tv_marked = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_marked, "field 'tv_marked'"), R.id.tv_marked, "field 'tv_marked'");
        target.rl_mark_order = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_mark_order, "field 'rl_mark_order'"), R.id.rl_mark_order, "field 'rl_mark_order'");
        // The last eight fields are the views named for goods: a RelativeLayout, an image, a name,
        // two LinearLayouts for attributes and three TextViews for the series and the two prices.
        target.rl_good_info_bean = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_good_info_bean, "field 'rl_good_info_bean'"), R.id.rl_good_info_bean, "field 'rl_good_info_bean'");
        target.iv_good_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_good_img, "field 'iv_good_img'"), R.id.iv_good_img, "field 'iv_good_img'");
        target.tv_good_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'"), R.id.tv_good_name, "field 'tv_good_name'");
        target.ll_good_attr1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_good_attr1, "field 'll_good_attr1'"), R.id.ll_good_attr1, "field 'll_good_attr1'");
        target.ll_good_attr2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_good_attr2, "field 'll_good_attr2'"), R.id.ll_good_attr2, "field 'll_good_attr2'");
        target.tv_good_series = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_series, "field 'tv_good_series'"), R.id.tv_good_series, "field 'tv_good_series'");
        target.tv_good_price1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_price1, "field 'tv_good_price1'"), R.id.tv_good_price1, "field 'tv_good_price1'");
        target.tv_good_price2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_price2, "field 'tv_good_price2'"), R.id.tv_good_price2, "field 'tv_good_price2'");
    }

    /**
     * Clears every field that bind filled, so the holder drops its references to the views; after
     * this, any access to them through the holder finds null.
     */
    @Override
    public void unbind(T target) {
        target.ll_chat_item = null;
        target.chatItemHeaderBg = null;
        target.chatItemHeader = null;
        target.chatItemContentText = null;
        target.chatItemContentImg = null;
        target.chatItemLayout = null;
        target.chatItemNameTv = null;
        target.time = null;
        target.videoView = null;
        target.rl_send_order_info_bean = null;
        target.tv_send_order_id = null;
        target.tv_send_order_date = null;
        target.iv_send_order_img = null;
        target.tv_send_order_name = null;
        target.tv_send_order_status = null;
        target.tv_send_order_amount = null;
        target.rl_order_mark = null;
        target.tv_marked = null;
        target.rl_mark_order = null;
        target.rl_good_info_bean = null;
        target.iv_good_img = null;
        target.tv_good_name = null;
        target.ll_good_attr1 = null;
        target.ll_good_attr2 = null;
        target.tv_good_series = null;
        target.tv_good_price1 = null;
        // tv_good_price2 is the last of the 27 fields; a field added to bind needs a matching null
        // here as well.
        target.tv_good_price2 = null;
    }
}
