/*
 * Shows deck collections as cards with a title, card count, creation date and rounded cover image.
 * The cards are laid out as a horizontal strip or a grid, depending on the mode fixed at
 * construction. Data arrives through setDecks, or page by page through appendDecks, and each call
 * redraws all rows. Tapping a card starts LorDecksDetailAndSearchActivity for that collection.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksDetailAndSearchActivity;

import app.util3.DateUtils;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LorCardsCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int MODE_HORIZONTAL = 2;//横向排排列的
    public static int MODE_GRID = 1;//网格形式的排列
    private Context context;
    private List<LorDecksListJson.DataBean> decks;
    private int mode;//MODE_HORIZONTAL 横向排列， 其他 网格排列
    /**
     * Read only when a ViewHolder is built, so setDarkMode must come before the list creates its
     * rows.
     */
    private boolean darkMode;

    public LorCardsCollectionsAdapter(Context context, int mode){
        this.context = context;
        this.mode=mode;
        // Starts empty so appendDecks can clear and add without first needing setDecks.
        decks=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return decks!=null?decks.size():0;
    }

    private void openDeckDetail(LorDecksListJson.DataBean bean, View view){
        Intent intent=new Intent(context, LorDecksDetailAndSearchActivity.class);
        intent.putExtra("DecksType",2);
        // The detail screen gets type 2, the collection's set id and its card list as a parcelable
        // list.
        intent.putExtra("decksId",bean.getLorSet().getId());
        intent.putParcelableArrayListExtra("cardsList", bean.getDeckList());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        LorDecksListJson.DataBean bean = decks.get(position);
        viewHolder.getTitleView().setText(bean.getLorSet().getName());
        String cardCount = context.getResources().getString(R.string.number) + ":" + bean.getLorSet().getTotal();
        viewHolder.getNumberView().setText(cardCount);
        // The created time is in seconds and is scaled to milliseconds before formatting.
        viewHolder.getTimeView().setText(DateUtils.formatDotDateStrict(bean.getLorSet().getCreated() * 1000L));
        ImageLoader.loadRoundedWithBorder(context, viewHolder.getCardImage(), bean.getLorSet().getImg(), false, 8);
        if(mode==MODE_HORIZONTAL){
            // In the horizontal strip, the first card gets 12 dp on its left and the last card 5
            // dp on its right, while others get 5 dp left and 12 dp right. With three cards, the
            // left/right paddings are 12/12, 5/12 and 5/5.
            viewHolder.getRootView().setPadding(ScreenUtils.dp2px(context,position==0?12:5),0,ScreenUtils.dp2px(context,position==decks.size()-1?5:12),0);
        }else{
            // In the grid, even positions get 12 dp on both sides and odd positions 5 dp on both
            // sides, with 5 dp above and below.
            viewHolder.getRootView().setPadding(ScreenUtils.dp2px(context, position % 2 == 0 ? 12 : 5), ScreenUtils.dp2px(context, 5)
                    , ScreenUtils.dp2px(context, position % 2 == 1 ? 5 : 12), ScreenUtils.dp2px(context, 5));
        }
        viewHolder.getRootView().setOnClickListener(view -> openDeckDetail(bean,view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.lor_cards_lists_colletions_item,null);
        return new ViewHolder(view);
    }

    /**
     * The given list object is kept, so a later appendDecks clears or extends that same list.
     */
    public void setDecks(List<LorDecksListJson.DataBean> decks) {
        this.decks = decks;
        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the contents and any other page adds to the end; for example, page 0 with 10
     * decks followed by page 1 with 10 leaves 20 rows.
     */
    public void appendDecks(List<LorDecksListJson.DataBean> decks,int pageIndex){
        if(pageIndex==0){
            this.decks.clear();
        }
        this.decks.addAll(decks);
        notifyDataSetChanged();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView cardImage;
        private TextView titleView,timeView,numberView;
        private int cardWidth;
        private LinearLayout rootView;
        private RelativeLayout parentView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardImage=itemView.findViewById(R.id.top_cards_image_iv);
            titleView=itemView.findViewById(R.id.cards_title_tv);
            rootView=itemView.findViewById(R.id.rootView);
            numberView=itemView.findViewById(R.id.cards_number_tv);
            timeView=itemView.findViewById(R.id.cards_time_tv);
            parentView=itemView.findViewById(R.id.parent_view);
            // The cast requires the cover image's parent in the item layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
            // Horizontal cards take half the window width, while grid cards split the width left
            // after 34 dp between two.
            if(mode==MODE_HORIZONTAL){
                cardWidth=ScreenUtils.getWindowWidth(context)/2;
            }else{
                cardWidth=(ScreenUtils.getWindowWidth(context)-ScreenUtils.dp2px(context,34))/2;
            }
            params.width=cardWidth;
            // Height keeps a 16:7 ratio with integer division; for example, a 540 px wide card
            // gets 540 * 7 / 16 = 236 px.
            params.height=cardWidth*7/16;
            params.topMargin=-3;
            cardImage.setLayoutParams(params);
            if(darkMode){
                parentView.setBackgroundResource(R.drawable.full_1c1c1c_solid_8);
            }
        }

        public TextView getTitleView(){
            return titleView;
        }

        public TextView getNumberView(){
            return numberView;
        }

        public TextView getTimeView(){
            return timeView;
        }

        public ImageView getCardImage(){
            return cardImage;
        }

        public LinearLayout getRootView(){
            return rootView;
        }
    }
}
