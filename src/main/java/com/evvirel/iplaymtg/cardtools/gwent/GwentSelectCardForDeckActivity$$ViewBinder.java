/*
 * Binds the activity's views from its inflated layout to the activity's public view fields, and
 * clears those fields again on unbind. For each field, bind looks the view up with
 * findRequiredView, passing the field name for ButterKnife's error message if the view is absent.
 * castView converts the view to the field's declared type. unbind nulls the same seventeen fields
 * that bind assigns.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by the activity type, so each field assignment in bind and unbind compiles against
 * that activity's declarations.
 */
public class GwentSelectCardForDeckActivity$$ViewBinder<T extends GwentSelectCardForDeckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is stored into its field before the
    // next findRequiredView call overwrites it.
    View view;
    view = finder.findRequiredView(source, 2131302904, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131302904, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.user_msg_page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.user_msg_page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.mana_list_lv, "field 'manaListLv'");
    target.manaListLv = finder.castView(view, R.id.mana_list_lv, "field 'manaListLv'");
    view = finder.findRequiredView(source, R.id.user_msg_vp, "field 'userMsgVp'");
    target.userMsgVp = finder.castView(view, R.id.user_msg_vp, "field 'userMsgVp'");
    view = finder.findRequiredView(source, R.id.touch_view_empty, "field 'touchViewEmpty'");
    // The touch fields and the four tab underline fields are declared as plain View, so the found
    // view is assigned as is, without castView.
    target.touchViewEmpty = view;
    view = finder.findRequiredView(source, R.id.touch_view, "field 'touchView'");
    target.touchView = view;
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
    target.tab2Title = finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
    view = finder.findRequiredView(source, R.id.tab_2_line, "field 'tab2Line'");
    target.tab2Line = view;
    view = finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'");
    target.tab3Title = finder.castView(view, R.id.tab_3_title, "field 'tab3Title'");
    view = finder.findRequiredView(source, R.id.tab_3_line, "field 'tab3Line'");
    target.tab3Line = view;
  }

  @Override
  public void unbind(T target) {
    // Releases every reference bind set, in the same field order, so the activity no longer points
    // at the views after unbinding.
    target.titleTv = null;
    target.pageCancelIv = null;
    target.rightTv = null;
    target.manaListLv = null;
    target.userMsgVp = null;
    target.touchViewEmpty = null;
    target.touchView = null;
    target.rightLl = null;
    target.page = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.tab2Title = null;
    target.tab2Line = null;
    target.tab3Title = null;
    target.tab3Line = null;
  }
}
