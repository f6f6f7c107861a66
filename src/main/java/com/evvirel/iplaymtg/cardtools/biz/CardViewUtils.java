/*
 * Builds the Android views for the card-tool pages of several card games: card cells, deck rows,
 * price panels, rule-text blocks, format icons, dividers and table rows. Each static method either
 * inflates a layout or builds widgets in code, fills them from a bean or plain values, and swaps
 * in night colors when asked. Rule text follows one path: for "hex", replaceHeldSymbol,
 * convertParenSymbols and convertManaSymbols rewrite bracketed tokens into {x} form.
 * HtmlImageFormatter then turns {x} into image tags, and Html.fromHtml resolves each tag through
 * an ImageGetter that either loads an asset icon or draws a framed label with createLabelBitmap.
 * Card cells store "tag" plus the card id on their clickable view, and the click binders parse
 * that tag back on tap to open a detail page, so the tag must be set in that form before any tap.
 */
package com.evvirel.iplaymtg.cardtools.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.YuCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.artifact.ArtifactCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicRelatedDecks;
import com.evvirel.iplaymtg.cardtools.bean.MagicShopBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.StoneRelatedDecks;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaRelatedRes;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentCardDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredCardDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.preview2.CardStrings;
import app.card.preview2.CardDeckHelper;
import app.util3.NetworkUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.NumberUtil;
import app.util3.ScreenUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.StringUtils2;
import app.util3.AssetImageUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Factory helpers that build the views of the card tool pages.
 */
public class CardViewUtils {

