/*
 * Fills one item of a user activity feed from a UserDynamicListBean, in one of three forms: an
 * article card, a video post, or a text or image post that may carry a deck. bindItem is the entry
 * point. It calls the inherited bindData, sets day or night colours, hides every optional section,
 * then picks bindGuessArticle, bindVideo or bindPostImages by post_type; each re-shows its own
 * sections. bindPostImages uses bindContent for the body text and, for post_type 17, bindDeckInfo,
 * which parses deck_info_json. Click listeners capture the bean to open the post, an image viewer
 * or a deck screen.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShowAttrBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.user.bean.UserDynamicListBean;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardStrings;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inherited context is used for every resource lookup, layout inflation and navigation below,
 * and DynamicVH's bindData fills the parts of the item this class does not touch.
 */
public class PostDynamicVH extends DynamicVH {
    @Bind(R.id.guess_article_relative)
    public RelativeLayout guess_article_relative;
    @Bind(R.id.guess_article_icon)
    public ImageView guess_article_icon;
    @Bind(R.id.guess_article_title)
    public TextView guess_article_title;
    @Bind(R.id.bbsLlay)
    public LinearLayout bbsLlay;
    @Bind(R.id.titleTv)
    public TextView titleTv;
    /**
     * Holds the post body. The maximum line count on it is set by bindPostImages and bindVideo
     * according to how many images are shown.
     */
    @Bind(R.id.tvContent)
    public TextView tvContent;
    /**
     * Container for the single large image: shown for posts with one or two images and for every
     * video item.
     */
    @Bind(R.id.ivTopicRlay)
    public RelativeLayout ivTopicRlay;
    @Bind(R.id.ivTopic)
    public CornerImageView ivTopic;
    @Bind(R.id.videoIconIv)
    public ImageView videoIconIv;//视频图标
    /**
     * Row of leftIv, centerIv and rightIv, shown only when a post has three or more usable images.
     */
    @Bind(R.id.topicIvLl)
    public LinearLayout topicIvLl;
    @Bind(R.id.leftIv)
    public CornerImageView leftIv;
    @Bind(R.id.centerIv)
    public CornerImageView centerIv;
    @Bind(R.id.rightIv)
    public CornerImageView rightIv;
    /**
     * Outer deck area. It is visible only for post_type 17 with non-empty deck JSON that resolves
     * to a deck panel or a card-list panel.
     */
    @Bind(R.id.deckRlay)
    public RelativeLayout deckRlay;
    @Bind(R.id.bgIv)
    public ImageView bgIv;
    /**
     * Deck panel used when the deck JSON has an "id" key. Its size is replaced on every bind.
     */
    @Bind(R.id.parentRlay)
    public RelativeLayout parentRlay;
    /**
     * Card-list panel used when the deck JSON has a "deck_id" key instead of "id".
     */
    @Bind(R.id.parentCardRlay)
    public RelativeLayout parentCardRlay;
    //帖子挂卡组
    @Bind(R.id.deckNameTv)
    public TextView deckNameTv;
    //帖子中的卡组的描述
    @Bind(R.id.dustTv)
    public TextView dustTv;
    /**
     * Shared by the deck games with a different label each: legend, rainbow, mythic, or the
     * ability text for gwent.
     */
    @Bind(R.id.legendTv)
    public TextView legendTv;
    @Bind(R.id.rareTv)
    public TextView rareTv;
    @Bind(R.id.commonTv)
    public TextView commonTv;
    /**
     * Shows the epic count, the gold count, the magic common count, or the gwent build number,
     * depending on deckType.
     */
    @Bind(R.id.epicTv)
    public TextView epicTv;
    /**
     * Row of mana colour icons; only the magic branch shows it.
     */
    @Bind(R.id.magicLlay)
    public LinearLayout magicLlay;

    /**
     * Faction icon; only the gwent branch can show it.
     */
    @Bind(R.id.gwentIv)
    public ImageView gwentIv;
    //百战卡组
    @Bind(R.id.hundredRlay)
    public RelativeLayout hundredRlay;
    @Bind(R.id.nameTv)
    public TextView nameTv;
    /**
     * Row of rarity images for the hundred deck type. It is cleared before being refilled.
     */
    @Bind(R.id.hundredIvLlay)
    public LinearLayout hundredIvLlay;
    @Bind(R.id.goTv)
    public TextView goTv;
    /**
     * Hidden in the constructor; nothing in this class makes it visible again.
     */
    @Bind(R.id.hundredUserRlay)
    public RelativeLayout hundredUserRlay;
    @Bind(R.id.contentLlay)
    public LinearLayout contentLlay;
    //@所挂卡组
    @Bind(R.id.deckCardNameTv)
    public TextView deckCardNameTv;
    /**
     * Receives the tag views, the image attributes and the text attributes of the card-list panel,
     * in that order.
     */
    @Bind(R.id.tagLlay)
    public LinearLayout tagLlay;
    @Bind(R.id.priceTv)
    public TextView priceTv;
    @Bind(R.id.cardNumTv)
    public TextView cardNumTv;
    @Bind(R.id.dateTv)
    public TextView dateTv;

