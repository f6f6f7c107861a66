/*
 * Wires the three channel views of the live screen into the activity's public fields when bound,
 * and clears those fields again when unbound.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        // findRequiredView is the required lookup, so a source without this id makes binding fail
        // with the quoted field name in the message; castView then gives the view the field's
        // type.
        target.channelLogoIv = finder.castView((View) finder.findRequiredView(source, R.id.channel_logo_iv, "field 'channelLogoIv'"), R.id.channel_logo_iv, "field 'channelLogoIv'");
        target.channelNameTv = finder.castView((View) finder.findRequiredView(source, R.id.channel_name_tv, "field 'channelNameTv'"), R.id.channel_name_tv, "field 'channelNameTv'");
        target.channelLl = finder.castView((View) finder.findRequiredView(source, R.id.channel_ll, "field 'channelLl'"), R.id.channel_ll, "field 'channelLl'");

    }

    @Override
    public void unbind(final T target) {
        // After unbind the fields are null, so the activity must not touch these views until bound
        // again.
        target.channelLogoIv = null;
        target.channelNameTv = null;
        target.channelLl = null;


    }
}
