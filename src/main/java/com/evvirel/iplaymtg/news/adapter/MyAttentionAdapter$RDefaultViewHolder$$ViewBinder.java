/*
 * Connects a news list row holder to its views through ButterKnife. bind finds each view by
 * resource id inside the source, casts it to the type of the holder field and assigns it. unbind
 * then sets the same fields back to null. The two methods must cover the same set of fields, and
 * unbind is meant to run only after bind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * The type bound accepts RDefaultViewHolder or any subclass of it, so one binder serves them all.
 * Each target field is assigned directly from this class, so none of them can be private.
 */
public class MyAttentionAdapter$RDefaultViewHolder$$ViewBinder<T extends MyAttentionAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // dv0 is typed as a plain View, so this is the only binding that skips castView.
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.feedThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'"), R.id.feed_thumb, "field 'feedThumb'");
        target.feedTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
        target.article_time_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'"), R.id.article_time_tv, "field 'article_time_tv'");
        target.feedDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'"), R.id.feed_description, "field 'feedDescription'");
        target.articleReplyLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.articleReplies = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'"), R.id.article_replies, "field 'articleReplies'");
        target.articleTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_time, "field 'articleTime'"), R.id.article_time, "field 'articleTime'");
        target.article_recommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'");
        target.articleBgRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'");
        target.clazzIconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.play_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_img, "field 'play_img'"), R.id.play_img, "field 'play_img'");
        target.article_time_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.article_time_icon, "field 'article_time_icon'"), R.id.article_time_icon, "field 'article_time_icon'");
        target.tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
        target.artTypeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'");
        // The field tag_layout is bound to the view whose id is art_type_layout, not to an id that
        // matches the field name.
        target.tag_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'");
        target.closeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'"), R.id.closeIv, "field 'closeIv'");
        // The view with id adIconIv must be a CircleImageView or a subclass of it in the layout,
        // or castView fails.
        target.adIconIv = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.adIconIv, "field 'adIconIv'"), R.id.adIconIv, "field 'adIconIv'");
        target.adTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.adTitleTv, "field 'adTitleTv'"), R.id.adTitleTv, "field 'adTitleTv'");
    }

    @Override
    public void unbind(T target) {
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
        target.closeIv = null;
        target.adIconIv = null;
        target.adTitleTv = null;
    }
}
