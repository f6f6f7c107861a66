/*
 * Shows one deck for viewing and editing. It loads the deck from the local DeckDatabase or from
 * the server through DataPresenter, then fills the card list, tags, remark, code and header. It
 * offers image export, curve analysis, draw simulation, copying and sharing. The deck's update
 * status in the database steers most paths: at status 0 the server has not accepted local changes,
 * so export, share and code copy set a flag and call saveDeck. The reply in showData then finishes
 * the flagged action; with no flag set, it deletes the local copy and closes the screen.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RefreshBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.cardtools.common.DataAnalysisActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.FullyLinearLayoutManager;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.mob.MobSDK;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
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

import java.util.ArrayList;
import java.util.Map;

/**
 * 卡牌列表 卡牌详情界面
 */
public class StoneDeckEditActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.divider_main)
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
    @Bind(R.id.relative_im)
    public ImageView relativeIm;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.deck_tags_dv0)
    public View deckTagsDv0;
    @Bind(R.id.deck_tags_dv5)
    public View deckTagsDv5;
    @Bind(R.id.deck_price_tv)
    public TextView deckPriceTv;
    @Bind(R.id.color_ll)
    public LinearLayout colorLl;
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
     * Rebuilt on every card load from the same cards list; it stays null until a deck is loaded,
     * which is why the simulation button ignores taps until then.
     */
    private CardListBean cardList;
    private InputMethodManager imm;
    private Context context;
    private SharedPreferences prefs;
    private DeckDatabase dataManager;
    /**
     * Comes from the intent extras; -1 asks prepareDeck to create a new local deck, and after a
     * successful upload it is replaced by the id the server returns.
     */
    private int deckId;
    private int userId;
    private String token;
    /**
     * The adapter's card list is the source for every deck JSON sent to the server and for the
     * curve analysis.
     */
    private CardListAdapter cardAdapter;
    private boolean nightMode;

    private DeckBean deck;
    /**
     * Read with default 2; value 2 lets the add-deck dialog send the deck, and 3 hides the edit,
     * export, share and simulation actions.
     */
    private int from;//从什么界面点击打开的卡组
    /**
     * Created on the first save failure and reused afterwards, so its wording reflects the pending
     * action at that first failure.
     */
    private YDialog errorDialog;
    private Dialog saveDialog;
    /**
     * Together with exportFlag and copyFlag, this marks which action is waiting on a save; when
     * the reply arrives, showData runs the flagged action and finishes the screen when none is
     * set.
     */
    private boolean shareFlag = false;// 分享是否进行生成，true:进行了生成，false：没有进行
    private ArrayList<CardBean> cards;
    private boolean exportFlag = false;// 导出为图片是否进行生成，true:进行了生成，false：没有进行
    private Dialog loadingDialog;
    private boolean copyFlag = false;// 复制卡组代码是否进行生成，true:进行了生成，false：没有进行
    private CardTagThemeAdapter tagAdapter;
    /**
     * Backing list shared with tagAdapter; bindDeckInfo clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private ArrayList<String> tags = new ArrayList<>();
    //疲劳控制，防止多次连接
    private boolean isFatigued = false;
    /**
     * Game key passed to every database and presenter call; it defaults to "magic" when the intent
     * omits it.
     */
    private String gameStr;

    private DataPresenter presenter;

    /**
     * Created on the main thread along with the activity, so its messages run on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A message with what 2439 makes the export button clickable and closes the saving
            // dialog that exportDeckImage opened; exportDeckImage passes this handler to
            // ImageSaveTask.
            if (msg.what == 2439) {
                funcLLay1.setClickable(true);
                hideDialog(saveDialog);
            }
        }
    };

    /**
     * These static getters expose private state to DeckAddClickListener and DeckAddDialogListener,
     * which receive the activity as a parameter.
     */
    public static String getToken(StoneDeckEditActivity activity) {
        return activity.token;
    }

    public static CardListAdapter getCardAdapter(StoneDeckEditActivity activity) {
        return activity.cardAdapter;
    }

    public static DataPresenter getPresenter(StoneDeckEditActivity activity) {
        return activity.presenter;
    }

    public static DeckBean getDeck(StoneDeckEditActivity activity) {
        return activity.deck;
    }

    public static String getGameStr(StoneDeckEditActivity activity) {
        return activity.gameStr;
    }

    public static Context getContext(StoneDeckEditActivity activity) {
        return activity.context;
    }

    public static int getFrom(StoneDeckEditActivity activity) {
        return activity.from;
    }

    /**
     * Ignores a null or hidden dialog, so callers can close dialogs that were never created or
     * were already dismissed.
     */
    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Decides what leaving, or a pending action, does. An unsynced deck (update status 0) is
     * pushed to the server while the non-cancelable saving dialog shows, and the reply in showData
     * continues from there. A synced deck has its local copy deleted and the screen closes. With
     * no deck loaded, the screen just closes.
     */
    private void saveDeck() {
        if (deck != null) {
            if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                saveDialog.show();
                // Per the inline note, a positive id is sent as an update of the existing server
                // deck; any other id is uploaded as a new deck.
                if (deck.getId() > 0) {//推送到服务器，然后再update到本地
                    presenter.sendFlaggedEvent(gameStr, token, deck.getId(), CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck));
                } else {//上传服务器
                    presenter.sendIotaEvent(gameStr, token, CardDeckHelper.buildDeckJson(cardAdapter.getCards(), gameStr, deck));
                }
            } else {
                // A synced deck's local row is removed before the screen closes.
                dataManager.deleteDeck(deck.getId(), gameStr);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        saveDeck();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_edit_detail_layout);
        // The share SDK is initialised here, before any share button can be tapped.
        MobSDK.init(this);
        // Binding must come before initView, which uses the views; initData must also precede
        // initView, since the adapter and theme read the nightMode, gameStr and prefs set there.
        ButterKnife.bind(this);
        initData();
        initView();
        subscribeEvents();
        // prepareDeck runs last because it needs the adapter, dialogs and database prepared above;
        // onResume then calls loadDeckData once more.
        prepareDeck();
    }

    /**
     * Reads login and display preferences and the intent extras, so it expects the launching
     * intent to carry extras; it also opens the deck database that onDestroy closes.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new DataPresenter(this, this);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        gameStr = bundle.getString("gameStr", "magic");
        dataManager = DeckDatabase.getInstance(context);
        dataManager.openDatabase();
    }

    private void initView() {
        // Non-cancelable, so the user cannot dismiss it while a save is in flight; showData, the
        // error paths or the export handler close it.
        saveDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_down));
        listSrlv.setNestedScrollingEnabled(false);

        pageTitleTv.setText(R.string.deck_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDeck();
            }
        });
        cardAdapter = new CardListAdapter(context, nightMode, gameStr, prefs.getBoolean("ShowArticleImg", true));
        relativeIm.setImageResource(R.drawable.nav_card_relative);
        listSrlv.setLayoutManager(new FullyLinearLayoutManager(context));
        listSrlv.setAdapter(cardAdapter);
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果刷新卡表
                prepareDeck();
            }
        });
        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(StoneDeckEditActivity.this, tags, false);
        deckTagsTl.setAdapter(tagAdapter);
        deckTagsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// 展开标签
                // The current label doubles as state. Showing "unfold all" means the tags are
                // collapsed, so a tap switches to show mode 1 (all tags) and the "pick up" label;
                // otherwise it returns to mode 2.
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
            public void onClick(View view) {
                if (deckDecsOpen.getText().equals(getString(R.string.unfold_all))) {
                    deckDecsOpen.setText(getString(R.string.click_pick_up));
                    // The limit is the remark length plus one, which is never fewer than the lines
                    // the text can take; a 40-character remark gets up to 41 lines.
                    deckDecsInfo.setMaxLines(deck.getRemark().length() + 1);
                } else {
                    deckDecsOpen.setText(getString(R.string.unfold_all));
                    deckDecsInfo.setMaxLines(1);
                }
            }
        });
        deckDecsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // "tap" 2 opens AddTagsAndDecActivity for the remark, while the tags button below
                // sends 1; both pass the numeric game type and the current deckId.
                bundle.putInt("tap", 2);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        deckTagsZhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("tap", 1);
                bundle.putInt("game", CardDeckHelper.getGameTypeId(gameStr));
                bundle.putInt("deckid", deckId);
                Intent intent = new Intent(context, AddTagsAndDecActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.chanel_edit);
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // There is nothing to edit until a deck is loaded; the deck is then cast to
                // HearthStoneDeckBean for its faction.
                if (deck == null) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, StoneSelectCardForDeckActivity.class);
                intent.putExtra("deckId", deckId);
                intent.putExtra("faction", ((HearthStoneDeckBean)deck).getFaction());
                intent.putExtra("MyDeck", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        funcTv1.setText(R.string.image_derive);
        funcButton1.setImageResource(R.drawable.nav_edit_pic_out);
        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deck == null) {
                    return;
                }
                // An unsynced deck is saved first with exportFlag set, and showData exports it
                // once the server replies; a synced deck is exported right away.
                if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                    exportFlag = true;
                    saveDeck();
                } else {
                    //生成卡组图片
                    exportDeckImage();
                }

            }
        });
        // The copy-to-my-decks button confirms through the dialog shown by DeckAddClickListener.
        func_lLay4.setOnClickListener(new DeckAddClickListener(this));

        func_lLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group counts are split into two arrays with matching indexes: a map of {A=3,
                // B=5} becomes keys [A, B] and values [3, 5], in the map's iteration order.
                Map<String, Integer> map = CardDeckHelper.countByGroup(cardAdapter.getCards(), gameStr);
                int j = 0;
                final String[] keys = new String[map.size()];
                final int[] values = new int[map.size()];
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    keys[j] = entry.getKey();
                    values[j] = entry.getValue();
                    j++;
                }

                Bundle bundle = new Bundle();
                //将卡组内所有卡牌的费用统计为int数组
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(context, cardAdapter.getCards(), gameStr));
                bundle.putIntArray("colorValues", values);
                bundle.putStringArray("colorKeys", keys);
                // The analysis screen always receives "hearthstone" here, while the mana counts
                // above use this activity's gameStr.
                bundle.putString("gameStr", "hearthstone");
                Intent it = new Intent();
                it.putExtras(bundle);
                it.setClass(StoneDeckEditActivity.this, DataAnalysisActivity.class);
                startActivity(it);
            }
        });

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


        func_lLay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到哪个平台
                if (NetworkUtils.isNetworkConnected(StoneDeckEditActivity.this) && deck != null) {
                    // With network and a loaded deck, an unsynced deck is saved first and then
                    // shared from showData; a synced deck is shared at once.
                    shareFlag = true;
                    if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                        saveDeck();
                    } else {
                        DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, func_lLay5, token);
                    }
                }
                // The button is disabled for one second on every tap, even without network, and a
                // background thread re-enables it on the UI thread, so repeated taps within that
                // second are ignored.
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
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        deckNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the name text for the editor, lets the page's children take focus, and
                // places the cursor at the end; it also raises the hidden overlay, so a tap
                // outside the editor commits the name.
                deckNameTv.setVisibility(View.INVISIBLE);
                deckNameEdit.setText(deckNameTv.getText());
                deckNameEdit.setVisibility(View.VISIBLE);
                page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                deckNameEdit.requestFocus();
                deckNameEdit.setCursorVisible(true);
                deckNameEdit.setSelection(deckNameTv.getText().length());
                hidden.setVisibility(View.VISIBLE);
                hidden.bringToFront();

                // imm is assigned only here, and applyDeckName uses it; the editor and overlay
                // that call applyDeckName become visible only through this handler.
                imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {
                    // Toggling the soft input here brings up the keyboard for the editor when the
                    // input method is active.
                    imm.toggleSoftInputFromWindow(v.getWindowToken(), 1,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        deckNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyDeckName(v);
                }
                // Returning false leaves the editor's default action handling in place after the
                // name is applied.
                return false;
            }
        });
        hidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDeckName(v);
            }
        });
        // Only from equal to 3 enters this block; it hides editing, export, share and simulation,
        // and also hides the copy button unless the extras mark the deck as finished.
        if (from != 0 && from != 1 && from == 3) {
            boolean isFinished = getIntent().getExtras().getBoolean("isFinished", false);
            pageRightTv.setVisibility(View.GONE);
            funcLLay1.setVisibility(View.GONE);
            func_lLay5.setVisibility(View.GONE);
            func_lLay3.setVisibility(View.GONE);
            if (!isFinished) {
                func_lLay4.setVisibility(View.GONE);
            }
        }
        applyNightTheme();
    }

    /**
     * Labels are set for both themes; in day mode the colors and icons come from the layout as
     * they are, and only night mode recolors them.
     */
    private void applyNightTheme() {
        funcTv2.setText(R.string.examine_curve);
        funcTv3.setText(R.string.simulation_snatch_up);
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
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));
            funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckNameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecsInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv5.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv6.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv7.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckCodeInfo.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckCode.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckCodeClick.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckDecsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckTagsZhankai.setTextColor(context.getResources().getColor(R.color.content_title_color));
            deckNameEditImg.setImageResource(R.drawable.nav_button_edit_night);
            deckRemarkTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

        }
    }

    private void bindDeckInfo(final DeckBean data) {
        tags.clear();
        deckTagsRl.setVisibility(View.VISIBLE);
        deckTagsDv1.setVisibility(View.VISIBLE);
        // Tags are the pieces of the stored tag string between "[" and "]", as returned by
        // StringUtils2.extractBetween; the tag list starts collapsed in show mode 2.
        tags.addAll(StringUtils2.extractBetween(data.getTags(), "[", "]"));
        deckTagsTl.setShowMode(2);
        tagAdapter.notifyDataSetChanged();
        deckTagsZhankai.setVisibility(View.VISIBLE);


        // An empty tag string hides the tag layout and its divider, while the tag row itself stays
        // visible so tags can still be edited.
        if (TextUtils.isEmpty(data.getTags())) {
            deckTagsTl.setVisibility(View.GONE);
            deckTagsDv2.setVisibility(View.GONE);
        } else {
            deckTagsTl.setVisibility(View.VISIBLE);
            deckTagsDv2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(data.getRemark())) {
            deckTagsDv6.setVisibility(View.GONE);
            deckDecsInfo.setVisibility(View.GONE);
        } else {
            deckDecsInfo.setVisibility(View.VISIBLE);
            deckTagsDv6.setVisibility(View.VISIBLE);
        }
        deckDecsRl.setVisibility(View.VISIBLE);
        deckTagsDv0.setVisibility(View.VISIBLE);
        deckDecsInfo.setText(data.getRemark());
        deckDecsZhankai.setVisibility(View.VISIBLE);
        // The line count is only known after layout, so the check runs in a posted task; a remark
        // that wraps to two or more lines is clamped to one and gets the unfold button.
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

        // The unfold toggle appears for more than three tags, so four tags show it and three hide
        // it; the TAGS_LIST_BUTTON_SHOW event rechecks later using the laid-out line count.
        if (tags.size() > 3) {
            deckTagsDv3.setVisibility(View.VISIBLE);
            deckTagsOpen.setVisibility(View.VISIBLE);
        } else {
            deckTagsDv3.setVisibility(View.GONE);
            deckTagsOpen.setVisibility(View.GONE);
        }

        deckTagsZhankai.setText(R.string.click_edit);
        deckDecsZhankai.setText(R.string.click_edit);
        deckDecs.setText(R.string.remark);
        // Without a code, the label asks to sync and copy and the code text is hidden; with a
        // code, the label depends on whether local changes still need syncing.
        if (TextUtils.isEmpty(data.getCode())) {
            deckCodeClick.setText(R.string.click_synchronization_copy);
            deckCodeInfo.setVisibility(View.GONE);
        } else {
            if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                deckCodeClick.setText(R.string.click_synchronization_copy);
            } else {
                deckCodeClick.setText(R.string.click_copy_normal);
            }
            deckCodeInfo.setVisibility(View.VISIBLE);
        }
        deckCodeRl.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind; an unsynced deck is saved with copyFlag set, so
        // the code copied is the one the server returns.
        deckCodeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                    copyFlag = true;
                    saveDeck();
                } else {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(deckCodeInfo.getText());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                }
            }
        });
        deckCodeInfo.setText(data.getCode());
    }

    @Override
    public void showData(final Object object) {
        if (object instanceof DeckDetailJson) {
            cardList = new CardListBean();
            cards = ((DeckDetailJson) object).getCards();
            cardList.setList(cards);
            cardAdapter.loadCards(cards,0);

            deck = ((DeckDetailJson) object).getBean();
            bindDeckInfo(((DeckDetailJson) object).getBean());
            updateHeaderViews();
            // A deck fetched from the server counts as synced, so it is stored locally with update
            // status 1 together with its cards.
            deck.setUpdateStatus(1);
            dataManager.saveDeck(deck, gameStr, userId, cards);
        }
        if (object instanceof CardCollectionBean) {
            if (deck != null) {
                deck.setCollected(true);
                deck.setCollection((CardCollectionBean) object);
            }
            return;
        }
        // A DeckBean reply ends a save: the saving dialog closes, and both the deck table and the
        // temporary table are marked synced before any pending action runs.
        if (object instanceof DeckBean) {
            hideDialog(saveDialog);
            dataManager.updateDeckField("updateStatus", String.valueOf(1), deckId, gameStr);
            dataManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, gameStr);
            if (shareFlag) {
                // The server id replaces the local id in the deck and card rows of both tables;
                // all four updates still use the old deckId, so deckId is reassigned only
                // afterwards.
                dataManager.updateDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                deckId = ((DeckBean) object).getId();
                deck.setId(deckId);
                DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, func_lLay5, token);
                shareFlag = false;

            } else if (exportFlag) {
                // Same id migration as for sharing, after which the image export starts under the
                // server id.
                exportFlag = false;
                dataManager.updateCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                deckId = ((DeckBean) object).getId();
                deck.setId(deckId);
                exportDeckImage();
            } else if (copyFlag) {
                copyFlag = false;
                dataManager.updateCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                dataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) object).getId()), deckId, gameStr);
                deckId = ((DeckBean) object).getId();
                deck.setId(deckId);
                // The new code is stored, the deck info is rebound so the code text and label
                // update, and the code is copied to the clipboard.
                deck.setCode(((DeckBean) object).getCode());
                bindDeckInfo(deck);
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((DeckBean) object).getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else {
                // With no pending action, the save came from leaving the screen: the local row is
                // deleted, my-deck lists are told to refresh, and the screen closes.
                dataManager.deleteDeck(deckId, gameStr);
                finishAfterRefresh();
            }

        }
        if (object instanceof HandleEvent) {
            if (((HandleEvent) object).getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));

            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                // Save failures close the saving dialog and let the user retry or leave through
                // showErrorDialog.
                hideDialog(saveDialog);
                showErrorDialog();

            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deck.setCollected(false);
                deck.setCollection(null);
            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                // PUT_MY_DECK ends a save in which the deck keeps its id; only the update status
                // is marked synced in both tables.
                hideDialog(saveDialog);
                //标记卡组已同步
                dataManager.updateDeckField("updateStatus", String.valueOf(1), deckId, gameStr);
                dataManager.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, gameStr);

                // When the event carries a DeckBean, its code is taken over and the deck info
                // rebound, so the code row shows it.
                if (((HandleEvent) object).getObject() != null && ((HandleEvent) object).getObject() instanceof DeckBean) {
                    deck.setCode(((DeckBean) ((HandleEvent) object).getObject()).getCode());
                    bindDeckInfo(deck);
                }
                // Pending actions are checked here in the order export, share, copy; each clears
                // its flag and asks my-deck lists to refresh instead of closing the screen.
                if (exportFlag) {
                    exportDeckImage();
                    exportFlag = false;
                    sendRefreshEvent();

                } else if (shareFlag) {
                    DeckShare.shareDeckByMode(deckId, gameStr, deck.getName(), context, func_lLay5, token);
                    shareFlag = false;
                    sendRefreshEvent();
                } else if (copyFlag) {
                    copyFlag = false;
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(deck.getCode());
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
                    sendRefreshEvent();
                } else {
                    // With no pending action, as for a DeckBean reply, the local row is deleted
                    // and the screen closes after the refresh event.
                    dataManager.deleteDeck(deck.getId(), gameStr);
                    finishAfterRefresh();
                }

            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                hideDialog(saveDialog);
                showErrorDialog();

            }
            return;
        }
        // Reached by DeckDetailJson, DeckBean and any other result type, but not by collection
        // records or HandleEvents.
        hideDialog(loadingDialog);
        isFatigued = false;
        nullView.setVisibility(View.GONE);
    }

    /**
     * Posts the refresh event before finishing, so other screens hear about the change.
     */
    private void finishAfterRefresh() {
        sendRefreshEvent();
        finish();
    }

    /**
     * Picks the load path. deckId -1 creates a blank local deck and loads it, and an unsynced deck
     * loads from the database. A synced deck is fetched from the server, with isFatigued blocking
     * repeat requests until showData or showResult clears it.
     */
    private void prepareDeck() {
        if (deckId == -1) {
            // The new deck takes the next free local id and starts empty with status 0, so every
            // later action treats it as unsynced until the first save.
            deckId = dataManager.getNextLocalDeckId();
            DeckDetailJson deckDetailJson = new DeckDetailJson();
            DeckBean deckBean = new HearthStoneDeckBean();
            ((HearthStoneDeckBean)deckBean).setMainCount(0);
            ((HearthStoneDeckBean)deckBean).setSubCount(0);
            deckBean.setId(deckId);
            deckBean.setName(getString(R.string.my_decks));
            deckBean.setPlayer(prefs.getString("userName", ""));
            ((HearthStoneDeckBean)deckBean).setFormat("");
            deckBean.setTags("");
            deckBean.setRemark("");
            deckBean.setUpdateStatus(0);
            deckDetailJson.setBean(deckBean);
            deckDetailJson.setCards(new ArrayList<CardBean>());

            //创建新卡组之后一定存在本地数据库
            dataManager.saveDeck(deckBean, gameStr, userId, new ArrayList<CardBean>());
            loadDeckData();
        } else {
            if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
                loadDeckData();
            } else {
                if (isFatigued) {//请求太多，防止连接过度
                    return;
                }
                isFatigued = true;
                presenter.sendLabelEvent(gameStr, deckId, token);
                // The request is sent either way; the loading dialog appears only when the network
                // is up, and showData closes it.
                if (NetworkUtils.isNetworkConnected(context)) {
                    loadingDialog.show();
                }
            }
        }
    }

    private void loadDeckData() {
        // Only unsynced decks are read from the database here; for synced decks the fields keep
        // what showData set.
        if (dataManager.getUpdateStatus(deckId, gameStr) == 0) {
            DeckDetailJson deckDetailJson = dataManager.getDeckDetail(deckId, "card_table", gameStr);
            cardList = new CardListBean();
            cards = deckDetailJson.getCards();
            cardList.setList(cards);
            cardAdapter.loadCards(cards,0);
            deck = deckDetailJson.getBean();
            // The player shown is the stored user name, defaulting to "iplaymtg", not the value
            // saved with the deck.
            deck.setPlayer(prefs.getString("userName", "iplaymtg"));
            bindDeckInfo(deckDetailJson.getBean());
            updateHeaderViews();
        }
        //更新数据库数据
        if (cards != null) {
            dataManager.replaceCards(cards, deckId, gameStr);
        }
    }

    private void subscribeEvents() {
        // addDisposable ties the subscription to this activity; events arrive as plain Objects and
        // are sorted by type below.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance()
                .subscribe(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object instanceof HandleEvent && ((HandleEvent) object).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                            // Shows the tag unfold toggle once the laid-out tags take two or more
                            // lines.
                            if (deckTagsTl.getLines() >= 2) {
                                deckTagsDv3.setVisibility(View.VISIBLE);
                                deckTagsOpen.setVisibility(View.VISIBLE);
                            } else {
                                deckTagsDv3.setVisibility(View.GONE);
                                deckTagsOpen.setVisibility(View.GONE);
                            }
                        }

                        if (object instanceof RefreshBean) {
                            try {

                                // Card rows tag their background view as "bg" plus the position,
                                // so position 4 is found by "bg4"; rows not currently in the list
                                // return null and are skipped.
                                ImageView view = (ImageView) listSrlv.findViewWithTag("bg" + ((RefreshBean) object).getPos());
                                if (view == null) {
                                    return;
                                }
                                if (((RefreshBean) object).isExpand()) {
                                    // In night mode both states use the same background; in day
                                    // mode, expanded rows get the primary color and collapsed rows
                                    // the unselected color.
                                    if (nightMode) {
                                        view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.night_edit_bg_color)));
                                    } else {
                                        view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.primary_color)));
                                    }
                                } else {

                                    if (nightMode) {
                                        view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.night_edit_bg_color)));
                                    } else {
                                        view.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.card_unselect_bg_day)));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));


    }


    private void exportDeckImage() {
        // Starts the image task with the deck's image value and shows the saving dialog, which the
        // handler closes on message 2439.
        ImageSaveTask imageSaveTask = new ImageSaveTask(deck.getDeckImg(),context, handler, token);
        imageSaveTask.execute();
        saveDialog.show();
    }

    private void sendRefreshEvent() {
        // NEED_REFRESH_MYDECK_DATA is posted on the shared EventBus so other screens can reload
        // their deck lists.
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }

    private void updateHeaderViews() {
        deckNameEditImg.setVisibility(View.VISIBLE);

        // Only hearthstone decks fill the header; with another gameStr, the name, player and count
        // views keep their layout text, though the edit icon still shows.
        if (gameStr.equals("hearthstone")){
            HearthStoneDeckBean deckBean = (HearthStoneDeckBean)deck;
            deckNameTv.setText("  "+deckBean.getName());
            deckPlayerTv.setText(getString(R.string.player)+"："+deckBean.getPlayer());
            // The count line joins the aggregate label, "：", the main card count and the suffix
            // string, so a main count of 30 reads as the label, "：30", then the suffix.
            deckRemarkTv.setText(getString(R.string.aggregate)+"："+deckBean.getMainCount() +getString(R.string.expand));

            relativeIm.setVisibility(View.VISIBLE);
            // Resource 0 shows the faction image from the app's assets at 50 by 50 dp, centered
            // vertically at the right. Any other value sizes the view 60 by 40 dp with a 15-pixel
            // right margin and loads no image here.
            if (deckBean.getResource() == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeIm.setLayoutParams(params);

               // The asset path is built from the faction, so each faction needs a matching PNG
               // under img/hearthstone/color.
               String imgUrl = "file:///android_asset/img/hearthstone/color/"+deckBean.getFaction()+".png";
                GlideUtils.loadAvatarNoAnim(relativeIm, imgUrl, 10, nightMode);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 60), ScreenUtils.dp2px(context, 40));
                params.setMargins(0,0,15,0);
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


    private void showErrorDialog() {
        // The dialog text is chosen once, from whichever flag is set at the first failure; later
        // failures reuse that dialog, and only its listener is replaced.
        if (errorDialog == null) {
            if (shareFlag) {
                errorDialog = new YDialog(this, getString(R.string.save_failed_can_not_share),
                        "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else if (exportFlag) {
                errorDialog = new YDialog(this, getString(R.string.save_failed_can_not_export),
                        "", getString(R.string.cancel), getString(R.string.retry), R.drawable.nav_error, 3);
            } else {
                errorDialog = new YDialog(this, "\n" + getString(R.string.save_decks_failed),
                        "", getString(R.string.temporary_save_to_local), getString(R.string.retry), R.drawable.nav_error, 3);

            }
        }
        errorDialog.show();
        errorDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                errorDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                // On the first button, a pending share or export is dropped and the dialog closed,
                // keeping the screen open; a plain save failure leaves the screen with the deck
                // still unsynced locally.
                errorDialog.dismiss();
                if (shareFlag) {
                    shareFlag = false;
                    errorDialog.dismiss();
                } else if (exportFlag) {
                    exportFlag = false;
                    errorDialog.dismiss();
                } else {
                    finishAfterRefresh();
                }

            }

            @Override
            public void onSecondButtonClick() {
                errorDialog.dismiss();
                // The second button retries the whole save and keeps any pending flag, so a
                // successful retry still completes the action.
                saveDeck();
            }
        });

    }


    @Override
    public void onResume() {
        // Runs after onCreate and each time the screen comes back to the front, re-reading
        // unsynced decks from the database.
        super.onResume();
        loadDeckData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, closes the database opened in initData, drops the EventBus
        // subscriptions and closes the loading dialog.
        presenter.detachView();
        if (dataManager != null) {
            dataManager.close();
        }
        EventBus.getInstance().unregister(this);
        hideDialog(loadingDialog);
    }

    @Override
    public void showResult(Object object) {
        // Presenter completion callback: clears the request guard so prepareDeck can fetch again,
        // and shows the empty view when no cards loaded; tapping that view calls prepareDeck to
        // retry.
        isFatigued = false;
        if (cardAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }

    }

    /**
     *  修改卡组名
     */
    private void applyDeckName(View v) {
        // The trimmed name is saved to both deck tables only when it is non-empty and different.
        // Either way, the editor closes, the keyboard hides, and the text view shows the current
        // name with its two-space prefix.
        String newName = deckNameEdit.getEditableText().toString().trim();
        // Blocking descendant focus again stops the page's children, including the editor, from
        // taking focus after editing ends.
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(newName) && !newName.equals(deck.getName())) {
            deck.setName(newName);
            dataManager.updateDeckField("name", deck.getName(), deck.getId(), gameStr);
            dataManager.updateTmpDeckField("name", deck.getName(), deck.getId(), gameStr);
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        deckNameTv.setText("  "+deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }
}
