/*
 * Copies eighteen views from an inflated NewNotiffyActivity layout into the activity's public
 * fields, and clears them again. bind makes one required lookup per field, reusing a single local,
 * and casts each result to the field's type. unbind sets the same eighteen fields back to null in
 * the same order.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class NewNotiffyActivity$$ViewBinder<T extends NewNotiffyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error, so every id looked up here must exist in the layout.
    view = finder.findRequiredView(source, R.id.text_coont, "field 'textCoont'");
    target.textCoont = finder.castView(view, R.id.text_coont, "field 'textCoont'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'llImg'");
    target.llImg = finder.castView(view, R.id.ll_img, "field 'llImg'");
    view = finder.findRequiredView(source, R.id.text_offical, "field 'textOffical'");
    target.textOffical = finder.castView(view, R.id.text_offical, "field 'textOffical'");
    view = finder.findRequiredView(source, R.id.ll_background, "field 'llBackground'");
    target.llBackground = finder.castView(view, R.id.ll_background, "field 'llBackground'");
    view = finder.findRequiredView(source, R.id.page_sys, "field 'pageSys'");
    target.pageSys = finder.castView(view, R.id.page_sys, "field 'pageSys'");
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_user_iv, "field 'pageUserIv'");
    target.pageUserIv = finder.castView(view, R.id.page_user_iv, "field 'pageUserIv'");
    // redPoint and toolsRedPoint are cast to CircleImageView to match their field type, so a
    // different view class at that id fails the cast.
    view = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
    target.redPoint = finder.castView(view, R.id.red_point, "field 'redPoint'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.forward_iv, "field 'forwardIv'");
    target.forwardIv = finder.castView(view, R.id.forward_iv, "field 'forwardIv'");
    view = finder.findRequiredView(source, R.id.tools_red_point, "field 'toolsRedPoint'");
    target.toolsRedPoint = finder.castView(view, R.id.tools_red_point, "field 'toolsRedPoint'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    // dv and view1 are declared as plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    // image1 to image3 are the three fixed slots that the activity's loadImages fills, one per
    // URL.
    view = finder.findRequiredView(source, R.id.image_1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image_1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image_2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image_2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image_3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image_3, "field 'image3'");
  }

  @Override
  public void unbind(T target) {
    target.textCoont = null;
    target.llImg = null;
    target.textOffical = null;
    target.llBackground = null;
    target.pageSys = null;
    target.pageTitleTv = null;
    target.pageUserIv = null;
    target.redPoint = null;
    target.pageRightTv = null;
    target.forwardIv = null;
    target.toolsRedPoint = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.view1 = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
