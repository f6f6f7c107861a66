/*
 * Feeds a RecyclerView with deck cards and, in mode 1, puts a search header at position 0. The
 * header has a text query box and a two-per-row grid of region toggles built from the condition
 * data. updateDecks, clearDecks and setCondition fill the decks list, and in mode 1 each of them
 * keeps placeholderDeck at index 0 so that slot binds as the header. Selected regions live in
 * selectedRegions, so highlights survive rebinds. Region changes reach the listener through
 * onItemRemoved as a comma-joined string, and submitted queries arrive through onItemAdded.
 * setNightMode must be called before holders are created, because both holder constructors read
 * nightMode only once.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.ConditionBean;
import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.bbs.bean.KeyValueBean;
import com.evvirel.iplaymtg.cardtools.bean.LorDeckListBean;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;

import app.ladder.callback.StringActionListener;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LorDeckDetailAndSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int mode;
    private int spacing;
    private int halfWidth;
    private int heroSize;
    private int margin;
    private int regionSize;
    private List<LorDeckListBean> decks;
    /**
     * The two view type values only need to differ from each other. The header uses searchViewType
     * and every deck row uses normalViewType.
     */
    private int searchViewType = 2;
    private int normalViewType = 3;
    /**
     * Exists only in mode 1. It fills position 0 so the header has a slot, and its fields are
     * never read because position 0 always binds as the header.
     */
    private LorDeckListBean placeholderDeck;
    /**
     * Allocated only in mode 1. It is read only while binding or toggling the header, and that
     * happens only in mode 1.
     */
    private ArrayList<KeyValueBean> selectedRegions;
    private boolean nightMode;
    private StringActionListener listener;
    private ConditionJsonBean condition;

    public LorDeckDetailAndSearchAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        spacing = ScreenUtils.dp2px(context,6);
        margin = ScreenUtils.dp2px(context,1);
        halfWidth = ScreenUtils.getWindowWidth(context) / 2;
        // Example with a 1080px window at density 3: halfWidth 540, 17dp 51, spacing 18, margin 3,
        // so heroSize = (540-51-36-30)/5 = 84px. That lets five heroes, each with a margin on both
        // sides, fit in half the width.
        heroSize = (halfWidth - ScreenUtils.dp2px(context,17) - spacing * 2 - 2 * margin * 5) / 5;
        // Uses the same budget as heroSize but split into six icons. With the numbers above,
        // (540-51-36-36)/6 = 69px.
        regionSize = (halfWidth - ScreenUtils.dp2px(context,17) - spacing * 2 - 2 * margin * 6) / 6;
        decks = new ArrayList<>();
        if (mode == 1) {
            placeholderDeck = new LorDeckListBean();
            selectedRegions = new ArrayList<>();
        }
    }

    /**
     * Page 0 replaces the list and, in mode 1, puts the header placeholder back first. Later pages
     * append. A null list still triggers a refresh, so the header can remain alone.
     */
    public void updateDecks(List<LorDeckListBean> decks, int page) {
        if (page == 0) {
            this.decks.clear();
            if (mode == 1) {
                this.decks.add(placeholderDeck);
            }
        }
        if (decks != null) {
            this.decks.addAll(decks);
        }
        notifyDataSetChanged();

    }

    public void setListener(StringActionListener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
    }

    /**
     * Adds the placeholder when the list is empty, so the search header can appear before any deck
     * page has loaded.
     */
    public void setCondition(ConditionJsonBean condition) {
        this.condition = condition;
        if (mode == 1 && decks.isEmpty()) {
            decks.add(placeholderDeck);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return decks != null ? decks.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // in search mode the first item is the search header
        if ((mode == 1) && position == 0) {
            return searchViewType;
        } else {
            return normalViewType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == searchViewType) {
            // The view is inflated with no parent, so layout_ attributes on the layout root are
            // not applied and RecyclerView supplies default params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_decks_search_head, null);
            return new SearchViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.lor_cards_lists_normal_item, null);
            return new NormalViewHolder(view);
        }
    }

    /**
     * In mode 1 the header placeholder survives the clear, so the search box and region grid stay
     * visible.
     */
    public void clearDecks() {
        decks.clear();
        if (mode == 1) {
            decks.add(placeholderDeck);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == searchViewType) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            LinearLayout llRegion = null;
            ConditionBean data = null;
            if (condition != null && condition.getData() != null) {
                data = condition.getData();
            }
            // The grid is rebuilt only when the condition has regions. The editor listener is
            // attached only inside this branch, so the search box acts only once region options
            // exist.
            if (data != null && AppUtils.isNotEmptyList(data.getRegion())) {
                // The old rows are removed first so a rebind does not duplicate the region items.
                searchViewHolder.getRegionLayout().removeAllViews();
                for (int i = 0; i < condition.getData().getRegion().size(); i++) {
                    // Each even index starts a new horizontal row, which gives two regions per
                    // row. For example, five regions become rows of 2, 2 and 1, and the single
                    // last item fills its row because of the equal weight.
                    if (i % 2 == 0) {
                        llRegion = new LinearLayout(context);
                        llRegion.setOrientation(LinearLayout.HORIZONTAL);
                        searchViewHolder.getRegionLayout().addView(llRegion);
                    }
                    KeyValueBean keyValueBean = data.getRegion().get(i);

                    // A new item starts dimmed at 0.5. The check below restores full alpha for
                    // regions already in selectedRegions.
                    RegionItem item = new RegionItem(keyValueBean);
                    item.getTitle().setText(keyValueBean.getKey());
                    llRegion.addView(item.getLayout());
                    // Must run after addView. The cast needs the LinearLayout params that the row
                    // assigns when the parentless view is added.
                    applyEqualWeight(item.getLayout());
                    // The region value becomes the PNG file name under the configured host. The
                    // locale does not change how %s formats.
                    loadImage(item.getIcon(), String.format(Locale.CHINA, Config.host("https://static.deckhub.example/") + "web/images/tools/cards/lor/region/%s.png", keyValueBean.getValue()));
                    item.getLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleRegion(keyValueBean, item, v);
                        }
                    });

                    // Matches this option against the kept selection, so a rebind shows the same
                    // highlights the user chose.
                    if (selectedRegions.contains(keyValueBean)) {
                        item.getTitle().setAlpha(1);
                        item.getIcon().setAlpha(1);
                    } else {
                        item.getTitle().setAlpha(0.5F);
                        item.getIcon().setAlpha(0.5F);
                    }

                }

                searchViewHolder.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        return onSearchAction(v, actionId, event);
                    }
                });

            }


        } else {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            LorDeckListBean deck = decks.get(position);
            viewHolder.getTitleView().setText(deck.getName());
            viewHolder.getEnglishView().setText(deck.getAuthor());
            // The created value is in seconds. The long literal keeps the multiplication from
            // overflowing int, which would happen for any value above about 2,147,483 seconds.
            viewHolder.getTimeView().setText(DateUtils.formatDotDateStrict(deck.getCreated() * 1000L));
            showHeroes(viewHolder.getHeroLayout(), deck.getHeroImg());
            showRegionIcons(viewHolder.getTopIconLayout(), deck.getRegionIcon());
            int left;
            int right;
            // In mode 1 the header shifts decks by one, so the parity test is flipped. In both
            // modes the first deck of each pair gets 12dp on the left and 5dp on the right, and
            // the second gets the mirror.
            if (mode == 1) {
                left = (position % 2 == 1) ? 12 : 5;
                right = (position % 2 == 0) ? 12 : 5;
            } else {
                left = (position % 2 == 1) ? 5 : 12;
                right = (position % 2 == 0) ? 5 : 12;
            }
            RelativeLayout relativeLayout = viewHolder.getRootView();
            relativeLayout.setPadding(
                    ScreenUtils.dp2px(context, left),
                    ScreenUtils.dp2px(context, 5),
                    ScreenUtils.dp2px(context, right),
                    ScreenUtils.dp2px(context, 5)

            );
            // Stores the deck so the holder's click handler opens this deck and not one left over
            // from the holder's previous use.
            viewHolder.setDeck(deck);
        }
    }

    /**
     * Reacts only to the IME search action and returns false for any other action. An empty query
     * shows a toast and is consumed. A non-empty query goes to onItemAdded.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText().toString())) {
                ToastUtils.showToastMessage(context, context.getResources().getString(R.string.input_decks_name1));
                return true;
            } else {
                if (listener != null) {
                    listener.onItemAdded(v.getText().toString());
                }
            }
            return true;
        }
        return false;
    }

    private void loadImage(ImageView icon, String url) {
        GlideUtils.loadImage(context, icon, url, false);
    }

    /**
     * Flips the region's membership and its alpha, then reports the whole selection. Values are
     * joined in selection order and the trailing comma is cut off. For example, selecting values x
     * then y sends "x,y", and clearing all of them sends "".
     */
    private void toggleRegion(KeyValueBean keyValueBean, RegionItem item, View view) {
        if (selectedRegions.contains(keyValueBean)) {
            selectedRegions.remove(keyValueBean);
            item.getTitle().setAlpha(0.5F);
            item.getIcon().setAlpha(0.5F);
        } else {
            selectedRegions.add(keyValueBean);
            item.getTitle().setAlpha(1);
            item.getIcon().setAlpha(1);
        }

        if (listener != null) {
            StringBuilder tag = new StringBuilder();
            for (KeyValueBean entry : selectedRegions) {
                tag.append(entry.getValue()).append(",");
            }
            if (TextUtils.isEmpty(tag)) {
                listener.onItemRemoved("");
            } else {
                listener.onItemRemoved(tag.toString().substring(0, tag.length() - 1));
            }
        }

    }

    /**
     * A width of 0 with weight 1 gives each item in a row an equal share of the width.
     */
    private void applyEqualWeight(LinearLayout layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.weight = 1;
        params.width = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(params);
    }

    /**
     * Rebuilds the hero grid in rows of five. heros must be non-null, and each entry must contain
     * '@', because index 1 of the split is read. Each image is heroSize square with a margin on
     * every side, which matches the heroSize formula. A 13dp label is pinned to the image's
     * bottom-right corner.
     */
    private void showHeroes(LinearLayout heroLayout, List<String> heros) {
        heroLayout.removeAllViews();

        LinearLayout level = null;
        for (int i = 0; i < heros.size(); i++) {
            String hero = heros.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
            if (i % 5 == 0) {
                level = new LinearLayout(context);
                level.setOrientation(LinearLayout.HORIZONTAL);
                level.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                heroLayout.addView(level);
            }
            TextView textView = view.findViewById(R.id.tv);
            ImageView imageView = view.findViewById(R.id.iv);
            // Non-null here, because index 0 always creates the first row.
            level.addView(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams imageViewLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            imageViewLp.width = heroSize;
            imageViewLp.height = heroSize;
            imageViewLp.leftMargin = margin;
            imageViewLp.topMargin = margin;
            imageViewLp.bottomMargin = margin;
            imageViewLp.rightMargin = margin;
            imageView.setLayoutParams(imageViewLp);
            RelativeLayout.LayoutParams textViewLp = new RelativeLayout.LayoutParams(
                    ScreenUtils.dp2px(context, 13),
                    ScreenUtils.dp2px(context, 13)
            );

            textViewLp.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            textViewLp.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());

            textView.setLayoutParams(textViewLp);
            // entries are "text@imageUrl"
            String[] strings = hero.split("@");
            textView.setText(strings[0]);
            GlideUtils.showImage(context, imageView, strings[1], false);
        }
    }

    /**
     * Splits the comma-separated URLs into rows of six. Each icon sits in a weight-1 centered
     * wrapper and is drawn at regionSize square. A null or empty string only clears the layout.
     */
    private void showRegionIcons(LinearLayout topIconLayout, String regionIcon) {
        topIconLayout.removeAllViews();
        if (!TextUtils.isEmpty(regionIcon)) {
            String[] icons = regionIcon.split(",");

            LinearLayout level = null;
            for (int i = 0; i < icons.length; i++) {
                String iconUrl = icons[i];
                if (i % 6 == 0) {
                    level = new LinearLayout(context);
                    topIconLayout.addView(level);
                    level.setOrientation(LinearLayout.HORIZONTAL);
                }
                ImageView imageView = new ImageView(context);
                LinearLayout layout = new LinearLayout(context);
                level.addView(layout);
                layout.addView(imageView);
                // These params exist only because the wrapper was just added to the row, so
                // addView has to come before this cast. The same holds for the image inside the
                // wrapper below.
                LinearLayout.LayoutParams imageViewLp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                imageViewLp.width = 0;
                imageViewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageViewLp.weight = 1;
                layout.setGravity(Gravity.CENTER);
                layout.setLayoutParams(imageViewLp);

                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageLp.width = regionSize;
                imageLp.height = regionSize;
                imageLp.leftMargin = margin;
                imageLp.rightMargin = margin;
                imageLp.gravity = Gravity.CENTER;

                imageView.setLayoutParams(imageLp);

                GlideUtils.showImage(context, imageView, iconUrl, false);
            }
        }
    }

    /**
     * Night-mode colors are applied once in the constructor. A holder keeps the styling it was
     * created with even if nightMode changes later.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private LorDeckListBean deck;
        private LinearLayout heroLayout;
        private TextView titleView;
        private TextView englishView;
        private TextView timeView;
        private RelativeLayout rootView;
        private LinearLayout topIconLayout;
        private RelativeLayout parentView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            topIconLayout = itemView.findViewById(R.id.top_icon_ll);
            parentView = itemView.findViewById(R.id.parent_view);

            heroLayout = itemView.findViewById(R.id.hero_ll);
            rootView = itemView.findViewById(R.id.rootView);
            titleView = itemView.findViewById(R.id.cards_title_tv);
            englishView = itemView.findViewById(R.id.cards_english_tv);
            timeView = itemView.findViewById(R.id.cards_time_tv);

            rootView.setOnClickListener(this::onRootClick);

            if (nightMode) {
                topIconLayout.setBackgroundResource(R.drawable.bg_solid_363732_stroke_000000_r6_top);
                parentView.setBackgroundResource(R.drawable.bg_stroke_000000_r6);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.color_c3b9a5));
                timeView.setTextColor(ContextCompat.getColor(context, R.color.color_7c6944));
                englishView.setTextColor(ContextCompat.getColor(context, R.color.color_7c6944));
            }
        }

        public RelativeLayout getRootView() {
            return rootView;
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

        public LinearLayout getTopIconLayout() {
            return topIconLayout;
        }

        /**
         * Does nothing until setDeck has been called, so a click on an unbound holder is ignored.
         */
        private void onRootClick(View view) {
            if (deck != null) {
                LorDeckDetailsActivity.startDeckDetails(context, deck.getId(), false);
            }
        }

        public void setDeck(LorDeckListBean deck) {
            this.deck = deck;
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout regionLayout;
        private EditText searchEdit;
        private View bgView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            searchEdit = itemView.findViewById(R.id.search_et);
            regionLayout = itemView.findViewById(R.id.region_one_ll);
            bgView = itemView.findViewById(R.id.bg_view);
            // setCompoundDrawables draws using the drawable's current bounds. That is why the
            // bounds are set to 15dp before the drawable is attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.seed_search);
                drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 15),
                        ScreenUtils.dp2px(context, 15));
                searchEdit.setCompoundDrawables(drawable, null, null, null);
            }
            if (nightMode) {
                bgView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
                searchEdit.setBackgroundResource(R.drawable.bg_3a3a3a_r3);
                searchEdit.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                searchEdit.setHintTextColor(ContextCompat.getColor(context, R.color.color_787878));
            }
        }

        public LinearLayout getRegionLayout() {
            return regionLayout;
        }

        public EditText getSearchEdit() {
            return searchEdit;
        }
    }

    /**
     * Holds one inflated region toggle and its option. The view starts at half alpha, which means
     * not selected.
     */
    public class RegionItem {
        public KeyValueBean bean;
        private LinearLayout layout;
        private ImageView icon;
        private TextView title;


        public RegionItem(KeyValueBean bean) {
            this.bean = bean;
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lor_deck_search_layout_item, null);
            icon = layout.findViewById(R.id.icon_iv);
            title = layout.findViewById(R.id.text_tv);
            title.setAlpha(0.5F);
            icon.setAlpha(0.5F);
        }

        public TextView getTitle() {
            return title;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public ImageView getIcon() {
            return icon;
        }

    }
}
