/*
 * Shows one deck's cards, header, tags, description and code, with collect, image export,
 * analysis, simulation, copy and share actions. onCreate binds views, initData reads extras and
 * preferences, setupViews wires listeners, then loadDeckData reads the deck from DeckDatabase or
 * requests it through DataPresenter. Presenter answers reach showData, which dispatches on the
 * result's type and reads the gradePending, draftPending and copyPending flags set by click
 * handlers to decide how to treat upload and copy results. When from is 3, the first action
 * exports the deck image and the deck can be uploaded for a score through uploadDeck.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDScroeDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.DeckShare;
import app.card.preview2.DeckViews;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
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
import java.util.List;
import java.util.Map;

/**
 * Implements DataView so DataPresenter, created in initData with this activity as both context and
 * view, can hand results back through showData and showResult.
 */
public class DeckActivity extends BaseActivity implements DataView {
    /**
     * View fields are public because DeckActivity$$ViewBinder assigns them directly; they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.dv)
    public View dv;

    @Bind(R.id.header_view_ll)
    public LinearLayout headerViewLl;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_tags_zhankai)
    public TextView deckTagsZhankai;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
    @Bind(R.id.deck_decs)
    public TextView deckDecs;
    @Bind(R.id.deck_decs_zhankai)
    public TextView deckDecsZhankai;
    @Bind(R.id.deck_decs_info)
    public TextView deckDecsInfo;
    @Bind(R.id.deck_tags_dv2)
    public View deckTagsDv2;
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;
    @Bind(R.id.deck_tags_rl)
    public RelativeLayout deckTagsRl;
    @Bind(R.id.deck_decs_rl)
    public RelativeLayout deckDecsRl;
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

    /**
     * Backing list shared with tagAdapter; bindDeck clears and refills it in place and then
     * notifies the adapter, so the list object itself must never be replaced.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    private Context context;
    private CardListAdapter cardAdapter;
    /**
     * Game key from the intent, default "gwent"; "hearthstone" and "gwent" change the upload
     * fields, labels and whether the simulation action is shown.
     */
    private String gameStr;
    /**
     * Deck id from the intent, default 0; in mode 3 a negative value means the deck has not been
     * uploaded yet, and a successful upload in showData overwrites it with the server's draft id.
     */
    private int deckId;
    private Dialog savingDialog;
    private Dialog loadingDialog;
    private boolean nightMode;
    private DataPresenter presenter;
    private DeckBean deck;
    /**
     * Set by the image-export action before uploading an unsaved deck, so showData neither shares
     * nor shows a score for that upload; only the top grade button clears it.
     */
    private boolean gradePending = false;
    /**
     * Set by the share action when the deck is unsaved, so the upload result in showData goes
     * straight to sharing by URL instead of showing a score.
     */
    private boolean draftPending = false;
    /**
     * Set by AddDeckDialogListener before a copy request; a DeckBean result in showData shows the
     * copied toast only while it is true, then clears it.
     */
    private boolean copyPending = false;
    private int hero;
    /**
     * Mode from the intent, default 2; only the value 3 changes behaviour here, turning the first
     * action into image export, swapping the save icon for a grade button and enabling the local
     * load and upload path.
     */
    private int from;
    private String drafts;
    /**
     * Guards against overlapping server loads; set before a presenter request in loadDeckData and
     * reset in showResult and at the end of showData.
     */
    private boolean loading;
    private String token;
    /**
     * Failure dialog for an upload, rebuilt each time showData receives an unsuccessful
     * DraftBeanJson.
     */
    private YDialog gradeDialog;
    /**
     * Handed to ImageSaveTask by both save actions; on the message code tested here it re-enables
     * whichever control the save disabled (funcLLay1 in mode 3, pageRightIv otherwise) and closes
     * savingDialog. It is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                if (from == 3) {
                    if (funcLLay1 != null) {
                        funcLLay1.setClickable(true);
                    }
                } else {
                    if (pageRightIv != null) {
                        pageRightIv.setClickable(true);
                    }
                }

                savingDialog.dismiss();
            }
        }
    };
    /**
     * Built on the first successful grade that shows a score and reused for later ones.
     */
    private YDScroeDialog scoreDialog;
    private SharedPreferences prefs;
    /**
     * Read from the intent; together with mode 3 it makes onBackPressed delete the deck from the
     * local database.
     */
    private boolean finished;
    /**
     * Serializable card list handed to CardSimulationActivity; null until a deck has loaded, which
     * the simulation action checks.
     */
    private CardListBean cardList;

