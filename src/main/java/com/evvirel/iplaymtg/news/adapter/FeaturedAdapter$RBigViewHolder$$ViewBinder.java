/*
 * Binds 28 view fields of an RBigViewHolder to the views in a feed row's layout and later releases
 * them. bind resolves every field from the source through the ButterKnife Finder, and unbind sets
 * the same 28 fields back to null, so the two lists must change together when a field is added to
 * or removed from the holder.
 */
package com.evvirel.iplaymtg.news.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound on T lets one binder serve RBigViewHolder and any subclass of it.
 */
public class FeaturedAdapter$RBigViewHolder$$ViewBinder<T extends FeaturedAdapter.RBigViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup has two steps: findRequiredView throws if the id is not in the source, and
        // castView turns the result into the field's declared type, throwing if the layout holds a
        // different kind of view; the quoted text only names the field in those error messages.
        target.articleReplyLogo = finder.castView(finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.feedRl = finder.castView(finder.findRequiredView(source, R.id.feed_rl, "field 'feedRl'"), R.id.feed_rl, "field 'feedRl'");
        target.feedTitle = finder.castView(finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
        target.feedImg = finder.castView(finder.findRequiredView(source, R.id.feed_img, "field 'feedImg'"), R.id.feed_img, "field 'feedImg'");
        target.play_logo = finder.castView(finder.findRequiredView(source, R.id.play_logo, "field 'play_logo'"), R.id.play_logo, "field 'play_logo'");
        // dv1, dv2 and dv3 are stored as plain View references, so they skip the cast.
        target.dv1 = finder.findRequiredView(source, R.id.dv1,"field 'dv1'");
        target.dv2 = finder.findRequiredView(source, R.id.dv2,"field 'dv2'");
        target.dv3 = finder.findRequiredView(source, R.id.dv3,"field 'dv3'");
        target.userReplyNum = finder.castView(finder.findRequiredView(source, R.id.user_reply_num, "field 'userReplyNum'"), R.id.user_reply_num, "field 'userReplyNum'");
        target.article_recommend = finder.castView(finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'");
        target.clazzIconIv = finder.castView(finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.article_up_time_tv = finder.castView(finder.findRequiredView(source, R.id.article_up_time_tv, "field 'article_up_time_tv'"), R.id.article_up_time_tv, "field 'article_up_time_tv'");
        target.article_see_number = finder.castView(finder.findRequiredView(source, R.id.article_see_number, "field 'article_see_number'"), R.id.article_see_number, "field 'article_see_number'");
        target.article_see_icon = finder.castView(finder.findRequiredView(source, R.id.article_see_icon, "field 'article_see_icon'"), R.id.article_see_icon, "field 'article_see_icon'");
        target.article_up_time_iv = finder.castView(finder.findRequiredView(source, R.id.article_up_time_iv, "field 'article_up_time_iv'"), R.id.article_up_time_iv, "field 'article_up_time_iv'");
        // Like every other field here, the three images and their container three_img_ll are
        // required, so a layout variant without them fails at bind time.
        target.article_img_one = finder.castView(finder.findRequiredView(source, R.id.article_img_one, "field 'article_img_one'"), R.id.article_img_one, "field 'article_img_one'");
        target.article_img_two = finder.castView(finder.findRequiredView(source, R.id.article_img_two, "field 'article_img_two'"), R.id.article_img_two, "field 'article_img_two'");
        target.article_img_three = finder.castView(finder.findRequiredView(source, R.id.article_img_three, "field 'article_img_three'"), R.id.article_img_three, "field 'article_img_three'");
        target.three_img_ll = finder.castView(finder.findRequiredView(source, R.id.three_img_ll, "field 'three_img_ll'"), R.id.three_img_ll, "field 'three_img_ll'");
        target.artTypeTv = finder.castView(finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'");
        // tag_layout takes its view from art_type_layout, so its name does not follow its id the
        // way the other fields do.
        target.tag_layout = finder.castView(finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'");
        target.adTypeTv = finder.castView(finder.findRequiredView(source, R.id.ad_type_tv, "field 'adTypeTv'"), R.id.ad_type_tv, "field 'adTypeTv'");
        target.tv = finder.castView(finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
        // closeIv, adFlagTv, likeIv and likeTv use ids written in camel case that match the field
        // names exactly.
        target.closeIv = finder.castView(finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'"), R.id.closeIv, "field 'closeIv'");
        target.adFlagTv = finder.castView(finder.findRequiredView(source, R.id.adFlagTv, "field 'adFlagTv'"), R.id.adFlagTv, "field 'adFlagTv'");
        target.page = finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.likeIv = finder.castView(finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.likeTv = finder.castView(finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'"), R.id.likeTv, "field 'likeTv'");
    }
    /**
     * unbind needs only the target because it touches no views, just the holder's fields.
     */
    @Override
    public void unbind(T target) {
        // Clearing mirrors bind field for field, and any field read after this returns null; a
        // field missed here would keep holding its view after unbind.
        target.articleReplyLogo = null;
        target.feedRl = null;
        target.feedTitle = null;
        target.feedImg = null;
        target.play_logo = null;
        target.dv1 = null;
        target.dv2 = null;
        target.dv3 = null;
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
        target.artTypeTv = null;
        target.tag_layout = null;
        target.adTypeTv = null;
        target.tv = null;
        target.closeIv = null;
        target.adFlagTv = null;
        target.page = null;
        target.likeIv = null;
        target.likeTv = null;
}
}
