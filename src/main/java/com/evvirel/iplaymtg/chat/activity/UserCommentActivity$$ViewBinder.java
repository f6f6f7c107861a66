/*
 * Fills the activity's view fields from the inflated layout and clears them again. bind looks up
 * each view by id in source, casts it to the field's type and assigns it straight to the target's
 * public field, and unbind sets the same twenty fields back to null. The activity calls
 * ButterKnife.bind(this) right after setContentView, which is what drives bind. Adding or removing
 * a bound view means changing bind, unbind and the matching @Bind annotation together.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class UserCommentActivity$$ViewBinder<T extends UserCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Five lookups, this one included, use integer literals instead of R.id names. They must
        // match the ids in the activity's layout and the literals in its @Bind annotations.
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.postList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.post_list, "field 'postList'"), R.id.post_list, "field 'postList'");
        target.postListSwipe = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.post_list_swipe, "field 'postListSwipe'"), R.id.post_list_swipe, "field 'postListSwipe'");
        // No cast here, since reviewCover is declared as a plain View.
        target.reviewCover = (View) finder.findRequiredView(source, R.id.review_cover, "field 'reviewCover'");
        target.commentHate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_hate, "field 'commentHate'"), R.id.comment_hate, "field 'commentHate'");
        target.comment_delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_delete, "field 'comment_delete'"), R.id.comment_delete, "field 'comment_delete'");
        target.replyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.replyTv, "field 'replyTv'"), R.id.replyTv, "field 'replyTv'");
        target.commentMenuCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_menu_cancel, "field 'commentMenuCancel'"), R.id.comment_menu_cancel, "field 'commentMenuCancel'");
        target.reviewLayoutEdit = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.review_layout_edit, "field 'reviewLayoutEdit'"), R.id.review_layout_edit, "field 'reviewLayoutEdit'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target._page_title_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085, "field '_page_title_rl'"), 2131303085, "field '_page_title_rl'");
        target.loadingRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'"), R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'"), R.id.loadingIv, "field 'loadingIv'");
        target.netErrorLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
        target.rl_rights = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131301742, "field 'rl_rights'"), 2131301742, "field 'rl_rights'");
        target.tv_rights_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    @Override
    public void unbind(T target) {
        target.pageCancelIv = null;
        target.pageTitleTv = null;
        target.postList = null;
        target.postListSwipe = null;
        target.reviewCover = null;
        target.commentHate = null;
        target.comment_delete = null;
        target.replyTv = null;
        target.commentMenuCancel = null;
        target.reviewLayoutEdit = null;
        target.page = null;
        target._page_title_rl = null;
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
