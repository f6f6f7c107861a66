/*
 * Activity that lists cards for one game so they can be added to a deck, loading them page by page
 * through a DataPresenter and showing them in a RecyclerView inside a pull-to-refresh layout.
 * Intent extras choose the game, series, deck and whether the list is a search result, and
 * initData turns them into a shared request map that each page request reuses with a new page
 * number. The deck's main and side cards are read from a local DeckDatabase on resume and handed
 * to the adapter. On pause they are written back as temporary cards when the adapter's menu is
 * open. Event-bus RefreshBean messages restyle or redraw single rows.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckEditCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.RefreshBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.card.preview2.DeepLinkRouter;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardList4DeckActivity extends BaseActivity implements DataView{
	
	/**
	 * Page number sent with the next request; it goes back to 0 on refresh or retry and advances
	 * by one for each recognised response.
	 */
	private int pageIndex = 0;
	/**
	 * Set while a request is in flight, so extra load triggers are ignored until showData or
	 * showResult clears it.
	 */
	private boolean loading = false;
	private Context context;
	private String title;
	private String gameType;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.page_right_iv)
	public ImageView pageRightIv;
	@Bind(R.id.null_view)
	public ImageView nullView;
	@Bind(R.id.dv)
	public View dv;
	@Bind(R.id.list_srlv)
	public RecyclerView listSrlv;
	@Bind(R.id.card_list_swipe_refresh_layout)
	public SmartRefreshLayout cardListSwipeRefreshLayout;
	@Bind(R.id.list_ll)
	public LinearLayout listLl;
	private SharedPreferences prefs;
	private boolean night;
	private DeckEditCardListAdapter adapter;
	private DataPresenter presenter;
	/**
	 * Request parameters built once in initData. The adapter shares this map, and "page" is
	 * overwritten on every load.
	 */
	private HashMap<String, Object> params;
	private EventBus rxBus;
	
	private HashMap<Integer, CardBean> masterCards;
	private HashMap<Integer, CardBean> forACards;
	private String token;
	private boolean searchMode;
	private int seriesId;
	private int deckId;
	private DeckDatabase cardDb;
	
	/**
	 * Views must be bound before initViews touches them, and initData must run first because the
	 * adapter, title and first request need context, night, params and the presenter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_list_layout);
		ButterKnife.bind(this);
		initData();
		initViews();
		loadNextPage();
		registerEvents();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching first stops the presenter from calling back into this activity after it is
		// destroyed.
		presenter.detachView();
		releaseCaches();
		if(rxBus != null){
			rxBus.unregister(this);
		}
	}
	
	private void releaseCaches() {
		System.gc();
		if (null != cardDb) cardDb.close();
		if(null != forACards) forACards.clear();
		if(null != masterCards) masterCards.clear();
	}
	
	/**
	 * Only when the adapter's menu is open, both deck maps are flattened into one list, each card
	 * is tagged as main or side, and the list replaces the deck's temporary cards. The deck's
	 * updateStatus field is then set to "0".
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (null != adapter && adapter.isMenuOpened()) {
			List<CardBean> cards = new ArrayList<>();
			for (Map.Entry<Integer, CardBean> entry : masterCards.entrySet()) {
				entry.getValue().setPosTag(getString(R.string.master_card));
				cards.add(entry.getValue());
			}
			for (Map.Entry<Integer, CardBean> entry : forACards.entrySet()) {
				entry.getValue().setPosTag(getString(R.string.for_a_card));
				cards.add(entry.getValue());
			}
			cardDb.replaceTmpCards(cards, deckId, gameType);
			cardDb.updateTmpDeckField("updateStatus", "0", deckId, gameType);
		}
	}
	
	/**
	 * Reloads both deck maps from the database each time the screen returns, e.g. after the search
	 * screen. Any exception is only printed, which leaves the previous maps in place.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try{
			masterCards = cardDb.getCardMapByPosTag(getString(R.string.master_card), deckId, gameType);
			forACards = cardDb.getCardMapByPosTag(getString(R.string.for_a_card), deckId, gameType);
			adapter.setDeckMaps(masterCards, forACards);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void registerEvents() {
		rxBus = EventBus.getInstance();
		subscribe(Object.class, new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) throws Exception {
				if(o instanceof RefreshBean){
					try{
						// Rows are found by tag, so a RefreshBean with pos 3 targets the view
						// tagged "bg3". Rows not currently attached give null and are skipped.
						ImageView bg = (ImageView) listSrlv.findViewWithTag("bg" + ((RefreshBean) o).getPos());
						if(bg == null) return;
						if(((RefreshBean) o).isExpand()){
							if(night){
								bg.setImageResource(R.drawable.nav_select_card_night);
							}else{
								bg.setImageResource(R.drawable.nav_select_card_expand);
							}
						}else{
							// A collapse redraws the whole row through the adapter instead of
							// swapping the image.
							adapter.notifyItemChanged(((RefreshBean) o).getPos());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * The disposable is stored under this activity so that rxBus.unregister(this) in onDestroy can
	 * drop it. Stream errors are only logged.
	 */
	public void subscribe(Class type, Consumer consumer){
		Disposable disposable = rxBus.subscribe4(type, consumer, new Consumer<Throwable>() {
			
			@Override
			public void accept(@NonNull Throwable throwable) throws Exception {
				Log.e("NewsMainPresenter", throwable.toString());
			}
		});
		rxBus.addDisposable(this, disposable);
	}
	
	private void initViews() {
		pageTitleTv.setText(title);
		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pageRightIv.setVisibility(View.VISIBLE);
		pageRightIv.setImageResource(R.drawable.nav_search_btn);
		pageRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens card search with the current game, series, deck and mode, and an empty
				// list of preset filters.
				DeepLinkRouter.startCardSearch(context, gameType, seriesId, deckId, searchMode, false, new ArrayList<String>());
			}
		});
		adapter = new DeckEditCardListAdapter(context, night, gameType, true);
		adapter.setKeyValues(params);
		listSrlv.setLayoutManager(new LinearLayoutManager(context));
		listSrlv.setAdapter(adapter);
		cardListSwipeRefreshLayout.setEnableLoadMore(true);
		// The load-more indicator is closed at once, and the loading flag alone prevents duplicate
		// requests.
		cardListSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshlayout) {
				cardListSwipeRefreshLayout.finishLoadMore();
				loadNextPage();
			}
		});
		// A pull to refresh restarts from page 0 with the same parameters.
		cardListSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshlayout) {
				cardListSwipeRefreshLayout.finishRefresh();
				pageIndex = 0;
				loadNextPage();
			}
		});
		nullView.setImageResource(R.drawable.nav_load_error);
		// Tapping the empty or error image retries from the first page.
		nullView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 0;
				loadNextPage();
			}
		});
		// Search results hide the search button, since they were produced by a search.
		if(searchMode){
			pageRightIv.setVisibility(View.INVISIBLE);
		}
		applyNightTheme();
	}
	
	private void applyNightTheme() {
		if(night){
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
		}
	}
	
	/**
	 * Adds the current page number to the shared parameter map and hands it, with the game type,
	 * to the presenter. The answer comes back through showData or showResult.
	 */
	private void loadNextPage() {
		if(!loading){
			loading = true;
			params.put("page", pageIndex);
			presenter.saveRecord(gameType, params);
		}
	}
	
	/**
	 * Missing extras fall back to "magic", 0 and false. In search mode the title is always
	 * replaced by the filter-result text.
	 */
	private void initData() {
		context = this;
		prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = prefs.getString("Token", "");
		presenter = new DataPresenter(this, context);
		Bundle bundle = getIntent().getExtras();
		gameType = bundle.getString("gameStr", "magic");
		searchMode = bundle.getBoolean("isSearch", false);
		seriesId = bundle.getInt("sid", 0);
		deckId = bundle.getInt("deckId", 0);
		title = bundle.getString("sTitle", getString(R.string.add_single_card));
		night = prefs.getBoolean("isNight", false);
		params = new HashMap<>();
		if(searchMode){
			title = getString(R.string.filter_result);
			ArrayList<String> keys = bundle.getStringArrayList("keys");
			ArrayList<String> value = bundle.getStringArrayList("values");
			// Keys and values are paired by index, so the values list must be at least as long as
			// the keys list.
			for(int i = 0; i < keys.size(); i++){
				params.put(keys.get(i), value.get(i));
			}
			int collect = bundle.getInt("isCollect", 0);
			params.put("collect", collect);
			params.put("token", token);
		}else{
			params.put("token", token);
			params.put("series", seriesId);
		}
		// These two parameters go with every request in both modes.
		params.put("deckable", 1);
		params.put("statistic", "total");
		cardDb = DeckDatabase.getInstance(context);
		// The database is opened here and closed in releaseCaches, so onResume and onPause rely on
		// onCreate having run.
		cardDb.openDatabase();
	}
	
	/**
	 * Shows the error image in place of the list whenever the adapter has no rows, after both
	 * success and failure.
	 */
	public void updateEmptyView(){
		if(adapter.getItemCount() == 0){
			nullView.setVisibility(View.VISIBLE);
			listLl.setVisibility(View.GONE);
		}else{
			nullView.setVisibility(View.GONE);
			listLl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Failure and message path: result must be a String, since it is cast for the toast. The page
	 * number is not advanced, so a retry asks for the same page.
	 */
	@Override
	public void showResult(Object result) {
		loading = false;
		ToastUtils.showToastWithAppContext((String) result);
		if(cardListSwipeRefreshLayout != null){
			cardListSwipeRefreshLayout.finishLoadMore();
			cardListSwipeRefreshLayout.finishRefresh();
		}
		updateEmptyView();
	}
	
	/**
	 * The total is set only for page 0. The post-increment passes the page that was just loaded to
	 * appendCards and then advances it. For example, the first response appends as page 0 and the
	 * next request asks for page 1. An unrecognised type clears loading without advancing.
	 */
	@Override
	public void showData(Object object) {
		loading = false;
		if(object instanceof MagicCardListJson){
			if(pageIndex == 0){
				adapter.setTotalSize(((MagicCardListJson) object).getTotal());
			}
			adapter.appendCards(((MagicCardListJson) object).getList(), pageIndex++);
		}
		if(object instanceof HexCardListJson){
			if(pageIndex == 0){
				adapter.setTotalSize(((HexCardListJson) object).getTotal());
			}
			adapter.appendCards(((HexCardListJson) object).getList(), pageIndex++);
		}
		if(object instanceof HearthStoneCardListJson){
			if(pageIndex == 0){
				adapter.setTotalSize(((HearthStoneCardListJson) object).getTotal());
			}
			adapter.appendCards(((HearthStoneCardListJson) object).getList(), pageIndex++);
		}
		if(object instanceof GwentCardListJson){
			if(pageIndex == 0){
				adapter.setTotalSize(((GwentCardListJson) object).getTotal());
			}
			adapter.appendCards(((GwentCardListJson) object).getList(), pageIndex++);
		}
		if(object instanceof SgsCardListJson){
			if(pageIndex == 0){
				adapter.setTotalSize(((SgsCardListJson) object).getTotal());
			}
			adapter.appendCards(((SgsCardListJson) object).getList(), pageIndex++);
		}
		// The layout field is null-checked, since it is cleared when the views are unbound.
		if(cardListSwipeRefreshLayout != null){
			cardListSwipeRefreshLayout.finishLoadMore();
			cardListSwipeRefreshLayout.finishRefresh();
		}
		updateEmptyView();
	}
}
