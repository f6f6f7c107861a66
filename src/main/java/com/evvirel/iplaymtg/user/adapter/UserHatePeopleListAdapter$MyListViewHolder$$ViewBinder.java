/*
 * Connects each field of UserHatePeopleListAdapter.MyListViewHolder to its view in an inflated
 * row, and releases those views again. bind looks up each view by id, casts it to the field's
 * declared type and stores it on the holder. unbind sets the same eight fields back to null, so
 * the holder's views are only usable between a bind and an unbind.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class UserHatePeopleListAdapter$MyListViewHolder$$ViewBinder<T extends UserHatePeopleListAdapter.MyListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the row layout lacks the
        // id, so a layout missing any of these views stops binding at that field.
        view = finder.findRequiredView(source, R.id.user_pic_bg, "field 'userPicBg'");
        target.userPicBg = finder.castView(view, R.id.user_pic_bg, "field 'userPicBg'");
        view = finder.findRequiredView(source, R.id.user_pic_iv, "field 'userPicIv'");
        target.userPicIv = finder.castView(view, R.id.user_pic_iv, "field 'userPicIv'");
        view = finder.findRequiredView(source, R.id.user_nickname_tv, "field 'userNicknameTv'");
        target.userNicknameTv = finder.castView(view, R.id.user_nickname_tv, "field 'userNicknameTv'");
        view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
        target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
        view = finder.findRequiredView(source, R.id.user_level_tv, "field 'userLevelTv'");
        target.userLevelTv = finder.castView(view, R.id.user_level_tv, "field 'userLevelTv'");
        view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
        target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
        // dv0 is declared as a plain View, so it is stored without the castView step used for
        // every other field.
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.right_ll, "field 'right_ll'");
        target.right_ll = finder.castView(view, R.id.right_ll, "field 'right_ll'");
    }

    @Override public void unbind(T target) {
        // Clearing every bound field drops the holder's references to the row's views; after this
        // the fields read as null until bind runs again.
        target.userPicBg = null;
        target.userPicIv = null;
        target.userNicknameTv = null;
        target.badgesLl = null;
        target.userLevelTv = null;
        target.itemContentRl = null;
        target.dv0 = null;
        target.right_ll = null;
    }
}
