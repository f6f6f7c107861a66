/*
 * Shows a two-column grid of faction images, each opening a group-listing activity, above a
 * staggered two-column list of deck sets loaded page by page through a DataPresenter. onCreateView
 * binds the views, reads preferences and arguments, builds the UI and requests page 0. Scrolling
 * to the bottom or tapping the empty-state image asks for the next page. requestSets and the
 * presenter callbacks share the paging state page, loading and reachedEnd: showData hands each
 * batch to the adapter with its page, marks the end on a short batch and advances page. showResult
 * only ends the load.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.view.MyScrollView;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GwentSquareFragment extends Fragment implements DataView {
    @Bind(R.id.null_view_1)
    public ImageView nullView1;
    @Bind(R.id.scroll_deck_gwent_square_1)
    public MyScrollView scrollDeckGwentSquare1;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind({R.id.text_deck_squre_group_1})
    public TextView textDeckSqureGroup1;
    @Bind({R.id.linear_deck_squre_group_1})
    public LinearLayout linearDeckSqureGroup1;
    @Bind({R.id.text_deck_squre_deck_1})
    public TextView textDeckSqureDeck1;
    @Bind({R.id.deck_square_check_1})
    public RelativeLayout deckSquareCheck1;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.date_rl)
    public RelativeLayout dateRl;
    private String gameStr = "gwent";
    private View rootView;
    private Context context;
    private DataPresenter presenter;
    private Dialog loadingDialog;
    private boolean loading = false;
    private int page = 0;

    private ArrayList<String> factions;
    private DeckSetListAdapter adapter;
    private int itemIndex = 0;
    private Map<String, Object> params;


    private boolean reachedEnd = false;
    private boolean night;
    private boolean complexFont;
    private SharedPreferences prefs;

    /**
     * The loading flag stops overlapping requests and is cleared only in showData or showResult.
     * The params map is reused, so put overwrites the page on each call, for example page 2 sends
     * page=2.
     */
    private void requestSets() {
        // Page 0 is always allowed, so the first load goes out even if reachedEnd is stale. Later
        // pages stop once a short batch has been seen.
        if (page != 0 && reachedEnd) {
            return;
        }
        if (!loading) {
            loading = true;
            loadingDialog.show();
            params.put("alltag", 1);
            params.put("page", page);
            presenter.sendStatusEvent(gameStr, params);
        }
    }

    /**
     * Must run before initViews, which needs context, night, complexFont and gameStr.
     * getArguments() must be non-null or getString throws a NullPointerException.
     */
    private void initState() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        complexFont = prefs.getBoolean("ComplexFont", false);
        presenter = new DataPresenter(this, context);
        gameStr = getArguments().getString("gameStr", "gwent");
        night = prefs.getBoolean("isNight", false);
        params = new HashMap<>();
    }

    /**
     * The list order fixes the grid placement two per row: Northern and Scoiatael fill row one,
     * Skellige and Monsters row two. Each name is also the asset file stem.
     */
    private void initFactions() {
        factions = new ArrayList<>();
        factions.add("Northern");
        factions.add("Scoiatael");
        factions.add("Skellige");
        factions.add("Monsters");
        factions.add("Nilfgaard");
        factions.add("Syndicate");
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.is_loading_down));
        adapter = new DeckSetListAdapter(context, gameStr, night);
        listSrlv.setLayoutManager(
                new StaggeredGridLayoutManager(
                        2, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        nullView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GwentSquareFragment.onLoadMore(GwentSquareFragment.this);
            }
        });

        initFactions();
        // two faction images per row
        LinearLayout llItem = null;
        for (String factionItem : factions) {
            // A new horizontal row starts on even indexes. Index 0 creates a row, 1 joins it, 2
            // starts another, so six factions give three rows.
            if (itemIndex % 2 == 0) {
                llItem = CardViewUtils.createVerticalLayout(context);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                linearDeckSqureGroup1.addView(llItem);
            }
            itemIndex += 1;
            // With itemIndex starting even, the first pass always creates a row, so this skip only
            // matters if it started odd.
            if (llItem == null) {
                continue;
            }

            ImageView imgView;
            // The ComplexFont preference picks the "_tw" variant of each asset.
            if (complexFont) {
                imgView = createFactionImage(factionItem, "img/gwent2/square/" + factionItem + "_tw.png", 2);
            } else {
                imgView = createFactionImage(factionItem, "img/gwent2/square/" + factionItem + ".png", 2);
            }
            llItem.addView(imgView);
        }

        // Repeated bottom events are harmless because requestSets drops calls while loading or
        // after the end.
        scrollDeckGwentSquare1.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                GwentSquareFragment.onLoadMore(GwentSquareFragment.this);
            }

            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToMiddle() {

            }
        });

        applyTheme();
    }

    /**
     * In day mode only the text colours change, and the dividers keep their layout colours.
     */
    private void applyTheme() {
        if (night) {
            textDeckSqureGroup1.setTextColor(context.getResources().getColor(R.color.my_actionbar_style_theme_color));
            textDeckSqureDeck1.setTextColor(context.getResources().getColor(R.color.my_actionbar_style_theme_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        } else {
            textDeckSqureGroup1.setTextColor(context.getResources().getColor(R.color.color_444444));
            textDeckSqureDeck1.setTextColor(context.getResources().getColor(R.color.color_444444));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gwent_deck_home_one, null);
        ButterKnife.bind(this, rootView);
        initState();
        initViews();
        // Paging is reset before the first request so a recreated view loads again from page 0.
        page = 0;
        reachedEnd = false;
        requestSets();
        return rootView;
    }

    /**
     * These static helpers give the anonymous listeners access to the fragment's private members.
     */
    public static void onLoadMore(GwentSquareFragment fragment) {
        fragment.requestSets();
    }

    public static String getGameStr(GwentSquareFragment fragment) {
        return fragment.gameStr;
    }

    public static Context getHostContext(GwentSquareFragment fragment) {
        return fragment.context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, later than the view unbinding in onDestroyView.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showData(Object data) {
        // Example: a batch of 30 sets leaves reachedEnd false and moves page from 0 to 1. A batch
        // of 12 sets sets reachedEnd, so the next non-zero page is refused.
        if (data instanceof DeckSetJson) {
            adapter.updateSets(((DeckSetJson) data).getSets(), page);
            // fewer than a full page means there is nothing more to load
            reachedEnd = ((DeckSetJson) data).getSets().size() < 30;
            // nullView1 is null if the response arrives after onDestroyView unbound the views.
            if (nullView1 != null) {
                nullView1.setVisibility(View.GONE);
            }
        }
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // page advances even when data is not a DeckSetJson.
        page++;
    }


    /**
     * page is not advanced, so the next request retries the same page. The empty image appears
     * only when the adapter holds no items.
     */
    @Override
    public void showResult(Object data) {
        if (nullView1 != null && adapter.getItemCount() == 0) {
            nullView1.setVisibility(View.VISIBLE);
        }

        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Example: a 1080 px wide window at density 3 gives (1080 − 120) / 2 = 480 px width and 160 px
     * height, with a 45 px left margin and 15 px top and bottom margins.
     */
    public ImageView createFactionImage(final String faction, String url, final int size) {
        final int windowWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 40.0F)) / 2;
        final int picSize = windowWidth / 3;
        int margin = ScreenUtils.dip2px(context, 15.0F);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(windowWidth, picSize);
        // The negative right margin of a third of margin shifts the next image in the row left by
        // that amount.
        imageParams.setMargins(margin, margin / 3, - (margin / 3), margin / 3);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageParams);

        GlideUtils.loadAssetImage(Glide.with(this), imageView, url);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity receives parallel keys and values lists holding one pair,
                // faction mapped to this faction, plus gameStr and the faction as tag.
                Bundle bundle = new Bundle();
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("faction");
                values.add(faction);
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                bundle.putString("gameStr", getGameStr(GwentSquareFragment.this));
                bundle.putString("tag", faction);
                Intent intent = new Intent(getHostContext(GwentSquareFragment.this), GwentGroupLookActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return imageView;
    }
}