    /**
     * Sizes the images once per holder from the window width. Example for a window 1080 px wide at
     * density 3: the article cover gets height 1080*9/16 = 607, and each thumbnail is (1080 -
     * 108)/3 = 324 wide and 324*13/20 = 210 tall.
     */
    public PostDynamicVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        // Must come before any field use below, since the fields are still null until this call
        // returns.
        ButterKnife.bind(this, itemView);
        int width = ScreenUtils.getWindowWidth(context);
        // The cast assumes the cover's parent is a RelativeLayout; with any other parent this line
        // throws ClassCastException. Only the height is changed, so the width comes from the
        // layout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) guess_article_icon.getLayoutParams();
        param.height = width * 9 / 16;
        guess_article_icon.setLayoutParams(param);
        // Integer division at each step truncates, so the three widths plus the 36 dp can come out
        // a few pixels short of the window width.
        int width1 = (width - ScreenUtils.dip2px(itemView.getContext(), 36)) / 3;
        int height1 = width1 * 13 / 20;
        // leftIv and rightIv each get their own params object. centerIv gets a separate one below
        // because only it carries side margins.
        leftIv.setLayoutParams(new LinearLayout.LayoutParams(width1, height1));
        rightIv.setLayoutParams(new LinearLayout.LayoutParams(width1, height1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, height1);
        // A 3 dp margin on both sides of centerIv is the only gap between the three thumbnails.
        params.setMargins(ScreenUtils.dp2px(itemView.getContext(), 3), 0, ScreenUtils.dp2px(itemView.getContext(), 3), 0);
        centerIv.setLayoutParams(params);
        hundredUserRlay.setVisibility(View.GONE);
    }

    /**
     * 文章卡片跳转
     */
    private void openPostFromGuessArticle(final UserDynamicListBean bean, boolean mineStatus, boolean friendsPageMine, View view) {
        // Records the click before leaving the screen, with the same four values the bbsLlay
        // listeners pass.
        trackUserPageClick(bean.event_data.post_id, bean.event_type, mineStatus, friendsPageMine);
        DeepLinkRouter.openUrl(context, bean.event_data.post_url);
    }

