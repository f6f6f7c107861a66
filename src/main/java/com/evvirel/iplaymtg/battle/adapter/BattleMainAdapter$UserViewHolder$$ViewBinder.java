/*
 * Connects the six fields of a BattleMainAdapter.UserViewHolder, the stats header row, to their
 * views: a background image, the user name, three totals labels and the see-more label. bind finds
 * each required id in source and casts it to the field's type. unbind clears the same six fields.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Only TextView and ImageView fields appear here, so every lookup passes through castView.
 */
public class BattleMainAdapter$UserViewHolder$$ViewBinder<T extends BattleMainAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The header background image is looked up first, but the order of lookups has no effect
        // because each field is set independently.
        target.headerBgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'"), R.id.header_bg_iv, "field 'headerBgIv'");
        target.battleUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_user_name, "field 'battleUserName'"), R.id.battle_user_name, "field 'battleUserName'");
        target.battleAllNumTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_all_num_tx, "field 'battleAllNumTx'"), R.id.battle_all_num_tx, "field 'battleAllNumTx'");
        target.battleAllWinNumTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_all_win_num_tx, "field 'battleAllWinNumTx'"), R.id.battle_all_win_num_tx, "field 'battleAllWinNumTx'");
        target.battleAllPerNumTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_all_per_num_tx, "field 'battleAllPerNumTx'"), R.id.battle_all_per_num_tx, "field 'battleAllPerNumTx'");
        target.battleLookMoreTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.battle_look_more_tx, "field 'battleLookMoreTx'"), R.id.battle_look_more_tx, "field 'battleLookMoreTx'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder release the header's views after unbinding.
        target.headerBgIv = null;
        target.battleUserName = null;
        target.battleAllNumTx = null;
        target.battleAllWinNumTx = null;
        target.battleAllPerNumTx = null;
        target.battleLookMoreTx = null;
    }
}
