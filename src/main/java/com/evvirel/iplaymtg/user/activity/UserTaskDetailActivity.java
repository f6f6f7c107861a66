/*
 * Shows the user's invitation page: the user id in the code field, how many people were invited,
 * the fire reward earned, and a share dialog opened from three different views. onCreate binds
 * views, reads night mode and user id from preferences, applies night colors, and then asks the
 * presenter for account info. The reply arrives in showData as an InvitedInfoJson, which fills the
 * counters and the invite view and is kept for the share dialog. One dialog instance is shared by
 * all three openers, which differ only in the share type 1, 2 or 3 they pass.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;
import com.evvirel.iplaymtg.view.NewInviteView;
import com.evvirel.iplaymtg.view.YDShareForUserDialog;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.StatusBarHelper;

public class UserTaskDetailActivity extends BaseActivity implements View.OnClickListener , DataErrorView {

    private RelativeLayout cancelRl;
    private RelativeLayout titleRl;
    private TextView taskTitleTv;
    private TextView myCodeTv;
    private TextView inviteFriendTv;
    private TextView msgDetailTv;
    private Context context;
    private boolean nightMode = false;
    @Bind(R.id.successInTv)
    public TextView successInTv;
    @Bind(R.id.getInTv)
    public TextView getInTv;
    private SharedPreferences prefs;
    private int userId;
    @Bind(R.id.headRlay)
    public RelativeLayout headRlay;
    @Bind(R.id.success_tv)
    public TextView successTv;
    @Bind(R.id.codeLlay)
    public LinearLayout codeLlay;
    @Bind(R.id.inviteView)
    public NewInviteView inviteView;
    @Bind(R.id.successIv)
    public ImageView successIv;
    @Bind(R.id.ruleIv)
    public ImageView ruleIv;
    private TextView successLabelTv;
    private YDShareForUserDialog shareDialog;
    private UserPresenter presenter;
    private InvitedInfoJson invitedInfo;

    /**
     * With no stored user, userId is 0 and the page shows "0" as the code. context must already be
     * set, since the presenter is built with it.
     */
    private void initData(){
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId",0);
        presenter = new UserPresenter(this, context);
    }

    public static void start(Context context){
        Intent starter = new Intent(context, UserTaskDetailActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        findViewById(R.id.task_page_cancel_iv).setOnClickListener(this);
        cancelRl = findViewById(R.id.user_task_page_cancel_rl);
        titleRl = findViewById(R.id.user_review_page_title_tv);
        taskTitleTv = findViewById(R.id.task_page_title_iv);
        myCodeTv = findViewById(R.id.my_code_number);
        inviteFriendTv = findViewById(R.id.invite_friend);
        successLabelTv = findViewById(R.id.success_tv);
        msgDetailTv = findViewById(R.id.msg_page_detail_tv);

        // These two views and the back icon share onClick, which switches on the view id; the
        // success label uses its own lambda that opens share type 2.
        inviteFriendTv.setOnClickListener(this);
        msgDetailTv.setOnClickListener(this);
        successLabelTv.setOnClickListener(v -> {
            showShareDialog(v);
        });

        // Only this branch changes colors and icons; it uses bound fields such as codeLlay and
        // successIv, so ButterKnife.bind must have run first.
        if(nightMode){
            taskTitleTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
            msgDetailTv.setTextColor(getResources().getColor(R.color.night_title_color));
            myCodeTv.setTextColor(getResources().getColor(R.color.night_title_color));
            titleRl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            codeLlay.setBackgroundResource(R.drawable.bg_000000_r180);
            successInTv.setTextColor(getResources().getColor(R.color.night_title_color));
            getInTv.setTextColor(getResources().getColor(R.color.night_title_color));
            successTv.setTextColor(getResources().getColor(R.color.night_title_color));
            successIv.setImageResource(R.drawable.invite_user_n);
            ruleIv.setImageResource(R.drawable.invite_rule_n);
            ((ImageView)findViewById(R.id.task_page_cancel_iv)).setImageResource(R.drawable.new_back_n_up);
        }
        // Concatenating an empty string turns the int into text, e.g. 1234 becomes "1234".
        myCodeTv.setText(userId+"");
    }

    /**
     * One dialog is kept and reused. invitedInfo reaches it only when the dialog is first created,
     * and later opens change only the share type. A dialog built before showData runs is dropped
     * there, so the next open builds one with the loaded value.
     */
    private void showShareDialog(View v) {
        if (shareDialog == null) {
            shareDialog = new YDShareForUserDialog(context, 2, invitedInfo);
        } else {
            shareDialog.setShareType(2);
        }
        shareDialog.show();
    }

    /**
     * The two share branches repeat showShareDialog's logic with other types: 3 for invite_friend
     * and 1 for the message detail text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_page_cancel_iv) {
            finish();
        } else if (v.getId() == R.id.invite_friend) {
            if (shareDialog == null) {
                shareDialog = new YDShareForUserDialog(context, 3, invitedInfo);
            } else {
                shareDialog.setShareType(3);
            }
            shareDialog.show();
        } else if (v.getId() == R.id.msg_page_detail_tv) {
            if (shareDialog == null) {
                shareDialog = new YDShareForUserDialog(context, 1, invitedInfo);
            } else {
                shareDialog.setShareType(1);
            }
            shareDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_task_detail_layout);
        // The night branch of initViews reads bound fields, so binding comes first.
        ButterKnife.bind(this);
        context = this;
        initData();
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        // The request goes out last; its result comes back through showData.
        presenter.fetchAccountInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter created in initData.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showData(Object data) {
        // Other reply types are ignored. Both counters use invite_users.size(), e.g. three invited
        // users give 3 in the people text and in the invite view; fire_reward fills its own format
        // string.
        if (data instanceof InvitedInfoJson) {
            invitedInfo = (InvitedInfoJson) data;
            if (invitedInfo == null) {
                return;
            }
            shareDialog = null;
            successInTv.setText(String.format(getString(R.string.invite_people_num_format), invitedInfo.invite_users.size()));
            getInTv.setText(String.format(getString(R.string.invite_fire_num_format), invitedInfo.fire_reward));
            inviteView.setData(invitedInfo.fires, invitedInfo.peoples, invitedInfo.invite_users.size(), nightMode);
        }
    }

    /**
     * Errors change nothing on screen: the counters keep their layout text and invitedInfo stays
     * null, so a dialog opened afterwards is built with null.
     */
    @Override
    public void showError(String message) {

    }
}
