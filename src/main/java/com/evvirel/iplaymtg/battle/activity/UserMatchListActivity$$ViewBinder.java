/*
 * Finds each required view of a UserMatchListActivity inside the given source through
 * ButterKnife's Finder and stores it in the matching public field of the target, then clears those
 * same fields in unbind. Each lookup pairs a findRequiredView call with a castView call to the
 * field's declared type, except for fields declared as plain View.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Implements ButterKnife.ViewBinder for the activity type, so the generic T lets the same binding
 * serve subclasses of UserMatchListActivity.
 */
public class UserMatchListActivity$$ViewBinder<T extends UserMatchListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is bound in two steps: findRequiredView looks the view up in source and fails
     * with the quoted field description if it is absent, then castView converts it to the field's
     * type with the same description for errors.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup, because each found view is stored
        // in its field before the next lookup overwrites it.
        View view;
        view = (View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        // dv, battleDv, dv1 and hideView are declared as plain View, so the found view is assigned
        // without a castView step.
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
        target.battleDv = view;
        view = (View) finder.findRequiredView(source, R.id.current_tag_tx, "field 'currentTagTx'");
        target.currentTagTx = (TextView) finder.castView(view, R.id.current_tag_tx, "field 'currentTagTx'");
        view = (View) finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
        target.iconView = (ImageView) finder.castView(view, R.id.icon_view, "field 'iconView'");
        view = (View) finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'");
        target.titleRl = (RelativeLayout) finder.castView(view, R.id.title_rl, "field 'titleRl'");
        view = (View) finder.findRequiredView(source, 2131300710, "field 'pageRl'");
        target.pageRl = (RelativeLayout) finder.castView(view, 2131300710, "field 'pageRl'");
        view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = (View) finder.findRequiredView(source, 2131299942, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, 2131299942, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, 2131297849, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.hide_view, "field 'hideView'");
        target.hideView = view;
        view = (View) finder.findRequiredView(source, R.id.select_state_tv, "field 'selectStateTv'");
        target.selectStateTv = (TextView) finder.castView(view, R.id.select_state_tv, "field 'selectStateTv'");
        view = (View) finder.findRequiredView(source, R.id.select_state_iv, "field 'selectStateIv'");
        target.selectStateIv = (ImageView) finder.castView(view, R.id.select_state_iv, "field 'selectStateIv'");
        view = (View) finder.findRequiredView(source, 2131300605, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, 2131300605, "field 'nullView'");
    }

    /**
     * Nulls exactly the fifteen fields that bind assigned, in the same order, so the activity
     * holds no view references after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.battleDv = null;
        target.currentTagTx = null;
        target.iconView = null;
        target.titleRl = null;
        target.pageRl = null;
        target.dv1 = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.hideView = null;
        target.selectStateTv = null;
        target.selectStateIv = null;
        target.nullView = null;
    }
}
