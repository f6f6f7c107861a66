/*
 * Shows system messages in a RecyclerView using one row layout. updateMessages fills or extends
 * the shared messages list, and onBindViewHolder draws each SysMsgBean with an unread marker,
 * read-state and day/night colours, a relative time and either linked or plain content. A click on
 * a row's text opens its inner or outer URL and then calls markReadAndReport. That method sets the
 * bean read, saves it in MessageStore, rebinds the list and sends analytics for post links.
 * MarkReadCallback, handed to MessageUtils.buildLinkedContent, runs the same marking when its
 * onValue is called. Long presses go to an optional OnMessageLongClickListener.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.chat.message.MessageUtils;
import app.database.MessageStore;
import app.listener.ValueListener;
import app.util3.AnalyticsTracker;
import app.util3.DateUtils;
import app.util3.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as Object, and onBindViewHolder casts each entry to SysMsgBean. Stays null until
     * updateMessages first runs, and until then getItemCount reports 0.
     */
    private List<Object> messages;
    /**
     * The same type is returned for every position. onCreateViewHolder ignores its viewType
     * argument and builds a NormalViewHolder.
     */
    private final int viewType = 1;
    /**
     * topStart is inclusive and topEnd exclusive. Together they bound the positions that show
     * top_tv. With both at their default of 0 the range is empty.
     */
    private int topStart;
    private int topEnd;
    private int extraCount;
    private boolean nightMode = false;
    private Context context;
    private RequestManager glideManager;
    /**
     * TopViewHolder sizes its icons as fractions of this width.
     */
    private int screenWidth;
    private SharedPreferences prefs;
    private String userId;
    private Gson gson;
    private OnMessageLongClickListener longClickListener;

    public SystemMsgAdapter(Context context, RequestManager glideManager, int screenWidth, String userId, SharedPreferences prefs) {
        this.context = context;
        this.glideManager = glideManager;
        this.screenWidth = screenWidth;
        this.prefs = prefs;
        this.userId = userId;
        gson = new Gson();
    }

    public void setLongClickListener(OnMessageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // Colours are picked during binding, so every row is rebound to take on the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast, is printed. The row then keeps
        // whatever it showed before.
        try {
            final NormalViewHolder normalHolder = (NormalViewHolder) holder;
            SysMsgBean sysMsgBean = (SysMsgBean) messages.get(position);

            // The marker shows for beans with read == 0. INVISIBLE rather than GONE keeps its
            // space, so the content does not shift between states.
            if (sysMsgBean.getRead() == 0) {
                normalHolder.left_rl.setVisibility(View.VISIBLE);
            } else {
                normalHolder.left_rl.setVisibility(View.INVISIBLE);
            }

            // The text colour follows MessageStore, not the bean's read flag. A message saved by
            // markReadAndReport is dimmed, and one not yet stored uses the title colour, each in a
            // day or a night shade.
            boolean hadRead = MessageStore.hasMessage(sysMsgBean.getId());
            if (hadRead) {
                if (nightMode) {
                    normalHolder.context_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                    normalHolder.time_created.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                } else {
                    normalHolder.context_tv.setTextColor(ContextCompat.getColor(context, R.color.color_A8));
                    normalHolder.time_created.setTextColor(ContextCompat.getColor(context, R.color.color_A8));
                }
            } else {
                if (nightMode) {
                    normalHolder.context_tv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                    normalHolder.time_created.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                } else {
                    normalHolder.context_tv.setTextColor(ContextCompat.getColor(context, R.color.day_title_color));
                    normalHolder.time_created.setTextColor(ContextCompat.getColor(context, R.color.day_title_color));
                }
            }

            // created is in seconds. The 1000L factor gives milliseconds as a long, e.g. 1000 s
            // becomes 1000000 ms.
            normalHolder.time_created.setText(DateUtils.formatTimeAgoDotted(sysMsgBean.getCreated() * 1000L));
            // Rows in the top range show top_tv with 6dp of top padding. Other rows hide it and
            // reset the padding to 0, so a recycled row does not keep it.
            if (position >= topStart && position < topEnd) {
                normalHolder.top_tv.setVisibility(View.VISIBLE);
                normalHolder.context_rl.setPadding(0, ScreenUtils.dp2px(context, 6), 0, 0);
            } else {
                normalHolder.top_tv.setVisibility(View.GONE);
                normalHolder.context_rl.setPadding(0, ScreenUtils.dp2px(context, 0), 0, 0);
            }
            // With link data, the text comes from MessageUtils.buildLinkedContent with a
            // MarkReadCallback for this bean. LinkMovementMethod lets the spans receive taps, and
            // the whole-text click still goes to onTextClickWithLink.
            if (!TextUtils.isEmpty(sysMsgBean.getLink())) {
                MarkReadCallback callback = new MarkReadCallback(this, sysMsgBean);
                normalHolder.context_tv.setText(MessageUtils.buildLinkedContent(
                        gson, sysMsgBean, context, callback, position, true));
                normalHolder.context_tv.setMovementMethod(LinkMovementMethod.getInstance());
                normalHolder.context_tv.setOnClickListener(v -> onTextClickWithLink(sysMsgBean, position, v));
            } else {
                // Plain content can only open a URL through the whole-text click handler.
                normalHolder.context_tv.setText(sysMsgBean.getContent());
                normalHolder.context_tv.setOnClickListener(v -> onTextClickPlain(sysMsgBean, position, v));
            }
            // The long-click handler always returns true, so a long press never also fires the
            // click.
            normalHolder.context_tv.setOnLongClickListener(v -> onTextLongClick(sysMsgBean, normalHolder, position, v));
            if (nightMode) {
                normalHolder.dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
            } else {
                normalHolder.dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so its root layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.main_msg_normal_item, null);
        return new NormalViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Removes by adapter position and rebinds every row. A position out of range throws from
     * List.remove.
     */
    public void removeMessage(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Page 1 empties the list, creating it if null, and any other page appends. A null or empty
     * response still notifies, so a cleared first page is redrawn empty.
     */
    public void updateMessages(MessageJsonBean t, int curPage) {
        if (curPage == 1) {
            if (messages == null) {
                messages = new ArrayList<>();
            } else {
                messages.clear();
            }
        }
        if (t == null || t.getList() == null || t.getList().isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        messages.addAll(t.getList());
        notifyDataSetChanged();
    }

    /**
     * Holder for a row with an icon, title, count, arrow and divider. onCreateViewHolder does not
     * create it.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.linearLayout)
        public LinearLayout linearLayout;
        @Bind(R.id.icon_img)
        public ImageView iconImg;
        @Bind(R.id.title_tv)
        public TextView titleTv;
        @Bind(R.id.number_tv)
        public TextView numberTv;
        @Bind(R.id.right_icon)
        public ImageView rightIcon;
        @Bind(R.id.divider)
        public View dv;

        public TopViewHolder(View view) {
            super(view);
            // Binding must come first so that iconImg and rightIcon are set before their layout
            // params are read.
            ButterKnife.bind(this, view);
            // The icon is a square 8/75 of screen width, e.g. 750 * 8 / 75 = 80. Integer division
            // truncates.
            int width = screenWidth * 8 / 75;
            // This cast requires the icon's parent to be a LinearLayout. Otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iconImg.getLayoutParams();
            imageParams.width = width;
            imageParams.height = width;
            iconImg.setLayoutParams(imageParams);
            // The arrow is 14/750 of screen width wide and 12/7 of that tall. For 750 that is 14
            // wide and 14 * 12 / 7 = 24 high.
            int rightWidth = screenWidth * 14 / 750;
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();
            rightParams.width = rightWidth;
            int rightHeight = rightWidth * 12 / 7;
            rightParams.height = rightHeight;
            rightIcon.setLayoutParams(rightParams);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.context_tv)
        public TextView context_tv;
        @Bind(R.id.time_created)
        public TextView time_created;
        @Bind(R.id.top_tv)
        public TextView top_tv;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.context_rl)
        public LinearLayout context_rl;
        @Bind(R.id.left_rl)
        public LinearLayout left_rl;

        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the message id, the content TextView and the adapter position.
     */
    public interface OnMessageLongClickListener {
        void onMessageLongClick(int id, View view, int position);
    }

    /**
     * Base class for ValueListener callbacks that only need onValue, since named values are
     * ignored. Its private constructor lets only classes nested in this adapter extend it.
     */
    public abstract class BaseCallback implements ValueListener {
        private BaseCallback() {
        }

        @Override
        public void onNamedValue(String name, int value) {
            // do nothing
        }
    }

    /**
     * Stamps the bean read with the current time in milliseconds and saves it, so later binds dim
     * its text, then rebinds all rows. The link JSON is parsed as a list of ContentLink. Each
     * entry of type post sends click_content and click_post events with the post type, author id,
     * post id as a string and tag ids as an array.
     */
    private void markReadAndReport(SysMsgBean bean) {
        bean.setRead(1);
        bean.setReadTime(System.currentTimeMillis());
        MessageStore.saveMessage(bean);
        notifyDataSetChanged();
        if (!TextUtils.isEmpty(bean.getLink())) {
            Type type = new TypeToken<List<UserMsgNotifiBean.ContentLink>>() {}.getType();
            List<UserMsgNotifiBean.ContentLink> linkBeans = gson.fromJson(bean.getLink(), type);
            for (UserMsgNotifiBean.ContentLink linkBean : linkBeans) {
                if (TextUtils.equals(linkBean.getType(), "post")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("source_place", "message_page");
                    params.put("type", linkBean.getPost_type());
                    params.put("author_id", linkBean.getUser_id());
                    params.put("source_id", linkBean.getPost_id() + "");
                    params.put("tags_id", linkBean.getTags_data().toArray());
                    AnalyticsTracker.getInstance().trackEvent(context, "click_content", params);
                    AnalyticsTracker.getInstance().trackTdEvent(context, "click_post", params);
                }
            }
        }
    }

    /**
     * Keeps the bean it was built with, and onValue marks that bean whatever id it receives.
     */
    private class MarkReadCallback extends BaseCallback {
        private final SystemMsgAdapter adapter;
        private final SysMsgBean bean;

        MarkReadCallback(SystemMsgAdapter adapter, SysMsgBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onValue(int id) {
            adapter.markReadAndReport(bean);
        }
    }

    /**
     * Runs when the whole text of a linked row is clicked. A true Boolean click_view tag is reset
     * to false and the click is dropped, so exactly one click is skipped. Otherwise the inner URL
     * wins over the outer one. Without a Boolean tag, the outer URL must also contain http to be
     * opened.
     */
    private void onTextClickWithLink(SysMsgBean bean, int position, View v) {
        if (v.getTag(R.id.click_view) instanceof Boolean) {
            if ((boolean) v.getTag(R.id.click_view)) {
                v.setTag(R.id.click_view, false);
                return;
            }
            if (!TextUtils.isEmpty(bean.getInnerUrl())) {
                MessageUtils.handleUrl(context, bean.getInnerUrl(), position, true);
                markReadAndReport(bean);
            } else if (!TextUtils.isEmpty(bean.getOuterUrl())) {
                MessageUtils.openUrl(context, bean.getOuterUrl());
                markReadAndReport(bean);
            }
        } else {
            if (!TextUtils.isEmpty(bean.getInnerUrl())) {
                MessageUtils.handleUrl(context, bean.getInnerUrl(), position, true);
                markReadAndReport(bean);
            } else if (!TextUtils.isEmpty(bean.getOuterUrl()) && bean.getOuterUrl().contains("http")) {
                MessageUtils.openUrl(context, bean.getOuterUrl());
                markReadAndReport(bean);
            }
        }
    }

    private void onTextClickPlain(SysMsgBean bean, int position, View v) {
        // The inner URL takes precedence. With neither URL the click does nothing and the bean
        // stays unread.
        if (!TextUtils.isEmpty(bean.getInnerUrl())) {
            MessageUtils.handleUrl(context, bean.getInnerUrl(), position, true);
            markReadAndReport(bean);
        } else if (!TextUtils.isEmpty(bean.getOuterUrl())) {
            MessageUtils.openUrl(context, bean.getOuterUrl());
            markReadAndReport(bean);
        }
    }

    /**
     * The listener gets the content TextView rather than the clicked view.
     */
    private boolean onTextLongClick(
            SysMsgBean bean, NormalViewHolder normalHolder, int position, View v) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(bean.getId(), normalHolder.context_tv, position);
        }
        return true;
    }
}
