/*
 * Binds each view field of an item holder to the view with the matching resource id inside the
 * given source, and clears those fields again. bind looks up every id with findRequiredView, so a
 * layout that lacks any of these ids makes binding throw instead of leaving a null field. castView
 * then converts each view to the field's declared type. unbind nulls the same eleven fields that
 * bind sets, so the two lists must be changed together.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserGameInfoAdapter$ItemViewHolder$$ViewBinder<T extends UserGameInfoAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the target field and only shows up in the error
    // message when the lookup or cast fails.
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
    view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
    target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
    view = finder.findRequiredView(source, R.id.item_rl, "field 'item_rl'");
    target.item_rl = finder.castView(view, R.id.item_rl, "field 'item_rl'");
    // dv and cardDv1 are declared as plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.divider1, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.card_dv1, "field 'cardDv1'");
    target.cardDv1 = view;
    view = finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
    target.swipeMenuView = finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the inflated views; the binder itself
    // keeps no state between bind and unbind.
    target.conversationLogo = null;
    target.conversationLogoBg = null;
    target.conversationName = null;
    target.conversationLastContext = null;
    target.conversationLastTime = null;
    target.itemContentRl = null;
    target.item_rl = null;
    target.dv = null;
    target.btnDelete = null;
    target.cardDv1 = null;
    target.swipeMenuView = null;
  }
}
