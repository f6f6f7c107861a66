/*
 * Shows the full review list for one shop. onCreate opens the local data store, wires the views
 * and adapter, reads the shop id and night flag, asks UserPresenter for reviews and shows a
 * loading dialog. The presenter answers through the DataErrorView callbacks showData or showError.
 * The store is closed in onDestroy.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.shop.bean.ShopReviewListJsonBean;

import com.evvirel.iplaymtg.config.Config;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.shop.adapter.ShopReviewAdapter2;
import app.util3.LoadingDialogs;
import app.util3.ToastUtils;

public class ShopReviewListActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    private ImageView backButton;
    private ListView reviewListView;
    private UserPresenter presenter;
    private Context context;
    private ShopReviewListJsonBean reviewData;
    private ShopReviewAdapter2 reviewAdapter;
    private String shopId;
    private TextView titleView;
    private View divider;
    private Dialog loadingDialog;
    private LocalDataStore dataManager;
    private SharedPreferences prefs;
    private boolean nightMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_review_list);
        context = this;
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.loading_data));
        dataManager = LocalDataStore.getInstance();
        // Opened before initViews hands dataManager to the review adapter.
        dataManager.openDatabase();
        initViews();
        // initDatas must run before applyNightMode, because it loads the night flag from
        // preferences that applyNightMode reads.
        initDatas();
        loadingDialog.show();
        applyNightMode();
    }

    private void initDatas() {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Set by the see-all click in ShopDetailInfoPage. It is null if the extra is absent.
        shopId = getIntent().getStringExtra("shopId");
        presenter = new UserPresenter(this, context);
        // Requests the reviews for shopId with the arguments 0 and 30. The result arrives later in
        // showData or showError.
        presenter.loadShopList(shopId, 0, 30);
        nightMode = prefs.getBoolean("isNight", false);
    }

    private void initViews() {
        reviewAdapter = new ShopReviewAdapter2(context, dataManager);
        backButton = findViewById(R.id.leftMenuButton_iv);
        reviewListView = findViewById(R.id.shop_review_list);
        titleView = findViewById(R.id.center_title);
        divider = findViewById(R.id.divider_view);
        reviewListView.setAdapter(reviewAdapter);
        backButton.setOnClickListener(this);
    }

    private void applyNightMode() {
        if (nightMode) {
            backButton.setImageResource(R.drawable.new_night_back);
            findViewById(R.id.root_view).setBackgroundColor(Config.NIGHT_BG_ACT);
            titleView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            divider.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftMenuButton_iv) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            // Releases the store opened in onCreate.
            dataManager.close();
        }
    }

    @Override
    public void showData(Object object) {
        // Other result types are ignored and leave the dialog open. A result whose isSuccess is
        // false dismisses the dialog but leaves the list as it was.
        if (object instanceof ShopReviewListJsonBean) {
            loadingDialog.dismiss();
            reviewData = (ShopReviewListJsonBean) object;
            if (reviewData.isSuccess()) {
                reviewAdapter.setComments(reviewData.getItemComments(), nightMode);
            }
        }
    }

    @Override
    public void showError(String message) {
        // Dismisses the dialog on failure too, then shows the presenter's message as a toast.
        loadingDialog.dismiss();
        ToastUtils.showToastMessage(context, message);
    }
}
