/*
 * Shows card images in a RecyclerView, each one a clickable ImageView inside a bare LinearLayout.
 * items and cardIds are parallel lists that setCards, clearCards and updateCollected keep aligned
 * index by index. Clicking a card opens the detail activity with the card id, the whole id list,
 * the request params and the card's position, so that screen can place the card within the list.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksDetailActivity;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LorDeckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PertainBean> items;
    private HashMap<String, Object> params;
    private ArrayList<Integer> cardIds;

    public LorDeckListAdapter(Context context, HashMap<String, Object> params) {
        this.context = context;
        // These params are passed unchanged to the detail screen on each click.
        this.params = params;
        items = new ArrayList<>();
        cardIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LinearLayout linearLayout = new LinearLayout(context);
        return new LorDeckViewHolder(linearLayout);
    }

    /**
     * Page 0 replaces both lists and other pages append. list must be non-null, and each element's
     * id is recorded to keep cardIds aligned with items.
     */
    public void setCards(List<PertainBean> list, int page) {
        if (page == 0) {
            items.clear();
            cardIds.clear();
        }
        items.addAll(list);
        for (CardBean bean: list) {
            cardIds.add(bean.getId());
        }
        notifyDataSetChanged();
    }

    public void clearCards() {
        items.clear();
        cardIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the card by id. If it is now uncollected, it is removed from both lists. If it is
     * newly collected, it is appended. In every other case the lists only refresh.
     */
    public void updateCollected(LorCardInfoJson json) {
        LorCardInfoBean detail = json.getCard();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (detail.getId() == items.get(i).getId()) {
                position = i;
                break;
            }
        }
        if (position != -1 && !json.isCollected()) {
            items.remove(position);
            // position is an int, so this call removes by index and not by Integer value, which
            // keeps cardIds aligned with items.
            cardIds.remove(position);
        } else if (position == -1 && json.isCollected()) {
            PertainBean bean = new PertainBean();
            bean.setId(detail.getId());
            bean.setImg(detail.getImg());
            items.add(bean);
            cardIds.add(detail.getId());
        }
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PertainBean cardBean = items.get(position);
        LorDeckViewHolder viewHolder = (LorDeckViewHolder) holder;
        GlideUtils.loadImage(context, viewHolder.getImageView(), cardBean.getImg(), false);
        // bind runs on every bind, so a reused holder clicks through to its current card and
        // index.
        viewHolder.bind(cardBean, position);
    }

    public class LorDeckViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView imageView;
        private PertainBean bean;
        private int cardSize;
        private int index;

        public LorDeckViewHolder(@NonNull View view) {
            super(view);

            container = (LinearLayout) view;
            imageView = new ImageView(context);
            container.addView(imageView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Example: a 1080px window at density 3 gives (1080-90)/3 = 330px wide and 495px tall,
            // which is a 2:3 card shape.
            cardSize = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30))/ 3;
            params.width = cardSize;
            params.height = 3 * cardSize / 2;
            params.leftMargin = ScreenUtils.dip2px(context, 5);
            params.rightMargin = ScreenUtils.dip2px(context, 5);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(this::onItemClick);

        }

        public ImageView getImageView() {
            return imageView;
        }
        /**
         * Sends the live cardIds list along with the stored index, so the detail screen can find
         * this card's position among all the ids.
         */
        private void onItemClick(View view) {
            Intent intent = new Intent(context, LorDecksDetailActivity.class);
            intent.putExtra("cardId", bean.getId());
            intent.putIntegerArrayListExtra("cids", cardIds);
            intent.putExtra("Params", params);
            intent.putExtra("CardIndex", index);
            context.startActivity(intent);
        }

        public void bind(PertainBean bean, int position) {
            this.bean = bean;
            this.index = position;
        }
    }
}
