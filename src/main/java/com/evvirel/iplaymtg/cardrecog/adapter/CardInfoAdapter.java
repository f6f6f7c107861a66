/*
 * Feeds a RecyclerView with recognised cards, one row per CardRecogBean, showing the picture, both
 * names, the series and the lowest price. ItemViewHolder binds each row's views through
 * ButterKnife and sets up a left-swipe menu on them. Tapping a row opens the card's shop page
 * unless a swipe menu is open, and the delete button passes the row index to the OnIndexListener.
 * The swipeOpen flag belongs to the adapter, so every holder writes it and every row click reads
 * it.
 */
package com.evvirel.iplaymtg.cardrecog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.ui.listener.OnIndexListener;
import app.util3.GlideUtils;
import app.util3.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardRecogBean> cardList = new ArrayList<>();
    private Context context;

    /**
     * Gets onSelected with the row index when a delete button is pressed, and onRemoved from
     * addCardToTop.
     */
    private OnIndexListener deleteListener;
    /**
     * True between any row's swipe menu opening and closing; while it is set, row taps are
     * ignored.
     */
    private boolean swipeOpen;
    public CardInfoAdapter(Context context, OnIndexListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        // A null list, which setCardList accepts, counts as empty.
        return cardList != null ? cardList.size() : 0;
    }
    public List<CardRecogBean> getCardList() {
        return cardList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A null entry is skipped, so the recycled holder keeps its previous texts and listeners.
        CardRecogBean card = cardList.get(i);
        if (card != null) {
            GlideUtils.loadImage(itemViewHolder.iv_card_info, card.getImg());
            itemViewHolder.tv_card_name.setText(card.getName());
            itemViewHolder.tv_card_ename.setText(card.getEname());
            itemViewHolder.tv_card_series.setText(card.getSeries_name());
            // min_price is in hundredths: zero or less shows the grey no-price text, and anything
            // higher shows a pink amount.
            if (card.getMin_price() <= 0) {
                itemViewHolder.tv_min_price.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                itemViewHolder.tv_min_price.setText(context.getString(R.string.scan_card_no_price));
            } else {
                itemViewHolder.tv_min_price.setTextColor(context.getResources().getColor(R.color.color_DF1E90));
                // Casting before dividing keeps the fraction: 1250 becomes 12.5f, which is
                // formatted as 12.50 and shown as ¥12.50.
                float cardPrice= (float)card.getMin_price()/100;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(cardPrice);//format 返回的是字符串
                itemViewHolder.tv_min_price.setText("¥" + p);
            }
            itemViewHolder.rl_card_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter-wide flag, so an open menu on any row blocks taps on all
                    // rows.
                    if(swipeOpen) return;

                    // A null or empty shop URL makes the tap do nothing.
                    if (!TextUtils.isEmpty(card.getSpu_url())) {
                        NewShopWebActivity.launch(context, card.getSpu_url(), false,false);
                    }
                }
            });
            itemViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null) deleteListener.onSelected(i);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardinfo_lv_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Builds a new list with the card first and the old entries after it, so any list from
     * getCardList or setCardList stays unchanged and is no longer the one shown. A null card does
     * nothing.
     */
    public void addCardToTop(CardRecogBean cardRecogBean) {
        if (cardRecogBean != null) {
            List<CardRecogBean> cardList1 = new ArrayList<>();
            cardList1.add(cardRecogBean);
            if (cardList != null) cardList1.addAll(cardList);
            cardList = cardList1;
            notifyDataSetChanged();

            // Unlike the delete click, this has no null check, so a listener must be given before
            // a card is added.
            deleteListener.onRemoved(0);
        }
    }

    /**
     * Stores the caller's list itself, so later edits to it appear only after another notify call.
     */
    public void setCardList(List<CardRecogBean> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * Not static, so its swipe listener can set the enclosing adapter's swipeOpen.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_card_info)
        public RelativeLayout rl_card_info;
        @Bind(R.id.iv_card_info)
        public ImageView iv_card_info;
        @Bind(R.id.tv_card_name)
        public TextView tv_card_name;
        @Bind(R.id.tv_card_ename)
        public TextView tv_card_ename;
        @Bind(R.id.tv_card_series)
        public TextView tv_card_series;
        @Bind(R.id.tv_min_price)
        public TextView tv_min_price;
        @Bind(R.id.btnDelete)
        public TextView btnDelete;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            swipeMenuView.setSwipeEnabled(true).setLeftSwipe(true).setOpenListener(new SwipeMenuView.OpenListener() {
                @Override
                public void open() {
                    Logger.getInstance().error("=====", "open:");
                    swipeOpen = true;
                }

                @Override
                public void close() {
                    Logger.getInstance().error("=====", "close:");
                    swipeOpen = false;
                }
            });
        }
    }
}
