/*
 * Wires the score dialog's ViewHolder fields to the views of an inflated layout, and clears them
 * again. bind looks up each required id inside source through the Finder, casts the found view to
 * the field's declared type and stores it on the target; unbind sets the same eighteen fields back
 * to null. YDialogBattleScore.ViewHolder triggers bind from its constructor through
 * ButterKnife.bind, so the holder's fields are usable only after that call returns.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on the holder class so each assignment can write the public fields directly; any field
 * added to or removed from ViewHolder must be mirrored in both bind and unbind.
 */
public class YDialogBattleScore$ViewHolder$$ViewBinder<T extends YDialogBattleScore.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch slot for each lookup before it is cast and stored.
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent from
    // source; the quoted field description is what that error reports.
    view = finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'");
    target.selectCancelTv = finder.castView(view, R.id.select_cancel_tv, "field 'selectCancelTv'");
    view = finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'");
    target.selectTitleTv = finder.castView(view, R.id.select_title_tv, "field 'selectTitleTv'");
    view = finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'");
    target.selectConfirmTv = finder.castView(view, R.id.select_confirm_tv, "field 'selectConfirmTv'");
    view = finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
    // No cast here, because battleDv is declared as a plain View in the holder.
    target.battleDv = view;
    view = finder.findRequiredView(source, R.id.score_tx_0, "field 'scoreTx0'");
    target.scoreTx0 = finder.castView(view, R.id.score_tx_0, "field 'scoreTx0'");
    view = finder.findRequiredView(source, R.id.score_tx_1, "field 'scoreTx1'");
    target.scoreTx1 = finder.castView(view, R.id.score_tx_1, "field 'scoreTx1'");
    view = finder.findRequiredView(source, R.id.score_tx_2, "field 'scoreTx2'");
    target.scoreTx2 = finder.castView(view, R.id.score_tx_2, "field 'scoreTx2'");
    view = finder.findRequiredView(source, R.id.score_rl, "field 'scoreRl'");
    target.scoreRl = finder.castView(view, R.id.score_rl, "field 'scoreRl'");
    view = finder.findRequiredView(source, R.id.vs_user_0_icon, "field 'vsUser0Icon'");
    target.vsUser0Icon = finder.castView(view, R.id.vs_user_0_icon, "field 'vsUser0Icon'");
    view = finder.findRequiredView(source, R.id.vs_user_0_name_tv, "field 'vsUser0NameTv'");
    target.vsUser0NameTv = finder.castView(view, R.id.vs_user_0_name_tv, "field 'vsUser0NameTv'");
    view = finder.findRequiredView(source, R.id.vs_score_0_up_iv, "field 'vsScore0UpIv'");
    target.vsScore0UpIv = finder.castView(view, R.id.vs_score_0_up_iv, "field 'vsScore0UpIv'");
    view = finder.findRequiredView(source, R.id.vs_score_0_down_iv, "field 'vsScore0DownIv'");
    target.vsScore0DownIv = finder.castView(view, R.id.vs_score_0_down_iv, "field 'vsScore0DownIv'");
    view = finder.findRequiredView(source, R.id.vs_user_1_icon, "field 'vsUser1Icon'");
    target.vsUser1Icon = finder.castView(view, R.id.vs_user_1_icon, "field 'vsUser1Icon'");
    view = finder.findRequiredView(source, R.id.vs_user_1_name_tv, "field 'vsUser1NameTv'");
    target.vsUser1NameTv = finder.castView(view, R.id.vs_user_1_name_tv, "field 'vsUser1NameTv'");
    view = finder.findRequiredView(source, R.id.vs_score_1_up_iv, "field 'vsScore1UpIv'");
    target.vsScore1UpIv = finder.castView(view, R.id.vs_score_1_up_iv, "field 'vsScore1UpIv'");
    view = finder.findRequiredView(source, R.id.vs_score_1_down_iv, "field 'vsScore1DownIv'");
    target.vsScore1DownIv = finder.castView(view, R.id.vs_score_1_down_iv, "field 'vsScore1DownIv'");
    view = finder.findRequiredView(source, R.id.select_ll, "field 'selectLl'");
    target.selectLl = finder.castView(view, R.id.select_ll, "field 'selectLl'");
    view = finder.findRequiredView(source, R.id.hide_view, "field 'hideView'");
    // hideView is declared as a RelativeLayout, so the layout's view with this id must be one for
    // the cast to succeed.
    target.hideView = finder.castView(view, R.id.hide_view, "field 'hideView'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference bind set, in the same order, so the holder no longer points into the
    // layout after unbinding.
    target.selectCancelTv = null;
    target.selectTitleTv = null;
    target.selectConfirmTv = null;
    target.battleDv = null;
    target.scoreTx0 = null;
    target.scoreTx1 = null;
    target.scoreTx2 = null;
    target.scoreRl = null;
    target.vsUser0Icon = null;
    target.vsUser0NameTv = null;
    target.vsScore0UpIv = null;
    target.vsScore0DownIv = null;
    target.vsUser1Icon = null;
    target.vsUser1NameTv = null;
    target.vsScore1UpIv = null;
    target.vsScore1DownIv = null;
    target.selectLl = null;
    target.hideView = null;
  }
}
