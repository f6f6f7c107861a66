/*
 * Connects the twenty views of a GameDetai4Fragment to its public fields. bind looks each one up
 * by id in the source, and every lookup is a required one, so a layout lacking any of these ids
 * fails at bind time. unbind sets the same twenty fields back to null.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GameDetai4Fragment$$ViewBinder<T extends com.evvirel.iplaymtg.gamecenter.fragment.GameDetai4Fragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The single view local is reused for each lookup. castView converts the found view to the
     * field's declared type, so an id that points at a view of another class fails here rather
     * than later when the fragment uses the field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_deve, "field 'textDeve'");
        target.textDeve = finder.castView(view, R.id.text_deve, "field 'textDeve'");
        view = finder.findRequiredView(source, R.id.text_detail, "field 'textDetail'");
        target.textDetail = finder.castView(view, R.id.text_detail, "field 'textDetail'");
        view = finder.findRequiredView(source, R.id.list_rlv, "field 'listRlv'");
        target.listRlv = finder.castView(view, R.id.list_rlv, "field 'listRlv'");
        view = finder.findRequiredView(source, R.id.text_summary, "field 'textSummary'");
        target.textSummary = finder.castView(view, R.id.text_summary, "field 'textSummary'");
        view = finder.findRequiredView(source, R.id.text_content_summary, "field 'textContentSummary'");
        target.textContentSummary = finder.castView(view, R.id.text_content_summary, "field 'textContentSummary'");
        view = finder.findRequiredView(source, R.id.text_more, "field 'textMore'");
        target.textMore = finder.castView(view, R.id.text_more, "field 'textMore'");
        view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
        target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
        view = finder.findRequiredView(source, R.id.text_image, "field 'textImage'");
        target.textImage = finder.castView(view, R.id.text_image, "field 'textImage'");
        // v0, v1, v4 and v7 are declared as plain View, so the found view is assigned directly
        // with no cast.
        view = finder.findRequiredView(source, R.id.v0, "field 'v0'");
        target.v0 = view;
        view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
        target.v1 = view;
        view = finder.findRequiredView(source, R.id.page3, "field 'page3'");
        target.page3 = finder.castView(view, R.id.page3, "field 'page3'");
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
        view = finder.findRequiredView(source, R.id.v7, "field 'v7'");
        target.v7 = view;
        // tlGamedetail is the block the fragment shows or hides depending on its "visible"
        // argument.
        view = finder.findRequiredView(source, R.id.tl_gamedetail, "field 'tlGamedetail'");
        target.tlGamedetail = finder.castView(view, R.id.tl_gamedetail, "field 'tlGamedetail'");
    }

    /**
     * Reached through ButterKnife.unbind in the fragment's onDestroyView. Nulling every field lets
     * the old view hierarchy be collected, and any later use of these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.textDeve = null;
        target.textDetail = null;
        target.listRlv = null;
        target.textSummary = null;
        target.textContentSummary = null;
        target.textMore = null;
        target.rlMore = null;
        target.textImage = null;
        target.v0 = null;
        target.v1 = null;
        target.page3 = null;
        target.v4 = null;
        target.textDetailGame = null;
        target.textSize = null;
        target.textVersion = null;
        target.textDay = null;
        target.textDevelop = null;
        target.textMotionFactory = null;
        target.v7 = null;
        target.tlGamedetail = null;
    }
}
