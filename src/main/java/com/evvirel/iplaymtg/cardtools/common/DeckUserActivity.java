/*
 * Shows one deck's cards, tags, remark and stats, and offers edit, image export, analysis,
 * simulation, copy and share actions. onCreate binds views, reads prefs and intent extras, wires
 * listeners, subscribes to the bus and calls fetchDeck. fetchDeck reads the local database when
 * the deck's update status is 0 and otherwise asks the presenter, whose answers arrive in showData
 * and showResult. Share and export on a status-0 deck first call saveDeck and set a pending flag;
 * the save result in showData then runs the waiting action and sets the status to 1. A local
 * broadcast and bus events reload the deck from the database.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckNative2Net;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.magic.MagicHighSearchActivity;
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
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

public class DeckUserActivity extends BaseActivity implements DataView {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.divider_top)
    public View dv;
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
    @Bind(R.id.deck_tags_rl)
    public RelativeLayout deckTagsRl;
    @Bind(R.id.deck_decs_rl)
    public RelativeLayout deckDecsRl;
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
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.deck_tags_open)
    public TextView deckTagsOpen;
    @Bind(R.id.deck_tags_dv4)
    public View deckTagsDv4;
    @Bind(R.id.deck_decs_open)
    public TextView deckDecsOpen;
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
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.color_ll)
    public LinearLayout colorLl;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.order_iv)
    public ImageView share;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.hidden)
    public View hidden;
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
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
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
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.bottombar)
    public LinearLayout bottombar;

    /**
     * Cards of the deck now shown. It is replaced whenever a deck loads from the database or the
     * network, and is wrapped into cardListBean for the simulation screen.
     */
    private ArrayList<CardBean> cardList;
    private boolean nightMode;
    /**
     * Set when a network fetch is sent, and cleared in showResult or in the non-HandleEvent branch
     * of showData. While it is true, fetchDeck ignores further network requests, for example
     * repeated taps on the error image.
     */
    private boolean loading;
    private DataPresenter presenter;
    /**
     * Deck id used for every database query. It can change while the screen is open: when an
     * upload returns a DeckBean in showData, or when a DeckNative2Net event maps the old id to a
     * new one.
     */
    private int deckId;
    /**
     * How the screen was opened, read from the intent extra "from" with default 2. Value 2 allows
     * copying into the user's decks, 3 hides most action buttons, and 4 makes saveAndExit post
     * MAGIC_DECK_FINISH.
     */
    private int fromType;
    private String token, gameStr;
    private SharedPreferences prefs;
    private CardListAdapter cardListAdapter;
    private CardTagThemeAdapter tagAdapter;
    private DeckBean deckBean;
    /**
     * Tag strings shown by tagAdapter, which is built from this list; showDeckInfo clears and
     * refills it in place and then notifies the adapter.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private Context context;
    private Dialog loadingDialog;
    private DeckDatabase deckDb;
    private int userId;
    /**
     * Record that a share or an image export is waiting on a save started by saveDeck. showData
     * runs the waiting action once the upload succeeds, and showErrorDialog lets the user drop it
     * when the save fails.
     */
    private boolean pendingShare = false, pendingExport = false;
    private DeckHasChangeReceiver deckChangeReceiver;
    /**
     * Built on the first save failure and reused afterwards, so its message reflects whichever
     * pending flag was set at that first failure.
     */
    private YDialog errorDialog;
    private Dialog savingDialog;
    private EventBus eventBus;
    /**
     * Null until a deck has been loaded; funcButton3 ignores taps while it is null.
     */
    private CardListBean cardListBean;
    /**
     * Set just before a copy request, so showData treats the next DeckBean result as the copy's
     * answer. It shows a toast and returns before the save handling that would otherwise re-key
     * the deck.
     */
    private boolean pendingCopy = false;


    /**
     * Must run before initViews, which reads the context, prefs, nightMode, gameStr and deckId set
     * here. Missing extras fall back to from 2, deckId 0 and game "magic"; token and userId fall
     * back to an empty string and 0.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        fromType = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "magic");
        deckDb = DeckDatabase.getInstance(context);
        // Opened here and closed in onDestroy; every later deck read and write in this activity
        // goes through this instance.
        deckDb.openDatabase();
        deckChangeReceiver = new DeckHasChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeckHasChangeReceiver");
        // Registered on the local broadcast manager, so it only receives broadcasts sent through
        // LocalBroadcastManager with the action DeckHasChangeReceiver; onDestroy unregisters it
        // with the same context.
        LocalBroadcastManager.getInstance(context).registerReceiver(deckChangeReceiver, intentFilter);

    }

    /**
     * Wires the click handlers and the adapters, then hides buttons according to fromType. The
     * night theme is applied last so its icons replace the day icons set earlier in this method.
     */
    private void initViews() {
        // Users cannot cancel this dialog, so it stays open until dismissDialog is called from a
        // save result, the error path or the image handler.
        savingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context,
                getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        pageTitleTv.setText(R.string.deck_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-left back icon exits through saveAndExit, the same path as the system
                // back button, so the local-copy cleanup runs either way.
                saveAndExit();
            }
        });
        cardListAdapter = new CardListAdapter(context, nightMode, gameStr,
                prefs.getBoolean("ShowArticleImg", true));
        relativeIm.setImageResource(R.drawable.nav_card_relative);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(cardListAdapter);
        // With nested scrolling off, the list does not scroll on its own; it moves together with
        // the surrounding NestedScrollView.
        listSrlv.setNestedScrollingEnabled(false);
        nullView.setImageResource(R.drawable.nav_load_error);
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error image retries the load; fetchDeck's loading flag stops a
                // second network request while one is in flight.
                fetchDeck();
            }
        });

        /*****deck tags*****/
        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tagList, false);
        deckTagsTl.setAdapter(tagAdapter);
        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from the label text itself. When the label shows
                // unfold_all, the tags expand (show mode 1) and the label becomes click_pick_up.
                // Otherwise they collapse to mode 2, the mode showDeckInfo also sets.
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
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(getString(R.string.click_pick_up));
                    // Allows one more line than the remark has characters, which wrapped text
                    // cannot exceed since each line holds at least one character; a 40-character
                    // remark gets a limit of 41 lines. deckBean is set here because this button
                    // only becomes visible from showDeckInfo.
                    deckDecsInfo.setMaxLines(deckBean.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });
        deckDecsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddTagsAndDecActivity on its remark page for this game and deck id; the
                // tags handler below differs only in the page constant.
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_REMARK);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        deckTagsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("tap", AddTagsAndDecActivity.PAGE_LABEL);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        /*****功能键****/
        pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.chanel_edit);
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a loaded deck; while deckBean is null the tap does nothing.
                if (deckBean == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, MagicHighSearchActivity.class);
                bundle.putInt("deckId", deckId);
                bundle.putString("gameStr", gameStr);
                bundle.putBoolean("createDecks", true);
                bundle.putString("competition", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        funcButton1.setImageResource(R.drawable.nav_edit_pic_out);
        funcTv1.setText(R.string.image_derive);
        funcButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckBean == null) return;
                // Stays disabled until the handler receives message 2439 or the export is dropped.
                if (funcButton1 != null) funcButton1.setClickable(false);
                // A deck with update status 0 is uploaded first, and the export resumes from
                // showData after the save succeeds; otherwise the image is exported at once.
                if (deckBean != null && deckDb.getUpdateStatus(deckId, gameStr) == 0) {
                    pendingExport = true;
                    saveDeck();
                    return;
                }
                shareDeck();
            }
        });

        funcButton4.setOnClickListener(new AddDeckClickListener());

        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countByGroup's map is flattened into two parallel arrays in the map's iteration
                // order, so colorKeys[i] and colorValues[i] describe the same group. For example,
                // a map with two groups counting 10 and 5 gives arrays of length 2 with 10 and 5
                // at matching indexes.
                Map<String, Integer> map = CardDeckHelper.countByGroup(cardListAdapter.getCards(), gameStr);
                String[] colorKeys = new String[map.size()];
                int[] colorValues = new int[map.size()];
                int i = 0;
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    colorKeys[i] = entry.getKey();
                    colorValues[i] = entry.getValue();
                    i++;
                }

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The mana-cost array for the analysis screen is computed from the adapter's
                // current cards, not from the cached cardList.
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(context, cardListAdapter.getCards(), gameStr));
                bundle.putIntArray("colorValues", colorValues);
                bundle.putStringArray("colorKeys", colorKeys);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                intent.setClass(DeckUserActivity.this, DataAnalysisActivity.class);
                startActivity(intent);

            }
        });

        funcButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardListBean == null) return;
                Intent intent = new Intent(context, CardSimulationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", cardListBean);
                bundle.putString("gameStr", gameStr);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        funcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a connection and a loaded deck. A status-0 deck is uploaded first
                // and shared from showData once the save succeeds; any other deck is shared
                // directly through DeckShare.
                if (NetworkUtils.isNetworkConnected(DeckUserActivity.this) && deckBean != null) {
                    if (deckDb.getUpdateStatus(deckId, gameStr) == 0) {
                        pendingShare = true;
                        saveDeck();
                    } else {
                        DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, funcButton5, token);
                    }

                }
                // The button is disabled even when nothing was shared. A background thread
                // re-enables it after one second through runOnUiThread, which absorbs quick
                // repeated taps.
                if (funcButton5 != null) funcButton5.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (funcButton5 != null) funcButton5.setClickable(true);
                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });

        // From type 3 hides edit, export, share and simulation, and also hides copy unless the
        // intent carries isFinished true; types 0, 1 and any other value keep every button.
        switch (fromType) {
            case 0:
            case 1:
                break;
            case 3:
                boolean isFinished = getIntent().getExtras().getBoolean("isFinished", false);
                pageRightTv.setVisibility(View.GONE);
                funcButton1.setVisibility(View.GONE);
                funcButton5.setVisibility(View.GONE);
                funcButton3.setVisibility(View.GONE);
                if (!isFinished) {
                    funcButton4.setVisibility(View.GONE);
                }
                break;
        }
        applyNightTheme();
    }


    /**
     * Asks for confirmation before copying the shown deck into the user's own decks. Only fromType
     * 2 actually sends the copy request; for other types the dialog just closes.
     */
    public class AddDeckClickListener implements View.OnClickListener {
        private YDialog dialog;

        @Override
        public void onClick(View v) {
            dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck), "",
                    getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    dialog.dismiss();
                    if (fromType == 2) {
                        pendingCopy = true;
                        // The deck JSON is built from the adapter's current cards and deckBean;
                        // pendingCopy makes showData treat the DeckBean answer as a copy
                        // confirmation.
                        presenter.sendDeltaEvent(gameStr, token, CardDeckHelper.buildDeckJson(cardListAdapter.getCards(), gameStr, deckBean));
                    }
                }

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Only recolors for night mode. There is no day branch, so the day look comes from the layout
     * and the resources set in initViews.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(this.context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv3.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcTv1.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            deckTags.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            deckNameTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            deckRemarkTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));

            deckTagsDv0.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            deckTagsDv4.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            deckDecsInfo.setTextColor(this.context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(this.context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(this.context.getResources().getColor(R.color.content_title_color));
        }


    }

    /**
     * Shows the save-failure dialog, whose message and first button depend on the pending flags
     * when it is first built: share, export or plain save failure. The first button drops a
     * pending share or export and re-enables the export button, which has been disabled since the
     * tap. The second button retries saveDeck, which uploads again only while the status is still
     * 0 and otherwise finishes the activity.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            if (pendingShare) {
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_share), "", getString(R.string.cancel),
                        getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (pendingExport) {
                errorDialog = new YDialog(context, getString(R.string.save_failed_can_not_export), "", getString(R.string.cancel),
                        getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                errorDialog = new YDialog(context, "\n" + getString(R.string.save_decks_failed), "", getString(R.string.temporary_save_to_local),
                        getString(R.string.retry), R.drawable.nav_error, 3);
            }
        }
        errorDialog.show();
        // The listener is set again on every call, and its callbacks read the pending flags at
        // click time.
        errorDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                errorDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                errorDialog.dismiss();
                if (pendingShare) {
                    pendingShare = false;
                    errorDialog.dismiss();
                } else if (pendingExport) {
                    pendingExport = false;
                    if (funcButton1 != null) funcButton1.setClickable(true);
                    errorDialog.dismiss();
                }
            }

            @Override
            public void onSecondButtonClick() {
                errorDialog.dismiss();
                saveDeck();
            }
        });
    }


    /**
     * Handed to ImageSaveTask by shareDeck. Message 2439 re-enables the export button and closes
     * the saving dialog that shareDeck opened; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2439:
                    if (funcButton1 != null) funcButton1.setClickable(true);
                    dismissDialog(savingDialog);
                    break;
            }
        }
    };

    /**
     * Reloads from the database on every matching broadcast, whatever the deck's update status,
     * which relies on the deck existing locally under the current deckId.
     */
    public class DeckHasChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DeckHasChangeReceiver".equals(intent.getAction())) {
                loadLocalDeck();
            }
        }
    }

    /**
     * Refreshes the tag and remark sections from the given deck. Tags come from parsing the
     * bracketed tag string. The remark is measured after layout through post, because only then is
     * the line count known; a remark that wraps to 3 lines is cut to 1 line and the open button
     * appears.
     */
    private void showDeckInfo(DeckBean deckBean) {
        tagList.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);

        tagList.addAll(StringUtils2.parseBracketList(deckBean.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.INVISIBLE);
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
        deckDecsRl.setVisibility(View.VISIBLE);
        deckTagsDv0.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(deckBean.getRemark());
        deckDecsZhankai.setVisibility(View.INVISIBLE);


        deckDecsInfo.post(new Runnable() {
            @Override
            public void run() {
                if (deckDecsInfo != null && deckDecsInfo.getLineCount() > 1) {
                    deckDecsInfo.setMaxLines(1);
                    deckTagsDv4.setVisibility(View.VISIBLE);
                    deckDecsOpen.setVisibility(View.VISIBLE);
                }
            }
        });

        // With three tags or fewer the unfold button is hidden; a later TAGS_LIST_BUTTON_SHOW
        // event decides again from the laid-out line count.
        if (tagList.size() > 3) {
            deckTagsDv3.setVisibility(View.VISIBLE);
            deckTagsOpen.setVisibility(View.VISIBLE);
        } else {
            deckTagsDv3.setVisibility(View.GONE);
            deckTagsOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the name, card counts, player and price for magic decks, then lays out the right side
     * of the header. When resource is 0, the relative image is made invisible and colorLl shows
     * the deck's mana symbols at the right. For any other value the image is sized to 60 by 40 dp
     * with a 15 px right margin.
     */
    private void bindDeckInfo() {
        deckNameEditImg.setVisibility(View.GONE);
        switch (gameStr) {
            case "magic":
                MagicDeckBean magicDeckBean = (MagicDeckBean) deckBean;
                deckNameTv.setText(magicDeckBean.getName());
                deckNameEdit.setText(magicDeckBean.getName());
                deckRemarkTv.setText(getString(R.string.master_card) + "：" + magicDeckBean.getMainCount() + "  " + getString(R.string.for_a_card) + "：" + magicDeckBean.getSubCount());
                deckPlayerTv.setText(getString(R.string.player) + "：" + magicDeckBean.getPlayer());
                if (magicDeckBean.getResource() == 0) {
                    relativeIm.setVisibility(View.GONE);
                }
                // A price of exactly 0 shows "--"; other prices are cast to int, so 12.7 shows as
                // 12.
                if (magicDeckBean.getPrice() == 0.0f) {
                    deckPriceTv.setText(getString(R.string.create_price) + "：--");
                } else {
                    deckPriceTv.setText(getString(R.string.create_price) + "：" + (int) magicDeckBean.getPrice());
                }
                break;
        }
        relativeIm.setVisibility(View.VISIBLE);
        if (deckBean.getResource() == 0) {
            relativeIm.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Views from an earlier load are removed first, so a reload does not stack a second
            // symbol row.
            colorLl.removeAllViews();
            colorLl.setLayoutParams(params);
            colorLl.setVisibility(View.VISIBLE);

            String color = ((MagicDeckBean) deckBean).getColor();

            View v = CardDeckHelper.createDescriptionView(context, "", CardStrings.parseManaSymbols(color), nightMode, gameStr);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            colorLl.addView(v);
        } else {
            relativeIm.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60.0F), ScreenUtils.dp2px(context, 40.0F));
            params.setMargins(0, 0, 15, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeIm.setLayoutParams(params);
        }

        relativeIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * Order matters here. The layout is set before ButterKnife.bind fills the fields, and initData
     * sets the state that initViews reads. fetchDeck runs last because it uses the adapter and
     * views made in initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_detail_layout);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initViews();
        registerEventBus();
        fetchDeck();

    }

    private void registerEventBus() {
        eventBus = EventBus.getInstance();
        // Subscribing to Object.class delivers every bus event here; onEvent filters them by type.
        subscribeEvent(Object.class, o -> onEvent(o));
    }

    /**
     * Releases what initData and registerEventBus set up: presenter, database, bus subscriptions,
     * loading dialog and the local receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
        if (deckDb != null) {
            deckDb.close();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        dismissDialog(loadingDialog);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deckChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Loads a status-0 deck from the database; any other status goes to the presenter, guarded by
     * the loading flag. The request is sent even without a connection, and only the loading dialog
     * is skipped. showResult then shows the error image if no cards are loaded.
     */
    private void fetchDeck() {
        int updateStatus = deckDb.getUpdateStatus(deckId, gameStr);
        if (updateStatus == 0) {
            reloadLocalDeck();
        } else {
            if (loading) return;
            loading = true;
            presenter.sendLabelEvent(gameStr, deckId, token);
            if (NetworkUtils.isNetworkConnected(context)) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Checks the status again before reading the database, so a call after the deck was uploaded
     * does nothing.
     */
    private void reloadLocalDeck() {
        if (deckDb.getUpdateStatus(deckId, gameStr) == 0) {
            loadLocalDeck();
        }
    }

    /**
     * Replaces the card list, the simulation wrapper and deckBean from the database row for
     * deckId, then refreshes the view sections, calling showDeckInfo before bindDeckInfo.
     */
    private void loadLocalDeck() {
        DeckDetailJson deckDetailJson = deckDb.getDeckDetail(deckId, "card_table", gameStr);
        cardListBean = new CardListBean();
        cardList = deckDetailJson.getCards();
        cardListBean.setList(cardList);
        cardListAdapter.loadCards(cardList, 0);
        deckBean = deckDetailJson.getBean();
        showDeckInfo(deckDetailJson.getBean());
        bindDeckInfo();
    }

    /**
     * Does nothing for a null dialog or one that is not showing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The HandleEvent and DeckNative2Net checks are separate ifs. NEED_REFRESH_DECK_DATA reloads
     * from the database. TAGS_LIST_BUTTON_SHOW shows the tag unfold button when the tag layout has
     * 2 or more lines. MAGIC_DECK_FINISH closes this screen.
     */
    private void onEvent(Object o) throws Throwable {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                loadLocalDeck();
            } else if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                if (deckTagsTl.getLines() >= 2) {
                    deckTagsDv3.setVisibility(View.VISIBLE);
                    deckTagsOpen.setVisibility(View.VISIBLE);
                } else {
                    deckTagsDv3.setVisibility(View.GONE);
                    deckTagsOpen.setVisibility(View.GONE);
                }
            } else if (event.getEventType() == HandleEvent.EventType.MAGIC_DECK_FINISH) {
                finish();
            }
        }
        if (o instanceof DeckNative2Net) {
            DeckNative2Net deckNative2Net = (DeckNative2Net) o;
            // When the deck shown here gets a new id, the screen switches to that id, reloads
            // through fetchDeck and tells other screens to refresh their deck lists.
            if (deckNative2Net.getOldId() == deckId) {
                this.deckId = deckNative2Net.getId();
                fetchDeck();
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                EventBus.getInstance().post(event);

            }
        }
    }


    /**
     * Subscribes to bus events of the given type and logs subscription errors.
     */
    public void subscribeEvent(Class clazz, Consumer tConsumer) {
        // The disposable is stored with this activity as its key, the same key that onDestroy
        // passes to eventBus.unregister.
        Disposable disposable = eventBus.subscribe4(clazz, tConsumer,
                new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("NewsMainPresenter", throwable.toString());
                    }
                });
        eventBus.addDisposable(this, disposable);
    }

    private void notifyDeckChanged() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }

    @Override
    public void showResult(Object obj) {
        loading = false;
        if (cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the result type. A DeckDetailJson is shown and cached locally with status 1,
     * and a CardCollectionBean updates the collection state and returns early. A DeckBean answers
     * a copy or an upload, and a HandleEvent carries the other save outcomes. Every result that is
     * not a HandleEvent also closes the loading dialog, clears loading and hides the error image.
     */
    @Override
    public void showData(Object obj) {
        if (obj instanceof DeckDetailJson) {
            cardListBean = new CardListBean();
            DeckDetailJson deckDetailJson = (DeckDetailJson) obj;
            cardList = deckDetailJson.getCards();
            cardListBean.setList(cardList);
            cardListAdapter.loadCards(cardList, 0);

            deckBean = deckDetailJson.getBean();
            // Status 1 is set before saving to the database, so the next fetchDeck goes to the
            // network instead of reading this cached copy.
            deckBean.setUpdateStatus(1);
            showDeckInfo(deckDetailJson.getBean());
            bindDeckInfo();
            deckDb.saveDeck(deckBean, gameStr, userId, cardList);

        }
        if (obj instanceof CardCollectionBean) {
            if (deckBean != null) {
                deckBean.setCollected(true);
                deckBean.setCollection((CardCollectionBean) obj);
            }
            return;
        }

        if (obj instanceof DeckBean) {
            if (pendingCopy) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                pendingCopy = false;
                return;
            }
            dismissDialog(savingDialog);
            DeckBean nDeckBean = (DeckBean) obj;
            // The temp and main deck and card rows are re-keyed from the old deckId to the
            // returned id before deckId is reassigned. Reversing this order would look the rows up
            // by the new id, under which nothing is stored yet.
            deckDb.updateTmpDeckField("id", String.valueOf(nDeckBean.getId()), deckId, gameStr);
            deckDb.updateTmpCardField("deckId", String.valueOf(nDeckBean.getId()), deckId, gameStr);
            deckDb.updateDeckField("id", String.valueOf(nDeckBean.getId()), deckId, gameStr);
            deckDb.updateCardField("deckId", String.valueOf(nDeckBean.getId()), deckId, gameStr);
            deckId = nDeckBean.getId();
            // With deckId now the returned id, both deck tables are marked as uploaded.
            deckDb.updateDeckField("updateStatus", "1", deckId, gameStr);
            deckDb.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
            deckBean.setId(deckId);

            // A share wins over an export when both flags are set; only one waiting action runs
            // per save.
            if (pendingShare) {
                DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, funcButton5, token);
                pendingShare = false;
            } else if (pendingExport) {
                pendingExport = false;
                shareDeck();
            }
            notifyDeckChanged();
        }
        // PUT_MY_DECK marks the deck as uploaded and runs a waiting export before a share, the
        // reverse of the DeckBean branch. CREATE_DECK_ERROR and PUT_MY_DECK_ERR close the saving
        // dialog and open the failure dialog.
        if (obj instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) obj;
            if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(savingDialog);
                showErrorDialog();
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckBean.setCollected(false);
                deckBean.setCollection(null);
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(savingDialog);
                deckDb.updateDeckField("updateStatus", "1", deckId, gameStr);
                deckDb.updateTmpDeckField("updateStatus", "1", deckId, gameStr);
                notifyDeckChanged();
                if (pendingExport) {
                    shareDeck();
                    pendingExport = false;
                } else if (pendingShare) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deckBean.getName(), context, funcButton5, token);
                    pendingShare = false;
                }
            } else if (event.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(savingDialog);
                showErrorDialog();
            }
        } else {
            dismissDialog(loadingDialog);
            loading = false;
            nullView.setVisibility(View.GONE);
        }
    }


    /**
     * Uploads only when deckBean is loaded and the status is 0. An id above 0 goes through
     * sendFlaggedEvent with that id; otherwise sendIotaEvent is used without an id. In any other
     * state the activity finishes.
     */
    private void saveDeck() {
        if (deckBean != null && deckDb.getUpdateStatus(deckId, gameStr) == 0) {
            savingDialog.show();
            if (deckBean.getId() > 0) {
                presenter.sendFlaggedEvent(gameStr, token, deckBean.getId(),
                        CardDeckHelper.buildDeckJson(cardListAdapter.getCards(), gameStr, deckBean));
            } else {
                presenter.sendIotaEvent(gameStr, token,
                        CardDeckHelper.buildDeckJson(cardListAdapter.getCards(), gameStr, deckBean));
            }
        } else {
            finish();
        }
    }

    /**
     * When the deck is marked as uploaded, its local copy is deleted on a background thread before
     * leaving; a status-0 deck stays in the database. From type 4 also posts MAGIC_DECK_FINISH on
     * the bus.
     */
    private void saveAndExit() {
        if (deckBean != null && deckDb.getUpdateStatus(deckId, gameStr) != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deckDb.deleteDeck(deckId, gameStr);
                }
            }).start();
        }
        if (fromType == 4) {
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.MAGIC_DECK_FINISH);
            eventBus.post(event);
        }
        finish();
    }

    /**
     * Starts ImageSaveTask with the deck image and token, passing handler, which closes the saving
     * dialog shown here when it receives message 2439.
     */
    private void shareDeck() {
        if (deckBean == null) return;
        ImageSaveTask imageSaveTask = new ImageSaveTask(deckBean.getDeckImg(), context, handler, token);
        imageSaveTask.execute(new String[0]);
        savingDialog.show();
    }

    /**
     * The system back button goes through saveAndExit, like the back icon.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

}
