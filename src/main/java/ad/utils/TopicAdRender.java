/*
 * Fills a topic-list row for one native ad with a logo, title, description and label, plus one of
 * a single poster, three images or a video. createView inflates the row and stores the context
 * that renderAdView later uses, so it must run first. renderAdView looks up every child view into
 * fields and applies text with fixed fallbacks. It then switches the three media areas by pattern
 * type, registers click targets with the SDK, and asks the SDK to load images or bind the video.
 * Static getters expose fields to the posted runnable.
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
import android.widget.TextView;

import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders native ads in the topic list.
 */
public class TopicAdRender implements WMNativeAdRender<WMNativeAdData> {

    private static final String TAG = "f";

    private Context context;

    private ImageView dislikeView;

    private LinearLayout topicLayout;

    private CircleImageView logoView;

    private TextView artTypeView;

    private LinearLayout artTypeLayout;

    private TextView descView;

    private FrameLayout mediaLayout;

    private CornerImageView posterView;

    private LinearLayout imageContainer;

    private ImageView image1View;

    private ImageView image2View;

    private ImageView image3View;

    private TextView titleView;

    /**
     * Lets the posted video runnable reach the media layout field.
     */
    public static FrameLayout getMediaLayout(TopicAdRender render) {
        return render.mediaLayout;
    }

    /**
     * Lets the posted runnable reach the stored context for the dp conversion.
     */
    public static Context getContext(TopicAdRender render) {
        return render.context;
    }

    @Override
    public View createView(Context context, int i) {
        Log.d("rowan", "---------createView----------" + i);
        this.context = context;
        // Inflated with no root, so the row comes back unattached and without layout params from a
        // parent.
        View rootView = LayoutInflater.from(context).inflate(R.layout.native_ad_item_topic, null);
        View v = rootView;
        if (v != null && v.getParent() != null) {
            ((ViewGroup)v.getParent()).removeView(v);
        }
        return rootView;
    }

    @Override
    public void renderAdView(View adView, WMNativeAdData ad) {
        Log.d("rowan", "renderAdView:" + ad.getTitle());
        topicLayout = (LinearLayout) adView.findViewById(R.id.rlNewsTopicParent);
        logoView = adView.findViewById(R.id.img_logo);
        dislikeView = (ImageView) adView.findViewById(R.id.iv_dislike);
        descView = (TextView) adView.findViewById(R.id.text_desc);
        mediaLayout = (FrameLayout) adView.findViewById(R.id.media_layout);
        posterView = adView.findViewById(R.id.img_poster);
        imageContainer = (LinearLayout) adView.findViewById(R.id.native_3img_ad_container);
        image1View = (ImageView) adView.findViewById(R.id.img_1);
        image2View = (ImageView) adView.findViewById(R.id.img_2);
        image3View = (ImageView) adView.findViewById(R.id.img_3);
        titleView = (TextView) adView.findViewById(R.id.text_title);
        artTypeView = (TextView) adView.findViewById(R.id.art_type_tv);
        artTypeLayout = adView.findViewById(R.id.art_type_layout);

        // The label text depends on the serving network, and its style follows the stored
        // night-mode flag.
        artTypeView.setText( AdManager.getInstance().getAdLabel(context, ad.getNetworkId()));
        boolean isNightMode = SharedPreferencesUtils.getInstance().getBoolean("isNight");
        FeedViewHelper.setTagStyle(artTypeLayout, artTypeView, isNightMode);

        // The logo is shown only when there is an icon URL; otherwise its visibility stays as
        // inflated. Glide gets the application context, so the load follows the application's
        // lifecycle rather than the activity's.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            logoView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(ad.getIconUrl()).into(logoView);
        }

        // A null or empty title and a null or empty description each fall back to a fixed text.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            titleView.setText(ad.getTitle());

        } else {
            titleView.setText("点开有惊喜");
        }

        if (!TextUtils.isEmpty(ad.getDesc())) {
            descView.setText(ad.getDesc());
        } else {
            descView.setText("听说点开它的人都交了好运!");
        }

        // Clickable controls
        List<View> clickViews = new ArrayList<>();
        // The whole row is clickable; the poster or the three-image container is added according
        // to the pattern type.
        clickViews.add(adView);
        // Control to trigger jump
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(topicLayout);
        creativeViews.add(posterView);
        // Pictures to display
        List<ImageView> imageViews = new ArrayList<>();
        // Ad image pattern
        int patternType = ad.getAdPatternType();
        Log.d("rowan", "patternType:" + patternType);
        // For types 1 to 3, exactly one of poster, three-image container and media layout is
        // visible. Type 4 is set up in the video branch, and any other value leaves visibility and
        // images untouched.
        if (patternType == 1 || patternType == 2) {
            // single image
            imageContainer.setVisibility(View.GONE);
            posterView.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.GONE);
            // Configure images
            clickViews.add(posterView);
            imageViews.add(posterView);
        } else if (patternType == 3) {
            // three images
            imageContainer.setVisibility(View.VISIBLE);
            posterView.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            // Configure images
            clickViews.add(imageContainer);
            imageViews.add(image1View);
            imageViews.add(image2View);
            imageViews.add(image3View);
        }
        // Registration happens before images are bound or the video is attached.
        ad.bindViewForInteraction(context, adView, clickViews, creativeViews, dislikeView);

        // Image loading
        if (imageViews.isEmpty()){
            // Video ad: both image areas are hidden and the SDK attaches its player into the media
            // layout.
            if (patternType == 4){
                imageContainer.setVisibility(View.GONE);
                posterView.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.VISIBLE);
                // Bind video
                ad.bindMediaView(context,mediaLayout);
                // Posted so the change runs after the current pass; only the height is set, to 140
                // dp converted with the stored context, and the width stays as the layout defined
                // it.
                mediaLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getMediaLayout(TopicAdRender.this).getLayoutParams().height = ScreenUtils.dip2px(getContext(TopicAdRender.this), 140.0F);
                    }
                });
            }
        }else {
            // All image loading goes through the SDK here, unlike NormalAdRender, which first
            // tries the first URL through Glide.
            ad.bindImageViews(context, imageViews, 0);
        }

    }
}
