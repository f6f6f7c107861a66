/*
 * Fills the view fields of a PolymerizationAdapter.DateViewHolder from a layout for ButterKnife,
 * and clears them again. bind looks up five views by id in source and assigns them to the holder.
 * unbind sets the same five fields to null, so the two methods must name the same fields.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PolymerizationAdapter$DateViewHolder$$ViewBinder<T extends PolymerizationAdapter.DateViewHolder> implements ButterKnife.ViewBinder<T> {
  public PolymerizationAdapter$DateViewHolder$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // dv is kept as a plain View, so castView does no type check on it. The lookup still throws if
    // no view with that id exists in source.
    target.dv = (View)finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.articleUpTimeIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_up_time_iv, "field 'articleUpTimeIv'"), R.id.article_up_time_iv, "field 'articleUpTimeIv'"));
    target.articleUpTimeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_up_time_tv, "field 'articleUpTimeTv'"), R.id.article_up_time_tv, "field 'articleUpTimeTv'"));
    target.articleContentRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.article_content_rl, "field 'articleContentRl'"), R.id.article_content_rl, "field 'articleContentRl'"));
    target.itemRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'"), R.id.item_rl, "field 'itemRl'"));
  }

  @Override
  public void unbind(T target) {
    target.dv = null;
    target.articleUpTimeIv = null;
    target.articleUpTimeTv = null;
    target.articleContentRl = null;
    target.itemRl = null;
  }
}
