/*
 * Builds and fills the view for one native ad from the ad SDK in a standard feed row. createView
 * inflates the row and stores the context, and renderAdView reads that context, so createView must
 * run first. renderAdView looks up the child views into fields and sets the label and description.
 * It then picks poster or video by the ad's pattern type, registers click targets with the SDK,
 * and loads the image or binds the video. The two static getters let the posted runnables reach
 * the fields.
 */
package ad.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * General ad rendering
 */
public class NormalAdRender implements WMNativeAdRender<WMNativeAdData> {

    private static final String TAG = "e";

    private Context context ;

    private LinearLayout normalLayout;

    private CornerImageView posterView;

    private FrameLayout mediaLayout;

    private TextView descView;

    private LinearLayout artTypeLayout;

    private TextView artTypeView;

    private ImageView dislikeView;


    /**
     * Gives the posted runnable in renderAdView the poster field as it stands when the runnable
     * runs.
     */
    public static CornerImageView getPoster(NormalAdRender render) {
        return render.posterView;
    }

    @Override
    public View createView(Context context, int i) {
        Log.d("rowan", "---------createView----------" + i);
        this.context = context;
        // Inflated with no root, so the view comes back unattached and the caller decides its
        // parent and layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.native_ad_item_info, null);
        View v = rootView;
        // Detaches the view if it already has a parent; with a null root it normally has none.
        if (v != null && v.getParent() != null) {
            ((ViewGroup)v.getParent()).removeView(v);
        }
        return rootView;
    }

    @Override
    public void renderAdView(View adView, WMNativeAdData ad) {
        normalLayout = (LinearLayout) adView.findViewById(R.id.list_feed_normal_rl);
        dislikeView = (ImageView) adView.findViewById(R.id.iv_dislike);
        descView = (TextView) adView.findViewById(R.id.text_desc);
        mediaLayout = (FrameLayout) adView.findViewById(R.id.media_layout);
        // Hidden by default; only the video branch (pattern type 4) shows it again.
        mediaLayout.setVisibility(View.GONE);
        posterView = adView.findViewById(R.id.img_poster);
        // The poster is 8/25 of the window width at a 21:14 ratio, using integer division: a 1080
        // px window gives a width of 8640/25 = 345 and a height of 4830/21 = 230.
        int mWidth = ScreenUtils.getWindowWidth(context) * 8/25;
        int mHeight = mWidth * 14 / 21;
        final RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(mWidth, mHeight);

        artTypeView = (TextView) adView.findViewById(R.id.art_type_tv);
        artTypeLayout = adView.findViewById(R.id.art_type_layout);

        // The label text depends on which ad network served the ad, and its style follows the
        // stored night-mode flag.
        artTypeView.setText(AdManager.getInstance().getAdLabel(context, ad.getNetworkId()));
        boolean isNightMode = SharedPreferencesUtils.getInstance().getBoolean("isNight");
        FeedViewHelper.setTagStyle(artTypeLayout, artTypeView, isNightMode);

        // A null or empty description falls back to a fixed text, so the row never shows a blank
        // line.
        if (!TextUtils.isEmpty(ad.getDesc())) {
            descView.setText(ad.getDesc());
        } else {
            descView.setText("听说点开它的人都交了好运!");
        }

        // Clickable controls
        List<View> clickViews = new ArrayList<>();
        // The whole row is clickable; the poster is added only for image ads.
        clickViews.add(adView);
        // Controls that are triggered to jump
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(normalLayout);
        creativeViews.add(posterView);
        // Pictures to display
        List<ImageView> imageViews = new ArrayList<>();
        // Ad image pattern
        int patternType = ad.getAdPatternType();
        Log.d("rowan", "patternType:" + patternType);
        // Types 1 and 2 are image ads that use the poster. Type 3 hides the poster and loads no
        // image here, and type 4 is handled below as video. Any other value leaves the poster's
        // visibility as the layout set it.
        if (patternType == 1 || patternType == 2) {
            // image ad
            posterView.setVisibility(View.VISIBLE);
            clickViews.add(posterView);
            imageViews.add(posterView);
        } else if (patternType == 3) {
            posterView.setVisibility(View.GONE);
        }
        // Registers the click, creative and dislike views with the SDK before any content is
        // loaded.
        ad.bindViewForInteraction(context, adView, clickViews, creativeViews, dislikeView);

        // Load the images, or bind the video for video ads
        if (imageViews.isEmpty()) {
            // No image controls, picture is empty, is video type
            if (patternType == 4) {
                // Video ad: the poster is hidden and the SDK attaches its player to the media
                // layout.
                posterView.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.VISIBLE);
                // Bind video
                ad.bindMediaView(context, mediaLayout);
                // Posted so the size is applied after the SDK has added its view; the video gets
                // the same width and height as the poster.
                mediaLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getMediaLayout(NormalAdRender.this).setLayoutParams(posterParams);
                    }
                });
            }
        } else {
            List<String> imgList = ad.getImageUrlList();
            // Prefers the first image URL, loaded through Glide; with no URLs, the SDK fills the
            // poster itself.
            if (imgList!=null && imgList.size()>0) {
                GlideUtils.loadSmart(posterView, imgList.get(0));
            } else {
                ad.bindImageViews(context, imageViews, 0);
            }
            // Applies the computed poster size after the current pass, whichever way the image was
            // loaded.
            posterView.post(new Runnable() {
                @Override
                public void run() {
                    getPoster(NormalAdRender.this).setLayoutParams(posterParams);
                }
            });

        }

        Log.d("rowan", "ctaText:" + ad.getCTAText());
    }
    /**
     * Counterpart of getPoster for the media layout, used by the video runnable.
     */
    public static FrameLayout getMediaLayout(NormalAdRender render) {
        return render.mediaLayout;
    }
}
