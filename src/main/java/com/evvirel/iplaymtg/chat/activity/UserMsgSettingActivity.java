/*
 * Shows the user's message notification switches and turns them on or off on the server through
 * UserPresenter. initDatas builds one MenuBean for each entry of R.array.msg_setting, ties each to
 * a shared-preference key that gives its starting alert value, and initViews hands that list to
 * the adapter. A tap in the adapter reaches onNamedValue with a key and its current value, and the
 * opposite value is sent. The server's reply arrives in showData, which passes the changed key to
 * the adapter or shows the error text.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.UserMsgSettingAdapter;
import com.evvirel.iplaymtg.chat.beans.MenuBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;

import app.listener.ValueListener;
import app.presenter.UserPresenter;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置
 */
public class UserMsgSettingActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    /**
     * Assigned in onCreate before initDatas, because the presenter is built with it.
     */
    private Context context;
    private List<MenuBean> settingItems,defaultMenus,pendingMenus;//系统设置列表，默认状态，待处理
    private String titleText,token;
    private SharedPreferences prefs;
    private String[] settingNames;
    private UserMsgSettingAdapter adapter;
    private UserPresenter presenter;

    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.list_recycle)
    public RecyclerView list_recycle;
    @Bind(R.id.rootView)
    public LinearLayout rootView;
    private boolean night = false;

    private void initDatas() {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token","");
        night = prefs.getBoolean("isNight",false);
        presenter = new UserPresenter(this,context);
        settingNames = getResources().getStringArray(R.array.msg_setting);
        settingItems = new ArrayList<>();
        // The index picks the key: 1 is_like, 2 at_notice, 3 system_notice, 4 usermsg_notice,
        // while 0 and any index from 5 on keep is_comment. For example, index 2 reads
        // prefs.getInt("at_notice", 1).
        for (int i = 0; i < settingNames.length; i++) {
            MenuBean menuItem = new MenuBean();
            // Each '*' in the resource text is shown as '@'.
            menuItem.setName(settingNames[i].replace("*", "@"));
            menuItem.setId(i);
            String prefKey = "is_comment";
            switch (i) {
                case 1:
                    prefKey = "is_like";
                    break;
                case 2:
                    prefKey = "at_notice";
                    break;
                case 3:
                    prefKey = "system_notice";
                    break;
                case 4:
                    prefKey = "usermsg_notice";
                    break;
            }
            // A missing key counts as 1; the key itself is kept as ename.
            menuItem.setAlert(prefs.getInt(prefKey, 1));
            menuItem.setEname(prefKey);
            settingItems.add(menuItem);
        }

    }

    private void initViews() {
        page_cancel_iv.setOnClickListener(this);
        page_title_tv.setText(getResources().getString(R.string.settings));
        adapter = new UserMsgSettingAdapter(context,night);
        list_recycle.setLayoutManager(new LinearLayoutManager(context));
        list_recycle.setAdapter(adapter);
        adapter.setMenuList(settingItems);
    }

    private void bindListeners() {
        adapter.setListener(new ValueListener() {
            @Override
            public void onNamedValue(String name, int value) {
                // Value 1 sends 2 and any other value sends 1, so each tap asks for the other
                // state of the 1/2 pair.
                presenter.updateSettingStatus(name, value == 1 ? 2 : 1);
            }

            @Override
            public void onValue(int value) {

            }
        });
    }

    private void applyNightTheme() {
        // Only night mode changes colours; day mode keeps the layout's own.
        if (night) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            page_title_tv.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_cancel_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_setting);
        ButterKnife.bind(this);
        context = this;
        initDatas();
        initViews();
        bindListeners();
        applyNightTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, night);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void showData(Object data) {
        if (data instanceof HttpOkJson) {
            HttpOkJson httpOkJson = (HttpOkJson) data;
            ToastUtils.showToastMessage(
                    context,
                    context.getResources().getString(R.string.mine_setting_success));
            // The success object must be the String key of the changed setting, or the cast throws
            // ClassCastException; that key is then passed to applyAlertUpdate.
            String key = (String) httpOkJson.getObject();
            adapter.applyAlertUpdate(key);
        }
        if (data instanceof HttpErrorJson) {
            HttpErrorJson httpErrorJson = (HttpErrorJson) data;
            ToastUtils.showToastMessage(context,httpErrorJson.getRetMsg());
        }
    }

    @Override
    public void showError(String msg) {

    }
}
