/*
 * Looks up five views in a DateViewHolder's item layout and stores them on the holder. bind does
 * each lookup as required and casts every view except dv. unbind sets the same five fields back to
 * null.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeaturedAdapter$DateViewHolder$$ViewBinder<T extends FeaturedAdapter.DateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // dv is stored as a plain View with no cast. As with every lookup here, a missing ID throws
    // and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.article_up_time_iv, "field 'articleUpTimeIv'");
    target.articleUpTimeIv = finder.castView(view, R.id.article_up_time_iv, "field 'articleUpTimeIv'");
    view = finder.findRequiredView(source, R.id.article_up_time_tv, "field 'articleUpTimeTv'");
    target.articleUpTimeTv = finder.castView(view, R.id.article_up_time_tv, "field 'articleUpTimeTv'");
    view = finder.findRequiredView(source, R.id.article_content_rl, "field 'articleContentRl'");
    target.articleContentRl = finder.castView(view, R.id.article_content_rl, "field 'articleContentRl'");
    view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
    target.itemRl = finder.castView(view, R.id.item_rl, "field 'itemRl'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in bind's order. The views stay in their layout, and only the holder drops
    // its references to them.
    target.dv = null;
    target.articleUpTimeIv = null;
    target.articleUpTimeTv = null;
    target.articleContentRl = null;
    target.itemRl = null;
  }
}
