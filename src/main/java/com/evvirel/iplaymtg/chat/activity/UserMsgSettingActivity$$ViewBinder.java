/*
 * Binds and releases the four views of the message settings screen: bind finds each required view
 * by id, casts it to the type of its activity field and assigns it, failing with the field name if
 * the layout lacks it, and unbind sets the same four fields back to null.
 */
package com.evvirel.iplaymtg.chat.activity;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserMsgSettingActivity$$ViewBinder<T extends UserMsgSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.list_recycle = finder.castView(finder.findRequiredView(source, R.id.list_recycle, "field 'list_recycle'"), R.id.list_recycle, "field 'list_recycle'");
    // As in the list binder, this id is a plain integer used for both the lookup and the cast.
    target.page_cancel_iv = finder.castView(finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'"), 2131300719, "field 'page_cancel_iv'");
    target.page_title_tv = finder.castView(finder.findRequiredView(source, 2131300736, "field 'page_title_tv'"), 2131300736, "field 'page_title_tv'");
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
  }

  @Override
  public void unbind(T target) {
    target.list_recycle = null;
    target.page_cancel_iv = null;
    target.page_title_tv = null;
    target.rootView = null;
  }
}
