/*
 * Wires the child views of a layout into the fields of an RBigViewHolder. bind looks up
 * twenty-eight views by resource id in the source that the Finder searches and stores each one in
 * a holder field. unbind sets those same fields back to null. The holder's fields are the only
 * state the two methods share, so bind must run before the holder reads them. Every lookup is
 * required, so a layout lacking any of these ids fails during bind rather than later when a field
 * is used.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound T extends RBigViewHolder, so this binder also serves subclasses of that holder; it
 * reads and writes only the fields that RBigViewHolder declares.
 */
public class FeedsAdapter$RBigViewHolder$$ViewBinder<T extends FeedsAdapter.RBigViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines does a lookup and then a cast. findRequiredView fails if the id is absent
     * under source, and castView converts the found View to the declared type of the target field,
     * failing if the view in the layout is of another class. The quoted string names the field for
     * those error messages, so it should match the field assigned on the next line.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // view is a scratch slot reused for every lookup; only the holder fields keep the results.
        View view;
        // A failure at any step stops bind, so fields bound earlier stay set and later ones stay
        // untouched, leaving the holder partly bound.
        view = finder.findRequiredView(source, R.id.user_img_bg, "field 'userImgBg'");
        target.userImgBg = finder.castView(view, R.id.user_img_bg, "field 'userImgBg'");
        view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
        target.badgesLl = finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
        view = finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.articleReplyLogo = finder.castView(view, R.id.article_reply_logo, "field 'articleReplyLogo'");
        view = finder.findRequiredView(source, R.id.feed_rl, "field 'feedRl'");
        target.feedRl = finder.castView(view, R.id.feed_rl, "field 'feedRl'");
        view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
        target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.user_feed_clazz, "field 'userFeedClazz'");
        target.userFeedClazz = finder.castView(view, R.id.user_feed_clazz, "field 'userFeedClazz'");
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // dv0 is stored without castView, so its field holds a plain View and only the presence of
        // the id is checked, not its class; dv1, dv2 and dv3 below work the same way.
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
        target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
        view = finder.findRequiredView(source, R.id.feed_content, "field 'feedContent'");
        target.feedContent = finder.castView(view, R.id.feed_content, "field 'feedContent'");
        view = finder.findRequiredView(source, R.id.feed_img, "field 'feedImg'");
        target.feedImg = finder.castView(view, R.id.feed_img, "field 'feedImg'");
        view = finder.findRequiredView(source, R.id.play_logo, "field 'play_logo'");
        target.play_logo = finder.castView(view, R.id.play_logo, "field 'play_logo'");
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv2 = view;
        view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv3 = view;
        view = finder.findRequiredView(source, R.id.user_up_time, "field 'userUpTime'");
        target.userUpTime = finder.castView(view, R.id.user_up_time, "field 'userUpTime'");
        view = finder.findRequiredView(source, R.id.user_reply_num, "field 'userReplyNum'");
        target.userReplyNum = finder.castView(view, R.id.user_reply_num, "field 'userReplyNum'");
        view = finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'");
        target.article_recommend = finder.castView(view, R.id.article_recommend, "field 'article_recommend'");
        view = finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.clazzIconIv = finder.castView(view, R.id.clazz_icon_iv, "field 'clazzIconIv'");
        view = finder.findRequiredView(source, R.id.article_up_time_tv, "field 'article_up_time_tv'");
        target.article_up_time_tv = finder.castView(view, R.id.article_up_time_tv, "field 'article_up_time_tv'");
        view = finder.findRequiredView(source, R.id.article_see_number, "field 'article_see_number'");
        target.article_see_number = finder.castView(view, R.id.article_see_number, "field 'article_see_number'");
        view = finder.findRequiredView(source, R.id.article_see_icon, "field 'article_see_icon'");
        target.article_see_icon = finder.castView(view, R.id.article_see_icon, "field 'article_see_icon'");
        view = finder.findRequiredView(source, R.id.article_up_time_iv, "field 'article_up_time_iv'");
        target.article_up_time_iv = finder.castView(view, R.id.article_up_time_iv, "field 'article_up_time_iv'");
        // The three article_img views and their container three_img_ll are all required lookups,
        // so even a row that shows fewer images must still include all four in its layout.
        view = finder.findRequiredView(source, R.id.article_img_one, "field 'article_img_one'");
        target.article_img_one = finder.castView(view, R.id.article_img_one, "field 'article_img_one'");
        view = finder.findRequiredView(source, R.id.article_img_two, "field 'article_img_two'");
        target.article_img_two = finder.castView(view, R.id.article_img_two, "field 'article_img_two'");
        view = finder.findRequiredView(source, R.id.article_img_three, "field 'article_img_three'");
        target.article_img_three = finder.castView(view, R.id.article_img_three, "field 'article_img_three'");
        view = finder.findRequiredView(source, R.id.three_img_ll, "field 'three_img_ll'");
        target.three_img_ll = finder.castView(view, R.id.three_img_ll, "field 'three_img_ll'");
        view = finder.findRequiredView(source, R.id.article_recommend_img, "field 'article_recommend_img'");
        target.article_recommend_img = finder.castView(view, R.id.article_recommend_img, "field 'article_recommend_img'");
    }

    /**
     * Sets the same twenty-eight fields to null, in the order bind set them, so the holder stops
     * referencing the layout's views. Any read after this returns null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.userImgBg = null;
        target.badgesLl = null;
        target.articleReplyLogo = null;
        target.feedRl = null;
        target.userImg = null;
        target.userName = null;
        target.userFeedClazz = null;
        // The plain View fields dv0 to dv3 are cleared just like the cast ones. A field added to
        // bind needs a matching line here, or it keeps its view after unbind.
        target.dv0 = null;
        target.feedTitle = null;
        target.feedContent = null;
        target.feedImg = null;
        target.play_logo = null;
        target.dv1 = null;
        target.dv2 = null;
        target.dv3 = null;
        target.userUpTime = null;
        target.userReplyNum = null;
        target.article_recommend = null;
        target.clazzIconIv = null;
        target.article_up_time_tv = null;
        target.article_see_number = null;
        target.article_see_icon = null;
        target.article_up_time_iv = null;
        target.article_img_one = null;
        target.article_img_two = null;
        target.article_img_three = null;
        target.three_img_ll = null;
        target.article_recommend_img = null;
    }
}
