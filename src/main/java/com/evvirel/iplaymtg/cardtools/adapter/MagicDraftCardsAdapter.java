/*
 * Shows draft cards in one of two layouts, chosen for the whole list by setViewType: a card image
 * tile, or a text row with name, type, mana, rules, rarity and power and toughness. setCards drops
 * marked cards and rebuilds cardIds in the same order, so an adapter position is also an index
 * into cardIds. Tapping a card opens the Magic detail screen at that index with all the ids.
 * Tapping the select caption or button instead reports the position to the IndexChangeListener.
 * setViewType must be called before the list is laid out, and setListener before any select tap,
 * because both fields are used without a null check.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.view.MyImageView;

import app.ladder.callback.IndexChangeListener;
import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MagicDraftCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Holds only the unmarked cards from the last setCards call. It is null until then, and
     * getItemCount treats null as empty.
     */
    private List<MagicCardBean> cards;
    private IndexChangeListener listener;
    private boolean isHighRes;
    /**
     * "image" picks the image layout; any other value picks the text layout.
     */
    private String viewType;
    private Context context;
    /**
     * Runs parallel to cards: slot i holds the id of cards.get(i), so the detail screen can page
     * through the same list.
     */
    private int[] cardIds;

    public MagicDraftCardsAdapter(boolean isHighRes, Context context) {
        this.isHighRes = isHighRes;
        this.context = context;
    }

    /**
     * Any exception, such as an index outside cardIds or a tap before setCards, is printed and no
     * screen opens. For example, with three cards, index 2 sends cardId cardIds[2] and totalSize
     * 3.
     */
    private void openCardDetail(int index) {
        try{
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putIntArray("cids", cardIds);
            bundle.putInt("cardId", cardIds[index]);
            bundle.putInt("totalSize", cardIds.length);
            bundle.putString("game", "magic");
            bundle.putStringArrayList("keys", new ArrayList<String>());
            bundle.putStringArrayList("values", new ArrayList<String>());
            Intent intent = new Intent(context, CardDetailMagicActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so switching layouts needs setViewType, which
        // refreshes all rows.
        if (viewType.equals("image")) {
            return TYPE_IMAGE;
        } else {
            return TYPE_TEXT;
        }
    }

    public void setCards(List<MagicCardBean> cards) {
        // The existing list is cleared and refilled rather than replaced; the input must be
        // non-null.
        if(this.cards == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards.clear();
        }
        for (CardBean card : cards) {
            // Marked cards never reach the list, so positions count only unmarked cards. For
            // example, from five cards with two marked, three rows remain and cardIds has length
            // 3.
            if(!card.isMark){
                this.cards.add((MagicCardBean)card);
            }
        }
        notifyDataSetChanged();

        int index = 0;
        // cardIds is sized to the filtered list. Ids are written at each card's list position;
        // a card whose id is -1 leaves its slot at 0.
        cardIds = new int[this.cards.size()];
        for (CardBean card : this.cards) {
            if(card.getId() != -1) {
                cardIds[index] = card.getId();
            }
            index++;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MagicCardBean card = cards.get(position);
        if (viewType.equals("image")) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // The image comes from a path built from the set abbreviation and image name, with the
            // image name also passed and a small card placeholder chosen by isHighRes.
            GlideUtils.loadArticleImage (viewHolder.cardImgView, CardStrings.cardImagePath(context, "magic", "card", card.getSeriesAbbr(), card.getImg()), card.getImg() , CardStrings.defaultSmallCardIcon(isHighRes));
            viewHolder.cardTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caption disables itself so one tap reports only once. The next bind
                    // makes it clickable again, because setOnClickListener re-enables clicks on a
                    // view that is not clickable.
                    v.setClickable(false);
                    listener.onIndexChanged(position);
                }
            });
            // getCardType must be non-null. Only the exact value "foil" shows the overlay; any
            // other value hides it, so a recycled holder does not keep an earlier card's overlay.
            if(card.getCardType().equals("foil")) {
                viewHolder.cardFoilView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cardFoilView.setVisibility(View.GONE);
            }

            viewHolder.cardImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed at bind time is also the card's index in cardIds.
                    openCardDetail(position);
                }
            });


        } else {
            final TextViewHolder viewHolder = (TextViewHolder) holder;
            // Foil cards get the flash label appended and a gold color. The else branch restores
            // the normal color, which is needed because holders are reused.
            if(card.getCardType().equals("foil")){
                viewHolder.cName.setText(card.getCname() + " (" + context.getString(R.string.flash) + ")");
                viewHolder.cName.setTextColor(Color.rgb(255, 201, 14));
            } else {
                viewHolder.cName.setText(card.getCname());
                viewHolder.cName.setTextColor(context.getResources().getColor(R.color.color_ff));
            }

            // With a subtype the line reads "main ~ sub"; an empty or null subtype shows the main
            // type alone.
            if (!TextUtils.isEmpty(card.getSubType())) {
                viewHolder.type.setText(card.getMainType() + " ~ " + card.getSubType());
            } else {
                viewHolder.type.setText(card.getMainType());
            }

            // A recycled holder still holds the previous card's rule view, so it is removed before
            // the new one is added; without this, rule views would pile up.
            viewHolder.cRule.removeAllViews();
            View view = CardViewUtils.createDefaultDescriptionView(context, "", card.getRule(), isHighRes, "magic");
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.cRule.addView(view);

            // Shown only when the sum is positive: 2/2 shows "2/2" and 0/3 shows "0/3", while 0/0
            // shows an empty string.
            if (card.getAttack() + card.getDefense() > 0) {
                viewHolder.attackDefence.setText(card.getAttack() + "/" + card.getDefense());
            } else {
                viewHolder.attackDefence.setText("");
            }
            // Cleared for the same reason as cRule, before the mana view is added.
            viewHolder.colors.removeAllViews();

            // The mana value is turned into a string and parsed into symbols before the
            // description view renders it.
            View descriptionView = CardViewUtils.createDefaultDescriptionView(context, "", CardStrings.parseManaSymbols(String.valueOf(card.getMana())), isHighRes, "magic");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins, in dp, are left 15, top 2, right 3 and bottom 2.
            layoutParams.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 2), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 2));
            descriptionView.setLayoutParams(layoutParams);
            viewHolder.colors.addView(descriptionView);

            // The rarity icon gets a local path and a URL, both built from the set abbreviation
            // and rarity, with a square placeholder chosen by isHighRes.
            GlideUtils.loadArticleImage (viewHolder.rarity, CardStrings.rarityImagePath(context, "magic", card.getSeriesAbbr(), card.getRarity()), CardStrings.rarityImageUrl("magic", card.getSeriesAbbr(), card.getRarity()), GlideUtils.squareIconRes(isHighRes));

            viewHolder.cardInfoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCardDetail(position);
                }
            });

            // Behaves once per bind, like the caption in the image layout.
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    listener.onIndexChanged(position);
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType here is the type code from getItemViewType, not the field of the same name.
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_magic_draft_text_card, parent, false);
            return new TextViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_magic_draft_img_card, parent, false);
            return new ImageViewHolder(view);
        }
    }

    public void setListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so the new layout applies to all of them.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Declared as an inner class, not static, so holders can reach the adapter's context;
     * ButterKnife.bind fills its fields through the TextViewHolder binder.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.rarity)
        public MyImageView rarity;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.colors)
        public LinearLayout colors;
        @Bind(R.id.cRule)
        public LinearLayout cRule;
        @Bind(R.id.card_info_rl)
        public RelativeLayout cardInfoRl;
        @Bind(R.id.attack_defence)
        public TextView attackDefence;
        @Bind(R.id.select)
        public TextView select;

        public TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_txt_view)
        public TextView cardTxtView;
        @Bind(R.id.card_img_view)
        public ImageView cardImgView;
        @Bind(R.id.card_foil_view)
        public ImageView cardFoilView;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Card height is (window width / 2 - 12dp) * 7 / 5 in integer math. For example, a
            // 1080px window at density 3 gives (540 - 36) * 7 / 5 = 705.
            int width = (ScreenUtils.getWindowWidth(context) / 2 - ScreenUtils.dip2px(context,12)) * 7 / 5;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
            // The image and the foil overlay share one params object, so the overlay covers
            // exactly the image area.
            cardImgView.setLayoutParams(layoutParams);
            cardFoilView.setLayoutParams(layoutParams);
            // The caption text is set once here, because every image row uses the same label.
            cardTxtView.setText(R.string.sgs_draft_select);
        }
    }
}
