/*
 * Binds one row of the card grid, holding up to three cards in left, middle and right slots. Each
 * slot is hidden first and sized from the screen width. A slot is shown only for a card whose
 * isPh() is false, with its name, an image loaded through Glide and a tap handler. A tap opens the
 * detail screen with the card id and the card's position in the whole list, and a timestamp shared
 * through DataUtils drops taps that come too soon after the previous one.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindDetailActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class CardFindViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;

    public CardFindViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    /**
     * Finds each id under the row once and caches it; the unchecked cast relies on the caller's
     * declared type matching the layout.
     */
    private <V extends View> V findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (V) view;
    }

    public void bindRow(List<CardBean> list, int row, boolean isDayOrNight) {
        // A null list leaves the row exactly as it was last bound.
        if (list == null) {
            return;
        }
        final RelativeLayout left = findView(R.id.left_item);
        final RelativeLayout mid = findView(R.id.mid_item);
        final RelativeLayout right = findView(R.id.right_item);
        // All three slots are hidden first, so a recycled row bound to fewer than three cards, or
        // to placeholder cards, shows no stale slot.
        left.setVisibility(View.INVISIBLE);
        mid.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
        // The item view's context must be an Activity for this cast; the width is converted to dp,
        // so the sizes below are worked out in dp.
        int screenWidth = ScreenUtils.px2dp(context, AppUtils.getScreenWidthPx((Activity) context));
        // 40 dp is taken off before the width is split into three columns, and the picture and
        // shadow keep 168:115 and 199:115 height-to-width ratios. On a 360 dp screen the item is
        // 106, the picture 168 × 106 / 115 = 154 and the shadow 199 × 106 / 115 = 183, all cut
        // down by integer division and then turned back into pixels.
        int itemWidth = (screenWidth - 40) / 3;
        int pictureHeight = 168 * itemWidth / 115;
        int pictureHeightW = ScreenUtils.dp2px(context, pictureHeight);
        int shadowHeight = 199 * itemWidth / 115;
        int shadowHeightW = ScreenUtils.dp2px(context, shadowHeight);
        // Heights are set even for placeholder cards, so an invisible slot still takes the same
        // space in the row.
        if (list.size() > 0) {
            final CardBean cardBean = list.get(0);
            final ImageView left_s = findView(R.id.iv_sleft);
            ViewGroup.LayoutParams layoutParamsLeftSmall = left_s.getLayoutParams();
            layoutParamsLeftSmall.height = shadowHeightW;
            left_s.setLayoutParams(layoutParamsLeftSmall);
            final ImageView left_m = findView(R.id.iv_left);
            ViewGroup.LayoutParams layoutParamsLeft = left_m.getLayoutParams();
            layoutParamsLeft.height = pictureHeightW;
            left_m.setLayoutParams(layoutParamsLeft);
            // A placeholder slot stays invisible and gets no new listener, text or image.
            if (!cardBean.isPh()) {
                left.setVisibility(View.VISIBLE);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is acted on only if more than 1000 ms have passed since the last
                        // tap on any card. The timestamp is updated even for dropped taps, so taps
                        // at 5000, 5600 and 6400 ms open the detail once, because each later tap
                        // is within 1000 ms of the one before it.
                        long tick = System.currentTimeMillis();
                        if (tick - DataUtils.cardClickTick > 1000) {
                            // The left card of row r is at list position 3r, so row 4 gives 12.
                            CardFindDetailActivity.launchCard(context, cardBean.getCard_id(), row * 3);
                        }
                        DataUtils.cardClickTick = tick;
                    }
                });
                TextView tvLeft = findView(R.id.tv_left);
                // Names under 7 characters show in full, and longer ones keep their first 5
                // characters plus an ellipsis, so a 7-character name shows 5 characters followed
                // by "...".
                if (cardBean.getCname().length() < 7) {
                    tvLeft.setText(cardBean.getCname());
                } else {
                    tvLeft.setText(cardBean.getCname().substring(0, 5) + "...");
                }
                // Only the picture view gets an image; the shadow view is only resized.
                Glide.with(context).load(cardBean.getImg()).into(left_m);
            }
        }
        if (list.size() > 1) {
            final CardBean cardBean = list.get(1);
            final ImageView mid_s = findView(R.id.iv_smid);
            ViewGroup.LayoutParams layoutParamsMidSmall = mid_s.getLayoutParams();
            layoutParamsMidSmall.height = shadowHeightW;
            mid_s.setLayoutParams(layoutParamsMidSmall);
            final ImageView mid_m = findView(R.id.iv_mid);
            ViewGroup.LayoutParams layoutParamsMid = mid_m.getLayoutParams();
            layoutParamsMid.height = pictureHeightW;
            mid_m.setLayoutParams(layoutParamsMid);
            if (!cardBean.isPh()) {
                mid.setVisibility(View.VISIBLE);
                mid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long tick = System.currentTimeMillis();
                        if (tick - DataUtils.cardClickTick > 1000) {
                            // The middle card of row r is at list position 3r + 1.
                            CardFindDetailActivity.launchCard(context, cardBean.getCard_id(), 3 * row + 1);
                        }
                        DataUtils.cardClickTick = tick;
                    }
                });
                TextView tvMid = findView(R.id.tv_mid);
                if (cardBean.getCname().length() < 7) {
                    tvMid.setText(cardBean.getCname());
                } else {
                    tvMid.setText(cardBean.getCname().substring(0, 5) + "...");
                }
                Glide.with(context).load(cardBean.getImg()).into(mid_m);
            }
        }
        if (list.size() > 2) {
            final CardBean cardBean = list.get(2);
            final ImageView right_s = findView(R.id.iv_sright);
            ViewGroup.LayoutParams layoutParamsRightSmall = right_s.getLayoutParams();
            layoutParamsRightSmall.height = shadowHeightW;
            right_s.setLayoutParams(layoutParamsRightSmall);
            final ImageView right_m = findView(R.id.iv_right);
            ViewGroup.LayoutParams layoutParamsRight = right_m.getLayoutParams();
            layoutParamsRight.height = pictureHeightW;
            right_m.setLayoutParams(layoutParamsRight);
            if (!cardBean.isPh()) {
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v   ) {
                        long tick = System.currentTimeMillis();
                        if (tick - DataUtils.cardClickTick > 1000) {
                            // The right card of row r is at list position 3r + 2; the rest of this
                            // block works like the left slot.
                            CardFindDetailActivity.launchCard(context, cardBean.getCard_id(), 3 * row + 2);
                        }
                        DataUtils.cardClickTick = tick;
                    }
                });
                TextView tvRight = findView(R.id.tv_right);
                if (cardBean.getCname().length() < 7) {
                    tvRight.setText(cardBean.getCname());
                } else {
                    tvRight.setText(cardBean.getCname().substring(0, 5) + "...");
                }
                Glide.with(context).load(cardBean.getImg()).into(right_m);
            }
        }
    }
}
