/*
 * Shows a list of series as single-choice rows. The selected state lives in each
 * CalriNiaSeriesBean, not in the adapter. Tapping a row clears the flag on every bean, sets it on
 * the tapped one, redraws every row and reports the position to selectListener. Each bind picks
 * the selected or unselected image from the bean, so rows match the flags after a redraw.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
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
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;

import java.util.ArrayList;

public class YuSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CalriNiaSeriesBean> seriesList;
    private boolean nightMode;

    public YuSeriesAdapter(Context context, ArrayList<CalriNiaSeriesBean> seriesList, boolean nightMode){
        this.context = context;
        this.seriesList = seriesList;
        this.nightMode = nightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_radiobutton_yugiho,
                parent,false);
        return new YuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        YuViewHolder yuViewHolder= (YuViewHolder) holder;
        CalriNiaSeriesBean seriesBean=seriesList.get(position);
        yuViewHolder.nameOrder.setText(seriesBean.getCname());
        yuViewHolder.relativeYubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with three rows and row 2 selected, tapping row 0 first sets all
                // three flags false and then sets row 0 true, so exactly one row is selected.
                for (CalriNiaSeriesBean se:seriesList){
                    se.setSelected(false);
                }
                seriesList.get(position).setSelected(true);
                if (seriesList.get(position).isSelected()){

                }
                notifyDataSetChanged();
                // selectListener must be set before any tap, since it is called without a null
                // check.
                selectListener.onSeriesSelected(position);
            }
        });
        // The image is chosen on every bind, so a recycled holder never keeps the previous row's
        // image.
        if (seriesList.get(position).isSelected()){
            yuViewHolder.imageButtonYu.setImageResource(R.drawable.pictures_selected);
        }else {
            yuViewHolder.imageButtonYu.setImageResource(R.drawable.picture_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    public class  YuViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name_order)
        public TextView nameOrder;
        @Bind(R.id.relative_yubutton)
        public RelativeLayout relativeYubutton;
        @Bind(R.id.image_button_yu)
        public ImageView imageButtonYu;

        public YuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Redraws all rows, for use after bean flags or names are changed outside the adapter.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    public void setSeriesList(ArrayList<CalriNiaSeriesBean> list){

        // Empties the previously held list when it is not the new one, and then keeps the
        // new list by reference.
        if (seriesList != list) {
            seriesList.clear();
        }
        // The new list is kept without a copy, so later changes the caller makes to it appear
        // after refresh.
        seriesList=list;
        notifyDataSetChanged();
    }

    public OnSeriesSelectListener selectListener;
    public void setOnSeriesSelectListener(OnSeriesSelectListener selectListener){
        this.selectListener=selectListener;
    }
    /**
     * onSeriesSelected receives the tapped row's position after the flags have been updated and a
     * redraw requested.
     */
    public interface OnSeriesSelectListener{
        void onSeriesSelected(int i);
        void onSeriesChanged(int position);
    }
}
