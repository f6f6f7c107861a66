/*
 * Binds the twenty view fields of a VSBattleItemViewHolder to the views carrying the matching ids
 * under a source object, and clears them again. bind looks up each id through the Finder, then
 * casts the result to the field's declared type, passing the field name as text for any error
 * report. unbind sets the same fields to null, so the holder no longer refers to the views after
 * unbinding. The holder's constructor starts the binding by calling ButterKnife.bind with itself
 * and its item view.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * Generic over T so that the same binder serves VSBattleItemViewHolder and any subclass of it,
 * writing straight into the holder's public fields.
 */
public class MineLineAdapter$VSBattleItemViewHolder$$ViewBinder<T extends MineLineAdapter.VSBattleItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line follows the same two steps: findRequiredView looks up the id under source, and
        // castView checks it against the field type; the quoted field name only labels the error
        // if the view is missing or of the wrong type.
        target.battleTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_title_tv, "field 'battleTitleTv'"), R.id.battle_title_tv, "field 'battleTitleTv'");
        target.battleInfo0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_info_0, "field 'battleInfo0'"), R.id.battle_info_0, "field 'battleInfo0'");
        target.battleAppealTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_appeal_tv, "field 'battleAppealTv'"), R.id.battle_appeal_tv, "field 'battleAppealTv'");
        target.functionBtnTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.function_btn_tv, "field 'functionBtnTv'"), R.id.function_btn_tv, "field 'functionBtnTv'");
        target.vsTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vs_time_tv, "field 'vsTimeTv'"), R.id.vs_time_tv, "field 'vsTimeTv'");
        target.vsScoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vs_score_tv, "field 'vsScoreTv'"), R.id.vs_score_tv, "field 'vsScoreTv'");
        // The two avatar fields are cast to CircleImageView, so the layout must use that view
        // class for these ids.
        target.vsUser0Icon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.vs_user_0_icon, "field 'vsUser0Icon'"), R.id.vs_user_0_icon, "field 'vsUser0Icon'");
        target.vsUser0NameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vs_user_0_name_tv, "field 'vsUser0NameTv'"), R.id.vs_user_0_name_tv, "field 'vsUser0NameTv'");
        target.vsUser1Icon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.vs_user_1_icon, "field 'vsUser1Icon'"), R.id.vs_user_1_icon, "field 'vsUser1Icon'");
        target.vsUser1NameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.vs_user_1_name_tv, "field 'vsUser1NameTv'"), R.id.vs_user_1_name_tv, "field 'vsUser1NameTv'");
        target.vsUpRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.vs_up_rl, "field 'vsUpRl'"), R.id.vs_up_rl, "field 'vsUpRl'");
        // playerPbRl and battlePbRl are LinearLayouts because the adapter adds icon rows to them
        // at runtime.
        target.playerPbRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.player_pb_rl, "field 'playerPbRl'"), R.id.player_pb_rl, "field 'playerPbRl'");
        target.banPickTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ban_pick_tv, "field 'banPickTv'"), R.id.ban_pick_tv, "field 'banPickTv'");
        target.battlePbRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.battle_pb_rl, "field 'battlePbRl'"), R.id.battle_pb_rl, "field 'battlePbRl'");
        target.root_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_ll, "field 'root_ll'"), R.id.root_ll, "field 'root_ll'");
        target.battleResultIconv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.battle_result_icon, "field 'battleResultIconv'"), R.id.battle_result_icon, "field 'battleResultIconv'");
        target.factionRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.faction_rl, "field 'factionRl'"), R.id.faction_rl, "field 'factionRl'");
        target.battlePlayerIdTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_player_id_tv, "field 'battlePlayerIdTv'"), R.id.battle_player_id_tv, "field 'battlePlayerIdTv'");
        target.copyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copy_tv, "field 'copyTv'"), R.id.copy_tv, "field 'copyTv'");
        target.vsDownRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.vs_down_rl, "field 'vsDownRl'"), R.id.vs_down_rl, "field 'vsDownRl'");
    }

    /**
     * Undoes bind field by field; it must cover the same fields as bind, or an unbound holder
     * keeps references to the old views.
     */
    @Override
    public void unbind(T target) {
        // Order does not matter here, since each assignment only drops one reference.
        target.battleTitleTv = null;
        target.battleInfo0 = null;
        target.battleAppealTv = null;
        target.functionBtnTv = null;
        target.vsTimeTv = null;
        target.vsScoreTv = null;
        target.vsUser0Icon = null;
        target.vsUser0NameTv = null;
        target.vsUser1Icon = null;
        target.vsUser1NameTv = null;
        target.vsUpRl = null;
        target.playerPbRl = null;
        target.banPickTv = null;
        target.battlePbRl = null;
        target.root_ll = null;
        target.battleResultIconv = null;
        target.factionRl = null;
        target.battlePlayerIdTv = null;
        target.copyTv = null;
        target.vsDownRl = null;
    }
}
