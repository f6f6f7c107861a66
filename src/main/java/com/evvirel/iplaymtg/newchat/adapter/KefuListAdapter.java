/*
 * Shows a paged list of chat conversations, each row with an avatar, the other user's name, a
 * shortened last message, a relative reply time, an unread badge and a swipe menu with pin and
 * delete buttons. setData replaces or extends the list, and onBindViewHolder fills a row and wires
 * its clicks. A row tap goes through openChat, which does nothing while the swipe menu is open.
 * Otherwise it reports the read, clears the badge and starts NewChatActivity. The pin and delete
 * buttons only pass the conversation to topListener and deleteListener, which the handlers call
 * with no null check, so both must be set before those buttons can be tapped.
 */
package com.evvirel.iplaymtg.newchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuChatBean;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuDataBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.chat.callback.IntCallback;
import app.chat.callback.ShopKefuCallback;
import app.chat.callback.IntPairCallback;
import app.chat.util.ChatMessageUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class KefuListAdapter extends RecyclerView.Adapter<KefuListAdapter.ItemViewHolder> {

    private Context mContext;
    private boolean isNight;
    private ArrayList<ShopKefuChatBean> items;
    /**
     * Total count reported by the most recently loaded page. It is overwritten on every successful
     * setData.
     */
    private int total;
    private IntCallback readListener;
    private IntPairCallback topListener;

    private ShopKefuCallback deleteListener;

    /**
     * isNight is fixed for the adapter's lifetime. It picks colors once per holder in
     * ItemViewHolder and again on every bind.
     */
    public KefuListAdapter(Context context, boolean isNight, RequestManager glide) {
        this.items = new ArrayList<>();
        this.mContext = context;
        this.isNight = isNight;
    }

    /**
     * Page 1 clears the list before adding, and any other page number appends. For example, page 1
     * with 20 rows and then page 2 with 20 rows gives 40 items. A null argument or null data
     * leaves both items and total unchanged and sends no notification.
     */
    public void setData(ShopKefuDataBean list, int pager) {
        if (list != null && list.getData() != null) {
            total = list.getData().getTotal();
            if(pager == 1) {
                items.clear();
            }
            items.addAll(list.getData().getRows());
            notifyDataSetChanged();
        }
    }

    public void setReadListener(IntCallback listener) {
        this.readListener = listener;
    }

    public void setDeleteListener(ShopKefuCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setTopListener(IntPairCallback l) {
        this.topListener = l;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must also call a notify method
     * for the rows to redraw.
     */
    public ArrayList<ShopKefuChatBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int pos) {
        final ShopKefuChatBean bean = items.get(pos);
        holder.conversationName.setText(bean.getTo_user().getNickname());
        GlideUtils.loadCircleAvatarDefault(Glide.with(mContext), holder.conversationLogo, bean.getTo_user().getAvatar());
        String content = ChatMessageUtils.getMessageDisplayText(bean.getLast_content().getContent_type(), bean.getLast_content().getContent());
        if(!TextUtils.isEmpty(content)) {
            // Text longer than 21 characters keeps its first 21 and gains "...". For example, a
            // 30-character message shows as 24 characters. Null or empty content skips the check
            // and is set as is.
            if (content.length() > 21) {
                content = content.substring(0, 21) + "...";
            }
        }
        holder.conversationLastContext.setText(content);
        if(bean.getReplied_at() != 0) {
            // A replied_at of 0 means there is no reply time, and the label is cleared.
            // Multiplying by 1000L turns the seconds into milliseconds using long arithmetic,
            // since a value like 1,700,000,000 seconds times 1000 exceeds the int range.
            holder.conversationLastTime.setText(DateUtils.formatTimeAgoShort(bean.getReplied_at() * 1000L));
        } else {
            holder.conversationLastTime.setText("");
        }
        // The is_read value is shown as the badge's number. INVISIBLE rather than GONE keeps the
        // badge's space in the row layout.
        if (bean.getIs_read() > 0) {
            holder.conversationMsgMark.setVisibility(View.VISIBLE);
            holder.conversationMsgMark.setText(String.valueOf(bean.getIs_read()));
        } else {
            holder.conversationMsgMark.setVisibility(View.INVISIBLE);
        }
        // Storing the swipe menu as the tag lets openChat reach it from the clicked view alone.
        holder.itemContentRl.setTag(holder.swipeMenuView);
        holder.itemContentRl.setOnClickListener(v -> {
            openChat(bean, pos, v);
        });
        holder.conversationLogoBg.setImageResource(R.drawable.nav_default_icon_bg);

        // This runs on every bind, after the holder constructor, so in night mode color_9b9b9b
        // replaces the night_title_color set there.
        if (isNight) {
            holder.conversationName.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
        }else{
            holder.conversationName.setTextColor(mContext.getResources().getColor(R.color.color_4a));
        }

        // Values other than 0 and 1 leave the label untouched, so a recycled holder keeps whatever
        // text its previous row set.
        if(bean.getIs_top() == 0){
            holder.btnSetTop.setText(mContext.getString(R.string.stick));
        }else if(bean.getIs_top() == 1){
            holder.btnSetTop.setText(mContext.getString(R.string.cancel_stick));
        }

        holder.btnSetTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns 0 into 1 and any other value into 0, then sends the conversation id with
                // the new value. The bean is not changed here, so the label only changes once the
                // row is rebound with updated data.
                int tp = bean.getIs_top() == 0 ? 1 : 0;
                topListener.onPair(bean.getId(), tp);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the whole bean but does not remove it; the row disappears only if the
                // listener later calls removeItem.
                deleteListener.onMessage(bean);
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.shop_list_chat_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.conversation_logo)
        public CircleImageView conversationLogo;
        @Bind(R.id.conversation_logo_bg)
        public CircleImageView conversationLogoBg;
        @Bind(R.id.conversation_name)
        public TextView conversationName;
        @Bind(R.id.conversation_last_context)
        public TextView conversationLastContext;
        @Bind(R.id.conversation_last_time)
        public TextView conversationLastTime;
        @Bind(R.id.conversation_msg_mark)
        public TextView conversationMsgMark;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.btnSetTop)
        public Button btnSetTop;
        @Bind(R.id.btnDelete)
        public Button btnDelete;

        @Bind(R.id.card_dv1)
        public View cardDv1;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;

        /**
         * Runs once per created holder, not per bind. The night colors set here persist across
         * recycling, except the name color, which onBindViewHolder sets again.
         */
        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Enables the swipe menu and opens it by swiping left.
            swipeMenuView.setSwipeEnabled(true).setLeftSwipe(true);

            if(isNight){
                conversationName.setTextColor(mContext.getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(mContext.getResources().getColor(R.color.second_title_color));
                conversationLastTime.setTextColor(mContext.getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(mContext.getResources().getColor(R.color.color_52));
                cardDv1.setBackgroundColor(mContext.getResources().getColor(R.color.color_52));
            }
        }
    }

    private void openChat(ShopKefuChatBean bean, int pos, View swipeMenuView) {
        // The clicked row carries its swipe menu as tag; ignore taps while the menu is open
        SwipeMenuView menuView = (SwipeMenuView) swipeMenuView.getTag();
        if (menuView.isMenuOpen()) {
            return;
        }
        // Rows whose other user id is not positive ignore the tap entirely: nothing is reported,
        // cleared or opened.
        if (bean.getTo_user().getUser_id() > 0) {
            // Reports the read first, then zeroes the local count and refreshes this row so the
            // badge hides, and only then opens the chat.
            readListener.onValue(bean.getId());
            bean.setIs_read(0);
            notifyItemChanged(pos);
            NewChatActivity.launch(
                    mContext,
                    bean.getId(),
                    bean.getDialog_id(),
                    bean.getTo_user().getUser_id(),
                    "",
                    bean.getTo_user().getNickname()
            );
        }
    }
    /**
     * Out-of-range positions and a null list are ignored. After the removal,
     * notifyItemRangeChanged rebinds the rows that shifted up, so their click lambdas capture
     * their new positions. For example, removing index 2 from 5 rows notifies the range starting
     * at 2 with count 4.
     */
    public void removeItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }
}