    /**
     * 转到cardTool详情
     */
    private void openDeckDetails(Double deckId, Map map, final UserDynamicListBean bean, View view) {
        // A zero or negative id opens nothing and records no click. Gson parses JSON numbers as
        // Double, which is why the id arrives boxed as a Double.
        if (deckId <= 0) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // deckType selects the detail screen. gwent and hundred also get isCreate=false, and any
        // other value returns without starting an activity or tracking.
        if (map.get("deckType").equals("hearthstone")) {
            intent.setClass(context, HsDeckActivity.class);
        } else if (map.get("deckType").equals("verse")) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if (map.get("deckType").equals("magic")) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if (map.get("deckType").equals("gwent")) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if (map.get("deckType").equals("hundred")) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else {
            return;
        }
        // intValue truncates the parsed double, so an id of 4521.0 is sent as 4521. gameStr
        // repeats the deckType that chose the screen.
        bundle.putInt("deckId", deckId.intValue());
        bundle.putString("gameStr", (String) map.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The click is tracked only after startActivity has been called for a recognised deck
        // type.
        trackFollowContentClick(bean.event_data.post_type, deckId.intValue());
    }

    /**
     * Each preview helper opens the same filtered URL array in the article image viewer. They
     * differ only in the anchor view and the start index: 0 for ivTopic and leftIv, 1 for
     * centerIv, 2 for rightIv.
     */
    private void previewTopicImages(String[] imageUrls, View view) {
        AppUtils.openArticleImages(context, ivTopic, 0, imageUrls, 1, null);
    }

    private void previewLeftImages(String[] imageUrls, View view) {
        AppUtils.openArticleImages(context, leftIv, 0, imageUrls, 1, null);
    }

    private void previewCenterImages(String[] imageUrls, View view) {
        AppUtils.openArticleImages(context, centerIv, 1, imageUrls, 1, null);
    }

    private void previewRightImages(String[] imageUrls, View view) {
        AppUtils.openArticleImages(context, rightIv, 2, imageUrls, 1, null);
    }

    /**
     * 去掉数值的小数部分，没有小数点时原样返回
     */
    private String getNumber(String value) {
        // Cuts at the first dot. Gson turns JSON numbers into doubles, so a count of 35 arrives as
        // "35.0" and becomes "35"; a string with no dot, such as "35", is returned unchanged.
        if (value.contains(".")) {
            return value.substring(0, value.indexOf("."));
        }
        return value;
    }

    /**
     * 去掉数值的小数部分，没有小数点时返回"0"
     */
    private String getNumberOrZero(String value) {
        // Same cut as getNumber, but a value with no dot yields "0": "12.0" gives "12", while a
        // plain "7" gives "0".
        if (value.contains(".")) {
            return value.substring(0, value.indexOf("."));
        }
        return "0";
    }

    /**
     * 设置文章卡片内容（规则）
     */
    private void bindGuessArticle(final UserDynamicListBean bean, int position, boolean isDark, boolean isHdImg, boolean modifiedColor, RequestManager requestManager, boolean friendsPageMine, boolean mineStatus) {
        // bindItem hid this card just before calling here; this makes it visible again and gives
        // the whole card the click action.
        guess_article_relative.setVisibility(View.VISIBLE);
        guess_article_relative.setOnClickListener(view -> openPostFromGuessArticle(bean, mineStatus, friendsPageMine, view));
        String url = bean.event_data.cover;
        // With no cover, the first entry of the backtick-separated imgs list is used. If imgs is
        // null as well, url keeps the empty cover value and is still passed to the loader.
        if (TextUtils.isEmpty(url)) {
            if (bean.event_data.imgs != null) {
                String[] urls = AppUtils.splitBacktickImageUrls(bean.event_data.imgs);
                url = urls[0];
            }
        }
        // On Wi-Fi the high-resolution flag is forced to true; otherwise it follows isHdImg. The
        // corner radius is 10 dp in both cases.
        if (NetworkUtils.isWifiConnected(context)) {//wifi状态
            GlideUtils.loadGlideWithState(guess_article_icon, url, ScreenUtils.dp2px(context, 10), true, isDark);
        } else {
            GlideUtils.loadGlideWithState(guess_article_icon, url, ScreenUtils.dp2px(context, 10), isHdImg, isDark);
        }
        guess_article_title.setText(bean.event_data.title);
    }

    /**
     * 设置帖子或文章 内容
     */
    private void bindContent(UserDynamicListBean bean, TextView tvContent, boolean modifiedColor) {
        // The tvContent parameter shadows the field; both callers pass the field itself.
        String brToNewline = bean.event_data.simple_content;
        // Null or empty simple_content hides the body, so the max line count set by the caller has
        // no visible effect in that case.
        if (TextUtils.isEmpty(brToNewline)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            String brStr = StringUtils.brToNewline(brToNewline);
            // Mentions are highlighted only when at_user has entries and the converted text is
            // non-empty; in every other case the text is set as plain text.
            if (bean.event_data.at_user != null && bean.event_data.at_user.size() > 0 && !TextUtils.isEmpty(brStr)) {
                try {
                    AppUtils.setTextWithAtUsers(context, tvContent, brStr, bean.event_data.at_user, modifiedColor, true);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                tvContent.setText(brStr);
            }
        }
    }

    /**
     * 设置卡组
     */

    private void bindDeckInfo(UserDynamicListBean bean, int position, boolean isDark, boolean isHdImg, RequestManager requestManager) {
        // Reached only from bindPostImages for post_type 17. Each exit path either fills exactly
        // one of the two panels or hides deckRlay.
        String json = bean.event_data.deck_info_json;
        if (!TextUtils.isEmpty(json)) {
            deckRlay.setVisibility(View.VISIBLE);
            // Parsed into a raw HashMap, so JSON numbers become Double. That is why the id is cast
            // to Double and why counts pass through getNumber to drop the ".0".
            Map map = JsonUtils.getInstance().getGson().fromJson(json, HashMap.class);
            if (map != null) {
                // "id" selects the deck panel and "deck_id" the card-list panel; "id" is checked
                // first. With neither key, deckRlay stays visible and neither panel's visibility
                // is changed here.
                if (map.containsKey("id")) {//帖子挂卡组
                    parentRlay.setVisibility(View.VISIBLE);
                    parentCardRlay.setVisibility(View.GONE);
                    final Double deckId = (Double) map.get("id");
                    parentRlay.setOnClickListener(v -> openDeckDetails(deckId, map, bean, v));
                    // gwent shows the name alone; other types prefix the format in brackets, so
                    // format "Standard" and name "Mono Red" give "[Standard]Mono Red".
                    if (map.get("deckType") != null && map.get("deckType").equals("gwent")) {
                        deckNameTv.setText(map.get("name").toString());
                    } else {
                        deckNameTv.setText("[" + map.get("format") + "]" + map.get("name"));
                    }
                    // Example at 1080 px and density 3: itemWidth = 1080 - 90 = 990 and itemHeight
                    // = 990*199/702 = 280. That is below the 105 dp floor of 315 px, so the panel
                    // becomes 990 by 315, or 990 by 402 for the hundred type.
                    int itemWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30);
                    int itemHeight = itemWidth * 199 / 702;
                    // Without a deckType key the panel cannot be styled, so the whole deck area is
                    // hidden in the else branch.
                    if (map.containsKey("deckType")) {
                        if (map.get("deckType").equals("hundred")) {
                            if (itemHeight < ScreenUtils.dp2px(context, 134)) {
                                itemHeight = ScreenUtils.dp2px(context, 134);
                            }
                        } else {
                            if (itemHeight < ScreenUtils.dp2px(context, 105)) {
                                itemHeight = ScreenUtils.dp2px(context, 105);
                            }
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                        parentRlay.setLayoutParams(lp);
                        if (map.get("deckType").equals("hundred")) {//百战
                            hundredRlay.setVisibility(View.VISIBLE);
                            contentLlay.setVisibility(View.GONE);
                            gwentIv.setVisibility(View.GONE);
                            nameTv.setText(map.get("name").toString());
                            bgIv.setImageResource(R.drawable.hundred_deck_bg);
                            // For this type rarityInfo is a list of image URLs separated by
                            // commas, semicolons or backticks. Each piece gets a new 60 dp square
                            // ImageView. The row is emptied first so rebinding a recycled holder
                            // does not stack images from an earlier item.
                            if (!EmptyUtils.isNull(map.get("rarityInfo"))) {
                                hundredIvLlay.removeAllViews();
                                String[] rarity = map.get("rarityInfo").toString().split("[,;`]");
                                if (!EmptyUtils.isEmptyArray(rarity)) {
                                    hundredIvLlay.setVisibility(View.VISIBLE);
                                    int imgWidth = ScreenUtils.dp2px(context, 60);
                                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                                    for (int i = 0; i < rarity.length; i++) {
                                        if (i < rarity.length - 1) {
                                            imageParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                        }
                                        ImageView imageView = new ImageView(context);
                                        GlideUtils.loadWithLogging(requestManager, imageView, rarity[i]);
                                        imageView.setLayoutParams(imageParams);
                                        hundredIvLlay.addView(imageView);
                                    }
                                } else {
                                    hundredIvLlay.setVisibility(View.GONE);
                                }
                            } else {
                                hundredIvLlay.setVisibility(View.GONE);
                            }
                        } else if (map.get("deckType").equals("gwent")) {//古魔
                            hundredRlay.setVisibility(View.GONE);
                            contentLlay.setVisibility(View.VISIBLE);
                            dustTv.setVisibility(View.INVISIBLE);
                            magicLlay.setVisibility(View.GONE);
                            rareTv.setVisibility(View.GONE);
                            commonTv.setVisibility(View.GONE);
                            bgIv.setImageResource(R.drawable.bg_221610_r5);
                            deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            String number = "0";
                            // A missing build key leaves "0"; a present one is truncated at the
                            // dot, so 12.0 shows as 12.
                            if (map.containsKey("build")) {
                                number = getNumber(map.get("build").toString());
                            }
                            epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + number);//招安
                            String ability = context.getString(R.string.have_no);
                            if (map.containsKey("ability") && !EmptyUtils.isNull(map.get("ability"))) {
                                ability = map.get("ability").toString();
                            }
                            legendTv.setText(context.getString(R.string.capacity_2) + ": " + ability);//能力
                            if (map.containsKey("faction") && !EmptyUtils.isNull(map.get("faction"))) {
                                gwentIv.setVisibility(View.VISIBLE);
                                gwentIv.setImageResource(CardStrings.factionIconRes(map.get("faction").toString()));
                            } else {
                                gwentIv.setVisibility(View.GONE);
                            }
                        } else if (map.get("deckType").equals("hearthstone")) {//炉石
                            hundredRlay.setVisibility(View.GONE);
                            contentLlay.setVisibility(View.VISIBLE);
                            dustTv.setVisibility(View.VISIBLE);
                            magicLlay.setVisibility(View.GONE);
                            rareTv.setVisibility(View.VISIBLE);
                            commonTv.setVisibility(View.VISIBLE);
                            gwentIv.setVisibility(View.GONE);
                            deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            String build = "0";
                            if (map.containsKey("build")) {
                                build = getNumber(map.get("build").toString());
                            }
                            dustTv.setText(context.getString(R.string.dust) + "：" + build);//尘土
                            // The background is a bundled asset chosen by the normalized faction
                            // key and drawn with a corner radius of 0.
                            String url = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(map.get("faction").toString()) + ".png";
                            GlideUtils.loadAssetRounded(requestManager, bgIv, url, 0);
                            //rarityInfo
                            Map rarityMap = JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            // Only the legend count uses getNumber; the other three use
                            // getNumberOrZero, so a value without a dot shows as itself here but
                            // as 0 in those three.
                            String legend = "0";
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.legend))) {
                                legend = getNumber(rarityMap.get(context.getString(R.string.legend)).toString());
                            }
                            legendTv.setText(context.getString(R.string.legend_2) + "：" + legend);//传说
                            String rare = "0";
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.rare))) {
                                rare = getNumberOrZero(rarityMap.get(context.getString(R.string.rare)).toString());
                            }
                            rareTv.setText(context.getString(R.string.rarity_2) + "：" + rare);//稀有度
                            String epic = "0";
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.epic))) {
                                epic = getNumberOrZero(rarityMap.get(context.getString(R.string.epic)).toString());
                            }
                            epicTv.setText(context.getString(R.string.epic_2) + "：" + epic);//史诗
                            String normal = "0";
                            if (rarityMap != null && rarityMap.containsKey(context.getString(R.string.normal))) {
                                normal = getNumberOrZero(rarityMap.get(context.getString(R.string.normal)).toString());
                            }
                            commonTv.setText(context.getString(R.string.common_2) + "：" + normal);//普通
                        } else if (map.get("deckType").equals("verse")) {//创世神
                            hundredRlay.setVisibility(View.GONE);
                            contentLlay.setVisibility(View.VISIBLE);
                            dustTv.setVisibility(View.VISIBLE);
                            magicLlay.setVisibility(View.GONE);
                            rareTv.setVisibility(View.VISIBLE);
                            commonTv.setVisibility(View.VISIBLE);
                            gwentIv.setVisibility(View.GONE);
                            deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            dustTv.setText(context.getString(R.string.build) + "：" + getNumber(String.valueOf(map.get("build"))));//建构
                            // The faction value is put straight into the asset path without
                            // normalizing.
                            String url = "img/verse/smartfaction/" + map.get("faction") + ".png";
                            GlideUtils.loadAssetRounded(requestManager, bgIv, url, 0);
                            //rarityInfo
                            Map rarityMap = JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            String legend = "0";
                            if (rarityMap != null && rarityMap.containsKey("Legendary")) {
                                legend = getNumber(rarityMap.get("Legendary").toString());
                            }
                            legendTv.setText(context.getString(R.string.rainbow_deck) + "：" + legend);//彩虹卡
                            String rare = "0";
                            if (rarityMap != null && rarityMap.containsKey("Silver")) {
                                rare = getNumberOrZero(rarityMap.get("Silver").toString());
                            }
                            rareTv.setText(context.getString(R.string.silver_deck) + "：" + rare);//白银卡
                            String epic = "0";
                            if (rarityMap != null && rarityMap.containsKey("Gold")) {
                                epic = getNumberOrZero(rarityMap.get("Gold").toString());
                            }
                            epicTv.setText(context.getString(R.string.gold_deck) + "：" + epic);//黄金卡
                            String normal = "0";
                            if (rarityMap != null && rarityMap.containsKey("Bronze")) {
                                normal = getNumberOrZero(rarityMap.get("Bronze").toString());
                            }
                            commonTv.setText(context.getString(R.string.copper_deck) + "：" + normal);//青铜卡
                        } else if (map.get("deckType").equals("magic")) {//万智牌
                            deckNameTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            dustTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            legendTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            rareTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            epicTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            commonTv.setTextColor(ContextCompat.getColor(context, isDark ? R.color.color_D8D8D8 : R.color.color_4a));
                            hundredRlay.setVisibility(View.GONE);
                            contentLlay.setVisibility(View.VISIBLE);
                            dustTv.setVisibility(View.GONE);
                            magicLlay.setVisibility(View.VISIBLE);
                            rareTv.setVisibility(View.VISIBLE);
                            commonTv.setVisibility(View.VISIBLE);
                            gwentIv.setVisibility(View.GONE);
                            GlideUtils.loadResourceRounded(requestManager, bgIv, isDark ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);
                            if (!EmptyUtils.isNull(map.get("color"))) {
                                magicLlay.setVisibility(View.VISIBLE);
                                magicLlay.removeAllViews();
                                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                                pa.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                                // A and C are stripped, and each remaining character adds one 20
                                // dp icon with a 5 dp right margin: "WUC" becomes "WU" and gives a
                                // white and a blue icon. Matching is case-sensitive, and any
                                // character other than W, U, B, R or G still adds an ImageView
                                // with no image.
                                String colors = map.get("color").toString().replace("A", "").replace("C", "");
                                for (int i = 0; i < colors.length(); i++) {
                                    ImageView imageView = new ImageView(context);
                                    String colorLetter = String.valueOf(colors.charAt(i));
                                    if (colorLetter.equals("W")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("white"));
                                    } else if (colorLetter.equals("U")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("blue"));
                                    } else if (colorLetter.equals("B")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("black"));
                                    } else if (colorLetter.equals("R")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("red"));
                                    } else if (colorLetter.equals("G")) {
                                        imageView.setImageResource(CardStrings.manaIconRes("green"));
                                    }
                                    imageView.setLayoutParams(pa);
                                    magicLlay.addView(imageView);
                                }
                            } else {
                                magicLlay.setVisibility(View.GONE);
                            }
                            //rarityInfo
                            Map rarityMap = JsonUtils.getInstance().getGson().fromJson(map.get("rarityInfo").toString(), HashMap.class);
                            String legend = "0";
                            if (rarityMap != null && rarityMap.containsKey("Mythic Rare")) {
                                legend = getNumber(rarityMap.get("Mythic Rare").toString());
                            } else if (rarityMap != null && rarityMap.containsKey("Mythic Rare".toLowerCase())) {
                                legend = getNumber(rarityMap.get("Mythic Rare".toLowerCase()).toString());
                            }
                            legendTv.setText(context.getString(R.string.mythic_2) + "：" + legend);//神话
                            String rare = "0";
                            if (rarityMap != null && rarityMap.containsKey("Rare")) {
                                rare = getNumberOrZero(rarityMap.get("Rare").toString());
                            } else if (rarityMap != null && rarityMap.containsKey("Rare".toLowerCase())) {
                                rare = getNumberOrZero(rarityMap.get("Rare".toLowerCase()).toString());
                            }
                            rareTv.setText(context.getString(R.string.rarity_2) + "：" + rare);//稀有度
                            String epic = "0";
                            if (rarityMap != null && rarityMap.containsKey("Common")) {
                                epic = getNumberOrZero(rarityMap.get("Common").toString());
                            } else if (rarityMap != null && rarityMap.containsKey("Common".toLowerCase())) {
                                epic = getNumberOrZero(rarityMap.get("Common".toLowerCase()).toString());
                            }
                            epicTv.setText(context.getString(R.string.common_2) + "：" + epic);//普通
                            String normal = "0";
                            if (rarityMap != null && rarityMap.containsKey("Uncommon")) {
                                normal = getNumberOrZero(rarityMap.get("Uncommon").toString());
                            } else if (rarityMap != null && rarityMap.containsKey("Uncommon".toLowerCase())) {
                                normal = getNumberOrZero(rarityMap.get("Uncommon".toLowerCase()).toString());
                            }
                            commonTv.setText(context.getString(R.string.uncommon_2) + "：" + normal);//罕见
                        } else {//其他种类不显示
                            deckRlay.setVisibility(View.GONE);
                        }
                    } else {
                        deckRlay.setVisibility(View.GONE);
                    }
                } else if (map.containsKey("deck_id")) {//帖子挂卡
                    parentRlay.setVisibility(View.GONE);
                    parentCardRlay.setVisibility(View.VISIBLE);
                    // The whole JSON is parsed a second time, now into the typed DeckGameCardBean
                    // rather than the raw map.
                    DeckGameCardBean gameCardBean = JsonUtils.getInstance().getGson().fromJson(json, new TypeToken<DeckGameCardBean>() {
                    }.getType());
                    // Names of up to 14 characters are shown in full; a 20-character name shows
                    // its first 14 characters followed by "...".
                    deckCardNameTv.setText(gameCardBean.getDeck_name().length() <= 14 ? gameCardBean.getDeck_name() : gameCardBean.getDeck_name().substring(0, 14) + "...");
                    // A zero or negative price hides the price. Otherwise it is divided by 100.00
                    // before formatting, so 1250 is passed to formatDecimal as 12.5, between the
                    // estimate and yuan strings.
                    if (gameCardBean.getPrice() <= 0) {
                        priceTv.setVisibility(View.GONE);
                    } else {
                        priceTv.setVisibility(View.VISIBLE);
                        priceTv.setText(context.getString(R.string.estimate) + StringUtils.formatDecimal(gameCardBean.getPrice() / 100.00) + context.getString(R.string.yuan));
                    }
                    cardNumTv.setText(context.getString(R.string.card_num) + gameCardBean.getCard_number() + context.getString(R.string.expand));
                    // update_at is treated as seconds by the date formatter.
                    dateTv.setText(DateUtils.formatDateFromSeconds(gameCardBean.getUpdate_at()));
                    // Cleared once before both loops, so the tags, image attributes and text
                    // attributes below all append to the same emptied row.
                    tagLlay.removeAllViews();
                    if (gameCardBean.getGame_tags() != null) {
                        for (String s : gameCardBean.getGame_tags()) {
                            // Inflated with no parent, so its layout params are set explicitly
                            // just below, with a 5 dp left margin.
                            View tag = LayoutInflater.from(context).inflate(R.layout.layout_deck_card_tag_item, null);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                            tag.setLayoutParams(layoutParams);
                            ((TextView) tag.findViewById(R.id.tv)).setText(s);
                            tagLlay.addView(tag);
                        }
                    }
                    if (gameCardBean.getShow_attr() != null) {
                        for (DeckCardShowAttrBean showAttrBean : gameCardBean.getShow_attr()) {
                            // Only the show types "image" and "text" add views; entries of any
                            // other type are skipped. The image loads here use
                            // Glide.with(context), not the requestManager that was passed in.
                            if (showAttrBean.getShow_type().equals("image")) {
                                for (String s : showAttrBean.getAttrs()) {
                                    ImageView imageView = new ImageView(context);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 20), ScreenUtils.dip2px(context, 20));
                                    layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                    layoutParams.topMargin = ScreenUtils.dip2px(context, 3);
                                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                    imageView.setLayoutParams(layoutParams);
                                    GlideUtils.loadWithLogging(Glide.with(context), imageView, s);
                                    tagLlay.addView(imageView);
                                }
                            } else if (showAttrBean.getShow_type().equals("text")) {
                                for (String s : showAttrBean.getAttrs()) {
                                    TextView textView = new TextView(context);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                    textView.setLayoutParams(layoutParams);
                                    textView.setText(s);
                                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                                    // Text attributes are fixed at 13 sp black whatever the theme.
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    tagLlay.addView(textView);
                                }
                            }
                        }
                    }
                }
            } else {
                deckRlay.setVisibility(View.GONE);
            }
        } else {
            deckRlay.setVisibility(View.GONE);
        }
    }

    /**
     * 设置帖子图片
     */
    private void bindPostImages(final UserDynamicListBean bean, int position, boolean isDark, boolean isHdImg, boolean modifiedColor, RequestManager requestManager, boolean friendsPageMine, boolean mineStatus) {
        // Re-shows the post block that bindItem hid. The body's max line count then depends on the
        // images: none gives 4, one or two give 1, three or more give 2.
        bbsLlay.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        // post_type 16 titles go through setTextWithPostIcon, which also receives the type and
        // modifiedColor; other types get the plain converted title.
        if (bean.event_data.post_type == 16) {
            AppUtils.setTextWithPostIcon(context, titleTv, StringUtils.brToNewline(bean.event_data.title), bean.event_data.post_type, modifiedColor);
        } else {
            titleTv.setText(StringUtils.brToNewline(bean.event_data.title));
        }
        if (TextUtils.isEmpty(bean.event_data.imgs)) {//没有图片
            tvContent.setMaxLines(4);
            ivTopicRlay.setVisibility(View.GONE);
            topicIvLl.setVisibility(View.GONE);
        } else {
            String[] imagesUrls = AppUtils.splitBacktickImageUrls(bean.event_data.imgs);
            List<String> list = new ArrayList<>();
            for (String url : imagesUrls) {
                // Empty entries and any URL containing "expression" are dropped. Thumbnails, the
                // viewer and the count that picks the layout all use this filtered list.
                if (!EmptyUtils.isEmptyString(url) && !url.contains("expression")) {
                    list.add(url);
                }
            }
            String[] notExpressionImages = list.toArray(new String[]{});
            if (notExpressionImages != null && notExpressionImages.length > 0) {
                // With one or two usable images only the first is shown. A tap still opens the
                // viewer over the whole filtered array, starting at index 0.
                if (notExpressionImages.length <= 2) {//一到两张图片，只显示第一张
                    tvContent.setMaxLines(1);
                    ivTopicRlay.setVisibility(View.VISIBLE);
                    topicIvLl.setVisibility(View.GONE);
                    // Images load at high resolution when on Wi-Fi or when isHdImg is set, with 5
                    // dp corners.
                    GlideUtils.loadWithBackground(context, requestManager, ivTopic, notExpressionImages[0], ScreenUtils.dp2px(context, 5), NetworkUtils.isWifiConnected(context) || isHdImg, isDark);
                    ivTopic.setOnClickListener(view -> previewTopicImages(notExpressionImages, view));
                } else {//多张图片
                    // Only the first three images appear as thumbnails, but the viewer gets all of
                    // them: with five images, tapping rightIv opens the viewer at index 2 of 5.
                    tvContent.setMaxLines(2);
                    ivTopicRlay.setVisibility(View.GONE);
                    topicIvLl.setVisibility(View.VISIBLE);
                    GlideUtils.loadWithBackground(context, requestManager, leftIv, list.get(0), ScreenUtils.dp2px(context, 5), NetworkUtils.isWifiConnected(context) || isHdImg, isDark);
                    GlideUtils.loadWithBackground(context, requestManager, centerIv, list.get(1), ScreenUtils.dp2px(context, 5), NetworkUtils.isWifiConnected(context) || isHdImg, isDark);
                    GlideUtils.loadWithBackground(context, requestManager, rightIv, list.get(2), ScreenUtils.dp2px(context, 5), NetworkUtils.isWifiConnected(context) || isHdImg, isDark);
                    leftIv.setOnClickListener(view -> previewLeftImages(notExpressionImages, view));
                    centerIv.setOnClickListener(view -> previewCenterImages(notExpressionImages, view));
                    rightIv.setOnClickListener(view -> previewRightImages(notExpressionImages, view));
                }
            } else {
                tvContent.setMaxLines(4);
                ivTopicRlay.setVisibility(View.GONE);
                topicIvLl.setVisibility(View.GONE);
            }
        }
        // Called after the max line count is set. bindContent changes only visibility and text, so
        // that limit is kept.
        bindContent(bean, tvContent, modifiedColor);
        // The whole post block opens the post, with the same tracking as the article card.
        bbsLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserPageClick(bean.event_data.post_id, bean.event_type, mineStatus, friendsPageMine);
                DeepLinkRouter.openUrl(context, bean.event_data.post_url);
            }
        });
        // Only post_type 17 parses deck JSON; for every other type the deck area stays hidden.
        if (bean.event_data.post_type == 17) {//绑定卡组
            bindDeckInfo(bean, position, isDark, isHdImg, requestManager);
        } else {
            deckRlay.setVisibility(View.GONE);
        }
    }

    /**
     * 设置帖子视频内容
     */
    private void bindVideo(final UserDynamicListBean bean, int position, boolean isDark, boolean isHdImg, boolean modifiedColor, RequestManager requestManager, boolean friendsPageMine, boolean mineStatus) {
        bbsLlay.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(bean.event_data.title);
        // A video item always limits its body to one line, since the large cover image takes the
        // remaining space.
        tvContent.setMaxLines(1);
        bindContent(bean, tvContent, modifiedColor);
        ivTopicRlay.setVisibility(View.VISIBLE);
        String url = bean.event_data.cover;
        // Same cover fallback as the article card: the first backtick-separated entry of imgs when
        // there is no cover.
        if (TextUtils.isEmpty(url)) {
            if (bean.event_data.imgs != null) {
                String[] urls = AppUtils.splitBacktickImageUrls(bean.event_data.imgs);
                url = urls[0];
            }
        }
        GlideUtils.loadWithBackground(context, requestManager, ivTopic, url, ScreenUtils.dp2px(context, 5), NetworkUtils.isWifiConnected(context) || isHdImg, isDark);
        // The play icon is shown only on this path; bindItem hides it for every other item.
        videoIconIv.setVisibility(View.VISIBLE);
        bbsLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackUserPageClick(bean.event_data.post_id, bean.event_type, mineStatus, friendsPageMine);
                DeepLinkRouter.openUrl(context, bean.event_data.post_url);
            }
        });
    }

    /**
     * Public entry point, called once per bind of this holder; bindItem can run again on the same
     * holder with a different bean.
     */
    public void bindItem(final UserDynamicListBean bean, int position, boolean isDark, boolean isHdImg, boolean modifiedColor, RequestManager requestManager, boolean friendsPageMine, boolean mineStatus) {
        // mineStatus is not passed to bindData; it is used only by the click tracking set up in
        // the methods below.
        super.bindData(bean, position, isDark, isHdImg, modifiedColor, requestManager, friendsPageMine);
        // Colours are set before the sections are chosen, so every item type gets the current
        // theme's title, body and article background.
        if (isDark) {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            guess_article_relative.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_525252_night));
        } else {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            guess_article_relative.setBackground(ContextCompat.getDrawable(context, R.drawable.full_f7f7f7_solid));
        }
        // A holder can be bound again with another bean, so every optional section is hidden
        // first. Each bind method re-shows only what its item type uses, and nothing from an
        // earlier item stays visible.
        guess_article_relative.setVisibility(View.GONE);
        bbsLlay.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        ivTopicRlay.setVisibility(View.GONE);
        topicIvLl.setVisibility(View.GONE);
        videoIconIv.setVisibility(View.GONE);
        deckRlay.setVisibility(View.GONE);
        int postType = bean.event_data.post_type;
        // post_type selects the layout: 12, 13 and 21 give the article card, 14 and 22 the video
        // item, and any other value, including 16 and 17, the post layout.
        if (postType == 12 || postType == 13 || postType == 21) {//文章
            bindGuessArticle(bean, position, isDark, isHdImg, modifiedColor, requestManager, friendsPageMine, mineStatus);
        } else if (postType == 14 || postType == 22) {//视频
            bindVideo(bean, position, isDark, isHdImg, modifiedColor, requestManager, friendsPageMine, mineStatus);
        } else {//包含文本、帖子、卡组
            bindPostImages(bean, position, isDark, isHdImg, modifiedColor, requestManager, friendsPageMine, mineStatus);
        }
    }
}
