/*
 * Binds four views of an OtherMsgActivity by id, casting each one to its field's type and storing
 * it in the public field; unbind sets the four fields back to null. The title and back-button ids
 * are the same numeric ids used elsewhere for pageTitleTv and pageCancelIv, and here they are
 * stored as moduleName and ad_cancel.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class OtherMsgActivity$$ViewBinder<T extends com.evvirel.iplaymtg.chat.activity.OtherMsgActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'moduleName'");
    target.moduleName = finder.castView(view, 2131300736, "field 'moduleName'");
    view = finder.findRequiredView(source, 2131300719, "field 'ad_cancel'");
    target.ad_cancel = finder.castView(view, 2131300719, "field 'ad_cancel'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'web_view'");
    target.web_view = finder.castView(view, R.id.web_view, "field 'web_view'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.moduleName = null;
    target.ad_cancel = null;
    target.web_view = null;
    target.page = null;
  }
}
