/*
 * Shows a mixed list in a staggered grid, choosing the view kind of each element by its class: a
 * PmTypesBean becomes a full-width header of type chips, a GeniusBean becomes a one-column entry,
 * and any other element becomes a full-width search entry. The constructor reads the font
 * preference, loads the map from type names to backgrounds, and sizes a shared icon layout from
 * the screen width before any holder is built. Header chip taps go to the DualIntListener. Entry
 * taps open PMElfDetailActivity with the list from setDexList, and the search button opens
 * PmSearchActivity, so both setters should be called before the user can tap.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTypeBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTypesBean;
import com.evvirel.iplaymtg.cardtools.pokemongo.PMElfDetailActivity;
import com.evvirel.iplaymtg.cardtools.pokemongo.PmBiz;
import com.evvirel.iplaymtg.cardtools.pokemongo.PmSearchActivity;

import app.ladder.callback.DualIntListener;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both as the icon side divisor (screen width / 5) and as the number of chips per header
     * row.
     */
    private static final int SPAN_COUNT = 5;
    private boolean complexFont;
    /**
     * Raw list holding beans of several kinds; getItemViewType inspects each element's class
     * rather than relying on separate lists.
     */
    private List items = new ArrayList();
    /**
     * Maps a type title to a drawable resource id; bindGenius looks up each badge's text here to
     * pick its background.
     */
    private Map<String,Integer> typeBackgrounds;
    private int screenWidth;
    private boolean selectMode;
    private Context context;
    private boolean enabled;
    private DualIntListener listener;
    private ArrayList<String> dexList;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_SEARCH = 3;
    /**
     * One LayoutParams instance shared by every entry icon, so all icons get the same square size.
     */
    public RelativeLayout.LayoutParams iconParams;


    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout typeLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.typeLayout = itemView.findViewById(R.id.pm_type_ll);
        }

        public static LinearLayout getTypeLayout(HeaderViewHolder holder) {
            return holder.typeLayout;
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{
        private TextView searchButton;
        public SearchViewHolder(View itemView) {
            super(itemView);
            searchButton = itemView.findViewById(R.id.search_button);
        }

        public static TextView getSearchButton(SearchViewHolder holder) {
            return holder.searchButton;
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder{

        private TextView cnameView;
        private TextView enameView;
        private ImageView iconView;
        private LinearLayout typeContainer;
        private RelativeLayout itemLayout;


        public NormalViewHolder(View itemView) {
            super(itemView);
            cnameView = itemView.findViewById(R.id.pm_cname_tv);
            enameView = itemView.findViewById(R.id.pm_ename_tv);
            iconView = itemView.findViewById(R.id.pm_icon_iv);
            typeContainer = itemView.findViewById(R.id.pm_type_ll);
            itemLayout = itemView.findViewById(R.id.pm_item_rl);
            // iconParams is built in the adapter constructor, which runs before any holder exists,
            // so it is already set here.
            iconView.setLayoutParams(iconParams);
        }

        public static ImageView getIconView(NormalViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getEnameView(NormalViewHolder holder) {
            return holder.enameView;
        }

        public static TextView getCnameView(NormalViewHolder holder) {
            return holder.cnameView;
        }

        public static RelativeLayout getItemLayout(NormalViewHolder holder) {
            return holder.itemLayout;
        }

        public static LinearLayout getTypeContainer(NormalViewHolder holder) {
            return holder.typeContainer;
        }
    }


    /**
     * Reads "ComplexFont" from the "iplaymtg" preferences (default false) to choose which
     * type-colour set PmBiz loads. Example: a 1080 px wide window gives 216 x 216 px icons,
     * centred horizontally.
     */
    public PmListAdapter(Context context,boolean enable,boolean selectMode) {
        this.context = context;
        this.enabled = enable;
        this.selectMode = selectMode;
        screenWidth = ScreenUtils.getWindowWidth(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        complexFont = sharedPreferences.getBoolean("ComplexFont", false);
        typeBackgrounds = PmBiz.loadTypeColors(context,complexFont);
        iconParams = new RelativeLayout.LayoutParams(screenWidth / SPAN_COUNT, screenWidth / SPAN_COUNT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    public int getItemCount() {
        // A null list (possible after setItems(null)) reports zero items instead of throwing.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so a null element falls through to the search type, like
        // any unrecognised object.
        Object item = items.get(position);
        if (item instanceof GeniusBean){
            return TYPE_NORMAL;
        }else if (item instanceof PmTypesBean){
            return TYPE_HEADER;
        }else {
            return TYPE_SEARCH;
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it, then rebinds everything.
     */
    public void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element, so each cast below matches the holder class
        // that onCreateViewHolder made for that same type.
        int type = getItemViewType(position);
        switch (type){
            case TYPE_HEADER:
                bindTypes((HeaderViewHolder)holder,(PmTypesBean) items.get(position));
                break;
            case TYPE_NORMAL:
                bindGenius((NormalViewHolder)holder,(GeniusBean)items.get(position),position);
                break;
            case TYPE_SEARCH:
                bindSearch((SearchViewHolder)holder);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(context).inflate(R.layout.pm_type_item_layout,viewGroup,false);
            // The cast holds only when the RecyclerView uses a StaggeredGridLayoutManager; full
            // span stretches the header across all columns.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            p.setFullSpan(true);
            view.setLayoutParams(p);
            return new HeaderViewHolder(view);
        }else if (viewType == TYPE_NORMAL){
            View view = LayoutInflater.from(context).inflate(R.layout.pm_item_layout,viewGroup,false);
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Entries take a single column, so SPAN_COUNT of them can sit side by side if the
            // manager has that many spans.
            p.setFullSpan(false);
            view.setLayoutParams(p);
            return new NormalViewHolder(view);
        }else {
            // Fallback for every other view type value.
            View view = LayoutInflater.from(context).inflate(R.layout.search_item_layout,viewGroup,false);
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            p.setFullSpan(true);
            view.setLayoutParams(p);
            return new SearchViewHolder(view);
        }
    }

    /**
     * Rebuilds the chip grid from scratch on each bind because recycled holders still carry the
     * previous rows. Every chip shares one LayoutParams with width 0 and weight 1, so the chips in
     * a row divide its space by weight. Example: 12 types start rows at indexes 0, 5 and 10,
     * holding 5, 5 and 2 chips.
     */
    private void bindTypes(HeaderViewHolder holder,PmTypesBean bean){
        HeaderViewHolder.getTypeLayout(holder).removeAllViews();
        int size = bean.getBeans().size();
        LinearLayout layout = null;
        View v = null;
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeParams.setMargins(ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2));
        typeParams.weight = 1;
        for (int i = 0; i < size; i++){
            final PmTypeBean typeBean = bean.getBeans().get(i);
            final int position = i;
            // Because i starts at 0, the first iteration always inflates a row, so layout is set
            // before any chip is added to it.
            if (position % SPAN_COUNT == 0){
                //每五个换一行
                v = LayoutInflater.from(context).inflate(R.layout.pm_type_subitem_layout,null);
                layout = v.findViewById(R.id.pm_type_row);
                HeaderViewHolder.getTypeLayout(holder).addView(v);
            }
            if (v != null){
                TextView tv = new TextView(context);
                tv.setTag("type" + position);
                tv.setLayoutParams(typeParams);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2));
                // Checked chips use the type's own drawable with white text; unchecked ones use a
                // shared grey background.
                if (typeBean.isChecked()){
                    //加载选中状态
                    tv.setBackgroundResource(typeBean.getDrawableId());
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    //加载未选中状态
                    tv.setBackgroundResource(R.drawable.nav_no_check);
                    tv.setTextColor(Color.parseColor("#535353"));
                }
                // A chip with an empty title is still added but made invisible, so it keeps its
                // slot in the row and gets no click handler.
                if (typeBean.getcTitle().equals("")){
                    tv.setVisibility(View.INVISIBLE);
                    layout.addView(tv);
                }else{
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the chip's index within the bean list with a first argument
                            // of 2. The listener must have been set through setListener.
                            listener.onRangeChanged(2,position);
                        }
                    });
                    tv.setText(typeBean.getcTitle());
                    layout.addView(tv);
                }
            }
        }
    }

    private void bindGenius(NormalViewHolder holder, GeniusBean bean, final int position){
        // The item click below captures this bind's position, so it is re-registered on every bind
        // to replace the listener left from the holder's previous element.
        GlideUtils.loadPmImage(NormalViewHolder.getIconView(holder),bean.getImg(),0);
        NormalViewHolder.getEnameView(holder).setText(bean.getEname());
        // Shows the name and dex number joined by "#", for example a name followed by "#25".
        NormalViewHolder.getCnameView(holder).setText(bean.getCname()+"#"+bean.getDex());
        NormalViewHolder.getItemLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PMElfDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the adapter position minus one, so the element at position 1 is sent as
                // index 0, along with the dexList reference last given to setDexList.
                bundle.putInt("index", position - 1);
                bundle.putStringArrayList("dexs", dexList);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeParams.setMargins(ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,2));
        typeParams.weight = 1;
        // Clears the badges left from the holder's previous bind before adding the new ones.
        NormalViewHolder.getTypeContainer(holder).removeAllViews();
        if (!TextUtils.isEmpty(bean.getCtype())){
            // Several types are stored in one string separated by "/", for example "A/B" gives two
            // badges, A and B.
            String[] types = bean.getCtype().split("/");
            for (String type : types){
                View v = LayoutInflater.from(context).inflate(R.layout.item_type_text_layout,null);
                TextView textView = v.findViewById(R.id.pm_type_tv);
                textView.setText(type);
                textView.setMinEms(3);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#eeeeee"));
                textView.setPadding(ScreenUtils.dip2px(context,5),ScreenUtils.dip2px(context,2),ScreenUtils.dip2px(context,5),ScreenUtils.dip2px(context,2));
                // The badge text is also the key into typeBackgrounds, so each type string must
                // have an entry in the loaded map.
                textView.setBackgroundResource(typeBackgrounds.get(type));
                v.setLayoutParams(typeParams);
                NormalViewHolder.getTypeContainer(holder).addView(v);
            }
        }
    }

    /**
     * Opens PmSearchActivity and forwards this adapter's selectMode flag under the "selectMode"
     * key.
     */
    private void bindSearch(SearchViewHolder holder){
        SearchViewHolder.getSearchButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PmSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("selectMode",selectMode);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Stores the reference that entry clicks hand to PMElfDetailActivity as "dexs"; it is read at
     * click time, not at bind time.
     */
    public void setDexList(ArrayList<String> dexList) {
        this.dexList = dexList;
    }

    /**
     * Receives the header chip taps; needed before any chip is tapped.
     */
    public void setListener(DualIntListener listener) {
        this.listener = listener;
    }


}
