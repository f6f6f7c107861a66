/*
 * Connects each annotated view field of LorMyDecksActivity to the view with the matching id in the
 * inflated layout, and clears those fields again. bind looks up each id through the Finder, casts
 * the view to the field's declared type and stores it on the target, while unbind sets each of
 * those same 29 fields back to null. The two methods must list the same fields, so a field added
 * to one belongs in the other too. The activity calls ButterKnife.bind(this) right after
 * setContentView, so every id is already in the view tree when bind searches for it.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Generic over T so the binder also serves a subclass of the activity, because every field is
 * reached through the target reference.
 */
public class LorMyDecksActivity$$ViewBinder<T extends LorMyDecksActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each findRequiredView overwrites it
        // before the following cast reads it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout)finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout)finder.castView(view, R.id.smartRefreshLayout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.my_decks_recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView)finder.castView(view, R.id.my_decks_recycler, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.createDeckLlay, "field 'createDeckLlay'");
        target.createDeckLlay = (LinearLayout) finder.castView(view, R.id.createDeckLlay, "field 'createDeckLlay'");
        view = (View) finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
        target.nullView2 = (ImageView) finder.castView(view, R.id.null_view2, "field 'nullView2'");
        // 支持页面内删除按钮
        view = (View) finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'");
        target.delete_btn = (TextView) finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
        view = (View) finder.findRequiredView(source, R.id.createDeckRlay, "field 'createDeckRlay'");
        target.createDeckRlay = (RelativeLayout) finder.castView(view, R.id.createDeckRlay, "field 'createDeckRlay'");
        view = (View) finder.findRequiredView(source, R.id.createBottomRlay, "field 'createBottomRlay'");
        target.createBottomRlay = (RelativeLayout) finder.castView(view, R.id.createBottomRlay, "field 'createBottomRlay'");
        view = (View) finder.findRequiredView(source, R.id.createIv, "field 'createIv'");
        target.createIv = (ImageView) finder.castView(view, R.id.createIv, "field 'createIv'");
        view = (View) finder.findRequiredView(source, R.id.createDeckTv, "field 'createDeckTv'");
        target.createDeckTv = (TextView) finder.castView(view, R.id.createDeckTv, "field 'createDeckTv'");
        // The quoted text names the Java field, not the id, and here they differ: pageTitle goes
        // to pageTitleTv and back_btn to pageCancelIv. An error message therefore points at the
        // field.
        view = (View) finder.findRequiredView(source, R.id.pageTitle, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.pageTitle, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.back_btn, "field 'pageCancelIv'");
        // The divider field is declared as a plain View, so the lookup result is stored directly
        // with no castView step, and any view class with this id is accepted.
        view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.wildIv, "field 'wildIv'");
        target.wildIv = (ImageView) finder.castView(view, R.id.wildIv, "field 'wildIv'");
        view = finder.findRequiredView(source, R.id.wildTv, "field 'wildTv'");
        target.wildTv = (TextView) finder.castView(view, R.id.wildTv, "field 'wildTv'");
        view = finder.findRequiredView(source, R.id.wild_llay, "field 'wildLlay'");
        target.wildLlay = (LinearLayout) finder.castView(view, R.id.wild_llay, "field 'wildLlay'");
        view = finder.findRequiredView(source, R.id.standardIv, "field 'standardIv'");
        target.standardIv = (ImageView) finder.castView(view, R.id.standardIv, "field 'standardIv'");
        view = finder.findRequiredView(source, R.id.standardTv, "field 'standardTv'");
        target.standardTv = (TextView) finder.castView(view, R.id.standardTv, "field 'standardTv'");
        view = finder.findRequiredView(source, R.id.standardLlay, "field 'standardLlay'");
        target.standardLlay = (LinearLayout) finder.castView(view, R.id.standardLlay, "field 'standardLlay'");
        view = finder.findRequiredView(source, R.id.topLlay, "field 'topLlay'");
        target.topLlay = (LinearLayout) finder.castView(view, R.id.topLlay, "field 'topLlay'");
        // Both code-entry groups are bound even though the activity hides magicCodeLlay and
        // gridview; a required binding is resolved whatever the view's visibility, so removing
        // these ids from the layout would break bind.
        view = finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'");
        target.codeEt = (EditText) finder.castView(view, R.id.codeEt, "field 'codeEt'");
        view = finder.findRequiredView(source, R.id.codetv, "field 'codetv'");
        target.codetv = (TextView) finder.castView(view, R.id.codetv, "field 'codetv'");
        view = finder.findRequiredView(source, R.id.storLlay, "field 'storLlay'");
        target.storLlay = (LinearLayout) finder.castView(view, R.id.storLlay, "field 'storLlay'");
        view = finder.findRequiredView(source, R.id.magicCodeEt, "field 'magicCodeEt'");
        target.magicCodeEt = (EditText) finder.castView(view, R.id.magicCodeEt, "field 'magicCodeEt'");
        view = finder.findRequiredView(source, R.id.magicCodetv, "field 'magicCodetv'");
        target.magicCodetv = (TextView) finder.castView(view, R.id.magicCodetv, "field 'magicCodetv'");
        view = finder.findRequiredView(source, R.id.magicCodeLlay, "field 'magicCodeLlay'");
        target.magicCodeLlay = (LinearLayout) finder.castView(view, R.id.magicCodeLlay, "field 'magicCodeLlay'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = (GridView) finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.createParent, "field 'createParent'");
        target.createParent = (RelativeLayout) finder.castView(view, R.id.createParent, "field 'createParent'");
    }

    @Override
    public void unbind(T target) {
        target.page = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.createDeckLlay = null;
        target.nullView2 = null;
        target.delete_btn = null;
        target.createDeckRlay = null;
        target.createBottomRlay = null;
        target.createIv = null;
        target.createDeckTv = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.toolbar = null;
        target.wildIv = null;
        target.wildTv = null;
        target.wildLlay = null;
        target.standardIv = null;
        target.standardTv = null;
        target.standardLlay = null;
        target.topLlay = null;
        target.codeEt = null;
        target.codetv = null;
        target.storLlay = null;
        target.magicCodeEt = null;
        target.magicCodetv = null;
        target.magicCodeLlay = null;
        target.gridview = null;
        target.createParent = null;
    }
}
