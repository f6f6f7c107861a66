/*
 * Connects each view from the activity layout to its public field on a CardActivity, and later
 * clears those fields. bind looks up every id in the given source with findRequiredView; where the
 * field's type is narrower than View it also goes through castView, which gives the view the
 * field's type. unbind sets the same fields back to null. CardActivity calls bind through
 * ButterKnife.bind(this) in onCreate, before it reads any of these fields, and calls unbind
 * through ButterKnife.unbind(this) in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.common;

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
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

/**
 * Type parameter T lets the same binder fill any CardActivity subclass, because every field it
 * touches is declared public on CardActivity itself.
 */
public class CardActivity$$ViewBinder<T extends CardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; only the assignment into target keeps the view.
    View view;
    view = finder.findRequiredView(source, R.id.page_cancel, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.fragment_title_0, "field 'fragmentTitle0'");
    target.fragmentTitle0 = finder.castView(view, R.id.fragment_title_0, "field 'fragmentTitle0'");
    view = finder.findRequiredView(source, R.id.fragment_title_1, "field 'fragmentTitle1'");
    target.fragmentTitle1 = finder.castView(view, R.id.fragment_title_1, "field 'fragmentTitle1'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    // dv1 is declared as a plain View, so the found view is stored without a castView step;
    // t0Line, t1Line and coverView below are handled the same way.
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.vp_fragment, "field 'viewPagerFragment'");
    // The pager field has the project's NoScrollHorizontalViewPager type, so castView must yield
    // that class; a different widget under vp_fragment would not fit this field.
    target.viewPagerFragment = finder.castView(view, R.id.vp_fragment, "field 'viewPagerFragment'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.series_img_iv, "field 'seriesImgIv'");
    target.seriesImgIv = finder.castView(view, R.id.series_img_iv, "field 'seriesImgIv'");
    view = finder.findRequiredView(source, R.id.t_0_line, "field 't0Line'");
    target.t0Line = view;
    view = finder.findRequiredView(source, R.id.t_1_line, "field 't1Line'");
    target.t1Line = view;
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.bottomLlay, "field 'bottomLlay'");
    target.bottomLlay = finder.castView(view, R.id.bottomLlay, "field 'bottomLlay'");
    view = finder.findRequiredView(source, R.id.bottomHeadRlay, "field 'bottomHeadRlay'");
    target.bottomHeadRlay = finder.castView(view, R.id.bottomHeadRlay, "field 'bottomHeadRlay'");
    view = finder.findRequiredView(source, R.id.selectedTv, "field 'selectedTv'");
    target.selectedTv = finder.castView(view, R.id.selectedTv, "field 'selectedTv'");
    view = finder.findRequiredView(source, R.id.beSureTv, "field 'beSureTv'");
    target.beSureTv = finder.castView(view, R.id.beSureTv, "field 'beSureTv'");
    view = finder.findRequiredView(source, R.id.typeTv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.typeTv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.seriesTv, "field 'seriesTv'");
    target.seriesTv = finder.castView(view, R.id.seriesTv, "field 'seriesTv'");
    view = finder.findRequiredView(source, R.id.competitionTv, "field 'competitionTv'");
    target.competitionTv = finder.castView(view, R.id.competitionTv, "field 'competitionTv'");
    view = finder.findRequiredView(source, R.id.rarityTv, "field 'rarityTv'");
    target.rarityTv = finder.castView(view, R.id.rarityTv, "field 'rarityTv'");
    view = finder.findRequiredView(source, R.id.bottomTypeTv, "field 'bottomTypeTv'");
    target.bottomTypeTv = finder.castView(view, R.id.bottomTypeTv, "field 'bottomTypeTv'");
    view = finder.findRequiredView(source, R.id.coverView, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.typeRlay, "field 'typeRlay'");
    target.typeRlay = finder.castView(view, R.id.typeRlay, "field 'typeRlay'");
    view = finder.findRequiredView(source, R.id.bottomEt, "field 'bottomEt'");
    target.bottomEt = finder.castView(view, R.id.bottomEt, "field 'bottomEt'");
    view = finder.findRequiredView(source, R.id.superTypeTv, "field 'superTypeTv'");
    target.superTypeTv = finder.castView(view, R.id.superTypeTv, "field 'superTypeTv'");
    view = finder.findRequiredView(source, R.id.superTypeLlay, "field 'superTypeLlay'");
    target.superTypeLlay = finder.castView(view, R.id.superTypeLlay, "field 'superTypeLlay'");
    view = finder.findRequiredView(source, R.id.thirdTypeTv, "field 'thirdTypeTv'");
    target.thirdTypeTv = finder.castView(view, R.id.thirdTypeTv, "field 'thirdTypeTv'");
    view = finder.findRequiredView(source, R.id.thirdTypeGv, "field 'thirdTypeGv'");
    target.thirdTypeGv = finder.castView(view, R.id.thirdTypeGv, "field 'thirdTypeGv'");
    view = finder.findRequiredView(source, R.id.boLlay, "field 'boLlay'");
    target.boLlay = finder.castView(view, R.id.boLlay, "field 'boLlay'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    // rv is the RecyclerView that CardActivity later fills with the series list through
    // SeriesAdapter.
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.competitionGv, "field 'competitionGv'");
    target.competitionGv = finder.castView(view, R.id.competitionGv, "field 'competitionGv'");
    view = finder.findRequiredView(source, R.id.rarityLlay, "field 'rarityLlay'");
    target.rarityLlay = finder.castView(view, R.id.rarityLlay, "field 'rarityLlay'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    // menu is the RelativeLayout that CardActivity passes to StatusBarHelper as its title bar.
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.barLlay, "field 'barLlay'");
    target.barLlay = finder.castView(view, R.id.barLlay, "field 'barLlay'");
  }

  /**
   * Runs from onDestroy, after which the activity no longer holds references to its views.
   */
  @Override
  public void unbind(T target) {
    // Every field assigned in bind is reset here, so a field added to bind also needs a matching
    // line in this list.
    target.pageCancelIv = null;
    target.fragmentTitle0 = null;
    target.fragmentTitle1 = null;
    target.dv1 = null;
    target.viewPagerFragment = null;
    target.page = null;
    target.seriesImgIv = null;
    target.t0Line = null;
    target.t1Line = null;
    target.pageRightTv = null;
    target.bottomLlay = null;
    target.bottomHeadRlay = null;
    target.selectedTv = null;
    target.beSureTv = null;
    target.typeTv = null;
    target.seriesTv = null;
    target.competitionTv = null;
    target.rarityTv = null;
    target.bottomTypeTv = null;
    target.coverView = null;
    target.typeRlay = null;
    target.bottomEt = null;
    target.superTypeTv = null;
    target.superTypeLlay = null;
    target.thirdTypeTv = null;
    target.thirdTypeGv = null;
    target.boLlay = null;
    target.rv = null;
    target.competitionGv = null;
    target.rarityLlay = null;
    target.menu = null;
    target.titleTv = null;
    target.barLlay = null;
  }
}
