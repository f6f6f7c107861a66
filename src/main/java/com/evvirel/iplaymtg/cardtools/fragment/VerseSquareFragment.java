/*
 * Shows a grid of faction icons above a paged, two-column list of deck sets. onCreateView binds
 * the views, then initData reads preferences and arguments and builds the request parameters. Next
 * initViews builds the icon rows, the list and the listeners, and finally the first page is
 * requested. Each request goes through the presenter, which answers with showData on success (sets
 * appended, page advanced) or showResult on failure (empty-state image shown if nothing is
 * loaded). The fields loading, pageIndex and lastPageReached are shared by these methods to
 * prevent overlapping requests and to stop paging after a short page.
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
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.verse.VerseProfessionLookActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.DrawTextCircleImageView;
import com.evvirel.iplaymtg.view.MyScrollView;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.card.preview2.CardStrings;

import java.util.ArrayList;
import java.util.HashMap;

public class VerseSquareFragment extends BaseFragment implements DataView {

    private View rootView;
    private boolean isNight;
    private SharedPreferences sp;
    private Context context;
    private DeckSetListAdapter adapter;
    private DataPresenter presenter;
    /**
     * Request parameters reused for every request. factionInfo is set once, and the page key is
     * overwritten on each load.
     */
    private HashMap<String, Object> rParams;
    /**
     * True while a request is in flight. loadPage sets it, and showData or showResult clears it.
     */
    private boolean loading = false;
    /**
     * Comes from the fragment arguments, with "verse" as the default. It is passed to the
     * presenter, the adapter and the launched faction activity.
     */
    private String gameStr;
    private ArrayList<String> factionItemList;
    private  Dialog dialog;

    //阵营条目
    private int factionCount = 0;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.collect_card_rl)
    public RelativeLayout collectCardRl;
    @Bind(R.id.collect_card_title)
    public TextView collectCardTitle;
    @Bind(R.id.collect_card_size_tv)
    public TextView collectCardSizeTv;
    @Bind(R.id.date_rl)
    public RelativeLayout dateRl;
    @Bind(R.id.deck_faction_title)
    public TextView deckFactionTitle;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;

    @Bind(R.id.faction_rl)
    public RelativeLayout factionRl;

    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_faction_title_3)
    public TextView deckFactionTitle3;
    @Bind(R.id.srlvList)
    public RecyclerView listSrlv;
    @Bind(R.id.scroll_deck_gwent_square_1)
    public MyScrollView scrollDeckGwentSquare1;
    @Bind(R.id.deck_square_check_1)
    public RelativeLayout deckSquareCheck1;
    @Bind(R.id.list_ll)
    public LinearLayout listLl;

    /**
     * Zero-based page number sent as the page parameter. It is incremented only in showData, so a
     * failed page is retried with the same index.
     */
    private int pageIndex = 0;
    private boolean isPending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_versedeck, null);
        // Binding must happen before initViews, which uses the bound fields. initData must run
        // before initViews, which reads context, gameStr and isNight.
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        // Page 0 bypasses the lastPageReached check in loadPage, so a re-created view always loads
        // from the start.
        pageIndex = 0;

            loadPage();


        return rootView;
    }

    private void initData() {
        context = getActivity();
        // Night mode is read from the private "iplaymtg" preferences file.
        sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        gameStr = getArguments().getString("gameStr","verse");
        isNight = sp.getBoolean("isNight",false);
        rParams = new HashMap<>();
        rParams.put("factionInfo", 1);

    }


    //阵营
    private void initFactionList() {
        // List order sets icon order. With eight entries and five per row, the grid has a row of
        // five and a row of three.
        factionItemList = new ArrayList<>();
        factionItemList.add("Forestcraft");
        factionItemList.add("Swordcraft");
        factionItemList.add("Runecraft");
        factionItemList.add("Dragoncraft");
        factionItemList.add("Shadowcraft");
        factionItemList.add("Bloodcraft");
        factionItemList.add("Havencraft");
        factionItemList.add("Portalcraft");
    }


    /**
     *初始化控件
     */
    private void initViews() {
        toolbar.setVisibility(View.GONE);
        pageRightIv.setVisibility(View.GONE);
        factionRl.setVisibility(View.VISIBLE);
        initFactionList();

        ImageView mImageView;
        LinearLayout deckFactionLl = null;
        factionCount = 0;
        for (String faction : factionItemList) {
            // Traced: a new row starts when factionCount is 0 and again at 5, so entries 0 to 4
            // fill row one and entries 5 to 7 fill row two.
            if (factionCount % 5 == 0) {
                deckFactionLl = CardViewUtils.createVerticalLayout(context);
                // The helper's layout is switched to horizontal so the icons in a row sit side by
                // side.
                deckFactionLl.setOrientation(LinearLayout.HORIZONTAL);
                factionLl.addView(deckFactionLl);
            }
            factionCount++;

            // The first pass always creates a row because factionCount starts at 0.
            if (deckFactionLl != null) {
                mImageView = createFactionIcon(CardStrings.localizeVerseFaction(faction),"file:///android_asset/img/verse/faction/" + faction + ".png", 5);
                deckFactionLl.addView(mImageView);
            }
        }

        // The user cannot dismiss this dialog. It is shown on each load and dismissed in showData,
        // showResult and onDestroy.
        dialog = LoadingDialogs.createNonCancelableLoadingDialog(context, "正在加载...");

        adapter = new DeckSetListAdapter(context,gameStr,isNight);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        scrollDeckGwentSquare1.setEnabled(false);


        // Tapping the empty-state image retries the current page.
        nullView.setOnClickListener(view -> loadPage());




        // Reaching the bottom asks for the next page. loadPage itself drops the call while a
        // request is pending or after the last page.
        scrollDeckGwentSquare1.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                loadPage();
            }
            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToMiddle() {

            }
        });

        // Only night colors are set here; in day mode the colors come from the layout.
        if(isNight){
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle3.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }


    private void loadPage() {
        // Page 0 always loads. Later pages load only while the previous page was full.
        if (pageIndex == 0 || !lastPageReached) {
            // Drops repeat calls, such as several scroll-to-bottom events, while one request is
            // still in flight.
            if (!loading) {
                loading = true;
                dialog.show();
                rParams.put("page", pageIndex);
                // The answer arrives through showData on success or showResult on failure.
                presenter.sendStatusEvent(gameStr, rParams);
            }
        }
    }

    @NonNull
    public ImageView createFactionIcon(String f, String url, int max) {
        ImageView mImageView;
        // The screen width minus max + 1 margins of 11dp is split evenly among max icons. Example:
        // on a 1080px-wide screen at 3x density, 66dp is 198px, so (1080 − 198) / 5 = 176px per
        // icon, and the text size is about 29px.
        int w = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 11 * max + 11)) / max;
        int m = ScreenUtils.dip2px(context, 11);
        DrawTextCircleImageView imageView = new DrawTextCircleImageView(context);
        imageView.setDrawTextSize(w / 6f);
        imageView.setDrawText(f);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        // Left and top margins only. The extra margin counted in the width formula leaves room on
        // the right of the row.
        params.setMargins(m, m, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        mImageView = imageView;
        GlideUtils.loadAvatarNoAnim(mImageView,url,0,false);

        // The tag keeps the localized label. The click handler reads it back and normalizes it.
        mImageView.setTag(f);

        // Opens the faction screen with parallel keys and values lists holding one filter, faction
        // mapped to the normalized name, which is also passed as tag.
        mImageView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> vals = new ArrayList<>();
            keys.add("faction");
            vals.add(CardStrings.normalizeVerseFaction((String) view.getTag()));
            bundle.putStringArrayList("keys", keys);
            bundle.putStringArrayList("values", vals);
            bundle.putString("gameStr", gameStr);
            bundle.putString("tag",  CardStrings.normalizeVerseFaction((String) view.getTag()));
            Intent intent = new Intent(context, VerseProfessionLookActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        return mImageView;
    }

    @Override
    public void showData(Object o) {
        if (o instanceof DeckSetJson) {
            // The adapter receives the current pageIndex together with the sets.
            adapter.updateSets(((DeckSetJson) o).getSets(), pageIndex);
        }

        // A page with fewer than 30 sets marks the end. For example, 30 sets keeps paging, while
        // 29 stops further loads.
        lastPageReached = ((DeckSetJson) o).getSets().size() < 30;
        if (nullView != null) nullView.setVisibility(View.GONE);
        loading = false;
        if (dialog != null) dialog.dismiss();
        // The index advances only after a success, so the next load requests the following page.
        pageIndex++;

    }
    @Override
    public void showResult(Object o) {
        // The empty-state image appears only if nothing is loaded yet. A failure on a later page
        // keeps the list that is already shown.
        if(nullView != null && adapter.getItemCount() == 0) nullView.setVisibility(View.VISIBLE);
        // Clearing the flag lets a tap on the empty-state image or a scroll retry.
        loading = false;
        if (dialog != null) dialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
        // Dismissing here keeps the loading dialog from outliving the fragment when a request is
        // still pending.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null until the next onCreateView, which is why the
        // callbacks check nullView before using it.
        ButterKnife.unbind(this);
    }
    /**
     * Set from the size of each successful page and ignored whenever pageIndex is 0.
     */
    private boolean lastPageReached = false;
}
