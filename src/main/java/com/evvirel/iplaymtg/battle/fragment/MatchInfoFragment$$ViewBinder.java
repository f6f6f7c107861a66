/*
 * Wires MatchInfoFragment's view fields to the views of its inflated layout and clears them again.
 * bind looks up each id in the source through the ButterKnife Finder and assigns the result to the
 * fragment's public field of the same role. unbind sets every one of those eighteen fields back to
 * null. The fragment reaches bind through ButterKnife.bind in onCreateView and reaches unbind
 * through ButterKnife.unbind in onDestroyView, so the fields hold views only between those two
 * calls.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MatchInfoFragment$$ViewBinder<T extends MatchInfoFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every view here is required. findRequiredView fails with an error naming the quoted field
     * when the id is absent from source. castView fails the same way when the view found is not of
     * the field's type. A layout change therefore shows up at bind time rather than as a later
     * null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.matchInfoWebView= (WebView) finder.castView((View)finder.findRequiredView(source,R.id.match_info_webView,"field 'matchInfoWebView'"),R.id.match_info_webView,"field 'matchInfoWebView'");
        target.battleStateTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.battle_state_tv,"field 'battleStateTv'"),R.id.battle_state_tv,"field 'battleStateTv'");
        target.selectCancelTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.select_cancel_tv,"field 'selectCancelTv'"),R.id.select_cancel_tv,"field 'selectCancelTv'");
        target.selectTitleTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.select_title_tv,"field 'selectTitleTv'"),R.id.select_title_tv,"field 'selectTitleTv'");
        target.selectConfirmTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.select_confirm_tv,"field 'selectConfirmTv'"),R.id.select_confirm_tv,"field 'selectConfirmTv'");
        // battleDv, battleDv1 and dv are plain View fields, so these three lines skip castView and
        // only need the id to exist in the layout.
        target.battleDv= (View) finder.findRequiredView(source,R.id.battle_dv,"field 'battleDv'");
        target.gameIdTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.game_id_tv,"field 'gameIdTv'"),R.id.game_id_tv,"field 'gameIdTv'");
        target.invite_code_tv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.invite_code_tv,"field 'invite_code_tv'"),R.id.invite_code_tv,"field 'invite_code_tv'");
        target.selectFactionTitle= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.select_faction_title,"field 'selectFactionTitle'"),R.id.select_faction_title,"field 'selectFactionTitle'");
        target.gameIdInputEt= (EditText) finder.castView((View)finder.findRequiredView(source,R.id.game_id_input_et,"field 'gameIdInputEt'"),R.id.game_id_input_et,"field 'gameIdInputEt'");
        target.invite_code_et= (EditText) finder.castView((View)finder.findRequiredView(source,R.id.invite_code_et,"field 'invite_code_et'"),R.id.invite_code_et,"field 'invite_code_et'");
        target.battleDv1= (View) finder.findRequiredView(source,R.id.battle_dv1,"field 'battleDv1'");
        target.hideView= (RelativeLayout) finder.castView((View)finder.findRequiredView(source,R.id.hide_view,"field 'hideView'"),R.id.hide_view,"field 'hideView'");
        target.scroll_view= (ScrollView) finder.castView((View)finder.findRequiredView(source,R.id.scroll_view,"field 'scroll_view'"),R.id.scroll_view,"field 'scroll_view'");
        target.factionLl= (LinearLayout) finder.castView((View)finder.findRequiredView(source,R.id.faction_ll,"field 'factionLl'"),R.id.faction_ll,"field 'factionLl'");
        target.selectLl= (LinearLayout) finder.castView((View)finder.findRequiredView(source,R.id.select_ll,"field 'selectLl'"),R.id.select_ll,"field 'selectLl'");
        target.dv = (View) finder.findRequiredView(source,R.id.dv,"field 'dv'");
        target.page = (RelativeLayout) finder.castView((View)finder.findRequiredView(source,R.id.page,"field 'page'"),R.id.page,"field 'page'");
    }

    /**
     * Nulls exactly the fields bind filled, so the fragment keeps no views once its view is
     * destroyed. Any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.matchInfoWebView= null;
        target.battleStateTv= null;
        target.selectCancelTv= null;
        target.selectTitleTv= null;
        target.selectConfirmTv= null;
        target.battleDv= null;
        target.gameIdTv= null;
        target.invite_code_tv= null;
        target.selectFactionTitle= null;
        target.gameIdInputEt= null;
        target.invite_code_et= null;
        target.battleDv1= null;
        target.hideView= null;
        target.scroll_view= null;
        target.factionLl= null;
        target.selectLl= null;
        target.dv =null;
        target.page =null;
    }
}
