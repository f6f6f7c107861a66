/*
 * Connects each view field of LohDeckActivity to the view with the matching id inside the bound
 * source, and clears those fields again. bind looks up every view with findRequiredView, which
 * fails with the given field description when the id is absent. It then casts the view to the
 * field's type with castView. unbind sets every field back to null. The fields assigned here
 * correspond one for one to the activity's @Bind fields, and ButterKnife.bind in onCreate triggers
 * bind, so the fields are usable only after that call.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bounded type parameter lets the binder serve LohDeckActivity or any subclass, since every
 * assignment goes through the target's public fields.
 */
public class LohDeckActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.loh.LohDeckActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the finder searches; ButterKnife.bind(this) in onCreate passes the activity
     * itself. The first missing or mistyped view throws, so the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Some lookups pass an integer literal as the id instead of an R.id constant. The same
        // literal is used in both calls of a pair, and the quoted string only names the field in
        // error messages.
        view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
        // dv is declared as a plain View, so it is assigned directly without castView and any view
        // type at that id is accepted.
        view = finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
        target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
        // cardListLl receives the rows of card cells that bindDeckInfo builds.
        view = finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'");
        target.cardListLl = finder.castView(view, R.id.card_list_ll, "field 'cardListLl'");
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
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
        view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
        target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
        view = finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = finder.castView(view, 2131300710, "field 'page'");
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
        // pieView and histogramView are custom chart classes. castView throws if the layout puts
        // another view type at these ids, naming the field in the message.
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
        view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
        target.deckCodeTx = finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
        view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
        target.copyTx = finder.castView(view, R.id.copy_tx, "field 'copyTx'");
        view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'");
        target.codeRl = finder.castView(view, R.id.code_rl, "field 'codeRl'");
        // cardRl is the container into which initViews adds the card preview view, and its
        // visibility decides whether onBackPressed ignores back.
        view = finder.findRequiredView(source, 2131297171, "field 'cardRl'");
        target.cardRl = finder.castView(view, 2131297171, "field 'cardRl'");
        view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
        target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
        view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
        target.deckFactionIv = finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
        view = finder.findRequiredView(source, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
        target.lohDeckSkillTv = finder.castView(view, R.id.loh_deck_skill_tv, "field 'lohDeckSkillTv'");
        // The skill container receives the inflated skill item views, so the layout must provide a
        // LinearLayout, matching the field's declared type.
        view = finder.findRequiredView(source, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
        target.lohDeckSkillLl = finder.castView(view, R.id.loh_deck_skill_ll, "field 'lohDeckSkillLl'");
    }

    /**
     * Nulls every field bound above, in the same order, so the activity keeps no view references
     * after unbinding. Any field added to bind needs a matching line here.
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
        target.nullView = null;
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
        target.pageRightTv = null;
        target.deckFactionIv = null;
        target.lohDeckSkillTv = null;
        target.lohDeckSkillLl = null;
    }
}
