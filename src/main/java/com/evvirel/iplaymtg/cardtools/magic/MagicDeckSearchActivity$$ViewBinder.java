/*
 * Connects each view field of a MagicDeckSearchActivity to the view with the matching id found
 * under `source`, and clears those fields again. `bind` runs through the fields one pair of calls
 * at a time: `findRequiredView` looks up the id, then `castView` converts the result to the
 * field's declared type. Fields declared as plain `View` skip the cast and take the found view
 * directly. `unbind` sets every field that `bind` filled back to null, so the target no longer
 * holds references to the view tree. Fields are usable only between a `bind` and the following
 * `unbind`.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Binder parameterised on the activity type, so it can fill the public view fields of the activity
 * or of any subclass.
 */
public class MagicDeckSearchActivity$$ViewBinder<T extends MagicDeckSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: ButterKnife's `findRequiredView` fails with the quoted field
   * description when no view with that id exists under `source`. Binding therefore stops at the
   * first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Some ids are written as numeric literals rather than `R.id` constants. They are matched the
    // same way, and the quoted text names the field that would be reported if the lookup fails.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // `dv`, `dv0`, `dv1`, `dv3`, `dv4` and `dv5` are declared as plain `View`, so the found view
    // is assigned without a `castView` call.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    // `castView` is used with the same id and description as the lookup, so a type mismatch is
    // reported against the same field.
    view = finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'");
    target.nameLabel = finder.castView(view, R.id.nameLabel, "field 'nameLabel'");
    view = finder.findRequiredView(source, R.id.nameField, "field 'nameField'");
    target.nameField = finder.castView(view, R.id.nameField, "field 'nameField'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.colorLabel, "field 'colorLabel'");
    target.colorLabel = finder.castView(view, R.id.colorLabel, "field 'colorLabel'");
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.blueCard, "field 'blueCard'");
    target.blueCard = finder.castView(view, R.id.blueCard, "field 'blueCard'");
    view = finder.findRequiredView(source, R.id.greenCard, "field 'greenCard'");
    target.greenCard = finder.castView(view, R.id.greenCard, "field 'greenCard'");
    view = finder.findRequiredView(source, R.id.blackCard, "field 'blackCard'");
    target.blackCard = finder.castView(view, R.id.blackCard, "field 'blackCard'");
    view = finder.findRequiredView(source, R.id.whiteCard, "field 'whiteCard'");
    target.whiteCard = finder.castView(view, R.id.whiteCard, "field 'whiteCard'");
    view = finder.findRequiredView(source, R.id.redCard, "field 'redCard'");
    target.redCard = finder.castView(view, R.id.redCard, "field 'redCard'");
    view = finder.findRequiredView(source, R.id.UncolorCard, "field 'UncolorCard'");
    target.UncolorCard = finder.castView(view, R.id.UncolorCard, "field 'UncolorCard'");
    view = finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'");
    target.ruleLl = finder.castView(view, R.id.rule_ll, "field 'ruleLl'");
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'");
    target.collectTagLabel = finder.castView(view, R.id.collect_tag_label, "field 'collectTagLabel'");
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'");
    target.collectCardLl = finder.castView(view, R.id.collect_card_ll, "field 'collectCardLl'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.search_logo, "field 'searchLogo'");
    target.searchLogo = finder.castView(view, R.id.search_logo, "field 'searchLogo'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.name_delete_iv, "field 'nameDeleteIv'");
    target.nameDeleteIv = finder.castView(view, R.id.name_delete_iv, "field 'nameDeleteIv'");
    view = finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
    target.dv5 = view;
    view = finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'");
    target.nameRl = finder.castView(view, R.id.name_rl, "field 'nameRl'");
  }

  /**
   * Clears exactly the fields set in `bind`, in the same order. After this call, any use of these
   * fields on the target sees null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.nameLabel = null;
    target.nameField = null;
    target.dv1 = null;
    target.colorLabel = null;
    target.dv3 = null;
    target.blueCard = null;
    target.greenCard = null;
    target.blackCard = null;
    target.whiteCard = null;
    target.redCard = null;
    target.UncolorCard = null;
    target.ruleLl = null;
    target.dv4 = null;
    target.collectTagLabel = null;
    target.cardTagTl = null;
    target.collectCardLl = null;
    target.searchButton = null;
    target.page = null;
    target.searchLogo = null;
    target.dv0 = null;
    target.nameDeleteIv = null;
    target.dv5 = null;
    target.nameRl = null;
  }
}
