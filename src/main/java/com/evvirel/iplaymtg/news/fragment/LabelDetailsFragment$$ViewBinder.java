/*
 * Copies each view of the fragment's layout into the matching public field of a
 * LabelDetailsFragment, and clears those fields again. bind looks up every id through the
 * ButterKnife Finder, casts the view to the field's type and assigns it. unbind sets the same
 * fields back to null. bind must run on the inflated root view before the fragment uses any of
 * these fields, and after unbind each of them is null.
 */
package com.evvirel.iplaymtg.news.fragment;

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
 * Typed on T extends LabelDetailsFragment so that each assignment below reaches the fragment's
 * public view fields directly. ButterKnife.bind(this, rootView) in the fragment's onCreateView
 * drives bind, with that root view as source.
 */
@SuppressWarnings("ALL")
public class LabelDetailsFragment$$ViewBinder<T extends LabelDetailsFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Does one lookup per field, in a fixed sequence. The string passed to the Finder names the
     * field and appears in the error the Finder raises when the id is absent or the view has the
     * wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused as a scratch slot for each lookup; only the cast result is kept on the target.
        View view;
        view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
        // castView converts the view to the field's declared type through its generic return, so a
        // view of another class fails here rather than at first use.
        target.appBarLayout = view == null ? null : finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");

        view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
        target.hsv = view == null ? null : finder.castView(view, R.id.hsv, "field 'hsv'");

        view = finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
        target.topLl = view == null ? null : finder.castView(view, R.id.top_ll, "field 'topLl'");

        view = finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
        target.bottomTv = view == null ? null : finder.castView(view, R.id.bottomTv, "field 'bottomTv'");

        // The resource id is R.id.viewPager but the field is spelled viewpager; a rename on either
        // side has to be made in both places.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewpager'");
        target.viewpager = view == null ? null : finder.castView(view, R.id.viewPager, "field 'viewpager'");

        view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        target.coordinatorLayout = view == null ? null : finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");

        view = finder.findRequiredView(source, R.id.sortIv, "field 'sortIv'");
        target.sortIv = view == null ? null : finder.castView(view, R.id.sortIv, "field 'sortIv'");

        view = finder.findRequiredView(source, R.id.tb, "field 'tb'");
        target.tb = view == null ? null : finder.castView(view, R.id.tb, "field 'tb'");

        // titleTv comes from R.id.news_title, while title_tv further down comes from
        // R.id.title_tv. They are two separate views, and the fragment treats titleTv as a child
        // of the toolbar.
        view = finder.findRequiredView(source, R.id.news_title, "field 'titleTv'");
        target.titleTv = view == null ? null : finder.castView(view, R.id.news_title, "field 'titleTv'");

        view = finder.findRequiredView(source, R.id.collapsingTb, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = view == null ? null : finder.castView(view, R.id.collapsingTb, "field 'collapsingToolbarLayout'");

        view = finder.findRequiredView(source, R.id.pageView, "field 'pageView'");
        target.pageView = view == null ? null : finder.castView(view, R.id.pageView, "field 'pageView'");

        view = finder.findRequiredView(source, R.id.attentionIv, "field 'attentionIv'");
        target.attentionIv = view == null ? null : finder.castView(view, R.id.attentionIv, "field 'attentionIv'");

        view = finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'");
        target.attentionTv = view == null ? null : finder.castView(view, R.id.attentionTv, "field 'attentionTv'");

        view = finder.findRequiredView(source, R.id.attentionLlay, "field 'attentionLlay'");
        target.attentionLlay = view == null ? null : finder.castView(view, R.id.attentionLlay, "field 'attentionLlay'");

        view = finder.findRequiredView(source, R.id.sortTv, "field 'sortTv'");
        target.sortTv = view == null ? null : finder.castView(view, R.id.sortTv, "field 'sortTv'");

        view = finder.findRequiredView(source, R.id.sortLlay, "field 'sortLlay'");
        target.sortLlay = view == null ? null : finder.castView(view, R.id.sortLlay, "field 'sortLlay'");

        view = finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
        target.bgIv = view == null ? null : finder.castView(view, R.id.bgIv, "field 'bgIv'");

        view = finder.findRequiredView(source, R.id.bgIv1, "field 'bgIv1'");
        target.bgIv1 = view == null ? null : finder.castView(view, R.id.bgIv1, "field 'bgIv1'");

        view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = view == null ? null : finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");

        view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = view == null ? null : finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");

        view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = view == null ? null : finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");

        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = view == null ? null : finder.castView(view, R.id.title_tv, "field 'title_tv'");

        view = finder.findRequiredView(source, R.id.people_tv, "field 'people_tv'");
        target.people_tv = view == null ? null : finder.castView(view, R.id.people_tv, "field 'people_tv'");

        view = finder.findRequiredView(source, R.id.one_iv, "field 'one_iv'");
        target.one_iv = view == null ? null : finder.castView(view, R.id.one_iv, "field 'one_iv'");

        view = finder.findRequiredView(source, R.id.two_iv, "field 'two_iv'");
        target.two_iv = view == null ? null : finder.castView(view, R.id.two_iv, "field 'two_iv'");

        view = finder.findRequiredView(source, R.id.three_iv, "field 'three_iv'");
        target.three_iv = view == null ? null : finder.castView(view, R.id.three_iv, "field 'three_iv'");
    }


    /**
     * Clears exactly the 26 fields that bind sets, so the fragment keeps no view references
     * afterwards. Any code that touches these fields after this point sees null.
     */
    @Override
    public void unbind(final T target) {
        target.appBarLayout = null;
        target.hsv = null;
        target.topLl = null;
        target.bottomTv = null;
        target.viewpager = null;
        target.coordinatorLayout = null;
        target.sortIv = null;
        target.tb = null;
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
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.title_tv = null;

        target.people_tv = null;
        target.one_iv = null;
        target.two_iv = null;
        target.three_iv = null;

    }
}
