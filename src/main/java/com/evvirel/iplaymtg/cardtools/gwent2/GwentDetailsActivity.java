/*
 * Shows one Gwent deck: name, author, date, tags, description, per-kind card counts, total recruit
 * and a two-column card grid. It also offers actions to like, hate, share, copy, export an image,
 * open or close the deck, and edit it. Deck data comes from the local DeckDatabase while its
 * update status is 0, and from the server through DataPresenter otherwise. Presenter replies
 * arrive in showData, or in showResult for messages. An action that needs a server copy while the
 * status is 0 sets a pending flag and calls submitDeck, and the upload reply in showData then runs
 * that action. If no action is pending, the reply deletes the local copy and closes the screen.
 * The calls in onCreate must keep their order, because initData opens the database and reads the
 * extras that the later calls use.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import com.evvirel.iplaymtg.config.Config;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.cardtools.adapter.GwentDecksDetailsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LeaderBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.MarginDecorationExtends;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DataView so the presenter can deliver its results here. The token and loginState read
 * throughout are inherited from BaseAppCompatActivity.
 */
public class GwentDetailsActivity extends BaseAppCompatActivity implements DataView {
    /**
     * ability and addRecruit start from the launch extras. The server details branch of showData
     * overwrites them from the deck and its leader. An empty ability is shown as the have_no
     * string.
     */
    private String ability;
    /**
     * The four counts are only valid after bindDeckInfo, which zeroes them and recounts them from
     * cards on every call.
     */
    private int addRecruit, unitCount, specialCount, artifactCount, recruitTotal;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.editeIv)
    public ImageView editeIv;
    @Bind(R.id.openIv)
    public ImageView openIv;
    @Bind(R.id.pickUpIv)
    public ImageView pickUpIv;
    @Bind(R.id.picOutIv)
    public ImageView picOutIv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.numTv)
    public TextView numTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.deck_tags_tv)
    public TextView deckTagsTv;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    @Bind(R.id.unitTv)
    public TextView unitTv;
    @Bind(R.id.specialTv)
    public TextView specialTv;
    @Bind(R.id.artifactTv)
    public TextView artifactTv;
    @Bind(R.id.abilityTv)
    public TextView abilityTv;
    @Bind(R.id.recruitTotalTv)
    public TextView recruitTotalTv;
    @Bind(R.id.random)
    public TextView pageTitleTv;
    @Bind(R.id.pickUpTv)
    public TextView pickUpTv;
    @Bind(R.id.picOutTv)
    public TextView picOutTv;
    @Bind(R.id.openTv)
    public TextView openTv;
    @Bind(R.id.editeTv)
    public TextView editeTv;
    @Bind(R.id.deckTimeTv)
    public TextView deckTimeTv;
    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.openLlay)
    public LinearLayout openLlay;
    @Bind(R.id.editeLlay)
    public LinearLayout editeLlay;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.pickUpLlay)
    public LinearLayout pickUpLlay;
    @Bind(R.id.likeOrHateLlay)
    public LinearLayout likeOrHateLlay;
    @Bind(R.id.picOutLlay)
    public LinearLayout picOutLlay;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.bottomRlay)
    public RelativeLayout bottomRlay;
    private Context context;
    private SharedPreferences prefs;
    private DataPresenter presenter;
    /**
     * Each Pending flag records an action that waits for a deck upload, and showData runs the
     * matching action once the upload reply arrives. isLoading stops loadDeckData from requesting
     * the server copy twice. firstResume lets onResume skip the reload that onCreate has just
     * done.
     */
    private boolean isCreate, isNight4, isLoading = false, isMainDeck = false, likePending = false,
            hatePending = false, openPending = false, sharePending = false, copyPending = false, imagePending = false, clipboardPending = false, firstResume = true;
    /**
     * deckId starts as the launch id and is replaced by the server id after a new deck's first
     * upload. likeOrHateState is the user's current vote as kept by showData: 0 means none, 1 like
     * and 2 hate.
     */
    private int deckId, userId, likeCount, hateCount, likeOrHateState;
    private String gameStr;
    private DeckDatabase deckManager;
    private CustomShareDialog shareDialog;
    private Dialog loadingDialog2, loadingDialog;
    private InputMethodManager inputMethodManager;
    private CardTagThemeAdapter tagAdapter;
    /**
     * loadDeck and the server details branch of showData set deck and cards together. The upload
     * reply in showData replaces deck alone.
     */
    private GwentDeckBean deck;
    private CardListBean cardList;
    private ArrayList<CardBean> cards;
    private GwentDecksDetailsAdapter deckAdapter;
    /**
     * Created on the main thread, so messages sent by ImageSaveTask are handled there. The message
     * code checked below ends an image export: it closes the saving dialog and clears
     * imagePending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 卡组图片保存完成
            if (msg.what == 2439) {
                dismissLoadingDialog();
                imagePending = false;
            }
        }
    };

    /**
     * Owners and new decks leave through submitDeck, so local changes are uploaded first. The
     * screen then closes from the upload reply, or at once when there is nothing to upload.
     */
    @Override
    public void onBackPressed() {
        if (isMainDeck || isCreate) {
            submitDeck();
        } else {
            finish();
        }
    }

    /**
     * Besides the deck id, this starter passes addRecruit and ability. startForEdit leaves them
     * out, so initData falls back to 0 and the empty string. Neither starter sets isMainDeck,
     * which initData reads with a default of false.
     */
    public static void start(Context context, String gameStr, int deckId, int addRecruit, String ability, boolean isCreate) {
        Intent intent = new Intent(context, GwentDetailsActivity.class);
        intent.putExtra("gameStr", gameStr);
        intent.putExtra("deckId", deckId);
        intent.putExtra("addRecruit", addRecruit);
        intent.putExtra("ability", ability);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    public static void startForEdit(Context context, String gameStr, int deckId, boolean isCreate) {
        Intent intent = new Intent(context, GwentDetailsActivity.class);
        intent.putExtra("gameStr", gameStr);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    /**
     * Must run before initViews and loadDeckData. It sets context, the presenter, token, userId
     * and the launch values they read, and it opens the database that onDestroy closes. The
     * getExtras() calls assume the intent carries extras, and both start methods provide them.
     */
    private void initData() {
        context = this;
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight4 = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Intent intent = getIntent();
        deckId = intent.getExtras().getInt("deckId", 0);
        gameStr = intent.getExtras().getString("gameStr", "");
        isCreate = intent.getExtras().getBoolean("isCreate", false);
        isMainDeck = intent.getExtras().getBoolean("isMainDeck", false);
        addRecruit = intent.getExtras().getInt("addRecruit", 0);
        ability = intent.getExtras().getString("ability", "");
        this.deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
    }

    /**
     * With update status 0 the deck has not been uploaded, so it is read locally. Otherwise the
     * server copy is requested and arrives in showData as a DeckDetailJson. The loading dialog
     * appears only while a network is connected, and the details branch of showData or showResult
     * closes it.
     */
    private void loadDeckData() {
        if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
            loadDeck();
        } else {
            if (isLoading) {
                return;
            }
            isLoading = true;
            presenter.sendLabelEvent("gwent", deckId, token);
            if (NetworkUtils.isNetworkConnected(context)) {
                loadingDialog2.show();
            }
        }
    }

    /**
     * Reads the working copy only when the temporary table's update status is 0. A deck missing
     * from the database returns early, which also skips the card write-back at the end.
     */
    private void loadDeck() {
        if (deckManager.getTmpUpdateStatus(deckId, "gwent") == 0) {
            DeckDetailJson deck = deckManager.getDeckDetail(deckId, "card_table", "gwent");
            if (deck == null) {
                return;
            }
            cardList = new CardListBean();
            this.cards = deck.getCards();
            cardList.setList(this.cards);
            this.deck = (GwentDeckBean) deck.getBean();
            // The player shown is the user name stored in preferences, or the fallback string when
            // none is stored.
            this.deck.setPlayer(prefs.getString("userName", "iplaymtg"));
            // bindDeckInfo errors are logged instead of thrown, so loading continues to the card
            // write-back.
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writes the in-memory cards back to the card table. When the temporary status is nonzero,
        // these are whatever cards were already loaded, and the write is skipped when there are
        // none.
        if (cards != null) {
            deckManager.replaceCards(cards, deckId, "gwent");
        }
    }

    /**
     * A new deck gets the owner controls: open and edit are shown, copy and export are hidden. The
     * share button is shown in every case. The bottom bar is replaced by bottomRlay, and
     * pickUpLlay starts hidden.
     */
    private void initViews() {
        if (isCreate) {
            copyLlay.setVisibility(View.GONE);
            openLlay.setVisibility(View.VISIBLE);
            picOutLlay.setVisibility(View.GONE);
            editeLlay.setVisibility(View.VISIBLE);
            page_right_iv.setVisibility(View.VISIBLE);
        } else {
            page_right_iv.setVisibility(View.VISIBLE);
        }
        // loadingDialog2 must exist before loadDeckData runs, because loadDeckData may show it
        // right after initViews returns.
        shareDialog = new CustomShareDialog(context, 4);
        loadingDialog2 = LoadingDialogs.createLoadingDialogWithTip(context, "正在加载...");
        bottomBar.setVisibility(View.GONE);
        bottomRlay.setVisibility(View.VISIBLE);
        pickUpLlay.setVisibility(View.GONE);
        bottomRlay.setPadding(ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 3),
                ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
        bottomRlay.setBackgroundColor(context.getResources().getColor(R.color.color_725e40));
        dv1.setVisibility(View.GONE);
        dv.setVisibility(View.GONE);
        pageTitleTv.setVisibility(View.GONE);
        // Edit controls follow isMainDeck from the extras, or isCreate. showData calls this again
        // once ownership is known from the server copy.
        updateEditVisibility(isMainDeck);
        pageCancelIv.setOnClickListener(this::onCloseClick);
        copyLlay.setOnClickListener(this::onCopyClick);
        likeIv.setOnClickListener(this::onLikeClick);
        hateIv.setOnClickListener(this::onHateClick);
        pickUpLlay.setOnClickListener(this::onSimulateClick);
        openLlay.setOnClickListener(this::onOpenClick);
        picOutLlay.setOnClickListener(this::onPicOutClick);
        page_right_iv.setOnClickListener(this::onShareClick);
        editeLlay.setOnClickListener(this::onEditClick);
        editTagLl.setOnClickListener(this::onEditTagClick);
        editDescriptionLl.setOnClickListener(this::onEditDescriptionClick);
        if (shareDialog != null) {
            // The dialog buttons reuse the pending-action flow. Export uploads a deck with status
            // 0 first and saves the image from the reply. Copy needs a login and then asks for
            // confirmation before copying.
            shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                @Override
                public void onExportImgClick() {
                    // The upload comes first only for a loaded deck with status 0. Otherwise
                    // saveDeckImage runs, and it returns on its own when deck is null.
                    if (deck != null && deckManager.getUpdateStatus(deckId, "gwent") == 0) {
                        imagePending = true;
                        submitDeck();
                    } else {
                        saveDeckImage();
                    }
                }

                @Override
                public void onSpareClick() {
                    if (!prefs.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(context);
                    } else {
                        copyPending = true;
                        showAddDeckDialog();
                    }
                }

                @Override
                public void onYingdiClick() {
                    if (deck == null) {
                        return;
                    }
                    // Posting a topic with the deck needs both the login flag and a non-empty
                    // token. Missing either one opens the login screen instead.
                    if (GwentDetailsActivity.this.loginState && !EmptyUtils.isEmptyString(GwentDetailsActivity.this.token)) {
                        PostTopicActivity.startWithDeck(GwentDetailsActivity.this, deck, null, "gwent");
                    } else {
                        UserManager.getInstance().openLoginDefault(GwentDetailsActivity.this);
                    }
                }
            });
        }
        deckNameTv.setOnClickListener(this::onDeckNameClick);
        hidden.setOnClickListener(this::saveDeckName);
        deckNameEdit.setOnEditorActionListener(this::onEditorAction);
        // Cards are laid out two per row with a 10 dp item margin. A tap reaches onCardClick with
        // the adapter position.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        deckAdapter = new GwentDecksDetailsAdapter(context, isNight4, Glide.with(this));
        recyclerView.setAdapter(deckAdapter);
        recyclerView.addItemDecoration(new MarginDecorationExtends(context, ScreenUtils.dp2px(context, 10)));
        deckAdapter.setItemClickListener(this::onCardClick);
    }

    /**
     * Recounts the cards on every call. Nulls and entries that are not GwentCardBean are skipped,
     * and every remaining card adds its recruit. Kind must equal Unit, Special or Artifact exactly
     * to be counted. For example, Unit recruit 5, Special recruit 4, Artifact recruit 6 and a null
     * give counts 1, 1, 1 and a total of 15. A null deck or cards throws, so every caller wraps
     * this call.
     */
    private void bindDeckInfo() throws Exception {
        deckNameTv.setText(deck.getName());
        abilityTv.setText(EmptyUtils.isEmptyString(ability) ? context.getString(R.string.have_no) : ability);
        unitCount = 0;
        specialCount = 0;
        artifactCount = 0;
        recruitTotal = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) != null && cards.get(i) instanceof GwentCardBean) {
                GwentCardBean bean = (GwentCardBean) cards.get(i);
                recruitTotal += bean.getRecruit();
                if (bean.getKind() != null) {
                    if (bean.getKind().equals("Unit")) {
                        unitCount += 1;
                    } else if (bean.getKind().equals("Special")) {
                        specialCount += 1;
                    } else if (bean.getKind().equals("Artifact")) {
                        artifactCount += 1;
                    }
                }
            }
        }
        unitTv.setText(String.valueOf(unitCount));
        specialTv.setText(String.valueOf(specialCount));
        artifactTv.setText(String.valueOf(artifactCount));
        recruitTotalTv.setText(String.valueOf(recruitTotal));
        deckPlayerTv.setText(deck.getPlayer());
        // A new deck shows the current date. Otherwise created is in seconds and is multiplied by
        // the long 1000L, because any value above 2,147,483 would overflow int once scaled to
        // milliseconds. A created value of 0 or less shows the unsynchronised text instead.
        if (isCreate) {
            deckTimeTv.setText(DateUtils.formatDotDateStrict(System.currentTimeMillis()));
        } else {
            if (deck.getCreated() > 0) {
                deckTimeTv.setText(DateUtils.formatDotDateStrict(deck.getCreated() * 1000L));
            } else {
                deckTimeTv.setText(context.getString(R.string.deck_unsynchronization));
            }
        }
        // Old tag views are removed before refilling. The adapter is built once and later updated
        // with replaceItems, and the tags are parsed with [ and ] as delimiters.
        deckTagTl.removeAllViews();
        if (!TextUtils.isEmpty(deck.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.parseBracketList(deck.getTags(), "[", "]"), false);
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.parseBracketList(deck.getTags(), "[", "]"));
            }
            // With tags, the edit-tag button sits centred below the tag layout. Without tags, it
            // sits to the right of the tags label, aligned to its top. Fresh LayoutParams are
            // built each time, because addRule adds to existing rules and the BELOW and RIGHT_OF
            // placements would otherwise mix.
            RelativeLayout.LayoutParams editTagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            editTagLp.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            editTagLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            editTagLp.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editTagLl.setLayoutParams(editTagLp);
        } else {
            RelativeLayout.LayoutParams editTagLp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            editTagLp2.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
            editTagLp2.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            editTagLp2.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
            editTagLl.setLayoutParams(editTagLp2);
        }
        descriptionTv.setVisibility(View.VISIBLE);
        // The description follows the same placement rule. The edit button goes below the text
        // when there is a remark, and beside the emptied text when there is none.
        if(!TextUtils.isEmpty(deck.getRemark())){
            descriptionTv.setText(deck.getRemark());
            RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            descLp.addRule(RelativeLayout.BELOW, R.id.description_tv);
            descLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descLp.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editDescriptionLl.setLayoutParams(descLp);
        }else{
            descriptionTv.setText("");
            RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            descLp.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
            descLp.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
            descLp.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
            editDescriptionLl.setLayoutParams(descLp);
        }
        // Pushes the recounted card list to the grid once the adapter from initViews exists.
        if (deckAdapter != null) {
            deckAdapter.addCards(cards, 0);
        }
    }

    /**
     * Uploads the working copy only when it exists and the temporary table's update status is 0,
     * showing an uploading dialog that the reply closes. A deck with a server id above 0 is sent
     * as an update of that id, and any other deck is sent as a new deck. Both replies reach
     * showData, where the pending flags decide what happens next.
     */
    private void submitDeck() {
        try {
            if (this.deck != null && deckManager.getTmpUpdateStatus(deckId, gameStr) == 0) {
                loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.uploading));
                loadingDialog.show();
                // An empty deck is not uploaded. The dialog closes, the flags are cleared, and the
                // screen closes only when no action flag was set, meaning the user was leaving. A
                // back press with no flags finishes; a share click with sharePending set stays
                // open.
                if (cardList == null || EmptyUtils.isEmptyList(cardList.getList())) {
                    dismissLoadingDialog();
                    boolean leaving = !(likePending || hatePending || openPending || sharePending
                            || copyPending || imagePending);
                    resetPendingFlags();
                    if (leaving) {
                        finish();
                    }
                    return;
                }
                if (this.deck.getId() > 0) {       // 已有卡组id，上传的是修改后的卡组
                    presenter.sendFlaggedEvent(gameStr, token,
                            this.deck.getId(), CardDeckHelper.buildDeckJson(cardList.getList(),
                                    gameStr, deck));
                } else {
                    presenter.sendLambdaEvent(gameStr, token,
                            CardDeckHelper.buildDeckJson(cardList.getList(),
                                    gameStr, deck));
                }
            } else {
                // With nothing to upload, the flags are cleared and the screen closes.
                resetPendingFlags();
                finish();
            }
        } catch (Exception e) {
            // Failures while building the deck JSON or calling the presenter are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Clears the like, hate, open, share, copy and image flags together.
     */
    private void resetPendingFlags() {
        likePending = false;
        hatePending = false;
        openPending = false;
        sharePending = false;
        copyPending = false;
        imagePending = false;
    }

    /**
     * Switches the divider, title, bottom-bar labels, icons and the vote container to their night
     * resources. onCreate calls this after initViews, so these values replace the layout defaults.
     */
    private void applyNightTheme() {
        dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        pageCancelIv.setImageResource(R.drawable.new_night_back);

        editeTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        editeIv.setImageResource(R.drawable.edite_blue_n);

        picOutTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

        pickUpTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        pickUpIv.setImageResource(R.drawable.pick_up_n);

        picOutIv.setImageResource(R.drawable.pick_out_n);

        page_right_iv.setImageResource(R.drawable.nav_button_share_night);

        openTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        openIv.setImageResource(R.drawable.close_deck_n);

        copyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        copyIv.setImageResource(R.drawable.copy_deck_white);

        likeOrHateLlay.setBackgroundResource(R.drawable.bg_958164_r8);
        likeIv.setImageResource(R.drawable.like);
        hateIv.setImageResource(R.drawable.hate);
    }

    /**
     * Subscribes to every object posted on the EventBus, tied to this activity through
     * addDisposable. Errors go to an empty handler. Only CLOSE_DECK_DETAILS reacts, by closing the
     * screen.
     */
    private void registerEvents() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(Object.class, object ->
                        onHandleEvent(object), throwable -> {
                }));
    }

    private void onHandleEvent(Object o) throws Throwable {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            if (event.getEventType() == HandleEvent.EventType.CLOSE_DECK_DETAILS) {
                finish();
            }
        }
    }

    private void onCloseClick(View v) {
        if (isMainDeck || isCreate) {
            submitDeck();
        } else {
            finish();
        }
    }

    /**
     * Does nothing while offline or before the deck loads. A deck with status 0 is uploaded first
     * and shared from the reply, because the share link is built from deck.getId().
     */
    private void onShareClick(View v) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (deck == null) {
                return;
            }
            if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
                sharePending = true;
                submitDeck();
            } else {
                shareDeck();
            }
        }
    }

    /**
     * Builds the share content from the deck name, a fixed picture path for gwent, and a detail
     * link. The link is formatted with the game, the deck id and a locale code chosen by
     * AppUtils.isComplexFontEnabled. setOwnPosts tells the dialog whether the sharer owns the
     * deck.
     */
    private void shareDeck() {
        if (deck == null) {
            return;
        }
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        String picUrl = String.format(Config.host("http://wspic.deckshare.example/") + "deck/share/%s.jpg", "gwent");
        String actionUrl = String.format(AppConstants.DeckShareDetailUrlFormat,
                "gwent", deck.getId(), AppUtils.isComplexFontEnabled(context) ? "TC" : "SC");
        shareDialog.setShareContent(deck.getName(), context.getString(R.string.share_decks_by_mtg) + " ", picUrl, actionUrl, actionUrl);
        shareDialog.setCallback(new ShareActionListener());
        shareDialog.setOwnPosts(isMainDeck || isCreate);
        shareDialog.setShowYingdi(true);
        shareDialog.showBaseDialog();
    }

    /**
     * Starts ImageSaveTask with the deck image and the handler, then shows the saving dialog.
     * Showing it after execute still works, because the handler's message is processed on the main
     * thread only after this method returns. Each call replaces loadingDialog, so only the newest
     * dialog can be dismissed.
     */
    private void saveDeckImage() {
        if (deck == null) {
            return;
        }
        new ImageSaveTask(deck.getDeckImg(), context, handler,
                token).execute();
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.saving));
        loadingDialog.show();
    }

    /**
     * Hands the deck to the editor with its faction, id, ability and recruit, then closes this
     * screen so the editor takes its place.
     */
    private void onEditClick(View v) {
        if (deck == null) {
            return;
        }
        GwentDeckCreatActivity.startForEdit(context, deck.getFaction(),
                deckId, ability, addRecruit, true);
        finish();
    }

    /**
     * tap 1 opens the tag editor for this deck id, and tap 2 below opens the description editor.
     * Their changes appear here through onResume, which reloads the local deck for owners and new
     * decks.
     */
    private void onEditTagClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 1);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("gwent"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void onEditDescriptionClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 2);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("gwent"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Needs both a login and a token. Copying a deck with status 0 uploads it first and shows the
     * confirmation dialog from the reply.
     */
    private void onCopyClick(View v) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
                copyPending = true;
                submitDeck();
            } else {
                showAddDeckDialog();
            }
        } else {
            UserManager.getInstance().openLoginDefault(GwentDetailsActivity.this);
        }
    }

    /**
     * Confirming sends the current cards as a new deck. The result arrives in showData, either as
     * the COPY_DECK event or as a DeckBean marked as a copy. Both dismissing buttons clear
     * copyPending, while confirming leaves it set until that result arrives.
     */
    private void showAddDeckDialog() {
        YDialog dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck),
                "", getString(R.string.submit), getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {

            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                // Nothing is sent when no card list has been loaded.
                if (cardList == null) {
                    return;
                }
                presenter.sendDeltaEvent("gwent", token,
                        CardDeckHelper.buildDeckJson(cardList.getList(),
                                "gwent", deck));
            }

            @Override
            public void onSecondButtonClick() {
                copyPending = false;
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                copyPending = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the name label for the edit field, prefilled with the name and with the cursor at its
     * end. FOCUS_AFTER_DESCENDANTS lets the field take focus, which saveDeckName blocks again.
     * hidden is raised on top so a tap outside the field saves. This method also fetches
     * inputMethodManager, which saveDeckName uses, so editing must start here.
     */
    private void onDeckNameClick(View v) {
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
            inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Saves on the keyboard's Done action. Returning false leaves the default handling of the
     * action in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveDeckName(v);
        }
        return false;
    }

    /**
     * Trims the input, so "  Night  " becomes "Night". An empty result or an unchanged name skips
     * the write, and the label shows the deck's name either way. A changed name is written to both
     * the main and the temporary deck tables under deck.getId().
     */
    private void saveDeckName(View v) {
        String deckName = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 当名字被修改时才更新
        if (!TextUtils.isEmpty(deckName) && !deckName.equals(deck.getName())) {
            deck.setName(deckName);
            deckManager.updateDeckField("name", deck.getName(),
                    deck.getId(), gameStr);
            deckManager.updateTmpDeckField("name", deck.getName(), deck.getId(), gameStr);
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
     * Opens card details at the tapped position and passes all card ids of the deck, so the
     * details screen can page through them.
     */
    private void onCardClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putIntArray("cids", deckAdapter.getDeckIds());
        bundle.putInt("cardId", deckAdapter.getCards().get(position).getId());
        bundle.putString("game", "gwent");
        Intent intent = new Intent(context, GwentCardDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sends vote type 1. A deck with status 0 is uploaded first, and the vote is sent from the
     * reply. The vote result arrives in showData as a DeckLikeOrHateBean.
     */
    private void onLikeClick(View v) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
                likePending = true;
                submitDeck();
            } else {
                presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "1", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(GwentDetailsActivity.this);
        }
    }

    /**
     * Follows the same flow as onLikeClick, with vote type 2.
     */
    private void onHateClick(View v) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
                hatePending = true;
                submitDeck();
            } else {
                presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "2", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(GwentDetailsActivity.this);
        }
    }

    /**
     * Passes the whole card list as a Serializable extra together with the game string. Nothing
     * happens before cards have loaded.
     */
    private void onSimulateClick(View v) {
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

    /**
     * Toggling uses the server id, so a deck with status 0 is uploaded first and toggled from the
     * reply.
     */
    private void onOpenClick(View v) {
        if (deck == null) {
            return;
        }
        if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
            openPending = true;
            submitDeck();
        } else {
            toggleOpenState();
        }
    }

    /**
     * Export follows the same upload-first rule. The upload reply supplies the image through
     * setDeckImg before the image is saved.
     */
    private void onPicOutClick(View v) {
        if (deck == null) {
            return;
        }
        if (deckManager.getUpdateStatus(deckId, "gwent") == 0) {
            imagePending = true;
            submitDeck();
        } else {
            saveDeckImage();
        }
    }

    /**
     * Requests the opposite of the current open value, 1 to open and 0 to close, and shows the
     * in-progress text. The OPEN_DECK or CLOSE_DECK event in showData sets the final label, and
     * showResult restores it from deck after a message. Callers check deck for null first.
     */
    private void toggleOpenState() {
        if (deck.getOpen() == 0) {
            openTv.setText(getString(R.string.opening));
            presenter.sendTypedEvent("gwent", String.valueOf(deck.getId()), token, 1);
        } else {
            openTv.setText(getString(R.string.closing));
            presenter.sendTypedEvent("gwent", String.valueOf(deck.getId()), token, 0);
        }
    }

    /**
     * 0 shows the not-open label and icon. Any other value counts as open.
     */
    private void updateOpenState(int status) {
        if (status == 0) {
            openTv.setText(getString(R.string.not_open));
            openIv.setImageResource(R.drawable.close_deck_n);
        } else {
            openTv.setText(getString(R.string.open));
            openIv.setImageResource(R.drawable.open_deck_n);
        }
    }

    /**
     * Highlights the like icon for 1 and the hate icon for 2. Any other value leaves both icons
     * plain.
     */
    private void updateLikeHateIcons(int type) {
        if (type == 1) {
            likeIv.setImageResource(R.drawable.like_success_icon);
            hateIv.setImageResource(R.drawable.hate);
        } else if (type == 2) {
            likeIv.setImageResource(R.drawable.like);
            hateIv.setImageResource(R.drawable.hate_success_icon);
        } else {
            likeIv.setImageResource(R.drawable.like);
            hateIv.setImageResource(R.drawable.hate);
        }
    }

    /**
     * The parameter shadows the field. isCreate alone also shows the edit controls and enables
     * taps on the name.
     */
    private void updateEditVisibility(boolean isMainDeck) {
        if (isMainDeck || isCreate) {
            editTagLl.setVisibility(View.VISIBLE);
            editDescriptionLl.setVisibility(View.VISIBLE);
            deckNameEditImg.setVisibility(View.VISIBLE);
            deckNameTv.setEnabled(true);
        } else {
            deckNameEditImg.setVisibility(View.GONE);
            editTagLl.setVisibility(View.GONE);
            editDescriptionLl.setVisibility(View.GONE);
            deckNameTv.setEnabled(false);
        }
    }

    /**
     * Shows likes minus hates, with the sign placed in front and formatCount given the magnitude.
     * For example, 3 likes and 5 hates give "-" followed by formatCount(2).
     */
    private void updateCountText() {
        if (likeCount - hateCount < 0) {
            numTv.setText("-" + AppUtils.formatCount(Math.abs(likeCount - hateCount)));
        } else {
            numTv.setText(AppUtils.formatCount(likeCount - hateCount));
        }
    }

    /**
     * Tells listeners for NEED_REFRESH_MYDECK_DATA to reload the user's decks after a change made
     * here.
     */
    private void postRefreshEvent() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }

    /**
     * ButterKnife.bind must follow setContentView so the views exist. The init calls keep this
     * order because each one uses fields set by the one before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwent_new_details);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyNightTheme();
        loadDeckData();
        registerEvents();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight4, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * Skips the first resume, because onCreate has just loaded the deck. Later resumes, such as
     * returning from the tag or description editor, reload the local copy for owners and new
     * decks.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 非首次显示时重新加载本地卡组数据
        if (!firstResume && (isMainDeck || isCreate)) {
            updateEditVisibility(true);
            loadDeck();
        }
        firstResume = false;
    }

    /**
     * Releases what initData set up. It closes any upload dialog, detaches the presenter's view
     * and closes the database opened there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (presenter != null) {
            presenter.detachView();
        }
        if (deckManager != null) {
            deckManager.close();
        }
    }

    /**
     * Receives every presenter result and dispatches on its type: a vote result, the server deck
     * details, an upload reply as a DeckBean, or a HandleEvent.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof DeckLikeOrHateBean) {
            // Counts follow the change of vote. For example, with state 2, 4 likes and 3 hates, a
            // type 1 result gives 5 likes, 2 hates and state 1, shown as 3. Type 0 undoes
            // whichever vote the state holds.
            DeckLikeOrHateBean arg = (DeckLikeOrHateBean) data;
            //1赞,2踩,0取消赞或踩
            if (arg.getType() == 1) {
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                if (likeOrHateState == 2) {
                    hateCount--;
                }
                likeCount++;
                likeOrHateState = 1;
            } else if (arg.getType() == 2) {
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                if (likeOrHateState == 1) {
                    likeCount--;
                }
                hateCount++;
                likeOrHateState = 2;
            } else if (arg.getType() == 0) {
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                if (likeOrHateState == 1) {
                    likeCount--;
                } else if (likeOrHateState == 2) {
                    hateCount--;
                }
                likeOrHateState = 0;
            }
            // Re-enables both buttons. The icons follow the returned type.
            hateIv.setEnabled(true);
            likeIv.setEnabled(true);
            updateCountText();
            updateLikeHateIcons(arg.getType());
        } else if (data instanceof DeckDetailJson) {
            // Server copy: it is marked with update status 1 and saved locally with its cards. A
            // leader, when present, overrides the leader id, the faction and addRecruit before
            // ability is read from the deck.
            cardList = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) data;
            cardList.setList(deckDetailJson.getCards());
            cards = cardList.getList();
            this.deck = (GwentDeckBean) deckDetailJson.getBean();
            this.deck.setUpdateStatus(1);
            if (!EmptyUtils.isNull(deckDetailJson.getLeader())) {
                LeaderBean leader = deckDetailJson.getLeader();
                this.deck.setLeader(leader.getId());
                this.deck.setFaction(leader.getFaction());
                addRecruit = leader.getRecruit();
            }
            ability = this.deck.getAbility();
            deckManager.saveDeck(this.deck, "gwent", userId, cardList.getList());
            likeOrHateState = deckDetailJson.getLikeOrHate();
            updateLikeHateIcons(deckDetailJson.getLikeOrHate());

            if (deck != null) {
                // The user owns the deck when logged in with a matching user id, or when the deck
                // is being created. Owners get the open and edit buttons; others get copy and
                // export.
                if ((loginState && deck.getUser() == userId) || isCreate) {
                    isMainDeck = true;
                    updateOpenState(this.deck.getOpen());
                    openLlay.setVisibility(View.VISIBLE);
                    picOutLlay.setVisibility(View.GONE);
                    editeLlay.setVisibility(View.VISIBLE);
                    copyLlay.setVisibility(View.GONE);
                } else {
                    isMainDeck = false;
                    copyLlay.setVisibility(View.VISIBLE);
                    editeLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.GONE);
                    picOutLlay.setVisibility(View.VISIBLE);
                }
            }

            updateEditVisibility(isMainDeck);

            // Vote counts start from the server totals, and bindDeckInfo then refreshes the rest
            // of the screen.
            likeCount = deck != null ? deck.getLikes() : 0;
            hateCount = deck != null ? deck.getHates() : 0;
            updateCountText();

            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog2();
        } else if (data instanceof DeckBean) {
            // Reply to creating a deck. These four updates use the old local deckId to rewrite the
            // deck and card ids in the main and temporary tables, so they must run before deckId
            // takes the server id. The status updates below use the new id.
            deckManager.updateDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "gwent");
            deckManager.updateCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "gwent");
            deckManager.updateTmpDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "gwent");
            deckManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "gwent");
            // The reply is cast to GwentDeckBean, so only that subclass can arrive on this path
            // without a cast failure.
            GwentDeckBean deck = (GwentDeckBean) data;
            deck.setRefresh(true);
            deckId = deck.getId();
            this.deck = deck;
            deckManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "gwent");
            deckManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "gwent");
            postRefreshEvent();
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
            // The deck is also posted on the EventBus with refresh set.
            EventBus.getInstance().post(this.deck);
            // Only the first matching case runs, in this order: a copied deck ends the copy, then
            // copy, like, hate, open, share, image and clipboard. With nothing pending, the upload
            // came from leaving, so the local copy is deleted and the screen closes.
            if (this.deck.isCopyDeck()) {
                postRefreshEvent();
                copyPending = false;
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (copyPending && !this.deck.isCopyDeck()) {
                showAddDeckDialog();
            } else if (likePending) {
                postRefreshEvent();
                presenter.sendQuadEvent(gameStr, String.valueOf(this.deck.getId()),
                        "1", token);
                likePending = false;
            } else if (hatePending) {
                postRefreshEvent();
                presenter.sendQuadEvent(gameStr, String.valueOf(this.deck.getId()),
                        "2", token);
                hatePending = false;
            } else if (openPending) {
                postRefreshEvent();
                openPending = false;
                toggleOpenState();
            } else if (sharePending) {
                postRefreshEvent();
                shareDeck();
                sharePending = false;
            } else if (imagePending) {
                this.deck.setDeckImg(((DeckBean) data).getDeckImg());
                imagePending = false;
                saveDeckImage();
            } else if (clipboardPending) {
                clipboardPending = false;
                this.deck.setCode(((DeckBean) data).getCode());
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(((DeckBean) data).getCode());
                ToastUtils.showToastWithAppContext(
                        context.getResources().getString(R.string.had_copy));
            } else {
                deckManager.deleteDeck(deckId, "gwent");
                finish();
            }
        } else if (data instanceof HandleEvent) {
            // Presenter events handled here: a finished copy, an uncollect, errors that only close
            // the dialog, open and close confirmations, and the reply to updating an existing
            // deck.
            HandleEvent event = (HandleEvent) data;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                copyPending = false;
                postRefreshEvent();
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                this.deck.setCollected(false);
                this.deck.setCollection(null);
                HandleEvent collect = new HandleEvent();
                collect.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(collect);
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissLoadingDialog();
            } else if (event.getEventType() == HandleEvent.EventType.OPEN_DECK) {
                // Open and close results set the deck's open value, refresh the label and icon,
                // and re-enable the button.
                this.deck.setOpen(1);
                updateOpenState(this.deck.getOpen());
                openLlay.setEnabled(true);
                postRefreshEvent();
            } else if (event.getEventType() == HandleEvent.EventType.CLOSE_DECK) {
                this.deck.setOpen(0);
                updateOpenState(this.deck.getOpen());
                openLlay.setEnabled(true);
                postRefreshEvent();
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissLoadingDialog();
                deckManager.updateDeckField("updateStatus", String.valueOf(1), deckId, "gwent");
                deckManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "gwent");
                if (event.getObject() != null && event.getObject() instanceof DeckBean) {
                    this.deck.setCode(((DeckBean) event.getObject()).getCode());
                    DeckBean bean = ((DeckBean) event.getObject());
                    bean.setRefresh(true);
                    EventBus.getInstance().post(bean);
                }
                if (imagePending) {
                    this.deck.setDeckImg(((DeckBean) event.getObject()).getDeckImg());
                    saveDeckImage();
                    imagePending = false;
                    postRefreshEvent();
                } else if (clipboardPending) {
                    clipboardPending = false;
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(this.deck.getCode());
                    ToastUtils.showToastWithAppContext(
                            context.getResources().getString(R.string.had_copy));

                    postRefreshEvent();
                } else if (openPending) {
                    postRefreshEvent();
                    openPending = false;
                    toggleOpenState();
                } else if (likePending) {
                    postRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(this.deck.getId()),
                            "1", token);
                    likePending = false;
                } else if (hatePending) {
                    postRefreshEvent();
                    presenter.sendQuadEvent(gameStr, String.valueOf(this.deck.getId()),
                            "2", token);
                    hatePending = false;
                } else if (sharePending) {
                    postRefreshEvent();
                    shareDeck();
                    sharePending = false;
                } else if (copyPending) {
                    showAddDeckDialog();
                } else {
                    deckManager.deleteDeck(this.deck.getId(), "gwent");
                    postRefreshEvent();
                    finish();
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Message path for presenter results. The data is shown as a toast, so it must be a String,
     * and the vote and open buttons are re-enabled. Both dialogs close, and the like, hate, open,
     * share, image and copy flags are cleared, so none of those actions runs later.
     */
    @Override
    public void showResult(Object data) {
        imagePending = false;
        ToastUtils.showToastWithAppContext((String) data);
        likeIv.setEnabled(true);
        hateIv.setEnabled(true);

        if (!openLlay.isEnabled()) {
            openLlay.setEnabled(true);
        }
        dismissLoadingDialog();
        dismissLoadingDialog2();
        if (openPending) {
            openPending = false;
        }
        if (hatePending) {
            hatePending = false;
        }
        if (likePending) {
            likePending = false;
        }
        if (sharePending) {
            sharePending = false;
        }
        if (imagePending) {
            imagePending = false;
        }
        if (copyPending) {
            copyPending = false;
        }

        // Restores the open label and icon from the deck's stored value, replacing any in-progress
        // text set by toggleOpenState. Night mode picks the _n icons.
        if (deck != null) {
            if (deck.getOpen() == 0) {
                openTv.setText(R.string.not_open);
                openIv.setImageResource(isNight4 ? R.drawable.close_deck_n : R.drawable.close_deck);
            } else if (deck.getOpen() == 1) {
                openTv.setText(R.string.open);
                openIv.setImageResource(isNight4 ? R.drawable.open_deck_n : R.drawable.open_deck);
            }
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed. Only the latest dialog from
     * submitDeck or saveDeckImage is tracked.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog that initViews creates and loadDeckData shows.
     */
    private void dismissLoadingDialog2() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * Callback handed to the share dialog by shareDeck. Its methods take no action, so share
     * outcomes leave this screen unchanged.
     */
    public class ShareActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }

    /**
     * Holds the five views of one card row, bound by ButterKnife when the holder is constructed
     * from the row view.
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
}
