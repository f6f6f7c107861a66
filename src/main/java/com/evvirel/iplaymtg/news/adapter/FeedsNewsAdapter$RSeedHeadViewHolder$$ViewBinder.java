/*
 * Attaches five views of the seed header layout to an RSeedHeadViewHolder and clears them again,
 * with bind and unbind covering the same fields. A missing id or a mismatched view type makes bind
 * fail with an error quoting the field description.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsNewsAdapter$RSeedHeadViewHolder$$ViewBinder<T extends FeedsNewsAdapter.RSeedHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seeds_rl, "field 'seedsRl'");
    target.seedsRl = finder.castView(view, R.id.seeds_rl, "field 'seedsRl'");
    // Ids and fields diverge here and on the following lines: seeds_name fills seedTitle and
    // seeds_pos_change fills seedSubscribe, and errors name the field.
    view = finder.findRequiredView(source, R.id.seeds_name, "field 'seedTitle'");
    target.seedTitle = finder.castView(view, R.id.seeds_name, "field 'seedTitle'");
    view = finder.findRequiredView(source, R.id.seeds_info, "field 'seedsInfo'");
    target.seedsInfo = finder.castView(view, R.id.seeds_info, "field 'seedsInfo'");
    view = finder.findRequiredView(source, R.id.seeds_pos_change, "field 'seedSubscribe'");
    target.seedSubscribe = finder.castView(view, R.id.seeds_pos_change, "field 'seedSubscribe'");
    view = finder.findRequiredView(source, R.id.seeds_img, "field 'seedsImg'");
    target.seedsImg = finder.castView(view, R.id.seeds_img, "field 'seedsImg'");
  }

  @Override
  public void unbind(T target) {
    target.seedsRl = null;
    target.seedTitle = null;
    target.seedsInfo = null;
    target.seedSubscribe = null;
    target.seedsImg = null;
  }
}
