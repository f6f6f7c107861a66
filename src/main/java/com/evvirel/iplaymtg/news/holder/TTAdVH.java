/*
 * Holds the views of one ad row in a RecyclerView list and sizes its images. The constructor binds
 * the views, then derives pixel sizes from the window width: one height for the large image frame,
 * and a width and height for the small tiles. bindImages reuses those sizes to switch the row
 * between a three-tile layout and one large image. It then hands each valid image URL to Glide
 * through GlideUtils.
 */
package com.evvirel.iplaymtg.news.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.TTImage;
import com.evvirel.iplaymtg.R;

import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.List;

public class TTAdVH extends RecyclerView.ViewHolder {
    @Bind(R.id.ttRlLay)
    public LinearLayout ttRlLay;
    @Bind(R.id.titleTv)
    public TextView titleTv;
    @Bind(R.id.ttFlay)
    public FrameLayout ttFlay;
    @Bind(R.id.ttIv)
    public ImageView ttIv;
    @Bind(R.id.ttIvLL)
    public LinearLayout ttIvLL;
    @Bind(R.id.ttIv1)
    public ImageView ttIv1;
    @Bind(R.id.ttIv2)
    public ImageView ttIv2;
    @Bind(R.id.iconIv)
    public ImageView iconIv;
    @Bind(R.id.sourceTv)
    public TextView sourceTv;
    @Bind(R.id.adIv)
    public ImageView adIv;
    @Bind(R.id.adTv)
    public TextView adTv;
    @Bind(R.id.closeIv)
    public ImageView closeIv;
    @Bind(R.id.dv0)
    public View dv0;
    private int screenWidth;
    /**
     * Half of this value is passed as the corner size for each image load.
     */
    private int cornerRadius;
    public int bigImageHeight = 0;
    public int smallImageHeight = 0;
    public int smallImageWidth = 0;

    public TTAdVH (View itemView) {
        super(itemView);
        cornerRadius = ScreenUtils.dp2px(itemView.getContext(), 5.0f);
        // Binding must come before the layout code below, which reads ttIv1, ttIv2 and ttFlay.
        ButterKnife.bind(this, itemView);
        screenWidth = ScreenUtils.getWindowWidth(itemView.getContext());
        if (bigImageHeight == 0){
            // Example: with a 1080 px window and 36 dp converting to 108 px, (1080 - 108) * 19 /
            // 34 gives 543 after integer division.
            bigImageHeight = ((screenWidth - ScreenUtils.dp2px(itemView.getContext(), 36.0f))) * 19 / 34;
        }
        if (smallImageWidth == 0){
            // Three tiles share the width left after 46 dp. With 46 dp as 138 px, (1080 - 138) / 3
            // gives 314.
            smallImageWidth = (screenWidth - ScreenUtils.dp2px(itemView.getContext(), 46.0f)) / 3;
        }
        if (smallImageHeight == 0){
            // Example: 1080 * 16 / 75 gives 230. Multiplying first keeps the integer division from
            // rounding the ratio down to zero.
            smallImageHeight = screenWidth * 16/75;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ttIv1.getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ttIv2.getLayoutParams();
            layoutParams.height = smallImageHeight;
            layoutParams1.height = smallImageHeight;
            layoutParams.width = smallImageWidth;
            layoutParams1.width = smallImageWidth;
            ttIv1.setLayoutParams(layoutParams);
            ttIv2.setLayoutParams(layoutParams1);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ttFlay.getLayoutParams();
        params.height = bigImageHeight;
        ttFlay.setLayoutParams(params);
    }

    /**
     * Requires a non-empty list, since the first entry is read before any size check. A list of
     * exactly three shrinks ttIv to tile size and shows the two extra tiles. Any other size hides
     * those tiles and stretches ttIv to full width at the large height. Each image loads only when
     * it is non-null and valid, with the flag true when Wi-Fi is connected or strongSearch is set.
     */
    public void bindImages(RequestManager glide, List<TTImage> list, boolean autoPlay, boolean strongSearch) {
        TTImage image = list.get(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ttIv.getLayoutParams();
        if (list.size() == 3) {
            ttIv1.setVisibility(View.VISIBLE);
            ttIv2.setVisibility(View.VISIBLE);
            TTImage image1 = list.get(1);
            TTImage image2 = list.get(2);
            params.width = smallImageWidth;
            params.height = smallImageHeight;
            if (image1 != null && image1.isValid()) {
                GlideUtils.loadWithType2Sized(glide, ttIv1, image1.getImageUrl(), cornerRadius/2, NetworkUtils.isWifiConnected(itemView.getContext()) || strongSearch,autoPlay);
            }
            if (image2 != null && image2.isValid()) {
                GlideUtils.loadWithType2Sized(glide, ttIv2, image2.getImageUrl(), cornerRadius/2,NetworkUtils.isWifiConnected(itemView.getContext()) || strongSearch,autoPlay);
            }
        } else {
            params.height = bigImageHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ttIv1.setVisibility(View.GONE);
            ttIv2.setVisibility(View.GONE);
        }
        ttIv.setLayoutParams(params);
        if (image != null && image.isValid()) {
            GlideUtils.loadWithType2Sized(glide, ttIv, image.getImageUrl(), cornerRadius/2,NetworkUtils.isWifiConnected(itemView.getContext()) || strongSearch,autoPlay);
        }
    }
}
