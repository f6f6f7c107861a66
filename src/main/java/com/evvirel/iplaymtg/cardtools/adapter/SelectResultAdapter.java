/*
 * Shows card entries in a RecyclerView, each row with a name and count label, a thumbnail and a
 * mana icon, and reports thumbnail taps by row position. setCards stores the list and refreshes
 * every row. onBindViewHolder then reads each entry as a HearthStoneBean, so the list must hold
 * only that type. Taps go to the listener given through setOnItemClickListener, which must be set
 * before a thumbnail is tapped.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.view.MyImageView;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class SelectResultAdapter extends RecyclerView.Adapter<SelectResultAdapter.MyListViewHolder> {
    private Context context;
    /**
     * Held by reference from setCards; it is null until then, which getItemCount treats as an
     * empty list.
     */
    private ArrayList<CardBean> cards;
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public SelectResultAdapter.OnItemClickListener onItemClickListener;

    public SelectResultAdapter(Context context, boolean hideEnvironment) {
        this.context = context;
    }

    public class MyListViewHolder extends RecyclerView.ViewHolder{
        public TextView cardInfoTv;
        public ImageView manaImg;
        public ImageView backgroundImg;
        public MyImageView itemImg;

        public MyListViewHolder(View view) {
            super(view);

            cardInfoTv = view.findViewById(R.id.cardinfo_tv);
            manaImg = view.findViewById(R.id.mana_img);
            backgroundImg = view.findViewById(R.id.background);
            itemImg = view.findViewById(R.id.item_img);
        }
    }
    @Override
    public SelectResultAdapter.MyListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SelectResultAdapter.MyListViewHolder myViewHolder
                = new SelectResultAdapter.MyListViewHolder(LayoutInflater.from(
                context).inflate(R.layout.cardlist_item_layout, viewGroup, false));
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is returned for all positions.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(SelectResultAdapter.MyListViewHolder holder, final int position) {
        HearthStoneBean cardBean = (HearthStoneBean) cards.get(position);
        // The label is the name followed by the copy count, e.g. a deck size of 2 gives "<name>
        // X2".
        holder.cardInfoTv.setText(cardBean.getCname() + " X" + cardBean.getDeckSize());
        // The thumbnail is stored as the view's tag, so a recycled holder that already shows the
        // same thumbnail skips the reload; only a new or different thumbnail starts a load.
        if (holder.itemImg.getTag() == null ||
                !cardBean.getThumbnail().equals(holder.itemImg.getTag())) {
            GlideUtils.loadLocalOrRemote(holder.itemImg,
                    CardStrings.cardImagePath(context, "hearthstone", "thumb", cardBean.getSeriesAbbr(), cardBean.getThumbnail()),
                    cardBean.getThumbnail());
            holder.itemImg.setTag(cardBean.getThumbnail());
        }
        // The icon path is built from the mana cost, e.g. a mana of 3 gives
        // img/stone/mana/HS3.png.
        GlideUtils.loadSmart(holder.manaImg,"img/stone/mana/HS" + cardBean.getMana() + ".png");
        holder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the bound position, so the
                // reported index stays correct after rows shift.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public void setCards(ArrayList<CardBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * 设置Item的单击事件
     *
     * @param onItemClickListener 点击的监听事件
     */
    public void setOnItemClickListener(SelectResultAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
