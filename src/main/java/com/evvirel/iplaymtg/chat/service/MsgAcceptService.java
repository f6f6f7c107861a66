/*
 * Handles one incoming push message per intent. onHandleIntent reads the JSON under the "message"
 * extra into a MsgAcceptBean and loads shared preferences and the chat database; for direct
 * messages it also loads the matching local chat. dispatchMessage then routes by the message type
 * string. For each type it either posts a parsed bean on EventBus so an open screen can show it
 * live, or bumps an unread counter in preferences and hands off to buildNotificationContent or
 * MessageUtils. buildNotificationContent picks a title and text, and showNotification builds the
 * system notification whose tap target comes from createContentIntent. parseIntent sets the fields
 * that every later step reads, so it must run first for each intent.
 */
package com.evvirel.iplaymtg.chat.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.activity.MatchActivity;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.activity.UserCommentActivity;
import com.evvirel.iplaymtg.chat.beans.ImageChatBean;
import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.AchievementNotifyBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ArticleBotifyBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BadgeNotifyBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BaseNotifyBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.CommentBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.DeliverNotifyBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgAcceptBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.TopicBean;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.google.gson.Gson;

import app.chat.message.MessageUtils;
import app.database.ChatDatabase;
import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.StringUtils;
import app.util3.DeepLinkRouter;
import app.util3.EventBus;
import app.util3.MqttManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * IntentService queues intents and handles each one on a single worker thread, so the fields below
 * are rewritten per intent and read by the helpers that follow. The class also acts as the view
 * for ShopPresenter and receives its results in getDataSuccess.
 */
public class MsgAcceptService extends IntentService implements PagedDataView {

    /**
     * Parsed message for the current intent. It is null when the extra was empty, and then no
     * dispatch happens.
     */
    private MsgAcceptBean msgAccept;
    /**
     * Local chat row for an im_msg, looked up by chat id with service 0. It stays null if the
     * database has none, and the direct message is then dropped.
     */
    private ChatsBean currentChat;
    private SharedPreferences prefs;
    private ChatDatabase chatStore;
    private ShopPresenter presenter;
    private Context appContext;
    private String token;
    /**
     * Notification id and PendingIntent request code for this intent, loaded from the notifyID
     * preference in parseIntent.
     */
    private int notifyId = 0;

    public MsgAcceptService() {
        // The string names the worker thread that IntentService creates.
        super("mqtt");
    }

    /**
     * Shared counter pattern used throughout the class: a negative stored value is treated as 0
     * before one is added, so -3 becomes 1 and 4 becomes 5.
     */
    private void incrementSysNotifyNum() {
        int stored = prefs.getInt("sys_notify_num", 0);
        if (stored < 0) stored = 0;
        prefs.edit().putInt("sys_notify_num", stored + 1).apply();
    }

