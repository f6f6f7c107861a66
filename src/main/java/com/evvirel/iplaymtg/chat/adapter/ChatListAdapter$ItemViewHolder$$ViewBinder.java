/*
 * Connects a chat-list row's views to the fourteen public fields of
 * ChatListAdapter.ItemViewHolder. bind finds each view by id under source and casts it to the
 * field's type, and unbind sets the same fourteen fields back to null. The holder constructor
 * calls ButterKnife.bind, which lands here, and uses swipeMenuView right after. Every lookup must
 * therefore succeed before that call returns.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;

public class ChatListAdapter$ItemViewHolder$$ViewBinder<T extends ChatListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout has no view for the id.
    // castView fails the same way when the found view is not of the field's class, for example if
    // conversation_msg_mark were not a CircleImageView.
    view = finder.findRequiredView(source, R.id.conversation_logo, "field 'conversationLogo'");
    target.conversationLogo = finder.castView(view, R.id.conversation_logo, "field 'conversationLogo'");
    view = finder.findRequiredView(source, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    target.conversationLogoBg = finder.castView(view, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    view = finder.findRequiredView(source, R.id.conversation_name, "field 'conversationName'");
    target.conversationName = finder.castView(view, R.id.conversation_name, "field 'conversationName'");
    view = finder.findRequiredView(source, R.id.conversation_last_context, "field 'conversationLastContext'");
    target.conversationLastContext = finder.castView(view, R.id.conversation_last_context, "field 'conversationLastContext'");
    view = finder.findRequiredView(source, R.id.conversation_last_time, "field 'conversationLastTime'");
    target.conversationLastTime = finder.castView(view, R.id.conversation_last_time, "field 'conversationLastTime'");
    view = finder.findRequiredView(source, R.id.conversation_msg_mark, "field 'conversationMsgMark'");
    target.conversationMsgMark = finder.castView(view, R.id.conversation_msg_mark, "field 'conversationMsgMark'");
    view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
    target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
    // dv and cardDv1 are typed View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.card_dv1, "field 'cardDv1'");
    target.cardDv1 = view;
    // swipeMenuView must be bound here because the holder enables swiping right after binding, and
    // the adapter later tags each row's content view with it.
    view = finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
    target.swipeMenuView = finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
    view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
    target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
    // The string names the field userLevelBg although the id is levelHolderIv; it only labels
    // errors.
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'");
    target.userLevelBg = finder.castView(view, R.id.levelHolderIv, "field 'userLevelBg'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'userTime'");
    target.userTime = finder.castView(view, R.id.user_time, "field 'userTime'");
  }

  /**
   * Clearing all fourteen references lets the views be released with the row; the adapter must not
   * touch these fields after this runs.
   */
  @Override public void unbind(T target) {
    target.conversationLogo = null;
    target.conversationLogoBg = null;
    target.conversationName = null;
    target.conversationLastContext = null;
    target.conversationLastTime = null;
    target.conversationMsgMark = null;
    target.itemContentRl = null;
    target.dv = null;
    target.btnDelete = null;
    target.cardDv1 = null;
    target.swipeMenuView = null;
    target.badgesLl = null;
    target.userLevelBg = null;
    target.userTime = null;
  }
}
