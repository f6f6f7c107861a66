/*
 * Fills a RecyclerView with the card sets (series) of one card game and opens the matching card
 * list when a row is tapped. The caller supplies pages of SeriesBean through updateSeriesList,
 * which also stamps each one with its image-package status from CardDataManager. onBindViewHolder
 * then uses gameType to cast each bean to that game's subclass and fill the row, and draws a bean
 * with id -1 as an entry into the user's collection instead. Night-mode colours and the verse
 * thumbnail size are applied once per holder when it is created. deckId decides whether taps lead
 * to a plain card list or a deck-building one.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardDataManager;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.common.CardCollection4DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.CardList4DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListAdapter.ClistViewHolder> {
    private Context context;
    /**
     * Stays null until updateSeriesList is first called; getItemCount treats that as an empty
     * list.
     */
    private List<SeriesBean> seriesList;
    private boolean nightMode;
    /**
     * Game key such as "magic" or "verse". It must agree with the concrete SeriesBean subclass
     * held in seriesList, since binding casts on it.
     */
    private String gameType;
    /**
     * Zero means no deck; any other value routes taps to the deck-specific activities and is
     * passed on in the extras.
     */
    private int deckId;
    public OnItemClickListener listener;
    private CardDataManager dataManager;

    public SeriesListAdapter(Context context, boolean nightMode, String gameType, int deckId, CardDataManager dataManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.gameType = gameType;
        this.deckId = deckId;
        this.dataManager = dataManager;
    }

    @Override
    public int getItemCount() {
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    public void onBindViewHolder(final ClistViewHolder holder, int position) {
        final SeriesBean series = seriesList.get(position);
        // An id of -1 marks the entry that opens the user's own card collection
        if (series.getId() == -1) {
            // Hide the series-only views. Holders are recycled, so the else branch must turn each
            // of these back on.
            holder.thumb.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.seriesSizeTv.setVisibility(View.GONE);
            holder.seriesGvTv.setVisibility(View.GONE);
            holder.seriesForwardTv.setVisibility(View.VISIBLE);
            holder.downloadIconIv.setVisibility(View.GONE);
            holder.cName.setText(R.string.single_card_of_my_collection);
            // Larger text for this entry; the else branch resets it to 16sp.
            holder.cName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Builds the line as the all_collection label, then the size, then the expand suffix,
            // e.g. a size of 120 puts "120" between the two strings.
            holder.eName.setText(context.getString(R.string.all_collection) + series.getSize() + context.getString(R.string.expand));
            holder.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, CardCollection4DeckActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("deckId", deckId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // The divider under card_info is 5dp tall here versus 1dp for ordinary series, which
            // sets this entry apart. New params are built on every bind so a recycled holder never
            // keeps the other height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 5.0f));
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 2.0f), 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.card_info);
            holder.cardDv0.setLayoutParams(layoutParams);
        } else {
            holder.cName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.thumb.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.VISIBLE);
            holder.seriesSizeTv.setVisibility(View.VISIBLE);
            holder.seriesSizeTv.setVisibility(View.VISIBLE);
            holder.seriesGvTv.setVisibility(View.VISIBLE);
            holder.seriesForwardTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 1.0f));
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 2.0f), 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.card_info);
            holder.cardDv0.setLayoutParams(layoutParams);

            // Each branch casts to that game's bean class, so a bean of another type under this
            // gameType throws ClassCastException.
            if (gameType.equals("magic")) {
                MagicSeriesBean magicSeriesBean = (MagicSeriesBean) series;
                holder.cName.setText(magicSeriesBean.getName());
                holder.eName.setText(magicSeriesBean.getEname() + " (" + magicSeriesBean.getAbbr().toUpperCase() + ")");
                holder.seriesGvTv.setText(magicSeriesBean.getCEnvironment());
                // T2 is checked before modern, so a set flagged for both (t20 = 1, modern = 1)
                // shows the T2 label; with neither flag it shows other.
                if (magicSeriesBean.getT20() == 1) {
                    holder.type.setText("T2" + context.getString(R.string.search_format));
                } else if (magicSeriesBean.getModern() == 1) {
                    holder.type.setText(R.string.modern);
                } else {
                    holder.type.setText(R.string.other);
                }
            } else if (gameType.equals("hearthstone")) {
                HearthStoneSeriesBean hearthStoneSeriesBean = (HearthStoneSeriesBean) series;
                holder.cName.setText(hearthStoneSeriesBean.getName());
                holder.eName.setText(hearthStoneSeriesBean.getAbbr().toUpperCase());
                if (hearthStoneSeriesBean.getStandard() == 1) {
                    holder.type.setText(R.string.normal_competition);
                } else {
                    holder.type.setText(R.string.wild_competition);
                }


            } else if (gameType.equals("hex")) {
                HexSeriesBean magicSeriesBean = (HexSeriesBean) series;
                holder.cName.setText(magicSeriesBean.getName());
                holder.eName.setText(magicSeriesBean.getAbbr().toUpperCase());
                holder.type.setText(R.string.normal_competition);
            } else if (gameType.equals("sanguosha")) {
                SgsSeriesBean sgsSeriesBean = (SgsSeriesBean) series;
                holder.cName.setText(sgsSeriesBean.getName());
                holder.eName.setText(sgsSeriesBean.getAbbr().toUpperCase());
                holder.type.setText(R.string.normal_competition);
            } else if (gameType.equals("verse")) {
                VerseSeriesBean verseSeriesBean = (VerseSeriesBean) series;
                holder.cName.setText(verseSeriesBean.getCname());
                holder.eName.setText(verseSeriesBean.getAbbr().toUpperCase());
                // Verse sets show no format label, and their title comes from getCname rather than
                // getName.
                holder.type.setText("");
            } else if (gameType.equals("gwent")) {
                GwentSeriesBean gwentSeriesBean = (GwentSeriesBean) series;
                holder.cName.setText(gwentSeriesBean.getName());
                holder.eName.setText(gwentSeriesBean.getAbbr().toUpperCase());
                holder.type.setText(R.string.normal_competition);

            }
            holder.seriesSizeTv.setText(series.getSize() + context.getString(R.string.expand));
            // The cached image path is always derived from game and abbreviation, but the download
            // URL is derived only for the other games; gwent and verse use the bean's own img URL.
            if (!gameType.equals("gwent") && !gameType.equals("verse")) {
                GlideUtils.loadArticleImage(holder.thumb, CardStrings.seriesImagePath(context, gameType, series.getAbbr()), CardStrings.seriesImageUrl(gameType, series.getAbbr()), CardStrings.defaultSmallCardIcon(nightMode));
            } else {
                GlideUtils.loadArticleImage(holder.thumb, CardStrings.seriesImagePath(context, gameType, series.getAbbr()), series.getImg(), CardStrings.defaultSmallCardIcon(nightMode));
            }

            // Set from dataManager when the series entered the list, so it reflects the package
            // status at load time.
            if (series.isDownImgPackage()) {
                holder.downloadIconIv.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIconIv.setVisibility(View.GONE);
            }
            // A new listener replaces the previous one on every bind, so a recycled row opens the
            // series it currently shows.
            holder.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("sid", series.getId());
                    bundle.putInt("deckId", deckId);
                    // Uses the same name source as cName above, so the next screen's title matches
                    // the row.
                    bundle.putString("sTitle", gameType.equals("verse") ? ((VerseSeriesBean) series).getCname() : series.getName());
                    bundle.putString("gameStr", gameType);
                    intent.putExtras(bundle);
                    // deckId 0 opens the ordinary card list; any other id opens the deck variant
                    // with the same extras.
                    if (deckId == 0) {
                        intent.setClass(context, CardListActivity.class);
                    } else {
                        intent.setClass(context, CardList4DeckActivity.class);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ClistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching so that RecyclerView can add it to parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.list_series_item, parent, false);
        return new ClistViewHolder(v);
    }

    /**
     * Inner rather than static because its constructor reads the adapter's context, gameType and
     * nightMode.
     */
    public class ClistViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.thumb)
        public ImageView thumb;
        @Bind(R.id.download_icon_iv)
        public ImageView downloadIconIv;
        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;
        @Bind(R.id.series_size_tv)
        public TextView seriesSizeTv;
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.eName)
        public TextView eName;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.series_gv_tv)
        public TextView seriesGvTv;
        @Bind(R.id.series_forward_tv)
        public ImageView seriesForwardTv;
        @Bind(R.id.card_dv0)
        public View cardDv0;

        public ClistViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields below; every later line uses them, so this must run first.
            ButterKnife.bind(this, itemView);
            cardDv0.setVisibility(View.VISIBLE);
            // Verse set images get a wider 100x50dp frame, vertically centred with a 15dp left
            // margin and scaled to fit whole.
            if (gameType.equals("verse")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 100.0f), ScreenUtils.dp2px(context, 50.0f));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(ScreenUtils.dip2px(context, 15.0f), 0, 0, 0);
                thumb.setLayoutParams(layoutParams);
                thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Colours are set only when the holder is created, not on each bind. nightMode is
            // fixed in the constructor, so all holders share one theme.
            if (nightMode) {
                this.cardDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                this.cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                this.type.setTextColor(context.getResources().getColor(R.color.night_title_color));
                this.seriesSizeTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
                this.thumb.setBackgroundResource(R.drawable.series_icon_bg_night);
                this.eName.setTextColor(context.getResources().getColor(R.color.content_title_color));
                this.seriesGvTv.setTextColor(context.getResources().getColor(R.color.content_title_color));
            }
        }

    }

    /**
     * Inserts at index 0 so the new series appears first, and ignores null. The insert only
     * happens once updateSeriesList has created the list, though a refresh is requested either
     * way.
     */
    public void addSeries(SeriesBean series) {
        if (series == null) {
            return;
        }
        if (seriesList != null) {
            seriesList.add(0, series);
        }

        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the contents and any other page appends, e.g. 20 items on page 0 then 20 on
     * page 1 leave 40 rows. newList must not be null. Each incoming bean gets its image-package
     * flag from dataManager by id and gameType before it is stored; onBindViewHolder later reads
     * that flag to show the download icon.
     */
    public void updateSeriesList(List<SeriesBean> newList, int page) {
        if (seriesList == null) {
            seriesList = new ArrayList<>();
        }
        if (page == 0) {
            seriesList.clear();
        }
        for (SeriesBean series : newList) {
            series.setDownImgPackage(dataManager.getSeriesPackageStatus(series.getId(), gameType));
            seriesList.add(series);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
