/*
 * Wires the nineteen view fields of the order foot row holder to views looked up by id in the foot
 * layout, and clears them again. bind takes each id from source through the finder, casts text and
 * image views to their field types and stores the three dividers as plain View. unbind sets the
 * same fields back to null. ButterKnife.bind in the holder constructor runs bind, so the fields
 * are filled before that constructor colours them or attaches long-click listeners.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by the foot holder type, so bind and unbind can write its public fields directly.
 */
public class OrderDetailsAdapter$FootViewHolder$$ViewBinder<T extends OrderDetailsAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused: each lookup result is stored here, then cast into its
        // field before the next lookup.
        View view;
        // findRequiredView stops binding with an error that quotes the given field description
        // when the id is not found under source, so every id listed here must exist in the foot
        // layout.
        view = finder.findRequiredView(source, R.id.order_code, "field 'orderCode'");
        // castView checks the found view against the field type and reports a mismatch with the
        // same description rather than failing on a bare cast.
        target.orderCode = (TextView) finder.castView(view, R.id.order_code, "field 'orderCode'");
        view = finder.findRequiredView(source, R.id.order_code_tv, "field 'order_code_tv'");
        target.order_code_tv = (TextView) finder.castView(view, R.id.order_code_tv, "field 'order_code_tv'");
        view = finder.findRequiredView(source, R.id.order_created, "field 'orderCreated'");
        target.orderCreated = (TextView) finder.castView(view, R.id.order_created, "field 'orderCreated'");
        view = finder.findRequiredView(source, R.id.order_created_tv, "field 'order_created_tv'");
        target.order_created_tv = (TextView) finder.castView(view, R.id.order_created_tv, "field 'order_created_tv'");
        view = finder.findRequiredView(source, R.id.order_express, "field 'orderExpress'");
        target.orderExpress = (TextView) finder.castView(view, R.id.order_express, "field 'orderExpress'");
        view = finder.findRequiredView(source, R.id.order_express_tv, "field 'order_express_tv'");
        target.order_express_tv = (TextView) finder.castView(view, R.id.order_express_tv, "field 'order_express_tv'");
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        // The three divider fields are declared as plain View, so they are assigned without a
        // cast.
        target.dv = view;
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv2 = view;
        view = finder.findRequiredView(source, R.id.shop_total, "field 'shopTotal'");
        target.shopTotal = (TextView) finder.castView(view, R.id.shop_total, "field 'shopTotal'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
        target.totalPrice = (TextView) finder.castView(view, R.id.total_price, "field 'totalPrice'");
        view = finder.findRequiredView(source, R.id.shop_fire, "field 'shopFire'");
        target.shopFire = (TextView) finder.castView(view, R.id.shop_fire, "field 'shopFire'");
        view = finder.findRequiredView(source, R.id.total_fire, "field 'totalFire'");
        target.totalFire = (TextView) finder.castView(view, R.id.total_fire, "field 'totalFire'");
        view = finder.findRequiredView(source, R.id.shop_express, "field 'shopExpress'");
        target.shopExpress = (TextView) finder.castView(view, R.id.shop_express, "field 'shopExpress'");
        view = finder.findRequiredView(source, R.id.total_express, "field 'totalExpress'");
        target.totalExpress = (TextView) finder.castView(view, R.id.total_express, "field 'totalExpress'");
        view = finder.findRequiredView(source, R.id.total_inface, "field 'total_inface'");
        target.total_inface = (TextView) finder.castView(view, R.id.total_inface, "field 'total_inface'");
        view = finder.findRequiredView(source, R.id.total_inface_price, "field 'total_inface_price'");
        target.total_inface_price = (TextView) finder.castView(view, R.id.total_inface_price, "field 'total_inface_price'");
        view = finder.findRequiredView(source, R.id.right_icon1, "field 'rightIcon1'");
        target.rightIcon1 = (ImageView) finder.castView(view, R.id.right_icon1, "field 'rightIcon1'");
        view = finder.findRequiredView(source, R.id.right_icon2, "field 'rightIcon2'");
        target.rightIcon2 = (ImageView) finder.castView(view, R.id.right_icon2, "field 'rightIcon2'");
    }

    @Override
    public void unbind(T target) {
        // The same nineteen fields are nulled so the holder no longer references its views;
        // listeners set in the holder constructor are not removed here.
        target.orderCode = null;
        target.order_code_tv = null;
        target.orderCreated = null;
        target.order_created_tv = null;
        target.orderExpress = null;
        target.order_express_tv = null;
        target.dv = null;
        target.dv1 = null;
        target.dv2 = null;
        target.shopTotal = null;
        target.totalPrice = null;
        target.shopFire = null;
        target.totalFire = null;
        target.shopExpress = null;
        target.totalExpress = null;
        target.total_inface = null;
        target.total_inface_price = null;
        target.rightIcon1 = null;
        target.rightIcon2 = null;
    }
}
