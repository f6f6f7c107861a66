/*
 * Lists deck beans as rows that show the name, ability, recruit total and faction icon. A tap on a
 * row either opens a deck screen or toggles a selection mark. updateDecks fills the shown list:
 * with index 0 it first resets the list to the base decks given by setBaseDecks, and when it
 * appends it skips base ids. setEditMode switches rows between opening decks and marking them. The
 * mark is stored on each bean, so callers read the selection through getDecks.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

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
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckEditActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;

import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.util3.EmptyUtils;

import java.util.ArrayList;

public class GwentListAdapter extends RecyclerView.Adapter<GwentListAdapter.DeckSetViewHolder>{
    /**
     * Decks placed at the head of the list whenever updateDecks runs with index 0. baseDeckIds
     * holds their ids for the duplicate checks.
     */
    private ArrayList<DeckBean> baseDecks;
    /**
     * The list the rows display. getDecks returns this same list, so callers see the marks
     * directly.
     */
    private ArrayList<DeckBean> decks;
    private ArrayList<Integer> baseDeckIds;
    /**
     * When true, rows show the mark icon and a tap toggles the mark instead of opening a deck.
     */
    private boolean editMode = false;

    private Context context;
    private String gameType;
    private int deckMode;

    public GwentListAdapter(Context context, String gameType, boolean isMyDeck, int mode) {
        this.decks = new ArrayList<>();
        this.baseDecks = new ArrayList<>();
        this.baseDeckIds = new ArrayList<>();
        this.context = context;
        this.gameType = gameType;
        this.deckMode = mode;
    }

    /**
     * In edit mode, toggles the bean's mark and updates the icon found by its position tag inside
     * the tapped view. Otherwise it starts a screen chosen by deckMode and gameType. Any exception
     * is printed and the tap is dropped.
     */
    private void onItemClick(int position, View view) {
        try {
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
                // When deckMode matches, herolegend opens LohDeckActivity, gwent opens
                // GwentDetailsActivity with the classes and isCreate extras, and any other game
                // opens HsDeckActivity. Otherwise herolegend opens LohDeckEditActivity and every
                // other game opens HsDeckActivity.
                if (deckMode == AppConstants.CurrentTabIndex) {
                    if (gameType.equals("herolegend")) {
                        intent.setClass(context, LohDeckActivity.class);
                    } else if (gameType.equals("gwent")) {
                        intent.setClass(context, GwentDetailsActivity.class);
                        bundle.putInt("classes", AppConstants.DefaultViewMode);
                        bundle.putBoolean("isCreate", true);
                    } else {
                        intent.setClass(context, HsDeckActivity.class);
                    }
                } else {
                    if (gameType.equals("herolegend")) {
                        intent.setClass(context, LohDeckEditActivity.class);
                    } else
                        intent.setClass(context, HsDeckActivity.class);
                }
                // Every route receives the tapped deck's id and the game type string.
                bundle.putInt("deckId", decks.get(position).getId());
                bundle.putString("gameStr", gameType);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return decks.size();
    }

    public ArrayList<DeckBean> getDecks(){
        return decks;
    }

    @Override
    public void onBindViewHolder(DeckSetViewHolder holder, final int position) {
        // Rows assume GwentDeckBean, so a plain DeckBean in decks makes this cast throw.
        GwentDeckBean gwentDeckBean = (GwentDeckBean) decks.get(position);
        // 隐藏分解感兴趣按钮
        holder.dustTv.setVisibility(View.INVISIBLE);
        holder.magicLlay.setVisibility(View.GONE);
        holder.rareTv.setVisibility(View.GONE);
        holder.commonTv.setVisibility(View.GONE);

        holder.bgIv.setImageResource(R.drawable.bg_221610_r5);
        holder.deckNameTv.setText(gwentDeckBean.getName());
        String abi = gwentDeckBean.getAbility();
        // An empty ability is replaced by the have_no string, so the line never ends in a bare
        // colon.
        if (EmptyUtils.isEmptyString(abi))
            abi = context.getString(R.string.have_no);
        holder.legendTv.setText(context.getString(R.string.capacity_2) + ": " + abi);
        holder.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + gwentDeckBean.getRecruitTotal());
        // A deck with no faction hides the icon, so a recycled view does not keep the icon of the
        // last row bound to it.
        if (!EmptyUtils.isEmptyString(gwentDeckBean.getFaction())) {
            holder.gwentIv.setVisibility(View.VISIBLE);
            holder.gwentIv.setImageResource(CardStrings.factionIconRes(gwentDeckBean.getFaction()));
        } else {
            holder.gwentIv.setVisibility(View.GONE);
        }

        // The position is captured at bind time. Each list change made by this adapter calls
        // notifyDataSetChanged, which rebinds the rows and refreshes the position.
        holder.deckRl.setOnClickListener( view -> onItemClick(position, view));
        if (decks.get(position).isMark()) {
            holder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
        } else {
            holder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
        }
        // The tag lets onItemClick find this icon from the row view when a tap in edit mode
        // toggles the mark.
        holder.selectMarkIv.setTag("position" + position);
        // Tapping the icon toggles the same mark flag as a row tap in edit mode, but updates only
        // this icon.
        holder.selectMarkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    decks.get(position).setMark(!decks.get(position).isMark());
                    if (view != null) {
                        if (decks.get(position).isMark()) {
                            ((ImageView) view).setImageResource(R.drawable.pictures_selected);
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.picture_unselected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (editMode) {
            holder.selectMarkIv.setVisibility(View.VISIBLE);
        } else {
            holder.selectMarkIv.setVisibility(View.GONE);
        }
    }

    @Override
    public DeckSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gwent_list, parent, false);
        return new DeckSetViewHolder(v);
    }

    /**
     * Rebinds every row so the mark icons appear or hide at once. Marks that are already set are
     * kept.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Index 0 starts over: the shown list becomes the base decks, and new entries follow them.
     * Other indexes only append. A null list still does the index 0 reset and refreshes. For
     * example, with base ids [3, 7] and incoming ids [7, 9], index 0 gives 3, 7, 9 and index 1
     * appends only 9.
     */
    public void updateDecks(ArrayList<? extends DeckBean> decksList, int index) {
        if (decksList == null || decksList.size() < 0) {
            if (index == 0) {
                // Calling removeAll with the list itself empties it.
                decks.removeAll(decks);
                if (baseDecks != null)
                    decks.addAll(baseDecks);
            }
            notifyDataSetChanged();
            return;
        }
        if (index == 0) {
            decks.removeAll(decks);
            if (baseDecks != null)
                decks.addAll(baseDecks);
        }
        // base decks were already added above, so skip duplicates
        for (DeckBean bean : decksList) {
            if (baseDeckIds.contains(bean.getId()))
                continue;
            decks.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the base decks and their ids without refreshing. The new base only shows after the
     * next updateDecks call with index 0, and appends skip its ids from then on.
     */
    public void setBaseDecks(ArrayList<? extends DeckBean> decksList) {
        baseDecks.clear();
        baseDeckIds.clear();
        for (DeckBean bean : decksList) {
            baseDeckIds.add(bean.getId());
            baseDecks.add(bean);
        }
    }

    public class DeckSetViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.dustTv)
        public TextView dustTv;
        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckRl;

        public DeckSetViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The user block of the row layout is hidden once, when the holder is created, and
            // stays hidden for every row.
            userRlay.setVisibility(View.GONE);
        }

    }
}
