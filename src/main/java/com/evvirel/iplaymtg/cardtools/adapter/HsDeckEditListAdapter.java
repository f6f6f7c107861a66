/*
 * Feeds a RecyclerView with a list of saved decks for one of three card games, chosen by gameStr.
 * The user can either open a deck or, in edit mode, tick decks for selection. Callers first store
 * a baseline list with setBackupDecks, then push pages through updateDecks: page 0 rebuilds the
 * list from that baseline, each page appends decks whose ids are not in it, and a full rebind
 * follows. onBindViewHolder fills each row from the game-specific bean type. The row and tick-box
 * click handlers flip the isMark flag on the same DeckBean objects that getDecks hands out.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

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
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohDeckEditActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡组编辑中的卡组
 */
public class HsDeckEditListAdapter extends RecyclerView.Adapter<HsDeckEditListAdapter.DeckSetViewHolder> {

    /**
     * Used to inflate rows, resolve strings, colours and resources, and start the deck activities.
     */
    private Context context;
    /**
     * Read when each holder is created and passed to every image load.
     */
    private boolean nightMode;

    /**
     * The rows shown, in order; rebuilt by updateDecks and returned live by getDecks.
     */
    private ArrayList<DeckBean> decks = new ArrayList<>();
    /**
     * Baseline decks restored at the top of the list whenever page 0 is loaded.
     */
    private ArrayList<DeckBean> backupDecks = new ArrayList<>();
    /**
     * Ids of backupDecks, kept in parallel so updateDecks can skip incoming decks already in the
     * baseline.
     */
    private ArrayList<Integer> backupIds = new ArrayList<>();
    /**
     * Selects the binding branch and the target activity by comparison with "hearthstone",
     * "herolegend" and "gwent".
     */
    private String gameStr;
    /**
     * When true, rows show a tick box, and a row tap toggles selection instead of opening the
     * deck.
     */
    private boolean editMode = false;
    /**
     * Compared with AppConstants.CurrentTabIndex on tap to choose viewer activities or edit
     * activities.
     */
    private int deckType;

    public HsDeckEditListAdapter(Context context, String gameStr, boolean nightMode, int deckType) {
        this.context = context;
        this.gameStr = gameStr;
        this.nightMode = nightMode;
        this.deckType = deckType;
    }

