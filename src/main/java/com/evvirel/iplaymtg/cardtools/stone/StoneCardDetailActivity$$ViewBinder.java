/*
 * Binds the detail screen's views by resource id into the public fields of a
 * StoneCardDetailActivity, and clears those same fields again. Each field is looked up as a
 * required view and cast to the field's declared type.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over subclasses of the activity, so one binder fills the fields for the activity and for
 * any subclass of it.
 */
public class StoneCardDetailActivity$$ViewBinder<T extends StoneCardDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'func_lLay_1'");
    target.func_lLay_1 = finder.castView(view, R.id.func_lLay_1, "field 'func_lLay_1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay_2'");
    target.func_lLay_2 = finder.castView(view, R.id.func_lLay_2, "field 'func_lLay_2'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
    target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'");
    target.cardInfoLl = finder.castView(view, R.id.card_info_ll, "field 'cardInfoLl'");
    view = finder.findRequiredView(source, R.id.page_layout, "field 'page'");
    target.page = finder.castView(view, R.id.page_layout, "field 'page'");
    // cardDetailDv10 is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
    target.cardDetailDv10 = view;
    view = finder.findRequiredView(source, R.id.image_stone, "field 'imageStone'");
    target.imageStone = finder.castView(view, R.id.image_stone, "field 'imageStone'");
    view = finder.findRequiredView(source, R.id.text_back, "field 'textBack'");
    target.textBack = finder.castView(view, R.id.text_back, "field 'textBack'");
    view = finder.findRequiredView(source, R.id.text_back_2, "field 'textBack2'");
    target.textBack2 = finder.castView(view, R.id.text_back_2, "field 'textBack2'");
    view = finder.findRequiredView(source, R.id.text_type, "field 'textType'");
    target.textType = finder.castView(view, R.id.text_type, "field 'textType'");
    view = finder.findRequiredView(source, R.id.text_makea_explain, "field 'textMakeaExplain'");
    target.textMakeaExplain = finder.castView(view, R.id.text_makea_explain, "field 'textMakeaExplain'");
    view = finder.findRequiredView(source, R.id.text_limit, "field 'textLimit'");
    target.textLimit = finder.castView(view, R.id.text_limit, "field 'textLimit'");
    view = finder.findRequiredView(source, R.id.relative_stone, "field 'relativeStone'");
    target.relativeStone = finder.castView(view, R.id.relative_stone, "field 'relativeStone'");
    view = finder.findRequiredView(source, R.id.view_down, "field 'viewDown'");
    target.viewDown = finder.castView(view, R.id.view_down, "field 'viewDown'");
    view = finder.findRequiredView(source, R.id.text_series, "field 'textSeries'");
    target.textSeries = finder.castView(view, R.id.text_series, "field 'textSeries'");
  }

  /**
   * Sets to null every field that bind assigns, 23 in all, so the activity keeps no references to
   * its views after unbinding. A field added to bind must be added here too.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.func_lLay_1 = null;
    target.funcTv1 = null;
    target.funcButton1 = null;
    target.func_lLay_2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.funcButton4 = null;
    target.funcButton5 = null;
    target.cardInfoLl = null;
    target.page = null;
    target.cardDetailDv10 = null;
    target.imageStone = null;
    target.textBack = null;
    target.textBack2 = null;
    target.textType = null;
    target.textMakeaExplain = null;
    target.textLimit = null;
    target.relativeStone = null;
    target.viewDown = null;
    target.textSeries = null;
  }
}
