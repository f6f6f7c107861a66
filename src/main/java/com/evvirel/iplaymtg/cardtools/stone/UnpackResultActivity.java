/*
 * Shows the result of opening card packs: the opened cards come from the local DeckDatabase, and
 * the pack details come from the intent extras. onCreate binds the views and then runs initData,
 * which loads the cards and builds the event parameters and card JSON. setupViews then fills one
 * of two summary layouts, a four-column card grid and a full-screen preview panel. The share
 * button uploads the collection event once through the presenter. showData reports the upload
 * result, or stores the share data and opens sharing with it. Login state is read from preferences
 * and refreshed on every resume.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.HsUnPackCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.StoneShareBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.DeckShare;
import app.card.preview2.HsCardPreview;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DataView so that the presenters created here can hand results back through showData.
 */
public class UnpackResultActivity extends BaseActivity implements DataView {
    private Context context;
    private DataPresenter presenter;
    private DeckDatabase unpackHelper;
    private ArrayList<CardBean> cards;
    /**
     * Parsed in initData from the database's decompose total. It is sent under the "dust" key of
     * the event parameters.
     */
    private int dustCount = 0;
    /**
     * initData appends one object per card, each followed by a comma, or by the closing bracket
     * for the last card.
     */
    private String cardJson = "[";
    private String cardJsonItem;
    private DataPresenter collectHelper;
    private boolean loggedIn = false;
    private SharedPreferences prefs;
    private String token;
    private HashMap<String, Object> eventParams;
    /**
     * Set by the first submitCollection call, so the upload runs at most once for each activity
     * instance.
     */
    private boolean submitted = false;
    private File shareFile = null;
    private int packIndex;
    private String abbreviation;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    /**
     * Full-screen preview placed inside cardRl. setupViews builds it from the same cards list as
     * the grid adapter, so a grid position and a preview index refer to the same card.
     */
    private HsCardPreview cardPanel;
    @Bind(R.id.dv)
    public View dv;
    private HsUnPackCardListAdapter cardAdapter;
    @Bind(R.id.nested_scroll_view)
    public NestedScrollView nestedScrollView;
    @Bind(R.id.order_iv)
    public ImageView share;
    private StoneShareBean shareBean;
    @Bind(R.id.result_info_rl)
    public RelativeLayout resultInfoRl;
    @Bind(R.id.result_info_sub_rl)
    public RelativeLayout resultInfoSubRl;
    @Bind(R.id.result_info_ll)
    public LinearLayout resultInfoLl;
    @Bind(R.id.un_pack_dust_tv)
    public TextView unPackDustTv;
    @Bind(R.id.un_pack_num_0_tv)
    public TextView unPackNum0Tv;
    @Bind(R.id.un_pack_num_1_tv)
    public TextView unPackNum1Tv;
    @Bind(R.id.un_pack_num_2_tv)
    public TextView unPackNum2Tv;
    @Bind(R.id.un_pack_num_3_tv)
    public TextView unPackNum3Tv;
    @Bind(R.id.un_pack_num_4_tv)
    public TextView unPackNum4Tv;
    @Bind(R.id.un_pack_num_5_tv)
    public TextView unPackNum5Tv;
    @Bind(R.id.pack_num_tv)
    public TextView packNumTv;
    @Bind(R.id.dust_1_tv)
    public TextView dust1Tv;
    @Bind(R.id.un_limit_info_tx)
    public TextView unLimitInfoTx;

