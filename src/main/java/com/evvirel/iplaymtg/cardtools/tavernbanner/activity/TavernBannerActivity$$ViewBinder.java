/*
 * Connects the activity's view fields to the inflated layout and clears them again. bind looks up
 * each of six ids in the source, requires every one to be present, and casts each view to its
 * field's type. unbind sets the same six fields back to null, so the activity must not use them
 * after that.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;

public class TavernBannerActivity$$ViewBinder<T extends TavernBannerActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing, and the description string names the
        // field in that error.
        target.page = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.menu = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.menu, "field 'menu'"), R.id.menu, "field 'menu'");
        target.viewpager = (ScrollHorizontallyViewPager) finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");

        target.cancelIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.cancelIv, "field 'cancelIv'"), R.id.cancelIv, "field 'cancelIv'");
        target.tv_hero = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_hero, "field 'tv_hero'"),
                R.id.tv_hero, "field 'tv_hero'");
        target.tv_school = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'"),
                R.id.tv_school, "field 'tv_school'");

    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the view references when the target unbinds.
        target.page = null;
        target.menu = null;
        target.viewpager = null;

        target.cancelIv = null;
        target.tv_hero = null;
        target.tv_school = null;

    }



}
