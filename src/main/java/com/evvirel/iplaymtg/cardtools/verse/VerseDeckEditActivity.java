/*
 * Shows one deck under the game key "verse" and runs the actions on it. A deck is read from
 * DeckDatabase when its update status is 0 and otherwise fetched through DataPresenter, whose
 * replies arrive in showData; both paths end in bindDeckData, which fills the header, the
 * two-column card grid and both charts. Leaving goes through saveDeck, which uploads a status-0
 * deck first, and the flags shareFailed and uploadImageRequested decide what the upload reply does
 * next. onCreate binds views, then calls initData, initViews, applyNightTheme and loadDeck in that
 * order, and onResume rebinds from the database.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCodeBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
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
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Implements DataView so DataPresenter can deliver toast text through showResult and typed replies
 * through showData.
 */
public class VerseDeckEditActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dividing_line)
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
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.deck_faction_iv)
    public ImageView deckFactionIv;

    @Bind(R.id.loh_deck_skill_tv)
    public TextView lohDeckSkillTv;
    @Bind(R.id.loh_deck_skill_ll)
    public LinearLayout lohDeckSkillLl;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.article_rl)
    public LinearLayout articleRl;
    @Bind(R.id.func_tv_1)
    public TextView funcTv1;
    @Bind(R.id.func_lLay_1)
    public LinearLayout funcLLay1;
    @Bind(R.id.func_tv_2)
    public TextView funcTv2;
    @Bind(R.id.func_lLay_2)
    public LinearLayout funcLLay2;
    @Bind(R.id.func_tv_3)
    public TextView funcTv3;
    @Bind(R.id.func_lLay_3)
    public LinearLayout funcLLay3;
    @Bind(R.id.func_tv_4)
    public TextView funcTv4;
    @Bind(R.id.func_lLay_4)
    public LinearLayout funcLLay4;
    @Bind(R.id.func_tv_5)
    public TextView funcTv5;
    @Bind(R.id.func_lLay_5)
    public LinearLayout funcLLay5;
    @Bind(R.id.copy_tx2)
    public TextView copyTx2;
    @Bind(R.id.deck_code_tx2)
    public TextView deckCodeTx2;
    @Bind(R.id.copy_tx3)
    public TextView copyTx3;
    @Bind(R.id.code_r2)
    public RelativeLayout codeR2;
    @Bind(R.id.relative_tv)
    public TextView relativeTv;
    @Bind(R.id.relative_rl)
    public RelativeLayout relativeRl;
    @Bind(R.id.scroll_view)
    public NestedScrollView scrollView;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.bottombar)
    public LinearLayout bottombar;
    @Bind(R.id.ll_card_piew)
    public LinearLayout llCardPiew;
    /**
     * Set to this activity in initData; context, prefs, presenter, token, deckBean and cardList
     * are package-visible so the add-to-my-deck listeners can read them.
     */
    Context context;
    private boolean nightMode;
    SharedPreferences prefs;
    //网络请求
    DataPresenter presenter;
    /**
     * Login token from prefs, an empty string when absent; it is passed unchanged to every
     * presenter request.
     */
    String token;
    private int userId;
    /**
     * Last code returned after requestDeckCode; it stays null until that reply arrives, and
     * copyTx3 checks for null before copying.
     */
    private DeckCodeBean deckCodeBean;
    /**
     * Deck on screen; it is null until loadCardsFromLocal or showData supplies it, which is why
     * several click handlers return early when it is null.
     */
    VerseDeckBean deckBean;
    /**
     * Cards as read, including entries with id <= 0 that the grid skips; loadCardsFromLocal writes
     * this full list back with replaceCards.
     */
    private ArrayList<CardBean> cards;
    /**
     * Set when loadDeck starts a server fetch so that a later call does not send the request a
     * second time.
     */
    private boolean savePending = false;
    /**
     * Set when a share has to wait for an upload. A successful upload reply then shares and clears
     * it, and it also picks the text of the save-failed dialog.
     */
    private boolean shareFailed = false;
    /**
     * Same role for image export: an upload reply that finds it set calls shareDeckImage.
     */
    private boolean uploadImageRequested = false;
    private boolean copyRequested = false;
    /**
     * Both dialogs are created in initViews; saveDeck replaces uploadDialog with a new instance on
     * each upload, so the dismiss calls in showData act on the latest one.
     */
    private Dialog uploadDialog;
    private Dialog loadingDialog;
    /**
     * Cards with id > 0, sorted by mana; positions here match cardIds and the index given to each
     * grid cell.
     */
    CardListBean cardList;
    private InputMethodManager inputMethodManager;
    private CardTagThemeAdapter tagAdapter;
    /**
     * Local deck key. -1 makes loadDeck create a new deck, and the value is replaced by the server
     * id when an upload returns a DeckBean.
     */
    private int deckId;

    /**
     * Histogram labels, read in parallel with manaCounts, so countCostCurve has to return at least
     * one count per label.
     */
    private String[] manaLabels = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};
    private ArrayList<ChartEntryBean> pieEntries = new ArrayList<>();
    private ArrayList<ChartEntryBean> histogramEntries = new ArrayList<>();
    private int[] manaCounts;
    /**
     * Card ids in cardList order, passed to CardDetailVerseActivity together with the tapped
     * index.
     */
    private int[] cardIds;
    /**
     * Created on the first save failure and reused for later ones; see showSaveFailedDialog.
     */
    private YDialog errorDialog;

    private DeckDatabase deckRepository;

    /**
     * Works with null and only dismisses a dialog that is currently showing, so it can be called
     * for either dialog in any state.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Posts the my-deck refresh event before finishing so EventBus listeners hear of the change
     * before this screen closes.
     */
    private void finishWithRefresh() {
        postRefreshEvent();
        finish();
    }

    /**
     * Builds one grid cell for the card at cardList position index. Zero width with weight 1 lets
     * two cells split a row whose weightSum is 2; margins are 7dp on the sides and 0.5dp above and
     * below.
     */
    private View createCardView(VerseCardBean card, int index) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
        v.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(v);
        // Thumbnail path comes from CardStrings for the game key; GlideUtils shows the loading
        // drawable until the image arrives.
        String img = CardStrings.cardImagePath(context, "verse", "thumb", card.getThumbnail(), card.getSindex());
        GlideUtils.loadArticleImage(holder.itemImg, img, card.getThumbnail(), R.drawable.nav_card_loading);

        // The mana icon path is built from the card's mana value, so a card with mana 3 loads
        // img/verse/color/3.png.
        GlideUtils.loadSmart(holder.manaImgIv, "img/verse/color/" + card.getMana() + ".png");
        holder.cardNameTv.setText(card.getCname());
        // Rarity only chooses the name colour, and every branch shows getDeckSize() as the count.
        // getRarity() must not be null here, or equals throws.
        if (card.getRarity().equals("Legendary")) {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (card.getRarity().equals("Bronze")) {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_broze));
        } else if (card.getRarity().equals("Gold")) {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else {
            holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_silver));
        }
        // index is fixed when the cell is built, but cardId is read from cardList at tap time, so
        // both refer to the same card only while the list is unchanged.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putIntArray("cids", cardIds);
                bundle.putInt("cardId", cardList.getList().get(index).getId());
                bundle.putString("game", "verse");
                Intent intent = new Intent(context, CardDetailVerseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Picks the data source. deckId -1 creates and stores an empty deck and then reads it back.
     * Status 0 reads the local copy. Any other status asks the server with sendLabelEvent, and the
     * reply reaches showData as a DeckDetailJson.
     */
    private void loadDeck() {
        if (deckId == -1) {
            deckId = deckRepository.getNextLocalDeckId();
            DeckDetailJson deckJson = new DeckDetailJson();
            VerseDeckBean bean = new VerseDeckBean();
            // The new deck starts with zero counts, a default name, the stored user name as player
            // and update status 0, so saveDeck will upload it later.
            bean.setMainCount(0);
            bean.setSubCount(0);
            bean.setId(deckId);
            bean.setName("我的套牌");
            bean.setPlayer(prefs.getString("userName", ""));
            bean.setFormat("");
            bean.setTags("");
            bean.setRemark("");
            bean.setUpdateStatus(0);
            deckJson.setBean(bean);
            deckJson.setCards(new ArrayList<>());
            // Stored with an empty card list so that loadCardsFromLocal finds a row for the new
            // id.
            deckRepository.saveDeck(bean, "verse", userId, new ArrayList<>());
            loadCardsFromLocal();
        } else {
            if (deckRepository.getUpdateStatus(deckId, "verse") == 0) {
                loadCardsFromLocal();
            } else {
                // Guards against sending the fetch twice within this activity.
                if (savePending) return;
                savePending = true;
                presenter.sendLabelEvent("verse", deckId, token);
                // The loading dialog is shown only when there is a network; without one the
                // request is still sent but no dialog appears.
                if (NetworkUtils.isNetworkConnected(context))
                    loadingDialog.show();
            }
        }
    }

    /**
     * Builds one legend cell: a coloured swatch and the text label + "x" + the value truncated to
     * int, so label A with 12.0 reads Ax12. The width is (window width - 80) / 6 pixels, which is
     * 166 on a 1080-pixel window.
     */
    private View createManaLegendView(String color, int colorValue, float value) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
        FilletTextView colorView = view.findViewById(R.id.color_view);
        TextView infoView = view.findViewById(R.id.info_view);
        infoView.setText(color + "x" + (int) value);
        colorView.setCtvBackgroundColor(colorValue);
        view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getWindowWidth(this) - 80) / 6, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only night mode changes the text colour; in day mode the colour comes from the layout.
        if (nightMode) {
            infoView.setTextColor(getResources().getColor(R.color.second_title_color));
        }
        return view;
    }

    /**
     * The reply arrives in showData as a DeckCodeBean and is shown in deckCodeTx2.
     */
    private void requestDeckCode() {
        presenter.sendCountEvent("verse", deckId);
    }

    /**
     * Rebinds from the database only when the status is 0, then writes cards back with
     * replaceCards. For any other status it skips the read but still writes the cards last
     * received in showData; cards is null only before the first load.
     */
    private void loadCardsFromLocal() {

        if (deckRepository.getUpdateStatus(deckId, "verse") == 0) {
            DeckDetailJson deckDetailJson = deckRepository.getDeckDetail(deckId, "card_table", "verse");
            cardList = new CardListBean();
            cards = deckDetailJson.getCards();
            ArrayList<VerseCardBean> a = new ArrayList<>();
            ArrayList<CardBean> ca = new ArrayList<>();
            // Entries with id <= 0 are left out of the grid but stay in cards and are written back
            // below.
            for (int j = 0; j < cards.size(); j++) {
                if (cards.get(j).getId() > 0)
                    ca.add(cards.get(j));
            }
            // Orders by ascending mana. Collections.sort is stable, so cards with equal mana keep
            // their database order. Every entry must be a VerseCardBean or the cast throws.
            Collections.sort(ca, new Comparator<CardBean>() {
                @Override
                public int compare(CardBean o1, CardBean o2) {
                    if (((VerseCardBean) o1).getMana() < ((VerseCardBean) o2).getMana()) {
                        return -1;
                    } else if (((VerseCardBean) o1).getMana() > ((VerseCardBean) o2).getMana()) {
                        return 1;
                    }
                    return 0;
                }
            });
            cardList.setList(ca);
            deckBean = (VerseDeckBean) deckDetailJson.getBean();
            // The player is always replaced by the stored user name, with a fixed fallback when
            // none is stored.
            deckBean.setPlayer(prefs.getString("userName", "iplaymtg"));
            // Binding errors are printed and swallowed so the rest of the method, including
            // replaceCards, still runs.
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cards != null)
            deckRepository.replaceCards(cards, deckId, "verse");
    }

    /**
     * Called by the back icon, back press, error retry and the export and share buttons. With no
     * deck it just finishes. A status-0 deck is uploaded: as an update with its id when that id is
     * positive, otherwise as a create. Any other status means there is nothing to upload, so the
     * local copy is deleted and the screen closes. Upload replies arrive in showData.
     */
    private void saveDeck() {
        if (deckBean != null) {
            if (deckRepository.getUpdateStatus(deckId, "verse") == 0) {
                // A new dialog is made on each upload and replaces the field, so later
                // dismissDialog calls close this instance.
                uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在上传...");
                uploadDialog.show();
                if (deckBean.getId() > 0) {
                    presenter.sendFlaggedEvent("verse", token, deckBean.getId(), CardDeckHelper.buildDeckJson(cardList.getList(), "verse", deckBean));
                } else {
                    presenter.sendLambdaEvent("verse", token, CardDeckHelper.buildDeckJson(cardList.getList(), "verse", deckBean));
                }
            } else {
                deckRepository.deleteDeck(deckBean.getId(), "verse");
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs ImageSaveTask with the deck image, token and handler and shows uploadDialog, which the
     * handler closes on message 2439. deckBean must be set.
     */
    private void shareDeckImage() {
        ImageSaveTask imageSaveTask = new ImageSaveTask(deckBean.getDeckImg(), context, handler, token);
        imageSaveTask.execute();
        uploadDialog.show();
    }

    /**
     * Tells EventBus listeners to reload the my-deck data.
     */
    private void postRefreshEvent() {
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(handleEvent);
    }

    @Override
    public void showResult(Object s) {
        String string = (String) s;
        ToastUtils.showToastWithAppContext(string);
    }

    @Override
    public void showData(Object t) {
        // Server copy requested by loadDeck. It is filtered and sorted as in loadCardsFromLocal,
        // then stored locally with status 1, which later makes saveDeck delete this copy instead
        // of uploading it.
        if (t instanceof DeckDetailJson) {
            ArrayList<CardBean> ca = new ArrayList<>();
            cardList = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) t;
            cards = deckDetailJson.getCards();
            for (int j = 0; j < cards.size(); j++) {
                if (cards.get(j).getId() > 0)
                    ca.add(cards.get(j));
            }
            Collections.sort(ca, new Comparator<CardBean>() {
                @Override
                public int compare(CardBean o1, CardBean o2) {
                    if (((VerseCardBean) o1).getMana() < ((VerseCardBean) o2).getMana()) {
                        return -1;
                    } else if (((VerseCardBean) o1).getMana() > ((VerseCardBean) o2).getMana()) {
                        return 1;
                    }
                    return 0;
                }
            });
            cardList.setList(ca);
            deckBean = (VerseDeckBean) deckDetailJson.getBean();
            deckBean.setUpdateStatus(1);
            deckRepository.saveDeck(deckBean, "verse", userId, cardList.getList());
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog(loadingDialog);
        } else if (t instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) t;
            if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
                HandleEvent refresh = new HandleEvent();
                refresh.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(refresh);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(uploadDialog);
                showSaveFailedDialog();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(uploadDialog);
                deckRepository.updateDeckField("updateStatus", String.valueOf(1), deckId, "verse");
                deckRepository.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "verse");
                if (handleEvent.getObject() != null && handleEvent.getObject() instanceof DeckBean)
                    deckBean.setCode(((DeckBean) handleEvent.getObject()).getCode());
                if (uploadImageRequested) {
                    deckBean.setDeckImg(((DeckBean) handleEvent.getObject()).getDeckImg());
                    shareDeckImage();
                    uploadImageRequested = false;
                    postRefreshEvent();
                } else if (shareFailed) {
                    DeckShare.shareDeckByMode(deckId, "verse", deckBean.getName(), context, funcButton5, token);
                    shareFailed = false;
                    postRefreshEvent();
                } else if (copyRequested) {
                    copyRequested = false;
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(deckBean.getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                    postRefreshEvent();
                } else {
                    deckRepository.deleteDeck(deckBean.getId(), "verse");
                    finishWithRefresh();
                }
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(uploadDialog);
                showSaveFailedDialog();
            }
        } else if (t instanceof DeckBean) {
            dismissDialog(uploadDialog);
            deckRepository.updateDeckField("id", String.valueOf(((DeckBean) t).getId()), deckId, "verse");
            deckRepository.updateCardField("deckId", String.valueOf(((DeckBean) t).getId()), deckId, "verse");
            deckRepository.updateTmpDeckField("id", String.valueOf(((DeckBean) t).getId()), deckId, "verse");
            deckRepository.updateTmpCardField("deckId", String.valueOf(((DeckBean) t).getId()), deckId, "verse");
            deckId = ((DeckBean) t).getId();
            deckBean.setId(deckId);
            try {
                bindDeckData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shareFailed) {
                DeckShare.shareDeckByMode(deckId, "verse", deckBean.getName(), context, funcButton5, token);
                shareFailed = false;
            } else if (uploadImageRequested) {
                deckBean.setDeckImg(((DeckBean) t).getDeckImg());
                uploadImageRequested = false;
                shareDeckImage();
            } else if (copyRequested) {
                copyRequested = false;
                deckBean.setCode(((DeckBean) t).getCode());
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(((DeckBean) t).getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else {
                deckRepository.deleteDeck(deckId, "verse");
                finishWithRefresh();
            }
        } else if (t instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) t;
            if (json.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        } else if (t instanceof DeckCodeBean) {
            deckCodeBean = (DeckCodeBean) t;
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.get_dynamic_code));
            deckCodeTx2.setText(deckCodeBean.getDeckCode());
        }
    }

    /**
     * Pushes the entry lists to both charts and rebuilds the legend in rows of three. A new row
     * starts at each index divisible by 3, so 7 entries give rows of 3, 3 and 1; index 0 always
     * starts one, so parent is set before its first use.
     */
    private void bindCharts() {
        // Only night mode recolours the histogram title and pie lines; day mode sets just the pie
        // title colour.
        if (nightMode) {
            histogramView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmTitleTextColor(getResources().getColor(R.color.content_title_color));
            pieView.setmLineColor(getResources().getColor(R.color.content_title_color));
        } else {
            pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
        }
        pieView.setDataList(pieEntries);
        histogramView.setDataList(histogramEntries);
        LinearLayout parent = null;
        pieInfoView.removeAllViews();
        for (int i = 0; i < pieEntries.size(); i++) {
            if (i % 3 == 0) {
                parent = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parent.setOrientation(LinearLayout.HORIZONTAL);
                params.setMargins(ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3));
                parent.setLayoutParams(params);
                pieInfoView.addView(parent);
            }
            parent.addView(createManaLegendView(pieEntries.get(i).getLabel(), pieEntries.get(i).getColor(), pieEntries.get(i).getValue()));
        }
    }

    /**
     * Hides the first code row when the deck has no such code, meaning null or empty, and
     * otherwise shows the code in deckCodeTx.
     */
    private void bindDeckCode() {
        if (TextUtils.isEmpty(deckBean.getNeteaseCode())) {
            codeRl.setVisibility(View.GONE);
        } else {
            codeRl.setVisibility(View.VISIBLE);
            deckCodeTx.setText(deckBean.getNeteaseCode());
        }
    }

    /**
     * Fills every deck view from deckBean and cardList, both of which must be set. bindCharts and
     * bindDeckCode run last, so an exception earlier in the method leaves the charts and code row
     * as they were; callers catch and print it.
     */
    private void bindDeckData() throws Exception {
        deckNameTv.setText(deckBean.getName());
        deckPlayerTv.setText("玩    家：" + deckBean.getPlayer());
        // Only positive ids are shown; any other id gets a placeholder label.
        if (deckBean.getId() > 0) {
            deckIdTv.setText("套牌ID：" + deckBean.getId());
        } else {
            deckIdTv.setText("套牌ID：未上传");
        }
        deckCastTv.setText("打    造：" + (deckBean.getPrice()));
        // The header background is loaded from app assets by faction name.
        GlideUtils.loadAvatarNoAnim(headerBgIv, "file:///android_asset/" +
                        "img/verse/deckfaction/" +
                        deckBean.getFaction() + ".png",
                10, false);
        descriptionTv.setVisibility(View.VISIBLE);
        // With a remark, the edit-description button sits centred below the text. Without one, it
        // sits beside the label, top-aligned with a 6dp gap.
        if (!TextUtils.isEmpty(deckBean.getRemark())) {
            descriptionTv.setText("描    述：" + deckBean.getRemark());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.description_tv);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editDescriptionLl.setLayoutParams(params);
        } else {
            descriptionTv.setText("描    述：");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(params);
        }

        deckTagsTv.setText("标    签：");
        deckTagTl.removeAllViews();
        // Tags are taken from the text between [ and ]. The adapter is made once and refilled on
        // later binds. With no tags, tagRl keeps its current visibility and the edit button moves
        // beside the label.
        if (!TextUtils.isEmpty(deckBean.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.extractBetween(deckBean.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.extractBetween(deckBean.getTags(), "[", "]"));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editTagLl.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(params);
        }
        // Posted so it runs after layout, when heights are measured; the background can only grow
        // to the header's height and is never shrunk here.
        headerRl.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = headerRl != null ? headerRl.getHeight() : 0;
                if (measuredHeight > headerBgIv.getHeight()) {
                    headerBgIv.getLayoutParams().height = measuredHeight;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }
            }
        });

        cardListLl.removeAllViews();
        cardIds = new int[cardList.getList().size()];
        cardIds = new int[cardList.getList().size()];
        // The number of rows is ceil(n / 2), so 5 cards give 3 rows. Row i holds card i on the
        // left and card i + len on the right, giving rows (0,3), (1,4) and (2, spacer); the left
        // column reads down the first len cards in mana order.
        int len = cardList.getList().size() / 2 + cardList.getList().size() % 2;
        for (int i = 0; i < len; i++) {
            LinearLayout linearLayout = CardViewUtils.createVerticalLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setWeightSum(2);
            cardListLl.addView(linearLayout);
            // With an odd count the last row gets one card plus an empty weight-1 spacer, so that
            // card keeps half the width.
            if (i == len - 1 && cardList.getList().size() % 2 == 1) {
                VerseCardBean cardBeanL = (VerseCardBean) cardList.getList().get(i);
                cardIds[i] = cardBeanL.getId();
                int index = i;
                linearLayout.addView(createCardView(cardBeanL, index));
                View view = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = 0;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 1;
                params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
                view.setLayoutParams(params);
                linearLayout.addView(view);
            } else {
                VerseCardBean cardBeanL = (VerseCardBean) cardList.getList().get(i);
                VerseCardBean cardBeanR = (VerseCardBean) cardList.getList().get(i + len);
                cardIds[i + len] = cardBeanR.getId();
                cardIds[i] = cardBeanL.getId();
                int index = i;
                linearLayout.addView(createCardView(cardBeanL, index));
                index = i + len;
                linearLayout.addView(createCardView(cardBeanR, index));
            }
        }
        //种类图表
        Map<String, Integer> typeCounts = CardDeckHelper.countByGroup(cardList.getList(), "verse");
        pieEntries.clear();
        // One pie slice per group from countByGroup, coloured by type; the map's iteration order
        // sets the slice and legend order.
        for (Map.Entry<String, Integer> entry : typeCounts.entrySet()) {
            ChartEntryBean chartEntryBean = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(context, entry.getKey()));
            pieEntries.add(chartEntryBean);
        }
        //费用分析图表
        histogramEntries.clear();
        // Counts per cost bucket, paired with manaLabels by position, all drawn in the primary
        // colour.
        manaCounts = CardDeckHelper.countCostCurve(cardList.getList(), "verse");
        int i = 0;
        for (String s : manaLabels) {
            ChartEntryBean entryBean = new ChartEntryBean(s, manaCounts[i], getResources().getColor(R.color.primary_color));
            histogramEntries.add(entryBean);
            i++;
        }
        bindCharts();
        bindDeckCode();
    }

    /**
     * Sets labels, creates both loading dialogs and attaches every click handler; it relies on
     * context and deckRepository from initData.
     */
    private void initViews() {
        funcTv1.setText(R.string.editor_decks);
        funcTv2.setText(R.string.simulation_snatch_up);
        funcTv3.setText(R.string.copy_decks);
        funcTv4.setText(R.string.image_derive);
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在加载...");
        uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在上传...");
        pageTitleTv.setText(R.string.deck_details);
        pieView.setShowMode(PieChart.VALUE_MODE);
        // The back icon goes through saveDeck, the same path as the back key.
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDeck();
            }
        });
        // The header background height is 7/10 of the window width, 756 px on a 1080-pixel window;
        // bindDeckData may later raise it to the header's height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
        headerBgIv.setLayoutParams(params);
        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only null is checked, so an empty code is still copied.
                if (deckBean.getNeteaseCode() != null) {
                    clipboardManager.setText(deckBean.getNeteaseCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_this_cards));
                }
            }
        });
        // This row only shows a toast.
        codeR2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_send));
            }
        });
        // Asks for a code; copyTx3 can copy it only after the DeckCodeBean reply has arrived.
        copyTx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDeckCode();
            }
        });
        copyTx3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deckCodeBean != null) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(deckCodeBean.getDeckCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                } else
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_this_cards));
            }
        });
        // Opens the card editor for this deckId and faction and closes this screen.
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deckBean == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, VerseCreatDeckCardActivity.class);
                intent.putExtra("international", 0);
                intent.putExtra("deckId", deckId);
                intent.putExtra("faction", deckBean.getFaction());
                intent.putExtra("game", "verse");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        funcButton3.setOnClickListener(new AddToMyDeckClickListener(this));
        // A status-0 deck has to be uploaded first, and the flag makes the upload reply call
        // shareDeckImage; otherwise the image is exported at once.
        funcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deckBean != null && deckRepository.getUpdateStatus(deckId, "verse") == 0) {
                    uploadImageRequested = true;
                    saveDeck();
                } else if (deckBean != null) {
                    shareDeckImage();
                }
            }
        });
        // Hands the sorted cardList, serialized, to the simulation screen.
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardList == null) return;
                Intent intent = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardList);
                bundle.putString("gameStr", "verse");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // With a network and a deck, this shares at once when the status is not 0, or uploads
        // first with shareFailed set so the upload reply shares. The flag is set on both paths.
        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkConnected(context) && deckBean != null) {
                    shareFailed = true;
                    if (deckRepository.getUpdateStatus(deckId, "verse") == 0)
                        saveDeck();
                    else {
                        DeckShare.shareDeckByMode(deckId, "verse", deckBean.getName(), context, funcButton5, token);
                    }
                }
                // Every tap disables the button for one second, with or without a network; a
                // background thread sleeps and then re-enables it on the UI thread.
                funcButton5.setClickable(false);
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            VerseDeckEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    funcButton5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                newThread.start();
            }
        });
        // Opens the shared tag/description editor with tap 2 for the description; tap 1 below
        // selects tags. This screen rebinds from the database in onResume.
        editDescriptionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 2);
                bundle.putInt("game", CardDeckHelper.getGameTypeId("verse"));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        editTagLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 1);
                bundle.putInt("game", CardDeckHelper.getGameTypeId("verse"));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Swaps the name label for the edit field, lets page's children take focus, puts the
        // cursor at the end and raises hidden over the screen so a tap outside commits.
        // inputMethodManager is stored here for commitDeckName.
        deckNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    inputMethodManager.toggleSoftInputFromWindow(
                            view.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits; returning false keeps the editor's default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitDeckName(v);
                }
                return false;
            }
        });
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitDeckName(view);
            }
        });
    }

    /**
     * Night mode recolours backgrounds, dividers, titles and labels and uses night icons; day mode
     * only sets the day icons and leaves colours from the layout.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton1.setImageResource(R.drawable.nav_add_cards2_night);
            funcButton2.setImageResource(R.drawable.nav_simulation_night);
            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            histogramTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pieTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            llCardPiew.setBackgroundResource(R.drawable.elevation_night2);
            deckCodeTx.setTextColor(context.getResources().getColor(R.color.white));
            funcTv1.setTextColor(context.getResources().getColor(R.color.white));
            funcTv2.setTextColor(context.getResources().getColor(R.color.white));
            funcTv3.setTextColor(context.getResources().getColor(R.color.white));
            funcTv4.setTextColor(context.getResources().getColor(R.color.white));
            funcTv5.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            funcButton1.setImageResource(R.drawable.nav_add_cards2);
            funcButton2.setImageResource(R.drawable.nav_simulation);
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            funcButton5.setImageResource(R.drawable.nav_button_share);
        }
    }

    /**
     * The dialog is built once, so its text and first-button label come from the flags at the
     * first failure and stay for later failures. The listener is replaced on every call.
     */
    private void showSaveFailedDialog() {
        if (errorDialog == null) {
            if (shareFailed)
                errorDialog = new YDialog(context, "保存失败\n不能分享", "", "取消", "重试", R.drawable.nav_error, 3);
            else if (uploadImageRequested)
                errorDialog = new YDialog(context, "保存失败\n不能导出图片", "", "取消", "重试", R.drawable.nav_error, 3);
            else
                errorDialog = new YDialog(context, "\n保存套牌失败", "", "暂存本地", "重试", R.drawable.nav_error, 3);
        }
        errorDialog.show();
        errorDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                errorDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                // In share or image mode the first button drops the request by clearing its flag.
                // Otherwise it keeps the deck local and closes with a refresh.
                errorDialog.dismiss();
                if (shareFailed) {
                    shareFailed = false;
                    errorDialog.dismiss();
                } else if (uploadImageRequested) {
                    uploadImageRequested = false;
                    errorDialog.dismiss();
                } else {
                    finishWithRefresh();
                }
            }

            @Override
            public void onSecondButtonClick() {
                // Retry keeps the flags, so a successful upload still runs the pending share or
                // export.
                errorDialog.dismiss();
                saveDeck();
            }
        });
    }

    /**
     * Ends name editing. The trimmed text is saved to both deck tables only when it is non-empty
     * and different, so blank input restores the old name. inputMethodManager must already be set
     * by the tap that opened editing.
     */
    private void commitDeckName(View view) {
        String name = deckNameEdit.getEditableText().toString().trim();
        // Blocks focus again so the hidden edit field cannot take it back.
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(name) && !name.equals(deckBean.getName())) {
            deckBean.setName(name);
            deckRepository.updateDeckField("name", deckBean.getName(), deckBean.getId(), "verse");
            deckRepository.updateTmpDeckField("name", deckBean.getName(), deckBean.getId(), "verse");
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
     * Must run before initViews and loadDeck. deckId defaults to 0 when the extra is missing, and
     * getExtras() must not be null.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        deckId = getIntent().getExtras().getInt("deckId", 0);
        deckRepository = DeckDatabase.getInstance(context);
    }

    /**
     * Back does nothing while cardRl is shown; otherwise it goes through saveDeck, which may
     * upload before closing, instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        if (cardRl.isShown()) return;
        saveDeck();
    }

    /**
     * Order matters: views are bound before anything touches them, initData sets the context and
     * repository that initViews and loadDeck use, and loadDeck runs last because it may show
     * loadingDialog and binds into views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_verse_detail_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyNightTheme();
        loadDeck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onResume also runs right after onCreate, so a local deck is read and bound twice at start;
     * each later resume reads the database again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCardsFromLocal();
    }

    /**
     * Views of one card cell, bound by the generated ViewHolder binder against the inflated item
     * view.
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
     * Made with the thread that builds the activity, so messages are handled there; a message with
     * what 2439 closes uploadDialog and re-enables funcButton4.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                //关闭dialog
                dismissDialog(uploadDialog);
                funcButton4.setClickable(true);
            }
        }
    };

}
