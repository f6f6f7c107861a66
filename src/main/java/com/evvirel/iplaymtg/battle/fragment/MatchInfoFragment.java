/*
 * Shows the detail page of one match in a WebView and drives a state button that lets the user
 * apply for the match or sign in to it. onCreateView reads the match and the saved login and theme
 * preferences, configures the WebView and its link handling, paints the button for the current
 * match state, and subscribes to match updates posted on the app EventBus. Clicking the button
 * either requests the faction list, opens a faction-picking overlay, or requests sign-in through a
 * ListPresenter built with this fragment as its view, whose results come back to getDataSuccess
 * and getDataFail. The overlay's confirm button checks the invite code, game ID and faction count
 * before sending the application.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleStateBean;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchFactionBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchFactionJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.KefuUserBean;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogBattleInfo;
import com.evvirel.iplaymtg.view.YDialogBattleSign;

import app.constants.AppConstants;
import app.link.route.LinkRouter;
import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.DeepLinkRouter;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.MqttManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.HashMap;

public class MatchInfoFragment extends BaseFragment implements DataLoadView {
    @Bind(R.id.match_info_webView)
    public WebView matchInfoWebView;
    @Bind(R.id.battle_state_tv)
    public TextView battleStateTv;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Saved login token. An empty string counts as not logged in: onBattleStateClick then opens
     * login instead of acting.
     */
    private String token;
    private boolean night;
    private ListPresenter presenter;
    @Bind(R.id.select_cancel_tv)
    public TextView selectCancelTv;
    @Bind(R.id.select_title_tv)
    public TextView selectTitleTv;
    @Bind(R.id.select_confirm_tv)
    public TextView selectConfirmTv;
    @Bind(R.id.battle_dv)
    public View battleDv;
    @Bind(R.id.game_id_tv)
    public TextView gameIdTv;
    @Bind(R.id.invite_code_tv)
    public TextView invite_code_tv;
    @Bind(R.id.select_faction_title)
    public TextView selectFactionTitle;
    @Bind(R.id.game_id_input_et)
    public EditText gameIdInputEt;
    @Bind(R.id.invite_code_et)
    public EditText invite_code_et;
    @Bind(R.id.battle_dv1)
    public View battleDv1;
    @Bind(R.id.hide_view)
    public RelativeLayout hideView;
    @Bind(R.id.scroll_view)
    public ScrollView scroll_view;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.select_ll)
    public LinearLayout selectLl;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page)
    public RelativeLayout page;
    /**
     * Number of factions the user must pick. The 4 is replaced in initData by the match's own pick
     * count before any click can read it.
     */
    private int pick = 4;
    private BattleMatchsBean matchBean;
    /**
     * Read in initData and used only to decide whether a linkManager link opens the support chat
     * or the login screen.
     */
    private boolean loggedIn = false;
    /**
     * Count of factions in factionBean currently flagged selected. Only the icon click listener
     * changes it, by one per click, and confirm requires it to equal pick.
     */
    private int selectedCount = 0;
    /**
     * Faction list cached from the first fetchPair response. While it is null, the state button
     * fetches the list; afterwards the cached copy, including its selection flags, is reused.
     */
    private MatchFactionJsonBean factionBean;
    /**
     * Rebuilds the faction grid from factionBean when message 0 arrives. The icon click listener
     * posts that message, so the rebuild runs on a later pass of the main loop, after the click
     * callback has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                factionLl.removeAllViews();
                setFactions(factionBean);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_info_layout, null);
        ButterKnife.bind(this, view);
        // The order matters: initData must fill matchBean, token, night and context before
        // setupWebView and refreshBattleState read them. The bind above must already have filled
        // the view fields those two methods touch.
        initData();
        setupWebView();
        refreshBattleState();
        if (night) applyNightTheme();
        subscribeEvents();
        return view;
    }

    /**
     * Requires arguments holding a BattleMatchsBean under the key matchBean. The bundle, the bean
     * and its match are dereferenced without checks, so a missing entry throws here.
     */
    private void initData() {
        context = getActivity();
        Bundle bundle = getArguments();
        matchBean = (BattleMatchsBean) bundle.getSerializable("matchBean");
        pick = matchBean.getMatch().getPick();
        presenter = new ListPresenter(MatchInfoFragment.this);
        // Missing keys fall back to an empty token, day theme and logged out.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        night = prefs.getBoolean("isNight", false);
        loggedIn = prefs.getBoolean("user_login_state", false);
    }

    /**
     * Loads the detail page, then wires every listener on the state button and the overlay. The
     * query carries the match id, the token and a skin of night or day; with an empty token the
     * request holds token= followed directly by &skin=.
     */
    private void setupWebView() {
        String url = String.format("html/webgame/matchDetail/matchDetail.html?matchId=%d&token=%s&skin=%s",
                matchBean.getMatch().getId(), token, night ? "night" : "day");
        matchInfoWebView.loadUrl(AppConstants.WwwCnBaseUrl + url);
        WebSettings settings = matchInfoWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (!NetworkUtils.isWifiConnected(context)) {
            settings.setBlockNetworkImage(false);
        } else {
            settings.setBlockNetworkImage(false);
            settings.setLoadsImagesAutomatically(true);
        }
        // The page is never served from cache, so the reload in getDataSuccess fetches current
        // data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        matchInfoWebView.setInitialScale(30);
        matchInfoWebView.requestFocus();
        matchInfoWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Returns true for every URL, so the WebView never navigates by itself. Links that
        // LinkRouter does not accept as inner links are dropped, and inner links are handed to
        // dialogs or native screens.
        matchInfoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                if (LinkRouter.isInnerLink(webUrl)) {
                    HashMap<String, String> paramsMap = new HashMap<>();

                    // Splits the query into a map. For ...?type=matchInfo&url=abc it yields
                    // type=matchInfo and url=abc. A bare flag or flag= maps to an empty string,
                    // a=b=c keeps only b, and a repeated key keeps its last value.
                    if (webUrl.contains("?")) {
                        String[] items = webUrl.substring(webUrl.indexOf("?") + 1).split("&");
                        for (String item : items) {
                            String[] keyValue = item.split("=");
                            if (keyValue.length > 1)
                                paramsMap.put(keyValue[0], TextUtils.isEmpty(keyValue[1]) ? "" : keyValue[1]);
                            else
                                paramsMap.put(keyValue[0], "");
                        }
                    }
                    // Fewer than two parameters always go to DeepLinkRouter. With two or more,
                    // type decides: matchInfo (matched case-sensitively) opens an info dialog for
                    // the url parameter, and linkManager (any case) leads to support chat or
                    // login. Any other type also goes to DeepLinkRouter.
                    if (paramsMap.size() >= 2) {
                        if (paramsMap.containsKey("type") && paramsMap.get("type").equals("matchInfo")) {
                            new YDialogBattleInfo(context, paramsMap.get("url"), night).show();
                        } else if ("linkManager".equalsIgnoreCase(paramsMap.get("type"))) { //直接跳转到客服页面
                            if (loggedIn) {
                                SharedPreferences prefs = context.getSharedPreferences("iplaymtg",
                                        Context.MODE_PRIVATE);
                                // kefu_user holds a KefuUserBean as JSON. Gson turns an empty
                                // stored string into null, and the check below then opens nothing.
                                String user = prefs.getString("kefu_user", "");
                                KefuUserBean userBean = JsonUtils.getInstance().getGson().fromJson(user,
                                        KefuUserBean.class);
                                if (null != userBean)
                                    ChatActivity.start(context, userBean.getGamekefu(), 1, "gamekefu",
                                            getString(R.string.mtg_match_master));
                            } else {
                                UserManager.getInstance().openLoginDefault(context);
                            }
                        } else {
                            DeepLinkRouter.startIntent(context, paramsMap, "notify", 0);
                        }
                    } else {
                        DeepLinkRouter.startIntent(context, paramsMap, "notify", 0);
                    }
                }
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//兼容5.0+ http和https混合问题
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The two touch listeners return true, so touches on the backdrop or the panel are
        // consumed instead of reaching the content beneath.
        battleStateTv.setOnClickListener(v -> onBattleStateClick(v));
        hideView.setOnTouchListener((v, event) -> true);
        scroll_view.setOnTouchListener((v, event) -> true);
        selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the overlay keeps the faction selections and selectedCount, so reopening
                // shows them again. The broadcast here carries no status extra, while
                // showFactionSelect sends status true.
                hideView.setVisibility(View.GONE);
                scroll_view.setVisibility(View.GONE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Change_Hide_State"));
            }
        });
        selectConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order invite code, game ID, faction count, and the first
                // failure shows a toast and stops. The invite code is demanded only when the match
                // type is above zero, the same condition that shows its field at the end of this
                // method.
                String code = invite_code_et.getText().toString().trim();
                if (matchBean.getMatch().getTypee() > 0
                        && TextUtils.isEmpty(code)) {
                    ToastUtils.showToastMessage(context,
                            getString(R.string.input_verification_code));
                    return;
                }
                final String gameId = gameIdInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(gameId)) {
                    ToastUtils.showToastWithAppContext(context.getResources()
                            .getString(R.string.input_correct_game_id));
                    return;
                }
                // With pick 3 and two factions chosen, the toast shows the please-select text,
                // then 3, then the occupation suffix.
                if (selectedCount != pick) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_select)
                            + pick + getString(R.string.ge_occupation));
                    return;
                }
                // Joins the ids of the selected factions, keeping a trailing comma: ids 3 and 7
                // give the string 3,7, and no selection gives an empty string.
                StringBuilder sb = new StringBuilder();
                for (MatchFactionBean match : factionBean.getFaction()) {
                    if (match.isSelected()) {
                        sb.append(match.getId()).append(",");
                    }
                }

                final String factions = sb.toString();
                final YDialog dialog = new YDialog(context, getString(R.string.post_apply_info_advice),
                        "", getString(R.string.submit), getString(R.string.cancel),
                        R.drawable.nav_isexchange, 3);
                dialog.show();
                // Only the first button submits. fetchDetailed sends the token, game ID, match id,
                // faction list and invite code, and its answer arrives in getDataSuccess or
                // getDataFail.
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        presenter.fetchDetailed(token,
                                gameId, matchBean.getMatch().getId(),
                                factions, code);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }
                });
                // The overlay closes as soon as the dialog appears, so cancelling the dialog does
                // not bring the form back. The user must tap the state button again, which reuses
                // the cached factions.
                hideView.setVisibility(View.GONE);
                scroll_view.setVisibility(View.GONE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Change_Hide_State"));
            }
        });
        if (matchBean.getMatch().getTypee() > 0) {
            invite_code_tv.setVisibility(View.VISIBLE);
            invite_code_et.setVisibility(View.VISIBLE);
        } else {
            invite_code_tv.setVisibility(View.GONE);
            invite_code_et.setVisibility(View.GONE);
        }
    }

    /**
     * Acts in two cases only. In state 1 with no user entry for the match, it fetches the faction
     * list once through fetchPair and shows the cached list on later clicks. In state 3 with a
     * user entry not yet signed in, it requests sign-in through fetchTagged. An empty token opens
     * login instead, and every other case does nothing.
     */
    private void onBattleStateClick(View v) {
        if (TextUtils.isEmpty(token)) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        switch (matchBean.getMatch().getState()) {
            case 1:
                if (matchBean.getUser() == null) {
                    if (factionBean == null)
                        presenter.fetchPair(token, matchBean.getMatch().getGame());
                    else
                        showFactionSelect(factionBean);
                }
                break;
            case 3:
                if (null != matchBean.getUser() && matchBean.getUser().getSignined() == 0) {
                    presenter.fetchTagged(token, matchBean.getMatch().getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives every object posted on the app EventBus but reacts only to ChatMatchBean. It copies
     * that bean's match and match user into matchBean and repaints the button; errors are ignored.
     * The subscription is registered under this fragment through addDisposable.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class,
                new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (obj instanceof ChatMatchBean) {
                            matchBean.setMatch(((ChatMatchBean) obj).getMatch());
                            matchBean.setUser(((ChatMatchBean) obj).getMatchUser());
                            refreshBattleState();
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Paints the button from the match state, whether the user has an entry (getUser), and whether
     * they have signed in (getSignined). For example, an entered and signed-in user in state 4
     * sees wait_for_game_start in green, and an unsigned one in states 4 to 6 sees no_sign.
     * Without an entry, only states 0 and 1 keep the button. A state missing from a switch leaves
     * the button as it was, and hiding the button also hides the dv divider.
     */
    private void refreshBattleState() {
        if (matchBean.getUser() != null) {
            switch (matchBean.getMatch().getState()) {
                case 1:
                case 2:
                    // Night and day use different green drawables and text colors for the same
                    // label.
                    if (night) {
                        setStateView(getString(R.string.apply_success), R.drawable.battle_sign_state_green_n,
                                ContextCompat.getColor(context, R.color.color_32ff4d));
                    } else {
                        setStateView(getString(R.string.apply_success), R.drawable.battle_sign_state_green_d,
                                ContextCompat.getColor(context, R.color.color_104e19));
                    }
                    break;
                case 3:
                    if (matchBean.getUser().getSignined() == 0) {
                        setStateView(getString(R.string.click_sign), R.drawable.battle_sign_state_b,
                                ContextCompat.getColor(context, R.color.color_ff));
                    } else {
                        if (night) {
                            setStateView(getString(R.string.sign_success), R.drawable.battle_sign_state_green_n,
                                    ContextCompat.getColor(context, R.color.color_32ff4d));
                        } else {
                            setStateView(getString(R.string.sign_success), R.drawable.battle_sign_state_green_d,
                                    ContextCompat.getColor(context, R.color.color_104e19));
                        }
                    }
                    break;
                case 4:
                    if (matchBean.getUser().getSignined() == 0) {
                        setStateView(getString(R.string.no_sign), R.drawable.battle_sign_state_no_click,
                                ContextCompat.getColor(context, R.color.white));
                    } else {
                        if (night) {
                            setStateView(getString(R.string.wait_for_game_start),
                                    R.drawable.battle_sign_state_green_n,
                                    ContextCompat.getColor(context, R.color.color_32ff4d));
                        } else {
                            setStateView(getString(R.string.wait_for_game_start),
                                    R.drawable.battle_sign_state_green_d,
                                    ContextCompat.getColor(context, R.color.color_104e19));
                        }
                    }
                    break;
                case 5:
                    if (matchBean.getUser().getSignined() == 0) {
                        setStateView(getString(R.string.no_sign), R.drawable.battle_sign_state_no_click,
                                ContextCompat.getColor(context, R.color.white));
                    } else {
                        battleStateTv.setVisibility(View.GONE);
                        dv.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    if (matchBean.getUser().getSignined() == 0) {
                        setStateView(getString(R.string.no_sign), R.drawable.battle_sign_state_no_click,
                                ContextCompat.getColor(context, R.color.white));
                    } else {
                        battleStateTv.setVisibility(View.GONE);
                        dv.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            switch (matchBean.getMatch().getState()) {
                case 0:
                    if (night) {
                        setStateView(getString(R.string.wait_apply_start), R.drawable.battle_sign_state_no_click,
                                ContextCompat.getColor(context, R.color.white));
                    } else {
                        setStateView(getString(R.string.wait_apply_start), R.drawable.battle_sign_state_no_click,
                                ContextCompat.getColor(context, R.color.white));
                    }
                    break;
                case 1:
                    setStateView(getString(R.string.click_apply), R.drawable.battle_sign_state_b,
                            ContextCompat.getColor(context, R.color.color_ff));
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    battleStateTv.setVisibility(View.GONE);
                    dv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Recolors only the overlay's texts, inputs and dividers plus the WebView background. Faction
     * cells handle night themselves in FactionViewHolder, and the page receives its theme through
     * the skin query parameter.
     */
    private void applyNightTheme() {
        selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        selectCancelTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        selectLl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
        battleDv1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        gameIdTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        invite_code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        selectFactionTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        gameIdInputEt.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        gameIdInputEt.setHintTextColor(ContextCompat.getColor(context, R.color.color_787878));
        invite_code_et.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        invite_code_et.setHintTextColor(ContextCompat.getColor(context, R.color.color_787878));
        matchInfoWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
    }

    /**
     * Sets the background, text color and text, and leaves visibility untouched.
     */
    private void setStateView(String text, int bgRes, int color) {
        battleStateTv.setBackgroundResource(bgRes);
        battleStateTv.setTextColor(color);
        battleStateTv.setText(text);
    }

    /**
     * Opens the overlay. The backdrop is resized to the page's height at call time so it covers
     * the page, the panel fades in over 500 ms, the broadcast carries status true, and the game ID
     * field is prefilled from the first saved user account if there is one. Icons are built only
     * when the match asks for at least one pick. Otherwise the faction title is hidden, and
     * confirm passes its count check with nothing selected as long as pick is 0 too.
     */
    private void showFactionSelect(MatchFactionJsonBean factionJsonBean) {
        // Clearing first keeps a second opening from stacking a duplicate grid.
        factionLl.removeAllViews();
        hideView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                page.getHeight()));
        hideView.setVisibility(View.VISIBLE);
        scroll_view.setVisibility(View.VISIBLE);
        Intent intent = new Intent("Change_Hide_State");
        intent.putExtra("status", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_0);
        animation.setDuration(500);
        scroll_view.setAnimation(animation);
        if (factionJsonBean.getUserAccount() != null && factionJsonBean.getUserAccount().size() > 0) {
            gameIdInputEt.setText(factionJsonBean.getUserAccount().get(0).getContent());
        }
        if (matchBean.getMatch().getPick() > 0)
            setFactions(factionJsonBean);
        else
            selectFactionTitle.setVisibility(View.GONE);
    }

    /**
     * Lays the factions out six per row: a new horizontal row starts at index 0, 6, 12 and so on,
     * so 8 factions give one full row and a row of 2. Each icon carries its MatchFactionBean as a
     * tag. It shows the check image when selected, and it is dimmed to 0.7 alpha when it is
     * unselected and the quota is full.
     */
    private void setFactions(MatchFactionJsonBean factionJsonBean) {
        LinearLayout parent = null;
        int i = 0;
        for (MatchFactionBean match : factionJsonBean.getFaction()) {
            if (i % 6 == 0) {
                parent = new LinearLayout(context);
                parent.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                parent.setOrientation(LinearLayout.HORIZONTAL);
                factionLl.addView(parent);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.list_hs_faction_layout, null);
            FactionViewHolder holder = new FactionViewHolder(view);
            parent.addView(view);
            GlideUtils.loadPmImage(holder.factionIv, match.getIcon(), 0);
            holder.factionNameTv.setText(match.getCFaction());
            holder.factionIv.setTag(match);
            if (match.isSelected()) {
                holder.factionCIv.setVisibility(View.VISIBLE);
            } else {
                holder.factionCIv.setVisibility(View.GONE);
            }
            if (!match.isSelected() && selectedCount == pick) {
                holder.factionIv.setAlpha(0.7f);
            } else {
                holder.factionIv.setAlpha(1f);
            }
            holder.factionIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click toggles only when it deselects or when the quota is not yet full.
                    // With pick 3 and 3 selected, tapping an unselected icon does nothing, while
                    // tapping a selected one clears it and drops the count to 2. The grid is then
                    // redrawn through the handler.
                    MatchFactionBean tag = (MatchFactionBean) v.getTag();
                    if (tag.isSelected() || selectedCount != pick) {
                        tag.setSelected(!tag.isSelected());
                        selectedCount += tag.isSelected() ? 1 : -1;
                        handler.sendEmptyMessage(0);
                    }
                }
            });
            i++;
        }
    }

    /**
     * Dispatches on the response type. A faction list is cached and shown, and a BattleStateBean
     * updates the user and the button. A MatchMainJsonBean starts the MQTT channel service for its
     * group chat ids.
     */
    @Override
    public void getDataSuccess(Object data) {
        if (data instanceof MatchFactionJsonBean) {
            factionBean = (MatchFactionJsonBean) data;
            showFactionSelect(factionBean);
        } else if (data instanceof BattleStateBean) {
            BattleStateBean stateBean = (BattleStateBean) data;
            // On success, signined 1 means sign-in went through: a toast shows and
            // Change_JIAZAI_State is broadcast. Otherwise a non-empty message opens a sign dialog
            // and posts matchBean on the EventBus. In both cases the page reloads and the returned
            // user replaces matchBean's user before the button is repainted, so refreshBattleState
            // sees the new state.
            if (stateBean.getSuccess()) {
                if (stateBean.getUser().getSignined() == 1) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.sign_success));
                    Intent _intent = new Intent();
                    _intent.setAction("Change_JIAZAI_State");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(_intent);
                } else {
                    if (!TextUtils.isEmpty(stateBean.getMessage())) {
                        new YDialogBattleSign(context, stateBean.getMessage(), night).show();
                        EventBus.getInstance().post(matchBean);
                    }
                }
                matchBean.getMatch().getGroupChat();
                matchInfoWebView.reload();
                matchBean.setUser(stateBean.getUser());
                refreshBattleState();
            } else {
                ToastUtils.showToastMessage(context, stateBean.getMsg());
            }
        }
        if (data instanceof MatchMainJsonBean) {
            MatchMainJsonBean jsonBean = (MatchMainJsonBean) data;
            MqttManager.getInstance().startChannelService(jsonBean.getGroupChatIds());
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Unbinding sets every bound view field back to null, so view work belongs between
     * onCreateView and this call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Holds the three views of one faction cell and sizes them on creation. It is an inner class,
     * so it reads the fragment's context and night flag. setFactions creates it directly, not
     * through a RecyclerView adapter.
     */
    public class FactionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.faction_confirm_iv)
        public ImageView factionCIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;

        public FactionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // six icons per row
            int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 84))
                    / 6;
            // Icon width is the screen width minus 84dp, split six ways. On a 1080-pixel screen at
            // 3 pixels per dp that is (1080 - 252) / 6 = 138 pixels. The 6dp margin on each side
            // adds 72dp across a row of six.
            int marginSize = ScreenUtils.dp2px(context, 6);
            // The icon and the check image share one params object with the same size and margins,
            // so the check lies over the icon.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize);
            factionIv.setLayoutParams(layoutParams);
            factionCIv.setLayoutParams(layoutParams);
            factionCIv.setImageResource(R.drawable.nav_faction_selected);
            // The day color is set first and replaced below when night is on.
            factionNameTv.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) factionNameTv.getLayoutParams();
            nameParams.width = width;
            factionNameTv.setLayoutParams(nameParams);
            if (night) {
                factionNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            }
        }
    }
}
