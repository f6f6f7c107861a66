/*
 * Binds BBSMainFragment's view fields. bind looks up five required views in the source and casts
 * each one into the matching public field of the fragment. unbind nulls the same five fields, so
 * the fragment no longer holds the old view tree. Every view that bind fills must be cleared in
 * unbind.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BBSMainFragment$$ViewBinder<T extends BBSMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The page view is found by a numeric id literal instead of an R.id constant. The quoted
        // text names the field and is used only for error messages.
        view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
        // Each remaining field follows the same pattern: a required lookup, then a cast to the
        // field's declared type.
        view = (View) finder.findRequiredView(source, R.id.hsvLlay, "field 'hsvLlay'");
        target.hsvLlay = (LinearLayout) finder.castView(view, R.id.hsvLlay, "field 'hsvLlay'");
        view = (View) finder.findRequiredView(source, R.id.search_iv, "field 'search_iv'");
        target.search_iv = (ImageView) finder.castView(view, R.id.search_iv, "field 'search_iv'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.top_title_rl, "field 'top_title_rl'");
        target.top_title_rl = (RelativeLayout) finder.castView(view, R.id.top_title_rl, "field 'top_title_rl'");
    }

    /**
     * Must null exactly the fields bind filled, so the fragment keeps no references to views that
     * have been torn down.
     */
    @Override
    public void unbind(T target) {
        target.page = null;
        target.hsvLlay = null;
        target.search_iv = null;
        target.viewPager = null;
        target.top_title_rl = null;
    }
}
