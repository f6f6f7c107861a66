/*
 * Connects each view field of a BattleMainAdapter.NormalViewHolder to the matching child of its
 * item view, and later clears those fields. bind looks up fifteen ids in source through the
 * ButterKnife finder and stores each result in the target holder. unbind sets the same fifteen
 * fields back to null, so any field added to the holder must be added to both methods.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by NormalViewHolder, so the binder accepts that holder or any subclass of it, and
 * every field it writes is declared there.
 */
public class BattleMainAdapter$NormalViewHolder$$ViewBinder<T extends BattleMainAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // battleDv is kept as a plain View, so findRequiredView alone is enough and no castView
        // step is needed. The quoted text names the field in the error ButterKnife raises when the
        // id is absent from the layout.
        target.battleDv = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
        // castView casts the found view to the field's type and reports the same id and field text
        // if the view is of another class, for example if battle_img_iv were not an ImageView.
        target.battleImgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.battle_img_iv, "field 'battleImgIv'"), R.id.battle_img_iv, "field 'battleImgIv'");
        target.battleTypeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_type_tv, "field 'battleTypeTv'"), R.id.battle_type_tv, "field 'battleTypeTv'");
        target.battleStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_state_tv, "field 'battleStateTv'"), R.id.battle_state_tv, "field 'battleStateTv'");
        target.battleBeginTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_begin_time_tv, "field 'battleBeginTimeTv'"), R.id.battle_begin_time_tv, "field 'battleBeginTimeTv'");
        target.battleGameIconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.battle_game_icon_iv, "field 'battleGameIconIv'"), R.id.battle_game_icon_iv, "field 'battleGameIconIv'");
        target.battleTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_title_tv, "field 'battleTitleTv'"), R.id.battle_title_tv, "field 'battleTitleTv'");
        target.battleTimeControlStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_time_control_state_tv, "field 'battleTimeControlStateTv'"), R.id.battle_time_control_state_tv, "field 'battleTimeControlStateTv'");
        target.battleTimeSecondTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_time_second_tv, "field 'battleTimeSecondTv'"), R.id.battle_time_second_tv, "field 'battleTimeSecondTv'");
        target.battleTimeControlRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.battle_time_control_rl, "field 'battleTimeControlRl'"), R.id.battle_time_control_rl, "field 'battleTimeControlRl'");
        target.battleControlStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_control_state_tv, "field 'battleControlStateTv'"), R.id.battle_control_state_tv, "field 'battleControlStateTv'");
        target.itemRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'"), R.id.item_rl, "field 'itemRl'");
        // Like battleDv, the second divider is stored as a bare View without a cast.
        target.battleDv1 = (View) finder.findRequiredView(source, R.id.battle_dv1, "field 'battleDv1'");
        target.playerNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.player_num_tv, "field 'playerNumTv'"), R.id.player_num_tv, "field 'playerNumTv'");
        target.rewardNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reward_num_tv, "field 'rewardNumTv'"), R.id.reward_num_tv, "field 'rewardNumTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the holder drop its references to the item's views once it is
        // unbound.
        target.battleDv = null;
        target.battleImgIv = null;
        target.battleTypeTv = null;
        target.battleStateTv = null;
        target.battleBeginTimeTv = null;
        target.battleGameIconIv = null;
        target.battleTitleTv = null;
        target.battleTimeControlStateTv = null;
        target.battleTimeSecondTv = null;
        target.battleTimeControlRl = null;
        target.battleControlStateTv = null;
        target.itemRl = null;
        target.battleDv1 = null;
        target.playerNumTv = null;
        target.rewardNumTv = null;
    }
}
