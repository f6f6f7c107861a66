/*
 * Shows a form for creating or editing a delivery address in one of three modes, chosen by the
 * "AddressType" extra: mainland, email or game. The mainland mode checks its fields and sends the
 * address to the server through UserPresenter. The email and game modes check their fields, build
 * a NewAddressBean and close the screen without a request. A calling-code picker is filled from
 * the SMS SDK's supported-country callback, and phones are stored as "code-number". Server replies
 * reach showData, which works out what they mean from the pendingAction field. The area table is
 * fetched again when the last fetch was an hour or more ago.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.shop.bean.AddressJsonBean;
import com.evvirel.iplaymtg.shop.bean.AreaJsonBean;
import com.evvirel.iplaymtg.user.activity.OverseasBindLayout;
import com.evvirel.iplaymtg.user.bean.SimpleCountryCodeBean;
import com.evvirel.iplaymtg.view.CityChoosePopWindows;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;
import com.mob.MobSDK;

import app.database.ProvinceDao;
import app.presenter.UserPresenter;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.AppUtils;
import app.util3.StringUtils2;
import app.view.DataErrorView;
import shop.order.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    /**
     * TYPE_MAINLAND, TYPE_EMAIL and TYPE_GAME select the form layout and the submit path. Each
     * *_DEFAULT constant has the same value as its TYPE_ counterpart. SOURCE_HOME (0) and
     * SOURCE_DEFAULT_SWITCH (4) are compared with the "from" extra to force the default switch on.
     * MSG_AREA_LOADED and MSG_ADDRESS_SAVED are message codes handled by messageHandler.
     */
    public static final int SOURCE_HOME = 0, TYPE_MAINLAND = 1, TYPE_EMAIL = 2, TYPE_GAME = 3, TYPE_MAINLAND_DEFAULT = 1,
            TYPE_EMAIL_DEFAULT = 2, TYPE_GAME_DEFAULT = 3, MSG_AREA_LOADED = 273, MSG_ADDRESS_SAVED = 274,
            SOURCE_DEFAULT_SWITCH = 4;
    private static final int REQUEST_CODE_SMS = 939393;
    /**
     * Sent by AreaParseTask once the parsed areas have been written through the area DAO.
     */
    private static final int MSG_AREAS_PARSED = 602922;
    public TextView titleHeader;
    public TextView addressInfoText, titleText;
    public ImageView defaultSwitch, backButton;
    public LinearLayout backgroundLayout, nameRow, mobileRow, areaRow, locationRow, defaultRow, bottomLayout;
    public EditText emailEdit, nameEdit, phoneEdit, postalCodeEdit;
    private EditText remarkEdit, nicknameEdit;
    public TextView addressLabel, emailLabel, nameLabel, phoneLabel, nicknameLabel;
    private TextView gameIdLabel, remarkLabel;
    private ImageView arrowIcon;
    public RelativeLayout topBar;
    public View dividerZero, dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive, dividerSix, dividerEmail;
    private View dividerBottom;
    public OverseasBindLayout countryPicker;
    private TextView completeButton;
    private RelativeLayout rootView;
    private UserPresenter presenter;
    /**
     * These strings mean different things in each mode. In mainland mode consigneeName is the
     * name, phoneNumber is the phone and locationText is the detail address. In email mode
     * consigneeName is the email and locationText is the phone. In game mode consigneeName is the
     * nickname, phoneNumber is the game id and locationText is the name.
     */
    private String token, phoneNumber, consigneeName, regionText, locationText, provinceName, cityName, countyName, postalCodeValue, phoneInput;
    private SharedPreferences prefs;
    private AreaJsonBean areaResult;
    private AddressJsonBean addressResult;
    /**
     * pendingAction is -1 when idle, 1 while a create is in flight, 2 for an edit and 3 for a
     * delete. isDefaultFlag is the 0/1 state of the default switch. originalDefault keeps the
     * passed address's default flag as it was on entry.
     */
    private int userId, addressType, fromSource, isDefaultFlag = 0, originalDefault = 0, pendingAction = -1;
    /**
     * Epoch milliseconds of the last area fetch, persisted under "getTime". A value of 0 means no
     * fetch was ever stored, so onCreate fetches.
     */
    private long lastAreaFetchTime;
    private Gson gson;
    private NewAddressBean editingAddress;
    private Dialog loadingDialog;
    private ProvinceDao areaDataManager;
    private Context context;
    private YDialog confirmDialog;
    /**
     * hasInitialAddress is true only when the intent carried an address. It keeps that value even
     * after a submit replaces editingAddress with a new bean.
     */
    private boolean nightMode, hasInitialAddress;
    private TextView countryCodeText;
    private String countryListLabel;
    /**
     * Filled only on a mainland submit, with token, area, location, phone, consignee and
     * isDefault.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * After the SMS callback, regularCountries starts with the common-region group (a header plus
     * the matched entries), followed by every SDK group: a header, then that group's remaining
     * countries. specialRegions holds only the common group.
     */
    private List<SimpleCountryCodeBean> regularCountries = new ArrayList<>(),
            specialRegions = new ArrayList<>();
    /**
     * tempCountry is scratch space reused for every entry built in the callback. selectedCountry
     * starts as 86 and is replaced by the picker's choice.
     */
    private SimpleCountryCodeBean tempCountry, selectedCountry;
    /**
     * On a completed supported-countries event this rebuilds both lists and hands them to the
     * picker. Other completed events are ignored. On a non-complete result, data is cast to
     * Throwable and printed.
     */
    private EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    // Both lists are cleared first, so a repeated callback rebuilds them instead
                    // of appending duplicates.
                    regularCountries.clear();
                    specialRegions.clear();
                    data.toString();
                    // Each key is a group label, and its value is a list of String[] where index 0
                    // is the country name and index 1 is the calling code.
                    HashMap wholeCountryMap = SMSSDK.getGroupedCountryList();
                    //循环整个集合
                    for (Object key : wholeCountryMap.keySet()) {
                        ArrayList<String[]> countryData = (ArrayList<String[]>) wholeCountryMap.get(key);
                        // Group header entry: it has only a label, and its size is the list length
                        // at the moment it is added, which is its index before the common group is
                        // prepended.
                        tempCountry = new SimpleCountryCodeBean();
                        tempCountry.setFirst(key.toString());
                        tempCountry.setSize(regularCountries.size());
                        regularCountries.add(tempCountry);
                        for (int i = 0; i < countryData.toArray().length; i++) {
                            String[] currentItem = countryData.get(i);
                            //这里是用来将常用国家和地区单独拿出来
                            if (getString(R.string.china).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.hk).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.macao).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.tw).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.small_ghost).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.usa).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.england).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.australian).equalsIgnoreCase(currentItem[0]) ||
                                    getString(R.string.canada).equalsIgnoreCase(currentItem[0])) {
                                tempCountry = new SimpleCountryCodeBean();
                                tempCountry.setName(currentItem[0]);
                                tempCountry.setCode(currentItem[1]);
                                tempCountry.setFirst(key.toString());
                                specialRegions.add(tempCountry);
                            } else {
                                tempCountry = new SimpleCountryCodeBean();
                                tempCountry.setName(currentItem[0]);
                                tempCountry.setCode(currentItem[1]);
                                tempCountry.setFirst(key.toString());
                                regularCountries.add(tempCountry);
                            }
                        }
                    }
                    //结束后再取出来进行排列
                    tempCountry = new SimpleCountryCodeBean();
                    tempCountry.setFirst(getString(R.string.ofen_area));
                    tempCountry.setSize(specialRegions.size());
                    specialRegions.add(0, tempCountry);
                    regularCountries.addAll(0, specialRegions);
                    countryPicker.setData(regularCountries, specialRegions.size());
                }
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    };
    /**
     * Receives results from the city picker and from RequestSender, both of which are given this
     * handler. It runs on the thread whose Looper created it, so the view updates below happen
     * there.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A chosen region arrives in the message Bundle. The text color is set to the day
                // color first and then replaced when night mode is on. Missing keys fall back to
                // the "choose" string for the label and "" for the names and postal code.
                case 1001:
                    //城市选择完成，更新地址
                    addressInfoText.setTextColor(getContext(NewAddressActivity.this).getResources().getColor(R.color.color_4a));
                    if (isNightMode(NewAddressActivity.this)) {
                        addressInfoText.setTextColor(getContext(NewAddressActivity.this).getResources().getColor(R.color.night_title_color));
                    }
                    addressInfoText.setText(msg.getData().getString("data", getString(R.string.choose)));
                    provinceName = msg.getData().getString("provinceName", "");
                    cityName = msg.getData().getString("cityName", "");
                    countyName = msg.getData().getString("countyName", "");
                    postalCodeValue = msg.getData().getString("postalCode", "");
                    break;
                case MSG_ADDRESS_SAVED:
                    finishIfDone(NewAddressActivity.this);
                    break;
                // Reply of a save. The button and loading dialog are reset first, so every later
                // branch leaves the form usable if the screen stays open.
                case 1:
                    getCompleteButton(NewAddressActivity.this).setClickable(true);
                    if (getLoadingDialog(NewAddressActivity.this) != null && getLoadingDialog(NewAddressActivity.this).isShowing()) {
                        getLoadingDialog(NewAddressActivity.this).dismiss();
                    }
                    List<NewAddressBean> added = new ArrayList<>();
                    if (getEditingAddress(NewAddressActivity.this) != null) {
                        added.add(getEditingAddress(NewAddressActivity.this));
                    }
                    // Only the mainland mode reacts further; in any other mode the screen stays
                    // open after this message.
                    if (getAddressType(NewAddressActivity.this) == NewAddressActivity.TYPE_MAINLAND) {
                        // With no kept bean the screen simply closes. One already default, or an
                        // edit of an address that was new on this screen, is reported at once.
                        // Otherwise the user is asked about the default, and both answers simply
                        // close the screen.
                        if (getEditingAddress(NewAddressActivity.this) == null) {
                            finishIfDone(NewAddressActivity.this);
                        } else if (getEditingAddress(NewAddressActivity.this).getIsDefault() == 1 || !isInitialAddress(NewAddressActivity.this)) {
                            // Passes this handler along with the token and the address id
                            // formatted as a decimal string.
                            RequestSender.queryAndNotify(getContext(NewAddressActivity.this), messageHandler, getToken(NewAddressActivity.this), getEditingAddress(NewAddressActivity.this).getId() + "");
                        } else {
                            // Dialog with a title, an empty message, yes and no labels, an icon
                            // and the integer 6. The listener is attached after show().
                            setConfirmDialog(NewAddressActivity.this, new YDialog(getContext(NewAddressActivity.this), getString(R.string.set_success_set_default_address), "",
                                    getString(R.string.string_yes), getString(R.string.string_no), R.drawable.nav_error, 6));
                            getConfirmDialog(NewAddressActivity.this).show();
                            getConfirmDialog(NewAddressActivity.this).setListener(new YDialog.ClickListenerInterface() {
                                @Override
                                public void onFirstButtonClick() {
                                    finishIfDone(NewAddressActivity.this);
                                }

                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onSecondButtonClick() {
                                    finishIfDone(NewAddressActivity.this);
                                }
                            });
                        }
                    }
                    break;
                // Marks the kept address as default before closing. This needs editingAddress to
                // be set when the message arrives.
                case MSG_AREA_LOADED:
                    getEditingAddress(NewAddressActivity.this).setIsDefault(1);
                    finishIfDone(NewAddressActivity.this);
                    break;
                // Failure of a save. An address with id > 0 counts as an update and gets "update
                // failed"; a new bean, or none, gets "add failed".
                case 0:
                    if (getLoadingDialog(NewAddressActivity.this) != null && getLoadingDialog(NewAddressActivity.this).isShowing()) {
                        getLoadingDialog(NewAddressActivity.this).dismiss();
                    }
                    getCompleteButton(NewAddressActivity.this).setClickable(true);
                    if (getEditingAddress(NewAddressActivity.this) != null && getEditingAddress(NewAddressActivity.this).getId() > 0) {
                        ToastUtils.showToastWithAppContext(getString(R.string.update_failed));
                    } else {
                        ToastUtils.showToastWithAppContext(getString(R.string.add_failed));
                    }
                    break;
            }
        }
    };

    /**
     * These static accessors take the activity explicitly, so the handler, dialog listener and
     * AreaParseTask can reach private state through a given instance.
     */
    public static NewAddressBean getEditingAddress(NewAddressActivity activity) {
        return activity.editingAddress;
    }

    public static int getAddressType(NewAddressActivity activity) {
        return activity.addressType;
    }

    public static boolean isInitialAddress(NewAddressActivity activity) {
        return activity.hasInitialAddress;
    }

    public static YDialog getConfirmDialog(NewAddressActivity activity) {
        return activity.confirmDialog;
    }

    public static YDialog setConfirmDialog(NewAddressActivity activity, YDialog cp) {
        activity.confirmDialog = cp;
        return cp;
    }

    /**
     * Always calls dismissAndFinish; no condition is checked.
     */
    public static void finishIfDone(NewAddressActivity activity) {
        activity.dismissAndFinish();
    }

    public static String getToken(NewAddressActivity activity) {
        return activity.token;
    }

    public static ProvinceDao getAreaDataManager(NewAddressActivity activity) {
        return activity.areaDataManager;
    }

    /**
     * 初始化区号选择器并添加到布局
     */
    private void initOverseasPicker() {
        // Needs context, nightMode and rootView, so it runs after initData and initViews. Its view
        // is added to rootView so it overlays the form.
        countryPicker = new OverseasBindLayout(context, nightMode);
        rootView.addView(countryPicker.getRootView());
        // Both the view visibility and the picker's own hide() are set, so the panel stays hidden
        // until the calling-code label is tapped.
        countryPicker.getRootView().setVisibility(View.GONE);
        countryPicker.hide();

        countryPicker.setOnCountrySelectedListener(new OverseasBindLayout.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(SimpleCountryCodeBean country) {
                try {
                    // The chosen country becomes selectedCountry, and every later submit prefixes
                    // its code to the phone number.
                    selectedCountry = country;
                    countryCodeText.setText("+" + country.getCode());
                    // 选择完成后收起列表
                    if (countryPicker != null) {
                        countryPicker.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 统一关闭弹窗并结束界面
     */
    private void dismissAndFinish() {
        // A dialog that is still showing is dismissed before finish(), so it does not stay
        // attached to a finishing window.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        finish();
    }

    /**
     * 显示区号选择面板并隐藏键盘
     *
     * @param event 点击事件
     */
    private void hideKeyboard(Object event) throws Throwable {
        // 显示区号选择器
        if (countryPicker != null) {
            countryPicker.show();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(countryCodeText.getWindowToken(), 0);
        }
    }

    /**
     * 处理邮箱方式地址表单提交
     */
    private void submitEmailForm() {
        // In email mode the email is kept in consigneeName, and later in the bean's detailInfo,
        // where initViews reads it back when editing.
        consigneeName = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeName)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_email_not_null));
            return;
        }
        if (!StringUtils2.isEmail(consigneeName)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_email_incorrectness));
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_your_name_not_null));
            return;
        }
        // The phone is only checked for being non-empty here. isFormValid also applies
        // isPhoneNumber.
        locationText = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(locationText)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_cell_phone_incorrectness));
            return;
        }
        // With a calling code the stored number is "code-number". For example, code 86 and phone
        // 13800000000 give "86-13800000000". With no code the bare number is used.
        String encodedTel = locationText;
        if (selectedCountry != null && !EmptyUtils.isEmptyString(selectedCountry.getCode())) {
            encodedTel = selectedCountry.getCode() + "-" + locationText;
        }
        // A fresh bean replaces any edited one, so the id and default flag of a passed address are
        // not carried over. The screen then closes with no network request.
        editingAddress = new NewAddressBean();
        editingAddress.setDetailInfo(consigneeName);
        editingAddress.setTelNumber(encodedTel);
        editingAddress.setUserName(nameEdit.getText().toString().trim());
        dismissAndFinish();
    }

    /**
     * 从现有地址填充区号/手机号信息到输入框
     */
    @SuppressLint("SetTextI18n")
    private void fillPhoneFromTel() {
        // Splits the stored number at its first "-". For example, "852-91234567" sets the code
        // label to "+852" and the field to "91234567". A number with no dash fills the field
        // unchanged. A null number throws inside the try and leaves the field empty.
        String localNumber = "";
        try {
            if (editingAddress.getTelNumber().contains("-")) {
                localNumber = editingAddress.getTelNumber().substring(editingAddress.getTelNumber().indexOf("-") + 1);
                String code = editingAddress.getTelNumber().substring(0, editingAddress.getTelNumber().indexOf("-"));
                // This writes the code into the current selectedCountry, which is the default 86
                // bean unless a country was picked. The bean's name is left unchanged.
                selectedCountry.setCode(code);
                countryCodeText.setText("+" + code);
            } else {
                localNumber = editingAddress.getTelNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneEdit.setText(localNumber);
    }

    /**
     * 处理游戏/备注方式（提交地址表单）
     */
    private void submitRemarkForm() {
        // Required fields in game mode are the email, which must pass isEmail, the name and the
        // phone. The nickname and the game id (kept in postalCodeEdit) fall back to the "nothing"
        // string when blank.
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_email_not_null));
            return;
        }
        if (!StringUtils2.isEmail(email)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_email_incorrectness));
            return;
        }
        consigneeName = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(consigneeName)) {
            consigneeName = getString(R.string.nothing);
        }
        phoneNumber = postalCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getString(R.string.nothing);
        }
        locationText = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(locationText)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_your_name_not_null));
            return;
        }
        // The phone is only checked for being non-empty here. isFormValid also applies
        // isPhoneNumber.
        phoneInput = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneInput)) {
            ToastUtils.showToastWithAppContext(getString(R.string.input_cell_phone_incorrectness));
            return;
        }
        // 备注为可选项：为空时不提示，不必做空值校验
        String remarkText = remarkEdit.getText().toString();
        String resolvedRemark = remarkText;
        if (TextUtils.isEmpty(resolvedRemark)) {
            resolvedRemark = "";
        }

        String encodedTel = phoneInput;
        if(selectedCountry!=null&&!EmptyUtils.isEmptyString(selectedCountry.getCode())){
            encodedTel = selectedCountry.getCode() + "-" + phoneInput;
        }
        // The bean takes the code-prefixed phone, the nickname or its placeholder as the user
        // name, and the game id or its placeholder as the postal code. The screen then closes
        // without a request.
        editingAddress = new NewAddressBean();
        editingAddress.setDetailInfo(resolvedRemark);
        editingAddress.setTelNumber(encodedTel);
        editingAddress.setDetailInfo(locationText);
        editingAddress.setUserName(consigneeName);
        editingAddress.setPostalCode(phoneNumber);
        dismissAndFinish();
    }

    /**
     * 将地区 JSON 字符串解析为 AllAreaBean 列表（带 id/parentid/zipcode 等）
     */
    private List<AreaJsonBean.AllAreaBean> parseAreaJson(String json) {
        // Flattens a three-level code map into rows with generated ids. Provinces come from the
        // object under key "86". Each province code is then looked up as a top-level key for its
        // cities, and each city code for its counties. Counties are not looked up further.
        List<AreaJsonBean.AllAreaBean> areaList = new ArrayList<>();
        Map<String, AreaJsonBean.AllAreaBean> provinceCodeMap = new HashMap<>();
        Map<String, AreaJsonBean.AllAreaBean> cityCodeMap = new HashMap<>();
        try {
            JSONObject root = new JSONObject(json);
            // Ids run from 1 across all three levels: provinces first, then cities, then counties.
            // For example, one province, one city and one county get ids 1, 2 and 3, with parent
            // ids "0", "1" and "2".
            int id = 1;
            //省
            JSONObject province = root.optJSONObject("86");
            if (province != null) {
                Iterator<String> pIterator = province.keys();
                AreaJsonBean.AllAreaBean areaBean;
                while (pIterator.hasNext()) {
                    String code = pIterator.next();
                    areaBean = new AreaJsonBean.AllAreaBean();
                    // zipcode and areacode both hold the JSON key, and parentid holds the
                    // generated id of the parent, not its code.
                    areaBean.setId(String.valueOf(id));
                    areaBean.setParentid("0");
                    areaBean.setParentname("");
                    areaBean.setDepth("1");
                    areaBean.setZipcode(code);
                    areaBean.setAreacode(code);
                    areaBean.setName(province.getString(code));
                    areaList.add(areaBean);
                    provinceCodeMap.put(code, areaBean);
                    id++;
                }
                //市
                for (Map.Entry<String, AreaJsonBean.AllAreaBean> entry : provinceCodeMap.entrySet()) {
                    JSONObject citys = root.optJSONObject(entry.getKey());
                    if (citys != null) {
                        Iterator<String> cIterator = citys.keys();
                        while (cIterator.hasNext()) {
                            String code = cIterator.next();
                            areaBean = new AreaJsonBean.AllAreaBean();
                            areaBean.setId(String.valueOf(id));
                            areaBean.setParentid(entry.getValue().getId());
                            areaBean.setParentname(entry.getValue().getName());
                            areaBean.setDepth("2");
                            areaBean.setZipcode(code);
                            areaBean.setAreacode(code);
                            areaBean.setName(citys.getString(code));
                            areaList.add(areaBean);
                            cityCodeMap.put(code, areaBean);
                            id++;
                        }

                    }
                }
                //区
                for (Map.Entry<String, AreaJsonBean.AllAreaBean> entry : cityCodeMap.entrySet()) {
                    JSONObject countys = root.optJSONObject(entry.getKey());
                    if (countys != null) {
                        Iterator<String> cIterator = countys.keys();
                        while (cIterator.hasNext()) {
                            String code = cIterator.next();
                            areaBean = new AreaJsonBean.AllAreaBean();
                            areaBean.setId(String.valueOf(id));
                            areaBean.setParentid(entry.getValue().getId());
                            areaBean.setParentname(entry.getValue().getName());
                            areaBean.setDepth("3");
                            areaBean.setZipcode(code);
                            areaBean.setAreacode(code);
                            areaBean.setName(countys.getString(code));
                            areaList.add(areaBean);
                            id++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error stops the walk and returns the rows built so far, which may be an
            // empty list.
            e.printStackTrace();
        }
        return areaList;
    }

    private void initData() {
        context = this;
        // Reads the session token, user id, night flag and last area fetch time from the
        // "iplaymtg" preferences, with defaults "", 0, false and 0.
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        lastAreaFetchTime = prefs.getLong("getTime", 0L);
        // The intent must carry extras, because args is dereferenced at once. AddressType defaults
        // to the mainland mode and "from" defaults to 1, which is neither SOURCE_HOME nor
        // SOURCE_DEFAULT_SWITCH.
        Bundle args = getIntent().getExtras();
        addressType = args.getInt("AddressType", 1);
        fromSource = args.getInt("from", 1);
        editingAddress = (NewAddressBean) args.getSerializable("address");
        hasInitialAddress = editingAddress != null;
        originalDefault = editingAddress != null ? editingAddress.getIsDefault() : 0;
        presenter = new UserPresenter(this, context);
        areaDataManager = new ProvinceDao(context);
        // The DAO is opened before the city picker can use it in onClick and before AreaParseTask
        // writes to it.
        areaDataManager.openReadable();
        // Until the user picks a country or an edited number supplies one, phones are prefixed
        // with 86.
        selectedCountry = new SimpleCountryCodeBean();
        selectedCountry.setName(getString(R.string.china));
        selectedCountry.setCode("86");
        countryListLabel = getString(R.string.country_list);
        gson = new Gson();
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        // The loading dialog is created here, before any submit can show it. showError calls
        // dismiss on it without a null check.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.creating_wait));
        titleHeader = findViewById(R.id.title_header);
        completeButton = findViewById(R.id.complete_tv);
        rootView = findViewById(R.id.root_view);
        backButton = findViewById(R.id.back_imgv);
        defaultSwitch = findViewById(R.id.image_view);
        dividerBottom = findViewById(R.id.dv12);
        backgroundLayout = findViewById(R.id.ll_back);
        addressInfoText = findViewById(R.id.address_info);
        titleText = findViewById(R.id.text_view);
        nameRow = findViewById(R.id.ll_name);
        mobileRow = findViewById(R.id.ll_mobile);
        areaRow = findViewById(R.id.ll_area);
        locationRow = findViewById(R.id.ll_location);
        defaultRow = findViewById(R.id.ll_defult);
        countryCodeText = findViewById(R.id.country_number_info);
        emailLabel = findViewById(R.id.address_tv);
        nameLabel = findViewById(R.id.address_tv1);
        phoneLabel = findViewById(R.id.address_tv2);
        nicknameLabel = findViewById(R.id.address_tv3);
        addressLabel = findViewById(R.id.address_tv4);
        nameEdit = findViewById(R.id.address_et1);
        emailEdit = findViewById(R.id.address_et);
        phoneEdit = findViewById(R.id.address_et2);
        postalCodeEdit = findViewById(R.id.address_et3);
        gameIdLabel = findViewById(R.id.address_tv5);
        remarkLabel = findViewById(R.id.address_tv6);
        nicknameEdit = findViewById(R.id.address_et5);
        remarkEdit = findViewById(R.id.address_et6);
        arrowIcon = findViewById(R.id.tv_x);
        bottomLayout = findViewById(R.id.bottom_ll);
        topBar = findViewById(R.id.rl_s);
        dividerZero = findViewById(R.id.dv0);
        dividerEmail = findViewById(R.id.dv01);
        dividerOne = findViewById(R.id.dv1);
        dividerTwo = findViewById(R.id.dv2);
        dividerThree = findViewById(R.id.dv3);
        dividerFour = findViewById(R.id.dv4);
        dividerFive = findViewById(R.id.dv5);
        dividerSix = findViewById(R.id.dv6);
        addressInfoText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        defaultSwitch.setOnClickListener(this);
        if (editingAddress != null) {
            titleHeader.setText(context.getText(R.string.edit_new_address_s));
        } else {
            titleHeader.setText(context.getText(R.string.create_new_address_s));
        }
        // An address that is already default gets no switch, so it cannot be turned off from this
        // screen.
        if (editingAddress != null && editingAddress.getIsDefault() == 1) {
            defaultRow.setVisibility(View.GONE);
        }
        // The email row is hidden by default and shown only in the email and game branches below.
        emailLabel.setVisibility(View.GONE);
        emailEdit.setVisibility(View.GONE);
        if (addressType == TYPE_EMAIL) {
            addressLabel.setVisibility(View.GONE);
            addressInfoText.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            dividerSix.setVisibility(View.GONE);
            dividerFive.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            defaultRow.setVisibility(View.GONE);
            dividerSix.setVisibility(View.GONE);
            postalCodeEdit.setVisibility(View.GONE);
            nicknameLabel.setVisibility(View.GONE);
            emailLabel.setVisibility(View.VISIBLE);
            dividerEmail.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.VISIBLE);
            remarkEdit.setVisibility(View.VISIBLE);
            remarkLabel.setVisibility(View.VISIBLE);
            emailLabel.setText(R.string.email);
            nameLabel.setText(R.string.your_name);
            phoneLabel.setText(R.string.cell_phone_num);
            remarkLabel.setText(R.string.remark);
            emailEdit.setHint(R.string.input_email);
            nameEdit.setHint(R.string.input_your_name);
            phoneEdit.setHint(R.string.input_cell_phone);
            remarkEdit.setHint(R.string.input_remark);
            arrowIcon.setVisibility(View.GONE);
            // When editing in email mode the stored detailInfo is read back as the email, which
            // matches how submitEmailForm writes it.
            if (editingAddress != null) {
                nameEdit.setText(editingAddress.getUserName());
                fillPhoneFromTel();
                emailEdit.setText(editingAddress.getDetailInfo());
            }
        } else if (addressType == TYPE_GAME) {
            addressLabel.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            dividerSix.setVisibility(View.GONE);
            addressInfoText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            defaultRow.setVisibility(View.GONE);
            dividerSix.setVisibility(View.GONE);
            remarkLabel.setVisibility(View.VISIBLE);
            remarkEdit.setVisibility(View.VISIBLE);
            nicknameEdit.setVisibility(View.VISIBLE);
            dividerEmail.setVisibility(View.VISIBLE);
            gameIdLabel.setVisibility(View.VISIBLE);
            dividerFour.setVisibility(View.VISIBLE);
            dividerFive.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            emailLabel.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.VISIBLE);
            nicknameLabel.setText(R.string.nickname);
            gameIdLabel.setText(R.string.game_id);
            remarkLabel.setText(R.string.remark);
            postalCodeEdit.setHint(R.string.input_game_id_choosable);
            nicknameEdit.setHint(R.string.input_nickname_choosable);
            remarkEdit.setHint(R.string.input_remark);
            // When editing in game mode the stored user name fills both the name and nickname
            // fields, the postal code fills the game id, and a non-empty detailInfo fills the
            // remark.
            if (editingAddress != null) {
                nameEdit.setText(editingAddress.getUserName());
                fillPhoneFromTel();
                postalCodeEdit.setText(editingAddress.getPostalCode());
                nicknameEdit.setText(editingAddress.getUserName());
                if (!TextUtils.isEmpty(editingAddress.getDetailInfo())) {
                    remarkEdit.setText(editingAddress.getDetailInfo());
                }
            }
        } else {
            if (editingAddress != null) {
                nameEdit.setText(editingAddress.getUserName());
                fillPhoneFromTel();
                // In mainland mode postalCodeEdit holds the detail address, which is stored as
                // detailInfo.
                this.postalCodeEdit.setText(editingAddress.getDetailInfo());
                // The region label is set only when a province name exists. Province, city and
                // county are joined with no separator.
                if (!TextUtils.isEmpty(editingAddress.getProvinceName())) {
                    addressInfoText.setText(editingAddress.getProvinceName() + editingAddress.getCityName() + editingAddress.getCountyName());
                }
                if (editingAddress.getIsDefault() == 1) {
                    isDefaultFlag = 1;
                    defaultSwitch.setImageResource(nightMode ? R.mipmap.open_night_icon : R.mipmap.open_icon);
                } else {
                    isDefaultFlag = 0;
                    defaultSwitch.setImageResource(nightMode ? R.mipmap.close_night_icon : R.mipmap.close_icon);
                }
            } else {
                defaultSwitch.setImageResource(nightMode ? R.mipmap.close_night_icon : R.mipmap.close_icon);
            }
            // Arriving from home, or from the default switch with an address that was not default,
            // forces the switch on. onClick then refuses to turn it off under the same condition.
            if (fromSource == SOURCE_HOME || (fromSource == SOURCE_DEFAULT_SWITCH && originalDefault == 0)) {
                defaultSwitch.setImageResource(nightMode ? R.mipmap.open_night_icon : R.mipmap.open_icon);
                isDefaultFlag = 1;
            }
        }
        if (nightMode) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            countryCodeText.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            phoneLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            emailLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nicknameLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            addressLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            gameIdLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            remarkLabel.setTextColor(context.getResources().getColor(R.color.night_title_color));
            titleText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            nameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            emailEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            phoneEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            postalCodeEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nicknameEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            remarkEdit.setTextColor(context.getResources().getColor(R.color.night_title_color));
            addressInfoText.setTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            nameEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            phoneEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            postalCodeEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            remarkEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            nicknameEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            emailEdit.setHintTextColor(context.getResources().getColor(R.color.night_dividing_line_color));
            backButton.setImageResource(R.mipmap.back_night_icon);
            dividerZero.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerOne.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerTwo.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerThree.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerFour.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerFive.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerEmail.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.night_dv_32));
            dividerSix.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            titleHeader.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            arrowIcon.setImageResource(R.mipmap.right_arrow_night_icon);
            nameRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
            mobileRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
            areaRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
            locationRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
            defaultRow.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
        }
        // Taps on the calling-code label are throttled to one per second. Each accepted tap opens
        // the picker and hides the keyboard.
        AppUtils.setOneSecondClickThrottle(countryCodeText, event -> hideKeyboard(event));
    }

    private void initSmsSdk() {
        MobSDK.init(getApplicationContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        //注册事件回调，用于接收支持的国家列表
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    public static List getRegularCountries(NewAddressActivity activity) {
        return activity.regularCountries;
    }

    public static List getSpecialRegions(NewAddressActivity activity) {
        return activity.specialRegions;
    }

    public static SimpleCountryCodeBean getTempCountry(NewAddressActivity activity) {
        return activity.tempCountry;
    }

    public static SimpleCountryCodeBean setTempCountry(NewAddressActivity activity, SimpleCountryCodeBean tempCountry) {
        activity.tempCountry = tempCountry;
        return tempCountry;
    }

    public static TextView getCountryCodeText(NewAddressActivity activity) {
        return activity.countryCodeText;
    }

    public static SimpleCountryCodeBean setSelectedCountry(NewAddressActivity activity, SimpleCountryCodeBean country) {
        activity.selectedCountry = country;
        return country;
    }

    public static Context getContext(NewAddressActivity activity) {
        return activity.context;
    }

    public static boolean isNightMode(NewAddressActivity activity) {
        return activity.nightMode;
    }

    public static String setProvinceName(NewAddressActivity activity, String provinceName) {
        activity.provinceName = provinceName;
        return provinceName;
    }

    public static String setCityName(NewAddressActivity activity, String cityName) {
        activity.cityName = cityName;
        return cityName;
    }

    public static String setCountyName(NewAddressActivity activity, String countyName) {
        activity.countyName = countyName;
        return countyName;
    }

    public static String setPostalCode(NewAddressActivity activity, String postalCode) {
        activity.postalCodeValue = postalCode;
        return postalCode;
    }

    public static TextView getCompleteButton(NewAddressActivity activity) {
        return activity.completeButton;
    }

    public static Dialog getLoadingDialog(NewAddressActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * 校验当前地址表单是否符合提交要求
     * <p>
     * 按 addressType 不同，检查必填项是否存在且长度等是否合理；其他类型直接视为有效。
     * 注意：仅做表单完整性检查，不触发网络请求。
     *
     * @return true 表示表单有效，false 表示校验不通过
     */
    public boolean isFormValid() {
        if (addressType == TYPE_MAINLAND) {
            consigneeName = nameEdit.getText().toString().trim();
            boolean valid = !TextUtils.isEmpty(consigneeName);
            phoneNumber = phoneEdit.getText().toString().trim();
            valid = valid && !TextUtils.isEmpty(phoneNumber);
            valid = valid && StringUtils2.isPhoneNumber(phoneNumber);
            regionText = addressInfoText.getText().toString().trim();
            valid = valid && !TextUtils.isEmpty(regionText) && !regionText.equals(getString(R.string.click_select));
            locationText = postalCodeEdit.getText().toString().trim();
            // The detail address must be at least 5 characters after trimming. For example, "Road"
            // (4) fails and "Road1" passes.
            valid = valid && !TextUtils.isEmpty(locationText) && locationText.length() >= 5;
            return valid;
        } else if (addressType == TYPE_EMAIL) {
            consigneeName = emailEdit.getText().toString().trim();
            boolean valid = !TextUtils.isEmpty(consigneeName);
            valid = valid && StringUtils2.isEmail(consigneeName);
            valid = valid && !TextUtils.isEmpty(nameEdit.getText().toString().trim());
            locationText = phoneEdit.getText().toString().trim();
            valid = valid && !TextUtils.isEmpty(locationText);
            valid = valid && StringUtils2.isPhoneNumber(locationText);
            return valid;
        } else if (addressType == TYPE_GAME) {
            consigneeName = emailEdit.getText().toString().trim();
            boolean valid = !TextUtils.isEmpty(consigneeName);
            valid = valid && StringUtils2.isEmail(consigneeName);
            // In game mode the email check result is kept in valid before consigneeName is reused
            // for the nickname.
            consigneeName = nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(consigneeName)) {
                consigneeName = getString(R.string.nothing);
            }
            phoneNumber = postalCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = getString(R.string.nothing);
            }
            locationText = nameEdit.getText().toString().trim();
            valid = valid && !TextUtils.isEmpty(locationText);
            phoneInput = phoneEdit.getText().toString().trim();
            valid = valid && !TextUtils.isEmpty(phoneInput);
            valid = valid && StringUtils2.isPhoneNumber(phoneInput);
            return valid;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the picker is searching, Back closes the picker instead of leaving. countryPicker
        // is created in onCreate, so it is set by the time Back can be pressed.
        if (countryPicker.isSearching()) {
            countryPicker.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_info:
                KeyboardUtils.hideKeyboard(context, v);
                // The popup gets this activity's handler and the opened DAO. The chosen region
                // comes back to messageHandler.
                new CityChoosePopWindows(context, addressInfoText, messageHandler, nightMode, areaDataManager);
                break;
            case R.id.back_imgv:
                finish();
                break;
            case R.id.image_view:
                // The switch is locked on under the same condition that forced it on in initViews.
                // Otherwise each tap flips isDefaultFlag between 0 and 1 and swaps the icon.
                if (fromSource == SOURCE_HOME || (fromSource == SOURCE_DEFAULT_SWITCH && originalDefault == 0)) {
                    ToastUtils.showToastMessage(this, getString(R.string.atlast_1_default_address));
                    break;
                }
                if (isDefaultFlag == 0) {
                    isDefaultFlag = 1;
                    defaultSwitch.setImageResource(nightMode ? R.mipmap.open_night_icon : R.mipmap.open_icon);
                    break;
                }
                if (isDefaultFlag == 1) {
                    defaultSwitch.setImageResource(nightMode ? R.mipmap.close_night_icon : R.mipmap.close_icon);
                    isDefaultFlag = 0;
                }
                break;
            case R.id.complete_tv:
                // Mainland checks run in order and stop at the first failure: name, phone
                // presence, isMobileNumber, a chosen region (not the "click select" text), a
                // detail address of at least 5 characters, network, then a name of at least 2
                // characters.
                if (addressType == TYPE_MAINLAND) {
                    consigneeName = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(consigneeName)) {
                        ToastUtils.showToastWithAppContext(getString(R.string.input_username_not_null));
                        break;
                    } else {
                        phoneNumber = phoneEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phoneNumber)) {
                            ToastUtils.showToastWithAppContext(getString(R.string.input_cell_phone_not_null));
                            break;
                        } else if (!StringUtils2.isMobileNumber(phoneNumber)) {
                            ToastUtils.showToastWithAppContext(getString(R.string.input_cell_phone_incorrectness));
                            break;
                        } else {
                            regionText = addressInfoText.getText().toString().trim();
                            if (TextUtils.isEmpty(regionText) || regionText.equals(getString(R.string.click_select))) {
                                ToastUtils.showToastWithAppContext(getString(R.string.no_select_region));
                                break;
                            } else {
                                locationText = postalCodeEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(locationText) || locationText.length() < 5) {
                                    ToastUtils.showToastWithAppContext(getString(R.string.details_address_linit_5));
                                    break;
                                } else {
                                    if (!NetworkUtils.isNetworkConnected(context)) {
                                        ToastUtils.showToastWithAppContext(getString(R.string.network_not_connect));
                                        break;
                                    } else {
                                        String encodedTel = phoneNumber;
                                        if (selectedCountry != null && !EmptyUtils.isEmptyString(selectedCountry.getCode())) {
                                            encodedTel = selectedCountry.getCode() + "-" + phoneNumber;
                                        }
                                        consigneeName = nameEdit.getText().toString().trim();
                                        // The name is read again and must be at least 2
                                        // characters; a 1-character name passes the first check
                                        // but is rejected here with its own message.
                                        if (!TextUtils.isEmpty(consigneeName) && consigneeName.length() >= 2) {
                                            requestParams.put("token", token);
                                            requestParams.put("area", regionText);
                                            requestParams.put("location", locationText);
                                            requestParams.put("phone", encodedTel);
                                            requestParams.put("consignee", consigneeName);
                                            requestParams.put("isDefault", isDefaultFlag);
                                            // pendingAction is set before the request so that
                                            // showData knows which toast to show when the reply
                                            // arrives.
                                            if (editingAddress != null) {
                                                pendingAction = 2;
                                                editingAddress.setUserName(consigneeName);
                                                // The region fields are overwritten only when a
                                                // region was picked on this screen, because
                                                // provinceName stays null until the city picker
                                                // reports one.
                                                if (provinceName != null) {
                                                    editingAddress.setProvinceName(provinceName);
                                                    editingAddress.setCityName(cityName);
                                                    editingAddress.setCountyName(countyName);
                                                    editingAddress.setPostalCode(postalCodeValue);
                                                }
                                                editingAddress.setDetailInfo(locationText);
                                                editingAddress.setTelNumber(encodedTel);
                                                editingAddress.setIsDefault(isDefaultFlag);
                                                // Sends the address id together with the whole bean
                                                // serialized to JSON by Gson.
                                                presenter.modifyAccountStatus(editingAddress.getId(), gson.toJson(editingAddress));
                                            } else {
                                                pendingAction = 1;
                                                editingAddress = new NewAddressBean();
                                                editingAddress.setUserName(consigneeName);
                                                editingAddress.setProvinceName(provinceName);
                                                editingAddress.setCityName(cityName);
                                                editingAddress.setCountyName(countyName);
                                                editingAddress.setPostalCode(postalCodeValue);
                                                editingAddress.setDetailInfo(locationText);
                                                editingAddress.setTelNumber(encodedTel);
                                                editingAddress.setIsDefault(isDefaultFlag);
                                                // The loading dialog and the disabled button stay
                                                // until showData or showError resets them.
                                                presenter.addAddress(editingAddress);
                                            }
                                            loadingDialog.show();
                                            completeButton.setClickable(false);
                                            break;
                                        } else {
                                            ToastUtils.showToastWithAppContext(getString(R.string.receiving_goods_name));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (addressType == TYPE_EMAIL) {
                    submitEmailForm();
                    break;
                } else if (addressType == TYPE_GAME) {
                    submitRemarkForm();
                    break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initData sets context and editingAddress for initViews. initViews finds
        // rootView and countryCodeText for initOverseasPicker. The countries request goes out only
        // after countryPicker exists, because the callback writes into it.
        setContentView(R.layout.edit_address_layout);
        initSmsSdk();
        initData();
        initViews();
        initOverseasPicker();
        SMSSDK.getSupportedCountries();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        // Areas are fetched again when an hour (3,600,000 ms) or more has passed. With
        // lastAreaFetchTime at 0 this is always true. A fetch 30 minutes ago (1,800,000 ms) is
        // skipped.
        if (System.currentTimeMillis() - lastAreaFetchTime >= 3600000L) {
            presenter.fetchShopList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Unregistering stops later SDK callbacks from touching this finished activity's picker.
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 网络请求成功回调
     * @param o 返回的数据
     */
    @Override
    public void showData(Object o) {
        // Reply to a create or edit. pendingAction picks the toast, and the screen closes on
        // success. On failure the server message is shown and the screen stays open.
        if (o instanceof AddressJsonBean) {
            completeButton.setClickable(true);
            loadingDialog.dismiss();
            addressResult = (AddressJsonBean) o;
            if (addressResult.isSuccess()) {
                if (pendingAction == 1) {
                    pendingAction = -1;
                    ToastUtils.showToastMessage(context, getString(R.string.create_successful));
                    List<NewAddressBean> added = new ArrayList<>();
                    added.add(editingAddress);
                } else if (pendingAction == 2) {
                    pendingAction = -1;
                    ToastUtils.showToastMessage(context, getString(R.string.edit_success));
                }
                dismissAndFinish();
            } else {
                pendingAction = -1;
                ToastUtils.showToastMessage(context, addressResult.getMsg());
            }
        }
        //省份信息 Bean 映射
        if (o instanceof AreaJsonBean) {
            areaResult = (AreaJsonBean) o;
            if (areaResult.isSuccess()) {
                if (!EmptyUtils.isEmptyList(areaResult.getAllArea())) {
                    lastAreaFetchTime = System.currentTimeMillis();
                    prefs.edit().putLong("getTime", lastAreaFetchTime).apply();
                    // run() is called directly, so the insert happens on the current thread and no
                    // new thread is started.
                    new AreaParseTask(areaResult.getAllArea()).run();
                }
            }
        } else if (o instanceof AddressJsonBean && pendingAction == 3) {
            // A delete response also reaches this branch after the block above has handled it.
            pendingAction = -1;
            addressResult = (AddressJsonBean) o;
            if (addressResult.isSuccess()) {
                ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
                finish();
            }
        }
        // A raw body is treated as area JSON. The fetch time is saved before the body is read, so
        // a failed read still pushes the next fetch back by an hour.
        if (o instanceof ResponseBody) {
            ResponseBody body = (ResponseBody) o;
            try {
                lastAreaFetchTime = System.currentTimeMillis();
                prefs.edit().putLong("getTime", lastAreaFetchTime).apply();
                new AreaParseTask(parseAreaJson(body.string())).run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A plain success closes the screen even when no action is pending; the toast appears only
        // for actions 1, 2 or 3.
        if (o instanceof HttpOkJson) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            HttpOkJson success = (HttpOkJson) o;
            if (pendingAction == 1) {
                pendingAction = -1;
                ToastUtils.showToastMessage(context, getString(R.string.create_successful));
            } else if (pendingAction == 2) {
                pendingAction = -1;
                ToastUtils.showToastMessage(context, getString(R.string.edit_success));
            } else if (pendingAction == 3) {
                pendingAction = -1;
                ToastUtils.showToastMessage(context, getString(R.string.delete_success));
            }
            dismissAndFinish();
        }
        // Any error response clears the pending action, dismisses the loading dialog and
        // re-enables the complete button.
        if (o instanceof HttpErrorJson) {
            pendingAction = -1;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            completeButton.setClickable(true);
            // The toast text is the server's retMsg from the error reply.
            HttpErrorJson error = (HttpErrorJson) o;
            ToastUtils.showToastMessage(context, error.getRetMsg());
        }
    }

    /**
     * 网络请求错误回调
     * @param s 错误信息
     */
    @Override
    public void showError(String s) {
        // Resets the same state as an HttpErrorJson reply, but relies on the loading dialog
        // created in initViews.
        pendingAction = -1;
        loadingDialog.dismiss();
        ToastUtils.showToastMessage(context, s);
        completeButton.setClickable(true);
    }

    /**
     * Writes parsed area rows through the activity's DAO and then posts MSG_AREAS_PARSED to
     * messageHandler. It keeps the list it is given and is run on the caller's thread.
     */
    public class AreaParseTask implements Runnable {
        private List<AreaJsonBean.AllAreaBean> areas;

        public AreaParseTask(List<AreaJsonBean.AllAreaBean> areas) {
            this.areas = areas;
        }

        @Override
        public void run() {
            getAreaDataManager(NewAddressActivity.this).insertAreas(areas);
            messageHandler.sendEmptyMessage(MSG_AREAS_PARSED);
        }
    }
}
