/*
 * Builds a deck list whose position 0 is a header row and whose later rows each show one deck:
 * name, author, date, hero images with count badges in rows of five, and region icons in rows of
 * six. The header holds a nested horizontal LorCardsCollectionsAdapter, filled on bind from the
 * data given to setDecksJson. appendDecks loads pages of decks and, on page 0, puts a placeholder
 * at index 0 so decks line up with positions from 1. Image sizes are computed once from the window
 * width, and darkMode is read by each holder as it is created.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.LorDeckListBean;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksListActivity;

import app.util3.DateUtils;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LorCardsListsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_TOP = 1;
    private final int TYPE_NORMAL = 2;
    private Context context;
    /**
     * Source of the header's collection cards; until setDecksJson is called, the header shows
     * none.
     */
    private LorDecksListJson decksJson;
    /**
     * Rows by adapter position; after a page-0 load, index 0 holds headerBean and decks start at
     * 1.
     */
    private List<LorDeckListBean> beans;
    private boolean darkMode;
    /**
     * Empty placeholder that only fills index 0 of beans; the header never reads its fields.
     */
    private LorDeckListBean headerBean;
    /**
     * cardGap is 6 dp and marginSize is 1 dp, both in pixels; cardGap only enters the size sums
     * below, while marginSize is also used as the image margin.
     */
    private int cardGap, marginSize;
    private int halfScreenWidth;
    private int heroSize, regionSize;

    public LorCardsListsAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
        headerBean = new LorDeckListBean();
        cardGap = ScreenUtils.dp2px(context, 6);
        marginSize = ScreenUtils.dp2px(context, 1);
        halfScreenWidth = ScreenUtils.getWindowWidth(context) / 2;
        // Fits five heroes per row: half the window minus 17 dp, two card gaps and a 1 dp margin
        // on both sides of each image, divided by 5. At 3 px per dp and a 540 px half width, this
        // gives (540 - 51 - 36 - 30) / 5 = 84 px.
        heroSize = (halfScreenWidth - ScreenUtils.dp2px(context, 17) - cardGap * 2 - marginSize * 2 * 5) / 5;
        // Same sum for six region icons; with the same figures, (540 - 51 - 36 - 36) / 6 = 69 px.
        regionSize = (halfScreenWidth - ScreenUtils.dp2px(context, 17) - cardGap * 2 - marginSize * 2 * 6) / 6;
    }

    @SuppressLint("SetTextI18n")
    private void fillHeroes(LinearLayout heroLayout, List<String> heroes) {
        // Rows are recycled, so the old hero views are removed first, or they would pile up on
        // every bind.
        heroLayout.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < heroes.size(); i++) {
            String s = heroes.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
            // A new horizontal row starts at every fifth hero, so 7 heroes give rows of 5 and 2.
            // Since i = 0 always creates a row, linearLayout is set before it is used.
            if (i % 5 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                heroLayout.addView(linearLayout);
            }
            TextView tv = view.findViewById(R.id.tv);
            ImageView iv = view.findViewById(R.id.iv);
            linearLayout.addView(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The cast requires the image's parent in layout_lor_hero to be a RelativeLayout.
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            ivParams.width = ivParams.height = heroSize;
            ivParams.leftMargin = ivParams.topMargin = ivParams.bottomMargin = ivParams.rightMargin = marginSize;
            iv.setLayoutParams(ivParams);
            // A 13 dp count badge pinned to the image's bottom-right corner.
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 13), ScreenUtils.dp2px(context, 13));
            tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
            tvParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
            tv.setLayoutParams(tvParams);
            // each entry is "<count>@<image url>"
            String[] split = s.split("@");
            tv.setText(split[0]);
            // An entry with no '@' makes split[1] throw ArrayIndexOutOfBoundsException.
            ImageLoader.loadPlaceholderError(context, iv, split[1], false);
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillRegions(LinearLayout regionLayout, String regions) {
        // Cleared on each bind for the same recycling reason as the heroes; a null or empty string
        // leaves the layout empty.
        regionLayout.removeAllViews();
        if (!TextUtils.isEmpty(regions)) {
            // The string holds comma-separated icon URLs, placed six per row, so 8 icons give rows
            // of 6 and 2.
            String[] split = regions.split(",");
            LinearLayout linearLayout = null;
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (i % 6 == 0) {
                    linearLayout = new LinearLayout(context);
                    regionLayout.addView(linearLayout);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                ImageView view = new ImageView(context);
                // Each icon sits in its own cell so it can be centred within an equal share of the
                // row.
                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout.addView(linearLayout1);
                linearLayout1.addView(view);
                LinearLayout.LayoutParams linearParams;
                // addView has already given the cell default params from its LinearLayout row, so
                // those existing params are the ones reused here.
                if (linearLayout1.getLayoutParams()==null){
                    linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                }else{
                    linearParams= (LinearLayout.LayoutParams) linearLayout1.getLayoutParams();
                }
                // Width 0 with weight 1 makes the cells of a row split its width equally.
                linearParams.width = 0;
                linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearParams.weight = 1;
                linearLayout1.setGravity(Gravity.CENTER);
                linearLayout1.setLayoutParams(linearParams);
                LinearLayout.LayoutParams ivParams;
                if (view.getLayoutParams()==null){
                    ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                }else{
                    ivParams= (LinearLayout.LayoutParams) view.getLayoutParams();
                }
                // The icon itself stays a fixed regionSize square with 1 dp side margins, centred
                // in its cell.
                ivParams.width = ivParams.height = regionSize;
                ivParams.gravity = Gravity.CENTER;
                ivParams.leftMargin = ivParams.rightMargin = marginSize;
                view.setLayoutParams(ivParams);
                ImageLoader.loadPlaceholderError(context, view, s, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    /**
     * Page 0 clears the list and re-adds headerBean first, then every page appends. The first load
     * must be page 0, because position 0 is always drawn as the header and a deck placed there
     * would not be shown.
     */
    public void appendDecks(List<LorDeckListBean> beans, int pageIndex) {
        if (pageIndex == 0) {
            this.beans.clear();
            this.beans.add(headerBean);
        }
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call pick it up, including the dark setting handed to the
     * nested collections adapter.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (TYPE_TOP == getItemViewType(position)) {
            TopViewHolder viewHolder = (TopViewHolder) holder;
            // Without collection data, the header keeps whatever its nested adapter already had.
            if (decksJson != null && decksJson.getData() != null) {
                viewHolder.getCollectionsAdapter().setDecks(decksJson.getData());
            }
        } else {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            final LorDeckListBean bean = beans.get(position);
            normalViewHolder.getTitleView().setText(bean.getName());
            normalViewHolder.getEnglishView().setText(bean.getAuthor());
            // The created time is in seconds and is scaled to milliseconds for formatting.
            normalViewHolder.getTimeView().setText(DateUtils.formatDotDateStrict(bean.getCreated() * 1000L));
            fillHeroes(normalViewHolder.getHeroLayout(), bean.getHeroImg());
            fillRegions(normalViewHolder.getIconLayout(), bean.getRegionIcon());
            // Odd positions get 12 dp left and 5 dp right, and even ones the reverse, with 5 dp
            // top and bottom. Since decks start at position 1, the first deck gets 12 dp left and
            // 5 dp right.
            normalViewHolder.getRootView().setPadding(ScreenUtils.dp2px(context, position % 2 == 1 ? 12 : 5), ScreenUtils.dp2px(context, 5)
                    , ScreenUtils.dp2px(context, position % 2 == 1 ? 5 : 12), ScreenUtils.dp2px(context, 5));
            // The click listener is set once in the holder, so storing the bean here makes a
            // recycled row open the deck it now shows.
            normalViewHolder.setBean(bean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.lor_cards_lists_top_item, null);
            return new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.lor_cards_lists_normal_item, null);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Replaces the header's data and redraws every row, not just the header.
     */
    public void setDecksJson(LorDecksListJson decksJson) {
        this.decksJson = decksJson;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever beans holds there.
        if (position == 0)
            return TYPE_TOP;
        else
            return TYPE_NORMAL;
    }

    /**
     * The header row holds a title, a more link that opens LorDecksListActivity, and a horizontal
     * RecyclerView of collections in MODE_HORIZONTAL.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView titleView, newCardTitle, moreView;
        private LorCardsCollectionsAdapter collectionsAdapter;
        private HorizontalScrollView scrollView;
        private LinearLayout container;
        private RelativeLayout rootView;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mtg_title_tv);
            moreView = itemView.findViewById(R.id.mtg_more_tv);
            scrollView = itemView.findViewById(R.id.top_hsv);
            container = itemView.findViewById(R.id.top_ll);
            newCardTitle = itemView.findViewById(R.id.new_card_title_tv);
            recyclerView = itemView.findViewById(R.id.top_recycler_view);
            rootView = itemView.findViewById(R.id.rootView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            collectionsAdapter = new LorCardsCollectionsAdapter(context, LorCardsCollectionsAdapter.MODE_HORIZONTAL);
            // darkMode is copied at this moment, so later setDarkMode calls do not reach this
            // nested adapter.
            collectionsAdapter.setDarkMode(darkMode);
            recyclerView.setAdapter(collectionsAdapter);
            moreView.setOnClickListener(view -> onMoreClicked(view));
            // Dark colours are applied only when the holder is created, not on rebind.
            if (darkMode) {
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3a3a3a));
                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                newCardTitle.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                newCardTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            }
        }

        private void onMoreClicked(View view) {
            Intent intent = new Intent(context, LorDecksListActivity.class);
            context.startActivity(intent);
        }

        public LorCardsCollectionsAdapter getCollectionsAdapter() {
            return collectionsAdapter;
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, englishView, timeView;
        private RelativeLayout rootView, parentView;
        private LinearLayout heroLayout, topIconLayout;
        private LorDeckListBean bean;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            topIconLayout = itemView.findViewById(R.id.top_icon_ll);
            heroLayout = itemView.findViewById(R.id.hero_ll);
            rootView = itemView.findViewById(R.id.rootView);
            parentView = itemView.findViewById(R.id.parent_view);
            titleView = itemView.findViewById(R.id.cards_title_tv);
            englishView = itemView.findViewById(R.id.cards_english_tv);
            timeView = itemView.findViewById(R.id.cards_time_tv);
            // Registered once per holder; the deck to open is read from bean at tap time.
            rootView.setOnClickListener(view -> onItemClicked(view));
            if (darkMode) {
                topIconLayout.setBackgroundResource(R.drawable.bg_solid_363732_stroke_000000_r6_top);
                parentView.setBackgroundResource(R.drawable.bg_stroke_000000_r6);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_c3b9a5));
                timeView.setTextColor(ContextCompat.getColor(context, R.color.color_7c6944));
                englishView.setTextColor(ContextCompat.getColor(context, R.color.color_7c6944));
            }
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getEnglishView() {
            return englishView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public LinearLayout getHeroLayout() {
            return heroLayout;
        }

        public LinearLayout getIconLayout() {
            return topIconLayout;
        }


        public RelativeLayout getRootView() {
            return rootView;
        }

        private void onItemClicked(View view) {
            // No bean is set until the first bind, so a tap before that does nothing.
            if (bean != null) {
                LorDeckDetailsActivity.startDeckDetails(context, bean.getId(),false);
            }
        }

        public void setBean(LorDeckListBean bean) {
            this.bean = bean;
        }
    }
}
