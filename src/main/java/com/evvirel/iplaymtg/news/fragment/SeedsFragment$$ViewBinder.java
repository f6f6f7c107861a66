/*
 * Binds twenty views from a layout onto fields of a SeedsFragment and later clears them. bind asks
 * the finder for each id in source, casts most results to the field's declared type, and assigns
 * them straight to the target. unbind sets the same twenty fields back to null. bind must run
 * before the fields are used, and unbind must run after the views are no longer needed.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets any subclass of SeedsFragment reuse this binder. Because the fields are
 * written directly, they cannot be private.
 */
public class SeedsFragment$$ViewBinder<T extends SeedsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for every id below in turn. A single local view variable is reused
   * for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent. Binding stops at
    // that field, so the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.menu_ll, "field 'menuLl'");
    // castView converts the found view to the declared type of menuLl. A mismatch between the
    // layout's widget and the field type is reported here with the same description.
    target.menuLl = finder.castView(view, R.id.menu_ll, "field 'menuLl'");
    view = finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
    target.topLl = finder.castView(view, R.id.top_ll, "field 'topLl'");
    view = finder.findRequiredView(source, R.id.bottom_tv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottom_tv, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
    target.hsv = finder.castView(view, R.id.hsv, "field 'hsv'");
    // viewpager and viewpager1 come from two separate ids and are bound independently.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.viewpager1, "field 'viewpager1'");
    target.viewpager1 = finder.castView(view, R.id.viewpager1, "field 'viewpager1'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv is assigned the plain View with no cast, so its field is typed as View.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.load_more_seed_iv, "field 'loadMoreSeedIv'");
    target.loadMoreSeedIv = finder.castView(view, R.id.load_more_seed_iv, "field 'loadMoreSeedIv'");
    view = finder.findRequiredView(source, R.id.hide_view, "field 'hideView'");
    // hideView is also kept as a plain View, without castView.
    target.hideView = view;
    view = finder.findRequiredView(source, R.id.search_iv, "field 'search_iv'");
    target.search_iv = finder.castView(view, R.id.search_iv, "field 'search_iv'");
    view = finder.findRequiredView(source, R.id.load_more_seed_ll, "field 'load_more_seed_ll'");
    target.load_more_seed_ll = finder.castView(view, R.id.load_more_seed_ll, "field 'load_more_seed_ll'");
    view = finder.findRequiredView(source, R.id.adParent, "field 'adParent'");
    target.adParent = finder.castView(view, R.id.adParent, "field 'adParent'");
    view = finder.findRequiredView(source, R.id.newsAdIv, "field 'newsAdIv'");
    target.newsAdIv = finder.castView(view, R.id.newsAdIv, "field 'newsAdIv'");
    view = finder.findRequiredView(source, R.id.newsAdCloseIv, "field 'newsAdCloseIv'");
    target.newsAdCloseIv = finder.castView(view, R.id.newsAdCloseIv, "field 'newsAdCloseIv'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'right_ll'");
    target.right_ll = finder.castView(view, R.id.right_ll, "field 'right_ll'");
    view = finder.findRequiredView(source, R.id.scan_iv, "field 'scan_iv'");
    target.scan_iv = finder.castView(view, R.id.scan_iv, "field 'scan_iv'");
    view = finder.findRequiredView(source, R.id.notification_iv, "field 'notification_iv'");
    target.notification_iv = finder.castView(view, R.id.notification_iv, "field 'notification_iv'");
    view = finder.findRequiredView(source, R.id.hsvLlay, "field 'hsvLlay'");
    target.hsvLlay = finder.castView(view, R.id.hsvLlay, "field 'hsvLlay'");
    view = finder.findRequiredView(source, R.id.point_tv, "field 'point_tv'");
    target.point_tv = finder.castView(view, R.id.point_tv, "field 'point_tv'");
  }

  /**
   * Every field set in bind is nulled here so the fragment stops referencing its views. A field
   * added to bind needs a matching line here, and code that reads these fields after unbind gets
   * null.
   */
  @Override public void unbind(T target) {
    target.menuLl = null;
    target.topLl = null;
    target.bottomTv = null;
    target.hsv = null;
    target.viewpager = null;
    target.viewpager1 = null;
    target.page = null;
    target.dv = null;
    target.loadMoreSeedIv = null;
    target.hideView = null;
    target.search_iv = null;
    target.load_more_seed_ll = null;
    target.adParent = null;
    target.newsAdIv = null;
    target.newsAdCloseIv = null;
    target.right_ll = null;
    target.scan_iv = null;
    target.notification_iv = null;
    target.hsvLlay = null;
    target.point_tv = null;
  }
}
