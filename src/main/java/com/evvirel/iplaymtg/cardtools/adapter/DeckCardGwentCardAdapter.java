/*
 * Shows a paged list of decks for one card game in a RecyclerView, choosing the row layout and the
 * binding by game. gameType and nightMode are fixed by the constructor. Every row of one adapter
 * therefore goes through the same game branch in onCreateViewHolder and onBindViewHolder, and
 * night colouring is applied once, when each holder is built. updateDecks appends a batch, or on
 * page 0 replaces the list with headerDeck followed by the batch. getItemViewType then sorts each
 * entry into an empty placeholder, a section title or a deck row. Tapping a deck row opens a deck
 * screen, passing the deck id and the game string as extras.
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
import com.evvirel.iplaymtg.cardtools.loh.LohDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DeckCardGwentCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // decks with a negative id are section titles, null entries are empty placeholders
    private static int itemViewType = 1; 
    /**
     * titleViewType is also the fallback in onCreateViewHolder: any view type that is neither the
     * item type nor the null type gets the title layout.
     */
    private static int titleViewType = 0; 
    /**
     * This value only has to differ from the other two types, because view types are compared for
     * equality.
     */
    private static int nullViewType = 3; 
    private Context context;
    /**
     * Holds deck rows, section-title entries and null placeholders in display order. Positions
     * from RecyclerView index directly into this list.
     */
    private ArrayList<DeckBean> decks = new ArrayList<>();
    /**
     * The holder constructors read this through the static isNightMode helper.
     */
    private boolean nightMode;
    /**
     * Compared with literal game strings to choose layouts and bean casts. The same string is
     * passed on to the opened deck screen as gameStr.
     */
    private String gameType;
    /**
     * If set before a page-0 update, this becomes the first entry of the list.
     */
    private DeckBean headerDeck = null;
    /**
     * When true, hearthstone and herolegend rows show the set name instead of the class-count
     * summary.
     */
    private boolean showSetName = false;

    /**
     * gameType must be non-null, because view creation and binding call equals on it.
     */
    public DeckCardGwentCardAdapter(Context context, String gameType, boolean nightMode){
        this.context = context;
        this.gameType = gameType;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked first, so getId is never called on a placeholder. Example: entries with
        // ids -1 and 12, followed by a null, give the title, item and null types.
        if(decks.get(position) == null){
            return nullViewType;
        }
        return decks.get(position).getId()<0 ? titleViewType : itemViewType;
    }

    public DeckBean getHeaderDeck() {
        return headerDeck;
    }

    @Override
    public int getItemCount() {
        return decks == null ? 0 : decks.size();
    }

    /**
     * The holder here is whatever onCreateViewHolder built for this view type and game. The casts
     * below therefore rely on the bean class stored in decks matching gameType. For example, a
     * hearthstone adapter must hold HearthStoneDeckBean entries, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(getItemViewType(position) == itemViewType){
            // Hearthstone and herolegend share DeckHSItemViewHolder. They differ in bean class,
            // faction image folder, detail screen and which price views are shown.
            if(gameType.equals("herolegend") || gameType.equals("hearthstone")){
                if(gameType.equals("hearthstone")){
                    DeckHSItemViewHolder hs = (DeckHSItemViewHolder)holder;
                    HearthStoneDeckBean hsDeck = (HearthStoneDeckBean) decks.get(position);
                    // With a player set, the title reads like "[P]Aggro" for player P and deck
                    // Aggro. Without a player, only the deck name is shown.
                    if(TextUtils.isEmpty(hsDeck.getPlayer())){
                        hs.deckNameTv.setText(hsDeck.getName());
                    }else{
                        hs.deckNameTv.setText("[" + hsDeck.getPlayer() + "]" + hsDeck.getName());
                    }
                    // The faction value names a png bundled in the app assets, which GlideUtils
                    // loads below.
                    String url = "file:///android_asset/img/stone/deckFaction/" + hsDeck.getFaction() + ".png";
                    // The created value is multiplied by a long literal, so the product is
                    // computed in long before the formatter turns it into a dotted date.
                    hs.timeTv.setText(DateUtils.formatDotDateStrict(hsDeck.getCreated()*1000L));
                    if(showSetName) {
                        hs.deckInfoTv.setText(hsDeck.getSetName());
                    }else{
                        // By default, the second line shows the class-count data as formatted by
                        // formatJsonPairs.
                        hs.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(hsDeck.getClazzCount()));
                    }
                    GlideUtils.loadAvatarNoAnim(hs.deckFactionIv, url, 3, nightMode);
                    hs.deckCastTv.setText(String.valueOf(hsDeck.getPrice()));
                    // A new listener is attached on every bind, replacing the one a recycled
                    // holder carried. position is the one captured by this bind.
                    hs.deckItemRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, HsDeckActivity.class);
                            // The entry is read again at the captured position when the row is
                            // tapped, so the id sent is whatever decks holds there at click time.
                            bundle.putInt("deckId", decks.get(position).getId());
                            bundle.putString("gameStr", gameType);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }else{//herolegend
                    DeckHSItemViewHolder hs = (DeckHSItemViewHolder)holder;
                    LohDeckBean lhDeck = (LohDeckBean) decks.get(position);
                    if(TextUtils.isEmpty(lhDeck.getPlayer())){
                        hs.deckNameTv.setText(lhDeck.getName());
                    }else{
                        hs.deckNameTv.setText("[" + lhDeck.getPlayer() + "]" + lhDeck.getName());
                    }
                    // Unlike hearthstone, the faction is first mapped through
                    // CardStrings.toElementCode before it names the image file.
                    String url = "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(lhDeck.getFaction()) + ".png";
                    hs.timeTv.setText(DateUtils.formatDotDateStrict(lhDeck.getCreated()*1000L));
                    if(showSetName) {
                        hs.deckInfoTv.setText(lhDeck.getSetName());
                    }else{
                        hs.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(lhDeck.getClazzCount()));
                    }
                    // Herolegend rows switch to the second dust icon and price view. gameType
                    // never changes for an adapter, so a recycled holder never needs these views
                    // reset for hearthstone.
                    hs.deckDustIv.setVisibility(View.GONE);
                    hs.deckDustIv2.setVisibility(View.VISIBLE);
                    hs.deckCastTv.setVisibility(View.GONE);
                    hs.deckCastTv2.setVisibility(View.VISIBLE);
                    GlideUtils.loadAvatarNoAnim(hs.deckFactionIv, url, 3, nightMode);
                    hs.deckCastTv2.setText(String.valueOf(lhDeck.getPrice()));
                    hs.deckItemRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, LohDeckActivity.class);
                            bundle.putInt("deckId", decks.get(position).getId());
                            bundle.putString("gameStr", gameType);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            }else {
                // gwent items use their own holder type
                DeckSetViewHolder item = holder instanceof DeckSetViewHolder ? (DeckSetViewHolder) holder : null;
                // item is null only for gwent rows, which use DeckGWItemHolder. Each other branch
                // here writes through item directly.
                if (gameType.equals("magic")) {
                    MagicDeckBean mDeck = (MagicDeckBean) decks.get(position);
                    item.deckNameTv.setText(mDeck.getName());
                    // The player and label prefixes come from string resources and are followed by
                    // a full-width colon.
                    item.deckPlayerTv.setText(context.getString(R.string.player) + "：" + mDeck.getPlayer());
                    if(!TextUtils.isEmpty(mDeck.getTags())) {
                        item.deckRemarkTv.setText(context.getString(R.string.label) + "：" + CardDeckHelper.normalizeBracketList(mDeck.getTags()));
                    }else{
                        item.deckRemarkTv.setText("");
                    }
                    item.deckTimeTv.setText(DateUtils.formatDotDateStrict(mDeck.getCreated() * 1000L));
                    // Clearing first stops a recycled row from stacking a second colour view
                    // beside the one from its previous deck.
                    item.deckColorll.removeAllViews();
                    // The deck's colour string is parsed into mana symbols and rendered as a
                    // description view with an empty label.
                    View descriptionView = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(mDeck.getColor()), nightMode, gameType);
                    // Sizes the description view to its content inside the LinearLayout strip.
                    descriptionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    item.deckColorll.addView(descriptionView);
                } else if (gameType.equals("gwent")) {
                    final GwentDeckBean gDeck = (GwentDeckBean) decks.get(position);
                    DeckGWItemHolder i = (DeckGWItemHolder) holder;

                    // Empty or null tags leave the tag line blank, instead of keeping text from a
                    // recycled row.
                    if(!TextUtils.isEmpty(gDeck.getTags())) {
                        i.textCname.setText(CardDeckHelper.normalizeBracketList(gDeck.getTags()));
                    }else{
                        i.textCname.setText("");
                    }
                    i.textCnameRight.setText(gDeck.getName());

                    i.textDianshu.setText(String.valueOf(gDeck.getPrice()));

                    // factionImageUrl builds the image address from the game and the faction. The
                    // image loads through the same avatar helper as the other rows.
                    String urlStr = CardStrings.factionImageUrl(gameType, gDeck.getFaction());
                    GlideUtils.loadAvatarNoAnim(i.thumb, urlStr, 3, nightMode);
                } else if (gameType.equals("verse")) {
                    VerseDeckBean mDeck = (VerseDeckBean) decks.get(position);
                    item.deckNameTv.setText(mDeck.getName());
                    item.deckPlayerTv.setText(context.getString(R.string.player) + "：" + mDeck.getPlayer());
                    if(!TextUtils.isEmpty(mDeck.getTags())) {
                        item.deckRemarkTv.setText(context.getString(R.string.label) + "：" + CardDeckHelper.normalizeBracketList(mDeck.getTags()));
                    }else{
                        item.deckRemarkTv.setText("");
                    }
                    item.deckTimeTv.setText(DateUtils.formatDotDateStrict(mDeck.getCreated() * 1000L));
                    // Verse rows replace the colour strip with the faction image, shown at the
                    // right edge at 35 by 24 dp.
                    item.deckColorll.setVisibility(View.GONE);
                    item.factionIv.setVisibility(View.VISIBLE);
                    // dp2px converts the density-independent sizes into pixels for this screen.
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 35.0F),
                            ScreenUtils.dp2px(context, 24.0F));
                    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    item.factionIv.setLayoutParams(relativeParams);
                    String faction = mDeck.getFaction();
                    String urlStr = CardStrings.factionImageUrl(gameType, faction);
                    GlideUtils.loadAvatarNoAnim(item.factionIv, urlStr, 3, nightMode);
                } else if (gameType.equals("sanguosha")) {
                    SgsDeckBean mDeck = (SgsDeckBean) decks.get(position);
                    item.deckNameTv.setText(mDeck.getName());
                    item.deckPlayerTv.setText(context.getString(R.string.player) + "：" + mDeck.getPlayer());
                    // Sanguosha rows show the ranking in the remark line instead of tags.
                    item.deckRemarkTv.setText(context.getString(R.string.ranking) + "：" + mDeck.getRank());
                    item.deckTimeTv.setText(DateUtils.formatDotDateStrict(mDeck.getCreated() * 1000L));
                    item.deckColorll.removeAllViews();
                    View descriptionView = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(mDeck.getColor()), nightMode, gameType);
                    item.deckColorll.addView(descriptionView);
                } else {
                    // Any other game is read as a VerseDeckBean. Its faction string is rendered as
                    // mana symbols, and its rank fills the remark line.
                    VerseDeckBean mDeck = (VerseDeckBean) decks.get(position);
                    item.deckNameTv.setText(mDeck.getName());
                    item.deckPlayerTv.setText(context.getString(R.string.player) + "：" + mDeck.getPlayer());
                    item.deckRemarkTv.setText(context.getString(R.string.ranking) + "：" + mDeck.getRank());
                    item.deckTimeTv.setText(DateUtils.formatDotDateStrict(mDeck.getCreated() * 1000L));
                    item.deckColorll.removeAllViews();
                    View descriptionView = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(mDeck.getFaction()), nightMode, gameType);
                    item.deckColorll.addView(descriptionView);
                }
                // Gwent rows have no DeckSetViewHolder, so the click target comes from the
                // DeckGWItemHolder instead.
                RelativeLayout deckItemRl = item != null ? item.deckItemRl : ((DeckGWItemHolder) holder).deckItemRl;
                deckItemRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (gameType.equals("hearthstone")) {
                            intent.setClass(context, HsDeckActivity.class);
                        } else {
                            intent.setClass(context, DeckActivity.class);
                        }
                        bundle.putInt("deckId", decks.get(position).getId());
                        bundle.putString("gameStr", gameType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }else if(nullViewType != getItemViewType(position)){
            DeckSetTitleViewHolder deckSetTitleViewHolder = (DeckSetTitleViewHolder) holder;
            deckSetTitleViewHolder.deckTitle.setText(decks.get(position).getName());
        }
    }

    /**
     * The view type from getItemViewType picks the layout, and item rows are split further by
     * game, matching the holder casts in onBindViewHolder. Example: a gwent adapter given type 1
     * inflates relative_card_gwent_card into a DeckGWItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == itemViewType){
            View view;
            if(gameType.equals("gwent")) {
                // Passing false for attachToRoot lets RecyclerView add the row itself, while the
                // parent still supplies the layout params.
                view = LayoutInflater.from(context).inflate(R.layout.relative_card_gwent_card, parent, false);
                return new DeckGWItemHolder(view);
            }else if(gameType.equals("hearthstone") || gameType.equals("herolegend")){
                view = LayoutInflater.from(context).inflate(R.layout.list_hs_deck_item_layout, parent, false);
                return new DeckHSItemViewHolder(view);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.list_deck_item_layout, parent, false);
                return new DeckSetViewHolder(view);
            }
        }else if(nullViewType == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.list_null_layout, parent, false);
            return new DeckNullViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_title_item, parent, false);
            return new DeckSetTitleViewHolder(view);
        }
    }

    /**
     * Takes effect on the next updateDecks call with page 0. The current list is not changed.
     */
    public void setHeaderDeck(DeckBean deck){
        headerDeck = deck;
    }

    /**
     * pageIndex 0 means a fresh first page, and any other value appends. Example: page 0 with 10
     * decks and a header set gives 11 entries. A following page 1 with 10 decks brings it to 21.
     */
    public void updateDecks(ArrayList<? extends DeckBean> decks, int pageIndex){
        // A null or empty batch returns at once, so the existing list stays as it is, even for
        // page 0.
        if(decks ==null || decks.size() <= 0){
            return;
        }
        if(pageIndex == 0){
            // Removing all of the list's own elements empties it in place.
            this.decks.removeAll(this.decks);
            if(headerDeck != null){
                this.decks.add(headerDeck);
            }
        }
        for(DeckBean deck : decks){
            this.decks.add(deck);
        }
        // Refreshes the whole list, since both replacing and appending can change which entry sits
        // at each position.
        notifyDataSetChanged();
    }

    public class DeckSetViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_color_tv)
        public LinearLayout deckColorll;
        @Bind(R.id.deck_remark_tv)
        public TextView deckRemarkTv;
        @Bind(R.id.deck_player_tv)
        public TextView deckPlayerTv;
        @Bind(R.id.deck_update_tv)
        public TextView deckUpdateTv;
        @Bind(R.id.deck_time_tv)
        public TextView deckTimeTv;
        @Bind(R.id.faction_iv)
        public ImageView factionIv;

        public DeckSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Night styling is applied once per holder. Because nightMode is fixed for the
            // adapter, recycled holders stay correct.
            if(isNightMode(DeckCardGwentCardAdapter.this)){
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                deckUpdateTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Section-title holder. Its title text is set during binding from the title entry's name.
     */
    public class DeckSetTitleViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.deck_title)
        public TextView deckTitle;
        @Bind(R.id.deck_dv1)
        public View deckDv1;

        public DeckSetTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if(isNightMode(DeckCardGwentCardAdapter.this)){
                deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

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

        @Bind(R.id.deck_dust_iv2)
        public ImageView deckDustIv2;
        @Bind(R.id.deck_cast_tv2)
        public TextView deckCastTv2;

        /**
         * Rearranges the row in code after binding. The price block moves to the top right, level
         * with the faction icon and 15 dp in from the edge. The info and name texts are kept left
         * of the time and price views, so they do not overlap.
         */
        public DeckHSItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_faction_iv);
            relativeParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15.0F), 0);
            deckCastRl.setLayoutParams(relativeParams);

            // The cast requires deckInfoTv's parent to be a RelativeLayout. The existing params
            // are edited, so rules from the layout file are kept.
            RelativeLayout.LayoutParams relativeParams2 = (RelativeLayout.LayoutParams) deckInfoTv.getLayoutParams();
            relativeParams2.addRule(RelativeLayout.LEFT_OF, R.id.time_tv);
            deckInfoTv.setLayoutParams(relativeParams2);

            relativeParams2 = (RelativeLayout.LayoutParams) deckNameTv.getLayoutParams();
            relativeParams2.addRule(RelativeLayout.LEFT_OF, R.id.deck_cast_rl);
            deckNameTv.setLayoutParams(relativeParams2);

            if(isNightMode(DeckCardGwentCardAdapter.this)){
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * Gwent row holder. onBindViewHolder writes textCname, textCnameRight, textDianshu and thumb,
     * and attaches the click to deckItemRl.
     */
    public class DeckGWItemHolder extends RecyclerView.ViewHolder{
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

    /**
     * Empty placeholder row for null entries. It has no bound fields and is never filled with
     * data.
     */
    public class DeckNullViewHolder extends RecyclerView.ViewHolder {
        public DeckNullViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * These static accessors read an adapter's private state through an explicit instance
     * argument. The holders use isNightMode this way.
     */
    public static String getGameType(DeckCardGwentCardAdapter deckCardAdapter) {
        return deckCardAdapter.gameType;
    }

    public static Context getContext(DeckCardGwentCardAdapter deckCardAdapter) {
        return deckCardAdapter.context;
    }

    public static ArrayList getDecks(DeckCardGwentCardAdapter deckCardAdapter) {
        return deckCardAdapter.decks;
    }

    public static boolean isNightMode(DeckCardGwentCardAdapter deckCardAdapter) {
        return deckCardAdapter.nightMode;
    }

}
