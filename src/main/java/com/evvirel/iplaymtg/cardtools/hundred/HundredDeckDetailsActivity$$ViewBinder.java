/*
 * Copies each view in the activity's layout into the matching public field of
 * HundredDeckDetailsActivity, and clears those fields again. bind looks up each view by id with
 * findRequiredView, then castView converts it to the field's declared type. unbind sets every
 * field that bind filled back to null. bind must run after the activity's content view is set, and
 * no field may be used after unbind.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets the same binder fill a subclass of the activity, since it only touches
 * fields declared on HundredDeckDetailsActivity.
 */
public class HundredDeckDetailsActivity$$ViewBinder<T extends HundredDeckDetailsActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * finder and source decide where the ids are searched; when the activity binds itself, source is
   * that activity.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each found view between its lookup and its cast.
    View view;
    // findRequiredView throws rather than returning null when the id is not in the layout, and its
    // message reports the quoted field name. A layout change that drops any of these ids therefore
    // fails here at bind time, not later as a NullPointerException.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    // castView throws, naming the field, when the found view is not of the field's declared type;
    // each lookup and cast pair uses one id, so both refer to the same view.
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // dv, hidden and dv1 are declared as plain View, so these three are stored without castView.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'");
    target.tagRl = finder.castView(view, R.id.tag_rl, "field 'tagRl'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.description_tv, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'");
    target.deckTagTl = finder.castView(view, R.id.deck_tag_tl, "field 'deckTagTl'");
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'");
    target.editTagLl = finder.castView(view, R.id.edit_tag_ll, "field 'editTagLl'");
    view = finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'");
    target.editDescriptionLl = finder.castView(view, R.id.edit_description_ll, "field 'editDescriptionLl'");
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // Literal ids and R.id constants are handled the same way; only the value passed matters for
    // the lookup.
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.relatedLlay, "field 'relatedLlay'");
    target.relatedLlay = finder.castView(view, R.id.relatedLlay, "field 'relatedLlay'");
    view = finder.findRequiredView(source, 2131296947, "field 'bottomRlay'");
    target.bottomRlay = finder.castView(view, 2131296947, "field 'bottomRlay'");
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
    view = finder.findRequiredView(source, 2131300730, "field 'page_right_iv'");
    target.page_right_iv = finder.castView(view, 2131300730, "field 'page_right_iv'");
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
    view = finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'");
    target.copyLlay = finder.castView(view, R.id.copyLlay, "field 'copyLlay'");
    view = finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'");
    target.copyIv = finder.castView(view, R.id.copyIv, "field 'copyIv'");
    view = finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'");
    target.copyTv = finder.castView(view, R.id.copyTv, "field 'copyTv'");
    view = finder.findRequiredView(source, R.id.relatedTopTv, "field 'relatedTopTv'");
    target.relatedTopTv = finder.castView(view, R.id.relatedTopTv, "field 'relatedTopTv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.descriptionRlay, "field 'descriptionRlay'");
    target.descriptionRlay = finder.castView(view, R.id.descriptionRlay, "field 'descriptionRlay'");
    view = finder.findRequiredView(source, R.id.pertainLlay, "field 'pertainLlay'");
    target.pertainLlay = finder.castView(view, R.id.pertainLlay, "field 'pertainLlay'");
    // Only the view is bound here; the activity gives recyclerView its layout manager and adapter
    // later, once deck details arrive.
    view = finder.findRequiredView(source, 2131301379, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131301379, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deck_code_tx'");
    target.deck_code_tx = finder.castView(view, R.id.deck_code_tx, "field 'deck_code_tx'");
    // The view with id copy_tx is stored under a different name, copyCodeTv, which the activity
    // wires to copy the deck code.
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyCodeTv'");
    target.copyCodeTv = finder.castView(view, R.id.copy_tx, "field 'copyCodeTv'");
  }

  /**
   * Clears every field set in bind, in the same order, so no view stays reachable through the
   * target afterwards.
   */
  @Override
  public void unbind(T target) {
    target.page = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.deckNameTv = null;
    target.deckPlayerTv = null;
    target.timeTv = null;
    target.tagRl = null;
    target.descriptionTv = null;
    target.deckTagTl = null;
    target.deckNameEditImg = null;
    target.deckNameEdit = null;
    target.editTagLl = null;
    target.editDescriptionLl = null;
    target.hidden = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.bottomBar = null;
    target.relatedLlay = null;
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
    target.relatedTopTv = null;
    target.dv1 = null;
    target.descriptionRlay = null;
    target.pertainLlay = null;
    target.recyclerView = null;
    target.deck_code_tx = null;
    target.copyCodeTv = null;
  }
}
