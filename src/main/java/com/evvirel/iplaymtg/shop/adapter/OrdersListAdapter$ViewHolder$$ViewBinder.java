/*
 * Copies view references for an order card into the fields of OrdersListAdapter.ViewHolder and
 * clears them again, in ButterKnife's binder shape. bind looks each view up by id in the source
 * through the finder, casts it to the field's declared type and stores it; unbind sets the same
 * thirteen fields back to null. ButterKnife.bind(this, itemView) in the holder's constructor
 * resolves to this binder, so every field is filled before that constructor goes on to style them.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound on T accepts the holder or any subclass of it, so each assignment type-checks against
 * the holder's declared TextView and layout fields.
 */
public class OrdersListAdapter$ViewHolder$$ViewBinder<T extends OrdersListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One View local is reused for every lookup; the id is passed again to castView, and the
        // quoted text names the field in the error raised when a view is missing or has the wrong
        // type.
        View view;
        view = finder.findRequiredView(source, R.id.tvShopNameGroup, "field 'tvShopNameGroup'");
        target.tvShopNameGroup = finder.castView(view, R.id.tvShopNameGroup, "field 'tvShopNameGroup'");
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.child_item_ll, "field 'childItemLl'");
        target.childItemLl = finder.castView(view, R.id.child_item_ll, "field 'childItemLl'");
        view = finder.findRequiredView(source, R.id.other_info, "field 'otherInfo'");
        target.otherInfo = finder.castView(view, R.id.other_info, "field 'otherInfo'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
        target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
        view = finder.findRequiredView(source, R.id.total_title, "field 'total_title'");
        target.total_title = finder.castView(view, R.id.total_title, "field 'total_title'");
        view = finder.findRequiredView(source, R.id.order_confirm, "field 'order_confirm'");
        target.order_confirm = finder.castView(view, R.id.order_confirm, "field 'order_confirm'");
        view = finder.findRequiredView(source, R.id.order_complete, "field 'orderComplete'");
        target.orderComplete = finder.castView(view, R.id.order_complete, "field 'orderComplete'");
        view = finder.findRequiredView(source, R.id.order_review, "field 'orderReview'");
        target.orderReview = finder.castView(view, R.id.order_review, "field 'orderReview'");
        view = finder.findRequiredView(source, R.id.see_express, "field 'see_express'");
        target.see_express = finder.castView(view, R.id.see_express, "field 'see_express'");
        view = finder.findRequiredView(source, R.id.see_code, "field 'see_code'");
        target.see_code = finder.castView(view, R.id.see_code, "field 'see_code'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
        view = finder.findRequiredView(source, R.id.bottom_status_ll, "field 'bottom_status_ll'");
        target.bottom_status_ll = finder.castView(view, R.id.bottom_status_ll, "field 'bottom_status_ll'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields bind filled, in the same order, so the holder drops its
        // references to the card's views.
        target.tvShopNameGroup = null;
        target.tvEdit = null;
        target.childItemLl = null;
        target.otherInfo = null;
        target.totalPrice = null;
        target.total_title = null;
        target.order_confirm = null;
        target.orderComplete = null;
        target.orderReview = null;
        target.see_express = null;
        target.see_code = null;
        target.root_view = null;
        target.bottom_status_ll = null;
    }
}
