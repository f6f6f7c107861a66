/*
 * A full-screen popup that shows either a medal card or a linked game-account card, chosen by the
 * mode passed at construction. The constructor inflates the layout and sizes it from the screen
 * width, then initView fills the views and wires their clicks, and initPresenter creates the
 * UserPresenter whose replies come back through showData and showError. In medal mode the finish
 * button sends the medal id to the presenter, and a ResponseBody reply hides the claim controls,
 * shows a toast and posts the body on EventBus. In game mode a tap copies the account to the
 * clipboard.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.user.bean.MedalsBean;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;

import okhttp3.ResponseBody;

public class AchievementGamePop extends PopupWindow implements View.OnClickListener, DataErrorView {

    private LinearLayout animatedLayout;
    private LinearLayout userGameLayout;
    private RelativeLayout topLayout;
    private View bgView;
    private ImageView animatedIcon;
    private ImageView animatedIconLock;
    private ImageView animatedCancel;
    private View backGround;
    private TextView animatedTitle;
    private TextView lockDate;
    private TextView representContext;
    private TextView finishContext;
    private ImageView gameIcon;
    private TextView gameTitle;
    private TextView gameNumber;
    private TextView gameGet;
    private TextView tvFinish;

    private Context context;
    private View contentView;
    private int screenWidth;
    private LinearLayout.LayoutParams layoutParams;
    private MedalsBean medal;
    private AccountBean account;

    /**
     * Read only in medal mode when the medal is unlocked but not used: true makes the finish
     * button clickable, false shows it as the no_obtain text on a transparent background with no
     * listener.
     */
    private boolean canFinish;
    private boolean circleAvatar = false;
    private UserPresenter presenter;
    /**
     * Compared only with MODE_MEDAL, so any value other than MODE_MEDAL takes the game branch in
     * initView.
     */
    private int mode;
    public static int MODE_MEDAL = 1;
    public static int MODE_GAME = 2;

    public interface FinishAchievementListener {
        void onFinish();
    }

    /**
     * Only medal is dereferenced in medal mode and only account in game mode, since the click
     * listeners that read them are set just in their own branch.
     */
    public AchievementGamePop(Context context, int mode, MedalsBean medal, AccountBean account, boolean canFinish) {
        this.context = context;
        this.mode = mode;
        this.account = account;
        this.canFinish = canFinish;
        this.medal = medal;
        contentView = LayoutInflater.from(context).inflate(R.layout.animated_popwindow_layout, null);
        setContentView(contentView);
        this.screenWidth = ScreenUtils.getWindowWidth(context);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Used only for the medal top layout: 60% by 35% of the screen width, so a 1080 px wide
        // screen gives 648 x 378.
        layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.6F), (int)(screenWidth * 0.35));
        layoutParams.gravity = Gravity.CENTER;
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindow_anim_style);

        // initView reads screenWidth and layoutParams, so it must run after they are set; the
        // presenter is only used from clicks and replies, after construction.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new UserPresenter(this, context);
    }

    private void initView() {
        topLayout = contentView.findViewById(R.id.rl_top);
        animatedLayout = contentView.findViewById(R.id.animated_ll);
        userGameLayout = contentView.findViewById(R.id.user_game_ll);
        bgView = contentView.findViewById(R.id.bg);
        tvFinish = contentView.findViewById(R.id.tv_finish);
        animatedCancel = contentView.findViewById(R.id.animated_cancel);
        animatedIcon = contentView.findViewById(R.id.animated_icon);
        backGround = contentView.findViewById(R.id.back_ground);
        animatedIconLock = contentView.findViewById(R.id.animated_icon_lock);

        gameIcon = contentView.findViewById(R.id.game_icon);
        animatedTitle = contentView.findViewById(R.id.animated_title);
        lockDate = contentView.findViewById(R.id.lock_date);
        finishContext = contentView.findViewById(R.id.finish_context);
        gameTitle = contentView.findViewById(R.id.game_title);
        gameNumber = contentView.findViewById(R.id.game_number);
        gameGet = contentView.findViewById(R.id.game_get);
        representContext = contentView.findViewById(R.id.represent_context);
        if (mode == MODE_MEDAL){
            animatedLayout.setVisibility(View.VISIBLE);
            // Taps on the card reach the default case of onClick, which ignores them.
            animatedLayout.setOnClickListener(this);
            userGameLayout.setVisibility(View.GONE);
            topLayout.setLayoutParams(layoutParams);
            animatedLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.6F), LinearLayout.LayoutParams.WRAP_CONTENT));
            GlideUtils.loadWithConfig(animatedIcon, medal.medal_appearance, 5, GlideUtils.bgColorRes(true, true), true, true, false, false);
            animatedTitle.setText(medal.medal_name);
            // back_desc is appended on a new line only when it is non-empty.
            if (!TextUtils.isEmpty(medal.back_desc))
                finishContext.setText(medal.acquire_desc + "\n" + medal.back_desc);
            else
                finishContext.setText(medal.acquire_desc);

            representContext.setText(medal.medal_desc);
            lockDate.setVisibility(View.GONE);
            // Three medal states: locked shows the lock icon and no button, unlocked but unused
            // shows the finish button, and used shows the unlock date instead.
            if (!medal.is_unlock) {
                animatedIconLock.setVisibility(View.VISIBLE);
                bgView.setVisibility(View.GONE);
                tvFinish.setVisibility(View.GONE);
            } else if (!medal.is_used) {
                if (canFinish) {
                    animatedIconLock.setVisibility(View.GONE);
                    bgView.setVisibility(View.VISIBLE);
                    tvFinish.setVisibility(View.VISIBLE);
                    // Only this case gives tvFinish a listener; in the else branch the button is
                    // shown but does nothing.
                    tvFinish.setOnClickListener(this);
                } else {
                    animatedIconLock.setVisibility(View.GONE);
                    bgView.setVisibility(View.VISIBLE);
                    tvFinish.setVisibility(View.VISIBLE);
                    tvFinish.setText(context.getString(R.string.no_obtain));
                    tvFinish.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
            } else {
                animatedIconLock.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                tvFinish.setVisibility(View.GONE);
                lockDate.setVisibility(View.VISIBLE);
                // created_at is in seconds and is multiplied by 1000L to get milliseconds as a
                // long, so 1600000000 becomes 1600000000000 without int overflow.
                lockDate.setText(context.getString(R.string.at) + DateUtils.formatTimeAgoDotted(medal.created_at * 1000L) + context.getString(R.string.deblocking));
            }
        } else {
            animatedLayout.setVisibility(View.GONE);
            lockDate.setVisibility(View.GONE);
            userGameLayout.setVisibility(View.VISIBLE);
            userGameLayout.setOnClickListener(this);
            userGameLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.6F), LinearLayout.LayoutParams.WRAP_CONTENT));
            GlideUtils.loadWithState(gameIcon, account.getImg(), true, circleAvatar);
            gameTitle.setText(account.getSocial_name());
            gameNumber.setText(account.getAccount());
            gameGet.setOnClickListener(this);
        }
        // In both modes the background and the cancel icon dismiss the popup.
        backGround.setOnClickListener(this);
        animatedCancel.setOnClickListener(this);
    }

    public void show() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ground:
            case R.id.animated_cancel:
                dismiss();
                break;
            case R.id.tv_finish:
                // Passes the medal id to presenter.followUser; the result arrives later through
                // showData or showError.
                presenter.followUser(medal.medal_id);
                break;
            case R.id.game_get:
                // Copies the account string, then confirms with a toast that has a full-width
                // exclamation mark appended.
                AppUtils.copyToClipboardLegacy(context, account.getAccount());
                ToastUtils.showToastMessage(context, context.getString(R.string.copy_success) + "！");
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(Object object) {
        // Only ResponseBody replies are acted on; any other object is ignored.
        if (object instanceof ResponseBody) {
            // Hides the lock, overlay and finish button, as in the used state, but does not show
            // the unlock date.
            animatedIconLock.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            ToastUtils.showToastMessage(context, context.getString(R.string.congratulation_get_success));
            // Posts the response body itself so other EventBus subscribers can react to the
            // change.
            EventBus.getInstance().post(object);
        }
    }

    @Override
    public void showError(String error) {
        // The error text is shown exactly as the presenter gives it.
        ToastUtils.showToastMessage(context, error);
    }
}
