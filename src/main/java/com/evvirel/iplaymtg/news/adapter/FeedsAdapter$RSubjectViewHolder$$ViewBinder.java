/*
 * Fills six fields of an RSubjectViewHolder from views found by id in bind and clears them in
 * unbind. Each lookup is required, so the layout must hold all six ids or bind fails before the
 * holder can use any field.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsAdapter$RSubjectViewHolder$$ViewBinder<T extends FeedsAdapter.RSubjectViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // dv0 and dv are kept as plain View without castView, so only their presence is checked,
        // not their class.
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.subject_iv, "field 'subjectIv'");
        target.subjectIv = finder.castView(view, R.id.subject_iv, "field 'subjectIv'");
        view = finder.findRequiredView(source, R.id.subject_title_tv, "field 'subjectTitleTv'");
        target.subjectTitleTv = finder.castView(view, R.id.subject_title_tv, "field 'subjectTitleTv'");
        // recommend_number_article_tv is cast like the remaining fields, so a view of another
        // class under this id makes castView fail.
        view = finder.findRequiredView(source, R.id.recommend_number_article_tv, "field 'recommend_number_article_tv'");
        target.recommend_number_article_tv = finder.castView(view, R.id.recommend_number_article_tv, "field 'recommend_number_article_tv'");
        view = finder.findRequiredView(source, R.id.subject_info_tv, "field 'subjectInfoTv'");
        target.subjectInfoTv = finder.castView(view, R.id.subject_info_tv, "field 'subjectInfoTv'");
    }

    @Override
    public void unbind(T target) {
        target.dv0 = null;
        target.dv = null;
        target.subjectIv = null;
        target.subjectTitleTv = null;
        target.recommend_number_article_tv = null;
        target.subjectInfoTv = null;
    }
}
