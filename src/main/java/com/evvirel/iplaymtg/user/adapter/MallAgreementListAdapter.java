/*
 * Lists shopping agreement titles; tapping a row opens OtherMsgActivity with that agreement's URL
 * and title. setAgreements swaps in the caller's list and refreshes. Each bind reads the night
 * flag from shared preferences to choose the title colour and arrow icon.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.bean.ShoppingAgreementBean;

import java.util.List;

public class MallAgreementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list by reference. It is null until setAgreements runs, and during that
     * time getItemCount reports 0.
     */
    private List<ShoppingAgreementBean> agreements;

    /**
     * Looks up the row container, title and arrow by id when the row is created.
     */
    public class MallAgreementViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public ImageView arrowIv;
        public RelativeLayout itemLayout;

        public MallAgreementViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.mallAgreementRlay);
            titleTv = (TextView) itemView.findViewById(R.id.mallAgreementTv);
            arrowIv = (ImageView) itemView.findViewById(R.id.mallAgreementIv);
        }
    }

    public MallAgreementListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor used by the click listener to reach the adapter's context.
     */
    public static Context getContext(MallAgreementListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        if (agreements != null) {
            return agreements.size();
        }
        return 0;
    }

    public void setAgreements(List<ShoppingAgreementBean> agreements) {
        this.agreements = agreements;
        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MallAgreementViewHolder viewHolder = (MallAgreementViewHolder) holder;
        ShoppingAgreementBean item = agreements.get(position);
        // A null entry still occupies a row; only its title and click handler are skipped.
        if (item != null) {
            viewHolder.titleTv.setText(item.getTitle());
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured by the anonymous listener, so the click opens the agreement
                    // bound to this row at bind time.
                    OtherMsgActivity.start(getContext(MallAgreementListAdapter.this), item.getUrl(), item.getTitle());
                }
            });
        }
        // The "isNight" preference is read on every bind and counts as false when absent; only the
        // true case restyles the title and arrow.
        if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false)) {
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            viewHolder.arrowIv.setImageResource(R.mipmap.right_arrow_night_icon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallAgreementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_agreement_layout,
                parent, false));
    }
}
