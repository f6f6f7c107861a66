/*
 * Shows a two-column list of deck sets for one game, taken from the "gameStr" argument. For
 * Hearthstone and Hero Legend it adds a row of faction icons, and each icon opens
 * StoneDeckListActivity with that faction. Night mode comes from a shared preference. onCreateView
 * binds the views and then runs initData, setupViews and loadData in that order. loadData asks
 * DataPresenter for sets; the DataView callbacks showData and showResult fill the adapter, toggle
 * the empty view and clear the isLoading flag that blocks duplicate requests.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.stone.StoneDeckListActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DeckSetMainFragment extends BaseFragment implements DataView {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.card_list_swipeRefreshLayout)
    public SmartRefreshLayout cardListSwipeRefreshLayout;
    @Bind(R.id.list_ll)
    public LinearLayout listLl;
    @Bind(R.id.deck_faction_title)
    public TextView deckFactionTitle;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.faction_rl)
    public RelativeLayout factionRl;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.page2)
    public RelativeLayout page2;

    /**
     * The hosting activity, set in initData and used for resources, the loading dialog, icon
     * sizing and intents.
     */
    private Context hostContext;
    private View rootView;

    private Dialog loadingDialog;
    private String gameStr;
    private DataPresenter presenter;
    /**
     * Set by loadData and cleared only in showData or showResult, so while a request is pending
     * further loadData calls do nothing.
     */
    private boolean isLoading = false;
    private DeckSetListAdapter listAdapter;
    private boolean isNight;
    private SharedPreferences preferences;
    /**
     * Filled by one of the two load...Factions methods inside setupViews; stays null for any other
     * game.
     */
    private ArrayList<String> factionNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_card_list_layout, null);
        // setupViews needs the bound fields and the values initData sets, and it creates the
        // loadingDialog that loadData shows, so these calls must keep this order.
        ButterKnife.bind(this, rootView);
        initData();
        setupViews();
        loadData();
        return rootView;
    }

    private void initData() {
        this.hostContext = getActivity();
        preferences = hostContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, hostContext);
        // getArguments() must not be null here. A missing key falls back to "magic", which matches
        // neither faction branch in setupViews.
        gameStr = getArguments().getString("gameStr", "magic");
        isNight = preferences.getBoolean("isNight", false);
    }

    private void setupViews() {
        toolbar.setVisibility(View.GONE);

        // gameStr is compared exactly, so any other value skips both branches and adds no icons.
        // Hearthstone names serve both as asset file names and as the tag sent on click, and nine
        // icons share the row.
        if (gameStr.equals("hearthstone")) {
            factionRl.setVisibility(View.VISIBLE);
            loadHearthstoneFactions();
            for (String factionName : factionNames) {
                factionLl.addView(createFactionIcon(factionName, "file:///android_asset/img/stone/searchFaction/" + factionName + ".png", 9));
            }
        } else if (gameStr.equals("herolegend")) {
            factionRl.setVisibility(View.VISIBLE);
            deckFactionTitle.setText(R.string.genus);
            loadHerolegendFactions();
            for (String factionName : factionNames) {
                // Hero Legend names are localized strings, so the asset file name comes from
                // CardStrings.toElementCode while the tag keeps the localized name; six icons
                // share the row.
                ImageView imageView = createFactionIcon(factionName, "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(factionName) + ".png", 6);
                factionLl.addView(imageView);
            }
        }

        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(hostContext, getString(R.string.loading));

        listAdapter = new DeckSetListAdapter(hostContext, gameStr, isNight);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(listAdapter);
        // Pull-to-refresh is off, so tapping nullView is the only way to retry.
        cardListSwipeRefreshLayout.setEnableRefresh(false);

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a request is pending are ignored by the isLoading check in loadData.
                loadData();
            }
        });

        applyNightTheme();
    }

    private void applyNightTheme() {
        // Only night mode recolors anything; day colors and icons come from the inflated layout.
        if (isNight) {
            page.setBackgroundColor(hostContext.getResources().getColor(R.color.night_background_color));
            page2.setBackgroundColor(hostContext.getResources().getColor(R.color.night_background_color));
            listLl.setBackgroundColor(hostContext.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(hostContext.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(hostContext.getResources().getColor(R.color.night_dividing_line_color));
            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(hostContext.getResources().getColor(R.color.night_title_color));
            deckFactionTitle.setTextColor(hostContext.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }


    private void loadHearthstoneFactions() {
        factionNames = new ArrayList<>();
        factionNames.add("Druid");
        factionNames.add("Hunter");
        factionNames.add("Mage");
        factionNames.add("Paladin");
        factionNames.add("Priest");
        factionNames.add("Rogue");
        factionNames.add("Shaman");
        factionNames.add("Warlock");
        factionNames.add("Warrior");
    }

    private void loadHerolegendFactions() {
        factionNames = new ArrayList<>();
        factionNames.add(getString(R.string.fire));
        factionNames.add(getString(R.string.sun));
        factionNames.add(getString(R.string.wind));
        factionNames.add(getString(R.string.dark));
        factionNames.add(getString(R.string.water));
        factionNames.add(getString(R.string.soil));
    }

    /**
     * Builds one clickable icon for the faction row. The size always divides by nine, whatever
     * lineCount is; lineCount changes only the margin. Example: in a 1080 px window where 94 dp
     * and 22 dp convert to 282 and 66 px, size is 798/9 = 88. With lineCount 9 the margin is (1080
     * - 792 - 66)/9/2 = 12; with 6 it is (1080 - 528 - 66)/6/2 = 40, all integer division.
     */
    @NonNull
    public ImageView createFactionIcon(String tag, String url, int lineCount) {
        int windowWidth = ScreenUtils.getWindowWidth(hostContext);
        // icon size is a ninth of the width left after the fixed padding; margins share out the rest of the row
        int size = (windowWidth - ScreenUtils.dip2px(hostContext, 94.0F)) / 9;
        int margin = (windowWidth - (size * lineCount) - ScreenUtils.dip2px(hostContext, 22.0F)) / lineCount / 2;
        ImageView imageView = new ImageView(hostContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        GlideUtils.loadAvatarNoAnim(imageView, url, 0, false);
        imageView.setTag(tag);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("faction");
                // The tag set above carries the faction name into the click. It is sent as the
                // single "faction" entry of parallel keys/values lists, together with gameStr.
                values.add((String) v.getTag());
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", gameStr);
                Intent intent = new Intent(hostContext, StoneDeckListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return imageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, which is why showData and showResult check nullView before
        // using it.
        ButterKnife.unbind(this);
    }

    private void loadData() {
        // The reply comes back through showData or showResult, which reset isLoading and dismiss
        // the dialog.
        if (!isLoading) {
            isLoading = true;
            loadingDialog.show();
            presenter.sendSetEvent(gameStr, "common", 6);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only here, after onDestroyView has already unbound the views,
        // so callbacks in that gap must not assume the bound fields are set.
        presenter.detachView();
    }

    @Override
    public void showResult(Object object) {
        // Shows the empty view only when the adapter holds no items; the null check covers a
        // callback that arrives after unbind.
        if (listAdapter.getItemCount() == 0 && nullView != null) {
            nullView.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(Object obj) {
        // Only a DeckSetJson payload updates the list; any other object just ends the loading
        // state below.
        if (obj instanceof DeckSetJson) {
            DeckSetJson json = (DeckSetJson) obj;
            listAdapter.updateSets(json.getSets(), 0);
            if (nullView != null && listAdapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            }
        }
        // Reset even when obj was not a DeckSetJson, so a later nullView tap can send a new
        // request.
        isLoading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
