/*
 * Feeds a RecyclerView with one item per RecommendBean, each showing the bean's icon and seed
 * title. setData swaps in a new list and asks the view to redraw. onCreateViewHolder inflates the
 * item layout and wraps it in a RecommendViewHolder, which looks up its child views once.
 * onBindViewHolder then reads the bean at the position and fills the icon and title through the
 * holder's static accessors.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RecommendBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called. setData replaces this
     * reference with the caller's list, so a null argument makes getItemCount throw.
     */
    private List<RecommendBean> recommends = new ArrayList<RecommendBean>();
    private Context context;
    private int screenWidth;
    private boolean showFlag = false;

    public HorizontalAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
    }
    /**
     * The caller's list is kept as is, not copied, so changes the caller makes later show only
     * after another notify.
     */
    public void setData(List<RecommendBean> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return recommends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a RecommendViewHolder for every view
        // type.
        RecommendViewHolder vh = (RecommendViewHolder) holder;
        RecommendBean bean = recommends.get(position);
        // Image loading goes through GlideUtils with the bean's icon and the current showFlag
        // value.
        GlideUtils.loadWithMode(RecommendViewHolder.getRecommendIcon(vh), bean.getIcon(),15,showFlag,true);
        RecommendViewHolder.getSeedTitle(vh).setText(bean.getSeedTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_ attributes are not resolved against the
        // RecyclerView during inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_main_horizontal_item, null);
        return new RecommendViewHolder(view);
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout recommendLayout;
        private ImageView recommendIcon;
        private TextView seedTitle;
        private ImageView updateLogo;
        private TextView updateTime;
        private ImageView reviewLogo;
        private TextView reviewNumber;
        private ImageView seeLogo;
        private TextView seeNumber;
        private TextView recommendTitle;
        private TextView recommendSecondTitle;
        private TextView allTv;
        private ImageView thumbnail;
        private View divider;

        /**
         * Each lookup runs once per holder, so binding never searches the item tree again;
         * findViewById gives null for any id the layout lacks.
         */
        public RecommendViewHolder(View view) {
            super(view);
            recommendLayout = (RelativeLayout)view.findViewById(R.id.rl);
            recommendIcon = (ImageView)view.findViewById(R.id.recommend_icon);
            seedTitle = (TextView)view.findViewById(R.id.seed_title);
            updateLogo = (ImageView)view.findViewById(R.id.update_logo);
            reviewLogo = (ImageView)view.findViewById(R.id.review_logo);
            seeLogo = (ImageView)view.findViewById(R.id.see_logo);
            updateTime = (TextView)view.findViewById(R.id.update_time);
            reviewNumber = (TextView)view.findViewById(R.id.review_number);
            seeNumber = (TextView)view.findViewById(R.id.see_number);
            recommendTitle = (TextView)view.findViewById(R.id.recommend_title);
            recommendSecondTitle = (TextView)view.findViewById(R.id.recommend_second_title);
            allTv = (TextView)view.findViewById(R.id.all_tv);
            divider = view.findViewById(R.id.dv);
        }

        public  static ImageView getRecommendIcon(RecommendViewHolder recommendViewHolder) {
            return recommendViewHolder.recommendIcon;
        }
        public  static TextView getSeedTitle(RecommendViewHolder recommendViewHolder) {
            return recommendViewHolder.seedTitle;
        }
    }
}
