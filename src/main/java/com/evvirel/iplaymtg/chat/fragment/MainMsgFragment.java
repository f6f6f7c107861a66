/*
 * Shows the messages screen: a title bar with two tab labels over a ViewPager holding a
 * NotificationChatFragment, plus a login prompt overlay shown while the user is signed out.
 * onCreateView binds the views, then initPreferences reads night mode, login state, avatar and
 * badge from the "iplaymtg" shared preferences and registers a local broadcast receiver, before
 * initViews, refreshUserInfo, subscribeEvents and applyTheme run. That order matters because each
 * later step reads fields the earlier ones set. The receiver and the EventBus subscription re-read
 * preferences when theme, login or user info change and redraw the affected views, and
 * onDestroyView unbinds the views and removes both listeners.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.UserMsgSettingActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.user.activity.CallbackCheckActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;

import app.view.PagedDataView;
import app.util3.ToastUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;

/**
 * Main user message fragment.
 */
public class MainMsgFragment extends Fragment implements PagedDataView, View.OnClickListener {
    /**
     * Host activity, captured in onCreateView. Every color lookup and the inner prompt holder use
     * it, so it is null until the first view is created.
     */
    private Context context;
    /**
     * Night mode flag from the "isNight" preference, refreshed on the Change_Night_State
     * broadcast. applyTheme, the prompt holder and the tab styling choose colors from it.
     */
    private boolean isNight;
    private SharedPreferences preferences;
    /**
     * Login flag from "user_login_state". It is re-read on login broadcasts and again when the
     * settings icon is clicked, and it decides whether the overlay and the avatar are shown.
     */
    private boolean isLoggedIn;
    /**
     * Avatar URL, filled only while logged in. At startup it falls back to "imgUrl1" when
     * "userIcon" is empty.
     */
    private String userIcon;
    /**
     * Badge stored as a JSON string. refreshUserInfo parses it into BadgeUrlJson to find an avatar
     * border image.
     */
    private String badge;
    /**
     * Tab labels indexed by pager position: index 0 is page_title_tv1 and index 1 is
     * page_title_tv, as read by onPageScrolled.
     */
    private TextView[] tabViews;
    private boolean isLoading;
    /**
     * Inflated layout root. The theme code and the theme animation recolor and animate it
     * directly.
     */
    private View rootView;
    @Bind(R.id.slider_tv)
    public TextView slider_tv;
    @Bind(R.id.menuBgIv)
    public ImageView menuBgIv;
    @Bind(R.id.page_title_tv1)
    public TextView page_title_tv1;
    @Bind(R.id.no_login_layout)
    public RelativeLayout no_login_layout;
    @Bind(R.id.viewPager)
    public ViewPager viewPager;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.left_img)
    public ImageView left_img;
    @Bind(R.id.leftMenuButton_ll)
    public RelativeLayout leftMenuButton_ll;
    @Bind(R.id.left_img1)
    public ImageView left_img1;
    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    private SeedsPagerAdapter pagerAdapter;
    /**
     * Pages handed to the adapter; only chatFragment is added.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Kept so that onChildActivityResult can forward results to it.
     */
    private NotificationChatFragment chatFragment;

    public MainMsgFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // resolved against container.
        rootView = inflater.inflate(R.layout.fragment_main_msg_layout, null);
        // Binding must precede the init calls, because they dereference the bound view fields.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // initPreferences must come first. initViews and refreshUserInfo read isLoggedIn, userIcon
        // and badge, and applyTheme reads isNight.
        initPreferences();
        initViews();
        refreshUserInfo();
        subscribeEvents();
        applyTheme();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the receiver and the EventBus registration right after unbinding stops their
        // callbacks from touching the view fields that unbind has just nulled.
        ButterKnife.unbind(this);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the local broadcasts registered in initPreferences. Each branch re-reads shared
     * preferences instead of reading intent extras, so a sender must write the preference before
     * broadcasting.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The animation listener recolors slider_tv and the root. The prompt holder is rebuilt
            // only to apply the new colors to the overlay.
            if ("Change_Night_State".equals(action)) {
                isNight = preferences.getBoolean("isNight", false);
                playThemeAnimation();
                // Re-applies the theme colors to the login prompt
                new NoMyEesenceViewHolder(no_login_layout);
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals
                    (action)) {
                // Any exception from reading preferences or refreshing the avatar is printed and
                // swallowed, so onReceive itself never throws.
                try {
                    isLoggedIn = preferences.getBoolean("user_login_state", false);
                    // When logged out, userIcon and badge keep their last values, but
                    // refreshUserInfo ignores them in that case.
                    if (isLoggedIn) {
                        if (no_login_layout != null)
                            no_login_layout.setVisibility(View.GONE);
                        userIcon = preferences.getString("userIcon", "");
                        badge = preferences.getString("badge", "");
                    } else {
                        if (no_login_layout != null)
                            no_login_layout.setVisibility(View.VISIBLE);
                    }
                    refreshUserInfo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Subscribes to every Object posted on the EventBus and files the disposable under this
     * fragment, the same key later passed to unregister. The empty error consumer drops failures.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class,
                (ActionConsumer<Object>) data -> {
                    handleEvent(data);
                }, (ActionConsumer<Throwable>) error -> {
                }));
    }

    /**
     * Wires and colors the login prompt inside the given container each time it is constructed. It
     * keeps no state that the fragment reads back, so constructing a new one is how the prompt
     * gets recolored.
     */
    public class NoMyEesenceViewHolder {
        private TextView signView, loginView, infoView;//注册登录
        private ImageView iconView;
        private View container;
        /**
         * Read from context when the holder is constructed, so context must already be set.
         */
        private String registerHint = context.getString(R.string.no_mtg_id_register);

        public NoMyEesenceViewHolder(View container) {
            this.container = container;
            signView = (TextView) container.findViewById(R.id.sign_tv);
            loginView = (TextView) container.findViewById(R.id.login_tv);
            infoView = (TextView) container.findViewById(R.id.tv_info);
            iconView = (ImageView) container.findViewById(R.id.iv);
            // Day colors are applied first and the night branch overrides them. A rebuilt holder
            // therefore also switches the prompt back from night to day.
            infoView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            signView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            this.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            if (isNight) {
                infoView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                signView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                this.container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            }
            // Characters 9 to 11 (end exclusive) of the hint get the app text color with the
            // underline turned off. The range is fixed, so the hint must be at least 11 characters
            // long or setSpan throws.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(registerHint);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                    textPaint.setUnderlineText(false);
                }
            }, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            signView.setText(spannableStringBuilder);
            // The login text opens the default login flow, and the sign text starts
            // CallbackCheckActivity with an smtype extra of 2.
            loginView.setOnClickListener(this::onLoginClicked);
            signView.setOnClickListener(this::onSignClicked);
        }

        private void onLoginClicked(View view) {
            UserManager.getInstance().openLoginDefault(context);
        }

        private void onSignClicked(View view) {
            Intent intent = new Intent(context, CallbackCheckActivity.class);
            intent.putExtra("smtype", 2);
            context.startActivity(intent);
        }
    }

    /**
     * Only an UPDATE_LOCAL_USER_INFO HandleEvent has an effect. It reloads avatar and badge
     * without re-reading the login flag, so refreshUserInfo shows them only if isLoggedIn is
     * already true.
     */
    private void handleEvent(Object data) throws Throwable {
        if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            if (HandleEvent.EventType.UPDATE_LOCAL_USER_INFO == event.getEventType()) {
                userIcon = preferences.getString("userIcon", "");
                badge = preferences.getString("badge", "");
                refreshUserInfo();
            }
        }
    }

    /**
     * Loads night_to_day_amin, sets its duration to 1000 ms and plays it on the root. The new
     * colors are applied in onAnimationStart, so they switch as the animation begins rather than
     * after it ends.
     */
    private void playThemeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.night_to_day_amin);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only slider_tv and the root background change here. The title bar and icon
                // resources set by applyTheme stay as they were.
                if (isNight) {
                    slider_tv.setBackgroundResource(R.drawable.main_table_bg_night);
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
                } else {
                    slider_tv.setBackgroundResource(R.drawable.main_table_bg);
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.day_background_color));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
    }

    /**
     * Only the night branch recolors the title text, back icon and settings icon. The day branch
     * sets only the bar background and leaves the rest as inflated.
     */
    private void applyTheme() {
        if (isNight) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            page_title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            left_img1.setImageResource(R.drawable.new_back_n_up);
            page.setBackgroundResource(R.color.night_background_color);
            page_right_iv.setImageResource(R.drawable.setting_icon_n);
        } else {
            page.setBackgroundResource(R.color.day_background_color);
        }
    }

    private void initViews() {
        left_img.setImageResource(R.drawable.left_icon);
        page_title_tv1.setText(context.getResources().getString(R.string.msg_notify));
        // The array order fixes which label belongs to which pager position in onPageScrolled.
        tabViews = new TextView[]{page_title_tv1, page_title_tv};
        // The minimum width is the pixel width of the msg_follow text at the label's current paint
        // size, so the label keeps at least that width while its text size changes during
        // scrolling.
        page_title_tv.setMinWidth((int) page_title_tv.getPaint().measureText(context.getResources().getString(R.string
                .msg_follow)));
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
        // resumed state.
        pagerAdapter = new SeedsPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter
                .BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        chatFragment = new NotificationChatFragment();
        fragments.add(chatFragment);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public float baseTextSize = 14f;
            public float textSizeStep = 6f;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, the left tab shrinks and the right tab grows linearly between
                // 14sp and 20sp. At position 0 with offset 0.25, tabViews[0] gets 14 + 6 × 0.75 =
                // 18.5 and tabViews[1] gets 14 + 6 × 0.25 = 15.5.
                if (positionOffsetPixels > 0) {
                    tabViews[position].setTextSize(baseTextSize + textSizeStep * (1 - positionOffset));//减小
                    tabViews[position + 1].setTextSize(baseTextSize + textSizeStep * positionOffset);//增大
                    for (int i = 0; i < tabViews.length; i++) {
                        int  index = position;
                        // The bold tab moves to position + 1 only after the drag passes halfway.
                        // At offset 0.25 index stays 0; at 0.6 it becomes 1.
                        if (positionOffset > 0.5){
                            index += 1;
                        }
                        updateTabStyle(tabViews[i], index == i);
                    }
                } else {
                    for (int i = 0; i < tabViews.length; i++) {
                        updateTabStyle(tabViews[i], position == i);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        page_right_iv.setOnClickListener(this);
        left_img1.setOnClickListener(this);
        leftMenuButton_ll.setOnClickListener(this);
        page_title_tv.setOnClickListener(this);
        page_title_tv1.setOnClickListener(this);
        // Builds the prompt with the current theme colors and its login and sign handlers.
        new NoMyEesenceViewHolder(no_login_layout);
        if (isLoggedIn) {
            no_login_layout.setVisibility(View.GONE);
        } else {
            no_login_layout.setVisibility(View.VISIBLE);
        }
        // Returning true consumes every touch on the overlay, so views beneath it cannot be
        // reached while it is visible.
        no_login_layout.setOnTouchListener((view, event) -> {
            return true;
        });
    }

    /**
     * 更新Tab文字颜色
     */
    private void updateTabTextColors(int selectedPosition) {
        // Uses a different palette from updateTabStyle and changes only the text color, never the
        // typeface.
        if (isNight) {
            for (int i = 0; i < tabViews.length; i++) {
                if (selectedPosition == i) {
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                } else {
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                }
            }
        } else {
            for (int i = 0; i < tabViews.length; i++) {
                if (selectedPosition == i) {
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                } else {
                    tabViews[i].setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                }
            }
        }
    }

    /**
     * 更新 Tab 样式，选中加粗
     */
    private void updateTabStyle(TextView tabView, boolean isSelected) {
        // The color depends on both isNight and the selection, giving four cases. For example, a
        // selected tab at night gets night_first_title_color, and an unselected tab by day gets
        // color_9b9b9b.
        if (isSelected) {
            tabView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.night_first_title_color :
                    R.color.color_323232));
        } else {
            tabView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_787878 :
                    R.color.color_9b9b9b));
        }
        tabView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * When logged in, menuBgIv first shows the default ring and the avatar loads into left_img. A
     * badge whose parsed border is non-empty then replaces the ring with that image, with
     * left_icon as placeholder. An empty badge, JSON that parses to null, or an empty border all
     * keep the default ring. When logged out, the ring is hidden and left_img returns to the
     * static icon.
     */
    private void refreshUserInfo() {
        if (isLoggedIn) {
            menuBgIv.setVisibility(View.VISIBLE);
            menuBgIv.setImageResource(R.drawable.nav_default_icon_bg);
            GlideUtils.loadCircleAvatar(context, Glide.with(this), left_img, userIcon);
            if (!TextUtils.isEmpty(badge)) {
                BadgeUrlJson badgeUrlJson = new Gson().fromJson(badge, BadgeUrlJson.class);
                if (badgeUrlJson != null && !TextUtils.isEmpty(badgeUrlJson.getBorder())) {
                    GlideUtils.loadCircleWithPlaceholder(context, Glide.with(this), menuBgIv, badgeUrlJson.getBorder(),
                            R.drawable.left_icon);
                } else {
                    menuBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                }
            } else {
                menuBgIv.setImageResource(R.drawable.nav_default_icon_bg);
            }
        } else {
            menuBgIv.setVisibility(View.GONE);
            left_img.setImageResource(R.drawable.left_icon);
        }
    }

    /**
     * The loading and success callbacks of PagedDataView do nothing; only getDataFail has visible
     * behavior.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void getDataSuccess(Object object) {
    }

    @Override
    public void getDataFail(String msg) {
        // Shows the failure text as a toast through the app context, then clears the loading flag.
        ToastUtils.showToastWithAppContext(msg);
        if (isLoading) {
            isLoading = false;
        }
    }

    /**
     * Opens the private "iplaymtg" preferences file. Avatar and badge are read only when logged
     * in, with "imgUrl1" as the fallback avatar key.
     */
    private void initPreferences() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        isLoggedIn = preferences.getBoolean("user_login_state", false);
        if (isLoggedIn) {
            userIcon = preferences.getString("userIcon", "");
            badge = preferences.getString("badge", "");
            if (TextUtils.isEmpty(userIcon)) {
                userIcon = preferences.getString("imgUrl1", "");
            }
        }
        // The receiver is registered here, during onCreateView, and unregistered in onDestroyView,
        // so it is active only while the view exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("NEW_MSG_ACCEPT_STATE");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Lets the host pass activity results on to the chat page created by initViews. Does nothing
     * until that page exists.
     */
    public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Title taps switch pages: page_title_tv1 selects item 1 and page_title_tv selects item 0. The
     * settings icon re-reads the login flag at click time, opening UserMsgSettingActivity when
     * logged in and the login flow otherwise. The back icon finishes the host activity only if the
     * fragment is attached.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.page_title_tv1) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.page_title_tv) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.page_right_iv) {
            isLoggedIn = preferences.getBoolean("user_login_state", false);
            if (isLoggedIn) {
                Intent intent = new Intent(context, UserMsgSettingActivity.class);
                context.startActivity(intent);
            } else {
                UserManager.getInstance().openLoginDefault(context);
            }
        } else if (id == R.id.left_img1) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }
}
