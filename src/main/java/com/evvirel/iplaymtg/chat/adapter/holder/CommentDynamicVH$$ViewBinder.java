/*
 * Extends the DynamicVH binder with the four views that only CommentDynamicVH declares. bind first
 * lets the parent binder fill the inherited fields. It then looks up and casts the comment text,
 * the quoted-post box, the parent review line and the post title. unbind clears the parent's
 * fields first and then these four.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CommentDynamicVH$$ViewBinder<T extends CommentDynamicVH> extends DynamicVH$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Called first so the inherited fields are set; a missing inherited id throws here before
        // any comment view is looked up.
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_review_context, "field 'user_review_context'");
        target.user_review_context = (TextView) finder.castView(view, R.id.user_review_context, "field 'user_review_context'");
        view = (View) finder.findRequiredView(source, R.id.article_bbs_context, "field 'article_bbs_context'");
        target.article_bbs_context = (LinearLayout) finder.castView(view, R.id.article_bbs_context, "field 'article_bbs_context'");
        view = (View) finder.findRequiredView(source, R.id.article_bbs_parent_review, "field 'article_bbs_parent_review'");
        target.article_bbs_parent_review = (TextView) finder.castView(view, R.id.article_bbs_parent_review, "field 'article_bbs_parent_review'");
        view = (View) finder.findRequiredView(source, R.id.article_bbs_title, "field 'article_bbs_title'");
        target.article_bbs_title = (TextView) finder.castView(view, R.id.article_bbs_title, "field 'article_bbs_title'");
    }

    @Override
    public void unbind(T target) {
        // The parent binder clears its own fields, and this class nulls only what it bound itself.
        super.unbind(target);
        target.user_review_context = null;
        target.article_bbs_context = null;
        target.article_bbs_parent_review = null;
        target.article_bbs_title = null;
    }
}
