/*
 * Shows a searchable, filterable grid of artifact cards, or the logged-in user's collected cards
 * when the "classes" argument is 1. onCreateView binds views, loads preferences and filter lists,
 * builds the filter chips and listeners, then sends the first page request through DataPresenter.
 * Results come back in showData, which appends them to the adapter and advances page. Every filter
 * control (name box, gold and mana pickers, colour icons, rarity and type chips) edits a field and
 * then calls applyFilters, which rewrites requestParams and restarts at page 0. The shared
 * requesting flag keeps to one request in flight, and scrolling near the end of the grid asks for
 * the next page.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ArtifactSearchAdapter;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactlistJson;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.Pickers;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.PickerScrollView;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.card.preview2.CardStrings;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ImageLoader;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DataView so the presenter can deliver its responses to showData.
 */
public class ArtifactCardSearchFragment extends BaseFragment implements DataView {
    @Bind(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @Bind(R.id.text_money)
    public TextView textMoney;
    @Bind(R.id.rl_money)
    public RelativeLayout rlMoney;
    @Bind(R.id.text_magical)
    public TextView textMagical;
    @Bind(R.id.rl_magical)
    public RelativeLayout rlMagical;
    @Bind(R.id.view)
    public View v0;

    @Bind(R.id.image_black)
    public ImageView imageBlack;
    @Bind(R.id.image_blue)
    public ImageView imageBlue;
    @Bind(R.id.image_red)
    public ImageView imageRed;
    @Bind(R.id.image_green)
    public ImageView imageGreen;

    @Bind(R.id.view2)
    public View view2;
    @Bind(R.id.ll_select)
    public LinearLayout factionLl;
    @Bind(R.id.ll_art_top)
    public LinearLayout llArtTop;
    @Bind(R.id.list_srlv)
    public NoNestedRecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The image bound from mana_iv is the empty-result placeholder toggled by updateEmptyView; its
     * drawable depends on complexFont.
     */
    @Bind(R.id.mana_iv)
    public ImageView nullView;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;

    @Bind(R.id.pick_scroll)
    public PickerScrollView pickScroll;
    @Bind(R.id.btn_yes)
    public Button btnYes;
    @Bind(R.id.rel_pick)
    public RelativeLayout relPick;

    @Bind(R.id.ll_type)
    public LinearLayout llType;
    @Bind(R.id.text_confirm)
    public TextView textConfirm;
    /**
     * Login prompt: shown in collection mode when no token is stored, and tapping it opens the
     * login screen.
     */
    @Bind(R.id.null_view_nologin)
    public ImageView nullViewNologin;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.rl_recy)
    public RelativeLayout rlRecy;

    private View rootView;

