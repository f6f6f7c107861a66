/*
 * Shows one Gwent card's details and lets the user step through a list of card ids, collect or
 * uncollect the card, edit its tags and copy its name. onCreate binds the views, reads the card
 * id, id list and position from the launching intent, sets up listeners and then asks the
 * presenter for the current card. Replies come back through the DataView callbacks: showData
 * either replaces the loaded card info and redraws it, or applies a collect/uncollect result to
 * it, while showResult only stops the progress indicators. Navigation, tag editing and the login
 * receiver all reload from the shared cardId and token5.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentDetailsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;

public class GwentCardDetailsActivity extends BaseAppCompatActivity implements DataView {
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.dv)
    public View dv;

    @Bind(R.id.collectLlay)
    public LinearLayout collectLlay;
    @Bind(R.id.collectIv)
    public ImageView collectIv;
    @Bind(R.id.collectTv)
    public TextView collectTv;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;

    @Bind(R.id.upOneTv)
    public TextView upOneTv;
    @Bind(R.id.nextOneTv)
    public TextView nextOneTv;

    @Bind(R.id.refresh)
    public SwipeRefreshLayout refresh;
    @Bind(R.id.rv)
    public RecyclerView rv;

    private Context context;
    private DataPresenter presenter;
    /**
     * Id of the card on screen; moveToCard keeps it equal to cardIds.get(index), and collect
     * replies are matched against it.
     */
    private int cardId;
    /**
     * Position of cardId within cardIds; -1 turns off up/next navigation entirely.
     */
    private int index;
    private String game;
    /**
     * Login token read from preferences and passed with every presenter request; it is read again
     * when a login broadcast arrives.
     */
    private String token5;
    private Dialog loadingDialog;
    /**
     * Null until the first card reply reaches showData; the collect and copy handlers return early
     * while it is null.
     */
    private GwnetCardInfoJson cardInfo;

    private GwentDetailsAdapter adapter;
    private ArrayList<Integer> cardIds = new ArrayList<>();
    private LoginStateReceiver loginReceiver;

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, context);
        // The launching intent must carry extras and an int array under cids; the other keys fall
        // back to 0 or an empty string.
        Bundle bundle = getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game", "");
        index = bundle.getInt("index", 0);
        int[] ids = bundle.getIntArray("cids");
        for (int id : ids) {
            cardIds.add(id);
        }
        // preferences and isNight come from the base activity.
        token5 = preferences.getString("Token", "");

        // 注册广播接收者
        loginReceiver = new LoginStateReceiver();
        // Four actions are registered, but LoginStateReceiver acts only on registration success
        // and login change; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(GwentCardDetailsActivity.this).registerReceiver(loginReceiver, filter);
    }

    /**
     * Must run after initData, because it reads context, cardIds and index.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        pageTitleTv.setVisibility(View.GONE);
        dv.setVisibility(View.GONE);

        page_cancel_iv.setImageResource(R.mipmap.back_icon_white);
        page_right_iv.setImageResource(R.drawable.tag_edite);

        page.setBackgroundColor(isNight ? context.getResources().getColor(R.color.night_background_color) : context.getResources().getColor(R.color.white));

        // Starts in the not-collected look, which hides the tag edit button, until a card reply
        // says otherwise.
        updateCollectState(false);

        page_cancel_iv.setOnClickListener(this::onCancelClick);
        page_right_iv.setOnClickListener(this::onEditTagsClick);

        collectLlay.setOnClickListener(this::onCollectClick);
        copyLlay.setOnClickListener(this::onCopyClick);

        refresh.setOnRefreshListener(this::onRefresh);

        updateNavButtons();
        upOneTv.setOnClickListener(this::onUpClick);
        nextOneTv.setOnClickListener(this::onNextClick);

        adapter = new GwentDetailsAdapter(context, Glide.with(this));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Shows the pull-to-refresh spinner unless it is already spinning, then asks for the current
     * cardId. The spinner is stopped by showData on card data or by showResult.
     */
    private void requestCardData() {
        if (refresh != null && !refresh.isRefreshing()) {
            refresh.setRefreshing(true);
        }
        if (presenter != null) {
            presenter.recordCodeEvent(game, cardId, token5);
        }
    }

    private void updateNavButtons() {
        // Picks one of four looks: dim is color_725e40 on bg_88765a_r5, and active is white on
        // bg_aa9679_r5. With cardIds [11, 22, 33], index 2 takes the last-card branch (up active,
        // next dim), index 0 the first-card branch, and index 1 makes both active. A single id or
        // index -1 dims both. The last-card test comes first, so an index past the end also counts
        // as last.
        if (index == -1 || cardIds == null || cardIds.size() <= 1) {
            upOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));

            upOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
        } else if (index >= cardIds.size() - 1) {
            // 最后一张
            upOneTv.setTextColor(context.getResources().getColor(R.color.white));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));

            upOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
        } else if (index <= 0) {
            // 第一张
            upOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.white));

            upOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
        } else {
            // 主体部分
            upOneTv.setTextColor(context.getResources().getColor(R.color.white));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.white));

            upOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
        }
    }

    private void updateCollectState(boolean collected) {
        // The tag edit button shows only for a collected card, because the tag screen needs the
        // collection's id, tags and remark.
        if (collected) {
            page_right_iv.setVisibility(View.VISIBLE);
            collectTv.setText(R.string.cancel_collect);
            collectIv.setImageResource(R.drawable.deck_mine_plus_night);
        } else {
            page_right_iv.setVisibility(View.GONE);
            collectTv.setText(R.string.add_to_collection);
            collectIv.setImageResource(R.drawable.deck_mine_add_night);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code that onEditTagsClick uses. The card reloads only when the tag
        // screen returns the id of the card still on screen. When both codes match, data must
        // carry extras.
        if (requestCode == 1024 && resultCode == 1024 && cardId == data.getExtras().getInt("cardId", 0)) {
            presenter.recordCodeEvent(game, cardId, token5);
        }
    }

    // ---------- 监听事件处理 ---------- //

    private void onCancelClick(View v) {
        finish();
    }

    private void onEditTagsClick(View v) {
        // Sends the numeric game id, the card id and the current collection record so the tag
        // screen can edit them; its result returns through onActivityResult.
        if (cardInfo != null & cardInfo.getCollection() != null) {
            // 为卡牌打标签标注
            Intent intent = new Intent(context, AddTag4CardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("game", CardStrings.gameIdOf(game));
            bundle.putInt("cardid", cardId);
            bundle.putInt("collectId", cardInfo.getCollection().getId());
            bundle.putString("tags", cardInfo.getCollection().getTags());
            bundle.putString("remark", cardInfo.getCollection().getRemark());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1024);
        }
    }

    private void onCollectClick(View v) {
        if (cardInfo == null) {
            return;
        }

        // When not logged in, opens the login flow and leaves the collect state unchanged; a later
        // login broadcast reloads the card with the new token.
        if (!preferences.getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }

        // A collected card asks for confirmation first; only the first dialog button sends the
        // removal request.
        if (cardInfo.isCollected()) {
            YDialog a = new YDialog(context, getString(R.string.besure_cancel_collect), "",
                    getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
            a.show();
            a.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    a.dismiss();
                    presenter.sendSigmaEvent(game, cardId, token5);
                }

                @Override
                public void onSecondButtonClick() {
                    a.dismiss();
                }

                @Override
                public void onCancelClick() {
                    a.dismiss();
                }
            });
        } else {
            // Neither branch changes the buttons here; the look flips only when showData receives
            // a CardCollectionJson for this card.
            presenter.sendDetailedEvent(game, cardId, token5, "", "");
        }
    }

    private void onCopyClick(View v) {
        if (cardInfo == null) {
            return;
        }

        // 复制当前卡的中文名
        if (!EmptyUtils.isNull(cardInfo.getCard()) && !EmptyUtils.isEmptyString(cardInfo.getCard().getCname())) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(cardInfo.getCard().getCname());
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
        }
    }

    private void onRefresh() {
        requestCardData();
    }

    private void onUpClick(View v) {
        moveToCard(false);
    }

    private void onNextClick(View v) {
        moveToCard(true);
    }

    private void onItemClick(int position) {
        GwentDetailsActivity.startForEdit(context, game, position, false);
    }

    private void moveToCard(boolean isNext) {
        // Same disabled condition as updateNavButtons, so taps do nothing while the buttons look
        // dim.
        if (index == -1 || cardIds == null || cardIds.size() <= 1) {
            return;
        }
        if (isNext) {
            // Example: with cardIds [11, 22, 33] and index 1, next sets index to 2 and cardId to
            // 33, shows the loading dialog and requests card 33. At index 2, a further next only
            // shows a toast. cardId changes before the reply arrives, so collect replies still in
            // flight for the old card are ignored by showData.
            if (index < cardIds.size() - 1) {
                index++;
                cardId = cardIds.get(index);

                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                presenter.recordCodeEvent(game, cardId, token5);
            } else {
                // 已是最后一张了
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }
        } else {
            if (index > 0) {
                index--;
                cardId = cardIds.get(index);

                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                presenter.recordCodeEvent(game, cardId, token5);
            } else {
                // 已是第一张了
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
            }
        }
        // Runs after either a move or an edge toast, redrawing the buttons for the current index.
        updateNavButtons();
    }


    @Override
    public void showData(Object object) {
        if (object instanceof CardCollectionJson) {
            // 收藏事件反馈
            CardCollectionJson b = (CardCollectionJson) object;
            // Ignores collect replies for any card other than the one now shown.
            if (b.getCollection().getCard() == cardId) {
                // Type 1 means the card was added, and the returned collection is stored so the
                // tag screen gets its id. Any other type is treated as removal and also posts
                // CHANGE_TAGS_LIST so tag lists refresh.
                if (b.getType() == 1) {
                    cardInfo.setCollection(b.getCollection());
                    cardInfo.setCollected(true);
                    updateCollectState(true);
                } else {
                    // 通知标签列表要刷新
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(event);

                    cardInfo.setCollected(false);
                    updateCollectState(false);
                }
            }
        } else if (object instanceof GwnetCardInfoJson) {
            // 卡牌数据反馈
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            refresh.setRefreshing(false);

            // A card reply replaces cardInfo wholesale, including its collected flag, and then
            // redraws the collect buttons and the adapter.
            cardInfo = (GwnetCardInfoJson) object;
            updateCollectState(cardInfo.isCollected());
            // The page takes the faction's color only when the card has a faction; otherwise the
            // previous background stays.
            if (cardInfo.getCard() != null && !EmptyUtils.isEmptyString(cardInfo.getCard().getFaction())) {
                page.setBackgroundColor(context.getResources().getColor(CardStrings.factionColorRes(cardInfo.getCard().getFaction())));
            }

            adapter.setDetails(cardInfo);
        }
    }

    @Override
    public void showResult(Object message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        refresh.setRefreshing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must be bound before initViews uses them, and initData must fill
        // context, cardIds, index and token5 before initViews and the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwent_details);
        ButterKnife.bind(this);
        initData();
        initViews();
        requestCardData();

        // 状态栏样式
        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(GwentCardDetailsActivity.this).unregisterReceiver(loginReceiver);
        }
    }

    /**
     * 监听本地广播事件
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An inner, non-static class, so it can update the activity's token5 and read its
            // preferences. On registration or login change it reads the token again and reloads
            // the current card, so the collected state matches the new account.
            if ("user_regist_success".equals(action)     // 注册成功
                    || "Change_Login_State".equals(action)) {     // 登录状态变化
                token5 = preferences.getString("Token", "");
                requestCardData();
            }
        }
    }
}
