/*
 * Shows one deck of the "herolegend" game. The screen has a header with name, player, faction icon
 * and price, a two-column card list, skills, a type pie chart, a cost histogram and a deck code,
 * plus action buttons. onCreate runs initData (preferences, presenter, intent extras, database),
 * initViews (dialogs and listeners), applyTheme and then loadDeck. loadDeck either reads a stored
 * deck and uploads it, or asks the presenter for it. The presenter answers through showData with
 * typed results: a DeckDetailJson fills cardList and deckBean and triggers bindDeckInfo, while
 * other types update collection state or the draft id, or show toasts. Static accessors expose
 * private fields to the listeners.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDLohSkillDialog;
import com.evvirel.iplaymtg.view.YDScroeDialog;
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
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LohDeckActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.header_bg_iv)
    public ImageView headerBgIv;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.card_list_ll)
    public LinearLayout cardListLl;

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

    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_cast_tv)
    public TextView deckCastTv;
    @Bind(R.id.deck_tags_tv)
    public TextView deckTagsTv;
    @Bind(R.id.deck_id_tv)
    public TextView deckIdTv;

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

    @Bind(R.id.deck_code_tx)
    public TextView deckCodeTx;
    @Bind(R.id.copy_tx)
    public TextView copyTx;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.card_static_rl)
    public LinearLayout cardStaticRl;
    @Bind(R.id.code_rl)
    public RelativeLayout codeRl;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;

    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.deck_faction_iv)
    public ImageView deckFactionIv;
    @Bind(R.id.loh_deck_skill_tv)
    public TextView lohDeckSkillTv;
    @Bind(R.id.loh_deck_skill_ll)
    public LinearLayout lohDeckSkillLl;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;

    /**
     * Labels of the cost histogram bars. bindDeckInfo reads costCounts at the same index as each
     * label, so countCostCurve must return at least nine counts, one per label including the
     * trailing empty one.
     */
    private String[] costLabels = new String[]{"0", "1", "2", "3", "4", "5", "6", "7+", ""};
    /**
     * Card ids in list order, filled by bindDeckInfo. They are passed to the card detail screen as
     * cids together with the tapped position.
     */
    private int[] cardIds;
    private int[] costCounts;
    /**
     * bindDeckInfo appends to these chart lists without clearing them, and bindCharts hands the
     * lists to the charts.
     */
    private ArrayList<ChartEntryBean> typeEntries = new ArrayList<>();
    private ArrayList<ChartEntryBean> costEntries = new ArrayList<>();
    /**
     * Current deck. It is null until loadDeck reads it locally or a DeckDetailJson arrives in
     * showData, and many listeners return early while it is null.
     */
    private LohDeckBean deckBean;
    private DataPresenter presenter;
    private String token;
    /**
     * Id sent with load, collect and image requests, 0 when the intent has none. showData replaces
     * it with the draft id after a successful upload. On the from == 3 path, the save and share
     * buttons treat a negative value as meaning no draft id exists yet.
     */
    private int deckId;
    private Context context;
    /**
     * Only used when from == 3. true fetches the deck from the server by id; false reads it from
     * the local database and then uploads it.
     */
    private boolean history;
    /**
     * Hero id and drafts string from the intent, sent unchanged by requestDeck.
     */
    private int hero;
    private String drafts;
    /**
     * Set when the save button must upload the deck before an image can be saved. A successful
     * upload then returns early in showData, without the score or share step.
     */
    private boolean pendingEdit = false;

    public static int[] getCardIds(LohDeckActivity activity) {
        return activity.cardIds;
    }

    public static void dismissDialogOf(LohDeckActivity activity, Dialog dialog) {
        activity.dismissDialog(dialog);
    }

    /**
     * Set when the share button must upload first. A successful upload then shares by URL with the
     * new draft id instead of showing the score dialog.
     */
    private boolean pendingShare = false;
    /**
     * Non-cancelable dialog shown while an image is saved on the from == 3 path. Only the handler
     * below closes it.
     */
    private Dialog savingDialog;
    private Dialog loadingDialog;
    /**
     * Created in the field initializer, so it runs on the thread that builds the activity, the
     * main thread, and may touch views. Messages with what == 2439 re-enable the save button and
     * close the saving dialog; all other messages are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                LohDeckActivity.this.funcButton4.setClickable(true);
                LohDeckActivity.dismissDialogOf(LohDeckActivity.this, LohDeckActivity.getSavingDialog(LohDeckActivity.this));
            }

        }
    };
    private boolean night;

    /**
     * Null-safe and skips dialogs that are not showing, so callers may pass dialogs that were
     * never created or are already closed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    private DeckDatabase deckLoader;
    private HsCardPreview cardAdapter;
    /**
     * Created on the first successful upload and reused afterwards. The static getter returns null
     * before that.
     */
    private YDScroeDialog scoreDialog;
    private YDialog uploadFailedDialog;
    private SharedPreferences prefs;
    /**
     * Entry mode from the intent, default 2. Only the value 3 changes behavior here: it loads a
     * local or history deck, hides the collect button and the id row, and enables the upload-first
     * paths of save and share.
     */
    private int from;
    /**
     * Wraps the deck's cards. Replaced whenever a deck is read, and null until then, which the
     * simulation button checks.
     */
    private CardListBean cardList;
    /**
     * Guards loadDeck against sending a second server request. It is set before the request and
     * not reset in this class, so each instance sends at most one load request.
     */
    private boolean requesting = false;

    @Override
    public void showResult(Object data) {
        ToastUtils.showToastWithAppContext((String) data);
    }

    /**
     * While the card preview container is shown, back is consumed and does nothing. The preview
     * closes through its onFinish callback instead.
     */
    public void onBackPressed() {
        if (cardRl != null && cardRl.isShown()) {

        } else {
            super.onBackPressed();
        }

    }

    /**
     * The order matters. initData sets context, from, night, presenter and prefs, which initViews
     * and applyTheme read. loadDeck needs the presenter, token and the loading dialog created in
     * initViews.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_deck_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        loadDeck();
    }

    /**
     * Picks one of three sources. With from == 3 and history, it fetches by id via sendMuEvent.
     * With from == 3 and no history, it reads the deck from the local database, uploads it and
     * binds it at once. Any other from asks the server via sendLabelEvent. Server answers reach
     * showData.
     */
    private void loadDeck() {
        if (from == 3) {
            if (history) {
                if (requesting) {
                    return;
                }
                requesting = true;
                presenter.sendMuEvent("herolegend", token, deckId);

                // The loading dialog is shown only when a network is up; showData closes it once
                // the DeckDetailJson arrives.
                if (NetworkUtils.isNetworkConnected(context)) {
                    loadingDialog.show();
                }
            } else {
                DeckDetailJson deckDetailJson = deckLoader.getDeckDetail(deckId, "card_tmp_table", "herolegend");
                cardList = new CardListBean();
                cardList.setList(deckDetailJson.getCards());
                deckBean = (LohDeckBean) deckDetailJson.getBean();

                // requestDeck reads deckBean's faction, so deckBean must be assigned before this
                // call.
                requestDeck();
                // Binding errors are only printed, which can leave the screen partly filled.
                try {
                    bindDeckInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (requesting) {
                return;
            }
            requesting = true;
            presenter.sendLabelEvent("herolegend", deckId, token);
        }
    }

    /**
     * Sends the deck's hero, faction and drafts string with a fixed version of 926. The token is
     * read again from preferences rather than from the token field. The reply arrives in showData
     * as a DraftBeanJson, which closes the loading dialog shown here.
     */
    private void requestDeck() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", prefs.getString("Token", ""));
        map.put("version", 926);
        map.put("hero", hero);
        map.put("faction", deckBean.getFaction());
        map.put("drafts", drafts);
        presenter.sendOrderMapEvent("herolegend", map);
        loadingDialog.show();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the deck views from deckBean and cardList, builds the card grid, skills and chart
     * data, then calls bindCharts and bindCode. Both fields must be non-null. Views and entries
     * are appended without removing earlier ones.
     */
    private void bindDeckInfo() throws Exception {
        deckNameTv.setText(deckBean.getName());
        deckPlayerTv.setText(getString(R.string.player_bs_colon) + deckBean.getPlayer());
        deckFactionIv.setVisibility(View.VISIBLE);
        // The faction icon comes from the same image folder as the card cost icons, named by the
        // faction's element code.
        GlideUtils.loadSmart(deckFactionIv, "img/loh/color/" + CardStrings.toElementCode(deckBean.getFaction()) + ".png");
        deckIdTv.setText(getString(R.string.decks_id) + "：" + deckBean.getId());
        // loh_deck_price is a format string containing HTML. The price is inserted first, then
        // Html.fromHtml renders the markup.
        deckCastTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.loh_deck_price), deckBean.getPrice())));

        // The background URL uses the faction's element name, while the icon above uses its
        // element code.
        GlideUtils.loadWithDefault(headerBgIv, Config.host("http://img.cardpics.example/") + "card/herolegend/faction_bg/" + CardStrings.elementName(deckBean.getFaction()) + ".png", 0, 0);
        if (!TextUtils.isEmpty(deckBean.getRemark())) {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(getString(R.string.describe_bs_colon) + deckBean.getRemark());
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        // StringUtils2.splitList receives the tags string with "[" and "]" as delimiters. When the
        // tags are empty, tagRl keeps whatever visibility it already has.
        if (!TextUtils.isEmpty(deckBean.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            CardTagThemeAdapter cardTagThemeAdapter = new CardTagThemeAdapter(this, StringUtils2.splitList(deckBean.getTags(), "[", "]"), false);
            deckTagTl.setAdapter(cardTagThemeAdapter);
            deckTagsTv.setText(getString(R.string.label_bs) + "：");
        }

        // Posted so it runs after layout, when headerRl has a measured height. The background only
        // grows to cover a taller header; it never shrinks below the 7/10-of-width height set in
        // initViews.
        headerRl.post(new Runnable() {
            public void run() {
                int height = headerRl.getHeight();
                if (height > headerBgIv.getHeight()) {
                    headerBgIv.getLayoutParams().height = height;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }

            }
        });

        // Sized to the full card count, so every index filled below stays in range.
        cardIds = new int[cardList.getList().size()];
        // Two columns: the left one holds the first half, the right one the rest
        int size = cardList.getList().size() / 2 + cardList.getList().size() % 2;
        // Example: 5 cards give size 3. Row 0 pairs index 0 with 3, row 1 pairs 1 with 4, and row
        // 2 holds index 2 next to an empty spacer. With 4 cards, size is 2 and the rows pair 0
        // with 2 and 1 with 3. An empty list adds no rows.
        for (int i = 0; i < size; i++) {
            LinearLayout tempLayout = CardViewUtils.createVerticalLayout(context);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            tempLayout.setWeightSum(2.0f);
            cardListLl.addView(tempLayout);
            // Only the last row of an odd-sized list takes this branch, and its single card is at
            // index size - 1.
            if (i ==  size - 1 && cardList.getList().size() % 2 == 1) {
                LohCardBean cardBean = (LohCardBean) cardList.getList().get(i);
                cardIds[i] = cardBean.getId();
                tempLayout.addView(createCardView(cardBean, i));

                // The spacer has the same weight and margins as a card cell, so the lone card
                // keeps half the row width.
                View view = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = 0;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.weight = 1.0f;
                layoutParams.setMargins(ScreenUtils.dp2px(context, 7F), ScreenUtils.dp2px(context, 0.5f),
                        ScreenUtils.dp2px(context, 7F), ScreenUtils.dp2px(context, 0.5f));
                view.setLayoutParams(layoutParams);
                tempLayout.addView(view);
            } else {
                LohCardBean cardBean1 = (LohCardBean) cardList.getList().get(i);
                LohCardBean cardBean2 = (LohCardBean) cardList.getList().get(i + size);
                // cardIds is indexed by list position, the same index createCardView passes to the
                // preview, so both refer to the same card.
                cardIds[i + size] = cardBean2.getId();
                cardIds[i] = cardBean1.getId();
                tempLayout.addView(createCardView(cardBean1, i));
                tempLayout.addView(createCardView(cardBean2, i + size));
            }

        }

        // getSkill holds a JSON array string of skill objects, each mapped to LoHSkillBean with
        // Gson. getSkill must not be null, since isEmpty is called on it. A parse error stops
        // adding skill views at that element but keeps the views already added.
        if (!deckBean.getSkill().isEmpty()) {
            lohDeckSkillTv.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = new JSONArray(deckBean.getSkill());
                int count = jsonArray.length();
                Gson gson = new Gson();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LoHSkillBean skillBean = gson.fromJson(jsonObject.toString(), LoHSkillBean.class);
                    lohDeckSkillLl.addView(createSkillView(skillBean, i));
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Each card type with its count becomes one pie entry, colored by
        // CardDeckHelper.getTypeColor.
        Map<String, Integer> typeCounts = CardDeckHelper.countByGroup(cardList.getList(), "herolegend");
        for (Map.Entry<String, Integer> entry : typeCounts.entrySet()) {
            ChartEntryBean bean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(this, entry.getKey()));
            typeEntries.add(bean);
        }

        // Each count is drawn under the label at the same index, all bars in the primary color;
        // for example, costCounts[7] appears under "7+".
        costCounts = CardDeckHelper.countCostCurve(cardList.getList(), "herolegend");
        int i = 0;
        for (String costStr : costLabels) {
            ChartEntryBean chartEntryBean = new ChartEntryBean(costStr, costCounts[i++], getResources().getColor(R.color.primary_color));
            costEntries.add(chartEntryBean);
        }

        bindCharts();
        bindCode();
    }

    /**
     * Inflates one skill item. Tapping its name opens a YDLohSkillDialog for that skill.
     */
    private View createSkillView(LoHSkillBean skill, int index) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.loh_skill_item_layout, null);
        SkillViewHolder skillViewHolder = new SkillViewHolder(convertView);

        GlideUtils.loadArticleImage(skillViewHolder.skillImg, "xxx", skill.getImg(), 0);
        skillViewHolder.skillName.setText(skill.getTitle());

        // Only night mode restyles the name; in day mode the item layout's own look is kept.
        if (night) {
            skillViewHolder.skillName.setBackgroundResource(R.drawable.loh_skill_name_bg_night);
            skillViewHolder.skillName.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }


        skillViewHolder.skillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDLohSkillDialog lohSkillDialog = new YDLohSkillDialog(LohDeckActivity.getContext(LohDeckActivity.this), skill);
                lohSkillDialog.show();
            }
        });

        return convertView;
    }

    /**
     * Builds one half-width card cell, weight 1 in a row whose weight sum is 2. index is the
     * card's position in cardList; the click handler captures it to open the preview at that card.
     */
    private View createCardView(LohCardBean loHCardEntryBean, int index) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        layoutParams.setMargins(ScreenUtils.dp2px(context, 7F), ScreenUtils.dp2px(context, 0.5f),
                ScreenUtils.dp2px(context, 7F), ScreenUtils.dp2px(context, 0.5f));
        convertView.setLayoutParams(layoutParams);

        ViewHolder viewHolder = new ViewHolder(convertView);

        GlideUtils.loadArticleImage(viewHolder.itemImg, CardStrings.cardImagePath(context, "herolegend", "thumb"
                , loHCardEntryBean.getSeriesAbbr(), loHCardEntryBean.getThumbnail()), loHCardEntryBean.getThumbnail(), 0);

        // The cost icon's file name is the card's cost value itself.
        GlideUtils.loadSmart(viewHolder.manaImgIv, "img/loh/color/" + loHCardEntryBean.getCost() + ".png");

        viewHolder.cardNameTv.setText(loHCardEntryBean.getName());

        // Rarity is compared with localized resource strings, so a match requires the card data to
        // use the same wording. Purple, blue and any other rarity show the deck count, each with
        // its own name color. Orange shows a fixed HTML symbol instead of the count.
        if (loHCardEntryBean.getRarity().equals(getString(R.string.purple))) {
            viewHolder.cardNumberTv.setText(String.valueOf(loHCardEntryBean.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (loHCardEntryBean.getRarity().equals(getString(R.string.orange))) {
            viewHolder.cardNumberTv.setText(Html.fromHtml("&#9733"));
            viewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else if (loHCardEntryBean.getRarity().equals(getString(R.string.blue))) {
            viewHolder.cardNumberTv.setText(String.valueOf(loHCardEntryBean.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
        } else {
            viewHolder.cardNumberTv.setText(String.valueOf(loHCardEntryBean.getDeckSize()));
            viewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        }

        // Hands the whole card list to the preview and shows it at this card. Back stays ignored
        // until onFinish hides cardRl.
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardAdapter.setCards(LohDeckActivity.getCardList(LohDeckActivity.this).getList());
                cardAdapter.setIndex(index);
                cardRl.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }

    /**
     * Legend item: a color swatch and the text label + "x" + count, where the count is the chart
     * value cast to int. For example, label "A" with value 3.0 gives "Ax3".
     */
    private View createColorView(String key, int color, float number) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = convertView.findViewById(R.id.color_view);
        TextView infoView = convertView.findViewById(R.id.info_view);
        infoView.setText(key + "x" + (int) number);
        colorView.setCtvBackgroundColor(color);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
        convertView.setLayoutParams(layoutParams);
        if (night) {
            infoView.setTextColor(getResources().getColor(R.color.second_title_color));
        }

        return convertView;
    }

    /**
     * Gives both charts their entry lists and builds the pie legend. It must run after
     * bindDeckInfo has filled typeEntries and costEntries.
     */
    private void bindCharts() {
        histogramTitleTv.setText(R.string.cost_distribution_diagram);
        pieTitleTv.setText(R.string.type_distribution_diagram);
        if (night) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        } else {
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }

        pieView.setDataList(typeEntries);
        histogramView.setDataList(costEntries);

        // Legend rows of three entries each
        int i = 0;
        LinearLayout linearLayout = null;
        for (ChartEntryBean bean : typeEntries) {
            // A new row starts at entries 0, 3, 6 and so on; for example, 7 types give rows of 3,
            // 3 and 1. linearLayout is set on the first pass because i starts at 0.
            if (i % 3 == 0) {
                linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3));
                linearLayout.setLayoutParams(layoutParams);
                pieInfoView.addView(linearLayout);
            }

            // i advances in step with the for-each, so typeEntries.get(i) is the same entry as
            // bean.
            linearLayout.addView(createColorView(typeEntries.get(i).getLabel(), typeEntries.get(i).getColor(), typeEntries.get(i).getValue()));
            i++;
        }
    }

    /**
     * The code row shows only when deckBean has a non-empty code, and the copy button copies that
     * same code.
     */
    private void bindCode() {
        if (TextUtils.isEmpty(deckBean.getCode())) {
            codeRl.setVisibility(View.GONE);
        } else {
            codeRl.setVisibility(View.VISIBLE);
            deckCodeTx.setText(deckBean.getCode());
        }

    }

    /**
     * Creates the two loading dialogs and every click listener. It must run after initData,
     * because it reads context and from.
     */
    private void initViews() {
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.is_loading_down));

        pageTitleTv.setText(R.string.deck_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pieView.setShowMode(PieChart.VALUE_MODE);
        // The header background starts at 7/10 of the window width; for example, a 1080 px window
        // gives 756 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
        headerBgIv.setLayoutParams(layoutParams);

        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies deckBean's code to the clipboard and confirms with a toast.
                ClipboardManager manager = (ClipboardManager) LohDeckActivity.getContext(LohDeckActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(LohDeckActivity.getDeck(LohDeckActivity.this).getCode());
                ToastUtils.showToastWithAppContext(LohDeckActivity.getContext(LohDeckActivity.this).getResources().getString(R.string.had_copy));
            }
        });

        // Hides the id row and the collect button for from == 3; refreshCollectIcon keeps the
        // collect button hidden in this mode.
        if (from == 3) {
            deckIdTv.setVisibility(View.GONE);
            funcButton1.setVisibility(View.GONE);
        }

        // Collect toggle. It does nothing without a loaded deck, and sends logged-out users to
        // login. An uncollected deck is collected, and a collected deck is removed after
        // confirmation. showData updates the flag when a CardCollectionBean or an UNCOLLECTED_DECK
        // event comes back.
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LohDeckActivity.getDeck(LohDeckActivity.this) == null) {
                    return;
                }

                boolean state = LohDeckActivity.getPrefs(LohDeckActivity.this).getBoolean("user_login_state", false);
                if (!state) {
                    UserManager.getInstance().openLoginDefault(LohDeckActivity.getContext(LohDeckActivity.this));
                } else {
                    if (!LohDeckActivity.getDeck(LohDeckActivity.this).isCollected()) {
                        // Skips the request while the presenter's helper reports a deckCollect
                        // request in flight, so repeated taps send only one request.
                        if (!LohDeckActivity.getPresenter(LohDeckActivity.this).getHelper().isRequesting("deckCollect")) {
                            LohDeckActivity.getPresenter(LohDeckActivity.this).sendAlphaTwoEvent("herolegend", LohDeckActivity.getToken(LohDeckActivity.this), LohDeckActivity.getDeckId(LohDeckActivity.this));
                        }
                    } else {
                        final YDialog dialog = new YDialog(LohDeckActivity.getContext(LohDeckActivity.this), "\n" + getString(R.string.is_cancel_collection_decks), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                LohDeckActivity.getPresenter(LohDeckActivity.this).sendChiEvent("herolegend", LohDeckActivity.getToken(LohDeckActivity.this), String.valueOf(LohDeckActivity.getDeckId(LohDeckActivity.this)));

                            }

                            @Override
                            public void onSecondButtonClick() {
                                dialog.dismiss();
                            }
                        });

                    }

                }
            }
        });

        // The same listener type the edit screen uses. It and its dialog listener read
        // preferences, context, presenter, token, cardList and deckBean through this class's
        // static accessors.
        funcButton3.setOnClickListener(new AddDeckClickListener(this));
        // Saves the deck image. For from == 3, a negative deckId means there is no draft id yet,
        // so the deck is uploaded first with pendingEdit set. Once a save task starts, the button
        // stays disabled until the handler receives message 2439.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 3) {
                    if (LohDeckActivity.getDeckId(LohDeckActivity.this) >= 0) {
                        // Nothing happens if the deck or its image address is missing.
                        if ((LohDeckActivity.getDeck(LohDeckActivity.this) != null) && (!EmptyUtils.isEmptyString(LohDeckActivity.getDeck(LohDeckActivity.this).getDeckImg()))) {
                            (new ImageSaveTask(LohDeckActivity.getDeck(LohDeckActivity.this).getDeckImg(), LohDeckActivity.getContext(LohDeckActivity.this), LohDeckActivity.getHandler(LohDeckActivity.this), LohDeckActivity.getToken(LohDeckActivity.this))).execute(new String[0]);
                            LohDeckActivity.getSavingDialog(LohDeckActivity.this).show();
                            funcButton4.setClickable(false);
                        }
                    } else {
                        // After the upload, showData stores the draft id and returns early, so a
                        // second tap on the button saves the image.
                        pendingEdit = true;
                        requestDeck();
                    }
                } else if (LohDeckActivity.getDeck(LohDeckActivity.this) != null) {
                    (new ImageSaveTask(LohDeckActivity.getDeck(LohDeckActivity.this).getDeckImg(), LohDeckActivity.getContext(LohDeckActivity.this), LohDeckActivity.getHandler(LohDeckActivity.this), LohDeckActivity.getToken(LohDeckActivity.this))).execute(new String[0]);
                    // Outside from == 3 no saving dialog is shown; only the disabled button marks
                    // the save in progress until the handler message arrives.
                    funcButton4.setClickable(false);
                }

            }
        });

        // Opens the simulation screen with the whole CardListBean as a serializable extra and the
        // game key. It does nothing until a deck has loaded.
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LohDeckActivity.getCardList(LohDeckActivity.this) == null) {
                    return;
                }
                Intent intent = new Intent(LohDeckActivity.getContext(LohDeckActivity.this), CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", LohDeckActivity.getCardList(LohDeckActivity.this));
                bundle.putString("gameStr", "herolegend");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        funcButton5.setVisibility(View.GONE);
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 3) {
                    if (LohDeckActivity.getDeckId(LohDeckActivity.this) >= 0) {
                        DeckShare.shareDeckByUrl(LohDeckActivity.getDeckId(LohDeckActivity.this), "herolegend", LohDeckActivity.getDeck(LohDeckActivity.this).getName(), LohDeckActivity.getContext(LohDeckActivity.this), funcButton5, LohDeckActivity.getToken(LohDeckActivity.this));
                    } else {
                        pendingShare = true;
                        requestDeck();
                    }
                } else if (NetworkUtils.isNetworkConnected(LohDeckActivity.getContext(LohDeckActivity.this)) && LohDeckActivity.getDeck(LohDeckActivity.this) != null) {
                    DeckShare.shareDeckByMode(LohDeckActivity.getDeckId(LohDeckActivity.this), "herolegend", LohDeckActivity.getDeck(LohDeckActivity.this).getName(), LohDeckActivity.getContext(LohDeckActivity.this), funcButton5, LohDeckActivity.getToken(LohDeckActivity.this));
                }
                // Re-enable the share button after one second
                funcButton5.setClickable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            LohDeckActivity.this.runOnUiThread(new Runnable() {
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

        // Preview placed inside cardRl. Its listener hides cardRl on finish, opens card details,
        // and requests an image download for logged-in users.
        cardAdapter = new HsCardPreview(this.context, null);
        View view = cardAdapter.createView();
        this.cardRl.addView(view);
        cardAdapter.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
            }

            @Override
            public void onFinish() {
                LohDeckActivity.this.cardRl.setVisibility(View.GONE);
            }

            // The position is used both as the start index and to look up the card id. cids
            // carries all ids, so the detail screen can page through the deck.
            @Override
            public void onLookMore(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", LohDeckActivity.getCardIds(LohDeckActivity.this));
                bundle.putInt("cardId", LohDeckActivity.getCardList(LohDeckActivity.this).getList().get(position).getId());
                bundle.putString("game", "herolegend");
                Intent intent = new Intent(LohDeckActivity.getContext(LohDeckActivity.this), CardDetailActivity.class);
                intent.putExtras(bundle);
                LohDeckActivity.getContext(LohDeckActivity.this).startActivity(intent);
            }

            @Override
            public void onDownloadImage(int position) {
                // Logged-out users are sent to login instead of requesting the image.
                boolean loggedIn = LohDeckActivity.getPrefs(LohDeckActivity.this).getBoolean("user_login_state", false);
                if (loggedIn) {
                    LohDeckActivity.getPresenter(LohDeckActivity.this).sendDetailedEvent("herolegend", LohDeckActivity.getCardList(LohDeckActivity.this).getList().get(position).getId(), LohDeckActivity.getToken(LohDeckActivity.this), "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(LohDeckActivity.getContext(LohDeckActivity.this));
                }
            }
        });
    }

    /**
     * Only the night branch recolors backgrounds, dividers and titles; the day branch just sets
     * the day icons. funcButton1's icon is set by refreshCollectIcon instead.
     */
    private void applyTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            lohDeckSkillTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.nav_simulation_night);
            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
        } else {
            funcButton2.setImageResource(R.drawable.nav_simulation);
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            funcButton5.setImageResource(R.drawable.nav_button_share);
        }

    }

    /**
     * The icon follows deckBean.isCollected and shows the add icon while deckBean is null. For
     * from == 3 the button stays hidden.
     */
    private void refreshCollectIcon() {
        if (from == 3) {
            funcButton1.setVisibility(View.GONE);
        } else {
            if (deckBean != null && deckBean.isCollected()) {
                if (night) {
                    funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
                } else {
                    funcButton1.setImageResource(R.drawable.deck_mine_plus);
                }

            } else {
                if (night) {
                    funcButton1.setImageResource(R.drawable.deck_mine_add_night);
                } else {
                    funcButton1.setImageResource(R.drawable.deck_mine_add);
                }
            }

        }
    }

    /**
     * Reads the night flag and token from preferences, then the intent extras with defaults of
     * deckId 0, from 2, history false, hero 0 and empty drafts. getExtras must not be null, or
     * getInt throws NullPointerException.
     */
    private void initData() {
        this.context = this;
        prefs = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        night = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");

        Bundle bundle = this.getIntent().getExtras();
        deckId = bundle.getInt("deckId", 0);
        from = bundle.getInt("from", 2);
        history = bundle.getBoolean("history", false);
        hero = bundle.getInt("hero", 0);
        drafts = bundle.getString("drafts", "");

        // Opens the local deck database that loadDeck reads when from == 3 and history is false.
        deckLoader = DeckDatabase.getInstance(this.context);
        deckLoader.openDatabase();
    }

    /**
     * These static accessors let the anonymous listeners and the AddDeck listener classes read
     * private state. They return the current field values, which are null before initData runs or
     * before a deck has loaded.
     */
    public static Context getContext(LohDeckActivity activity) {
        return activity.context;
    }

    public static LohDeckBean getDeck(LohDeckActivity activity) {
        return activity.deckBean;
    }

    public static Dialog getSavingDialog(LohDeckActivity activity) {
        return activity.savingDialog;
    }

    public static boolean setPendingEdit(LohDeckActivity activity, boolean pendingEdit) {
        return activity.pendingEdit = pendingEdit;
    }

    public static void requestDeckAgain(LohDeckActivity activity) {
        activity.requestDeck();
    }

    public static boolean setPendingShare(LohDeckActivity activity, boolean pendingShare) {
        return activity.pendingShare = pendingShare;
    }

    public static DataPresenter getPresenter(LohDeckActivity activity) {
        return activity.presenter;
    }

    public static String getToken(LohDeckActivity activity) {
        return activity.token;
    }

    public static int getDeckId(LohDeckActivity activity) {
        return activity.deckId;
    }

    public static CardListBean getCardList(LohDeckActivity activity) {
        return activity.cardList;
    }

    public static int getFrom(LohDeckActivity activity) {
        return activity.from;
    }

    public static Handler getHandler(LohDeckActivity activity) {
        return activity.handler;
    }

    public static SharedPreferences getPrefs(LohDeckActivity activity) {
        return activity.prefs;
    }

    public static YDialog getUploadFailedDialog(LohDeckActivity activity) {
        return activity.uploadFailedDialog;
    }

    public static YDScroeDialog getScoreDialog(LohDeckActivity activity) {
        return activity.scoreDialog;
    }

    public static HsCardPreview getCardAdapter(LohDeckActivity activity) {
        return activity.cardAdapter;
    }

    /**
     * Dispatches presenter results by type. DeckDetailJson replaces the deck and binds it;
     * CardCollectionBean marks it collected; DraftBeanJson carries the upload result; HandleEvent
     * covers copy and uncollect; CardCollectionJson only shows a toast. Any other type is ignored.
     */
    public void showData(Object object) {
        if (!(object instanceof DeckDetailJson)) {
            CardCollectionBean collectionBean;
            if (object instanceof CardCollectionBean) {
                // A collection result that arrives before the deck has loaded is dropped.
                // Otherwise the icon updates and NEED_REFRESH_COLLECTDECK_DATA is posted on the
                // app EventBus for its subscribers.
                if (deckBean != null) {
                    deckBean.setCollected(true);
                    collectionBean = (CardCollectionBean) object;
                    deckBean.setCollection(collectionBean);
                    refreshCollectIcon();
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                    EventBus.getInstance().post(event);
                }
            } else {
                HandleEvent handleEvent;
                if (object instanceof DraftBeanJson) {
                    dismissDialog(loadingDialog);
                    DraftBeanJson draftBeanJson = (DraftBeanJson) object;
                    if (draftBeanJson.isSuccess()) {
                        pageRightTv.setVisibility(View.GONE);
                        // From here on deckId is the draft id, which the save and share buttons
                        // check for >= 0.
                        deckId = draftBeanJson.getDraft().getId();
                        // When the upload came from the save button, no dialog is shown; the next
                        // save tap uses the new deckId.
                        if (pendingEdit) {
                            return;
                        }

                        if (pendingShare) {
                            DeckShare.shareDeckByUrl(deckId, "herolegend", draftBeanJson.getDraft().getName(), context, funcButton5, token);
                        } else {
                            // The remark becomes the score text; for example, a score of 85 gives
                            // this_grade + "85" + point. descriptionTv is not rebound here.
                            deckBean.setRemark(getString(R.string.this_grade) + draftBeanJson.getDraft().getScore() + getString(R.string.point));
                            // Built on the first success and reused for later results.
                            if (scoreDialog == null) {
                                scoreDialog = new YDScroeDialog(context, getString(R.string.this_arena), draftBeanJson.getDraft().getScore() + getString(R.string.point), getString(R.string.complete));
                            }

                            scoreDialog.show();
                            scoreDialog.setClickListener(new YDScroeDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm() {
                                    scoreDialog.dismiss();
                                }
                            });

                        }
                    } else {
                        // On failure pageRightTv becomes visible and a dialog reports the failed
                        // upload. Each of its buttons only dismisses it.
                        pageRightTv.setVisibility(View.VISIBLE);
                        uploadFailedDialog = new YDialog(context, getString(R.string.upload_failed_remind), "", getString(R.string.now_no_grade), getString(R.string.retry), R.drawable.nav_error, 7);
                        uploadFailedDialog.show();
                        uploadFailedDialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onCancelClick() {
                                uploadFailedDialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                uploadFailedDialog.dismiss();
                            }

                            @Override
                            public void onSecondButtonClick() {
                                uploadFailedDialog.dismiss();
                            }
                        });
                    }
                } else if (object instanceof HandleEvent) {
                    // COPY_DECK only shows a toast; UNCOLLECTED_DECK clears the collection and
                    // posts the same refresh event as the collect branch.
                    handleEvent = (HandleEvent) object;
                    if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
                    } else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                        // Unlike the collect branch, this path does not check deckBean for null.
                        deckBean.setCollected(false);
                        deckBean.setCollection(null);
                        refreshCollectIcon();
                        HandleEvent handleEvent1 = new HandleEvent();
                        handleEvent1.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                        EventBus.getInstance().post(handleEvent1);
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
        } else {
            // A fresh CardListBean replaces any earlier one, while views and chart entries
            // appended by an earlier bindDeckInfo stay in place.
            cardList = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) object;
            cardList.setList(deckDetailJson.getCards());
            deckBean = (LohDeckBean) deckDetailJson.getBean();
            try {
                // refreshCollectIcon runs before binding, so the icon is right even if binding
                // throws. The loading dialog is closed after the try in either case.
                refreshCollectIcon();
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog(loadingDialog);
        }
    }

    /**
     * Holds the views of one card cell, bound in the constructor against the inflated item view.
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
     * Holds the name and round image of one skill item, bound in the constructor against the
     * inflated item view.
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
}
