/*
 * Connects each field of FansOrFocusAdapter's row holder to its view in the inflated row layout,
 * and releases those references again. bind must run before the holder's fields are read, and
 * after unbind every field is null.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FansOrFocusAdapter$MyListViewHolder$$ViewBinder<T extends FansOrFocusAdapter.MyListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_pic_bg, "field 'userPicBg'");
        target.userPicBg = finder.castView(view, R.id.user_pic_bg, "field 'userPicBg'");
        view = finder.findRequiredView(source, R.id.user_pic_iv, "field 'userPicIv'");
        target.userPicIv = finder.castView(view, R.id.user_pic_iv, "field 'userPicIv'");
        view = finder.findRequiredView(source, R.id.user_nickname_tv, "field 'userNicknameTv'");
        target.userNicknameTv = finder.castView(view, R.id.user_nickname_tv, "field 'userNicknameTv'");
        view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
        target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
        view = finder.findRequiredView(source, R.id.right_ll, "field 'right_ll'");
        target.right_ll = finder.castView(view, R.id.right_ll, "field 'right_ll'");
        view = finder.findRequiredView(source, R.id.user_level_tv, "field 'userLevelTv'");
        target.userLevelTv = finder.castView(view, R.id.user_level_tv, "field 'userLevelTv'");
        view = finder.findRequiredView(source, R.id.friend_tv, "field 'friend_tv'");
        target.friend_tv = finder.castView(view, R.id.friend_tv, "field 'friend_tv'");
        view = finder.findRequiredView(source, R.id.add_tv, "field 'add_tv'");
        target.add_tv = finder.castView(view, R.id.add_tv, "field 'add_tv'");
        view = finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'");
        target.itemContentRl = finder.castView(view, R.id.item_content_rl, "field 'itemContentRl'");
        // dv0 is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
    }

    @Override
    public void unbind(T target) {
        target.userPicBg = null;
        target.userPicIv = null;
        target.userNicknameTv = null;
        target.badgesLl = null;
        target.right_ll = null;
        target.userLevelTv = null;
        target.friend_tv = null;
        target.add_tv = null;
        target.itemContentRl = null;
        target.dv0 = null;
    }
}
