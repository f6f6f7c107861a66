package com.evvirel.iplaymtg.cardtools.Search.CalriNia;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CustomTabLayout;

/**
 * Binds search_bg, tabLayout and viewPager from the layout. A missing id fails at bind time.
 */
public class CalriNiaSearchFragment$$ViewBinder<T extends CalriNiaSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_bg, "field 'search_bg'");
        //noinspection ConstantConditions
        target.search_bg = (RelativeLayout) finder.castView(view, R.id.search_bg, "field 'search_bg'");
        view = finder.findRequiredView(source, R.id.search_tab, "field 'tabLayout'");
        //noinspection ConstantConditions
        target.tabLayout = (CustomTabLayout) finder.castView(view, R.id.search_tab, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.search_view_pager, "field 'viewPager'");
        //noinspection ConstantConditions
        target.viewPager = (ViewPager) finder.castView(view, R.id.search_view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clears only the bound views; deckFragments keeps its pages.
        target.search_bg = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
