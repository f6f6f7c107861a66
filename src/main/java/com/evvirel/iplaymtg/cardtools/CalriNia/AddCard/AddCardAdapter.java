/*
 * Feeds the card picker grid: each row shows a card's image and name, minus and plus buttons, and
 * the selected count. The adapter only displays state. Taps go to the CountListener given in the
 * constructor, which in AddCardActivity changes the card's select_num and calls notifyItemChanged;
 * bind then runs again and refreshes the count and button states.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.AddCard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;

import app.calrinia.deck.listener.CountListener;
import app.util3.GlideUtils;

/**
 * 新建牌组添加卡牌适配器
 */

public class AddCardAdapter extends LadderBaseRecyclerAdapter<CardBean> {
    public CountListener listener;

    public AddCardAdapter(Context context, boolean night, CountListener listener) {
        super(context, night);
        this.listener = listener;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int i, View view) {
        // Every holder shares the adapter's listener; with a null listener the buttons do nothing
        // when tapped.
        return new AddCardVH(view, listener);
    }

    @Override
    public int getItemLayout(int i) {
        return R.layout.calrinia_item_add_card;
    }

    public class AddCardVH extends LadderBaseViewHolder<CardBean> {
        public CountListener listener;

        public AddCardVH(@NonNull View itemView, CountListener listener) {
            super(itemView);
            this.listener = listener;
        }

        @Override
        public void bind(CardBean bean, int position, boolean isNight) {
            ImageView item_card_img = (ImageView) findView(R.id.item_card_img);
            TextView item_card_name = (TextView) findView(R.id.item_card_name);
            FrameLayout item_subtraction = (FrameLayout) findView(R.id.item_subtraction);
            FrameLayout item_add = (FrameLayout) findView(R.id.item_add);
            TextView item_card_number = (TextView) findView(R.id.item_card_number);
            GlideUtils.loadSmart(item_card_img, bean.getImg());
            item_card_name.setText(bean.getCname());
            // Both click handlers capture the position from this bind; the activity rebinds the
            // row after each change, which keeps the position current.
            item_subtraction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDecrement(position);
                    }
                }
            });
            item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIncrement(position);
                    }
                }
            });
            // The count text is empty at 0 and reads, e.g., x2 at 2. At 0 or below, minus is
            // disabled and dimmed to 0.4.
            int number = bean.getSelect_num();
            if (number <= 0) {
                item_subtraction.setEnabled(false);
                item_subtraction.setAlpha((float) 0.4);
                item_card_number.setText("");
            } else {
                item_subtraction.setEnabled(true);
                item_subtraction.setAlpha((float) 1);
                item_card_number.setText("x" + number);
            }
            // Plus is disabled once the count reaches getMaxNumber: with a max of 1, selecting one
            // copy turns it off, and a max of 0 disables it from the start.
            if (number >= bean.getMaxNumber()) {
                item_add.setEnabled(false);
                item_add.setAlpha((float) 0.4);
            } else {
                item_add.setEnabled(true);
                item_add.setAlpha((float) 1);
            }
        }
    }
}
