/*
 * Shows, for each Gwent card, a block with its ability text, its rule text and a leader-effect
 * line built around its recruit value. The list comes from the GwentCardListJson given to the
 * constructor. Taps on the ability or rule block are throttled to one per second through AppUtils,
 * and each reports the card's ability, recruit and id to the AbilityListener. Rows that are not
 * GwentCardBean hide the ability block.
 */
package app.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;

import app.util3.AppUtils;
import app.util3.EmptyUtils;

import java.util.List;

public class GwentAbilityAdapter extends BaseAdapter {

    private List<CardBean> cards;
    private Context context;
    private AbilityListener listener;

    public GwentAbilityAdapter(Context context, GwentCardListJson cards, boolean nightMode) {
        super();
        this.context = context;
        // Keeps the list returned by getList; getCount treats a null list as empty, but the json
        // object itself must not be null.
        this.cards = cards.getList();
    }

    /**
     * Reports the card's ability, recruit value and id; onRuleClicked sends the same three values.
     */
    private void onAbilityClicked(GwentCardBean card, Object view) {
        if (listener != null) {
            listener.onAbilityAction(card.getAbility(), card.getRecruit(), card.getId());
        }
    }

    private void onRuleClicked(GwentCardBean card, Object view) {
        if (listener != null) {
            listener.onAbilityAction(card.getAbility(), card.getRecruit(), card.getId());
        }
    }

    public void setListener(AbilityListener listener) {
        this.listener = listener;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ability_layout, null);
            holder.abilityLayout = (LinearLayout) convertView.findViewById(R.id.abilityLlay);
            holder.ruleLayout = (LinearLayout) convertView.findViewById(R.id.ruleLlay);
            holder.abilityText = (TextView) convertView.findViewById(R.id.abilityTv);
            holder.effectText = (TextView) convertView.findViewById(R.id.effectTv);
            holder.ruleText = (TextView) convertView.findViewById(R.id.ruleTv);
            holder.scrollView = (ScrollView) convertView.findViewById(cj.ad.hx.R.id.scrollView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null entries and any other CardBean subtype only hide the ability layout.
        if (cards.get(position) != null && cards.get(position) instanceof GwentCardBean) {
            GwentCardBean equip = (GwentCardBean) cards.get(position);
            holder.abilityLayout.setVisibility(View.VISIBLE);
            // An empty ability or rule falls back to the have_no string.
            if (!EmptyUtils.isEmptyString(equip.getAbility())) {
                holder.abilityText.setText(equip.getAbility());
            } else {
                holder.abilityText.setText(context.getString(R.string.have_no));
            }
            if (!EmptyUtils.isEmptyString(equip.getRule())) {
                // Text up to and including the first ] is dropped, so "[Tag]Deal 3" shows "Deal
                // 3"; if ] is the last character nothing would remain, so the whole rule is shown
                // unchanged.
                if (equip.getRule().contains("]")) {
                    int index = equip.getRule().indexOf("]");
                    if (index != -1 && index + 1 < equip.getRule().length()) {
                        String rule = equip.getRule().substring(index + 1);
                        holder.ruleText.setText(rule);
                    } else {
                        holder.ruleText.setText(equip.getRule());
                    }
                } else {
                    holder.ruleText.setText(equip.getRule());
                }
            } else {
                holder.ruleText.setText(context.getString(R.string.have_no));
            }

            // Places the recruit number between two string resources, so a recruit of 8 reads as
            // leader_effect_start, then 8, then leader_effect_end.
            String effect = context.getResources().getString(R.string.leader_effect_start) + equip.getRecruit() + context.getResources()
                    .getString(R.string.leader_effect_end);
            holder.effectText.setText(effect);
            // Listeners are set again on every bind so a recycled row reports the card it
            // currently shows.
            AppUtils.setOneSecondClickThrottle(holder.abilityLayout, v -> {
                onAbilityClicked(equip, v);
            });
            AppUtils.setOneSecondClickThrottle(holder.ruleLayout, v -> {
                onRuleClicked(equip, v);
            });
        } else {
            holder.abilityLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {

        public LinearLayout abilityLayout;
        public TextView abilityText;
        public TextView effectText;
        public LinearLayout ruleLayout;
        public TextView ruleText;
        public ScrollView scrollView;

    }

    /**
     * Receives the ability text, recruit value and card id of the tapped card.
     */
    public interface AbilityListener {

        void onAbilityAction(String ability, int recruit, int id);

    }

}
