/*
 * Copies the views of an inflated layout into the public fields of a FeaturedActivity so the
 * activity can use them directly, and clears those fields again. bind has to run after the layout
 * exists, because every lookup is required. unbind drops the same fourteen references that bind
 * fills.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder fill the fields of FeaturedActivity or of any subclass of it.
 */
public class FeaturedActivity$$ViewBinder<T extends FeaturedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, this looks up the view by its id in source through finder, then casts it to
   * the field's declared type. findRequiredView throws, naming the field, when an id is absent, so
   * binding stops at the first missing view and the fields after it stay unset. The quoted string
   * only labels error messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.featured_page, "field 'featured_page'");
    target.featured_page = finder.castView(view, R.id.featured_page, "field 'featured_page'");
    view = finder.findRequiredView(source, R.id.featured_appbar, "field 'featured_appbar'");
    target.featured_appbar = finder.castView(view, R.id.featured_appbar, "field 'featured_appbar'");
    view = finder.findRequiredView(source, R.id.featured_top, "field 'featured_top'");
    target.featured_top = finder.castView(view, R.id.featured_top, "field 'featured_top'");
    view = finder.findRequiredView(source, R.id.featured_img, "field 'featured_img'");
    target.featured_img = finder.castView(view, R.id.featured_img, "field 'featured_img'");
    view = finder.findRequiredView(source, R.id.featured_img_cover, "field 'featured_img_cover'");
    target.featured_img_cover = finder.castView(view, R.id.featured_img_cover, "field 'featured_img_cover'");
    view = finder.findRequiredView(source, R.id.featured_update_time_and_num, "field 'featured_update_time_and_num'");
    target.featured_update_time_and_num = finder.castView(view, R.id.featured_update_time_and_num, "field 'featured_update_time_and_num'");
    view = finder.findRequiredView(source, R.id.featured_title1, "field 'featured_title1'");
    target.featured_title1 = finder.castView(view, R.id.featured_title1, "field 'featured_title1'");
    view = finder.findRequiredView(source, R.id.featured_desc, "field 'featured_desc'");
    target.featured_desc = finder.castView(view, R.id.featured_desc, "field 'featured_desc'");
    view = finder.findRequiredView(source, R.id.featured_refresh_layout, "field 'featured_refresh_layout'");
    target.featured_refresh_layout = finder.castView(view, R.id.featured_refresh_layout, "field 'featured_refresh_layout'");
    view = finder.findRequiredView(source, R.id.featured_recycle_list, "field 'featured_recycle_list'");
    target.featured_recycle_list = finder.castView(view, R.id.featured_recycle_list, "field 'featured_recycle_list'");
    view = finder.findRequiredView(source, R.id.featured_title_layout, "field 'featured_title_layout'");
    target.featured_title_layout = finder.castView(view, R.id.featured_title_layout, "field 'featured_title_layout'");
    // featured_status_view is declared as a plain View, so it is assigned without a castView step.
    view = finder.findRequiredView(source, R.id.featured_status_view, "field 'featured_status_view'");
    target.featured_status_view = view;
    view = finder.findRequiredView(source, R.id.featured_close, "field 'featured_close'");
    target.featured_close = finder.castView(view, R.id.featured_close, "field 'featured_close'");
    view = finder.findRequiredView(source, R.id.featured_title, "field 'featured_title'");
    target.featured_title = finder.castView(view, R.id.featured_title, "field 'featured_title'");
  }

  /**
   * Resets every field that bind filled to null, so the activity no longer refers to the views.
   * Any code that reads these fields afterwards gets null.
   */
  @Override
  public void unbind(T target) {
    target.featured_page = null;
    target.featured_appbar = null;
    target.featured_top = null;
    target.featured_img = null;
    target.featured_img_cover = null;
    target.featured_update_time_and_num = null;
    target.featured_title1 = null;
    target.featured_desc = null;
    target.featured_refresh_layout = null;
    target.featured_recycle_list = null;
    target.featured_title_layout = null;
    target.featured_status_view = null;
    target.featured_close = null;
    target.featured_title = null;
  }
}