    /**
     * Magic all-version view.
     */
    public static View createMagicVersionView(Context context, MagicCardBean card, boolean isNight,
                                              boolean isArticleDetail, String game) {
        // Inflating with a null root means the attributes on the layout's root element are not
        // turned into LayoutParams here; the parent that the caller adds the view to supplies
        // them.
        View v = LayoutInflater.from(context).inflate(R.layout.magical_all_version, null);
        LinearLayout linear_parent = v.findViewById(R.id.linear_version);
        ImageView icon = v.findViewById(R.id.image_magical_verison);
        TextView name = v.findViewById(R.id.text_version_name);
        TextView average = v.findViewById(R.id.text_average);
        TextView low = v.findViewById(R.id.text_low);
        // The rarity icon is chosen from the game key, the series abbreviation and the rarity.
        // CardStrings.rarityImagePath gives the local path, CardStrings.rarityImageUrl gives the
        // remote address, and GlideUtils.squareIconRes(isNight) gives the theme-dependent resource
        // passed last.
        GlideUtils.loadArticleImage(icon, CardStrings.rarityImagePath(context, game, card.getSeriesAbbr(), card.getRarity()), CardStrings.rarityImageUrl(game, card.getSeriesAbbr(), card.getRarity()), GlideUtils.squareIconRes(isNight));
        name.setText(card.getSeriesName());
        // Both prices pass through roundToTwoDecimals, so 7.456 shows as 7.46 (745.6 rounds to
        // 746, then divides by 100). The low label reads getPriceToTBL and the average label reads
        // getPriceToTBA.
        low.setText(context.getString(R.string.low_price) + "：" + roundToTwoDecimals(card.getPriceToTBL()));
        average.setText(context.getString(R.string.average_price) + "：" + roundToTwoDecimals(card.getPriceToTBA()));
        //夜间模式
        if (isNight) {
            // Only night mode recolors the three texts; in day mode they keep the colors defined
            // in the layout.
            name.setTextColor(context.getResources().getColor(R.color.night_title_color));
            average.setTextColor(context.getResources().getColor(R.color.night_title_color));
            low.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
        // bindCardClickListener reads this tag on tap and drops its first three characters, so id
        // 42 is stored as "tag42" and parsed back to 42. The listener is bound with the fixed key
        // "magic", so the tap always opens CardDetailMagicActivity; the game argument here only
        // picks the rarity icon.
        linear_parent.setTag("tag" + card.getId());
        bindCardClickListener(linear_parent, "magic");
        return v;
    }


    @NonNull
    public static View createDefaultDescriptionView(Context context, String enName, String ability, boolean night, String game) {
        // Delegates to createDescriptionView with a 10 dp top margin.
        return createDescriptionView(context, enName, ability, night, game, 10);
    }


    @NonNull
    public static View createDescriptionView(Context context, String enName, String ability, boolean night, String game, int top) {
        // Null, empty or one-character text yields an empty View instead of null, so callers can
        // add the result to a container without checking it.
        if (TextUtils.isEmpty(ability) || ability.length() <= 1) {
            return new View(context);
        }
        TextView tv_abilolity = new TextView(context);
        // The TextView is built in code: 15 sp text, wrap-content LinearLayout params with 15 dp
        // side margins, the caller's top margin in dp and no bottom margin.
        tv_abilolity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams lpAbility = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpAbility.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, top), ScreenUtils.dip2px(context, 15), 0);
        tv_abilolity.setGravity(Gravity.CENTER_VERTICAL);
        tv_abilolity.setLayoutParams(lpAbility);
        String value;
        // Only the "hex" key rewrites tokens, in this order: replaceHeldSymbol turns the bracketed
        // localized held mark into {hz}, convertParenSymbols turns [(X)] into {X}, and
        // convertManaSymbols turns [L2][R3] into {2/3} and [W] into {W}. Text for other games is
        // passed through unchanged, so it must already use {x} tokens. A null game throws
        // NullPointerException here.
        if (game.equals("hex")) {
            value = CardViewUtils.convertManaSymbols(CardViewUtils.convertParenSymbols(replaceHeldSymbol(ability)));
        } else {
            value = ability;
        }
        if (night) {
            // HtmlImageFormatter.formatImageTags turns each {x} token into an image tag, using the
            // given delimiters and color. Raw \r and \n are then each replaced by <br /> because
            // Html.fromHtml treats line breaks as plain whitespace. A "\r\n" pair therefore
            // becomes two breaks.
            String abilityNewString = HtmlImageFormatter.formatImageTags(value, "{", "}", "9B9B9B");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            // String.format fills the night template resource with enName and the converted text
            // as its two arguments, and the result is parsed as HTML.
            String strNightAbility = String.format(context.getResources().getString(R.string.card_description_night_by_html), enName, abilityNewString);
            tv_abilolity.setText(Html.fromHtml(strNightAbility, new Html.ImageGetter() {
                // Html.fromHtml calls this once per image tag, passing the tag's src. A src
                // containing "/" (such as 2/3 from convertManaSymbols) is drawn as a 32x14 dp
                // framed text label rather than loaded. Any other src loads
                // img/<game>/color/<src>.png from assets at 20x20 dp.
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            Bitmap mmbitmap = createLabelBitmap(source, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            // The bounds must be set: Html.fromHtml lays the image out by the
                            // drawable's bounds, and a drawable with empty bounds takes no space
                            // in the text.
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing asset, returns null for this image
                        // instead of escaping out of Html.fromHtml and failing the whole text.
                        return null;
                    }
                    return drawable;
                }
            }, null));
        } else {
            // Day mode uses the darker 444444 color and the day template; the image lookup below
            // handles the same two cases with the same sizes.
            String abilityNewString = HtmlImageFormatter.formatImageTags(value, "{", "}", "444444");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            String strDayAbility = String.format(context.getResources().getString(R.string.card_description_day_by_html), enName, abilityNewString);
            tv_abilolity.setText(Html.fromHtml(strDayAbility, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            String newSource = source.substring(1);
                            Bitmap mmbitmap = createLabelBitmap(newSource, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null));
        }
        return tv_abilolity;
    }


    /**
     * 秘传情报-描述
     *
     * @param ability Rule text body mixing plain prose with inline mana/tap icon tokens.
     */
    public static View createSecretDescriptionView(Context context, String enName, String ability, boolean night, String game, int top,
                                                   SercretInfoJson sercretInfoJson) {
        // The secret info's ability string is split on commas, and each piece is later used as a
        // regular expression to color matches black; "a,b" gives ["a","b"]. The split runs before
        // the empty-text check, so a null sercretInfoJson, card or ability string throws even when
        // the ability argument is empty.
        String keyStr = sercretInfoJson.getCard().getAbility();
        String strabilityindex[] = keyStr.split(",");
        if (TextUtils.isEmpty(ability) || ability.length() <= 1) {
            return new View(context);
        }
        TextView tv_abilolity = new TextView(context);
        tv_abilolity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams lpAbility = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is the same as in createDescriptionView: 15 sp text, 15 dp side margins and
        // the caller's top margin.
        lpAbility.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, top), ScreenUtils.dip2px(context, 15), 0);
        tv_abilolity.setGravity(Gravity.CENTER_VERTICAL);
        tv_abilolity.setLayoutParams(lpAbility);
        String value = "";
        // Applies the same hex-only token rewriting, in the same order, as createDescriptionView.
        if (game.equals("hex")) {
            value = CardViewUtils.convertManaSymbols(CardViewUtils.convertParenSymbols(replaceHeldSymbol(ability)));
        } else {
            value = ability;
        }
        for (int i = 0; i < strabilityindex.length; i++) {
            value.indexOf(strabilityindex[i]);
        }
        if (night) {
            String abilityNewString = HtmlImageFormatter.formatImageTags(value, "{", "}", "9B9B9B");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            String strNightAbility = String.format(context.getResources().getString(R.string.card_description_night_by_html), enName, abilityNewString);
            // createColoredSpannable copies the Spanned from Html.fromHtml into a SpannableString,
            // which keeps its image and style spans. It then adds a black foreground span over
            // every match of each comma-separated piece. Matching runs on the rendered text, so
            // the pieces must match the displayed words, not the HTML source or the {x} tokens.
            tv_abilolity.setText(createColoredSpannable(Color.BLACK, Html.fromHtml(strNightAbility, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            Bitmap mmbitmap = createLabelBitmap(source, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null), strabilityindex));
        } else {
            // The day branch differs from night only in the color, the template and the label text
            // handed to createLabelBitmap; coloring of the pieces works the same way.
            String abilityNewString = HtmlImageFormatter.formatImageTags(value, "{", "}", "444444");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            String strDayAbility = String.format(context.getResources().getString(R.string.card_description_day_by_html), enName, abilityNewString);
            tv_abilolity.setText(createColoredSpannable(Color.BLACK, Html.fromHtml(strDayAbility, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            String newSource = source.substring(1);
                            Bitmap mmbitmap = createLabelBitmap(newSource, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null), strabilityindex));
        }
        return tv_abilolity;
    }


    /**
     * Section header plus plain body text.
     */
    public static View createAbilityTextView(Context context, String enName, String ability, boolean night, String game, int top) {
        // Applies the same under-two-characters rule as createDescriptionView, with the empty
        // placeholder returned at the end of the method.
        if (!TextUtils.isEmpty(ability) && ability.length() > 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.text_common, null);
            TextView title = v.findViewById(R.id.text_ability);
            TextView content = v.findViewById(R.id.text_ability_content);
            title.setText(enName);
            content.setText(ability);
            // Night recolors both views; day keeps the layout colors. The content text set just
            // above is replaced below by the HTML-rendered version in both branches.
            if (night) {
                title.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                content.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            }
            if (night) {
                String abilityNewString = HtmlImageFormatter.formatImageTags(ability, "{", "}", "9B9B9B");
                abilityNewString = abilityNewString.replace("\r", "<br />");
                abilityNewString = abilityNewString.replace("\n", "<br />");
                // enName is passed as an empty string because the separate title view already
                // shows it.
                String strNightAbility = String.format(context.getResources().getString(R.string.card_description_night_by_html), "", abilityNewString);
                content.setText(Html.fromHtml(strNightAbility, new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            // The "W/B" and "G/U/P" checks must stay ahead of the general "/"
                            // test. Both contain "/", so moving them later would draw a text label
                            // instead of loading WB.png or GUP.png. Because contains is used, any
                            // src holding those substrings, for example "2W/B", also maps to
                            // WB.png.
                            if (source.contains("W/B")) {
                                String path = "img/" + game + "/color/" + "WB.png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            } else if (source.contains("G/U/P")) {
                                String path = "img/" + game + "/color/" + "GUP.png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            } else if (source.contains("/")) {
                                Bitmap mmbitmap = createLabelBitmap(source, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                                drawable = new BitmapDrawable(mmbitmap);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            } else {
                                String path = "img/" + game + "/color/" + source + ".png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            }
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null));
            } else {
                String abilityNewString = HtmlImageFormatter.formatImageTags(ability, "{", "}", "444444");
                abilityNewString = abilityNewString.replace("\r", "<br />");
                abilityNewString = abilityNewString.replace("\n", "<br />");
                String strDayAbility = String.format(context.getResources().getString(R.string.card_description_day_by_html), "", abilityNewString);
                content.setText(Html.fromHtml(strDayAbility, new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            // Day mode checks the two named split symbols first for the same
                            // reason as the night branch, then falls back to a drawn label or an
                            // asset icon.
                            if (source.contains("W/B")) {
                                String path = "img/" + game + "/color/" + "WB.png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            } else if (source.contains("G/U/P")) {
                                String path = "img/" + game + "/color/" + "GUP.png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            } else if (source.contains("/")) {
                                String newSource = source.substring(1);
                                Bitmap mmbitmap = createLabelBitmap(newSource, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                                drawable = new BitmapDrawable(mmbitmap);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            } else {
                                String path = "img/" + game + "/color/" + source + ".png";
                                drawable = AssetImageUtils.loadAssetDrawable(path, context);
                                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            }
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null));
            }
            return v;
        }
        return new View(context);
    }


    /**
     * 技能描述-比较小
     */
    @NonNull
    public static View createGwentAbilityView(Context context, String enName, String content, boolean night, String game, int top) {
        // The text is shown plain, with no HTML or icon conversion; the same under-two-characters
        // rule applies.
        if (TextUtils.isEmpty(content) || content.length() <= 1) {
            return new View(context);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.gwent_ability_text, null);
        TextView title = v.findViewById(R.id.text_ability);
        TextView value = v.findViewById(R.id.text_ability_content);
        title.setText(enName);
        value.setText(content);
        if (night) {
            title.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            value.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        }
        return v;
    }


    /**
     * Verse 技能描述
     */
    public static View createVerseAbilityView(Context context, String enName, String ability, boolean night, String game, int top) {
        // The threshold here is length < 1, so a one-character ability is shown. The other ability
        // views need at least two characters.
        if (TextUtils.isEmpty(ability) || ability.length() < 1) {
            return new View(context);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.text_verse_content, null);
        TextView title = v.findViewById(R.id.text_ability);
        TextView content = v.findViewById(R.id.text_ability_content);
        title.setText(enName);
        content.setText(ability);
        if (night) {
            title.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            content.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.color_4a));
            content.setTextColor(context.getResources().getColor(R.color.color_787878));
        }
        // After the colors are set, the content text is replaced by the HTML rendering. Day mode
        // uses its own template, card_description_day_by_html_verse, while night shares the common
        // night template.
        if (night) {
            String abilityNewString = HtmlImageFormatter.formatImageTags(ability, "{", "}", "9B9B9B");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            String strNightAbility = String.format(context.getResources().getString(R.string.card_description_night_by_html), "", abilityNewString);
            content.setText(Html.fromHtml(strNightAbility, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            Bitmap mmbitmap = createLabelBitmap(source, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null));
        } else {
            String abilityNewString = HtmlImageFormatter.formatImageTags(ability, "{", "}", "444444");
            abilityNewString = abilityNewString.replace("\r", "<br />");
            abilityNewString = abilityNewString.replace("\n", "<br />");
            String strDayAbility = String.format(context.getResources().getString(R.string.card_description_day_by_html_verse), "", abilityNewString);
            content.setText(Html.fromHtml(strDayAbility, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        if (source.contains("/")) {
                            String newSource = source.substring(1);
                            Bitmap mmbitmap = createLabelBitmap(newSource, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                            drawable = new BitmapDrawable(mmbitmap);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 14));
                        } else {
                            String path = "img/" + game + "/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null));
        }
        return v;
    }


    @NonNull
    public static RelativeLayout createRelativeRow(Context context) {
        // Returns a RelativeLayout holding LinearLayout.LayoutParams with 15 dp side margins and a
        // 10 dp top margin, so the margins are meant to be read by a LinearLayout parent.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 15), 0);
        relativeLayout.setLayoutParams(paramsTypeC);
        return relativeLayout;
    }


    private static Bitmap drawLabelBitmap(String value, int width, int height) {
        // The bitmap is created outside the try, so a width or height of zero or less throws
        // IllegalArgumentException to the caller. The ImageGetters in this class catch that and
        // return null.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // Clears the bitmap to fully transparent so only the frame and the text show over the
            // surrounding text.
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The 3 px stroke is centered on the path, so about half of it falls outside the
            // bitmap along the top and bottom edges and is clipped.
            float strokeWidth = 3;
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE); //设置画笔样式为描边
            paint.setColor(Color.argb(0xff, 0x00, 0x00, 0x00));
            // 两端尖角的标签边框
            Path path = new Path();
            // The path is a six-point outline with pointed left and right ends. With width 64 and
            // height 28 px it visits (0,14), (14,0), (50,0), (64,14), (50,28) and (14,28). height
            // / 2 is integer division, so an odd height rounds the tip point down.
            path.moveTo(0, height / 2);
            path.lineTo(height / 2, 0);
            path.lineTo(width - height / 2, 0);
            path.lineTo(width, height / 2);
            path.lineTo(width - height / 2, height);
            path.lineTo(height / 2, height);
            path.close();// 使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
            Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size 25 is in pixels, while the bitmap size comes from dp2px. The label text
            // therefore keeps the same pixel size on every screen density while the frame scales.
            valuePaint.setTextSize(25);
            valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
            Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
            valuePaint.setTextAlign(Paint.Align.CENTER);
            // Centers the glyph box vertically. ascent is negative and descent positive, so the
            // baseline lands (|ascent| - descent) / 2 below the middle. With height 28, ascent -23
            // and descent 6, the baseline is (28 + 23 - 6) / 2 = 22.5.
            float baseLineValue = (height - fontMetrics.ascent - fontMetrics.descent) / 2;
            canvas.drawText(value, width / 2, baseLineValue, valuePaint);
        } catch (Exception e) {
            // Drawing errors are only logged; the bitmap is still returned with whatever was drawn
            // before the failure.
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Hearthstone / Yu-Gi-Oh card cell.
     */
    public static View createStoneCardView(Context context, CardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.relative_stone_card_item, null);
        ImageView img = v.findViewById(R.id.thumb);
        RelativeLayout relative = v.findViewById(R.id.card_item_rl);
        TextView cname = v.findViewById(R.id.cName);
        TextView ename = v.findViewById(R.id.eName);
        TextView type = v.findViewById(R.id.type);
        TextView back = v.findViewById(R.id.back);
        ImageView rarity = v.findViewById(R.id.rarity);
        TextView colors = v.findViewById(R.id.colors);
        RelativeLayout relativeLayout2 = v.findViewById(R.id.card_info2);
        // The second info block in this shared layout is always hidden for these cells.
        relativeLayout2.setVisibility(View.GONE);
        if (isNight) {
            v.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            type.setTextColor(context.getResources().getColor(R.color.night_title_color));
            back.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.card_dv0).setBackgroundColor(context.getResources().getColor(R.color.color_52));
        }
        // game picks the bean type. Hearthstone needs a HearthStoneBean and calrinia a
        // CalriNiaCardBean, or the cast throws ClassCastException. Any other game fills only the
        // image, rarity and click.
        if (game.equals("hearthstone")) {
            HearthStoneBean card = (HearthStoneBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            type.setVisibility(View.VISIBLE);
            // The effect line is the localized effect label, a fixed " ：" separator and the raw
            // rule text.
            back.setText(context.getString(R.string.effect) + " ：" + card.getRule());
            // When attack and hp are both 0 the stat suffix is dropped; any other pair is shown as
            // attack/hp, for example 3/2. The middle argument joins race and class with a space,
            // so when both are empty it is a single space, which setTypeLineText treats as no
            // subtype.
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            // CardStrings.parseManaSymbols turns the mana cost into symbol tokens, which then
            // become image tags. Each tag loads img/hearthstone/color/<src>.png at 18 dp, and a
            // failed load gives null instead of an exception.
            String strNew = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            strNew = HtmlImageFormatter.formatImageTags(strNew, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(strNew, source -> {
                Drawable drawable;
                try {
                    String path = "img/hearthstone/color/" + source + ".png";
                    drawable = AssetImageUtils.loadAssetDrawable(path, context);
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                } catch (Exception e) {
                    return null;
                }
                return drawable;
            }, null);
            rarity.setVisibility(View.VISIBLE);
            // Normalizes the bean's rarity in place to an English key, accepting either a
            // localized label matched case-insensitively or the key itself. This must happen
            // before the rarity image load below, which builds its path from getRarity. The
            // caller's bean keeps the new value afterwards. An unrecognized rarity hides the icon
            // view, though the load below still targets it.
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else if (game.equals("calrinia")) {
            // calrinia hides the type line and shows the main type and the type, separated by
            // three spaces, in the second name line.
            type.setVisibility(View.GONE);
            CalriNiaCardBean card = (CalriNiaCardBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getMainType() + "   " + card.getTypee());
            back.setText(context.getString(R.string.effect) + " ：" + card.getRule());
        }
        // When the always-cache setting is off and there is no Wi-Fi, an empty string replaces the
        // remote image argument, leaving only the local path from CardStrings.cardImagePath.
        // Otherwise getImg is passed as the remote source.
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), cardBean.getImg(), CardStrings.defaultSmallCardIcon(isNight));
        }
        // This load runs for every game, after the hearthstone rarity normalization above.
        GlideUtils.loadArticleImage(rarity, CardStrings.rarityImagePath(context, game, cardBean.getSeriesAbbr(), cardBean.getRarity()), CardStrings.rarityImageUrl(game, cardBean.getSeriesAbbr(), cardBean.getRarity()), GlideUtils.squareIconRes(isNight));
        // The tag must be "tag" followed by the numeric id; the click binder strips the first
        // three characters and parses the rest as an int.
        relative.setTag("tag" + cardBean.getId());
        bindCardClickListener(relative, game);
        return v;
    }


    /**
     * Hearthstone / Yu-Gi-Oh card cell whose click passes the whole card id list.
     */
    public static View createStoneCardViewWithList(Context context, CardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game, ArrayList cids) {
        // Same cell as createStoneCardView. Only the click differs: it goes through
        // bindCardClickListenerWithList, which opens a page only for calrinia.
        View v = LayoutInflater.from(context).inflate(R.layout.relative_stone_card_item, null);
        ImageView img = v.findViewById(R.id.thumb);
        RelativeLayout relative = v.findViewById(R.id.card_item_rl);
        TextView cname = v.findViewById(R.id.cName);
        TextView ename = v.findViewById(R.id.eName);
        TextView type = v.findViewById(R.id.type);
        TextView back = v.findViewById(R.id.back);
        ImageView rarity = v.findViewById(R.id.rarity);
        TextView colors = v.findViewById(R.id.colors);
        RelativeLayout relativeLayout2 = v.findViewById(R.id.card_info2);
        relativeLayout2.setVisibility(View.GONE);
        if (isNight) {
            v.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            type.setTextColor(context.getResources().getColor(R.color.night_title_color));
            back.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.card_dv0).setBackgroundColor(context.getResources().getColor(R.color.color_52));
        }
        // The bean cast and the fields shown follow the same game rules as createStoneCardView.
        if (game.equals("hearthstone")) {
            HearthStoneBean card = (HearthStoneBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            type.setVisibility(View.VISIBLE);
            back.setText(context.getString(R.string.effect) + " ：" + card.getRule());
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            // The mana icons use the same asset folder and the same 18 dp size as in
            // createStoneCardView.
            String strNew = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            strNew = HtmlImageFormatter.formatImageTags(strNew, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(strNew, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/hearthstone/color/" + source + ".png";
                        // 从 assets 加载图片
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            rarity.setVisibility(View.VISIBLE);
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else if (game.equals("calrinia")) {
            type.setVisibility(View.GONE);
            CalriNiaCardBean card = (CalriNiaCardBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getMainType() + "   " + card.getTypee());
            back.setText(context.getString(R.string.effect) + " ：" + card.getRule());
        }
        // Uses the same Wi-Fi and always-cache rule for the thumbnail as the other cells.
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), cardBean.getImg(), CardStrings.defaultSmallCardIcon(isNight));
        }
        GlideUtils.loadArticleImage(rarity, CardStrings.rarityImagePath(context, game, cardBean.getSeriesAbbr(), cardBean.getRarity()), CardStrings.rarityImageUrl(game, cardBean.getSeriesAbbr(), cardBean.getRarity()), GlideUtils.squareIconRes(isNight));
        relative.setTag("tag" + cardBean.getId());
        // cids must hold Integer elements: the listener casts each one when the cell is tapped, so
        // other types throw ClassCastException and a null element throws NullPointerException.
        bindCardClickListenerWithList(relative, game, cids);
        return v;
    }


    /**
     * Hearthstone related-deck row.
     */
    public static View createStoneDeckView(Context context, final StoneRelatedDecks stoneRelatedDecks, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_stonedetail_deck_item_layout, null);
        ImageView img = v.findViewById(R.id.deck_faction_iv);
        TextView name = v.findViewById(R.id.deck_name_tv);
        TextView info = v.findViewById(R.id.deck_info_tv);
        ImageView rarity = v.findViewById(R.id.deck_dust_iv);
        TextView time = v.findViewById(R.id.time_tv);
        TextView cast = v.findViewById(R.id.deck_cast_tv);
        RelativeLayout relativeLayout = v.findViewById(R.id.deck_item_rl);
        //夜间模式
        if (isNight) {
            name.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        // The deck title is the player in square brackets followed by the deck name, for example
        // "[A]Deck".
        name.setText("[" + stoneRelatedDecks.getPlayer() + "]" + stoneRelatedDecks.getName());
        info.setText(stoneRelatedDecks.getSetName());
        // getCreated holds seconds. Multiplying by the long 1000L keeps the arithmetic in long, so
        // a value such as 1,700,000,000 seconds does not overflow int (limit 2,147,483,647) when
        // scaled to milliseconds.
        time.setText(DateUtils.formatDotDateStrict(stoneRelatedDecks.getCreated() * 1000L));
        cast.setText(String.valueOf(stoneRelatedDecks.getPrice()));
        GlideUtils.loadAvatarNoAnim(img, "file:///android_asset/img/stone/deckFaction/" + stoneRelatedDecks.getFaction() + ".png", 3, isNight);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens HsDeckActivity with the deck id under "deckId" and the fixed key
                // "hearthstone" under "gameStr", whatever game was passed in.
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                intent.setClass(context, HsDeckActivity.class);
                bd.putInt("deckId", stoneRelatedDecks.getId());
                bd.putString("gameStr", "hearthstone");
                intent.putExtras(bd);
                context.startActivity(intent);
            }
        });
        return v;
    }


    /**
     * Hearthstone price text block with four values.
     */
    @NonNull
    public static View createStonePriceView(Context context, String price0, String price1, String price2, String price3, boolean isNight) {
        // The four prices fill a theme-specific HTML template through String.format in argument
        // order, and the parsed HTML becomes the text.
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        //夜间模式
        if (isNight) {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_price_by_html_night), price0, price1, price2, price3)));
        } else {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_price_by_html), price0, price1, price2, price3)));
        }
        return textView;
    }


    @NonNull
    public static TagLayout createTagLayout(Context context) {
        // Returns an empty TagLayout with LinearLayout params, 15 dp side margins and a 10 dp top
        // margin.
        TagLayout tagLayout = new TagLayout(context);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 15), 0);
        //设置布局外边距
        tagLayout.setLayoutParams(paramsTypeC);
        return tagLayout;
    }


    /**
     * Builds a text row whose size in sp and top margin in dp come from the caller. It has a 15 dp
     * left margin, no right margin, and either the night title color or color_444444 by day.
     */
    public static View createSectionTextView(Context context, String title, boolean isNight, int textSizeSp, int topMarginDp) {
        //设置TextView组件
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, topMarginDp), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        textView.setText(title);
        //夜间模式
        if (isNight) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_444444));
        }
        return textView;
    }


    /**
     * Title row in the primary color.
     */
    @NonNull
    public static View createPrimaryTitleView(Context context, String title, boolean isNight) {
        //设置TextView组件
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 18 sp with a 10 dp top margin; unlike the other text rows, day mode uses primary_color
        // instead of color_444444.
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        textView.setText(title);
        //夜间模式
        if (isNight) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.primary_color));
        }
        return textView;
    }


    /**
     * Text row with a caller-chosen text size.
     */
    public static View createTextRowView(Context context, String title, boolean isNight, int textSizeSp) {
        //设置TextView组件
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Same as createSectionTextView with the top margin fixed at 10 dp.
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        textView.setText(title);
        //夜间模式
        if (isNight) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_444444));
        }
        return textView;
    }


    /**
     * Plain 14sp body text row.
     */
    public static View createBodyTextView(Context context, String title, boolean isNight) {
        //设置TextView组件
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Same as createTextRowView with the size fixed at 14 sp.
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        textView.setText(title);
        //夜间模式
        if (isNight) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_444444));
        }
        return textView;
    }


    /**
     * Small 13sp caption text row.
     */
    public static View createCaptionView(Context context, String title, boolean isNight) {
        //设置TextView组件
        TextView textView = new TextView(context);
        // 设置文本大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 13 sp with a 12 dp top margin; otherwise built like the body text row.
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        textView.setText(title);
        //夜间模式
        if (isNight) {
            textView.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_444444));
        }
        return textView;
    }


    /**
     * Verse deck cell.
     */
    public static View createVerseDeckView(Context context, DeckBean deckBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.verse_card_decks, null);
        // The DeckBean must be a VerseDeckBean, or the cast throws ClassCastException before any
        // view is filled.
        final VerseDeckBean verseDeckBean = (VerseDeckBean) deckBean;
        RelativeLayout relative_deck = v.findViewById(R.id.rl_verse_deck);
        CircleImageView img = v.findViewById(R.id.image_icon);
        TextView cname = v.findViewById(R.id.cName);
        TextView type = v.findViewById(R.id.type_deck);
        TextView price = v.findViewById(R.id.price_deck);
        // rl_back and relative_deck look up the same id, so the night background and the click
        // listener land on one view.
        RelativeLayout rl_back = v.findViewById(R.id.rl_verse_deck);
        cname.setText(verseDeckBean.getName());
        // CardDeckHelper.formatJsonPairs formats the type counts; the price line prefixes the
        // value with a fixed label.
        type.setText(CardDeckHelper.formatJsonPairs(verseDeckBean.getTypeCount()));
        price.setText("造价：" + verseDeckBean.getPrice());
        //夜间模式背景
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            type.setTextColor(context.getResources().getColor(R.color.second_title_color));
            price.setTextColor(context.getResources().getColor(R.color.second_title_color));
            rl_back.setBackgroundResource(R.drawable.elevation_night2);
        }
        // The faction icon is loaded from assets with false as the night flag, whatever isNight
        // is.
        GlideUtils.loadAvatarNoAnim(img, "file:///android_asset/img/verse/faction/" + verseDeckBean.getFaction() + ".png", 10, false);
        relative_deck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens VerseDeckActivity with the deck id under "deckId" and the fixed key
                // "verse" under "gameStr".
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                intent.setClass(context, VerseDeckActivity.class);
                bd.putInt("deckId", verseDeckBean.getId());
                bd.putString("gameStr", "verse");
                intent.putExtras(bd);
                context.startActivity(intent);
            }
        });
        return v;
    }


    /**
     * Verse card cell.
     */
    public static View createVerseCardView(Context context, CardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game, boolean isShowTime) {
        View v = LayoutInflater.from(context).inflate(R.layout.relative_verse_card_item, null);
        ImageView img = v.findViewById(R.id.thumb);
        RelativeLayout relative = v.findViewById(R.id.card_item_rl);
        TextView cname = v.findViewById(R.id.cName);
        TextView ename = v.findViewById(R.id.eName);
        TextView jname = v.findViewById(R.id.text_jname);
        TextView type = v.findViewById(R.id.type);
        TextView rule = v.findViewById(R.id.rule);
        View card_dv0 = v.findViewById(R.id.card_dv0);
        // isShowTime hides the divider under the cell; otherwise the divider is shown.
        if (isShowTime) {
            card_dv0.setVisibility(View.GONE);
        } else {
            card_dv0.setVisibility(View.VISIBLE);
        }
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ename.setTextColor(context.getResources().getColor(R.color.second_title_color));
            jname.setTextColor(context.getResources().getColor(R.color.second_title_color));
            rule.setTextColor(context.getResources().getColor(R.color.night_title_color));
            card_dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        // The bean must be a VerseCardBean, or the cast throws ClassCastException.
        VerseCardBean card = (VerseCardBean) cardBean;
        cname.setText(card.getCname());
        ename.setText(card.getEname());
        jname.setText(card.getJname());
        // With a subtype the type line reads "main-sub", for example "A-B"; an empty or null
        // subtype leaves just the main type.
        if (!TextUtils.isEmpty(card.getSubType())) {
            type.setText(card.getMainType() + "-" + card.getSubType());
        } else {
            type.setText(card.getMainType());
        }
        rule.setText(card.getCrule());
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), cardBean.getImg(), CardStrings.defaultSmallCardIcon(isNight));
        }
        relative.setTag("tag" + cardBean.getId());
        bindCardClickListener(relative, game);
        return v;
    }


    /**
     * Magic format legality icons.
     */
    public static View createMagicFormatView(Context context, String enName, MagicCardInfoJson magicCardInfoJson, boolean night, String game, int top) {
        // Reuses the text_common layout: the title shows enName, the plain content view is hidden,
        // and the icons go into the linear_ability_content container in two rows.
        View v = LayoutInflater.from(context).inflate(R.layout.text_common, null);
        TextView title = v.findViewById(R.id.text_ability);
        TextView content = v.findViewById(R.id.text_ability_content);
        LinearLayout abilityContent = v.findViewById(R.id.linear_ability_content);
        title.setText(enName);
        content.setVisibility(View.GONE);
        //夜间模式背景
        if (night) {
            title.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            content.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        }
        //第一行
        LinearLayout linearLayout1 = createSpacedVerticalLayout(context);
        abilityContent.addView(linearLayout1);
        // Both row containers come out of their factories vertical and are switched to horizontal
        // here so the icons sit side by side. The first row has a 12 dp top margin and the second
        // none.
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL); //设置LinearLayout的排列方向
        // Each format value selects one of three icons: 1, -1 or -2. Any other value, such as 0,
        // adds nothing, so a row can hold zero to three icons. For edhFrench, the -1 and -2 cases
        // reuse the edh invalid and limited drawables.
        if (magicCardInfoJson.getCard().getEdhFrench() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_french_edh);
            linearLayout1.addView(img1);
        } else if (magicCardInfoJson.getCard().getEdhFrench() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_edh_invalid);
            linearLayout1.addView(img1);

        } else if (magicCardInfoJson.getCard().getEdhFrench() == -2) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_edh_limited);
            linearLayout1.addView(img1);
        }
        if (magicCardInfoJson.getCard().getEdh() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_edh);
            linearLayout1.addView(img1);
        } else if (magicCardInfoJson.getCard().getEdh() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_edh_invalid);
            linearLayout1.addView(img1);

        } else if (magicCardInfoJson.getCard().getEdh() == -2) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_edh_limited);
            linearLayout1.addView(img1);
        }
        if (magicCardInfoJson.getCard().getT10() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t1);
            linearLayout1.addView(img1);
        } else if (magicCardInfoJson.getCard().getT10() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t1_invalid);
            linearLayout1.addView(img1);

        } else if (magicCardInfoJson.getCard().getT10() == -2) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t1_limited);
            linearLayout1.addView(img1);
        }
        //第二行
        LinearLayout linearLayout2 = createVerticalLayout(context);
        abilityContent.addView(linearLayout2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL); //设置LinearLayout的排列方向
        // Row two repeats the three-way choice for t15, t20 and modern, in that order; row one
        // holds edhFrench, edh and t10.
        if (magicCardInfoJson.getCard().getT15() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t15);
            linearLayout2.addView(img1);
        } else if (magicCardInfoJson.getCard().getT15() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t15_invalid);
            linearLayout2.addView(img1);
        } else if (magicCardInfoJson.getCard().getT15() == -2) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t15_limited);
            linearLayout2.addView(img1);
        }
        if (magicCardInfoJson.getCard().getT20() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t2);
            linearLayout2.addView(img1);
        } else if (magicCardInfoJson.getCard().getT20() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t2_invalid);
            linearLayout2.addView(img1);

        } else if (magicCardInfoJson.getCard().getT20() == -2) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_t2_limited);
            linearLayout2.addView(img1);
        }
        if (magicCardInfoJson.getCard().getModern() == 1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_modern);
            linearLayout2.addView(img1);
        } else if (magicCardInfoJson.getCard().getModern() == -1) {
            ImageView img1 = createFormatIcon(context, R.drawable.magic_format_modern_invalid);
            linearLayout2.addView(img1);

        } else if (magicCardInfoJson.getCard().getModern() == -2) {
            // The limited icon for modern uses the magical_-prefixed drawable; the other drawables
            // all use the magic_ prefix.
            ImageView img1 = createFormatIcon(context, R.drawable.magical_format_modern_limited);
            linearLayout2.addView(img1);
        }
        return v;
    }


    public static Intent createCardDetailIntent(Context context, int cardId, String game) {
        Intent intent;
        // Maps the game key to a detail activity and falls back to CardDetailActivity for unknown
        // keys. This covers "gwent", "hundred" and "lor", which bindCardClickListener sends to the
        // fallback. The intent is returned unstarted, and a null game throws NullPointerException.
        if (game.equals("hearthstone")) {
            intent = new Intent(context, StoneCardDetailActivity.class);
        } else if (game.equals("calrinia")) {
            intent = new Intent(context, YuCardDetailActivity.class);
        } else if (game.equals("magic")) {
            intent = new Intent(context, CardDetailMagicActivity.class);
        } else if (game.equals("verse")) {
            intent = new Intent(context, CardDetailVerseActivity.class);
        } else if (game.equals("artifact")) {
            intent = new Intent(context, ArtifactCardDetailActivity.class);
        } else if (game.equals("gwent")) {
            intent = new Intent(context, GwentCardDetailsActivity.class);
        } else if (game.equals("hundred")) {
            intent = new Intent(context, HundredCardDetailsActivity.class);
        } else if (game.equals("lor")) {
            intent = new Intent(context, LorDecksDetailActivity.class);
        } else {
            intent = new Intent(context, CardDetailActivity.class);
        }
        // The extras match those set by the click listeners: the id, a one-element cids array
        // holding the same id, the game key, and inshow set to true.
        intent.putExtra("cardId", cardId);
        //传递cid list
        int[] cids = new int[1];
        cids[0] = cardId;
        intent.putExtra("cids", cids);
        intent.putExtra("game", game);
        intent.putExtra("inshow", true);
        return intent;
    }


    /**
     * Colors every match of each regex in rexs with the given color, on a SpannableString copy of
     * string that keeps its existing spans. For "Draw a card" and rexs ["Draw"], one span covers 0
     * to 4. Entries are real regular expressions, so metacharacters take effect and an invalid
     * entry throws PatternSyntaxException. Overlapping matches from different entries each add a
     * span.
     */
    public static SpannableString createColoredSpannable(int color, CharSequence string, String[] rexs) {
        // 创建一个Spannable对象
        SpannableString spannable = new SpannableString(string);
        // 循环查找正则符合事先要替换的符号
        for (int i = 0; i < rexs.length; i++) {
            // 查找指定的表达式
            String rex = rexs[i];
            // An empty entry is skipped because an empty pattern matches a zero-length string at
            // every position.
            if (rex.isEmpty()) {
                continue;
            }
            Pattern p = Pattern.compile(rex);
            Matcher m = p.matcher(spannable);
            while (m.find()) {
                // 获取到起始下标
                int start = m.start();
                // 获取到截止下标
                int end = m.end();
                // 设置符合查询条件文本的效果：颜色
                spannable.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 返回带颜色效果的字符串
        return spannable;
    }


    /**
     * 画图文说明
     */
    public static Bitmap createLabelBitmap(String label, int width, int height) {
        // Public entry point to the private drawLabelBitmap; width and height are in pixels.
        return drawLabelBitmap(label, width, height);
    }


    //设置标题副标题
    private static void setTypeLineText(TextView type, String mainType, String subType, String rule) {
        // Builds the type line from three parts, treating any part shorter than two characters as
        // absent. Main "X", sub "Y Z" and rule "3/2" give "X-Y Z 3/2". Sub " " with rule "3/2"
        // gives "X-3/2". Sub "Y Z" with rule "" gives "X-Y Z". With both absent the result is "X".
        if (TextUtils.isEmpty(subType) || subType.length() <= 1) {
            if (!TextUtils.isEmpty(rule) && rule.length() > 1) {
                type.setText(mainType + "-" + rule);
            } else {
                type.setText(mainType);
            }
        } else {
            if (!TextUtils.isEmpty(rule) && rule.length() > 1) {
                type.setText(mainType + "-" + subType + " " + rule);
            } else {
                type.setText(mainType + "-" + subType);
            }
        }
    }


    /**
     * 保留两位小数
     */
    public static float roundToTwoDecimals(float number) {
        // Math.round on a float returns an int: 7.456 becomes 745.6, rounds to 746 and returns
        // 7.46, and halves round toward positive infinity. When the hundredfold value exceeds
        // Integer.MAX_VALUE the result saturates near 21474836.47 at float precision, and NaN
        // returns 0.
        return Math.round(number * 100) / 100f;
    }


    /**
     * Universal card click listener.
     */
    public static void bindCardClickListener(View view, final String game) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag must be a String of three prefix characters followed by an int, as
                // written by the card cells: "tag1024" yields 1024. A missing tag throws
                // NullPointerException, a non-String tag ClassCastException, and non-numeric text
                // NumberFormatException, all inside the click.
                String cardIdStr = (String) view.getTag();
                cardIdStr = cardIdStr.substring(3);//取3以后的数字
                int cardId;
                // 是数字
                cardId = Integer.parseInt(cardIdStr);
                String gameStr = game;
                Intent intent;
                // Five keys have their own pages here; "gwent", "hundred", "lor" and any other key
                // open CardDetailActivity, unlike createCardDetailIntent. A null game throws
                // NullPointerException once the first three checks fail.
                if ("hearthstone".equals(gameStr)) {
                    intent = new Intent(view.getContext(), StoneCardDetailActivity.class);
                } else if ("calrinia".equals(gameStr)) {
                    intent = new Intent(view.getContext(), YuCardDetailActivity.class);
                } else if ("magic".equals(gameStr)) {
                    intent = new Intent(view.getContext(), CardDetailMagicActivity.class);
                } else if (gameStr.equals("verse")) {
                    intent = new Intent(view.getContext(), CardDetailVerseActivity.class);
                } else if (game.equals("artifact")) {
                    intent = new Intent(view.getContext(), ArtifactCardDetailActivity.class);
                } else {
                    intent = new Intent(view.getContext(), CardDetailActivity.class);
                }
                intent.putExtra("cardId", cardId);
                int[] cids = new int[1];
                cids[0] = cardId;
                intent.putExtra("cids", cids);
                intent.putExtra("game", game);
                // inshow is always true, and cids holds only the tapped id, so the detail page
                // gets a one-card list.
                intent.putExtra("inshow", true);
                // Takes the clicked view's Context at tap time, so no Context is captured when the
                // listener is bound.
                view.getContext().startActivity(intent);
            }
        });
    }


    /**
     * Yu-Gi-Oh related article row.
     */
    public static View createRelatedArticleView(Context context, CalriNiaRelatedRes calriNiaRelatedRes, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.tools_relatedarticle, null);
        RelativeLayout relative = v.findViewById(R.id.card_item_rl);
        ImageView img = v.findViewById(R.id.thumb);
        TextView title = v.findViewById(R.id.text_title);
        TextView time = v.findViewById(R.id.text_time);
        TextView comment = v.findViewById(R.id.text_commet);
        title.setText(calriNiaRelatedRes.getTitle() + " ");
        // The title gets a trailing space, and created is scaled from seconds to milliseconds
        // before DateUtils.formatTimeAgo.
        time.setText(DateUtils.formatTimeAgo(calriNiaRelatedRes.getCreated() * 1000L));
        //夜间模式
        if (isNight) {
            v.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            time.setTextColor(context.getResources().getColor(R.color.night_title_color));
            title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.card_dv0).setBackgroundColor(context.getResources().getColor(R.color.color_52));
        }
        // The thumbnail is loaded only when the always-cache setting is on or Wi-Fi is connected.
        // Otherwise no load starts and the ImageView keeps what the layout gives it.
        if (isCacheImageAlways || NetworkUtils.isWifiConnected(context)) {
            GlideUtils.loadArticleImage(img, calriNiaRelatedRes.getImg(), calriNiaRelatedRes.getImg(), CardStrings.defaultSmallCardIcon(isNight));
        }
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleActivity.class);
                Bundle b = new Bundle();
                // getRes must hold a decimal int. It is parsed at tap time, so a non-numeric value
                // throws NumberFormatException then. The article page also receives "statistics"
                // set to "deck".
                b.putInt("aid", Integer.parseInt(calriNiaRelatedRes.getRes()));
                b.putString("statistics", "deck");
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return relative;
    }


    /**
     * Card click listener that passes the card id list and the clicked index.
     */
    public static void bindCardClickListenerWithList(View view, final String game, final ArrayList cids) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardIdStr = (String) view.getTag();
                cardIdStr = cardIdStr.substring(3);//取3以后的数字
                int cardId;
                // 是数字
                cardId = Integer.parseInt(cardIdStr);
                String gameStr = game;
                Intent intent = null;
                // Only calrinia builds an intent. For any other game the click does nothing, because
                // of the null check below.
                if ("calrinia".equals(gameStr)) {
                    intent = new Intent(view.getContext(), YuCardDetailActivity.class);
                }
                int[] mCids;
                mCids = new int[cids.size()];
                int inedx = 0;
                // Copies cids into an int array by casting each element to Integer, and records
                // the position of the tapped id. For cids [5, 9, 12] and tag "tag9" the index is
                // 1. A duplicate id yields its last position, and an id not in the list leaves the
                // index at 0. This conversion runs on every tap, even when no intent is built.
                for (int i = 0; i < cids.size(); i++) {
                    mCids[i] = (Integer) cids.get(i);
                    if (cardId == mCids[i]) {
                        inedx = i;
                    }
                }
                if (intent != null) {
                    // Beyond the usual extras, "index" tells the detail page where in cids the
                    // tapped card sits.
                    intent.putExtra("index", inedx);
                    intent.putExtra("cardId", cardId);
                    intent.putExtra("cids", mCids);
                    intent.putExtra("game", game);
                    intent.putExtra("inshow", true);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }


    /**
     * Artifact card cell.
     */
    public static View createArtifactCardView(Context context, ArtifactBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.relative_artifact_card_item, null);
        ImageView img = v.findViewById(R.id.thumb);
        RelativeLayout relative = v.findViewById(R.id.card_item_rl);
        TextView cname = v.findViewById(R.id.cName);
        TextView ename = v.findViewById(R.id.eName);
        View v0 = v.findViewById(R.id.card_dv0);

        cname.setText(cardBean.getCname());
        // The second line shows the rule text rather than a second name.
        ename.setText(cardBean.getRule());

        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            ename.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            v0.setBackgroundColor(context.getResources().getColor(R.color.color_595959));
        }
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            // The series index argument is an empty string for these cards; otherwise this follows
            // the same Wi-Fi and always-cache rule.
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), ""), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), ""), cardBean.getImg(), CardStrings.defaultSmallCardIcon(isNight));
        }

        relative.setTag("tag" + cardBean.getId());
        // Pass the key "artifact" to reach ArtifactCardDetailActivity; other keys go to whatever
        // page bindCardClickListener chooses for them.
        bindCardClickListener(relative, game);
        return v;
    }


    public static void bindGwentCardClickListener(View view, final String game) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cardIdStr = (String) view.getTag();
                cardIdStr = cardIdStr.substring(3);//取3以后的数字
                int cardId;
                // 是数字
                cardId = Integer.parseInt(cardIdStr);
                Intent intent;
                // The page is always GwentCardDetailsActivity; the game key is only forwarded as
                // an extra. Tag parsing follows the same rules as bindCardClickListener.
                intent = new Intent(view.getContext(), GwentCardDetailsActivity.class);
                intent.putExtra("cardId", cardId);
                //传递cid list
                int[] cids = new int[1];
                cids[0] = cardId;
                intent.putExtra("cids", cids);
                intent.putExtra("game", game);
                intent.putExtra("inshow", true);
                view.getContext().startActivity(intent);
            }
        });
    }


    /**
     * Cast/voice-actor table row.
     */
    @SuppressLint("ResourceType")
    public static RelativeLayout createCastRow(final Context context, boolean isNight, final String cast, final String game) {
        RelativeLayout relativeTypeC = new RelativeLayout(context);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), 0, 0);
        relativeTypeC.setLayoutParams(paramsTypeC);
        TextView nameTypeCName = new TextView(context);
        // RelativeLayout rules refer to siblings by id, so the name view gets the literal id 0x70
        // for the value's RIGHT_OF rule. The ResourceType lint check is suppressed because of that
        // literal.
        final int NAME_TYPEC = 0x70;
        nameTypeCName.setId(NAME_TYPEC);
        TextView nameTypeC = new TextView(context);
        // 设置文本大小
        nameTypeCName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams paramsTypeCName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameTypeCName.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeCName.setLayoutParams(paramsTypeCName);
        RelativeLayout.LayoutParams paramsTypeC2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value sits right of the name and is centered vertically, so the two read as one
        // line.
        paramsTypeC2.addRule(RelativeLayout.RIGHT_OF, NAME_TYPEC);
        paramsTypeC2.addRule(RelativeLayout.CENTER_VERTICAL);
        nameTypeC.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeC.setLayoutParams(paramsTypeC2);
        // Only the "verse" key gets label text; for other games the label view stays empty.
        if (game.equals("verse")) {
            nameTypeCName.setText("声    优    ");
        }
        // A cast shorter than two characters shows a fixed placeholder text, and the click below
        // then does nothing.
        if (!TextUtils.isEmpty(cast) && cast.length() > 1) {
            nameTypeC.setText(cast);
        } else {
            nameTypeC.setText("暂无");
        }
        if (isNight) {
            nameTypeCName.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameTypeC.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        } else {
            nameTypeCName.setTextColor(context.getResources().getColor(R.color.color_444444));
            nameTypeC.setTextColor(context.getResources().getColor(R.color.color_787878));
        }
        relativeTypeC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cast) && cast.length() > 1) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // The card list opens with the cast value under the "artist" key, together
                    // with a fixed title and the game key.
                    b.putString("sTitle", "卡牌列表");
                    b.putString("gameStr", game);
                    b.putString("artist", cast);
                    intent.putExtras(b);
                    intent.setClass(context, CardListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        relativeTypeC.addView(nameTypeCName);
        relativeTypeC.addView(nameTypeC);
        return relativeTypeC;
    }


    /**
     * 画师
     */
    @NonNull
    public static RelativeLayout createArtistRow(final Context context, boolean isNight, final String artist, final String game) {
        RelativeLayout relativeTypeF = new RelativeLayout(context);
        LinearLayout.LayoutParams paramsTypeF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hearthstone rows get a 6 dp bottom margin and all other games 12 dp; side margins are 15
        // dp and the top margin is 12 dp.
        if (game.equals("hearthstone")) {
            paramsTypeF.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 6));
        } else {
            paramsTypeF.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12));
        }
        relativeTypeF.setLayoutParams(paramsTypeF);
        TextView nameTypeCName = new TextView(context);
        TextView nameTypeC = new TextView(context);
        // 设置文本大小
        if (game.equals("hearthstone")) {
            // Text size is 13 sp for both views with "hearthstone" and 15 sp with "magic".
            // Otherwise only the label is set to 18 sp and the value keeps the TextView default.
            float textSize = 13;
            nameTypeCName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            nameTypeC.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else if (game.equals("magic")) {
            float textSize = 15;
            nameTypeCName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            nameTypeC.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            nameTypeCName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        RelativeLayout.LayoutParams paramsTypeCName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameTypeCName.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeCName.setLayoutParams(paramsTypeCName);
        RelativeLayout.LayoutParams paramsTypeC2;
        paramsTypeC2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value is pinned to the right edge of the row and centered vertically, so label and
        // value sit at opposite ends.
        paramsTypeC2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsTypeC2.addRule(RelativeLayout.CENTER_VERTICAL);
        nameTypeC.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeC.setLayoutParams(paramsTypeC2);
        // The label text depends on the game: voice_actor for "verse", the painting and family
        // strings joined by spaces for "hearthstone", the same plus a colon for "magic", and
        // search_artist otherwise.
        if (game.equals("verse")) {
            nameTypeCName.setText(context.getResources().getString(R.string.voice_actor));
        } else if (game.equals("hearthstone")) {
            nameTypeCName.setText(context.getString(R.string.painting) + "        " + context.getString(R.string.family));
        } else if (game.equals("magic")) {
            nameTypeCName.setText(context.getString(R.string.painting) + "        " + context.getString(R.string.family) + ":");
        } else {
            nameTypeCName.setText(context.getString(R.string.search_artist));
        }
        // Follows the same two-character rule as the cast row: a usable artist gets a " >" suffix
        // and is tappable; otherwise not_available is shown and the tap does nothing.
        if (!TextUtils.isEmpty(artist) && artist.length() > 1) {
            nameTypeC.setText(artist + " >");
        } else {
            nameTypeC.setText(R.string.not_available);
        }
        if (isNight) {
            nameTypeCName.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameTypeC.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            // In day mode "hearthstone" and "magic" use color_444444 for the label and other games
            // use primary_color; the value always uses day_first_title_color.
            if (game.equals("hearthstone") || game.equals("magic")) {
                nameTypeCName.setTextColor(context.getResources().getColor(R.color.color_444444));
            } else {
                nameTypeCName.setTextColor(context.getResources().getColor(R.color.primary_color));
            }
            nameTypeC.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
        }
        // The listener sits on the value view, not the whole row, so only the artist text is
        // tappable.
        nameTypeC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(artist) && artist.length() > 1) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("sTitle", context.getString(R.string.deck_list));
                    b.putString("gameStr", game);
                    b.putString("artist", artist);
                    intent.putExtras(b);
                    intent.setClass(context, CardListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        relativeTypeF.addView(nameTypeCName);
        relativeTypeF.addView(nameTypeC);
        return relativeTypeF;
    }


    /**
     * Artist table row with optional tap action.
     */
    public static RelativeLayout createArtistLinkRow(final Context context, boolean isNight, final String artist, final String game) {
        RelativeLayout relativeTypeF = new RelativeLayout(context);
        LinearLayout.LayoutParams paramsTypeF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every game gets fixed margins: 15 dp at the sides and 12 dp at the top and bottom.
        paramsTypeF.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12));
        relativeTypeF.setLayoutParams(paramsTypeF);
        TextView nameTypeCName = new TextView(context);
        TextView nameTypeC = new TextView(context);
        // 设置文本大小
        if (game.equals("magic")) {
            float textSize = 15;
            nameTypeCName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            nameTypeC.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        RelativeLayout.LayoutParams paramsTypeCName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameTypeCName.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeCName.setLayoutParams(paramsTypeCName);
        RelativeLayout.LayoutParams paramsTypeC2;
        paramsTypeC2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTypeC2.addRule(RelativeLayout.RIGHT_OF, 0);
        paramsTypeC2.addRule(RelativeLayout.CENTER_VERTICAL);
        nameTypeC.setGravity(Gravity.CENTER_VERTICAL);
        nameTypeC.setLayoutParams(paramsTypeC2);
        // Text is set only for "magic". The label holds painting, family and a colon, followed by
        // either the artist with " >" or not_available, all in one view. The value view gets no
        // text here.
        if (game.equals("magic")) {
            if (!TextUtils.isEmpty(artist) && artist.length() > 1) {
                nameTypeCName.setText(context.getString(R.string.painting) + "        " + context.getString(R.string.family) + ":" + artist + " >");
            } else {
                nameTypeCName.setText(context.getString(R.string.painting) + "        " + context.getString(R.string.family) + ":" + context.getString(R.string.not_available));
            }
        }
        if (isNight) {
            nameTypeCName.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameTypeC.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            if (game.equals("hearthstone") || game.equals("magic")) {
                nameTypeCName.setTextColor(context.getResources().getColor(R.color.color_444444));
            } else {
                nameTypeCName.setTextColor(context.getResources().getColor(R.color.primary_color));
            }
            nameTypeC.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
        }
        // The listener is on the label here, because that view carries the artist text.
        nameTypeCName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(artist) && artist.length() > 1) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("sTitle", context.getString(R.string.deck_list));
                    b.putString("gameStr", game);
                    b.putString("artist", artist);
                    intent.putExtras(b);
                    intent.setClass(context, CardListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        relativeTypeF.addView(nameTypeCName);
        relativeTypeF.addView(nameTypeC);
        return relativeTypeF;
    }


    @NonNull
    public static View createDividerView(Context context, int height, boolean isNight) {
        // Builds a full-width divider whose height is given in dp and converted by dp2px, with no
        // margins.
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(context, height));//设置 控件的宽高
        divider.setLayoutParams(dividerParams);
        //夜间模式
        if (isNight) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        } else {
            divider.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
        }
        return divider;
    }


    /**
     * Thin divider with explicit top spacing.
     */
    @NonNull
    public static View createMarginDividerView(Context context, int height, int top, boolean isNight) {
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(context, height));//设置 控件的宽高
        // Adds a top margin in dp to the plain divider.
        dividerParams.setMargins(0, ScreenUtils.dip2px(context, top), 0, 0);
        divider.setLayoutParams(dividerParams);
        //夜间模式
        if (isNight) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        } else {
            divider.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
        }
        return divider;
    }


    public static View createInsetDividerView(Context context, int height, int top, boolean isNight) {
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(context, height));//设置 控件的宽高
        // 10 dp side margins inset the line; at night it uses color_52 instead of the night
        // divider color.
        dividerParams.setMargins(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, top), ScreenUtils.dip2px(context, 10), 0);
        divider.setLayoutParams(dividerParams);
        //夜间模式
        if (isNight) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.color_52));
        } else {
            divider.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
        }
        return divider;
    }


    @NonNull
    public static ImageView createFormatIcon(Context context, int res) {
        // Icon width is the window width minus 90 dp, divided by five, and height keeps an 11:5
        // ratio. On a 1080 px window at density 3, 90 dp is 270 px, so width is 810 / 5 = 162 and
        // height is 162 * 5 / 11 = 73 after integer division. Each icon also gets a 15 dp left
        // margin and 6 dp above and below.
        int W = (ScreenUtils.getWindowWidth(context));
        int OW = ScreenUtils.dip2px(context, 90);
        int width = (W - OW) / 5;
        int height = width * 5 / 11;
        ImageView img1 = new ImageView(context);
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams paramsTypeC3 = new LinearLayout.LayoutParams(width, height);
        paramsTypeC3.setMargins(ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 6), 0, ScreenUtils.dp2px(context, 6));
        paramsTypeC3.gravity = Gravity.CENTER_HORIZONTAL;
        img1.setLayoutParams(paramsTypeC3);
        img1.setImageResource(res);
        return img1;
    }


    /**
     * Gwent price text block.
     */
    @NonNull
    public static View createGwentPriceView(Context context, String price0, String price1, boolean isNight) {
        // 设置文本大小
        TextView textView = new TextView(context);
        // Two prices fill a theme-specific HTML template through String.format, in argument order.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(paramsTypeC);
        //夜间模式
        if (isNight) {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.gwent_price_by_html_night), price0, price1)));
        } else {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.gwent_price_by_html), price0, price1)));
        }
        return textView;
    }


    /**
     * Hex card cell.
     */
    @NonNull
    public static View createHexCardView(Context context, HexCardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View item = LayoutInflater.from(context).inflate(R.layout.list_card_item, null);
        ImageView img = item.findViewById(R.id.thumb);
        RelativeLayout relativeLayout = item.findViewById(R.id.card_item_rl);
        TextView cname = item.findViewById(R.id.cName);
        TextView ename = item.findViewById(R.id.eName);
        TextView type = item.findViewById(R.id.type);
        ImageView rarity = item.findViewById(R.id.rarity);
        TextView colors = item.findViewById(R.id.colors);
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
        cname.setText(cardBean.getCname());
        ename.setText(cardBean.getEname());
        // The type line shows only the main type; night mode recolors only the Chinese name.
        type.setText(cardBean.getMainType());
        // 加载图片
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            // Unlike the other cells, the path builder receives the series abbreviation and the
            // thumbnail as its last two arguments, and the thumbnail is also the remote source.
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getSeriesAbbr(), cardBean.getThumbnail()), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getSeriesAbbr(), cardBean.getThumbnail()), cardBean.getThumbnail(), CardStrings.defaultSmallCardIcon(isNight));
        }
        GlideUtils.loadArticleImage(rarity, CardStrings.rarityImagePath(context, game, cardBean.getSeriesAbbr(), cardBean.getRarity()), CardStrings.rarityImageUrl(game, cardBean.getSeriesAbbr(), cardBean.getRarity()), GlideUtils.squareIconRes(isNight));
        // Mana symbols are skipped for cards whose main type equals the localized essential or
        // land string. For other cards, total mana and the color threshold string are concatenated
        // and parsed as one symbol string.
        if ((!cardBean.getMainType().equals(context.getString(R.string.essential)) && !cardBean.getMainType().equals(context.getString(R.string.land)))) {
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(cardBean.getTotalmana()) + cardBean.getColorThreshold());
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        // The localized held mark becomes "hz". Each token then goes through
                        // CardStrings.colorSymbol and is lower-cased to form img/hex/color/<code>.png.
                        if (source.equals(context.getString(R.string.held_horizonrally))) {
                            source = "hz";
                        }
                        String newSource = CardStrings.colorSymbol(source).toLowerCase();
                        String path = "img/hex/color/" + newSource + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            colors.setText(spanned);
        }
        relativeLayout.setTag("tag" + cardBean.getId());
        bindCardClickListener(relativeLayout, game);
        return relativeLayout;
    }


    /**
     * Rewrites hex rule brackets into {x} tokens in two passes. Pass one joins a left/right pair:
     * in "[L2][R3]" the part "[L2][R" is matched and its "][R" replaced by "/", giving "[L2/3]".
     */
    public static String convertManaSymbols(String rule) {
        String regex = "\\[L[0-9]+\\]\\[R";

        // 创建模式对象
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rule);

        // 用于存储替换后的字符串
        StringBuilder result = new StringBuilder();

        // 遍历匹配的结果
        while (matcher.find()) {
            // 获取匹配的字符串
            String match = matcher.group();
            // 将 "][R" 替换为 "/"
            String replacedMatch = match.replace("][R", "/");
            // String.replace rewrites every occurrence, while the matcher keeps scanning the
            // original unchanged string. A repeated pair is therefore fully handled by its first
            // match, and later matches find nothing left to change.
            rule = rule.replace(match, replacedMatch);
        }

        // 定义一个正则表达式，用于匹配方括号里的任意字符（A-Za-z0-9/）
        String regex2 = "\\[[A-Za-z0-9/]+\\]";

        // 创建模式对象
        Pattern pattern2 = Pattern.compile(regex2);
        // Pass two runs on the output of pass one. Bracketed runs of letters, digits and "/"
        // become {x}: "[W]" gives "{W}" and "[L2/3]" gives "{2/3}". Brackets holding anything
        // else, such as parentheses or CJK text, are left alone.
        Matcher matcher2 = pattern2.matcher(rule);

        // 遍历匹配的结果
        while (matcher2.find()) {
            // 获取匹配的字符串
            String match = matcher2.group();

            // 判断第二个字符是否为'L'
            char secondCharacter = match.charAt(1);

            // A leading 'L' after the bracket is always dropped, so "[LW]" gives "{W}" and
            // "[Land]" gives "{and}".
            if (secondCharacter == 'L') {
                // 去掉开头的 "[L" 和结尾的 "]"
                String replacedMatch = String.format("{%s}", match.substring(2, match.length() - 1));
                rule = rule.replace(match, replacedMatch);
            } else {
                // 去掉开头的 "[" 和结尾的 "]"
                String replacedMatch = String.format("{%s}", match.substring(1, match.length() - 1));
                rule = rule.replace(match, replacedMatch);
            }
        }

        result.append(rule);

        return result.toString();
    }


    /**
     * Turns "[(X)]" into "{X}" for letters and digits by cutting two characters from each end, so
     * "[(W2)]" gives "{W2}". Occurrences are replaced in the same replace-all way as in
     * convertManaSymbols.
     */
    public static String convertParenSymbols(String rule) {
        // 定义一个正则表达式，用于匹配方括号里含有圆括号的内容（[(...)]）
        String regex = "\\[\\([A-Za-z0-9]+\\)\\]";

        // 创建模式对象
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rule);

        // 用于存储替换后的字符串
        StringBuilder result = new StringBuilder();

        // 遍历匹配的结果
        while (matcher.find()) {
            // 获取匹配的字符串
            String match = matcher.group();
            // 替换方括号和圆括号里的内容
            String replacedMatch = String.format("{%s}", match.substring(2, match.length() - 2));
            rule = rule.replace(match, replacedMatch);
        }

        result.append(rule);

        return result.toString();
    }


    public static String replaceHeldSymbol(String rule) {
        // 使用getContext()获取当前上下文的Context对象
        Context context = MyApplication.getContext();
        // Matches bracketed runs of CJK ideographs in U+4E00 to U+9FA5. Only the localized
        // held_horizonrally string in brackets becomes {hz}; other bracketed CJK words stay as
        // they are. A resource string containing a character outside that range would never match.
        String regex = "\\[[\\u4e00-\\u9fa5]+\\]";
        // 创建模式对象
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rule);
        // 用于存储替换后的字符串
        StringBuilder result = new StringBuilder();
        // 遍历匹配的结果
        while (matcher.find()) {
            // 获取匹配的字符串
            String match = matcher.group();
            if (match.equals("[" + context.getString(R.string.held_horizonrally) + "]")) {
                String replacedMatch = String.format("{%s}", "hz");
                rule = rule.replace(match, replacedMatch);
            }
        }

        result.append(rule);

        return result.toString();
    }


    /**
     * Large card image view sized by game.
     */
    @NonNull
    public static ImageView createCardImageView(Context context, String game) {
        int W = (ScreenUtils.getWindowWidth(context));
        ImageView cardImage = new ImageView(context);
        LinearLayout.LayoutParams paramsTypeC;
        cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width is a fraction of the window width and height equals the window width. On a 1080 px
        // window "gwent" gets 972 x 1080, "realmduels" 635 x 1080 and any other key 771 x 1080,
        // all after integer division. The view has 22 dp margins above and below and is centered
        // horizontally.
        if (game.equals("gwent")) {
            paramsTypeC = new LinearLayout.LayoutParams(W * 9 / 10, W);
        } else if (game.equals("realmduels")) {
            paramsTypeC = new LinearLayout.LayoutParams(W * 10 / 17, W);
        } else {
            paramsTypeC = new LinearLayout.LayoutParams(W * 5 / 7, W);
        }
        paramsTypeC.setMargins(0, ScreenUtils.dp2px(context, 22), 0, ScreenUtils.dp2px(context, 22));
        paramsTypeC.gravity = Gravity.CENTER_HORIZONTAL;
        cardImage.setLayoutParams(paramsTypeC);
        return cardImage;
    }


    /**
     * Default vertical container.
     */
    @NonNull
    public static LinearLayout createVerticalLayout(Context context) {
        // Builds a full-width, wrap-content vertical LinearLayout with no margins.
        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linear.setOrientation(LinearLayout.VERTICAL);
        return linear;
    }


    /**
     * Vertical container with consistent top spacing.
     */
    @NonNull
    public static LinearLayout createSpacedVerticalLayout(Context context) {
        // Same as createVerticalLayout plus a 12 dp top margin.
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC.setMargins(0, ScreenUtils.dp2px(context, 12), 0, 0);
        linear.setLayoutParams(paramsTypeC);
        return linear;
    }


    /**
     * Hero level-up row.
     */
    @NonNull
    public static View createHeroUpView(Context context, int level, String rule, int mana, int attack, int define, boolean isNight) {
        View item = LayoutInflater.from(context).inflate(R.layout.loh_hero_up_item_layout, null);
        // ViewHolder binds the views of loh_hero_up_item_layout with ButterKnife, so the layout
        // must contain every bound id.
        ViewHolder vh = new ViewHolder(item);
        vh.heroManaTx.setText(String.valueOf(mana));
        vh.heroAttackTx.setText(String.valueOf(attack));
        vh.heroDefineTx.setText(String.valueOf(define));
        vh.rule.setText(rule);
        // Levels 0, 1 and 2 show steps 1, 2 and 3, with one, two and three hero_level_star_0 icons
        // and star_1 for the rest. Any other level leaves the step, info and star views as the
        // layout defines them; only the numbers and the rule are set.
        switch (level) {
            case 0:
                vh.heroLevelTx.setText("1" + context.getString(R.string.step));
                vh.info.setText(R.string.dead_up_2_step_back_decks);
                vh.star0.setImageResource(R.drawable.hero_level_star_0);
                vh.star1.setImageResource(R.drawable.hero_level_star_1);
                vh.star2.setImageResource(R.drawable.hero_level_star_1);
                break;
            case 1:
                vh.heroLevelTx.setText("2" + context.getString(R.string.step));
                vh.info.setText(R.string.dead_up_3_step_back_decks);
                vh.star0.setImageResource(R.drawable.hero_level_star_0);
                vh.star1.setImageResource(R.drawable.hero_level_star_0);
                vh.star2.setImageResource(R.drawable.hero_level_star_1);
                break;
            case 2:
                vh.heroLevelTx.setText("3" + context.getString(R.string.step));
                vh.info.setText(R.string.dead_back_to_decks);
                vh.star0.setImageResource(R.drawable.hero_level_star_0);
                vh.star1.setImageResource(R.drawable.hero_level_star_0);
                vh.star2.setImageResource(R.drawable.hero_level_star_0);
                break;
        }
        //夜间模式背景
        if (isNight) {
            vh.heroLevelTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            vh.heroManaTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            vh.rule.setTextColor(context.getResources().getColor(R.color.night_title_color));
            vh.heroDefineTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            vh.heroAttackTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            vh.dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        return item;
    }


    /**
     * Related card cell for magic, gwent, hearthstone, herolegend and verse cards.
     */
    @NonNull
    public static View createRelativeCardView(Context context, CardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        // The game key decides the bean cast: "magic" uses MagicCardBean, "gwent" GwentCardBean,
        // "hearthstone" HearthStoneBean, "herolegend" LohCardBean, and every other key
        // VerseCardBean. A mismatched bean throws ClassCastException.
        View item = LayoutInflater.from(context).inflate(R.layout.relative_card_item, null);
        ImageView img = item.findViewById(R.id.thumb);
        RelativeLayout relative = item.findViewById(R.id.card_item_rl);
        TextView cname = item.findViewById(R.id.cName);
        TextView ename = item.findViewById(R.id.eName);
        TextView type = item.findViewById(R.id.type);
        ImageView rarity = item.findViewById(R.id.rarity);
        TextView colors = item.findViewById(R.id.colors);
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            item.findViewById(R.id.card_dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        if (game.equals("magic")) {
            MagicCardBean card = (MagicCardBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            // Magic uses attack and defense for the stat suffix; 0/0 leaves it out.
            if (card.getAttack() == 0 && card.getDefense() == 0) {
                setTypeLineText(type, card.getMainType(), card.getSubType(), "");
            } else {
                setTypeLineText(type, card.getMainType(), card.getSubType(), card.getAttack() + "/" + card.getDefense());
            }
            if ((!card.getMainType().equals(context.getString(R.string.essential)) && !card.getMainType().equals(context.getString(R.string.land)))) {
                String symbolHtml = CardStrings.parseManaSymbols(card.getMana());
                symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            // The localized held mark becomes "hz" so it loads
                            // img/magic/color/hz.png; other tokens are used as file names
                            // unchanged.
                            if (source.equals(context.getString(R.string.held_horizonrally))) {
                                source = "hz";
                            }
                            String path = "img/magic/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null);
                colors.setText(spanned);
            }
        } else if (game.equals("gwent")) {
            GwentCardBean card = (GwentCardBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            type.setText(card.getFaction());
            // Gwent sends its power through the symbol pipeline in place of a mana cost, and shows
            // the faction as the type line.
            String symbolHtml = CardStrings.parseManaSymbols(card.getPower() + "");
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/gwent/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            colors.setText(spanned);
        } else if (game.equals("hearthstone")) {
            HearthStoneBean card = (HearthStoneBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/hearthstone/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            // Hearthstone rarity is normalized in place exactly as in the stone cells, before the
            // rarity icon load below.
            rarity.setVisibility(View.VISIBLE);
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else if (game.equals("herolegend")) {
            LohCardBean card = (LohCardBean) cardBean;
            cname.setText(card.getName());
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getCost()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/loh/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            rarity.setVisibility(View.VISIBLE);
            // Herolegend rarities arrive as localized color words: white, blue, purple and orange
            // map to common, rare, epic and legend, and the English keys pass through. The
            // rewritten key feeds the rarity icon below, for example img/loh/color/common.png.
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.white)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.blue)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.purple)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.orange)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else {
            VerseCardBean card = (VerseCardBean) cardBean;
            cname.setText(card.getCname());
            // Verse shows the stat suffix when attack or hp is above zero, and puts the faction
            // first in the type line with main type and subtype as the second part.
            if (card.getAttack() > 0 || card.getHp() > 0) {
                setTypeLineText(type, card.getFaction(), card.getMainType() + " " + card.getSubType(), card.getAttack() + "/" + card.getHp());
            } else {
                setTypeLineText(type, card.getFaction(), card.getMainType() + " " + card.getSubType(), "");
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/verse/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            colors.setText(spanned);
        }
        // 加载图片
        if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
            // The thumbnail comes from getThumbnail here, under the same Wi-Fi and always-cache
            // rule as the other cells.
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getThumbnail(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
        } else {
            GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getThumbnail(), cardBean.getSindex()), cardBean.getThumbnail(), CardStrings.defaultSmallCardIcon(isNight));
        }
        // Gwent and herolegend load the rarity icon through loadSmart from a path built from the
        // rarity value; the other games use the series-based rarity path and URL.
        if (game.equals("gwent")) {
            GlideUtils.loadSmart(rarity, "img/gwent/rarity/" + cardBean.getRarity() + ".png");
        } else if (game.equals("herolegend")) {
            GlideUtils.loadSmart(rarity, "img/loh/color/" + cardBean.getRarity() + ".png");
        } else {
            GlideUtils.loadArticleImage(rarity, CardStrings.rarityImagePath(context, game, cardBean.getSeriesAbbr(), cardBean.getRarity()), CardStrings.rarityImageUrl(game, cardBean.getSeriesAbbr(), cardBean.getRarity()), GlideUtils.squareIconRes(isNight));
        }
        relative.setTag("tag" + cardBean.getId());
        bindCardClickListener(relative, game);
        return item;
    }


    /**
     * Gwent card cell variant with attribute/effect body text.
     */
    @NonNull
    public static View createGwentAboutCardView(Context context, CardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        // Same cell logic as createRelativeCardView, with three differences. Gwent shows the
        // property attribute and the rule text. Gwent images come from getImg instead of
        // getThumbnail. Every tap opens the gwent detail page through bindGwentCardClickListener.
        View item = LayoutInflater.from(context).inflate(R.layout.relative_card_gwentabout_item, null);
        ImageView img = item.findViewById(R.id.thumb);
        RelativeLayout relative = item.findViewById(R.id.card_item_rl);
        TextView cname = item.findViewById(R.id.cName);
        TextView ename = item.findViewById(R.id.eName);
        TextView type = item.findViewById(R.id.type);
        ImageView rarity = item.findViewById(R.id.rarity);
        TextView colors = item.findViewById(R.id.colors);
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            item.findViewById(R.id.card_dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        if (game.equals("magic")) {
            MagicCardBean card = (MagicCardBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            if (card.getAttack() == 0 && card.getDefense() == 0) {
                setTypeLineText(type, card.getMainType(), card.getSubType(), "");
            } else {
                setTypeLineText(type, card.getMainType(), card.getSubType(), card.getAttack() + "/" + card.getDefense());
            }
            if ((!card.getMainType().equals(context.getString(R.string.essential)) && !card.getMainType().equals(context.getString(R.string.land)))) {
                String symbolHtml = CardStrings.parseManaSymbols(card.getMana());
                symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
                Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            if (source.equals(context.getString(R.string.held_horizonrally))) {
                                source = "hz";
                            }
                            String path = "img/magic/color/" + source + ".png";
                            drawable = AssetImageUtils.loadAssetDrawable(path, context);
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null);
                colors.setText(spanned);
            }
        } else if (game.equals("gwent")) {
            GwentCardBean card = (GwentCardBean) cardBean;
            cname.setText(card.getCname());
            // The second line is the localized property label followed by the attribute, and the
            // type line carries the rule text.
            ename.setText(context.getString(R.string.property) + "：" + card.getAttribute());
            type.setText(card.getRule());
            String symbolHtml = CardStrings.parseManaSymbols(card.getPower() + "");
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/gwent/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            colors.setText(spanned);
        } else if (game.equals("hearthstone")) {
            HearthStoneBean card = (HearthStoneBean) cardBean;
            cname.setText(card.getCname());
            ename.setText(card.getEname());
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/hearthstone/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            rarity.setVisibility(View.VISIBLE);
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else if (game.equals("herolegend")) {
            LohCardBean card = (LohCardBean) cardBean;
            cname.setText(card.getName());
            if (card.getAttack() == 0 && card.getHp() == 0) {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), "");
            } else {
                setTypeLineText(type, CardStrings.localizeClassOrNeutral(card.getFaction()), card.getRace() + " " + card.getClazz(), card.getAttack() + "/" + card.getHp());
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getCost()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/loh/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            rarity.setVisibility(View.VISIBLE);
            if (card.getRarity().equalsIgnoreCase(context.getString(R.string.white)) || card.getRarity().equals("common")) {
                card.setRarity("common");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.blue)) || card.getRarity().equals("rare")) {
                card.setRarity("rare");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.purple)) || card.getRarity().equals("epic")) {
                card.setRarity("epic");
            } else if (card.getRarity().equalsIgnoreCase(context.getString(R.string.orange)) || card.getRarity().equals("legend")) {
                card.setRarity("legend");
            } else {
                rarity.setVisibility(View.GONE);
            }
            colors.setText(spanned);
        } else {
            VerseCardBean card = (VerseCardBean) cardBean;
            cname.setText(card.getCname());
            if (card.getAttack() > 0 || card.getHp() > 0) {
                setTypeLineText(type, card.getFaction(), card.getMainType() + " " + card.getSubType(), card.getAttack() + "/" + card.getHp());
            } else {
                setTypeLineText(type, card.getFaction(), card.getMainType() + " " + card.getSubType(), "");
            }
            String symbolHtml = CardStrings.parseManaSymbols(String.valueOf(card.getMana()));
            symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
            Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    Drawable drawable;
                    try {
                        String path = "img/verse/color/" + source + ".png";
                        drawable = AssetImageUtils.loadAssetDrawable(path, context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                    } catch (Exception e) {
                        return null;
                    }
                    return drawable;
                }
            }, null);
            colors.setText(spanned);
        }
        // 加载图片
        if (game.equals("gwent")) {
            // Gwent takes its thumbnail from getImg; the other games below use getThumbnail, each
            // with the usual Wi-Fi rule.
            if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
            } else {
                GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getImg(), cardBean.getSindex()), cardBean.getImg(), CardStrings.defaultSmallCardIcon(isNight));
            }
        } else {
            if (!isCacheImageAlways && !NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getThumbnail(), cardBean.getSindex()), "", CardStrings.defaultSmallCardIcon(isNight));
            } else {
                GlideUtils.loadArticleImage(img, CardStrings.cardImagePath(context, game, "thumb", cardBean.getThumbnail(), cardBean.getSindex()), cardBean.getThumbnail(), CardStrings.defaultSmallCardIcon(isNight));
            }
        }
        if (game.equals("gwent")) {
            GlideUtils.loadSmart(rarity, "img/gwent/rarity/" + cardBean.getRarity() + ".png");
        } else if (game.equals("herolegend")) {
            GlideUtils.loadSmart(rarity, "img/loh/color/" + cardBean.getRarity() + ".png");
        } else {
            GlideUtils.loadArticleImage(rarity, CardStrings.rarityImagePath(context, game, cardBean.getSeriesAbbr(), cardBean.getRarity()), CardStrings.rarityImageUrl(game, cardBean.getSeriesAbbr(), cardBean.getRarity()), GlideUtils.squareIconRes(isNight));
        }
        relative.setTag("tag" + cardBean.getId());
        // The tap always opens GwentCardDetailsActivity, even for non-gwent cards built here.
        bindGwentCardClickListener(relative, game);
        return item;
    }


    public static class ViewHolder {
        @Bind(R.id.hero_level_tx)
        public TextView heroLevelTx;
        @Bind(R.id.hero_mana_tx)
        public TextView heroManaTx;
        @Bind(R.id.rule)
        public TextView rule;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.hero_attack_tx)
        public TextView heroAttackTx;
        @Bind(R.id.hero_define_tx)
        public TextView heroDefineTx;
        @Bind(R.id.info)
        public TextView info;
        @Bind(R.id.star_0)
        public ImageView star0;
        @Bind(R.id.star_1)
        public ImageView star1;
        @Bind(R.id.star_2)
        public ImageView star2;

        public ViewHolder(View view) {
            // Binding happens once, in the constructor; a missing id for a required binding makes
            // ButterKnife throw.
            ButterKnife.bind(this, view);
        }
    }


    @NonNull
    public static View createPriceRow(Context context, double low, double lowChange, double average, double averageChange, boolean isNight) {
        LinearLayout line = new LinearLayout(context);
        LinearLayout.LayoutParams paramsTypeC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setLayoutParams(paramsTypeC);
        // Adding 0.0 turns -0.0 into 0.0, so a zero that came out negative does not print as
        // "-0.0". The values are then rounded through NumberUtil.roundDouble with 2 places.
        low = low + 0.0d;
        lowChange = lowChange + 0.0d;
        average = average + 0.0d;
        averageChange = averageChange + 0.0d;
        low = NumberUtil.roundDouble(low, 2);
        lowChange = NumberUtil.roundDouble(lowChange, 2);
        average = NumberUtil.roundDouble(average, 2);
        averageChange = NumberUtil.roundDouble(averageChange, 2);

        TextView lower1 = new TextView(context);
        // 设置文本大小
        lower1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        lower1.setMaxLines(1);
        LinearLayout.LayoutParams paramsTypeC1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTypeC1.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), 0, 0);
        lower1.setGravity(Gravity.CENTER_VERTICAL);
        lower1.setLayoutParams(paramsTypeC1);
        // A positive change gets an up arrow, "+" and color_unread. A negative change gets a down
        // arrow, an explicit "-" before the absolute value and btn_used_c. A zero change shows no
        // change part and uses the theme title color. lowChange -1.5 prints "( ↓￥-1.5)".
        if (lowChange > 0d) {
            lower1.setText(context.getString(R.string.low_price) + "： ￥" + low + ",( ↑￥+" + lowChange + ")");
            lower1.setTextColor(context.getResources().getColor(R.color.color_unread));
        } else if (lowChange < 0d) {
            lower1.setText(context.getString(R.string.low_price) + "： ￥" + low + ",( ↓￥" + "-" + Math.abs(lowChange) + ")");
            lower1.setTextColor(context.getResources().getColor(R.color.btn_used_c));
        } else {
            lower1.setText(context.getString(R.string.low_price) + "： ￥" + low);
            //夜间模式
            if (isNight) {
                lower1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                lower1.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            }
        }
        line.addView(lower1);

        final TextView lower2 = new TextView(context);
        // The average view reuses the low view's LayoutParams object, so both get a 15 dp left and
        // 12 dp top margin; its text size stays at the default.
        lower2.setLayoutParams(paramsTypeC1);
        lower2.setGravity(Gravity.CENTER_VERTICAL);
        lower2.setMaxLines(1);
        if (averageChange > 0d) {
            lower2.setText(context.getString(R.string.average_price) + " ￥" + average + "( ↑￥+" + averageChange + ")");
            lower2.setTextColor(context.getResources().getColor(R.color.color_unread));
        } else if (averageChange < 0d) {
            // The average part follows the same three-way rule, with its own separators between
            // label and value.
            lower2.setText(context.getString(R.string.average_price) + " ￥" + average + ",( ↓￥" + "-" + Math.abs(averageChange) + ")");
            lower2.setTextColor(context.getResources().getColor(R.color.btn_used_c));
        } else {
            lower2.setText(context.getString(R.string.average_price) + " ￥" + average);
            //夜间模式
            if (isNight) {
                lower2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                lower2.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            }
        }
        line.addView(lower2);
        return line;
    }


    public static View createMagicDeckView(final Context context, final MagicRelatedDecks magicRelatedDecks, boolean isNight, boolean isCacheImageAlways, final String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_magical_deck_item_layout, null);
        TextView cname = v.findViewById(R.id.text_cname);//卡组名称
        TextView ename = v.findViewById(R.id.text_ename);//名字
        TextView text_time = v.findViewById(R.id.text_time);//时间
        TextView text_color = v.findViewById(R.id.text_color);//颜色
        LinearLayout linear_magical = v.findViewById(R.id.linear_magical);
        //夜间模式
        if (isNight) {
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ename.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        cname.setText(magicRelatedDecks.getName());
        ename.setText(magicRelatedDecks.getPlayer());
        // created is in seconds and is scaled to milliseconds in long arithmetic before
        // DateUtils.formatDotDateStrict.
        long time = magicRelatedDecks.getCreated() * 1000L;
        text_time.setText(DateUtils.formatDotDateStrict(time));
        // The deck's color string goes through the mana-symbol pipeline; the held mark maps to hz
        // and the icons are 16 dp.
        String symbolHtml = CardStrings.parseManaSymbols(magicRelatedDecks.getColor());
        symbolHtml = HtmlImageFormatter.formatImageTags(symbolHtml, "{", "}", "9B9B9B");
        Spanned spanned = Html.fromHtml(symbolHtml, new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable;
                try {
                    if (source.equals(context.getString(R.string.held_horizonrally))) {
                        source = "hz";
                    }
                    String path = "img/magic/color/" + source + ".png";
                    drawable = AssetImageUtils.loadAssetDrawable(path, context);
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 16), ScreenUtils.dp2px(context, 16));
                } catch (Exception e) {
                    return null;
                }
                return drawable;
            }
        }, null);
        text_color.setText(spanned);
        // Opens MagicDetailsActivity with the deck id and the fixed key "magic".
        linear_magical.setOnClickListener(view -> {
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            intent.setClass(context, MagicDetailsActivity.class);
            bd.putInt("deckId", magicRelatedDecks.getId());
            bd.putString("gameStr", "magic");
            intent.putExtras(bd);
            context.startActivity(intent);
        });
        return v;
    }


    /**
     * Magic price panel for the card-detail page.
     */
    public static View createMagicPriceView(Context context, MagicCardBean cardBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.magic_carddetail_price, null);
        TextView text_numer = v.findViewById(R.id.text_numer);//均价
        TextView price_upanddown = v.findViewById(R.id.price_upanddown);//均价涨跌
        TextView text_numer2 = v.findViewById(R.id.text_numer2);//最低价
        TextView price_upanddown2 = v.findViewById(R.id.price_upanddown2);//最低价涨跌
        TextView text_numer3 = v.findViewById(R.id.text_numer3);//均价
        TextView price_upanddown3 = v.findViewById(R.id.price_upanddown3);//均价涨跌
        TextView text_updata = v.findViewById(R.id.text_updata);
        TextView only_price = v.findViewById(R.id.only_price);
        RelativeLayout rl_back1 = v.findViewById(R.id.rl_back1);
        RelativeLayout rl_back2 = v.findViewById(R.id.rl_back2);
        View view_10 = v.findViewById(R.id.view_10);
        View view_11 = v.findViewById(R.id.view_11);
        // getUpdated is in seconds and is scaled to milliseconds before formatting.
        text_updata.setText(DateUtils.formatTimeAgoDotted(cardBean.getUpdated() * 1000L));
        text_numer3.setText("均价： ￥" + roundToTwoDecimals(cardBean.getPriceToGFA()));
        // Each change is roundToTwoDecimals of the To value minus the Ye value, taken before
        // rounding, so 5.25 - 4.10 shows "+1.15" in c_f98800. A difference under 0.005 rounds to 0
        // and counts as unchanged: it takes the night title color at night and keeps the layout
        // color by day. A negative change shows its own minus sign in color_739b44.
        if (roundToTwoDecimals(cardBean.getPriceToGFA() - cardBean.getPriceYeGFA()) > 0) {
            price_upanddown3.setTextColor(context.getResources().getColor(R.color.c_f98800));
            price_upanddown3.setText("+" + (roundToTwoDecimals(cardBean.getPriceToGFA() - cardBean.getPriceYeGFA())));
        } else if (roundToTwoDecimals(cardBean.getPriceToGFA() - cardBean.getPriceYeGFA()) == 0) {
            //夜间模式
            if (isNight) {
                price_upanddown3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
            price_upanddown3.setText("" + (roundToTwoDecimals(cardBean.getPriceToGFA() - cardBean.getPriceYeGFA())));
        } else {
            price_upanddown3.setTextColor(context.getResources().getColor(R.color.color_739b44));
            price_upanddown3.setText("" + (roundToTwoDecimals(cardBean.getPriceToGFA() - cardBean.getPriceYeGFA())));
        }
        // The TBL pair and then the TBA pair use the same three-way display; the GFA and TBA rows
        // share the same average label text.
        text_numer2.setText("低价： ￥" + roundToTwoDecimals(cardBean.getPriceToTBL()));
        if (roundToTwoDecimals(cardBean.getPriceToTBL() - cardBean.getPriceYeTBL()) > 0) {
            price_upanddown2.setTextColor(context.getResources().getColor(R.color.c_f98800));
            price_upanddown2.setText("+" + (roundToTwoDecimals(cardBean.getPriceToTBL() - cardBean.getPriceYeTBL())));
        } else if (roundToTwoDecimals(cardBean.getPriceToTBL() - cardBean.getPriceYeTBL()) == 0) {
            //夜间模式
            if (isNight) {
                price_upanddown2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
            price_upanddown2.setText("" + (roundToTwoDecimals(cardBean.getPriceToTBL() - cardBean.getPriceYeTBL())));
        } else {
            price_upanddown2.setTextColor(context.getResources().getColor(R.color.color_739b44));
            price_upanddown2.setText("" + (roundToTwoDecimals(cardBean.getPriceToTBL() - cardBean.getPriceYeTBL())));
        }
        text_numer.setText("均价： ￥" + roundToTwoDecimals(cardBean.getPriceToTBA()));
        if (roundToTwoDecimals(cardBean.getPriceToTBA() - cardBean.getPriceYeTBA()) > 0) {
            price_upanddown.setTextColor(context.getResources().getColor(R.color.c_f98800));
            price_upanddown.setText("+" + (roundToTwoDecimals(cardBean.getPriceToTBA() - cardBean.getPriceYeTBA())));
        } else if (roundToTwoDecimals(cardBean.getPriceToTBA() - cardBean.getPriceYeTBA()) == 0) {
            //夜间模式
            if (isNight) {
                price_upanddown.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
            price_upanddown.setText("" + (roundToTwoDecimals(cardBean.getPriceToTBA() - cardBean.getPriceYeTBA())));
        } else {
            price_upanddown.setTextColor(context.getResources().getColor(R.color.color_739b44));
            price_upanddown.setText("" + (roundToTwoDecimals(cardBean.getPriceToTBA() - cardBean.getPriceYeTBA())));
        }
        //夜间模式
        if (isNight) {
            // At night both price cards switch to the elevation_night2 background, and the two
            // separators switch to the night divider color.
            rl_back1.setBackgroundResource(R.drawable.elevation_night2);
            rl_back2.setBackgroundResource(R.drawable.elevation_night2);
            only_price.setTextColor(context.getResources().getColor(R.color.night_title_color));
            text_updata.setTextColor(context.getResources().getColor(R.color.night_title_color));
            view_10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            view_11.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        return v;
    }


    /**
     * Magic store price card.
     */
    public static View createMagicShopView(final Context context, final MagicShopBean magicShopBean, boolean isNight, boolean isCacheImageAlways, String game) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_magical_shop_item_layout, null);
        RelativeLayout rl_back = v.findViewById(R.id.item_bg_magical);//背景
        TextView cname = v.findViewById(R.id.text_cname);//名字
        TextView ename = v.findViewById(R.id.text_ename);//价格
        LinearLayout linear_magical = v.findViewById(R.id.linear_magical);
        // At night the card border background changes along with the name, price and divider
        // colors.
        if (isNight) {
            rl_back.setBackgroundResource(R.drawable.deck_set_stoke_bg_night);
            cname.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ename.setTextColor(context.getResources().getColor(R.color.night_title_color));
            v.findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        }
        // The shop name gets a trailing space, and the second line shows the minimum price after a
        // currency sign.
        cname.setText(magicShopBean.getShop_name() + " ");
        ename.setText("￥" + magicShopBean.getMinPrice());
        linear_magical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // A non-empty item URL is opened through ACTION_VIEW, so the system picks the app
                // that handles it. An empty or null URL shows a toast with the shop_have_closed
                // string instead.
                if (!TextUtils.isEmpty(magicShopBean.getItem_url())) {
                    Uri u = Uri.parse(magicShopBean.getItem_url());
                    intent.setData(u);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.shop_have_closed));
                }
            }
        });
        return v;
    }
}
