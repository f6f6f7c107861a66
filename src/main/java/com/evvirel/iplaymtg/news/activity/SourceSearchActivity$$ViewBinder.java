/*
 * Binds the eight views that SourceSearchActivity uses: the search icon, text field, clear button,
 * back text, tab strip, search bar container, pager and page root. Each view is looked up as a
 * required view by resource id, cast to its field's widget type and assigned to the target, and
 * unbind clears the same eight fields.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SourceSearchActivity$$ViewBinder<T extends SourceSearchActivity> implements ButterKnife.ViewBinder<T> {
    public SourceSearchActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name goes into the error ButterKnife reports when the view is missing
        // from source or is not of the field's type, so a layout change fails loudly at bind time
        // rather than later.
        target.sreach = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.sreach, "field 'sreach'"), R.id.sreach, "field 'sreach'");
        target.userSearchEt = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.user_sreach_et, "field 'userSearchEt'"), R.id.user_sreach_et, "field 'userSearchEt'");
        target.cancelSearchBtn = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131297080, "field 'cancelSearchBtn'"), 2131297080, "field 'cancelSearchBtn'");
        target.artSearchCancel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.art_search_cancel, "field 'artSearchCancel'"), R.id.art_search_cancel, "field 'artSearchCancel'");
        target.tabLl = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.tab_ll, "field 'tabLl'"), R.id.tab_ll, "field 'tabLl'");
        target.linearLayout1 = (LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131299900, "field 'linearLayout1'"), 2131299900, "field 'linearLayout1'");
        target.viewpager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.page = (CoordinatorLayout)finder.castView((View)finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field on unbind drops the target's references to the inflated views,
        // so the activity no longer holds them after its views are released.
        target.sreach = null;
        target.userSearchEt = null;
        target.cancelSearchBtn = null;
        target.artSearchCancel = null;
        target.tabLl = null;
        target.linearLayout1 = null;
        target.viewpager = null;
        target.page = null;
    }
}
