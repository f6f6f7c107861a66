/*
 * Looks up each view that HexSearchActivity's layout must contain by its resource id and stores it
 * in the matching public field of the activity, then releases those fields again on unbind.
 * ButterKnife drives bind with a Finder and the source to search, here the activity that calls
 * ButterKnife.bind(this) after setContentView. The activity's setup code reads these fields, so
 * binding has to finish before it runs. unbind mirrors bind: it sets to null every field that bind
 * assigns.
 */
package com.evvirel.iplaymtg.cardtools.hex;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HexSearchActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.hex.HexSearchActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of lines finds one view and then assigns it, and the description string names the
   * field so that a failure message points at it. findRequiredView throws when the id is absent
   * from the source, so every id here must exist in the inflated layout or binding stops at the
   * first missing one.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup; it only carries the found view from the find call to
    // the cast or the assignment.
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    // castView casts the found view to the declared type of the target field, so a layout element
    // whose class does not match that type fails here.
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // page is the screen area whose background the activity recolours in night mode.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    // dv and the other dv-named fields are declared as plain View, so the found view is assigned
    // directly without a cast.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    // From here on the ids are referenced through R.id constants, while the lookups above use
    // literal ids; both are resolved against the same source.
    view = finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'");
    target.nameLabel = finder.castView(view, R.id.nameLabel, "field 'nameLabel'");
    view = finder.findRequiredView(source, R.id.nameField, "field 'nameField'");
    target.nameField = finder.castView(view, R.id.nameField, "field 'nameField'");
    view = finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'");
    target.ruleLl = finder.castView(view, R.id.rule_ll, "field 'ruleLl'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.colorLabel, "field 'colorLabel'");
    target.colorLabel = finder.castView(view, R.id.colorLabel, "field 'colorLabel'");
    view = finder.findRequiredView(source, R.id.color_only_tv, "field 'colorOnlyTv'");
    target.colorOnlyTv = finder.castView(view, R.id.color_only_tv, "field 'colorOnlyTv'");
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
    view = finder.findRequiredView(source, R.id.search_logo, "field 'searchLogo'");
    target.searchLogo = finder.castView(view, R.id.search_logo, "field 'searchLogo'");
    view = finder.findRequiredView(source, R.id.rule_logo, "field 'ruleLogo'");
    target.ruleLogo = finder.castView(view, R.id.rule_logo, "field 'ruleLogo'");
    view = finder.findRequiredView(source, R.id.ruleLabel, "field 'ruleLabel'");
    target.ruleLabel = finder.castView(view, R.id.ruleLabel, "field 'ruleLabel'");
    view = finder.findRequiredView(source, R.id.ruleField, "field 'ruleField'");
    target.ruleField = finder.castView(view, R.id.ruleField, "field 'ruleField'");
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
    target.dv5 = view;
    view = finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
    target.dv6 = view;
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'");
    target.nameRl = finder.castView(view, R.id.name_rl, "field 'nameRl'");
    view = finder.findRequiredView(source, R.id.rule_rl, "field 'ruleRl'");
    target.ruleRl = finder.castView(view, R.id.rule_rl, "field 'ruleRl'");
    view = finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'");
    target.collectTagLabel = finder.castView(view, R.id.collect_tag_label, "field 'collectTagLabel'");
    // cardTagTl is cast to the app's TagLayout; the activity later gives it a tag adapter and an
    // item click listener.
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'");
    target.collectCardLl = finder.castView(view, R.id.collect_card_ll, "field 'collectCardLl'");
    view = finder.findRequiredView(source, R.id.name_delete_iv, "field 'nameDeleteIv'");
    target.nameDeleteIv = finder.castView(view, R.id.name_delete_iv, "field 'nameDeleteIv'");
    view = finder.findRequiredView(source, R.id.rule_delete_iv, "field 'ruleDeleteIv'");
    target.ruleDeleteIv = finder.castView(view, R.id.rule_delete_iv, "field 'ruleDeleteIv'");
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.color_all_tv, "field 'colorAllTv'");
    target.colorAllTv = finder.castView(view, R.id.color_all_tv, "field 'colorAllTv'");
  }

  /**
   * Clears exactly the fields that bind sets, in the same order, so the target stops holding
   * references to the views of its layout.
   */
  @Override
  public void unbind(T target) {

    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.page = null;
    target.pageRightIv = null;
    target.dv = null;
    target.nameLabel = null;
    target.nameField = null;
    target.ruleLl = null;
    target.searchButton = null;
    target.dv1 = null;
    target.colorLabel = null;
    target.colorOnlyTv = null;
    target.blueCard = null;
    target.greenCard = null;
    target.blackCard = null;
    target.whiteCard = null;
    target.redCard = null;
    target.UncolorCard = null;
    target.searchLogo = null;
    target.ruleLogo = null;
    target.ruleLabel = null;
    target.ruleField = null;
    target.dv3 = null;
    target.dv5 = null;
    target.dv6 = null;
    target.dv0 = null;
    target.nameRl = null;
    target.ruleRl = null;
    target.collectTagLabel = null;
    target.cardTagTl = null;
    target.dv4 = null;
    target.collectCardLl = null;
    target.nameDeleteIv = null;
    target.ruleDeleteIv = null;
    target.dv2 = null;
    target.colorAllTv = null;
  }
}
