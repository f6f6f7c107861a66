/*
 * Wires the twelve YDialogBuyActPack view fields to views in a given source and clears them again.
 * bind looks up each ID with findRequiredView, which fails with an error naming the field when the
 * view is absent. For typed fields it also passes the result through castView, so a wrong widget
 * type fails at bind time rather than later. unbind nulls the same twelve fields so the dialog
 * stops holding the views.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDialogBuyActPack$$ViewBinder<T extends com.evvirel.iplaymtg.view.YDialogBuyActPack> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The first three fields are plain View, so the found view is assigned directly without
        // castView.
        view = (View) finder.findRequiredView(source, R.id.touch_view, "field 'touchView'");
        target.touchView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.dv4 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
        target.dv5 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.shop_window_cancel, "field 'shopWindowCancel'");
        // castView turns the found View into the declared ImageView. The quoted description only
        // appears in the error message when the lookup or cast fails.
        target.shopWindowCancel = finder.castView(view, R.id.shop_window_cancel, "field 'shopWindowCancel'");
        view = (View) finder.findRequiredView(source, R.id.goods_buy_number, "field 'goodsBuyNumber'");
        target.goodsBuyNumber = finder.castView(view, R.id.goods_buy_number, "field 'goodsBuyNumber'");
        view = (View) finder.findRequiredView(source, R.id.goods_buy_number1, "field 'goodsBuyNumber1'");
        target.goodsBuyNumber1 = finder.castView(view, R.id.goods_buy_number1, "field 'goodsBuyNumber1'");
        view = (View) finder.findRequiredView(source, R.id.sub_minus, "field 'subMinus'");
        target.subMinus = finder.castView(view, R.id.sub_minus, "field 'subMinus'");
        view = (View) finder.findRequiredView(source, R.id.sub_num, "field 'subNum'");
        target.subNum = finder.castView(view, R.id.sub_num, "field 'subNum'");
        view = (View) finder.findRequiredView(source, R.id.sub_add, "field 'subAdd'");
        target.subAdd = finder.castView(view, R.id.sub_add, "field 'subAdd'");
        view = (View) finder.findRequiredView(source, R.id.pop_ok, "field 'popOk'");
        target.popOk = finder.castView(view, R.id.pop_ok, "field 'popOk'");
        view = (View) finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = finder.castView(view, R.id.ll, "field 'll'");
        view = (View) finder.findRequiredView(source, R.id.popwindows, "field 'popwindows'");
        target.popwindows = finder.castView(view, R.id.popwindows, "field 'popwindows'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind sets must be nulled here. A field added to bind but not here would
        // keep its view referenced after unbind.
        target.touchView = null;
        target.dv4 = null;
        target.dv5 = null;
        target.shopWindowCancel = null;
        target.goodsBuyNumber = null;
        target.goodsBuyNumber1 = null;
        target.subMinus = null;
        target.subNum = null;
        target.subAdd = null;
        target.popOk = null;
        target.ll = null;
        target.popwindows = null;
    }
}