    /**
     * Dismisses only a dialog that exists and is showing, so result callbacks can call it whether
     * or not the loading dialog was shown, as it is skipped when offline.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 加载卡组数据。
     */
    private void loadDeckData() {
        // Mode 3 chooses by the history extra: a history deck is requested from the server,
        // otherwise the deck is read from the local card_tmp_table and then uploaded for a score.
        if (from == 3) {
            if (history) {
                // The loading flag guards only the server paths; the local path below runs
                // synchronously and never sets it.
                if (loading) {
                    return;
                }
                loading = true;
                presenter.sendMuEvent(gameStr, token, deckId);
                if (NetworkUtils.isNetworkConnected(context)) {// 如果没网络就不显示加载了
                    loadingDialog.show();
                }
            } else {
                // Same steps as showData's DeckDetailJson branch; deck must be assigned before
                // uploadDeck, which reads its faction or name.
                DeckDetailJson json = deckDb.getDeckDetail(deckId, "card_tmp_table", gameStr);
                cardList = new CardListBean();
                cardList.setList(json.getCards());
                cardAdapter.loadCards(json.getCards(), 0);
                // Removes the previous header first so a reload does not stack a second header
                // above the list.
                headerViewLl.removeAllViews();
                deck = json.getBean();
                headerViewLl.addView(DeckViews.createDeckHeader(json.getBean(), gameStr, nightMode, context));
                bindDeck(json.getBean());
                uploadDeck();
            }
        } else {
            if (loading) {
                return;
            }
            loading = true;
            presenter.sendLabelEvent(gameStr, deckId, token);
            if (NetworkUtils.isNetworkConnected(context)) {// 如果没网络就不显示加载了
                loadingDialog.show();
            }
        }
    }

