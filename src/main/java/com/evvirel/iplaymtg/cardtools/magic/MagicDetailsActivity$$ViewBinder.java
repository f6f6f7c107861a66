/*
 * Copies the activity's layout views into its public fields, and clears them again, under
 * ButterKnife's ViewBinder contract. bind looks up each id in the source with the Finder and casts
 * the view to the field's declared type; unbind sets the same fields back to null. The two methods
 * must stay in step: every field written in bind is cleared in unbind. A new view therefore needs
 * a lookup here, a null in unbind, and a matching @Bind id on the activity field.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T, so the same binder serves MagicDetailsActivity or any subclass of it. It only
 * assigns the public fields declared there, which is why those fields cannot be private.
 */
public class MagicDetailsActivity$$ViewBinder<T extends MagicDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Resolves every view in one pass from source, which for an activity is the activity itself.
     * findRequiredView fails with an exception naming the quoted field when an id is absent from
     * the inflated layout. The first absent view stops the pass and leaves every field after it
     * unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused local holds each found view between its lookup and its cast, so each lookup
        // and its cast come as an adjacent pair.
        View view;
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        // castView casts to the type the receiving field declares, here TextView. If the layout
        // gives this id a different widget class, the cast fails with an error that names the
        // field.
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.divider_view, "field 'dv'");
        // dv is declared as a plain View, so the found view is stored with no cast; hidden,
        // further down, is handled the same way.
        target.dv = view;
        view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'");
        target.headerRl = finder.castView(view, R.id.header_rl, "field 'headerRl'");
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
        // This id is in camelCase, unlike most of its neighbours. The lookup must use exactly the
        // name the layout declares, so renaming the id on only one side breaks the bind.
        view = finder.findRequiredView(source, R.id.deckTimeTv, "field 'deckTimeTv'");
        target.deckTimeTv = finder.castView(view, R.id.deckTimeTv, "field 'deckTimeTv'");
        view = finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'");
        target.tagRl = finder.castView(view, R.id.tag_rl, "field 'tagRl'");
        // deckTagTl is a TagLayout, so the layout must declare that class, or a subclass of it,
        // under this id for the cast to succeed.
        view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
        target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
        view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        // The layout must declare deck_name_edit as a ContainsEmojiEditText to match the field
        // type. The activity shows it in place of deckNameTv while the deck name is being edited.
        view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
        target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
        view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
        target.editTagLl = finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
        view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        // topmenu and toolbar are both RelativeLayout fields. onCreate hands topmenu to the
        // status-bar helper right after binding, so it must be resolved by then.
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.relatedLlay, "field 'relatedLlay'");
        target.relatedLlay = finder.castView(view, R.id.relatedLlay, "field 'relatedLlay'");
        view = finder.findRequiredView(source, R.id.relatedTopTv, "field 'relatedTopTv'");
        target.relatedTopTv = finder.castView(view, R.id.relatedTopTv, "field 'relatedTopTv'");
        // bottomBar and bottomRlay are separate views: initViews hides the first and shows the
        // second, so both ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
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
        view = finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'");
        target.page_right_iv = finder.castView(view, R.id.page_right_iv, "field 'page_right_iv'");
        view = finder.findRequiredView(source, R.id.openLlay, "field 'openLlay'");
        target.openLlay = finder.castView(view, R.id.openLlay, "field 'openLlay'");
        view = finder.findRequiredView(source, R.id.openIv, "field 'openIv'");
        target.openIv = finder.castView(view, R.id.openIv, "field 'openIv'");
        view = finder.findRequiredView(source, R.id.openTv, "field 'openTv'");
        target.openTv = finder.castView(view, R.id.openTv, "field 'openTv'");
        view = finder.findRequiredView(source, R.id.editeLlay, "field 'editeLlay'");
        target.editeLlay = finder.castView(view, R.id.editeLlay, "field 'editeLlay'");
        view = finder.findRequiredView(source, R.id.editeTv, "field 'editeTv'");
        target.editeTv = finder.castView(view, R.id.editeTv, "field 'editeTv'");
        view = finder.findRequiredView(source, R.id.editeIv, "field 'editeIv'");
        target.editeIv = finder.castView(view, R.id.editeIv, "field 'editeIv'");
        view = finder.findRequiredView(source, R.id.colorTv, "field 'colorTv'");
        target.colorTv = finder.castView(view, R.id.colorTv, "field 'colorTv'");
        // colorPie and typePie are PieChart fields and histogram_view is a HistogramChart. The
        // activity feeds all three from the card counts it computes, so their ids must resolve to
        // those chart classes.
        view = finder.findRequiredView(source, R.id.colorPie, "field 'colorPie'");
        target.colorPie = finder.castView(view, R.id.colorPie, "field 'colorPie'");
        view = finder.findRequiredView(source, R.id.colorLlay, "field 'colorLlay'");
        target.colorLlay = finder.castView(view, R.id.colorLlay, "field 'colorLlay'");
        view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
        target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
        view = finder.findRequiredView(source, R.id.typePie, "field 'typePie'");
        target.typePie = finder.castView(view, R.id.typePie, "field 'typePie'");
        view = finder.findRequiredView(source, R.id.typellay, "field 'typellay'");
        target.typellay = finder.castView(view, R.id.typellay, "field 'typellay'");
        view = finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogram_title_tv'");
        target.histogram_title_tv = finder.castView(view, R.id.histogram_title_tv, "field 'histogram_title_tv'");
        view = finder.findRequiredView(source, R.id.histogram_view, "field 'histogram_view'");
        target.histogram_view = finder.castView(view, R.id.histogram_view, "field 'histogram_view'");
        view = finder.findRequiredView(source, R.id.deck_tags_tv, "field 'deckTagsTv'");
        target.deckTagsTv = finder.castView(view, R.id.deck_tags_tv, "field 'deckTagsTv'");
        view = finder.findRequiredView(source, R.id.colorsLlay, "field 'colorsLlay'");
        target.colorsLlay = finder.castView(view, R.id.colorsLlay, "field 'colorsLlay'");
        // The id is lower-case recyclerview while the field is recyclerView. The quoted
        // description uses the field name, so a failure message names the field, not the id.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.codeTv, "field 'codeTv'");
        target.codeTv = finder.castView(view, R.id.codeTv, "field 'codeTv'");
        view = finder.findRequiredView(source, R.id.mtgaTv, "field 'mtgaTv'");
        target.mtgaTv = finder.castView(view, R.id.mtgaTv, "field 'mtgaTv'");
        view = finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'");
        target.descriptionTv = finder.castView(view, R.id.description_tv, "field 'descriptionTv'");
        view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
        target.editDescriptionLl = finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
        // hidden, like dv, is a plain View and needs no cast. The activity shows it as a tap
        // target that commits the deck name while renaming.
        view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        target.hidden = view;
        view = finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'");
        target.copyLlay = finder.castView(view, R.id.copyLlay, "field 'copyLlay'");
        view = finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'");
        target.copyIv = finder.castView(view, R.id.copyIv, "field 'copyIv'");
        view = finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'");
        target.copyTv = finder.castView(view, R.id.copyTv, "field 'copyTv'");
    }

    /**
     * Drops every view reference that bind stored, so the activity object stops holding its view
     * tree. After this call, any code that reads these fields gets null.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.headerRl = null;
        target.page = null;
        target.headerBgIv = null;
        target.deckNameTv = null;
        target.deckPlayerTv = null;
        target.deckCastTv = null;
        target.deckTimeTv = null;
        target.tagRl = null;
        target.deckTagTl = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.editTagLl = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.toolbar = null;
        target.relatedLlay = null;
        target.relatedTopTv = null;
        target.bottomBar = null;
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
        target.colorTv = null;
        target.colorPie = null;
        target.colorLlay = null;
        target.typeTv = null;
        target.typePie = null;
        target.typellay = null;
        target.histogram_title_tv = null;
        target.histogram_view = null;
        target.deckTagsTv = null;
        target.colorsLlay = null;
        target.recyclerView = null;
        target.codeTv = null;
        target.mtgaTv = null;
        target.descriptionTv = null;
        target.editDescriptionLl = null;
        target.hidden = null;
        target.copyLlay = null;
        target.copyIv = null;
        // Each field assigned in bind is cleared here in the same order. A field left out would
        // keep its view reachable after unbinding.
        target.copyTv = null;
    }
}
