/*
 * Shows one Gwent deck, lets the user rename it, and saves or discards it when the screen is left.
 * onCreate binds views, reads preferences and intent extras, wires the controls, subscribes to the
 * event bus and calls loadDeck. loadDeck reads the deck from the local DeckDatabase when its
 * update status is 0 and otherwise asks DataPresenter for it. Replies come back through the
 * DataView callbacks showData and showResult, which fill the card grid, tags, remark and header.
 * Share and image export first save a status-0 deck and finish their work when the save reply
 * arrives, chosen by the pendingShare and pendingExport flags.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.Gwent2DeckAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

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
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DataView so that DataPresenter can hand each reply to showData and report each
 * finished request to showResult.
 */
public class GwentDeckDetailCreat extends BaseActivity implements DataView {
    private Context context;
    private SharedPreferences prefs;
    private DataPresenter deckPresenter;
    private DeckDatabase deckStore;
    @Bind(R.id.null_view)
    public ImageView nullView;

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.hidden)
    public View hidden;

    @Bind(R.id.header_bg_iv_2)
    public ImageView headerBgIv2;
    @Bind(R.id.deck_faction_iv_2)
    public ImageView deckFactionIv2;
    @Bind(R.id.deck_name_tv_2)
    public TextView deckNameTv2;
    @Bind(R.id.deck_player_tv_2)
    public TextView deckPlayerTv2;
    @Bind(R.id.deck_cast_tv_2)
    public TextView deckCastTv2;
    @Bind(R.id.deck_id_tv_2)
    public TextView deckIdTv2;
    @Bind(R.id.deck_id_article_2)
    public TextView deckIdArticle2;
    @Bind(R.id.deck_tags_tv_2)
    public TextView deckTagsTv2;
    @Bind(R.id.deck_tag_tl_2)
    public TagLayout deckTagTl2;
    @Bind(R.id.image_edit_detail_gwent2_2)
    public ImageView imageEditDetailGwent22;
    @Bind(R.id.text_edit_detail_gwent2_2)
    public TextView textEditDetailGwent22;
    @Bind(R.id.edit_tag_ll_2)
    public LinearLayout editTagLl2;
    @Bind(R.id.tag_rl_2)
    public RelativeLayout tagRl2;
    @Bind(R.id.header_rl_2)
    public RelativeLayout headerRl2;

    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_remark_tv)
    public TextView deckRemarkTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.deck_price_tv)
    public TextView deckPriceTv;
    @Bind(R.id.relative_im)
    public ImageView relativeIm;
    @Bind(R.id.color_ll)
    public LinearLayout colorLl;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_rl)
    public RelativeLayout deckTagsRl;
    @Bind(R.id.deck_tags_dv2)
    public View deckTagsDv2;
    @Bind(R.id.deck_decs)
    public TextView deckDecs;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    @Bind(R.id.deck_decs_info)
    public TextView deckDecsInfo;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;
    @Bind(R.id.deck_decs_rl)
    public RelativeLayout deckDecsRl;
    @Bind(R.id.deck_tags_dv6)
    public View deckTagsDv6;
    @Bind(R.id.deck_code)
    public TextView deckCode;
    @Bind(R.id.deck_code_click)
    public TextView deckCodeClick;
    @Bind(R.id.deck_tags_dv7)
    public View deckTagsDv7;
    @Bind(R.id.deck_code_info)
    public TextView deckCodeInfo;
    @Bind(R.id.deck_code_rl)
    public RelativeLayout deckCodeRl;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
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
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.bottombar)
    public LinearLayout bottombar;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    private Gwent2DeckAdapter deckAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Item view types compared against Gwent2DeckAdapter.getItemViewType in the grid's span
     * lookup. viewTypeDeck is not tested there and falls into the full-width default.
     */
    private static int viewTypeHeader = 0;
    private static int viewTypeDeck = 1;
    private static int viewTypeCard = 2;
    private int deckId;
    private int fromType;
    private int userId;
    private String token;
    private boolean nightMode;
    /**
     * Set before a save that must end in a share or an image export. The DeckBean reply or the
     * PUT_MY_DECK event in showData reads the flag to choose what follows and clears it, and
     * showSaveFailedDialog uses it to pick its wording.
     */
    private boolean pendingShare = false;
    private boolean pendingExport = false;
    private YDialog retryDialog;
    private Dialog loadingDialog;
    private ArrayList<String> tags = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    private CardListBean cardList;
    private DeckBean deckBean;
    /**
     * Guards loadDeck against a second network request while one is outstanding. showResult and
     * the tail of showData clear it.
     */
    private boolean loading = false;
    private String gameStr;
    private EventBus eventBus;
    private ArrayList<CardBean> cards;
    private GwentDeckBean gwentDeck;
    private Dialog savingDialog;
    private boolean complexFont;
    public HashMap<String, Integer> cardCounts = new HashMap<>();
    /**
     * Bound to the thread that creates the activity and handed to ImageSaveTask in
     * exportDeckImage. A message carrying the code checked below ends the export by making the
     * export slot clickable again and closing the saving dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                func_lLay2.setClickable(true);
                dismissDialog(savingDialog);
            }
        }
    };

    /**
     * The null and isShowing checks let callers close a dialog that was never created or is
     * already closed without error.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Posts NEED_REFRESH_MYDECK_DATA on the shared EventBus before finishing, so subscribers that
     * list decks can reload after this deck was saved or discarded.
     */
    private void finishAndRefreshMyDecks() {
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(handleEvent);
        finish();
    }

    /**
     * Chooses where the deck comes from. Update status 0 in DeckDatabase means the local copy is
     * read and no request is made; otherwise the presenter's sendLabelEvent is sent and the reply
     * arrives in showData.
     */
    private void loadDeck() {
        if (deckStore.getUpdateStatus(deckId, gameStr) == 0) {
            loadDeckFromLocal();
            return;
        }
        // A second call while a request is outstanding is dropped, and loading is reset only by
        // showResult or the tail of showData.
        if (loading) {
            return;
        }
        loading = true;
        deckPresenter.sendLabelEvent(gameStr, deckId, token);
        // The loading dialog is shown only when a network is connected. Offline, the request is
        // still sent but no spinner appears, and showResult reveals nullView if nothing was
        // loaded.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadingDialog.show();
        }
    }

    /**
     * Receives every object posted on the bus, since subscribeEvents subscribes with Object.class,
     * and reacts only to TAGS_LIST_BUTTON_SHOW. When the tag layout wraps to two or more lines,
     * the expand toggle and its divider appear; with one line they are hidden. All other events
     * are ignored.
     */
    private void handleTagsEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) event;
            if (handleEvent.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                if (deckTagsTl.getLines() >= 2) {
                    deckTagsDv3.setVisibility(View.VISIBLE);
                    deckTagsOpen.setVisibility(View.VISIBLE);
                    return;
                } else {
                    deckTagsDv3.setVisibility(View.GONE);
                    deckTagsOpen.setVisibility(View.GONE);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Runs from loadDeck and from every onResume. With update status 0 it reads the deck and cards
     * from card_table in the local store, appends the cards at adapter position 0, and fills the
     * tags and Gwent fields. With any other status it changes nothing on screen.
     */
    private void loadDeckFromLocal() {
        if (deckStore.getUpdateStatus(deckId, gameStr) == 0) {
            DeckDetailJson deckDetail = deckStore.getDeckDetail(deckId, "card_table", gameStr);
            cardList = new CardListBean();
            cards = deckDetail.getCards();
            cardList.setList(cards);
            deckAdapter.appendCards(cards, 0);
            deckBean = deckDetail.getBean();
            // The player shown for a local deck is taken from the userName preference, with the
            // fallback default when that is unset, not from the stored bean.
            deckBean.setPlayer(prefs.getString("userName", "iplaymtg"));
            bindDeckTags(deckDetail.getBean());
            bindGwentDeck();
        }
        // cards keeps its last value, so when the status is not 0 this writes back cards fetched
        // earlier over the network. Before anything has been loaded, cards is null and the write
        // is skipped.
        if (cards != null) {
            deckStore.replaceCards(cards, deckId, gameStr);
        }
    }

    /**
     * eventBus must be set before subscribeEvent runs, because that method subscribes and
     * registers the disposable through this field.
     */
    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, event -> handleTagsEvent(event));
    }

    /**
     * Called on back press, from the back icon, and from retry, share and export. A null deckBean
     * means nothing is loaded, and the screen just closes. Status 0 sends the deck built from the
     * adapter's current cards: it is updated by id when the id is positive and created otherwise,
     * and the screen stays open until showData or a PUT_MY_DECK event decides what follows. Any
     * other status deletes the local copy and closes at once.
     */
    private void saveDeck() {
        if (deckBean != null) {
            if (deckStore.getUpdateStatus(deckId, gameStr) == 0) {
                savingDialog.show();
                if (deckBean.getId() > 0) {
                    deckPresenter.sendFlaggedEvent(gameStr, token, deckBean.getId(), CardDeckHelper.buildDeckJson(deckAdapter.getCards(), gameStr, deckBean));
                    return;
                } else {
                    deckPresenter.sendIotaEvent(gameStr, token, CardDeckHelper.buildDeckJson(deckAdapter.getCards(), gameStr, deckBean));
                    return;
                }
            }
            deckStore.deleteDeck(deckBean.getId(), gameStr);
            finish();
            return;
        }
        finish();
    }

    /**
     * A deck image string without http leads to saveDeck and starts no task. One that contains
     * http starts ImageSaveTask with the handler and token. The saving dialog is shown in both
     * cases and is closed by the handler message, a save reply or a save error.
     */
    private void exportDeckImage() {
        AsyncTask asyncTask = null;
        if (!deckBean.getDeckImg().contains("http")) {
            saveDeck();
        } else {
            asyncTask = new ImageSaveTask(deckBean.getDeckImg(), context, handler, token);
        }
        if (asyncTask != null) {
            asyncTask.execute();
        }
        savingDialog.show();
    }

    /**
     * Fills the second header block from deckBean and needs it to be a GwentDeckBean. For any
     * other bean the cast throws, and both callers only print the exception, leaving the texts set
     * before the cast in place. The name gets six leading spaces, the same padding that
     * bindGwentDeck and applyDeckNameEdit use.
     */
    @SuppressLint("StringFormatMatches")
    private void bindDeckHeader() throws Exception {
        deckNameTv.setText("      " + deckBean.getName());
        deckPlayerTv2.setText(getString(R.string.player_bs_colon) + deckBean.getPlayer());
        deckIdTv2.setText(getString(R.string.decks_id) + "：" + deckBean.getId());
        gwentDeck = (GwentDeckBean) deckBean;
        // Html.fromHtml lets markup inside the hs_deck_price format render. The price fills the
        // first format argument and a single space fills the second.
        deckCastTv2.setText(Html.fromHtml(String.format(
                context.getResources().getString(R.string.hs_deck_price),
                gwentDeck.getPrice(), " ")));
        // complexFont selects the _tw variant of the faction asset. Both paths build the file name
        // from the normalized faction; for example, a faction normalized to x loads
        // img/gwent2/faction/x_tw.png or x.png.
        if (complexFont) {
            GlideUtils.loadAvatarNoAnim(deckFactionIv2,
                    "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(gwentDeck.getFaction()) + "_tw.png",
                    10, false);
        } else {
            GlideUtils.loadAvatarNoAnim(deckFactionIv2,
                    "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(gwentDeck.getFaction()) + ".png", 10,
                    false);
        }
        deckTagsTv2.setText(getString(R.string.label_bs) + "：");
        // The tag row appears only for a non-empty tag string, which is split with [ and ] as the
        // markers passed to splitToList. With no tags, tagRl2 keeps the visibility it has in the
        // layout.
        if (!TextUtils.isEmpty(gwentDeck.getTags())) {
            tagRl2.setVisibility(View.VISIBLE);
            deckTagTl2.setAdapter(new CardTagThemeAdapter(this, StringUtils2.splitToList(gwentDeck.getTags(), "[", "]"), false));
            deckTagsTv2.setText(getString(R.string.label_bs) + "：");
        }
        // Posted so that it runs after layout, when getHeight returns measured sizes. The
        // background is only stretched to the header's height and never shrunk; for example, a 300
        // px header over a 240 px image sets the image to 300 px.
        headerRl2.post(new Runnable() {
            @Override
            public void run() {
                int height = headerRl2.getHeight();
                if (height > headerBgIv2.getHeight()) {
                    headerBgIv2.getLayoutParams().height = height;
                    headerBgIv2.setLayoutParams(headerBgIv2.getLayoutParams());
                }
            }
        });
    }

    /**
     * Needs context, prefs, nightMode, gameStr and fromType from initData. It must run before
     * loadDeck, because the adapter, dialogs and tag adapter created here are used there.
     */
    private void initViews() {
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        // Nested scrolling is turned off so the list moves with nestedScrollView instead of
        // scrolling on its own.
        listSrlv.setNestedScrollingEnabled(false);

        pageTitleTv.setText(R.string.decks_details);
        deckDecs.setText(R.string.remark);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeck();
            }
        });
        deckAdapter = new Gwent2DeckAdapter(context, nightMode, gameStr, prefs.getBoolean("ShowArticleImg", true));
        relativeIm.setImageResource(R.drawable.nav_card_relative);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        listSrlv.setLayoutManager(gridLayoutManager);
        // Cards take one of the two columns and every other item type spans both, so cards sit two
        // to a row beneath full-width rows. For example, items header, card, card, card give rows
        // of 1, 2 and 1 items.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (deckAdapter.getItemViewType(position) == viewTypeCard) {
                    return 1;
                } else if (deckAdapter.getItemViewType(position) == viewTypeHeader) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
        listSrlv.setAdapter(deckAdapter);
        nullView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadDeck();
            }
        });
        // Enters rename mode: the label hides, and the edit box takes its text and the focus. The
        // full-screen hidden view is brought to the front so that a tap anywhere else lands on it
        // and commits the name.
        deckNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deckNameTv.setVisibility(View.INVISIBLE);
                deckNameEdit.setText(deckNameTv.getText());
                deckNameEdit.setVisibility(View.VISIBLE);
                // Focus may enter page's children only while editing; applyDeckNameEdit switches
                // page back to blocking its descendants.
                page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                deckNameEdit.requestFocus();
                deckNameEdit.setCursorVisible(true);
                deckNameEdit.setSelection(deckNameTv.getText().length());
                hidden.setVisibility(View.VISIBLE);
                hidden.bringToFront();
                // inputMethodManager is assigned only here. applyDeckNameEdit relies on it, which
                // holds because both of its triggers can only fire after this click.
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs after the name is applied.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyDeckNameEdit(v);
                }
                return false;
            }
        });
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDeckNameEdit(v);
            }
        });
        deckAdapter.setListener(new Gwent2DeckAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                Bundle data = new Bundle();
                data.putInt("index", position);
                data.putIntArray("cids", deckAdapter.getCardIds());
                data.putInt("cardId", deckAdapter.getCards().get(position).getId());
                data.putString("game", "gwent");
                Intent intent = new Intent(context, GwentCardDetailsActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });
        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tags, false);
        deckTagsTl.setAdapter(tagAdapter);
        // The current label decides the direction. While it reads unfold_all, the layout switches
        // to show mode 1 and the label to click_pick_up; otherwise the layout goes back to mode 2,
        // the mode that bindDeckTags sets.
        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckTagsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckTagsOpen.setText(getString(R.string.click_pick_up));
                    deckTagsTl.setShowMode(1);
                } else {
                    deckTagsOpen.setText(getString(R.string.unfold_all));
                    deckTagsTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding sets max lines to the remark length plus one, a bound no wrapping can
                // exceed because every line holds at least one character; a 40 character remark
                // allows 41 lines. Collapsing returns to one line, as set after layout in
                // bindDeckTags.
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(getString(R.string.click_pick_up));
                    deckDecsInfo.setMaxLines(deckBean.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });

        // Opens AddTagsAndDecActivity for this deck with tap set to 1 and the numeric game id that
        // CardDeckHelper derives from gameStr.
        deckTagsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("tap", 1);
                data.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                data.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });

        // Does nothing until a deck is loaded. After that it opens GwentDeckCreatActivity for this
        // deck id and faction, with MyDeck true and l set to 1 in the extras.
        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckBean == null) {
                    return;
                }
                Intent intent = new Intent();
                Bundle data = new Bundle();

                intent.setClass(context, GwentDeckCreatActivity.class);
                intent.putExtra("deckId", deckId);
                intent.putExtra("faction", ((GwentDeckBean) deckBean).getFaction());
                intent.putExtra("MyDeck", true);
                data.putInt("l", 1);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        funcButton2.setImageResource(R.drawable.nav_edit_pic_out);
        // A status-0 deck is saved first with pendingExport set, and the export runs when the save
        // reply arrives. Any other loaded deck starts the export at once, and with no deck loaded
        // the click does nothing.
        func_lLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((deckBean != null) && (deckStore.getUpdateStatus(deckId, gameStr) == 0)) {
                    pendingExport = true;
                    saveDeck();
                } else if (deckBean != null) {
                    exportDeckImage();
                }
            }
        });
        func_lLay4.setOnClickListener(new AddDeckClickListener());
        // The simulation slot is hidden from the start. Its listener still checks cardList and
        // does nothing when no cards are loaded.
        func_lLay3.setVisibility(View.GONE);
        func_lLay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardList == null) {
                    return;
                }
                Intent intent = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardList);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Needs a network and a loaded deck. A status-0 deck is saved first and shared from the
        // save reply; any other deck is shared at once. The slot is then made unclickable for one
        // second by a background thread that sleeps and re-enables it on the UI thread, which
        // throttles repeated taps even when nothing was shared.
        func_lLay5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(GwentDeckDetailCreat.this) && deckBean != null) {
                    pendingShare = true;
                    if (deckStore.getUpdateStatus(deckId, gameStr) == 0) {
                        saveDeck();
                    } else {
                        DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context,
                                func_lLay5, token);
                    }
                }
                func_lLay5.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    func_lLay5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // fromType comes from the from extra, default 2, and only 3 changes the layout here. It
        // hides the right title text and the export, share and simulation slots, and also the copy
        // slot unless isFinished is true.
        if (fromType != 0 && fromType != 1) {
            if (fromType == 3) {
                boolean isFinished = getIntent().getExtras().getBoolean("isFinished", false);
                pageRightTv.setVisibility(View.GONE);
                func_lLay2.setVisibility(View.GONE);
                func_lLay5.setVisibility(View.GONE);
                func_lLay3.setVisibility(View.GONE);
                if (!isFinished) {
                    func_lLay4.setVisibility(View.GONE);
                }
            }
        }
        // The theme is applied last so that in night mode its icons replace the export icon set
        // earlier in this method.
        applyTheme();
    }

    /**
     * Only when gameStr is gwent does it rewrite the name, player, forge cost, main count and
     * faction image; other games leave these views untouched. On the network path bindDeckHeader
     * runs after this and overwrites the cost and tags lines, so this text remains only for decks
     * read from the local store.
     */
    private void bindGwentDeck() {
        if (gameStr.equals("gwent")) {
            GwentDeckBean gwentDeckBean = (GwentDeckBean) deckBean;
            deckNameTv.setText("      " + gwentDeckBean.getName());
            deckPlayerTv2.setText(getString(R.string.player_bs_colon) + gwentDeckBean.getPlayer());
            deckCastTv2.setText(getString(R.string.forge_bs_colon) + gwentDeckBean.getPrice() + " ");
            deckTagsTv2.setText(getString(R.string.aggregate_bs_colon) + gwentDeckBean.getMainCount() +
                    getString(R.string.expand));
            if (complexFont) {
                GlideUtils.loadAvatarNoAnim(deckFactionIv2,
                        "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(gwentDeckBean.getFaction()) + "_tw.png",
                        10, false);
            } else {
                GlideUtils.loadAvatarNoAnim(deckFactionIv2,
                        "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(gwentDeckBean.getFaction()) + ".png",
                        10, false);
            }
            relativeIm.setVisibility(View.VISIBLE);
            // Resource 0 gets a 50 by 50 dp square loaded from the faction image URL. Any other
            // value gets a 60 by 40 dp box with a 15 px right margin, since setMargins takes
            // pixels, and no image is loaded into it here.
            if (gwentDeckBean.getResource() == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeIm.setLayoutParams(params);
                String url = CardStrings.factionImageUrl(gameStr, gwentDeckBean.getFaction());
                GlideUtils.loadAvatarNoAnim(relativeIm, url, 10, nightMode);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 40));
                params.setMargins(0, 0, 15, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeIm.setLayoutParams(params);

            }
        }
        relativeIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Must run before the other setup steps, because they read context, prefs, token, the intent
     * extras and deckStore. deckStore is opened here and closed in onDestroy.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        deckPresenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to from 2, deckId 0 and gameStr gwent. fromType 2 is also the
        // only value for which the copy dialog sends a request.
        fromType = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "gwent");
        deckStore = DeckDatabase.getInstance(context);
        deckStore.openDatabase();
    }

    /**
     * Slot labels are set in both themes. The night branch recolors backgrounds, dividers, texts
     * and icons, while the day branch sets only the add-cards icon and keeps the layout's defaults
     * for everything else.
     */
    private void applyTheme() {
        funcTv1.setText(R.string.add_single_card);
        funcTv2.setText(R.string.image_derive);
        funcTv4.setText(R.string.copy_decks);
        funcTv5.setText(R.string.share_decks);
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);

            funcButton2.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton1.setImageResource(R.drawable.nav_add_cards_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));

            deckTagsDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckNameEditImg.setImageResource(R.drawable.nav_button_edit_night);
            deckRemarkTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            funcButton1.setImageResource(R.drawable.nav_add_cards);
        }
    }

    /**
     * tags is the list that tagAdapter was created with, so it is cleared and refilled in place
     * and the adapter is notified, rather than a new list being made. The tag layout and its
     * divider hide when the tag string is empty.
     */
    private void bindDeckTags(DeckBean deckBean) {
        tags.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);
        tags.addAll(StringUtils2.splitToList(deckBean.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(deckBean.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
            deckTagsDv2.setVisibility(View.GONE);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
            deckTagsDv2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(deckBean.getRemark())) {
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);
        }
        // The remark container and deckDv1 are always hidden here. deckDecsInfo still receives the
        // remark text and is shown only for a non-empty remark.
        deckDecsRl.setVisibility(View.GONE);
        deckDv1.setVisibility(View.GONE);
        deckTagsDv0.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(deckBean.getRemark());
        // After layout, a remark that wraps past one line is cut to one line, and the expand
        // toggle appears with its divider. A one-line remark leaves the toggle as it was.
        deckDecsInfo.post(new Runnable() {
            @Override
            public void run() {
                if (deckDecsInfo.getLineCount() > 1) {
                    deckDecsInfo.setMaxLines(1);
                    deckTagsDv4.setVisibility(View.VISIBLE);
                    deckDecsOpen.setVisibility(View.VISIBLE);
                }
            }
        });
        deckTagsZhankai.setText(R.string.click_edit);
    }

    /**
     * retryDialog is built once and then reused, so its message is the one chosen at the first
     * failure on this screen. That message is for a share, an export, or a plain save failure
     * whose first button saves locally and closes.
     */
    private void showSaveFailedDialog() {
        if (retryDialog == null) {
            if (pendingShare) {
                retryDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "", getString(R.string.cancel),
                        getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (pendingExport) {
                retryDialog = new YDialog(context, getString(R.string.save_failed_can_not_export), "", getString(R.string.cancel),
                        getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                retryDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "",
                        getString(R.string.temporary_save_to_local), getString(R.string.retry),
                        R.drawable.nav_error, 3);
            }
        }
        retryDialog.show();

        // The listener is set after show and again on every call, replacing the previous one. The
        // first button clears a pending share or export and stays on screen, or, with neither
        // pending, closes and asks deck lists to refresh. The second button retries saveDeck,
        // which keeps any pending flag.
        retryDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                retryDialog.dismiss();
                if (pendingShare) {
                    pendingShare = false;
                    retryDialog.dismiss();
                } else if (pendingExport) {
                    pendingExport = false;
                    retryDialog.dismiss();
                } else {
                    finishAndRefreshMyDecks();
                }
            }

            @Override
            public void onSecondButtonClick() {
                retryDialog.dismiss();
                saveDeck();
            }

            @Override
            public void onCancelClick() {
                retryDialog.dismiss();
            }
        });
    }

    /**
     * Commits rename mode. A trimmed, non-empty name that differs from the current one is stored
     * on the bean and in both local deck tables; an empty or unchanged entry keeps the old name.
     * In either case the keyboard closes, focus is blocked again, and the label returns showing
     * the bean's name.
     */
    private void applyDeckNameEdit(View view) {
        String newName = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(newName) && !newName.equals(deckBean.getName())) {
            deckBean.setName(newName);
            deckStore.updateDeckField("name", deckBean.getName(), deckBean.getId(), gameStr);
            deckStore.updateTmpDeckField("name", deckBean.getName(), deckBean.getId(), gameStr);
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        deckNameTv.setText("      " + deckBean.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Errors from the subscription are logged, not rethrown. The disposable is registered under
     * this activity, the same key onDestroy passes to unregister.
     */
    public void subscribeEvent(Class eventType, ActionConsumer next) {
        Disposable disposable = eventBus.subscribe4(eventType, next, throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        eventBus.addDisposable(this, disposable);
    }

    /**
     * Called when a request ends. It clears loading and, when the adapter is still empty, shows
     * nullView, whose click calls loadDeck again.
     */
    @Override
    public void showResult(Object message) {
        loading = false;
        if (deckAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back does not finish directly: saveDeck either closes at once or waits for the server's
     * reply before closing.
     */
    @Override
    public void onBackPressed() {
        saveDeck();
    }

    /**
     * The order matters: the layout is set before ButterKnife.bind, initData runs before
     * initViews, and subscribeEvents comes before any bus event is handled. loadDeck runs last
     * because it needs the store, adapter and dialogs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_detail_gwent2);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initViews();
        subscribeEvents();
        loadDeck();
    }

    /**
     * Releases what onCreate set up: it detaches the presenter, closes the store opened in
     * initData, drops the bus subscriptions and closes the loading dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deckPresenter.detachView();
        if (deckStore != null) {
            deckStore.close();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        dismissDialog(loadingDialog);
    }

    /**
     * Runs after onCreate and on every return to the screen, so a status-0 deck is reread from the
     * local store. With any other status it only writes the held cards back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDeckFromLocal();
    }

    /**
     * Handles each presenter reply by its type. A DeckDetailJson fills the grid, tags and header,
     * marks the bean with update status 1 and stores the deck locally. Collection, DeckBean and
     * HandleEvent messages drive toasts, save completion and failures. Only messages that are
     * neither CardCollectionBean nor HandleEvent reach the tail, which closes the loading dialog
     * and hides nullView.
     */
    @Override
    public void showData(Object message) {
        if (message instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) message;
            cards = deckDetailJson.getCards();
            cardList.setList(cards);
            deckAdapter.appendCards(cards, 0);
            this.deckBean = deckDetailJson.getBean();
            bindDeckTags(deckDetailJson.getBean());
            bindGwentDeck();
            deckBean.setUpdateStatus(1);
            deckStore.saveDeck(deckBean, gameStr, userId, cards);
            try {
                bindDeckHeader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionJson = (CardCollectionJson) message;
            if (cardCollectionJson.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(cardCollectionJson.getMsg());
            }
        }
        // A CardCollectionBean marks the loaded deck as collected and returns; with no deck loaded
        // it is dropped.
        if (message instanceof CardCollectionBean) {
            if (deckBean != null) {
                deckBean.setCollected(true);
                deckBean.setCollection((CardCollectionBean) message);
            }
            return;
        } else if (message instanceof DeckBean) {
            try {
                bindDeckHeader();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog(savingDialog);
            // After a save, the server id replaces the local deckId in the deck and card fields
            // and in their Tmp counterparts. All four writes are keyed by the old deckId, so
            // deckId is reassigned only after them. The share or export then runs with the new id;
            // with neither pending, the local copy is deleted and the screen closes.
            if (pendingShare) {
                deckStore.updateDeckField("id", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateCardField("deckId", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateTmpDeckField("id", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateTmpCardField("deckId", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckId = ((DeckBean) message).getId();
                deckBean.setId(deckId);
                DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, func_lLay5, token);
                pendingShare = false;
            } else if (pendingExport) {
                pendingExport = false;
                deckStore.updateCardField("deckId", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateDeckField("id", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateTmpCardField("deckId", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckStore.updateTmpDeckField("id", String.valueOf(((DeckBean) message).getId()),
                        deckId, gameStr);
                deckId = ((DeckBean) message).getId();
                deckBean.setId(deckId);
                exportDeckImage();
            } else {
                deckStore.deleteDeck(deckId, gameStr);
                finishAndRefreshMyDecks();
            }
        }
        // HandleEvent replies return before the tail, so they never hide nullView or close the
        // loading dialog.
        if (message instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) message;
            if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(savingDialog);
                showSaveFailedDialog();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(savingDialog);
                if (pendingExport) {
                    exportDeckImage();
                    pendingExport = false;
                } else if (pendingShare) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context,
                            func_lLay5, token);
                    pendingShare = false;
                } else {
                    deckStore.deleteDeck(deckBean.getId(), gameStr);
                    finishAndRefreshMyDecks();
                }
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(savingDialog);
                showSaveFailedDialog();
            }
            return;
        }

        dismissDialog(loadingDialog);
        loading = false;
        nullView.setVisibility(View.GONE);
    }

    /**
     * Handles the copy slot. Each click shows a new confirmation dialog and keeps it in a field so
     * the nested listener can dismiss it.
     */
    private class AddDeckClickListener implements View.OnClickListener {
        private YDialog dialog;

        @Override
        public void onClick(View view) {
            dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck), "",
                    getString(R.string.submit), getString(R.string.cancel),
                    R.drawable.nav_isexchange, 3);
            dialog.show();

            dialog.setListener(new AddDeckDialogListener());
        }

        private class AddDeckDialogListener implements YDialog.ClickListenerInterface {

            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                // Only fromType 2 sends the copy request built from the adapter's cards; for other
                // origins, confirming just closes the dialog.
                if (fromType == 2) {
                    deckPresenter.sendDeltaEvent(gameStr, token, CardDeckHelper.buildDeckJson(deckAdapter.getCards(), gameStr, deckBean));
                }
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        }
    }
}
