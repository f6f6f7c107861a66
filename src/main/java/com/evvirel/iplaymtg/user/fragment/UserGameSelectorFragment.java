/*
 * Edits or adds one social account entry in a list kept as JSON under "social_accounts" in the
 * "iplaymtg" preferences, and sends the whole list to the server through
 * UserPresenter.saveJsonField. With an "accountBean" argument the form opens prefilled for
 * editing; without one, setSelectedType must supply a type before saving. Saving changes the
 * in-memory list at once, but preferences are rewritten only when showData receives an HttpOkJson
 * with result type 1. onCreateView runs initViews, then initArguments, then applyNightTheme, since
 * each step uses what the previous one set up.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.SocialAccount;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGameSelectorFragment extends BaseFragment implements View.OnClickListener, DataErrorView {
    private Context context;
    private View rootView;
    private RelativeLayout titleBar;
    private ImageView cancelIv;
    private TextView titleTv;
    private TextView changeInfo3Tv;
    private TextView changeInfo4Tv;
    private TextView saveTv;
    private TextView mailInfoTv;
    private View divider1;
    private EditText numberEt;
    private View divider2;
    private View divider3;
    private TextView goTv;
    private SharedPreferences preferences;
    /**
     * Every use checks for null, so without a listener the fragment never closes itself.
     */
    private ActionListener listener;
    private UserPresenter presenter;
    private Map<String, Object> params = new HashMap<>();
    private HandleEvent event;
    /**
     * Must be non-empty before saving: setSelectedType sets it, or in edit mode initArguments sets
     * it to the edited entry's account.
     */
    private String socialName;
    private String token;
    private boolean isNight=false;
    private SocialAccountTypeBean selectedType;

    /**
     * Entry being edited; null in add mode until the first save creates it.
     */
    private AccountBean accountBean;

    /**
     * Local copy of the stored list; edits land here first and reach preferences after the server
     * accepts them.
     */
    private List<AccountBean> socialAccounts;
    private Gson gson;

    private void initArguments() {
        presenter = new UserPresenter(this, context);
        // getArguments() must be non-null here; a missing "accountBean" entry puts the form in add
        // mode.
        accountBean = (AccountBean) getArguments().getSerializable("accountBean");
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        params.put("token", token);
        if (accountBean != null) {
            numberEt.setText(accountBean.getAccount());
            mailInfoTv.setText(accountBean.getSocial_name());
            params.put("accountId", accountBean.getId());
            socialName = accountBean.getAccount();
            goTv.setVisibility(View.INVISIBLE);
        }
        gson = new Gson();
        socialAccounts = new ArrayList<>();
        // Malformed JSON is logged and leaves the list empty, because addAll runs only after
        // parsing succeeds.
        try {
            String json = preferences.getString("social_accounts", "");
            if (!EmptyUtils.isEmptyString(json)) {
                List<AccountBean> tmp = gson.fromJson(json, new TypeToken<List<AccountBean>>() {
                }.getType());
                socialAccounts.addAll(tmp);
            }
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        }

    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.toptitle);
        cancelIv = rootView.findViewById(R.id.goods_details_cancel);
        titleTv = rootView.findViewById(R.id.shop_title);
        changeInfo3Tv = rootView.findViewById(R.id.change_info3);
        changeInfo4Tv = rootView.findViewById(R.id.change_info4);
        saveTv = rootView.findViewById(R.id.save_tv);
        mailInfoTv = rootView.findViewById(R.id.mail_info);
        divider1 = rootView.findViewById(R.id.dv1);
        numberEt = rootView.findViewById(R.id.number_info);
        divider2 = rootView.findViewById(R.id.change_info_dv2);
        divider3 = rootView.findViewById(R.id.change_info_dv3);
        goTv = rootView.findViewById(R.id.change_info_go3);
        cancelIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        mailInfoTv.setOnClickListener(this);
    }

    private void applyNightTheme() {
        // Only night mode is applied here; in day mode the layout's own colors stay.
        if (isNight) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            divider2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            changeInfo4Tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            changeInfo3Tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            cancelIv.setImageResource(R.mipmap.back_night_icon);
            goTv.setBackgroundResource(R.drawable.arrow_right_night);
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_details_cancel:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.mail_info:
                if (listener != null) {
                    listener.onChooseType();
                }
                break;
            case R.id.save_tv:
                // The checks run in order, and the first failure shows its message and stops the
                // save.
                if (TextUtils.isEmpty(socialName)) {
                    ToastUtils.showToastMessage(context, getString(R.string.select_id_type));
                    return;
                }
                if (TextUtils.isEmpty(numberEt.getText().toString())) {
                    ToastUtils.showToastMessage(context, getString(R.string.select_input_id_info));
                    return;
                }
                if (numberEt.getText().toString().length() < 1) {
                    ToastUtils.showToastMessage(context, getString(R.string.id_limit_1));
                    return;
                }
                params.put("content", numberEt.getText().toString());
                // Editing looks up the stored entry already held in the list, or else the first one
                // with the same social name and account, to refresh type and image, then replaces
                // it. With no match, the account is appended.
                if (accountBean != null) {
                    int pos = -1;
                    for (int i = 0; i < socialAccounts.size(); i++) {
                        // The identity comparison finds an object that this fragment put in the
                        // list on an earlier save.
                        if (socialAccounts.get(i) == accountBean) {
                            pos = i;
                            break;
                        }
                    }
                    for (int i = 0; pos == -1 && i < socialAccounts.size(); i++) {
                        if (TextUtils.equals(accountBean.getSocial_name(), socialAccounts.get(i).getSocial_name())
                                && TextUtils.equals(accountBean.getAccount(), socialAccounts.get(i).getAccount())) {
                            pos = i;
                            accountBean.setType(socialAccounts.get(i).getType());
                            accountBean.setSocial_name(socialAccounts.get(i).getSocial_name());
                            accountBean.setImg(socialAccounts.get(i).getImg());
                            break;
                        }

                    }
                    // The text from the field replaces the account after any fields were copied
                    // from the stored entry.
                    accountBean.setAccount(numberEt.getText().toString());
                    if (pos != -1) {
                        socialAccounts.set(pos, accountBean);
                    } else {
                        socialAccounts.add(accountBean);
                    }
                } else {
                    // Reached only on the first save in add mode. selectedType is non-null here,
                    // because with accountBean null only setSelectedType can have filled
                    // socialName, and the name check above would have returned otherwise.
                    // Afterwards accountBean is set, so a second tap takes the edit branch, finds
                    // this object by identity and replaces it rather than appending a duplicate.
                    accountBean = new AccountBean();
                    accountBean.setType(selectedType.getType());
                    accountBean.setSocial_name(selectedType.getSocial_name());
                    accountBean.setImg(selectedType.getImg());
                    accountBean.setAccount(numberEt.getText().toString());
                    socialAccounts.add(accountBean);
                }
                // The list is sent as SocialAccount objects; the AccountBean list itself goes to
                // preferences only once showData sees success.
                presenter.saveJsonField("social_accounts", serializeSocialAccounts());
                break;
        }
    }

    private String serializeSocialAccounts() {
        // Only type, account, image and social name are copied from each entry, so other
        // AccountBean fields such as the id are not part of the sent JSON.
        List<SocialAccount> accounts = new ArrayList<>();
        for (int i = 0; i < socialAccounts.size(); i++) {
            SocialAccount account = new SocialAccount();
            account.setType(socialAccounts.get(i).getType());
            account.setAccount(socialAccounts.get(i).getAccount());
            account.setImg(socialAccounts.get(i).getImg());
            account.setSocial_name(socialAccounts.get(i).getSocial_name());
            accounts.add(account);
        }
        return gson.toJson(accounts);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, since the fragment manager
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.user_game_selector_fragment, container, false);
        context = getActivity();
        initViews();
        initArguments();
        applyNightTheme();
        return rootView;
    }

    @Override
    public void showData(Object data) {
        if (data instanceof HandleEvent) {
            event = (HandleEvent) data;
            // Both event types end the same way, with a success message and a close.
            if (event.getEventType() == HandleEvent.EventType.USER_CREATE_GAME) {
                ToastUtils.showToastMessage(context, getString(R.string.create_success));
                if (listener != null) {
                    listener.onClose();
                }
            }
            if (event.getEventType() == HandleEvent.EventType.USER_GAME_CHANGE_POS) {
                ToastUtils.showToastMessage(context, getString(R.string.create_success));
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
        if (data instanceof HttpOkJson) {
            HttpOkJson httpOkJson = (HttpOkJson) data;
            // Result type 1 is the success case: only then is the updated list committed to
            // preferences, synchronously through commit, before the form closes. Any other result
            // shows the server's message and leaves preferences as they were, while the in-memory
            // list keeps the edit.
            if (httpOkJson.getResultType() == 1) {
                preferences.edit().putString("social_accounts", gson.toJson(socialAccounts)).commit();
                ToastUtils.showToastMessage(context, getString(R.string.create_success));
                if (listener != null) {
                    listener.onClose();
                }
            } else {
                ToastUtils.showToastWithAppContext(httpOkJson.getMsg());
            }
        }
        if (data instanceof HttpErrorJson) {
            HttpErrorJson error = (HttpErrorJson) data;
            ToastUtils.showToastMessage(context, error.getRetMsg());
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastMessage(context, error);
    }

    /**
     * onChooseType fires from the type field; onClose fires from the back icon and after each
     * successful save.
     */
    public static interface ActionListener {
        void onChooseType();

        void onClose();
    }

    /**
     * Needs the views created, since it writes mailInfoTv; the name it sets is what lets the save
     * path pass its first check.
     */
    public void setSelectedType(SocialAccountTypeBean selectedType) {
        this.selectedType = selectedType;
        socialName = selectedType.getSocial_name();
        mailInfoTv.setText(selectedType.getSocial_name());
    }
}
