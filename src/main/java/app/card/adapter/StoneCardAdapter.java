/*
 * Binds a grid of card images for deck selection, much like CardDetailAdapter but without paging
 * data. Each cell shows the card image at a fixed ratio, a selection overlay unless the card is a
 * hero, and a count badge for cards already in the deck. Only when the game is gwent is the detail
 * button shown and wired, opening CardDetailActivity with just the tapped card's id. The card list
 * is replaced through setCards, and an unset list counts as empty.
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

import java.util.List;

/**
 * 卡片列表适配器
 *
 */
public class StoneCardAdapter extends BaseAdapter {

    /**
     * Held by reference; setCards accepts null, which getCount treats as no cards.
     */
    private List<CardBean> cards;
    private boolean nightMode;
    private Context context;
    /**
     * Cell width in pixels, scaled by getView into the image size.
     */
    private int itemWidth;

    private String game;


    public StoneCardAdapter(Context context, boolean nightMode, int width, String game) {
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
        this.cards = cards;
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
     * Cells are recycled through the ViewHolder kept in each view's tag, so a value set on a cell
     * stays until a later bind sets it again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // Integer division runs first: with itemWidth 300 the image is 300/5*2 = 120 wide and
        // 300/15*8 = 160 high, the same for every game.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth / 5 * 2, itemWidth / 15 * 8);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.itemImage.setLayoutParams(params);
        final CardBean card = (CardBean) getItem(position);
        // Cards with an empty class always show the overlay. Hero cards hide the
        // selection overlay.
        if (!TextUtils.isEmpty(card.getClazz())) {
            if (card.getClazz().equals(context.getString(R.string.hero))) {
                holder.selectBackground.setVisibility(View.GONE);
            } else {
                holder.selectBackground.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectBackground.setVisibility(View.VISIBLE);
        }
        // For other games the button is neither shown nor given a listener here, so it keeps
        // whatever state the layout gives it.
        if (game.equals("gwent")) {
            holder.showCardButton.setVisibility(View.VISIBLE);
            holder.showCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClass(context, CardDetailActivity.class);
                    intent.putExtra("cardId", card.getId());
                    // The detail screen gets a one-element id array, so it has only this card to
                    // step through; the Bundle added below is empty.
                    intent.putExtra("cids", new int[]{card.getId()});
                    intent.putExtra("game", game);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        // The loaded image name is kept in the ImageView tag; a rebind with the same name skips
        // the Glide load, while a new name or no tag loads and records it.
        String oldImg = (String) holder.itemImage.getTag();
        if (TextUtils.isEmpty(oldImg) || !oldImg.equals(card.getImg())) {
            GlideUtils.loadArticleImage(holder.itemImage, CardStrings.cardImagePath(context, game, "card",
                    card.getSeriesAbbr(), card.getImg()), card.getImg(), R.drawable.stone_big_font_default);
            holder.itemImage.setTag(card.getImg());
        }
        // Deck size 1 and 2 get their own badges and anything above 2 shows the 3 badge; 0 or less
        // uses the plain selector and a transparent drawable in place of the badge.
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
     * Holds a cell's four views so lookups run only when the cell is first inflated.
     */
    public class ViewHolder {

        public ImageView itemImage;
        public CircleImageView showCardButton;
        public ImageView numberImage;
        public RelativeLayout selectBackground;
    }

}