    /**
     * 上传当前卡组数据以进行评分。
     */
    private void uploadDeck() {
        // The request always carries the stored token and a fixed version value; the remaining
        // keys depend on the game.
        Map<String, Object> map = new HashMap<>();
        map.put("token", prefs.getString("Token", ""));
        map.put("version", 926);
        // Hearthstone sends hero and drafts from the intent plus the deck's faction, so deck must
        // be loaded and be a HearthStoneDeckBean here; this branch sits outside the try, so its
        // exceptions propagate.
        if (gameStr.equals("hearthstone")) {
            map.put("hero", hero);
            map.put("faction", ((HearthStoneDeckBean) deck).getFaction());
            map.put("drafts", drafts);
        } else {
            // Other games take their round data from the intent. series needs at least three
            // entries; if it is absent, series[0] throws, the catch swallows it and the request
            // goes out with only token and version. Missing string extras become empty strings and
            // a missing playerNum becomes 4.
            try {
                Bundle bundle = getIntent().getExtras();
                int[] series = bundle.getIntArray("series");
                map.put("series1", series[0]);
                map.put("series2", series[1]);
                map.put("series3", series[2]);

                map.put("cards1", bundle.getString("cards1", ""));
                map.put("cards2", bundle.getString("cards2", ""));
                map.put("cards3", bundle.getString("cards3", ""));

                map.put("rounds1", bundle.getString("rounds1", ""));
                map.put("rounds2", bundle.getString("rounds2", ""));
                map.put("rounds3", bundle.getString("rounds3", ""));

                map.put("playerNumber", bundle.getInt("playerNum", 4));

                map.put("name", deck.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The pending flags set by the caller are read when the upload answer reaches showData;
        // the loading dialog is shown here even when offline, unlike in loadDeckData.
        presenter.sendOrderMapEvent(gameStr, map);
        loadingDialog.show();
    }

    /**
     * Needs initData to have run, since it reads context, prefs, nightMode, gameStr and from while
     * building adapters, dialogs and listeners.
     */
    private void setupViews() {
        // Both dialogs cannot be cancelled by the user, so every path that shows them must dismiss
        // them: savingDialog through messageHandler, loadingDialog through showResult or showData.
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.loading));

        pageTitleTv.setText(R.string.deck_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The ShowArticleImg preference, default true, is passed once when the adapter is built.
        cardAdapter = new CardListAdapter(context, nightMode, gameStr, prefs.getBoolean("ShowArticleImg", true));
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(cardAdapter);
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to a
        // scrolling parent.
        listSrlv.setNestedScrollingEnabled(false);

        // nullView doubles as the error placeholder and the retry button; showResult makes it
        // visible when no cards are loaded and showData hides it.
        nullView.setImageResource(R.drawable.nav_load_error);
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDeckData();
            }
        });

        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tags, false);
        deckTagsTl.setAdapter(tagAdapter);

        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text is the state: while it reads unfold_all a tap switches
                // to mode 1 and the pick-up label, otherwise back to mode 2; the adapter is then
                // notified so the tags are laid out again.
                if (deckTagsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckTagsOpen.setText(R.string.click_pick_up);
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
            public void onClick(View v) {// 卡组介绍
                if (deckDecsInfo.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsInfo.setText(R.string.click_pick_up);
                    deckDecsInfo.setMaxLines(deck.getRemark().length() + 1);
                } else {
                    deckDecsInfo.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });

        // Toggles the description between one line and the remark's length plus one, a bound that
        // always fits because each line holds at least one character; a 40-character remark gets
        // 41 lines. It reads deck.getRemark(), so it relies on a loaded deck with a non-null
        // remark.
        deckDecsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(R.string.click_pick_up);
                    deckDecsInfo.setMaxLines(deck.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });

        // The top grade button in mode 3 clears both pending flags so the next upload result shows
        // the score dialog instead of sharing or staying silent.
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击顶部评分按钮
                draftPending = false;
                gradePending = false;
                uploadDeck();
            }
        });

        pageRightIv.setImageResource(R.drawable.nav_deck_save_img);
        pageRightIv.setVisibility(View.VISIBLE);

        // Save action outside mode 3; the icon is disabled first to block repeat taps and is
        // re-enabled by messageHandler when the save reports back.
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRightIv != null) {
                    pageRightIv.setClickable(false);
                }
                if (deck == null) {
                    return;
                }

                ImageSaveTask saveTask = new ImageSaveTask(deck.getDeckImg(), context, messageHandler, token);
                saveTask.execute();

                savingDialog.show();
            }
        });

        // Runs before any deck has loaded, so the first action starts in its not-collected look;
        // showData refreshes it as results arrive.
        refreshCollectButton();

        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 3 the first action exports the image once the deck has a server id;
                // otherwise it re-enables itself, sets gradePending so the upload stays silent,
                // and uploads, after which showData stores the new id and the next tap exports.
                if (from == 3) {
                    if (funcLLay1 != null) {
                        funcLLay1.setClickable(false);
                    }
                    if (deckId >= 0) {// 已保存，开始保存图片
                        if (deck == null) {
                            return;
                        }

                        ImageSaveTask saveTask = new ImageSaveTask(deck.getDeckImg(), context, messageHandler, token);
                        saveTask.execute();

                        savingDialog.show();
                    } else {// 未保存，先上传卡组
                        funcLLay1.setClickable(true);
                        gradePending = true;
                        uploadDeck();
                    }
                } else {// 收藏或取消收藏卡组
                    if (deck == null) {
                        return;
                    }

                    // Collecting requires login; without it the login screen opens and nothing is
                    // sent.
                    if (!prefs.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }

                    if (!deck.isCollected()) {
                        // Skips the collect request while one tagged deckCollect is still in
                        // flight, so double taps send a single request; the collected state
                        // changes only when showData receives a CardCollectionBean.
                        if (!presenter.getHelper().isRequesting("deckCollect")) {
                            presenter.sendAlphaTwoEvent(gameStr, token, deckId);
                        }
                    } else {
                        // Uncollecting asks for confirmation first; only the first button sends
                        // the request, and the state flips when showData receives an
                        // UNCOLLECTED_DECK event.
                        final YDialog dialog = new YDialog(context, getString(R.string.is_cancel_collection_decks), "",
                                getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {
                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                presenter.sendGammaTwoEvent(gameStr, token, deckId);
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
        // Copying into the user's own decks goes through AddDeckClickListener, which requires
        // login, confirms, sets copyPending and sends the deck built from the adapter's current
        // cards.
        func_lLay4.setOnClickListener(new AddDeckClickListener(this));

        func_lLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the per-group counts into two parallel arrays filled in the map's
                // iteration order, so index i of colorKeys and colorValues belongs together; a map
                // {A=3, B=7} iterated in that order gives keys [A, B] and values [3, 7].
                Map<String, Integer> colorMap = CardDeckHelper.countByGroup(cardAdapter.getCards(), gameStr);
                String[] colorKey = new String[colorMap.size()];
                int[] colorValue = new int[colorMap.size()];
                int x = 0;
                for (Map.Entry<String, Integer> en : colorMap.entrySet()) {
                    colorKey[x] = en.getKey();
                    colorValue[x++] = en.getValue();
                }
                Bundle bundle = new Bundle();
                // Mana counts come from CardDeckHelper.countManaCost7 over the same adapter cards,
                // so both data sets describe the list currently shown.
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(context, cardAdapter.getCards(), gameStr));
                bundle.putIntArray("colorValues", colorValue);
                bundle.putStringArray("colorKeys", colorKey);
                bundle.putString("gameStr", gameStr);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DeckActivity.this, DataAnalysisActivity.class);
                startActivity(intent);
            }
        });

        // Gwent hides the simulation action; its listener is still attached below but cannot be
        // tapped while the view is gone.
        if (gameStr.equals("gwent")) {
            func_lLay3.setVisibility(View.GONE);
        }
        func_lLay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//卡组模拟
                // cardList stays null until a deck has loaded, so a tap before then does nothing.
                if (cardList == null) {
                    return;
                }
                Intent i = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardList);
                bundle.putString("gameStr", gameStr);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        func_lLay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 分享卡组
                // In mode 3 an unsaved deck (negative id) is first uploaded with draftPending set,
                // and showData shares it by URL once the server id is known; other modes share
                // only while the network is connected.
                if (from == 3) {
                    if (deckId >= 0) {
                        if (deck != null) {
                            DeckShare.shareDeckByUrl(deckId, gameStr, deck.getName(), context, func_lLay5, token);
                        }
                    } else {
                        draftPending = true;
                        uploadDeck();
                    }
                } else if (NetworkUtils.isNetworkConnected(DeckActivity.this)) {
                    if (deck != null) {
                        DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, func_lLay5, token);
                    }
                }

                // Whichever branch ran, the share action is locked for one second: a background
                // thread sleeps 1000 ms and then re-enables it on the UI thread, blocking rapid
                // repeat taps.
                if (func_lLay5 != null) {
                    func_lLay5.setClickable(false);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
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

        // Only mode 3 reshapes the header and first action: the save icon gives way to a grade
        // text button and the first action becomes image export; every other value keeps the
        // layout as set above.
        switch (from) {
            case 0:
                break;
            case 1:
                break;
            case 3:
                pageRightIv.setVisibility(View.GONE);
                pageRightTv.setText(R.string.grade_normal);
                pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
                pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil_press);
                funcButton1.setImageResource(R.drawable.nav_edit_pic_out);
                funcTv1.setText(R.string.image_derive);
                break;
        }
        applyTheme();
    }

    /**
     * Sets the action labels first so both themes start from the same text, then either recolours
     * everything for night mode or applies the day icon and bar colour; gwent replaces the curve
     * label with sgs_draft_data in both themes.
     */
    private void applyTheme() {
        funcTv2.setText(R.string.examine_curve);
        funcTv3.setText(R.string.simulation_snatch_up);
        funcTv4.setText(R.string.copy_decks);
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

            pageRightIv.setImageResource(R.drawable.nav_deck_save_img_night);
            if (gameStr.equals("gwent")) {
                funcTv2.setText(R.string.sgs_draft_data);
                funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            } else {
                funcTv2.setText(R.string.examine_curve);
                funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            }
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

            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            deckTagsDv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            if (from == 3) {
                funcTv1.setText(R.string.image_derive);
            }
            funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
        } else {
            if (gameStr.equals("gwent")) {
                funcTv2.setText(R.string.sgs_draft_data);
            }
            funcButton2.setImageResource(R.drawable.nav_button_graph);
            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Fills the tags, description and code sections from a deck; callers assign the deck field
     * before calling, because the description toggle and uploadDeck read the field rather than
     * this parameter.
     */
    private void bindDeck(DeckBean deck) {
        // Clearing first keeps repeated binds, such as after a grade, from duplicating tags; the
        // tag string is turned into a list by StringUtils2.splitBetween with '[' and ']', and the
        // adapter sees the shared list change.
        tags.clear();
        List<String> list = StringUtils2.splitBetween(deck.getTags(), "[", "]");
        tags.addAll(list);
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.GONE);
        // With no tags the TagLayout is hidden and deckTagsDv2 is resized to a full-width 5 dp
        // strip; the row containers and their dividers are only ever set visible here, never
        // hidden, so their starting visibility comes from the layout.
        if (TextUtils.isEmpty(deck.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
            LinearLayout.LayoutParams Params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dp2px(context, 5.0F));
            deckTagsDv2.setLayoutParams(Params);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
            deckTagsRl.setVisibility(View.VISIBLE);
            deckTagsDv1.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(deck.getRemark())) {
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);
            deckDecsRl.setVisibility(View.VISIBLE);
            deckTagsDv2.setVisibility(View.VISIBLE);
        }
        // A long press copies the description to the clipboard; returning false leaves the event
        // unconsumed, so other long-click handling still runs.
        deckDecsInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {// 长按复制卡组介绍内容
                ClipboardManager clip = (ClipboardManager) getContext(DeckActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(((TextView) v).getText());
                ToastUtils.showToastWithAppContext(getContext(DeckActivity.this).getResources().getString(R.string.had_copy));
                return false;
            }
        });
        deckDecsInfo.setText(deck.getRemark());
        deckDecsZhankai.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(deck.getCode())) {
            deckCodeInfo.setVisibility(View.GONE);
        } else {
            deckCodeInfo.setVisibility(View.VISIBLE);
            deckCodeRl.setVisibility(View.VISIBLE);
            deckTagsDv6.setVisibility(View.VISIBLE);
        }
        deckCodeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getContext(DeckActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(deckCodeInfo.getText());
                ToastUtils.showToastWithAppContext(getContext(DeckActivity.this).getResources().getString(R.string.had_copy));
            }
        });
        deckCodeInfo.setText(deck.getCode());
        // The open toggle and its divider appear only with more than three tags: four tags show
        // them, three hide them.
        if (tags.size() > 3) {
            deckTagsDv3.setVisibility(View.VISIBLE);
            deckTagsOpen.setVisibility(View.VISIBLE);
        } else {
            deckTagsDv3.setVisibility(View.GONE);
            deckTagsOpen.setVisibility(View.GONE);
        }
    }

    /**
     * In mode 3 the first action is image export, so the collect label and icon are left alone;
     * otherwise a null or uncollected deck gets the add label and icon and a collected one the
     * cancel label, each in its day or night variant.
     */
    private void refreshCollectButton() {
        if (from == 3) {
            return;
        }
        if (deck != null && deck.isCollected()) {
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
     * Must run before setupViews and loadDeckData, which read every value set here. The intent
     * must carry extras, since they are read without a null check; missing keys fall back to mode
     * 2, deck id 0, hero 0, gwent, empty drafts and false flags. The database opened here is
     * closed in onDestroy.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);

        token = prefs.getString("Token", "");
        Bundle extras = getIntent().getExtras();
        from = extras.getInt("from", 2);
        history = extras.getBoolean("history", false);
        deckId = extras.getInt("deckId", 0);
        hero = extras.getInt("hero", 0);
        gameStr = extras.getString("gameStr", "gwent");
        drafts = extras.getString("drafts", "");
        finished = extras.getBoolean("finished", false);

        deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
    }

    /**
     * Ends a pending load: closes the loading dialog, allows a new request and, if the list is
     * still empty, shows nullView so the user can tap to retry.
     */
    @Override
    public void showResult(Object result) {
        dismissDialog(loadingDialog);
        loading = false;
        if (cardAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intent flag read in mode 3 to fetch the deck from the server instead of the local temporary
     * table.
     */
    private boolean history;

    /**
     * Only the back key runs this deletion; the header's cancel icon calls finish() directly and
     * leaves the local deck in place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from == 3 && finished) {
            if (deckDb != null) {
                deckDb.deleteDeck(deckId, gameStr);
            }
        }
    }

    /**
     * The order matters: the layout must exist before ButterKnife.bind, initData must fill
     * context, prefs and extras before setupViews wires listeners that use them, and loadDeckData
     * needs the presenter, adapter and dialogs from both. MobSDK is initialised before any share
     * action can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_detail_layout);
        MobSDK.init(this);

        ButterKnife.bind(this);
        initData();
        setupViews();
        loadDeckData();
    }


    /**
     * Detaches this view from the presenter and closes the database opened in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        deckDb.close();
    }

    /**
     * Dispatches on the result's type. The collect, event and pending-copy branches return early;
     * the deck detail branch, the draft branch, a DeckBean without a pending copy and any
     * unmatched type fall through to the tail.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof DeckDetailJson) {
            // Same steps as the local path in loadDeckData, with the deck field set before
            // bindDeck so later handlers see the new deck.
            cardList = new CardListBean();
            cardList.setList(((DeckDetailJson) result).getCards());
            cardAdapter.loadCards(((DeckDetailJson) result).getCards(), 0);
            headerViewLl.removeAllViews();
            deck = ((DeckDetailJson) result).getBean();
            headerViewLl.addView(DeckViews.createDeckHeader(((DeckDetailJson) result).getBean(),
                    gameStr, nightMode, context));
            bindDeck(((DeckDetailJson) result).getBean());
            dismissDialog(loadingDialog);
        } else if (result instanceof CardCollectionBean) {

            // Marks the loaded deck collected, stores the collection and posts
            // NEED_REFRESH_COLLECTDECK_DATA on the EventBus for any subscriber; a result arriving
            // with no deck loaded is ignored.
            if (deck != null) {
                deck.setCollected(true);
                deck.setCollection((CardCollectionBean) result);
                refreshCollectButton();

                HandleEvent he = new HandleEvent();
                he.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(he);
            }
            return;
        } else if (result instanceof DeckBean) {
            // A DeckBean counts as a finished copy only while copyPending is set; the flag is
            // cleared so a later DeckBean falls through to the tail instead.
            if (copyPending) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                copyPending = false;
                return;
            }
        } else if (result instanceof HandleEvent) {
            HandleEvent he = (HandleEvent) result;
            if (he.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else if (he.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                // Relies on a loaded deck, which holds because the uncollect dialog is only
                // reachable after the null check in the first action.
                deck.setCollected(false);
                deck.setCollection(null);
                refreshCollectButton();

                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            }
            return;
        } else if (result instanceof DraftBeanJson) {
            dismissDialog(loadingDialog);
            DraftBeanJson json = (DraftBeanJson) result;
            // On success the grade button is hidden and deckId takes the server's draft id, which
            // the mode-3 export and share actions then treat as saved.
            if (json.isSuccess()) {
                pageRightTv.setVisibility(View.GONE);
                deckId = json.getDraft().getId();
                if (!gradePending) {// 在评分阶段不做提示
                    if (draftPending) {// 分享卡组
                        DeckShare.shareDeckByUrl(deckId, gameStr, json.getDraft().getName(), context, func_lLay5, token);
                    } else {
                        // Writes the score into the description, so a score of 85 becomes
                        // this_grade, "：85" and point joined together, and rebinds so the
                        // description row shows it.
                        deck.setRemark(getString(R.string.this_grade) + "：" + json.getDraft().getScore() + getString(R.string.point));
                        bindDeck(deck);
                        // Titled for the arena in hearthstone and with the other title otherwise;
                        // built only when no score dialog exists yet.
                        if (scoreDialog == null) {
                            if (gameStr.equals("hearthstone")) {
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
                // On failure the grade button comes back so the user can retry; every button of
                // the failure dialog only dismisses it.
                pageRightTv.setVisibility(View.VISIBLE);
                gradeDialog = new YDialog(context, getString(R.string.upload_failed_remind), "",
                        getString(R.string.now_no_grade), getString(R.string.retry), R.drawable.nav_error, 7);
                gradeDialog.show();
                gradeDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        gradeDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        gradeDialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        gradeDialog.dismiss();
                    }
                });
            }
        }
        // Tail for fall-through results: loading is released so loadDeckData can send again, and
        // nullView is hidden.
        loading = false;
        refreshCollectButton();
        nullView.setVisibility(View.GONE);
    }

    /**
     * Opened in initData and closed in onDestroy; serves the local temporary deck read in
     * loadDeckData and its deletion in onBackPressed.
     */
    private DeckDatabase deckDb;

    /**
     * Static listener that holds the activity explicitly and reaches its private state through the
     * static accessors below. It requires login, then shows a confirmation dialog whose listener
     * sends the copy.
     */
    public static class AddDeckClickListener implements View.OnClickListener {

        private final DeckActivity activity;
        private YDialog dialog;

        public AddDeckClickListener(DeckActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences prefs = DeckActivity.getPrefs(activity);
            if (!prefs.getBoolean("user_login_state", false)) {
                UserManager.getInstance().openLoginDefault(DeckActivity.getContext(activity));
                return;
            }
            // A new dialog is built on each tap and kept in the field so AddDeckDialogListener can
            // dismiss the one it belongs to.
            dialog = new YDialog(DeckActivity.getContext(activity), "\n" + activity
                    .getString(R.string.is_add_my_created_deck), "",
                    activity.getString(R.string.submit), activity.getString(R.string.cancel),
                    R.drawable.nav_isexchange, 3);
            dialog.show();
            dialog.setListener(new AddDeckDialogListener(this));
        }

        /**
         * Reads the dialog through its AddDeckClickListener on each callback, so it always
         * dismisses the dialog most recently shown by that listener.
         */
        public static class AddDeckDialogListener implements YDialog.ClickListenerInterface {
            private final AddDeckClickListener clickListener;

            public AddDeckDialogListener(AddDeckClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onFirstButtonClick() {
                getDialog(clickListener).dismiss();
                // copyPending is set before sending so the DeckBean answer in showData shows the
                // copied toast; the deck JSON comes from the adapter's current cards, gameStr and
                // the loaded deck.
                DeckActivity.setCopyPending(clickListener.activity, true);
                DeckActivity.getPresenter(clickListener.activity).sendDeltaEvent(
                        DeckActivity.getGameStr(clickListener.activity),
                        DeckActivity.getToken(clickListener.activity),
                        CardDeckHelper.buildDeckJson(
                                DeckActivity.getCardAdapter(clickListener.activity).getCards(),
                                DeckActivity.getGameStr(clickListener.activity),
                                DeckActivity.getDeck(clickListener.activity)));
            }

            @Override
            public void onSecondButtonClick() {
                getDialog(clickListener).dismiss();
            }

            @Override
            public void onCancelClick() {
                getDialog(clickListener).dismiss();
            }

            private static YDialog getDialog(AddDeckClickListener listener) {
                return listener.dialog;
            }

        }
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    private static boolean setCopyPending(DeckActivity activity, boolean copyPending) {
        activity.copyPending = copyPending;
        return copyPending;
    }

    /**
     * Gives the copy dialog the adapter whose current cards become the copied deck.
     */
    private static CardListAdapter getCardAdapter(DeckActivity activity) {
        return activity.cardAdapter;
    }

    /**
     * May return null if a copy is confirmed before any deck has loaded, since the copy listener
     * does not check the deck.
     */
    private static DeckBean getDeck(DeckActivity activity) {
        return activity.deck;
    }

    /**
     * Returns the context field, which initData sets to the activity itself; it is null before
     * initData runs.
     */
    private static Context getContext(DeckActivity activity) {
        return activity.context;
    }

    private static String getToken(DeckActivity activity) {
        return activity.token;
    }

    private static boolean setDraftPending(DeckActivity activity, boolean draftPending) {
        activity.draftPending = draftPending;
        return draftPending;
    }

    private static Handler getMessageHandler(DeckActivity activity) {
        return activity.messageHandler;
    }

    private static int getFrom(DeckActivity activity) {
        return activity.from;
    }

    private static Dialog getSavingDialog(DeckActivity activity) {
        return activity.savingDialog;
    }

    private static void requestLoadData(DeckActivity activity) {
        activity.loadDeckData();
    }

    private static String getGameStr(DeckActivity activity) {
        return activity.gameStr;
    }

    private static int getDeckId(DeckActivity activity) {
        return activity.deckId;
    }

    /**
     * Presenter used by the copy dialog to send the copy request; null before initData.
     */
    private static DataPresenter getPresenter(DeckActivity activity) {
        return activity.presenter;
    }

    private static void triggerUpload(DeckActivity activity) {
        activity.uploadDeck();
    }

    private static YDialog getGradeDialog(DeckActivity activity) {
        return activity.gradeDialog;
    }

    private static CardTagThemeAdapter getTagAdapter(DeckActivity activity) {
        return activity.tagAdapter;
    }

    private static boolean setGradePending(DeckActivity activity, boolean gradePending) {
        activity.gradePending = gradePending;
        return gradePending;
    }

    /**
     * Preferences opened in initData; the copy listener reads the login state from them.
     */
    private static SharedPreferences getPrefs(DeckActivity activity) {
        return activity.prefs;
    }

    private static YDScroeDialog getScoreDialog(DeckActivity activity) {
        return activity.scoreDialog;
    }

    private static CardListBean getCardList(DeckActivity activity) {
        return activity.cardList;
    }
}
