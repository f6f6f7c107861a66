/*
 * Renders one row per element of items; only the element count is used, not the elements'
 * contents. Row 0 gets one set of labels and every later row gets the "世界服" labels. Two buttons in
 * each row open VerseDeckFactionActivity to create a deck, with flags that depend on the button
 * and on whether the row is row 0. A search button hands the row position and the trimmed text of
 * the row's input field to searchListener. A marked flag, updated from MsgBean events received on
 * EventBus, makes both create buttons do nothing while it is true.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckFactionActivity;

import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.ArrayList;

public class VerseMyDeckAdapter extends RecyclerView.Adapter<VerseMyDeckAdapter.WCViewHolder> {
    private Context context;
    private ArrayList<String> items;
    private boolean nightMode;

    public VerseMyDeckAdapter(Context context, ArrayList<String> items, boolean nightMode){
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
    }

    // set from MsgBean events; while true the create buttons do nothing
    private boolean marked = false;

    /**
     * Subscribes to every object posted on EventBus, keeps only MsgBean instances and copies
     * isMark into marked. The subscription is stored under this adapter through addDisposable.
     */
    private void registerMessageListener() {

        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o instanceof MsgBean) {
                    MsgBean msg = (MsgBean) o;
                    marked = msg.isMark();
                }
            }
        }, new ActionConsumer<Throwable>() {
            // Errors from the subscription are consumed without any action.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }
    @Override
    public WCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // marked starts tracking MsgBean events only once the first holder has been created.
        registerMessageListener();
        View view = LayoutInflater.from(context).inflate(R.layout.verse_mydeck_list_item_wc,
                parent, false);
        return new WCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WCViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // One intent and bundle serve both create buttons of this row; each click writes every key
        // again before starting the activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Row 0 uses the verse_china strings and hint, and every other row uses the world-server
        // text and the verse_word strings.
        if(position == 0){
            holder.textWord.setText(R.string.verse_china);
            holder.textLimit.setText(R.string.verse_create_limit);
            holder.textInfinite.setText(R.string.verse_create_on);

            holder.searchTx.setText(R.string.verse_china_long);
            holder.nameRuleTx.setHint(R.string.verse_china_input);
        }else {
            holder.textWord.setText("世界服");
            holder.textLimit.setText(R.string.verse_create_limit);
            holder.textInfinite.setText(R.string.verse_create_on);

            holder.searchTx.setText(R.string.verse_word_long);
            holder.nameRuleTx.setHint(R.string.verse_word_input);
        }
        holder.textLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before the marked check, so offline taps show the toast
                // even while marked is set.
                if(!NetworkUtils.isNetworkConnected(context)){
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.net_error));
                    return;
                }
                if (marked){
                    return;
                }
                // For example, tapping this button on row 1 sends unlimited=1, rotate=0,
                // international=1, deckId=-1 and gameStr="verse".
                bundle.putInt("unlimited", 1);
                bundle.putInt("rotate", 0);
                if(position == 0){
                    bundle.putInt("international", 0);
                }else{
                    bundle.putInt("international", 1);
                }
                bundle.putInt("deckId",-1);
                bundle.putString("gameStr","verse");
                intent.putExtras(bundle);
                intent.setClass(context, VerseDeckFactionActivity.class);
                context.startActivity(intent);
            }
        });

        holder.textInfinite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtils.isNetworkConnected(context)){
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.net_error));
                    return;
                }
                if (marked){
                    return;
                }
                // This button sends the opposite pair to the other create button, unlimited=0 and
                // rotate=1; international is again 0 for row 0 and 1 for other rows.
                bundle.putInt("unlimited", 0);
                bundle.putInt("rotate", 1);
                if(position == 0){
                    bundle.putInt("international", 0);
                }else{
                    bundle.putInt("international", 1);
                }
                bundle.putInt("deckId",-1);
                bundle.putString("gameStr","verse");
                intent.putExtras(bundle);
                intent.setClass(context, VerseDeckFactionActivity.class);
                context.startActivity(intent);
            }
        });

        holder.searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when the button is tapped and trims surrounding whitespace;
                // searchListener must be set before any tap, since it is called without a null
                // check.
                String nameRule = holder.nameRuleTx.getText().toString().trim();
                searchListener.onSearch(position,nameRule);
            }
        });

    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    /**
     * In night mode the input field, its hint and the title text turn light and the panel uses the
     * night background; otherwise only the day background is set.
     */
    public class WCViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_word)
        public TextView textWord;
        @Bind(R.id.text_infinite)
        public TextView textInfinite;
        @Bind(R.id.text_limit)
        public TextView textLimit;
        @Bind(R.id.search_tx)
        public TextView searchTx;
        @Bind(R.id.name_rule_tx)
        public EditText nameRuleTx;
        @Bind(R.id.ll_change)
        public LinearLayout llChange;
        public WCViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (nightMode) {
                nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                nameRuleTx.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                llChange.setBackgroundResource(R.drawable.elevation_image_night);
                textWord.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            } else {
                llChange.setBackgroundResource(R.drawable.elevation_day);
            }
        }
    }

    public OnSearchListener searchListener;

    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }
    /**
     * onSearch receives the tapped row's position and the trimmed input text.
     */
    public interface OnSearchListener{
        void onSearch(int i,String name);
    }
}