    @Override
    public DeckSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_deck_item_layout, parent, false);
        return new DeckSetViewHolder(view);
    }

    /**
     * Each branch casts the deck at position to its game's bean type, so decks must hold that
     * subclass or the cast throws ClassCastException. A gameStr matching no branch fills only the
     * sync label and tick box below. The click lambdas capture position as it was at bind time.
     */
    @Override
    public void onBindViewHolder(DeckSetViewHolder holder, final int position) {
        if (gameStr.equals("hearthstone")) {
            HearthStoneDeckBean hsDeck = (HearthStoneDeckBean) decks.get(position);
            holder.deckDustIv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(hsDeck.getPlayer())) {
                holder.deckNameTv.setText(hsDeck.getName());
            } else {
                holder.deckNameTv.setText("[" + hsDeck.getPlayer() + "]" + hsDeck.getName());
            }
            // The faction value forms the asset file name under img/stone/deckFaction.
            String faction = "file:///android_asset/img/stone/deckFaction/" + hsDeck.getFaction() + ".png";
            GlideUtils.loadAvatarNoAnim(holder.deckFactionIv, faction, 3, nightMode);
            holder.deckCastTv2.setText(String.valueOf(hsDeck.getPrice()));
            holder.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(hsDeck.getClazzCount()));
            // Multiplying by 1000L treats getCreated as seconds and does the product in long
            // arithmetic; the text is set but the view is hidden right after.
            holder.timeTv.setText(DateUtils.formatDotDateStrict(hsDeck.getCreated()*1000L));
            holder.timeTv.setVisibility(View.GONE);
        } else if (gameStr.equals("herolegend")) {
            // This branch hides the first dust and cost views and shows their second set, putting
            // the price in deckCastTv2.
            holder.deckDustIv.setVisibility(View.GONE);
            holder.deckDustIv2.setVisibility(View.VISIBLE);
            holder.deckCastTv.setVisibility(View.GONE);
            holder.deckCastTv2.setVisibility(View.VISIBLE);
            LohDeckBean lohDeck = (LohDeckBean) decks.get(position);
            if (TextUtils.isEmpty(lohDeck.getPlayer())) {
                holder.deckNameTv.setText(lohDeck.getName());
            } else {
                holder.deckNameTv.setText("[" + lohDeck.getPlayer() + "]" + lohDeck.getName());
            }
            // The faction is first mapped through CardStrings.toElementCode to name the colour
            // asset under img/loh/color.
            String faction = "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(lohDeck.getFaction()) + ".png";
            GlideUtils.loadAvatarNoAnim(holder.deckFactionIv, faction, 3, nightMode);
            holder.deckCastTv2.setText(String.valueOf(lohDeck.getPrice()));
            holder.deckInfoTv.setText(CardDeckHelper.formatJsonPairs(lohDeck.getClazzCount()));
            holder.timeTv.setText(DateUtils.formatDotDateStrict(lohDeck.getCreated()*1000L));
            holder.timeTv.setVisibility(View.GONE);
        } else if (gameStr.equals("gwent")) {
            holder.deckDustIv.setVisibility(View.GONE);
            holder.linearCreatGwent2.setVisibility(View.VISIBLE);
            GwentDeckBean gwentDeck = (GwentDeckBean) decks.get(position);
            if (TextUtils.isEmpty(gwentDeck.getPlayer())) {
                holder.deckNameTv.setText(gwentDeck.getName());
            } else {
                holder.deckNameTv.setText("[" + gwentDeck.getPlayer() + "]" + gwentDeck.getName());
            }
            // Gwent icons come from the bean's own icon value rather than a bundled asset path.
            GlideUtils.loadAvatarNoAnim(holder.deckFactionIv,gwentDeck.getIcon(),3, nightMode);
            // The raw statistic text is set first, so it stays shown if the JSON parse below
            // fails.
            holder.textAttend.setText(gwentDeck.getStatistic());
            if (TextUtils.isEmpty(gwentDeck.getStatistic())){
                holder.textAttend.setVisibility(View.GONE);
                holder.textSpecialGwent2.setVisibility(View.GONE);
            }else{
                holder.textAttend.setVisibility(View.VISIBLE);
                holder.textSpecialGwent2.setVisibility(View.VISIBLE);
                String json = gwentDeck.getStatistic();
                try {
                    JSONObject ja = new JSONObject(json);
                    // This is a substring search on the raw JSON text, not a key lookup. If the
                    // localized specific string appears anywhere, both keys are read, and a
                    // missing accompany key throws JSONException, leaving textAttend with the raw
                    // text from above. For example, a statistic holding only the accompany key
                    // with value 3 takes the else path, shows the localized accompany label
                    // followed by 3, and hides the specific label.
                    if(json.contains(context.getString(R.string.specific))){
                        String value1 = ja.getString(context.getString(R.string.accompany));
                        String value2 = ja.getString(context.getString(R.string.specific));
                        holder.textAttend.setText(context.getString(R.string.accompany)+"："+value1);
                        holder.textSpecialGwent2.setText(context.getString(R.string.specific)+" :"+value2);
                    } else {
                        if (ja.has(context.getString(R.string.accompany))){
                            String value1 = ja.getString(context.getString(R.string.accompany));
                            holder.textAttend.setText(context.getString(R.string.accompany)+"："+value1);
                        }else{
                            // With no accompany key the label is blanked but stays visible.
                            holder.textAttend.setText("");
                        }
                        holder.textSpecialGwent2.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.textPriceGwent2.setText(String.valueOf(gwentDeck.getPrice()));
        }
        // An updateStatus of 0 marks a deck not yet synchronised and shows the red label; any
        // other value hides it.
        if (decks.get(position).getUpdateStatus() == 0) {
            holder.deckUpdateTv.setVisibility(View.VISIBLE);
            holder.deckUpdateTv.setText(R.string.deck_unsynchronization);
            holder.deckUpdateTv.setTextColor(context.getResources().getColor(R.color.color_e22840));
        } else {
            holder.deckUpdateTv.setVisibility(View.GONE);
        }
        // Tapping the row either toggles the mark or opens the deck, depending on editMode; see
        // handleItemClick.
        holder.deckRl.setOnClickListener(view -> handleItemClick(position, view));

        if (decks.get(position).isMark()) {
            holder.selectMarkIv.setImageResource(R.drawable.pictures_selected);
        } else {
            holder.selectMarkIv.setImageResource(R.drawable.picture_unselected);
        }
        // This tag lets handleItemClick find the tick box from the row view by position.
        holder.selectMarkIv.setTag("position" + position);
        holder.selectMarkIv.setOnClickListener(view -> toggleMark(position, view));
        // Tick boxes appear only in edit mode; setEditMode rebinds all rows so the change takes
        // effect.
        if (editMode) {
            holder.selectMarkIv.setVisibility(View.VISIBLE);
        } else {
            holder.selectMarkIv.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode the tap flips the bean's mark and repaints the tick box found under v by its
     * "position" tag. This requires the box to be a descendant of the tapped row view, or the
     * lookup yields nothing to cast. Outside edit mode, the tap builds an Intent carrying deckId
     * and gameStr and starts it.
     */
    private void handleItemClick(int position, View v) {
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
            // For this tab, herolegend opens LohDeckActivity, gwent opens GwentDetailsActivity,
            // and anything else opens HsDeckActivity. For other deck types, herolegend opens
            // LohDeckEditActivity and everything else, gwent included, opens HsDeckActivity.
            if (deckType == AppConstants.CurrentTabIndex) {
                if (gameStr.equals("herolegend")) {
                    intent.setClass(context, LohDeckActivity.class);
                } else if (gameStr.equals("gwent")) {
                    intent.setClass(context, GwentDetailsActivity.class);
                    // Only the gwent viewer gets the classes extra, set to
                    // AppConstants.DefaultViewMode.
                    bundle.putInt("classes", AppConstants.DefaultViewMode);
                } else {
                    intent.setClass(context, HsDeckActivity.class);
                }
            } else {
                if (gameStr.equals("herolegend")) {
                    intent.setClass(context, LohDeckEditActivity.class);
                } else {
                    intent.setClass(context, HsDeckActivity.class);
                }
            }
            bundle.putInt("deckId", decks.get(position).getId());
            bundle.putString("gameStr", gameStr);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Does the same flip as the edit-mode row tap, but v is the tick box itself, so it is
     * repainted directly. It does not check editMode because the box only takes clicks while
     * visible.
     */
    private void toggleMark(int position, View v) {
        decks.get(position).setMark(!decks.get(position).isMark());
        if (decks.get(position).isMark()) {
            ((ImageView) v).setImageResource(R.drawable.pictures_selected);
        } else {
            ((ImageView) v).setImageResource(R.drawable.picture_unselected);
        }
    }

    /**
     * Example: with a backup of ids 1 and 2, page 0 carrying ids 2 and 3 gives 1, 2, 3. A
     * following page 1 carrying ids 3 and 4 gives 1, 2, 3, 3, 4, since only backup ids are
     * filtered. A null list on page 0 just resets to the backup; on a later page it changes
     * nothing but still rebinds.
     */
    public void updateDecks(ArrayList<? extends DeckBean> decks, int page) {
        if (decks != null && decks.size() >= 0) {
            if (page == 0) {
                // Calling removeAll with the list itself empties it.
                this.decks.removeAll(this.decks);
                if (backupDecks != null) {
                    this.decks.addAll(backupDecks);
                }
            }
            // Decks whose id is in the backup are skipped so the restored baseline rows are not
            // repeated.
            for (DeckBean deckBean : decks) {
                if (!backupIds.contains(deckBean.getId())) {
                    this.decks.add(deckBean);
                }
            }
        } else {
            if (page == 0) {
                this.decks.removeAll(this.decks);
                if (backupDecks != null) {
                    this.decks.addAll(backupDecks);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 备份一下最开始的数据，因为搜索后，要回复到最开始搜索的内容
     */
    public void setBackupDecks(ArrayList<? extends DeckBean> data) {
        // Replaces any earlier backup. The beans are stored by reference, so a mark set on a shown
        // deck is also seen on its backup entry. data must not be null, as the loop iterates it
        // directly, and nothing is rebound until the next updateDecks.
        this.backupDecks.clear();
        this.backupIds.clear();
        for (DeckBean deckBean : data) {
            this.backupIds.add(deckBean.getId());
            this.backupDecks.add(deckBean);
        }
    }

    @Override
    public int getItemCount() {
        return decks.size();
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind through the binder; as an inner class it
     * reads the adapter's context and nightMode.
     */
    public class DeckSetViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.select_mark_iv)
        public ImageView selectMarkIv;
        @Bind(R.id.deck_faction_iv)
        public ImageView deckFactionIv;
        @Bind(R.id.deck_name_tv)
        public TextView deckNameTv;
        @Bind(R.id.deck_info_tv)
        public TextView deckInfoTv;
        @Bind(R.id.deck_dust_iv)
        public ImageView deckDustIv;
        @Bind(R.id.deck_cast_tv)
        public TextView deckCastTv;
        @Bind(R.id.deck_cast_rl)
        public RelativeLayout deckCastRl;
        @Bind(R.id.deck_rl)
        public RelativeLayout deckRl;
        @Bind(R.id.time_tv)
        public TextView timeTv;
        @Bind(R.id.deck_update_tv)
        public TextView deckUpdateTv;
        @Bind(R.id.deck_item_rl)
        public RelativeLayout deckItemRl;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.deck_dust_iv2)
        public ImageView deckDustIv2;
        @Bind(R.id.deck_cast_tv2)
        public TextView deckCastTv2;
        @Bind(R.id.text_attend)
        public TextView textAttend;
        @Bind(R.id.text_special_gwent2)
        public TextView textSpecialGwent2;
        @Bind(R.id.linear_creat_gwent2)
        public LinearLayout linearCreatGwent2;
        @Bind(R.id.deck_dust_iv3)
        public ImageView deckDustIv3;
        @Bind(R.id.text_price_gwent2)
        public TextView textPriceGwent2;

        public DeckSetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Night styling is applied once per holder at creation. The update label visibility
            // set here is overwritten on each bind, which sets it to VISIBLE or GONE.
            if (nightMode) {
                deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                deckUpdateTv.setVisibility(View.INVISIBLE);
                dv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            }
        }
    }

    /**
     * Rebinds every row so tick boxes show or hide; the marks already on the beans are kept.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so callers read the marks directly; any change
     * they make shows only after a notify.
     */
    public ArrayList<DeckBean> getDecks() {
        return decks;
    }
}
