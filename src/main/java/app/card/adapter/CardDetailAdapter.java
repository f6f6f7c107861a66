/*
 * Binds a grid of card images for a deck-building screen, with the game string deciding image
 * proportions and the image path. setCards or refreshCardIds copies each card's id, in list order,
 * into cardIds. getView binds each cell and wires its detail button to open CardDetailActivity
 * with those ids, the tapped position, the game, and the paging values set through setPage,
 * setTotalSize and setParams. Cards already in the deck get a highlighted background and a count
 * badge. The ids must be rebuilt after the list changes so the detail screen indexes the same
 * order as the grid.
 */
package app.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡片列表适配器
 *
 */
public class CardDetailAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller; refreshCardIds exists for when this list is changed in
     * place.
     */
    private List<CardBean> cards;
    private boolean nightMode;
    private Context context;
    /**
     * Card ids in the same order as cards, so the position handed to the detail screen points at
     * the tapped card within this array.
     */
    private int[] cardIds;
    private String game;
    /**
     * Cell width in pixels that getView scales into the image size.
     */
    private int itemWidth;
    /**
     * totalSize and page are only copied into the detail screen's extras; this adapter never reads
     * them itself.
     */
    private int totalSize = 0;
    private int page;


    /**
     * keys and values are parallel lists built by setParams: the entry at index i of keys pairs
     * with index i of values.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    public CardDetailAdapter(Context context, boolean nightMode, int width, String game) {
        this.context = context;
        this.nightMode = nightMode;
        itemWidth = width;
        this.game = game;
    }

    /**
     * 设置卡片列表
     *
     * @param cards
     */
    public void setCards(List<CardBean> cards) {
        // cards must not be null here, since its size is read to size cardIds.
        this.cards = cards;
        cardIds = new int[cards.size()];
        int index = 0;
        for (CardBean card : cards) {
            cardIds[index] = card.getId();
            index++;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds cardIds from the current list after cards were added, removed or reordered in
     * place, then redraws; does nothing before a list is set.
     */
    public void refreshCardIds() {
        if (cards == null)
            return;
        cardIds = new int[cards.size()];
        int index = 0;
        for (CardBean card : cards) {
            cardIds[index] = card.getId();
            index++;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cards != null)
            return cards.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled cell when given one, otherwise inflates the layout and caches its views in
     * a ViewHolder stored as the view's tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stone_card_select_item, null);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.stone_item_iv);
            holder.showCardButton = (CircleImageView) convertView.findViewById(R.id.show_card_civ);
            holder.selectBackground = (RelativeLayout) convertView.findViewById(R.id.select_bg);
            holder.numberImage = (ImageView) convertView.findViewById(R.id.stone_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams params = null;
        // Integer division runs before multiplying: with itemWidth 300 the image is 120 wide, and
        // 132 high for gwent (300/9 = 33, times 4) or 160 high otherwise (300/15 = 20, times 8).
        if (game.equals("gwent")) {
            params = new RelativeLayout.LayoutParams(itemWidth / 5 * 2, itemWidth / 9 * 4);
        } else {
            params = new RelativeLayout.LayoutParams(itemWidth / 5 * 2, itemWidth / 15 * 8);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.itemImage.setLayoutParams(params);
        final CardBean card = (CardBean) getItem(position);
        // A card whose class equals the hero string hides the selection overlay; any other class,
        // or an empty one, shows it.
        if (!TextUtils.isEmpty(card.getClazz())) {
            if (card.getClazz().equals(context.getString(R.string.hero))) {
                holder.selectBackground.setVisibility(View.GONE);
            } else {
                holder.selectBackground.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectBackground.setVisibility(View.VISIBLE);
        }
        if (nightMode) {
            holder.showCardButton.setImageResource(R.drawable.nav_detail_icon_night);
        } else {
            holder.showCardButton.setImageResource(R.drawable.nav_detail_icon_day);
        }
        holder.showCardButton.setVisibility(View.VISIBLE);

        // The listener is replaced on each bind so a recycled cell opens the card it now shows.
        holder.showCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(context, CardDetailActivity.class);
                intent.putExtra("cardId", card.getId());
                // The whole id array plus the tapped position lets the detail screen step through
                // neighbouring cards; it is the array from the last setCards or refreshCardIds
                // call.
                intent.putExtra("cids", cardIds);
                intent.putExtra("index", position);
                intent.putExtra("game", game);
                bundle.putInt("page", page);
                bundle.putInt("totalSize", totalSize);
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The image name last loaded is kept in the ImageView's tag, so a rebind of the same card
        // skips a new Glide load; a different name or no tag loads again and records it.
        String oldImg = (String) holder.itemImage.getTag();
        if (TextUtils.isEmpty(oldImg) || !oldImg.equals(card.getImg())) {
            GlideUtils.loadArticleImage(holder.itemImage, CardStrings.cardImagePath(context, game, "card",
                    card.getSeriesAbbr(), card.getImg()), card.getImg(), R.drawable.stone_big_font_default);
            holder.itemImage.setTag(card.getImg());
        }
        // Deck size picks the badge: 1 and 2 get their own images and any larger count shows the 3
        // badge; 0 or less restores the plain selector and puts a transparent drawable in place of
        // the badge.
        if (card.getDeckSize() > 0) {
            if (nightMode) {
                holder.selectBackground.setBackgroundResource(R.drawable.gridview_selector_night_s);
            } else {
                holder.selectBackground.setBackgroundResource(R.drawable.gridview_selector_day_s);
            }
            if (card.getDeckSize() == 1) {
                holder.numberImage.setImageResource(R.drawable.select_num_1);
            } else if (card.getDeckSize() == 2) {
                holder.numberImage.setImageResource(R.drawable.select_num_2);
            } else {
                holder.numberImage.setImageResource(R.drawable.select_num_3);
            }
        } else {
            holder.selectBackground.setBackgroundResource(R.drawable.gridview_selector);
            holder.numberImage.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.a_transparent_background)));
        }
        return convertView;
    }

    /**
     * Each entry is appended with its value turned to text by String.valueOf, so a null value
     * becomes the text null; entries from earlier calls are kept, and a null map adds nothing.
     */
    public void setParams(HashMap<String, Object> params) {
        if (params == null)
            return;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            keys.add(entry.getKey());
            values.add(String.valueOf(entry.getValue()));
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Caches the four views of one cell so findViewById runs only when a cell is first inflated.
     */
    public class ViewHolder {

        public ImageView itemImage;
        public CircleImageView showCardButton;
        public ImageView numberImage;
        public RelativeLayout selectBackground;

    }
}
