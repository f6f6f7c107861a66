/*
 * getItemViewType chooses a row kind, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills that holder from the shared items list. Button rows get click
 * handlers that flip the bean's selected flag, redraw that row and then report the position to
 * listener. listener must be set before any row is clicked, because the handler calls it directly.
 * setItemsWithFilter replaces items and uses filterKey to decide whether existing selections
 * survive. nightMode is applied only when title holders are created.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.FiltratorBean;
import com.evvirel.iplaymtg.cardtools.bean.NullBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;

import java.util.ArrayList;

/**
 * Adapter for a mixed list of NullBean entries. A CalriNiaSeriesBean with a negative position
 * becomes a section title. Every other CalriNiaSeriesBean or FiltratorBean becomes a selectable
 * button row.
 */
public class YuSeriesCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<NullBean> items;

    /**
     * 1 keeps title rows apart from the default type, since RecyclerView.Adapter.getItemViewType
     * returns 0.
     */
    private static int titleViewType = 1;
    private boolean nightMode;
    public ItemSelectListener listener;

    /**
     * A first call to setItemsWithFilter with this same key keeps the new list's selections. Any
     * other key clears them.
     */
    private String filterKey = "11";

    public YuSeriesCardAdapter(Context context, ArrayList<NullBean> items, boolean night) {
        this.context = context;
        this.items = items;
        nightMode = night;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a CalriNiaSeriesBean with a negative getPosition() is a title. For example, -1 gives
        // titleViewType and 0 gives the default type. A FiltratorBean never becomes a title.
        if (items.get(position) instanceof CalriNiaSeriesBean) {
            if(((CalriNiaSeriesBean)items.get(position)).getPosition() < 0)
                return  titleViewType;
            else return super.getItemViewType(position);
        }else return super.getItemViewType(position);
    }

    /**
     * Redraws every row after beans change in place without the list being replaced.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Unless filter is equal in value to filterKey, every series and filter bean in the
     * new list is deselected before the key is stored. Either way the whole list is redrawn.
     */
    public void setItemsWithFilter(ArrayList<NullBean> newItems,String filter) {
        if (TextUtils.equals(filterKey, filter))
            this.items = newItems;
        else {
            items = new ArrayList<>();
            items = newItems;
            // The beans are cleared in place, so the caller's objects in newItems lose their
            // selection as well.
            for(int i = 0; i < newItems.size() ;i ++){
                if(items.get(i) instanceof CalriNiaSeriesBean)
                    ((CalriNiaSeriesBean)items.get(i)).setSelected(false);
                if(items.get(i) instanceof FiltratorBean)
                    ((FiltratorBean)items.get(i)).setSelected(false);
            }
            filterKey = filter;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Any non-title type was inflated as a YuViewHolder in onCreateViewHolder, so this cast
        // holds.
        if (getItemViewType(position) != titleViewType) {
            final YuViewHolder yuHolder = (YuViewHolder) holder;

            if (items.get(position) instanceof CalriNiaSeriesBean) {

                // Only the series branch forces the icon visible.
                yuHolder.imageButtonYu.setVisibility(View.VISIBLE);
                final CalriNiaSeriesBean item = (CalriNiaSeriesBean) items.get(position);
                yuHolder.nameOrder.setText(item.getCname());

                // The handler captures this bean and this bind-time position. notifyItemChanged
                // rebinds the row, and the rebind picks the icon from the flag that was just
                // flipped. By the time the listener runs, the bean already holds its new state.
                yuHolder.relativeYubutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.isSelected())
                            item.setSelected(false);
                        else item.setSelected(true);
                        notifyItemChanged(position);
                        listener.onItemSelected(position);
                    }
                });
                // Unselected series rows show achieve_no_have_bg, while filter rows use
                // picture_unselected.
                if (item.isSelected() == true) {
                    yuHolder.imageButtonYu.setImageResource(R.drawable.pictures_selected);
                }else {
                    yuHolder.imageButtonYu.setImageResource(R.drawable.achieve_no_have_bg);
                }
            }else if (items.get(position) instanceof FiltratorBean){

                final FiltratorBean item = (FiltratorBean) items.get(position);
                yuHolder.nameOrder.setText(item.getCname());
                yuHolder.relativeYubutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.isSelected())
                            item.setSelected(false);
                        else item.setSelected(true);
                        notifyItemChanged(position);
                        listener.onItemSelected(position);
                    }
                });
                if (item.isSelected() == true) {
                    yuHolder.imageButtonYu.setImageResource(R.drawable.pictures_selected);
                }else {
                    yuHolder.imageButtonYu.setImageResource(R.drawable.picture_unselected);
                }
            }
        }  else {
                TitleViewHolder holder1 = (TitleViewHolder) holder;
                // Only CalriNiaSeriesBean can yield titleViewType, so this cast holds for title
                // rows.
                CalriNiaSeriesBean simpleBean = (CalriNiaSeriesBean) items.get(position);
                // Runs on every bind, so white replaces any text color chosen in the
                // TitleViewHolder constructor. setTextSize(15) is measured in sp.
                holder1.text1.setTextColor(Color.WHITE);
                holder1.text1.setTextSize(15);
                holder1.text1.setText(simpleBean.getCname());
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Titles use list_title_item_gwent2, and every other type uses item_radiobutton_yugiho.
        if (viewType == titleViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_title_item_gwent2, parent, false);
            return new TitleViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_radiobutton_yugiho, parent, false);
            return new YuViewHolder(view);
        }
    }

    /**
     * A button row whose fields are filled by ButterKnife.bind in the constructor. The adapter
     * assigns its text, icon and click handler on each bind.
     */
    public class YuViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name_order)
        public TextView nameOrder;
        @Bind(R.id.relative_yubutton)
        public RelativeLayout relativeYubutton;
        @Bind(R.id.image_button_yu)
        public ImageView imageButtonYu;

        public YuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (nightMode) {
            }
        }

    }

    /**
     * In night mode, the constructor colors both dividers and the title text once, when the holder
     * is created, not on each bind.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.dv1)
        public View dv1;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (nightMode) {
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    /**
     * The adapter calls onItemSelected after toggling a bean, passing the bound row position.
     */
    public interface ItemSelectListener {
        public void onItemSelected(int position);

        public void onItemToggled(int position);
    }

}