    private Context context;
    private boolean nightMode;
    /**
     * Passed as the event name to presenter.sendEventWithParams with every request.
     */
    private String gameType = "artifact";
    private ArtifactSearchAdapter adapter;
    /**
     * When true, requestCards only stops the refresh spinner instead of sending; applyFilters
     * resets it to false.
     */
    private boolean refreshing = false;
    /**
     * Set when a request is sent and cleared when showData receives a list, or by applyFilters and
     * onDestroyView. While it is true, requestCards sends nothing, so repeated scroll events
     * cannot stack duplicate page requests.
     */
    private boolean requesting = false;
    /**
     * Zero-based page number written into requestParams as "page". showData hands it to the
     * adapter and then increments it, and any reset to 0 starts the list over.
     */
    private int page = 0;
    /**
     * Total result count taken from the page-0 response and forwarded to the detail screen.
     */
    private int total;
    private SharedPreferences prefs;
    private DataPresenter presenter;
    private String nameRule;
    private List<Pickers> pickers;
    /**
     * Rebuilt by buildGoldPicker with 26 entries and by buildManaPicker with 11 entries.
     */
    private String[] pickerValues;
    private String[] pickerLabels;
    private boolean blackSelected = false;
    private boolean blueSelected = false;
    private boolean redSelected = false;
    private boolean greenSelected = false;
    private boolean complexFont;
    /**
     * Comma-terminated list of colour codes toggled by the four colour icons; it stays null until
     * the first icon tap.
     */
    private String colorFilter;
    private List<String> types = new ArrayList<>();
    private List<String> rarities = new ArrayList<>();
    /**
     * Tells pickerListener whether the shared picker currently edits goldFilter (true) or
     * manaFilter (false).
     */
    private boolean goldMode;
    /**
     * The "全部" value in goldFilter and manaFilter means no constraint. For it, applyFilters
     * removes the min/max keys and the confirm button shows the bare caption.
     */
    private String goldFilter = "全部";
    private String manaFilter = "全部";
    /**
     * rarityFilter and typeFilter hold the comma-terminated keys of the selected chips, such as
     * "common,rare,".
     */
    private String rarityFilter = "";
    private String typeFilter = "";
    /**
     * A single map reused for every request. Filters, collect/token and page are written into it,
     * so a key persists until it is explicitly removed.
     */
    private HashMap<String, Object> requestParams;
    /**
     * A value of 1 means collection mode, which requires login and sends collect=1 plus the token.
     * Any other value searches all cards with collect=0.
     */
    private int classes = 0;
    private Bundle arguments;
    private boolean userLoggedIn = false;
    private String token;
    /**
     * keys and values are passed as they are to the detail activity when an item is clicked.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. ButterKnife.bind must come before initData, which already touches
        // nullViewNologin. initData must come before initViews, because it creates prefs,
        // requestParams and the rarity and type lists that initViews turns into chips.
        rootView = inflater.inflate(R.layout.fragment_artifact_search,null);
        ButterKnife.bind(this,rootView);
        initData();
        initViews();
        applyNightTheme();
        // In collection mode without a login, requestCards returns without sending; onResume
        // retries once the user has logged in.
        requestCards();
        // Only collection mode listens for CARD_COLLECT_CHANGE events to reload.
        if(classes == 1){
            registerEventListener();
        }
        return rootView;
    }

    /**
     * Selecting a picker row only stores the choice; nothing is requested until btnYes runs
     * applyFilters.
     */
    public PickerScrollView.OnSelectListener pickerListener = new PickerScrollView.OnSelectListener() {
        @Override
        public void onSelected(Pickers pickers) {
            if(goldMode){
                goldFilter = pickers.getShowConetnt();
            }else{
                manaFilter = pickers.getShowConetnt();
            }

        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opening a picker first resets its filter to "全部", which matches row 0 highlighted by
            // setSelected(0). Confirming without scrolling therefore drops that constraint.
            if (v == rlMoney)
            {
                goldFilter = "全部";
                buildGoldPicker();
                relPick.setVisibility(View.VISIBLE);
            }
            else if (v == btnYes)
            {
                // applyFilters reads both goldFilter and manaFilter, so confirming one picker also
                // re-applies whatever value the other picker last held.
                applyFilters();
                if(goldFilter.equals("全部")){
                    textMoney.setText("金币选择");
                }else{
                    textMoney.setText("金币选择："+goldFilter);
                }

                if(manaFilter.equals("全部")){
                    textMagical.setText("法力选择");
                }else{
                    textMagical.setText("法力选择："+manaFilter);
                }

                relPick.setVisibility(View.GONE);
            }
            else if (v == rlMagical)
            {
                manaFilter = "全部";
                buildManaPicker();
                relPick.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Nothing happens while requesting is true, and in collection mode nothing is sent until
     * userLoggedIn is set. The current page is written into requestParams on every call, so after
     * a reset the server sees page 0, and then n once n pages have been added.
     */
    private void requestCards() {
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (!requesting) {
                requestParams.put("page", page);
                if (classes == 1) {
                    if (!userLoggedIn) {
                        return;
                    } else {
                        requesting = true;
                        presenter.sendEventWithParams(gameType, requestParams);
                    }
                } else {
                    requesting = true;
                    presenter.sendEventWithParams(gameType, requestParams);
                }
            }
        }
    }

    /**
     * Rows run from index 0 to 25. Row 0 is labelled "全部" with value "0", and rows 1 to 25 use the
     * number as both label and value.
     */
    private void buildGoldPicker() {
        goldMode = true;
        pickers.clear();
        pickerValues = new String[26];
        pickerLabels = new String[26];
        for (int index = 0; index < 26; index++) {
            pickerValues[index] = String.valueOf(index);
            if (index == 0) {
                pickerLabels[0] = "全部";
            } else {
                pickerLabels[index] = String.valueOf(index);
            }
        }
        for (int index = 0; index < pickerLabels.length; index++) {
            pickers.add(new Pickers(pickerLabels[index], pickerValues[index]));
        }
        pickScroll.setData(pickers);
        // Starts on the "全部" row, matching the goldFilter reset done in the click handler.
        pickScroll.setSelected(0);
    }
    /**
     * Reads the display and login preferences from the "iplaymtg" shared preferences, and the
     * "classes" argument. getArguments() must be non-null here, or the getInt call fails.
     */
    private void initData() {
        context = getActivity();
        requestParams = new HashMap<>();
        presenter = new DataPresenter(this,context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        token = prefs.getString("Token","");
        userLoggedIn = prefs.getBoolean("user_login_state",false);
        arguments = getArguments();
        classes = arguments.getInt("classes");
        if(classes == 1){
            // Collection mode with an empty token shows the login prompt and leaves collect and
            // token out of requestParams.
            if(TextUtils.isEmpty(token)){
                nullViewNologin.setVisibility(View.VISIBLE);
            }else{
                nullViewNologin.setVisibility(View.GONE);
                requestParams.put("collect",1);
                requestParams.put("token",token);
            }
        }else{
            requestParams.put("collect",0);
        }
        // 筛选数据列表
        pickers = new ArrayList<>();
        initFilterLists();
    }

    private void initViews() {
        // The name box is read only when the confirm text is tapped, so typing alone changes
        // nothing. The text is trimmed, and an empty result makes applyFilters remove name_rule.
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, textConfirm);
                applyFilters();
            }
        });
        // Chip labels come from CardStrings localisation, and the click handlers map them back
        // with the matching normalize call. The two mappings must stay inverse for the keys sent
        // to match.
        for (int i = 0; i <rarities.size() ; i++) {
            factionLl.addView(createRarityItem("faction"
                    , CardStrings.localizeCardRarityKey(rarities.get(i)), "", 5, i));
        }
        // Type chips load an icon from the app's assets named after the raw type key, for example
        // hero.png under img/artifact/color/.
        for (int i = 0; i <types.size() ; i++) {
            llType.addView(createTypeItem("faction"
                    , CardStrings.localizeArtifactKind(types.get(i)), "file:///android_asset/img/artifact/color/" + types.get(i) + ".png"
                    , "file:///android_asset/img/artifact/color2" + types.get(i) + ".png",5, i));
        }

