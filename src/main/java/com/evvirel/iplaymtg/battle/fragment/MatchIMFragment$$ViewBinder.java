/*
 * Copies the views of the chat fragment's inflated layout into the fragment's public fields, and
 * later clears them. bind looks up each view by resource id through the ButterKnife Finder. Where
 * a field is narrower than View, castView converts the view to that field's type. The quoted field
 * description in each call names the field in the error raised when a required id is absent.
 * unbind sets all eighteen fields back to null. bind must run before the fragment reads any of
 * these fields, and unbind only after it stops using them.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SpEditText;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Declaring T as any MatchIMFragment lets one binder fill the fields of that fragment or of a
 * subclass, because the fields it writes are public members of MatchIMFragment.
 */
public class MatchIMFragment$$ViewBinder<T extends MatchIMFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds one required view under source and assigns it to the target. A
     * missing id makes the whole bind fail at that field instead of leaving a null behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // dv1, managerDv and managerDv1 are declared as plain View, so no castView step is needed.
        // Every other field goes through castView to reach its concrete widget type.
        view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.swiperefreshlayout = (SmartRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        view = (View) finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'");
        target.etSendmessage = (SpEditText) finder.castView(view, R.id.et_sendmessage, "field 'etSendmessage'");
        view = (View) finder.findRequiredView(source, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
        target.ivEmoticonsNormal = (ImageView) finder.castView(view, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
        view = (View) finder.findRequiredView(source, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
        target.ivEmoticonsChecked = (ImageView) finder.castView(view, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
        view = (View) finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
        target.btnSend = (TextView) finder.castView(view, R.id.btn_send, "field 'btnSend'");
        view = (View) finder.findRequiredView(source, R.id.edittext_layout, "field 'edittextLayout'");
        target.edittextLayout = (RelativeLayout) finder.castView(view, R.id.edittext_layout, "field 'edittextLayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (LinearLayout) finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
        view = (View) finder.findRequiredView(source, R.id.bar_bottom, "field 'barBottom'");
        target.barBottom = (LinearLayout) finder.castView(view, R.id.bar_bottom, "field 'barBottom'");
        view = (View) finder.findRequiredView(source, R.id.managerInfoTv, "field 'managerInfoTv'");
        target.managerInfoTv = (TextView) finder.castView(view, R.id.managerInfoTv, "field 'managerInfoTv'");
        view = (View) finder.findRequiredView(source, R.id.managerTv, "field 'managerTv'");
        target.managerTv = (TextView) finder.castView(view, R.id.managerTv, "field 'managerTv'");
        view = (View) finder.findRequiredView(source, R.id.managerDv, "field 'managerDv'");
        target.managerDv = (View) view;
        view = (View) finder.findRequiredView(source, R.id.managerDv1, "field 'managerDv1'");
        target.managerDv1 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.managerRl, "field 'managerRl'");
        target.managerRl = (RelativeLayout) finder.castView(view, R.id.managerRl, "field 'managerRl'");

        // These three views form the permission notice that the fragment shows while a camera or
        // storage request is pending and hides again from its permission callbacks.
        view = (View) finder.findRequiredView(source, R.id.rl_rights, "field 'rl_rights'");
        target.rl_rights = (RelativeLayout) finder.castView(view, R.id.rl_rights, "field 'rl_rights'");
        view = (View) finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_title = (TextView) finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
        target.tv_rights_desc = (TextView) finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    /**
     * Nulls exactly the fields that bind filled. The fragment checks swiperefreshlayout and
     * recyclerview for null in its network callbacks before using them.
     */
    @Override
    public void unbind(T target) {
        target.dv1 = null;
        target.recyclerview = null;
        target.swiperefreshlayout = null;
        target.etSendmessage = null;
        target.ivEmoticonsNormal = null;
        target.ivEmoticonsChecked = null;
        target.btnSend = null;
        target.edittextLayout = null;
        target.rlBottom = null;
        target.barBottom = null;
        target.managerInfoTv = null;
        target.managerTv = null;
        target.managerDv = null;
        target.managerDv1 = null;
        target.managerRl = null;

        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
