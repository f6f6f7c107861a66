/*
 * Connects TaoluDetailActivity's eight view fields to the views of its content layout. bind finds
 * each id in source, casts the view to the field's type and assigns it, and unbind sets the same
 * fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;

public class TaoluDetailActivity$$ViewBinder<T extends TaoluDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call fails with an error naming the quoted field if its id is
        // missing, so the layout must hold all eight ids. The quoted string is used only in that
        // message.
        View view;
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_bg, "field 'taolu_detail_bg'");
        target.taolu_detail_bg = (RelativeLayout) finder.castView(view, R.id.taolu_detail_bg, "field 'taolu_detail_bg'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_title_layout, "field 'taolu_detail_title_layout'");
        target.taolu_detail_title_layout = (RelativeLayout) finder.castView(view, R.id.taolu_detail_title_layout, "field 'taolu_detail_title_layout'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_close, "field 'taolu_detail_close'");
        target.taolu_detail_close = (ImageView) finder.castView(view, R.id.taolu_detail_close, "field 'taolu_detail_close'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_title, "field 'taolu_detail_title'");
        target.taolu_detail_title = (TextView) finder.castView(view, R.id.taolu_detail_title, "field 'taolu_detail_title'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_tab, "field 'tabLayout'");
        target.tabLayout = (LadderTabLayout) finder.castView(view, R.id.taolu_detail_tab, "field 'tabLayout'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_rank_select, "field 'iv_rank_select'");
        target.iv_rank_select = (ImageView) finder.castView(view, R.id.taolu_detail_rank_select, "field 'iv_rank_select'");
        // Field and id names differ here: tv_tank_select is bound to the view with id
        // taolu_detail_rank, and iv_rank_select to taolu_detail_rank_select.
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_rank, "field 'tv_tank_select'");
        target.tv_tank_select = (TextView) finder.castView(view, R.id.taolu_detail_rank, "field 'tv_tank_select'");
        view = (View) finder.findRequiredView(source, R.id.taolu_detail_view_pager, "field 'viewPager'");
        // The cast succeeds only if the layout's view with this id is an androidx ViewPager or a
        // subclass of it.
        target.viewPager = (ViewPager) finder.castView(view, R.id.taolu_detail_view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the activity holds no view references, so listeners or callbacks that touch
        // these fields afterwards see null.
        target.taolu_detail_bg = null;
        target.taolu_detail_title_layout = null;
        target.taolu_detail_close = null;
        target.taolu_detail_title = null;
        target.tabLayout = null;
        target.iv_rank_select = null;
        target.tv_tank_select = null;
        target.viewPager = null;
    }
}
