/*
 * Binds the eleven views of a user search row onto an ItemViewHolder and clears them all on
 * unbind. Every id is required: a missing one stops bind with an error naming the field, and
 * castView rejects a view whose type differs from the field's. The holder's constructor uses these
 * fields straight away, hiding deleteBtn and conversationLastContext and centring the name, level
 * and badge views.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$ItemViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    target.conversationLogoBg = finder.castView(view, R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    view = finder.findRequiredView(source, R.id.conversation_logo, "field 'conversationLogo'");
    target.conversationLogo = finder.castView(view, R.id.conversation_logo, "field 'conversationLogo'");
    view = finder.findRequiredView(source, R.id.conversation_name, "field 'conversationName'");
    target.conversationName = finder.castView(view, R.id.conversation_name, "field 'conversationName'");
    view = finder.findRequiredView(source, R.id.conversation_last_context, "field 'conversationLastContext'");
    target.conversationLastContext = finder.castView(view, R.id.conversation_last_context, "field 'conversationLastContext'");
    // Here delete_btn fills a TextView field, while the history row binds the same id to an
    // ImageView. Each layout must therefore supply the view type its holder expects.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    // The id levelHolderIv feeds the field userLevelBg, which the adapter later hands to
    // AppUtils.bindLevelBadge.
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'");
    target.userLevelBg = finder.castView(view, R.id.levelHolderIv, "field 'userLevelBg'");
    view = finder.findRequiredView(source, R.id.user_time, "field 'userTime'");
    target.userTime = finder.castView(view, R.id.user_time, "field 'userTime'");
    view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
    target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
    view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
    target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
    view = finder.findRequiredView(source, R.id.rll_lv, "field 'rllLv'");
    target.rllLv = finder.castView(view, R.id.rll_lv, "field 'rllLv'");
    // dv is typed as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind set them; nothing else is released.
    target.conversationLogoBg = null;
    target.conversationLogo = null;
    target.conversationName = null;
    target.conversationLastContext = null;
    target.deleteBtn = null;
    target.userLevelBg = null;
    target.userTime = null;
    target.badgesLl = null;
    target.itemContentRl = null;
    target.rllLv = null;
    target.dv = null;
  }
}
