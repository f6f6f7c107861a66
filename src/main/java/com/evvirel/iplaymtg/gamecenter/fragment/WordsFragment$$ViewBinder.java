/*
 * Binds the fragment's view fields to views found in a layout, and clears them again. bind looks
 * up each required view by resource id in the given source, casts it to the field's widget type
 * and assigns it to the target. unbind sets every field that bind filled back to null. The pair is
 * meant to be called as bind after inflation and unbind when the view is torn down, so the
 * fragment does not keep references to views it no longer shows.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class WordsFragment$$ViewBinder<T extends WordsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup; each pair of lines finds a view and
        // then stores it in its typed field.
        View view;
        // findRequiredView fails rather than returning null when the id is absent, so a layout
        // missing any of these views cannot be bound at all. This lookup passes a numeric id
        // instead of an R.id constant.
        view = (View) finder.findRequiredView(source, 2131297849, "field 'demoSrl'");
        target.demoSrl = (RecyclerView) finder.castView(view, 2131297849, "field 'demoSrl'");
        view = (View) finder.findRequiredView(source, R.id.send_post_tv, "field 'sendPostTv'");
        target.sendPostTv = (TextView) finder.castView(view, R.id.send_post_tv, "field 'sendPostTv'");
        view = (View) finder.findRequiredView(source, R.id.send_layout, "field 'send_layout'");
        target.send_layout = (LinearLayout) finder.castView(view, R.id.send_layout, "field 'send_layout'");
        // Fields declared as plain View need no narrowing, so the found view is assigned directly
        // without castView.
        view = (View) finder.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.topView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.delete_post_tv, "field 'deletePostTv'");
        target.deletePostTv = (TextView) finder.castView(view, R.id.delete_post_tv, "field 'deletePostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.no_hot_post_tv, "field 'noHotPostTv'");
        target.noHotPostTv = (TextView) finder.castView(view, R.id.no_hot_post_tv, "field 'noHotPostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv2 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.top_post_tv, "field 'topPostTv'");
        target.topPostTv = (TextView) finder.castView(view, R.id.top_post_tv, "field 'topPostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv3 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.revise_post_tv, "field 'revisePostTv'");
        target.revisePostTv = (TextView) finder.castView(view, R.id.revise_post_tv, "field 'revisePostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.dv4 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.collect_post_tv, "field 'collectPostTv'");
        target.collectPostTv = (TextView) finder.castView(view, R.id.collect_post_tv, "field 'collectPostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
        target.dv5 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.follow_post_user_tv, "field 'followPostUserTv'");
        target.followPostUserTv = (TextView) finder.castView(view, R.id.follow_post_user_tv, "field 'followPostUserTv'");
        view = (View) finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
        target.dv6 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.hate_post_user_tv, "field 'hatePostUserTv'");
        target.hatePostUserTv = (TextView) finder.castView(view, R.id.hate_post_user_tv, "field 'hatePostUserTv'");
        view = (View) finder.findRequiredView(source, R.id.dv7, "field 'dv7'");
        target.dv7 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.hate_topic_tv, "field 'hateTopicTv'");
        target.hateTopicTv = (TextView) finder.castView(view, R.id.hate_topic_tv, "field 'hateTopicTv'");
        view = (View) finder.findRequiredView(source, R.id.dv9, "field 'dv9'");
        target.dv9 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.report_post_tv, "field 'reportPostTv'");
        target.reportPostTv = (TextView) finder.castView(view, R.id.report_post_tv, "field 'reportPostTv'");
        view = (View) finder.findRequiredView(source, R.id.dv8, "field 'dv8'");
        target.dv8 = (View) view;
        view = (View) finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
        target.cancelTv = (TextView) finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
        view = (View) finder.findRequiredView(source, R.id.bottom_ll, "field 'bottomLl'");
        target.bottomLl = (LinearLayout) finder.castView(view, R.id.bottom_ll, "field 'bottomLl'");
        view = (View) finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
        target.moreLayout = (LinearLayout) finder.castView(view, R.id.more_layout, "field 'moreLayout'");
        view = (View) finder.findRequiredView(source, R.id.btn, "field 'btn'");
        // castView checks the found view against the field type and reports the field name from
        // the description string if the types disagree.
        target.btn = (Button) finder.castView(view, R.id.btn, "field 'btn'");
        view = (View) finder.findRequiredView(source, R.id.null_view_game, "field 'nullViewGame'");
        target.nullViewGame = (ImageView) finder.castView(view, R.id.null_view_game, "field 'nullViewGame'");
    }

    /**
     * Clears every reference bind assigned, so the fragment releases its widget references once
     * its view is destroyed; afterwards the fields are null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.demoSrl = null;
        target.sendPostTv = null;
        target.send_layout = null;
        target.topView = null;
        target.deletePostTv = null;
        target.dv1 = null;
        target.noHotPostTv = null;
        target.dv2 = null;
        target.topPostTv = null;
        target.dv3 = null;
        target.revisePostTv = null;
        target.dv4 = null;
        target.collectPostTv = null;
        target.dv5 = null;
        target.followPostUserTv = null;
        target.dv6 = null;
        target.hatePostUserTv = null;
        target.dv7 = null;
        target.hateTopicTv = null;
        target.dv9 = null;
        target.reportPostTv = null;
        target.dv8 = null;
        target.cancelTv = null;
        target.bottomLl = null;
        target.moreLayout = null;
        target.btn = null;
        target.nullViewGame = null;
    }
}
