/*
 * Runs a pack-opening simulation for one card series. onCreate reads the series and pack type from
 * the intent, clears stored Hearthstone cards in DeckDatabase, registers a login receiver, wires
 * the views and asks the presenter for the pack data. The presenter answers through showData,
 * which sets totalPackCount and the record id and URL. Tapping or dragging the pack plays an
 * animation, then showPackCards saves the next pack's cards and lays them out for flipping one by
 * one. openedPackCount is the shared cursor into the pack list, and isOpening blocks a new pack
 * until completeIv is tapped; jumpOut saves all remaining packs at once and opens the result
 * screen.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsPostJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.DragImageView;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardStrings;
import app.card.preview2.HsCardPreview;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.RotateAnimation3D;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.HashMap;

public class UnPackActivity extends BaseActivity implements DataView {

    /**
     * Sends every network request from this screen; its replies come back through showData.
     */
    private DataPresenter presenter;
    private Context context;
    private int seriesId;
    private String seriesName;
    private String seriesAbbr;

    /**
     * Refreshed from preferences in onResume and by loginReceiver; it gates card detail events,
     * record upload and the record link.
     */
    private boolean loggedIn = false;
    /**
     * Set on the first call to requestPackData, so the pack list is requested at most once per
     * activity.
     */
    private boolean dataRequested = false;
    /**
     * Counts packs already taken from the list. After showPackCards runs, the pack on screen is at
     * index openedPackCount - 1, which is why every card lookup subtracts one.
     */
    private int openedPackCount = 0;
    /**
     * Size of the pack list from showData; it stays 0 if the request fails or returns no list.
     */
    private int totalPackCount = 0;
    /**
     * Read from the intent's "type" extra, defaulting to 0. A value of 0 hides the remaining-pack
     * counter and changes the jump-out image.
     */
    private int packType = 0;
    /**
     * The 150 dp card offset converted to pixels; animateCardDrop bases every card's offset on it.
     */
    private int translateDistance;
    private UnPackCardsJsonBean cardsData;
    private DeckDatabase cardSlotHelper;
    /**
     * Stays 0 until showData sets it; uploadRecord skips the upload only when it is -1.
     */
    private int recordId;
    private String recordUrl;
    /**
     * Shared by the initial load and the jump-out save; dismissLoadingDialog closes whichever one
     * is current.
     */
    private Dialog loadingDialog;
    private HsCardPreview cardListView;
    private YDialog quitDialog;
    /**
     * Kept as a field and reused, so a token put in earlier stays in the map.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();
    private HashMap<String, Object> cardParams = new HashMap<>();
    /**
     * True from the start of a pack's animation until completeIv is tapped. While it is true,
     * jumpOut and new packs are ignored and the pack cannot be dragged.
     */
    private boolean isOpening = false;
    private String token;
    private SharedPreferences prefs;

    @Bind(R.id.page_bg)
    public ImageView pageBg;
    @Bind(R.id.un_pack_bg)
    public ImageView unPackBg;
    @Bind(R.id.order_iv)
    public ImageView share;
    @Bind(R.id.complete_iv)
    public ImageView completeIv;
    @Bind(2131300710)
    public RelativeLayout page;
    @Bind(R.id.un_pack_rl)
    public RelativeLayout unPackRl;
    @Bind(R.id.un_pack_number_tv)
    public TextView unPackNumberTv;
    @Bind(R.id.un_pack_iv_1)
    public ImageView unPackIv1;
    @Bind(R.id.un_pack_iv)
    public DragImageView unPackIv;
    @Bind(R.id.jump_out)
    public ImageView jumpOut;
    @Bind(2131297995)
    public View dv;
    @Bind(2131300719)
    public ImageView pageCancelIv;
    @Bind(2131300730)
    public ImageView pageRightIv;
    @Bind(2131300736)
    public TextView pageTitleTv;
    @Bind(2131297171)
    public RelativeLayout cardRl;
    @Bind(2131303085)
    public RelativeLayout topmenu;
    @Bind(2131302972)
    public RelativeLayout toolbar;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.image_click)
    public TextView imageClick;

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only login and registration broadcasts update state here; the night-mode action also
            // registered in initData changes nothing.
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                loggedIn = prefs.getBoolean("user_login_state", false);
                token = prefs.getString("Token", "");
            }
        }
    };

    /**
     * The order matters: the layout must be set before binding, and initData must set context and
     * prefs before initViews and requestPackData use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_pack_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        requestPackData();
    }

    /**
     * Undoes the registration made in initData. The context check covers the case where initData
     * never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != context && null != loginReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        }
    }

    /**
     * Re-reads only the login flag, so a login done in another screen is seen on return; the token
     * itself is refreshed by loginReceiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = prefs.getBoolean("user_login_state", false);
    }

    /**
     * Back never finishes the screen directly; it goes through the same path as the title bar's
     * back icon.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Handles back in two stages: an open card preview is closed first, and only when none is
     * showing does the quit dialog appear.
     */
    private void showQuitDialog() {

        if (null != cardRl && cardRl.isShown()) {
            cardRl.setVisibility(View.GONE);
            return;
        }
        quitDialog = new YDialog(context, getString(R.string.be_sure_quit) + "\n" + getString(R.string.series_open_package_simulation), "", getString(R.string.submit),
                getString(R.string.cancel), R.drawable.nav_error, 3);
        quitDialog.show();
        quitDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                // The first button confirms the quit and finishes the activity; the other two only
                // close the dialog.
                quitDialog.dismiss();
                System.gc();
                finish();
            }

            @Override
            public void onSecondButtonClick() {
                quitDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                quitDialog.dismiss();
            }
        });
    }

    /**
     * Reads the intent extras with defaults: series 2, type 0, the classics string as the name and
     * "basic" as the abbreviation. It also deletes stored Hearthstone cards before this session
     * saves new ones through saveHearthStoneCards.
     */
    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        cardSlotHelper = DeckDatabase.getInstance(context);
        cardSlotHelper.openDatabase();
        cardSlotHelper.deleteHsCards();

        Bundle bundle = getIntent().getExtras();
        seriesId = bundle.getInt("series", 2);
        packType = bundle.getInt("type", 0);
        seriesName = bundle.getString("seriesName", getString(R.string.classics));
        seriesAbbr = bundle.getString("seriesAbbr", "basic");
        // For example, on a screen with density 3.0 this gives 450 px.
        translateDistance = ScreenUtils.dp2px(context, 150.0F);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Styles the title bar, then attaches every click and drag handler for the pack, the complete
     * button, jump-out, the card preview and the record link.
     */
    private void initViews() {
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        dv.setBackgroundColor(context.getResources().getColor(R.color.color_53));
        pageCancelIv.setImageResource(R.drawable.new_night_back);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setTextSize(10);
        pageRightTv.setBackgroundColor(context.getResources().getColor(R.color.a_transparent_background));
        pageRightTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.examine_result);

        // Opens the result screen with isFinish false and leaves this screen running, so opening
        // can go on afterwards.
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startResultActivity(false);
            }
        });
        // All three pack images use the same URL, built by formatting the series abbreviation into
        // the path.
        GlideUtils.loadWithDefault(unPackIv, String.format(Config.host("http://images.packs.example/") + "card/hearthstone/unpack/series/unnamed/%s.png", seriesAbbr), 0, 0);
        GlideUtils.loadWithDefault(unPackIv1, String.format(Config.host("http://images.packs.example/") + "card/hearthstone/unpack/series/unnamed/%s.png", seriesAbbr), 0, 0);
        GlideUtils.loadWithDefault(unPackBg, String.format(Config.host("http://images.packs.example/") + "card/hearthstone/unpack/series/unnamed/%s.png", seriesAbbr), 0, 0);
        // A tap and a drag that ends centred both start the same pack animation, and its guards
        // stop a second start while one is running.
        unPackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPackOutAnimation();
            }
        });
        unPackIv.setListener(new DragImageView.viewInCenterListener() {
            @Override
            public void onViewCentered(boolean in) {
                if (in) {
                    playPackOutAnimation();
                }
            }
        });
        pageTitleTv.setText(seriesName);
        if (packType == 0) {
            jumpOut.setImageResource(R.drawable.nav_hs_complete_0);
        }
        // Tapping complete clears the current pack's cards and unlocks the pack again. Once every
        // pack has been opened, it opens the final results and closes this screen.
        completeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unPackRl.removeAllViews();
                v.setVisibility(View.GONE);
                isOpening = false;
                unPackIv.setTouchAble(!isOpening);
                if (openedPackCount == totalPackCount) {
                    startResultActivity(true);
                    finish();
                }
            }
        });
        // Skips ahead to the end: it stores all packs not yet opened and shows the full result.
        jumpOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpening) {
                    return;
                }
                loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_opening_package));
                loadingDialog.show();
                // store every remaining pack at once, then jump to the result page
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Saves every record from the current cursor up to the last one. The
                        // counter still reaches totalPackCount when cardsData or its list is null;
                        // in that case nothing is saved.
                        while (openedPackCount < totalPackCount) {
                            if (null != cardsData && null != cardsData.getCardRecord()) {
                                cardSlotHelper.saveHearthStoneCards(cardsData.getCardRecord().get(openedPackCount));
                            }
                            openedPackCount++;
                        }
                        dismissLoadingDialog();
                        startResultActivity(true);
                        finish();
                    }
                }).start();
                // Runs on the UI thread right after the worker starts, without waiting for the
                // saving to finish.
                uploadRecord();
            }
        });
        cardListView = new HsCardPreview(context, null);
        View cardPreView = cardListView.createView();
        cardRl.addView(cardPreView);
        cardListView.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
            }

            // Opens the detail screen for the card at this index in the pack on screen. The cids
            // extra is a one-element array holding 0.
            @Override
            public void onLookMore(int index) {

                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                int[] cardIds = new int[1];
                bundle.putIntArray("cids", cardIds);
                bundle.putInt("cardId", cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(index)
                        .getId());
                bundle.putString("game", "hearthstone");
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            // When logged in, sends a detail event with the card's id and the token; otherwise it
            // opens the login screen.
            @Override
            public void onDownloadImage(int index) {
                if (loggedIn) {
                    presenter.sendDetailedEvent("hearthstone", cardsData.getCardRecord().get(openedPackCount - 1)
                            .getCards().get(index).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });

        // The record link is shown only when showData received a non-null URL.
        imageClick.setOnClickListener(view -> onImageClicked(view));
    }

    /**
     * Opens the record URL for logged-in users; anyone else is sent to login first.
     */
    private void onImageClicked(View v) {
        if (loggedIn) {
            DeepLinkRouter.openUrlSafe(this, recordUrl, "other", 0);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Shows how many packs are left, padding single digits with a space: 7 shows " 7" and 12 shows
     * "12". It hides the counter when the number is 0 or packType is 0, and nothing here shows it
     * again. Reaching 0 uploads the record.
     */
    private void updateUnPackNumber(int number) {
        if (number == 0 || packType == 0) {
            unPackNumberTv.setVisibility(View.GONE);
        }
        if (number < 10) {
            unPackNumberTv.setText(" " + number);
        } else {
            unPackNumberTv.setText(String.valueOf(number));
        }
        if (number == 0) {
            uploadRecord();
        }
    }

    /**
     * Sends the record id with the token. It only does so when the user is logged in, the token is
     * not empty and recordId is not -1.
     */
    private void uploadRecord() {
        if (!loggedIn || EmptyUtils.isEmpty(token) || recordId == -1) {
            return;
        }
        cardParams.clear();
        cardParams.put("token", token);
        cardParams.put("id", recordId);
        presenter.sendMapEvent("hearthstone", cardParams);
    }

    /**
     * Passes the current state to the result screen. all is true when opening is over and false
     * for the "examine result" button; index is the number of packs opened so far, and the
     * background is empty when no data has arrived.
     */
    private void startResultActivity(boolean all) {
        Intent intent = new Intent();
        intent.setClass(context, UnpackResultActivity.class);
        Bundle bundle = new Bundle();
        String iconUrl = String.format(Config.host("http://images.packs.example/") + "card/hearthstone/unpack/series/unnamed/%s.png", seriesAbbr);
        bundle.putString("seriesIcon", iconUrl);
        bundle.putInt("index", openedPackCount);
        bundle.putBoolean("isFinish", all);
        bundle.putInt("record", recordId);
        bundle.putString("url", recordUrl);
        bundle.putInt("type", packType);
        bundle.putInt("seriesID", seriesId);
        bundle.putString("resultBg", null != cardsData ? cardsData.getBackground() : "");
        bundle.putString("abbr", seriesAbbr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The loading dialog shown here is closed in showData when the reply arrives. The token is
     * added only when it is non-null.
     */
    private void requestPackData() {
        if (dataRequested) {
            return;
        }
        dataRequested = true;
        if (null != token) {
            requestParams.put("token", token);
        }
        presenter.sendCountedEvent("hearthstone", seriesId, packType, requestParams);
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_down));
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the next pack. It does nothing once every record in the list has been taken.
     */
    private void showPackCards() {
        if (openedPackCount >= cardsData.getCardRecord().size()) {
            return;
        }
        // Blocks taps on the pack while the cards fly out; the worker below makes it clickable
        // again after 500 ms.
        unPackIv.setClickable(false);
        // The post-increment reads the record before moving the cursor. With openedPackCount at 2,
        // record 2 is shown and the count becomes 3.
        UnPackCardsJsonBean.CardRecordBean cts = cardsData.getCardRecord().get(openedPackCount ++);
        // The pack is saved as soon as it is opened, before any of its cards are turned.
        cardSlotHelper.saveHearthStoneCards(cts);
        // All card views share one params object centred in the parent, so every card starts
        // stacked in the middle before animateCardDrop moves it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        for (int i = 0; i < cts.getCards().size(); i++) {
            View cardView = LayoutInflater.from(context).inflate(R.layout.un_pack_card_item_layout, null);
            ImageView cardRarityBg = cardView.findViewById(R.id.card_rarity_bg);
            ImageView cardImgIv = cardView.findViewById(R.id.card_img_iv);
            ImageView cardImgIvBg = cardView.findViewById(R.id.card_img_iv_bg);
            ImageView cardImgIvFg = cardView.findViewById(R.id.card_img_iv_fg);
            cardView.setLayoutParams(params);
            GlideUtils.loadWithDefault(cardImgIvBg, String.format(Config.host("http://images.packs.example/") + "card/hearthstone/unpack/card/back/%s.png", seriesAbbr), 0, 0);
            // The plain tag holds the card's index in the pack; the keyed tags hold the rarity
            // frame, the card face and the overlay.
            cardImgIvBg.setTag(i);
            unPackRl.addView(cardView);
            // The card's index picks its target spot; only indexes 0 to 4 get their own spot.
            animateCardDrop(cardView, i);
            cardImgIvBg.setTag(R.id.tag_first, cardRarityBg);
            cardImgIvBg.setTag(R.id.tag_second, cardImgIv);
            cardImgIvBg.setTag(R.id.tag_third, cardImgIvFg);
            cardImgIvBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageView iv = (ImageView) v.getTag(R.id.tag_first);
                    ImageView ivb = (ImageView) v.getTag(R.id.tag_second);
                    // Uses the stored index to find this card in the pack on screen.
                    int unpackIndex = (Integer) v.getTag();
                    // an already turned card opens the large preview
                    if (cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getIsUnPackEd()) {
                        cardListView.setSingleCard(cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex));
                        cardListView.setIndex(unpackIndex);
                        cardRl.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Starts the flip; the card's gold flag decides in revealCard whether the
                    // overlay layer is shown.
                    revealCard(v, cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getGoldCard());
                    GlideUtils.loadArticleImage(ivb, CardStrings.cardImagePath(context, "hearthstone", "card",
                            seriesAbbr, cardsData.getCardRecord().get(openedPackCount - 1)
                                    .getCards().get(unpackIndex).getImg()),
                            cardsData.getCardRecord().get(openedPackCount - 1)
                                    .getCards().get(unpackIndex).getImg(), 0);
                    // Picks the frame from the rarity string: standard cards keep none, and the
                    // rarity, epic and legend strings select frames 1, 2 and 3. Any other value
                    // leaves the frame unset.
                    if (!cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getRarity().equals(getString(R.string.standard))) {
                        if (cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getRarity().equals(getString(R.string.rarity))) {
                            iv.setImageResource(R.drawable.nav_rarity_1);
                        } else if (cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getRarity().equals(getString(R.string.epic))) {
                            iv.setImageResource(R.drawable.nav_rarity_2);
                        } else if (cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).getRarity().equals(getString(R.string.legend))) {
                            iv.setImageResource(R.drawable.nav_rarity_3);
                        }
                    }
                    // Marks the card as turned, so the next tap on it opens the preview instead of
                    // flipping again.
                    cardsData.getCardRecord().get(openedPackCount - 1).getCards().get(unpackIndex).setIsUnPackEd(true);
                    updateCompleteButton();
                }
            });
        }
        // The shown count is the total packs minus the packs opened. For example, with 60 packs,
        // after the third pack this shows 57.
        updateUnPackNumber(totalPackCount - openedPackCount);
        // re-enable the pack after the cards have flown out
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a plain thread, so the view change is posted back to the UI thread.
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unPackIv.setClickable(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // second half of the flip: turns the card face into view
    private void showCardFront(final View view) {
        // The face image is stored under the second tag; it rotates from 270 to 360 degrees around
        // the card's centre.
        final ImageView imgBack = (ImageView) view.getTag(R.id.tag_second);
        final int x = view.getWidth() / 2;
        final int y = view.getHeight() / 2;
        RotateAnimation3D animation = new RotateAnimation3D(270f, 360f, x, y,
                300f, true);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        imgBack.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The first tag holds the rarity frame, which appears only after the face has
                // finished turning.
                ImageView imgFront = (ImageView) view.getTag(R.id.tag_first);
                imgFront.setVisibility(View.VISIBLE);
            }
        });

    }

    // first half of the flip: turns the card back away
    private void revealCard(final View view, final int style) {
        // Rotates the card back from 0 to 90 degrees around its centre with depth 300, speeding
        // up, so at the end it is edge-on.
        final int x = view.getWidth() / 2;
        final int y = view.getHeight() / 2;
        RotateAnimation3D animation = new RotateAnimation3D(0, 90f, x, y,
                300f, true);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
        // Keeps the back at 90 degrees after the animation until it is hidden in onAnimationEnd.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the layers at the edge-on moment: the back is hidden, the face is shown,
                // and the overlay is shown only when style is 1. Then the face animation takes
                // over.
                view.setVisibility(View.GONE);
                ImageView img = (ImageView) view.getTag(R.id.tag_second);
                img.setVisibility(View.VISIBLE);
                if (style == 1) {
                    View img3rd = (View) view.getTag(R.id.tag_third);
                    img3rd.setVisibility(View.VISIBLE);
                }
                showCardFront(view);

            }
        });
    }

    /**
     * Shows the complete button only when every card in the pack on screen has been turned; a pack
     * with no cards counts as complete.
     */
    private void updateCompleteButton() {
        UnPackCardsJsonBean.CardRecordBean r = cardsData.getCardRecord().get(openedPackCount - 1);
        boolean isComplete = true;
        for (int j = 0; j < r.getCards().size(); j++) {
            isComplete = isComplete && r.getCards().get(j).getIsUnPackEd();
        }
        if (isComplete) {
            completeIv.setVisibility(View.VISIBLE);
        } else {
            completeIv.setVisibility(View.GONE);
        }
        // The image changes on the last pack so the same button leads to the final result;
        // completeIv's click handler then opens it.
        if (openedPackCount == cardsData.getCardRecord().size()) {
            completeIv.setImageResource(R.drawable.nav_hs_look_result);
        } else {
            completeIv.setImageResource(R.drawable.nav_hs_complete);
        }
    }

    /**
     * Does nothing until showData has stored the pack data.
     */
    private void playPackOutAnimation() {
        if (null == cardsData) {
            return;
        }
        // This check comes before the isOpening guard, so with every pack opened it goes to the
        // final result even while isOpening is true.
        if (openedPackCount == totalPackCount) {
            startResultActivity(true);
            finish();
            return;
        }
        if (isOpening) {
            return;
        }

        // Locks the pack before the animation starts, so a drag or tap during it is ignored.
        isOpening = true;
        unPackIv.setTouchAble(!isOpening);
        unPackBg.setVisibility(View.VISIBLE);
        final Animation animator = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
        unPackBg.startAnimation(animator);
        // Clears the previous pack's cards and the complete button before the new pack drops.
        unPackRl.removeAllViews();
        completeIv.setVisibility(View.GONE);
        animator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                unPackBg.setVisibility(View.GONE);
                // Cards are shown only after the pop-out animation ends.
                showPackCards();
            }
        });
    }

    // moves each card of a pack to its own spot around the centre
    public void animateCardDrop(final View view, int position) {
        // Math.sin takes radians, so these are sines of 62, 9, 22.7 and 56 radians, made positive
        // by abs. For example, with translateDistance 450 px, w is 332, x is 185, y is 292 and z
        // is 234.
        int w = Math.abs((int) (translateDistance * Math
                .sin(62)));
        int x = Math.abs((int) (translateDistance * Math
                .sin(9)));
        int y = Math.abs((int) (translateDistance * Math
                .sin(22.7)));
        int z = Math.abs((int) (translateDistance * Math
                .sin(56)));
        TranslateAnimation anim;
        // Index 0 goes straight up, 1 to the upper right, 2 to the lower right, 3 to the lower
        // left and 4 to the upper left. Any other index moves 200 px up.
        switch (position) {
            case 0:
                anim = new TranslateAnimation(0, 0, 0, -translateDistance);
                break;
            case 1:
                anim = new TranslateAnimation(0, w, 0, -y);
                break;
            case 2:
                anim = new TranslateAnimation(0, x, 0, z);
                break;
            case 3:
                anim = new TranslateAnimation(0, -x, 0, z);
                break;
            case 4:
                anim = new TranslateAnimation(0, -w, 0, -y);
                break;
            default:
                anim = new TranslateAnimation(0, 0, 0, -200);
                break;
        }

        anim.setDuration(500);
        view.setAnimation(anim);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // Converts the animated offset into real margins, so the card stays where the
                // animation left it once the animation is cleared. Any index past 4 keeps margins
                // of 0.
                int left = 0;
                int top = 0;
                int r = 0;
                int b = 0;
                if (position == 0) {
                    left = view.getLeft();
                    top = view.getTop() - translateDistance;
                } else if (position == 1) {
                    left = view.getLeft() + w;
                    top = view.getTop() - y;
                } else if (position == 2) {
                    left = view.getLeft() + x;
                    top = view.getTop() + z;
                } else if (position == 3) {
                    left = view.getLeft() - x;
                    top = view.getTop() + z;
                } else if (position == 4) {
                    left = view.getLeft() - w;
                    top = view.getTop() - y;
                }

                // Clearing first stops the animation's offset from being applied on top of the new
                // margins.
                view.clearAnimation();
                // The new params do not have CENTER_IN_PARENT, so the margins are measured from
                // the parent's top-left, using the card's centred left and top plus its offset.
                RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                l.setMargins(left, top, r, b);
                view.setLayoutParams(l);
            }
        });
    }

    /**
     * Handles three reply types: the pack list from requestPackData, a post result, and a
     * collection result. Each of these shows its message as a toast.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof UnPackCardsJsonBean) {
            cardsData = (UnPackCardsJsonBean) data;
            dismissLoadingDialog();
            // On failure, any message is shown and the screen closes, because there is nothing to
            // open.
            if (cardsData.isSuccess()) {
                if (null != cardsData.getCardRecord()) {
                    // A null list leaves totalPackCount at 0, and the updateUnPackNumber call
                    // below then treats the session as finished and uploads the record.
                    totalPackCount = cardsData.getCardRecord().size();
                }
                recordUrl = cardsData.getUrl();
                recordId = cardsData.getRecord();
                // The record link is shown only when the reply carries a URL.
                if (null != recordUrl) {
                    imageClick.setVisibility(View.VISIBLE);
                } else {
                    imageClick.setVisibility(View.GONE);
                }
                updateUnPackNumber(totalPackCount);
            } else {
                if (!EmptyUtils.isEmpty(cardsData.getMsg())) {
                    ToastUtils.showToastWithAppThemeBg(cardsData.getMsg());
                }
                finish();
            }
        } else if (data instanceof UnPackCardsPostJsonBean) {
            // A post result shows its message only on success and when the message is not empty.
            UnPackCardsPostJsonBean result = (UnPackCardsPostJsonBean) data;
            if (result.isSuccess()) {
                if (!EmptyUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showToastWithAppThemeBg(result.getMsg());
                }
            }
        } else if (data instanceof CardCollectionJson) {
            // A collection reply shows the success string on success, and the server's message
            // otherwise.
            CardCollectionJson cardCollectionJson = (CardCollectionJson) data;
            if (cardCollectionJson.isSuccess()) {
                ToastUtils.showToastWithAppThemeBg(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppThemeBg(cardCollectionJson.getMsg());
            }
        }
    }

    /**
     * Results that come through this method are ignored.
     */
    @Override
    public void showResult(Object data) {

    }
}
