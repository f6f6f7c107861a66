/*
 * Connects every view field of a ChatSendViewHolder to the view with the matching id inside a chat
 * item layout, and later drops those references. bind does one lookup and one cast per field, in
 * the order the fields are declared on the holder. A missing id or a view of the wrong class
 * therefore stops binding at that field, with an error that names it. unbind sets each of the same
 * fields back to null. The holder's constructor reaches this class through ButterKnife.bind, which
 * picks the binder by the holder's class name plus the $$ViewBinder suffix.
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
import com.evvirel.iplaymtg.view.CircleLoader.MKLoader;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.SectorLoadingView;

/**
 * Typed on T extends ChatSendViewHolder, so it also accepts subclasses; every field it writes is
 * declared on ChatSendViewHolder itself.
 */
public class ChatSendViewHolder$$ViewBinder<T extends ChatSendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view from
        // findRequiredView to castView.
        View view;
        // findRequiredView throws an IllegalStateException when the id is not present under
        // source, and the quoted text names the field in that message, so every id below must
        // exist in the layout inflated for this holder.
        view = (View) finder.findRequiredView(source, R.id.ll_chat_item, "field 'll_chat_item'");
        // castView checks the found view against the field's type and throws, with the same field
        // text, if it is a different class; changing a widget's class in the layout means changing
        // the field type both here and in the holder.
        target.ll_chat_item = (LinearLayout) finder.castView(view, R.id.ll_chat_item, "field 'll_chat_item'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_header_bg, "field 'chatItemHeaderBg'");
        target.chatItemHeaderBg = (CircleImageView) finder.castView(view, R.id.chat_item_header_bg, "field 'chatItemHeaderBg'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_header, "field 'chatItemHeader'");
        target.chatItemHeader = (CircleImageView) finder.castView(view, R.id.chat_item_header, "field 'chatItemHeader'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_content_text, "field 'chatItemContentText'");
        target.chatItemContentText = (TextView) finder.castView(view, R.id.chat_item_content_text, "field 'chatItemContentText'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_name_tv, "field 'chatItemNameTv'");
        target.chatItemNameTv = (TextView) finder.castView(view, R.id.chat_item_name_tv, "field 'chatItemNameTv'");
        // time and last are required like every other view, so a layout without them fails at bind
        // time rather than later, when they are first used.
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.last, "field 'last'");
        target.last = (TextView) finder.castView(view, R.id.last, "field 'last'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_content_img, "field 'chatItemContentImg'");
        target.chatItemContentImg = (CornerImageView) finder.castView(view, R.id.chat_item_content_img, "field 'chatItemContentImg'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_fail, "field 'chatItemFail'");
        target.chatItemFail = (ImageView) finder.castView(view, R.id.chat_item_fail, "field 'chatItemFail'");
        view = (View) finder.findRequiredView(source, R.id.chat_item_layout, "field 'chatItemLayout'");
        target.chatItemLayout = (RelativeLayout) finder.castView(view, R.id.chat_item_layout, "field 'chatItemLayout'");
        // downloadProgress and sector_loading_view are project view classes, so the cast only
        // succeeds if the layout declares those exact classes or subclasses of them.
        view = (View) finder.findRequiredView(source, R.id.download_progress, "field 'downloadProgress'");
        target.downloadProgress = (MKLoader) finder.castView(view, R.id.download_progress, "field 'downloadProgress'");
        view = (View) finder.findRequiredView(source, R.id.video_up_rl, "field 'video_up_rl'");
        target.video_up_rl = (RelativeLayout) finder.castView(view, R.id.video_up_rl, "field 'video_up_rl'");
        view = (View) finder.findRequiredView(source, R.id.sector_loading_view, "field 'sector_loading_view'");
        target.sector_loading_view = (SectorLoadingView) finder.castView(view, R.id.sector_loading_view, "field 'sector_loading_view'");
        view = (View) finder.findRequiredView(source, R.id.bg_iv, "field 'bg_iv'");
        target.bg_iv = (ImageView) finder.castView(view, R.id.bg_iv, "field 'bg_iv'");
        // This pair uses a numeric id literal instead of an R.id constant, so it must stay equal
        // to the number in the holder's @Bind on title_tv; nothing else ties the two together.
        view = (View) finder.findRequiredView(source, 2131302904, "field 'title_tv'");
        target.title_tv = (TextView) finder.castView(view, 2131302904, "field 'title_tv'");
        view = (View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
        target.videoView = (FrameLayout) finder.castView(view, R.id.videoView, "field 'videoView'");
        // The send container and the order and goods card views below are bound unconditionally,
        // like the chat views, so every layout used with this holder must contain them.
        view = (View) finder.findRequiredView(source, R.id.send_rl, "field 'send_rl'");
        target.send_rl = (RelativeLayout) finder.castView(view, R.id.send_rl, "field 'send_rl'");
        view = (View) finder.findRequiredView(source, R.id.rl_send_order_info_bean, "field 'rl_send_order_info_bean'");
        target.rl_send_order_info_bean = (RelativeLayout) finder.castView(view, R.id.rl_send_order_info_bean, "field 'rl_send_order_info_bean'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_order_id, "field 'tv_send_order_id'");
        target.tv_send_order_id = (TextView) finder.castView(view, R.id.tv_send_order_id, "field 'tv_send_order_id'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_order_date, "field 'tv_send_order_date'");
        target.tv_send_order_date = (TextView) finder.castView(view, R.id.tv_send_order_date, "field 'tv_send_order_date'");
        view = (View) finder.findRequiredView(source, R.id.iv_send_order_img, "field 'iv_send_order_img'");
        target.iv_send_order_img = (ImageView) finder.castView(view, R.id.iv_send_order_img, "field 'iv_send_order_img'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_order_name, "field 'tv_send_order_name'");
        target.tv_send_order_name = (TextView) finder.castView(view, R.id.tv_send_order_name, "field 'tv_send_order_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_order_status, "field 'tv_send_order_status'");
        target.tv_send_order_status = (TextView) finder.castView(view, R.id.tv_send_order_status, "field 'tv_send_order_status'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_order_amount, "field 'tv_send_order_amount'");
        target.tv_send_order_amount = (TextView) finder.castView(view, R.id.tv_send_order_amount, "field 'tv_send_order_amount'");
        // rl_order_mark and rl_mark_order are two distinct required ids with tv_marked bound
        // between them; swapping them in the layout would still cast but would attach the wrong
        // views.
        view = (View) finder.findRequiredView(source, R.id.rl_order_mark, "field 'rl_order_mark'");
        target.rl_order_mark = (RelativeLayout) finder.castView(view, R.id.rl_order_mark, "field 'rl_order_mark'");
        view = (View) finder.findRequiredView(source, R.id.tv_marked, "field 'tv_marked'");
        target.tv_marked = (TextView) finder.castView(view, R.id.tv_marked, "field 'tv_marked'");
        view = (View) finder.findRequiredView(source, R.id.rl_mark_order, "field 'rl_mark_order'");
        target.rl_mark_order = (RelativeLayout) finder.castView(view, R.id.rl_mark_order, "field 'rl_mark_order'");
        // Goods card: image, name, two attribute rows, series and two price fields, each looked up
        // by its own id.
        view = (View) finder.findRequiredView(source, R.id.rl_good_info_bean, "field 'rl_good_info_bean'");
        target.rl_good_info_bean = (RelativeLayout) finder.castView(view, R.id.rl_good_info_bean, "field 'rl_good_info_bean'");
        view = (View) finder.findRequiredView(source, R.id.iv_good_img, "field 'iv_good_img'");
        target.iv_good_img = (ImageView) finder.castView(view, R.id.iv_good_img, "field 'iv_good_img'");
        view = (View) finder.findRequiredView(source, R.id.tv_good_name, "field 'tv_good_name'");
        target.tv_good_name = (TextView) finder.castView(view, R.id.tv_good_name, "field 'tv_good_name'");
        view = (View) finder.findRequiredView(source, R.id.ll_good_attr1, "field 'll_good_attr1'");
        target.ll_good_attr1 = (LinearLayout) finder.castView(view, R.id.ll_good_attr1, "field 'll_good_attr1'");
        view = (View) finder.findRequiredView(source, R.id.ll_good_attr2, "field 'll_good_attr2'");
        target.ll_good_attr2 = (LinearLayout) finder.castView(view, R.id.ll_good_attr2, "field 'll_good_attr2'");
        view = (View) finder.findRequiredView(source, R.id.tv_good_series, "field 'tv_good_series'");
        target.tv_good_series = (TextView) finder.castView(view, R.id.tv_good_series, "field 'tv_good_series'");
        view = (View) finder.findRequiredView(source, R.id.tv_good_price1, "field 'tv_good_price1'");
        target.tv_good_price1 = (TextView) finder.castView(view, R.id.tv_good_price1, "field 'tv_good_price1'");
        view = (View) finder.findRequiredView(source, R.id.tv_good_price2, "field 'tv_good_price2'");
        target.tv_good_price2 = (TextView) finder.castView(view, R.id.tv_good_price2, "field 'tv_good_price2'");
    }

    @Override
    public void unbind(T target) {
        target.ll_chat_item = null;
        target.chatItemHeaderBg = null;
        target.chatItemHeader = null;
        target.chatItemContentText = null;
        target.chatItemNameTv = null;
        target.time = null;
        target.last = null;
        target.chatItemContentImg = null;
        target.chatItemFail = null;
        target.chatItemLayout = null;
        target.downloadProgress = null;
        target.video_up_rl = null;
        target.sector_loading_view = null;
        target.bg_iv = null;
        target.title_tv = null;
        target.videoView = null;
        // The remaining assignments clear the order and goods card fields, matching the second
        // half of bind.
        target.send_rl=null;
        target.rl_send_order_info_bean=null;
        target.tv_send_order_id=null;
        target.tv_send_order_date=null;
        target.iv_send_order_img=null;
        target.tv_send_order_name=null;

        target.tv_send_order_status=null;
        target.tv_send_order_amount=null;
        target.rl_order_mark=null;
        target.tv_marked=null;
        target.rl_mark_order=null;
        target.rl_good_info_bean=null;
        target.iv_good_img=null;
        target.tv_good_name=null;
        target.ll_good_attr1=null;
        target.ll_good_attr2=null;
        target.tv_good_series=null;
        target.tv_good_price1=null;
        target.tv_good_price2=null;

    }
}
