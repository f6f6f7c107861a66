/*
 * Copies views from the deck detail layout into the public fields of HsDeckEditActivity for
 * ButterKnife. ButterKnife.bind(this) in the activity's onCreate finds this class by its name and
 * calls bind. bind resolves each layout id against the source and stores the view, cast to the
 * field's declared type, in the matching field. unbind later sets every one of those fields back
 * to null, so bind and unbind must list the same members.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HsDeckEditActivity$$ViewBinder<T extends HsDeckEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then stores it, so
    // only the latest value matters.
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    // castView converts the found view to the field's declared type, TextView here; a layout
    // element of another type makes it fail, again naming the field.
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv is declared as a plain View, so the found view is assigned directly with no cast; dv1 and
    // hidden are handled the same way.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'");
    target.cardListLl = finder.castView(view, R.id.card_list_ll, "field 'cardListLl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // The next fifteen lookups fill the five function-bar slots, each made of a clickable layout,
    // a label and an icon; the activity attaches listeners to the layouts and sets the text and
    // icons on the others.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    // The description repeats the field name as spelled, func_lLay2, so a failure message points
    // to that member.
    view = finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay2'");
    target.func_lLay2 = finder.castView(view, R.id.func_lLay_2, "field 'func_lLay2'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
    target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_lLay_3, "field 'func_lLay3'");
    target.func_lLay3 = finder.castView(view, R.id.func_lLay_3, "field 'func_lLay3'");
    view = finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'");
    target.funcTv3 = finder.castView(view, R.id.func_tv_3, "field 'funcTv3'");
    view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
    target.funcButton3 = finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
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
    view = finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'");
    target.headerBgIv = finder.castView(view, R.id.header_bg_iv, "field 'headerBgIv'");
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'");
    target.deckCastTv = finder.castView(view, R.id.deck_cast_tv, "field 'deckCastTv'");
    view = finder.findRequiredView(source, R.id.deck_id_tv, "field 'deckIdTv'");
    target.deckIdTv = finder.castView(view, R.id.deck_id_tv, "field 'deckIdTv'");
    view = finder.findRequiredView(source, R.id.deck_tags_tv, "field 'deckTagsTv'");
    target.deckTagsTv = finder.castView(view, R.id.deck_tags_tv, "field 'deckTagsTv'");
    view = finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'");
    target.tagRl = finder.castView(view, R.id.tag_rl, "field 'tagRl'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.description_tv, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.pie_title_tv, "field 'pieTitleTv'");
    target.pieTitleTv = finder.castView(view, R.id.pie_title_tv, "field 'pieTitleTv'");
    // pieView and histogramView are cast to the project's own PieChart and HistogramChart classes,
    // so the layout must declare those exact types at these ids.
    view = finder.findRequiredView(source, R.id.pie_view, "field 'pieView'");
    target.pieView = finder.castView(view, R.id.pie_view, "field 'pieView'");
    view = finder.findRequiredView(source, R.id.pie_info_view, "field 'pieInfoView'");
    target.pieInfoView = finder.castView(view, R.id.pie_info_view, "field 'pieInfoView'");
    view = finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    target.histogramTitleTv = finder.castView(view, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    view = finder.findRequiredView(source, R.id.histogram_view, "field 'histogramView'");
    target.histogramView = finder.castView(view, R.id.histogram_view, "field 'histogramView'");
    view = finder.findRequiredView(source, R.id.card_static_rl, "field 'cardStaticRl'");
    target.cardStaticRl = finder.castView(view, R.id.card_static_rl, "field 'cardStaticRl'");
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
    target.deckCodeTx = finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
    target.copyTx = finder.castView(view, R.id.copy_tx, "field 'copyTx'");
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'");
    target.codeRl = finder.castView(view, R.id.code_rl, "field 'codeRl'");
    view = finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
    target.cardRl = finder.castView(view, R.id.card_rl, "field 'cardRl'");
    // deckTagTl must be a TagLayout; the activity gives it a CardTagThemeAdapter once the deck has
    // tags.
    view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
    target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    // deckNameEdit must be a ContainsEmojiEditText; the activity swaps it with deckNameTv while
    // the deck name is being edited.
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
    target.editTagLl = finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
    view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
    target.editDescriptionLl = finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
    // hidden stays a plain View; the activity shows it over the page during name editing and
    // treats a tap on it as the end of the edit.
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
  }

  /**
   * Clears every reference that bind set, so the target no longer holds views of the old layout;
   * it only touches fields and leaves the views themselves as they are.
   */
  @Override
  public void unbind(T target) {
    // The order follows bind line for line, so a field added to bind can be checked here by
    // position.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.headerRl = null;
    target.cardListLl = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcLLay1 = null;
    target.funcTv1 = null;
    target.func_lLay2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.func_lLay3 = null;
    target.funcTv3 = null;
    target.funcButton3 = null;
    target.func_lLay4 = null;
    target.funcTv4 = null;
    target.funcButton4 = null;
    target.func_lLay5 = null;
    target.funcTv5 = null;
    target.funcButton5 = null;
    target.page = null;
    target.headerBgIv = null;
    target.deckNameTv = null;
    target.deckPlayerTv = null;
    target.deckCastTv = null;
    target.deckIdTv = null;
    target.deckTagsTv = null;
    target.tagRl = null;
    target.descriptionTv = null;
    target.pieTitleTv = null;
    target.pieView = null;
    target.pieInfoView = null;
    target.histogramTitleTv = null;
    target.histogramView = null;
    target.cardStaticRl = null;
    target.deckCodeTx = null;
    target.copyTx = null;
    target.codeRl = null;
    target.cardRl = null;
    target.deckTagTl = null;
    target.deckNameEditImg = null;
    target.deckNameEdit = null;
    target.editTagLl = null;
    target.editDescriptionLl = null;
    // hidden is the last field bound and the last cleared; a new @Bind field in the activity needs
    // a lookup in bind and a matching null here.
    target.hidden = null;
  }
}
