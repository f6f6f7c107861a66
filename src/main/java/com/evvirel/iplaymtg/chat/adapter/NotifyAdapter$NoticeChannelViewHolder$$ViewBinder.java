/*
 * Looks up six views of a notice-channel row by resource id and assigns each to the matching
 * public field of NotifyAdapter.NoticeChannelViewHolder, then clears those fields in unbind. The
 * holder's constructor calls ButterKnife.bind, which reaches this binder, before it recolours
 * chatDate, userName and chatContent, so those fields are always set before they are used.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class NotifyAdapter$NoticeChannelViewHolder$$ViewBinder<T extends NotifyAdapter.NoticeChannelViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView raises an exception whose message carries the quoted field description
        // when the layout lacks the id, so a row layout missing any of these six views cannot be
        // bound; castView then converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.shop_kefu_rl, "field 'shop_kefu_rl'");
        target.shop_kefu_rl = finder.castView(view, R.id.shop_kefu_rl, "field 'shop_kefu_rl'");
        view = finder.findRequiredView(source, R.id.shop_head_iv, "field 'userIcon'");
        target.userIcon = finder.castView(view, R.id.shop_head_iv, "field 'userIcon'");
        view = finder.findRequiredView(source, R.id.shop_name_tv, "field 'userName'");
        target.userName = finder.castView(view, R.id.shop_name_tv, "field 'userName'");
        view = finder.findRequiredView(source, R.id.shop_chat_tv, "field 'chatContent'");
        target.chatContent = finder.castView(view, R.id.shop_chat_tv, "field 'chatContent'");
        view = finder.findRequiredView(source, R.id.shop_is_read, "field 'isRead'");
        target.isRead = finder.castView(view, R.id.shop_is_read, "field 'isRead'");
        view = finder.findRequiredView(source, R.id.shop_chat_date, "field 'chatDate'");
        target.chatDate = finder.castView(view, R.id.shop_chat_date, "field 'chatDate'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the holder from referring to the row's views after unbinding;
        // the fields stay null until the next bind.
        target.shop_kefu_rl = null;
        target.userIcon = null;
        target.userName = null;
        target.chatContent = null;
        target.isRead = null;
        target.chatDate = null;
    }
}
