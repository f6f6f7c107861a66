/*
 * Binds fifteen views of the adapter's top section, among them a menu row, a ConvenientBanner with
 * its dot layout and a notification row, to NotifyAdapter.TopViewHolder's public fields, and
 * clears them again in unbind. TopViewHolder's constructor calls ButterKnife.bind and then colours
 * notificationRlay and notificationTv, so both must be bound before its night-mode branch runs.
 * The adapter's banner and dot helpers later work through the banner and dotLayout fields filled
 * here.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.evvirel.iplaymtg.R;

public class NotifyAdapter$TopViewHolder$$ViewBinder<T extends NotifyAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menuLlay, "field 'menuLlay'");
        target.menuLlay = finder.castView(view, R.id.menuLlay, "field 'menuLlay'");
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
        target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
        target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
        view = finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
        target.rightIcon = finder.castView(view, R.id.right_icon, "field 'rightIcon'");
        // dv is typed View, so it takes the found view directly with no cast.
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.adLlay, "field 'adLlay'");
        target.adLlay = finder.castView(view, R.id.adLlay, "field 'adLlay'");
        // castView must yield a ConvenientBanner here, because bindBanner in the adapter calls
        // banner methods through this field; dotLayout below is the LinearLayout that createDots
        // and refreshDots fill and restyle.
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.dotLayout, "field 'dotLayout'");
        target.dotLayout = finder.castView(view, R.id.dotLayout, "field 'dotLayout'");
        view = finder.findRequiredView(source, R.id.notificationRlay, "field 'notificationRlay'");
        target.notificationRlay = finder.castView(view, R.id.notificationRlay, "field 'notificationRlay'");
        view = finder.findRequiredView(source, R.id.notificationTv, "field 'notificationTv'");
        target.notificationTv = finder.castView(view, R.id.notificationTv, "field 'notificationTv'");
        view = finder.findRequiredView(source, R.id.openTv, "field 'openTv'");
        target.openTv = finder.castView(view, R.id.openTv, "field 'openTv'");
        view = finder.findRequiredView(source, R.id.kefuIv, "field 'kefuIv'");
        target.kefuIv = finder.castView(view, R.id.kefuIv, "field 'kefuIv'");
        view = finder.findRequiredView(source, R.id.opinionIv, "field 'opinionIv'");
        target.opinionIv = finder.castView(view, R.id.opinionIv, "field 'opinionIv'");
    }

    @Override
    public void unbind(T target) {
        // The same fifteen fields set in bind are nulled here, in the same order.
        target.menuLlay = null;
        target.linearLayout = null;
        target.iconImg = null;
        target.titleTv = null;
        target.numberTv = null;
        target.rightIcon = null;
        target.dv = null;
        target.adLlay = null;
        target.banner = null;
        target.dotLayout = null;
        target.notificationRlay = null;
        target.notificationTv = null;
        target.openTv = null;
        target.kefuIv = null;
        target.opinionIv = null;
    }
}
