/*
 * Binds the search-deck activity's view fields to views looked up in a given source, and clears
 * them again. bind resolves each required view by id and assigns it to its field, casting it to
 * the field's declared type where that type is narrower than View. unbind sets the same sixteen
 * fields back to null so the target no longer holds the views.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohSearchDeckActivity$$ViewBinder<T extends LohSearchDeckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife stops binding with an error quoting the description string if a required view is
   * missing or is of the wrong type. Fields are assigned one after another, so a failure partway
   * through leaves the earlier fields set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // Fields declared as plain View take the found view directly, with no castView step, because
    // no narrower type is needed.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'");
    target.nameLabel = finder.castView(view, R.id.nameLabel, "field 'nameLabel'");
    view = finder.findRequiredView(source, R.id.nameField, "field 'nameField'");
    target.nameField = finder.castView(view, R.id.nameField, "field 'nameField'");
    view = finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'");
    target.ruleLl = finder.castView(view, R.id.rule_ll, "field 'ruleLl'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.filter_dv1, "field 'filterDv1'");
    target.filterDv1 = view;
    view = finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'");
    target.collectTagLabel = finder.castView(view, R.id.collect_tag_label, "field 'collectTagLabel'");
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'");
    target.collectCardLl = finder.castView(view, R.id.collect_card_ll, "field 'collectCardLl'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'");
    target.nameRl = finder.castView(view, R.id.name_rl, "field 'nameRl'");
  }

  /**
   * The fields cleared here must match those assigned in bind. A field added to bind but not
   * cleared here would keep its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.page = null;
    target.dv = null;
    target.nameLabel = null;
    target.nameField = null;
    target.ruleLl = null;
    target.searchButton = null;
    target.filterDv1 = null;
    target.collectTagLabel = null;
    target.cardTagTl = null;
    target.dv4 = null;
    target.collectCardLl = null;
    target.dv0 = null;
    target.dv3 = null;
    target.nameRl = null;
  }
}
