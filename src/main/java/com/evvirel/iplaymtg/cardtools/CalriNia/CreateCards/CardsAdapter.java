/*
 * Shows each CardBean as a cell in a list adapter built on LadderBaseRecyclerAdapter. The base
 * class asks getItemLayout for the layout and createViewHolder for a CardsVH. The holder's bind
 * fills the star, rarity, image, name, attribute, race and ban-status views. Icons come from
 * DeepLinkRouter lookups, where a result of 0 or less hides the view.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;

import app.card.preview2.DeepLinkRouter;
import app.deck.api.DeckSession;
import app.util3.GlideUtils;

/**
 * 卡图查询适配器
 */
public class CardsAdapter extends LadderBaseRecyclerAdapter<CardBean> {

    public CardsAdapter(Context context, boolean hasListener) {
        super(context, hasListener);
    }

    @Override
    public int getItemLayout(int position) {
        // Every position uses the same card cell layout.
        return R.layout.calrinia_item_create_cards_card;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int position, View itemView) {
        return new CardsVH(itemView);
    }

    public class CardsVH extends LadderBaseViewHolder<CardBean> {

        public CardsVH(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CardBean data, int position, boolean isSelect) {
            // Views are looked up on each bind rather than kept in fields.
            RelativeLayout itemTopLayout = (RelativeLayout) findView(R.id.item_top_layout);
            ImageView expansionImg = (ImageView) findView(R.id.item_star_number_img);
            TextView expansionText = (TextView) findView(R.id.item_star_number_tv);
            ImageView levelImg = (ImageView) findView(R.id.item_card_level);
            ImageView cardImg = (ImageView) findView(R.id.item_card_img);
            TextView cardNameTv = (TextView) findView(R.id.item_card_name);
            ImageView attributeImg = (ImageView) findView(R.id.item_card_attr);
            TextView raceTv = (TextView) findView(R.id.item_card_race);
            ImageView banImg = (ImageView) findView(R.id.item_card_limit);
            //获取星级或刻度
            String type_attribute = data.getType_attribute();
            int star = data.getStar();
            //显示星级或刻度
            if (star > 0) {
                if (!TextUtils.isEmpty(type_attribute) && type_attribute.contains(context.getString(R.string.type_attribute_excess)))
                    expansionImg.setImageResource(R.drawable.calrinia_start_super);
                else
                    expansionImg.setImageResource(R.drawable.calrinia_start_normal);
                expansionImg.setVisibility(View.VISIBLE);
                expansionText.setVisibility(View.VISIBLE);
                expansionText.setText(star + "");
            } else {
                // INVISIBLE rather than GONE keeps the cell layout the same whether or not a badge
                // shows. Each branch sets visibility, so a reused view does not keep an earlier
                // card's state.
                expansionImg.setVisibility(View.INVISIBLE);
                expansionText.setVisibility(View.INVISIBLE);
            }
            //显示卡牌稀有度
            int rarityIcon = DeepLinkRouter.calriniaRarityIcon(data.getRarity());
            // The lookup maps rarity to a drawable id. 0 or less means there is no icon, and the
            // view is hidden.
            if (rarityIcon > 0) {
                levelImg.setVisibility(View.VISIBLE);
                levelImg.setImageResource(rarityIcon);
            } else {
                levelImg.setVisibility(View.INVISIBLE);
            }
            //加载卡牌图片
            GlideUtils.loadSmart(cardImg, data.getImg());
            //显示卡牌名称
            cardNameTv.setBackground(DeckSession.createSolidDrawable(context, R.color.color_551351D2, 1.0F));
            cardNameTv.setText(data.getCname());
            //显示卡牌属性
            int attributeIcon = DeepLinkRouter.calriniaAttributeIcon(data.getFaction());
            if (attributeIcon > 0) {
                attributeImg.setVisibility(View.VISIBLE);
                attributeImg.setImageResource(attributeIcon);
            } else {
                attributeImg.setVisibility(View.INVISIBLE);
            }
            //显示卡牌种族
            String race = data.getRace();
            // A null or empty race hides the tag. Its text and background are set only when it is
            // shown.
            if (TextUtils.isEmpty(race)) {
                raceTv.setVisibility(View.INVISIBLE);
            } else {
                raceTv.setText(race);
                raceTv.setBackground(DeckSession.createSolidDrawable(context, R.color.color_1351D2, 10.0F));
                raceTv.setVisibility(View.VISIBLE);
            }
            //显示卡牌是否禁限卡
            int banResId = DeepLinkRouter.calriniaLimitIcon(data.getUse_limit());
            // use_limit maps to a limit icon. 0 or less hides it, so a card with no mapped limit
            // shows nothing.
            if (banResId > 0) {
                banImg.setImageResource(banResId);
                banImg.setVisibility(View.VISIBLE);
            } else {
                banImg.setVisibility(View.INVISIBLE);
            }
        }
    }
}
