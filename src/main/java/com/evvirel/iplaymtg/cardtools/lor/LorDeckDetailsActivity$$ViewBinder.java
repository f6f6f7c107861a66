/*
 * Copies views out of an inflated layout into the public widget fields of a
 * LorDeckDetailsActivity, and clears them again. bind looks up each id through the finder against
 * source and stores the view on target. If an id is missing or its view has the wrong type, the
 * finder fails and reports the quoted field description. unbind sets the same fields back to null.
 * The two methods must stay in step: every field assigned in bind is nulled in unbind. The
 * activity calls ButterKnife.bind in onCreate before any of its setup reads these fields.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * The type bound lets the binder serve LorDeckDetailsActivity or any subclass, since every
 * assignment writes a field that the activity declares as public.
 */
public class LorDeckDetailsActivity$$ViewBinder<T extends LorDeckDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per bind call and assigns every field in a fixed order. If any lookup fails, an
     * exception aborts the method, so the fields after the failing one stay unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView returns the view with that id under source or fails; castView then
        // casts it to the target field's type. The third argument is only the text used in the
        // failure message, so it must be renamed along with the field.
        target.pageTitleTv = finder.castView(finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelTv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.page_right_iv = finder.castView(finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'"), R.id.page_right_iv, "field 'page_right_iv'");
        target.pageRightTv = finder.castView(finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        // The field name and the layout id differ here: the field share is filled from
        // R.id.order_iv. A rename on either side must keep this pairing.
        target.share = finder.castView(finder.findRequiredView(source, R.id.order_iv, "field 'share'"), R.id.order_iv, "field 'share'");
        target.topmenu = finder.castView(finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        // dv, dv1 and hidden are declared as plain View, so no castView step is needed; the
        // looked-up view is stored as is.
        target.dv = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.hidden = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");

        // The block below fills the header, tag, description, histogram and bottom-bar widgets.
        // Each castView target type must match the widget class in the layout, or the cast fails
        // at bind time.
        target.deckNameEditImg = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'"), R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        // deckNameEdit is a ContainsEmojiEditText, so the view with this id in the layout must be
        // that class or a subclass for the cast to succeed.
        target.deckNameEdit = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'"), R.id.deck_name_edit, "field 'deckNameEdit'");
        target.deckNameTv = finder.castView(finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        target.regionLlay = finder.castView(finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'"), R.id.regionLlay, "field 'regionLlay'");
        target.deckPlayerTv = finder.castView(finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckTimeTv = finder.castView(finder.findRequiredView(source, R.id.deckTimeTv, "field 'deckTimeTv'"), R.id.deckTimeTv, "field 'deckTimeTv'");
        // deckTagTl must be a TagLayout because the activity later gives it a CardTagThemeAdapter
        // through setAdapter.
        target.deckTagTl = finder.castView(finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'"), R.id.deck_tag_tl, "field 'deckTagTl'");
        target.editTagLl = finder.castView(finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'"), R.id.edit_tag_ll, "field 'editTagLl'");
        target.tagRl = finder.castView(finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'"), R.id.tag_rl, "field 'tagRl'");
        target.descriptionTv = finder.castView(finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'"), R.id.description_tv, "field 'descriptionTv'");
        target.editDescriptionLl = finder.castView(finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'"), R.id.edit_description_ll, "field 'editDescriptionLl'");
        target.headerRl = finder.castView(finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'"), R.id.header_rl, "field 'headerRl'");
        // recyclerView must be a RecyclerView; the activity sets a layout manager and adapter on
        // it after the deck details arrive.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.histogramTitleTv = finder.castView(finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'"), R.id.histogram_title_tv, "field 'histogramTitleTv'");
        target.histogramRlay = finder.castView(finder.findRequiredView(source, R.id.histogramRlay, "field 'histogramRlay'"), R.id.histogramRlay, "field 'histogramRlay'");
        target.codeTv = finder.castView(finder.findRequiredView(source, R.id.codeTv, "field 'codeTv'"), R.id.codeTv, "field 'codeTv'");
        // scrollView is bound to the id scroll_view and must be a NestedScrollView to match the
        // field type.
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        target.pickUpIv = finder.castView(finder.findRequiredView(source, R.id.pickUpIv, "field 'pickUpIv'"), R.id.pickUpIv, "field 'pickUpIv'");
        target.pickUpTv = finder.castView(finder.findRequiredView(source, R.id.pickUpTv, "field 'pickUpTv'"), R.id.pickUpTv, "field 'pickUpTv'");
        target.pickUpLlay = finder.castView(finder.findRequiredView(source, R.id.pickUpLlay, "field 'pickUpLlay'"), R.id.pickUpLlay, "field 'pickUpLlay'");
        target.picOutIv = finder.castView(finder.findRequiredView(source, R.id.picOutIv, "field 'picOutIv'"), R.id.picOutIv, "field 'picOutIv'");
        target.picOutTv = finder.castView(finder.findRequiredView(source, R.id.picOutTv, "field 'picOutTv'"), R.id.picOutTv, "field 'picOutTv'");
        target.picOutLlay = finder.castView(finder.findRequiredView(source, R.id.picOutLlay, "field 'picOutLlay'"), R.id.picOutLlay, "field 'picOutLlay'");
        target.editeIv = finder.castView(finder.findRequiredView(source, R.id.editeIv, "field 'editeIv'"), R.id.editeIv, "field 'editeIv'");
        target.editeTv = finder.castView(finder.findRequiredView(source, R.id.editeTv, "field 'editeTv'"), R.id.editeTv, "field 'editeTv'");
        target.editeLlay = finder.castView(finder.findRequiredView(source, R.id.editeLlay, "field 'editeLlay'"), R.id.editeLlay, "field 'editeLlay'");
        target.openIv = finder.castView(finder.findRequiredView(source, R.id.openIv, "field 'openIv'"), R.id.openIv, "field 'openIv'");
        target.openTv = finder.castView(finder.findRequiredView(source, R.id.openTv, "field 'openTv'"), R.id.openTv, "field 'openTv'");
        target.openLlay = finder.castView(finder.findRequiredView(source, R.id.openLlay, "field 'openLlay'"), R.id.openLlay, "field 'openLlay'");
        target.copyIv = finder.castView(finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'"), R.id.copyIv, "field 'copyIv'");
        target.copyTv = finder.castView(finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'"), R.id.copyTv, "field 'copyTv'");
        target.copyLlay = finder.castView(finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'"), R.id.copyLlay, "field 'copyLlay'");
        target.likeIv = finder.castView(finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.numTv = finder.castView(finder.findRequiredView(source, R.id.numTv, "field 'numTv'"), R.id.numTv, "field 'numTv'");
        target.hateIv = finder.castView(finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'"), R.id.hateIv, "field 'hateIv'");
        target.likeOrHateLlay = finder.castView(finder.findRequiredView(source, R.id.likeOrHateLlay, "field 'likeOrHateLlay'"), R.id.likeOrHateLlay, "field 'likeOrHateLlay'");
        // bottomRlay comes from the id bottom_rl, again a name that differs from its field.
        target.bottomRlay = finder.castView(finder.findRequiredView(source, R.id.bottom_rl, "field 'bottomRlay'"), R.id.bottom_rl, "field 'bottomRlay'");
        // bottomBar and bottombar differ only in case and are bound to two separate ids,
        // bottom_bar and bottombar. They are distinct views, so neither assignment can be dropped
        // for the other.
        target.bottomBar = finder.castView(finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        target.bottombar = finder.castView(finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'"), R.id.bottombar, "field 'bottombar'");
        target.page = finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");

        // The count, title and container views for the card-type summary, region bar and cost
        // histogram follow. The activity fills them in while rendering a fetched deck.
        target.heroTv = finder.castView(finder.findRequiredView(source, R.id.heroTv, "field 'heroTv'"), R.id.heroTv, "field 'heroTv'");
        target.heroBottomTv = finder.castView(finder.findRequiredView(source, R.id.heroBottomTv, "field 'heroBottomTv'"), R.id.heroBottomTv, "field 'heroBottomTv'");
        target.magicTv = finder.castView(finder.findRequiredView(source, R.id.magicTv, "field 'magicTv'"), R.id.magicTv, "field 'magicTv'");
        target.magicBottomTv = finder.castView(finder.findRequiredView(source, R.id.magicBottomTv, "field 'magicBottomTv'"), R.id.magicBottomTv, "field 'magicBottomTv'");
        target.unitTv = finder.castView(finder.findRequiredView(source, R.id.unitTv, "field 'unitTv'"), R.id.unitTv, "field 'unitTv'");
        target.unitBottomTv = finder.castView(finder.findRequiredView(source, R.id.unitBottomTv, "field 'unitBottomTv'"), R.id.unitBottomTv, "field 'unitBottomTv'");
        target.regionTitleTv = finder.castView(finder.findRequiredView(source, R.id.regionTitleTv, "field 'regionTitleTv'"), R.id.regionTitleTv, "field 'regionTitleTv'");
        target.codeTitleTv = finder.castView(finder.findRequiredView(source, R.id.codeTitleTv, "field 'codeTitleTv'"), R.id.codeTitleTv, "field 'codeTitleTv'");
        target.copyCodeTv = finder.castView(finder.findRequiredView(source, R.id.copyCodeTv, "field 'copyCodeTv'"), R.id.copyCodeTv, "field 'copyCodeTv'");
        // cardView must be an androidx CardView; the activity shows or hides it depending on
        // whether the deck has hero images.
        target.cardView = finder.castView(finder.findRequiredView(source, R.id.cardView, "field 'cardView'"), R.id.cardView, "field 'cardView'");
        target.headLlay = finder.castView(finder.findRequiredView(source, R.id.head_llay, "field 'headLlay'"), R.id.head_llay, "field 'headLlay'");
        target.regionProportionLlay = finder.castView(finder.findRequiredView(source, R.id.regionProportionLlay, "field 'regionProportionLlay'"), R.id.regionProportionLlay, "field 'regionProportionLlay'");
        target.costLlay = finder.castView(finder.findRequiredView(source, R.id.costLlay, "field 'costLlay'"), R.id.costLlay, "field 'costLlay'");

        // The three divider lines are plain View fields, so they are stored without a cast.
        target.heroLineView = finder.findRequiredView(source, R.id.heroLineView, "field 'heroLineView'");
        target.unitLineView = finder.findRequiredView(source, R.id.unitLineView, "field 'unitLineView'");
        target.magicLineView = finder.findRequiredView(source, R.id.magicLineView, "field 'magicLineView'");
    }

    /**
     * Clears every field bind assigned, so target no longer holds references to the views. After
     * this, any read of these fields yields null.
     */
    @Override
    public void unbind(T target) {
        // The order mirrors bind. A field added to bind needs a matching line here, or the target
        // keeps that view after unbinding.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.page_right_iv = null;
        target.pageRightTv = null;
        target.share = null;
        target.topmenu = null;
        target.dv = null;
        target.dv1 = null;
        target.toolbar = null;
        target.hidden = null;

        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.deckNameTv = null;
        target.regionLlay = null;
        target.deckPlayerTv = null;
        target.deckTimeTv = null;
        target.deckTagTl = null;
        target.editTagLl = null;
        target.tagRl = null;
        target.descriptionTv = null;
        target.editDescriptionLl = null;
        target.headerRl = null;
        target.recyclerView = null;
        target.histogramTitleTv = null;
        target.histogramRlay = null;
        target.codeTv = null;
        target.scrollView = null;
        target.pickUpIv = null;
        target.pickUpTv = null;
        target.pickUpLlay = null;
        target.picOutIv = null;
        target.picOutTv = null;
        target.picOutLlay = null;
        target.editeIv = null;
        target.editeTv = null;
        target.editeLlay = null;
        target.openIv = null;
        target.openTv = null;
        target.openLlay = null;
        target.copyIv = null;
        target.copyTv = null;
        target.copyLlay = null;
        target.likeIv = null;
        target.numTv = null;
        target.hateIv = null;
        target.likeOrHateLlay = null;
        target.bottomRlay = null;
        target.bottomBar = null;
        target.bottombar = null;
        target.page = null;

        target.heroTv = null;
        target.heroBottomTv = null;
        target.magicTv = null;
        target.magicBottomTv = null;
        target.unitTv = null;
        target.unitBottomTv = null;
        target.regionTitleTv = null;
        target.codeTitleTv = null;
        target.copyCodeTv = null;
        target.cardView = null;
        target.headLlay = null;
        target.regionProportionLlay = null;
        target.costLlay = null;

        target.heroLineView = null;
        target.unitLineView = null;
        target.magicLineView = null;
    }
}
