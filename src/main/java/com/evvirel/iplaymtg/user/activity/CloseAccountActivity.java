/*
 * Shows the signed-in user's profile summary and a grid of account records before an account is
 * closed, then asks for confirmation and sends the close request. The screen is opened through
 * start with a CloseCheckJson, which supplies both the grid rows and the delete token. The name,
 * avatar, credits and badge data come from the activity's preferences. onCreate binds the views,
 * then initData fills the fields that initView renders. Confirming the dialog hands the token to
 * UserPresenter, and the outcome returns through showData or showError, each of which closes the
 * loading dialog.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.CloseCheckBean;
import com.evvirel.iplaymtg.user.bean.CloseCheckJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own DataErrorView, so the presenter built in initData reports results straight back
 * to showData and showError.
 */
public class CloseAccountActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.beSureUserInfoTv)
    public TextView beSureUserInfoTv;
    @Bind(R.id.iv)
    public CircleImageView iv;
    @Bind(R.id.bgIv)
    public CircleImageView bgIv;
    @Bind(R.id.headRlay)
    public RelativeLayout headRlay;
    @Bind(R.id.nameTv)
    public TextView nameTv;
    @Bind(R.id.levelHolderTv)
    public TextView levelHolderTv;
    @Bind(R.id.levelTv)
    public TextView levelTv;
    @Bind(R.id.badgeLlay)
    public LinearLayout badgeLlay;
    @Bind(R.id.userRlay)
    public RelativeLayout userRlay;
    @Bind(R.id.gv)
    public GridView gv;
    @Bind(R.id.nextTv)
    public TextView nextTv;
    @Bind(R.id.page)
    public RelativeLayout page;

    /**
     * Read from the launch intent; it is null when the activity was started without the json
     * extra.
     */
    private CloseCheckJson closeCheckJson;
    private UserPresenter presenter;
    private YDialog dialog;
    private LocalDataStore dataManager;
    private Dialog progressDialog;
    /**
     * Starts empty so the adapter always has a list, even before initData replaces it with the
     * rows from closeCheckJson.
     */
    private List<CloseCheckBean> accountInfo = new ArrayList<>();
    private String userName;
    private String imgUrl;
    private String badgeJson;
    private int credits;
    private BadgeUrlJson badgeUrlJson;

    private void onCancelClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        showCloseDialog(getString(R.string.besure_close_account));
    }

    /**
     * Only asks UserManager to refresh the stored personal info; called once the close request has
     * succeeded.
     */
    private void clearLoginState() {
        UserManager.getInstance().refreshPersonalInfo();
    }

    /**
     * Clears earlier badges first so repeated calls don't stack views, then adds at most three,
     * because the loop returns once the index reaches 3. Each badge is sized 136 by 35 scaled by
     * 1.5. After the int casts that is 204 by 52 pixels, since 52.5 truncates, with 5 pixels of
     * margin on the left and right.
     */
    private void showBadges(BadgeUrlJson badgeUrlJson) {
        badgeLlay.removeAllViews();
        for (int i = 0; i < badgeUrlJson.getBadges().size(); i++) {
            if (i >= 3) {
                return;
            }
            ImageView badge = new ImageView(this);
            badge.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = badgeUrlJson.getBadges().get(i);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams((int) (136 * 1.5), (int) (35 * 1.5));
            layoutParams.setMargins(5, 0, 5, 0);
            GlideUtils.loadPlain(Glide.with(CloseAccountActivity.this), badge, url);
            badge.setLayoutParams(layoutParams);
            badgeLlay.addView(badge);
        }
    }

    /**
     * badgeJson is the raw preference string. When it is empty nothing is parsed, and the layout's
     * default name colour and border stay in place.
     */
    private void applyBadgeInfo() {
        if (!TextUtils.isEmpty(badgeJson)) {
            badgeUrlJson = new Gson().fromJson(badgeJson, BadgeUrlJson.class);
            if (badgeUrlJson == null) {
                return;
            }
            // The colour is applied only when it contains '#', so a value such as "red" is skipped
            // rather than passed to Color.parseColor.
            if (!TextUtils.isEmpty(badgeUrlJson.getColor()) && badgeUrlJson.getColor().contains("#")) {
                nameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
            }
            // The border image loads into bgIv, kept apart from the avatar shown in iv.
            GlideUtils.loadWithLogging(Glide.with(CloseAccountActivity.this), bgIv, badgeUrlJson.getBorder());
            showBadges(badgeUrlJson);
        }
    }

    /**
     * The submit button is the confirming choice. It sends the delete token through the presenter
     * and shows the loading dialog, which stays up until showData or showError dismisses it. The
     * second button and the dialog's own cancel only close the dialog.
     */
    private void showCloseDialog(String msg) {
        dialog = new YDialog(this, msg, "",
                getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                presenter.deleteAccountToken(closeCheckJson.getDelete_token());
                dialog.dismiss();
                progressDialog.show();
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * The extra key "json" must match the one initData reads back with getSerializableExtra.
     */
    public static void start(Context context, CloseCheckJson closeCheckJson) {
        Intent intent = new Intent(context, CloseAccountActivity.class);
        intent.putExtra("json", closeCheckJson);
        context.startActivity(intent);
    }

    /**
     * Must run before initView, which reads the userName, imgUrl, badgeJson, credits and
     * dataManager set here. It must also run before any dialog click, which needs presenter. A
     * missing intent extra leaves an empty grid rather than a null list.
     */
    private void initData() {
        presenter = new UserPresenter(this, this);
        closeCheckJson = (CloseCheckJson) getIntent().getSerializableExtra("json");
        userName = preferences.getString("userName", "");
        imgUrl = preferences.getString("imgUrl1", "");
        badgeJson = preferences.getString("badge", "");
        credits = preferences.getInt("credits", 0);
        accountInfo = closeCheckJson != null ? closeCheckJson.getAccount_info() : new ArrayList<CloseCheckBean>();
        // The database is opened once per activity and closed again in onDestroy.
        if (dataManager == null) {
            dataManager = LocalDataStore.getInstance();
            dataManager.openDatabase();
        }
    }

    private void initView() {
        progressDialog = LoadingDialogs.createLoadingDialog(this);
        pageTitleTv.setVisibility(View.GONE);
        dv.setVisibility(View.GONE);
        // Night colours are set only when isNight is true; in day mode the layout's own colours
        // stay.
        if (isNight) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.back_white);
            beSureUserInfoTv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            nameTv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            levelHolderTv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            levelTv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
        }
        pageCancelIv.setOnClickListener(this::onCancelClick);

        // Zero credits shows the digit 0 instead of looking up a level title in the database.
        if (credits == 0) {
            levelTv.setText(String.valueOf(0));
        } else {
            String levelTitle = AppUtils.getLevelTitle(dataManager, this, credits);
            levelTv.setText(levelTitle);
        }

        nameTv.setText(userName);
        GlideUtils.loadSafely(this, Glide.with(this), iv, imgUrl, R.drawable.noavatar);
        applyBadgeInfo();

        AccountInfoAdapter adapter = new AccountInfoAdapter(this);
        gv.setAdapter(adapter);

        nextTv.setOnClickListener(this::onNextClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_user);
        // Binding must come before initView, because every bound field is null until this call.
        ButterKnife.bind(this);
        initData();
        initView();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * Releases what the activity opened: the loading dialog, the presenter's hold on this view,
     * the database opened in initData, and a confirmation dialog that is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (dataManager != null) {
            dataManager.close();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only an HttpOkJson counts as success. Any other data just closes the loading dialog and
     * leaves the screen open.
     */
    @Override
    public void showData(Object data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (data instanceof HttpOkJson) {
            ToastUtils.showToastWithAppContext(getString(R.string.lose_account_success));
            clearLoginState();
            finish();
        }
    }

    /**
     * Shows the presenter's message and closes the loading dialog, leaving the screen and its next
     * button usable for another attempt.
     */
    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToastWithAppContext(errorMsg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * As an inner class it reads the activity's accountInfo field directly, so getCount and
     * getView use whichever list that field holds when they are called.
     */
    public class AccountInfoAdapter extends BaseAdapter {
        private Context context;

        public AccountInfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return accountInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return accountInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its ViewHolder stored as the tag, so findViewById runs only when
         * a new cell is inflated. A null entry in accountInfo shows an empty name and number
         * instead of throwing.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv);
                holder.numText = (TextView) convertView.findViewById(R.id.numTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(accountInfo.get(position) == null ? ""
                    : accountInfo.get(position).getName());
            holder.numText.setText(accountInfo.get(position) != null ?
                    String.valueOf(accountInfo.get(position).getNum()) : "");
            if (isNight) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.numText.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView nameText;
            public TextView numText;
        }
    }
}
