/*
 * Fills the activity's view fields. bind looks up each required view in source by id, casts it to
 * the field's declared type and stores it on the target, and unbind sets the same fields back to
 * null. The activity's onCreate calls ButterKnife.bind before any setup step reads these fields.
 * The description string given with each lookup names the field, so ButterKnife can report which
 * view was absent or could not be cast.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by DeckDraftHistoryActivity, so the binder writes the activity's view fields
 * directly; those fields must stay visible to this package for the assignments to compile.
 */
public class DeckDraftHistoryActivity$$ViewBinder<T extends DeckDraftHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as the holder for each lookup before it is cast and stored.
    View view;
    // A layout id change must be made here too: this method looks views up by the ids written
    // below, whether given as numbers or as R.id constants, and not by the @Bind annotations on
    // the fields.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = (TextView) finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // dv, deckDv1 and dv1 are plain View fields, so they are stored without a castView call.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.deckDv1 = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = (RecyclerView) finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = (ImageView) finder.castView(view, 2131300605, "field 'nullView'");
    // page is cast to RelativeLayout, so the layout must keep that view type or the cast fails
    // while binding.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = (ImageView) finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = (ImageView) finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
    target.funcButton3 = (ImageView) finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = (ImageView) finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = (ImageView) finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = (LinearLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funTv1'");
    target.funTv1 = (TextView) finder.castView(view, R.id.func_tv_1, "field 'funTv1'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funTv2'");
    target.funTv2 = (TextView) finder.castView(view, R.id.func_tv_2, "field 'funTv2'");
    view = finder.findRequiredView(source, R.id.func_tv_3, "field 'funTv3'");
    target.funTv3 = (TextView) finder.castView(view, R.id.func_tv_3, "field 'funTv3'");
    view = finder.findRequiredView(source, R.id.func_tv_4, "field 'funTv4'");
    target.funTv4 = (TextView) finder.castView(view, R.id.func_tv_4, "field 'funTv4'");
    view = finder.findRequiredView(source, R.id.func_tv_5, "field 'funTv5'");
    target.funTv5 = (TextView) finder.castView(view, R.id.func_tv_5, "field 'funTv5'");
    // func_lLay_1 is bound like the others even though initFunctionBar hides it right after
    // binding.
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'func_lLay_1'");
    target.func_lLay_1 = (LinearLayout) finder.castView(view, R.id.func_lLay_1, "field 'func_lLay_1'");
  }

  /**
   * Clears every field that bind sets, all 21 of them, dropping the references to the view tree;
   * code running after this must not touch these fields.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightTv = null;
    target.dv = null;
    target.deckDv1 = null;
    target.listSrlv = null;
    target.nullView = null;
    target.page = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcButton2 = null;
    target.funcButton3 = null;
    target.funcButton4 = null;
    target.funcButton5 = null;
    target.bottomBar = null;
    target.funTv1 = null;
    target.funTv2 = null;
    target.funTv3 = null;
    target.funTv4 = null;
    target.funTv5 = null;
    target.func_lLay_1 = null;
  }
}
