/*
 * Copies three views from an inflated NewLiveActivity layout into the activity's public fields,
 * and clears them again. bind looks up each view by id through the finder, which requires the view
 * to exist, and then casts it to the field's type. The quoted string names the field in any lookup
 * or cast error.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.JzVideoView;

public class NewLiveActivity$$ViewBinder<T extends NewLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_player, "field 'detailPlayer'");
    target.detailPlayer = finder.castView(view, R.id.detail_player, "field 'detailPlayer'");
    view = finder.findRequiredView(source, R.id.top_rl, "field 'topRl'");
    target.topRl = finder.castView(view, R.id.top_rl, "field 'topRl'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.detailPlayer = null;
    target.topRl = null;
    target.page = null;
  }
}
