/*
 * Renders a one-to-one chat as a RecyclerView of messages, using a sent layout when the message's
 * user equals selfUserId and a received layout otherwise. Older history pages enter through
 * prependMessages and live messages through addMessage; both record in timeShownIds the id of any
 * message that comes more than five minutes after the one before it, and binding shows a time
 * label only on those ids and on the first row. Avatars and their backgrounds come from setters
 * meant to run before rows are bound, and the MsgListener receives messages the user taps to
 * resend. Image messages load as bitmaps and their view is resized to fit between fixed fractions
 * of the window width.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatAcceptViewHolder;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatSendViewHolder;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgJsonBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;

import app.listener.MsgListener;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static int TYPE_SEND = 1;
    private static int TYPE_ACCEPT = 0;
    private Context context;
    private boolean isNight;
    private ArrayList<MsgBean> messages = new ArrayList<>();
    private String selfAvatar;
    private String friendAvatar;
    private String selfAvatarBg;
    private String friendAvatarBg;
    private int selfUserId;
    private MsgListener listener;
    private HashMap<Integer, Long> msgTimes;
    /**
     * Ids of messages whose row shows a time label; ids rather than positions are stored so the
     * flags survive prepending, which shifts every position.
     */
    private HashSet<Integer> timeShownIds;

    /**
     * Created time and id of the last bean handled by prependMessages; they carry over between
     * calls so the gap between one page's oldest message and the next page's newest is also
     * checked. Only page 1 resets lastMsgTime.
     */
    private long lastMsgTime = 0;
    private int lastMsgId = 0;

    public MsgListAdapter(Context context, int selfUserId, boolean isNight) {
        this.context = context;
        this.isNight = isNight;
        this.selfUserId = selfUserId;
        msgTimes = new HashMap<>();
        timeShownIds = new HashSet<>();
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public void setFriendAvatarBg(String friendAvatarBg) {
        this.friendAvatarBg = friendAvatarBg;
    }

    public void prependMessages(List<MsgBean> msgBeans, int page) {
        // A null or empty page returns early, so page 1 with no messages leaves the old list in
        // place.
        if (msgBeans == null || msgBeans.size() <= 0) return;

        if (page == 1) {
            messages.clear();
            msgTimes.clear();
            lastMsgTime = 0;
        }

        // Each bean is inserted at index 0, so the input's last bean ends up on top; times are in
        // seconds, as the *1000L in binding shows, and 5*60 is five minutes. For input created
        // 1000 (id 7) then 600 (id 6): the first bean seeds lastMsgTime with 1000, the second
        // gives 1000 - 600 = 400 > 300, so id 7, the later message shown below, gets the time
        // label.
        for (MsgBean bean : msgBeans) {
            messages.add(0, bean);
            if (lastMsgTime == 0) lastMsgTime = bean.getCreated();
            if ((lastMsgTime - bean.getCreated()) > 5*60) {
                timeShownIds.add(lastMsgId);
            }
            lastMsgTime = bean.getCreated();
            lastMsgId = bean.getId();
        }
        notifyDataSetChanged();
    }

    public void setListener(MsgListener listener) {
        this.listener = listener;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setSelfAvatarBg(String selfAvatarBg) {
        this.selfAvatarBg = selfAvatarBg;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (selfUserId == messages.get(position).getUser()) {
            return TYPE_SEND;
        } else {
            return TYPE_ACCEPT;
        }
    }

    public void addMessage(MsgBean bean) {
        long time = bean.getCreated();
        // The new message is compared with the current last message; with an empty list the gap is
        // 0 and nothing is flagged, and the position 0 rule in binding shows its time. Example:
        // last at 1000, new at 1400 gives 400 > 300, so the new id is flagged.
        if (messages.size() > 0) time = messages.get(messages.size() - 1).getCreated();
        if ((bean.getCreated() - time) > 5*60) {
            timeShownIds.add(bean.getId());
        }

        messages.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Moves the time label flag from the old id to the new one, so a message whose id changes
     * keeps its label; an id without a flag is ignored.
     */
    public void updateMsgId(int oldId, int newId) {
        if (timeShownIds.contains(oldId)) {
            timeShownIds.remove(oldId);
            timeShownIds.add(newId);
        }
    }

    /**
     * Same as updateMsgId, with the old id taken from the bean and the new id from its im_msg.
     */
    public void updateMsgIdFromJson(MsgJsonBean bean) {
        if (timeShownIds.contains(bean.getOldId())) {
            timeShownIds.remove(bean.getOldId());
            timeShownIds.add(bean.getIm_msg().getId());
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public ArrayList<MsgBean> getMessages() {
        return messages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MsgBean item = messages.get(position);

        if (getItemViewType(position) == TYPE_ACCEPT) {
            final ChatAcceptViewHolder acceptHolder = (ChatAcceptViewHolder) holder;
            // Accepted rows take friendAvatar when set, else the message's ChatBean url, while sent
            // rows use selfAvatar.
            String acceptAvatar = !TextUtils.isEmpty(friendAvatar) ? friendAvatar
                    : (item.getChatBean() != null ? item.getChatBean().url : null);
            GlideUtils.loadWithDefault(acceptHolder.chatItemHeader, acceptAvatar, 5, 0);
            if (!TextUtils.isEmpty(friendAvatarBg)) {
                GlideUtils.loadWithLogging(Glide.with(context), acceptHolder.chatItemHeaderBg, friendAvatarBg);
            }
            // Any type other than "txt" is treated as an image whose content is the load source;
            // the bitmap arrives asynchronously, and the view is resized to the bitmap's size
            // before the bitmap is set.
            if (item.getType().equals("txt")) {
                FeedViewHelper.linkifyText(acceptHolder.chatItemContentText, item.getContent());
                acceptHolder.chatItemContentText.setVisibility(View.VISIBLE);
                acceptHolder.chatItemContentImg.setVisibility(View.GONE);
            } else {
                acceptHolder.chatItemContentText.setVisibility(View.GONE);
                acceptHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                GlideUtils.loadBitmapCallback(Glide.with(context), item.getContent(), new GlideUtils.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        int imageWidth = bitmap.getWidth();
                        int imageHeigth = bitmap.getHeight();
                        resizeImage(imageWidth, imageHeigth, acceptHolder.chatItemContentImg);
                        acceptHolder.chatItemContentImg.setImageBitmap(bitmap);
                    }
                });
            }
            if (isNight) {
                acceptHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_accept_bg_night);
            }
            acceptHolder.chatItemContentImg.setOnClickListener(v -> onAcceptImageClick(item, acceptHolder, v));
            acceptHolder.chatItemHeader.setOnClickListener(v -> openUserHome(item, v));
            acceptHolder.chatItemContentText.setOnLongClickListener(v -> copyAcceptText(acceptHolder, v));
            // The first row always shows its time, since no earlier message exists to measure a
            // gap from.
            if (timeShownIds.contains(item.getId()) || position == 0) {
                acceptHolder.time.setVisibility(View.VISIBLE);
                acceptHolder.time.setText(DateUtils.formatChatTime(item.getCreated()*1000L));
            } else {
                acceptHolder.time.setVisibility(View.GONE);
            }
        } else {
            final ChatSendViewHolder sendHolder = (ChatSendViewHolder) holder;
            GlideUtils.loadWithDefault(sendHolder.chatItemHeader, selfAvatar, 5, 0);
            if (!TextUtils.isEmpty(selfAvatarBg)) {
                GlideUtils.loadWithLogging(Glide.with(context), sendHolder.chatItemHeaderBg, selfAvatarBg);
            }
            if (item.getType().equals("txt")) {
                FeedViewHelper.linkifyText(sendHolder.chatItemContentText, item.getContent());
                sendHolder.chatItemContentText.setVisibility(View.VISIBLE);
                sendHolder.chatItemContentImg.setVisibility(View.GONE);
            } else {
                sendHolder.chatItemContentText.setVisibility(View.GONE);
                sendHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getContent())) {
                    String path = "file://" + item.getChatBean().path;
                    GlideUtils.loadBitmapCallback(Glide.with(context), path, new GlideUtils.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeigth = bitmap.getHeight();
                            resizeImage(imageWidth, imageHeigth, sendHolder.chatItemContentImg);
                            sendHolder.chatItemContentImg.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    GlideUtils.loadBitmapCallback(Glide.with(context), item.getContent(), new GlideUtils.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeigth = bitmap.getHeight();
                            resizeImage(imageWidth, imageHeigth, sendHolder.chatItemContentImg);
                            sendHolder.chatItemContentImg.setImageBitmap(bitmap);
                        }
                    });
                }
            }

            // Status 0 hides both markers, 1 shows the progress indicator, and any other value
            // shows the fail icon, whose click hands the message to the listener for resending.
            if (item.getMsg_status() == 0) {
                sendHolder.chatItemFail.setVisibility(View.GONE);
                sendHolder.downloadProgress.setVisibility(View.GONE);
            } else if (item.getMsg_status() == 1) {
                sendHolder.chatItemFail.setVisibility(View.GONE);
                sendHolder.downloadProgress.setVisibility(View.VISIBLE);
            } else {
                sendHolder.chatItemFail.setVisibility(View.VISIBLE);
                sendHolder.downloadProgress.setVisibility(View.GONE);
            }
            sendHolder.chatItemFail.setOnClickListener(v -> resendMessage(item, v));
            sendHolder.chatItemContentImg.setOnClickListener(v -> onSendImageClick(item, sendHolder, v));
            sendHolder.chatItemContentText.setOnLongClickListener(v -> copySendText(sendHolder, v));
            if (timeShownIds.contains(item.getId()) || position == 0) {
                sendHolder.time.setVisibility(View.VISIBLE);
                sendHolder.time.setText(DateUtils.formatChatTime(item.getCreated()*1000L));
            } else {
                sendHolder.time.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEND) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send, parent, false);
            return new ChatSendViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_accept, parent, false);
            return new ChatAcceptViewHolder(view);
        }
    }

    private void onAcceptImageClick(MsgBean item, ChatAcceptViewHolder holder, View v) {
        previewImage(item, holder.chatItemContentImg);
    }

    private void openUserHome(MsgBean item, View view) {
        Intent intent = new Intent();
        intent.setClass(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", item.getUser());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the text now shown in the row and returns true, which consumes the long press so no
     * click follows it.
     */
    private boolean copyAcceptText(ChatAcceptViewHolder holder, View v) {
        AppUtils.copyToClipboardLegacy(context, holder.chatItemContentText.getText().toString());
        ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
        return true;
    }

    private boolean copySendText(ChatSendViewHolder holder, View v) {
        AppUtils.copyToClipboardLegacy(context, holder.chatItemContentText.getText().toString());
        ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
        return true;
    }

    private void onSendImageClick(MsgBean item, ChatSendViewHolder holder, View v) {
        previewImage(item, holder.chatItemContentImg);
    }

    /**
     * Prefers the message content as the image source and falls back to the ChatBean's local path;
     * with neither, the tap does nothing.
     */
    private void previewImage(MsgBean item, View v) {
        if (!TextUtils.isEmpty(item.getContent())) {
            AppUtils.openArticleImages(context, v, 0, new String[]{item.getContent()}, 1, null);
        } else if (item.getChatBean() != null && !EmptyUtils.isEmptyString(item.getChatBean().path)) {
            AppUtils.openArticleImages(context, v, 0, new String[]{item.getChatBean().path}, 2, null);
        }
    }

    /**
     * listener must be set through setListener before a fail icon is tapped.
     */
    private void resendMessage(MsgBean item, View v) {
        listener.onMessage(item);
    }

    /**
     * 调整图片显示大小
     */
    private void resizeImage(int imageWidth, int imageHeigth, ImageView iv) {
        // A zero width leaves the layout params untouched. The longer side, width when the image
        // is wider than tall and height otherwise, is clamped between 20% and 46% of the window
        // width and the other side scales with it by integer division; the divisor is that longer
        // side, so it is never zero here.
        if (imageWidth > 0) {
            int maxWidth = (int) (0.46 * ScreenUtils.getWindowWidth(context));
            int minWidth = (int) (0.2 * ScreenUtils.getWindowWidth(context));
            boolean horizontal = false;
            if (imageWidth > imageHeigth) {
                horizontal = true;
            }
            ViewGroup.LayoutParams layoutParams =  iv.getLayoutParams();
            // Example with a 1080 px window: max 496, min 216. A 1000x500 image becomes 496x248, a
            // 100x150 image is raised to 144x216, and a 300x200 image keeps its size.
            if ((horizontal ? imageWidth : imageHeigth) > maxWidth) {
                if (horizontal) {
                    layoutParams.width = maxWidth;
                    layoutParams.height = maxWidth * imageHeigth / imageWidth;
                    iv.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = imageWidth * maxWidth /imageHeigth;
                    layoutParams.height = maxWidth;
                    iv.setLayoutParams(layoutParams);
                }
            } else if ((horizontal ? imageWidth : imageHeigth) < minWidth){
                if (horizontal) {
                    layoutParams.width = minWidth;
                    layoutParams.height = minWidth * imageHeigth / imageWidth;
                    iv.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = imageWidth * minWidth /imageHeigth;
                    layoutParams.height = minWidth;
                    iv.setLayoutParams(layoutParams);
                }
            } else {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeigth;
                iv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Content starting with "{" is read as JSON: width, height and url are copied into the bean
     * when present, and url replaces the content. Any failure, including null content, is printed
     * and ignored, so fields set before the failure stay set.
     */
    private void parseContent(MsgBean item) {
        try {
            if (item.getContent().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(item.getContent());
                if (jsonObject.has("width"))
                    item.setWidth(jsonObject.getInt("width"));
                if (jsonObject.has("height"))
                    item.setHeigth(jsonObject.getInt("height"));
                if (jsonObject.has("url"))
                    item.setContent(jsonObject.getString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
