/*
 * Shows a RecyclerView list of saved deck drafts for one game, "magic" or "hearthstone".
 * updateDecks fills the decks list, which drives getItemCount, getItemViewType and
 * onBindViewHolder. A null entry is shown with the empty layout, and each DeckBean is shown as a
 * swipeable deck row. onBindViewHolder fills a row from the bean subclass for the game and opens a
 * detail activity when the row is tapped. The swipe menu's button reports the removal to the
 * DeleteListener, drops the bean and redraws 300 ms later, so setListener has to be called first.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.DeckDraftHistoryActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.ladder.callback.DeleteListener;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class DeckDraftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Compared with "magic" and "hearthstone"; it picks the bean cast, the row text and the
     * activity opened, and it is passed on in the intent.
     */
    private String gameStr;
    private boolean nightMode;
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder gives any type other than
     * deckViewType the empty layout.
     */
    private static int deckViewType = 0x1;
    private static int nullViewType = 0x3;
    /**
     * Rows in display order; a null entry stands for the empty layout row.
     */
    private ArrayList<DeckBean> decks = new ArrayList<>();
    /**
     * Appended right after the null entry each time updateDecks gets idx 0.
     */
    private ArrayList<DeckBean> cachedDecks = new ArrayList<>();
    /**
     * Deck ids that updateDecks leaves out.
     */
    private ArrayList<Integer> excludedIds = new ArrayList<>();
    private DeleteListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Null entries get no binding, because the empty layout has no fields to fill.
        int itemType = getItemViewType(position);
        if (itemType == deckViewType) {
            final DeckSetViewHolder deckHolder = (DeckSetViewHolder) holder;
            final DeckBean bean = decks.get(position);
            deckHolder.swipeMenuView.setSwipeEnabled(true).setLeftSwipe(true);
            // The list must hold the bean subclass that matches gameStr, or the cast below throws
            // ClassCastException.
            if (gameStr.equals("magic")) {
                MagicDeckBean deckBean = (MagicDeckBean) decks.get(position);
                deckHolder.deckNameTv.setText(deckBean.getName());
                deckHolder.deckPlayerTv.setText(R.string.label_wheel_catch_deck);
                deckHolder.deckRemarkTv.setText(context.getString(R.string.player) + "：" + deckBean.getPlayer());
                // getCreated is in seconds; multiplying by 1000L in long arithmetic gives
                // milliseconds without int overflow, e.g. 1700000000 becomes 1700000000000.
                deckHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                // A recycled holder still holds the mana view of its previous row, so the strip is
                // emptied before the new view is added.
                deckHolder.deckColorll.removeAllViews();
                // The deck's color string is parsed into mana symbols and rendered with an empty
                // title.
                View colorImage = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(deckBean.getColor()), nightMode, gameStr);
                colorImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                deckHolder.deckColorll.addView(colorImage);
            }
            if (gameStr.equals("hearthstone")) {
                HearthStoneDeckBean deckBean = (HearthStoneDeckBean) decks.get(position);
                deckHolder.deckNameTv.setText(deckBean.getName());
                deckHolder.deckRemarkTv.setText(context.getString(R.string.player) + "：" + deckBean.getPlayer());
                deckHolder.deckPlayerTv.setText(R.string.label_arena_deck);
                deckHolder.deckTimeTv.setText(DateUtils.formatDotDateStrict(deckBean.getCreated() * 1000L));
                // Hearthstone rows hide the mana strip and show a faction icon from the app assets
                // instead, e.g. faction X loads img/hearthstone/color/X.png.
                deckHolder.deckColorll.setVisibility(View.GONE);
                deckHolder.factionIv.setVisibility(View.VISIBLE);
                String faction = "file:///android_asset/img/hearthstone/color/" + deckBean.getFaction() + ".png";
                GlideUtils.loadAvatarNoAnim(deckHolder.factionIv, faction, 5, nightMode);
            }
            deckHolder.deckItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An open swipe menu is closed instead of opening the deck
                    if (deckHolder.swipeMenuView.isMenuOpen()) {
                        deckHolder.swipeMenuView.closeMenu();
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Hearthstone decks open HsDeckActivity, and every other game opens
                    // DeckDraftHistoryActivity, with the same extras.
                    if (gameStr.equals("hearthstone")) {
                        intent.setClass(context, HsDeckActivity.class);
                    } else {
                        intent.setClass(context, DeckDraftHistoryActivity.class);
                    }
                    bundle.putInt("deckId", bean.getId());
                    bundle.putBoolean("history", true);
                    bundle.putInt("from", 3);
                    bundle.putString("gameStr", gameStr);
                    bundle.putBoolean("finished", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The swipe menu's button removes the deck from the list.
            deckHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deckHolder.swipeMenuView.closeMenu();
                    // The row's bean is kept from binding, as positions bound earlier go stale
                    // until the redraw. The listener has to be set before a delete button can be
                    // tapped.
                    listener.delete(decks.indexOf(bean), bean.getId());
                    decks.remove(bean);
                    // The list is redrawn 300 ms after the menu is told to close.
                    deckHolder.btnEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 300);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The view type picks the layout: a deck row with a swipe menu, or the empty layout.
        if (viewType == deckViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_deck_edit_item_layout, parent, false);
            return new DeckSetViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_null_layout, parent, false);
            return new DeckNullViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie within decks; a null entry marks the empty row.
        if (decks.get(position) == null)
            return nullViewType;
        return deckViewType;
    }

    /**
     * decks starts empty, so the list shows nothing until updateDecks is called.
     */
    public DeckDraftListAdapter(Context context, String gameStr, boolean nightMode, int excludeId) {
        this.context = context;
        this.gameStr = gameStr;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        return decks.size();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Its fields are filled by ButterKnife.bind through DeckSetViewHolder$$ViewBinder.
     */
    public class DeckSetViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;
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
        @Bind(R.id.btnEdit)
        public TextView btnEdit;

        public DeckSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Night colors are set only when the holder is created, so holders made in the other
            // mode keep their colors.
            if (nightMode) {
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckItemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                deckUpdateTv.setVisibility(View.GONE);
            }
        }

    }

    public class DeckNullViewHolder extends RecyclerView.ViewHolder {

        public DeckNullViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * idx 0 rebuilds the list from the start: the null empty-row entry first, then cachedDecks,
     * then the new decks. Any other idx appends to the rows already there, e.g. idx 0 with 3 decks
     * gives 4 items, then idx 1 with 2 more gives 6.
     */
    public void updateDecks(ArrayList<? extends DeckBean> decks, int idx) {
        if (decks == null || decks.size() < 0)
            return;
        if (idx == 0) {
            // Removing the list's own contents from itself empties it.
            this.decks.removeAll(this.decks);
            // The leading null entry is shown with the empty layout
            this.decks.add(null);
            if (cachedDecks != null) this.decks.addAll(cachedDecks);
        }
        for (DeckBean deckBean: decks) {
            // Decks whose id is in excludedIds are skipped and never shown.
            if (excludedIds.contains(deckBean.getId()))
                continue;
            this.decks.add(deckBean);
        }
        // Redraws every row, both after a rebuild and after an append.
        notifyDataSetChanged();
    }

}
