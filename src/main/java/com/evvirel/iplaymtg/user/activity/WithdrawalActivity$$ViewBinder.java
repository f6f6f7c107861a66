/*
 * Copies the activity's views into its public fields and clears them again: bind looks up each of
 * 40 views in the given source, casts it to its field's type and assigns it, and unbind sets the
 * same 40 fields to null in the same order. ButterKnife.bind(this) in the activity's onCreate is
 * what reaches bind, so every field here is ready once that call returns, and the activity's
 * listeners and text setup rely on that. Each view is treated as required, so a layout lacking one
 * stops the bind with an error instead of leaving that field null.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by WithdrawalActivity so this code can write the target's fields directly; that
 * only compiles while those fields stay non-private, and renaming or retyping one of them means
 * changing its pair of lines here too.
 */
public class WithdrawalActivity$$ViewBinder<T extends com.evvirel.iplaymtg.user.activity.WithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom with no rollback: if a lookup or cast fails partway, the fields assigned
   * before it stay set and those after it stay null. The description string passed to each call
   * names the field, and the library uses it to report which step failed.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local reused for every lookup; each found view is held here only until it is cast and
    // stored.
    View view;
    // findRequiredView returns a plain View; the castView call right after it narrows that to the
    // field's declared type (ImageView here), the type being inferred from the assignment target.
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    // From here most ids come from R.id, while a few further on are written as integer literals.
    // Either way, keep the id the same in both calls of a pair, because castView uses its id only
    // to describe the view in its error.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price_number_all, "field 'price_number_all'");
    target.price_number_all = finder.castView(view, R.id.price_number_all, "field 'price_number_all'");
    view = finder.findRequiredView(source, R.id.problem, "field 'problem'");
    target.problem = finder.castView(view, R.id.problem, "field 'problem'");
    view = finder.findRequiredView(source, R.id.idCard, "field 'idCard'");
    target.idCard = finder.castView(view, R.id.idCard, "field 'idCard'");
    view = finder.findRequiredView(source, R.id.price_detail, "field 'price_detail'");
    target.price_detail = finder.castView(view, R.id.price_detail, "field 'price_detail'");
    view = finder.findRequiredView(source, 2131297005, "field 'bottom_tv'");
    target.bottom_tv = finder.castView(view, 2131297005, "field 'bottom_tv'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'name_edit'");
    target.name_edit = finder.castView(view, R.id.name_edit, "field 'name_edit'");
    view = finder.findRequiredView(source, R.id.idCard_edit, "field 'idCard_edit'");
    target.idCard_edit = finder.castView(view, R.id.idCard_edit, "field 'idCard_edit'");
    view = finder.findRequiredView(source, R.id.price_number_edit, "field 'price_number_edit'");
    target.price_number_edit = finder.castView(view, R.id.price_number_edit, "field 'price_number_edit'");
    view = finder.findRequiredView(source, R.id.pay_phone_edit, "field 'pay_phone_edit'");
    target.pay_phone_edit = finder.castView(view, R.id.pay_phone_edit, "field 'pay_phone_edit'");
    view = finder.findRequiredView(source, R.id.pay_name_edit, "field 'pay_name_edit'");
    target.pay_name_edit = finder.castView(view, R.id.pay_name_edit, "field 'pay_name_edit'");
    view = finder.findRequiredView(source, R.id.pay_number_edit, "field 'pay_number_edit'");
    target.pay_number_edit = finder.castView(view, R.id.pay_number_edit, "field 'pay_number_edit'");
    // pop_layout is the confirmation popup and back_layout the layer shown behind it; the activity
    // fades both in and out together.
    view = finder.findRequiredView(source, R.id.pop_layout, "field 'pop_layout'");
    target.pop_layout = finder.castView(view, R.id.pop_layout, "field 'pop_layout'");
    // No castView here: back_layout is declared as a plain View, so the found view is stored as it
    // is.
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = view;
    view = finder.findRequiredView(source, R.id.idCard_tv, "field 'idCard_tv'");
    target.idCard_tv = finder.castView(view, R.id.idCard_tv, "field 'idCard_tv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = finder.castView(view, R.id.name_tv, "field 'name_tv'");
    view = finder.findRequiredView(source, R.id.pay_number_tv, "field 'pay_number_tv'");
    target.pay_number_tv = finder.castView(view, R.id.pay_number_tv, "field 'pay_number_tv'");
    view = finder.findRequiredView(source, R.id.pay_name_tv, "field 'pay_name_tv'");
    target.pay_name_tv = finder.castView(view, R.id.pay_name_tv, "field 'pay_name_tv'");
    view = finder.findRequiredView(source, R.id.pay_phone_tv, "field 'pay_phone_tv'");
    target.pay_phone_tv = finder.castView(view, R.id.pay_phone_tv, "field 'pay_phone_tv'");
    view = finder.findRequiredView(source, R.id.price_number_tv, "field 'price_number_tv'");
    target.price_number_tv = finder.castView(view, R.id.price_number_tv, "field 'price_number_tv'");
    view = finder.findRequiredView(source, R.id.pay_name, "field 'pay_name'");
    target.pay_name = finder.castView(view, R.id.pay_name, "field 'pay_name'");
    view = finder.findRequiredView(source, R.id.pay_phone, "field 'pay_phone'");
    target.pay_phone = finder.castView(view, R.id.pay_phone, "field 'pay_phone'");
    view = finder.findRequiredView(source, R.id.pay_number, "field 'pay_number'");
    target.pay_number = finder.castView(view, R.id.pay_number, "field 'pay_number'");
    // This id is read from a different R class than the others, so the layout must contain a view
    // with that exact id for confirm_tv to bind.
    view = finder.findRequiredView(source, com.windmill.toutiao.R.id.confirm_tv, "field 'confirm_tv'");
    target.confirm_tv = finder.castView(view, com.windmill.toutiao.R.id.confirm_tv, "field 'confirm_tv'");
    view = finder.findRequiredView(source, R.id.pop_confirm, "field 'pop_confirm'");
    target.pop_confirm = finder.castView(view, R.id.pop_confirm, "field 'pop_confirm'");
    view = finder.findRequiredView(source, R.id.pop_cancel, "field 'pop_cancel'");
    target.pop_cancel = finder.castView(view, R.id.pop_cancel, "field 'pop_cancel'");
    view = finder.findRequiredView(source, R.id.pop_aliPay_number, "field 'pop_aliPay_number'");
    target.pop_aliPay_number = finder.castView(view, R.id.pop_aliPay_number, "field 'pop_aliPay_number'");
    view = finder.findRequiredView(source, R.id.pop_aliPay_name, "field 'pop_aliPay_name'");
    target.pop_aliPay_name = finder.castView(view, R.id.pop_aliPay_name, "field 'pop_aliPay_name'");
    view = finder.findRequiredView(source, R.id.pop_pay_price, "field 'pop_pay_price'");
    target.pop_pay_price = finder.castView(view, R.id.pop_pay_price, "field 'pop_pay_price'");
    view = finder.findRequiredView(source, R.id.pop_pay_later, "field 'pop_pay_later'");
    target.pop_pay_later = finder.castView(view, R.id.pop_pay_later, "field 'pop_pay_later'");
    view = finder.findRequiredView(source, R.id.introduction_tv, "field 'introduction_tv'");
    target.introduction_tv = finder.castView(view, R.id.introduction_tv, "field 'introduction_tv'");
    view = finder.findRequiredView(source, R.id.know_tv, "field 'know_tv'");
    target.know_tv = finder.castView(view, R.id.know_tv, "field 'know_tv'");
    view = finder.findRequiredView(source, R.id.pop_introduction_tv, "field 'pop_introduction_tv'");
    target.pop_introduction_tv = finder.castView(view, R.id.pop_introduction_tv, "field 'pop_introduction_tv'");
    view = finder.findRequiredView(source, R.id.price_number, "field 'price_number'");
    target.price_number = finder.castView(view, R.id.price_number, "field 'price_number'");
    // tax_ll is the last view bound; the activity fades it in from the link in the problem text
    // and out again from know_tv.
    view = finder.findRequiredView(source, R.id.tax_ll, "field 'tax_ll'");
    target.tax_ll = finder.castView(view, R.id.tax_ll, "field 'tax_ll'");
  }

  /**
   * Called when the binding is released; it drops the reference to each of the 40 views so the
   * activity no longer holds them, and any later use of one of these fields meets null.
   */
  @Override
  public void unbind(T target) {
    // The order matches bind, which makes it easy to check that a field added to bind is also
    // cleared here.
    target.nullView = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.topmenu = null;
    target.page = null;
    target.name = null;
    target.price_number_all = null;
    target.problem = null;
    target.idCard = null;
    target.price_detail = null;
    target.bottom_tv = null;
    target.name_edit = null;
    target.idCard_edit = null;
    target.price_number_edit = null;
    target.pay_phone_edit = null;
    target.pay_name_edit = null;
    target.pay_number_edit = null;
    target.pop_layout = null;
    target.back_layout = null;
    target.idCard_tv = null;
    target.name_tv = null;
    target.pay_number_tv = null;
    target.pay_name_tv = null;
    target.pay_phone_tv = null;
    target.price_number_tv = null;
    target.pay_name = null;
    target.pay_phone = null;
    target.pay_number = null;
    target.confirm_tv = null;
    target.pop_confirm = null;
    target.pop_cancel = null;
    target.pop_aliPay_number = null;
    target.pop_aliPay_name = null;
    target.pop_pay_price = null;
    target.pop_pay_later = null;
    target.introduction_tv = null;
    target.know_tv = null;
    target.pop_introduction_tv = null;
    target.price_number = null;
    target.tax_ll = null;
  }
}
