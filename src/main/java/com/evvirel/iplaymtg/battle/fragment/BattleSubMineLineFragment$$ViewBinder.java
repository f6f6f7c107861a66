/*
 * Connects the fragment's public view fields to views in its inflated layout by id, and clears
 * them again. bind looks up each id under source through the finder and casts the result to the
 * field's type. unbind sets the same fields back to null. The fragment reaches unbind through
 * ButterKnife.unbind in onDestroyView, after which every bound field is null.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BattleSubMineLineFragment$$ViewBinder<T extends BattleSubMineLineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: the quoted field description is what the finder reports if the
        // id is absent from the layout or the cast to the field type fails, so renaming a layout
        // id means changing it here and in the field annotation.
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.nullView = finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.selectCancelTv = finder.castView((View) finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'"), R.id.select_cancel_tv, "field 'selectCancelTv'");
        target.selectTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'"), R.id.select_title_tv, "field 'selectTitleTv'");
        target.selectConfirmTv = finder.castView((View) finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'"), R.id.select_confirm_tv, "field 'selectConfirmTv'");
        // battleDv is declared as a plain View, so the found view is assigned without a castView
        // step.
        target.battleDv = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
        target.pictureLl = finder.castView((View) finder.findRequiredView(source, R.id.picture_ll, "field 'pictureLl'"), R.id.picture_ll, "field 'pictureLl'");
        target.selectLl = finder.castView((View) finder.findRequiredView(source, R.id.select_ll, "field 'selectLl'"), R.id.select_ll, "field 'selectLl'");
        target.hideView = finder.castView((View) finder.findRequiredView(source, R.id.hide_view, "field 'hideView'"), R.id.hide_view, "field 'hideView'");
        target.battleAppealEt = finder.castView((View) finder.findRequiredView(source, R.id.battle_appeal_et, "field 'battleAppealEt'"), R.id.battle_appeal_et, "field 'battleAppealEt'");
        // The three permission-banner views bound here are shown and hidden by the fragment's
        // camera and storage permission flows.
        target.rl_rights = finder.castView((View) finder.findRequiredView(source, R.id.rl_rights, "field 'rl_rights'"), R.id.rl_rights, "field 'rl_rights'");
        target.tv_rights_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here in the same order. Fragment code that touches
        // these fields after onDestroyView therefore sees null, which is why hideLoading
        // null-checks swipeRefreshLayout.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.selectCancelTv = null;
        target.selectTitleTv = null;
        target.selectConfirmTv = null;
        target.battleDv = null;
        target.pictureLl = null;
        target.selectLl = null;
        target.hideView = null;
        target.battleAppealEt = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
