/*
 * Looks up each view of an ArticleActivity's layout by resource id and stores it in a matching
 * field of that activity, then clears those fields again. bind walks the layout in one fixed
 * sequence and relies on ButterKnife's Finder to fail when a view is absent or of the wrong class.
 * unbind sets every field that bind assigned back to null. The binder keeps no state of its own:
 * all state lives in the target activity, so bind must run before any code reads these fields, and
 * after unbind they read as null.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ParentViewGroup;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The type parameter lets one binder serve ArticleActivity and any subclass of it. It writes the
 * target's fields directly, so each bound field must be visible from this package, meaning not
 * private.
 */
public class ArticleActivity$$ViewBinder<T extends ArticleActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * source is the object the views are searched in, and finder decides how. Each
     * findRequiredView call throws when the id has no view, with the quoted field description in
     * the error. Lookups run top to bottom, so if one fails, the earlier fields are already set
     * and the later ones keep their old values.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Some lookups pass a literal integer id instead of an R.id constant. Each such number is
        // given identically to both findRequiredView and castView, so the two must be changed
        // together.
        target.pageView = (RelativeLayout) finder.castView(finder.findRequiredView(source, 2131300710, "field 'pageView'"), 2131300710, "field 'pageView'");

        // Placeholder views are kept as plain View with no narrowing cast, so whatever view
        // carries this id is accepted.
        target.top_placeholder_view = (View) finder.findRequiredView(source, R.id.top_placeholder_view, "field 'top_placeholder_view'");
        target.back = (ImageView) finder.castView(finder.findRequiredView(source, 2131300719, "field 'back'"), 2131300719, "field 'back'");
        target.pageTitle = (TextView) finder.castView(finder.findRequiredView(source, 2131300736, "field 'pageTitle'"), 2131300736, "field 'pageTitle'");
        target.topmenu = (RelativeLayout) finder.castView(finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
        target.post_filter_sort = (ImageView) finder.castView(finder.findRequiredView(source, 2131300730, "field 'post_filter_sort'"), 2131300730, "field 'post_filter_sort'");
        target.likeIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.hateIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'"), R.id.hateIv, "field 'hateIv'");
        target.centerTv = (TextView) finder.castView(finder.findRequiredView(source, 2131297234, "field 'centerTv'"), 2131297234, "field 'centerTv'");
        // The field and the id have different names here: no_review_iv takes the view with id
        // no_topic_recover, so renaming either side must keep this pairing.
        target.no_review_iv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.no_topic_recover, "field 'no_review_iv'"), R.id.no_topic_recover, "field 'no_review_iv'");

        // refreshLayout must be the project's SmartRefreshLayout and rv a RecyclerView. Changing
        // the element type in the layout makes binding fail at this line.
        target.refreshLayout = (SmartRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.post_list_swipe, "field 'refreshLayout'"), R.id.post_list_swipe, "field 'refreshLayout'");
        target.rv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.post_list, "field 'rv'"), R.id.post_list, "field 'rv'");
        target.reviewInfo = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.review_info, "field 'reviewInfo'"), R.id.review_info, "field 'reviewInfo'");
        target.articleReviewInputLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.article_review_input_layout, "field 'articleReviewInputLayout'"), R.id.article_review_input_layout, "field 'articleReviewInputLayout'");

        target.collectBtn = (ImageButton) finder.castView(finder.findRequiredView(source, R.id.collect_btn, "field 'collectBtn'"), R.id.collect_btn, "field 'collectBtn'");
        target.collectRlay = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.collectRlay, "field 'collectRlay'"), R.id.collectRlay, "field 'collectRlay'");
        target.editImageIcon = (ImageView) finder.castView(finder.findRequiredView(source, R.id.edit_image_icon, "field 'editImageIcon'"), R.id.edit_image_icon, "field 'editImageIcon'");
        target.article_review_number = (TextView) finder.castView(finder.findRequiredView(source, R.id.article_review_number, "field 'article_review_number'"), R.id.article_review_number, "field 'article_review_number'");
        target.articleReview = (TextView) finder.castView(finder.findRequiredView(source, R.id.article_review, "field 'articleReview'"), R.id.article_review, "field 'articleReview'");
        target.more_layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.more_layout, "field 'more_layout'"), R.id.more_layout, "field 'more_layout'");
        target.articleLikeRlay = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.articleLikeRlay, "field 'articleLikeRlay'"), R.id.articleLikeRlay, "field 'articleLikeRlay'");
        // apngIv must be the project's APngImageView, not a plain ImageView, or the cast fails.
        target.apngIv = (APngImageView) finder.castView(finder.findRequiredView(source, R.id.apngIv, "field 'apngIv'"), R.id.apngIv, "field 'apngIv'");

        // There is no explicit cast here. castView is generic, so its result type is inferred from
        // the field being assigned, and a view of another class fails at this assignment.
        target.no_hot_post_tv = finder.castView(finder.findRequiredView(source, R.id.no_hot_post_tv, "field 'no_hot_post_tv'"), R.id.no_hot_post_tv, "field 'no_hot_post_tv'");
        target.top_view = (View) finder.findRequiredView(source, R.id.top_view, "field 'top_view'");

        // The ten dv views are only located, never narrowed to a subclass. All ten ids must still
        // exist in the layout, because every lookup is required.
        target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv2 = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv3 = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv4 = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.dv5 = finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
        target.dv6 = finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
        target.dv7 = finder.findRequiredView(source, R.id.dv7, "field 'dv7'");
        target.dv8 = finder.findRequiredView(source, R.id.dv8, "field 'dv8'");
        target.dv9 = finder.findRequiredView(source, R.id.dv9, "field 'dv9'");
        target.dv10 = finder.findRequiredView(source, R.id.dv10, "field 'dv10'");

        // bottom_ll and every entry after it, down to article_share_number_layout, are required. A
        // layout variant that leaves any of them out makes bind throw here instead of leaving a
        // null field.
        target.bottom_ll = finder.castView(finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'"), R.id.bottom_ll, "field 'bottom_ll'");
        target.delete_post_tv = finder.castView(finder.findRequiredView(source, R.id.delete_post_tv, "field 'delete_post_tv'"), R.id.delete_post_tv, "field 'delete_post_tv'");
        target.top_post_tv = finder.castView(finder.findRequiredView(source, R.id.top_post_tv, "field 'top_post_tv'"), R.id.top_post_tv, "field 'top_post_tv'");
        target.revise_post_tv = finder.castView(finder.findRequiredView(source, R.id.revise_post_tv, "field 'revise_post_tv'"), R.id.revise_post_tv, "field 'revise_post_tv'");
        target.collect_post_tv = finder.castView(finder.findRequiredView(source, R.id.collect_post_tv, "field 'collect_post_tv'"), R.id.collect_post_tv, "field 'collect_post_tv'");
        target.follow_post_user_tv = finder.castView(finder.findRequiredView(source, R.id.follow_post_user_tv, "field 'follow_post_user_tv'"), R.id.follow_post_user_tv, "field 'follow_post_user_tv'");
        target.hate_post_user_tv = finder.castView(finder.findRequiredView(source, R.id.hate_post_user_tv, "field 'hate_post_user_tv'"), R.id.hate_post_user_tv, "field 'hate_post_user_tv'");
        target.report_post_tv = finder.castView(finder.findRequiredView(source, R.id.report_post_tv, "field 'report_post_tv'"), R.id.report_post_tv, "field 'report_post_tv'");
        target.hate_topic_tv = finder.castView(finder.findRequiredView(source, R.id.hate_topic_tv, "field 'hate_topic_tv'"), R.id.hate_topic_tv, "field 'hate_topic_tv'");
        // hateClickTv is filled from the view with id copyClickTv, another place where the field
        // and id names do not match.
        target.hateClickTv = finder.castView(finder.findRequiredView(source, R.id.copyClickTv, "field 'hateClickTv'"), R.id.copyClickTv, "field 'hateClickTv'");
        target.cancel_tv = (TextView) finder.castView(finder.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv'"), R.id.cancel_tv, "field 'cancel_tv'");
        target.review_layout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.review_layout, "field 'review_layout'"), R.id.review_layout, "field 'review_layout'");
        // The inner (View) cast on the lookup result changes nothing at runtime. The outer
        // LinearLayout cast is what decides whether binding succeeds.
        target.article_share_number_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.article_share_number_layout, "field 'article_share_number_layout'"), R.id.article_share_number_layout, "field 'article_share_number_layout'");

        // loadingRlay and loadingIv are bound as two separate required lookups, so both ids must
        // be present in the layout.
        target.loadingRlay = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'"), R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'"), R.id.loadingIv, "field 'loadingIv'");

        // parentVg must be the project's ParentViewGroup. As with the other custom views, a plain
        // layout element under this id is rejected.
        target.parentVg = (ParentViewGroup) finder.castView(finder.findRequiredView(source, R.id.parentVg, "field 'parentVg'"), R.id.parentVg, "field 'parentVg'");

        target.rvRight = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rvRight, "field 'rvRight'"), R.id.rvRight, "field 'rvRight'");

        target.rightRlay = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rightRlay, "field 'rightRlay'"), R.id.rightRlay, "field 'rightRlay'");
        // The views with an _r suffix have their own ids, distinct from top_placeholder_view and
        // the page title bound earlier. Both sets are therefore looked up and must both be
        // present.
        target.top_placeholder_view_r = (View) finder.findRequiredView(source, R.id.top_placeholder_view_r, "field 'top_placeholder_view_r'");
        target.page_title_tv_r = (TextView) finder.castView(finder.findRequiredView(source, R.id.page_title_tv_r, "field 'page_title_tv_r'"), R.id.page_title_tv_r, "field 'page_title_tv_r'");
        target.page_cancel_iv_r = (ImageView) finder.castView(finder.findRequiredView(source, R.id.page_cancel_iv_r, "field 'page_cancel_iv_r'"), R.id.page_cancel_iv_r, "field 'page_cancel_iv_r'");
        target.page_right_iv_r = (ImageView) finder.castView(finder.findRequiredView(source, R.id.page_right_iv_r, "field 'page_right_iv_r'"), R.id.page_right_iv_r, "field 'page_right_iv_r'");
        target.page_share_iv = (ImageView) finder.castView(finder.findRequiredView(source, 2131300733, "field 'page_share_iv'"), 2131300733, "field 'page_share_iv'");
        target.bottomRlay = (RelativeLayout) finder.castView(finder.findRequiredView(source, 2131296947, "field 'bottomRlay'"), 2131296947, "field 'bottomRlay'");

        target.webLlay = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.webLlay, "field 'webLlay'"), R.id.webLlay, "field 'webLlay'");

        target.cutView = finder.findRequiredView(source, R.id.cutView, "field 'cutView'");
        // coordinatorLayout has no explicit cast, so its class comes from the field's declared
        // type. appBarLayout on the next line is the Material AppBarLayout, found by a literal id.
        target.coordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'"), R.id.coordinatorLayout, "field 'coordinatorLayout'");
        target.appBarLayout = (AppBarLayout) finder.castView(finder.findRequiredView(source, 2131296542, "field 'appBarLayout'"), 2131296542, "field 'appBarLayout'");
        target.webRly = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.webRly, "field 'webRly'"), R.id.webRly, "field 'webRly'");

        // rl_rights is looked up by literal id, while its two text views use R.id constants. All
        // three are required like the rest.
        target.rl_rights = (RelativeLayout) finder.castView(finder.findRequiredView(source, 2131301742, "field 'rl_rights'"), 2131301742, "field 'rl_rights'");
        target.tv_rights_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");


    }

    /**
     * Clears the same fields that bind assigned, in the same grouping, so the activity no longer
     * refers to these views afterwards. Any of them read after this call yields null until bind
     * runs again.
     */
    @Override
    public void unbind(T target) {
        target.pageView = null;

        target.top_placeholder_view = null;
        target.back = null;
        target.pageTitle = null;
        target.topmenu = null;
        target.post_filter_sort = null;
        target.likeIv = null;
        target.hateIv = null;
        target.centerTv = null;
        target.no_review_iv = null;

        target.refreshLayout = null;
        target.rv = null;
        target.reviewInfo = null;
        target.articleReviewInputLayout = null;

        target.collectBtn = null;
        target.collectRlay = null;

        target.editImageIcon = null;
        target.article_review_number = null;
        target.articleReview = null;

        target.more_layout = null;
        target.articleLikeRlay = null;
        target.apngIv = null;

        target.no_hot_post_tv = null;
        target.top_view = null;

        // All ten dv fields are cleared, matching the ten lookups in bind.
        target.dv1 = null;
        target.dv2 = null;
        target.dv3 = null;
        target.dv4 = null;
        target.dv5 = null;
        target.dv6 = null;
        target.dv7 = null;
        target.dv8 = null;
        target.dv9 = null;
        target.dv10 = null;

        target.bottom_ll = null;
        target.delete_post_tv = null;
        target.top_post_tv = null;
        target.revise_post_tv = null;
        target.collect_post_tv = null;
        target.follow_post_user_tv = null;
        target.hate_post_user_tv = null;
        target.report_post_tv = null;
        target.hate_topic_tv = null;
        target.hateClickTv = null;
        target.cancel_tv = null;
        target.review_layout = null;
        target.article_share_number_layout = null;

        target.loadingRlay = null;

        target.loadingIv = null;

        // parentVg, rvRight and rightRlay are cleared together even though bind looked them up in
        // separate steps.
        target.parentVg = null;
        target.rvRight = null;
        target.rightRlay = null;

        target.top_placeholder_view_r = null;
        target.page_title_tv_r = null;

        target.page_cancel_iv_r = null;
        target.page_right_iv_r = null;
        target.page_share_iv = null;
        target.bottomRlay = null;

        target.webLlay = null;

        target.cutView = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.webRly = null;

        // These last three fields close the list. A field added to bind needs a matching line
        // here, or the activity keeps referring to that view after unbind.
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
