/*
 * Connects the view fields of a VerseSearchActivity to the views of its layout, and later releases
 * them. bind looks up each view by id in the given source through the ButterKnife Finder and
 * stores it on the target, casting it to the field's declared type where needed. unbind sets each
 * of those same fields back to null. bind must run before the activity touches any of these
 * fields, and the fields must not be used after unbind.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound T extends VerseSearchActivity, so this binder can also serve subclasses and writes the
 * activity's public fields directly.
 */
public class VerseSearchActivity$$ViewBinder<T extends VerseSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each lookup is a required one, so every id must exist
    // under the source. The quoted text names the field being filled.
    View view;
    // Some ids are plain integer literals and others come through R.id. In both cases the same id
    // and description go to both the lookup and the cast for that field.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    // The divider fields dv, dv0, dv1, dv2, dv4 and dv6 are declared as plain View, so the found
    // view is stored without castView.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'");
    target.nameLabel = finder.castView(view, R.id.nameLabel, "field 'nameLabel'");
    view = finder.findRequiredView(source, R.id.nameField, "field 'nameField'");
    target.nameField = finder.castView(view, R.id.nameField, "field 'nameField'");
    view = finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'");
    target.ruleLl = finder.castView(view, R.id.rule_ll, "field 'ruleLl'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'");
    target.collectCardLl = finder.castView(view, R.id.collect_card_ll, "field 'collectCardLl'");
    view = finder.findRequiredView(source, R.id.name_delete_iv, "field 'nameDeleteIv'");
    target.nameDeleteIv = finder.castView(view, R.id.name_delete_iv, "field 'nameDeleteIv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.ruleLabel, "field 'ruleLabel'");
    target.ruleLabel = finder.castView(view, R.id.ruleLabel, "field 'ruleLabel'");
    view = finder.findRequiredView(source, R.id.rule_logo, "field 'ruleLogo'");
    target.ruleLogo = finder.castView(view, R.id.rule_logo, "field 'ruleLogo'");
    view = finder.findRequiredView(source, R.id.search_logo, "field 'searchLogo'");
    target.searchLogo = finder.castView(view, R.id.search_logo, "field 'searchLogo'");
    view = finder.findRequiredView(source, R.id.ruleField, "field 'ruleField'");
    target.ruleField = finder.castView(view, R.id.ruleField, "field 'ruleField'");
    view = finder.findRequiredView(source, R.id.rule_delete_iv, "field 'ruleDeleteIv'");
    target.ruleDeleteIv = finder.castView(view, R.id.rule_delete_iv, "field 'ruleDeleteIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
    target.dv6 = view;
    view = finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'");
    target.nameRl = finder.castView(view, R.id.name_rl, "field 'nameRl'");
    view = finder.findRequiredView(source, R.id.rule_rl, "field 'ruleRl'");
    target.ruleRl = finder.castView(view, R.id.rule_rl, "field 'ruleRl'");
    view = finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'");
    target.collectTagLabel = finder.castView(view, R.id.collect_tag_label, "field 'collectTagLabel'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same 25 fields that bind sets, so the target keeps no view references after
    // unbinding. A field added to bind must also be cleared here.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.page = null;
    target.dv = null;
    target.nameLabel = null;
    target.nameField = null;
    target.ruleLl = null;
    target.searchButton = null;
    target.cardTagTl = null;
    target.dv4 = null;
    target.collectCardLl = null;
    target.nameDeleteIv = null;
    target.dv1 = null;
    target.ruleLabel = null;
    target.ruleLogo = null;
    target.searchLogo = null;
    target.ruleField = null;
    target.ruleDeleteIv = null;
    target.pageRightIv = null;
    target.dv0 = null;
    target.dv2 = null;
    target.dv6 = null;
    target.nameRl = null;
    target.ruleRl = null;
    target.collectTagLabel = null;
  }
}
