/*
 * Binds twenty views into an IMGViewHolder: bind looks up each id under the source and stores the
 * result, and unbind sets all twenty fields back to null. The lookups run in a fixed order and
 * stop at the first id that is missing. A layout without one of these ids therefore leaves the
 * fields that come earlier set and the ones after it unset. Widget fields are cast to their
 * declared types, while four fields take the found View exactly as it is.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeetailFragmentAdapter$IMGViewHolder$$ViewBinder<T extends DeetailFragmentAdapter.IMGViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This throws when text_deve is not found under source, and the string only labels the field
    // in the error message.
    view = finder.findRequiredView(source, R.id.text_deve, "field 'textDeve'");
    // castView casts the view to the declared type of textDeve and fails with the same label if
    // the view belongs to another class.
    target.textDeve = finder.castView(view, R.id.text_deve, "field 'textDeve'");
    view = finder.findRequiredView(source, R.id.text_detail, "field 'textDetail'");
    target.textDetail = finder.castView(view, R.id.text_detail, "field 'textDetail'");
    view = finder.findRequiredView(source, R.id.text_more, "field 'textMore'");
    target.textMore = finder.castView(view, R.id.text_more, "field 'textMore'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    view = finder.findRequiredView(source, R.id.v0, "field 'v0'");
    // There is no castView call here, so the field receives the found View directly and no type
    // check is made.
    target.v0 = view;
    view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
    target.v4 = view;
    view = finder.findRequiredView(source, R.id.text_detail_game, "field 'textDetailGame'");
    target.textDetailGame = finder.castView(view, R.id.text_detail_game, "field 'textDetailGame'");
    view = finder.findRequiredView(source, R.id.text_size, "field 'textSize'");
    target.textSize = finder.castView(view, R.id.text_size, "field 'textSize'");
    view = finder.findRequiredView(source, R.id.text_version, "field 'textVersion'");
    target.textVersion = finder.castView(view, R.id.text_version, "field 'textVersion'");
    view = finder.findRequiredView(source, R.id.text_day, "field 'textDay'");
    target.textDay = finder.castView(view, R.id.text_day, "field 'textDay'");
    view = finder.findRequiredView(source, R.id.text_develop, "field 'textDevelop'");
    target.textDevelop = finder.castView(view, R.id.text_develop, "field 'textDevelop'");
    view = finder.findRequiredView(source, R.id.text_motion_factory, "field 'textMotionFactory'");
    target.textMotionFactory = finder.castView(view, R.id.text_motion_factory, "field 'textMotionFactory'");
    view = finder.findRequiredView(source, R.id.tl_gamedetail, "field 'tlGamedetail'");
    target.tlGamedetail = finder.castView(view, R.id.tl_gamedetail, "field 'tlGamedetail'");
    // Like v0 and v4, v7 is stored without a cast.
    view = finder.findRequiredView(source, R.id.v7, "field 'v7'");
    target.v7 = view;
    view = finder.findRequiredView(source, R.id.text_image, "field 'textImage'");
    target.textImage = finder.castView(view, R.id.text_image, "field 'textImage'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.text_summary, "field 'textSummary'");
    target.textSummary = finder.castView(view, R.id.text_summary, "field 'textSummary'");
    view = finder.findRequiredView(source, R.id.text_content_summary, "field 'textContentSummary'");
    target.textContentSummary = finder.castView(view, R.id.text_content_summary, "field 'textContentSummary'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.page_detail_game, "field 'pageDetailGame'");
    // This is the last lookup, so reaching it means all twenty ids were found.
    target.pageDetailGame = finder.castView(view, R.id.page_detail_game, "field 'pageDetailGame'");
  }

  @Override public void unbind(T target) {
    // Sets every field that bind filled back to null, in the same order, so the holder keeps no
    // view after unbinding, and a later bind fills them again.
    target.textDeve = null;
    target.textDetail = null;
    target.textMore = null;
    target.rlMore = null;
    target.v0 = null;
    target.v4 = null;
    target.textDetailGame = null;
    target.textSize = null;
    target.textVersion = null;
    target.textDay = null;
    target.textDevelop = null;
    target.textMotionFactory = null;
    target.tlGamedetail = null;
    target.v7 = null;
    target.textImage = null;
    target.v1 = null;
    target.textSummary = null;
    target.textContentSummary = null;
    target.llDetail = null;
    target.pageDetailGame = null;
  }
}
