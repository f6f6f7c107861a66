/*
 * The base adapter holds the items and the night flag. This class supplies the row layout and a
 * holder whose bind fills the row from the deck and its user.
 */
package com.evvirel.iplaymtg.cardtools.Search.CalriNia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.util3.DateUtils;
import app.util3.GlideUtils;

import org.json.JSONObject;

/**
 * Shows one calrinia_item_deck row per DeckJsonBean, with text colours chosen by the isNight flag.
 */
public class DeckListAdapter extends LadderBaseRecyclerAdapter<DeckJsonBean> {
    public DeckListAdapter(Context context, boolean isNight) {
        super(context, isNight);
    }
    @Override
    public int getItemLayout(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.calrinia_item_deck;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View itemView) {
        return new DeckListVH(itemView);
    }

    public class DeckListVH extends LadderBaseViewHolder<DeckJsonBean> {

        public DeckListVH(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DeckJsonBean data, int position, boolean isNight) {
            TextView title = findView(R.id.item_deck_name);
            TextView skill = findView(R.id.item_skill);
            TextView time = findView(R.id.item_time);
            CircleImageView icon = findView(R.id.item_icon);
            CircleImageView icon_bg = findView(R.id.item_icon_bg);
            TextView user_name = findView(R.id.item_user_name);

            // Colours are set on every bind because rows are recycled between items.
            title.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_7398E7 : R.color.color_1351D2));
            skill.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_787878 : R.color.color_9B9B9B));
            time.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_787878 : R.color.color_9B9B9B));
            user_name.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_787878 : R.color.color_9B9B9B));

            DeckJsonBean model = data;
            title.setText(model.getDeck().getDeck_name());
            String mSkill = model.getDeck().getSkill();
            // When the skill text is a JSON object, its "skill" value is shown, so
            // {"skill":"Aggro"} becomes "Aggro", and a missing key gives an empty string. When the
            // text does not parse as JSON, it is shown unchanged.
            try {
                JSONObject object = new JSONObject(mSkill);
                mSkill = object.optString("skill");
            } catch (Exception ignore) {
            }
            skill.setText(mSkill);
            // created_at is in seconds. The cast to long happens before the multiply, so
            // 1600000000 becomes 1600000000000 ms without int overflow.
            time.setText(DateUtils.formatDotDateStrict(((long) model.getDeck().getCreated_at() * 1000)));
            user_name.setText(model.getUser().getUsername());
            GlideUtils.loadSmart(icon, model.getUser().getHead());
            //设置图标框，没有就用默认图标框
            String badge_json = model.getUser().getBadge_json();
            // An empty or null badge string uses the default frame. Otherwise the string is passed
            // to GlideUtils.loadSmart as the image source.
            if (TextUtils.isEmpty(badge_json)) {
                icon_bg.setImageResource(R.drawable.nav_default_icon_bg);
            } else
                GlideUtils.loadSmart(icon_bg, badge_json);
        }
    }


}
