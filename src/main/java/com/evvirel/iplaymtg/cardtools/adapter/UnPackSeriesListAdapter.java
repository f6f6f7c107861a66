/*
 * Shows series cover images in rows and reports each tap back as the tapped series. setSeries
 * stores the list and redraws. Each holder sizes its image once to fit three across. Each bind
 * loads the image for the row's series and tags the view with its bean, so the click listener can
 * hand that bean to OnSeriesClickListener.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;

import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.List;

public class UnPackSeriesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declared as SeriesBean, yet each element must be a HearthStoneSeriesBean, because
     * onBindViewHolder casts to that type.
     */
    private List<SeriesBean> series;
    private Context context;
    private OnSeriesClickListener listener;

    public interface OnSeriesClickListener {
        void onSeriesClick(SeriesBean bean);
    }

    public UnPackSeriesListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return series == null ? 0 : series.size();
    }

    public void setSeries(List<SeriesBean> series) {
        this.series = series;
        this.notifyDataSetChanged();
    }

    public void setListener(OnSeriesClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout root's params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_series_item_layout, parent, false);
        return new ClistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HearthStoneSeriesBean bean = (HearthStoneSeriesBean) series.get(position);
        ClistViewHolder clistViewHolder = (ClistViewHolder) holder;
        // The image address is the configured host plus a path that ends in the series
        // abbreviation and .png.
        GlideUtils.loadRoundedPlaceholder(clistViewHolder.seriesImgIv,
                String.format(Config.host("http://img.cardapp.example/") + "card/hearthstone/unpack/series/named/%s.png", bean.getAbbr()),
                false, false);
        // The bean rides on the view tag, so the listener reads whichever series the view shows
        // when it is tapped; setListener must be called before any tap.
        clistViewHolder.seriesImgIv.setTag(R.id.tag_first, bean);
        clistViewHolder.seriesImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSeriesClick((SeriesBean) v.getTag(R.id.tag_first));
            }
        });

    }

    public class ClistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.series_img_iv)
        public ImageView seriesImgIv;

        public ClistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // three columns; height is 3:2 of the width, scaled to 92%
            int screenWidth = ScreenUtils.getWindowWidth(context) - 60;
            int itemWidth = screenWidth / 3;
            int itemHeight = itemWidth * 3 / 2;
            itemHeight = itemHeight * 92 / 100;
            int margin = ScreenUtils.dp2px(context, 7.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            params.setMargins(margin, margin, margin, margin);
            seriesImgIv.setLayoutParams(params);
        }
    }
}
