/*
 * Backs a RecyclerView chat screen. It holds the message list, picks a sent or received row layout
 * by comparing each message's user with the local user id, and fills rows for text, image, video,
 * order and product-card messages. Older pages enter through addMessages, which prepends them and
 * marks each message that follows a gap of more than 300 seconds so a timestamp is drawn above it;
 * single newer messages enter through addMessage, which appends them. Images load asynchronously,
 * and on arrival the code checks that the holder still shows the same message. Video rows share
 * the global Jzvd.CURRENT_JZVD player and adapter-wide size and full-screen flags, and an
 * uploading video row registers a listener on VideoCompressionService to show compression and
 * upload progress.
 */
package com.evvirel.iplaymtg.newchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatAcceptViewHolder;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatSendViewHolder;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgJsonBean;
import com.evvirel.iplaymtg.newchat.bean.UpVideoMsgBean;
import com.evvirel.iplaymtg.newchat.service.VideoCompressionService;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.view.JzVideoView;

import app.chat.callback.ChatEventListener;
import app.chat.callback.StringTripleCallback;
import app.chat.callback.VoidCallback;
import app.dialog.MarkOrderDialog;
import app.constants.AppConstants;
import app.listener.MsgListener;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import lib.app.common.util.video.VideoSizeLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Callers set the click listener and the message action listener before rows can be tapped,
 * because both are invoked without null checks; the send header URL and the order listener are
 * read at bind and click time.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows whose message user equals myUserId; onCreateViewHolder and
     * onBindViewHolder both branch on it.
     */
    private static int viewTypeSend = 1;
    /**
     * Left at Java's default of 0, so it differs from viewTypeSend; any type other than
     * viewTypeSend is treated as a received row.
     */
    private static int viewTypeAccept;
    private Context context;
    /**
     * Kept in display order, oldest first: addMessages inserts at index 0 and addMessage appends,
     * so indexes here are the adapter positions.
     */
    private ArrayList<MsgBean> messages = new ArrayList<>();

    /**
     * Id and created time of the last non-"last" message handled by addMessages, which is the
     * oldest one seen so far. They carry over between calls, so the gap check continues across
     * pages; a type 1 reload resets only lastMsgTime, and that restarts the chain.
     */
    private int lastMsgId;
    private long lastMsgTime;
    //将来要显示时间的消息id
    private HashSet<Integer> timeVisibleIds;
    //消息id对应时间
    private HashMap<Integer, Long> msgTimes;

    private String acceptHeaderUrl;
    private String sendHeaderUrl;
    /**
     * When true, received bubbles get the night background; the sent branch does not read it.
     */
    private boolean nightMode;
    /**
     * Receives the bean when the failure icon on a sent row is tapped.
     */
    private MsgListener messageActionListener;
    /**
     * Called for a tap on the bubble area of either row type.
     */
    private VoidCallback clickListener;

    /**
     * Video size state shared by every video row: parseVideoSize and onVideoSizeLoaded write it
     * for whichever row was bound last, and the click handlers read isVerticalVideo.
     */
    private boolean isVerticalVideo;
    /**
     * One flag for the whole adapter, flipped by the two toggle methods; it is not tied to any
     * particular row.
     */
    private boolean isFullScreen;
    private float videoWidth, videoHeight;

    /**
     * Optional images drawn behind the avatars; a null or empty value skips the load and leaves
     * whatever the holder already shows.
     */
    private String acceptHeaderBgUrl, sendHeaderBgUrl;

    private int myUserId;

    /**
     * Handed to each MarkOrderDialog opened from an order card.
     */
    private StringTripleCallback orderListener;

    /**
     * uid decides which messages count as sent. nightMode is fixed for the adapter's lifetime
     * because no setter changes it.
     */
    public ChatListAdapter(Context context, int uid, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        this.myUserId = uid;
        msgTimes = new HashMap<>();
        timeVisibleIds = new HashSet<>();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after one of the
     * notify methods runs.
     */
    public ArrayList<MsgBean> getMessages() {
        return messages;
    }

    public void setAcceptHeaderUrl(String headerUrl) {
        acceptHeaderUrl = headerUrl;
    }
    public void setAcceptHeaderBgUrl(String headerBgUrl) {
        acceptHeaderBgUrl = headerBgUrl;
    }

    public void setClickListener(VoidCallback listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Equal user ids mean the sent layout. A "last" marker is also routed by its user, and
        // only the sent branch handles that type.
        if (myUserId == messages.get(position).getUser()) {
            return viewTypeSend;
        } else {
            return viewTypeAccept;
        }
    }

    /**
     * Prepends a page of messages. Each bean goes in at index 0 in turn, so a page given newest
     * first ends up oldest first on screen. Type 1 replaces the list instead of extending it.
     */
    public void addMessages(List<MsgBean> messageList, int type) {
        if (messageList != null && messageList.size() > 0) {
            long createTime;
            int msgId;

            // Fresh load: timeVisibleIds and lastMsgId are kept, and zeroing lastMsgTime makes the
            // next bean start a new comparison chain.
            if (type == 1) {
                messages.clear();
                msgTimes.clear();
                lastMsgTime = 0;
            }

            for (MsgBean bean : messageList) {
                // With a page [A created 1000, B 900, C 500], the list becomes C, B, A, followed
                // by whatever was already there.
                messages.add(0, bean);
                // "last" beans are inserted but skipped by the gap chain, so this loop never marks
                // them and they do not break the comparison between their neighbours.
                if (!bean.getType().equals("last")) {
                    msgId = bean.getId();
                    createTime = bean.getCreated();
                    // The first bean of a chain compares with itself, giving a gap of 0.
                    if (lastMsgTime == 0) {
                        lastMsgTime = createTime;
                    }
                    // lastMsgTime belongs to the newer neighbour. With A=1000, B=900, C=500, B
                    // gives 100 and is not marked. C gives 400 > 300, so B's id (lastMsgId) is
                    // marked, and B, the message just after the gap on screen, shows a timestamp.
                    if (lastMsgTime - createTime > 300) {
                        timeVisibleIds.add(lastMsgId);
                    }
                    lastMsgTime = createTime;
                    lastMsgId = msgId;
                }

            }
            // A whole-list refresh, since both the inserted rows and every earlier position shift.
            notifyDataSetChanged();
        }
    }

    public void setOrderListener(StringTripleCallback callback) {
        this.orderListener = callback;
    }

    public void setMessageActionListener(MsgListener listener) {
        messageActionListener = listener;
    }

    public void setSendHeaderUrl(String headerur) {
        sendHeaderUrl = headerur;
    }

    public void setSendHeaderBgUrl(String headerBgUrl) {
        sendHeaderBgUrl = headerBgUrl;
    }

    /**
     * Holders are recycled between messages of different types, so visibilities, texts and
     * listeners are set again on every bind. The received branch takes the avatar from the
     * message's own chat bean, and the sent branch takes it from sendHeaderUrl.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MsgBean bean = messages.get(position);
        if (getItemViewType(position) == viewTypeAccept) {
            ChatAcceptViewHolder chatAcceptViewHolder = (ChatAcceptViewHolder) holder;
            // Dereferences bean.getChatBean(), so every received message must carry a chat bean.
            GlideUtils.loadWithDefault(chatAcceptViewHolder.chatItemHeader,bean.getChatBean().url,5,0);
            if (!TextUtils.isEmpty(acceptHeaderBgUrl)) {
                GlideUtils.loadWithLogging(Glide.with(context),chatAcceptViewHolder.chatItemHeaderBg,acceptHeaderBgUrl);
            }

            // Each handled type leaves exactly one content view visible and hides the others, so a
            // recycled holder does not keep the previous message's content.
            if (bean.getType().equals("txt")) {
                FeedViewHelper.linkifyLinks(chatAcceptViewHolder.chatItemContentText,bean.getContent());
                chatAcceptViewHolder.chatItemContentText.setVisibility(View.VISIBLE);
                chatAcceptViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatAcceptViewHolder.videoView.setVisibility(View.GONE);
                chatAcceptViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatAcceptViewHolder.rl_good_info_bean.setVisibility(View.GONE);

            } else if (bean.getType().equals("img")) {
                chatAcceptViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                chatAcceptViewHolder.videoView.setVisibility(View.GONE);
                chatAcceptViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatAcceptViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                // The bitmap arrives later, when the holder may already be bound to another
                // message.
                GlideUtils.loadBitmapCallback(Glide.with(context), bean.getContent(), new GlideUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Drops the bitmap if the row was rebound to another message in the
                        // meantime, so an image never lands in the wrong bubble.
                        if (!boundTo(chatAcceptViewHolder, bean)) {
                            return;
                        }
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Sizes the ImageView before the bitmap is set, so the bubble follows the
                        // clamped size from resizeImageView.
                        resizeImageView(width, height,chatAcceptViewHolder.chatItemContentImg);
                        chatAcceptViewHolder.chatItemContentImg.setImageBitmap(bitmap);
                    }
                });
            } else if (bean.getType().equals("video")) {
                chatAcceptViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatAcceptViewHolder.videoView.setVisibility(View.VISIBLE);
                chatAcceptViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatAcceptViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                // Received video rows always bind a player; this side has no upload state.
                bindAcceptVideo(chatAcceptViewHolder, bean.getCover_url(), bean.getVideo_url());
            } else if (bean.getType().equals("order")) {
                chatAcceptViewHolder.rl_send_order_info_bean.setVisibility(View.VISIBLE);
                chatAcceptViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatAcceptViewHolder.videoView.setVisibility(View.GONE);
            } else if (bean.getType().equals("good")) {
                chatAcceptViewHolder.rl_good_info_bean.setVisibility(View.VISIBLE);
                chatAcceptViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatAcceptViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatAcceptViewHolder.videoView.setVisibility(View.GONE);
            }


            if (nightMode) {
                chatAcceptViewHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_accept_bg_night);
            }

            // Listeners are attached again on each bind so they capture the current bean rather
            // than the one the holder showed before.
            chatAcceptViewHolder.chatItemContentImg.setOnClickListener(v -> {
                onAcceptImageClick(bean, chatAcceptViewHolder, v);
            });
            chatAcceptViewHolder.chatItemHeader.setOnClickListener(v -> openUserHome(bean, v));
            chatAcceptViewHolder.chatItemContentText.setOnLongClickListener(v -> copyAcceptText(chatAcceptViewHolder, v));
            chatAcceptViewHolder.ll_chat_item.setOnClickListener(v -> {
                onAcceptItemClick(v);
            });


            // A timestamp appears on marked messages and always on the first row, which has no
            // earlier neighbour to compare with.
            if (timeVisibleIds.contains(bean.getId()) || position == 0) {
                chatAcceptViewHolder.time.setVisibility(View.VISIBLE);
                // created is multiplied by 1000 before formatting, so it is held in seconds.
                chatAcceptViewHolder.time.setText(DateUtils.formatTimeAgoShort(bean.getCreated() * 1000L));
            } else {
                chatAcceptViewHolder.time.setVisibility(View.GONE);
            }

            // Both mark views are hidden first and shown again only for markable orders, so a
            // recycled row does not keep them.
            chatAcceptViewHolder.rl_order_mark.setVisibility(View.GONE);
            chatAcceptViewHolder.tv_marked.setVisibility(View.GONE);
            // The card fields are filled only when order data is present.
            if (bean.getType().equals("order") && bean.getShopOrderBean() != null) {
                chatAcceptViewHolder.tv_send_order_id.setText(context.getString(R.string.new_shop_order) + bean.getShopOrderBean().getOrder_id());
                chatAcceptViewHolder.tv_send_order_date.setText(context.getString(R.string.order_created)+"："+DateUtils.formatDateFromSeconds(bean.getShopOrderBean().getCreated_at()));
                GlideUtils.loadWithLogging(Glide.with(context),chatAcceptViewHolder.iv_send_order_img,bean.getShopOrderBean().getImg());
                chatAcceptViewHolder.tv_send_order_name.setText(bean.getShopOrderBean().getOrder_name());
                chatAcceptViewHolder.tv_send_order_status.setText(StringUtils.getOrderStatusText(context, bean.getShopOrderBean().getStatus()));
                chatAcceptViewHolder.tv_send_order_amount.setText(context.getString(R.string.total)+bean.getShopOrderBean().getGood_number()
                        +context.getString(R.string.jian)+context.getString(R.string.goods)+":"+context.getString(R.string.summation)+"¥"+bean.getShopOrderBean().getTotal_amount());
                chatAcceptViewHolder.rl_send_order_info_bean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens only when the order carries a relative link, which is appended to
                        // BASE_URL.
                        if (!TextUtils.isEmpty(bean.getShopOrderBean().getApp_url_link())) {
                            NewShopWebActivity.launch(context, AppConstants.BASE_URL + bean.getShopOrderBean().getApp_url_link(), false, false);
                        }
                    }
                });

                // can_mark 1 shows the marking control; tv_marked also needs a non-empty color in
                // the mark message.
                if (bean.getShopOrderBean().getCan_mark() == 1) {
                    chatAcceptViewHolder.rl_order_mark.setVisibility(View.VISIBLE);
                    if (bean.getShopOrderBean().getMark_message()!=null){
                        if (!TextUtils.isEmpty(bean.getShopOrderBean().getMark_message().getColor())){
                            chatAcceptViewHolder.tv_marked.setVisibility(View.VISIBLE);
                        }
                    }
                    chatAcceptViewHolder.rl_mark_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog reports back through orderListener, which
                            // setOrderListener must have supplied before an order is marked.
                            MarkOrderDialog dialog = new MarkOrderDialog(context, bean.getShopOrderBean().getOrder_id());
                            dialog.setListener(orderListener);
                            dialog.show();
                        }
                    });
                }
            }

            if (bean.getType().equals("good") && bean.getShopGoodBean() != null) {
                GlideUtils.loadWithLogging(Glide.with(context),chatAcceptViewHolder.iv_good_img,bean.getShopGoodBean().getGood_img());
                chatAcceptViewHolder.tv_good_name.setText(bean.getShopGoodBean().getGood_name());
                chatAcceptViewHolder.tv_good_series.setText(bean.getShopGoodBean().getSeries_abbr());
                chatAcceptViewHolder.tv_good_price1.setText("¥"+bean.getShopGoodBean().getPrice());
                chatAcceptViewHolder.tv_good_price2.setText("¥"+bean.getShopGoodBean().getPrice());
                // Binding adds new TextViews every time, so both tag rows are cleared first;
                // otherwise tags would pile up on a recycled holder.
                chatAcceptViewHolder.ll_good_attr1.removeAllViews();
                chatAcceptViewHolder.ll_good_attr2.removeAllViews();

                // 5 dp converted to pixels, used as tag padding and as the gap to the next tag.
                int margin = ScreenUtils.dp2px(context, 5);

                // The condition tag goes first into the first row, with its own gradient, ahead of
                // the attribute tags.
                if (!TextUtils.isEmpty(bean.getShopGoodBean().getCondition())){
                    TextView textView = new TextView(context);
                    textView.setText(bean.getShopGoodBean().getCondition());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_f66445_fc8656_bg));
                    textView.setPadding(margin, margin, margin, margin);
                    chatAcceptViewHolder.ll_good_attr1.addView(textView);
                    // Read after addView, because LinearLayout assigns default
                    // LinearLayout.LayoutParams to a child that has none; that makes the cast hold
                    // so the right margin can be set.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.rightMargin = margin;
                    textView.setLayoutParams(layoutParams);
                }

                // With attributes, price1 shows and price2 hides; without them it is the reverse,
                // so the price appears in one of two positions.
                if (bean.getShopGoodBean().getAttrs() != null && bean.getShopGoodBean().getAttrs().size() > 0) {
                    chatAcceptViewHolder.tv_good_price1.setVisibility(View.VISIBLE);
                    chatAcceptViewHolder.tv_good_price2.setVisibility(View.GONE);
                    for (int i = 0; i < bean.getShopGoodBean().getAttrs().size(); i++) {
                        // Indexes 0 to 3 go into the first row and the rest into the second. Six
                        // attributes plus a condition give five tags in the first row and two in
                        // the second.
                        if (i < 4) {
                            TextView textView = new TextView(context);
                            textView.setText((CharSequence) bean.getShopGoodBean().getAttrs().get(i));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_7675f7_594dea_bg));
                            textView.setPadding(margin, margin, margin, margin);
                            chatAcceptViewHolder.ll_good_attr1.addView(textView);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.rightMargin = margin;
                            textView.setLayoutParams(layoutParams);
                        } else {
                            TextView textView = new TextView(context);
                            textView.setText((CharSequence) bean.getShopGoodBean().getAttrs().get(i));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_7675f7_594dea_bg));
                            textView.setPadding(margin, margin, margin, margin);
                            chatAcceptViewHolder.ll_good_attr2.addView(textView);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.rightMargin = margin;
                            textView.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    chatAcceptViewHolder.tv_good_price1.setVisibility(View.GONE);
                    chatAcceptViewHolder.tv_good_price2.setVisibility(View.VISIBLE);
                }

                chatAcceptViewHolder.rl_good_info_bean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getShopGoodBean().getApp_url_link())) {
                            NewShopWebActivity.launch(context, AppConstants.BASE_URL + bean.getShopGoodBean().getApp_url_link(), false, false);
                        }
                    }
                });
            }
        } else {
            ChatSendViewHolder chatSendViewHolder = (ChatSendViewHolder) holder;
            // Every sent row shows the same avatar, from sendHeaderUrl, rather than one per
            // message.
            GlideUtils.loadWithDefault(chatSendViewHolder.chatItemHeader,sendHeaderUrl,5,0);
            if (!TextUtils.isEmpty(sendHeaderBgUrl)) {
                GlideUtils.loadWithLogging(Glide.with(context),chatSendViewHolder.chatItemHeaderBg,sendHeaderBgUrl);
            }
            // Shown again on every bind because a "last" row hides it.
            chatSendViewHolder.send_rl.setVisibility(View.VISIBLE);
            if (bean.getType().equals("txt")) {
                FeedViewHelper.linkifyLinks(chatSendViewHolder.chatItemContentText,bean.getContent());
                chatSendViewHolder.chatItemContentText.setVisibility(View.VISIBLE);
                chatSendViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatSendViewHolder.video_up_rl.setVisibility(View.GONE);
                chatSendViewHolder.videoView.setVisibility(View.GONE);
                chatSendViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatSendViewHolder.rl_good_info_bean.setVisibility(View.GONE);
            } else if (bean.getType().equals("img")) {
                chatSendViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                chatSendViewHolder.video_up_rl.setVisibility(View.GONE);
                chatSendViewHolder.videoView.setVisibility(View.GONE);
                chatSendViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatSendViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bean.getContent())) {
                    String url = "file://" + bean.getChatBean().path;
                    GlideUtils.loadBitmapCallback(Glide.with(context), url, new GlideUtils.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (!boundTo(chatSendViewHolder, bean)) {
                                return;
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            resizeImageView(width, height,chatSendViewHolder.chatItemContentImg);
                            chatSendViewHolder.chatItemContentImg.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    GlideUtils.loadBitmapCallback(Glide.with(context), bean.getContent(), new GlideUtils.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (!boundTo(chatSendViewHolder, bean)) {
                                return;
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            resizeImageView(width, height,chatSendViewHolder.chatItemContentImg);
                            chatSendViewHolder.chatItemContentImg.setImageBitmap(bitmap);
                        }
                    });
                }
            } else if (bean.getType().equals("video")) {
                chatSendViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatSendViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatSendViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                // bindUploadingVideo chooses between the upload overlay and the player from
                // msg_status.
                bindUploadingVideo(chatSendViewHolder,bean);
            } else if (bean.getType().equals("last")) {
                // A "last" marker hides the whole bubble; only the marker view below can show.
                chatSendViewHolder.send_rl.setVisibility(View.GONE);
            } else if (bean.getType().equals("order")) {
                chatSendViewHolder.rl_send_order_info_bean.setVisibility(View.VISIBLE);
                chatSendViewHolder.rl_good_info_bean.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatSendViewHolder.video_up_rl.setVisibility(View.GONE);
                chatSendViewHolder.videoView.setVisibility(View.GONE);
            } else if (bean.getType().equals("good")) {
                chatSendViewHolder.rl_good_info_bean.setVisibility(View.VISIBLE);
                chatSendViewHolder.rl_send_order_info_bean.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentText.setVisibility(View.GONE);
                chatSendViewHolder.chatItemContentImg.setVisibility(View.GONE);
                chatSendViewHolder.video_up_rl.setVisibility(View.GONE);
                chatSendViewHolder.videoView.setVisibility(View.GONE);
            }

            // msg_status 0 shows neither indicator, 1 shows progress, and any other value shows
            // the failure icon; bindUploadingVideo reads the same codes.
            if (bean.getMsg_status() == 0) {
                chatSendViewHolder.chatItemFail.setVisibility(View.GONE);
                chatSendViewHolder.downloadProgress.setVisibility(View.GONE);
            } else {
                if (bean.getMsg_status() == 1) {
                    chatSendViewHolder.chatItemFail.setVisibility(View.GONE);
                    chatSendViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                } else {
                    chatSendViewHolder.chatItemFail.setVisibility(View.VISIBLE);
                    chatSendViewHolder.downloadProgress.setVisibility(View.GONE);
                }
            }

            // Tapping the failure icon hands the bean to messageActionListener, which must be set
            // by then.
            chatSendViewHolder.chatItemFail.setOnClickListener(v -> onSendFailClick(bean, v));
            chatSendViewHolder.chatItemContentImg.setOnClickListener(v -> onSendImageClick(bean, chatSendViewHolder, v));
            chatSendViewHolder.chatItemContentText.setOnLongClickListener(v -> copySendText(chatSendViewHolder, v));
            chatSendViewHolder.ll_chat_item.setOnClickListener(v -> onSendItemClick(v));


            //是否显示时间
            if (timeVisibleIds.contains(bean.getId()) || position == 0) {
                chatSendViewHolder.time.setVisibility(View.VISIBLE);
                chatSendViewHolder.time.setText(DateUtils.formatTimeAgoShort(bean.getCreated() * 1000L));
                // When a timestamp shows, the "last" marker is hidden even on a "last" row, so a
                // row never shows both.
                chatSendViewHolder.last.setVisibility(View.GONE);
            } else {
                // Otherwise a "last" row shows only its marker, and other rows show neither view.
                if (bean.getType().equals("last")){
                    chatSendViewHolder.time.setVisibility(View.GONE);
                    chatSendViewHolder.last.setVisibility(View.VISIBLE);
                }else {
                    chatSendViewHolder.time.setVisibility(View.GONE);
                    chatSendViewHolder.last.setVisibility(View.GONE);
                }
            }

            // Same order-card handling as in the received branch, applied to the sent holder's
            // views.
            chatSendViewHolder.rl_order_mark.setVisibility(View.GONE);
            chatSendViewHolder.tv_marked.setVisibility(View.GONE);
            if (bean.getType().equals("order") && bean.getShopOrderBean() != null) {
                chatSendViewHolder.tv_send_order_id.setText(context.getString(R.string.new_shop_order) + bean.getShopOrderBean().getOrder_id());
                chatSendViewHolder.tv_send_order_date.setText(context.getString(R.string.order_created) +"："+ DateUtils.formatDateFromSeconds(bean.getShopOrderBean().getCreated_at()));
                GlideUtils.loadWithLogging(Glide.with(context),chatSendViewHolder.iv_send_order_img,bean.getShopOrderBean().getImg());
                chatSendViewHolder.tv_send_order_name.setText(bean.getShopOrderBean().getOrder_name());
                chatSendViewHolder.tv_send_order_status.setText(StringUtils.getOrderStatusText(context, bean.getShopOrderBean().getStatus()));
                chatSendViewHolder.tv_send_order_amount.setText(context.getString(R.string.total)+bean.getShopOrderBean().getGood_number()
                        +context.getString(R.string.jian)+context.getString(R.string.goods)+":"+context.getString(R.string.summation)+"¥"+bean.getShopOrderBean().getTotal_amount());
                chatSendViewHolder.rl_send_order_info_bean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getShopOrderBean().getApp_url_link())) {
                            NewShopWebActivity.launch(context, AppConstants.BASE_URL + bean.getShopOrderBean().getApp_url_link(), false, false);
                        }
                    }
                });
                if (bean.getShopOrderBean().getCan_mark() == 1) {
                    chatSendViewHolder.rl_order_mark.setVisibility(View.VISIBLE);
                    if (bean.getShopOrderBean().getMark_message()!=null){
                        if (!TextUtils.isEmpty(bean.getShopOrderBean().getMark_message().getColor())){
                            chatSendViewHolder.tv_marked.setVisibility(View.VISIBLE);
                        }
                    }
                    chatSendViewHolder.rl_mark_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MarkOrderDialog dialog = new MarkOrderDialog(context, bean.getShopOrderBean().getOrder_id());
                            dialog.setListener(orderListener);
                            dialog.show();
                        }
                    });
                }
            }

            // Same product-card building as in the received branch, including the four-tag split
            // between rows.
            if (bean.getType().equals("good") && bean.getShopGoodBean() != null) {
                GlideUtils.loadWithLogging(Glide.with(context),chatSendViewHolder.iv_good_img,bean.getShopGoodBean().getGood_img());
                chatSendViewHolder.tv_good_name.setText(bean.getShopGoodBean().getGood_name());
                chatSendViewHolder.tv_good_series.setText(bean.getShopGoodBean().getSeries_abbr());
                chatSendViewHolder.tv_good_price1.setText("¥"+bean.getShopGoodBean().getPrice());
                chatSendViewHolder.tv_good_price2.setText("¥"+bean.getShopGoodBean().getPrice());
                chatSendViewHolder.ll_good_attr1.removeAllViews();
                chatSendViewHolder.ll_good_attr2.removeAllViews();

                int margin = ScreenUtils.dp2px(context, 5);

                if (!TextUtils.isEmpty(bean.getShopGoodBean().getCondition())){
                    TextView textView = new TextView(context);
                    textView.setText(bean.getShopGoodBean().getCondition());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_f66445_fc8656_bg));
                    textView.setPadding(margin, margin, margin, margin);
                    chatSendViewHolder.ll_good_attr1.addView(textView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.rightMargin = margin;
                    textView.setLayoutParams(layoutParams);
                }

                if (bean.getShopGoodBean().getAttrs() != null && bean.getShopGoodBean().getAttrs().size() > 0) {
                    chatSendViewHolder.tv_good_price1.setVisibility(View.VISIBLE);
                    chatSendViewHolder.tv_good_price2.setVisibility(View.GONE);
                    for (int i = 0; i < bean.getShopGoodBean().getAttrs().size(); i++) {
                        if (i < 4) {
                            TextView textView = new TextView(context);
                            textView.setText((CharSequence) bean.getShopGoodBean().getAttrs().get(i));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_7675f7_594dea_bg));
                            textView.setPadding(margin, margin, margin, margin);
                            chatSendViewHolder.ll_good_attr1.addView(textView);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.rightMargin = margin;
                            textView.setLayoutParams(layoutParams);
                        } else {
                            TextView textView = new TextView(context);
                            textView.setText((CharSequence) bean.getShopGoodBean().getAttrs().get(i));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_7675f7_594dea_bg));
                            textView.setPadding(margin, margin, margin, margin);
                            chatSendViewHolder.ll_good_attr2.addView(textView);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            layoutParams.rightMargin = margin;
                            textView.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    chatSendViewHolder.tv_good_price1.setVisibility(View.GONE);
                    chatSendViewHolder.tv_good_price2.setVisibility(View.VISIBLE);
                }

                chatSendViewHolder.rl_good_info_bean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getShopGoodBean().getApp_url_link())) {
                            NewShopWebActivity.launch(context, AppConstants.BASE_URL + bean.getShopGoodBean().getApp_url_link(), false, false);
                        }
                    }
                });
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewTypeSend inflates the sent layout; every other value gets the received layout.
        if (viewType == viewTypeSend) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send, parent, false);
            return new ChatSendViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_accept, parent, false);
            return new ChatAcceptViewHolder(view);
        }
    }

    /**
     * Appends one newer message and compares it with the current last row. Last row created 1000
     * and new message 1400 give 400 > 300, so the new id is marked. On an empty list it compares
     * with itself (gap 0), but position 0 shows a time anyway. lastMsgId and lastMsgTime track the
     * oldest end and are not touched here.
     */
    public void addMessage(MsgBean bean) {
        long lastCreateTime = bean.getCreated();
        if (messages.size() > 0) {
            lastCreateTime = messages.get(messages.size() - 1).getCreated();
        }
        if (bean.getCreated() - lastCreateTime > 300) {
            timeVisibleIds.add(bean.getId());
        }

        messages.add(bean);
        // The full refresh rebinds every visible row, which reruns their image loads and video
        // binding.
        notifyDataSetChanged();
    }

    /**
     * Moves a timestamp mark from a message's old id to its new one, so a message whose id changes
     * keeps its time header; unmarked ids are ignored.
     */
    public void replaceTimeVisibleId(int oldId, int newId) {
        //当前列表是否包含旧id
        if (timeVisibleIds.contains(oldId)) {
            timeVisibleIds.remove(oldId);//移除旧id
            timeVisibleIds.add(newId);//新id
        }
    }
    /**
     * Same move, taking the old id from the JSON bean and the new one from its embedded message,
     * which must be present when the old id is marked.
     */
    public void replaceTimeVisibleIdFromJson(MsgJsonBean bean) {
        //当前列表是否包含旧id
        if (timeVisibleIds.contains(bean.getOldId())) {
            timeVisibleIds.remove(bean.getOldId());//移除旧id
            timeVisibleIds.add(bean.getIm_msg().getId());
        }
    }


    /**
     * Opens a one-image viewer at index 0. A remote URL in content is passed with 1 as the fifth
     * argument; otherwise the chat bean's local path is passed with 2. With neither, nothing
     * opens.
     */
    private void previewContent(MsgBean bean, View childView) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            String[] imgsUrl = new String[1];
            imgsUrl[0] = bean.getContent();
            AppUtils.openArticleImages(context, childView, 0, imgsUrl, 1, null);
        } else {
            if (bean.getChatBean() == null) {
                return;
            }
            if (EmptyUtils.isEmptyString(bean.getChatBean().path)) {
                return;
            }
            String[] imgsUrl = new String[1];
            imgsUrl[0] = bean.getChatBean().path;
            AppUtils.openArticleImages(context, childView, 0, imgsUrl, 2, null);

        }
    }

    /**
     * Calls clickListener without a null check, so setClickListener must have run before any
     * received bubble is tapped.
     */
    private void onAcceptItemClick(View v) {
        clickListener.call();
    }

    private void onAcceptImageClick(MsgBean bean, ChatAcceptViewHolder vh, View v) {
        previewContent(bean, vh.chatItemContentImg);
    }

    /**
     * Starts HomePageActivity with the sender's user id under the key "uid".
     */
    private void openUserHome(MsgBean bean, View v) {
        Intent intent = new Intent();
        intent.setClass(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", bean.getUser());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the text as displayed in the view, not the raw bean content. Returning true consumes
     * the long press so no click follows it.
     */
    private boolean copyAcceptText(ChatAcceptViewHolder vh, View v) {
        AppUtils.copyToClipboardLegacy(context, vh.chatItemContentText.getText().toString());
        ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
        return true;
    }

    /**
     * Same as onAcceptItemClick, for sent rows.
     */
    private void onSendItemClick(View v) {
        clickListener.call();
    }

    private void onSendImageClick(MsgBean bean, ChatSendViewHolder vh, View v) {
        previewContent(bean, vh.chatItemContentImg);
    }

    private void onSendFailClick(MsgBean bean, View v) {
        messageActionListener.onMessage(bean);
    }

    private boolean copySendText(ChatSendViewHolder vh, View v) {
        AppUtils.copyToClipboardLegacy(context, vh.chatItemContentText.getText().toString());
        ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
        return true;
    }

    /**
     * getAdapterPosition is NO_POSITION while the holder is unbound or a change is pending. The
     * bounds check guards the lookup, and the identity comparison confirms the row still shows
     * this exact bean.
     */
    private boolean boundTo(RecyclerView.ViewHolder holder, MsgBean bean) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < messages.size() && messages.get(pos) == bean;
    }

    /**
     * Walks from the end so that removing a child does not shift the indexes still to visit: with
     * children [cover, player, player], index 2 and then index 1 are removed and index 0 is kept.
     */
    private void removeOldPlayers(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof Jzvd) {
                container.removeViewAt(i);
            }
        }
    }

    /**
     * Leaves exactly one player in the holder's container. Players left from the holder's previous
     * bind are removed first. If the global current player already plays this URL, it is moved
     * here so the existing instance and its state are kept; otherwise a fresh player is created.
     */
    private void bindAcceptVideo(ChatAcceptViewHolder vh, String coverUrl, String videoUrl) {
        JzVideoView jzvd;
        removeOldPlayers(vh.videoView);
        // reuse the currently playing player when it already plays this video
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.jzDataSource != null && !EmptyUtils.isNull(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                !EmptyUtils.isEmptyString(videoUrl) && Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(videoUrl)) {
            // A View can have only one parent, so the player is detached from its old container
            // first; addView would otherwise throw IllegalStateException.
            ViewParent vp = Jzvd.CURRENT_JZVD.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(Jzvd.CURRENT_JZVD);
            }
            jzvd = (JzVideoView) Jzvd.CURRENT_JZVD;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vh.videoView.addView(jzvd, params);
            // Points the reused player at this adapter's context.
            jzvd.setContext(context);
        } else {
            jzvd = new JzVideoView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vh.videoView.addView(jzvd, params);
            // With an empty URL the new player is added with no source and no cover.
            if (!EmptyUtils.isEmptyString(videoUrl)) {
                jzvd.setUrl(videoUrl);
                jzvd.loadCover(videoUrl, coverUrl);
            }
        }
        // Runs on every bind, so the adapter-wide size fields describe the video row bound most
        // recently.
        parseVideoSize(videoUrl);
        jzvd.setFeed(false);
        bindAcceptVideoListener(vh, jzvd);
    }

    /**
     * Reads the dimensions from the URL when it contains both "w_" and "h_" and parseImageSize
     * returns at least two positive values; otherwise it falls back to loadVideoSize. A result of
     * [720, 1280] sets width 720 and height 1280 and, since 720 < 1280, marks the video as
     * vertical.
     */
    private void parseVideoSize(String videoUrl) {
        if (EmptyUtils.isEmptyString(videoUrl)) {
            return;
        }
        if (videoUrl.contains("w_") && videoUrl.contains("h_")) {
            int[] size = AppUtils.parseImageSize(videoUrl);
            if (!EmptyUtils.isNull(size)) {
                if (size.length > 1) {
                    if (size[0] > 0 && size[1] > 0) {
                        videoWidth = size[0];
                        videoHeight = size[1];
                        if (videoWidth < videoHeight) {
                            isVerticalVideo = true;
                        }
                        // Returning here skips the loader once the URL has given a usable size.
                        return;
                    }
                }
            }
        }

        loadVideoSize(videoUrl);
    }

    /**
     * Fills the size fields through the loader's callback rather than returning them; the duration
     * is not kept.
     */
    private void loadVideoSize(String videoUrl) {
        VideoSizeLoader sizeLoader = new VideoSizeLoader((width, height, duration) -> onVideoSizeLoaded(width, height, duration));
        sizeLoader.load(videoUrl);
    }

    /**
     * Same vertical test as parseVideoSize: width smaller than height.
     */
    private void onVideoSizeLoaded(float width, float height, float duration) {
        videoWidth = width;
        videoHeight = height;
        if (videoWidth < videoHeight) {
            isVerticalVideo = true;
        }
    }

    /**
     * Switches the container between normal and full height according to the shared isFullScreen
     * flag. Leaving full screen restores post_video_height_normal with display type 0. Entering
     * uses the real screen height with display type 2 and reports the window size to the player.
     * The flag and setPortraitFullScreen change together.
     */
    private void toggleAcceptVideoFullScreen(ChatAcceptViewHolder vh, JzVideoView videoPlayer) {
        // The cast holds only while the video container sits inside a RelativeLayout in the row
        // layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vh.videoView.getLayoutParams();
        if (isFullScreen) {
            int height = (int)context.getResources().getDimension(R.dimen.post_video_height_normal);
            layoutParams.height = height;
            vh.videoView.setLayoutParams(layoutParams);
            // setVideoImageDisplayType is called on the Jzvd class, so the setting is static and
            // not limited to this player.
            Jzvd.setVideoImageDisplayType(0);
            isFullScreen = false;
            videoPlayer.setPortraitFullScreen(false);
        } else {
            int height = ScreenUtils.getRealScreenHeight(context);
            layoutParams.height = height;
            vh.videoView.setLayoutParams(layoutParams);

            Jzvd.setVideoImageDisplayType(2);
            videoPlayer.onVideoSizeChanged(ScreenUtils.getWindowWidth(context),
                    ScreenUtils.getWindowHeight(context));
            isFullScreen = true;
            videoPlayer.setPortraitFullScreen(true);
        }
    }

    /**
     * Replaces the player's click listener on every bind, capturing this holder, so a player that
     * was moved reports to the row it now sits in.
     */
    private void bindAcceptVideoListener(ChatAcceptViewHolder vh, JzVideoView videoView) {
        if (videoView != null) {

            videoView.setOnJzClickListener(new JzVideoView.OnJzClickListener() {
                @Override
                public void onMoreClick() {

                }

                @Override
                public void onFullscreenClick() {
                    onAcceptVideoClick(vh, videoView);
                }

                @Override
                public void onLikeClick() {
                    // The like button toggles the player's controls.
                    videoView.onClickUiToggle();
                }

                @Override
                public void onBackClick() {

                }
            });
        }
    }

    /**
     * The checks run in order. Portrait full screen for a vertical video is undone first; next the
     * player's own full screen is left; only otherwise are the speed reset and muteIfHidden
     * called. This first branch needs isFullScreen to be true, so the toggle here always takes its
     * restoring path.
     */
    private void onAcceptVideoClick(ChatAcceptViewHolder vh, JzVideoView videoView) {
        if (isVerticalVideo && isFullScreen) {
            toggleAcceptVideoFullScreen(vh, videoView);
            return;
        }
        if (videoView != null && videoView.isFullscreen()) {
            videoView.gotoNormalScreen();
            return;
        }
        // videoView is non-null here, because the listener calling this method is registered only
        // when a player exists.
        videoView.resetSpeed();
        videoView.muteIfHidden();
    }

    /**
     * Sent-row twin of onAcceptVideoClick, acting on the sent holder's container.
     */
    private void onSendVideoClick(ChatSendViewHolder vh, JzVideoView videoView) {
        if (isVerticalVideo && isFullScreen) {
            toggleSendVideoFullScreen(vh, videoView);
            return;
        }
        if (videoView != null && videoView.isFullscreen()) {
            videoView.gotoNormalScreen();
            return;
        }
        videoView.resetSpeed();
        videoView.muteIfHidden();

    }

    /**
     * Sent-row twin of bindAcceptVideo. It runs only for sent messages whose msg_status is 0.
     */
    private void bindSendVideo(ChatSendViewHolder vh, String coverUrl, String videoUrl) {
        JzVideoView jzvd;
        removeOldPlayers(vh.videoView);
        // reuse the currently playing player when it already plays this video
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.jzDataSource != null && !EmptyUtils.isNull(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) &&
                !EmptyUtils.isEmptyString(videoUrl) && Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(videoUrl)) {
            ViewParent vp = Jzvd.CURRENT_JZVD.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(Jzvd.CURRENT_JZVD);
            }
            jzvd = (JzVideoView) Jzvd.CURRENT_JZVD;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vh.videoView.addView(jzvd, params);
            jzvd.setContext(context);
        } else {
            jzvd = new JzVideoView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            vh.videoView.addView(jzvd, params);
            if (!EmptyUtils.isEmptyString(videoUrl)) {
                jzvd.setUrl(videoUrl);
                jzvd.loadCover(videoUrl, coverUrl);
            }
        }
        parseVideoSize(videoUrl);
        jzvd.setFeed(false);
        bindSendVideoListener(vh, jzvd);
    }

    /**
     * Sent-row twin of bindAcceptVideoListener.
     */
    private void bindSendVideoListener(ChatSendViewHolder vh, JzVideoView videoView) {
        if (videoView != null) {

            videoView.setOnJzClickListener(new JzVideoView.OnJzClickListener() {
                @Override
                public void onMoreClick() {

                }

                @Override
                public void onFullscreenClick() {
                    onSendVideoClick(vh, videoView);
                }

                @Override
                public void onLikeClick() {
                    videoView.onClickUiToggle();
                }

                @Override
                public void onBackClick() {

                }
            });
        }
    }

    /**
     * Sent-row twin of toggleAcceptVideoFullScreen, sharing the same isFullScreen flag.
     */
    private void toggleSendVideoFullScreen(ChatSendViewHolder vh, JzVideoView videoPlayer) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vh.videoView.getLayoutParams();
        if (isFullScreen) {
            int height = (int)context.getResources().getDimension(R.dimen.post_video_height_normal);
            layoutParams.height = height;
            vh.videoView.setLayoutParams(layoutParams);
            Jzvd.setVideoImageDisplayType(0);
            isFullScreen = false;
            videoPlayer.setPortraitFullScreen(false);
        } else {
            int height = ScreenUtils.getRealScreenHeight(context);
            layoutParams.height = height;
            vh.videoView.setLayoutParams(layoutParams);

            Jzvd.setVideoImageDisplayType(2);
            videoPlayer.onVideoSizeChanged(ScreenUtils.getWindowWidth(context),
                    ScreenUtils.getWindowHeight(context));
            isFullScreen = true;
            videoPlayer.setPortraitFullScreen(true);
        }
    }

    /**
     * Chooses what a sent video row shows from msg_status. Status 1 (progress indicator) and 2
     * (failure icon) show the overlay with a frame from the local file; status 0 shows the player
     * for the uploaded URLs. Both views are hidden first so a recycled holder keeps neither.
     */
    private void bindUploadingVideo(ChatSendViewHolder vh, MsgBean bean) {
        vh.video_up_rl.setVisibility(View.GONE);
        vh.videoView.setVisibility(View.GONE);
        if (bean.getMsg_status() == 1 || bean.getMsg_status() == 2) {
            vh.video_up_rl.setVisibility(View.VISIBLE);
            // The frame is read from the local file at video_path, loaded with 5 dp rounding and
            // the photos_bg placeholder.
            GlideUtils.loadFileFrame(Glide.with(context), vh.bg_iv,
                    new File(bean.getVideo_path()), ScreenUtils.dp2px(context,5), R.drawable.photos_bg,
                    2000000L);
        } else if (bean.getMsg_status() == 0) {
            vh.videoView.setVisibility(View.VISIBLE);
            bindSendVideo(vh, bean.getCover_url(), bean.getVideo_url());
        }
        // The listener captures this holder and this bean, so progress and failures are written to
        // the last uploading row that bound it.
        if (bean.getMsg_status() != 1) {
            // Only rows in progress register; a failed or finished row leaves the service listener
            // as it was.
            return;
        }
        VideoCompressionService.setListener(new ChatEventListener() {

            @Override
            public void onMediaUpload(String id, long uploadedSize, long totalSize, boolean done) {
                //上传视频
                vh.sector_loading_view.setSweepAngle(uploadedSize * 1.0f / totalSize);
                // The sweep is the uploaded fraction and the label shows the whole percent: 512 of
                // 2048 gives sweep 0.25 and "25%". totalSize must be positive, because the long
                // division in the label throws for 0. "%2d" pads single digits with a space, as in
                // " 5%".
                vh.title_tv.setText("上传中..." + String.format(Locale.getDefault(),"%2d",uploadedSize * 100 / totalSize) + "%");
            }
            @Override
            public void onDelete(String errorMsg) {
                // onDelete and onReply both set status 2, so the next bind shows the overlay with
                // the failure icon, and both refresh the whole list.
                bean.setMsg_status(2);
                notifyDataSetChanged();
            }

            @Override
            public void onReply(String message, String coverUrl) {
                bean.setMsg_status(2);
                notifyDataSetChanged();
            }

            @Override
            public void onRetry(String path, int progress, long time) {
                // progress arrives on a 0 to 100 scale: 40 gives sweep 0.4 and "40%".
                vh.sector_loading_view.setSweepAngle(progress * 1.0f / 100);
                Log.e("onCompressListener", "==="+progress*1.0f / 100) ;
                vh.title_tv.setText("压缩中..." + String.format(Locale.getDefault(),"%2d",progress) + "%");
            }

            @Override
            public void onTyping(String message) {

            }

            @Override
            public void onRecall(String message) {

            }

            @Override
            public void onRead(String ossFile) {

            }

            @Override
            public void onRoomChange(String object, String message) {

            }

            @Override
            public void onSystemNotice(String id, String coverUrl, String videoUrl) {
                // Posts the finished upload's cover and video URLs on the app event bus, keyed by
                // this row's bean id rather than the id argument.
                UpVideoMsgBean upVideoMsgBean = new UpVideoMsgBean();
                upVideoMsgBean.setId(bean.getId());
                upVideoMsgBean.setCover_url(coverUrl);
                upVideoMsgBean.setVideo_url(videoUrl);
                EventBus.getInstance().post(upVideoMsgBean);
            }
        });
    }

    private void resizeImageView(int width, int height, ImageView imageView) {
        // Guards the divisions below. With width above 0, the wider branch divides by width, and
        // the other branch divides by height, which is at least width there, so no divisor is
        // zero.
        if (width <= 0) {
            return;
        }
        // A square image counts as not wider, so its height is the side tested against the bounds.
        boolean isWidthBiggerThanHeight = width > height;
        // The bounds are 46% and 20% of the window width; on a 1080 px window that is 496 and 216.
        int maxSize = (int)(ScreenUtils.getWindowWidth(context) * 0.46);
        int minSize = (int)(ScreenUtils.getWindowWidth(context) * 0.2);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int theSize = isWidthBiggerThanHeight ? width : height;
        // 2000x1000 on that window: 2000 > 496, so the width becomes 496 and the height
        // 1000*496/2000 = 248, keeping the 2:1 ratio.
        if (theSize > maxSize) {
            if (isWidthBiggerThanHeight) {
                layoutParams.width = maxSize;
                layoutParams.height = height * maxSize / width;
                imageView.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = width * maxSize / height;
                layoutParams.height = maxSize;
                imageView.setLayoutParams(layoutParams);
            }
        } else if (theSize < minSize) {
            if (isWidthBiggerThanHeight) {
                layoutParams.width = minSize;
                layoutParams.height = height * minSize / width;
                imageView.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = width * minSize / height;
                layoutParams.height = minSize;
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            // Between the bounds the bitmap's own pixel size is used unchanged.
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
    }

}
