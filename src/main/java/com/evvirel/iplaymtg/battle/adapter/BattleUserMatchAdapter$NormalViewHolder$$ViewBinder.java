/*
 * Connects each view field of the adapter's NormalViewHolder to the view with the matching
 * resource id inside an item view, and clears those fields again. The holder's constructor calls
 * ButterKnife.bind, which runs bind with the holder as target and its item view as source. bind
 * fills sixteen fields and unbind sets the same sixteen back to null.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BattleUserMatchAdapter$NormalViewHolder$$ViewBinder<T extends BattleUserMatchAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field right after
    // it is found.
    View view;
    // Each field takes two steps. findRequiredView looks up the id under source and throws if it
    // is absent, using the quoted field name in the message. castView then converts the view to
    // the field's declared type. A layout without any of these ids fails here, while the holder is
    // being created, not later when a row is bound.
    view = finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
    target.battleDv = finder.castView(view, R.id.battle_dv, "field 'battleDv'");
    view = finder.findRequiredView(source, R.id.battle_img_iv, "field 'battleImgIv'");
    target.battleImgIv = finder.castView(view, R.id.battle_img_iv, "field 'battleImgIv'");
    view = finder.findRequiredView(source, R.id.root_rl, "field 'root_rl'");
    target.root_rl = finder.castView(view, R.id.root_rl, "field 'root_rl'");
    view = finder.findRequiredView(source, R.id.battle_type_tv, "field 'battleTypeTv'");
    target.battleTypeTv = finder.castView(view, R.id.battle_type_tv, "field 'battleTypeTv'");
    view = finder.findRequiredView(source, R.id.battle_state_tv, "field 'battleStateTv'");
    target.battleStateTv = finder.castView(view, R.id.battle_state_tv, "field 'battleStateTv'");
    view = finder.findRequiredView(source, R.id.battle_begin_time_tv, "field 'battleBeginTimeTv'");
    target.battleBeginTimeTv = finder.castView(view, R.id.battle_begin_time_tv, "field 'battleBeginTimeTv'");
    view = finder.findRequiredView(source, R.id.battle_game_icon_iv, "field 'battleGameIconIv'");
    target.battleGameIconIv = finder.castView(view, R.id.battle_game_icon_iv, "field 'battleGameIconIv'");
    view = finder.findRequiredView(source, R.id.battle_title_tv, "field 'battleTitleTv'");
    target.battleTitleTv = finder.castView(view, R.id.battle_title_tv, "field 'battleTitleTv'");
    view = finder.findRequiredView(source, R.id.battle_time_control_state_tv, "field 'battleTimeControlStateTv'");
    target.battleTimeControlStateTv = finder.castView(view, R.id.battle_time_control_state_tv, "field 'battleTimeControlStateTv'");
    view = finder.findRequiredView(source, R.id.battle_control_state_tv, "field 'battleControlStateTv'");
    target.battleControlStateTv = finder.castView(view, R.id.battle_control_state_tv, "field 'battleControlStateTv'");
    view = finder.findRequiredView(source, R.id.battle_time_second_tv, "field 'battleTimeSecondTv'");
    target.battleTimeSecondTv = finder.castView(view, R.id.battle_time_second_tv, "field 'battleTimeSecondTv'");
    // The holder declares this container and battleDv1 below as RelativeLayout and View. castView
    // must match those declared types, or the cast fails at bind time.
    view = finder.findRequiredView(source, R.id.battle_time_control_rl, "field 'battleTimeControlRl'");
    target.battleTimeControlRl = finder.castView(view, R.id.battle_time_control_rl, "field 'battleTimeControlRl'");
    view = finder.findRequiredView(source, R.id.battle_dv1, "field 'battleDv1'");
    target.battleDv1 = finder.castView(view, R.id.battle_dv1, "field 'battleDv1'");
    view = finder.findRequiredView(source, R.id.player_num_tv, "field 'playerNumTv'");
    target.playerNumTv = finder.castView(view, R.id.player_num_tv, "field 'playerNumTv'");
    view = finder.findRequiredView(source, R.id.reward_num_tv, "field 'rewardNumTv'");
    target.rewardNumTv = finder.castView(view, R.id.reward_num_tv, "field 'rewardNumTv'");
    view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
    target.itemRl = finder.castView(view, R.id.item_rl, "field 'itemRl'");
  }

  /**
   * Clears every field that bind set, so the holder no longer references views from the item
   * layout.
   */
  @Override
  public void unbind(T target) {
    // After this the fields read as null. Any code that runs on the holder after unbind must check
    // for null before using them.
    target.battleDv = null;
    target.battleImgIv = null;
    target.root_rl = null;
    target.battleTypeTv = null;
    target.battleStateTv = null;
    target.battleBeginTimeTv = null;
    target.battleGameIconIv = null;
    target.battleTitleTv = null;
    target.battleTimeControlStateTv = null;
    target.battleControlStateTv = null;
    target.battleTimeSecondTv = null;
    target.battleTimeControlRl = null;
    target.battleDv1 = null;
    target.playerNumTv = null;
    target.rewardNumTv = null;
    target.itemRl = null;
  }
}
