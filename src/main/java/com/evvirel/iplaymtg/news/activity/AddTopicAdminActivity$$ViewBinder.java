/*
 * Binds six view fields of AddTopicAdminActivity by finding each required view in source through
 * the Finder and casting it to the field's type, and unbind nulls them again. A missing id makes
 * bind throw with the quoted field name, so ButterKnife.bind in the activity runs after
 * setContentView.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class AddTopicAdminActivity$$ViewBinder<T extends com.evvirel.iplaymtg.news.activity.AddTopicAdminActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // page_title_tv, userSearchEt, cancelSearchBtn, demo_srl and list_srlv use literal numeric
    // ids, and page_right_tv uses an R.id constant; each id appears in both the lookup and the
    // cast.
    view = finder.findRequiredView(source, 2131300736, "field 'page_title_tv'");
    target.page_title_tv = finder.castView(view, 2131300736, "field 'page_title_tv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'page_right_tv'");
    target.page_right_tv = finder.castView(view, R.id.page_right_tv, "field 'page_right_tv'");
    view = finder.findRequiredView(source, 2131303630, "field 'userSearchEt'");
    target.userSearchEt = finder.castView(view, 2131303630, "field 'userSearchEt'");
    view = finder.findRequiredView(source, 2131297080, "field 'cancelSearchBtn'");
    target.cancelSearchBtn = finder.castView(view, 2131297080, "field 'cancelSearchBtn'");
    view = finder.findRequiredView(source, 2131297849, "field 'demo_srl'");
    target.demo_srl = finder.castView(view, 2131297849, "field 'demo_srl'");
    view = finder.findRequiredView(source, 2131299942, "field 'list_srlv'");
    target.list_srlv = finder.castView(view, 2131299942, "field 'list_srlv'");
  }

  /**
   * Nulls exactly the six fields bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.page_title_tv = null;
    target.page_right_tv = null;
    target.userSearchEt = null;
    target.cancelSearchBtn = null;
    target.demo_srl = null;
    target.list_srlv = null;
  }
}
