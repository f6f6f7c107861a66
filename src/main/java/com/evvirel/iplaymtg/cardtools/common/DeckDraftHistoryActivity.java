/*
 * Shows the card list of one drafted deck and lets the user grade, upload, save, analyse,
 * simulate, copy and share it. onCreate reads Intent extras and preferences, binds views, builds
 * dialogs and the adapter, then loads the deck. With the history extra set, the deck comes from
 * the server through deckPresenter; otherwise it is read from the local DeckDatabase and uploaded
 * at once. Presenter results come back through showData and showResult, which refill the adapter
 * or act on the upload result. The skipGrade and sharePending flags, set by button handlers before
 * an upload, decide what that upload's result triggers.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDScroeDialog;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.DeckShare;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.EmptyUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.HashMap;
import java.util.Map;

public class DeckDraftHistoryActivity extends BaseActivity implements DataView
{
    /**
     * Sends the network requests; results return to this activity because it is passed as the view
     * in initData, and onDestroy detaches it.
     */
    private DataPresenter deckPresenter;
    /**
     * Opened in initData and closed in onDestroy; read for a non-history deck, written when a
     * MagicDeckBean result arrives, and used by onBackPressed to delete a finished deck.
     */
    private DeckDatabase deckStore;
    private SharedPreferences prefs;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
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
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.func_lLay_1)
    public LinearLayout func_lLay_1;
    @Bind(R.id.func_tv_1)
    public TextView funTv1;
    @Bind(R.id.func_tv_2)
    public TextView funTv2;
    @Bind(R.id.func_tv_3)
    public TextView funTv3;
    @Bind(R.id.func_tv_4)
    public TextView funTv4;
    @Bind(R.id.func_tv_5)
    public TextView funTv5;
    private Context context;
    private String token;
    private boolean nightMode;
    private CardListAdapter cardAdapter;
    /**
     * Comes from the deckId extra; a negative value marks a deck that has no server id yet, and a
     * successful upload replaces it with the server's draft id.
     */
    private int deckId;
    private int heroId;
    private String gameStr;
    private YDialog failDialog;
    private YDScroeDialog scoreDialog;
    /**
     * isHistory picks the server load path, isLoading blocks a second history request while one is
     * pending, and isFinished lets onBackPressed delete the local deck; skipGrade and sharePending
     * record why an upload was started.
     */
    private boolean isHistory, isLoading, isFinished, skipGrade = false, sharePending = false;
    private Dialog loadingDialog;
    /**
     * score stays 0 until a server deck detail or a successful upload supplies one, and the title
     * button shows the score dialog only above 0. fromType comes from the from extra, default 2,
     * and the value 3 switches on the grading title button, the add icon and URL sharing.
     */
    private int score = 0, fromType;
    private DeckBean deckBean;
    /**
     * Sent as drafts only in hearthstone uploads.
     */
    private String draftsData;
    private Dialog savingDialog;
    /**
     * Null until cards are loaded; the simulation button does nothing while it is null.
     */
    private CardListBean cardList;

    /**
     * messageHandler is handed to ImageSaveTask by the funcButton1 listener; its single case,
     * message 2439, closes savingDialog and, for fromType 3, makes funcButton1 clickable again.
     */
    private Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2439:
                    if (fromType == 3)
                    {
                        funcButton1.setClickable(true);
                    }
                    savingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * These static accessors let AddDeckClickListener and AddDeckDialogListener read this
     * activity's private state; each returns the live field, which is null if read before initData
     * or initViews has set it.
     */
    public static String getGameStr(DeckDraftHistoryActivity activity)
    {
        return activity.gameStr;
    }

    public static CardListAdapter getCardAdapter(DeckDraftHistoryActivity activity)
    {
        return activity.cardAdapter;
    }

    public static DataPresenter getDeckPresenter(DeckDraftHistoryActivity activity)
    {
        return activity.deckPresenter;
    }

    public static DeckBean getDeckBean(DeckDraftHistoryActivity activity)
    {
        return activity.deckBean;
    }

    public static Context getContext(DeckDraftHistoryActivity activity)
    {
        return activity.context;
    }

    public static String getToken(DeckDraftHistoryActivity activity)
    {
        return activity.token;
    }

    public static SharedPreferences getPrefs(DeckDraftHistoryActivity activity)
    {
        return activity.prefs;
    }

    public static Dialog getLoadingDialog(DeckDraftHistoryActivity activity)
    {
        return activity.loadingDialog;
    }

    /**
     * Ends the loading state and, when the adapter still holds no cards, shows nullView, whose
     * click retries loadDeckData.
     */
    @Override
    public void showResult(Object object)
    {
        dismissDialog(loadingDialog);
        isLoading = false;
        if (cardAdapter.getItemCount() == 0)
        {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * super runs first, so the activity is already finishing when the local deck is deleted;
     * leaving through pageCancelIv calls finish directly and skips this deletion.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (fromType == 3 && isFinished)
        {
            if (deckStore != null)
            {
                deckStore.deleteDeck(deckId, gameStr);
            }
        }
    }

    /**
     * The order matters: ButterKnife.bind must run before any view is touched, initData sets
     * context, prefs, nightMode and the extras the later steps read, and initViews creates
     * loadingDialog and cardAdapter, which loadDeckData uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_detail_layout);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initFunctionBar();
        initViews();
        loadDeckData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        deckPresenter.detachView();
        deckStore.close();
    }

    /**
     * The null and isShowing checks let callers dismiss a dialog whether or not it was ever
     * created or shown.
     */
    private void dismissDialog(Dialog dialog)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * A history deck is requested by id and arrives in showData as DeckDetailJson. Any other deck
     * is read from card_tmp_table and uploaded at once, so its score comes from the DraftBeanJson
     * result.
     */
    private void loadDeckData()
    {
        if (isHistory)
        {
            if (isLoading)
            {
                return;
            }
            isLoading = true;
            deckPresenter.sendMuEvent(gameStr, token, deckId);
            // The loading dialog appears only when online; offline, the request is still sent and
            // isLoading stays true until showResult or showData clears it.
            if (NetworkUtils.isNetworkConnected(context))
            {
                loadingDialog.show();
            }
        } else
        {
            DeckDetailJson json = deckStore.getDeckDetail(deckId, "card_tmp_table", gameStr);
            cardList = new CardListBean();
            cardList.setList(json.getCards());
            cardAdapter.loadCards(json.getCards(), 0);
            deckBean = json.getBean();
            submitDeckUpload();
        }
    }

    /**
     * nightMode and context must already be set by initData; the five labels get the grey night
     * colour, and the first function group is hidden in both modes.
     */
    private void initFunctionBar()
    {
        if (nightMode)
        {
            funTv1.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            funTv2.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            funTv3.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            funTv4.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
            funTv5.setTextColor(context.getResources().getColor(R.color.color_A5A5A5));
        }
        func_lLay_1.setVisibility(View.GONE);
    }

    /**
     * Builds the upload form and sends it through sendOrderMapEvent; the reply arrives in showData
     * as DraftBeanJson. Hearthstone sends hero, faction and drafts and requires deckBean to be a
     * HearthStoneDeckBean. Other games send three series ids plus three cards and three rounds
     * strings from the launching Intent, with player count and deck name.
     */
    private void submitDeckUpload()
    {
        Map<String, Object> data = new HashMap<>();
        data.put("token", prefs.getString("Token", ""));
        data.put("version", 926);
        if (gameStr.equals("hearthstone"))
        {
            data.put("hero", heroId);
            data.put("faction", ((HearthStoneDeckBean) deckBean).getFaction());
            data.put("drafts", draftsData);
        } else
        {
            // An exception here, for example a missing series array or one with fewer than three
            // entries, is printed, and the request still goes out with token, version and whatever
            // keys were added before the failure.
            try
            {
                Bundle bundle = getIntent().getExtras();
                int[] series = bundle.getIntArray("series");
                data.put("series1", series[0]);
                data.put("series2", series[1]);
                data.put("series3", series[2]);
                data.put("cards1", bundle.getString("cards1", ""));
                data.put("cards2", bundle.getString("cards2", ""));
                data.put("cards3", bundle.getString("cards3", ""));
                data.put("rounds1", bundle.getString("rounds1", ""));
                data.put("rounds2", bundle.getString("rounds2", ""));
                data.put("rounds3", bundle.getString("rounds3", ""));
                // Player count defaults to 4 when the Intent has no playerNum.
                data.put("playerNumber", bundle.getInt("playerNum", 4));
                data.put("name", deckBean.getName());
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        deckPresenter.sendOrderMapEvent(gameStr, data);
        // Shown on every upload and closed by dismissDialog when the DraftBeanJson result arrives.
        loadingDialog.show();
    }

    private void initViews()
    {
        // Both dialogs are non-cancelable, so they stay until code dismisses them: savingDialog in
        // messageHandler, loadingDialog in the result callbacks.
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.loading));
        pageRightTv.setVisibility(View.VISIBLE);
        pageTitleTv.setText(R.string.turn_catch_decks);
        pageCancelIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        cardAdapter = new CardListAdapter(context, nightMode, gameStr, prefs.getBoolean("ShowArticleImg", true));
        cardAdapter.setShowDivider(false);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(cardAdapter);
        // The list is laid out with nested scrolling turned off.
        listSrlv.setNestedScrollingEnabled(false);
        nullView.setImageResource(R.drawable.nav_load_error);
        nullView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadDeckData();
            }
        });
        // Once a score is known, the title button only shows it again; before that it uploads the
        // deck, and the upload result sets the score and opens the dialog.
        pageRightTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (score > 0)
                {
                    showScoreDialog();
                } else
                {
                    submitDeckUpload();
                }
            }
        });
        funcButton1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Re-enabled by messageHandler when fromType is 3, or once the upload-first result
                // arrives.
                funcButton1.setClickable(false);
                // A negative deckId is uploaded first. skipGrade keeps that upload's result from
                // opening the score dialog or sharing, and it is reset when that result arrives.
                if (deckId < 0)
                {
                    skipGrade = true;
                    submitDeckUpload();
                } else if (deckBean != null && !EmptyUtils.isEmptyString(deckBean.getDeckImg()))
                {
                    // Saving needs an image URL on deckBean; savingDialog is shown here and closed
                    // by messageHandler.
                    new ImageSaveTask(deckBean.getDeckImg(), context, messageHandler, token).
                            execute();
                    savingDialog.show();
                }
            }
        });
        funcButton3.setVisibility(View.VISIBLE);
        funcButton4.setOnClickListener(new AddDeckClickListener(this));
        funcButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Counts cards per group into two parallel arrays in the map's iteration order, so
                // colorKeys[i] pairs with colorValues[i]; for example, entries A=3 then B=5 give
                // keys [A, B] and values [3, 5]. These, the mana curve from countManaCost7 and
                // gameStr go to DataAnalysisActivity.
                Map<String, Integer> maps = CardDeckHelper.countByGroup(cardAdapter.getCards(), gameStr);
                int map[] = new int[maps.size()];
                String group[] = new String[maps.size()];
                int m = 0;
                for (Map.Entry<String, Integer> entry : maps.entrySet())
                {
                    group[m] = entry.getKey();
                    map[m] = entry.getValue();
                    m++;
                }
                Bundle networkBundle = new Bundle();
                networkBundle.putIntArray("manas", CardDeckHelper.
                        countManaCost7(context, cardAdapter.getCards(), gameStr));
                networkBundle.putIntArray("colorValues", map);
                networkBundle.putStringArray("colorKeys", group);
                networkBundle.putString("gameStr", gameStr);
                Intent intent = new Intent();
                intent.putExtras(networkBundle);
                intent.setClass(DeckDraftHistoryActivity.this, DataAnalysisActivity.class);
                startActivity(intent);
            }
        });
        funcButton3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Simulation needs the loaded CardListBean, which is passed whole as a
                // Serializable extra.
                if (cardList == null)
                {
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
        funcButton5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With fromType 3, a deck without a server id is uploaded first and sharePending
                // makes the upload result share it by URL, while a deck with an id is shared by
                // URL at once. Other modes share by mode only when online and deckBean is loaded.
                if (fromType == 3)
                {
                    if (deckId < 0)
                    {
                        sharePending = true;
                        submitDeckUpload();
                    } else
                    {
                        DeckShare.shareDeckByUrl(deckId, gameStr, deckBean.getName(),
                                context, funcButton5, token);
                    }
                } else if (NetworkUtils.isNetworkConnected(DeckDraftHistoryActivity.this))
                {
                    if (deckBean != null)
                    {
                        DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(),
                                context, funcButton5, token);
                    }
                }
                // The button is disabled, re-enabled one second later on the UI thread from a
                // background thread, so repeated taps within that second start nothing.
                funcButton5.setClickable(false);
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    funcButton5.setClickable(true);
                                }
                            });
                        } catch (InterruptedException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // In fromType 3 the title button becomes a padded blue grading button and funcButton1
        // shows the add icon; applyNightTheme runs afterwards, so night mode can still replace
        // that icon.
        if (fromType == 3)
        {
            pageRightTv.setText(R.string.grade_normal);
            pageRightTv.setPadding(ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 4.0F),
                    ScreenUtils.dp2px(context, 10.0F), ScreenUtils.dp2px(context, 4.0F));
            pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
            pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil_press);
            funcButton1.setImageResource(R.drawable.deck_mine_add);
        }
        applyNightTheme();
    }

    /**
     * Night mode recolours the page, dividers and title and swaps the bottom icons to night
     * drawables, then returns. Day mode only sets the bar colour and the simulation and copy
     * icons, leaving other views as the layout defines them.
     */
    private void applyNightTheme()
    {
        if (nightMode)
        {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            bottomBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            if (fromType == 3)
            {
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            }
            return;
        }
        bottomBar.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        funcButton3.setImageResource(R.drawable.nav_simulation);
        funcButton4.setImageResource(R.drawable.nav_copy_mine);
    }

    /**
     * The dialog is built once and then reused, so its text keeps the score from the first call;
     * for example, a dialog first built with 85 still reads 85 if score later changes.
     */
    private void showScoreDialog()
    {
        if (scoreDialog == null)
        {
            if (gameStr.equals("hearthstone"))
            {
                scoreDialog = new YDScroeDialog(context, getString(R.string.this_arena),
                        score + getString(R.string.point), getString(R.string.complete));
            } else
            {
                scoreDialog = new YDScroeDialog(context, getString(R.string.this_wheel_grasp),
                        score + getString(R.string.point), getString(R.string.complete));
            }
        }
        scoreDialog.show();
        // A new listener replaces the old one on each call; confirming only dismisses the dialog.
        scoreDialog.setClickListener(new YDScroeDialog.ClickListenerInterface()
        {
            @Override
            public void onConfirm()
            {
                scoreDialog.dismiss();
            }
        });
    }

    /**
     * Defaults for absent extras: from 2, history false, deckId 0, hero 0, gameStr magic, drafts
     * empty, finished false. The Intent must carry extras, since the bundle is read without a null
     * check.
     */
    private void initData()
    {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        deckPresenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        Bundle bundle = getIntent().getExtras();
        fromType = bundle.getInt("from", 2);
        isHistory = bundle.getBoolean("history", false);
        deckId = bundle.getInt("deckId", 0);
        heroId = bundle.getInt("hero", 0);
        gameStr = bundle.getString("gameStr", "magic");
        draftsData = bundle.getString("drafts", "");
        isFinished = bundle.getBoolean("finished", false);
        deckStore = DeckDatabase.getInstance(context);
        // The database is opened here, before loadDeckData reads from it.
        deckStore.openDatabase();
    }

    /**
     * Dispatches on the result type. DeckDetailJson fills the list and score, MagicDeckBean is a
     * created copy, HandleEvent reports copy failure or uncollection, and DraftBeanJson is the
     * upload result. MagicDeckBean and HandleEvent return early; every other object reaches the
     * final lines that clear isLoading and hide nullView.
     */
    @Override
    public void showData(Object object)
    {
        if (object instanceof DeckDetailJson)
        {
            cardList = new CardListBean();
            DeckDetailJson json = (DeckDetailJson) object;
            cardList.setList(json.getCards());
            cardAdapter.loadCards(json.getCards(), 0);
            deckBean = json.getBean();
            score = json.getBean().getScore();
            dismissDialog(loadingDialog);
        }
        if (object instanceof MagicDeckBean)
        {
            DeckBean deckBean = (MagicDeckBean) object;
            // The copy is stored under the userId preference, 0 when absent, with the cards in
            // cardList, then opened in DeckDraftEditActivity with fromType 3 and the returned id.
            deckStore.saveDeck(deckBean, gameStr, prefs.getInt("userId", 0), cardList.getList());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, DeckDraftEditActivity.class);
            bundle.putInt("deckId", deckBean.getId());
            bundle.putString("gameStr", gameStr);
            bundle.putInt("from", 3);
            intent.putExtras(bundle);
            startActivity(intent);
            dismissDialog(loadingDialog);
            return;
        } else if (object instanceof HandleEvent)
        {
            HandleEvent event = (HandleEvent) object;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK_ERR)
            {
                dismissDialog(loadingDialog);
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.create_failed));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK)
            {
                // The deck is marked uncollected locally, and a refresh event is posted so other
                // listeners reload their collected-deck data.
                deckBean.setCollected(false);
                deckBean.setCollection(null);
                HandleEvent event1 = new HandleEvent();
                event1.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event1);
            }
            return;
        } else if (object instanceof DraftBeanJson)
        {
            dismissDialog(loadingDialog);
            DraftBeanJson json = (DraftBeanJson) object;
            if (json.isSuccess())
            {
                // The new id makes later share and image clicks skip the upload-first branches
                // unless it is negative.
                deckId = json.getDraft().getId();
                // skipGrade is checked before sharePending, so if both are set the image path wins
                // and sharePending stays set. On the image path the flag is reset, funcButton1 is
                // re-enabled and clicked again, and the click now reaches the image branch.
                if (!skipGrade)
                {
                    if (sharePending)
                    {
                        sharePending = false;
                        DeckShare.shareDeckByUrl(deckId, gameStr, json.getDraft().getName(), context, funcButton5, token);
                    } else
                    {
                        score = json.getDraft().getScore();
                        // For example, score 85 stores the this_grade text, a full-width colon, 85
                        // and the point text as the remark.
                        deckBean.setRemark(getString(R.string.this_grade) + "："
                                + json.getDraft().getScore() + getString(R.string.point));
                        showScoreDialog();
                    }
                } else
                {
                    skipGrade = false;
                    funcButton1.setClickable(true);
                    funcButton1.performClick();
                }
            } else
            {
                // Both the first and the second button resend the upload; only cancel gives up,
                // and for an upload started by funcButton1 it clears skipGrade and re-enables the
                // button that the click had disabled.
                failDialog = new YDialog(context, getString(R.string.upload_failed_remind), "",
                        getString(R.string.now_no_grade), getString(R.string.retry),
                        R.drawable.nav_error, 7);
                failDialog.show();
                failDialog.setListener(new YDialog.ClickListenerInterface()
                {
                    @Override
                    public void onCancelClick()
                    {
                        if (skipGrade)
                        {
                            skipGrade = false;
                            funcButton1.setClickable(true);
                        }
                        failDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick()
                    {
                        submitDeckUpload();
                        failDialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick()
                    {
                        failDialog.dismiss();
                        submitDeckUpload();
                    }
                });
            }
        }
        // A history retry sets isLoading again, and reaching here clears it and hides the error
        // view.
        isLoading = false;
        nullView.setVisibility(View.GONE);
    }
}
