/*
 * Binds the thumbnail and delete icon of one appeal picture tile to the holder's fields, and
 * clears both on unbind.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;

public class BattleSubMineLineFragment$AppealViewHolder$$ViewBinder<T extends BattleSubMineLineFragment.AppealViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // gvItemIv is cast to CornerImageView to match the holder field's type.
        target.gvItemIv = finder.castView((View) finder.findRequiredView(source, R.id.gv_item_iv, "field 'gvItemIv'"), R.id.gv_item_iv, "field 'gvItemIv'");
        target.delItemIv = finder.castView((View) finder.findRequiredView(source, R.id.del_item_iv, "field 'delItemIv'"), R.id.del_item_iv, "field 'delItemIv'");
    }

    @Override
    public void unbind(T target) {
        target.gvItemIv = null;
        target.delItemIv = null;
    }
}
