/*
 * Copies views out of the game center layout into the public fields of a GameFragment, and clears
 * them again. bind looks up each view by its resource id in the given source and casts it to the
 * field's type, one find-and-cast pair per field. unbind sets the same twenty-two fields back to
 * null. GameFragment.onCreateView reaches bind through ButterKnife.bind, and onDestroyView reaches
 * unbind through ButterKnife.unbind, so the fields can only be used between those two calls.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets this binder fill any subclass of GameFragment, because it only writes
 * fields declared on GameFragment itself.
 */
public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required, so a layout that lacks any of these ids makes bind throw
     * before the fragment's setup code runs; the quoted field text only names the field in that
     * error.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines overwrites it before the
        // cast.
        View view;
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        // castView checks the found view against the field's declared type, so an id that points
        // at a different widget class fails here and not at first use.
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.page_user_iv, "field 'pageUserIv'");
        target.pageUserIv = finder.castView(view, R.id.page_user_iv, "field 'pageUserIv'");
        view = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
        target.redPoint = finder.castView(view, R.id.red_point, "field 'redPoint'");
        view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = finder.findRequiredView(source, R.id.forward_iv, "field 'forwardIv'");
        target.forwardIv = finder.castView(view, R.id.forward_iv, "field 'forwardIv'");
        view = finder.findRequiredView(source, R.id.tools_red_point, "field 'toolsRedPoint'");
        target.toolsRedPoint = finder.castView(view, R.id.tools_red_point, "field 'toolsRedPoint'");
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
        // dv is declared as a plain View, so the found view is stored with no cast.
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.live_view_pager, "field 'liveViewPager'");
        target.liveViewPager = finder.castView(view, R.id.live_view_pager, "field 'liveViewPager'");
        view = finder.findRequiredView(source, R.id.live_indicator, "field 'liveIndicator'");
        target.liveIndicator = finder.castView(view, R.id.live_indicator, "field 'liveIndicator'");
        view = finder.findRequiredView(source, R.id.ll_cirle, "field 'llCirle'");
        target.llCirle = finder.castView(view, R.id.ll_cirle, "field 'llCirle'");
        view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        // This id comes from the cj.ad.hx resource class and not from the app's own R, so the
        // inflated layout must carry that id.
        view = finder.findRequiredView(source, cj.ad.hx.R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, cj.ad.hx.R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.frame_layou_viewpager, "field 'frameLayouViewpager'");
        target.frameLayouViewpager = finder.castView(view, R.id.frame_layou_viewpager, "field 'frameLayouViewpager'");
        view = finder.findRequiredView(source, R.id.view7, "field 'view7'");
        target.view7 = view;
        view = finder.findRequiredView(source, R.id.srl_swipe, "field 'srlSwipe'");
        target.srlSwipe = finder.castView(view, R.id.srl_swipe, "field 'srlSwipe'");
        view = finder.findRequiredView(source, R.id.rl_game_back, "field 'rlGameBack'");
        target.rlGameBack = finder.castView(view, R.id.rl_game_back, "field 'rlGameBack'");
    }

    /**
     * Setting the fields to null drops the fragment's references to the old view tree after its
     * view is destroyed, so any code that reads them after this sees null.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageUserIv = null;
        target.redPoint = null;
        target.pageRightTv = null;
        target.forwardIv = null;
        target.toolsRedPoint = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.liveViewPager = null;
        target.liveIndicator = null;
        target.llCirle = null;
        target.listSrlv = null;
        target.nullView = null;
        target.recyclerViewRl = null;
        target.page = null;
        target.textName = null;
        target.scrollView = null;
        target.frameLayouViewpager = null;
        target.view7 = null;
        target.srlSwipe = null;
        target.rlGameBack = null;
    }
}
