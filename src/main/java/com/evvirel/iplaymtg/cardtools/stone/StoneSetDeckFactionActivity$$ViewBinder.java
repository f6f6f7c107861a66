/*
 * Binds the faction-picker screen's views from its layout into the activity's public fields, and
 * clears them again. bind looks up each view by id with findRequiredView, which fails with the
 * quoted field description when the id is missing. castView then converts each view to the field's
 * declared type, and unbind sets the same ten fields back to null. The activity runs these through
 * ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneSetDeckFactionActivity$$ViewBinder<T extends StoneSetDeckFactionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    // The divider with id line3 goes into dv without castView, because dv is declared as a plain
    // View and needs no cast.
    view = finder.findRequiredView(source, R.id.line3, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbartoolbar, "field 'toolbartoolbar'");
    target.toolbartoolbar = finder.castView(view, R.id.toolbartoolbar, "field 'toolbartoolbar'");
    view = finder.findRequiredView(source, R.id.deckList, "field 'deckList'");
    target.deckList = finder.castView(view, R.id.deckList, "field 'deckList'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field once the view hierarchy is gone stops the activity from holding on
    // to stale views, and any later use of these fields throws NullPointerException.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbartoolbar = null;
    target.deckList = null;
    target.page = null;
  }
}
