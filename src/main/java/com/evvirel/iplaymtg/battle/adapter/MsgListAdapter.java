/*
 * Renders a match chat list in a RecyclerView with two row layouts, chosen by comparing each
 * message's user id with the id given to the constructor. The current user's rows use the send
 * layout, which takes its avatar from setSenderHead and its name from the constructor, and shows a
 * fail icon or a progress bar from the message status. Everyone else's rows use the accept layout,
 * with the sender's avatar and name from the message. Image messages have their content parsed
 * from JSON into a url and a size, are sized by resizeImageView, and then loaded. Long presses and
 * fail-icon taps go to the listener from setOnMessageListener, and addMessages prepends pages of
 * history.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatAcceptViewHolder;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatSendViewHolder;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;

import app.battle.listener.MatchMessageListener;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * acceptViewType is never assigned, so it keeps the int default of 0; onCreateViewHolder
     * treats every type other than sendViewType as an accept row.
     */
    private static int sendViewType = 1;
    private static int acceptViewType;

    //是否黑夜模式
    private boolean isNight;
    private Context context;
    // 发信人头像
    private String senderHead;
    private String userName;
    // 发信人ID
    private int userId;
    /**
     * Key bits of the current user; when bit 0x1000 is set, every send row gets the master label,
     * colour and manager bubble.
     */
    private int userKey;

    /**
     * Kept in display order because addMessages inserts at index 0. getMessages returns this same
     * list object, so callers that change it must notify the adapter themselves.
     */
    private ArrayList<MatchMsgBean> messages = new ArrayList<>();

    private MatchMessageListener onMessageListener;

    /**
     * userId decides which rows count as the current user's. senderHead is not passed here and
     * stays null until setSenderHead is called.
     */
    public MsgListAdapter(Context context, int userId, String userName, boolean isNight, int userKey) {
        this.context = context;
        this.isNight = isNight;
        this.userId = userId;
        this.userKey = userKey;
        this.userName = userName;
    }

    /**
     * When content starts with "{", it is read as a JSON object: "url", if present, replaces the
     * content, and "width" and "height" go into the bean. The bean is changed in place, so on a
     * later bind the content no longer starts with "{" and parsing is skipped. Any exception,
     * including one from null content, is only printed, and the content is left as it was.
     */
    private void parseImageContent(MatchMsgBean msgBean) {
        try {
            if (msgBean.getContent().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msgBean.getContent());
                if (jsonObject.has("width")) {
                    msgBean.setWidth(jsonObject.getInt("width"));
                }
                if (jsonObject.has("height")) {
                    msgBean.setHeight(jsonObject.getInt("height"));
                }
                if (jsonObject.has("url")) {
                    msgBean.setContent(jsonObject.getString("url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the viewer for the one image in content, anchored on the tapped view. Nothing happens
     * when content is empty, as it is for a send row that shows a local file.
     */
    private void showImage(MatchMsgBean msgBean, View view) {
        if (!TextUtils.isEmpty(msgBean.getContent())) {
            AppUtils.openArticleImages(context, view, 1,
                new String[]{msgBean.getContent()}, 2, null);
        }
    }

    /**
     * Forwards the message through onMatchMessageReceived, the same callback the avatar long press
     * uses. It returns true so the long press is consumed even when no listener is set.
     */
    private boolean notifyLongClick(MatchMsgBean matchMsgBean, View view) {
        if (onMessageListener != null) {
            onMessageListener.onMatchMessageReceived(matchMsgBean);
        }
        return true;
    }

    /**
     * Only the longer side is clamped, to between 20% and 46% of the window width, and the other
     * side is scaled with integer division. For a 1080 window, maxW is 496 and minW is 216. A
     * 1000x500 image becomes 496x248, and a 100x150 image becomes 144x216. A width of 0 or less
     * restores the layout's 120dp square.
     */
    private void resizeImageView(MatchMsgBean msgBean, ImageView view) {
        if (msgBean.getWidth() > 0) {
            boolean isLandscape = (msgBean.getWidth() > msgBean.getHeight());
            // Both bounds come from the window width, even when they limit the height of a
            // portrait image.
            int maxW = (int) (ScreenUtils.getWindowWidth(context) * 0.46), minW = (int) (ScreenUtils.getWindowWidth(context) * 0.2);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The longer side picks the branch. A square image is not landscape, so its height is
            // the side compared.
            if ((isLandscape ? msgBean.getWidth() : msgBean.getHeight()) > maxW) {
                if (isLandscape) {
                    layoutParams.width = maxW;
                    layoutParams.height = maxW * msgBean.getHeight() / msgBean.getWidth();
                    view.setLayoutParams(layoutParams);
                } else {
                    // Portrait example at maxW 496: a 600x1200 image becomes 496*600/1200 = 248
                    // wide and 496 high.
                    layoutParams.width = maxW * msgBean.getWidth() / msgBean.getHeight();
                    layoutParams.height = maxW;
                    view.setLayoutParams(layoutParams);
                }
            } else if ((isLandscape ? msgBean.getWidth() : msgBean.getHeight()) < minW) {
                if (isLandscape) {
                    layoutParams.width = minW;
                    layoutParams.height = minW * msgBean.getHeight() / msgBean.getWidth();
                    view.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = minW * msgBean.getWidth() / msgBean.getHeight();
                    layoutParams.height = minW;
                    view.setLayoutParams(layoutParams);
                }
            } else {
                // Within range, the image's own pixel size is used unchanged, with no dp
                // conversion.
                layoutParams.width = msgBean.getWidth();
                layoutParams.height = msgBean.getHeight();
                view.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(context, 120);
            layoutParams.height = ScreenUtils.dp2px(context, 120);
            view.setLayoutParams(layoutParams);
        }
    }
    /**
     * Rows that are already bound keep the avatar they loaded, so set this before binding or
     * notify the adapter afterwards.
     */
    public void setSenderHead(String senderHead) {
        this.senderHead = senderHead;
    }

    @Override
    public int getItemCount() {
        return messages != null
            ? messages.size()
            : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // My own messages have type `1`
        if (userId == messages.get(position).getUserId()) {
            return sendViewType;
        }
        // The other's messages have type `0`
        return acceptViewType;

    }

    public ArrayList<MatchMsgBean> getMessages() {
        return messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than sendViewType, which here means 0, gets the accept layout.
        if (viewType == sendViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send, parent, false);
            return new ChatSendViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_accept, parent, false);
            return new ChatAcceptViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are replaced on every bind so that they capture this position's message and
        // not the one the recycled holder showed before.
        MatchMsgBean messageBean = messages.get(position);
        if (getItemViewType(position) == acceptViewType) {
            final ChatAcceptViewHolder acceptViewHolder = (ChatAcceptViewHolder) holder;

            GlideUtils.loadWithDefault(acceptViewHolder.chatItemHeader, messageBean.getUserHead(), 5, 0);
            acceptViewHolder.chatItemNameTv.setText(messageBean.getUserName());
            acceptViewHolder.chatItemNameTv.setVisibility(View.VISIBLE);

            // Every type other than "txt" is drawn as an image, and a null type throws here.
            if (messageBean.getType().equals("txt")) {
                FeedViewHelper.setLinkifiedText(acceptViewHolder.chatItemContentText, messageBean.getContent());
                acceptViewHolder.chatItemContentText.setVisibility(View.VISIBLE);
                acceptViewHolder.chatItemContentImg.setVisibility(View.GONE);
            } else {
                // Parsing comes first so that the width and height are in the bean when the view
                // is sized, and so that the url is loaded instead of the raw JSON.
                parseImageContent(messageBean);
                acceptViewHolder.chatItemContentText.setVisibility(View.GONE);
                acceptViewHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                resizeImageView(messageBean, acceptViewHolder.chatItemContentImg);
                GlideUtils.loadWithDefault(acceptViewHolder.chatItemContentImg, messageBean.getContent(), 10, 0);
            }

            // Bit 0x1000 of the sender's key marks a master. The name is then replaced by the name
            // with the master string in parentheses, and the manager bubble and colours are
            // applied.
            if ((messageBean.getUserKey() & 0x1000) > 0) {
                acceptViewHolder.chatItemNameTv.setText(messageBean.getUserName() + "(" + context.getString(R.string.master) + ")");
                acceptViewHolder.chatItemNameTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                acceptViewHolder.chatItemContentText.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                acceptViewHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_accept_manager_bg);
            } else {

                // Non-master rows set their colours and background on every bind, so a holder last
                // used for a master row loses its master styling.
                acceptViewHolder.chatItemContentText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));

                if (isNight) {
                    acceptViewHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_accept_bg_night);
                    acceptViewHolder.chatItemNameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                } else {
                    acceptViewHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_accept_bg_day);
                    acceptViewHolder.chatItemNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                }

            }

            acceptViewHolder.chatItemContentImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showImage(messageBean, acceptViewHolder.chatItemContentImg);

                }
            });

            // Tapping the avatar opens the sender's home page, passing the sender's id under
            // "uid".
            acceptViewHolder.chatItemHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(context, HomePageActivity.class);//要跳转的界面
                    bundle.putInt("uid", messageBean.getUserId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);//用于开启一个Activity
                }
            });
            // Long presses on the avatar and on the name both hand the message to
            // onMatchMessageReceived and return true.
            acceptViewHolder.chatItemHeader.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    if (onMessageListener != null) {
                        onMessageListener.onMatchMessageReceived(messageBean);
                    }
                    return true;
                }
            });

            acceptViewHolder.chatItemNameTv.setOnLongClickListener(view ->
                notifyLongClick(messageBean, view));

        } else {
            final ChatSendViewHolder sendViewHolder = (ChatSendViewHolder) holder;
            // Send rows show the adapter's own avatar and name, not the ones stored in the
            // message.
            GlideUtils.loadWithDefault(sendViewHolder.chatItemHeader, senderHead, 5, 0);
            sendViewHolder.chatItemNameTv.setText(userName);
            sendViewHolder.chatItemNameTv.setVisibility(View.VISIBLE);
            if (messageBean.getType().equals("txt")) {
                FeedViewHelper.setLinkifiedText(sendViewHolder.chatItemContentText, messageBean.getContent());
                sendViewHolder.chatItemContentText.setVisibility(View.VISIBLE);
                sendViewHolder.chatItemContentImg.setVisibility(View.GONE);
            } else {

                sendViewHolder.chatItemContentText.setVisibility(View.GONE);
                sendViewHolder.chatItemContentImg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(messageBean.getContent())) {
                    String url = "file://" + messageBean.getChatBean().path;
                    resizeImageView(messageBean, sendViewHolder.chatItemContentImg);
                    GlideUtils.loadWithDefault(sendViewHolder.chatItemContentImg, url, 10, 0);
                } else {
                    parseImageContent(messageBean);
                    resizeImageView(messageBean, sendViewHolder.chatItemContentImg);
                    GlideUtils.loadWithDefault(sendViewHolder.chatItemContentImg, messageBean.getContent(), 10, 0);
                }
            }
            // A msg_status of 0 hides both markers, 1 shows the progress bar, and any other value
            // shows the fail icon, whose tap goes to onMatchMessageSent.
            if (messageBean.getMsg_status() == 0) {
                sendViewHolder.chatItemFail.setVisibility(View.GONE);
                sendViewHolder.downloadProgress.setVisibility(View.GONE);
            } else if (messageBean.getMsg_status() == 1) {
                sendViewHolder.chatItemFail.setVisibility(View.GONE);
                sendViewHolder.downloadProgress.setVisibility(View.VISIBLE);
            } else {
                sendViewHolder.chatItemFail.setVisibility(View.VISIBLE);
                sendViewHolder.downloadProgress.setVisibility(View.GONE);
            }

            sendViewHolder.chatItemFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMessageListener != null) {
                        onMessageListener.onMatchMessageSent(messageBean);
                    }
                }
            });
            if (isNight) {
                sendViewHolder.chatItemNameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            }

            // The current user's key, not the message's, decides this styling. The name becomes
            // the master string in parentheses followed by a space and the user name.
            if ((userKey & 0x1000) > 0) {
                sendViewHolder.chatItemNameTv.setText("(" + context.getString(R.string.master) + ") " + userName);
                sendViewHolder.chatItemNameTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                sendViewHolder.chatItemLayout.setBackgroundResource(R.drawable.nav_send_manager_bg);
            }

            sendViewHolder.chatItemContentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 图片查看
                    showImage(messageBean, sendViewHolder.chatItemContentImg);
                }
            });

        }
    }

    /**
     * Each item is inserted at index 0 in turn, so [a, b, c] ends up as [c, b, a] ahead of the
     * existing rows. A lastId of 0 clears the old list first. A null or empty list changes
     * nothing, even when lastId is 0.
     */
    public void addMessages(List<MatchMsgBean> messages, int lastId) {
        if (messages != null && messages.size() > 0) {
            if (lastId == 0) {
                this.messages.clear();
            }
            // 插入message到最前端
            for (MatchMsgBean chat : messages) {
                this.messages.add(0, chat);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The listener is read when an event happens, so it can be set or replaced after rows are
     * bound. When it is null, long presses are still consumed and fail-icon taps do nothing.
     */
    public void setOnMessageListener(MatchMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }

}
