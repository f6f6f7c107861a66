/*
 * Feeds a RecyclerView with game evaluations: each GameEvaluateBean becomes one row, inflated from
 * item_list_gamecenter_words and filled by onBindViewHolder. updateData loads pages into the
 * evaluates list, with page 0 replacing it and later pages appending, then rebinds everything. A
 * bind sets avatar, name, date, text and like state, and lays out attached images through
 * addImages. It also shows the official reply with an expand/collapse toggle whose state lives on
 * the bean's isopen flag, so it survives recycling. The nightMode flag, fixed at construction,
 * picks text and divider colours.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

/**
 * Declared with the generic ViewHolder type, so onBindViewHolder casts each holder to
 * EvaluateViewHolder. onCreateViewHolder only ever returns that type, so the cast holds.
 */
public class NotifyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Rows shown, in order. updateData may swap in the caller's list, so after page 0 the adapter
     * and the caller share one list.
     */
    private ArrayList<GameEvaluateBean> evaluates = new ArrayList<>();
    private Context context;
    private boolean nightMode;
    private LocalDataStore listener;
    private RequestManager requestManager;

    /**
     * Opened once from the iplaymtg preferences file; addImages reads the ShowArticleImg switch
     * from it for each image.
     */
    private SharedPreferences prefs;
    /**
     * Window width in pixels, taken once at construction. Image cells are sized from it, so a
     * later rotation or resize is not reflected.
     */
    private int screenWidth;
    /**
     * One flag for the whole adapter. Each bind reloads it from the bound item.
     */
    private boolean open = true;
    private int pendingOffset = 0;
    private int reservedInt;
    private int imageCellSize; // 每个图像单元格的大小

    /**
     * Keeps the context for inflation, resources and image loads for the adapter's lifetime. The
     * RequestManager is used for post images, while avatars and badges go through other GlideUtils
     * calls.
     */
    public NotifyActivityAdapter(Context context, boolean nightMode, LocalDataStore listener, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.listener = listener;
        this.requestManager = requestManager;
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
    }


    /**
     * Splits img into URLs and adds them to container as rows of image cells. Exactly 4 images
     * give a 2 by 2 grid; any other count fills rows of 3. A new horizontal row starts whenever i
     * modulo the row size is 0, and each image joins the most recently started row. For 5 images,
     * i 0 to 2 fill row one, and i 3 and 4 start and fill row two. The caller clears the container
     * first.
     */
    private void addImages(LinearLayout container, String img) {
        String[] urls = AppUtils.splitImageUrls(img);
        LinearLayout base = null;
        ImageView iv = null;
        String url = null;
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams lp = null;
        for (int i = 0; i < urls.length; i++) {

            // Three cells fit across the width minus 72dp of padding. On a 1080 px screen at
            // density 3, 72dp is 216 px, giving (1080 - 216) / 3 = 288 px squares, each with 2dp
            // margins on every side.
            imageCellSize = (screenWidth - ScreenUtils.dp2px(context, 72.0F)) / 3;

            lp = new LinearLayout.LayoutParams(imageCellSize, imageCellSize);
            lp.setMargins(ScreenUtils.dp2px(context, 2.0F), ScreenUtils.dp2px(context, 2.0F),
                    ScreenUtils.dp2px(context, 2.0F), ScreenUtils.dp2px(context, 2.0F));
            // 对于四个图片，每行最多放2个，对于其他数量的图片，每行最多放3个
            if (urls.length == 4) {
                // 处理四个图片的情况
                int mod = i % 2;
                if (mod == 0) {
                    base = new LinearLayout(context);
                    base.setOrientation(LinearLayout.HORIZONTAL);
                    base.setLayoutParams(llParams);
                    container.addView(base);
                    url = urls[i];
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(lp);
                }
                if (mod == 1) {
                    url = urls[i];
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(lp);
                }

            } else {
                // 处理其他的数目的图片的情况
                int mod = i % 3;
                // In three-per-row mode every column crops to fill.
                if (mod == 0) {
                    base = new LinearLayout(context);
                    base.setOrientation(LinearLayout.HORIZONTAL);
                    base.setLayoutParams(llParams);
                    container.addView(base);
                    url = urls[i];
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(lp);
                }
                if (mod == 1) {
                    url = urls[i];
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(lp);

                }
                if (mod == 2) {
                    url = urls[i];
                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(lp);
                }
            }


            if (iv == null)
                continue;
            if (!url.contains("http")) {
                String rest = "img/expression/" + url;
                url = "file:///android_asset/" + rest;
            } else {
                url = url.replace("_tn.", ".");
            }
            // When off Wi-Fi with the ShowArticleImg switch off, a bundled default image replaces
            // each picture. The switch defaults to true, so images load unless it has been turned
            // off.
            if (!NetworkUtils.isWifiConnected(context) && !prefs.getBoolean("ShowArticleImg", true)) {
                url = "img/article/nav_review_default_img.png";
                GlideUtils.loadAssetWithState(requestManager, iv, "img/article/nav_review_default_img.png",
                        10, nightMode);
            } else {
                GlideUtils.loadConditionalMode(requestManager, iv, url,
                        10, true, nightMode);
            }

            // Copies the loop index into a local the listener can capture, so each image opens the
            // viewer at its own position in urls.
            int id = i;

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rewrites the shared urls array in place, prefixing bare names with
                    // img/expression/ for the viewer. Every listener from this call sees the same
                    // array, so the check for expression keeps repeated clicks from adding the
                    // prefix twice.
                    for (int urlIndex = 0; urlIndex < urls.length; urlIndex++) {
                        if (urls[urlIndex].indexOf("http") < 0 && urls[urlIndex].indexOf("expression") < 0) {
                            urls[urlIndex] = "img/expression/" + urls[urlIndex];
                        }
                    }
                    AppUtils.openArticleImages(context, view, id, urls, 1, null);
                }
            });
            base.addView(iv);
        }
    }


    /**
     * Styles the user line from badge data. It clears the badge row and adds an 18dp icon per
     * badge, then loads the avatar frame. It colours the name from the color string, or from a
     * night or day default, and sets the level background from board or a default drawable. A null
     * or empty badge list adds no icons. Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private void bindUserInfo(EvaluateViewHolder evaluateHolder, BadgeUrlJson badgeUrlJson) {
        LinearLayout.LayoutParams badgeLayoutParams = null;
        badgeLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 18f), ScreenUtils.dp2px(context, 18f));
        badgeLayoutParams.setMargins(5, 0, 0, 0);
        badgeLayoutParams.weight = 1;
        badgeLayoutParams.gravity = Gravity.CENTER;

        evaluateHolder.userBageLl.removeAllViews();
        if (badgeUrlJson.getBadges() != null && badgeUrlJson.getBadges().size() != 0) {
            for (int i = 0; i < badgeUrlJson.getBadges().size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(badgeLayoutParams);
                GlideUtils.loadArticleIcon(imageView, badgeUrlJson.getBadges().get(i), false);
                evaluateHolder.userBageLl.addView(imageView);
            }
        }

        GlideUtils.loadRoundedPlaceholder(evaluateHolder.userIconBg, badgeUrlJson.getFrame(), false, nightMode);
        if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
            evaluateHolder.userName.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            if(nightMode){
                evaluateHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }else{
                evaluateHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }

        }

        if (!TextUtils.isEmpty(badgeUrlJson.getBoard())) {
            GlideUtils.loadLevelBackground(evaluateHolder.userLevelBg, badgeUrlJson.getBoard(), false);
        } else {
            evaluateHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public ArrayList<GameEvaluateBean> getEvaluates() {
        return evaluates;
    }

    @Override
    public int getItemCount() {
        return evaluates.size();
    }


    /**
     * Fills one row from evaluates.get(position). Holders are reused across positions, so every
     * view that some items change is set again for every item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) holder;
        GameEvaluateBean evaluateBean=new GameEvaluateBean();
        evaluateBean = evaluates.get(position);
        // Resets avatar, frame and level images to defaults before the avatar load, so a recycled
        // holder never shows the previous row's pictures while the new one loads.
        evaluateViewHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
        evaluateViewHolder.userIcon.setImageResource(R.drawable.noavatar);
        evaluateViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        GlideUtils.loadWithMode(evaluateViewHolder.userIcon, evaluateBean.getUserHead(), 5, nightMode, true);
        //设置颜色
        if(nightMode){
            evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.second_title_color));
            evaluateViewHolder.releaseDate.setTextColor(context.getResources().getColor(R.color.second_title_color));
            evaluateViewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.second_title_color));
            evaluateViewHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            evaluateViewHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            evaluateViewHolder.rlWords.setBackgroundResource(R.drawable.elevation_night2);
            evaluateViewHolder.hotTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }

        evaluateViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        evaluateViewHolder.userBageLl.removeAllViews();
        if(nightMode){
            evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        }else{
            evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
        }
        evaluateViewHolder.userName.setText(evaluateBean.getUserName());
        // created is in seconds. Multiplying by 1000L makes the product a long, so a value such as
        // 1,700,000,000 becomes milliseconds without int overflow.
        evaluateViewHolder.releaseDate.setText(DateUtils.formatDotDateStrict(evaluateBean.getCreated() * 1000L));
        evaluateViewHolder.titleTextView.setText(evaluateBean.getContent());
        if(!TextUtils.isEmpty(evaluateBean.getOfficialReply())){
            evaluateViewHolder.reviewContext.setText(evaluateBean.getOfficialReply());
        }else{
            evaluateViewHolder.reviewContext.setText(R.string.now_offcial_reply);
        }
        // The see-more area shows only for replies longer than 50 characters: a 51-character reply
        // shows it, while a 50-character or empty reply hides it.
        if(!TextUtils.isEmpty(evaluateBean.getOfficialReply()) && evaluateBean.getOfficialReply().length()>50){
            evaluateViewHolder.replyNumber.setVisibility(View.VISIBLE);
            evaluateViewHolder.seeMoreLl.setVisibility(View.VISIBLE);
        }else{
            evaluateViewHolder.seeMoreLl.setVisibility(View.GONE);
            evaluateViewHolder.seeMoreL.setVisibility(View.GONE);
        }

        open=evaluateBean.isIsopen();
        final GameEvaluateBean boundBean = evaluateBean;
        // isopen true means collapsed here: the reply is cut to 2 lines and the toggle offers to
        // expand. Otherwise 1000 lines lets the reply show in full.
        if(boundBean.isIsopen() && evaluateViewHolder.seeMoreLl.getVisibility()==View.VISIBLE){
            evaluateViewHolder.reviewContext.setMaxLines(2);
            evaluateViewHolder.replyNumber.setText(R.string.click_open);
        }else{
            evaluateViewHolder.reviewContext.setMaxLines(1000);
            evaluateViewHolder.replyNumber.setText(R.string.click_pick_up);
        }
        // The listener flips the flag on the bean captured for this bind and updates the holder's
        // views directly, without notifying the adapter. Because the flag is stored on the bean, a
        // later rebind of the same item shows the chosen state.
        evaluateViewHolder.replyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(boundBean.isIsopen()){
                    boundBean.setIsopen(false);
                    evaluateViewHolder.reviewContext.setMaxLines(1000);
                    evaluateViewHolder.replyNumber.setText(R.string.click_pick_up);
                }else{
                    boundBean.setIsopen(true);
                    evaluateViewHolder.reviewContext.setMaxLines(2);
                    evaluateViewHolder.replyNumber.setText(R.string.click_open);
                }
            }
        });
        // Runs at bind time, before any click. A later toggle updates the bound bean.
        evaluateBean.setIsopen(open);
        // Old rows are removed first, since a recycled holder still holds the image rows of the
        // item it showed before.
        if (!TextUtils.isEmpty(evaluateBean.getImg())) {
            evaluateViewHolder.imgsLl.setVisibility(View.VISIBLE);
            evaluateViewHolder.imgsLl.removeAllViews();
            addImages(evaluateViewHolder.imgsLl, evaluateBean.getImg());
        } else {
            evaluateViewHolder.imgsLl.setVisibility(View.GONE);
        }

        int noLike = 0;
        // A userLike of 0 means not liked; any other value shows the liked icon.
        if(evaluateBean.getUserLike()==noLike){
            evaluateViewHolder.likeIcon.setImageResource(R.drawable.article_review_like);
        }else{
            evaluateViewHolder.likeIcon.setImageResource(R.drawable.article_review_liked);
        }
        // A positive count shows a short formatted number; 0 or less shows the praise label
        // instead.
        if (evaluateBean.getLikes() > 0) {
            evaluateViewHolder.likeTv.setText(AppUtils.formatCountShort(evaluateBean.getLikes()));
        } else {
            evaluateViewHolder.likeTv.setText(R.string.praise);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_ attributes on the row's root, so the
        // row takes the RecyclerView's default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_list_gamecenter_words, null, false);
        return new EvaluateViewHolder(v);
    }

    /**
     * Page 0 replaces the list with the caller's own list object; later pages append to the
     * current list. A null data leaves everything unchanged, while an empty list on page 0 empties
     * the view. notifyDataSetChanged then rebinds every row.
     */
    public void updateData(ArrayList<GameEvaluateBean> data, int mPageInt) {
        if (data == null || data.size() < 0) return;
            if (mPageInt == 0) {
                evaluates = data;
            } else {
                evaluates.addAll(data);
            }

            notifyDataSetChanged();

    }

    /**
     * ButterKnife.bind in the constructor fills the fields, through the binder for this class,
     * before the adapter reads them.
     */
    public static class EvaluateViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv)
        public TextView titleTv;
        @Bind(R.id.topic_title_tv)
        public TextView topicTitleTv;
        @Bind(R.id.right_iv)
        public ImageView rightIv;
        @Bind(R.id.post_detail_top_ll)
        public LinearLayout postDetailTopLl;
        @Bind(R.id.user_icon_bg)
        public CircleImageView userIconBg;
        @Bind(R.id.user_icon)
        public CircleImageView userIcon;
        @Bind(R.id.rl1)
        public RelativeLayout rl1;
        @Bind(R.id.user_name)
        public TextView userName;
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;
        @Bind(R.id.user_level)
        public TextView userLevel;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBageLl;
        @Bind(R.id.release_date)
        public TextView releaseDate;
        @Bind(R.id.rl2)
        public RelativeLayout rl2;
        @Bind(R.id.review_post_tv)
        public TextView reviewPostTv;
        @Bind(R.id.like_icon)
        public ImageView likeIcon;
        @Bind(R.id.like_tv)
        public TextView likeTv;
        @Bind(R.id.like_ll)
        public LinearLayout likeLl;
        @Bind(R.id.title_textView)
        public TextView titleTextView;
        @Bind(R.id.context_textView)
        public TextView contextTextView;
        @Bind(R.id.context_textView1)
        public TextView contextTextView1;
        @Bind(R.id.imgs_ll)
        public LinearLayout imgsLl;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.iv_receive_icon)
        public ImageView ivReceiveIcon;
        @Bind(R.id.hot_tv)
        public TextView hotTv;
        @Bind(R.id.review_context)
        public TextView reviewContext;
        @Bind(R.id.reply_number)
        public TextView replyNumber;
        @Bind(R.id.reply_icon)
        public ImageView replyIcon;
        @Bind(R.id.see_more_l)
        public RelativeLayout seeMoreL;
        @Bind(R.id.see_more_ll)
        public LinearLayout seeMoreLl;
        @Bind(R.id.hot_replay_rl)
        public RelativeLayout hotReplayRl;
        @Bind(R.id.divider)
        public View dv;
        @Bind(R.id.rl_words)
        public LinearLayout rlWords;

        public EvaluateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
