/*
 * Shows a list of AccountBean rows in a RecyclerView, where the last entry's position is rendered
 * as an add-account footer instead of an extra appended row. Every other position is a swipeable
 * item with a delete button. Item clicks open UserGameDetailActivity with the account attached;
 * the footer opens it with no extra. As an ItemMoveListener, onMove swaps entries and records
 * where a drag started, using the firstDrag flag that callers re-arm with setFirstDrag, and
 * onSwiped removes entries. Delete requests and swipe open/close events go out through
 * DeleteListener and SwipeListener2; nightMode is read when holders are created and bound.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.UserGameDetailActivity;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.ui.drag.ItemMoveListener;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserGameInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    private Context context;

    /**
     * When true, holder creation and binding apply night colors; nothing here switches views back
     * to day colors when it is false.
     */
    private boolean nightMode = false;
    private DeleteListener deleteListener;
    private SwipeListener2 swipeListener;
    private AccountBean selectedAccount;

    /**
     * The last element's position is always the footer row, so the list needs one element beyond
     * the accounts shown as items.
     */
    private List<AccountBean> accounts = new ArrayList<>();

    private final int TYPE_BOTTOM = 0, TYPE_ITEM = 1;

    /**
     * dragPosition keeps the start position of the current drag; lastPosition is only read by
     * onShowPress.
     */
    private int dragPosition = 0, lastPosition = 0;//移动拖动时的位置

    /**
     * While true, the next onMove or onShowPress records the drag start; it then stays false until
     * setFirstDrag(true) is called.
     */
    private boolean firstDrag = true;//首次拖动 只是为了修正 拖动起始位置


    public UserGameInfoAdapter(Context context) {
        this.context = context;
        // Field initializers run before the constructor body, so gestureListener is already set
        // when it is handed to the detector here.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setSwipeListener(SwipeListener2 swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setAccounts(List<AccountBean> accounts) {
        // Keeps the caller's list itself, so onSwiped and onMove change that same list; null is
        // accepted and gives a count of zero.
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    public void setFirstDrag(boolean firstDrag) {
        this.firstDrag = firstDrag;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }


    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onSwiped(int position) {
        // Negative or out-of-range positions are ignored; only the data list is changed here.
        if (position < 0) return;
        if (accounts != null && position < accounts.size()) {
            accounts.remove(position);
        }

    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return false;

        // Only the first move of a drag records its origin, so dragPosition stays at the start
        // even as the item passes several slots.
        if (firstDrag) {
            firstDrag = false;
            dragPosition = fromPosition;
        }


        // Both positions must be below size - 1, so the footer never swaps. With four entries
        // (footer at 3), moves among 0 to 2 swap, but a move to 3 leaves the list unchanged and
        // still returns true.
        if (accounts != null && fromPosition < accounts.size() - 1 && toPosition < accounts.size() - 1) {
            Collections.swap(accounts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer inflates with the parent's context and items with the stored one; both pass a
        // null root, so the layout's root layout_ attributes are not applied against the parent.
        if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_article_find_more, null);
            return new BottomViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.user_game_number_item, null);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With five entries, position 4 is the footer. An empty list has no positions, so no
        // footer appears.
        if (accounts.size() - 1 == position) {
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BOTTOM) {
            final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            final AccountBean account = accounts.get(position);
            bottomViewHolder.findMoreText.setText(R.string.add_account);
            bottomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserGameDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            // There is no else branch, so a footer only ever gains night colors here.
            if (nightMode) {
                bottomViewHolder.findMoreText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                bottomViewHolder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            }

        } else if (getItemViewType(position) == TYPE_ITEM) {
            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            final AccountBean account = accounts.get(position);
            // The item shows the social name, the account text and the icon, which is loaded
            // through GlideUtils with the night flag.
            holder1.conversationName.setText(account.getSocial_name());
            holder1.conversationLastContext.setText(account.getAccount());
            GlideUtils.loadArticleIcon(holder1.conversationLogo, account.getImg(), nightMode);

            holder1.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserGameDetailActivity.class);
                    intent.putExtra("accountBean", account);
                    context.startActivity(intent);
                }
            });
            holder1.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows can move or be removed after
                    // binding; NO_POSITION means the holder is detached, so nothing is reported.
                    // The account passed is the one captured at bind time.
                    int currentPosition = holder1.getAdapterPosition();
                    if (deleteListener != null && currentPosition != RecyclerView.NO_POSITION)
                        deleteListener.onDelete(account, currentPosition);
                }
            });
            applyNightTheme(holder1);

        }
    }


    public interface DeleteListener {
        void onDelete(AccountBean accountBean, int position);
    }


    /**
     * Finds its views by id without ButterKnife; the cast of itemView requires the footer layout's
     * root to be a LinearLayout. The add icon is set once, when the holder is created.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private ImageView findMoreIcon;
        private TextView findMoreText;
        private View divider;

        public BottomViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            findMoreIcon = itemView.findViewById(R.id.news_find_more);
            findMoreText = itemView.findViewById(R.id.news_find_tv);
            divider = itemView.findViewById(R.id.divider1);
            findMoreIcon.setImageResource(R.drawable.user_add_game_icom);
        }
    }

    /**
     * Runs on each bind when nightMode is on, overriding the name and divider colors set at
     * creation and giving the time view a night background.
     */
    private void applyNightTheme(ItemViewHolder itemViewHolder) {
        if (nightMode) {
            itemViewHolder.conversationName.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            itemViewHolder.dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_525252));
            itemViewHolder.cardDv1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_525252));
            itemViewHolder.conversationLastTime.setBackgroundResource(R.drawable.seeds_move_night);
        }
    }

    /**
     * Fields are filled by ButterKnife through the generated ViewBinder.
     */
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
        @Bind(R.id.item_content_rl)

        public RelativeLayout itemContentRl;
        @Bind(R.id.item_rl)

        public RelativeLayout item_rl;
        @Bind(R.id.divider1)

        public View dv;
        @Bind(R.id.btnDelete)
        public Button btnDelete;
        @Bind(R.id.card_dv1)
        public View cardDv1;

        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Binding has to come before the code below, because every annotated field is null
            // until then.
            ButterKnife.bind(this, itemView);
            // Enables left swipe and forwards open and close to swipeListener. The listener is
            // read when each event fires, so a listener set after holders exist is still used.
            swipeMenuView.setSwipeEnabled(true).setLeftSwipe(true)
                    .setOpenListener(new SwipeMenuView.OpenListener() {
                        @Override
                        public void close() {
                            Logger.getInstance().error("=====", "close:");
                            if (swipeListener != null)
                                swipeListener.onClose();
                        }

                        @Override
                        public void open() {
                            Logger.getInstance().error("=====", "open:");
                            if (swipeListener != null)
                                swipeListener.onOpen();
                        }
                    });

            // The logo is forced to 15 by 15 dp, vertically centered, with 10 dp on the left and 8
            // dp on the right, replacing the params from the XML.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ScreenUtils.dp2px(context, 15f), ScreenUtils.dp2px(context, 15f));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(ScreenUtils.dp2px(context, 10f), 0, ScreenUtils.dp2px(context, 8f), 0);
            conversationLogo.setLayoutParams(layoutParams);
            // Night colors at creation; applyNightTheme later replaces the name and divider colors
            // at every bind.
            if (nightMode) {
                conversationName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                conversationLastContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                conversationLastTime.setTextColor(context.getResources().getColor(R.color.second_title_color));
                dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                cardDv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            }
        }
    }

    public interface SwipeListener2 {
        void onClose();

        void onOpen();
    }

    /**
     * Returns the start position recorded by the first onMove or onShowPress since firstDrag was
     * last true, or 0 if none has happened.
     */
    public int getDragPosition() {
        return dragPosition;
    }


    private GestureDetector gestureDetector;

    /**
     * Only onShowPress and onSingleTapUp act; the other callbacks log and return false, so they do
     * not consume their events.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent event) {
            Log.e("onLongPress", "----------");
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("onDown", "----------");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("onFling", "----------");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

            Log.e("onShowPress", "----------");

            // Records lastPosition as the drag start under the same first-drag rule as onMove.
            if (firstDrag) {
                firstDrag = false;
                dragPosition = lastPosition;
            }

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.e("onScroll", "----------");
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            // Opens the detail screen with selectedAccount as the extra, the same key the item
            // click uses.
            Intent intent = new Intent(context, UserGameDetailActivity.class);
            intent.putExtra("accountBean", selectedAccount);
            context.startActivity(intent);
            Log.e("onSingleTapUp", "----------");
            return false;
        }
    };
}
