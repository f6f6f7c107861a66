/*
 * Wires a blacklist row's views into the holder's fields. bind looks up each of the ten views by
 * id inside source through the finder and stores it in the matching public field; unbind clears
 * the same ten fields. ButterKnife.bind(this, itemView) in the holder constructor reaches bind, so
 * every field is set before onBindViewHolder reads it.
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

public class BlackListAdapter$ItemViewHolder$$ViewBinder<T extends BlackListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines does two things. findRequiredView fails with the quoted field name if the
    // layout lacks the id. castView then casts the view to the field's declared type, failing if
    // the view is of another class.
    view = finder.findRequiredView(source, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    target.conversationLogoBg = finder.castView(view, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    view = finder.findRequiredView(source, R.id.conversation_logo, "field 'conversationLogo'");
    target.conversationLogo = finder.castView(view, R.id.conversation_logo, "field 'conversationLogo'");
    view = finder.findRequiredView(source, R.id.conversation_name, "field 'conversationName'");
    target.conversationName = finder.castView(view, R.id.conversation_name, "field 'conversationName'");
    view = finder.findRequiredView(source, R.id.conversation_last_context, "field 'conversationLastContext'");
    target.conversationLastContext = finder.castView(view, R.id.conversation_last_context, "field 'conversationLastContext'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    // The id and the field name differ here; the quoted string only labels the error message.
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'");
    target.userLevelBg = finder.castView(view, R.id.levelHolderIv, "field 'userLevelBg'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'userTime'");
    target.userTime = finder.castView(view, R.id.user_time, "field 'userTime'");
    view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
    target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
    view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
    target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
    // dv is a plain View field, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
  }

  /**
   * Nulling all ten fields drops the holder's references to the row's views; reading any of them
   * afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.conversationLogoBg = null;
    target.conversationLogo = null;
    target.conversationName = null;
    target.conversationLastContext = null;
    target.deleteBtn = null;
    target.userLevelBg = null;
    target.userTime = null;
    target.badgesLl = null;
    target.itemContentRl = null;
    target.dv = null;
  }
}
