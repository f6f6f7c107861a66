/*
 * Connects each widget field of a PmSearchActivity to the view with the matching layout id, then
 * clears those fields again. bind looks up and casts eleven views in turn, and unbind nulls the
 * same eleven fields. Ids and field names do not always match in spelling: id user_sreach_et fills
 * userSearchEt.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PmSearchActivity$$ViewBinder<T extends PmSearchActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView fails with the quoted field text if the id is missing from
     * source. castView fails the same way if the view is not of the field's type.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.search_iv, "field 'searchIv'");
        target.searchIv = (ImageView) finder.castView(view, R.id.search_iv, "field 'searchIv'");
        view = (View) finder.findRequiredView(source, R.id.user_sreach_et, "field 'userSearchEt'");
        target.userSearchEt = (EditText) finder.castView(view, R.id.user_sreach_et, "field 'userSearchEt'");
        view = (View) finder.findRequiredView(source, R.id.cancel_search_btn, "field 'cancelSearchBtn'");
        target.cancelSearchBtn = (ImageView) finder.castView(view, R.id.cancel_search_btn, "field 'cancelSearchBtn'");
        view = (View) finder.findRequiredView(source, R.id.art_search_cancel, "field 'artSearchCancel'");
        target.artSearchCancel = (TextView) finder.castView(view, R.id.art_search_cancel, "field 'artSearchCancel'");
        view = (View) finder.findRequiredView(source, R.id.history_word_lv, "field 'historyWordLv'");
        target.historyWordLv = (ListView) finder.castView(view, R.id.history_word_lv, "field 'historyWordLv'");
        view = (View) finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
        target.deleteBtn = (TextView) finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
        view = (View) finder.findRequiredView(source, R.id.delete_item_ll, "field 'deleteItemLl'");
        target.deleteItemLl = (LinearLayout) finder.castView(view, R.id.delete_item_ll, "field 'deleteItemLl'");
        view = (View) finder.findRequiredView(source, R.id.history_word_rl, "field 'historyWordRl'");
        target.historyWordRl = (RelativeLayout) finder.castView(view, R.id.history_word_rl, "field 'historyWordRl'");
        view = (View) finder.findRequiredView(source, R.id.sreach_result_by_word_lv, "field 'sreachResultByWordLv'");
        target.sreachResultByWordLv = (ListView) finder.castView(view, R.id.sreach_result_by_word_lv, "field 'sreachResultByWordLv'");
        view = (View) finder.findRequiredView(source, R.id.input_result_rl, "field 'inputResultRl'");
        target.inputResultRl = (RelativeLayout) finder.castView(view, R.id.input_result_rl, "field 'inputResultRl'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (LinearLayout) finder.castView(view, R.id.page, "field 'page'");
    }

    /**
     * Drops every view reference bind set. The activity must not touch these fields after this
     * call.
     */
    public void unbind(T target) {
        target.searchIv = null;
        target.userSearchEt = null;
        target.cancelSearchBtn = null;
        target.artSearchCancel = null;
        target.historyWordLv = null;
        target.deleteBtn = null;
        target.deleteItemLl = null;
        target.historyWordRl = null;
        target.sreachResultByWordLv = null;
        target.inputResultRl = null;
        target.page = null;
    }
}
