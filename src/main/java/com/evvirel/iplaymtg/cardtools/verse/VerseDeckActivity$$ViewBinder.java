/*
 * Looks up the views that VerseDeckActivity uses by resource id and stores each one in the
 * matching field of the activity, so the activity can use them without doing its own lookups. bind
 * runs the lookups one after another against the source object through the ButterKnife Finder, and
 * every id is required. unbind sets the same fields back to null, in the same order. The fields
 * are written directly from this class, so they can't be private in VerseDeckActivity. bind must
 * run after the layout holding these ids is in place, since no lookup can succeed before that.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound lets this binder fill a VerseDeckActivity or any subclass, since every field it
 * writes is reached through T and so must exist on VerseDeckActivity.
 */
public class VerseDeckActivity$$ViewBinder<T extends VerseDeckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is handed unchanged to every lookup, so the Finder decides where the ids are searched.
   * The quoted "field '...'" strings are labels used in the error raised when a lookup or cast
   * fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all lookups. It holds the raw View just found until castView gives
    // it the field's declared type.
    View view;
    // findRequiredView throws, naming the label, if the source has no view with this id. A layout
    // that lacks any one of these ids stops bind at that point, leaving the fields above it set
    // and all fields below it untouched.
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    // castView returns the same view typed as the field, so a view whose class doesn't fit the
    // field's type fails here instead of at a later use.
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    // The id dividerTop and the field dv have different names. The label follows the field, so an
    // error message names dv while the layout must contain dividerTop.
    view = finder.findRequiredView(source, R.id.dividerTop, "field 'dv'");
    // There is no castView here because the field takes a plain View. The same holds for dv1 and
    // hidden below, so narrowing any of these fields to a more specific type would also need a
    // castView call.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
    target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'");
    target.cardListLl = finder.castView(view, R.id.card_list_ll, "field 'cardListLl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // funcButton1 to funcButton5, and later funcTv and funcLLay 1 to 5, are each bound by their
    // own id. Adding a sixth means a new id in the layout, a new field, a lookup here and a null
    // in unbind.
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
    view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
    target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    // deckNameEdit and deckNameEditImg are separate required views next to deckNameTv, so all
    // three ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
    target.editTagLl = finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
    view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
    target.editDescriptionLl = finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
    target.deckFactionIv = finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
    // The lohDeckSkillTv and lohDeckSkillLl pair is required like every other id, so it must be
    // present in the layout whether or not the activity reads it.
    view = finder.findRequiredView(source, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    target.lohDeckSkillTv = finder.castView(view, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    view = finder.findRequiredView(source, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    target.lohDeckSkillLl = finder.castView(view, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    // copyTx2, copyTx3, deckCodeTx2 and codeR2 use ids separate from copyTx, deckCodeTx and
    // codeRl. Each is required, so any layout used with this activity needs all of them.
    view = finder.findRequiredView(source, R.id.copy_tx2, "field 'copyTx2'");
    target.copyTx2 = finder.castView(view, R.id.copy_tx2, "field 'copyTx2'");
    view = finder.findRequiredView(source, R.id.deck_code_tx2, "field 'deckCodeTx2'");
    target.deckCodeTx2 = finder.castView(view, R.id.deck_code_tx2, "field 'deckCodeTx2'");
    view = finder.findRequiredView(source, R.id.copy_tx3, "field 'copyTx3'");
    target.copyTx3 = finder.castView(view, R.id.copy_tx3, "field 'copyTx3'");
    view = finder.findRequiredView(source, R.id.code_r2, "field 'codeR2'");
    target.codeR2 = finder.castView(view, R.id.code_r2, "field 'codeR2'");
    view = finder.findRequiredView(source, R.id.relative_tv, "field 'relativeTv'");
    target.relativeTv = finder.castView(view, R.id.relative_tv, "field 'relativeTv'");
    view = finder.findRequiredView(source, R.id.relative_rl, "field 'relativeRl'");
    target.relativeRl = finder.castView(view, R.id.relative_rl, "field 'relativeRl'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // bottomBar and bottombar differ only in letter case, both in field name and in id, and they
    // are two separate views. Renaming either one needs care to keep the pair distinct in both
    // places.
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'");
    target.bottombar = finder.castView(view, R.id.bottombar, "field 'bottombar'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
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
    view = finder.findRequiredView(source, R.id.ll_card_piew, "field 'llCardPiew'");
    target.llCardPiew = finder.castView(view, R.id.ll_card_piew, "field 'llCardPiew'");
    view = finder.findRequiredView(source, R.id.article_rl, "field 'articleRl'");
    target.articleRl = finder.castView(view, R.id.article_rl, "field 'articleRl'");
    view = finder.findRequiredView(source, R.id.relatedLlay, "field 'relatedLlay'");
    target.relatedLlay = finder.castView(view, R.id.relatedLlay, "field 'relatedLlay'");
    view = finder.findRequiredView(source, R.id.relatedTopTv, "field 'relatedTopTv'");
    target.relatedTopTv = finder.castView(view, R.id.relatedTopTv, "field 'relatedTopTv'");
    view = finder.findRequiredView(source, R.id.bottomRlay, "field 'bottomRlay'");
    target.bottomRlay = finder.castView(view, R.id.bottomRlay, "field 'bottomRlay'");
    view = finder.findRequiredView(source, R.id.pickUpLlay, "field 'pickUpLlay'");
    target.pickUpLlay = finder.castView(view, R.id.pickUpLlay, "field 'pickUpLlay'");
    view = finder.findRequiredView(source, R.id.pickUpIv, "field 'pickUpIv'");
    target.pickUpIv = finder.castView(view, R.id.pickUpIv, "field 'pickUpIv'");
    view = finder.findRequiredView(source, R.id.pickUpTv, "field 'pickUpTv'");
    target.pickUpTv = finder.castView(view, R.id.pickUpTv, "field 'pickUpTv'");
    view = finder.findRequiredView(source, R.id.picOutLlay, "field 'picOutLlay'");
    target.picOutLlay = finder.castView(view, R.id.picOutLlay, "field 'picOutLlay'");
    view = finder.findRequiredView(source, R.id.picOutIv, "field 'picOutIv'");
    target.picOutIv = finder.castView(view, R.id.picOutIv, "field 'picOutIv'");
    view = finder.findRequiredView(source, R.id.picOutTv, "field 'picOutTv'");
    target.picOutTv = finder.castView(view, R.id.picOutTv, "field 'picOutTv'");
    view = finder.findRequiredView(source, R.id.likeOrHateLlay, "field 'likeOrHateLlay'");
    target.likeOrHateLlay = finder.castView(view, R.id.likeOrHateLlay, "field 'likeOrHateLlay'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'");
    target.hateIv = finder.castView(view, R.id.hateIv, "field 'hateIv'");
    // page_right_iv keeps the id's underscore form as its field name, and the label follows it.
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'");
    target.page_right_iv = finder.castView(view, R.id.page_right_iv, "field 'page_right_iv'");
    view = finder.findRequiredView(source, R.id.openLlay, "field 'openLlay'");
    target.openLlay = finder.castView(view, R.id.openLlay, "field 'openLlay'");
    view = finder.findRequiredView(source, R.id.openIv, "field 'openIv'");
    target.openIv = finder.castView(view, R.id.openIv, "field 'openIv'");
    view = finder.findRequiredView(source, R.id.openTv, "field 'openTv'");
    target.openTv = finder.castView(view, R.id.openTv, "field 'openTv'");
    // The edite group is bound in the order layout, text, image, while the open and copy groups go
    // layout, image, text. The order here only affects which missing id is reported first.
    view = finder.findRequiredView(source, R.id.editeLlay, "field 'editeLlay'");
    target.editeLlay = finder.castView(view, R.id.editeLlay, "field 'editeLlay'");
    view = finder.findRequiredView(source, R.id.editeTv, "field 'editeTv'");
    target.editeTv = finder.castView(view, R.id.editeTv, "field 'editeTv'");
    view = finder.findRequiredView(source, R.id.editeIv, "field 'editeIv'");
    target.editeIv = finder.castView(view, R.id.editeIv, "field 'editeIv'");
    view = finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'");
    target.copyLlay = finder.castView(view, R.id.copyLlay, "field 'copyLlay'");
    view = finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'");
    target.copyIv = finder.castView(view, R.id.copyIv, "field 'copyIv'");
    view = finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'");
    // copyTv is the last lookup. The set of fields bound here must match the set cleared in
    // unbind, or a view reference would outlive unbind.
    target.copyTv = finder.castView(view, R.id.copyTv, "field 'copyTv'");
  }

  /**
   * unbind only writes null into the fields bound above and leaves the views themselves unchanged.
   * Code in the activity that reads any of these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind sets them, so the two lists can be checked against
    // each other line by line when a field is added or removed.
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
    // hidden is a plain View like dv and dv1 and is cleared the same way.
    target.hidden = null;
    target.listSrlv = null;
    target.pageCancelTv = null;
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
    target.articleRl = null;
    target.relatedLlay = null;
    target.relatedTopTv = null;
    target.bottomRlay = null;
    target.pickUpLlay = null;
    target.pickUpIv = null;
    target.pickUpTv = null;
    target.picOutLlay = null;
    target.picOutIv = null;
    target.picOutTv = null;
    target.likeOrHateLlay = null;
    target.likeIv = null;
    target.numTv = null;
    target.hateIv = null;
    target.page_right_iv = null;
    target.openLlay = null;
    target.openIv = null;
    target.openTv = null;
    target.editeLlay = null;
    target.editeTv = null;
    target.editeIv = null;
    target.copyLlay = null;
    target.copyIv = null;
    target.copyTv = null;
  }
}
