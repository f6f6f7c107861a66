/*
 * Binds featured entries to a recycler list whose rows each hold one rounded, centre-cropped
 * image. The showImage flag given to the adapter is copied into each view holder it creates. When
 * the flag is false, the image is loaded from an empty string instead of the bean's big_img, with
 * the same corner value of 5.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseViewHolder;
import com.evvirel.iplaymtg.news.bean.FeaturedListJson;

import app.util3.GlideUtils;

public class ArticleEssenceAdapter extends LadderBaseRecyclerAdapter<FeaturedListJson.FeaturedBean> {
    private boolean showImage;

    public ArticleEssenceAdapter(Context context, boolean fitOnePlace, boolean showImage) {
        super(context, fitOnePlace);
        this.showImage = showImage;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_boutique_set;
    }

    @Override
    public LadderBaseViewHolder createViewHolder(int viewType, View v) {
        return new VH(v, showImage);
    }

    public class VH extends LadderBaseViewHolder<FeaturedListJson.FeaturedBean> {

        private boolean showImage;

        public VH(@NonNull View itemView, boolean showImage) {
            super(itemView);
            this.showImage = showImage;
        }

        @Override
        public void bind(FeaturedListJson.FeaturedBean bean, int position, boolean avoidForceLaunch) {
            ImageView boutique_img = (ImageView)findView(R.id.item_boutique_set_img);
            if (showImage){
                GlideUtils.loadRoundedCenterCrop(context,boutique_img,bean.big_img,avoidForceLaunch,5);
            }else {
                GlideUtils.loadRoundedCenterCrop(context,boutique_img,"",avoidForceLaunch,5);
            }
        }
    }
}
