/*
 * Fills one row of the deck list: striped background, position-based text colors, career icon,
 * archetype name, win rate and dust count. Tapping the row opens HsDeckActivity for that deck. The
 * three color helpers choose a color resource from the row position and night mode, and bind
 * applies those colors before setting any text.
 */
package com.evvirel.iplaymtg.cardtools.ladder.morecazu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;

public class MoreKazuViewHolder extends LadderBaseViewHolder<LadderTaopaiBean> {

    public MoreKazuViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Alternates by parity: position 0 gets the even color (color_F9F9F9 by day, color_2C2C2C at
     * night), and position 1 gets the odd one (white or color_1E1E1E).
     */
    private int rowBackgroundColor(Context context, int position, boolean isNight) {
        int resId = (position % 2 == 0) ? (isNight ? R.color.color_2C2C2C : R.color.color_F9F9F9) :
                (isNight ? R.color.color_1E1E1E : R.color.white);
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Positions 0 and 1 get fixed colors in both modes. Every later row uses one resource for
     * night and another for day.
     */
    private int dustTextColor(Context context, int position, boolean isNight) {
        int resId;
        switch (position) {
            case 0:
                resId = R.color.color_F66A13;
                break;
            case 1:
                resId = R.color.color_C15817;
                break;
            default:
                resId = isNight ? R.color.color_525252 : R.color.color_9B9B9B;
                break;
        }
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Uses the same first-two colors as dustTextColor but a different default for later rows. bind
     * applies it to both the name and the win rate.
     */
    private int nameTextColor(Context context, int position, boolean isNight) {
        int resId;
        switch (position) {
            case 0:
                resId = R.color.color_F66A13;
                break;
            case 1:
                resId = R.color.color_C15817;
                break;
            default:
                resId = isNight ? R.color.color_9B9B9B : R.color.color_323232;
                break;
        }
        return ContextCompat.getColor(context, resId);
    }

    @Override
    public void bind(LadderTaopaiBean item, int position, boolean isNight) {
        RelativeLayout item_bg = (RelativeLayout) findView(R.id.item_bg);
        ImageView item_icon = (ImageView) findView(R.id.item_icon);
        TextView item_name = (TextView) findView(R.id.item_name);
        TextView item_win_rate = (TextView) findView(R.id.item_win_rate);
        TextView item_fenchen = (TextView) findView(R.id.item_fenchen);

        item_bg.setBackgroundColor(rowBackgroundColor(context, position, isNight));
        item_name.setTextColor(nameTextColor(context, position, isNight));
        item_win_rate.setTextColor(nameTextColor(context, position, isNight));
        item_fenchen.setTextColor(dustTextColor(context, position, isNight));

        // The icon is set only when the career map has entries; otherwise item_icon is left as it
        // was. Each item's player class is expected to be a key in that map.
        if (!EmptyUtils.isEmptyMap(LadderData.getCareerMap())) {
            LadderCareerBean bean = LadderData.getCareerMap().get(item.getPlayer_class());
            GlideUtils.loadSmart(item_icon, bean.getImage_url());
        }
        item_name.setText(item.getArchetype_name());
        // win_rate arrives as a string and must parse as a number. The number is then formatted
        // through the win_rate_format string resource.
        double rate = Double.parseDouble(item.getWin_rate());
        item_win_rate.setText(String.format(context.getString(R.string.win_rate_format), rate));
        item_fenchen.setText(String.format(context.getString(R.string.fenchen_format), item.getDust_number()));

        // The desk id is carried on the view tag, so the listener reads it from the clicked view
        // rather than capturing item.
        item_bg.setTag(item.getYingdi_desk_id());
        item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String deskId = (String) v.getTag();
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    intent.setClass(context, HsDeckActivity.class);
                    // The id is parsed to an int for the deckId extra. A non-numeric id throws
                    // here, and the catch below only prints the stack trace, so no screen opens.
                    data.putInt("deckId", Integer.parseInt(deskId));
                    data.putString("gameStr", "hearthstone");
                    intent.putExtras(data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
