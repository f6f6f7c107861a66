/*
 * Shows a list of PmTestDataBean rows, each with a title, labelled CP, HP and DUST values, and an
 * edit button. setItems swaps in a new list and redraws all rows. Tapping a row's edit button
 * passes the adapter position of that row to the ClickListener set through setClickListener.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.PmTestDataBean;

import java.util.List;

public class PmTestAdapter extends RecyclerView.Adapter<PmTestAdapter.PmTestViewHolder> {
    private List<PmTestDataBean> items;
    private Context context;
    public ClickListener clickListener;

    public PmTestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or set to null, shows zero rows.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public PmTestViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.test_input_item_layout, viewGroup, false);
        return new PmTestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PmTestViewHolder pmTestViewHolder,final int position) {
        PmTestDataBean bean = items.get(position);
        pmTestViewHolder.titleView.setText(bean.getTitle());
        // Each value gets a fixed label prefix, for example CP 1500, HP 120, DUST 2500.
        pmTestViewHolder.cpView.setText("CP "+bean.getCp());
        pmTestViewHolder.hpView.setText("HP "+bean.getHp());
        pmTestViewHolder.dustView.setText("DUST "+bean.getDust());
        // The tag stores the bean's own index, which is separate from the adapter position that
        // the click reports.
        pmTestViewHolder.editView.setTag(bean.getIndex());
        pmTestViewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; clickListener must be set before the
                // button is tapped.
                clickListener.onItemClick(position);
            }
        });
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setItems(List<PmTestDataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class PmTestViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView cpView;
        public TextView hpView;
        public TextView dustView;
        public TextView editView;

        public PmTestViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.input_title);
            cpView = itemView.findViewById(R.id.test_cp_tv);
            hpView = itemView.findViewById(R.id.test_hp_tv);
            dustView = itemView.findViewById(R.id.test_dust_tv);
            editView = itemView.findViewById(R.id.test_edit_tv);
        }
    }

    /**
     * Callback for edit taps, given the adapter position of the tapped row.
     */
    public interface ClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