    /**
     * Posts the notification only when acceptMsgStatus is true, which is the default. Otherwise
     * the built notification is discarded and notifyID is not advanced.
     */
    private void showNotification(String title, String content) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the device channel string, or the current notifyId as text when that
        // string is empty. The builder and the channel created below must use the same id, or
        // Android 8 and later will not show the notification.
        String group = DeviceToken.getChannel(appContext);
        if (TextUtils.isEmpty(group)) {
            group = String.valueOf(notifyId);
        }
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(createContentIntent(16))
                .setAutoCancel(true)
                .setTicker(getString(R.string.you_have_a_message))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setChannelId(group)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        if (prefs.getBoolean("acceptMsgStatus", true)) {
            // On Android 8.0 and later a channel must exist before notify is called. Creating a
            // channel whose id already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel(group, title, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                channel.setDescription(content);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notifyId, notification);
            // The saved id is one higher, so the next intent posts a separate notification instead
            // of replacing this one. notifyId itself is not changed in memory.
            prefs.edit().putInt("notifyID", notifyId + 1).apply();
        }
    }

    /**
     * Must run before dispatchMessage. It opens the database, reads the token, settings and
     * notifyID, and parses the message.
     */
    private void parseIntent(Intent intent) {
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = prefs.getString("Token", "");
        appContext = this;
        chatStore = ChatDatabase.getInstance(this);
        chatStore.openDb();
        presenter = new ShopPresenter(this);
        notifyId = prefs.getInt("notifyID", 0);
        Bundle payload = intent.getExtras();
        Gson gson = new Gson();
        String json = payload.getString("message", "");
        // Reset because one service instance handles every queued intent, so an empty extra must
        // not leave the previous message in place.
        msgAccept = null;
        if (!TextUtils.isEmpty(json)) {
            msgAccept = gson.fromJson(json, MsgAcceptBean.class);
        }
        // stopSelf only asks the service to stop. It is the null check in onHandleIntent that
        // actually skips dispatch.
        if (msgAccept == null) {
            stopSelf();
            return;
        }
        // Only direct messages need the stored chat. The 0 here matches the service value used
        // when chats are saved below.
        if (msgAccept.getType().equals("im_msg")) {
            currentChat = chatStore.getChatByChatIdAndService(msgAccept.getIm_msg().getChat_id(), 0);
        }
    }

    /**
     * Each branch chooses between live delivery and a notification using state flags read from
     * MqttManager. Exceptions from JSON parsing propagate to onHandleIntent or getDataSuccess.
     */
    private void dispatchMessage() throws Exception {
        switch (msgAccept.getType()) {
            // The six im_notify_* types share one shape. When isNotifyEnabled is true, the
            // im_notify JSON is parsed into its bean and posted on EventBus. Otherwise
            // buildNotificationContent creates a notification and counts it in sys_notify_num.
            case "im_notify_common":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    BaseNotifyBean model = gson.fromJson(msgAccept.getIm_notify(), BaseNotifyBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_notify_achievement":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    AchievementNotifyBean model = gson.fromJson(msgAccept.getIm_notify(), AchievementNotifyBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_notify_deliver":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    DeliverNotifyBean model = gson.fromJson(msgAccept.getIm_notify(), DeliverNotifyBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_notify_badge":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    BadgeNotifyBean model = gson.fromJson(msgAccept.getIm_notify(), BadgeNotifyBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_notify_article":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    ArticleBotifyBean model = gson.fromJson(msgAccept.getIm_notify(), ArticleBotifyBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_notify_gameEvaluate":
                if (MqttManager.getInstance().isNotifyEnabled()) {
                    Gson gson = new Gson();
                    GameEvaluateBean model = gson.fromJson(msgAccept.getIm_notify(), GameEvaluateBean.class);
                    EventBus.getInstance().post(model);
                } else {
                    buildNotificationContent();
                }
                break;
            case "im_msg":
                // A direct message is handled only when a local chat with both friend and chat
                // data exists. Anything else is ignored without a notification.
                if (currentChat != null && currentChat.getFriend() != null && currentChat.getIm_chat() != null) {
                    // The chat summary takes the message's time, content, type and friend, and its
                    // unread size grows by one before saving, so the chat list reflects the latest
                    // message.
                    currentChat.getIm_chat().setLast(msgAccept.getIm_msg().getCreated());
                    currentChat.getIm_chat().setLast_content(msgAccept.getIm_msg().getContent());
                    currentChat.getIm_chat().setNew_size(currentChat.getIm_chat().getNew_size() + 1);
                    currentChat.getIm_chat().setLast_type(msgAccept.getIm_msg().getType());
                    currentChat.getIm_chat().setFriend(msgAccept.getIm_msg().getFriend());
                    chatStore.saveChat(currentChat.getIm_chat(), 0);
                    int stored = prefs.getInt("im_msg_num", 0);
                    if (stored < 0) stored = 0;
                    prefs.edit().putInt("im_msg_num", stored + 1).apply();
                    // When history is loaded and the last channel id equals the sender's user id,
                    // the message goes straight to the open conversation through EventBus. Any
                    // other sender gets a notification.
                    if (MqttManager.getInstance().isHistoryLoaded()) {
                        if (MqttManager.getInstance().getLastChannelId() == msgAccept.getIm_msg().getUser()) {
                            // the open chat shows the sender's avatar from the message's chat bean
                            msgAccept.getIm_msg().setChatBean(new ImageChatBean(0, 0, currentChat.getFriend().getHead(), null));
                            EventBus.getInstance().post(msgAccept);
                            if (MqttManager.getInstance().isListening()) {
                                EventBus.getInstance().post(currentChat);
                            }
                        } else {
                            notifyUserMessage();
                        }
                    } else {
                        // Without loaded history, the chat update is posted only while listening,
                        // but the user is notified in both cases.
                        if (MqttManager.getInstance().isListening()) {
                            EventBus.getInstance().post(currentChat);
                            notifyUserMessage();
                        } else {
                            notifyUserMessage();
                        }
                    }
                }
                break;
            case "im_group_chat":
                // Group match messages sent by this user, matched against the userId preference,
                // are skipped entirely.
                if (prefs.getInt("userId", 0) != msgAccept.getMatch_msg().getUserId()) {
                    // Shown live only when subscribed and the group chat id equals the last
                    // channel id; otherwise a notification is built.
                    if (MqttManager.getInstance().isSubscribed() && msgAccept.getMatch_msg().getGroupChatId() == MqttManager.getInstance().getLastChannelId()) {
                        EventBus.getInstance().post(msgAccept.getMatch_msg());
                    } else {
                        buildNotificationContent();
                    }
                }
                break;
            case "im_notify_match":
                // Unlike the other types, a match notice can be posted live (when subscribed and
                // its match id equals the last group id) and is still always turned into a
                // notification.
                ChatMatchBean match = new Gson().fromJson(msgAccept.getIm_notify(), ChatMatchBean.class);
                if (MqttManager.getInstance().isSubscribed() && match.getMatch().getId() == MqttManager.getInstance().getLastGroupId()) {
                    EventBus.getInstance().post(match);
                }
                buildNotificationContent();
                break;
            case "notify_v2":
                // System messages split by menu. Menu 5 uses the notify_at_num counter and the
                // at_notice setting, menu 4 uses like_num and is_like, and every other menu uses
                // sys_notify_num and system_notice.
                SysMsgBean msg = new Gson().fromJson(msgAccept.getMsg(), SysMsgBean.class);
                if (msg.getMenu() == 5) {
                    if (MqttManager.getInstance().isPinned()) {
                        EventBus.getInstance().post(msg);
                    } else {
                        int atStored = prefs.getInt("notify_at_num", 0);
                        if (atStored < 0) atStored = 0;
                        prefs.edit().putInt("notify_at_num", atStored + 1).apply();
                        // A setting value of 1 gives a full system notification. Any other value
                        // only calls MessageUtils.notifyNewMsgAccept, and no notification is
                        // shown.
                        if (SharedPreferencesUtils.getInstance().getIntValue("at_notice") == 1) {
                            buildNotificationContent();
                        } else {
                            MessageUtils.notifyNewMsgAccept(appContext);
                        }
                    }
                } else if (msg.getMenu() == 4) {
                    if (MqttManager.getInstance().isMuted()) {
                        EventBus.getInstance().post(msg);
                    } else {
                        int likeStored = prefs.getInt("like_num", 0);
                        if (likeStored < 0) likeStored = 0;
                        prefs.edit().putInt("like_num", likeStored + 1).apply();
                        if (SharedPreferencesUtils.getInstance().getIntValue("is_like") == 1) {
                            buildNotificationContent();
                        } else {
                            MessageUtils.notifyNewMsgAccept(appContext);
                        }
                    }
                } else {
                    // Here the event is posted when isNotifyEnabled is false, the reverse of the
                    // im_notify_* branches above.
                    if (!MqttManager.getInstance().isNotifyEnabled()) {
                        EventBus.getInstance().post(msg);
                    } else {
                        incrementSysNotifyNum();
                        if (SharedPreferencesUtils.getInstance().getIntValue("system_notice") == 1) {
                            buildNotificationContent();
                        } else {
                            MessageUtils.notifyNewMsgAccept(appContext);
                        }
                    }
                }
                break;
            case "im_notify_comment":
                // When the comment screen is not showing and is_comment is not 1, nothing is
                // counted or shown.
                if (MqttManager.getInstance().isCommentShowing()) {
                    Gson gson = new Gson();
                    CommentBean commentEntity = gson.fromJson(msgAccept.getIm_notify(), CommentBean.class);
                    EventBus.getInstance().post(commentEntity);
                } else {
                    if (SharedPreferencesUtils.getInstance().getIntValue("is_comment") == 1) {
                        buildNotificationContent();
                    }
                }
                break;
            case "im_notify_postV2":
            case "im_notify_post":
                // Both post types are posted live as a TopicBean when isChatPaused is true;
                // otherwise each one adds to post_num.
                if (MqttManager.getInstance().isChatPaused()) {
                    Gson gson = new Gson();
                    TopicBean topicBean = gson.fromJson(msgAccept.getIm_notify(), TopicBean.class);
                    EventBus.getInstance().post(topicBean);
                } else {
                    int replyStored = prefs.getInt("post_num", 0);
                    if (replyStored < 0) replyStored = 0;
                    prefs.edit().putInt("post_num", replyStored + 1).apply();
                    // Only im_notify_postV2 can raise a system notification.
                    // buildNotificationContent has no case for im_notify_post, and that type
                    // always takes the else branch.
                    if (SharedPreferencesUtils.getInstance().getIntValue("is_comment") == 1
                            && !"im_notify_post".equals(msgAccept.getType())) {
                        buildNotificationContent();
                    } else {
                        MessageUtils.notifyNewMsgAccept(appContext);
                    }
                }
                break;
        }
    }

    /**
     * The usermsg_notice setting chooses between a full notification (value 1) and only
     * MessageUtils.notifyNewMsgAccept.
     */
    private void notifyUserMessage() throws Exception {
        if (SharedPreferencesUtils.getInstance().getIntValue("usermsg_notice") == 1) {
            buildNotificationContent();
        } else {
            MessageUtils.notifyNewMsgAccept(appContext);
        }
    }

    /**
     * Fills in the title and text for each message type, then calls
     * MessageUtils.notifyNewMsgAccept and showNotification. Branches that return early when a
     * parsed bean is null skip both calls. A type with no case here leaves both strings empty.
     */
    private void buildNotificationContent() throws Exception {
        String name = "";
        String desc = "";

        switch (msgAccept.getType()) {
            case "im_msg":
                // currentChat and its friend are non-null here, because dispatchMessage reaches
                // this case only after checking them.
                name = currentChat.getFriend().getUsername();
                // Image messages show the localized image label in brackets instead of their
                // content.
                desc = msgAccept.getIm_msg().getType().equals("img")
                        ? "[" + getString(R.string.image) + "]"
                        : msgAccept.getIm_msg().getContent();
                // When the sender's id equals the shop_manager_id preference (which has a built-in
                // default), notifyNewThingChanged is also called with true.
                if (currentChat.getFriend().getId() == prefs.getInt("shop_manager_id", 504784)) {
                    MessageUtils.notifyNewThingChanged(appContext, true);
                }
                break;
            case "notify_v2":
                SysMsgBean openMsg = new Gson().fromJson(msgAccept.getMsg(), SysMsgBean.class);
                desc = openMsg.getOrigin();
                name = getString(R.string.receipt_notification);
                if (openMsg.getMenu() != 5 && openMsg.getMenu() != 4 && openMsg.getInnerUrl() != null) {
                    openMsg.getInnerUrl().contains("notify_menu");
                }
                break;
            case "im_notify_deliver":
            case "im_notify_common":
            case "im_notify_badge":
            case "im_notify_achievement":
            case "im_notify_article":
            case "im_notify_gameEvaluate":
                // Parsed with org.json, so only a content field is needed; without one the text
                // stays empty. sys_notify_num is counted here for these types, not in
                // dispatchMessage.
                JSONObject notify = new JSONObject(msgAccept.getIm_notify());
                if (notify.has("content")) {
                    desc = notify.getString("content");
                }
                name = getString(R.string.receipt_notification);
                incrementSysNotifyNum();
                break;
            case "im_notify_postV2":
                Gson gson1 = new Gson();
                TopicBean topicBean = gson1.fromJson(msgAccept.getIm_notify(), TopicBean.class);
                if (topicBean == null) return;
                if (topicBean.getReply_user() != null) {
                    name = topicBean.getReply_user().getUsername();
                }
                // The text is the replier's name, the review_you string, a full-width colon, and
                // the reply with br tags turned into newlines. With no reply user, both the name
                // part and the title are empty.
                StringBuilder reply = new StringBuilder();
                if (topicBean.getReply_user() != null) {
                    reply.append(topicBean.getReply_user().getUsername());
                }
                reply.append(appContext.getString(R.string.review_you)).append("：")
                        .append(StringUtils.brToNewline(topicBean.getReply().getContent()));
                desc = reply.toString().trim();
                break;
            case "im_notify_comment":
                Gson gson = new Gson();
                CommentBean commentEntity = gson.fromJson(msgAccept.getIm_notify(), CommentBean.class);
                if (commentEntity != null) {
                    name = commentEntity.getReply().getUser().getUsername();
                    StringBuilder stringBuilder = new StringBuilder();
                    // When a parent comment exists, the text names both users around the review
                    // string; otherwise it uses the review_you string.
                    if (commentEntity.getSuperX() != null) {
                        stringBuilder.append(commentEntity.getReply().getUser().getUsername())
                                .append(appContext.getString(R.string.review))
                                .append(commentEntity.getSuperX().getUser().getUsername())
                                .append("：");
                    } else {
                        stringBuilder.append(commentEntity.getReply().getUser().getUsername())
                                .append(appContext.getString(R.string.review_you)).append("：");
                    }
                    // <br> and <br /> are replaced separately because neither pattern matches the
                    // other.
                    stringBuilder.append(commentEntity.getReply().getComment().getContent().replace("<br>", "\n")
                            .replace("<br />", "\n"));
                    desc = stringBuilder.toString().trim();
                    // comment_num grows only when a comment notification is actually built.
                    int commentStored = prefs.getInt("comment_num", 0);
                    if (commentStored < 0) commentStored = 0;
                    prefs.edit().putInt("comment_num", commentStored + 1).apply();
                } else {
                    return;
                }
                break;
            case "im_group_chat":
                // As for direct messages, image messages show the bracketed image label.
                desc = msgAccept.getMatch_msg().getType().equals("img")
                        ? "[" + appContext.getString(R.string.image) + "]"
                        : msgAccept.getMatch_msg().getContent();
                name = getString(R.string.match_group_chat_info);
                break;
            case "im_notify_match":
                Gson gson2 = new Gson();
                ChatMatchBean chatMatchBean = gson2.fromJson(msgAccept.getIm_notify(), ChatMatchBean.class);
                if (chatMatchBean != null) {
                    name = getString(R.string.match_message);
                    desc = chatMatchBean.getContent();
                    // matchs_num grows only when the match notice parsed.
                    int matchStored = prefs.getInt("matchs_num", 0);
                    if (matchStored < 0) matchStored = 0;
                    prefs.edit().putInt("matchs_num", matchStored + 1).apply();
                } else {
                    return;
                }
                break;
        }
        // Every type that reaches this point triggers notifyNewMsgAccept before the notification
        // is shown.
        MessageUtils.notifyNewMsgAccept(appContext);
        showNotification(name, desc);
    }

    /**
     * Builds the notification's tap target, using notifyId as the request code so each
     * notification keeps its own extras. It returns null for im_notify_post, for an im_msg without
     * a friend, and for notify_v2 links that resolve to nothing; the notification then has no tap
     * action.
     */
    public PendingIntent createContentIntent(int flag) {
        PendingIntent pendingIntent = null;
        Intent intent = null;
        switch (msgAccept.getType()) {
            case "im_notify_post":
                break;
            case "im_notify_comment":
                intent = new Intent(appContext, UserCommentActivity.class);
                Bundle comment = new Bundle();
                comment.putString("typee", "comment");
                intent.putExtras(comment);
                pendingIntent = PendingIntent.getActivity(this, notifyId,
                        intent, flag);
                break;
            case "im_notify_postV2":
                intent = new Intent(appContext, UserCommentActivity.class);
                Bundle posts = new Bundle();
                posts.putString("typee", "bbs");
                intent.putExtras(posts);
                pendingIntent = PendingIntent.getActivity(this, notifyId,
                        intent, flag);
                break;
            case "im_msg":
                // The chat is identified by the friend's user id, with chat_id set to -1.
                if (currentChat != null && currentChat.getFriend() != null) {
                    intent = new Intent(appContext, ChatActivity.class);
                    Bundle friend = new Bundle();
                    friend.putInt("chat_id", -1);
                    friend.putInt("userId", currentChat.getFriend().getId());
                    friend.putInt("typee", 0);
                    intent.putExtras(friend);
                    pendingIntent = PendingIntent.getActivity(this, notifyId,
                            intent, flag);
                }
                break;
            case "im_group_chat":
                intent = new Intent(appContext, MatchActivity.class);
                Bundle group = new Bundle();
                // Group chat opens the match screen with module 3 and the match id carried by the
                // message itself.
                group.putInt("matchId", msgAccept.getMatch_id());
                group.putInt("module", 3);
                intent.putExtras(group);
                pendingIntent = PendingIntent.getActivity(this, notifyId,
                        intent, flag);
                break;
            case "im_notify_match":
                intent = new Intent(appContext, MatchActivity.class);
                Bundle match = new Bundle();
                ChatMatchBean chatMatchBean = new Gson().fromJson(msgAccept.getIm_notify(), ChatMatchBean.class);
                match.putInt("matchId", chatMatchBean.getMatch().getId());
                // A match state of 4 or 5 selects module 0; any other state selects module 1.
                match.putInt("module", chatMatchBean.getMatch().getState() == 4
                        || chatMatchBean.getMatch().getState() == 5 ? 0 : 1);
                intent.putExtras(match);
                pendingIntent = PendingIntent.getActivity(this, notifyId,
                        intent, flag);
                break;
            case "notify_v2":
                SysMsgBean msg = new Gson().fromJson(msgAccept.getMsg(), SysMsgBean.class);
                String inUrl = msg.getInnerUrl();
                Intent appIntent = null;
                // Inner links become a parameter map built from the text after the first ?, with
                // pairs split on & and then on =. For ...?type=2&id= the map is {type=2, id=}:
                // split drops the trailing empty value, and the one-element case stores an empty
                // string.
                if (!TextUtils.isEmpty(inUrl) && inUrl.contains("wanxiu://innerlink")) {
                    HashMap<String, String> params = new HashMap<>();
                    if (inUrl.contains("?")) {
                        String quertstringStr = inUrl.split("\\?")[1];
                        String[] querystrings = quertstringStr.split("&");
                        for (String pair : querystrings) {
                            String[] keys = pair.split("=");
                            if (keys.length > 1) {
                                params.put(keys[0], !TextUtils.isEmpty(keys[1]) ? keys[1] : "");
                            } else {
                                params.put(keys[0], "");
                            }
                        }
                        try {
                            // Only a map containing type is routed. A router exception is printed
                            // and leaves appIntent null.
                            if (params.size() >= 1 && params.containsKey("type")) {
                                appIntent = DeepLinkRouter.buildIntent(appContext, params, "", 0, null, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!TextUtils.isEmpty(msg.getOuterUrl())
                        && (msg.getOuterUrl().contains("http") || msg.getOuterUrl().contains("https"))) {
                    appIntent = MessageUtils.createWebIntent(appContext, msg.getOuterUrl());
                }
                if (appIntent != null) {
                    pendingIntent = PendingIntent.getActivity(this, notifyId,
                            appIntent, flag);
                }
                break;
            // Every other type, including the six im_notify_* notices, opens MainActivity.
            default:
                intent = new Intent(appContext, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(this, notifyId,
                        intent, flag);
                break;
        }
        return pendingIntent;
    }

    /**
     * The service has no screen, so the presenter's loading callbacks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Handles a ChatJsonBean from the presenter. It builds currentChat from the server's friend
     * and chat, lowers new_size by one, saves both, and dispatches the message. dispatchMessage
     * adds the one back, so a server size of 3 is saved as 2 and ends at 3. An exception during
     * dispatch stops the service.
     */
    @Override
    public void getDataSuccess(Object model) {
        if (model instanceof ChatJsonBean) {
            currentChat = new ChatsBean();
            ChatJsonBean chatJsonBean = (ChatJsonBean) model;
            if (chatJsonBean.isSuccess()) {
                currentChat.setFriend(chatJsonBean.getFriend());
                currentChat.setIm_chat(chatJsonBean.getIm_chat());
                currentChat.getIm_chat().setNew_size(currentChat.getIm_chat().getNew_size() - 1);
                chatStore.saveChat(currentChat.getIm_chat(), 0);
                chatStore.saveUser(currentChat.getFriend());
                try {
                    dispatchMessage();
                } catch (Exception e) {
                    stopSelf();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Nothing is dispatched when the presenter reports a failure.
     */
    @Override
    public void getDataFail(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the worker thread for each queued intent. Any exception from parsing, the database
     * or dispatch is printed, and the message is dropped.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            parseIntent(intent);
            if (msgAccept != null) {
                dispatchMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
