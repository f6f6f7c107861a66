/*
 * Shows a user's topic page as a RecyclerView list. Position 0 always renders a header for the
 * current user (avatar, badge border, name colour, level and days since sign-up, a create-topic
 * button). Every later position renders one MyTopicsBean group: a section title and a row for each
 * topic. The list items holds a UserBean at index 0 and MyTopicsBean objects after it. setUser or
 * setGuestUser fills index 0, and addTopics appends the groups. The update methods read changed
 * profile values back from SharedPreferences into the shared user object and then redraw the whole
 * list. The nightMode flag, also read by the inner holders, picks colours and icons at bind time.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.activity.CreateTopicActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.activity.UpdateTopicActivity;
import com.evvirel.iplaymtg.news.bean.MyTopicBean;
import com.evvirel.iplaymtg.news.bean.MyTopicsBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.DateUtils;
import app.util3.ImageLoader;
import app.util3.UserManager;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Mixed list: index 0 is expected to be the UserBean and every other index a MyTopicsBean,
     * because onBindViewHolder casts by position.
     */
    private List<Object> items;
    /**
     * Null until setUser or setGuestUser runs. updateHead, updateBadge and updateUserName
     * dereference it without a check, so one of those two must be called first.
     */
    private UserBean user;
    private RequestManager glide;
    private SharedPreferences prefs;

    /**
     * View type for position 0. getItemViewType decides by position alone, not by the class of the
     * item.
     */
    private final int topType = 0;
    private final int normalType = 1;
    private boolean nightMode = false;

    public MyTopicAdapter(Context context, RequestManager glide, LocalDataStore database) {
        this.glide = glide;
        this.context = context;
        // All profile values used by the update methods and the login check come from this
        // preferences file.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        items = new ArrayList<>();
    }

    /**
     * The border image is loaded whenever a badge object exists. The name colour changes only when
     * the colour string is non-empty and contains '#'; any other string leaves the colour set by
     * updateTextColors.
     */
    private void bindBadge(MyTopicTopViewHolder holder,BadgeUrlJson badgeUrlJson){
        if (badgeUrlJson!=null){
            ImageLoader.loadBorder(holder.userIconBg,badgeUrlJson.getBorder(),false,nightMode);
            if (!TextUtils.isEmpty(badgeUrlJson.getColor())){
                if (badgeUrlJson.getColor().contains("#")){
                    holder.userName.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
                }
            }
        }
    }

    /**
     * Stores a placeholder user with id -1, the value onBindViewHolder checks to skip avatar,
     * level and name loading, so the header keeps its default images.
     */
    public void setGuestUser() {
        user = new UserBean();
        user.setId(-1);
        // Replaces the entry at index 0 if the list already has items, so this works the same
        // before and after topics are added.
        if (items.size() > 0) {
            items.set(0, user);
        } else {
            items.add(user);
        }
        this.notifyDataSetChanged();
    }

    public void updateHead() {
        // An unset imgUrl1 key stores an empty head string, unlike updateBadge and updateUserName,
        // which skip empty values.
        user.setHead(prefs.getString("imgUrl1", ""));
        this.notifyDataSetChanged();
    }

    public void updateBadge(){
        String badge =prefs.getString("badge","");
        // An empty or missing stored badge leaves the current badge as it is and triggers no
        // redraw.
        if (!TextUtils.isEmpty(badge)){
            user.setBadge(badge);
            this.notifyDataSetChanged();
        }
    }

    public void updateUserName() {
        String userName = prefs.getString("userName", "");
        if (!TextUtils.isEmpty(userName)) {
            user.setUsername(userName);
            this.notifyDataSetChanged();
        }
    }

    public void updateDescription(String description) {
        // Unlike the other update methods, this one does nothing when no user is set.
        if (user != null) {
            user.setDescription(description);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    public void openHomePage(int uid) {
        // Logged-in users go to the HomePageActivity for the given uid. Everyone else gets the
        // default login screen instead.
        if (prefs.getBoolean("user_login_state", false)) {
            Intent in = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", uid);
            in.putExtras(bundle);
            context.startActivity(in);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    @SuppressLint({"CheckResult", "RtlHardcoded", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == topType) {

            MyTopicTopViewHolder topHolder = (MyTopicTopViewHolder) holder;

            // Colours are applied first so that bindBadge, which runs later, can override the name
            // colour.
            topHolder.updateTextColors();

            //头像
            topHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            // Images are reset to the defaults on every bind, so a guest or a user without an
            // avatar never shows an image left from an earlier bind.
            topHolder.userIcon.setImageResource(R.drawable.ic_header_default);

            if (user != null && user.getId() != -1) {
                ImageLoader.loadAvatar(glide, topHolder.userIcon, user.getHead());
                // Shows the level together with the days between the user's creation time and now.
                // Now is passed in seconds: currentTimeMillis divided by 1000.
                topHolder.userLevelDay.setText(String.format(context.getString(R.string.user_level_day), user.getLevel(), DateUtils.getDaysBetween(user.getCreated_at(), System.currentTimeMillis() / 1000)));
                topHolder.userName.setText(user.getUsername());
                if (!TextUtils.isEmpty(user.getBadge())){
                    // The badge is stored as a JSON string, so it is parsed again on each bind of
                    // the header.
                    Gson gson = new Gson();
                    Log.e(getClass().getName(),"====="+user.getBadge());
                    bindBadge(topHolder,gson.fromJson(user.getBadge(),BadgeUrlJson.class));
                }
            }

            topHolder.userLevelDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user field is read when the click happens, not when the row is bound, so
                    // this opens whichever user is set at that moment.
                    openHomePage(user.getId());
                }
            });

            topHolder.createTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateTopicActivity.start(context);
                }
            });
        } else {
            NormalHolder normalHolder = (NormalHolder) holder;
            // Any position other than 0 must hold a MyTopicsBean, or this cast throws.
            MyTopicsBean bean = (MyTopicsBean) items.get(position);

            int type = bean.getType();
            //第一个标题Text，1=我创建的，2=我管理的，3=我加入的
            if (type == 1) {
                normalHolder.topicText.setVisibility(View.VISIBLE);
                normalHolder.topicText.setText(context.getString(R.string.my_topic_create));
            } else if (type == 2) {
                normalHolder.topicText.setVisibility(View.VISIBLE);
                normalHolder.topicText.setText(context.getString(R.string.my_topic_manage));
            } else if (type == 3) {
                normalHolder.topicText.setVisibility(View.VISIBLE);
                normalHolder.topicText.setText(context.getString(R.string.my_topic_join));
            } else {
                normalHolder.topicText.setVisibility(View.GONE);
            }

            //先移除所有自定义View，再重新加进去
            normalHolder.topicContainer.removeAllViews();
            // The placeholder is hidden by default and shown again only for an empty joined group
            // below.
            normalHolder.netErrorLayout.setVisibility(View.GONE);

            //如果列表有值则显示专题数据
            if (bean.getBeanList() != null && bean.getBeanList().size() > 0) {
                for (int j = 0; j < bean.getBeanList().size(); j++) {
                    MyTopicBean topic = bean.getBeanList().get(j);

                    // The row is added to the LinearLayout container before its layout params are
                    // read. The cast to LinearLayout.LayoutParams depends on rootView having
                    // params of that type at this point.
                    View view = LayoutInflater.from(context).inflate(R.layout.my_topic_item, null);
                    normalHolder.topicContainer.addView(view);

                    RelativeLayout rootLayout = view.findViewById(R.id.rootView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                    // Sets a 10 dp margin on the left, top and right and none at the bottom, so
                    // rows stack with a 10 dp gap above each one.
                    layoutParams.setMargins(ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10), 0);
                    rootLayout.setLayoutParams(layoutParams);
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // topic is a fresh local for each loop pass, so each row's listener
                            // opens its own topic id.
                            LabelDetailsActivity.startWithTagId(context, topic.getId());
                        }
                    });

                    CornerImageView icon = view.findViewById(R.id.topic_iv);   //头像
                    ImageLoader.loadCornerImage(glide, icon, topic.getIcon());
                    TextView name = view.findViewById(R.id.topic_name);     //名称
                    name.setText(topic.getName());
                    TextView desc = view.findViewById(R.id.topic_desc);     //描述
                    // Long descriptions are cut to 12 characters plus "...". For example, a
                    // 20-character description shows its first 12 characters followed by "...", 15
                    // characters in all.
                    if (topic.getDesc().length() > 12) {
                        desc.setText(topic.getDesc().substring(0, 12) + "...");
                    } else {
                        desc.setText(topic.getDesc());
                    }
                    TextView edit = view.findViewById(R.id.topic_edit);     //编辑
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateTopicActivity.launch(context, topic.getId());
                        }
                    });
                    TextView check = view.findViewById(R.id.topic_check);   //审核
                    // Joined topics (type 3) never show the edit or review controls.
                    if (type == 3) {
                        edit.setVisibility(View.GONE);
                        check.setVisibility(View.GONE);
                    } else {
                        // visible 0 shows a red "not passed" label, 1 shows the edit button, and 2
                        // shows a dark "under review" label. Any other value leaves both views as
                        // the layout inflated them.
                        if (topic.getVisible() == 0) {  //未通过
                            edit.setVisibility(View.GONE);
                            check.setVisibility(View.VISIBLE);
                            check.setText(context.getString(R.string.not_pass));
                            check.setTextColor(ContextCompat.getColor(context, R.color.color_eb1919));
                        } else if (topic.getVisible() == 1) {   //已通过
                            edit.setVisibility(View.VISIBLE);
                            check.setVisibility(View.GONE);
                        } else if (topic.getVisible() == 2) {   //审核中
                            edit.setVisibility(View.GONE);
                            check.setVisibility(View.VISIBLE);
                            check.setText(context.getString(R.string.under_review));
                            check.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                        }
                    }
                }
            } else {
                // Only an empty joined group shows the placeholder. Empty created or managed
                // groups show only their title, or nothing at all for other types.
                if (type == 3) {
                    normalHolder.netErrorLayout.setVisibility(View.VISIBLE);
                    normalHolder.netErrorIcon.setImageResource(nightMode ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
                    normalHolder.netErrorText.setText(context.getString(R.string.my_topic_no_join));

                    normalHolder.netErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the placeholder sends the local broadcast
                            // "Go_to_find_module". The listener is registered elsewhere.
                            Intent updateIntent = new Intent();
                            updateIntent.setAction("Go_to_find_module");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
                        }
                    });
                }
            }

            //加一个空白View
            if (type == 4) {
                View view = LayoutInflater.from(context).inflate(R.layout.my_topic_item, null);
                normalHolder.topicContainer.addView(view);

                RelativeLayout rootLayout = view.findViewById(R.id.rootView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPxRounded(context, 100);
                rootLayout.setLayoutParams(layoutParams);
                rootLayout.setBackground(null);
                CornerImageView icon = view.findViewById(R.id.topic_iv);   //头像
                icon.setVisibility(View.GONE);
                TextView name = view.findViewById(R.id.topic_name);     //名称
                name.setVisibility(View.GONE);
                TextView desc = view.findViewById(R.id.topic_desc);     //描述
                desc.setVisibility(View.GONE);
                TextView edit = view.findViewById(R.id.topic_edit);     //编辑
                edit.setVisibility(View.GONE);
            }

            // Runs last so the background reflects the current nightMode for every normal row.
            normalHolder.updateBackground(normalHolder, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == topType) {
            // The header is inflated without a parent, while normal rows below are inflated
            // against the parent without attaching, which applies their XML layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.my_topic_top_item, null);
            viewHolder = new MyTopicTopViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.my_topic_normal_item, parent, false);
            viewHolder = new NormalHolder(view);
        }

        return viewHolder;
    }

    public void setUser(UserBean user) {
        // Whatever is at index 0 is replaced. If topics were added before any user was set, the
        // first group is overwritten.
        this.user = user;
        if (items.size() > 0) {
            items.set(0, this.user);
        } else {
            items.add(this.user);
        }

        notifyDataSetChanged();
    }

    public void addTopics(MyTopicsBean topics) {
        // null is ignored. Groups are appended, so they display in the order they are added.
        if (topics != null) {
            items.add(topics);
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        // A full redraw is needed because colours and icons are chosen only at bind time.
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever object is stored there.
        if (position == 0) {
            return topType;
        } else {
            return normalType;
        }
    }

    /**
     * Inner, not static, so it can read the adapter's nightMode and context.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView topicText;  //标题
        public LinearLayout topicContainer;
        public LinearLayout netErrorLayout;
        public ImageView netErrorIcon;
        public TextView netErrorText;

        public NormalHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootView);
            topicText = itemView.findViewById(R.id.topic_tv);    //标题
            topicContainer = itemView.findViewById(R.id.topic_ll);
            netErrorLayout = itemView.findViewById(R.id.netErrorLlay);
            netErrorIcon = itemView.findViewById(R.id.netErrorIv);
            netErrorText = itemView.findViewById(R.id.netErrorTv);
        }

        /**
         * The background colour depends only on nightMode.
         */
        public void updateBackground(NormalHolder holder, int position) {
            if (nightMode) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));  //背景
            } else {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ff));    //背景
            }
        }
    }

    public class MyTopicTopViewHolder extends RecyclerView.ViewHolder {
        public ImageView userIcon;  //头像:
        public ImageView userIconBg;
        public TextView userName;   //用户名
        public TextView userLevelDay;   //用户等级和注册天数
        public RelativeLayout createTopicLayout;    //创建专题

        public MyTopicTopViewHolder(View itemView) {
            super(itemView);

            userIcon = itemView.findViewById(R.id.user_icon);
            userIconBg = itemView.findViewById(R.id.user_icon_bg);
            userName = itemView.findViewById(R.id.user_name);
            userLevelDay = itemView.findViewById(R.id.user_level_day);
            createTopicLayout = itemView.findViewById(R.id.create_topic_rl);
        }

        /**
         * Night mode makes both texts white. Day mode uses dark grey for the name and a lighter
         * grey-blue for the level line.
         */
        public void updateTextColors() {
            if (nightMode) {
                userName.setTextColor(ContextCompat.getColor(context, R.color.color_ff));  //白色
                userLevelDay.setTextColor(ContextCompat.getColor(context, R.color.color_ff));   //白色
            } else {
                userName.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                userLevelDay.setTextColor(ContextCompat.getColor(context, R.color.color_94a3b4));
            }
        }
    }

}
