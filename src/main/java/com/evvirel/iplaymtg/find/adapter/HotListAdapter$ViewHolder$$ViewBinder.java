/*
 * Fills each view field of a HotListAdapter.ViewHolder from the item layout, and clears those
 * fields again. bind looks up every id in source through the Finder and casts the view to the
 * field's declared type. unbind sets the same sixteen fields to null. The holder's constructor
 * calls ButterKnife.bind, which uses this binder. Both methods must cover the same set of fields,
 * or a field keeps a stale view reference after unbinding.
 */
package com.evvirel.iplaymtg.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;

public class HotListAdapter$ViewHolder$$ViewBinder<T extends HotListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
   public HotListAdapter$ViewHolder$$ViewBinder() {
   }

   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView fails if the id is missing from source, and castView fails if the view is
      // not of the field's type; the quoted field description goes into that error. Fields are
      // assigned in order, so a failure partway leaves the earlier fields already set.
      target.numIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.numIv, "field 'numIv'"), R.id.numIv, "field 'numIv'");
      target.numTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.numTv, "field 'numTv'"), R.id.numTv, "field 'numTv'");
      target.hotIv = (CornerImageView)finder.castView((View)finder.findRequiredView(source, R.id.hotIv, "field 'hotIv'"), R.id.hotIv, "field 'hotIv'");
      target.playIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.playIv, "field 'playIv'"), R.id.playIv, "field 'playIv'");
      target.titleTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
      target.contentTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'"), R.id.contentTv, "field 'contentTv'");
      target.userRlay = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'"), R.id.userRlay, "field 'userRlay'");
      target.iconIv = (CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'"), R.id.iconIv, "field 'iconIv'");
      target.iconBgIv = (CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.iconBgIv, "field 'iconBgIv'"), R.id.iconBgIv, "field 'iconBgIv'");
      target.nameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
      // lineView and holderView are declared as plain View, so no cast step is needed.
      target.lineView = (View)finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
      target.attentionLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.attentionLlay, "field 'attentionLlay'"), R.id.attentionLlay, "field 'attentionLlay'");
      target.attentionTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'"), R.id.attentionTv, "field 'attentionTv'");
      target.attentionIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.attentionIv, "field 'attentionIv'"), R.id.attentionIv, "field 'attentionIv'");
      target.holderView = (View)finder.findRequiredView(source, R.id.holderView, "field 'holderView'");
      // The id here is a literal number, used for both the lookup and the cast.
      target.parentLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131300747, "field 'parentLlay'"), 2131300747, "field 'parentLlay'");
   }

   /**
    * Only drops the holder's references; the views themselves are untouched and no lookups happen.
    */
   @Override
   public void unbind(T target) {
      target.numIv = null;
      target.numTv = null;
      target.hotIv = null;
      target.playIv = null;
      target.titleTv = null;
      target.contentTv = null;
      target.userRlay = null;
      target.iconIv = null;
      target.iconBgIv = null;
      target.nameTv = null;
      target.lineView = null;
      target.attentionLlay = null;
      target.attentionTv = null;
      target.attentionIv = null;
      target.holderView = null;
      target.parentLlay = null;
   }
}
