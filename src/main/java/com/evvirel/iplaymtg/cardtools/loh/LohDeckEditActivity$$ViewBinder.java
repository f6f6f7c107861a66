/*
 * Binds every view field of LohDeckEditActivity from its inflated layout and clears those fields
 * again. bind looks up each view by id in source, casts it to the field's declared type and
 * assigns it directly, so the activity's fields must be reachable from this class; here they are
 * public. Fields declared as plain View (dv, dv1, hidden) are stored without a cast. unbind sets
 * the same fields back to null. The activity runs bind through ButterKnife.bind(this) right after
 * setContentView, so the layout must already contain every id used here.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

public class LohDeckEditActivity$$ViewBinder<T extends LohDeckEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fills one field. findRequiredView throws if source has no view with that
   * id, and castView throws if the view is not of the field's type; the quoted text names the
   * field in those error messages. Because each step runs in turn, one missing or mistyped view
   * stops binding there and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Literal ids and R.id constants are looked up the same way; each field's find and cast calls
    // must pass the same id, or the cast is checked against a different view than the one stored.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // dv is declared as View, so the found view is stored without a cast and any kind of layout
    // element satisfies it; dv1 and hidden below follow the same rule.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
    target.headerRl = (RelativeLayout) finder.castView(view, R.id.header_rl, "field 'headerRl'");
    view = finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'");
    target.cardListLl = (LinearLayout) finder.castView(view, R.id.card_list_ll, "field 'cardListLl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // The five function buttons are bound as ImageViews; the activity swaps their images for night
    // mode and attaches one click action to each of them.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = (ImageView) finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = (ImageView) finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
    target.funcButton3 = (ImageView) finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = (ImageView) finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = (ImageView) finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'");
    target.headerBgIv = (ImageView) finder.castView(view, R.id.header_bg_iv, "field 'headerBgIv'");
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = (TextView) finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckPlayerTv = (TextView) finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'");
    target.deckCastTv = (TextView) finder.castView(view, R.id.deck_cast_tv, "field 'deckCastTv'");
    view = finder.findRequiredView(source, R.id.deck_id_tv, "field 'deckIdTv'");
    target.deckIdTv = (TextView) finder.castView(view, R.id.deck_id_tv, "field 'deckIdTv'");
    view = finder.findRequiredView(source, R.id.deck_tags_tv, "field 'deckTagsTv'");
    target.deckTagsTv = (TextView) finder.castView(view, R.id.deck_tags_tv, "field 'deckTagsTv'");
    view = finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'");
    target.tagRl = (RelativeLayout) finder.castView(view, R.id.tag_rl, "field 'tagRl'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'");
    target.descriptionTv = (TextView) finder.castView(view, R.id.description_tv, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.pie_title_tv, "field 'pieTitleTv'");
    target.pieTitleTv = (TextView) finder.castView(view, R.id.pie_title_tv, "field 'pieTitleTv'");
    // pieView must be the custom PieChart class in the layout, not a generic View, or castView
    // throws; the activity calls chart-specific setters on it.
    view = finder.findRequiredView(source, 2131300855, "field 'pieView'");
    target.pieView = (PieChart) finder.castView(view, 2131300855, "field 'pieView'");
    view = finder.findRequiredView(source, 2131300853, "field 'pieInfoView'");
    target.pieInfoView = (LinearLayout) finder.castView(view, 2131300853, "field 'pieInfoView'");
    view = finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    target.histogramTitleTv = (TextView) finder.castView(view, R.id.histogram_title_tv, "field 'histogramTitleTv'");
    // histogramView is likewise cast to HistogramChart, which the activity fills with cost data
    // and colors in night mode.
    view = finder.findRequiredView(source, 2131298624, "field 'histogramView'");
    target.histogramView = (HistogramChart) finder.castView(view, 2131298624, "field 'histogramView'");
    view = finder.findRequiredView(source, R.id.card_static_rl, "field 'cardStaticRl'");
    target.cardStaticRl = (LinearLayout) finder.castView(view, R.id.card_static_rl, "field 'cardStaticRl'");
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
    target.deckCodeTx = (TextView) finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
    target.copyTx = (TextView) finder.castView(view, R.id.copy_tx, "field 'copyTx'");
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'");
    target.codeRl = (RelativeLayout) finder.castView(view, R.id.code_rl, "field 'codeRl'");
    view = finder.findRequiredView(source, 2131297171, "field 'cardRl'");
    target.cardRl = (RelativeLayout) finder.castView(view, 2131297171, "field 'cardRl'");
    // deckTagTl must be a TagLayout because the activity sets a tag adapter on it when the deck
    // has tags.
    view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
    target.deckTagTl = (TagLayout) finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = (ImageView) finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    // The name editor is the custom ContainsEmojiEditText; the activity shows it in place of
    // deckNameTv while the deck name is being changed.
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = (ContainsEmojiEditText) finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
    target.editTagLl = (LinearLayout) finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
    view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
    target.editDescriptionLl = (LinearLayout) finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
    // hidden is a plain overlay View; the activity brings it to the front during a rename so that
    // a tap outside the editor ends editing.
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
    view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
    target.deckFactionIv = (ImageView) finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
    view = finder.findRequiredView(source, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    target.lohDeckSkillTv = (TextView) finder.castView(view, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
    view = finder.findRequiredView(source, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    target.lohDeckSkillLl = (LinearLayout) finder.castView(view, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
  }

  /**
   * Drops every view reference that bind set, in the same order, so the activity no longer keeps
   * these views alive; any code reading these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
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
    target.deckFactionIv = null;
    target.lohDeckSkillTv = null;
    target.lohDeckSkillLl = null;
  }
}
