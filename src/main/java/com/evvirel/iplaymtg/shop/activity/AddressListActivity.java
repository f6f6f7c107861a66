/*
 * Shows the user's delivery addresses and lets them add, edit, delete or mark one as default; when
 * opened with from 2 it also hands the chosen address back to the caller with result code 10002.
 * Every onResume builds a fresh UserPresenter and requests the list. Replies come back through
 * showData, which branches on the reply type. A list reply replaces the local list. A success
 * reply completes whichever delete or set-default request the static pendingAction marks. Taps
 * arrive through onAddressClick, which stores the tapped entry in addr so that the menu actions
 * and the returned result all act on it.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.newshop.bean.NewAddrBean;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.newshop.bean.NewAddressListBean;
import com.evvirel.iplaymtg.shop.adapter.AddressAdapter;
import com.evvirel.iplaymtg.shop.listener.AddressOnClickListener;
import com.google.gson.Gson;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;

import java.util.ArrayList;

/**
 * 管理收货地址列表
 */

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AddressOnClickListener, DataErrorView {

    public TextView titleView;
    public ImageView backButton, emptyView;
    public TextView addNewButton;
    public RelativeLayout rootLayout;
    public View touchView;
    private LinearLayout menuLayout;
    private TextView editView, deleteView, setDefaultView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    private Context context;
    private AddressAdapter adapter;
    private UserPresenter presenter;
    /**
     * The entry last tapped; null until onAddressClick runs, so back navigation in choose mode can
     * return null.
     */
    private NewAddressBean addr;
    /**
     * Read from preferences with a default of 640 and used only to size the empty-state image to
     * half the screen width.
     */
    private int screenWidth;
    private boolean nightMode;
    private View dividerView;

    /**挂起的网络请求，-1：无挂起的网络请求，275：正在删除Address，273：正在设置默认Address*/
    private static int pendingAction = -1;
    /**
     * Stays null until the first address-list reply arrives; updateEmptyView treats null the same
     * as an empty list.
     */
    private ArrayList<NewAddressBean> list;
    /**
     * Id taken from the launch extras and passed to the adapter on load and after a delete; it
     * stays null when the intent carries no extras at all.
     */
    private String addrId;
    private Gson gson;
    //根据from的值继续不同的页面,如果from=2表示点击的收货地址列表，支付时选择收货地址，如果from=3表示用户自己修改地址
    private int from;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_layout);
        // initData must run before initViews, which reads nightMode and screenWidth; the adapter
        // is created inside initViews, so setListener can only come after it.
        initData();
        initViews();
        adapter.setListener(this);

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty image is hidden first, then loadAddresses shows it again while the list is
        // still null or empty. Because this runs on every resume, returning from
        // NewAddressActivity reloads the list from the server.
        emptyView.setVisibility(View.GONE);
        loadAddresses();
    }

    private void initData() {
        context = this;
        SharedPreferences share = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = share.getBoolean("isNight", false);
        token = share.getString("Token", "");
        screenWidth = share.getInt("screenWidth", 640);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            addrId = bundle.getString("id", "");
            from = bundle.getInt("from", 2);
        }
        gson = new Gson();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        dividerView = findViewById(R.id.dv1);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        titleView = (TextView) findViewById(R.id.title_text);

        addNewButton = (TextView) findViewById(R.id.add_new_address);
        backButton = (ImageView) findViewById(R.id.back_btn);

        emptyView = (ImageView) findViewById(R.id.empty_view);
        // For example, the default width of 640 gives a 320 by 320 image centred in the root
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(params);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off, so the isRefreshing checks in the reply handlers only
        // stop an indicator started elsewhere.
        refreshLayout.setEnabled(false);

        menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
        touchView = findViewById(R.id.touch_view);
        editView = (TextView) findViewById(R.id.edit_tv);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        setDefaultView = (TextView) findViewById(R.id.set_default_tv);

        //隐藏菜单
        touchView.setOnTouchListener((v, event) -> {
            hideMenu();
            return true;
        });

        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        setDefaultView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(context, nightMode);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);
        addNewButton.setOnClickListener(this);

        if (nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_000000));

            titleView.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            addNewButton.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));

            backButton.setImageResource(R.mipmap.back_night_icon);
            dividerView.setBackgroundColor(getResources().getColor(R.color.color_52));

            recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
        }
        titleView.setText(R.string.my_delivery_address);
    }

    private void loadAddresses() {
        updateEmptyView();
        // A new presenter is built on each load. The delete and set-default actions use this
        // field, so they depend on onResume having run first.
        presenter = new UserPresenter(this, context);
        presenter.uploadShopInfo();
    }

    private void updateEmptyView() {
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the first entry flagged as default to index 0 and keeps the others in order; for
     * example [A, B, C(default)] becomes [C, A, B]. If no entry is flagged, the list is left
     * unchanged.
     */
    private void moveDefaultToTop() {
        for (int i = 0; i < list.size(); i++) {
            NewAddressBean addr = list.get(i);
            //如果默认，一定是在第一个位置
            if (addr.getIsDefault() == 1) {
                list.remove(i);
                list.add(0, addr);
                return;
            }
        }
    }

    /**
     * Builds the request body for a set-default call. The address fields are copied and isDefault
     * is forced to 1; the id is not put in the body but is passed separately to
     * modifyAccountStatus.
     */
    private String toAddressJson(NewAddressBean addr) {
        NewAddrBean stringAddr = new NewAddrBean();
        stringAddr.setProvinceName(addr.getProvinceName());
        stringAddr.setCityName(addr.getCityName());
        stringAddr.setCountyName(addr.getCountyName());
        stringAddr.setPostalCode(addr.getPostalCode());
        stringAddr.setDetailInfo(addr.getDetailInfo());
        stringAddr.setTelNumber(addr.getTelNumber());
        stringAddr.setUserName(addr.getUserName());
        stringAddr.setIsDefault(1);
        return gson.toJson(stringAddr);
    }

    /**
     * Clears the flag on the first other entry marked default and then stops, which relies on the
     * list holding at most one other default.
     */
    private void clearOtherDefaults() {
        for (int i = 0; i < list.size(); i++) {
            NewAddressBean other = list.get(i);
            if (other.getIsDefault() == 1 && other.getId() != addr.getId()) {
                other.setIsDefault(0);
                return;
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // In choose mode, pressing back returns the current selection, even null, instead of
        // simply closing.
        if (from == 2) {
            returnResult(addr);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                if (from == 2) {
                    returnResult(addr);
                } else {
                    finish();
                }
                break;
            case R.id.add_new_address:
                Intent intent = new Intent(context, NewAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AddressType", 1);//新增地址
                bundle.putInt("from", from);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.edit_tv:
                if (addr != null) {
                    Intent editIntent = new Intent();
                    editIntent.setClass(context, NewAddressActivity.class);
                    Bundle editBundle = new Bundle();
                    editBundle.putSerializable("address", addr);
                    editIntent.putExtras(editBundle);
                    context.startActivity(editIntent);
                    hideMenu();
                }
                break;
            case R.id.set_default_tv:
                // pendingAction is set before the request so that showData can tell which
                // operation a success reply belongs to.
                showDeletingDialog();
                pendingAction = 273;
                presenter.modifyAccountStatus(addr.getId(), toAddressJson(addr));
                break;
            case R.id.delete_tv:
                showDeletingDialog();
                pendingAction = 275;
                presenter.removeItemById(addr.getId());
                break;
            default:
                break;
        }
    }

    private void showDeletingDialog() {
        try {
            // Set-default requests also show the deleting tip. Any exception from creating or
            // showing the dialog is only printed, and the request that follows is still sent.
            dialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.data_is_deleting));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideMenu() {
        // isShown is false once the menu is INVISIBLE, so repeated calls, such as one from every
        // overlay touch, do nothing after the first.
        if (menuLayout.isShown()) {
            Animation take = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
            menuLayout.startAnimation(take);
            menuLayout.setVisibility(View.INVISIBLE);
            addNewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The address is put under the key "address" and the activity finishes with result code 10002,
     * so only a caller that started this screen for a result receives it.
     */
    private void returnResult(NewAddressBean addr) {
        Intent intent = new Intent(context, NewShopWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addr);
        intent.putExtras(bundle);
        setResult(10002, intent);
        finish();
    }

    public static void launch(Context context, int from) {
        Intent intent = new Intent();
        // Callers pass 2 to choose an address for payment or 3 to manage addresses from the
        // personal centre.
        intent.putExtra("from", from);//3或2，不同的意思
        intent.setClass(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAddressChanged() {
        // Opens the same add-address screen as the add button, with AddressType 1 and the current
        // from value.
        Intent intent = new Intent(context, NewAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("AddressType", 1);//新增地址
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAddressClick(int position, AddressOnClickType type) {
        // The position indexes straight into list, so the adapter must be showing this same list;
        // the selection is kept in addr for the menu actions.
        addr = list.get(position);
        adapter.refresh(position);
        //修改选中效果
        if (type == AddressOnClickType.ADDRESS_DEFAULT) {
            pendingAction = 273;
            showDeletingDialog();
            presenter.modifyAccountStatus(addr.getId(), toAddressJson(addr));
        } else if (type == AddressOnClickType.ADDRESS_EDIT) {
            if (addr != null) {
                Intent intent = new Intent();
                intent.setClass(context, NewAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", addr);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else if (type == AddressOnClickType.ADDRESS_DELETE) {
            pendingAction = 275;
            showDeletingDialog();
            presenter.removeItemById(addr.getId());
        } else if (type == AddressOnClickType.ADDRESS_POP) {
            /**如果是来自个人中心的地址列表，可以编辑、删除、设置默认*/
            if (from == 3) {
                if (addr.getIsDefault() == 1) {//该地址是默认地址，不能再有设置默认的操作
                    setDefaultView.setVisibility(View.GONE);
                } else {
                    setDefaultView.setVisibility(View.VISIBLE);
                }
                menuLayout.setVisibility(View.VISIBLE);
                addNewButton.setVisibility(View.GONE);
                Animation pop = AnimationUtils.loadAnimation(context, R.anim.pop_up_in);
                menuLayout.startAnimation(pop);
            } else if (from == 2) {
                returnResult(addr);
            }
        } else if (type == AddressOnClickType.ADDRESS_CLICK) {
            // In management mode a plain tap only updates the highlight through adapter.refresh.
            if (from == 2) {
                returnResult(addr);
            }
        }
    }

    @Override
    public void showData(Object content) {
        // The loading dialog is closed on every reply, including plain list loads, where no dialog
        // is showing.
        dismissDialog();
        if (content instanceof HttpOkJson) {
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            HttpOkJson success = (HttpOkJson) content;
            if (pendingAction == 275) {//提交删除Address回调
                // The server's message is preferred, and the local string is used only when that
                // message is empty.
                ToastUtils.showToastWithAppContext(EmptyUtils.isEmptyString(success.getMsg()) ? getString(R.string.delete_success) : success.getMsg());
            } else if (pendingAction == 273) {//提交设置默认Address回调
                ToastUtils.showToastWithAppContext(EmptyUtils.isEmptyString(success.getMsg()) ? getString(R.string.mine_setting_success) : success.getMsg());
            }

            if (pendingAction == 275) {
                pendingAction = -1;
                // The deleted entry is removed locally instead of reloading, matching the first
                // entry whose id equals addr's.
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    NewAddressBean item = list.get(i);
                    if (addr.getId() == item.getId()) {
                        list.remove(i);
                        break;
                    }
                }
                adapter.setAddresses(list, addrId);
                updateEmptyView();
                hideMenu();
            } else if (pendingAction == 273) {
                pendingAction = -1;
                // The local flags are updated to match the server. For example, setting B on
                // [A(default), B] marks B, clears A and reorders the list to [B, A]; the adapter
                // then receives B's id as a string so the highlight moves with it.
                addr.setIsDefault(1);
                clearOtherDefaults();
                moveDefaultToTop();
                adapter.setAddresses(list, addr.getId() + "");
                hideMenu();
                // In choose mode, setting a default also selects that address and returns it to
                // the caller.
                if (from == 2 && addr != null) {
                    returnResult(addr);
                }
            }

        } else if (content instanceof HttpErrorJson) {
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            // An error reply clears the pending action and shows the server message, but unlike
            // showError it leaves the menu open.
            pendingAction = -1;
            HttpErrorJson error = (HttpErrorJson) content;
            ToastUtils.showToastMessage(context, error.getRetMsg());
        } else if (content instanceof NewAddressListBean) {
            NewAddressListBean address = (NewAddressListBean) content;
            // The cast requires getData to return an ArrayList. The whole list is replaced, so any
            // local edits are dropped in favour of the server's state.
            list = (ArrayList<NewAddressBean>) address.getData();
            moveDefaultToTop();
            adapter.setAddresses(list, addrId);
            updateEmptyView();
        }
    }

    @Override
    public void showError(String error) {
        // Handles failures reported as plain text: the dialog and any refresh indicator are
        // stopped, the pending action is dropped and the menu is closed.
        dismissDialog();
        pendingAction = -1;
        ToastUtils.showToastMessage(context, error);
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        hideMenu();
    }

}
