/*
 * Binds and releases the seven view fields of a PolymerizationAdapter.FeedBBSViewHolder for
 * ButterKnife. bind resolves each id inside source through the finder and stores the typed view on
 * the holder. unbind nulls every one of those fields, so the holder no longer refers to the
 * layout.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PolymerizationAdapter$FeedBBSViewHolder$$ViewBinder<T extends PolymerizationAdapter.FeedBBSViewHolder> implements ButterKnife.ViewBinder<T> {
  public PolymerizationAdapter$FeedBBSViewHolder$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted field
    // name goes into that message. Lookups run in order, so a failure here leaves every later
    // field unset.
    target.dv0 = (View)finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.feedImgIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.feed_img_iv, "field 'feedImgIv'"), R.id.feed_img_iv, "field 'feedImgIv'"));
    target.feedTitle = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'"));
    target.artTypetv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypetv'"), R.id.art_type_tv, "field 'artTypetv'"));
    target.feedRelatedTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.feed_related_tv, "field 'feedRelatedTv'"), R.id.feed_related_tv, "field 'feedRelatedTv'"));
    target.feedRelatedUserLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.feed_related_user_ll, "field 'feedRelatedUserLl'"), R.id.feed_related_user_ll, "field 'feedRelatedUserLl'"));
    target.articleBgRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'"));
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here. A field added to bind but left out here would
    // keep its view reachable from the holder.
    target.dv0 = null;
    target.feedImgIv = null;
    target.feedTitle = null;
    target.artTypetv = null;
    target.feedRelatedTv = null;
    target.feedRelatedUserLl = null;
    target.articleBgRl = null;
  }
}
