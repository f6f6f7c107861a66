/*
 * Shows and edits one Hearthstone deck. A new deck or a not-yet-uploaded one (update status 0) is
 * read from the local DeckDatabase; any other deck is fetched from the server through
 * DataPresenter. The screen then fills a header, a two-column card list, a type pie chart, a mana
 * histogram and the deck code. Server replies arrive in showData, which writes results to the
 * database, rebinds the screen and runs any share or export waiting for a save. onCreate must run
 * initData, setupListeners, applyTheme and loadDeck in that order, since each later step uses what
 * the earlier ones set.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;
import java.util.Map;

public class HsDeckEditActivity extends BaseActivity implements DataView {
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
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_lLay_2)
    public LinearLayout func_lLay2;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_lLay_3)
    public LinearLayout func_lLay3;
    @Bind(R.id.func_tv_3)
    public TextView funcTv3;
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_lLay_4)
    public LinearLayout func_lLay4;
    @Bind(R.id.func_tv_4)
    public TextView funcTv4;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_lLay_5)
    public LinearLayout func_lLay5;
    @Bind(R.id.func_tv_5)
    public TextView funcTv5;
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

    /**
     * Set when a server fetch starts, so repeated loadDeck calls do not send a second request.
     */
    private boolean loading = false;
    /**
     * Database key of the deck. An intent value of -1 means a brand-new deck and is replaced in
     * loadDeck by a local id. After a successful upload, showData replaces it with the server id.
     */
    private int deckId;
    HearthStoneDeckBean deckBean;
    /**
     * Only assigned when refreshDeck reads a not-yet-uploaded deck from the database; from then on
     * it feeds replaceCards on every refresh.
     */
    private ArrayList<CardBean> cardBeans;
    private Dialog loadingDialog;
    /**
     * Card ids indexed by list position; rebuilt in bindDeckInfo and passed to the card detail
     * screen when a cell is tapped.
     */
    private int[] cardIds;
    CardListBean cardList;
    private int userId;
    private boolean nightMode;
    private DeckDatabase deckDb;
    /**
     * Cost-curve counts read in step with manaLabels; the array must hold at least nine entries,
     * one per label, or the histogram loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] manaCounts;
    /**
     * Nine histogram buckets in display order; the last label is empty text.
     */
    private String[] manaLabels = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};
    /**
     * Both lists are cleared and refilled on each bindDeckInfo, so rebinding never duplicates
     * chart entries.
     */
    private ArrayList<ChartEntryBean> pieEntries = new ArrayList<>();
    private ArrayList<ChartEntryBean> histogramEntries = new ArrayList<>();


    private YDialog saveFailedDialog;//保存卡组失败提示框
    /**
     * sharePending and exportPending mark an action that has to wait for saveDeck's upload to
     * succeed. showData runs that action and clears its flag. showSaveFailedDialog chooses its
     * text from the same flags.
     */
    private boolean sharePending = false; //分享中
    private boolean exportPending = false;//导出卡图中
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    private CardTagThemeAdapter tagAdapter;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    private InputMethodManager inputMethodManager;
    @Bind(R.id.hidden)
    public View hidden;
    private boolean copyPending = false;//是否复制代码
    /**
     * Login token from preferences, sent with each presenter request and with every share and
     * export call; it is empty when none is stored.
     */
    String token;
    private Dialog uploadDialog;
    Context context;
    /**
     * The "iplaymtg" preference file, also read by AddMyDeckClickListener for the login state.
     */
    SharedPreferences prefs;

    /**
     * Built in initData with this activity as both arguments; every fetch, upload and copy request
     * in this class goes through it.
     */
    DataPresenter presenter;

    /**
     * Posts NEED_REFRESH_MYDECK_DATA before finishing, so screens subscribed on the EventBus learn
     * that the deck list changed.
     */
    private void finishActivityWithRefresh() {
        postRefreshEvent();
        finish();
    }

    /**
     * Inflates one card cell. Width 0 with weight 1 makes two cells share a row equally. index is
     * the card's position in cardList and is used both for the click extras and to look up the
     * card's id.
     */
    private View buildCardView(final HearthStoneBean card, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
        view.setLayoutParams(layoutParams);
        ViewHolder holder = new ViewHolder(view);

        GlideUtils.loadArticleImage(holder.itemImg, CardStrings.cardImagePath(context, "hearthstone", "thumb",
                card.getThumbnail(), card.getSindex()), card.getThumbnail(), R.drawable.nav_card_loading);

        // The mana icon path is built from the cost number, e.g. cost 3 gives
        // "img/stone/cmana/3.png".
        GlideUtils.loadSmart(holder.manaImgIv, "img/stone/cmana/" + card.getMana() + ".png");

        holder.cardNameTv.setText(card.getCname());

        // Rarity is compared with localized resource strings, so a branch only matches when the
        // bean carries text in the same language; a null rarity throws here. Legendary cards show
        // an HTML star entity in place of getDeckSize(). Every other rarity, including unmatched
        // ones handled by the last branch, shows getDeckSize() with its own name colour.
        if (card.getRarity().equals(getString(R.string.epic))) {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (card.getRarity().equals(getString(R.string.legend))) {
            holder.cardNumberTv.setText(Html.fromHtml("&#9733"));
            holder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else if (card.getRarity().equals(getString(R.string.rarity))) {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
        } else {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        }

        // cardIds is read when the cell is tapped, not when it is built, so the detail screen gets
        // the array from the latest bindDeckInfo; cardId is only added while cardList is non-null.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putIntArray("cids", cardIds);
                if (cardList != null) {
                    bundle.putInt("cardId", cardList.getList().get(index).getId());
                }
                bundle.putString("game", "hearthstone");
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Holder for one card cell; its constructor binds the five views through
     * HsDeckEditActivity$ViewHolder$$ViewBinder.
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
     * Dismisses only a dialog that exists and is showing, so callers can pass dialogs that were
     * never shown or never created.
     */
    private void dismissQuietly(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Chooses where the deck comes from. An id of -1 creates a fresh, empty local deck named with
     * the my_decks string and given update status 0. A status-0 deck is read back from the
     * database. Anything else is fetched from the server, and the reply arrives in showData.
     */
    private void loadDeck() {//获取卡组信息
        if (deckId == -1) {//当用户新建了一副未上传的牌组
            // The new deck is saved with no cards before refreshDeck runs, because refreshDeck
            // reads it back from the database by this id.
            deckId = deckDb.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            HearthStoneDeckBean bean = new HearthStoneDeckBean();
            bean.setMainCount(0);
            bean.setSubCount(0);
            bean.setId(deckId);
            bean.setName(getString(R.string.my_decks));
            bean.setPlayer(prefs.getString("userName", ""));
            bean.setFormat("");
            bean.setTags("");
            bean.setRemark("");
            bean.setUpdateStatus(0);
            deckDetailJson.setBean(bean);
            deckDetailJson.setCards(new ArrayList<CardBean>());
            deckDb.saveDeck(bean, "hearthstone", userId, new ArrayList<CardBean>());
            refreshDeck();
        } else if (deckDb.getUpdateStatus(deckId, "hearthstone") == 0) {//该牌组还未保存
            refreshDeck();
        } else {
            //线上抓取
            if (loading) return;
            loading = true;
            // The request is sent even when offline; the loading dialog, created in
            // setupListeners, only appears when the network is connected.
            presenter.sendLabelEvent("hearthstone", deckId, token);
            if (NetworkUtils.isNetworkConnected(context)) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Builds one legend entry for the pie chart, one-sixth of the window wide. The value is cut to
     * an int, so name "X" with value 12.0 gives "Xx12".
     */
    private View buildColorItem(String name, int color, float val) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView ftv = (FilletTextView) view.findViewById(R.id.color_view);
        TextView tv = (TextView) view.findViewById(R.id.info_view);
        tv.setText(name + "x" + (int) val);
        ftv.setCtvBackgroundColor(color);
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getWindowWidth(this) / 6, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (nightMode) {
            tv.setTextColor(getResources().getColor(R.color.second_title_color));
        }
        return view;
    }

    /**
     * Rebinds only decks whose update status is 0, reading the cards and header from the database;
     * a server deck keeps what showData bound. The player name is overwritten with the stored user
     * name, falling back to "iplaymtg".
     */
    private void refreshDeck() {//获取卡组信息
        if (deckDb.getUpdateStatus(deckId, "hearthstone") == 0) {
            DeckDetailJson deckDetailJson = deckDb.getDeckDetail(deckId, "card_table", "hearthstone");
            cardList = new CardListBean();
            cardBeans = deckDetailJson.getCards();
            cardList.setList(cardBeans);
            deckBean = (HearthStoneDeckBean) deckDetailJson.getBean();
            deckBean.setPlayer(prefs.getString("userName", "iplaymtg"));
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writes the loaded card list back as the deck's card rows whenever cardBeans has been
        // loaded, which includes every onResume.
        if (cardBeans != null) {
            deckDb.replaceCards(cardBeans, deckId, "hearthstone");
        }
    }

    /**
     * Runs when the user leaves the screen. A status-0 deck is uploaded: a positive id goes to
     * sendFlaggedEvent with that id, anything else to sendLambdaEvent. The screen then stays open
     * until showData or the failure dialog decides what happens next. An already synced deck has
     * its local row deleted and the screen closes, as it also does when no deck is loaded.
     */
    private void saveDeck() {
        try {
            if (deckBean != null && cardList != null) {
                if (deckDb.getUpdateStatus(deckId, "hearthstone") == 0) {
                    // A new dialog replaces the field on each save; the reply handlers dismiss
                    // whichever dialog the field holds at that moment.
                    uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));
                    uploadDialog.show();
                    if (deckBean.getId() > 0) {
                        presenter.sendFlaggedEvent("hearthstone", token, deckBean.getId(),
                                CardDeckHelper.buildDeckJson(cardList.getList(), "hearthstone", deckBean));
                    } else {
                        presenter.sendLambdaEvent("hearthstone", token,
                                CardDeckHelper.buildDeckJson(cardList.getList(), "hearthstone", deckBean));
                    }

                } else {
                    deckDb.deleteDeck(deckBean.getId(), "hearthstone");
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void exportDeckImage() {//导出卡组图片
        new ImageSaveTask(deckBean.getDeckImg(), context, handler, token).execute();
        uploadDialog.show();
    }

    /**
     * Handles only messages whose what equals 0x987: it closes the upload dialog and makes the
     * export button clickable again, and it ignores any other message.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x987) {
                dismissQuietly(uploadDialog);
                if (func_lLay4 != null) {
                    func_lLay4.setClickable(true);
                }
            }
        }
    };

    /**
     * Tells other screens over the EventBus that the user's deck list should be reloaded.
     */
    private void postRefreshEvent() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }


    /**
     * Fills every part of the screen from deckBean and cardList, both of which must be non-null.
     * It ends by building the chart data and calling bindCharts and bindCodeSection.
     */
    private void bindDeckInfo() throws Exception {
        deckNameTv.setText(deckBean.getName());
        deckPlayerTv.setText(getString(R.string.player_bs_colon) + deckBean.getPlayer());
        // A positive id is shown as the deck id; zero or below is shown with the not_uploading
        // text.
        if (deckBean.getId() > 0) {
            deckIdTv.setText(getString(R.string.decks_id) + "：" + deckBean.getId());
        } else {
            deckIdTv.setText(getString(R.string.decks_id) + "：" + getString(R.string.not_uploading));
        }
        deckCastTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.hs_deck_price), deckBean.getPrice(), deckBean.getGoldPrice())));
        // The header background is chosen by faction: faction "X" loads
        // card/hearthstone/deck/faction/X.jpg under the host that Config.host returns.
        GlideUtils.loadWithDefault(headerBgIv,
                Config.host("http://images.decks.example/") + "card/hearthstone/deck/faction/" + deckBean.getFaction() + ".jpg", 0, 0);
        descriptionTv.setVisibility(View.VISIBLE);
        // With a remark, the edit button sits centred below the text with a 9 dp gap. Without one
        // it sits 6 dp to the right of the label and top-aligned, so an empty description still
        // has a visible edit control.
        if (!TextUtils.isEmpty(deckBean.getRemark())) {
            descriptionTv.setText(getString(R.string.describe_bs_colon) + deckBean.getRemark());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.description_tv);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editDescriptionLl.setLayoutParams(params);
        } else {
            descriptionTv.setText(getString(R.string.describe_bs_colon));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(params);
        }
        //设置标签
        deckTagsTv.setText(getString(R.string.label_bs) + "：");
        // Tags are stored as a bracketed string and split by StringUtils2.stripAndSplit using "["
        // and "]". The adapter is created once and only refilled afterwards. The tag edit button
        // follows the same below or right-of placement as the description button.
        if (!TextUtils.isEmpty(deckBean.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.stripAndSplit(deckBean.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.stripAndSplit(deckBean.getTags(), "[", "]"));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editTagLl.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(params);
        }
        // 复制头图大小赋予背景底板大小
        headerRl.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when heights are known. If the header is taller than the
                // background image, the image's params are raised to the header height, and
                // setting the params again makes the view re-measure. The null checks cover views
                // cleared before the post runs.
                int maxHeight = headerRl != null ? headerRl.getHeight() : 0;
                if (headerBgIv == null) return;
                if (maxHeight > headerBgIv.getHeight()) {
                    ViewGroup.LayoutParams params = headerBgIv.getLayoutParams();
                    params.height = maxHeight;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }
            }
        });

        cardListLl.removeAllViews();
        // Ids are stored by list position, so a tapped cell's index maps straight to its card id.
        cardIds = new int[cardList.getList().size()];
        cardIds = new int[cardList.getList().size()];
        // separate is the number of rows, half the card count rounded up. Row i shows card i on
        // the left and card i+separate on the right, so the left column fills top to bottom first.
        // With 5 cards separate is 3 and the rows hold (0,3), (1,4), (2, blank); with 4 they hold
        // (0,2), (1,3); with 0 no rows are added.
        int separate = cardList.getList().size() / 2 + cardList.getList().size() % 2;//将一列分为两列显示
        for (int i = 0; i < separate; i++) {
            LinearLayout layout = CardViewUtils.createVerticalLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(2);
            cardListLl.addView(layout);
            // Only the last row of an odd count has a single card; a blank weight-1 view with the
            // same margins fills the right half, so that card keeps half the width.
            if (i == separate - 1 && cardList.getList().size() % 2 == 1) {//卡牌个数为奇数时的最后一行
                HearthStoneBean card = (HearthStoneBean) cardList.getList().get(i);
                cardIds[i] = card.getId();
                layout.addView(buildCardView(card, i));
                View view = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            } else {
                HearthStoneBean card = (HearthStoneBean) cardList.getList().get(i);
                HearthStoneBean card1 = (HearthStoneBean) cardList.getList().get(i + separate);
                cardIds[i + separate] = card1.getId();
                cardIds[i] = card.getId();
                layout.addView(buildCardView(card, i));
                layout.addView(buildCardView(card1, i + separate));
            }
        }
        //统计数据
        Map<String, Integer> map = CardDeckHelper.countByGroup(cardList.getList(), "hearthstone");
        // One pie entry per group key returned by countByGroup, coloured by getTypeColor; the
        // map's iteration order decides the legend order.
        pieEntries.clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            ChartEntryBean entryBean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(this, entry.getKey()));
            pieEntries.add(entryBean);
        }
        histogramEntries.clear();
        int i = 0;
        // i walks manaCounts in step with manaLabels, so label "0" gets manaCounts[0] and "7+"
        // gets manaCounts[7].
        manaCounts = CardDeckHelper.countCostCurve(cardList.getList(), "hearthstone");
        for (String manaString : manaLabels) {
            ChartEntryBean entryBean = new ChartEntryBean(manaString, manaCounts[i++], getResources().getColor(R.color.primary_color));
            histogramEntries.add(entryBean);
        }
        bindCharts();
        bindCodeSection();
    }

    /**
     * Sets the titles and night colours and hands the entry lists to both charts. It then rebuilds
     * the legend under the pie chart in rows of three items, e.g. seven entries give rows of 3, 3
     * and 1.
     */
    private void bindCharts() {
        histogramTitleTv.setText(R.string.stoneDeckMana);
        pieTitleTv.setText(R.string.type_scattergram);
        if (nightMode) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        } else {
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }

        pieView.setDataList(pieEntries);
        histogramView.setDataList(histogramEntries);
        pieInfoView.removeAllViews();
        LinearLayout itemView = null;
        for (int i = 0; i < pieEntries.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on; since the first pass always creates
            // one, itemView is never null at the addView below.
            if (i % 3 == 0) {
                itemView = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemView.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.setMargins(ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3));
                itemView.setLayoutParams(layoutParams);
                pieInfoView.addView(itemView);
            }
            itemView.addView(buildColorItem(pieEntries.get(i).getLabel(), pieEntries.get(i).getColor(), pieEntries.get(i).getValue()));
        }
    }

    private void bindCodeSection() {
        // The code row is hidden for a null or empty code and shown otherwise.
        if (TextUtils.isEmpty(deckBean.getCode())) {
            codeRl.setVisibility(View.GONE);
        } else {
            codeRl.setVisibility(View.VISIBLE);
            deckCodeTx.setText(deckBean.getCode());
        }
    }

    /**
     * Must run before loadDeck, since it creates loadingDialog and uploadDialog, which loadDeck
     * and the save and export paths show.
     */
    private void setupListeners() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_down));
        uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));

        pageTitleTv.setText(R.string.deck_details);
        pieView.setShowMode(PieChart.VALUE_MODE);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveDeck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The header background is made 70% of the window width tall, e.g. 756 px on a 1080 px
        // window; bindDeckInfo may later raise it to the header height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
        headerBgIv.setLayoutParams(params);

        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies deckBean's current code to the clipboard and confirms with a toast.
                    ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(deckBean.getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens card selection for this deck and faction. For status-0 decks, changes made there
        // are picked up by refreshDeck in onResume. The empty bundle adds no extras.
        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (deckBean == null) return;
                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    intent.setClass(context, StoneDeckSelectCardActivity.class);
                    intent.putExtra("deckId", deckId);
                    intent.putExtra("faction", deckBean.getFaction());
                    intent.putExtra("game", "hearthstone");
                    intent.putExtra("MyDeck", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //添加至我的卡组
        func_lLay3.setOnClickListener(new AddMyDeckClickListener(this));
        //导出卡图
        func_lLay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unsynced deck has to be uploaded before export: exportPending is set and
                // saveDeck starts the upload, after which showData calls exportDeckImage. A synced
                // deck is exported at once.
                if (deckBean != null && deckDb.getUpdateStatus(deckId, "hearthstone") == 0) {
                    exportPending = true;
                    saveDeck();
                } else if (deckBean != null) {
                    exportDeckImage();
                }
            }
        });
        //对战模拟
        func_lLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole card list as a Serializable extra; does nothing until a deck is
                // loaded.
                if (cardList == null) return;
                Intent intent = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardList);
                bundle.putString("gameStr", "hearthstone");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //分享卡组
        func_lLay5.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Sharing needs a network and a loaded deck. An unsynced deck is saved first and
                // then shared from showData, while a synced one is shared directly. sharePending
                // is set in both cases.
                if (NetworkUtils.isNetworkConnected(context) && deckBean != null) {
                    sharePending = true;
                    if (deckDb.getUpdateStatus(deckId, "hearthstone") == 0) {
                        saveDeck();
                    } else {
                        DeckShare.shareDeckByMode(deckId, "hearthstone", deckBean.getName(), context, func_lLay5, token);
                    }
                }
                // The share button is disabled for one second and re-enabled on the UI thread from
                // a background thread, so quick repeated taps cannot start several shares; this
                // happens even when nothing was shared.
                if (func_lLay5 != null) {
                    func_lLay5.setClickable(false);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @SuppressWarnings("deprecation")
                                @Override
                                public void run() {
                                    if (func_lLay5 != null) {
                                        func_lLay5.setClickable(true);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        //添加卡组描述
        editDescriptionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description button sends tap 2 and the tag button sends tap 1, each with the
                // game type id and deck id. For status-0 decks, onResume's refreshDeck rebinds the
                // edited values.
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 2);
                bundle.putInt("game", CardDeckHelper.getGameTypeId("hearthstone"));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //添加和编辑卡组标签
        editTagLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 1);
                bundle.putInt("game", CardDeckHelper.getGameTypeId("hearthstone"));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Swaps the name label for the edit field. Focus is allowed into the page and the cursor
        // goes to the end of the current name. The hidden overlay is raised on top to catch a tap
        // outside, and the soft keyboard is toggled. inputMethodManager is only set here, and
        // saveDeckName relies on it.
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
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits the name; returning false lets the editor carry on
                // with its default handling.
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
    }


    /**
     * Sets the five function labels, then picks night or day colours and icons from nightMode,
     * which initData reads from the "isNight" preference.
     */
    private void applyTheme() {
        funcTv1.setText(R.string.editor_decks);
        funcTv2.setText(R.string.simulation_snatch_up);
        funcTv3.setText(R.string.copy_decks);
        funcTv4.setText(R.string.image_derive);
        funcTv5.setText(R.string.share_decks);
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcButton1.setImageResource(R.drawable.nav_add_cards2_night);
            funcButton2.setImageResource(R.drawable.nav_simulation_night);
            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            funcTv1.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv2.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv3.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv4.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcTv5.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            funcButton1.setImageResource(R.drawable.nav_add_cards2);
            funcButton2.setImageResource(R.drawable.nav_simulation);
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            funcButton5.setImageResource(R.drawable.nav_button_share);
        }

    }

    /**
     * The dialog is built once: its message and first button come from the pending flags at the
     * first failure, and later failures reuse it. The listener is set again on every call.
     */
    private void showSaveFailedDialog() {
        if (saveFailedDialog == null) {
            if (sharePending) {//保存卡组失败
                saveFailedDialog = new YDialog(context, getString(R.string.save_failed_can_not_share),
                        "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error,
                        3);
            } else if (exportPending) {
                saveFailedDialog = new YDialog(context, getString(R.string.save_failed_can_not_export),
                        "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error,
                        3);
            } else {
                saveFailedDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "",
                        getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error,
                        3);
            }
        }
        saveFailedDialog.show();
        saveFailedDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                saveFailedDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                // The first button drops a pending share or export and keeps the screen open. With
                // nothing pending it is the save-locally choice: it closes the screen and leaves
                // the deck in the database.
                saveFailedDialog.dismiss();
                if (sharePending) {
                    sharePending = false;
                    saveFailedDialog.dismiss();
                } else if (exportPending) {
                    exportPending = false;
                    saveFailedDialog.dismiss();
                } else {
                    finishActivityWithRefresh();
                }
            }

            @Override
            public void onSecondButtonClick() {
                // Retry runs the whole save again, including a new upload dialog.
                saveFailedDialog.dismiss();
                saveDeck();
            }
        });

    }

    /**
     * Commits the name edit: a trimmed name that is non-empty and differs from the current one is
     * written to deckBean and to both the deck and tmp deck tables, while an empty or unchanged
     * name keeps the old one. The views are then switched back and focus is blocked again.
     * deckBean and inputMethodManager must be set.
     */
    private void saveDeckName(View view) {
        String deckName = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(deckName) && !deckName.equals(deckBean.getName())) {
            deckBean.setName(deckName);
            deckDb.updateDeckField("name", deckBean.getName(), deckBean.getId(), "hearthstone");
            deckDb.updateTmpDeckField("name", deckBean.getName(), deckBean.getId(), "hearthstone");
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        deckNameTv.setText(deckBean.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }


    /**
     * deckId defaults to 0 when the extra is absent, but getExtras() must be non-null. The
     * database is opened here, before any loadDeck or refreshDeck call.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        deckId = getIntent().getExtras().getInt("deckId", 0);

        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
    }


    @Override
    public void showResult(Object object) {
        // Expects a String and shows it as a toast; any other type fails the cast.
        ToastUtils.showToastWithAppContext((String) object);
    }


    @Override
    public void onBackPressed() {
        // While cardRl is shown, back does nothing. Otherwise it goes through saveDeck, which
        // finishes only when no upload is needed; super.onBackPressed is never called.
        if (cardRl.isShown()) {

        } else {
            saveDeck();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_deck_edit_layout);
        ButterKnife.bind(this);
        initData();
        setupListeners();
        applyTheme();
        loadDeck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Also runs right after onCreate, so a local deck is bound twice on first open. Afterwards
        // it picks up, for status-0 decks only, changes made in the card, tag and description
        // screens.
        super.onResume();
        refreshDeck();
    }

    @Override
    public void showData(Object object) {
        // A fetched server deck is marked with update status 1 and stored locally with its cards.
        // The screen is then bound and the loading dialog closed.
        if (object instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson deckEditJson = (DeckDetailJson) object;
            cardList.setList(deckEditJson.getCards());
            deckBean = (HearthStoneDeckBean) deckEditJson.getBean();
            deckBean.setUpdateStatus(1);
            deckDb.saveDeck(deckBean, "hearthstone", userId, cardList.getList());
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissQuietly(loadingDialog);
        } else {
            if (object instanceof HandleEvent) {
                HandleEvent event = (HandleEvent) object;
                if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
                } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                    // Clears the collected state on the bean and tells other screens to reload
                    // collected decks.
                    deckBean.setCollected(false);
                    deckBean.setCollection(null);
                    HandleEvent refreshEvent = new HandleEvent();
                    refreshEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                    EventBus.getInstance().post(refreshEvent);
                } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                    // Both error events close the upload dialog and offer the retry dialog.
                    dismissQuietly(uploadDialog);//还原页面
                    showSaveFailedDialog();
                } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                    // The upload succeeded, so update status 1 is written to both tables, and a
                    // returned DeckBean's code replaces the old one. Any waiting export, share or
                    // copy then runs, checked in that order. With none waiting, the local row is
                    // deleted and the screen closes with a refresh event.
                    dismissQuietly(uploadDialog);
                    deckDb.updateDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                    deckDb.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "hearthstone");
                    if (event.getObject() != null && event.getObject() instanceof DeckBean) {//替换卡组code
                        deckBean.setCode(((DeckBean) event.getObject()).getCode());
                    }
                    if (exportPending) {
                        if (event.getObject() instanceof DeckBean) {
                            deckBean.setDeckImg(((DeckBean) event.getObject()).getDeckImg());
                        }
                        exportDeckImage();
                        exportPending = false;
                        postRefreshEvent();
                    } else if (sharePending) {
                        DeckShare.shareDeckByMode(deckId, "hearthstone", deckBean.getName(), context, func_lLay5, token);
                        sharePending = false;
                        postRefreshEvent();
                    } else if (copyPending) {
                        copyPending = false;
                        ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setText(deckBean.getCode());
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                        postRefreshEvent();
                    } else {
                        deckDb.deleteDeck(deckBean.getId(), "hearthstone");
                        finishActivityWithRefresh();
                    }
                } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                    dismissQuietly(uploadDialog);//还原页面
                    showSaveFailedDialog();
                }
            } else if (object instanceof DeckBean) {//卡组上传成功
                // The upload returned a DeckBean with the server id. The local id is replaced in
                // the deck, card, tmp deck and tmp card rows while deckId still holds the old key,
                // and only then is deckId changed. The screen is rebound to show the new id, and
                // here a waiting share is checked before export and copy.
                dismissQuietly(uploadDialog);
                deckDb.updateDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, "hearthstone");
                deckDb.updateCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, "hearthstone");
                deckDb.updateTmpDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, "hearthstone");
                deckDb.updateTmpCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, "hearthstone");
                deckId = ((DeckBean) object).getId();
                deckBean.setId(deckId);
                try {
                    bindDeckInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sharePending) {
                    DeckShare.shareDeckByMode(deckId, "hearthstone", deckBean.getName(), context, func_lLay5, token);
                    sharePending = false;
                } else if (exportPending) {
                    deckBean.setDeckImg(((DeckBean) object).getDeckImg());
                    exportPending = false;
                    exportDeckImage();
                } else if (copyPending) {
                    copyPending = false;
                    deckBean.setCode(((DeckBean) object).getCode());
                    ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(((DeckBean) object).getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                } else {
                    deckDb.deleteDeck(deckId, "hearthstone");
                    finishActivityWithRefresh();
                }
            } else if (object instanceof CardCollectionJson) {
                CardCollectionJson json = (CardCollectionJson) object;
                // Shows a success toast, or the server's message when the result is not a success.
                if (json.isSuccess()) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
                } else {
                    ToastUtils.showToastWithAppContext(((CardCollectionJson) object).getMsg());
                }
            }
        }

    }

}
