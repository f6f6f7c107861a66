/*
 * Connects each view field of a VerseDeckFactionActivity to its widget in the inflated layout, and
 * later clears those fields. bind runs through 24 ids in a fixed order: it looks up each view with
 * the finder, then either assigns it directly or casts it to the field's declared type. unbind
 * sets the same 24 fields back to null. The activity reaches both methods through ButterKnife.bind
 * in onCreate and ButterKnife.unbind in onDestroy, so bind must run after setContentView has
 * inflated the layout.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * The generic bound T extends VerseDeckFactionActivity lets this binder write straight to the
 * activity's public fields. Because of this, every field named here must stay public and keep the
 * type that castView expects.
 */
public class VerseDeckFactionActivity$$ViewBinder<T extends VerseDeckFactionActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches for views. Here that is the activity passed to
     * ButterKnife.bind. Each call gets a field description, and ButterKnife puts it in the
     * exception it throws when an id is missing from the layout or a cast fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup. Each found view is stored in its field
        // before the next lookup replaces it.
        View view;
        // findRequiredView fails at once when page_title_tv is not in the layout, so a wrong or
        // missing id stops binding rather than leaving a null field that would break later.
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        // castView converts the found View to the field's type, which is TextView here. If the
        // layout uses a different widget class for this id, binding fails with the field name in
        // the message.
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        // dv is declared as a plain View, so no cast is needed and the found view is assigned as
        // it is. deckDv1 and dv1 below are handled the same way.
        target.dv = view;
        view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = finder.findRequiredView(source, R.id.demo_srl, "field 'demoSrl'");
        target.demoSrl = finder.castView(view, R.id.demo_srl, "field 'demoSrl'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        view = finder.findRequiredView(source, R.id.page_rl, "field 'page'");
        target.page = finder.castView(view, R.id.page_rl, "field 'page'");
        view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
        view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'");
        target.deckTitle = finder.castView(view, R.id.deck_title, "field 'deckTitle'");
        view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.deckDv1 = view;
        view = finder.findRequiredView(source, R.id.text_select, "field 'textSelect'");
        target.textSelect = finder.castView(view, R.id.text_select, "field 'textSelect'");
        view = finder.findRequiredView(source, R.id.text_select1, "field 'textSelect1'");
        target.textSelect1 = finder.castView(view, R.id.text_select1, "field 'textSelect1'");
        view = finder.findRequiredView(source, R.id.relative_select1, "field 'relativeSelect1'");
        target.relativeSelect1 = finder.castView(view, R.id.relative_select1, "field 'relativeSelect1'");
        view = finder.findRequiredView(source, R.id.text_select2, "field 'textSelect2'");
        target.textSelect2 = finder.castView(view, R.id.text_select2, "field 'textSelect2'");
        view = finder.findRequiredView(source, R.id.text_selecthero, "field 'textSelecthero'");
        target.textSelecthero = finder.castView(view, R.id.text_selecthero, "field 'textSelecthero'");
        view = finder.findRequiredView(source, R.id.relative_slect, "field 'relativeSlect'");
        target.relativeSlect = finder.castView(view, R.id.relative_slect, "field 'relativeSlect'");
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'");
        target.dateRl = finder.castView(view, R.id.date_rl, "field 'dateRl'");
        view = finder.findRequiredView(source, R.id.imageview_select1, "field 'imageviewSelect1'");
        target.imageviewSelect1 = finder.castView(view, R.id.imageview_select1, "field 'imageviewSelect1'");
        view = finder.findRequiredView(source, R.id.imageview_select2, "field 'imageviewSelect2'");
        target.imageviewSelect2 = finder.castView(view, R.id.imageview_select2, "field 'imageviewSelect2'");
        view = finder.findRequiredView(source, R.id.page2, "field 'page2'");
        target.page2 = finder.castView(view, R.id.page2, "field 'page2'");
    }

    /**
     * Dropping the view references after the activity is destroyed keeps this binder from holding
     * on to the widgets. Any field added to bind also needs a line here.
     */
    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order that bind set them.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.listSrlv = null;
        target.demoSrl = null;
        target.nullView = null;
        target.page = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.topmenu = null;
        target.toolbar = null;
        target.deckTitle = null;
        target.deckDv1 = null;
        target.textSelect = null;
        target.textSelect1 = null;
        target.relativeSelect1 = null;
        target.textSelect2 = null;
        target.textSelecthero = null;
        target.relativeSlect = null;
        target.dv1 = null;
        target.dateRl = null;
        target.imageviewSelect1 = null;
        target.imageviewSelect2 = null;
        target.page2 = null;
    }
}
