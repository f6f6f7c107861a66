/*
 * Shows one game's deck sets as a staggered grid of two-column cards, broken up by full-width
 * section title rows. Entries arrive through updateSets, which either replaces the list or appends
 * a page, and each entry's id picks its row type in getItemViewType. onBindViewHolder casts a deck
 * entry to the bean class that matches the game string and fills the card. A click on a deck opens
 * DeckListActivity, and a title's more link opens DeckSetsSubActivity; both carry the game string.
 * Title positions seen while binding are kept for findTitleIndex, and the inner holders read the
 * adapter's context, game and night mode.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSetBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckSetBean;
import com.evvirel.iplaymtg.cardtools.common.DeckListActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckSetsSubActivity;

import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DeckSetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by findTitleIndex; it holds only titles that have actually been bound, so a title never
     * bound yet is absent.
     */
    private ArrayList<Integer> titlePositions = new ArrayList<>();
    /**
     * Mixes title entries, which have negative ids, with deck entries. Binding casts without
     * checking, so each deck entry's class must match game.
     */
    private ArrayList<DeckSetBean> sets = new ArrayList<>();
    private Context context;
    private boolean nightMode;
    /**
     * Compared with literal keys such as "magic" and "hearthstone" to pick the layout, bean cast,
     * background and click extras; it must not be null, because equals is called on it.
     */
    private String game;
    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private static int viewTypeDeck = 1;
    private static int viewTypeTitle = 2;

    public DeckSetListAdapter(Context context, String game, boolean nightMode) {
        this.context = context;
        this.game = game;
        this.nightMode = nightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Titles use their own layout and are marked full span, so they stretch across every
        // column. The cast expects the RecyclerView to be laid out by a
        // StaggeredGridLayoutManager, or it throws ClassCastException.
        if (viewType == viewTypeTitle) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_deck_set_title_item, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TitleViewHolder(view);
        } else {
            // Verse decks get their own card layout and every other game shares one; both must
            // contain every id that DeckSetViewHolder binds.
            if (game.equals("verse")) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_deck_set_verse_item_layout, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_deck_set_item_layout, parent, false);
            }
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Deck cards are set to not full span, so each one takes a single column.
            layoutParams.setFullSpan(false);
            view.setLayoutParams(layoutParams);
            return new DeckSetViewHolder(view);
        }
    }

    // Entries with a negative id are section titles
    @Override
    public int getItemViewType(int position) {
        // onBindViewHolder gives heading text only to the ids -1 and -2, though any negative id
        // yields a title row.
        if (sets.get(position).getId() < 0) {
            return viewTypeTitle;
        }
        return viewTypeDeck;
    }

    // Index of the last bound title at or before the given item position, -1 if none
    public int findTitleIndex(int itemIndex){
        int index;
        for(index=0;index<titlePositions.size();index++){
            if(titlePositions.get(index)>itemIndex){
                break;
            }
        }
        index--;
        return index;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast to DeckSetViewHolder relies on onCreateViewHolder having made its choice with
        // the same id test.
        if (getItemViewType(position) == viewTypeDeck) {
            DeckSetViewHolder holder1 = (DeckSetViewHolder) holder;
            // Each game branch casts the entry to that game's bean class, so any other bean type
            // in the list for this game throws ClassCastException.
            if (game.equals("magic")) {
                final MagicDeckSetBean magicSet = (MagicDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(magicSet.getName());
                holder1.setFormatTv.setText(context.getString(R.string.search_format) + ":" + magicSet.getFormat());
                // created is multiplied by 1000L, so it is read as seconds and handed on as
                // milliseconds. The long literal makes this long arithmetic, so 1500000000 becomes
                // 1500000000000 without int overflow.
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(magicSet.getCreated()*1000L));
                holder1.deckSizeTv.setText(context.getString(R.string.number) + ":" + magicSet.getDecks());
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv, magicSet.getImg(), nightMode, 5);
            } else if (game.equals("hearthstone")) {
                final HearthStoneDeckSetBean hsSet = (HearthStoneDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(hsSet.getName());
                holder1.setFormatTv.setText(context.getString(R.string.search_format) + ":" + hsSet.getFormat());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(hsSet.getCreated()*1000L));
                holder1.deckSizeTv.setText(context.getString(R.string.number) + ":" + hsSet.getDecks());
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,hsSet.getImg(), nightMode,5);
                // For Hearthstone the format line is hidden and a mode tag shows the format
                // instead. The set time is moved to the right edge, top-aligned with the deck
                // count, with a 10 dp right margin.
                holder1.modeTv.setVisibility(View.VISIBLE);
                holder1.setFormatTv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_size_tv);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 10.0F), 0);
                holder1.setTimeTv.setLayoutParams(layoutParams);
                holder1.modeTv.setText(hsSet.getFormat());
                // The tag background comes from comparing the format with the localized wild and
                // standard strings, so only an exact match counts. Any other value gets the
                // classic background.
                if (hsSet.getFormat().equals(context.getString(R.string.wild))) {
                    holder1.modeTv.setBackgroundResource(R.drawable.deck_mode_wild_bg);
                } else if (hsSet.getFormat().equals(context.getString(R.string.standard))) {
                    holder1.modeTv.setBackgroundResource(R.drawable.deck_mode_standard_bg);
                } else {
                    holder1.modeTv.setBackgroundResource(R.drawable.deck_mode_classic_bg);
                }
            } else if (game.equals("sanguosha")) {
                final SgsSetBean sgsSetBean = (SgsSetBean) sets.get(position);
                holder1.setNameTv.setText(sgsSetBean.getName());
                // Sanguosha puts the location under the site label in the format line instead of a
                // format.
                holder1.setFormatTv.setText(context.getString(R.string.site) + ":" + sgsSetBean.getLocation());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(sgsSetBean.getCreated()*1000L));
                holder1.deckSizeTv.setText(context.getString(R.string.number) + ":" + sgsSetBean.getDecks());
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,sgsSetBean.getImg(), nightMode,5);
            } else if (game.equals("gwent")) {
                final GwentDeckSetBean gwentSet = (GwentDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(gwentSet.getName());
                // Gwent, herolegend, artifact and the fallback branch all show the deck count in
                // the format line and blank the deck size line.
                holder1.setFormatTv.setText(context.getString(R.string.number) + ":" + gwentSet.getDecks());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(gwentSet.getCreated()*1000L));
                holder1.deckSizeTv.setText("");
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,gwentSet.getImg(), nightMode,5);
            } else if (game.equals("herolegend")) {
                final LohDeckSetBean lohDeckSetBean = (LohDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(lohDeckSetBean.getName());
                holder1.setFormatTv.setText(context.getString(R.string.number) + ":" + lohDeckSetBean.getDecks());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(lohDeckSetBean.getCreated()*1000L));
                holder1.deckSizeTv.setText("");
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,lohDeckSetBean.getImg(), nightMode,5);
            } else if (game.equals("artifact")) {
                final ArtifactDeckSetBean artifactDeckSetBean = (ArtifactDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(artifactDeckSetBean.getName());
                holder1.setFormatTv.setText(context.getString(R.string.number) + ":" + artifactDeckSetBean.getDecks());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(artifactDeckSetBean.getCreated()*1000L));
                holder1.deckSizeTv.setText("");
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,artifactDeckSetBean.getImg(), nightMode,5);
            } else {
                // Any game string not matched above is bound as verse, so its entries must be
                // VerseDeckSetBean.
                final VerseDeckSetBean verseSet = (VerseDeckSetBean) sets.get(position);
                holder1.setNameTv.setText(verseSet.getName());
                holder1.setFormatTv.setText(context.getString(R.string.number) + ":" + verseSet.getDecks());
                holder1.setTimeTv.setText(DateUtils.formatDotDateStrict(verseSet.getCreated()*1000L));
                holder1.deckSizeTv.setText("");
                GlideUtils.loadRoundedWithBorder(context, holder1.setIconIv,verseSet.getImg(), nightMode,5);
            }
            // The listener keeps the bound position and reads the entry there when clicked, then
            // sends the game, set id and set name to DeckListActivity.
            holder1.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, DeckListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gameStr", game);
                    bundle.putInt("setId", sets.get(position).getId());
                    bundle.putString("setName", sets.get(position).getName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // Title positions are recorded as they are first bound, without duplicates. They stay
            // in bind order, are cleared when updateSets replaces the list, and findTitleIndex
            // relies on that list.
            if(!titlePositions.contains(position)){
                titlePositions.add(position);
            }
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            final DeckSetBean title = sets.get(position);
            titleHolder.text2.setText(R.string.look_more);
            // Divider visibility is set in both branches because a holder can be reused between
            // the two kinds of title.
            if (title.getId() == -1) {
                titleHolder.dv0.setVisibility(View.GONE);
                titleHolder.text1.setText(R.string.deck_project);
            } else if (title.getId() == -2) {
                titleHolder.text1.setText(R.string.mtg_recommend);
                titleHolder.dv0.setVisibility(View.VISIBLE);
            }
            titleHolder.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, DeckSetsSubActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gameStr", game);
                    // Only the -2 title opens the sub list with classes 1; the -1 title, or any
                    // other id, sends 0.
                    bundle.putInt("classes", title.getId() == -2 ? 1 : 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Titles and decks both count, since both live in sets.
        return sets.size();
    }

    public void updateSets(ArrayList<DeckSetBean> sets, int page_total) {
        // A null list is ignored and the current entries are kept; an empty list passes through.
        if (sets == null || sets.size() < 0) {
            return;
        }
        // A page_total of 0 means a first page. The passed list itself becomes sets, with no copy,
        // so later appends also grow the caller's list, and stale title positions are dropped. Any
        // other value appends, so 10 entries followed by a page of 10 gives 20.
        if (page_total == 0) {
            this.sets = sets;
            titlePositions.clear();
        } else {
            this.sets.addAll(sets);
        }
        // The full refresh rebinds the visible rows, and binding records their title positions
        // again.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its constructor can read the adapter's context and nightMode while
     * styling.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.dv0)
        public View dv0;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Styling happens once, when the holder is created. text2 always gets the secondary
            // title color, while day mode keeps text1 and dv0 as the layout defines them.
            text2.setTextColor(context.getResources().getColor(R.color.second_title_color));
            if(nightMode) {
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
        }
    }

    /**
     * An inner class for the same reason. Card width and background depend on context, nightMode
     * and game, which nothing here changes after construction, so setting them once at creation is
     * enough.
     */
    public class DeckSetViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;
        @Bind(R.id.set_icon_iv)
        public ImageView setIconIv;
        @Bind(R.id.set_name_tv)
        public TextView setNameTv;
        @Bind(R.id.deck_size_tv)
        public TextView deckSizeTv;
        @Bind(R.id.set_format_tv)
        public TextView setFormatTv;
        @Bind(R.id.set_time_tv)
        public TextView setTimeTv;
        @Bind(R.id.mode_tv)
        public TextView modeTv;

        public DeckSetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Two columns across the screen width
            int i = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 36.0F)) / 2;
            LinearLayout.LayoutParams itemRlParam = new LinearLayout.LayoutParams(i, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixel values, not dp.
            itemRlParam.setMargins(8, 0, 8, 0);
            itemRl.setLayoutParams(itemRlParam);
            if(nightMode) {
                setNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                // Hearthstone and gwent cards get a dedicated stroke background in both modes.
                // Other games get a different background only at night and keep the layout's own
                // background by day.
                if(game.equals("hearthstone")||game.equals("gwent")){
                    itemRl.setBackgroundResource(R.drawable.deck_set_stoke_bg_night);
                }else{
                    itemRl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
                }
            }else{
                if(game.equals("hearthstone")||game.equals("gwent")){
                    itemRl.setBackgroundResource(R.drawable.deck_set_stoke_bg_day);
                }
            }
        }
    }
}
