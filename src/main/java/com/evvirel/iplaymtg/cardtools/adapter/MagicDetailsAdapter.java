/*
 * Shows a vertical list with one row per card group, where each row has a header with the group
 * name and its total card count above a grid of that group's cards. The constructor turns the map
 * of groups into a list of MagicTypeBean once, localizing group names only for the "lor" game.
 * Each bind gives the row's grid its own CardListAdapter2. A tap on a card in a grid comes back
 * through that adapter's listener to openDetail, which starts a Lor or Magic detail screen with
 * the ids the grid adapter passes.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicTypeBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.view.GridViewInList;

import app.card.adapter.CardListAdapter2;
import app.card.preview2.CardStrings;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagicDetailsAdapter extends RecyclerView.Adapter<MagicDetailsAdapter.ViewHolder> {
    /**
     * Holds one entry per map entry, built in the constructor in the map's iteration order; row
     * positions index into this list, so rows follow that order.
     */
    private List<MagicTypeBean> typeBeans = new ArrayList<>();
    /**
     * After construction this is read only for the row count, so it must not gain or lose entries
     * later, or getItemCount would disagree with typeBeans.
     */
    private Map<String, ArrayList<CardBean>> cardGroups;
    private Context context;
    private boolean nightMode;
    private RequestManager glideManager;
    private String game;

    public MagicDetailsAdapter(Context context, Map<String, ArrayList<CardBean>> cardGroups, boolean nightMode, RequestManager glideManager, String game) {
        this.cardGroups = cardGroups;
        this.context = context;
        this.nightMode = nightMode;
        this.glideManager = glideManager;
        this.game = game;
        // game must be non-null here and in later calls, because every branch compares with
        // game.equals. Both branches store the same count; only the name differs.
        for (Map.Entry<String, ArrayList<CardBean>> m : cardGroups.entrySet()) {
            MagicTypeBean beanValue = new MagicTypeBean();
            if (game.equals("lor")) {
                beanValue.setName(CardStrings.localizeCardCategory(context, m.getKey()));
                beanValue.setSize(countCards(m.getValue()));
            } else {
                beanValue.setName(m.getKey());
                beanValue.setSize(countCards(m.getValue()));
            }
            beanValue.setArrayList(m.getValue());
            typeBeans.add(beanValue);
        }
    }

    /**
     * Counts copies rather than entries: a PertainBean adds its own size and any other card adds
     * its deck size. For example, cards with deck sizes 4 and 2 plus a PertainBean of size 3 give
     * 9.
     */
    private Integer countCards(ArrayList<CardBean> arrayList) {
        int size = 0;
        for (CardBean card : arrayList) {
            if (card instanceof PertainBean) {
                size += ((PertainBean) card).getSize();
            } else {
                size += card.getDeckSize();
            }
        }
        return size;
    }

    private void openDetail(CardBean card, int id, int[] cids, int size) {
        Intent intent;
        Bundle bundle = new Bundle();
        // The two detail screens read different keys. The Lor screen takes the position as
        // "CardIndex" and the ids as an Integer list. The Magic screen takes "index", the raw int
        // array, the game name and the total size.
        if (game.equals("lor")) {
            bundle.putInt("cardId", card.getId());
            // The ids are boxed into a list only when EmptyUtils.isNull does not flag the array;
            // otherwise "cids" is left out of the bundle.
            if (!EmptyUtils.isNull(cids)) {
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < cids.length; i++) {
                    list.add(cids[i]);
                }
                bundle.putIntegerArrayList("cids", list);
            }
            bundle.putInt("CardIndex", id);
            intent = new Intent(context, LorDecksDetailActivity.class);
        } else {
            bundle.putInt("index", id);
            bundle.putIntArray("cids", cids);
            bundle.putInt("cardId", card.getId());
            bundle.putString("game", game);
            bundle.putInt("totalSize", size);
            // The Magic detail screen gets empty "keys" and "values" lists along with the ids.
            bundle.putStringArrayList("keys", new ArrayList<String>());
            bundle.putStringArrayList("values", new ArrayList<String>());
            intent = new Intent(context, CardDetailMagicActivity.class);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counted from the map rather than from typeBeans; the two match only while the map keeps
        // the entries it had at construction.
        return cardGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MagicTypeBean bean = typeBeans.get(position);
        if(game.equals("lor")) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.textView.setText(bean.getName() + " (" + bean.getSize() + ")");
            if(nightMode) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_c3b9a5));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_7c6944));
            }
        } else {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.textView.setText(bean.getName() + "（" + bean.getSize() + ")");
            if(nightMode) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_444444));
            }
        }

        // A new grid adapter is made on every bind, so a recycled row never shows the previous
        // group's cards. Its listener passes each tap, with the index, ids and size the grid
        // reports, into openDetail.
        CardListAdapter2 adapter = new CardListAdapter2(typeBeans.get(position).getArrayList(), context, glideManager, game);
        holder.gridview.setAdapter(adapter);
        // Spacing is converted from dp to pixels: 0.5dp between grid rows and 5dp between columns.
        holder.gridview.setVerticalSpacing(ScreenUtils.dp2px(context, 0.5f));
        holder.gridview.setHorizontalSpacing(ScreenUtils.dp2px(context, 5));
        adapter.setListener((card, index, cids, size) -> openDetail(card, index, cids, size));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic_detils, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv)
        public TextView textView;
        @Bind(R.id.gridview)
        public GridViewInList gridview;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the @Bind fields through the matching ViewBinder, so textView and gridview are
            // set before any bind call.
            ButterKnife.bind(this, itemView);
        }
    }
}