    @Bind(R.id.recyclerview)
    public RecyclerView recyclerView;
    @Bind(R.id.un_pack_result_bg)
    public ImageView unPackResultBg;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.iv_left)
    public ImageView pageCancelIv;
    /**
     * Read from the isFinish extra. It decides whether leaving the screen deletes the stored
     * cards, and together with packType it picks the summary layout.
     */
    private boolean finishOnExit = false;
    private int packType;
    private String resultBgUrl;
    @Bind(R.id.image_click)
    public TextView imageClick;
    private String clickUrl;
    private int seriesId;

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_un_pack_result_layout);
        // initData has to run before setupViews, which reads cards, packType, packIndex,
        // abbreviation and both URLs from it.
        ButterKnife.bind(this);
        initData();
        setupViews();
    }

    /**
     * The first back press only hides an open card preview. A later press leaves the screen, and
     * it first clears the stored opened cards when the isFinish extra was true.
     */
    private void handleBack() {
        if (cardRl != null && cardRl.isShown()) {
            cardRl.setVisibility(View.GONE);
        } else {
            if (finishOnExit) {
                unpackHelper.deleteHsCards();
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The launching intent must carry extras, because the bundle is read without a null check.
     */
    private void initData() {
        context = this;
        prefs = UnpackResultActivity.this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        eventParams = new HashMap<>();
        unpackHelper = DeckDatabase.getInstance(context);
        presenter = new DataPresenter(this, this);
        // The database is opened before getHsCards and the decompose queries below read from it.
        unpackHelper.openDatabase();
        cards = unpackHelper.getHsCards();
        Bundle arguments = this.getIntent().getExtras();
        finishOnExit = arguments.getBoolean("isFinish", false);
        packIndex = arguments.getInt("index", 0);
        abbreviation = arguments.getString("abbr", "");
        packType = arguments.getInt("type", 0);
        seriesId = arguments.getInt("seriesID", 0);
        resultBgUrl = arguments.getString("resultBg", "");
        clickUrl = arguments.getString("url", "");
        collectHelper = new DataPresenter(this, context);
        context = this;
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        // parseInt requires the stored total to be a plain decimal integer string.
        dustCount = Integer.parseInt(unpackHelper.getHsDecomposeTotal());
        if (!TextUtils.isEmpty(resultBgUrl)) {
            eventParams.put("backImg", resultBgUrl);
        }

        eventParams.put("dust", dustCount);
        // The counts returned for 20, 100 and 400 are reported under rare, epic and legend.
        // setupViews shows the same three counts.
        eventParams.put("rare", unpackHelper.getDecomposeCount(20));
        eventParams.put("epic", unpackHelper.getDecomposeCount(100));
        eventParams.put("legend", unpackHelper.getDecomposeCount(400));
        // Two cards, with images a and b and sizes 2 and 1, produce [{"img":"a"
        // ,"count":2},{"img": "b" ,"count":1}] in cardJson.
        for (int i = 0; i < cards.size(); i++) {
            if (i == cards.size() - 1) {
                cardJsonItem = "{\"img\": \"" + cards.get(i).getImg() + "\" ,";
                cardJsonItem += "\"count\":" + cards.get(i).getDeckSize() + "}]";
                cardJson += cardJsonItem;
            } else {
                cardJsonItem = "{\"img\":\"" + cards.get(i).getImg() + "\" ,";
                cardJsonItem += "\"count\":" + cards.get(i).getDeckSize() + "},";
                cardJson += cardJsonItem;
            }
        }
        if (packType == 0) {
            eventParams.put("type", "unlimited");
            // Integer division, so an index of 12 reports a packCount of 2, and any index below 5
            // reports 0.
            int mTmpIndex = packIndex / 5;
            eventParams.put("packCount", mTmpIndex);
            eventParams.put("seriesId", seriesId);
        } else {
            // Every other pack type is reported with the type text "60" and no pack count or
            // series id.
            eventParams.put("type", String.valueOf(60));
        }
    }

    /**
     * The flag is set before the call, so a second tap never sends a second upload, even while the
     * first one is still running.
     */
    private void submitCollection() {
        if (!submitted) {
            submitted = true;
            presenter.uploadFileEvent("hearthstone", eventParams, cardJson, shareFile);
        }
    }

    private void onCloseClick(View v) {
        handleBack();
    }

    /**
     * A logged-out tap only opens the login screen. A logged-in tap uploads once and shares at
     * once if share data is already held. Otherwise sharing waits for showData to receive a
     * StoneShareBean.
     */
    private void onShareClick(View v) {
        if (loggedIn) {
            submitCollection();
            if (shareBean != null) {
                DeckShare.shareWeb(shareBean.getShareImg(), shareBean.getShareUrl(), shareBean.getShareTitle(),
                        context, share, token, shareBean.getShareDesc());
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    private void scrollToTop() {
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }

    }

    /**
     * position comes from the grid adapter's click and indexes the same cards list the preview was
     * built from.
     */
    private void showCardDetail(int position) {
        cardPanel.setIndex(position);
        cardRl.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        // A finished pack of type 1 shows the large summary with the background image. Every other
        // case shows the compact row, where each count is prefixed with "x".
        if (finishOnExit && packType == 1) {
            resultInfoLl.setVisibility(View.VISIBLE);
            resultInfoSubRl.setVisibility(View.GONE);
            unPackResultBg.setVisibility(View.VISIBLE);
            unLimitInfoTx.setVisibility(View.VISIBLE);

            unPackDustTv.setText(unpackHelper.getHsDecomposeTotal());
            unPackNum0Tv.setText(unpackHelper.getDecomposeCount(20));
            unPackNum1Tv.setText(unpackHelper.getDecomposeCount(100));
            unPackNum2Tv.setText(unpackHelper.getDecomposeCount(400));
            // The image is half the window width tall, so a 1080-pixel-wide window gives a
            // 540-pixel banner across the full width.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.getWindowWidth(context) / 2);
            unPackResultBg.setLayoutParams(layoutParams);
            GlideUtils.loadWithDefault(unPackResultBg, resultBgUrl, 0, 0);
        } else {
            resultInfoLl.setVisibility(View.GONE);
            unPackResultBg.setVisibility(View.GONE);
            resultInfoSubRl.setVisibility(View.VISIBLE);
            if (finishOnExit) {
                unLimitInfoTx.setVisibility(View.VISIBLE);
            }
            dust1Tv.setText("x" + unpackHelper.getHsDecomposeTotal());
            packNumTv.setText("x" + packIndex);
            unPackNum3Tv.setText("x" + unpackHelper.getDecomposeCount(20));
            unPackNum4Tv.setText("x" + unpackHelper.getDecomposeCount(100));
            unPackNum5Tv.setText("x" + unpackHelper.getDecomposeCount(400));
        }
        // The outer NestedScrollView does all the scrolling, so the grid scrolls together with the
        // summary above it.
        recyclerView.setNestedScrollingEnabled(false);
        pageTitleTv.setText(R.string.result_details);
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        pageCancelIv.setImageResource(R.drawable.new_night_back);
        dv.setBackgroundColor(context.getResources().getColor(R.color.color_53));
        pageCancelIv.setOnClickListener(v -> onCloseClick(v));
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(v -> onShareClick(v));
        // The preview's view is added to cardRl, which stays hidden until a grid item is clicked.
        // handleBack and onFinish hide it again.
        cardPanel = new HsCardPreview(context, cards);
        View tempView = cardPanel.createView();
        cardRl.addView(tempView);
        cardAdapter = new HsUnPackCardListAdapter(context, abbreviation);
        // Four columns, filled vertically. The adapter gets the full cards list starting from
        // index 0.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setCards(cards, 0);
        // Posted so that the scroll runs after layout and the page starts at the top once the grid
        // has been filled.
        nestedScrollView.post(() -> scrollToTop());
        cardAdapter.setOnItemClickListener(position -> showCardDetail(position));
        cardPanel.setListener(new HsCardPreview.HsPreviewListener() {

            @Override
            public void onLookMore(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                // Passes the adapter's id array together with the chosen index and card id, so the
                // detail screen can page through all opened cards.
                bundle.putIntArray("cids", cardAdapter.getCardIds());
                bundle.putInt("cardId", cards.get(position).getId());
                bundle.putString("game", "hearthstone");
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadImage(int position) {
                // Sends the card's detail event only for logged-in users, with the token read at
                // the last resume. Other users are sent to the login screen.
                if (loggedIn) {
                    collectHelper.sendDetailedEvent("hearthstone", cards.get(position).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onReachedEnd() {
            }

        });
        // The button is shown only when the url extra is non-empty.
        if (!TextUtils.isEmpty(clickUrl)) {
            imageClick.setVisibility(View.VISIBLE);
        } else {
            imageClick.setVisibility(View.GONE);
        }
        imageClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login screen with flag 1 instead of the link. Logged-in
                // users get an ACTION_VIEW intent for the URL, or a toast when it is empty.
                if (clickUrl == null) {
                    return;
                }

                if (loggedIn) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Uri url = Uri.parse(clickUrl);
                        intent.setData(url);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.url_is_null));
                    }
                } else {
                    UserManager.getInstance().openLoginWithFlag(context,1);
                }
            }
        });
    }

    /**
     * Rereads the login state and token so that a login completed on another screen takes effect
     * on return, for sharing, downloads and the link.
     */
    @Override
    public void onResume() {
        super.onResume();
        loggedIn = prefs.getBoolean("user_login_state", false);
        token = prefs.getString("Token", "");

    }

    /**
     * Handles two result types: a CardCollectionJson gives a success or error toast, and a
     * StoneShareBean is stored and opens sharing at once. Any other result is ignored.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) result;
            if (json.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
        if (result instanceof StoneShareBean) {
            shareBean = (StoneShareBean) result;
            DeckShare.shareWeb(shareBean.getShareImg(), shareBean.getShareUrl(), shareBean.getShareTitle(),
                    context, share, token, shareBean.getShareDesc());
        }
    }

    /**
     * No result is handled here. Presenter results reach this screen only through showData.
     */
    @Override
    public void showResult(Object result) {
    }
}
