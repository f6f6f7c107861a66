/*
 * Generated ButterKnife binder that looks up each view of a CardList4DeckActivity layout by id,
 * casts it and stores it in the activity's public fields, and later clears those fields again.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class CardList4DeckActivity$$ViewBinder<T extends CardList4DeckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails while binding
   * instead of leaving a field null. The description string names the field in that failure.
   */
  @java.lang.Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = (ImageView) finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = (ImageView) finder.castView(view, 2131300605, "field 'nullView'");
    // dv is kept as a plain View, so there is no cast step for it.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = (RecyclerView) finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'cardListSwipeRefreshLayout'");
    target.cardListSwipeRefreshLayout = (SmartRefreshLayout) finder.castView(view, 2131297849, "field 'cardListSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
    target.listLl = (LinearLayout) finder.castView(view, R.id.list_ll, "field 'listLl'");
  }

  /**
   * Clears the same nine fields that bind sets, so the activity holds no view references after
   * unbinding.
   */
  @java.lang.Override
  public void unbind(final T target) {
    target.page = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.nullView = null;
    target.dv = null;
    target.listSrlv = null;
    target.cardListSwipeRefreshLayout = null;
    target.listLl = null;
  }
}
