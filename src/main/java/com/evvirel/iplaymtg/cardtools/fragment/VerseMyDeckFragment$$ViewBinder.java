/*
 * Binds eight views of a VerseMyDeckFragment from the given source into its public fields, and
 * unbind clears them again. Each lookup uses findRequiredView with the field name for its failure
 * message, and castView converts the result to the field's declared type. Some views are located
 * through R.id constants and others through literal ids.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

public class VerseMyDeckFragment$$ViewBinder<T extends VerseMyDeckFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tab_bar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.deck_collect_fr, "field 'deckCollectFr'");
    target.deckCollectFr = finder.castView(view, R.id.deck_collect_fr, "field 'deckCollectFr'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    // The two tab underline fields are declared as plain View, so the found view is assigned
    // without castView.
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set; VerseMyDeckFragment triggers this through
    // ButterKnife.unbind in onDestroyView.
    target.toolbar = null;
    target.tabBar = null;
    target.deckCollectFr = null;
    target.nullView = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
  }
}
