/*
 * Fills the public view fields of HundredCardDetailsActivity from its inflated layout and empties
 * them again. bind is reached through ButterKnife.bind in the activity's onCreate, after
 * setContentView, so every id it looks up must already exist in the view tree passed as source.
 * Each field is set with the same two steps: find the view by resource id, then convert it to the
 * field's declared type. unbind reverses bind field by field, so a field added to one method needs
 * its matching line in the other.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by the activity type, which lets the code assign the activity's public fields
 * directly.
 */
public class HundredCardDetailsActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.hundred.HundredCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails as soon as one id is missing from source, so
   * the layout and this list of ids must change together. The quoted field text is only the
   * description used in that failure.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    // castView returns the found view typed as the field it is assigned to, here a RelativeLayout.
    // A layout element whose type does not match the field therefore fails during binding rather
    // than at first use.
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.pageTitleTv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'page_cancel_iv'");
    target.page_cancel_iv = finder.castView(view, R.id.page_cancel_iv, "field 'page_cancel_iv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'");
    target.page_right_iv = finder.castView(view, R.id.page_right_iv, "field 'page_right_iv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv is declared as a plain View, so the found view is stored as it is, with no cast step.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.collectLlay, "field 'collectLlay'");
    target.collectLlay = finder.castView(view, R.id.collectLlay, "field 'collectLlay'");
    view = finder.findRequiredView(source, R.id.collectIv, "field 'collectIv'");
    target.collectIv = finder.castView(view, R.id.collectIv, "field 'collectIv'");
    view = finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'");
    target.collectTv = finder.castView(view, R.id.collectTv, "field 'collectTv'");
    view = finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'");
    target.copyLlay = finder.castView(view, R.id.copyLlay, "field 'copyLlay'");
    view = finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'");
    target.copyIv = finder.castView(view, R.id.copyIv, "field 'copyIv'");
    view = finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'");
    target.copyTv = finder.castView(view, R.id.copyTv, "field 'copyTv'");
    view = finder.findRequiredView(source, R.id.upOneTv, "field 'upOneTv'");
    target.upOneTv = finder.castView(view, R.id.upOneTv, "field 'upOneTv'");
    view = finder.findRequiredView(source, R.id.nextOneTv, "field 'nextOneTv'");
    target.nextOneTv = finder.castView(view, R.id.nextOneTv, "field 'nextOneTv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.typeContentTv, "field 'typeContentTv'");
    target.typeContentTv = finder.castView(view, R.id.typeContentTv, "field 'typeContentTv'");
    view = finder.findRequiredView(source, R.id.buildTv, "field 'buildTv'");
    target.buildTv = finder.castView(view, R.id.buildTv, "field 'buildTv'");
    view = finder.findRequiredView(source, R.id.buildContentTv, "field 'buildContentTv'");
    target.buildContentTv = finder.castView(view, R.id.buildContentTv, "field 'buildContentTv'");
    view = finder.findRequiredView(source, R.id.effectTv, "field 'effectTv'");
    target.effectTv = finder.castView(view, R.id.effectTv, "field 'effectTv'");
    view = finder.findRequiredView(source, R.id.effectContentTv, "field 'effectContentTv'");
    target.effectContentTv = finder.castView(view, R.id.effectContentTv, "field 'effectContentTv'");
    view = finder.findRequiredView(source, R.id.resolveTv, "field 'resolveTv'");
    target.resolveTv = finder.castView(view, R.id.resolveTv, "field 'resolveTv'");
    view = finder.findRequiredView(source, R.id.resolveContentTv, "field 'resolveContentTv'");
    target.resolveContentTv = finder.castView(view, R.id.resolveContentTv, "field 'resolveContentTv'");
    view = finder.findRequiredView(source, R.id.rarityTv, "field 'rarityTv'");
    target.rarityTv = finder.castView(view, R.id.rarityTv, "field 'rarityTv'");
    view = finder.findRequiredView(source, R.id.rarityContentTv, "field 'rarityContentTv'");
    target.rarityContentTv = finder.castView(view, R.id.rarityContentTv, "field 'rarityContentTv'");
    view = finder.findRequiredView(source, R.id.relatedLlay, "field 'relatedLlay'");
    target.relatedLlay = finder.castView(view, R.id.relatedLlay, "field 'relatedLlay'");
    view = finder.findRequiredView(source, R.id.keywordLlay, "field 'keywordLlay'");
    target.keywordLlay = finder.castView(view, R.id.keywordLlay, "field 'keywordLlay'");
    view = finder.findRequiredView(source, R.id.keywordTv, "field 'keywordTv'");
    target.keywordTv = finder.castView(view, R.id.keywordTv, "field 'keywordTv'");
    view = finder.findRequiredView(source, R.id.relatedLine, "field 'relatedLine'");
    // relatedLine is also a plain View and is likewise stored without castView.
    target.relatedLine = view;
    view = finder.findRequiredView(source, R.id.relatedTv, "field 'relatedTv'");
    target.relatedTv = finder.castView(view, R.id.relatedTv, "field 'relatedTv'");
  }

  /**
   * Sets each of the thirty fields that bind assigned back to null, in the same order. Any later
   * code that reads these fields after unbind would find null.
   */
  @Override
  public void unbind(T target) {
    target.page = null;
    target.topmenu = null;
    target.pageTitleTv = null;
    target.page_cancel_iv = null;
    target.page_right_iv = null;
    target.dv = null;
    target.collectLlay = null;
    target.collectIv = null;
    target.collectTv = null;
    target.copyLlay = null;
    target.copyIv = null;
    target.copyTv = null;
    target.upOneTv = null;
    target.nextOneTv = null;
    target.iv = null;
    target.typeTv = null;
    target.typeContentTv = null;
    target.buildTv = null;
    target.buildContentTv = null;
    target.effectTv = null;
    target.effectContentTv = null;
    target.resolveTv = null;
    target.resolveContentTv = null;
    target.rarityTv = null;
    target.rarityContentTv = null;
    target.relatedLlay = null;
    target.keywordLlay = null;
    target.keywordTv = null;
    target.relatedLine = null;
    target.relatedTv = null;
  }
}
