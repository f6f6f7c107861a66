/*
 * Connects 21 view fields of an RDefaultViewHolder to the views in its layout and later drops
 * them. bind pulls each id from the source with the ButterKnife Finder and casts every field
 * except dv0 to its declared type. unbind sets the same 21 fields to null, so reads after unbind
 * see null and the two lists must be edited together.
 */
package com.evvirel.iplaymtg.news.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeaturedAdapter$RDefaultViewHolder$$ViewBinder<T extends FeaturedAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // dv0 is kept as a plain View, so it needs no cast; a missing id makes findRequiredView
        // throw with 'field dv0' in its message.
        target.dv0 = finder.findRequiredView(source, R.id.dv0,"field 'dv0'");
        // For the remaining fields, castView also throws if the view with that id is not of the
        // field's declared type.
        target.feedThumb = finder.castView(finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'"), R.id.feed_thumb, "field 'feedThumb'");
        target.feedTitle = finder.castView(finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
        target.article_time_tv = finder.castView(finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'"), R.id.article_time_tv, "field 'article_time_tv'");
        target.feedDescription = finder.castView(finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'"), R.id.feed_description, "field 'feedDescription'");
        target.articleReplyLogo = finder.castView(finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.articleReplies = finder.castView(finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'"), R.id.article_replies, "field 'articleReplies'");
        target.articleTime = finder.castView(finder.findRequiredView(source, R.id.article_time, "field 'articleTime'"), R.id.article_time, "field 'articleTime'");
        target.article_recommend = finder.castView(finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'");
        target.articleBgRl = finder.castView(finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'");
        target.clazzIconIv = finder.castView(finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.play_img = finder.castView(finder.findRequiredView(source, R.id.play_img, "field 'play_img'"), R.id.play_img, "field 'play_img'");
        target.article_time_icon = finder.castView(finder.findRequiredView(source, R.id.article_time_icon, "field 'article_time_icon'"), R.id.article_time_icon, "field 'article_time_icon'");
        target.tv = finder.castView(finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
        target.artTypeTv = finder.castView(finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'");
        // tag_layout is filled from art_type_layout, so its name does not follow its id.
        target.tag_layout = finder.castView(finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'");
        // clsoeIv is filled from the id closeIv, and the quoted description carries the field
        // name, so a lookup error reports clsoeIv.
        target.clsoeIv = finder.castView(finder.findRequiredView(source, R.id.closeIv, "field 'clsoeIv'"), R.id.closeIv, "field 'clsoeIv'");
        // The ad icon and title are required like the rest, so every layout this holder binds must
        // contain them.
        target.adIconIv = finder.castView(finder.findRequiredView(source, R.id.adIconIv, "field 'adIconIv'"), R.id.adIconIv, "field 'adIconIv'");
        target.adTitleTv = finder.castView(finder.findRequiredView(source, R.id.adTitleTv, "field 'adTitleTv'"), R.id.adTitleTv, "field 'adTitleTv'");
        target.likeIv = finder.castView(finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.likeTv = finder.castView(finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'"), R.id.likeTv, "field 'likeTv'");
    }


    /**
     * Only the holder's fields are touched here, and the views themselves are left as they are.
     */
    @Override
    public void unbind(T target) {
        // Clears the fields in the same order bind set them; a field left out here would keep its
        // view referenced after unbind.
        target.dv0 = null;
        target.feedThumb = null;
        target.feedTitle = null;
        target.article_time_tv = null;
        target.feedDescription = null;
        target.articleReplyLogo = null;
        target.articleReplies = null;
        target.articleTime = null;
        target.article_recommend = null;
        target.articleBgRl = null;
        target.clazzIconIv = null;
        target.play_img = null;
        target.article_time_icon = null;
        target.tv = null;
        target.artTypeTv = null;
        target.tag_layout = null;
        target.clsoeIv = null;
        target.adIconIv = null;
        target.adTitleTv = null;
        target.likeIv = null;
        target.likeTv = null;
    }
}
