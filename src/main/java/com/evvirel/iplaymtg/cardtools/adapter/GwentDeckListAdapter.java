/*
 * Shows the card decks of one game in a RecyclerView, with title rows and empty placeholder rows
 * mixed in among them. The game string and night mode are fixed at construction and decide both
 * the row layout and the deck bean type: hearthstone, herolegend and gwent rows use
 * DeckHSItemViewHolder, and other games use DeckSetViewHolder. getItemViewType sorts each list
 * entry into deck, title or null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and the bean back and fills in the views. replaceDecks is the
 * only method that changes the list; it either resets it or appends to it depending on the page
 * type, and puts the head deck first on a reset. Tapping a deck row opens a game-specific details
 * activity, passing the deck id and the game string.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.DeckActivity;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every holder class is an inner, non-static class, so its constructor can read the adapter's
 * context and nightMode.
 */
public class GwentDeckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional deck that replaceDecks puts at index 0 whenever it rebuilds the list for page type
     * 0; setting it does not change the current list.
     */
    private DeckBean headDeck = null;

    /**
     * When true, hearthstone and herolegend rows show the deck's set name in deckInfoTv instead of
     * its formatted class counts.
     */
    private boolean showSetName = false;
    /**
     * View-type codes returned by getItemViewType and checked by onCreateViewHolder; any code
     * other than TYPE_DECK and TYPE_NULL falls through to the title layout, so the three values
     * must stay distinct.
     */
    private static int TYPE_TITLE = 0;
    private static int TYPE_DECK = 1;
    private static int TYPE_NULL = 3;

    /**
     * Set only in the constructor, so the night colors each holder applies once, when it is
     * created, always match the rows bound into it later.
     */
    private boolean nightMode = false;
    /**
     * Rows in display order. An entry may be null (a placeholder row) or a bean with a negative id
     * (a title row), and every other entry must be the bean subclass that the game's bind branch
     * casts to.
     */
    private ArrayList<DeckBean> decks = new ArrayList<>();
    private Context context;
    /**
     * Game key compared against fixed strings such as "hearthstone", "herolegend", "gwent",
     * "magic", "verse" and "sanguosha"; it picks the layouts, the bean casts and the target
     * activities, and any other value takes the fallback branches.
     */
    private String gameStr;

    /**
     * context is used to inflate rows, read colors and strings, and start activities when a row is
     * tapped.
     */
    public GwentDeckListAdapter(Context context, String gameStr, boolean nightMode) {
        this.context = context;
        this.gameStr = gameStr;
        this.nightMode = nightMode;
    }

    // magic, verse, sanguosha and other games
    public class DeckSetViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_color_tv)
        public LinearLayout deckColorll;
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.deck_remark_tv)
        public TextView deckRemarkTv;
        @Bind(R.id.deck_player_tv)
        public TextView deckPlayerTv;
        @Bind(R.id.deck_update_tv)
        public TextView deckUpdateTv;
        @Bind(R.id.deck_time_tv)
        public TextView deckTimeTv;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;

        /**
         * Binds the fields and then applies night styling once: the title color, the night
         * background on the row and a hidden deckUpdateTv. Nothing in onBindViewHolder undoes
         * these, so a holder keeps them for its whole life.
         */
        public DeckSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if(nightMode){
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                deckUpdateTv.setVisibility(View.GONE);
            }
        }
    }
    // hearthstone, herolegend and gwent
    public class DeckHSItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deck_faction_iv)
        public ImageView deckFactionIv;
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_info_tv)
        public TextView deckInfoTv;
        @Bind(R.id.time_tv)
        public TextView timeTv;
        @Bind(R.id.deck_cast_tv)
        public TextView deckCastTv;
        @Bind(R.id.deck_cast_rl)
        public RelativeLayout deckCastRl;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;
        @Bind(R.id.deck_dust_iv)
        public ImageView deckDustIv;
        // herolegend
        @Bind(R.id.deck_dust_iv2)
        public ImageView deckDustIv2;
        @Bind(R.id.deck_cast_tv2)
        public TextView deckCastTv2;
        @Bind(R.id.deck_info_tv2)
        public TextView deckInfoTv2;
        // gwent
        @Bind(R.id.deck_dust_iv3)
        public ImageView deckDustIv3;
        @Bind(R.id.deck_info_tv3)
        public TextView deckInfoTv3;
        @Bind(R.id.text_attend)
        public TextView textAttend;
        @Bind(R.id.text_special_gwent2)
        public TextView textSpecialGwent2;
        @Bind(R.id.text_price_gwent2)
        public TextView textPriceGwent2;
        @Bind(R.id.linear_creat_gwent2)
        public LinearLayout linearCreatGwent2;
        /**
         * After binding, rewrites the layout rules that place the price block: deckCastRl gets new
         * wrap-content params aligned to the parent's right edge and to the top of the faction
         * icon, with a 15dp right margin, and these replace its params from the XML.
         */
        public DeckHSItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_faction_iv);
            layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15), 0);
            deckCastRl.setLayoutParams(layoutParams);

            // deckInfoTv and deckNameTv keep their XML params and only gain LEFT_OF rules, so the
            // info text ends before time_tv and the name ends before the price block instead of
            // running under it; the casts require both views to sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) deckInfoTv.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.time_tv);
            deckInfoTv.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deckNameTv.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.deck_cast_rl);
            deckNameTv.setLayoutParams(params);


            if(nightMode){
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * Holds 24 card-style views, among them thumb, cName, eName, type and rarity, and applies no
     * night styling in its constructor.
     */
    public class DeckGWItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_color_tv)
        public LinearLayout deckColorTv;
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.deck_remark_tv)
        public TextView deckRemarkTv;
        @Bind(R.id.deck_player_tv)
        public TextView deckPlayerTv;
        @Bind(R.id.deck_update_tv)
        public TextView deckUpdateTv;
        @Bind(R.id.deck_time_tv)
        public TextView deckTimeTv;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;

        @Bind(R.id.thumb)
        public ImageView thumb;
        @Bind(R.id.text_cname)
        public TextView textCname;
        @Bind(R.id.text_cname_right)
        public TextView textCnameRight;
        @Bind(R.id.text_shengwu)
        public TextView textShengwu;
        @Bind(R.id.text_fashu)
        public TextView textFashu;
        @Bind(R.id.text_dianshu)
        public TextView textDianshu;
        @Bind(R.id.gwent_rarity_bg)
        public ImageView gwentRarityBg;
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.eName)
        public TextView eName;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.card_info)
        public RelativeLayout cardInfo;
        @Bind(R.id.rarity)
        public ImageView rarity;
        @Bind(R.id.colors)
        public TextView colors;
        @Bind(R.id.card_info2)
        public RelativeLayout cardInfo2;
        @Bind(R.id.card_dv0)
        public View cardDv0;
        @Bind(R.id.card_item_r2)
        public RelativeLayout cardItemR2;

        public DeckGWItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class DeckSetTitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deck_title)
        public TextView deckTitle;
        @Bind(R.id.deck_dv1)
        public View deckDv1;

        /**
         * In night mode the title text and the deckDv1 divider are recolored once, at creation;
         * binding only changes the title text.
         */
        public DeckSetTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if(nightMode){
                deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * Placeholder row for null entries; it has no bound fields, and onBindViewHolder writes
     * nothing to it.
     */
    public class DeckNullViewHolder extends RecyclerView.ViewHolder {
        public DeckNullViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called from the tap listener of DeckSetViewHolder rows. pos is the adapter position captured
     * at bind, and the deck id is looked up in decks when the tap happens, so it reflects the list
     * as it is at that moment. The extras use the same keys as the hearthstone and herolegend tap
     * handlers in onBindViewHolder.
     */
    private void openDeck(int pos, View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(gameStr.equals("hearthstone"))
            intent.setClass(context, HsDeckActivity.class);
        else if(gameStr.equals("magic"))
            intent.setClass(context, MagicDetailsActivity.class);
        else
            intent.setClass(context, DeckActivity.class);
        bundle.putInt("deckId", decks.get(pos).getId());
        bundle.putString("gameStr", gameStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns 0 when decks is null; otherwise there is one row per entry, including title entries
     * and null entries.
     */
    @Override
    public int getItemCount() {
        return decks == null ? 0 : decks.size();
    }

    /**
     * For example, an entry with id -1 becomes a title row, one with id 42 a deck row, and a null
     * entry a placeholder row. The null test must come first, because calling getId() on a null
     * entry would throw.
     */
    @Override
    public int getItemViewType(int position) {
        if(decks.get(position) == null)
            return TYPE_NULL;
        if(decks.get(position).getId() < 0)
            return TYPE_TITLE;
        return TYPE_DECK;
    }

    public DeckBean getHeadDeck() {
        return headDeck;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(getItemViewType(position) == TYPE_DECK){
            // Because gameStr never changes, every deck holder in this adapter is bound by the
            // same branch, so the visibility changes one branch makes are never undone by another
            // game's branch on a recycled holder.
            if(gameStr.equals("hearthstone") || gameStr.equals("herolegend") || gameStr.equals("gwent")){
                if(gameStr.equals("gwent")){
                    DeckHSItemViewHolder itemViewHolder = (DeckHSItemViewHolder) holder;
                    GwentDeckBean deckBean =  (GwentDeckBean) decks.get(position);
                    // An empty or null player gives the bare name; otherwise the player is put
                    // first, in brackets. For example, player P and name N show as "[P]N".
                    if(TextUtils.isEmpty(deckBean.getPlayer())){
                        itemViewHolder.deckNameTv.setText(deckBean.getName());
                    }else{
                        itemViewHolder.deckNameTv.setText("["+ deckBean.getPlayer() + "]" + deckBean.getName());
                    }
                    // Gwent rows hide both other price icons and deckInfoTv, and show the
                    // linearCreatGwent2 block instead.
                    itemViewHolder.deckDustIv2.setVisibility(View.GONE);
                    itemViewHolder.deckDustIv.setVisibility(View.GONE);
                    GlideUtils.loadAvatarNoAnim(itemViewHolder.deckFactionIv, deckBean.getIcon(),
                            3, nightMode);
                    itemViewHolder.deckInfoTv.setVisibility(View.GONE);
                    itemViewHolder.linearCreatGwent2.setVisibility(View.VISIBLE);
                    String statistic = deckBean.getStatistic();

                    // Only the exact text "{}" counts as no statistics and hides both labels; any
                    // other text, "{ }" included, is parsed as JSON below.
                    if(deckBean.getStatistic().equals("{}")){
                        itemViewHolder.textAttend.setVisibility(View.GONE);
                        itemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                    } else {
                        // the statistic JSON is keyed by the localized label texts
                        itemViewHolder.textAttend.setVisibility(View.VISIBLE);
                        itemViewHolder.textSpecialGwent2.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(statistic);
                            // This is a substring test on the raw JSON text, not a key lookup. If
                            // the text matches but either key is absent, getString throws, and the
                            // catch hides both labels.
                            if(statistic.contains(context.getString(R.string.specific))){
                                String atend = jsonObject.getString(context.getString(R.string.accompany));
                                String specialGwent2 = jsonObject.getString(context.getString(R.string.specific));
                                itemViewHolder.textAttend.setText(context.getString(R.string.accompany) + "："+ atend);
                                itemViewHolder.textSpecialGwent2.setText(context.getString(R.string.specific) + " :"+ specialGwent2);
                            }else if(jsonObject.has(context.getString(R.string.accompany))){
                                String atend = jsonObject.getString(context.getString(R.string.accompany));
                                itemViewHolder.textAttend.setText(context.getString(R.string.accompany) + "："+ atend);
                                itemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                            }else {
                                itemViewHolder.textAttend.setText(context.getString(R.string.accompany) + "：");
                                itemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Invalid JSON or a missing key hides both labels; the price and the
                            // click listener below are still set afterwards.
                            e.printStackTrace();
                            itemViewHolder.textAttend.setVisibility(View.GONE);
                            itemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                        }
                    }
                    // Gwent rows show the price in textPriceGwent2, not in deckCastTv.
                    itemViewHolder.textPriceGwent2.setText(String.valueOf(deckBean.getPrice()));
                    // Each bind sets a new listener that replaces the previous one, so a recycled
                    // holder opens the deck at its current position, and the id is read when the
                    // tap happens.
                    itemViewHolder.deckItemRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GwentDetailsActivity.startForEdit(context, gameStr, decks.get(position).getId(), false);
                        }
                    });
                }else if(gameStr.equals("hearthstone")){
                    DeckHSItemViewHolder itemViewHolder = (DeckHSItemViewHolder) holder;
                    HearthStoneDeckBean hsDeckBean =  (HearthStoneDeckBean) decks.get(position);

                    if(TextUtils.isEmpty(hsDeckBean.getPlayer())){
                        itemViewHolder.deckNameTv.setText(hsDeckBean.getName());
                    }else{
                        itemViewHolder.deckNameTv.setText("["+ hsDeckBean.getPlayer() + "]" + hsDeckBean.getName());
                    }
                    // The faction value must match the name of a PNG file under
                    // img/stone/deckFaction in the app's assets.
                    String iconUrl = "file:///android_asset/img/stone/deckFaction/" + hsDeckBean.getFaction() + ".png";
                    // getCreated() is scaled by 1000 into milliseconds for the date formatter; for
                    // example, 60 becomes 60000.
                    itemViewHolder.timeTv.setText(DateUtils.formatDotDateStrict(hsDeckBean.getCreated() * 1000));
                    // showSetName is read on every bind, so rows take the current setting whenever
                    // they are bound again.
                    if(showSetName) {
                        itemViewHolder.deckInfoTv.setText(hsDeckBean.getSetName());
                    }else{
                        String tag = CardDeckHelper.formatJsonPairs(hsDeckBean.getClazzCount());
                        itemViewHolder.deckInfoTv.setText(tag);
                    }

                    GlideUtils.loadAvatarNoAnim(itemViewHolder.deckFactionIv, iconUrl,
                            3, nightMode);
                    itemViewHolder.deckCastTv.setText(String.valueOf(hsDeckBean.getPrice()));
                    // Opens HsDeckActivity directly, with the same two extras that openDeck
                    // builds.
                    itemViewHolder.deckItemRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, HsDeckActivity.class);
                            bundle.putInt("deckId", decks.get(position).getId());
                            bundle.putString("gameStr", gameStr);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    if(gameStr.equals("herolegend")){
                        DeckHSItemViewHolder itemViewHolder = (DeckHSItemViewHolder) holder;
                        LohDeckBean lohDeckBean =  (LohDeckBean) decks.get(position);
                        if(TextUtils.isEmpty(lohDeckBean.getPlayer())){
                            itemViewHolder.deckNameTv.setText(lohDeckBean.getName());
                        }else{
                            itemViewHolder.deckNameTv.setText("["+ lohDeckBean.getPlayer() + "]" + lohDeckBean.getName());
                        }
                        // CardStrings.toElementCode converts the faction before it is used in the
                        // asset path under img/loh/color.
                        String iconUrl = "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(lohDeckBean.getFaction()) + ".png";
                        itemViewHolder.timeTv.setText(DateUtils.formatDotDateStrict(lohDeckBean.getCreated() * 1000));
                        if(showSetName) {
                            itemViewHolder.deckInfoTv.setText(lohDeckBean.getSetName());
                        }else{
                            itemViewHolder.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(lohDeckBean.getClazzCount()));
                        }
                        // Herolegend rows switch to the second dust icon and the second price
                        // text: deckCastTv stays hidden and the price goes into deckCastTv2.
                        itemViewHolder.deckDustIv.setVisibility(View.GONE);
                        itemViewHolder.deckDustIv2.setVisibility(View.VISIBLE);
                        itemViewHolder.deckCastTv.setVisibility(View.GONE);
                        itemViewHolder.deckCastTv2.setVisibility(View.VISIBLE);
                        GlideUtils.loadAvatarNoAnim(itemViewHolder.deckFactionIv, iconUrl,
                                3, nightMode);
                        itemViewHolder.deckCastTv2.setText(String.valueOf(lohDeckBean.getPrice()));
                        itemViewHolder.deckItemRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                intent.setClass(context, LohDeckActivity.class);
                                bundle.putInt("deckId", decks.get(position).getId());
                                bundle.putString("gameStr", gameStr);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }else{
                // All other games share list_deck_item_layout, and each branch below casts the
                // entry to its own bean type.
                DeckSetViewHolder itemViewHolder = (DeckSetViewHolder) holder;
                if(gameStr.equals("magic")){
                    MagicDeckBean magicDeckBean = (MagicDeckBean) decks.get(position);
                    itemViewHolder.deckNameTv.setText(magicDeckBean.getName());
                    itemViewHolder.deckPlayerTv.setText(context.getString(R.string.player)  + "：" + magicDeckBean.getPlayer());
                    // Empty tags set the remark to "", which clears any text a recycled holder
                    // kept from an earlier deck.
                    if(!TextUtils.isEmpty(magicDeckBean.getTags())){
                        itemViewHolder.deckRemarkTv.setText(context.getString(R.string.label) + "：" + CardDeckHelper.normalizeBracketList(magicDeckBean.getTags()));

                    }else{
                        itemViewHolder.deckRemarkTv.setText("");
                    }
                    itemViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(magicDeckBean.getCreated() * 1000));
                    // removeAllViews runs before addView, so rebinding a holder replaces the color
                    // view instead of adding a second one beside it.
                    itemViewHolder.deckColorll.removeAllViews();
                    View view = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(magicDeckBean.getColor()), nightMode, gameStr);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    itemViewHolder.deckColorll.addView(view);
                }else if(gameStr.equals("verse")){
                    VerseDeckBean verseDeckBean = (VerseDeckBean) decks.get(position);
                    itemViewHolder.deckNameTv.setText(verseDeckBean.getName());
                    itemViewHolder.deckPlayerTv.setText(context.getString(R.string.player)  + "：" + verseDeckBean.getPlayer());
                    if(!TextUtils.isEmpty(verseDeckBean.getTags())){
                        itemViewHolder.deckRemarkTv.setText(context.getString(R.string.label) + "："  +CardDeckHelper.normalizeBracketList(verseDeckBean.getTags()));
                    }else{
                        itemViewHolder.deckRemarkTv.setText("");
                    }
                    itemViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(verseDeckBean.getCreated() * 1000));
                    // Verse rows replace the color strip with the faction image, sized 35x24 dp
                    // and pinned to the parent's right edge by new params that replace the XML
                    // ones.
                    itemViewHolder.deckColorll.setVisibility(View.GONE);
                    itemViewHolder.factionIv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 35), ScreenUtils.dp2px(context, 24));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    itemViewHolder.factionIv.setLayoutParams(layoutParams);
                    String url = CardStrings.factionImageUrl(gameStr, verseDeckBean.getFaction());
                    GlideUtils.loadAvatarNoAnim(itemViewHolder.factionIv, url, 3, nightMode);
                }else if(gameStr.equals("sanguosha")){
                    SgsDeckBean sgsDeckBean = (SgsDeckBean) decks.get(position);
                    itemViewHolder.deckNameTv.setText(sgsDeckBean.getName());
                    itemViewHolder.deckPlayerTv.setText(context.getString(R.string.player)  + "：" + sgsDeckBean.getPlayer());
                    itemViewHolder.deckRemarkTv.setText(context.getString(R.string.ranking) + "：" + sgsDeckBean.getRank());
                    itemViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(sgsDeckBean.getCreated() * 1000));
                    itemViewHolder.deckColorll.removeAllViews();
                    View view = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(sgsDeckBean.getColor()), nightMode, gameStr);
                    // Unlike the magic branch, the view is added with the default params that
                    // addView supplies.
                    itemViewHolder.deckColorll.addView(view);
                }else{
                    // Any other game is read as a VerseDeckBean, and its faction, not a color, is
                    // passed to the mana symbol parser.
                    VerseDeckBean gwentDeckBean = (VerseDeckBean) decks.get(position);
                    itemViewHolder.deckNameTv.setText(gwentDeckBean.getName());
                    itemViewHolder.deckPlayerTv.setText(context.getString(R.string.player)  + "：" + gwentDeckBean.getPlayer());
                    itemViewHolder.deckRemarkTv.setText(context.getString(R.string.ranking)+ "：" + gwentDeckBean.getRank());
                    itemViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(gwentDeckBean.getCreated() * 1000));
                    itemViewHolder.deckColorll.removeAllViews();
                    View view = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(gwentDeckBean.getFaction()), nightMode, gameStr);
                    itemViewHolder.deckColorll.addView(view);
                }
                itemViewHolder.deckItemRl.setOnClickListener(v -> openDeck(position, v));
            }
        }else{
            // Title rows show the entry's name; placeholder rows get nothing.
            if(TYPE_NULL != getItemViewType(position)){
                DeckSetTitleViewHolder titleViewHolder = (DeckSetTitleViewHolder) holder;
                titleViewHolder.deckTitle.setText(decks.get(position).getName());
            }
        }
    }

    /**
     * Deck rows choose between the two deck layouts by gameStr, TYPE_NULL gets list_null_layout,
     * and every other code, TYPE_TITLE included, gets the title layout. Inflating with
     * attachToRoot set to false lets RecyclerView attach the view itself while the view still gets
     * layout params from parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_DECK){
            if(gameStr.equals("hearthstone") || gameStr.equals("herolegend") || gameStr.equals("gwent")){
                View view = LayoutInflater.from(context).inflate(R.layout.list_hs_deck_item_layout, parent, false);
                return new DeckHSItemViewHolder(view);
            }else{
                View view = LayoutInflater.from(context).inflate(R.layout.list_deck_item_layout, parent, false);
                return new DeckSetViewHolder(view);
            }
        }else if(TYPE_NULL == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.list_null_layout, parent, false);
            return new DeckNullViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_title_item, parent, false);
            return new DeckSetTitleViewHolder(view);
        }
    }

    /**
     * Takes effect only at the next replaceDecks call with page type 0; the current list is left
     * unchanged.
     */
    public void setHeadDeck(DeckBean headDeck) {
        this.headDeck = headDeck;
    }

    /**
     * Does not notify the adapter, so rows already on screen change only when they are bound
     * again.
     */
    public void setShowSetName(boolean showSetName) {
        this.showSetName = showSetName;
    }

    /**
     * Page type 0 starts over: the list is emptied, the head deck goes first if one is set, and
     * the new decks follow. Any other page type appends them after the current rows. A null or
     * empty mDecks empties the whole list for every page type, head deck included. For example,
     * with head deck H, page 0 of [A,B] gives [H,A,B], then page 1 of [C] gives [H,A,B,C], and
     * then page 1 of [] gives [].
     */
    public void replaceDecks(ArrayList<? extends DeckBean> mDecks, int pageType){
        if(mDecks != null && mDecks.size() > 0){
            if(pageType == 0){
                // Calling removeAll with the list itself removes every element and keeps the same
                // list object.
                decks.removeAll(decks);
                if(headDeck != null)
                    decks.add(headDeck);
            }
            for (DeckBean deckBean: mDecks) {
                decks.add(deckBean);
            }
            // One full refresh covers both the reset case and the append case.
            notifyDataSetChanged();
        }else{
            decks.removeAll(decks);
            notifyDataSetChanged();
        }
    }
}
