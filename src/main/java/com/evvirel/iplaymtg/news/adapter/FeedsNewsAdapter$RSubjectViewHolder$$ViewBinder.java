/*
 * Attaches the views of the subject row layout to an RSubjectViewHolder and nulls them again. bind
 * requires every id to be present in source and otherwise fails with the quoted field description;
 * unbind clears exactly the six fields that bind sets.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsNewsAdapter$RSubjectViewHolder$$ViewBinder<T extends FeedsNewsAdapter.RSubjectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // dv0 and dv take the child as a plain View without castView, so these two ids accept any
    // widget type.
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.subject_iv, "field 'subjectIv'");
    target.subjectIv = finder.castView(view, R.id.subject_iv, "field 'subjectIv'");
    view = finder.findRequiredView(source, R.id.subject_title_tv, "field 'subjectTitleTv'");
    target.subjectTitleTv = finder.castView(view, R.id.subject_title_tv, "field 'subjectTitleTv'");
    view = finder.findRequiredView(source, R.id.recommend_number_article_tv, "field 'recommend_number_article_tv'");
    target.recommend_number_article_tv = finder.castView(view, R.id.recommend_number_article_tv, "field 'recommend_number_article_tv'");
    view = finder.findRequiredView(source, R.id.subject_info_tv, "field 'subjectInfoTv'");
    target.subjectInfoTv = finder.castView(view, R.id.subject_info_tv, "field 'subjectInfoTv'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped; the layout and its views are left as they are.
    target.dv0 = null;
    target.dv = null;
    target.subjectIv = null;
    target.subjectTitleTv = null;
    target.recommend_number_article_tv = null;
    target.subjectInfoTv = null;
  }
}
