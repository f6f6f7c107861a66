/*
 * Binds one card's detail record onto a RecyclerView item layout and styles it for day or night
 * and for landscape or portrait. Views are looked up by id through a lazily filled cache that
 * every bind and theme call shares, so a recycled holder only searches the view tree once per id.
 * bindCardDetail runs in a fixed order. It applies the theme, then fills each section from the
 * CardDetailBean. Along the way it hides rows whose field is empty, turns sentinel values into
 * "???" or hidden rows, and blurs the tail of long adjustment text. It also builds record tabs
 * from a JSON object through bindTabsAndPages, then anchors a placeholder below the last visible
 * section. applyColorTheme repeats only the theme step, so colors can change without the card
 * data.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards.CardsPagerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindDetailActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardDetailBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.view.CustomTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no card data between binds, only views and one listener. Each bind must therefore set
 * every row's visibility and text itself, or values from the card previously shown in this
 * recycled item stay on screen.
 */
public class CardFindDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Context of the item view. It is used for resources, Glide, the record page TextViews, and
     * the activity cast when the adjustment toggle is tapped.
     */
    private Context context;
    /**
     * Root of the item layout; findCachedView only searches beneath it.
     */
    private View rootView;
    /**
     * Maps view ids to views under rootView. Entries are added on first lookup and kept for the
     * holder's lifetime.
     */
    private SparseArray<View> viewCache;
    /**
     * Listener currently registered on the record ViewPager. It is kept so the next
     * bindTabsAndPages call can remove it before adding a new one, and stays null until a record
     * section is first bound.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Only stores the item view and its context and creates an empty cache; no view is looked up
     * until a bind or theme call asks for it.
     */
    public CardFindDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    // rl_detail        整个详情的布局
    // rl_basic         所有基础信息
    // rl_lingbai_effect 灵摆效果
    // rl_effect         效果
    // rl_adjust         调整
    // rl_record         收录
    // tv_mingzi         名字
    // tv_leibie         卡片类别
    // tv_class      怪兽卡 魔法卡 陷阱卡
    // tv_zhongzu        种族
    // tv_shuxing        属性
    // tv_xing            星
    // tv_star       星星数量
    // tv_gongji          攻击
    // tv_fangyu          守备
    // tv_xianzhi         限制
    // tv_limit           限制
    // tv_lingbai         灵摆
    // tv_lingbai_effect  灵摆效果
    // tv_effect          效果
    // tv_effect_text    效果文字
    // tv_adjust          调整
    // tv_adjust_text    调整文字
    // tv_adjust_display  展开折叠
    // tv_record           收录
    // tv_record_text     收录文字
    // img_card_detail   卡牌图片

    public static Context getContext(CardFindDetailViewHolder holder) {
        // Used by the adjustment toggle's click listener, which casts this context to
        // CardFindDetailActivity. The item must therefore be inflated with that activity as its
        // context, or the tap throws ClassCastException.
        return holder.context;
    }

    /**
     * Returns the view with the given id under rootView, searching only on a cache miss. The cast
     * is unchecked, so a declared type that does not match the real view fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    private <V extends View> V findCachedView(int id) {
        View view = viewCache.get(id);
        // A null entry counts as a miss. An id absent from the layout is therefore searched again
        // on every call, even though null is stored for it below.
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (V) view;
    }

    /**
     * Rebuilds the record tabs and pages: titles[i] labels the tab for pages[i], each page is a
     * plain TextView, and tab strip and pager are wired both ways. Callers must pass lists of
     * equal length, since the tab count comes from titles and the page count from pages.
     */
    private void bindTabsAndPages(List<String> titles, List<String> pages, boolean isNightTheme) {
        CustomTabLayout tabLayout = findCachedView(R.id.tab_layout);
        ResizeViewPager mViewPager = findCachedView(R.id.viewPager);

        // The tab strip is reset and reconfigured on every call. Night uses color_525252 for
        // normal tabs and color_9b9b9b for the selected tab and indicator; day uses color_787878
        // and color_323232.
        if (tabLayout != null) {
            tabLayout.reset();
            tabLayout.setNormalColor(isNightTheme ? R.color.color_525252 : R.color.color_787878)
                    .setSelectColor(isNightTheme ? R.color.color_9b9b9b : R.color.color_323232)
                    .setIndicatorColor(isNightTheme ? R.color.color_9b9b9b : R.color.color_323232)
                    .setIndicatorHeight(3).setIndicatorRadius(2).setTabPadding(10).setTextSize(16).setTitles(titles)
                    .setOnTabSelectListener(new CustomTabLayout.OnTabLayoutSelect() {
                        @Override
                        public void onTabSelect(int select, String name) {
                            // Tapping a tab moves the pager, whose onPageSelected below then
                            // updates the tab position. Both sides therefore stay in step
                            // whichever one starts the change.
                            mViewPager.setCurrentItem(select);
                        }
                    }).build();
        }

        // One 16sp TextView per page, colored by theme. An empty pages list gives an adapter with
        // no pages.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(pages.get(i));
            textView.setTextSize(16);
            textView.setTextColor(isNightTheme ? context.getResources().getColor(R.color.color_9b9b9b) : context.getResources().getColor(R.color.color_323232));
            views.add(textView);
        }

        // A new CardsPagerAdapter is made on each call from the freshly built views, replacing the
        // previous card's pages.
        mViewPager.setAdapter(new CardsPagerAdapter(context, views));
        // The limit equals the tab count, so with three titles every one of the three pages stays
        // alive off screen and switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(titles.size());
        // Each bind starts on the first tab, even if the previous card in this holder was showing
        // another one.
        mViewPager.setCurrentItem(0);
        // Without removing the old listener, each rebind would add another. A single page change
        // would then call setPosition and resetHeight once for every earlier bind.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards swipe progress so the tab indicator follows the finger.
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip on the page the user swiped to, then passes that index to
                // the pager's resetHeight.
                tabLayout.setPosition(position);
                mViewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Registered last, after the adapter and current item are set, so setCurrentItem(0) above
        // is not delivered to this new listener.
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    //cardInfo: 卡片信息对象
    public void bindCardDetail(CardDetailBean cardInfo, int mode, boolean isHorizontal, boolean isNightTheme) {
        //非空判断
        if (cardInfo == null) {
            // A null card returns before any view is touched, so the views keep whatever the last
            // bind set, including the previous card's text and image.
            return;
        }
        // Every lookup goes through the cache. The first bind on a holder pays for the
        // findViewById calls, and later binds only read the SparseArray.
        RelativeLayout rl_detail = findCachedView(R.id.rl_detail);
        RelativeLayout rl_basic = findCachedView(R.id.rl_basic);
        RelativeLayout rl_lingbai_effect = findCachedView(R.id.rl_lingbai_effect);
        RelativeLayout rl_effect = findCachedView(R.id.rl_effect);
        RelativeLayout rl_adjust = findCachedView(R.id.rl_adjust);
        RelativeLayout rl_record = findCachedView(R.id.rl_record);
        LinearLayout ll_name = findCachedView(R.id.ll_name);
        LinearLayout ll_class = findCachedView(R.id.ll_class);
        LinearLayout ll_race = findCachedView(R.id.ll_race);
        LinearLayout ll_attr = findCachedView(R.id.ll_attr);
        LinearLayout ll_star = findCachedView(R.id.ll_star);
        LinearLayout ll_attack = findCachedView(R.id.ll_attack);
        LinearLayout ll_defense = findCachedView(R.id.ll_defense);
        LinearLayout ll_limit = findCachedView(R.id.ll_limit);
        LinearLayout ll_left = findCachedView(R.id.ll_left);
        LinearLayout ll_right = findCachedView(R.id.ll_right);
        LinearLayout ll_link = findCachedView(R.id.ll_link);
        TextView tv_mingzi = findCachedView(R.id.tv_mingzi);
        TextView tv_name = findCachedView(R.id.tv_name);
        TextView tv_leibie = findCachedView(R.id.tv_leibie);
        TextView tv_class = findCachedView(R.id.tv_class);
        TextView tv_zhongzu = findCachedView(R.id.tv_zhongzu);
        TextView tv_race = findCachedView(R.id.tv_race);
        TextView tv_shuxing = findCachedView(R.id.tv_shuxing);
        TextView tv_attr = findCachedView(R.id.tv_attr);
        TextView tv_xing = findCachedView(R.id.tv_xing);
        TextView tv_star = findCachedView(R.id.tv_star);
        TextView tv_gongji = findCachedView(R.id.tv_gongji);
        TextView tv_attack = findCachedView(R.id.tv_attack);
        TextView tv_fangyu = findCachedView(R.id.tv_fangyu);
        TextView tv_defense = findCachedView(R.id.tv_defense);
        TextView tv_xianzhi = findCachedView(R.id.tv_xianzhi);
        TextView tv_limit = findCachedView(R.id.tv_limit);
        TextView tv_lleft = findCachedView(R.id.tv_lleft);
        TextView tv_left = findCachedView(R.id.tv_left);
        TextView tv_lright = findCachedView(R.id.tv_lright);
        TextView tv_right = findCachedView(R.id.tv_right);
        TextView tv_link = findCachedView(R.id.tv_link);
        TextView tv_lingbai = findCachedView(R.id.tv_lingbai);
        TextView tv_lingbai_effect = findCachedView(R.id.tv_lingbai_effect);
        TextView tv_effect = findCachedView(R.id.tv_effect);
        TextView tv_effect_text = findCachedView(R.id.tv_effect_text);
        TextView tv_adjust = findCachedView(R.id.tv_adjust);
        TextView tv_adjust_text = findCachedView(R.id.tv_adjust_text);
        TextView tv_adjust_display = findCachedView(R.id.tv_adjust_display);
        TextView tv_record = findCachedView(R.id.tv_record);
        TextView tv_record_text = findCachedView(R.id.tv_record_text);
        ImageView img_card_detail = findCachedView(R.id.img_card_detail);
        ImageView iv_left = findCachedView(R.id.iv_left);
        ImageView iv_left_up = findCachedView(R.id.iv_left_up);
        ImageView iv_up = findCachedView(R.id.iv_up);
        ImageView iv_right_up = findCachedView(R.id.iv_right_up);
        ImageView iv_right = findCachedView(R.id.iv_right);
        ImageView iv_right_down = findCachedView(R.id.iv_right_down);
        ImageView iv_down = findCachedView(R.id.iv_down);
        ImageView iv_left_down = findCachedView(R.id.iv_left_down);
        //日夜间模式处理
        if (isHorizontal) {
            //横屏 日间只设置背景
            if (!isNightTheme) {
                // Landscape day swaps only the five section backgrounds. Landscape night changes
                // nothing, so text colors and arrow icons keep what the layout or an earlier call
                // set.
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
            }
        } else {
            //竖屏 日夜间分别处理
            if (isNightTheme) {
                //夜间
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                //设置文字样式
                tv_mingzi.setTextColor(context.getResources().getColor(R.color.color_787878));
                // Portrait night gives label views color_787878 and value views color_9B9B9B. The
                // day branch below uses color_9B9B9B and color_444444 for the same pairs.
                tv_name.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_leibie.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_class.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_zhongzu.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_race.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_shuxing.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_attr.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_xing.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_star.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_gongji.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_attack.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_fangyu.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_defense.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_xianzhi.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_limit.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                // The pendulum pairs follow the same label/value split. tv_link and tv_lingbai are
                // styled as labels.
                tv_lleft.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_left.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lright.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_right.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_link.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_lingbai.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_lingbai_effect.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_effect.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_effect_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_adjust.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_adjust_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_record.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_record_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                // Night uses the _n variants of the eight link-arrow drawables. Arrow visibility
                // is decided later from the card's link directions, so the styling here also
                // reaches arrows that end up hidden.
                iv_left.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_n));
                iv_left_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_up_n));
                iv_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_up_n));
                iv_right_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_up_n));
                iv_right.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_n));
                iv_right_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_down_n));
                iv_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_down_n));
                iv_left_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_down_n));
            } else {
                //日间
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                //设置文字样式
                tv_mingzi.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_name.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_leibie.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_class.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_zhongzu.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_race.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_shuxing.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_attr.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_xing.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_star.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_gongji.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_attack.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_fangyu.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_defense.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_xianzhi.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_limit.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_lleft.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_left.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_lright.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_right.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_link.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lingbai.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lingbai_effect.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_effect.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_effect_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_adjust.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_adjust_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_record.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_record_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                // Day sets the plain arrow drawables, replacing any night variants a recycled
                // holder still carries.
                iv_left.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left));
                iv_left_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_up));
                iv_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_up));
                iv_right_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_up));
                iv_right.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right));
                iv_right_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_down));
                iv_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_down));
                iv_left_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_down));
            }

        }
        // A new listener replaces the previous one on each bind. The tap only calls
        // toggleAdjustPanel on the activity; this holder keeps no expand or collapse state of its
        // own.
        tv_adjust_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CardFindDetailActivity) getContext(CardFindDetailViewHolder.this)).toggleAdjustPanel();
            }
        });
        //加载卡牌图片
        Glide.with(context)
                .load(cardInfo.getImg())
                .into(img_card_detail);
        //卡名
        if (TextUtils.isEmpty(cardInfo.getCname())) {
            // Each text row follows one pattern. An empty or null field sets the row to GONE;
            // otherwise the row is made visible and filled. A recycled holder therefore never
            // keeps a row shown for an earlier card.
            ll_name.setVisibility(View.GONE);
        } else {
            ll_name.setVisibility(View.VISIBLE);
            tv_name.setText(cardInfo.getCname());
        }
        //怪兽卡 魔法卡 陷阱卡
        if (TextUtils.isEmpty(cardInfo.getCard_type()) && TextUtils.isEmpty(cardInfo.getType_attribute())) {
            ll_class.setVisibility(View.GONE);
        } else {
            // Both fields are '#'-separated lists joined into one line with '、'. For card type
            // "A#B" and type attribute "C", the builder holds "A、B、C、" and the trailing separator
            // is then dropped.
            ll_class.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(cardInfo.getCard_type())) {
                for (String textString : cardInfo.getCard_type().split("#")) {
                    stringBuilder.append(textString + "、");
                }
            }
            if (!TextUtils.isEmpty(cardInfo.getType_attribute())) {
                for (String textString : cardInfo.getType_attribute().split("#")) {
                    stringBuilder.append(textString + "、");
                }
            }
            // The length check matters when a field holds only separators: "#".split("#") yields
            // an empty array, nothing is appended, and deleteCharAt(-1) would throw.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            tv_class.setText(stringBuilder.toString());
        }
        //怪物卡的种族
        if (TextUtils.isEmpty(cardInfo.getRace())) {
            ll_race.setVisibility(View.GONE);
        } else {
            ll_race.setVisibility(View.VISIBLE);
            tv_race.setText(cardInfo.getRace());
        }
        //怪物卡的属性
        if (TextUtils.isEmpty(cardInfo.getFaction())) {
            ll_attr.setVisibility(View.GONE);
        } else {
            ll_attr.setVisibility(View.VISIBLE);
            tv_attr.setText(cardInfo.getFaction());
        }
        //示例：  *6
        if (TextUtils.isEmpty(cardInfo.getStar())) {
            ll_star.setVisibility(View.GONE);
        } else {
            ll_star.setVisibility(View.VISIBLE);
            // A star value of "-1" is shown as "???", and any other text is shown as is, without
            // numeric parsing. The equals call cannot hit null because the isEmpty check above
            // already passed.
            if(cardInfo.getStar().equals("-1")){
                //显示为？号
                tv_star.setText("???");
            }else{
                tv_star.setText(cardInfo.getStar());
            }
            //如果属性不显示，星星的margin 为 0
            if (ll_attr.getVisibility() == View.GONE) {
                // Reads the attribute row's visibility, so it must stay after the attribute block.
                // When that row is gone, all four margins of the star row are set to zero.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_star.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                ll_star.setLayoutParams(layoutParams);
            }
        }
        //怪兽卡的攻击力  1800
        ll_attack.setVisibility(View.VISIBLE);
        // Unlike the other rows, attack is first made visible and then hidden if empty. Its final
        // visibility is settled here, before the defense block reads it. "-1" becomes "???".
        if (TextUtils.isEmpty(cardInfo.getAtk())) {
            ll_attack.setVisibility(View.GONE);
        }  else if(cardInfo.getAtk().equals("-1")){
            //显示为？号
            tv_attack.setText("???");
        } else {
            tv_attack.setText(cardInfo.getAtk());
        }
        //怪兽卡的守备力   3000
        if (TextUtils.isEmpty(cardInfo.getDef())) {
            // Defense uses the same rules as star: empty hides the row, "-1" shows "???", and any
            // other value is shown as text.
            ll_defense.setVisibility(View.GONE);
        } else {
            ll_defense.setVisibility(View.VISIBLE);
            if(cardInfo.getDef().equals("-1")){
                //显示为？号
                tv_defense.setText("???");
            }else{
                tv_defense.setText(cardInfo.getDef());
            }
            //如果攻击不显示，守备的margin 为 0
            if (ll_attack.getVisibility() == View.GONE) {
                // Same margin rule as the star row: without an attack row, the defense row's
                // margins become zero.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_defense.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                ll_defense.setLayoutParams(layoutParams);
            }
        }
        //使用限制
        if (TextUtils.isEmpty(cardInfo.getUse_limit())) {
            ll_limit.setVisibility(View.GONE);
        } else {
            ll_limit.setVisibility(View.VISIBLE);
            tv_limit.setText(cardInfo.getUse_limit());
        }
        //灵摆左右值
        if (TextUtils.isEmpty(cardInfo.getPendulum_left()) || cardInfo.getPendulum_left().equals("-2")) {
            // Pendulum scales use two sentinels: empty or "-2" hides that side, and "-1" shows
            // "???". For left "-2" and right "4", the left row is hidden and the right row shows
            // 4.
            ll_left.setVisibility(View.GONE);
        } else {
            ll_left.setVisibility(View.VISIBLE);
            if(cardInfo.getPendulum_left().equals("-1")){
                tv_left.setText("???");
            }else{
                tv_left.setText(cardInfo.getPendulum_left());
            }
        }
        // The right side uses the same rules. Once both sides are decided, the parent of ll_left
        // is hidden if both rows are gone and shown again otherwise.
        if (TextUtils.isEmpty(cardInfo.getPendulum_right()) || cardInfo.getPendulum_right().equals("-2")) {
            ll_right.setVisibility(View.GONE);
        } else {
            ll_right.setVisibility(View.VISIBLE);
            if(cardInfo.getPendulum_right().equals("-1")){
                tv_right.setText("???");
            }else{
                tv_right.setText(cardInfo.getPendulum_right());
            }
        }
        //如果灵摆都属性不显示，隐藏灵摆标
        if (ll_left.getVisibility() == View.GONE && ll_right.getVisibility() == View.GONE) {
            ((ViewGroup)ll_left.getParent()).setVisibility(View.GONE);
        }else {
            ((ViewGroup)ll_left.getParent()).setVisibility(View.VISIBLE);
        }
        //连接方向
        if (!TextUtils.isEmpty(cardInfo.getLink_direction()) && !TextUtils.equals(cardInfo.getLink_direction(), "0")) {
            // Link direction is a '#'-separated list of codes. All eight arrows are first made
            // visible, then each arrow whose code is absent is hidden. The reset matters because a
            // recycled holder may still have arrows hidden for an earlier card.
            ll_link.setVisibility(View.VISIBLE);
            iv_up.setVisibility(View.VISIBLE);
            iv_right_up.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            iv_right_down.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.VISIBLE);
            iv_left_down.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.VISIBLE);
            iv_left_up.setVisibility(View.VISIBLE);
            // Codes run clockwise from the top: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6
            // down-left, 7 left, 8 up-left. For "1#3#5", only the up, right and down arrows stay.
            // Matching is on whole tokens, so "11" does not count as "1".
            List<String> directions = Arrays.asList(cardInfo.getLink_direction().split("#"));
            if(!directions.contains("1")){
                iv_up.setVisibility(View.GONE);
            }
            if(!directions.contains("2")){
                iv_right_up.setVisibility(View.GONE);
            }
            if(!directions.contains("3")){
                iv_right.setVisibility(View.GONE);
            }
            if(!directions.contains("4")){
                iv_right_down.setVisibility(View.GONE);
            }
            if(!directions.contains("5")){
                iv_down.setVisibility(View.GONE);
            }
            if(!directions.contains("6")){
                iv_left_down.setVisibility(View.GONE);
            }
            if(!directions.contains("7")){
                iv_left.setVisibility(View.GONE);
            }
            if(!directions.contains("8")){
                iv_left_up.setVisibility(View.GONE);
            }
        } else {
            // A link direction of "0" is treated like an empty field and hides the whole link
            // block.
            ll_link.setVisibility(View.GONE);
        }
        //灵摆效果
        if (TextUtils.isEmpty(cardInfo.getPendulum_effect())) {
            rl_lingbai_effect.setVisibility(View.GONE);
        } else {
            rl_lingbai_effect.setVisibility(View.VISIBLE);
            tv_lingbai_effect.setText(cardInfo.getPendulum_effect());
        }
        //效果
        if (TextUtils.isEmpty(cardInfo.getDescription())) {
            rl_effect.setVisibility(View.GONE);
        } else {
            rl_effect.setVisibility(View.VISIBLE);
            tv_effect_text.setText(cardInfo.getDescription());
        }
        //调整规定/折叠
        if (TextUtils.isEmpty(cardInfo.getAdjustment())) {
            rl_adjust.setVisibility(View.GONE);
        } else {
            rl_adjust.setVisibility(View.VISIBLE);
            // Text of up to 100 characters is shown whole and the expand/collapse toggle is
            // hidden. Longer text shows only its first 100 characters with the last line blurred,
            // and the toggle is shown. Length and substring count UTF-16 chars, not
            // user-visible characters.
            if (cardInfo.getAdjustment().length() <= DataUtils.ADJUSTMENT_TEXT_DISPLAY_LENGTH) {
                //文字不超过 100 字 不作模糊处理，并且不需要显示折叠/展开
                tv_adjust_text.setText(cardInfo.getAdjustment());
                // Hidden for short text, so the toggle only appears when some text has been cut
                // off.
                tv_adjust_display.setVisibility(View.GONE);
            } else {
                // The toggle is made visible here because the text below is truncated and partly
                // blurred.
                tv_adjust_display.setVisibility(View.VISIBLE);
                String preString;
                // num counts the characters of the last line. It starts at 1 for the final
                // character, which the loop below skips.
                int num = 1;
                SpannableString spannableString = null;
                //超过 100 字作处理，截取 0-100
                preString = cardInfo.getAdjustment().substring(0, DataUtils.ADJUSTMENT_TEXT_DISPLAY_LENGTH);
                //计算最后一行的字符数
                for (int i = preString.length() - 2; i >= 0; i--) {
                    if (preString.charAt(i) != '\n') {
                        //往前遍历，发现该字符不是 \n 时，计数加一
                        num++;
                    } else {
                        //发现 \n，跳出循环
                        break;
                    }
                }
                spannableString = new SpannableString(preString);
                //最后一行文字加模糊
                MaskFilterSpan span = new MaskFilterSpan(new BlurMaskFilter(20f, BlurMaskFilter.Blur.INNER));
                // The span runs from length - num to length. Since num never exceeds the string
                // length, the start index never goes negative.
                spannableString.setSpan(span, spannableString.length() - num, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The blur lives only on this SpannableString, so a later bind that takes the
                // short branch and sets plain text drops it.
                tv_adjust_text.setText(spannableString);
            }
        }
        //收录
        if (TextUtils.isEmpty(cardInfo.getIncluded())) {
            rl_record.setVisibility(View.GONE);
        } else {
            rl_record.setVisibility(View.VISIBLE);
            try {
                // The included field must parse as a JSON object. Each key becomes a tab title and
                // its value, read as a string, becomes that tab's page text, in the order the key
                // iterator returns them. For {"X":"a","Y":"b"}, the tabs are X and Y with pages a
                // and b. An empty object leaves the section visible with no tabs.
                JSONObject jsonObject=new JSONObject(cardInfo.getIncluded());
                List<String> names = new ArrayList<>();
                List<String> values = new ArrayList<>();

                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    names.add(key);
                    values.add(jsonObject.getString(key));
                }
                // Called only after both lists are fully built, so titles and pages always arrive
                // with equal length.
                bindTabsAndPages(names, values, isNightTheme);
            } catch (JSONException e) {
                // A parse failure is printed and the record section is hidden.
                e.printStackTrace();
                rl_record.setVisibility(View.GONE);
            }
        }

        RelativeLayout rl_ph = findCachedView(R.id.rl_ph);
        // The params are changed in place, so rl_ph must sit inside a RelativeLayout for this cast
        // to hold.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_ph.getLayoutParams();
        // Must run after the record block because it reads rl_record's visibility. If the included
        // JSON fails to parse, rl_record is hidden and the placeholder goes below rl_adjust.
        // addRule with BELOW replaces any earlier BELOW anchor, so a rebind switches the anchor
        // rather than stacking rules.
        if (rl_record.getVisibility() == View.VISIBLE) {
            //收录显示，占位布局跟在收录下
            rlParams.addRule(RelativeLayout.BELOW, R.id.rl_record);
        } else {
            //收录隐藏，占位布局跟在调整下
            rlParams.addRule(RelativeLayout.BELOW, R.id.rl_adjust);
        }
        // Setting the params back makes the view request a layout, so the new BELOW anchor takes
        // effect.
        rl_ph.setLayoutParams(rlParams);
    }
    /**
     * Re-applies only the theme step of bindCardDetail and leaves text, visibility, margins, tabs
     * and images untouched, so it can run after a day/night or orientation switch without the card
     * bean. The branches repeat bindCardDetail's theme block line for line, so any change to one
     * must be copied to the other.
     */
    public void applyColorTheme(boolean isHorizontal, boolean isNightTheme) {
        // Reads from the same cache as bindCardDetail. Called before any bind, it simply fills the
        // cache with the views it needs.
        RelativeLayout rl_detail = findCachedView(R.id.rl_detail);
        RelativeLayout rl_basic = findCachedView(R.id.rl_basic);
        RelativeLayout rl_lingbai_effect = findCachedView(R.id.rl_lingbai_effect);
        RelativeLayout rl_effect = findCachedView(R.id.rl_effect);
        RelativeLayout rl_adjust = findCachedView(R.id.rl_adjust);
        RelativeLayout rl_record = findCachedView(R.id.rl_record);
        LinearLayout ll_name = findCachedView(R.id.ll_name);
        LinearLayout ll_class = findCachedView(R.id.ll_class);
        LinearLayout ll_race = findCachedView(R.id.ll_race);
        LinearLayout ll_attr = findCachedView(R.id.ll_attr);
        LinearLayout ll_star = findCachedView(R.id.ll_star);
        LinearLayout ll_attack = findCachedView(R.id.ll_attack);
        LinearLayout ll_defense = findCachedView(R.id.ll_defense);
        LinearLayout ll_limit = findCachedView(R.id.ll_limit);
        LinearLayout ll_left = findCachedView(R.id.ll_left);
        LinearLayout ll_right = findCachedView(R.id.ll_right);
        LinearLayout ll_link = findCachedView(R.id.ll_link);
        TextView tv_mingzi = findCachedView(R.id.tv_mingzi);
        TextView tv_name = findCachedView(R.id.tv_name);
        TextView tv_leibie = findCachedView(R.id.tv_leibie);
        TextView tv_class = findCachedView(R.id.tv_class);
        TextView tv_zhongzu = findCachedView(R.id.tv_zhongzu);
        TextView tv_race = findCachedView(R.id.tv_race);
        TextView tv_shuxing = findCachedView(R.id.tv_shuxing);
        TextView tv_attr = findCachedView(R.id.tv_attr);
        TextView tv_xing = findCachedView(R.id.tv_xing);
        TextView tv_star = findCachedView(R.id.tv_star);
        TextView tv_gongji = findCachedView(R.id.tv_gongji);
        TextView tv_attack = findCachedView(R.id.tv_attack);
        TextView tv_fangyu = findCachedView(R.id.tv_fangyu);
        TextView tv_defense = findCachedView(R.id.tv_defense);
        TextView tv_xianzhi = findCachedView(R.id.tv_xianzhi);
        TextView tv_limit = findCachedView(R.id.tv_limit);
        TextView tv_lleft = findCachedView(R.id.tv_lleft);
        TextView tv_left = findCachedView(R.id.tv_left);
        TextView tv_lright = findCachedView(R.id.tv_lright);
        TextView tv_right = findCachedView(R.id.tv_right);
        TextView tv_link = findCachedView(R.id.tv_link);
        TextView tv_lingbai = findCachedView(R.id.tv_lingbai);
        TextView tv_lingbai_effect = findCachedView(R.id.tv_lingbai_effect);
        TextView tv_effect = findCachedView(R.id.tv_effect);
        TextView tv_effect_text = findCachedView(R.id.tv_effect_text);
        TextView tv_adjust = findCachedView(R.id.tv_adjust);
        TextView tv_adjust_text = findCachedView(R.id.tv_adjust_text);
        TextView tv_adjust_display = findCachedView(R.id.tv_adjust_display);
        TextView tv_record = findCachedView(R.id.tv_record);
        TextView tv_record_text = findCachedView(R.id.tv_record_text);
        ImageView img_card_detail = findCachedView(R.id.img_card_detail);
        ImageView iv_left = findCachedView(R.id.iv_left);
        ImageView iv_left_up = findCachedView(R.id.iv_left_up);
        ImageView iv_up = findCachedView(R.id.iv_up);
        ImageView iv_right_up = findCachedView(R.id.iv_right_up);
        ImageView iv_right = findCachedView(R.id.iv_right);
        ImageView iv_right_down = findCachedView(R.id.iv_right_down);
        ImageView iv_down = findCachedView(R.id.iv_down);
        ImageView iv_left_down = findCachedView(R.id.iv_left_down);
        //日夜间模式处理
        if (isHorizontal) {
            //横屏 日间只设置背景
            if (!isNightTheme) {
                // As in bindCardDetail, landscape day sets backgrounds only and landscape night
                // changes nothing. Moving from portrait night to landscape therefore keeps the
                // night text colors and arrow icons.
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));
            }
        } else {
            //竖屏 日夜间分别处理
            if (isNightTheme) {
                //夜间
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_222222_r5));
                //设置文字样式
                tv_mingzi.setTextColor(context.getResources().getColor(R.color.color_787878));
                // Same label/value color pairs as the portrait night branch of bindCardDetail:
                // labels color_787878, values color_9B9B9B.
                tv_name.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_leibie.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_class.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_zhongzu.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_race.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_shuxing.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_attr.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_xing.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_star.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_gongji.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_attack.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_fangyu.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_defense.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_xianzhi.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_limit.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lleft.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_left.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lright.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_right.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_link.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_lingbai.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_lingbai_effect.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_effect.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_effect_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_adjust.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_adjust_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_record.setTextColor(context.getResources().getColor(R.color.color_787878));
                tv_record_text.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                // Night arrow drawables. Which arrows are visible stays as the last bind left it,
                // because only the images change here.
                iv_left.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_n));
                iv_left_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_up_n));
                iv_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_up_n));
                iv_right_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_up_n));
                iv_right.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_n));
                iv_right_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_down_n));
                iv_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_down_n));
                iv_left_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_down_n));
            } else {
                //日间
                rl_basic.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_lingbai_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_effect.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_adjust.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                rl_record.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
                //设置文字样式
                tv_mingzi.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                // Day pairs give labels color_9B9B9B and values color_444444, matching the day
                // branch of bindCardDetail.
                tv_name.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_leibie.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_class.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_zhongzu.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_race.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_shuxing.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_attr.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_xing.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_star.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_gongji.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_attack.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_fangyu.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_defense.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_xianzhi.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_limit.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_lleft.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_left.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_lright.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_right.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_link.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lingbai.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_lingbai_effect.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_effect.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_effect_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_adjust.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_adjust_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                tv_record.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
                tv_record_text.setTextColor(context.getResources().getColor(R.color.color_444444));
                // Day arrow drawables replace any night variants set earlier; arrow visibility is
                // again left unchanged.
                iv_left.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left));
                iv_left_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_up));
                iv_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_up));
                iv_right_up.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_up));
                iv_right.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right));
                iv_right_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_right_down));
                iv_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_down));
                iv_left_down.setImageDrawable(context.getResources().getDrawable(R.drawable.yugoih_detail_link_left_down));
            }

        }
    }
}
