/*
 * Binds the twelve view fields of the series-selection activity to views in its inflated layout,
 * and clears them again. bind looks up each view by resource id with findRequiredView, then
 * castView turns it into the field's declared type. The quoted field text is only used to name the
 * field when a lookup or cast fails. unbind sets every bound field back to null, so the activity
 * no longer holds its views. ButterKnife.bind in the activity's onCreate must run before any of
 * these fields is read.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDraftSelectSeriesActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.magic.MagicDraftSelectSeriesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field needs two steps: find the view by id in the source, then cast it to the field
    // type. A missing id or a wrong view type fails here, during binding, rather than later when
    // the field is used.
    view = finder.findRequiredView(source, R.id.magic_draft_select_page_cancel_iv, "field 'magicDraftSelectPageCancelIv'");
    target.magicDraftSelectPageCancelIv = finder.castView(view, R.id.magic_draft_select_page_cancel_iv, "field 'magicDraftSelectPageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.magic_scroll_select0, "field 'magicScrollSelect0'");
    target.magicScrollSelect0 = finder.castView(view, R.id.magic_scroll_select0, "field 'magicScrollSelect0'");
    view = finder.findRequiredView(source, R.id.magic_scroll_select1, "field 'magicScrollSelect1'");
    target.magicScrollSelect1 = finder.castView(view, R.id.magic_scroll_select1, "field 'magicScrollSelect1'");
    view = finder.findRequiredView(source, R.id.magic_scroll_select2, "field 'magicScrollSelect2'");
    target.magicScrollSelect2 = finder.castView(view, R.id.magic_scroll_select2, "field 'magicScrollSelect2'");
    view = finder.findRequiredView(source, R.id.magic_set_select_ok, "field 'magicSetSelectOk'");
    target.magicSetSelectOk = finder.castView(view, R.id.magic_set_select_ok, "field 'magicSetSelectOk'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.series_title_0, "field 'seriesTitle0'");
    target.seriesTitle0 = finder.castView(view, R.id.series_title_0, "field 'seriesTitle0'");
    view = finder.findRequiredView(source, R.id.series_title_1, "field 'seriesTitle1'");
    target.seriesTitle1 = finder.castView(view, R.id.series_title_1, "field 'seriesTitle1'");
    view = finder.findRequiredView(source, R.id.series_title_2, "field 'seriesTitle2'");
    target.seriesTitle2 = finder.castView(view, R.id.series_title_2, "field 'seriesTitle2'");
    view = finder.findRequiredView(source, R.id.magic_draft_history_iv, "field 'magicDraftHistoryIv'");
    target.magicDraftHistoryIv = finder.castView(view, R.id.magic_draft_history_iv, "field 'magicDraftHistoryIv'");
    view = finder.findRequiredView(source, R.id.magic_draft_settings_iv, "field 'magicDraftSettingsIv'");
    target.magicDraftSettingsIv = finder.castView(view, R.id.magic_draft_settings_iv, "field 'magicDraftSettingsIv'");
  }

  @Override
  public void unbind(T target) {
    // The order does not matter. Every field bound above is cleared, so after unbind any access to
    // these fields gives null.
    target.magicDraftSelectPageCancelIv = null;
    target.pageTitleTv = null;
    target.magicScrollSelect0 = null;
    target.magicScrollSelect1 = null;
    target.magicScrollSelect2 = null;
    target.magicSetSelectOk = null;
    target.page = null;
    target.seriesTitle0 = null;
    target.seriesTitle1 = null;
    target.seriesTitle2 = null;
    target.magicDraftHistoryIv = null;
    target.magicDraftSettingsIv = null;
  }
}
