/*
 * Copies the activity's layout views into its public fields, and clears those fields again. bind
 * works through pairs of lookups: findRequiredView finds each resource id in source, and castView
 * converts the found view to the type of the target field before storing it. The two plain View
 * fields, dv and cardDetailDv10, take the found view with no cast. unbind nulls exactly the fields
 * that bind fills, so the two methods must be changed together when a field is added or removed.
 * bind must run before the activity reads any of these fields.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder serve CardDetail2Activity or any subclass of it, because
 * every assignment goes through fields the subclass inherits.
 */
public class CardDetail2Activity$$ViewBinder<T extends CardDetail2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is not present in source, findRequiredView fails, and the
   * quoted description, which names the target field, identifies the missing view. No field is
   * optional, so the layout must contain all of these ids for bind to finish. The order of the
   * pairs does not change the result, because each pair touches only its own field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds the raw view only until the next line casts
    // and stores it.
    View view;
    // The id and description are passed again to castView, so a view of the wrong class for the
    // field is reported with the same field name as a missing view.
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // topmenu (id topmenu) and topMenu (id top_menu) are separate fields bound to separate ids;
    // only letter case and the underscore tell them apart.
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    // divider_view is stored in the field named dv; the field's type is View, so no cast is needed
    // here or for cardDetailDv10.
    view = finder.findRequiredView(source, R.id.divider_view, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.card_detail_dv10, "field 'cardDetailDv10'");
    target.cardDetailDv10 = view;
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.set_number_tx, "field 'setNumberTx'");
    target.setNumberTx = finder.castView(view, R.id.set_number_tx, "field 'setNumberTx'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.card_c_name, "field 'cardCName'");
    target.cardCName = finder.castView(view, R.id.card_c_name, "field 'cardCName'");
    view = finder.findRequiredView(source, R.id.card_c3_name, "field 'cardC3Name'");
    target.cardC3Name = finder.castView(view, R.id.card_c3_name, "field 'cardC3Name'");
    view = finder.findRequiredView(source, R.id.top_menu, "field 'topMenu'");
    target.topMenu = finder.castView(view, R.id.top_menu, "field 'topMenu'");
    view = finder.findRequiredView(source, R.id.card_info_ll, "field 'cardInfoLl'");
    target.cardInfoLl = finder.castView(view, R.id.card_info_ll, "field 'cardInfoLl'");
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'ScrollView'");
    target.ScrollView = finder.castView(view, R.id.ScrollView, "field 'ScrollView'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.image_back_gwent2detail, "field 'imageBackGwent2detail'");
    target.imageBackGwent2detail = finder.castView(view, R.id.image_back_gwent2detail, "field 'imageBackGwent2detail'");
    view = finder.findRequiredView(source, R.id.image_card_top_back, "field 'imageCardTopBack'");
    target.imageCardTopBack = finder.castView(view, R.id.image_card_top_back, "field 'imageCardTopBack'");
    view = finder.findRequiredView(source, R.id.card_info_detail, "field 'cardInfoDetail'");
    target.cardInfoDetail = finder.castView(view, R.id.card_info_detail, "field 'cardInfoDetail'");
    view = finder.findRequiredView(source, R.id.text_about, "field 'textAbout'");
    target.textAbout = finder.castView(view, R.id.text_about, "field 'textAbout'");
    view = finder.findRequiredView(source, R.id.text_about2, "field 'textAbout2'");
    target.textAbout2 = finder.castView(view, R.id.text_about2, "field 'textAbout2'");
    // The list with id recycler_gwent is stored in the field listSrlv; the id and the field name
    // differ, so search by id when tracing this view in the layout.
    view = finder.findRequiredView(source, R.id.recycler_gwent, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.recycler_gwent, "field 'listSrlv'");
    // The activity later detaches this view and re-adds it under each card's detail section;
    // binding only records the reference the layout holds at bind time.
    view = finder.findRequiredView(source, R.id.Relative_collect_about, "field 'RelativeCollectAbout'");
    target.RelativeCollectAbout = finder.castView(view, R.id.Relative_collect_about, "field 'RelativeCollectAbout'");
    view = finder.findRequiredView(source, R.id.card_group, "field 'cardGroup'");
    target.cardGroup = finder.castView(view, R.id.card_group, "field 'cardGroup'");
    view = finder.findRequiredView(source, R.id.card_nature, "field 'cardNature'");
    target.cardNature = finder.castView(view, R.id.card_nature, "field 'cardNature'");
    view = finder.findRequiredView(source, R.id.card_raity, "field 'cardRaity'");
    target.cardRaity = finder.castView(view, R.id.card_raity, "field 'cardRaity'");
    view = finder.findRequiredView(source, R.id.card_land, "field 'cardLand'");
    target.cardLand = finder.castView(view, R.id.card_land, "field 'cardLand'");
    view = finder.findRequiredView(source, R.id.card_forge_2, "field 'cardForge2'");
    target.cardForge2 = finder.castView(view, R.id.card_forge_2, "field 'cardForge2'");
    view = finder.findRequiredView(source, R.id.card_forge_3, "field 'cardForge3'");
    target.cardForge3 = finder.castView(view, R.id.card_forge_3, "field 'cardForge3'");
    view = finder.findRequiredView(source, R.id.linear_forge, "field 'linearForge'");
    target.linearForge = finder.castView(view, R.id.linear_forge, "field 'linearForge'");
    view = finder.findRequiredView(source, R.id.card_decompose_2, "field 'cardDecompose2'");
    target.cardDecompose2 = finder.castView(view, R.id.card_decompose_2, "field 'cardDecompose2'");
    view = finder.findRequiredView(source, R.id.card_decompose_3, "field 'cardDecompose3'");
    target.cardDecompose3 = finder.castView(view, R.id.card_decompose_3, "field 'cardDecompose3'");
    view = finder.findRequiredView(source, R.id.card_decompose_4, "field 'cardDecompose4'");
    target.cardDecompose4 = finder.castView(view, R.id.card_decompose_4, "field 'cardDecompose4'");
    view = finder.findRequiredView(source, R.id.linear_decompose, "field 'linearDecompose'");
    target.linearDecompose = finder.castView(view, R.id.linear_decompose, "field 'linearDecompose'");
    view = finder.findRequiredView(source, R.id.card_change_2, "field 'cardChange2'");
    target.cardChange2 = finder.castView(view, R.id.card_change_2, "field 'cardChange2'");
    view = finder.findRequiredView(source, R.id.card_change_3, "field 'cardChange3'");
    target.cardChange3 = finder.castView(view, R.id.card_change_3, "field 'cardChange3'");
    view = finder.findRequiredView(source, R.id.linear_change, "field 'linearChange'");
    target.linearChange = finder.castView(view, R.id.linear_change, "field 'linearChange'");
    view = finder.findRequiredView(source, R.id.card_forge, "field 'cardForge'");
    target.cardForge = finder.castView(view, R.id.card_forge, "field 'cardForge'");
    view = finder.findRequiredView(source, R.id.card_decompose, "field 'cardDecompose'");
    target.cardDecompose = finder.castView(view, R.id.card_decompose, "field 'cardDecompose'");
  }

  /**
   * After unbind every field reads as null, so activity code that touches these views must run
   * between bind and unbind.
   */
  @Override
  public void unbind(T target) {
    // Forty-six fields are cleared, the same forty-six that bind assigns, in the same order.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.cardDetailDv10 = null;
    target.funcLLay1 = null;
    target.funcButton1 = null;
    target.funcTv1 = null;
    target.funcButton2 = null;
    target.funcButton4 = null;
    target.setNumberTx = null;
    target.funcButton5 = null;
    target.bottomBar = null;
    target.cardCName = null;
    target.cardC3Name = null;
    target.topMenu = null;
    target.cardInfoLl = null;
    target.ScrollView = null;
    target.page = null;
    target.imageBackGwent2detail = null;
    target.imageCardTopBack = null;
    target.cardInfoDetail = null;
    target.textAbout = null;
    target.textAbout2 = null;
    target.listSrlv = null;
    target.RelativeCollectAbout = null;
    target.cardGroup = null;
    target.cardNature = null;
    target.cardRaity = null;
    target.cardLand = null;
    target.cardForge2 = null;
    target.cardForge3 = null;
    target.linearForge = null;
    target.cardDecompose2 = null;
    target.cardDecompose3 = null;
    target.cardDecompose4 = null;
    target.linearDecompose = null;
    target.cardChange2 = null;
    target.cardChange3 = null;
    target.linearChange = null;
    target.cardForge = null;
    target.cardDecompose = null;
  }
}
