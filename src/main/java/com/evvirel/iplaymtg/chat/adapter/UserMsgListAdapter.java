/*
 * Lists a user's system messages as SysMsgBean rows. loadMessages and upsertMessage fill the
 * messages list, markReadById updates read flags, and onBindViewHolder draws each row with an
 * unread marker, a relative time and linked or plain content. A click on plain content opens the
 * inner or outer URL, tells the ValueListener from setClickListener the id of a still-unread
 * message, marks it read and reports post links to analytics. For linked content, that same
 * listener is handed to MessageUtils.buildLinkedContent.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.chat.message.MessageUtils;
import app.listener.ValueListener;
import app.util3.AnalyticsTracker;
import app.util3.DateUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SysMsgBean> messages;
    /**
     * Set only in the constructor, so the night colours are decided once per adapter.
     */
    private boolean nightMode;
    private ValueListener clickListener;
    private Gson gson;

    public UserMsgListAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        gson = new Gson();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SysMsgBean bean = messages.get(position);
        // Night mode applies dimmer text and divider colours. In day mode the layout's own colours
        // are left as they are.
        if (nightMode) {
            viewHolder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            viewHolder.time_created.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            viewHolder.dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
        }
        viewHolder.contentTv.setText(bean.getContent());
        viewHolder.time_created.setText(DateUtils.formatTimeAgoDotted(bean.getCreated() * 1000L));
        // Linked rows clear the whole-row click so only the link spans react. Plain rows open URLs
        // through onContentClick.
        if (!TextUtils.isEmpty(bean.getLink())) {
            viewHolder.contentTv.setText(
                    MessageUtils.buildLinkedContent(gson, bean, context, clickListener, position, true));
            viewHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.contentTv.setOnClickListener(null);
        } else {
            viewHolder.contentTv.setText(bean.getContent());
            viewHolder.contentTv.setOnClickListener(v -> onContentClick(bean, position, v));
        }
        // The marker shows for beans with read == 0. INVISIBLE keeps its space in the row.
        if (bean.getRead() == 0) {
            viewHolder.leftRl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leftRl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_msg_list_item, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content_tv)
        public TextView contentTv;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.left_rl)
        public LinearLayout leftRl;
        @Bind(R.id.time_created)
        public TextView time_created;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The inner URL wins over the outer one. With neither, the method returns early and the bean
     * stays unread. The listener fires only while the bean is unread and before setRead(1), so
     * repeated clicks report its id once.
     */
    private void onContentClick(final SysMsgBean bean, final int position, View v) {
        boolean clicked = false;
        if (!TextUtils.isEmpty(bean.getInnerUrl())) {
            MessageUtils.handleUrl(context, bean.getInnerUrl(), position, true);
            clicked = true;
        } else if (!TextUtils.isEmpty(bean.getOuterUrl())) {
            MessageUtils.openUrl(context, bean.getOuterUrl());
            clicked = true;
        } else {
            return;
        }
        if (clicked) {
            if (clickListener != null) {
                if (bean.getRead() == 0) {
                    clickListener.onValue(bean.getId());
                }
            }
            bean.setRead(1);
            notifyDataSetChanged();
            if (!TextUtils.isEmpty(bean.getLink())) {
                Type type = new TypeToken<List<UserMsgNotifiBean.ContentLink>>() {}.getType();
                List<UserMsgNotifiBean.ContentLink> linkBeans = gson.fromJson(bean.getLink(), type);
                for (UserMsgNotifiBean.ContentLink linkBean : linkBeans) {
                    // Each post-type link sends one click_content event with its post type,
                    // author, post id as a string and tag ids.
                    if (TextUtils.equals(linkBean.getType(), "post")) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("source_place", "message_page");
                        params.put("type", linkBean.getPost_type());
                        params.put("author_id", linkBean.getUser_id());
                        params.put("source_id", linkBean.getPost_id() + "");
                        params.put("tags_id", linkBean.getTags_data().toArray());
                        AnalyticsTracker.getInstance().trackEvent(context, "click_content", params);
                    }
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and accepts a null list in the response, and other pages append.
     * Any exception, such as a null jsonBean, is caught and printed, and the notify is skipped.
     */
    public void loadMessages(MessageJsonBean jsonBean, int curPage) {
        try {
            if (curPage == 1) {
                if (messages != null) {
                    messages.clear();
                } else {
                    messages = new ArrayList<>();
                }
                if (jsonBean.getList() != null) {
                    messages.addAll(jsonBean.getList());
                }
                notifyDataSetChanged();
            } else {
                messages.addAll(jsonBean.getList());
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(ValueListener clickListener) {
        this.clickListener = clickListener;
    }

    // an id of -1 marks every message as read
    public void markReadById(int id) {
        for (SysMsgBean bean : messages) {
            // When id is not -1, only the first matching bean is marked and the loop stops. For
            // example, id 5 marks the first bean with id 5 and leaves any later duplicates alone.
            if (bean.getId() == id || id == -1) {
                bean.setRead(1);
                if (id != -1) break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A bean whose id is already listed replaces the old entry at the same index. A new id is
     * inserted at index 0, the top. A null list is created holding just this bean.
     */
    public void upsertMessage(SysMsgBean bean) {
        if (messages != null) {
            int index = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getId() == bean.getId()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                messages.add(0, bean);
            } else {
                messages.remove(index);
                messages.add(index, bean);
            }
        } else {
            messages = new ArrayList<>();
            messages.add(bean);
        }
        notifyDataSetChanged();
    }
}
