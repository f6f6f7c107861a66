/*
 * Shows one card deck, with its header, tags, remark and card grid, and offers collect, copy,
 * image export and share actions from a bottom bar. onCreate binds the views, reads preferences
 * and intent extras in initData, wires listeners in initViews, subscribes to the event bus and
 * then calls loadDeckData, which either reads the deck from the local DeckDatabase or asks
 * DataPresenter for it. Results come back through the DataView callbacks: showData branches on the
 * type of the returned object and updates views and deck state, while showResult closes the
 * dialogs and shows the retry image if nothing is listed. The fromType extra selects behaviour
 * throughout; with value 3, the deck is scored through requestDraftScore and the first slot
 * exports an image instead of collecting.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDScroeDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.card.preview2.DeckViews;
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
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataView so that the presenter, built with this activity as its view, hands results
 * back to showData and showResult.
 */
public class GwentDeckEditActivity extends BaseActivity implements DataView {
    private Context context;
    private EventBus eventBus;//EventBus
    private DataPresenter presenter;
    private SharedPreferences sharedPrefs;//配置管理
    private boolean nightMode, complexFont;
    private int classType = 1;
    /**
     * fromType comes from the "from" extra (default 2) and selects the behaviour of loading, the
     * bottom bar and back handling. deckId starts as the "deckId" extra but is replaced by the
     * draft id from a successful score response.
     */
    private int heroId, fromType, deckId;
    /**
     * Read from the same "deckId" extra as deckId but never reassigned, so it keeps the key of the
     * local deck for the update-status check and for deletion on back press.
     */
    private int cardDeckId;//卡组ID
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.header_bg_iv)
    public ImageView headerBgIv;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(R.id.header_view_ll)
    public LinearLayout headerViewLl;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    /**
     * Both are non-cancelable loading dialogs created in initViews; saveDeck replaces
     * uploadingDialog with a dialog that has a tip.
     */
    private Dialog uploadingDialog, loadingDialog;//加载ProgressDialog
    /**
     * Stops loadDeckData from starting a second network load while one is pending. showResult and
     * the shared ending of showData clear it, but showData branches that return early leave it
     * unchanged.
     */
    private boolean uploadInProgress;
    /**
     * Taken from the "history" extra; with fromType 3 it decides between loading the deck through
     * the presenter and reading it from the local temporary table.
     */
    private boolean fromHistory;//是否历史
    /**
     * token is the saved login token, or empty when none is stored; draftIds is sent as the drafts
     * parameter when scoring under the game string hearthstone.
     */
    private String gameType, draftIds, token;
    private Gwent2DeckAdapter adapter;
    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * Created on the first successful score response and reused after that.
     */
    private YDScroeDialog scoreDialog;
    private YDialog uploadResultDialog;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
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
    @Bind(R.id.deck_decs_zhankai)
    public TextView deckDecsZhankai;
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
    @Bind(R.id.scroll_view)
    public NestedScrollView scrollView;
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
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.deck_faction_iv)
    public ImageView deckFactionIv;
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
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.deck_id_article)
    public TextView deckIdArticle;
    @Bind(R.id.image_edit_detail_gwent2)
    public ImageView imageEditDetailGwent2;
    @Bind(R.id.text_edit_detail_gwent2)
    public TextView textEditDetailGwent2;
    /**
     * Holds the deck's cards for saveDeck, which builds the upload JSON from this list rather than
     * from the adapter.
     */
    private CardListBean cardList;
    /**
     * From the "finished" extra; with fromType 3, a true value makes onBackPressed delete the
     * local deck.
     */
    private boolean finished;
    /**
     * Set whenever deck detail arrives. Many handlers return or do nothing while it is null, but
     * some read it without a check, such as the remark toggle, the draft share and hearthstone
     * scoring.
     */
    private DeckBean deckBean;
    /**
     * Opened in initData and closed in onDestroy; used for the local deck detail, the
     * update-status check and deletion.
     */
    private DeckDatabase deckManager;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    /**
     * Set when the share slot needs a draft id first; the next successful score response then
     * shares the deck instead of showing the score.
     */
    private boolean shareAfterDraft = false;
    /**
     * Created with the activity on the main thread, so its messages are handled there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // ImageSaveTask 保存结束后发送的消息
                case 2439:
                    // Re-enables the control that started the export (the first bar slot when
                    // fromType is 3, otherwise pageRightIv), then closes the saving dialog shown
                    // alongside the task.
                    if (fromType == 3) {
                        funcLLay1.setClickable(true);
                    } else {
                        pageRightIv.setClickable(true);
                    }
                    uploadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Same object as deckBean, cast to GwentDeckBean for the faction, price and tag fields that
     * bindDeckInfo shows.
     */
    private GwentDeckBean deckBean2;

    /**
     * These static accessors give AddDeckClickListener and AddDeckDialogListener read access to
     * private state; each returns the field's current value, so the results change as loading
     * proceeds.
     */
    public static int getFromType(GwentDeckEditActivity activity) {
        return activity.fromType;
    }

    public static DataPresenter getPresenter(GwentDeckEditActivity activity) {
        return activity.presenter;
    }

    public static String getGameType(GwentDeckEditActivity activity) {
        return activity.gameType;
    }

    public static String getToken(GwentDeckEditActivity activity) {
        return activity.token;
    }

    public static Gwent2DeckAdapter getAdapter(GwentDeckEditActivity activity) {
        return activity.adapter;
    }

    public static DeckBean getDeckBean(GwentDeckEditActivity activity) {
        return activity.deckBean;
    }

    public static Context getContext(GwentDeckEditActivity activity) {
        return activity.context;
    }

    /**
     * Reads preferences and intent extras into fields and opens the deck database; initViews
     * depends on context, sharedPrefs, nightMode and gameType being set here.
     */
    private void initData() {
        context = GwentDeckEditActivity.this;

        // This file also holds the night mode, font, token and login state
        // flags read below and in the listeners.
        sharedPrefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = sharedPrefs.getBoolean("isNight", false);
        complexFont = sharedPrefs.getBoolean("ComplexFont", false);

        // The presenter receives this activity both as its context and as the DataView that gets
        // results.
        presenter = new DataPresenter(this, this);
        token = sharedPrefs.getString("Token", "");
        // getExtras() must return a bundle here. launch() always puts extras, and every key has a
        // default, so its two extras are enough: fromType becomes 2, and history and finished
        // become false.
        Bundle bundle = getIntent().getExtras();
        fromType = bundle.getInt("from", 2);
        fromHistory = bundle.getBoolean("history", false);
        deckId = bundle.getInt("deckId", 0);
        classType = bundle.getInt("classes", 1);
        heroId = bundle.getInt("hero", 0);
        gameType = bundle.getString("gameStr", "gwent");
        draftIds = bundle.getString("drafts", "");
        finished = bundle.getBoolean("finished", false);
        cardDeckId = bundle.getInt("deckId", 0);

        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
    }

    private void initViews() {
        uploadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, context.getString(R.string.saving));
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, context.getString(R.string.is_loading_down));

        pageTitleTv.setText(context.getString(R.string.decks_details));
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new Gwent2DeckAdapter(context, nightMode, gameType, sharedPrefs.getBoolean("ShowArticleImg", true));
        // Two-column grid: the lookup gives span 1 to items of singleSpanViewType and span 2, the
        // full row, to every other type. For example, an item of type 2 takes half the row, while
        // a header of type 1 or a default item of type 0 takes all of it.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        listSrlv.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == singleSpanViewType ?
                        1 : (adapter.getItemViewType(position) == defaultViewType ? 2 : 2);
            }
        });
        listSrlv.setAdapter(adapter);
        // With nested scrolling off, scroll gestures are handled by the enclosing NestedScrollView
        // instead of the list.
        listSrlv.setNestedScrollingEnabled(false);
        nullView.setImageResource(R.drawable.nav_load_error);
        // Tapping the error image retries the same load path used on create.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDeckData();
            }
        });
        adapter.setListener(new Gwent2DeckAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                // Opens the card detail screen with the tapped position, the ids of all cards in
                // the adapter and the tapped card's id; the game is always passed as the fixed
                // string gwent, whatever gameType is.
                Intent intent = new Intent(context, GwentCardDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", adapter.getCardIds());
                bundle.putInt("cardId", adapter.getCards().get(position).getId());
                bundle.putString("game", "gwent");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(GwentDeckEditActivity.this, tagList, false);
        deckTagsTl.setAdapter(tagAdapter);

        // The label text holds the state: while it reads unfold_all, a tap switches the tags to
        // show mode 1 and the label to click_pick_up; otherwise it sets show mode 2 and restores
        // unfold_all. The tag adapter is then notified so the layout redraws.
        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckTagsOpen.getText().equals(context.getString(R.string.unfold_all))) {
                    deckTagsOpen.setText(context.getString(R.string.click_pick_up));
                    deckTagsTl.setShowMode(1);
                } else {
                    deckTagsOpen.setText(context.getString(R.string.unfold_all));
                    deckTagsTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckDecsInfo.getText().equals(context.getString(R.string.unfold_all))) {
                    deckDecsInfo.setText(context.getString(R.string.click_pick_up));
                    deckDecsInfo.setMaxLines(deckBean.getRemark().length() + 1);
                } else {
                    deckDecsInfo.setText(context.getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });

        // Uses its own label as the state. Expanding allows one more line than the remark has
        // characters, which is never too few: a 40-character remark gets 41 lines. deckBean must
        // already be loaded, because its remark is read without a null check.
        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckDecsOpen.getText().equals(context.getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(context.getString(R.string.click_pick_up));
                    deckDecsInfo.setMaxLines(deckBean.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(context.getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });

        // With fromType 3, this text button retries draft scoring; showData hides it after a
        // successful score and shows it again after a failure.
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDraftScore();
            }
        });
        pageRightIv.setVisibility(View.GONE);

        // Runs before any deck is loaded, so it shows the not-collected label and icon; showData
        // calls it again once the collected state is known.
        updateCollectButton();

        funcLLay1.setVisibility(View.GONE);
        // Opens the tag and description editor for this deck, passing the game id derived from
        // gameType.
        editTagLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 1);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameType));
                bundle.putInt("deckid", deckId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fromType 3, this slot exports the deck image: it is disabled at once and
                // re-enabled by the handler when ImageSaveTask reports back. A negative deckId
                // instead sends a score request with the score dialog suppressed, and a successful
                // response stores the returned draft id in deckId.
                if (fromType == 3) {
                    funcLLay1.setClickable(false);
                    if (deckId >= 0) {
                        if (deckBean != null && !EmptyUtils.isEmptyString(deckBean.getDeckImg())) {
                            new ImageSaveTask(deckBean.getDeckImg(), context, handler, token).execute();
                            uploadingDialog.show();
                        }
                    } else {
                        scoreDialogSuppressed = true;
                        requestDraftScore();
                    }
                } else {
                    if (deckBean == null) {
                        return;
                    }
                    // Collecting requires a login; without one, the user is sent to the login flow
                    // and nothing else happens.
                    boolean isLogin = sharedPrefs.getBoolean("user_login_state", false);
                    if (!isLogin) {
                        UserManager.getInstance().toLogin(context);
                        return;
                    }
                    if (!deckBean.isCollected()) {
                        // isRequesting reports whether a deckCollect request is already running; a
                        // new request is sent only when none is, so repeated taps don't stack
                        // requests.
                        boolean canClick = presenter.getHelper().isRequesting("deckCollect");
                        if (!canClick) {
                            presenter.sendAlphaTwoEvent(gameType, token, deckId);
                        }
                    } else {
                        // Uncollecting asks for confirmation first; only the first button sends
                        // the request, and the other two just close the dialog.
                        final YDialog dialog = new YDialog(context, "\n" + getString(R.string.is_cancel_collection_decks), "",
                                getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                presenter.sendGammaTwoEvent(gameType, token, deckId);
                            }

                            @Override
                            public void onSecondButtonClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        // The copy slot delegates to AddDeckClickListener, which asks for confirmation and then
        // submits the deck only when fromType is 2.
        func_lLay3.setOnClickListener(new AddDeckClickListener(this));

        func_lLay2.setVisibility(View.GONE);
        func_lLay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports when there is no deck, or when the local record for cardDeckId, checked
                // under the game string hearthstone, has a non-zero update status; otherwise
                // saveDeck uploads. With no deck, downloadDeckImage does nothing, since it also
                // checks deckBean.
                if (deckBean == null || deckManager.getUpdateStatus(cardDeckId, "hearthstone") != 0) {
                    downloadDeckImage();
                } else {
                    saveDeck();
                }
            }
        });
        func_lLay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromType 3 shares by URL when deckId is non-negative; otherwise it requests a
                // score first and shares from the response. Other modes share only with a network
                // connection and a loaded deck.
                if (fromType == 3) {
                    if (deckId >= 0) {
                        DeckShare.shareDeckByUrl(deckId, gameType, deckBean.getName(), context, func_lLay5, token);
                    } else {
                        shareAfterDraft = true;
                        requestDraftScore();
                    }
                } else {
                    if (NetworkUtils.isNetworkConnected(GwentDeckEditActivity.this) && deckBean != null) {
                        DeckShare.shareDeckByMode(deckId, gameType, deckBean.getName(), context,
                                func_lLay5, token);
                    }
                }
                // Disables the slot for one second and re-enables it on the UI thread from a
                // background thread, so a quick second tap can't start another share. If the sleep
                // is interrupted, the slot stays disabled.
                func_lLay5.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            GwentDeckEditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    func_lLay5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        // Only fromType 3 changes the toolbar: the right text becomes a filled score button, and
        // the first slot is relabelled and given the export icon. Other values keep the defaults
        // set above.
        switch (fromType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                pageRightIv.setVisibility(View.GONE);
                pageRightTv.setText(R.string.grade_normal);
                pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
                pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil_press);

                funcTv1.setText(R.string.image_derive);
                funcButton1.setImageResource(R.drawable.nav_edit_pic_out);
                break;
        }

        // applyTheme runs after the fromType setup and can override its icons, as it does for
        // funcButton1 in night mode.
        applyTheme();
    }

    /**
     * Sets the fixed labels of slots 3 to 5, then picks colours and icons for night or day. The
     * day branch sets only a few icons and leaves the rest as the layout defines them; funcButton2
     * gets a day icon only for gwent.
     */
    private void applyTheme() {
        funcTv3.setText(R.string.copy_decks);
        funcTv4.setText(R.string.image_derive);
        funcTv5.setText(R.string.share_decks);
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv7.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckCodeInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckCode.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckCodeClick.setTextColor(context.getResources().getColor(R.color.content_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageRightIv.setImageResource(R.drawable.nav_edit_pic_out_night);

            if (gameType.equals("gwent")) {
                funcButton2.setImageResource(R.drawable.nav_button_gwent_graph_night);
            } else {
                funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            }

            funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);

            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));

            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            // funcButton1 is set after the fromType 3 check, so the night export icon applies in
            // every mode until updateCollectButton runs again at the end of showData.
            if (fromType == 3) {
                funcTv1.setText(R.string.image_derive);
            }
            funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
        } else {
            if (gameType.equals("gwent")) {
                funcButton2.setImageResource(R.drawable.nav_button_gwent_graph);
            }
            funcButton3.setImageResource(R.drawable.nav_copy_mine);
            funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Leaves the first slot alone for fromType 3, where it is the export action. Otherwise the
     * label and icon follow deckBean's collected flag, and a null deck is shown as not collected.
     */
    private void updateCollectButton() {
        if (fromType == 3) {
            return;
        }
        if (deckBean != null && deckBean.isCollected()) {
            funcTv1.setText(R.string.cancel_collect);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
            }
        } else {
            funcTv1.setText(R.string.add_to_collection);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else {
                funcButton1.setImageResource(R.drawable.deck_mine_add);
            }
        }
    }

    /**
     * Starts the screen with only a deck id and a game name, so every other extra takes its
     * default in initData, including fromType 2.
     */
    public static void launch(Context mContext, int deckId, String gameStr) {
        Intent intent = new Intent(mContext, GwentDeckEditActivity.class);
        intent.putExtra("deckId", deckId);
        intent.putExtra("gameStr", gameStr);
        mContext.startActivity(intent);
    }

    /**
     * Order matters: the layout must be set before ButterKnife binds the fields, and views and
     * dialogs must exist before loadDeckData shows them, so loading starts last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_detail_gwent2);

        MobSDK.init(this);
        ButterKnife.bind(this);

        initData();
        initViews();
        initEventBus();
        loadDeckData();
    }

    /**
     * Detaches the presenter, unsubscribes from the bus and closes the database opened in
     * initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        deckManager.close();
    }

    private void initEventBus() {
        eventBus = EventBus.getInstance();
        // Subscribes to every object on the bus but acts only on TAGS_LIST_BUTTON_SHOW. The expand
        // toggle and its divider appear when deckTagsTl reports two or more lines, so a single
        // line of tags shows no toggle.
        subscribeEvent(Object.class, (Object object) -> {
            if (object instanceof HandleEvent) {
                HandleEvent event = (HandleEvent) object;
                if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                    if (deckTagsTl.getLines() >= 2) {
                        deckTagsDv3.setVisibility(View.VISIBLE);
                        deckTagsOpen.setVisibility(View.VISIBLE);
                    } else {
                        deckTagsDv3.setVisibility(View.GONE);
                        deckTagsOpen.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Stream errors are logged rather than passed on, and the subscription is stored against this
     * activity through addDisposable.
     */
    public void subscribeEvent(Class tClass, ActionConsumer next) {
        //订阅
        Disposable disposable = eventBus.subscribe(tClass, next, (ActionConsumer<Throwable>) throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        eventBus.addDisposable(this, disposable);
    }

    /**
     * Three paths. fromType 3 from history loads through the presenter; fromType 3 otherwise reads
     * the deck synchronously from the local card_tmp_table and immediately requests a score; any
     * other fromType loads through the presenter. The network paths set uploadInProgress and
     * return early while it is set, and show the loading dialog only when a connection exists.
     */
    private void loadDeckData() {
        if (fromType == 3) {
            if (fromHistory) {
                if (uploadInProgress) {
                    return;
                }
                uploadInProgress = true;
                presenter.sendMuEvent(gameType, token, deckId);
                if (NetworkUtils.isNetworkConnected(context)) {
                    loadingDialog.show();
                }
            } else {
                // The local path fills the list and header the same way showData does for a
                // DeckDetailJson, but wraps the GwentDeckBean cast and the binding together in one
                // try.
                DeckDetailJson json = deckManager.getDeckDetail(deckId, "card_tmp_table", gameType);
                cardList = new CardListBean();
                cardList.setList(json.getCards());
                adapter.appendCards(json.getCards(), 0);
                headerViewLl.removeAllViews();
                deckBean = json.getBean();
                headerViewLl.addView(DeckViews.createDeckHeader(json.getBean(), gameType, nightMode, context));
                try {
                    deckBean2 = (GwentDeckBean) json.getBean();
                    bindDeckInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestDraftScore();
            }
        } else {
            if (uploadInProgress) {
                return;
            }
            uploadInProgress = true;
            presenter.sendLabelEvent(gameType, deckId, token);
            if (NetworkUtils.isNetworkConnected(context)) {
                loadingDialog.show();
            }
        }
    }

    /**
     * deckBean and deckBean2 must both be set before this runs; callers catch the Exception it
     * declares and only print it.
     */
    private void bindDeckInfo() throws Exception {
        deckNameTv.setText(deckBean.getName());
        deckPlayerTv.setText(getString(R.string.player_bs_colon) + deckBean.getPlayer());
        deckIdTv.setText(getString(R.string.decks_id) + "：" + deckBean.getId());
        deckCastTv.setText(getString(R.string.forge_bs_colon) + deckBean2.getPrice());
        // The faction icon comes from the app's assets. With the complex-font preference, the _tw
        // variant is used, so the normalized faction name n gives the path …/n_tw.png instead of
        // …/n.png.
        if (complexFont) {
            GlideUtils.loadAvatarNoAnim(deckFactionIv,
                    "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(deckBean2.getFaction()) + "_tw.png", 10, false);
        } else {
            GlideUtils.loadAvatarNoAnim(deckFactionIv,
                    "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(deckBean2.getFaction()) + ".png", 10, false);
        }
        deckTagsTv.setText(getString(R.string.label_bs) + "：");
        // Tags arrive as one bracketed string that parseList splits into a list; the tag row is
        // made visible only when that string is non-empty, and otherwise keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(deckBean2.getTags())) {
            tagRl.setVisibility(View.VISIBLE);
            CardTagThemeAdapter adapter = new CardTagThemeAdapter(this,
                    StringUtils2.parseList(deckBean2.getTags(), "[", "]"), false);
            deckTagTl.setAdapter(adapter);
            deckTagsTv.setText(getString(R.string.label_bs) + "：");
        }

        // Posted so it runs after layout, when getHeight() returns real sizes; the background only
        // grows to cover a taller header and is never shrunk.
        headerRl.post(new Runnable() {
            @Override
            public void run() {
                int height = headerRl.getHeight();
                if (height > headerBgIv.getHeight()) {
                    headerBgIv.getLayoutParams().height = height;
                    headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
                }
            }
        });
    }

    /**
     * Builds the score request and shows the loading dialog; the answer arrives in showData as a
     * DraftBeanJson. The token is reread from preferences rather than taken from the token field.
     */
    private void requestDraftScore() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", sharedPrefs.getString("Token", ""));
        params.put("version", 926);
        // Scoring under hearthstone casts deckBean to HearthStoneDeckBean, so a loaded deck of
        // that type is required.
        if (gameType.equals("hearthstone")) {
            params.put("hero", heroId);
            params.put("faction", ((HearthStoneDeckBean) deckBean).getFaction());
            params.put("drafts", draftIds);
        } else {
            // Other games read three series, plus matching cards and rounds strings, from the
            // intent extras. Any exception is printed, and the request still goes out with what
            // was added before it: with a series array of length 2, series1 and series2 are set,
            // series[2] throws, and no cards, rounds, playerNumber or name keys are sent.
            try {
                Bundle b = getIntent().getExtras();
                int[] series = b.getIntArray("series");
                params.put("series1", series[0]);
                params.put("series2", series[1]);
                params.put("series3", series[2]);
                params.put("cards1", b.getString("cards1", ""));
                params.put("cards2", b.getString("cards2", ""));
                params.put("cards3", b.getString("cards3", ""));
                params.put("rounds1", b.getString("rounds1", ""));
                params.put("rounds2", b.getString("rounds2", ""));
                params.put("rounds3", b.getString("rounds3", ""));
                params.put("playerNumber", b.getInt("playerNum", 4));
                params.put("name", deckBean.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        presenter.sendOrderMapEvent(gameType, params);
        loadingDialog.show();
    }

    /**
     * Dispatches on the type of the result. The deck detail branch passes the cards to the
     * adapter, replaces the header view with a new one and sets deckBean2 from the same bean
     * before calling bindDeckInfo.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof DeckDetailJson) {
            cardList = new CardListBean();
            DeckDetailJson json = (DeckDetailJson) object;
            cardList.setList(json.getCards());
            adapter.appendCards(json.getCards(), 0);
            headerViewLl.removeAllViews();
            deckBean = json.getBean();
            headerViewLl.addView(DeckViews.createDeckHeader(json.getBean(), gameType, nightMode, context));
            dismissDialog(loadingDialog);
            deckBean2 = (GwentDeckBean) json.getBean();
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof CardCollectionBean) {
            // A collection result marks the loaded deck as collected, refreshes the first slot and
            // posts NEED_REFRESH_COLLECTDECK_DATA on the bus; it returns before the shared ending
            // below.
            if (deckBean != null) {
                deckBean.setCollected(true);
                deckBean.setCollection((CardCollectionBean) object);
                updateCollectButton();
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            }
            return;
        } else if (object instanceof DeckBean) {
            // A DeckBean result closes the uploading dialog and rebinds the header from the
            // deckBean field already held.
            dismissDialog(uploadingDialog);
            try {
                bindDeckInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (copyPending) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
                copyPending = false;
                return;
            }
        } else if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            // Upload outcomes (success or failure) and deck-creation errors close the uploading
            // dialog. A copy shows a toast, and an uncollect clears the collected flag and posts
            // the refresh event.
            if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK
                    || event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR
                    || event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(uploadingDialog);
            }
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
                updateCollectButton();
                HandleEvent event2 = new HandleEvent();
                event2.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event2);
            }
            return;
        } else if (object instanceof DraftBeanJson) {
            dismissDialog(loadingDialog);
            DraftBeanJson json = (DraftBeanJson) object;
            // A successful score stores the returned draft id in deckId and hides the score
            // button. With the dialog suppressed, nothing else happens; with a pending share, the
            // deck is shared by URL under the draft's name; otherwise the score is written into
            // the deck remark and shown in a dialog whose title depends on the game.
            if (json.isSuccess()) {
                pageRightTv.setVisibility(View.GONE);
                deckId = json.getDraft().getId();
                if (!scoreDialogSuppressed) {
                    if (shareAfterDraft) {
                        DeckShare.shareDeckByUrl(deckId, gameType, json.getDraft().getName(), context,
                                func_lLay5, token);
                    } else {
                        deckBean.setRemark(getString(R.string.this_grade) + "：" + json.getDraft().getScore() + getString(R.string.point));
                        if (scoreDialog == null) {
                            if (gameType.equals("hearthstone")) {
                                scoreDialog = new YDScroeDialog(context, getString(R.string.this_arena),
                                        json.getDraft().getScore() + getString(R.string.point), getString(R.string.complete));
                            } else {
                                scoreDialog = new YDScroeDialog(context, getString(R.string.this_wheel_grasp),
                                        json.getDraft().getScore() + getString(R.string.point), getString(R.string.complete));
                            }
                        }
                        scoreDialog.show();
                        scoreDialog.setClickListener(new YDScroeDialog.ClickListenerInterface() {
                            @Override
                            public void onConfirm() {
                                scoreDialog.dismiss();
                            }
                        });
                    }
                }
            } else {
                // A failed score brings the score button back so the user can retry, and shows a
                // notice whose three buttons all just close it.
                pageRightTv.setVisibility(View.VISIBLE);
                uploadResultDialog = new YDialog(context,
                        getString(R.string.upload_failed_remind), "", getString(R.string.now_no_grade),
                        getString(R.string.retry), R.drawable.nav_error, 7);
                uploadResultDialog.show();
                uploadResultDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        uploadResultDialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        uploadResultDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        uploadResultDialog.dismiss();
                    }
                });
            }
        } else if (object instanceof CardCollectionJson) {
            // A failed collection reply shows the server's message as the toast text.
            CardCollectionJson json = (CardCollectionJson) object;
            if (json.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
        // Shared ending for branches that don't return early: the load guard is cleared, the first
        // slot is refreshed and the error image is hidden.
        uploadInProgress = false;
        updateCollectButton();
        nullView.setVisibility(View.GONE);
    }

    /**
     * Closes both loading dialogs and clears the load guard. The error image, which retries on
     * tap, appears only while the list is empty, so cards already shown stay visible.
     */
    @Override
    public void showResult(Object object) {
        dismissDialog(loadingDialog);
        dismissDialog(uploadingDialog);
        uploadInProgress = false;
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it is safe to call for dialogs that
     * were never opened.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * After the normal back handling, a finished fromType 3 session deletes its local deck by
     * cardDeckId.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromType == 3 && finished) {
            if (deckManager != null)
                deckManager.deleteDeck(cardDeckId, gameType);
        }
    }

    /**
     * View type codes compared in the span lookup; items of singleSpanViewType take one of the two
     * columns.
     */
    private static int singleSpanViewType = 2;
    private static int headerViewType = 1;
    private static int defaultViewType = 0;

    private View createCardView(GwentCardBean bean, final int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
        view.setLayoutParams(params);
        final ViewHolder holder = new ViewHolder(view);

        GlideUtils.loadArticleImage(holder.itemImg,
                CardStrings.cardImagePath(context, "gwent", "thumb", bean.getSeriesAbbr(), bean.getThumbnail()),
                bean.getThumbnail(), 0);
        holder.cardNameTv.setText(bean.getCname());
        if (bean.getRarity().equals(getString(R.string.epic))) {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
        } else if (bean.getRarity().equals(getString(R.string.legend))) {
            holder.cardNumberTv.setText(Html.fromHtml("&#9733"));
            holder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
        } else if (bean.getRarity().equals(getString(R.string.rarity))) {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
        } else {
            holder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
            holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        }

        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    /**
     * Holds the row views of a card item; the constructor binds them from the given view through
     * the ViewHolder binder, so the row layout must contain all five ids.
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

    @Bind(R.id.card_list_ll)
    public LinearLayout cardListLl;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    /**
     * Set by the export slot before a score request, so the response updates deckId without
     * showing the score dialog or sharing.
     */
    private boolean scoreDialogSuppressed = false;
    private boolean copyPending = false;

    /**
     * With a loaded deck whose local record has update status 0, this sends the deck JSON built
     * from cardList: one request when the deck id is positive and another otherwise, both under
     * the game string hearthstone. A non-zero status deletes the local record and closes the
     * screen, and so does a missing deck.
     */
    private void saveDeck() {
        if (deckBean != null) {
            if (deckManager.getUpdateStatus(cardDeckId, "hearthstone") == 0) {
                // A new dialog with an uploading tip replaces uploadingDialog, so later dismissals
                // from showData close this one.
                uploadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));
                uploadingDialog.show();
                if (deckBean.getId() > 0) {
                    presenter.sendFlaggedEvent("hearthstone", token, deckBean.getId(),
                            CardDeckHelper.buildDeckJson(cardList.getList(), "hearthstone", deckBean));
                } else {
                    presenter.sendLambdaEvent("hearthstone", token,
                            CardDeckHelper.buildDeckJson(cardList.getList(), "hearthstone", deckBean));
                }
            } else {
                deckManager.deleteDeck(deckBean.getId(), "hearthstone");
                GwentDeckEditActivity.this.finish();
            }
        } else {
            GwentDeckEditActivity.this.finish();
        }
    }

    /**
     * Starts the image save only when the deck has an image address, and the handler restores
     * controls and closes the dialog when the task reports back; with no image, nothing is shown.
     */
    private void downloadDeckImage() {
        if (deckBean != null && !EmptyUtils.isEmptyString(deckBean.getDeckImg())) {
            new ImageSaveTask(deckBean.getDeckImg(), context, handler,
                    token).execute();
            uploadingDialog.show();
        }
    }
}
