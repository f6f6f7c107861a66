/*
 * Copies view references from the inflated layout into the public view fields of a
 * CardDetailMagicActivity, and clears them again. bind looks up each view by id through
 * ButterKnife's Finder, casts it to the field's declared type and stores it on the target. unbind
 * sets those same fields back to null. The activity calls ButterKnife.bind(this) right after
 * setContentView, so these fields are filled before any of its own setup code touches a view.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets the same binder fill a subclass of the activity, because it only writes
 * fields declared on CardDetailMagicActivity.
 */
public class CardDetailMagicActivity$$ViewBinder<T extends CardDetailMagicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two Finder calls. findRequiredView fails with the quoted field description
   * when the id is absent from source. castView then converts the found view to the field's type,
   * using the same id and description for its error text. Each pair stands alone, so the pairs can
   * be reordered freely.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Some ids are written as integer literals and others through R.id. The Finder resolves both
    // the same way.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    // dv and cardDetailDv10 are declared as plain View, so the found view is stored without a
    // castView step.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
    target.cardDetailDv10 = view;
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
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'");
    target.cardInfoLl = finder.castView(view, R.id.card_info_ll, "field 'cardInfoLl'");
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'ScrollView'");
    target.ScrollView = finder.castView(view, R.id.ScrollView, "field 'ScrollView'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = finder.castView(view, R.id.relative_back, "field 'relativeBack'");
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
  }

  /**
   * Drops every reference that bind assigned, the same twenty-three fields, so the target no
   * longer holds views from its layout after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.cardDetailDv10 = null;
    target.func_lLay_1 = null;
    target.funcTv1 = null;
    target.funcButton1 = null;
    target.func_lLay_2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.funcButton4 = null;
    target.funcButton5 = null;
    target.bottomBar = null;
    target.cardInfoLl = null;
    target.ScrollView = null;
    target.page = null;
    target.relativeBack = null;
    target.imageBack = null;
  }
}
