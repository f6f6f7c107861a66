/*
 * ButterKnife binder for BattleLineFragment. bind looks up each required view by id in the source
 * and casts it into the matching public field; if a view is missing, it fails with the quoted
 * field name. unbind sets the same six fields back to null, so the fragment stops holding its
 * views. hideView is stored as a plain View, so it needs no cast.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

public class BattleLineFragment$$ViewBinder<T extends com.evvirel.iplaymtg.battle.fragment.BattleLineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_line_tv, "field 'mineLineTv'");
    target.mineLineTv = finder.castView(view, R.id.mine_line_tv, "field 'mineLineTv'");
    view = finder.findRequiredView(source, R.id.titleRl, "field 'titleRl'");
    target.titleRl = finder.castView(view, R.id.titleRl, "field 'titleRl'");
    view = finder.findRequiredView(source, R.id.lineViewPager, "field 'lineViewPager'");
    target.lineViewPager = finder.castView(view, R.id.lineViewPager, "field 'lineViewPager'");
    view = finder.findRequiredView(source, R.id.battle_line_tv, "field 'battleLineTv'");
    target.battleLineTv = finder.castView(view, R.id.battle_line_tv, "field 'battleLineTv'");
    view = finder.findRequiredView(source, R.id.hide_view, "field 'hideView'");
    target.hideView = view;
    view = finder.findRequiredView(source, R.id.battle_result_tv, "field 'battleResultTv'");
    target.battleResultTv = finder.castView(view, R.id.battle_result_tv, "field 'battleResultTv'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, after which any code that
   * reads these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.mineLineTv = null;
    target.titleRl = null;
    target.lineViewPager = null;
    target.battleLineTv = null;
    target.hideView = null;
    target.battleResultTv = null;
  }
}
