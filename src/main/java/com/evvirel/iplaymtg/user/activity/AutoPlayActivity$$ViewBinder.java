/*
 * Connects an AutoPlayActivity's public view fields to views found by id in the given source, and
 * routes clicks from four of them to the activity. In bind, each field is found and then cast in
 * turn; the text passed with each lookup names the field in the error ButterKnife reports if that
 * view is missing. The back icon and the three option rows (no auto-play, Wi-Fi only, all) share
 * one handler, target.onViewClicked, which tells them apart by the clicked view's id. unbind
 * undoes the field assignments, so the activity must not touch these fields after it runs.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evvirel.iplaymtg.R;

/**
 * The bound T lets this binder also serve subclasses of AutoPlayActivity, since it only assigns
 * fields they inherit.
 */
public class AutoPlayActivity$$ViewBinder<T extends AutoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup, so each setOnClickListener below attaches to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv' and method 'onViewClicked'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // The debounced listener drops a repeat tap that arrives while a click is still being handled,
    // and passes the tapped view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.noAutoPlayTv, "field 'noAutoPlayTv'");
    target.noAutoPlayTv = finder.castView(view, R.id.noAutoPlayTv, "field 'noAutoPlayTv'");
    view = finder.findRequiredView(source, R.id.noAutoPlayIv, "field 'noAutoPlayIv'");
    target.noAutoPlayIv = finder.castView(view, R.id.noAutoPlayIv, "field 'noAutoPlayIv'");
    view = finder.findRequiredView(source, R.id.noAutoPlayRlay, "field 'noAutoPlayRlay' and method 'onViewClicked'");
    target.noAutoPlayRlay = finder.castView(view, R.id.noAutoPlayRlay, "field 'noAutoPlayRlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wifiTv, "field 'wifiTv'");
    target.wifiTv = finder.castView(view, R.id.wifiTv, "field 'wifiTv'");
    view = finder.findRequiredView(source, R.id.wifiIv, "field 'wifiIv'");
    target.wifiIv = finder.castView(view, R.id.wifiIv, "field 'wifiIv'");
    view = finder.findRequiredView(source, R.id.wifiRlay, "field 'wifiRlay' and method 'onViewClicked'");
    target.wifiRlay = finder.castView(view, R.id.wifiRlay, "field 'wifiRlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.allTv, "field 'allTv'");
    target.allTv = finder.castView(view, R.id.allTv, "field 'allTv'");
    view = finder.findRequiredView(source, R.id.allIv, "field 'allIv'");
    target.allIv = finder.castView(view, R.id.allIv, "field 'allIv'");
    view = finder.findRequiredView(source, R.id.allRlay, "field 'allRlay' and method 'onViewClicked'");
    target.allRlay = finder.castView(view, R.id.allRlay, "field 'allRlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The root layout, which the activity recolours in night mode; it must be bound before the
    // activity's theming code reads it.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.topmenu = null;
    target.noAutoPlayTv = null;
    target.noAutoPlayIv = null;
    target.noAutoPlayRlay = null;
    target.wifiTv = null;
    target.wifiIv = null;
    target.wifiRlay = null;
    target.allTv = null;
    target.allIv = null;
    target.allRlay = null;
    target.page = null;
  }
}
