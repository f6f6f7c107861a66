/*
 * Shows a list of cards with an optional rank number on each row, the number chosen by which
 * STFragmentType the owner sets. Rows whose card id is positive show full details and open
 * StoneCardActivity on tap, passing the card id, its position, the cids array and the cardfrom
 * value. Rows with a non-positive id show only the name and are not clickable. Every getView call
 * inflates a new row. setList does not refresh the view, so the owner must call
 * notifyDataSetChanged after it, and setFragment has to be called before rows are bound because
 * getView switches on it.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.stone.StoneCardActivity;

import java.util.ArrayList;
import java.util.List;

public class StoneCatchCardListAdapter extends BaseAdapter {

    /**
     * Selects how the rank label is filled: hidden, counted up from the top, or counted down from
     * the bottom.
     */
    public enum STFragmentType {
        STFRAGMENT1,
        STFRAGMENT2,
        STFRAGMENT3;
    }

    Context context;
    /**
     * Starts as an empty list; setList may replace it with null, which getCount treats as empty.
     */
    private List<MyStoneCard> stone_list = new ArrayList<MyStoneCard>();
    private LayoutInflater vi;
    private MyStoneSet set;
    private MyStoneCard stoneCard;
    /**
     * Overwritten in the constructor, where a missing preference still defaults to true.
     */
    private boolean ShowCardImg = true;
    /**
     * Handed unchanged to the detail screen under "cids".
     */
    private int[] cids;
    /**
     * Handed to the detail screen as the "type" extra.
     */
    private int cardfrom;
    STFragmentType fragment;
    private ConnStatus connStatus;

    public StoneCatchCardListAdapter(Context context) {
        this.context = context;
        this.set = new MyStoneSet(context);
        this.stoneCard = new MyStoneCard(context);
        this.vi = LayoutInflater.from(context);
        this.connStatus = new ConnStatus(context);
        // The preferences are read once here; later changes to them are not seen by this adapter.
        SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = preferences.getInt("screenWidth", 720);
        userId = preferences.getInt("userId", -100);
        ShowCardImg = preferences.getBoolean("ShowCardImg", true);
        isNight = preferences.getBoolean("isNight", false);
    }

    public void setCardfrom(int cardfrom) {
        this.cardfrom = cardfrom;
    }

    public void setCids(int[] cids) {
        this.cids = cids;
    }

    /**
     * Only stores the reference; no notifyDataSetChanged is triggered here.
     */
    public void setList(List<MyStoneCard> stone_list) {
        this.stone_list = stone_list;
    }

    /**
     * Required before binding: getView switches on this value.
     */
    public void setFragment(STFragmentType fragment) {
        this.fragment = fragment;
    }

    private int screenWidth;
    private int userId;
    private boolean isNight;

    @Override
    public int getCount() {
        if (stone_list != null) {
            return stone_list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Guards the range and returns null, whereas getView reads the list directly, so the
        // position passed to it must be in range.
        if (stone_list != null && stone_list.size() > 0 && position >= 0 && position < stone_list.size()) {
            return stone_list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final MyStoneCard card = stone_list.get(position);
        if (card != null) {
            // A fresh row is inflated every time; recycled views are not reused.
            holder = new ViewHolder();
            convertView = vi.inflate(R.layout.list_stone_card_item_new, null);
            holder.thumbView = (MyImageView) convertView.findViewById(R.id.cardThumb);
            holder.cNameView = (TextView) convertView.findViewById(R.id.cName);
            holder.eNameView = (TextView) convertView.findViewById(R.id.eName);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.rarityView = (MyImageView) (convertView.findViewById(R.id.cardRarity));
            holder.manaView = (MyImageView) (convertView.findViewById(R.id.cardMana));
            holder.factionView = (TextView) convertView.findViewById(R.id.cardFaction);
            holder.catch_num = (TextView) convertView.findViewById(R.id.catch_num);
            // Made visible on each new row; the STFRAGMENT1 case below hides it again.
            holder.catch_num.setVisibility(View.VISIBLE);
            if (position == stone_list.size() - 1) {
            }
            Font.SetTextTypeFace(context, holder.cNameView, "MFLangQian_Noncommercial-Regular");
            //字体夜间模式
            if (isNight) {
                holder.cNameView.setTextColor(Config.NIGHT_TXT_COLOR);
                holder.eNameView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                holder.typeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                holder.factionView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }
            // A positive id marks a real card with full data; other entries are shown as a
            // name-only row.
            if (card.id > 0) {

                holder.cNameView.setText(card.cName);
                holder.eNameView.setText(card.eName);
                holder.typeView.setText(card.type);
                if (card.type.equals("随从")) {
                    holder.typeView.setText(card.type + " (" + card.attack + "/" + card.life + ")");
                } else {
                    holder.typeView.setText(card.type);
                }
                // The faction slot shows the card's set name here, not a looked-up faction.
                holder.factionView.setText(card.setName);
                // The remote thumbnail URL is built from the package name and pindex and is passed
                // only when images are enabled or Wi-Fi is on.
                if (ShowCardImg || connStatus.getWifiStatus()) {
                    holder.thumbView.setCropImage(null, stoneCard.getImgPath("thumb", card.package_name, card.pindex),
                            stoneCard.getThumbUrl(card.package_name, card.pindex), card.getDefaultImgPath("thumb"), 0, false, Config.options);
                } else {
                    holder.thumbView.setCropImage(null, stoneCard.getImgPath("thumb", card.package_name, card.pindex),
                            null, card.getDefaultImgPath("thumb"), 0, false, Config.options);
                }
                set.setMana(holder.manaView, card.mana);
                set.setRarity(holder.rarityView, card.rarity);

                switch (fragment) {
                    case STFRAGMENT1: {
                        holder.catch_num.setVisibility(View.GONE);
                    }
                    break;
                    case STFRAGMENT2: {
                        // Evaluated left to right, so the addition happens before string
                        // conversion: position 4 shows "5", not "41".
                        holder.catch_num.setText(position + 1 + "");
                    }
                    break;
                    case STFRAGMENT3: {
                        // Counts down from the list size: with 10 cards, position 0 shows "10" and
                        // position 9 shows "1".
                        int temp = stone_list.size() - position;
                        holder.catch_num.setText(temp + "");
                    }
                    break;
                    default:
                        break;

                }

                // The extras let the detail screen find this card in cids by its index and id.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", card.id);
                        bundle.putInt("index", position);
                        bundle.putIntArray("cids", cids);
                        bundle.putInt("type", cardfrom);
                        Intent intent = new Intent(context, StoneCardActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Rows are made clickable explicitly, because placeholder rows turn clickability
                // off.
                convertView.setClickable(true);
            } else {

                // Placeholder rows blank the detail fields and mana and rarity images, keeping
                // only the name.
                holder.eNameView.setText("");
                holder.typeView.setText("");
                holder.factionView.setText("");
                holder.rarityView.setImageBitmap(null);
                holder.manaView.setImageBitmap(null);
                holder.rarityView.setImageBitmap(null);
                holder.cNameView.setText(card.cName);
                convertView.setClickable(false);
            }

        }
        return convertView;
    }

    /**
     * Here each holder belongs to one freshly inflated row and is never stored as a tag.
     */
    final class ViewHolder {
        public MyImageView thumbView;
        public TextView cNameView;
        public TextView eNameView;
        public TextView typeView;
        public MyImageView manaView;
        public MyImageView rarityView;
        public TextView factionView;
        public TextView catch_num;
    }


}
