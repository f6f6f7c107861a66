/*
 * Connects the activity's view fields to the widgets of its inflated layout, and disconnects them
 * again. bind looks up each widget by resource id in the given source through ButterKnife's
 * Finder, casts it to the field's declared type and stores it on the target. unbind sets the same
 * fields back to null. The activity must call bind before it reads any field, which is why it
 * calls ButterKnife.bind right after setContentView. Every lookup is required, so the layout must
 * contain all of these ids.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over T so the binder also serves subclasses of the activity. The fields it writes are
 * public in the activity, so this class can assign them directly.
 */
public class CardDetailVerseActivity$$ViewBinder<T extends CardDetailVerseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines follows one pattern. findRequiredView fails with an error naming the
     * quoted field when the id is absent, and castView fails with the same text when the widget is
     * not of the field's type. A layout mismatch therefore shows up at binding rather than later
     * as a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused; each lookup overwrites it before the cast.
        View view;
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageCancelTv = (TextView) finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = (ImageView) finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = (TextView) finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = (View) finder.findRequiredView(source, R.id.dividing_line, "field 'dv'");
        // No castView here because the field is a plain View, so any widget type is accepted for
        // this id; the same holds for card_detail_dv10 below.
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
        target.cardDetailDv10 = view;
        view = (View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
        target.funcButton1 = (ImageView) finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
        view = (View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
        target.funcButton2 = (ImageView) finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
        view = (View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
        target.funcButton4 = (ImageView) finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
        view = (View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
        target.funcButton5 = (ImageView) finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
        view = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.bottomBar = (LinearLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
        view = (View) finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'");
        target.cardInfoLl = (LinearLayout) finder.castView(view, R.id.card_info_ll, "field 'cardInfoLl'");
        view = (View) finder.findRequiredView(source, R.id.ScrollView, "field 'ScrollView'");
        // The target field is named ScrollView, the same as its type; the cast still refers to the
        // imported widget class.
        target.ScrollView = (ScrollView) finder.castView(view, R.id.ScrollView, "field 'ScrollView'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
        target.relativeBack = (RelativeLayout) finder.castView(view, R.id.relative_back, "field 'relativeBack'");
        view = (View) finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
        target.imageBack = (LinearLayout) finder.castView(view, R.id.image_back, "field 'imageBack'");
        view = (View) finder.findRequiredView(source, R.id.image_card_detail, "field 'imageCardDetail'");
        target.imageCardDetail = (ImageView) finder.castView(view, R.id.image_card_detail, "field 'imageCardDetail'");
        view = (View) finder.findRequiredView(source, R.id.card_releated_ll, "field 'cardReleatedLl'");
        target.cardReleatedLl = (LinearLayout) finder.castView(view, R.id.card_releated_ll, "field 'cardReleatedLl'");
        view = (View) finder.findRequiredView(source, R.id.card_deck_ll, "field 'cardDeckLl'");
        target.cardDeckLl = (LinearLayout) finder.castView(view, R.id.card_deck_ll, "field 'cardDeckLl'");
        view = (View) finder.findRequiredView(source, R.id.image_before, "field 'imageBefore'");
        target.imageBefore = (TextView) finder.castView(view, R.id.image_before, "field 'imageBefore'");
        view = (View) finder.findRequiredView(source, R.id.image_after, "field 'imageAfter'");
        target.imageAfter = (TextView) finder.castView(view, R.id.image_after, "field 'imageAfter'");
        view = (View) finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
        target.llBtn = (LinearLayout) finder.castView(view, R.id.ll_btn, "field 'llBtn'");
        view = (View) finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
        target.tvCollect = (TextView) finder.castView(view, R.id.tv_collect, "field 'tvCollect'");
        view = (View) finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy'");
        target.tvCopy = (TextView) finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
    }

    /**
     * Nulls every field assigned in bind, in the same order, so the activity no longer holds its
     * widgets once unbound. Any field added to bind needs a matching line here.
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
        target.funcButton1 = null;
        target.funcButton2 = null;
        target.funcButton4 = null;
        target.funcButton5 = null;
        target.bottomBar = null;
        target.cardInfoLl = null;
        target.ScrollView = null;
        target.page = null;
        target.relativeBack = null;
        target.imageBack = null;
        target.imageCardDetail = null;
        target.cardReleatedLl = null;
        target.cardDeckLl = null;
        target.imageBefore = null;
        target.imageAfter = null;
        target.llBtn = null;
        target.tvCollect = null;
        target.tvCopy = null;
    }
}
