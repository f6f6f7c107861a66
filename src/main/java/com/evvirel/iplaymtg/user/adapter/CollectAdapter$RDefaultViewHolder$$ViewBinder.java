/*
 * Connects each view field of a CollectAdapter row holder to its view in the row layout, and later
 * releases those links. bind looks up every id through the ButterKnife Finder and casts the view
 * to the field's declared type. The holder's constructor calls ButterKnife.bind, so all fields are
 * set before it reads them. unbind sets the same eighteen fields back to null so the holder no
 * longer keeps the row's views.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CollectAdapter$RDefaultViewHolder$$ViewBinder<T extends CollectAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. findRequiredView fails at once when an id is absent
    // from the inflated layout, and the quoted text names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.headIv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.headIv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.headBgIv, "field 'headBgIv'");
    target.headBgIv = finder.castView(view, R.id.headBgIv, "field 'headBgIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.articleRlay, "field 'articleRlay'");
    target.articleRlay = finder.castView(view, R.id.articleRlay, "field 'articleRlay'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.imgLlay, "field 'imgLlay'");
    target.imgLlay = finder.castView(view, R.id.imgLlay, "field 'imgLlay'");
    view = finder.findRequiredView(source, R.id.postLlay, "field 'postLlay'");
    target.postLlay = finder.castView(view, R.id.postLlay, "field 'postLlay'");
    view = finder.findRequiredView(source, R.id.articleIv, "field 'articleIv'");
    target.articleIv = finder.castView(view, R.id.articleIv, "field 'articleIv'");
    view = finder.findRequiredView(source, R.id.articleTv, "field 'articleTv'");
    target.articleTv = finder.castView(view, R.id.articleTv, "field 'articleTv'");
    // lineView is declared as a plain View, so it is assigned directly without a castView step.
    view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.ivTopic, "field 'ivTopic'");
    target.ivTopic = finder.castView(view, R.id.ivTopic, "field 'ivTopic'");
    // The layout id user_collect_delete is bound to the holder field named delete, so the error
    // text names the field, not the id.
    view = finder.findRequiredView(source, R.id.user_collect_delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.user_collect_delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.user_collect_rl, "field 'user_collect_rl'");
    target.user_collect_rl = finder.castView(view, R.id.user_collect_rl, "field 'user_collect_rl'");
    view = finder.findRequiredView(source, R.id.timeRlay, "field 'timeRlay'");
    target.timeRlay = finder.castView(view, R.id.timeRlay, "field 'timeRlay'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.timeTv = null;
    target.headIv = null;
    target.headBgIv = null;
    target.userNameTv = null;
    target.typeTv = null;
    target.articleRlay = null;
    target.titleTv = null;
    target.contentTv = null;
    target.imgLlay = null;
    target.postLlay = null;
    target.articleIv = null;
    target.articleTv = null;
    target.lineView = null;
    target.ivTopic = null;
    target.delete = null;
    target.page = null;
    target.user_collect_rl = null;
    target.timeRlay = null;
  }
}
