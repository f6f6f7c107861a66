/*
 * Fills the view fields of VerseDeckEditActivity for ButterKnife. bind looks up each required view
 * under source, casts it to the field's declared type and stores it on target, and unbind sets the
 * same fields back to null. Each lookup passes the same id and description string to
 * findRequiredView and castView, so a missing view or a view of the wrong type fails with a
 * message that names the field. The list must stay in step with the activity's @Bind fields, since
 * every assignment writes one of them directly.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T lets the same binder serve VerseDeckEditActivity or a subclass; fields are written through T
 * directly, which is why they cannot be private on the activity.
 */
public class VerseDeckEditActivity$$ViewBinder<T extends VerseDeckEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run top to bottom, and the first missing or mistyped view throws and stops the
    // method, so every field after it stays unset.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // The dv field is declared as a plain View, so the found view is stored without a castView
    // step; dv1 and hidden below are handled the same way.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'");
    target.cardListLl = finder.castView(view, R.id.card_list_ll, "field 'cardListLl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // The five funcButton fields are bound in numeric order, each to its own id; initViews later
    // attaches one click action per button and applyNightTheme swaps their icons.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
    target.funcButton3 = finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    // page is the layout whose descendant focusability the activity switches while the deck name
    // is edited, so it must be bound before initViews runs.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'");
    target.headerBgIv = finder.castView(view, R.id.header_bg_iv, "field 'headerBgIv'");
    // Deck header text views, filled by bindDeckData from the deck bean.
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
    // pieView and histogramView are cast to the chart classes declared on the activity, so the
    // layout must hold views of those types or subtypes, or castView throws.
    view = finder.findRequiredView(source, R.id.pie_title_tv, "field 'pieTitleTv'");
    target.pieTitleTv = finder.castView(view, R.id.pie_title_tv, "field 'pieTitleTv'");
    view = finder.findRequiredView(source, 2131300855, "field 'pieView'");
    target.pieView = finder.castView(view, 2131300855, "field 'pieView'");
    view = finder.findRequiredView(source, 2131300853, "field 'pieInfoView'");
    target.pieInfoView = finder.castView(view, 2131300853, "field 'pieInfoView'");
    view = finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    target.histogramTitleTv = finder.castView(view, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    view = finder.findRequiredView(source, 2131298624, "field 'histogramView'");
    target.histogramView = finder.castView(view, 2131298624, "field 'histogramView'");
    view = finder.findRequiredView(source, R.id.card_static_rl, "field 'cardStaticRl'");
    target.cardStaticRl = finder.castView(view, R.id.card_static_rl, "field 'cardStaticRl'");
    // The code row: deckCodeTx shows a code, copyTx copies it and codeRl is the row that
    // bindDeckCode shows or hides.
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
    target.deckCodeTx = finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
    target.copyTx = finder.castView(view, R.id.copy_tx, "field 'copyTx'");
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'");
    target.codeRl = finder.castView(view, R.id.code_rl, "field 'codeRl'");
    // cardRl is checked with isShown() in onBackPressed, so it must be bound before the user can
    // press back.
    view = finder.findRequiredView(source, 2131297171, "field 'cardRl'");
    target.cardRl = finder.castView(view, 2131297171, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
    target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
    // Views used by the in-place name editor; deckNameEdit is cast to the activity's
    // ContainsEmojiEditText field type.
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
    target.editTagLl = finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
    view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
    target.editDescriptionLl = finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
    // hidden is a plain View stored without a cast; the activity shows it over the screen while
    // the name is being edited and a tap on it commits the name.
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    // Remaining top bar views, bound here even where the activity sets nothing on them in this
    // class.
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    // lohDeckSkillTv and lohDeckSkillLl are bound like every other field, even though bindDeckData
    // does not fill them.
    view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
    target.deckFactionIv = finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
    view = finder.findRequiredView(source, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    target.lohDeckSkillTv = finder.castView(view, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    view = finder.findRequiredView(source, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    target.lohDeckSkillLl = finder.castView(view, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    // Second code row: copyTx2 asks the server for a code, deckCodeTx2 shows the reply and copyTx3
    // copies it.
    view = finder.findRequiredView(source, R.id.copy_tx2, "field 'copyTx2'");
    target.copyTx2 = finder.castView(view, R.id.copy_tx2, "field 'copyTx2'");
    view = finder.findRequiredView(source, R.id.deck_code_tx2, "field 'deckCodeTx2'");
    target.deckCodeTx2 = finder.castView(view, R.id.deck_code_tx2, "field 'deckCodeTx2'");
    view = finder.findRequiredView(source, R.id.copy_tx3, "field 'copyTx3'");
    target.copyTx3 = finder.castView(view, R.id.copy_tx3, "field 'copyTx3'");
    view = finder.findRequiredView(source, R.id.code_r2, "field 'codeR2'");
    target.codeR2 = finder.castView(view, R.id.code_r2, "field 'codeR2'");
    // relativeTv and relativeRl are bound here but get no text or listener in the activity.
    view = finder.findRequiredView(source, R.id.relative_tv, "field 'relativeTv'");
    target.relativeTv = finder.castView(view, R.id.relative_tv, "field 'relativeTv'");
    view = finder.findRequiredView(source, R.id.relative_rl, "field 'relativeRl'");
    target.relativeRl = finder.castView(view, R.id.relative_rl, "field 'relativeRl'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // bottomBar and bottombar differ only in letter case and are bound to two different ids,
    // bottom_bar and bottombar, so each field holds its own view.
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'");
    target.bottombar = finder.castView(view, R.id.bottombar, "field 'bottombar'");
    // nullView is cast to the ImageView type declared on the activity field.
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.article_rl, "field 'articleRl'");
    target.articleRl = finder.castView(view, R.id.article_rl, "field 'articleRl'");
    // Label and container pairs for indices 1 to 5 are bound alternately; initViews gives funcTv1
    // to funcTv4 their texts, while funcTv5 only gets a colour in night mode.
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
    target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
    view = finder.findRequiredView(source, R.id.func_lLay_2, "field 'funcLLay2'");
    target.funcLLay2 = finder.castView(view, R.id.func_lLay_2, "field 'funcLLay2'");
    view = finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'");
    target.funcTv3 = finder.castView(view, R.id.func_tv_3, "field 'funcTv3'");
    view = finder.findRequiredView(source, R.id.func_lLay_3, "field 'funcLLay3'");
    target.funcLLay3 = finder.castView(view, R.id.func_lLay_3, "field 'funcLLay3'");
    view = finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'");
    target.funcTv4 = finder.castView(view, R.id.func_tv_4, "field 'funcTv4'");
    view = finder.findRequiredView(source, R.id.func_lLay_4, "field 'funcLLay4'");
    target.funcLLay4 = finder.castView(view, R.id.func_lLay_4, "field 'funcLLay4'");
    view = finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'");
    target.funcTv5 = finder.castView(view, R.id.func_tv_5, "field 'funcTv5'");
    view = finder.findRequiredView(source, R.id.func_lLay_5, "field 'funcLLay5'");
    target.funcLLay5 = finder.castView(view, R.id.func_lLay_5, "field 'funcLLay5'");
    // Last lookup; llCardPiew only gets a night background in applyNightTheme.
    view = finder.findRequiredView(source, R.id.ll_card_piew, "field 'llCardPiew'");
    target.llCardPiew = finder.castView(view, R.id.ll_card_piew, "field 'llCardPiew'");
  }

  /**
   * Clears each field bound above, in the same order, so the activity no longer holds the views;
   * any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.headerRl = null;
    target.cardListLl = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcButton2 = null;
    target.funcButton3 = null;
    target.funcButton4 = null;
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
    target.hidden = null;
    target.listSrlv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.toolbar = null;
    target.deckFactionIv = null;
    target.lohDeckSkillTv = null;
    target.lohDeckSkillLl = null;
    target.copyTx2 = null;
    target.deckCodeTx2 = null;
    target.copyTx3 = null;
    target.codeR2 = null;
    target.relativeTv = null;
    target.relativeRl = null;
    target.scrollView = null;
    target.bottomBar = null;
    target.bottombar = null;
    target.nullView = null;
    target.articleRl = null;
    target.funcTv1 = null;
    target.funcLLay1 = null;
    target.funcTv2 = null;
    target.funcLLay2 = null;
    target.funcTv3 = null;
    target.funcLLay3 = null;
    target.funcTv4 = null;
    target.funcLLay4 = null;
    target.funcTv5 = null;
    target.funcLLay5 = null;
    target.llCardPiew = null;
  }
}
