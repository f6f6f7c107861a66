/*
 * Connects the view fields of CardDetailActivity to the views in the layout that activity shows.
 * bind looks up each view by resource id in the given source through the ButterKnife Finder, casts
 * it to the field's type and stores it in the matching public field of the target. unbind writes
 * null back into every field that bind set. ButterKnife.bind(this) in the activity's onCreate
 * leads here, so it has to run after setContentView, once the ids can be found.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardDetailActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.common.CardDetailActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single local is reused for each lookup; only the assignments to target outlast the
        // call.
        View view;
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        // dv and cardDetailDv10 are declared as plain View, so the found view is assigned directly
        // without castView.
        view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
        target.cardDetailDv10 = view;
        view = (View) finder.findRequiredView(source, R.id.func_lLay_1, "field 'func_lLay_1'");
        target.func_lLay_1 = finder.castView(view, R.id.func_lLay_1, "field 'func_lLay_1'");
        view = (View) finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
        target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
        view = (View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
        target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
        view = (View) finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay_2'");
        target.func_lLay_2 = finder.castView(view, R.id.func_lLay_2, "field 'func_lLay_2'");
        view = (View) finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
        target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
        view = (View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
        target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
        view = (View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
        target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
        view = (View) finder.findRequiredView(source, R.id.set_number_tx, "field 'setNumberTx'");
        target.setNumberTx = finder.castView(view, R.id.set_number_tx, "field 'setNumberTx'");
        view = (View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
        target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
        view = (View) finder.findRequiredView(source, R.id.card_series_logo, "field 'cardSeriesLogo'");
        target.cardSeriesLogo = finder.castView(view, R.id.card_series_logo, "field 'cardSeriesLogo'");
        view = (View) finder.findRequiredView(source, R.id.card_c_name, "field 'cardCName'");
        target.cardCName = finder.castView(view, R.id.card_c_name, "field 'cardCName'");
        view = (View) finder.findRequiredView(source, R.id.card_e_name, "field 'cardEName'");
        target.cardEName = finder.castView(view, R.id.card_e_name, "field 'cardEName'");
        view = (View) finder.findRequiredView(source, R.id.card_j_name, "field 'cardJName'");
        target.cardJName = finder.castView(view, R.id.card_j_name, "field 'cardJName'");
        view = (View) finder.findRequiredView(source, R.id.card_series_info, "field 'cardSeriesInfo'");
        target.cardSeriesInfo = finder.castView(view, R.id.card_series_info, "field 'cardSeriesInfo'");
        view = (View) finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'");
        target.cardInfoLl = finder.castView(view, R.id.card_info_ll, "field 'cardInfoLl'");
        view = (View) finder.findRequiredView(source, R.id.top_menu, "field 'topMenu'");
        target.topMenu = finder.castView(view, R.id.top_menu, "field 'topMenu'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.card_c2_name, "field 'cardC2Name'");
        target.cardC2Name = finder.castView(view, R.id.card_c2_name, "field 'cardC2Name'");
        view = (View) finder.findRequiredView(source, R.id.card_c3_name, "field 'cardC3Name'");
        target.cardC3Name = finder.castView(view, R.id.card_c3_name, "field 'cardC3Name'");
    }

    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.dv = null;
        target.cardDetailDv10 = null;
        target.func_lLay_1 = null;
        target.funcTv1 = null;
        target.funcButton1 = null;
        target.func_lLay_2 = null;
        target.funcTv2 = null;
        target.funcButton2 = null;
        target.funcButton4 = null;
        target.setNumberTx = null;
        target.funcButton5 = null;
        target.cardSeriesLogo = null;
        target.cardCName = null;
        target.cardEName = null;
        target.cardJName = null;
        target.cardSeriesInfo = null;
        target.cardInfoLl = null;
        target.topMenu = null;
        target.page = null;
        target.cardC2Name = null;
        target.cardC3Name = null;
    }

}
