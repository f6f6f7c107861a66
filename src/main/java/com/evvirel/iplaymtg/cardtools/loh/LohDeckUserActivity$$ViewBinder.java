/*
 * Connects a LohDeckUserActivity to its layout. bind looks up fourteen views by resource id in the
 * given source and stores each one in a public field of the target. unbind sets those same
 * fourteen fields back to null. bind has to run before the activity touches any of these fields,
 * and nothing should read them after unbind.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class LohDeckUserActivity$$ViewBinder<T extends LohDeckUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps: a required lookup by id, then a cast to the field's
   * declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a failed lookup can report which field it
    // was for.
    view = finder.findRequiredView(source, R.id.create_deck_btn, "field 'createDeckBtn'");
    // castView converts the found view to the field's type; a layout whose view at this id is of
    // another type fails here, not later in the activity.
    target.createDeckBtn = finder.castView(view, R.id.create_deck_btn, "field 'createDeckBtn'");
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    // dv is declared as a plain View, so the looked-up view is stored without a cast; tab0Line,
    // tab1Line and dv1 are handled the same way.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.createDeckBtn = null;
    target.headerRl = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.dv1 = null;
    target.viewpager = null;
    target.page = null;
  }
}
