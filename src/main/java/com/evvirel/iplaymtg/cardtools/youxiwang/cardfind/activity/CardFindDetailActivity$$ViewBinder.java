/*
 * Binds the card detail screen's view fields to views found in a source object, and later clears
 * them. bind looks up each view with findRequiredView and casts it to the field's type with
 * castView. unbind sets the same nineteen fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound on T lets this binder write the activity's non-private fields directly, and it also
 * works for subclasses of the activity.
 */
public class CardFindDetailActivity$$ViewBinder<T extends CardFindDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; each found view is stored in its field straight
    // away.
    View view;
    // The description string is passed with every lookup and cast so that a missing view or wrong
    // type reports which field failed.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    // The fields are bound in declaration order, and every lookup is required, so the layout must
    // contain all nineteen ids.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.cancelIv, "field 'cancelIv'");
    target.cancelIv = finder.castView(view, R.id.cancelIv, "field 'cancelIv'");
    view = finder.findRequiredView(source, R.id.card_find_title, "field 'card_find_title'");
    target.card_find_title = finder.castView(view, R.id.card_find_title, "field 'card_find_title'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.sv_adjust_text, "field 'sv_adjust_text'");
    target.sv_adjust_text = finder.castView(view, R.id.sv_adjust_text, "field 'sv_adjust_text'");
    view = finder.findRequiredView(source, R.id.rl_adjust_text, "field 'rl_adjust_text'");
    target.rl_adjust_text = finder.castView(view, R.id.rl_adjust_text, "field 'rl_adjust_text'");
    view = finder.findRequiredView(source, R.id.iv_bottom, "field 'iv_bottom'");
    target.iv_bottom = finder.castView(view, R.id.iv_bottom, "field 'iv_bottom'");
    view = finder.findRequiredView(source, R.id.img_collect, "field 'img_collect'");
    target.img_collect = finder.castView(view, R.id.img_collect, "field 'img_collect'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    view = finder.findRequiredView(source, R.id.img_copy, "field 'img_copy'");
    target.img_copy = finder.castView(view, R.id.img_copy, "field 'img_copy'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tv_copy'");
    target.tv_copy = finder.castView(view, R.id.tv_copy, "field 'tv_copy'");
    view = finder.findRequiredView(source, R.id.tv_adjust_all, "field 'tv_adjust_all'");
    target.tv_adjust_all = finder.castView(view, R.id.tv_adjust_all, "field 'tv_adjust_all'");
    view = finder.findRequiredView(source, R.id.tv_adjust_text_all, "field 'tv_adjust_text_all'");
    target.tv_adjust_text_all = finder.castView(view, R.id.tv_adjust_text_all, "field 'tv_adjust_text_all'");
    view = finder.findRequiredView(source, R.id.tv_prev, "field 'tv_prev'");
    target.tv_prev = finder.castView(view, R.id.tv_prev, "field 'tv_prev'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'll_collect'");
    target.ll_collect = finder.castView(view, R.id.ll_collect, "field 'll_collect'");
    view = finder.findRequiredView(source, R.id.ll_copy, "field 'll_copy'");
    target.ll_copy = finder.castView(view, R.id.ll_copy, "field 'll_copy'");
  }

  @Override
  public void unbind(T target) {
    target.page = null;
    target.menu = null;
    target.cancelIv = null;
    target.card_find_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.sv_adjust_text = null;
    target.rl_adjust_text = null;
    target.iv_bottom = null;
    target.img_collect = null;
    target.tv_collect = null;
    target.img_copy = null;
    target.tv_copy = null;
    target.tv_adjust_all = null;
    target.tv_adjust_text_all = null;
    target.tv_prev = null;
    target.tv_next = null;
    target.ll_collect = null;
    target.ll_copy = null;
  }
}