        //点击登陆监听
        nullViewNologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the login screen only while not logged in; onResume picks up the new login
                // state afterwards.
                if (!userLoggedIn)
                {
                    UserManager.getInstance().openLoginWithFlag(context,1);
                }
            }
        });
        rlMoney.setOnClickListener(clickListener);
        rlMagical.setOnClickListener(clickListener);
        pickScroll.setOnSelectListener(pickerListener);
        btnYes.setOnClickListener(clickListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0, but requestCards still does nothing while a
                // request is in flight.
                page = 0;
                requestCards();
            }
        });

        imageBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four colour icons follow one pattern. The first tap sets the flag, shows the
                // "_un" drawable and appends the code with a trailing comma; the second tap
                // reverses each step. Black appends "U," and blue appends "B,". For example,
                // tapping black then red gives "U,R,", and tapping black again leaves "R,".
                if (!blackSelected) {
                    blackSelected = true;
                    imageBlack.setImageResource(R.drawable.artifact_black_un);
                    if (colorFilter == null)
                        colorFilter = "U,";
                    else
                        colorFilter += "U,";
                } else {
                    blackSelected = false;
                    imageBlack.setImageResource(R.drawable.artifct_black);
                    // A deselect always follows a select, so colorFilter is non-null here.
                    colorFilter = colorFilter.replace("U,", "");
                }
                applyFilters();
            }
        });
        imageBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blueSelected) {
                    blueSelected = true;
                    imageBlue.setImageResource(R.drawable.artifact_blue_un);
                    if (colorFilter == null)
                        colorFilter = "B,";
                    else
                        colorFilter += "B,";
                } else {
                    blueSelected = false;
                    imageBlue.setImageResource(R.drawable.articfact_bllue);
                    colorFilter = colorFilter.replace("B,", "");
                }
                applyFilters();
            }
        });
        imageRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!redSelected) {
                    redSelected = true;
                    imageRed.setImageResource(R.drawable.artifact_red_un);
                    if (colorFilter == null)
                        colorFilter = "R,";
                    else
                        colorFilter += "R,";
                } else {
                    redSelected = false;
                    imageRed.setImageResource(R.drawable.artifict_red);

                    colorFilter = colorFilter.replace("R,", "");
                }
                applyFilters();
            }
        });
        imageGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!greenSelected) {
                    greenSelected = true;
                    imageGreen.setImageResource(R.drawable.artifact_green_un);

                    if (colorFilter == null)
                        colorFilter = "G,";
                    else
                        colorFilter += "G,";
                } else {
                    greenSelected = false;
                    imageGreen.setImageResource(R.drawable.artifact_green);
                    colorFilter = colorFilter.replace("G,", "");
                }
                applyFilters();
            }
        });
        adapter = new ArtifactSearchAdapter(context, nightMode,
                prefs.getBoolean("realmduels", true),
                "artifact");
        listSrlv.setHasFixedSize(true);
        adapter.onItemRemoved(1);
        // Four-column staggered grid; the pagination check below reads only the first span's last
        // visible position.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only when the list has no children or its first
                // attached child's top is at or below the list's top. Swiping down mid-list
                // therefore scrolls instead of refreshing.
                int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 :
                        recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(top >= 0);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] into = layoutManager.findLastVisibleItemPositions(null);
                    int count = recyclerView.getLayoutManager().getItemCount();
                    // Requests the next page once the first column's last visible item is within 8
                    // of the end while scrolling down. For example, with 40 items loaded, position
                    // 32 or later triggers it. requestCards ignores the call while a request is in
                    // flight, so a burst of scroll events sends one request.
                    if (into[0] >= count - 8 && dy > 0) {
                        requestCards();
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new ArtifactSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Hands the detail screen the tapped position and card id, together with the
                // adapter's ids, the next page number and the total count.
                Bundle bundle = new Bundle();//创建Bundle对象
                bundle.putInt("index", index);
                bundle.putIntArray("cids", adapter.getValidIds());
                bundle.putInt("cardId", adapter.getBeans().get(index).getId());
                bundle.putInt("page", page);
                bundle.putInt("totalSize", total);
                bundle.putString("game", "artifact");
                bundle.putStringArrayList("keys",keys);
                bundle.putStringArrayList("values",values);
                Intent intent = new Intent(context, ArtifactCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onItemAction(int index) {

            }
        });
        // Chooses the _tw placeholder drawable when the ComplexFont preference is set.
        nullView.setImageResource(complexFont ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
    }

    /**
     * Same layout as buildGoldPicker but with 11 rows: "全部" followed by 1 to 10, with values "0"
     * to "10".
     */
    private void buildManaPicker() {
        goldMode = false;
        pickers.clear();
        pickerValues = new String[11];
        pickerLabels = new String[11];
        for (int index = 0; index < 11; index++) {
            if (index == 0) {
                pickerLabels[0] = "全部";
            } else {
                pickerLabels[index] = String.valueOf(index);
            }
            pickerValues[index] = String.valueOf(index);
        }
        for (int index = 0; index < pickerLabels.length; index++) {
            pickers.add(new Pickers(pickerLabels[index], pickerValues[index]));
        }
        pickScroll.setData(pickers);
        pickScroll.setSelected(0);
    }

    private void applyNightTheme() {

        // Night mode recolours the top bar and the list background; the login prompt drawable is
        // swapped in both modes.
        if (nightMode)
        {
            nullViewNologin.setImageResource(R.drawable.login_night);
            llArtTop.setBackgroundColor(context.getResources()
                    .getColor(R.color.color_5F5F5F));
            rlRecy.setBackgroundColor(context.getResources()
                    .getColor(R.color.night_background_color));
        }
        else {
            nullViewNologin.setImageResource(R.drawable.login_day);
        }
    }

    /**
     * Registers a subscription with EventBus keyed by this fragment, and onDestroyView calls
     * unregister(this). A CARD_COLLECT_CHANGE event reloads from page 0. The error consumer does
     * nothing.
     */
    private void registerEventListener() {
        EventBus.getInstance().addDisposable(this,EventBus.getInstance().subscribe4(
                Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        if (event instanceof HandleEvent)
                        {
                            if (((HandleEvent) event).getEventType()
                                    == HandleEvent.EventType.CARD_COLLECT_CHANGE)
                            {
                                page = 0;
                                requestCards();
                            }
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * These are raw keys that initViews localises for display, and their order here is the chip
     * order on screen.
     */
    private void initFilterLists(){
        rarities.clear();
        rarities.add("token");
        rarities.add("basic");
        rarities.add("common");
        rarities.add("uncommon");
        rarities.add("rare");

        types.clear();
        types.add("hero");
        types.add("spell");
        types.add("improvement");
        types.add("creep");
        types.add("item");
    }
    /**
     * Builds an outer LinearLayout holding a bordered box one fifth of (window width minus 40dp)
     * wide and half as tall. For example, a 1080px window with dip2px(40)=120 gives a 192×96 box.
     * Two-character labels get side margins of (l_padding − 2·sp2px(13))/2, and other labels use
     * three characters' worth. With sp2px(13)=39 that gives 57 or 37.
     */
    public LinearLayout createRarityItem(final String name
            , final String label, final String img, int count, final int index) {
        LinearLayout linearLayout = null;
        LinearLayout linearLayout2;
        LinearLayout.LayoutParams linearLayoutParams;
        TextView textView;
        LinearLayout.LayoutParams linearParams;
        final int width = ScreenUtils.getWindowWidth(context);
        int l_width = (width - ScreenUtils.dip2px(context, 40)) / 5;
        int l_padding = (width - ScreenUtils.dip2px(context, 40)) / 5;
        int left = ScreenUtils.dip2px(context, 2);
        int right = ScreenUtils.dip2px(context, 2);
        linearLayout = new LinearLayout(context);
        linearLayout2 = new LinearLayout(context);
        linearLayoutParams = new LinearLayout.LayoutParams(l_width, l_width/2);
        linearLayoutParams.setMargins(left, 0, right, 0);
        linearLayout.addView(linearLayout2, linearLayoutParams);
        linearLayout2.setBackgroundResource(R.drawable.artifct_boder_shape);
        textView = new TextView(context);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        if (label.length() == 2){
            int space_width = (l_padding-ScreenUtils.sp2px(context,13)*2)/2;
            linearParams.setMargins(space_width,0,space_width,0);
        }else{
            int space_width = (l_padding-ScreenUtils.sp2px(context,13)*3)/2;
            linearParams.setMargins(space_width,0,space_width,0);
        }
        textView.setTextSize(13f);
        textView.setText(label);
        textView.setTag(label);
        linearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selection state lives in rarityFilter itself: if the key is present the chip
                // counts as selected. A tap appends or removes a key such as "common,", and the
                // text colour and border follow.
                String key = CardStrings.normalizeCardRarityKey(label) + ",";
                int indexKey = rarityFilter.indexOf(key);
                if(indexKey == -1){
                    rarityFilter+=key ;
                    textView.setTextColor(context.getResources()
                            .getColor(R.color.color_ff));
                    linearLayout2.setBackgroundResource(R.drawable.artifact_border_blue);
                } else {
                    rarityFilter=rarityFilter.replace(key,"");
                    textView.setTextColor(context.getResources()
                            .getColor(R.color.blue));
                    linearLayout2.setBackgroundResource(R.drawable.artifct_boder_shape);
                }
                applyFilters();
            }
        });
        textView.setTextColor(context.getResources().getColor(R.color.blue));
        linearLayout2.addView(textView, linearParams);
        return linearLayout;
    }

    /**
     * Same sizing as createRarityItem, but a 13sp-square icon sits left of the label. space_width,
     * three characters' worth, is used as the icon's left margin and as the text's right margin.
     */
    public LinearLayout createTypeItem(final String name
            , final String label, final String img, final String img2,int count, final int index) {
        LinearLayout linearLayout = null;
        LinearLayout linearLayout2;
        LinearLayout.LayoutParams linearLayoutParams;
        TextView textView;
        LinearLayout.LayoutParams linearParams,imgParams;
        final int width = ScreenUtils.getWindowWidth(context);
        int l_width = (width - ScreenUtils.dip2px(context, 40)) / 5;
        int l_padding = (width - ScreenUtils.dip2px(context, 40)) / 5;
        int left = ScreenUtils.dip2px(context, 2);
        int right = ScreenUtils.dip2px(context, 2);
        linearLayout = new LinearLayout(context);
        final ImageView image = new ImageView(context);
        linearLayout2 = new LinearLayout(context);

        linearLayoutParams = new LinearLayout.LayoutParams(l_width, l_width/2);
        linearLayoutParams.setMargins(left, 0, right, 0);
        linearLayout.addView(linearLayout2, linearLayoutParams);
        linearLayout2.setBackgroundResource(R.drawable.artifct_boder_shape);
        imgParams = new LinearLayout.LayoutParams(ScreenUtils.sp2px(context,13), ScreenUtils.sp2px(context,13));
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        int space_width = (l_padding-ScreenUtils.sp2px(context,13)*3)/2;
        imgParams.setMargins(space_width, 0 , 0 , 0);
        // Loads the icon from the img URL into the image.
        ImageLoader.loadAvatarNoAnim(image, img, 10, false);
        textView = new TextView(context);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        linearParams.setMargins(0,0,0,0);
        linearParams.setMargins(0,0,space_width,0);
        textView.setTextSize(13f);
        textView.setText(label);
        textView.setTag(label);
        linearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the rarity chips, applied to typeFilter with keys such as
                // "spell,".
                String key = CardStrings.normalizeArtifactKind(label) + ",";
                int indexKey = typeFilter.indexOf(key);
                if(indexKey == -1){
                    typeFilter+=key ;
                    textView.setTextColor(context.getResources()
                            .getColor(R.color.color_ff));
                    linearLayout2.setBackgroundResource(R.drawable.artifact_border_blue);
                } else {
                    typeFilter=typeFilter.replace(key,"");
                    textView.setTextColor(context.getResources()
                            .getColor(R.color.blue));
                    linearLayout2.setBackgroundResource(R.drawable.artifct_boder_shape);
                }
                applyFilters();
            }
        });
        textView.setTextColor(context.getResources().getColor(R.color.blue));
        linearLayout2.addView(image, imgParams);
        linearLayout2.addView(textView, linearParams);
        return linearLayout;
    }

    /**
     * Rebuilds the filter entries in requestParams and reloads from page 0. A pending request is
     * cancelled and requesting cleared first, so its answer neither blocks the new one nor lands
     * on the new page 0.
     */
    public void applyFilters() {
        if (requesting) {
            presenter.detachView();
            presenter.attachView(this);
        }
        requesting = false;
        page=0;
        refreshing =false;

        if (TextUtils.isEmpty(nameRule))
        {
            requestParams.remove("name_rule");
        }
        else {
            requestParams.put("name_rule", nameRule);
        }
        // Gold and mana set min and max to the same parsed value, so picking "5" asks for exactly
        // 5. Integer.parseInt expects a number whenever the value is neither the "全部" value nor
        // empty.
        if(goldFilter != "全部" && !TextUtils.isEmpty(goldFilter)){
            requestParams.put("maxGold",Integer.parseInt(goldFilter));
            requestParams.put("minGold",Integer.parseInt(goldFilter));
        }else{
            requestParams.remove("maxGold");
            requestParams.remove("minGold");
        }
        if(manaFilter != "全部" && !TextUtils.isEmpty(manaFilter)){
            requestParams.put("maxMana",Integer.parseInt(manaFilter));
            requestParams.put("minMana",Integer.parseInt(manaFilter));
        }else{
            requestParams.remove("maxMana");
            requestParams.remove("minMana");
        }

        // Once any colour icon has been tapped, colorFilter stays non-null, so "color" is sent on
        // every request from then on.
        if(colorFilter !=null ){
            requestParams.put("color",colorFilter);
        }

        if (TextUtils.isEmpty(typeFilter) && typeFilter != "")
        {
            requestParams.remove("type");
        }
        else {
            requestParams.put("type", typeFilter);
        }

        if (TextUtils.isEmpty(rarityFilter) && rarityFilter != "")
        {
            requestParams.remove("rarity");
        }
        else {
            requestParams.put("rarity", rarityFilter);
        }
        requestCards();
    }

    /**
     * When the adapter has no items, shows the empty-result image in place of the whole refresh
     * layout. It is called after each list response.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroyView already detaches the presenter and sets it to null.
        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a collection-mode fragment still waiting for login rechecks preferences. Once both
        // the login flag and a token are found, it adds collect and token, hides the prompt and
        // loads page 0. A fragment that is already logged in skips this, so resuming does not
        // reload.
        if (classes == 1 && !userLoggedIn && prefs != null) {
            token = prefs.getString("Token","");
            userLoggedIn = prefs.getBoolean("user_login_state",false);
            if (userLoggedIn && !TextUtils.isEmpty(token)) {
                nullViewNologin.setVisibility(View.GONE);
                requestParams.put("collect",1);
                requestParams.put("token",token);
                page = 0;
                requestCards();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches and drops the presenter and clears requesting, then unbinds the views and
        // removes the EventBus subscription.
        super.onDestroyView();
        if (presenter != null)
        {
            presenter.detachView();
            presenter = null;
        }
        requesting = false;
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }
    /**
     * Not used by this screen; responses arrive through showData.
     */
    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showData(Object data) {
        // Takes total only from page 0. addBeans receives the page before it is incremented, so a
        // first response goes in as page 0 and leaves page at 1. The request lock is then cleared
        // and the spinner stopped.
        if(data instanceof ArtifactlistJson){
            if(page == 0){
                total = ((ArtifactlistJson)data).getTotal();
            }
            adapter.addBeans(((ArtifactlistJson)data).getList(), page++);
            requesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        }
        // A CardCollectionJson response posts a CHANGE_TAGS_LIST event on EventBus.
        if(data instanceof CardCollectionJson){
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            EventBus.getInstance().post(handleEvent);
        }
    }
}
