/*
 * Shows a RecyclerView list of card-game decks for one game, chosen by the gameType string fixed
 * at construction. refreshDecks fills the shared decks list: page 0 replaces it, with headerDeck
 * first when one is set, and later pages append. getItemViewType sorts each entry into a
 * placeholder (null), a title (negative id) or a deck row. onCreateViewHolder inflates the layout
 * and holder for that type and game, and onBindViewHolder casts back to the same holder and fills
 * it from that game's bean class. Tapping a deck row starts a detail activity, passing the deck id
 * and gameType as extras.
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

import com.bumptech.glide.RequestManager;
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
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds decks in display order and maps each one to a row. One instance serves only the game named
 * by gameType, so every recycled holder re-enters the same bind branch.
 */
public class DeckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared against "hearthstone", "herolegend", "gwent", "verse", "magic" and "sanguosha"; any
     * other value is handled like a verse deck in the set-style layout. It must not be null, since
     * equals is called on it.
     */
    private String gameType;
    private Context context;
    /**
     * Read when each holder is built to switch text and background colours, and passed to the
     * image loaders; holders keep the colours of the mode the adapter was created with.
     */
    private boolean nightMode;
    private RequestManager requestManager;

    /**
     * Row kinds returned by getItemViewType: 1 for a deck, 0 for a section title, 3 for a null
     * placeholder entry.
     */
    private static int viewTypeItem = 1;
    private static int viewTypeTitle = 0;
    private static int viewTypeNull = 3;

    /**
     * Extra deck placed at the top of the list, and only when refreshDecks reloads page 0.
     */
    private DeckBean headerDeck = null;
    /**
     * When true, hearthstone, herolegend and verse deck rows show the set name in place of the
     * formatted count text.
     */
    private boolean showSetName = false;
    /**
     * Backing list. It may hold null entries, which become placeholder rows, and entries with a
     * negative id, which become section titles.
     */
    private ArrayList<DeckBean> decks = new ArrayList<>();

    public DeckListAdapter(Context context, String gameType, boolean mode, RequestManager requestManager) {
        this.context = context;
        this.gameType = gameType;
        this.nightMode = mode;
        this.requestManager = requestManager;
    }

    /**
     * These static accessors let the inner holder classes read adapter state through
     * DeckListAdapter.this.
     */
    public static String getGameType(DeckListAdapter adapter) {
        return adapter.gameType;
    }

    public static Context getContext(DeckListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns the live list itself as a raw ArrayList rather than a copy, so a caller that changes
     * it must also notify the adapter.
     */
    public static ArrayList getDecks(DeckListAdapter adapter) {
        return adapter.decks;
    }

    public static boolean isNightMode(DeckListAdapter adapter) {
        return adapter.nightMode;
    }

    /**
     * Starts VerseDeckActivity with the deck's id under "deckId" and gameType under "gameStr".
     * position must still be a valid index into decks when the tap happens.
     */
    private void openVerseDeck(int position, View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //启动功德页面
        intent.setClass(context, VerseDeckActivity.class);
        //传递套牌的id
        bundle.putInt("deckId", decks.get(position).getId());
        //传递区分标记
        bundle.putString("gameStr", gameType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Null placeholders and titles count as rows too.
     */
    @Override
    public int getItemCount() {
        return decks == null ? 0 : decks.size();
    }

    /**
     * Checks for null first, so getId is never called on a placeholder; a negative id then marks a
     * title. Example: null gives 3, id -1 gives 0, and both id 0 and id 42 give 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (decks.get(position) == null) {
            return viewTypeNull;
        }
        if (decks.get(position).getId() < 0) {
            return viewTypeTitle;
        } else {
            return viewTypeItem;
        }
    }

    public DeckBean getHeaderDeck() {
        return headerDeck;
    }

    /**
     * Splits on row kind, then on gameType. Each branch casts holder to the class
     * onCreateViewHolder made for the same kind and game, and casts the entry to that game's bean
     * class, so the list must hold only beans of the current game.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == viewTypeItem) {
            // verse is listed here but binds a DeckVerseItemViewHolder, while the other three
            // share DeckHSItemViewHolder.
            if (gameType.equals("hearthstone") || gameType.equals("herolegend") || gameType.equals("gwent") || gameType.equals("verse")) {
                if (gameType.equals("gwent")) {
                    DeckHSItemViewHolder deckHSItemViewHolder = (DeckHSItemViewHolder) holder;
                    final GwentDeckBean deckBean = (GwentDeckBean) decks.get(position);
                    // A null or empty player gives the bare name; otherwise the player is
                    // bracketed in front. Example: player "P" and name "Deck" show "[P]Deck".
                    if (TextUtils.isEmpty(deckBean.getPlayer())) {
                        deckHSItemViewHolder.deckNameTv.setText(deckBean.getName());
                    } else {
                        deckHSItemViewHolder.deckNameTv.setText("[" + deckBean.getPlayer() + "]" + deckBean.getName());
                    }
                    // Gwent rows hide both dust icons and show the linear_creat_gwent2 block
                    // instead, and they repeat this on every bind.
                    deckHSItemViewHolder.deckDustIv2.setVisibility(View.GONE);
                    deckHSItemViewHolder.deckDustIv.setVisibility(View.GONE);

                    GlideUtils.loadAvatarNoAnim(deckHSItemViewHolder.deckFactionIv,deckBean.getIcon(),3,nightMode);

                    deckHSItemViewHolder.linearCreatGwent2.setVisibility(View.VISIBLE);
                    // The statistic string must be non-null here. An exact "{}" means there are no
                    // counts, so both lines are hidden; anything else is parsed as JSON.
                    if (deckBean.getStatistic().equals("{}")) {
                        deckHSItemViewHolder.textAttend.setVisibility(View.GONE);
                        deckHSItemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                    } else {
                        deckHSItemViewHolder.textAttend.setVisibility(View.VISIBLE);
                        deckHSItemViewHolder.textSpecialGwent2.setVisibility(View.VISIBLE);
                        String statistic=deckBean.getStatistic();
                        // A malformed string, or a missing "随从" key, throws JSONException. It is
                        // printed and both statistic lines are hidden.
                        try {
                            JSONObject jsonObject =new JSONObject(statistic);
                            // This is a substring test on the raw JSON text, not a key lookup.
                            // Example: {"随从":12,"特殊":3} fills both lines with 12 and 3, while
                            // {"随从":12} fills only the first line and hides the second. If 特殊
                            // appears only inside a value, getString throws and the catch hides
                            // both lines.
                            if (statistic.contains("特殊")){
                                String attend=jsonObject.getString("随从");
                                String special=jsonObject.getString("特殊");

                                deckHSItemViewHolder.textAttend.setText("随从："+attend);
                                deckHSItemViewHolder.textSpecialGwent2.setText("特殊"+" :"+special);
                            }else{
                                String attend=jsonObject.getString("随从");
                                deckHSItemViewHolder.textAttend.setText("随从："+attend);
                                deckHSItemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deckHSItemViewHolder.textAttend.setVisibility(View.GONE);
                            deckHSItemViewHolder.textSpecialGwent2.setVisibility(View.GONE);
                        }
                    }
                    deckHSItemViewHolder.textPriceGwent2.setText(String.valueOf(deckBean.getPrice()));

                    // The id is read from decks when the row is tapped rather than at bind time,
                    // so it is whatever entry then sits at the bound position.
                    deckHSItemViewHolder.deckItemRl.setOnClickListener(v -> GwentDetailsActivity.startForEdit(context, gameType, decks.get(position).getId(), false));
                } else if (gameType.equals("hearthstone")) {
                    DeckHSItemViewHolder deckHSItemViewHolder = (DeckHSItemViewHolder) holder;
                    final HearthStoneDeckBean deckBean = (HearthStoneDeckBean) decks.get(position);
                    if (TextUtils.isEmpty(deckBean.getPlayer())) {
                        deckHSItemViewHolder.deckNameTv.setText(deckBean.getName());
                    } else {
                        deckHSItemViewHolder.deckNameTv.setText("[" + deckBean.getPlayer() + "]" + deckBean.getName());
                    }

                    // The asset path is img/stone/deckFaction/ followed by the faction value and
                    // .png; it is loaded from the app's assets using the current night flag.
                    String factionAsset = "img/stone/deckFaction/" + deckBean.getFaction() + ".png";
                    // Scaling by 1000L does the arithmetic in long. Example: 1,500,000,000 becomes
                    // 1,500,000,000,000 for the date formatter, without int overflow.
                    deckHSItemViewHolder.timeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                    if (showSetName) {
                        deckHSItemViewHolder.deckInfoTv.setText(deckBean.getSetName());
                    } else {
                        deckHSItemViewHolder.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(deckBean.getClazzCount()));
                    }
                    GlideUtils.loadAssetWithState(requestManager, deckHSItemViewHolder.deckFactionIv, factionAsset, 10, nightMode);
                    deckHSItemViewHolder.deckCastTv.setText(String.valueOf(deckBean.getPrice()));

                    deckHSItemViewHolder.deckItemRl.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        //启动炉石功德页面
                        intent.setClass(context, HsDeckActivity.class);
                        //传递套牌的id
                        bundle.putInt("deckId", decks.get(position).getId());
                        //传递区分标记
                        bundle.putString("gameStr", gameType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    });
                } else if (gameType.equals("herolegend")){
                    DeckHSItemViewHolder deckHSItemViewHolder = (DeckHSItemViewHolder) holder;
                    final LohDeckBean deckBean = (LohDeckBean) decks.get(position);
                    if (TextUtils.isEmpty(deckBean.getPlayer())) {
                        deckHSItemViewHolder.deckNameTv.setText(deckBean.getName());
                    } else {
                        deckHSItemViewHolder.deckNameTv.setText("[" + deckBean.getPlayer() + "]" + deckBean.getName());
                    }

                    // Unlike hearthstone, the faction first goes through CardStrings.toElementCode
                    // before it names the asset under img/loh/color/.
                    String factionAsset = "img/loh/color/" + CardStrings.toElementCode(deckBean.getFaction()) + ".png";
                    deckHSItemViewHolder.timeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                    if (showSetName) {
                        deckHSItemViewHolder.deckInfoTv.setText(deckBean.getSetName());
                    } else {
                        deckHSItemViewHolder.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(deckBean.getClazzCount()));
                    }
                    // These four visibility calls run on every herolegend bind. They switch the
                    // row to the second dust icon and the second cost text, which is why the price
                    // goes into deckCastTv2 rather than deckCastTv.
                    deckHSItemViewHolder.deckDustIv.setVisibility(View.GONE);
                    deckHSItemViewHolder.deckDustIv2.setVisibility(View.VISIBLE);
                    deckHSItemViewHolder.deckCastTv.setVisibility(View.GONE);
                    deckHSItemViewHolder.deckCastTv2.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetWithState(requestManager, deckHSItemViewHolder.deckFactionIv, factionAsset, 10, nightMode);
                    deckHSItemViewHolder.deckCastTv2.setText(String.valueOf(deckBean.getPrice()));

                    deckHSItemViewHolder.deckItemRl.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        //启动功德页面
                        intent.setClass(context, LohDeckActivity.class);
                        //传递套牌的id
                        bundle.putInt("deckId", decks.get(position).getId());
                        //传递区分标记
                        bundle.putString("gameStr", gameType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    });
                } else if (gameType.equals("verse")){
                    // onCreateViewHolder pairs verse with verse_card_decks and this holder, and
                    // this cast relies on that pairing.
                    DeckVerseItemViewHolder deckVerseItemViewHolder = (DeckVerseItemViewHolder)holder;
                    final VerseDeckBean deckBean = (VerseDeckBean) decks.get(position);
                    deckVerseItemViewHolder.priceRight.setVisibility(View.VISIBLE);
                    deckVerseItemViewHolder.timeDeck.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(deckBean.getPlayer())) {
                        deckVerseItemViewHolder.cName.setText(deckBean.getName());
                    } else {
                        deckVerseItemViewHolder.cName.setText("[" + deckBean.getPlayer() + "]" + deckBean.getName());
                    }
                    if (showSetName) {
                        deckVerseItemViewHolder.typeDeck.setText(deckBean.getSetName());
                    } else {
                        deckVerseItemViewHolder.typeDeck.setText(CardDeckHelper.formatJsonPairs(deckBean.getTypeCount()));
                    }

                    // The price follows a fixed cost label, while typeDeck above gets either the
                    // set name or the formatted type counts.
                    deckVerseItemViewHolder.priceRight.setText("造价：" + deckBean.getPrice());
                    deckVerseItemViewHolder.timeDeck.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));

                    String factionAsset = "img/verse/faction/" + deckBean.getFaction() + ".png";
                    GlideUtils.loadAssetWithState(requestManager, deckVerseItemViewHolder.imageIcon, factionAsset, 10, false);

                    deckVerseItemViewHolder.rlVerseDeck.setOnClickListener(v -> {
                        openVerseDeck(position, v);
                    });
                }
            } else {
                // Reached for magic, sanguosha and any unlisted gameType, all of which
                // onCreateViewHolder gives a DeckSetViewHolder.
                DeckSetViewHolder deckSetViewHolder = (DeckSetViewHolder) holder;
                if (gameType.equals("magic")) {
                    final MagicDeckBean deckBean = (MagicDeckBean) decks.get(position);
                    deckSetViewHolder.deckNameTv.setText(deckBean.getName());
                    deckSetViewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());
                    // Tags are optional. The remark text is set to "" when they are empty, so a
                    // recycled row does not keep another deck's tags.
                    if (!TextUtils.isEmpty(deckBean.getTags())) {

                        deckSetViewHolder.deckRemarkTv.setText("标签：" + CardDeckHelper.normalizeBracketList(deckBean.getTags()));
                    } else {
                        deckSetViewHolder.deckRemarkTv.setText("");
                    }
                    deckSetViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                    // Cleared first because holders are reused; without this, each rebind would
                    // add another colour view next to the old ones.
                    deckSetViewHolder.deckColorll.removeAllViews();
                    // The deck's colour string is parsed into mana symbols and drawn by
                    // CardViewUtils with an empty label.
                    View deckColorLayout = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(deckBean.getColor()), nightMode, gameType);
                    // Only the magic branch sets WRAP_CONTENT parameters on the added view; the
                    // other branches add theirs with the default parameters LinearLayout
                    // generates.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    deckColorLayout.setLayoutParams(lp);
                    deckSetViewHolder.deckColorll.addView(deckColorLayout);
                } else if (gameType.equals("sanguosha")) {

                    final SgsDeckBean deckBean = (SgsDeckBean) decks.get(position);
                    deckSetViewHolder.deckNameTv.setText(deckBean.getName());
                    deckSetViewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());
                    deckSetViewHolder.deckRemarkTv.setText("排名：" + deckBean.getRank());
                    deckSetViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                    deckSetViewHolder.deckColorll.removeAllViews();
                    View deckColorLayout = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(deckBean.getColor()), nightMode, gameType);
                    deckSetViewHolder.deckColorll.addView(deckColorLayout);
                } else {
                    // Any gameType not matched above lands here, so entries must be VerseDeckBean
                    // or the cast throws ClassCastException. In this branch it is the faction, not
                    // a colour, that is parsed into symbols.
                    final VerseDeckBean deckBean = (VerseDeckBean) decks.get(position);
                    deckSetViewHolder.deckNameTv.setText(deckBean.getName());
                    deckSetViewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());
                    deckSetViewHolder.deckRemarkTv.setText("排名：" + deckBean.getRank());
                    deckSetViewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                    deckSetViewHolder.deckColorll.removeAllViews();
                    View deckColorLayout = CardViewUtils.createDefaultDescriptionView(context, "",
                            CardStrings.parseManaSymbols(deckBean.getFaction()), nightMode, gameType);
                    deckSetViewHolder.deckColorll.addView(deckColorLayout);
                }

                // Picks the detail screen by gameType: magic opens MagicDetailsActivity, and the
                // other games reaching this branch open DeckActivity. The deck id and gameType
                // travel as extras, as in the other branches.
                deckSetViewHolder.deckItemRl.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (gameType.equals("hearthstone")) {
                        //启动炉石功德页面
                        intent.setClass(context, HsDeckActivity.class);
                    } else if (gameType.equals("magic")) {
                        //启动MTG功德页面
                        intent.setClass(context, MagicDetailsActivity.class);
                    } else {
                        //启动套牌页面
                        intent.setClass(context, DeckActivity.class);
                    }
                    //传递套牌的id
                    bundle.putInt("deckId", decks.get(position).getId());
                    //传递区分标记
                    bundle.putString("gameStr", gameType);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                });
            }
        } else {
            // Titles and placeholders both land in this else. Placeholders get no data, and a
            // title shows its entry's name.
            if (viewTypeNull != getItemViewType(position)) {
                DeckSetTitleViewHolder deckSetTitleViewHolder = (DeckSetTitleViewHolder) holder;
                deckSetTitleViewHolder.deckTitle.setText(decks.get(position).getName());
            }
        }
    }

    /**
     * Must mirror the dispatch in onBindViewHolder. Deck rows get DeckHSItemViewHolder for
     * hearthstone, herolegend and gwent, DeckVerseItemViewHolder for verse and DeckSetViewHolder
     * otherwise; placeholders and titles each use one layout for every game.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeItem) {
            if (gameType.equals("hearthstone") || gameType.equals("herolegend") || gameType.equals("gwent")) {
                View view = LayoutInflater.from(context).inflate(R.layout.list_hs_deck_item_layout, parent, false);
                return new DeckHSItemViewHolder(view);
            } else if (gameType.equals("verse")) {
                View view = LayoutInflater.from(context).inflate(R.layout.verse_card_decks, parent, false);
                return new DeckVerseItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.list_deck_item_layout, parent, false);
                return new DeckSetViewHolder(view);
            }
        } else if (viewTypeNull == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_null_layout, parent, false);
            holder = new DeckNullViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_title_item, parent, false);
            return new DeckSetTitleViewHolder(view);
        }
    }

    /**
     * Takes effect only on the next refreshDecks call with pageAt 0; it neither changes the
     * current list nor notifies the view.
     */
    public void setHeaderDeck(DeckBean headerDeck) {
        this.headerDeck = headerDeck;
    }

    /**
     * Rows already on screen change only after a rebind, for example through refreshDecks.
     */
    public void setShowSetName(boolean showSetName) {
        this.showSetName = showSetName;
    }

    /**
     * Page 0 replaces the list and later pages append to it. A null or empty batch is ignored
     * entirely, even for page 0, so the old rows stay. Example: with a header set, page 0 with 20
     * decks gives 21 rows with the header first, and page 1 with 20 more gives 41. Duplicates are
     * not filtered.
     */
    public void refreshDecks(ArrayList<? extends DeckBean> decksTemp, int pageAt) {
        if (decksTemp != null && decksTemp.size() > 0) {
            if (pageAt == 0) {
                // Calling removeAll with the list itself empties it.
                decks.removeAll(decks);
                if (headerDeck != null) {
                    decks.add(headerDeck);
                }
            }
            for (DeckBean bean : decksTemp) {
                decks.add(bean);
            }
            // Full refresh, which rebinds every visible row and its click listener.
            notifyDataSetChanged();
        }
    }

    /**
     * Section title row. Its divider is hidden for verse, and both views are recoloured in night
     * mode.
     */
    public class DeckSetTitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.deck_title)
        public TextView deckTitle;
        @Bind(R.id.deck_dv1)
        public View deckDv1;

        public DeckSetTitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (getGameType(DeckListAdapter.this).equals("verse")) {
                deckDv1.setVisibility(View.GONE);
            }
            if (isNightMode(DeckListAdapter.this)) {
                deckTitle.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.night_title_color));
                deckDv1.setBackgroundColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * Deck row for set-style games. In night mode the constructor also recolours the name, swaps
     * the background and hides deckUpdateTv.
     */
    public class DeckSetViewHolder extends RecyclerView.ViewHolder {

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

        public DeckSetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (isNightMode(DeckListAdapter.this)) {
                deckNameTv.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.night_title_color));
                deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                deckUpdateTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared row for hearthstone, herolegend and gwent decks. Each game's bind branch sets which
     * of its views are shown.
     */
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

        @Bind(R.id.deck_info_tv2)
        public TextView deckInfoTv2;
        @Bind(R.id.text_attend)
        public TextView textAttend;
        @Bind(R.id.text_special_gwent2)
        public TextView textSpecialGwent2;
        @Bind(R.id.text_price_gwent2)
        public TextView textPriceGwent2;
        @Bind(R.id.linear_creat_gwent2)
        public LinearLayout linearCreatGwent2;

        @Bind(R.id.deck_info_tv3)
        public TextView deckInfoTv3;
        @Bind(R.id.deck_dust_iv3)
        public ImageView deckDustIv3;

        public DeckHSItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The cost block gets new parameters: right-aligned, top-aligned with the faction
            // icon, and a right margin of 15dp converted to pixels.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_faction_iv);
            rl.setMargins(0, 0, ScreenUtils.dp2px(getContext(DeckListAdapter.this), 15.0F), 0);
            deckCastRl.setLayoutParams(rl);
            // The existing parameters are edited in place and then set again, so the view requests
            // a new layout. This keeps the info text left of the time and the name left of the
            // cost block, so they do not overlap.
            RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) deckInfoTv.getLayoutParams();
            rl2.addRule(RelativeLayout.LEFT_OF, R.id.time_tv);
            deckInfoTv.setLayoutParams(rl2);
            //名称信息
            RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) deckNameTv.getLayoutParams();
            rl3.addRule(RelativeLayout.LEFT_OF, R.id.deck_cast_rl);
            deckNameTv.setLayoutParams(rl3);
            // Night colours are applied only once, when the holder is built.
            if (isNightMode(DeckListAdapter.this)) {
                deckNameTv.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.color_525252));
            }
        }
    }


    /**
     * Verse deck row. Night mode recolours its texts and swaps the card background.
     */
    public class DeckVerseItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_icon)
        public CircleImageView imageIcon;
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.price_right)
        public TextView priceRight;
        @Bind(R.id.type_deck)
        public TextView typeDeck;
        @Bind(R.id.price_deck)
        public TextView priceDeck;
        @Bind(R.id.time_deck)
        public TextView timeDeck;
        @Bind(R.id.rl_verse_deck)
        public RelativeLayout rlVerseDeck;

        public DeckVerseItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            //白天和黑夜模式
            if (isNightMode(DeckListAdapter.this)){
                if (isNightMode(DeckListAdapter.this)) {
                    cName.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.night_title_color));
                    typeDeck.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.second_title_color));
                    priceRight.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.second_title_color));
                    timeDeck.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.second_title_color));
                    priceDeck.setTextColor(getContext(DeckListAdapter.this).getResources().getColor(R.color.second_title_color));
                    rlVerseDeck.setBackgroundResource(R.drawable.elevation_night2);
                }
            }
        }
    }

    /**
     * Placeholder row for null entries. It binds no fields, and onBindViewHolder leaves it
     * untouched.
     */
    public class DeckNullViewHolder extends RecyclerView.ViewHolder {
        public DeckNullViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds 24 view fields filled through its ViewBinder. The constructor only binds them and
     * applies no night colours.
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

        /**
         * 普通卡片
         */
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


        //卡牌详情信息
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


        public DeckGWItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
