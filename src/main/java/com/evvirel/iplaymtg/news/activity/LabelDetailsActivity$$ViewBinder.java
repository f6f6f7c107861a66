/*
 * Connects the activity's layout views to its public view fields, and later clears them. bind
 * finds each view by its resource id in source through the ButterKnife Finder, casts it to the
 * type the field declares and stores it on the target. unbind sets the same fields back to null.
 * Every lookup is a required one, so bind must run after the layout holding all these ids has been
 * set. Activity code that reads these fields must not run after unbind.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The generic bound lets one binder serve LabelDetailsActivity or any subclass of it, since only
 * the inherited public fields are written.
 */
public class LabelDetailsActivity$$ViewBinder<T extends LabelDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds the fields in a fixed order, one findRequiredView followed by one castView for each.
     * The quoted text names the target field and is used only in the failure message, so renaming
     * a field means changing both quoted strings for it. If an id is missing from the layout or
     * has the wrong widget type, the call fails at that point and leaves the later fields unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The single local view is reused for every lookup. Each value is consumed by the castView
        // right after it, so reordering a pair would assign the wrong view.
        View view = (View) finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
        target.appBarLayout = (AppBarLayout) finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
        target.hsv = (HorizontalScrollView) finder.castView(view, R.id.hsv, "field 'hsv'");
        view = (View) finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
        target.topLl = (LinearLayout) finder.castView(view, R.id.top_ll, "field 'topLl'");
        view = (View) finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
        target.bottomTv = (TextView) finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
        // The id is viewPager but the field is viewpager; the quoted name follows the field, not
        // the id.
        view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewpager'");
        target.viewpager = (ScrollHorizontallyViewPager) finder.castView(view, R.id.viewPager, "field 'viewpager'");
        view = (View) finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        target.coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        view = (View) finder.findRequiredView(source, R.id.sortIv, "field 'sortIv'");
        target.sortIv = (ImageView) finder.castView(view, R.id.sortIv, "field 'sortIv'");
        view = (View) finder.findRequiredView(source, R.id.tb, "field 'tb'");
        target.tb = (Toolbar) finder.castView(view, R.id.tb, "field 'tb'");
        // The field name does not come from the id, so searching the layout for cancelIv will not
        // find this view.
        view = (View) finder.findRequiredView(source, R.id.article_page_cancel_iv, "field 'cancelIv'");
        target.cancelIv = (ImageView) finder.castView(view, R.id.article_page_cancel_iv, "field 'cancelIv'");
        // news_title feeds titleTv, while title_tv further down feeds the separate field title_tv.
        // These are two different TextViews that are easy to mix up.
        view = (View) finder.findRequiredView(source, R.id.news_title, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.news_title, "field 'titleTv'");
        view = (View) finder.findRequiredView(source, R.id.collapsingTb, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsingTb, "field 'collapsingToolbarLayout'");
        view = (View) finder.findRequiredView(source, R.id.pageView, "field 'pageView'");
        target.pageView = (RelativeLayout) finder.castView(view, R.id.pageView, "field 'pageView'");
        // attentionIv, attentionTv and attentionLlay form one group, and attention_tv further down
        // is a different view. The activity treats them as two separate follow controls.
        view = (View) finder.findRequiredView(source, R.id.attentionIv, "field 'attentionIv'");
        target.attentionIv = (ImageView) finder.castView(view, R.id.attentionIv, "field 'attentionIv'");
        view = (View) finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'");
        target.attentionTv = (TextView) finder.castView(view, R.id.attentionTv, "field 'attentionTv'");
        view = (View) finder.findRequiredView(source, R.id.attentionLlay, "field 'attentionLlay'");
        target.attentionLlay = (LinearLayout) finder.castView(view, R.id.attentionLlay, "field 'attentionLlay'");
        view = (View) finder.findRequiredView(source, R.id.sortTv, "field 'sortTv'");
        target.sortTv = (TextView) finder.castView(view, R.id.sortTv, "field 'sortTv'");
        view = (View) finder.findRequiredView(source, R.id.sortLlay, "field 'sortLlay'");
        target.sortLlay = (LinearLayout) finder.castView(view, R.id.sortLlay, "field 'sortLlay'");
        view = (View) finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
        target.bgIv = (ImageView) finder.castView(view, R.id.bgIv, "field 'bgIv'");
        view = (View) finder.findRequiredView(source, R.id.bgIv1, "field 'bgIv1'");
        target.bgIv1 = (ImageView) finder.castView(view, R.id.bgIv1, "field 'bgIv1'");
        view = (View) finder.findRequiredView(source, R.id.right_search_iv, "field 'right_search_iv'");
        target.right_search_iv = (ImageView) finder.castView(view, R.id.right_search_iv, "field 'right_search_iv'");
        view = (View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = (LinearLayout) finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
        view = (View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = (ImageView) finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
        view = (View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = (TextView) finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
        view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = (TextView) finder.castView(view, R.id.title_tv, "field 'title_tv'");
        view = (View) finder.findRequiredView(source, R.id.people_tv, "field 'people_tv'");
        target.people_tv = (TextView) finder.castView(view, R.id.people_tv, "field 'people_tv'");
        view = (View) finder.findRequiredView(source, R.id.one_iv, "field 'one_iv'");
        target.one_iv = (ImageView) finder.castView(view, R.id.one_iv, "field 'one_iv'");
        view = (View) finder.findRequiredView(source, R.id.two_iv, "field 'two_iv'");
        target.two_iv = (ImageView) finder.castView(view, R.id.two_iv, "field 'two_iv'");
        view = (View) finder.findRequiredView(source, R.id.three_iv, "field 'three_iv'");
        target.three_iv = (ImageView) finder.castView(view, R.id.three_iv, "field 'three_iv'");
        view = (View) finder.findRequiredView(source, R.id.attention_tv, "field 'attention_tv'");
        target.attention_tv = (TextView) finder.castView(view, R.id.attention_tv, "field 'attention_tv'");
        view = (View) finder.findRequiredView(source, R.id.tag_icon, "field 'tag_icon'");
        // The cast targets the project's CornerImageView, so the layout must declare exactly that
        // class for this id, not a plain ImageView.
        target.tag_icon = (CornerImageView) finder.castView(view, R.id.tag_icon, "field 'tag_icon'");
    }

    /**
     * Nulls the same thirty fields that bind sets, so the activity stops holding references to the
     * view tree. Any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.appBarLayout = null;
        target.hsv = null;
        target.topLl = null;
        target.bottomTv = null;
        target.viewpager = null;
        target.coordinatorLayout = null;
        target.sortIv = null;
        target.tb = null;
        target.cancelIv = null;
        target.titleTv = null;
        target.collapsingToolbarLayout = null;
        target.pageView = null;
        target.attentionIv = null;
        target.attentionTv = null;
        target.attentionLlay = null;
        target.sortTv = null;
        target.sortLlay = null;
        target.bgIv = null;
        target.bgIv1 = null;
        target.right_search_iv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.title_tv = null;
        target.people_tv = null;
        target.one_iv = null;
        target.two_iv = null;
        target.three_iv = null;
        target.attention_tv = null;
        target.tag_icon = null;
    }
}
