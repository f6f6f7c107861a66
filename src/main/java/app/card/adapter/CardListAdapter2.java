/*
 * Binds a list of cards in one of two row layouts chosen by the game string. "lor" rows show
 * PertainBean cards with a cost, a count and a gradient strip in the card's colour, while every
 * other game shows a compact 28dp row with the deck count and a name. While binding, getView
 * writes each shown card's id into selectedCounts at its position, and a row tap hands the card,
 * its position, that array and the list size to the registered OnCardClickListener. Rows whose
 * card is not the subtype their branch expects are hidden or left without a click action.
 */
package app.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示卡片列表使用的适配器
 */
public class CardListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the constructor sizes selectedCounts from this list, so positions are
     * only valid while its length stays as it was at construction.
     */
    private List<CardBean> cards;

    //按位置存放的卡片 id
    private int[] selectedCounts;

    /**
     * Views of one lor row, kept as the row view's tag.
     */
    public static class PertainCardViewHolder {
        public RelativeLayout itemLayout;
        public ImageView imageView;
        public TextView numberText;
        public TextView nameText;
        public TextView costText;
        public View backgroundView;
    }

    /**
     * Views of one row in the compact layout used for every game other than lor.
     */
    public static class MagicCardViewHolder {

        public RelativeLayout itemLayout;
        public ImageView imageView;
        public TextView numberText;
        public TextView nameText;

    }

    private RequestManager glideManager;
    private String game;

    /**
     * cardList must not be null, since its size is read at once to size selectedCounts.
     */
    public CardListAdapter2(ArrayList<CardBean> cardList, Context context, RequestManager glideManager, String game) {
        super();
        this.cards = cardList;
        this.context = context;
        this.glideManager = glideManager;
        this.game = game;
        selectedCounts = new int[cardList.size()];
    }

    /**
     * Both click helpers pass selectedCounts as it stands at tap time: a slot holds a card id only
     * once its row has been bound, and slots for rows never displayed stay 0.
     */
    private void onPertainClicked(PertainBean pertain, int position, View view) {
        if (listener != null) {
            listener.onCardClick(pertain, position, selectedCounts, cards.size());
        }
    }

    private void onMagicClicked(MagicCardBean magicCardBean, int position, View view) {
        if (listener != null) {
            listener.onCardClick(magicCardBean, position, selectedCounts, cards.size());
        }
    }

    /**
     * Optional; without it row taps do nothing.
     */
    private OnCardClickListener listener;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // The game string picks both the row layout and the expected card subtype; the holder cast
        // on a recycled view works because game is set only in the constructor, so every row of
        // one adapter takes the same branch.
        if (game.equals("lor")) {
            PertainCardViewHolder pertainCardViewHolder = null;
            if (convertView == null) {
                pertainCardViewHolder = new PertainCardViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_lor_select_card, null);
                pertainCardViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemRlay);
                pertainCardViewHolder.imageView = (ImageView) view.findViewById(R.id.item_img);
                pertainCardViewHolder.numberText = (TextView) view.findViewById(R.id.card_number_tv);
                pertainCardViewHolder.nameText = (TextView) view.findViewById(R.id.cardNameTv);
                pertainCardViewHolder.costText = (TextView) view.findViewById(R.id.costTv);
                pertainCardViewHolder.backgroundView = view.findViewById(R.id.backgroundView);
                view.setTag(pertainCardViewHolder);
            } else {
                view = convertView;
                pertainCardViewHolder = (PertainCardViewHolder) view.getTag();
            }
            // Rows whose item is not a PertainBean collapse their layout to GONE instead of being
            // bound.
            if (cards.get(position) instanceof PertainBean) {
                pertainCardViewHolder.itemLayout.setVisibility(View.VISIBLE);
                final PertainBean pertain = (PertainBean) cards.get(position);
                // The card's colour string goes through Color.parseColor, which throws
                // IllegalArgumentException for text it cannot parse, so it needs a form like
                // #RRGGBB; the strip fades left to right into the transparent_80 colour.
                int backgroundColor = Color.parseColor(pertain.getColor());
                int[] colors = new int[]{backgroundColor, context.getResources().getColor(R.color
                        .transparent_80)};
                AppUtils.setGradientBackground(pertainCardViewHolder.backgroundView, colors, GradientDrawable.Orientation
                        .LEFT_RIGHT);
                pertainCardViewHolder.nameText.setText(pertain.getCname());
                GlideUtils.loadWithLogging(glideManager, pertainCardViewHolder.imageView, pertain.getThumbnail());
                // A count of 1 hides the number; any other size, including 0, is shown as text.
                if (pertain.getSize() == 1) {
                    pertainCardViewHolder.numberText.setVisibility(View.GONE);
                } else {
                    pertainCardViewHolder.numberText.setVisibility(View.VISIBLE);
                    pertainCardViewHolder.numberText.setText(String.valueOf(pertain.getSize()));
                }
                pertainCardViewHolder.costText.setText(String.valueOf(pertain.getCost()));

                // Records this card's id at its position for the click listener.
                selectedCounts[position] = pertain.getId();

                pertainCardViewHolder.itemLayout.setOnClickListener(v -> {
                    onPertainClicked(pertain, position, v);
                });
            } else {
                pertainCardViewHolder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            MagicCardViewHolder magicCardViewHolder = null;
            if (convertView == null) {
                magicCardViewHolder = new MagicCardViewHolder();
                // Inflates against parent without attaching, so the row's root layout params are
                // resolved; the lor branch inflates with no parent.
                view = LayoutInflater.from(context).inflate(R.layout.item_magic_card, parent, false);
                magicCardViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemRlay);
                magicCardViewHolder.imageView = (ImageView) view.findViewById(R.id.item_img);
                magicCardViewHolder.numberText = (TextView) view.findViewById(R.id.card_number_tv);
                magicCardViewHolder.nameText = (TextView) view.findViewById(R.id.card_name_tv);
                view.setTag(magicCardViewHolder);
            } else {
                view = convertView;
                magicCardViewHolder = (MagicCardViewHolder) view.getTag();
            }
            // Deck size and thumbnail are shown for any CardBean; only MagicCardBean rows get a
            // name, an id slot and a click action.
            magicCardViewHolder.numberText.setText(String.valueOf(cards.get(position).getDeckSize()));
            GlideUtils.loadWithLogging(glideManager, magicCardViewHolder.imageView, cards.get(position).getThumbnail());
            if (cards.get(position) instanceof MagicCardBean) {
                final MagicCardBean magicCardBean = (MagicCardBean) cards.get(position);
                magicCardViewHolder.nameText.setText(magicCardBean.getCname());
                selectedCounts[position] = cards.get(position).getId();
                magicCardViewHolder.itemLayout.setOnClickListener(v -> {
                    onMagicClicked(magicCardBean, position, v);
                });
            } else {
                magicCardViewHolder.nameText.setText("");
                // Clearing the listener stops a recycled row from firing for the card it showed
                // before.
                magicCardViewHolder.itemLayout.setOnClickListener(null);
            }
            // Every compact row is set to full width and 28dp high, converted to pixels for the
            // current screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 28.0F));
            magicCardViewHolder.itemLayout.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Receives the tapped card, its position, the per-position id array and the total number of
     * cards.
     */
    public interface OnCardClickListener {

        void onCardClick(CardBean card, int position, int[] selectedCounts, int total);
    }

}
