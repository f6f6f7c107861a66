/*
 * Connects the card detail activity's public view fields to the views of its inflated layout, and
 * later disconnects them. bind looks up each resource id in source, checks the view against the
 * field's declared type and stores it in target. unbind sets the same fields back to null, in the
 * same order. YuCardDetailActivity.onCreate reaches bind through ButterKnife.bind(this) right
 * after setContentView, so every id must already be in that layout. onDestroy reaches unbind
 * through ButterKnife.unbind(this), and any listener that touches these fields afterwards finds
 * null.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * ButterKnife finds this binder by the activity's class name followed by $$ViewBinder. The bound
 * fields therefore have to stay non-private on YuCardDetailActivity, because this class writes
 * them directly.
 */
public class YuCardDetailActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.CalriNia.YuCardDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs one lookup and one assignment per field, from top to bottom. The lookups are all
   * required, so a single id missing from the layout stops binding with an exception that carries
   * the quoted field description. Fields earlier in the list are then already set and later ones
   * stay null. source is the object handed to ButterKnife.bind; for the activity in this document
   * that is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only used in the error message, so it should keep naming the field the
    // view is meant for.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    // castView converts the found view to the type of funcButton1 (an ImageView). If the layout
    // element is of another type, this fails here at bind time, not later when the field is used.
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
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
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
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_cname, "field 'textCname'");
    target.textCname = finder.castView(view, R.id.text_cname, "field 'textCname'");
    // relative_yucarddetail and relative_yu_carddetail (bound further down) are two separate ids.
    // Their field names differ only in the case of one letter, so a change to one of them must not
    // be made to the other by mistake.
    view = finder.findRequiredView(source, R.id.relative_yucarddetail, "field 'relativeYucarddetail'");
    target.relativeYucarddetail = finder.castView(view, R.id.relative_yucarddetail, "field 'relativeYucarddetail'");
    view = finder.findRequiredView(source, R.id.text_jname, "field 'textJname'");
    target.textJname = finder.castView(view, R.id.text_jname, "field 'textJname'");
    view = finder.findRequiredView(source, R.id.text_ename, "field 'textEname'");
    target.textEname = finder.castView(view, R.id.text_ename, "field 'textEname'");
    view = finder.findRequiredView(source, R.id.text_grade, "field 'textGrade'");
    target.textGrade = finder.castView(view, R.id.text_grade, "field 'textGrade'");
    view = finder.findRequiredView(source, R.id.text_rarity, "field 'textRarity'");
    target.textRarity = finder.castView(view, R.id.text_rarity, "field 'textRarity'");
    view = finder.findRequiredView(source, R.id.text_card, "field 'textCard'");
    target.textCard = finder.castView(view, R.id.text_card, "field 'textCard'");
    view = finder.findRequiredView(source, R.id.text_category, "field 'textCategory'");
    target.textCategory = finder.castView(view, R.id.text_category, "field 'textCategory'");
    view = finder.findRequiredView(source, R.id.text_race, "field 'textRace'");
    target.textRace = finder.castView(view, R.id.text_race, "field 'textRace'");
    view = finder.findRequiredView(source, R.id.text_nature, "field 'textNature'");
    target.textNature = finder.castView(view, R.id.text_nature, "field 'textNature'");
    view = finder.findRequiredView(source, R.id.text_attack, "field 'textAttack'");
    target.textAttack = finder.castView(view, R.id.text_attack, "field 'textAttack'");
    view = finder.findRequiredView(source, R.id.image_yu_card, "field 'imageYuCard'");
    target.imageYuCard = finder.castView(view, R.id.image_yu_card, "field 'imageYuCard'");
    view = finder.findRequiredView(source, R.id.liner_yucard, "field 'linerYucard'");
    target.linerYucard = finder.castView(view, R.id.liner_yucard, "field 'linerYucard'");
    view = finder.findRequiredView(source, R.id.relative_yu_x, "field 'relativeYuX'");
    target.relativeYuX = finder.castView(view, R.id.relative_yu_x, "field 'relativeYuX'");
    view = finder.findRequiredView(source, R.id.scroll_yu, "field 'scrollYu'");
    target.scrollYu = finder.castView(view, R.id.scroll_yu, "field 'scrollYu'");
    view = finder.findRequiredView(source, R.id.relative_yu_v, "field 'relativeYuV'");
    target.relativeYuV = finder.castView(view, R.id.relative_yu_v, "field 'relativeYuV'");
    view = finder.findRequiredView(source, R.id.text_uselimit, "field 'textUselimit'");
    target.textUselimit = finder.castView(view, R.id.text_uselimit, "field 'textUselimit'");
    view = finder.findRequiredView(source, R.id.text_use, "field 'textUse'");
    target.textUse = finder.castView(view, R.id.text_use, "field 'textUse'");
    // v0, v1 and v3 are declared as plain View, so the found view is assigned without castView and
    // any element type in the layout is accepted for them.
    view = finder.findRequiredView(source, R.id.v0, "field 'v0'");
    target.v0 = view;
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.mana_11, "field 'mana11'");
    target.mana11 = finder.castView(view, R.id.mana_11, "field 'mana11'");
    // The version field refers to the layout block that the activity shows or hides depending on
    // whether the card has other editions.
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.relative_article, "field 'relativeArticle'");
    target.relativeArticle = finder.castView(view, R.id.relative_article, "field 'relativeArticle'");
    view = finder.findRequiredView(source, R.id.related_card, "field 'relatedCard'");
    target.relatedCard = finder.castView(view, R.id.related_card, "field 'relatedCard'");
    view = finder.findRequiredView(source, R.id.text_pendulum, "field 'textPendulum'");
    target.textPendulum = finder.castView(view, R.id.text_pendulum, "field 'textPendulum'");
    view = finder.findRequiredView(source, R.id.effect, "field 'effect'");
    target.effect = finder.castView(view, R.id.effect, "field 'effect'");
    view = finder.findRequiredView(source, R.id.text_faq, "field 'textFaq'");
    target.textFaq = finder.castView(view, R.id.text_faq, "field 'textFaq'");
    view = finder.findRequiredView(source, R.id.text_faq2, "field 'textFaq2'");
    target.textFaq2 = finder.castView(view, R.id.text_faq2, "field 'textFaq2'");
    view = finder.findRequiredView(source, R.id.text_show, "field 'textShow'");
    target.textShow = finder.castView(view, R.id.text_show, "field 'textShow'");
    view = finder.findRequiredView(source, R.id.editor_title, "field 'editorTitle'");
    target.editorTitle = finder.castView(view, R.id.editor_title, "field 'editorTitle'");
    view = finder.findRequiredView(source, R.id.editor_content, "field 'editorContent'");
    target.editorContent = finder.castView(view, R.id.editor_content, "field 'editorContent'");
    // The id keeps the spelling "attcak", both in R.id and in the field name. Renaming the layout
    // id means updating this line, the matching unbind line and the @Bind annotation together.
    view = finder.findRequiredView(source, R.id.linear_attcak_img, "field 'linearAttcakImg'");
    target.linearAttcakImg = finder.castView(view, R.id.linear_attcak_img, "field 'linearAttcakImg'");
    view = finder.findRequiredView(source, R.id.text_faq3, "field 'textFaq3'");
    target.textFaq3 = finder.castView(view, R.id.text_faq3, "field 'textFaq3'");
    view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
    target.v3 = view;
    view = finder.findRequiredView(source, R.id.text_pendulum2, "field 'textPendulum2'");
    target.textPendulum2 = finder.castView(view, R.id.text_pendulum2, "field 'textPendulum2'");
    view = finder.findRequiredView(source, R.id.effect2, "field 'effect2'");
    target.effect2 = finder.castView(view, R.id.effect2, "field 'effect2'");
    view = finder.findRequiredView(source, R.id.relative_yu_carddetail, "field 'relativeYuCarddetail'");
    target.relativeYuCarddetail = finder.castView(view, R.id.relative_yu_carddetail, "field 'relativeYuCarddetail'");
    view = finder.findRequiredView(source, R.id.relative_faq, "field 'relativeFaq'");
    target.relativeFaq = finder.castView(view, R.id.relative_faq, "field 'relativeFaq'");
    view = finder.findRequiredView(source, R.id.text_category_maintype, "field 'textCategoryMaintype'");
    target.textCategoryMaintype = finder.castView(view, R.id.text_category_maintype, "field 'textCategoryMaintype'");
  }

  /**
   * Clears each field that bind set, with no lookups, so it cannot fail on a missing id. The views
   * themselves are left alone; only the activity's references to them are dropped.
   */
  @Override public void unbind(T target) {
    target.funcButton1 = null;
    target.funcLLay1 = null;
    target.funcTv1 = null;
    target.func_lLay2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.funcButton4 = null;
    target.funcButton5 = null;
    target.bottomBar = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.toolbar = null;
    target.textCname = null;
    target.relativeYucarddetail = null;
    target.textJname = null;
    target.textEname = null;
    target.textGrade = null;
    target.textRarity = null;
    target.textCard = null;
    target.textCategory = null;
    target.textRace = null;
    target.textNature = null;
    target.textAttack = null;
    target.imageYuCard = null;
    target.linerYucard = null;
    target.relativeYuX = null;
    target.scrollYu = null;
    target.relativeYuV = null;
    target.textUselimit = null;
    target.textUse = null;
    target.v0 = null;
    target.v1 = null;
    target.mana11 = null;
    target.version = null;
    target.relativeArticle = null;
    target.relatedCard = null;
    target.textPendulum = null;
    target.effect = null;
    target.textFaq = null;
    target.textFaq2 = null;
    target.textShow = null;
    target.editorTitle = null;
    target.editorContent = null;
    target.linearAttcakImg = null;
    target.textFaq3 = null;
    target.v3 = null;
    target.textPendulum2 = null;
    target.effect2 = null;
    target.relativeYuCarddetail = null;
    target.relativeFaq = null;
    target.textCategoryMaintype = null;
  }
}
