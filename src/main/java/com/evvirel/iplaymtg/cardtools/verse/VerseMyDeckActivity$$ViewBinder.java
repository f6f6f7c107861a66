/*
 * Binds the views of a deck-list screen into the public fields of a VerseMyDeckActivity and clears
 * them again. bind takes each id from the source, fetches it with findRequiredView, and casts it
 * with castView to the type of the target field. unbind sets every field that bind filled back to
 * null. bind must run before the activity reads these fields, and unbind ends their use.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerseMyDeckActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.verse.VerseMyDeckActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's required lookup fails with an error naming the quoted field when the id is
        // not present in the source, so a layout change that drops a view surfaces here on bind.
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
        // The two tab underline fields are declared as plain View, so the found view is stored
        // directly without castView.
        target.tab0Line = view;
        view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
        target.tab1Line = view;
        view = finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'");
        target.page_cancel_iv = finder.castView(view, 2131300719, "field 'page_cancel_iv'");
        view = finder.findRequiredView(source, 2131300736, "field 'page_title_tv'");
        target.page_title_tv = finder.castView(view, 2131300736, "field 'page_title_tv'");
        view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
        target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    }

    @Override
    public void unbind(T target) {
        // The eleven fields filled in bind are nulled in the same set, so after ButterKnife.unbind
        // the activity keeps no view references.
        target.toolbar = null;
        target.tabBar = null;
        target.deckCollectFr = null;
        target.nullView = null;
        target.tab0Title = null;
        target.tab0Line = null;
        target.tab1Title = null;
        target.tab1Line = null;
        target.page_cancel_iv = null;
        target.page_title_tv = null;
        target.topmenu = null;
    }
}
