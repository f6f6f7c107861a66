/*
 * Binds the seventeen view fields of NotificationChatFragment to views in its inflated layout, and
 * clears them again. bind looks up each resource id with findRequiredView, whose description
 * string names the field in ButterKnife's error when the id is missing. castView then casts the
 * found view to the field's declared type. unbind nulls the same fields. The fragment triggers
 * both through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so the
 * fields are usable only between those two calls.
 */
package com.evvirel.iplaymtg.chat.fragment;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class NotificationChatFragment$$ViewBinder<T extends NotificationChatFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view inflated in onCreateView. Every lookup here is required, so a layout
     * without one of these ids fails at that field instead of leaving a null for later code.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.demo_srl = finder.castView(finder.findRequiredView(source, R.id.demo_srl, 
                "field 'demo_srl'"), R.id.demo_srl, "field 'demo_srl'");

        target.list_view = finder.castView(finder.findRequiredView(source, R.id.list_view, 
                "field 'list_view'"), R.id.list_view, "field 'list_view'");

        target.loadingRlay = finder.castView(finder.findRequiredView(source, R.id.loadingRlay, 
                "field 'loadingRlay'"), R.id.loadingRlay, "field 'loadingRlay'");

        target.loadingIv = finder.castView(finder.findRequiredView(source, R.id.loadingIv, 
                "field 'loadingIv'"), R.id.loadingIv, "field 'loadingIv'");

        target.netErrorLlay = finder.castView(finder.findRequiredView(source, R.id.netErrorLlay, 
                "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");

        target.netErrorIv = finder.castView(finder.findRequiredView(source, R.id.netErrorIv, 
                "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");

        target.netErrorTv = finder.castView(finder.findRequiredView(source, R.id.netErrorTv, 
                "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");

        target.reviewLayoutEdit = finder.castView(finder.findRequiredView(source, R.id.review_layout_edit, 
                "field 'reviewLayoutEdit'"), R.id.review_layout_edit, "field 'reviewLayoutEdit'");

        // reviewCover is declared as a plain View, so the found view is assigned directly without
        // castView.
        target.reviewCover = finder.findRequiredView(source, R.id.review_cover, 
                "field 'reviewCover'");

        target.commentHate = finder.castView(finder.findRequiredView(source, R.id.comment_hate, 
                "field 'commentHate'"), R.id.comment_hate, "field 'commentHate'");

        target.comment_delete = finder.castView(finder.findRequiredView(source, R.id.comment_delete, 
                "field 'comment_delete'"), R.id.comment_delete, "field 'comment_delete'");

        target.replyTv = finder.castView(finder.findRequiredView(source, R.id.replyTv, 
                "field 'replyTv'"), R.id.replyTv, "field 'replyTv'");

        target.commentMenuCancel = finder.castView(finder.findRequiredView(source, R.id.comment_menu_cancel, 
                "field 'commentMenuCancel'"), R.id.comment_menu_cancel, "field 'commentMenuCancel'");

        target.rootRlay = finder.castView(finder.findRequiredView(source, R.id.rootRlay, 
                "field 'rootRlay'"), R.id.rootRlay, "field 'rootRlay'");

        target.rl_rights = finder.castView(finder.findRequiredView(source, R.id.rl_rights, 
                "field 'rl_rights'"), R.id.rl_rights, "field 'rl_rights'");

        target.tv_rights_title = finder.castView(finder.findRequiredView(source, R.id.tv_rights_title, 
                "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");

        target.tv_rights_desc = finder.castView(finder.findRequiredView(source, R.id.tv_rights_desc, 
                "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    /**
     * After this the fragment still exists but its view fields are null, which is why code such as
     * the back-key listener checks reviewLayoutEdit for null before using it.
     */
    @Override
    public void unbind(T target) {
        target.demo_srl = null;
        target.list_view = null;
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.reviewLayoutEdit = null;
        target.reviewCover = null;
        target.commentHate = null;
        target.comment_delete = null;
        target.replyTv = null;
        target.commentMenuCancel = null;
        target.rootRlay = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
