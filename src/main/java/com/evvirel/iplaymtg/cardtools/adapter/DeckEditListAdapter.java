/*
 * RecyclerView adapter that lists saved decks for a single card game, named by gameType. The name
 * decides both the row layout and which bean fields fill it. The shown list is rebuilt from two
 * sources: saveOriginalDecks stores a fixed leading set and its ids, and updateDecks puts that set
 * first on page 0, then appends incoming decks whose ids are not in the fixed set. editMode turns
 * row taps into toggling a per-deck mark that callers read back through getDecks. Outside edit
 * mode, a tap opens a deck screen chosen from deckType and gameType, passing the deck id and game
 * name.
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
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckUserActivity;
import com.evvirel.iplaymtg.cardtools.gwent.GwentDeckEditActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneDeckEditActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

/**
 * getItemViewType is not overridden, so every row gets the same view type and the holder class
 * depends only on gameType.
 */
public class DeckEditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list RecyclerView draws. getDecks hands out this same object, so marks toggled in rows
     * are visible to the caller.
     */
    private ArrayList<DeckBean> decks = new ArrayList();
    /**
     * Decks stored by saveOriginalDecks, re-placed at the top of decks on every page 0 refresh.
     */
    private ArrayList<DeckBean> originalDecks = new ArrayList();
    /**
     * Ids of originalDecks, used only to skip incoming decks that would repeat one of them.
     */
    private ArrayList<Integer> deckIds = new ArrayList();
    /**
     * Compared against literal game names ("verse", "magic", "hearthstone", "gwent", "sanguosha")
     * with gameType.equals, so it must not be null.
     */
    private String gameType;
    /**
     * When true, mark icons are shown and a row tap toggles the mark instead of opening the deck.
     */
    private boolean editMode = false;
    private boolean nightMode;
    /**
     * When equal to AppConstants.CurrentTabIndex, taps open DeckActivity whatever the game.
     */
    private int deckType;

    public DeckEditListAdapter(Context context, String gameType, boolean nightMode, int deckType) {
        this.context = context;
        this.gameType = gameType;
        this.nightMode = nightMode;
        this.deckType = deckType;
    }

    /**
     * Page 0 empties decks, refills it from originalDecks, then appends incoming decks; other
     * pages only append. Example: saved ids 3 and 7, page 0 brings 7 and 9, giving 3, 7, 9. Page 1
     * then brings 12, giving 3, 7, 9, 12. Incoming decks are filtered only against the saved ids,
     * not against decks added by earlier pages.
     */
    public void updateDecks(ArrayList<? extends DeckBean> deckList, int currentPage) {
        if (deckList != null && deckList.size() >= 0) {
            if (currentPage == 0) {
                // removeAll with the list itself as the argument empties it, the same as clear.
                decks.removeAll(decks);
                if (originalDecks != null) {
                    decks.addAll(originalDecks);
                }
            }
            for (DeckBean deck : deckList) {
                if (!deckIds.contains(deck.getId())) {
                    decks.add(deck);
                }
            }
        } else {
            if (currentPage == 0) {
                decks.removeAll(decks);
                if (originalDecks != null) {
                    decks.addAll(originalDecks);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces both the saved decks and their id set. The shown list does not change until the
     * next updateDecks call with page 0. A null deckList throws in the for-each loop.
     */
    public void saveOriginalDecks(ArrayList<? extends DeckBean> deckList) {
        originalDecks.clear();
        deckIds.clear();

        for (DeckBean deck : deckList) {
            deckIds.add(deck.getId());
            originalDecks.add(deck);
        }
    }

    @Override
    public int getItemCount() {
        return decks.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The verse branch relies on onCreateViewHolder having built a VerseDeckSetViewHolder for
        // the same gameType. Every entry in decks must then be a VerseDeckBean, or the cast
        // throws.
        if (gameType.equals("verse")) {
            final VerseDeckSetViewHolder viewHolder = (VerseDeckSetViewHolder) holder;
            final VerseDeckBean deckBean = (VerseDeckBean) decks.get(position);
            // The faction icon is loaded from the app's bundled assets, named after the faction
            // value plus ".png".
            GlideUtils.loadAvatarNoAnim(viewHolder.imageIcon, "file:///android_asset/img/verse/faction/" + deckBean.getFaction() + ".png",
                    10, false);
            viewHolder.cName.setText(deckBean.getName());
            viewHolder.typeDeck.setText(CardDeckHelper.formatJsonPairs(deckBean.getTypeCount()));
            viewHolder.priceDeck.setText("造价：" + deckBean.getPrice());

            // An updateStatus of 0 shows the red unsynced label; any other value hides it.
            if (decks.get(position).getUpdateStatus() == 0) {
                viewHolder.deckUpdateTv.setVisibility(View.VISIBLE);
                viewHolder.deckUpdateTv.setText("套牌未同步");
                viewHolder.deckUpdateTv.setTextColor(context.getResources().getColor(R.color.color_e22840));
            } else {
                viewHolder.deckUpdateTv.setVisibility(View.GONE);
            }

            // position is captured when the row is bound, so the listener acts on that index. In
            // edit mode the mark icon is found through findViewWithTag on the clicked row view.
            // This only works because the tag is set further down on each bind and the mark view
            // sits inside deckRl.
            viewHolder.deckRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        decks.get(position).setMark(!decks.get(position).isMark());
                        if (decks.get(position).isMark()) {
                            ((ImageView) v.findViewWithTag("position" + position)).setImageResource(R.drawable.pictures_selected);
                        } else {
                            ((ImageView) v.findViewWithTag("position" + position)).setImageResource(R.drawable.picture_unselected);
                        }
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The deckType check comes first, so a matching tab always opens
                        // DeckActivity even for games with their own editor screen.
                        if (deckType == AppConstants.CurrentTabIndex) {
                            intent.setClass(context, DeckActivity.class);

                        } else {
                            if (gameType.equals("hearthstone")) {
                                intent.setClass(context, StoneDeckEditActivity.class);

                            } else if (gameType.equals("gwent")) {
                                intent.setClass(context, GwentDeckEditActivity.class);
                            } else if (gameType.equals("verse")) {
                                intent.setClass(context, VerseDeckActivity.class);
                            } else if (gameType.equals("magic")) {
                                intent.setClass(context, MagicDetailsActivity.class);
                                // Only the magic screen receives the isMainDeck flag.
                                bundle.putBoolean("isMainDeck", true);
                            } else {
                                intent.setClass(context, DeckUserActivity.class);
                            }
                        }
                        // Every target screen receives the deck id and game name in the same
                        // extras bundle.
                        bundle.putInt("deckId", decks.get(position).getId());
                        bundle.putString("gameStr", gameType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

            // Holders are reused, so the mark icon is reset from the bean on every bind instead of
            // keeping the previous row's state.
            if (decks.get(position).isMark()) {
                viewHolder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            } else {
                viewHolder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            }

            // The tag lets the row click listener find this mark view
            viewHolder.selectMarkIv.setTag("position" + position);

            // Clicking the mark itself always toggles it, regardless of editMode. The icon is only
            // visible in edit mode, though, per the lines below.
            viewHolder.selectMarkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decks.get(position).setMark(!decks.get(position).isMark());
                    if (decks.get(position).isMark()) {
                        ((ImageView) v).setImageResource(R.drawable.pictures_selected);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.picture_unselected);
                    }
                }
            });

            // Visibility is set on every bind, so setEditMode's full refresh shows or hides the
            // marks on all rows.
            if (editMode) {
                viewHolder.selectMarkIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectMarkIv.setVisibility(View.GONE);
            }
        } else {
            final DeckSetViewHolder viewHolder = (DeckSetViewHolder) holder;

            // The magic branch draws a color strip built from the deck's color letters into
            // deckColorll.
            if (gameType.equals("magic")) {
                final MagicDeckBean deckBean = (MagicDeckBean) decks.get(position);

                viewHolder.deckNameTv.setText(deckBean.getName());
                viewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());

                if (!TextUtils.isEmpty(deckBean.getTags())) {
                    viewHolder.deckRemarkTv.setText("标签：" + CardDeckHelper.normalizeBracketList(deckBean.getTags()));
                } else {
                    viewHolder.deckRemarkTv.setText("");
                }
                // getCreated is multiplied by 1000 before formatting, so it is treated as seconds
                // and converted to milliseconds; 1,500 becomes 1,500,000.
                viewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                // The recycled row may still hold the previous deck's color view, so it is cleared
                // before a new one is added.
                viewHolder.deckColorll.removeAllViews();
                String color = "";
                if (!EmptyUtils.isEmptyString(deckBean.getColor())) {
                    // Every A and C is stripped before the symbols are parsed, so "WAC" becomes
                    // "W". A null or empty color leaves the string empty.
                    color = deckBean.getColor().replace("A", "").replace("C", "");
                }
                View colorView = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(color), nightMode, gameType);
                colorView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.deckColorll.addView(colorView);
            } else if (gameType.equals("hearthstone")) {
                final HearthStoneDeckBean deckBean = (HearthStoneDeckBean) decks.get(position);

                viewHolder.deckNameTv.setText(deckBean.getName());
                viewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());

                if (!TextUtils.isEmpty(deckBean.getTags())) {
                    viewHolder.deckRemarkTv.setText("标签：" + CardDeckHelper.normalizeBracketList(deckBean.getTags()));
                } else {
                    viewHolder.deckRemarkTv.setText("");
                }
                viewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                // Hearthstone rows hide the color strip and show a faction image from the bundled
                // assets instead.
                viewHolder.deckColorll.setVisibility(View.GONE);
                viewHolder.factionIv.setVisibility(View.VISIBLE);
                String imgPath = "file:///android_asset/img/hearthstone/color/" + deckBean.getFaction() + ".png";
                GlideUtils.loadAvatarNoAnim(viewHolder.factionIv, imgPath, 5, nightMode);

            } else if (gameType.equals("gwent")) {
                final GwentDeckBean deckBean = (GwentDeckBean) decks.get(position);
                viewHolder.deckNameTv.setText(deckBean.getName());
                viewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());
                if (!TextUtils.isEmpty(deckBean.getTags())) {
                    viewHolder.deckRemarkTv.setText("标签：" + CardDeckHelper.normalizeBracketList(deckBean.getTags()));
                } else {
                    viewHolder.deckRemarkTv.setText("");
                }
                viewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                viewHolder.deckColorll.setVisibility(View.GONE);
                viewHolder.factionIv.setVisibility(View.VISIBLE);
                // The gwent image path comes from CardStrings.factionImageUrl rather than a fixed
                // asset path.
                String imgPath = CardStrings.factionImageUrl(gameType, deckBean.getFaction());
                GlideUtils.loadAvatarNoAnim(viewHolder.factionIv, imgPath, 5, nightMode);
            } else if (gameType.equals("sanguosha")) {
                final SgsDeckBean deckBean = (SgsDeckBean) decks.get(position);

                viewHolder.deckNameTv.setText(deckBean.getName());
                viewHolder.deckPlayerTv.setText("玩家：" + deckBean.getPlayer());
                // For sanguosha the remark line shows the deck's rank instead of tags.
                viewHolder.deckRemarkTv.setText("排名：" + deckBean.getRank());
                viewHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                viewHolder.deckColorll.removeAllViews();
                View colorView = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(deckBean.getColor()), nightMode, gameType);
                viewHolder.deckColorll.addView(colorView);
            }

            // Both the label and the row background depend on updateStatus and nightMode. Four
            // backgrounds are possible, and one is set on every bind, which replaces the
            // background chosen in the holder's constructor.
            if (decks.get(position).getUpdateStatus() == 0) {
                viewHolder.deckUpdateTv.setVisibility(View.VISIBLE);
                viewHolder.deckUpdateTv.setText("套牌未同步");
                if (nightMode) {
                    viewHolder.deckItemRl.setBackgroundResource(R.drawable.bg_deck_unupdate_night);
                } else {
                    viewHolder.deckItemRl.setBackgroundResource(R.drawable.bg_deck_unupdate_day);
                }
                viewHolder.deckUpdateTv.setTextColor(context.getResources().getColor(R.color.color_e22840));
            } else {
                viewHolder.deckUpdateTv.setVisibility(View.GONE);
                if (nightMode) {
                    viewHolder.deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                } else {
                    viewHolder.deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke);
                }
            }

            // Same tap handling as the verse branch. Because the verse name is routed to the other
            // branch, the verse case in the navigation chain is not taken from here.
            viewHolder.deckRl.setOnClickListener(view -> {
                if (editMode) {
                    decks.get(position).setMark(!decks.get(position).isMark());
                    if (decks.get(position).isMark()) {
                        ((ImageView) view.findViewWithTag("position" + position)).setImageResource(R.drawable.pictures_selected);
                    } else {
                        ((ImageView) view.findViewWithTag("position" + position)).setImageResource(R.drawable.picture_unselected);
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (deckType == AppConstants.CurrentTabIndex) {
                        intent.setClass(context, DeckActivity.class);

                    } else {
                        if (gameType.equals("hearthstone")) {
                            intent.setClass(context, StoneDeckEditActivity.class);

                        } else if (gameType.equals("gwent")) {
                            intent.setClass(context, GwentDeckEditActivity.class);
                        } else if (gameType.equals("verse")) {
                            intent.setClass(context, VerseDeckActivity.class);
                        } else if (gameType.equals("magic")) {
                            intent.setClass(context, MagicDetailsActivity.class);
                            bundle.putBoolean("isMainDeck", true);
                        } else {
                            intent.setClass(context, DeckUserActivity.class);
                        }
                    }
                    bundle.putInt("deckId", decks.get(position).getId());
                    bundle.putString("gameStr", gameType);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            if (decks.get(position).isMark()) {
                viewHolder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
            } else {
                viewHolder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
            }

            // The tag ties this mark view to the row's tap listener above, which looks it up by
            // "position" plus the index.
            viewHolder.selectMarkIv.setTag("position" + position);

            viewHolder.selectMarkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decks.get(position).setMark(!decks.get(position).isMark());
                    if (decks.get(position).isMark()) {
                        ((ImageView) v).setImageResource(R.drawable.pictures_selected);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.picture_unselected);
                    }
                }
            });

            if (editMode) {
                viewHolder.selectMarkIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectMarkIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner, non-static class, so its constructor reads the adapter's nightMode and context.
     */
    public class VerseDeckSetViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;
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
        @Bind(R.id.deck_rl)
        public RelativeLayout deckRl;
        @Bind(R.id.btnEdit)
        public TextView btnEdit;

        public VerseDeckSetViewHolder(View view) {
            super(view);
            // Fields are null until bind runs, so it must come before the night-mode styling
            // below.
            ButterKnife.bind(this, view);

            // nightMode is fixed when the adapter is constructed, so this theming is decided once
            // per holder and never redone on bind.
            if (nightMode) {
                cName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                deckItemRl.setBackgroundResource(R.drawable.elevation_night2);
            } else {
                deckItemRl.setBackgroundResource(R.drawable.elevation_day);
            }
        }
    }

    public class DeckSetViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;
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
        @Bind(R.id.deck_rl)
        public RelativeLayout deckRl;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;

        /**
         * Holder for every non-verse game. Swiping is turned off at creation. In night mode the
         * name color is applied here, but the background and label visibility set here are
         * replaced on each bind.
         */
        public DeckSetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            swipeMenuView.setSwipeEnabled(false);
            if (nightMode) {
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                deckUpdateTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (gameType.equals("verse")) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_verse_edit_item_layout2, parent, false);
            holder = new VerseDeckSetViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_edit_item_layout, parent, false);
            holder = new DeckSetViewHolder(view);
        }
        return holder;
    }

    /**
     * Returns the live list, not a copy. A caller that edits it must notify the adapter, or the
     * rows shown no longer match the list.
     */
    public ArrayList<DeckBean> getDecks() {
        return decks;
    }

    /**
     * Triggers a full redraw so every bound row picks up the new mark visibility and tap
     * behaviour.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
