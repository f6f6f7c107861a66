/*
 * Shows one herolegend deck and lets the user rename it, edit its tags and description, add cards,
 * simulate draws, copy it, and share its link or image, uploading pending changes when leaving.
 * onCreate runs initData, setupListeners, applyNightTheme and loadDeck in that order. loadDeck
 * creates a new local deck, reads an unsaved local copy from DeckDatabase, or asks DataPresenter
 * for the server copy, whose reply comes back through showData. bindDeckData redraws the header,
 * card grid, skills and charts from the shared fields deck and cardList. A deck with update status
 * 0 counts as unsaved: saveDeck uploads it, and showData's upload replies then run whichever
 * pending action was set, or close the screen.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDLohSkillDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.card.preview2.HsCardPreview;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ImageSaveTask;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements DataView so the presenter can return results through showData and showResult.
 */
public class LohDeckEditActivity extends BaseActivity implements DataView {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.card_list_ll)
    public LinearLayout cardListLl;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.header_bg_iv)
    public ImageView headerBgIv;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_cast_tv)
    public TextView deckCastTv;
    @Bind(R.id.deck_id_tv)
    public TextView deckIdTv;
    @Bind(R.id.deck_tags_tv)
    public TextView deckTagsTv;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.pie_title_tv)
    public TextView pieTitleTv;
    @Bind(R.id.pie_view)
    public PieChart pieView;
    @Bind(R.id.pie_info_view)
    public LinearLayout pieInfoView;
    @Bind(R.id.histogram_title_tv)
    public TextView histogramTitleTv;
    @Bind(R.id.histogram_view)
    public HistogramChart histogramView;
    @Bind(R.id.card_static_rl)
    public LinearLayout cardStaticRl;
    @Bind(R.id.deck_code_tx)
    public TextView deckCodeTx;
    @Bind(R.id.copy_tx)
    public TextView copyTx;
    @Bind(R.id.code_rl)
    public RelativeLayout codeRl;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;

    /**
     * Full-screen card preview. setupListeners creates it and places it inside cardRl, and tapping
     * a grid cell fills it with the whole card list and the tapped index.
     */
    private HsCardPreview cardGrid;

    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;

    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.hidden)
    public View hidden;

    /**
     * Assigned only when the deck name is tapped; saveDeckName uses it to hide the keyboard, so it
     * relies on that tap having happened first.
     */
    private InputMethodManager inputMethodManager;
    private Context context;
    private SharedPreferences preferences;
    private String token;
    /**
     * Current deck. It stays null until refreshDeck or showData fills it, which is why saveDeck
     * and several button handlers check it first.
     */
    private LohDeckBean deck;

    /**
     * Deck id read from the intent. -1 makes loadDeck create a new local deck, and after a first
     * upload showData replaces this value with the id the server returns.
     */
    private int deckId;

    private CardTagThemeAdapter tagAdapter;
    private ArrayList<CardBean> cards;
    private DataPresenter presenter;
    /**
     * Per-cost card counts, read by index in step with costs.
     */
    private int[] costCounts;

    /**
     * Actions waiting for an upload to finish. Each is set before saveDeck runs and cleared in
     * showData when the upload reply arrives, or in the save-failed dialog.
     */
    private boolean pendingShare = false;
    private boolean pendingShareImage = false;
    private boolean pendingCopy = false;
    /**
     * Set once the server request is sent, so a repeated loadDeck call returns early instead of
     * sending a second request.
     */
    private boolean loading = false;

    private int userId;
    private boolean nightMode;

    private ArrayList<ChartEntryBean> pieData = new ArrayList<>();
    private ArrayList<ChartEntryBean> histogramData = new ArrayList<>();
    private YDialog errorDialog;

    /**
     * Card ids in list order; CardDetailActivity receives them so it can page through the whole
     * deck from the tapped card.
     */
    private int[] cardIds;
    private Dialog loadingDialog;
    private Dialog uploadingDialog;
    /**
     * Wraps the deck's cards; the grid, charts, simulation, preview and upload payload all read
     * from it.
     */
    private CardListBean cardList;

    /**
     * Local deck store. For the "herolegend" key, update status 0 marks a deck with changes that
     * still need uploading.
     */
    private DeckDatabase dataManager;

    @Bind(R.id.deck_faction_iv)
    public ImageView deckFactionIv;
    @Bind(R.id.loh_deck_skill_tv)
    public TextView lohDeckSkillTv;
    @Bind(R.id.loh_deck_skill_ll)
    public LinearLayout lohDeckSkillLl;


    /**
     * Histogram labels for nine buckets: 0 to 6, "7+" and a final blank label. bindDeckData reads
     * costCounts at the same index for each label, so countCostCurve must return at least nine
     * values.
     */
    private String[] costs = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};

    //传递消息给主线程，更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The handler is passed to ImageSaveTask in shareDeckImage; this message code
                // closes the upload dialog and makes funcButton4 clickable again.
                case 2439:
                    dismissIfShowing(uploadingDialog);
                    funcButton4.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Presenter messages are shown as toasts; the object must be a String, or the cast throws.
     */
    @Override
    public void showResult(Object object) {
        ToastUtils.showToastWithAppContext((String) object);
    }

    /**
     * Reloads the deck from the database only when it is marked unsaved (status 0), replacing
     * cards, cardList and deck and redrawing; the player name is overwritten with the stored user
     * name. onResume calls this as well, so the screen is re-read each time it returns to the
     * front.
     */
    private void refreshDeck() {
        if (dataManager.getUpdateStatus(deckId, "herolegend") == 0) {
            DeckDetailJson detailJson = dataManager.getDeckDetail(deckId, "card_table", "herolegend");
            cardList = new CardListBean();
            cards = detailJson.getCards();
            cardList.setList(cards);
            deck = (LohDeckBean) detailJson.getBean();
            deck.setPlayer(preferences.getString("userName", "iplaymtg"));
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cards are written back whenever an earlier local load set them, even if the status is no
        // longer 0. For a deck loaded from the server, cards stays null because showData fills
        // only cardList, so nothing is written.
        if (cards != null)
            dataManager.replaceCards(cards, deckId, "herolegend");
    }

    /**
     * Posts the refresh event before finish so deck lists elsewhere reload with the current state.
     */
    private void closeWithRefresh() {
        sendRefreshEvent();
        finish();
    }

    private void sendRefreshEvent() {
        HandleEvent handleEvent = new HandleEvent();
        // NEED_REFRESH_MYDECK_DATA goes out on the app-wide EventBus instance.
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(handleEvent);
    }

    /**
     * Builds one grid cell: zero width with weight 1, so two cells split a row evenly; thumbnail
     * and cost icon loaded through Glide helpers; name and count colored by rarity. index is the
     * card's position in cardList and is where the preview opens when the cell is tapped.
     */
    private View createCardView(LohCardBean card, int index) {
        final View cardView = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        layoutParams.setMargins(ScreenUtils.dip2px(context, 7), ScreenUtils.dip2px(context, 0.5f), ScreenUtils.dip2px(context, 7), ScreenUtils.dip2px(context, 0.5f));
        cardView.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(cardView);
        GlideUtils.loadArticleImage(viewHolder.itemImg, CardStrings.cardImagePath(context, "herolegend", "thumb", card.getSeriesAbbr(), card.getThumbnail()), card.getThumbnail(), 0);
        // The cost icon path comes straight from the cost value; a cost of 3 gives
        // img/loh/color/3.png.
        GlideUtils.loadSmart(viewHolder.manaImgIv, "img/loh/color/" + card.getCost() + ".png");
        viewHolder.cardNameTv.setText(card.getName());
        // Rarity is compared with localized string resources, so it must match that text exactly.
        // Orange cards show a star entity instead of their copy count; every other rarity shows
        // getDeckSize.
        if (card.getRarity().equals(getString(R.string.purple))) {
            viewHolder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (card.getRarity().equals(getString(R.string.orange))) {
            viewHolder.cardNumberTv.setText(Html.fromHtml("&#9733"));
            viewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else if (card.getRarity().equals(getString(R.string.blue))) {
            viewHolder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
        } else {
            viewHolder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        }
        // The listener captures this cell's index, so every tap opens the preview at the card the
        // cell shows.
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardGrid.setCards(cardList.getList());
                cardGrid.setIndex(index);
                cardRl.setVisibility(View.VISIBLE);
            }
        });
        return cardView;
    }

    /**
     * Holds the views of one card cell; the constructor binds them through
     * LohDeckEditActivity$ViewHolder$$ViewBinder.
     */
    public static class ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Chooses how the deck is loaded. With -1, a new id is taken from the database and a blank
     * deck named after the my_decks string is stored with update status 0, then read back through
     * refreshDeck. With a local unsaved deck, it refreshes from the database. Otherwise it
     * requests the deck from the server.
     */
    private void loadDeck() {
        if (deckId == -1) {
            deckId = dataManager.getNextLocalDeckId();
            DeckDetailJson detailJson = new DeckDetailJson();
            LohDeckBean deck = new LohDeckBean();
            deck.setMainCount(0);
            deck.setSubCount(0);
            deck.setId(deckId);
            deck.setName(getString(R.string.my_decks));
            deck.setPlayer(preferences.getString("userName", ""));
            deck.setFormat("");
            deck.setTags("");
            deck.setRemark("");
            deck.setUpdateStatus(0);
            detailJson.setBean(deck);
            detailJson.setCards(new ArrayList<CardBean>());
            dataManager.saveDeck(deck, "herolegend", userId, new ArrayList<CardBean>());
            refreshDeck();
        } else if (dataManager.getUpdateStatus(deckId, "herolegend") == 0) {
            refreshDeck();
        } else {
            // The server reply arrives in showData as a DeckDetailJson, which also closes
            // loadingDialog; the dialog is shown only when a network is available.
            if (loading)
                return;
            loading = true;
            presenter.sendLabelEvent("herolegend", deckId, token);
            if (NetworkUtils.isNetworkConnected(context))
                loadingDialog.show();
        }
    }

    /**
     * Legend entry for the pie chart: a colored swatch plus "label x count", with the float value
     * cut to an int. Label "A" with value 4.0 shows "Ax4".
     */
    private View createColorItemView(String color, int bg, float nonManaSize) {
        View item = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = (FilletTextView) item.findViewById(R.id.color_view);
        TextView text = (TextView) item.findViewById(R.id.info_view);
        text.setText(color + "x" + (int) nonManaSize);
        colorView.setCtvBackgroundColor(bg);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dip2px(context, 6), 0, 0, 0);
        item.setLayoutParams(layoutParams);
        if (nightMode) {
            text.setTextColor(getResources().getColor(R.color.second_title_color));
        }
        return item;
    }

    /**
     * One skill chip. Tapping the name opens a YDLohSkillDialog for this skill; in night mode the
     * name gets the night background and text color.
     */
    private View createSkillView(final LoHSkillBean skill, int index) {
        final View cardView = LayoutInflater.from(context).inflate(R.layout.loh_skill_item_layout, null);
        SkillViewHolder viewHolder = new SkillViewHolder(cardView);
        GlideUtils.loadArticleImage(viewHolder.skillImg, "xxx", skill.getImg(), 0);
        viewHolder.skillName.setText(skill.getTitle());
        if (nightMode) {
            viewHolder.skillName.setBackgroundResource(R.drawable.loh_skill_name_bg_night);
            viewHolder.skillName.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
        viewHolder.skillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YDLohSkillDialog(context, skill).show();
            }
        });
        return cardView;
    }

    /**
     * Pushes pieData and histogramData into the two charts and rebuilds the legend under the pie.
     * bindDeckData must have filled both lists first.
     */
    private void bindCharts() {
        histogramTitleTv.setText(R.string.cost_distribution_diagram);
        pieTitleTv.setText(R.string.type_distribution_diagram);
        if (nightMode) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        } else {
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }
        // Only the fourth entry in map iteration order (index 3) is recolored with guide_color,
        // replacing the color its group was given.
        for (int i = 0; i < pieData.size(); i++) {
            if (i == 3) {
                pieData.get(i).setColor(getResources().getColor(R.color.guide_color));
            }
        }
        pieView.setDataList(pieData);
        histogramView.setDataList(histogramData);
        pieInfoView.removeAllViews();
        LinearLayout ll = null;
        // Legend entries go three to a row: i = 0, 3, 6 start a new horizontal row, so 7 entries
        // give rows of 3, 3 and 1. ll is always created at i = 0 before it is used.
        for (int i = 0; i < pieData.size(); i++) {
            if (i % 3 == 0) {
                ll = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dpToPx(this, 0.0f), ScreenUtils.dpToPx(this, 3.0f), ScreenUtils.dpToPx(this, 0.0f), ScreenUtils.dpToPx(this, 3.0f));
                ll.setLayoutParams(layoutParams);
                pieInfoView.addView(ll);
            }
            ll.addView(createColorItemView(pieData.get(i).getLabel(), pieData.get(i).getColor(), pieData.get(i).getValue()));
        }
    }

    /**
     * Redraws every deck-dependent view from deck and cardList and recomputes the chart data, so
     * both must be set before this runs. Ids above 0 are shown as the deck id; 0 or below shows as
     * not uploaded.
     */
    private void bindDeckData() throws Exception {
        deckNameTv.setText(deck.getName());
        deckPlayerTv.setText(getString(R.string.player_bs_colon) + deck.getPlayer());
        if (deck.getId() > 0)
            deckIdTv.setText(getString(R.string.decks_id) + "：" + deck.getId());
        else
            deckIdTv.setText(getString(R.string.decks_id) + "：" + getString(R.string.not_uploading));

        deckFactionIv.setVisibility(View.VISIBLE);
        // The faction icon and the header background are both derived from deck.getFaction()
        // through CardStrings helpers.
        GlideUtils.loadSmart(deckFactionIv, "img/loh/color/" + CardStrings.toElementCode(deck.getFaction()) + ".png");
        deckCastTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.loh_deck_price), deck.getPrice())));
        GlideUtils.loadWithDefault(headerBgIv, Config.host("http://static.deckhub.example/") + "card/herolegend/faction_bg/" + CardStrings.elementName(deck.getFaction()) + ".png", 0, 0);
        descriptionTv.setVisibility(View.VISIBLE);
        // With a description, the edit button sits centered below it; with none, it sits to the
        // right of the label, top-aligned with it. The tag block below repeats the same two
        // layouts.
        if (!TextUtils.isEmpty(deck.getRemark())) {
            descriptionTv.setText(getString(R.string.describe_bs_colon) + deck.getRemark());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.description_tv);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dip2px(context, 9.0f), 0, 0);
            editDescriptionLl.setLayoutParams(params);
        } else {
            descriptionTv.setText(R.string.describe_bs_colon);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            params.setMargins(ScreenUtils.dip2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(params);
        }
        deckTagsTv.setText(getString(R.string.label_bs) + "：");


        if (!TextUtils.isEmpty(deck.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                // Tags are parsed from deck.getTags() using "[" and "]" as delimiters. The adapter
                // is created once and later refreshed through replaceItems.
                tagAdapter = new CardTagThemeAdapter(LohDeckEditActivity.this, StringUtils2.splitToList(deck.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.splitToList(deck.getTags(), "[", "]"));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dip2px(context, 9.0f), 0, 0);
            editTagLl.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            params.setMargins(ScreenUtils.dip2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(params);
        }

        // Posted so it runs after layout, once heights are measured; before that getHeight returns
        // 0. The background image is stretched only when the header is taller than it.
        headerRl.post(new Runnable() {
            @Override
            public void run() {
                int height = headerRl.getHeight();
                int height2 = headerBgIv.getHeight();
                if (height > height2) {
                    headerBgIv.getLayoutParams().height = height;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }
            }
        });
        cardListLl.removeAllViews();
        cardIds = new int[cardList.getList().size()];

        cardIds = new int[cardList.getList().size()];
        // Rows = ceil(n / 2), and the left column holds cards 0..line-1 while the right holds the
        // rest. For n = 5, line = 3: row 0 holds cards 0 and 3, row 1 holds 1 and 4, and row 2
        // holds card 2 plus a spacer. With no cards, no rows are built.
        int line = cardList.getList().size() / 2 + cardList.getList().size() % 2;
        for (int i = 0; i < line; i++) {
            LinearLayout ll = CardViewUtils.createVerticalLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setWeightSum(2f);
            cardListLl.addView(ll);
            if (i == line - 1 && cardList.getList().size() % 2 == 1) {
                LohCardBean card = (LohCardBean) cardList.getList().get(i);
                cardIds[i] = card.getId();
                View view1 = createCardView(card, i);
                ll.addView(view1);
                // The empty weighted spacer keeps a lone last card at half width instead of
                // stretching it across the row.
                view1 = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = 0;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.weight = 1f;
                layoutParams.setMargins(ScreenUtils.dip2px(context, 7), ScreenUtils.dip2px(context, 0.5f), ScreenUtils.dip2px(context, 7), ScreenUtils.dip2px(context, 0.5f));
                view1.setLayoutParams(layoutParams);
                ll.addView(view1);
            } else {
                LohCardBean card1 = (LohCardBean) cardList.getList().get(i);
                LohCardBean card2 = (LohCardBean) cardList.getList().get(i + line);
                cardIds[i + line] = card2.getId();
                cardIds[i] = card1.getId();
                View view1 = createCardView(card1, i);
                View view2 = createCardView(card2, i + line);
                ll.addView(view1);
                ll.addView(view2);
            }
        }
        // deck.getSkill() holds a JSON array, and each object becomes a LoHSkillBean chip. A parse
        // error stops the loop and is caught, so chips added before it stay.
        if (!deck.getSkill().isEmpty()) {
            lohDeckSkillTv.setVisibility(View.VISIBLE);
            lohDeckSkillLl.removeAllViews();
            try {
                JSONArray jsonArray = new JSONArray(deck.getSkill());
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    Gson gson = new Gson();
                    LoHSkillBean skillBean = gson.fromJson(jsonArray.getJSONObject(i).toString(), LoHSkillBean.class);
                    lohDeckSkillLl.addView(createSkillView(skillBean, i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One pie slice per card group from countByGroup, colored by getTypeColor for that group
        // name.
        Map<String, Integer> pieSizes = CardDeckHelper.countByGroup(cardList.getList(), "herolegend");
        pieData.clear();
        for (Map.Entry<String, Integer> entry : pieSizes.entrySet()) {
            ChartEntryBean bean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(this, entry.getKey()));
            pieData.add(bean);
        }
        histogramData.clear();
        // All histogram bars use primary_color; bar i takes costCounts[i] under costs[i].
        costCounts = CardDeckHelper.countCostCurve(cardList.getList(), "herolegend");
        int index = 0;
        for (String color : costs) {
            ChartEntryBean bean = new ChartEntryBean(color, costCounts[index], getResources().getColor(R.color.primary_color));
            histogramData.add(bean);
            index++;
        }
        // bindCharts must come after both lists are rebuilt here, since it only draws what they
        // hold.
        bindCharts();
        bindDeckCode();

    }

    /**
     * The code row appears only when the deck has a code; copyTx is reachable only in that case.
     */
    private void bindDeckCode() {
        if (TextUtils.isEmpty(deck.getCode())) {
            codeRl.setVisibility(View.GONE);
        } else {
            codeRl.setVisibility(View.VISIBLE);
            deckCodeTx.setText(deck.getCode());
        }
    }

    /**
     * While the card preview is open, back does nothing. Otherwise it goes through saveDeck
     * instead of super, so leaving depends on saveDeck's paths.
     */
    @Override
    public void onBackPressed() {
        if (cardRl.isShown())
            return;
        saveDeck();
    }

    /**
     * An unsaved deck (status 0) is uploaded behind a fresh uploading dialog: decks with a server
     * id (above 0) go through sendFlaggedEvent, others through sendIotaEvent, and the replies
     * arrive in showData. A deck that is not marked unsaved has its local row deleted and the
     * screen closes.
     */
    private void saveDeck() {
        if (deck != null) {
            if (dataManager.getUpdateStatus(deckId, "herolegend") == 0) { //脏数据，需上传
                uploadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));
                uploadingDialog.show();
                if (deck.getId() > 0)
                    presenter.sendFlaggedEvent("herolegend", token, deck.getId(), CardDeckHelper.buildDeckJson(cardList.getList(), "herolegend", deck));
                else
                    presenter.sendIotaEvent("herolegend", token, CardDeckHelper.buildDeckJson(cardList.getList(), "herolegend", deck));
            } else {
                dataManager.deleteDeck(deck.getId(), "herolegend");
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_deck_edit_layout);
        // Binding must follow setContentView, and initData must run before setupListeners and
        // loadDeck, which use context, the presenter, the database and the dialogs it prepares.
        ButterKnife.bind(this);
        initData();
        setupListeners();
        applyNightTheme();
        loadDeck();
    }

    /**
     * Holds the views of one skill chip; the constructor binds them through
     * LohDeckEditActivity$SkillViewHolder$$ViewBinder.
     */
    public static class SkillViewHolder {
        @Bind(R.id.skill_name)
        public TextView skillName;
        @Bind(R.id.skill_img)
        public CircleImageView skillImg;

        public SkillViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a local unsaved deck is read twice on first start.
        refreshDeck();
    }

    /**
     * Runs ImageSaveTask with the deck image address, this handler and the token, and keeps
     * uploadingDialog open until the handler message closes it.
     */
    private void shareDeckImage() {
        ImageSaveTask imagetask = new ImageSaveTask(deck.getDeckImg(), context, handler, token);
        imagetask.execute();
        uploadingDialog.show();
    }

    @Override
    public void showData(Object object) {
        // A full server deck: it is marked in sync (status 1), stored locally with its cards,
        // drawn, and the loading dialog is closed.
        if (object instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson detailJson = (DeckDetailJson) object;
            cardList.setList(detailJson.getCards());
            deck = (LohDeckBean) detailJson.getBean();
            deck.setUpdateStatus(1);
            dataManager.saveDeck(deck, "herolegend", userId, cardList.getList());
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissIfShowing(loadingDialog);
        } else if (object instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) object;
            if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deck.setCollected(false);
                deck.setCollection(null);
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissIfShowing(uploadingDialog);
                showSaveFailedDialog();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissIfShowing(uploadingDialog);
                dataManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "herolegend");
                dataManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "herolegend");
                if (handleEvent.getObject() != null && handleEvent.getObject() instanceof DeckBean) {
                    deck.setCode(((DeckBean) handleEvent.getObject()).getCode());
                }
                if (pendingShareImage) {
                    deck.setDeckImg(((DeckBean) handleEvent.getObject()).getDeckImg());
                    shareDeckImage();
                    pendingShareImage = false;
                    sendRefreshEvent();
                } else if (pendingShare) {
                    DeckShare.shareDeckByMode(deckId, "herolegend", deck.getName(), context, funcButton5, token);
                    pendingShare = false;
                    sendRefreshEvent();
                } else if (pendingCopy) {
                    pendingCopy = false;
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(deck.getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                    sendRefreshEvent();
                } else {
                    dataManager.deleteDeck(deck.getId(), "herolegend");
                    closeWithRefresh();
                }
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissIfShowing(uploadingDialog);
                showSaveFailedDialog();
            }
        } else if (object instanceof DeckBean) {
            dismissIfShowing(uploadingDialog);
            dataManager.updateDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, "herolegend");
            dataManager.updateCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, "herolegend");
            dataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, "herolegend");
            dataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, "herolegend");
            deckId = ((DeckBean) object).getId();
            deck.setId(deckId);
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pendingShare) {
                DeckShare.shareDeckByMode(deckId, "herolegend", deck.getName(), context, funcButton5, token);
                pendingShare = false;
            } else if (pendingShareImage) {
                deck.setDeckImg(((DeckBean) object).getDeckImg());
                pendingShareImage = false;
                shareDeckImage();
            } else if (pendingCopy) {
                pendingCopy = false;
                deck.setCode(((DeckBean) object).getCode());
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(((DeckBean) object).getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else {
                dataManager.deleteDeck(deckId, "herolegend");
                closeWithRefresh();
            }
        } else if (object instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionJson = (CardCollectionJson) object;
            if (cardCollectionJson.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(cardCollectionJson.getMsg());
            }
        }
    }

    /**
     * Reads night mode, token and user id from the "iplaymtg" preferences, then the deck id from
     * the intent extras (0 if absent), and opens the shared DeckDatabase instance.
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = preferences.getString("Token", "");
        userId = preferences.getInt("userId", 0);
        Intent intent = getIntent();
        deckId = intent.getExtras().getInt("deckId", 0);
        dataManager = DeckDatabase.getInstance(context);
        dataManager.openDatabase();
    }

    /**
     * Creates both dialogs, wires every button and builds the card preview; setupListeners must
     * run before loadDeck, which may show loadingDialog.
     */
    private void setupListeners() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_down));
        uploadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));
        pageTitleTv.setText(R.string.deck_details);
        pieView.setShowMode(PieChart.VALUE_MODE);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeck();
            }
        });
        // Header background height is 70% of the window width, multiplied first in integer math: a
        // 1080 px width gives 1080 * 7 / 10 = 756 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
        headerBgIv.setLayoutParams(layoutParams);

        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(deck.getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.word_has_copy));
            }
        });
        // Opens card selection for this deck and its faction; nothing happens until the deck has
        // loaded.
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deck == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, LohDeckSelectCardActivity.class);
                intent.putExtra("deckId", deckId);
                intent.putExtra("faction", deck.getFaction());
                intent.putExtra("game", "herolegend");
                intent.putExtra("MyDeck", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        funcButton3.setOnClickListener(new AddDeckClickListener(LohDeckEditActivity.this));
        // When the deck is unsaved, it is uploaded first and the image is shared from showData
        // once the reply arrives; otherwise the image is shared at once.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deck != null && dataManager.getUpdateStatus(deckId, "herolegend") == 0) {
                    pendingShareImage = true;
                    saveDeck();
                } else if (deck != null) {
                    shareDeckImage();
                }
            }
        });
        // Passes the whole cardList to the simulation screen as a Serializable extra.
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardList == null) return;
                Intent friendintent = new Intent(context, CardSimulationActivity.class);
                Bundle fb = new Bundle();
                fb.putSerializable("cardList", cardList);
                fb.putString("gameStr", "herolegend");
                friendintent.putExtras(fb);
                startActivity(friendintent);
            }
        });
        // The share button is hidden, but its listener is still set so it works if it is made
        // visible.
        funcButton5.setVisibility(View.GONE);
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a network and a loaded deck; an unsaved deck is uploaded first,
                // and the link is shared from showData.
                if (NetworkUtils.isNetworkConnected(context) && deck != null) {
                    pendingShare = true;
                    if (dataManager.getUpdateStatus(deckId, "herolegend") == 0) {
                        saveDeck();
                    } else {
                        DeckShare.shareDeckByMode(deckId, "herolegend", deck.getName(), context, funcButton5, token);
                    }
                }
                // The button stays disabled for about one second; a background thread sleeps and
                // then posts the re-enable to the UI thread, so repeated taps in that time are
                // ignored.
                funcButton5.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    funcButton5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Both editors open AddTagsAndDecActivity with the game id and deck id: "tap" 2 is sent
        // from the description button and 1 from the tag button below.
        editDescriptionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("tap", 2);
                data.putInt("game", CardDeckHelper.getGameTypeId("herolegend"));
                data.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);

            }
        });
        editTagLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("tap", 1);
                data.putInt("game", CardDeckHelper.getGameTypeId("herolegend"));
                data.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });
        // Starts a rename: swaps the label for the editor and lets page descendants take focus. It
        // puts the caret at the end, raises the hidden overlay so a tap outside ends editing, and
        // toggles the keyboard.
        deckNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deckNameTv.setVisibility(View.INVISIBLE);
                deckNameEdit.setText(deckNameTv.getText());
                deckNameEdit.setVisibility(View.VISIBLE);
                page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                deckNameEdit.requestFocus();
                deckNameEdit.setCursorVisible(true);
                deckNameEdit.setSelection(deckNameTv.getText().length());
                hidden.setVisibility(View.VISIBLE);
                hidden.bringToFront();
                inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Done on the keyboard saves the name; returning false leaves the event unconsumed for the
        // default handling.
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveDeckName(v);
                }
                return false;
            }
        });

        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeckName(v);
            }
        });

        // The preview view is built once and hosted in cardRl; showing or hiding cardRl opens or
        // closes it.
        cardGrid = new HsCardPreview(context, null);
        View cardView = cardGrid.createView();
        cardRl.addView(cardView);
        cardGrid.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {

            }

            // Opens card details at the previewed index with the full id list, so the detail
            // screen can page through the deck.
            @Override
            public void onLookMore(int index) {
                Bundle data = new Bundle();
                data.putInt("index", index);
                data.putIntArray("cids", cardIds);
                data.putInt("cardId", cardList.getList().get(index).getId());
                data.putString("game", "herolegend");
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }

            @Override
            public void onDownloadImage(int index) {
                presenter.sendDetailedEvent("herolegend", cardList.getList().get(index).getId(), token, "", "");
            }

            // Hiding cardRl here is what lets back buttons leave again, since onBackPressed
            // ignores back while it is shown.
            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * In night mode the page, dividers, titles and button icons switch to night colors and
     * drawables; the day branch sets only the button icons.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton1.setImageResource(R.drawable.nav_add_cards_night);
            funcButton2.setImageResource(R.drawable.nav_simulation_night);
            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
        } else {
            funcButton1.setImageResource(R.drawable.nav_add_cards);
            funcButton2.setImageResource(R.drawable.nav_simulation);
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            funcButton5.setImageResource(R.drawable.nav_button_share);
        }
    }

    private void showSaveFailedDialog() {
        // The dialog is built once and reused, so its text depends on the pending flags at the
        // first failure.
        if (errorDialog == null) {
            if (pendingShare)
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            else if (pendingShareImage)
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            else
                errorDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "", getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error, 3);
        }
        errorDialog.show();
        errorDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                errorDialog.dismiss();
                if (pendingShare) {
                    pendingShare = false;
                    errorDialog.dismiss();
                } else if (pendingShareImage) {
                    pendingShareImage = false;
                    errorDialog.dismiss();
                } else {
                    closeWithRefresh();
                }
            }

            @Override
            public void onSecondButtonClick() {
                errorDialog.dismiss();
                saveDeck();
            }

            @Override
            public void onCancelClick() {
                errorDialog.dismiss();
            }
        });
    }

    /**
     * Only a trimmed, non-empty name that differs from the current one is written to the deck and
     * to both tables. Focus is blocked again, the keyboard hidden, and the label restored either
     * way.
     */
    private void saveDeckName(View v) {
        String name = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(name) && !name.equals(deck.getName())) {
            deck.setName(name);
            dataManager.updateDeckField("name", deck.getName(), deck.getId(), "herolegend");
            dataManager.updateTmpDeckField("name", deck.getName(), deck.getId(), "herolegend");
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText(deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Null-safe, so dialogs that were never created or are already closed can be passed.
     */
    private void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Accessors used by the deck copy listeners
    public static SharedPreferences getSharedPrefs(LohDeckEditActivity activity) {
        // These accessors return the live fields, not copies; deck and cardList are null until a
        // load finishes.
        return activity.preferences;
    }

    public static Context getContext(LohDeckEditActivity activity) {
        return activity.context;
    }

    public static DataPresenter getPresenter(LohDeckEditActivity activity) {
        return activity.presenter;
    }

    public static String getToken(LohDeckEditActivity activity) {
        return activity.token;
    }

    public static CardListBean getCardList(LohDeckEditActivity activity) {
        return activity.cardList;
    }

    public static LohDeckBean getDeck(LohDeckEditActivity activity) {
        return activity.deck;
    }
}
