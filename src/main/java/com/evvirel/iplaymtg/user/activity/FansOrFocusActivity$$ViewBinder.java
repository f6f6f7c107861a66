/*
 * Copies the views of a FansOrFocusActivity into its seven public view fields and later clears
 * them. bind looks up each view on the source through the ButterKnife Finder and casts it to the
 * field's type. The Finder fails with an error naming the field when the view is absent or has the
 * wrong type. unbind sets the same seven fields back to null.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FansOrFocusActivity$$ViewBinder<T extends FansOrFocusActivity> implements ButterKnife.ViewBinder<T> {
   public FansOrFocusActivity$$ViewBinder() {
   }

   /**
    * Must run after the layout is in place, because every lookup here is required and the first
    * missing view stops the binding.
    */
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.fans_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fans_tv, "field 'fans_tv'"), R.id.fans_tv, "field 'fans_tv'");
      target.follow_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.follow_tv, "field 'follow_tv'"), R.id.follow_tv, "field 'follow_tv'");
      target.pageCancelIv = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
      target.topmenu = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
      target.pageRL = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.root_view, "field 'pageRL'"), R.id.root_view, "field 'pageRL'");
      target.nullView = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
      target.view_pager = (ViewPager)finder.castView((View)finder.findRequiredView(source, 2131303786, "field 'view_pager'"), 2131303786, "field 'view_pager'");
   }

   /**
    * Fields read after this call are null, so no code may touch these views once they are unbound.
    */
   @Override
   public void unbind(T target) {
      target.fans_tv = null;
      target.follow_tv = null;
      target.pageCancelIv = null;
      target.topmenu = null;
      target.pageRL = null;
      target.nullView = null;
      target.view_pager = null;
   }
}
