/*
 * Connects the detail activity's view fields to its inflated layout, and later releases them. bind
 * looks up each field's view by resource id in the given source and stores it on the target.
 * unbind sets the same fields back to null so the target no longer holds those views. The activity
 * calls ButterKnife.bind right after setting its content view, so the fields are filled before its
 * other setup code reads them.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed to any subclass of the activity, so one binder also serves subclasses. It writes the
 * fields directly, so they must stay non-private and keep these names.
 */
public class ArtifactCardDetailActivity$$ViewBinder<T extends ArtifactCardDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If an id is missing from the source, or its view is not of
     * the field's type, ButterKnife throws an exception whose message carries the quoted field
     * description. A layout change that drops or retypes one of these views therefore breaks bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line first finds the view by id and then casts it to the field's declared type. The
        // id and description are passed to both steps so either one can report which field failed.
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"), R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page_topmenu, "field 'topmenu'"), R.id.page_topmenu, "field 'topmenu'");
        target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // The field is a plain View, so the cast step is skipped and any view with this id is
        // accepted.
        target.cardDetailDv10 = (View) finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
        target.funcButton1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
        target.funcTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'"), R.id.func_tv_1, "field 'funcTv1'");
        target.funcLLay1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'"), R.id.func_lLay_1, "field 'funcLLay1'");
        target.funcButton2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
        target.funcTv2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'"), R.id.func_tv_2, "field 'funcTv2'");
        target.funcLLay2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_2, "field 'funcLLay2'"), R.id.func_lLay_2, "field 'funcLLay2'");
        // funcButton4 and funcButton5 are bound as TextView while the other func buttons are
        // ImageView, so the layout must declare text views for these two ids.
        target.funcButton4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
        target.funcButton5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
        target.bottomBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        target.relativeStone = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_stone, "field 'relativeStone'"), R.id.relative_stone, "field 'relativeStone'");
        target.imageStone = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_stone, "field 'imageStone'"), R.id.image_stone, "field 'imageStone'");
        target.textBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_back, "field 'textBack'"), R.id.text_back, "field 'textBack'");
        target.textBack2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_back_2, "field 'textBack2'"), R.id.text_back_2, "field 'textBack2'");
        target.textType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_type, "field 'textType'"), R.id.text_type, "field 'textType'");
        target.textMakeaExplain = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_makea_explain, "field 'textMakeaExplain'"), R.id.text_makea_explain, "field 'textMakeaExplain'");
        target.textLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_limit, "field 'textLimit'"), R.id.text_limit, "field 'textLimit'");
        target.textSeries = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_series, "field 'textSeries'"), R.id.text_series, "field 'textSeries'");
        target.viewDown = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_down, "field 'viewDown'"), R.id.view_down, "field 'viewDown'");
        target.relativeStone2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_stone2, "field 'relativeStone2'"), R.id.relative_stone2, "field 'relativeStone2'");
        target.cardInfoLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'"), R.id.card_info_ll, "field 'cardInfoLl'");
        target.ScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.ScrollView, "field 'ScrollView'"), R.id.ScrollView, "field 'ScrollView'");
        // The field name page differs from its id page_rLay; the description string follows the
        // field name, not the id.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page_rLay, "field 'page'"), R.id.page_rLay, "field 'page'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order. A field added to bind needs a
     * matching line here, or the target keeps a reference to its old view.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.toolbar = null;
        target.cardDetailDv10 = null;
        target.funcButton1 = null;
        target.funcTv1 = null;
        target.funcLLay1 = null;
        target.funcButton2 = null;
        target.funcTv2 = null;
        target.funcLLay2 = null;
        target.funcButton4 = null;
        target.funcButton5 = null;
        target.bottomBar = null;
        target.relativeStone = null;
        target.imageStone = null;
        target.textBack = null;
        target.textBack2 = null;
        target.textType = null;
        target.textMakeaExplain = null;
        target.textLimit = null;
        target.textSeries = null;
        target.viewDown = null;
        target.relativeStone2 = null;
        target.cardInfoLl = null;
        target.ScrollView = null;
        target.page = null;
    }
}
