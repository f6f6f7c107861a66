/*
 * Lets the user pick pertains from a grid in one of two modes, chosen by the list passed to start.
 * With no list, the user must choose four pertains, which are passed on to
 * HundredDeckCreateActivity. With a non-empty list, the search bar is hidden and the single
 * selected pertain is posted on the EventBus before the screen closes. A typed deck code can also
 * be sent through DataPresenter, and showData then either opens the created deck's details or
 * fills the grid with condition data.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.TransmitPertainBean;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.pertain.PertainAdapter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPertainActivity extends BaseAppCompatActivity implements DataView {
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.pageTitleTv)
	public TextView pageTitleTv;
	@Bind(R.id.pageCancelIv)
	public ImageView cancelIv;
	@Bind(R.id.name_rule_tx)
	public EditText nameRuleTx;
	@Bind(R.id.search_tx)
	public TextView searchTx;
	@Bind(R.id.gridview)
	public GridView gridview;
	@Bind(R.id.goTv)
	public TextView goTv;
	@Bind(R.id.dv)
	public View dv;
	@Bind(R.id.searchRlay)
	public RelativeLayout searchRlay;

	private Context context;
	private PertainAdapter adapter;
	private DataPresenter presenter;
	private Dialog loadingDialog;
	/**
	 * Null or empty selects four-pick creation mode; otherwise the screen is in single-change
	 * mode.
	 */
	private List<PertainBean> pertainBeans;
	private PertainBean selectedPertain;

	private void initData() {
		pertainBeans = (List<PertainBean>) getIntent().getSerializableExtra("pertainBeanList");
		selectedPertain = (PertainBean) getIntent().getSerializableExtra("pertainBean");
		presenter = new DataPresenter(this, this);
		// Shown only for deck-code searches, and hidden by showData on a DeckBean, by showResult,
		// or in onDestroy.
		loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, context.getString(R.string.creating_decks));
	}

	private void loadData() {
		// The grid is filled only when a DeckConditionBean reaches showData, which needs the
		// adapter built in initViews, so this call comes after initViews.
		presenter.clearAllTwo();
	}

	private void initViews() {
		dv.setVisibility(View.GONE);
		cancelIv.setOnClickListener(this::onBackClick);
		searchTx.setOnClickListener(this::onSearchClick);
		// A non-empty list means changing one pertain, so the title asks for a single choice and
		// deck-code search is hidden.
		if (!EmptyUtils.isEmptyList(pertainBeans)) {
			goTv.setText(getString(R.string.change_pertain));
			pageTitleTv.setText(getString(R.string.pertain_select_limit_1_please));
			searchRlay.setVisibility(View.GONE);
		} else {
			pageTitleTv.setText(getString(R.string.pertain_select_limit_please));
		}
		goTv.setOnClickListener(this::onGoClick);
		if (isNight) {
			nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
			nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
			nameRuleTx.setBackgroundResource(R.drawable.bg_494949_r6);
			pageTitleTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
			page.setBackgroundColor(context.getResources().getColor(R.color.color_52));
		}
		// Needs isNight, selectedPertain and pertainBeans, so it must follow initData.
		adapter = new PertainAdapter(this, Glide.with(this), isNight, selectedPertain, pertainBeans);
		gridview.setAdapter(adapter);
	}

	private void onSearchClick(View view) {
		KeyboardUtils.hideKeyboard(context, searchTx);
		// The trimmed text is the deck code; blank input only shows a toast and sends nothing.
		String id = nameRuleTx.getText().toString().trim();
		if (EmptyUtils.isEmptyString(id)) {
			ToastUtils.showToastWithAppContext(context.getString(R.string.input_deck_code));
			return;
		}
		loadingDialog.show();
		// Request body: a fixed deck name, the stored user name or "" if none is stored, empty
		// tags, the token and the code.
		Map<String, Object> map = new HashMap<>();
		map.put("name", context.getString(R.string.my_decks));
		map.put("author", preferences.getString("userName", ""));
		map.put("tags", "");
		map.put("token", token);
		map.put("code", id);
		presenter.sendPiEvent("hundred", map);
	}

	private void onGoClick(View view) {
		/**Deck选择战域*/
		if (EmptyUtils.isEmptyList(pertainBeans)) {
			if (adapter != null) {
				// Fewer than four selected ids shows a toast; four or more go on to matching.
				if (EmptyUtils.isEmptySet(adapter.getSelectedIds()) || adapter.getSelectedIds().size() < 4) {//4张战域卡值
					ToastUtils.showToastWithAppContext(context.getString(R.string.pertain_select_limit_please));
				} else {
					// Copying the id set gives indexed access for the loop below.
					List<String> pertainStrId = new ArrayList<>(adapter.getSelectedIds());
					if (!EmptyUtils.isEmptyList(pertainStrId) && adapter != null && adapter.getItems() != null) {
						// This local list shadows the field, which stays empty in this branch.
						List<PertainBean> pertainBeans = new ArrayList<>();
						// Each selected id is compared with every adapter item's id as a string,
						// so one id matching two items adds both.
						for (int i = 0, length = pertainStrId.size(); i < length; i++) {
							for (PertainBean cardBean : adapter.getItems()) {
								if (String.valueOf(cardBean.getId()).equals(pertainStrId.get(i))) {
									pertainBeans.add(cardBean);
								}
							}
						}
						// Only exactly four matches launch deck creation. With five selected ids
						// and five matches, the click ends with no action and no toast.
						if (!EmptyUtils.isEmptyList(pertainBeans) && pertainBeans.size() == 4) {
							HundredDeckCreateActivity.launchWithPertains(context, new TransmitPertainBean(pertainBeans), true);
							finish();
						}
					} else {
						ToastUtils.showToastWithAppContext(context.getString(R.string.please_select_pertain));
					}
				}
			}
		} else {
			// In change mode the adapter's single selected bean is posted on the EventBus, then
			// the screen closes.
			if (adapter != null && adapter.getSelectedBean() != null) {
				EventBus.getInstance().post(adapter.getSelectedBean());
				finish();
			} else {
				ToastUtils.showToastWithAppContext(context.getString(R.string.please_select_pertain));
			}
		}
	}

	private void onBackClick(View view) {
		finish();
	}

	/**
	 * The list must be Serializable to fit in the Intent, as ArrayList is, and passing null opens
	 * creation mode.
	 */
	public static void start(Context context, PertainBean selectedPertain, List<PertainBean> pertainBeans) {
		Intent i = new Intent(context, SelectPertainActivity.class);
		i.putExtra("pertainBeanList", (Serializable) pertainBeans);
		i.putExtra("pertainBean", selectedPertain);
		context.startActivity(i);

	}

	/**
	 * Any presenter result hides the loading dialog, if it was created.
	 */
	@Override
	public void showResult(Object data) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pertain);
		ButterKnife.bind(this);
		// Assigned before initData, which calls context.getString.
		context = this;
		initData();
		initViews();
		loadData();
		StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
		StatusBarHelper.Companion.setTopNotificationVisible(this, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
		// Dismissing here keeps the dialog's window from staying attached after the activity is
		// gone.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showData(Object data) {
		// A DeckBean means the deck-code search created a deck. The input is cleared, a refresh
		// event for the deck list is posted, and the deck's details open before this screen
		// closes.
		if (data instanceof DeckBean) {
			nameRuleTx.setText("");
			loadingDialog.dismiss();
			HandleEvent handleEvent = new HandleEvent();
			handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
			EventBus.getInstance().post(handleEvent);
			HundredDeckDetailsActivity.launch(context, ((DeckBean) data).getId(), true);
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));
			finish();
		} else if (data instanceof DeckConditionBean) {
			DeckConditionBean deckConditionBean = (DeckConditionBean) data;
			// Condition data replaces the grid's items, which relies on the adapter already
			// existing.
			adapter.setData(deckConditionBean.getData());
		}
	}
}
