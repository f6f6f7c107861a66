/*
 * Connects the draft screen's view fields to their views in the inflated layout, and later
 * disconnects them. The bind step looks up each view by its resource id in the given source, casts
 * it to the field's declared type and stores it on the target activity. Both steps cover the same
 * twenty fields. The unbind step clears every one of them, so the target no longer holds the
 * views. Bind must run after the layout is in place, or the lookups fail.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Type parameter T lets the binder fill the fields of the activity or any subclass of it.
 */
public class MagicDraftPlayActivity$$ViewBinder<T extends MagicDraftPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup. Each findRequiredView call fails with an error
    // naming the quoted field when the id is absent, so one missing view stops the whole bind.
    View view;
    view = finder.findRequiredView(source, R.id.magic_draft_cards_recycler_view, "field 'magicDraftCardsRecyclerView'");
    target.magicDraftCardsRecyclerView = finder.castView(view, R.id.magic_draft_cards_recycler_view, "field 'magicDraftCardsRecyclerView'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    // dv1 and dv are declared as plain View, so the found view is assigned directly without
    // castView.
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    view = finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay2'");
    target.func_lLay2 = finder.castView(view, R.id.func_lLay_2, "field 'func_lLay2'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
    target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_lLay_4, "field 'func_lLay4'");
    target.func_lLay4 = finder.castView(view, R.id.func_lLay_4, "field 'func_lLay4'");
    view = finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'");
    target.funcTv4 = finder.castView(view, R.id.func_tv_4, "field 'funcTv4'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_lLay_5, "field 'func_lLay5'");
    target.func_lLay5 = finder.castView(view, R.id.func_lLay_5, "field 'func_lLay5'");
    view = finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'");
    target.funcTv5 = finder.castView(view, R.id.func_tv_5, "field 'funcTv5'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.nullView, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
  }

  @Override
  public void unbind(T target) {
    target.magicDraftCardsRecyclerView = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcLLay1 = null;
    target.funcTv1 = null;
    target.func_lLay2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.func_lLay4 = null;
    target.funcTv4 = null;
    target.funcButton4 = null;
    target.func_lLay5 = null;
    target.funcTv5 = null;
    target.funcButton5 = null;
    target.page = null;
    target.nullView = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.dv = null;
  }
}
