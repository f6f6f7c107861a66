/*
 * Binds the sixteen views of a notification row to the public fields of
 * NotifyAdapter.NotifyViewHolder, using the same id-to-field pairs that the holder's @Bind
 * annotations declare, and clears all sixteen in unbind. NotifyViewHolder's constructor calls
 * ButterKnife.bind and only then hides the level views and styles hoderTv, commentUserName, itemDv
 * and the night-mode colours, so every field it touches has been filled first. onBindViewHolder in
 * the adapter then reads these same fields for each row, and relies on none of them being null.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class NotifyAdapter$NotifyViewHolder$$ViewBinder<T extends NotifyAdapter.NotifyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required: a layout without the id raises an exception whose message
        // includes the quoted field description, and castView checks the view against the field
        // type, here CircleImageView.
        view = finder.findRequiredView(source, R.id.user_icon, "field 'commentUsericon'");
        target.commentUsericon = finder.castView(view, R.id.user_icon, "field 'commentUsericon'");
        view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'commentUsericonBg'");
        target.commentUsericonBg = finder.castView(view, R.id.user_icon_bg, "field 'commentUsericonBg'");
        view = finder.findRequiredView(source, R.id.more_iv, "field 'commentMenu'");
        target.commentMenu = finder.castView(view, R.id.more_iv, "field 'commentMenu'");
        view = finder.findRequiredView(source, R.id.comment_topic_info, "field 'commentTopicInfo'");
        target.commentTopicInfo = finder.castView(view, R.id.comment_topic_info, "field 'commentTopicInfo'");
        view = finder.findRequiredView(source, R.id.post_title, "field 'post_title'");
        target.post_title = finder.castView(view, R.id.post_title, "field 'post_title'");
        view = finder.findRequiredView(source, R.id.becomment_content, "field 'becommentContent'");
        target.becommentContent = finder.castView(view, R.id.becomment_content, "field 'becommentContent'");
        view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
        target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
        view = finder.findRequiredView(source, R.id.post_ll, "field 'post_ll'");
        target.post_ll = finder.castView(view, R.id.post_ll, "field 'post_ll'");
        // itemDv is declared as a plain View, so the found view is assigned directly with no cast.
        view = finder.findRequiredView(source, R.id.item_dv, "field 'itemDv'");
        target.itemDv = view;
        view = finder.findRequiredView(source, R.id.user_name, "field 'commentUserName'");
        target.commentUserName = finder.castView(view, R.id.user_name, "field 'commentUserName'");
        view = finder.findRequiredView(source, R.id.user_bage_ll, "field 'badgesLl'");
        target.badgesLl = finder.castView(view, R.id.user_bage_ll, "field 'badgesLl'");
        view = finder.findRequiredView(source, R.id.comment_img_ll, "field 'commentImgLl'");
        target.commentImgLl = finder.castView(view, R.id.comment_img_ll, "field 'commentImgLl'");
        view = finder.findRequiredView(source, R.id.user_level, "field 'user_level'");
        target.user_level = finder.castView(view, R.id.user_level, "field 'user_level'");
        // The replyNameTv view lands in the field hoderTv; the quoted description names the field
        // rather than the id, so an error for this lookup mentions hoderTv.
        view = finder.findRequiredView(source, R.id.replyNameTv, "field 'hoderTv'");
        target.hoderTv = finder.castView(view, R.id.replyNameTv, "field 'hoderTv'");
        view = finder.findRequiredView(source, R.id.leveRlay, "field 'leveRlay'");
        target.leveRlay = finder.castView(view, R.id.leveRlay, "field 'leveRlay'");
        view = finder.findRequiredView(source, R.id.msg_red_mark, "field 'msgRedMark'");
        target.msgRedMark = finder.castView(view, R.id.msg_red_mark, "field 'msgRedMark'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after unbinding means a later access through this holder sees null
        // rather than a view left over from the old row.
        target.commentUsericon = null;
        target.commentUsericonBg = null;
        target.commentMenu = null;
        target.commentTopicInfo = null;
        target.post_title = null;
        target.becommentContent = null;
        target.commentContent = null;
        target.post_ll = null;
        target.itemDv = null;
        target.commentUserName = null;
        target.badgesLl = null;
        target.commentImgLl = null;
        target.user_level = null;
        target.hoderTv = null;
        target.leveRlay = null;
        target.msgRedMark = null;
    }
}
