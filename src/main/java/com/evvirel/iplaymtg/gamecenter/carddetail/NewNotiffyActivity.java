/*
 * Shows one system message on its own screen. onCreate inflates and binds the layout. initData
 * then reads the "img", "official" and "content" extras and the "isNight" flag from the "iplaymtg"
 * preferences. showContent fills in the text and up to three fixed image slots, and
 * applyNightTheme recolours the views; both read fields that initData sets, so this order must
 * hold. addImageGrid is a separate path that builds rows of image views at run time, and tapping
 * any of them opens the full image list.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.view.DataErrorView;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

//系统消息显示
public class NewNotiffyActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.text_coont)
    public TextView textCoont;
    @Bind(R.id.ll_img)
    public LinearLayout llImg;
    @Bind(R.id.text_offical)
    public TextView textOffical;
    @Bind(R.id.ll_background)
    public LinearLayout llBackground;
    @Bind(R.id.page_sys)
    public LinearLayout pageSys;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_user_iv)
    public ImageView pageUserIv;
    @Bind(R.id.red_point)
    public CircleImageView redPoint;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.forward_iv)
    public ImageView forwardIv;
    @Bind(R.id.tools_red_point)
    public CircleImageView toolsRedPoint;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.view1)
    public View view1;
    @Bind(R.id.image_1)
    public ImageView image1;
    @Bind(R.id.image_2)
    public ImageView image2;
    @Bind(R.id.image_3)
    public ImageView image3;

    private String imageUrls;
    private String official;
    private String content;
    private Context context;
    /**
     * Width in pixels that addImageGrid splits into three grid cells.
     */
    private int containerWidth;
    private SharedPreferences prefs;
    private boolean nightMode = false;

    private int gridSize;

    /**
     * Requires extras on the launching intent; a missing "isNight" key reads as day mode.
     */
    private void initData(){
        context = this;
        Bundle extras = getIntent().getExtras();
        imageUrls = extras.getString("img");
        official = extras.getString("official");
        content = extras.getString("content");
        prefs = getSharedPreferences("iplaymtg",MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight",false);
    }

    /**
     * Returns the context stored by initData, which is null until initData has run.
     */
    public static Context contextOf(NewNotiffyActivity activity){
        return activity.context;
    }

    /**
     * Splits the string into URLs and fills image1, image2 and image3 in order. Only a count of
     * one, two or three loads anything, so an empty list, or four or more URLs, leaves every slot
     * empty.
     */
    private void loadImages(LinearLayout llImg,String images){
        String[] urls = AppUtils.splitImageUrls(images);
        if(urls.length == 1){
            GlideUtils.loadWithMode(image1,urls[0],5,nightMode,false);
        } else if( urls.length == 2) {
            GlideUtils.loadWithMode(image1, urls[0], 5,nightMode,false);
            GlideUtils.loadWithMode(image2, urls[1], 5,nightMode,false);
        } else if(urls.length == 3){
            GlideUtils.loadWithMode(image1, urls[0], 5,nightMode,false);
            GlideUtils.loadWithMode(image2, urls[1],5,nightMode,false);
            GlideUtils.loadWithMode(image3, urls[2],5,nightMode,false);
        }


    }

    /**
     * Lays the URLs out as rows of three image views, or as two rows of two when there are exactly
     * four. For five URLs, i = 0 starts row one and i = 1 and 2 join it, then i = 3 starts row two
     * and i = 4 joins it, giving rows of 3 and 2.
     */
    private void addImageGrid(LinearLayout llImg ,String imgs){
        String [] urls = AppUtils.splitImageUrls(imgs);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout currentRow = null;
        for(int i = 0;i < urls.length;i ++){
            String imageUrl = null;
            ImageView imageView = null;
            // Each cell is a third of containerWidth less 72dp. At density 3, a 1080px container
            // gives (1080 - 216) / 3 = 288px square cells, each with 2dp margins.
            gridSize = (containerWidth - ScreenUtils.dp2px(context,72.0F))/3;
            LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(gridSize,gridSize);
            imageParams2.setMargins(ScreenUtils.dp2px(context,2.0F),ScreenUtils.dp2px(context,2.0F),ScreenUtils.dp2px(context,2.0F),ScreenUtils.dp2px(context,2.0F));
            if(urls.length != 4){
                switch(i % 3){
                    // There is no break here: after adding a new row, this case falls through and
                    // creates the row's first image view.
                    case 0:
                        currentRow = new LinearLayout(context);
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        currentRow.setLayoutParams(imageParams);
                        llImg.addView(currentRow);

                    case 1:
                        imageUrl = urls[i];
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(imageParams2);
                        break;

                    case 2:
                        imageUrl = urls[i];
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(imageParams2);
                        break;
                }
            } else {
                switch(i % 2){
                    case 0:
                        currentRow = new LinearLayout(context);
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        currentRow.setLayoutParams(imageParams);
                        llImg.addView(currentRow);

                    case 1:
                        imageUrl = urls[i];
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(imageParams2);
                        break;
                }
            }
            if(imageView != null){
                // Names without "http" are prefixed with img/expression/. Web URLs have "_tn."
                // replaced by ".", so "a_tn.jpg" becomes "a.jpg".
                if(imageUrl.contains("http") == false){
                    imageUrl = "img/expression/" + imageUrl;
                } else {
                    imageUrl = imageUrl.replace("_tn.", ".");
                }
                // Off Wi-Fi, with the "ShowArticleImg" preference turned off (it defaults to
                // true), the fixed default image is loaded in place of the real one.
                if(!NetworkUtils.isWifiConnected(context) && !prefs.getBoolean("ShowArticleImg", true)){
                    imageUrl = "img/article/nav_review_default_img.png";
                    GlideUtils.loadAssetWithState(Glide.with(this),imageView,"img/article/nav_review_default_img.png",10,nightMode);
                } else {
                    GlideUtils.loadConditionalMode(Glide.with(this),imageView,imageUrl, 10,true,nightMode);
                }
                // urls1 is the same array as urls, so the click handler rewrites its entries in
                // place. Names that already contain "expression" are skipped, so repeated taps do
                // not prefix them twice.
                final String [] urls1 = urls;
                // A copy of i is needed because the anonymous class can only capture a final
                // local, and i changes with each loop pass.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i = 0;i < urls1.length;i ++){
                            if(urls1[i].indexOf("http") < 0 && urls1[i].indexOf("expression") < 0) {
                                urls1[i] = "img/expression/" + urls1[i];
                            }
                        }
                        //点击事件放大图片
                        AppUtils.openArticleImages(contextOf(NewNotiffyActivity.this),v, index, urls1,1,null);

                    }
                });
                // currentRow is non-null here, because index 0 always goes through the
                // row-creating case first.
                currentRow.addView(imageView);
            }
        }
    }

    /**
     * The official reply line appears only when the official string is non-empty, prefixed with
     * the official_reply text. With no image string, the image area is hidden rather than loaded.
     * Tapping pageUserIv closes the screen.
     */
    private void showContent(){
        textCoont.setText(content);
        if(!TextUtils.isEmpty(official)){
            textOffical.setVisibility(View.VISIBLE);
            textOffical.setText(getString(R.string.official_reply)+official);
        } else {
            textOffical.setVisibility(View.GONE);
        }
        pageUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(!TextUtils.isEmpty(imageUrls)){
            loadImages(llImg,imageUrls);
        }else {
            llImg.setVisibility(View.GONE);
        }
    }

    /**
     * In day mode nothing changes, and the layout's own colours stay.
     */
    private void applyNightTheme(){
        if(nightMode) {
            textOffical.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textCoont.setTextColor(context.getResources().getColor(R.color.second_title_color));
            llBackground.setBackgroundResource(R.drawable.elevation_night2);
            pageSys.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            view1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamenotiffy_activity);
        ButterKnife.bind(this);
        initData();
        showContent();
        applyNightTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showData(Object data) {

    }
}
