/*
 * Feeds a RecyclerView for a user's task screen from one mixed list, where each element's class
 * picks the row type. The rows are a UserBean header, an optional time-limited section marker
 * followed by its goods entries, a heading string, task rows and ad rows. setTaskData builds the
 * list, and onBindViewHolder fills each holder. On its first bind the header animates its progress
 * bar over two seconds. It also starts two self-reposting Runnables that send messages to
 * uiHandler, which counts the level text up to the current label and the remaining-EXP text up
 * over twenty ticks. Later binds show the final values directly.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.AchievementJson;
import com.evvirel.iplaymtg.user.bean.GTAdBean;
import com.evvirel.iplaymtg.user.bean.TasksBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserCenterTaskJson;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Message codes for uiHandler: one step of the level counter and one step of the EXP counter.
     */
    private static final int MSG_LEVEL_UPDATE = 123;
    private static final int MSG_EXP_UPDATE = 456;

    private Context context;
    private OnBackClickListener backListener;
    /**
     * Raw list that holds the header, marker, heading string, tasks and ads side by side.
     * getItemViewType dispatches on each element's class, so the order in this list is the order
     * on screen.
     */
    private List items = new ArrayList();
    private boolean nightMode = false;
    private int screenWidth;
    /**
     * Fraction of the current level already earned. It is computed on the first header bind and
     * reused by later binds to place the bar without animating.
     */
    private float progress = 0.0f;
    /**
     * Kept in fields so the handler can cancel them with removeCallbacks once their counters
     * finish.
     */
    private java.lang.Runnable levelRunnable;
    private java.lang.Runnable progressRunnable;
    /**
     * Number of EXP ticks handled so far; the EXP text reaches its final value at 20.
     */
    private int tickCount = 0;
    /**
     * Holds the EXP number shown while counting (remaining EXP scaled by tickCount/20), not a
     * level.
     */
    private int level = 0;
    /**
     * Level number the counter currently shows; it goes up by one per MSG_LEVEL_UPDATE.
     */
    private int displayLevel = 0;
    /**
     * Title for the user's credits, taken from levelConfig on each header bind. The level counter
     * stops when its text matches this title.
     */
    private String  levelLabel;
    private UserBean user;
    private LocalDataStore levelConfig;
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LEVEL_UPDATE:
                    displayLevel++;
                    ((TopViewHolder) msg.obj).levelNumberText.setText("Lv" + displayLevel);
                    // Stops the reposting once the shown number matches the label in either "Lv.N"
                    // or "LvN" form, ignoring case. Example: with label "Lv.3" the counter shows
                    // Lv1, Lv2, Lv3, and the pending repost is removed after the third message.
                    if (("Lv." + displayLevel).equalsIgnoreCase(levelLabel) || ("Lv" + displayLevel).equalsIgnoreCase(levelLabel)) {
                        uiHandler.removeCallbacks(levelRunnable);
                    }
                    break;
                case MSG_EXP_UPDATE:
                    tickCount ++;
                    TopViewHolder viewHolder = (TopViewHolder) msg.obj;
                    // Multiplying before dividing keeps early ticks from truncating to zero.
                    // Example: max 500 and credits 300 give 200*1/20 = 10 at tick 1 and 200*20/20
                    // = 200 at tick 20.
                    level = (user.getMaxCredit() - user.getCredits()) * tickCount / 20;
                    String levelText = viewHolder.numberText.getContext().getString(R.string.next_level);
                    String levelStr;
                    // Above level 1 the denominator is the width of the current credit band (max
                    // minus min); at level 1 it is max alone. Either falls back to 1 when it is
                    // not positive, so the text never shows a zero total.
                    if (AppUtils.getLevelNumber(levelConfig, user.getCredits()) > 1) {
                        levelStr = levelText + level + "/" + ((user.getMaxCredit() - user.getMinCredit() > 0 ? user.getMaxCredit() - user.getMinCredit() : 1)) + "EXP";
                    } else {
                        levelStr = levelText + level + "/" + (user.getMaxCredit() > 0 ? user.getMaxCredit() : 1) + "EXP";
                    }
                    viewHolder.numberText.setText(levelStr);
                    // Twenty ticks of 100 ms make the EXP count last about two seconds, matching
                    // the progress animation.
                    if (tickCount >= 20) {
                        uiHandler.removeCallbacks(progressRunnable);
                    }
                    break;
            }

        }
    };
    private boolean animStarted = false;
    private final int TYPE_TOP = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_ACHIEVE = 2;
    private final int TYPE_TEXT = 3;
    private final int TYPE_AD = 4;

    /**
     * Any value above zero hides ad rows instead of loading their image.
     */
    private int adMode = 0;

    /**
     * Width is 7/24 and height 1/6 of the window width, with integer division first. Example: 1080
     * px gives 45*7 = 315 by 180.
     */
    public RelativeLayout.LayoutParams itemLayoutParams;

    public UserTaskAdapter(Context context, LocalDataStore levelConfig, int adMode) {
        this.context = context;
        this.levelConfig = levelConfig;
        this.adMode = adMode;
        screenWidth = ScreenUtils.getWindowWidth(context);
        itemLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 24 * 7, screenWidth / 6);
    }

    /**
     * After the add, items.size() - position is the count of rows from the insert point to the
     * end. All of them are notified so they rebind with their shifted positions.
     */
    public void insertItem(String title, int position) {
        items.add(position, title);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    /**
     * Same tail notification as insertItem, so the rows after the removed one rebind with their
     * new positions.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    /**
     * Zeroes the counter state so a new header counts from 0. It then appends, in display order:
     * the header, the marker and goods entries when the goods list is non-empty, the daily
     * heading, and the tasks.
     */
    public void setTaskData(UserCenterTaskJson taskJson) {
        level = 0;
        progress = 0.0f;
        displayLevel = 0;
        tickCount = 0;
        // Only credits are set here; the band's min and max are filled in from levelConfig when
        // the header binds.
        user = new UserBean();
        user.setCredits(taskJson.getUser_credits());
        this.items.add(user);

        if (taskJson.getGooodlist() != null && !taskJson.getGooodlist().isEmpty()) {
            // An empty AchievementJson acts only as a type marker for the section title row.
            AchievementJson achievementJson = new AchievementJson();
            this.items.add(achievementJson);
            this.items.addAll(taskJson.getGooodlist());
        }

        this.items.add(context.getResources().getString(R.string.everyday_level));

        this.items.addAll(taskJson.getItems());
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The element's class picks the row type; any class not matched here falls back to
        // TYPE_NORMAL.
        if (items.get(position) instanceof UserBean) {
            return TYPE_TOP;
        } else if (items.get(position) instanceof AchievementJson) {
            return TYPE_ACHIEVE;
        } else if (items.get(position) instanceof TasksBean) {
            return TYPE_NORMAL;
        } else if (items.get(position) instanceof String) {
            return TYPE_TEXT;
        } else if (items.get(position) instanceof GTAdBean) {
            return TYPE_AD;
        } else {
            return TYPE_NORMAL;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TOP) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            final UserBean bean = (UserBean) items.get(position);
            // Band bounds and title are looked up from the credits on every bind, before either
            // branch below uses them.
            bean.setMaxCredit(levelConfig.getGroupMaxc(bean.getCredits()));
            bean.setMinCredit(levelConfig.getGroupMinc(bean.getCredits()));
            levelLabel = levelConfig.getLevelTitle(bean.getCredits());
            final int levelNumber = AppUtils.getLevelNumber(levelConfig, bean.getCredits());

            // The bar's maximum is the screen width minus 42 dp, so its progress is counted in
            // pixels of that span.
            topViewHolder.progressBar.setMax(screenWidth - ScreenUtils.dp2px(context, 42.0f));
            //加载数据之后只执行一次
            if (!animStarted) {
                animStarted = true;
                ValueAnimator valueAnimator;
                if (levelNumber > 1) {
                    // Fraction of the band already earned. Example: credits 350, min 300 and max
                    // 500 give 50/200 = 0.25. At level 1 the fraction is credits over max instead.
                    progress = 1.0f * (bean.getCredits() - bean.getMinCredit()) / (bean.getMaxCredit() - bean.getMinCredit() > 0 ? bean.getMaxCredit() - bean.getMinCredit() : 1) * 1.0f;
                    valueAnimator = ValueAnimator.ofFloat(0, progress);
                } else {
                    progress = 1.0f * bean.getCredits() / (bean.getMaxCredit() > 0 ? bean.getMaxCredit() : 1) * 1.0f;
                    valueAnimator = ValueAnimator.ofFloat(0, progress);
                }

                // Measured with unspecified specs to get the label container's natural height
                // before layout has run.
                topViewHolder.progressContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int progressLabelHeight = topViewHolder.progressContainer.getMeasuredHeight();
                // When the filled length is no more than half the label height, a different
                // progress drawable is used. Example: 0.01 of a 1000 px span is 10 px, which is
                // below half of a 40 px label.
                if (progress * (screenWidth - ScreenUtils.dp2px(context, 42.0f)) <= progressLabelHeight * 1.0f / 2.0f) {
                    topViewHolder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_style_s));
                }

                valueAnimator.setDuration(2000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    int startProgress = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The pixel span is computed on the first frame and cached. The animated
                        // value is the fraction, scaled here to pixels.
                        if (startProgress == 0) {
                            startProgress = screenWidth - ScreenUtils.dp2px(context, 42.0f);
                        }
                        topViewHolder.progressBar.setProgress((int) (startProgress * Float.parseFloat(animation.getAnimatedValue().toString())));
                    }
                });

                valueAnimator.start();

                // Each run sends one level step and reschedules itself. The period of
                // 2000/levelNumber ms spreads the count over about two seconds; for example, level
                // 4 steps every 500 ms.
                levelRunnable = new java.lang.Runnable() {
                    @Override
                    public void run() {
                        Message message = uiHandler.obtainMessage();
                        message.obj = topViewHolder;
                        message.what = MSG_LEVEL_UPDATE;
                        uiHandler.sendMessage(message);
                        uiHandler.postDelayed(this, 2000 / (levelNumber > 0 ? levelNumber : 1));
                    }
                };

                // Sends one EXP step every 100 ms until the handler cancels it after the
                // twentieth.
                progressRunnable = new java.lang.Runnable() {

                    @Override
                    public void run() {
                        Message message = uiHandler.obtainMessage();
                        message.obj = topViewHolder;
                        message.what = MSG_EXP_UPDATE;
                        uiHandler.sendMessage(message);
                        uiHandler.postDelayed(this, 100);
                    }
                };

                // Both counters first fire after one period rather than immediately, so the first
                // visible step comes after that delay.
                uiHandler.postDelayed(levelRunnable, 2000 / (levelNumber > 0 ? levelNumber : 1));
                uiHandler.postDelayed(progressRunnable, 100);
            } else {
                // Later binds, such as when the row returns to view, show the final label,
                // remaining EXP and bar position without animating.
                topViewHolder.levelNumberText.setText(levelLabel);
                String levelText = context.getString(R.string.next_level);
                String levelStr;
                if (levelNumber > 1) {
                    // These are the same numbers the EXP counter ends on: remaining EXP over the
                    // band width, or over max at level 1.
                    levelStr = levelText + (bean.getMaxCredit() - bean.getCredits()) + "/" + ((bean.getMaxCredit() - bean.getMinCredit() > 0 ? bean.getMaxCredit() - bean.getMinCredit() : 1)) + "EXP";
                } else {
                    levelStr = levelText + (bean.getMaxCredit() - bean.getCredits()) + "/" + (bean.getMaxCredit() > 0 ? bean.getMaxCredit() : 1) + "EXP";
                }
                topViewHolder.numberText.setText(levelStr);
                topViewHolder.progressBar.setProgress((int) (progress * (screenWidth - ScreenUtils.dp2px(context, 42.0f))));
            }

            topViewHolder.backButton.setOnClickListener(view -> onBackClick(view));
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            TasksBean tasksBean = (TasksBean) items.get(position);

            normalViewHolder.contextText.setText(tasksBean.getDescription());
            boolean isCompleted = tasksBean.isCompleted();
            // The count text is still filled in below, but INVISIBLE keeps it hidden while it
            // keeps its layout space.
            normalViewHolder.numberText.setVisibility(View.INVISIBLE);

            if (isCompleted) {
                normalViewHolder.icon.setImageResource(nightMode ? R.drawable.stroke_d8d8d8_ring_s : R.drawable.stroke_323232_ring_s);
                normalViewHolder.numberText.setTextColor(ContextCompat.getColor(context, R.color.btn_used_c));
                // A completed task shows frequency over frequency instead of its stored count.
                normalViewHolder.numberText.setText("(" + tasksBean.getFrequency() + "/" + tasksBean.getFrequency() +")");
            } else {
                normalViewHolder.icon.setImageResource(nightMode ? R.drawable.stroke_d8d8d8_ring : R.drawable.stroke_323232_ring);
                normalViewHolder.numberText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                normalViewHolder.numberText.setText("(" + tasksBean.getCount() + "/" + tasksBean.getFrequency() + ")");
            }

            normalViewHolder.titleText.setText(tasksBean.getTitle());
            normalViewHolder.exNumberText.setText("+" + tasksBean.getCredits());
            normalViewHolder.fireNumberText.setText("+" + tasksBean.getCampfire());

            // The campfire and credit rewards are each hidden with GONE when zero or less, which
            // frees their space in the row.
            if (tasksBean.getCampfire() > 0) {
                normalViewHolder.fireNumberText.setText("+" + tasksBean.getCampfire());
                normalViewHolder.fireIcon.setVisibility(View.VISIBLE);
                normalViewHolder.fireNumberText.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.fireIcon.setVisibility(View.GONE);
                normalViewHolder.fireNumberText.setVisibility(View.GONE);
            }

            if (tasksBean.getCredits() > 0) {
                normalViewHolder.exNumberText.setVisibility(View.VISIBLE);
                normalViewHolder.exLabelText.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.exNumberText.setVisibility(View.GONE);
                normalViewHolder.exLabelText.setVisibility(View.GONE);
            }

            // Every bind resets the detail text to zero height with the down arrow, so a recycled
            // holder starts collapsed.
            normalViewHolder.arrowIcon.setImageResource(R.drawable.arrow_down_night);
            normalViewHolder.contextText.setHeight(0);
            // Night colors are applied here; in day mode the colors from the layout remain.
            if (nightMode) {
                normalViewHolder.contextText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                normalViewHolder.contextText.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                normalViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
                normalViewHolder.exNumberText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                normalViewHolder.fireNumberText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                normalViewHolder.fireIcon.setTextColor(ContextCompat.getColor(context, R.color.color_ac2525));
                normalViewHolder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            }
        } else if (getItemViewType(position) == TYPE_TEXT) {
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            String text = (String) items.get(position);
            textViewHolder.textView.setText(text);
            // The TextView is created in code with no layout params, so they are set here to fill
            // the row width.
            textViewHolder.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (nightMode) {
                textViewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            }
        } else if (getItemViewType(position) == TYPE_AD) {
            final ADGoViewHolder adGoViewHolder = (ADGoViewHolder) holder;
            final GTAdBean adBean = (GTAdBean) items.get(position);
            // When adMode is above zero the row stays in the list but its container is hidden.
            if (adMode > 0) {
                adGoViewHolder.adContainer.setVisibility(View.GONE);
            } else {
                adGoViewHolder.adContainer.setVisibility(View.VISIBLE);
                GlideUtils.loadPlaceholderError(context, adGoViewHolder.adImage, adBean.getImg(), nightMode);
                adGoViewHolder.adImage.setOnClickListener(view -> onAdClick(adBean, view));
            }
        } else if (getItemViewType(position) == TYPE_ACHIEVE) {
            final AchieveViewHolder achieveViewHolder = (AchieveViewHolder) holder;
            final AchievementJson bean = (AchievementJson) items.get(position);
            // The marker row shows a fixed title string; the AchievementJson element carries
            // nothing that is displayed.
            achieveViewHolder.itemTitle.setText(R.string.time_limited_task);
            if (nightMode) {
                achieveViewHolder.itemTitle.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            }
        }
    }

    private void onBackClick(View view) {
        if (backListener != null) {
            backListener.onBackClick();
        }
    }

    private void onAdClick(GTAdBean bean, View view) {
        // Any exception from opening the ad link is printed, so it does not propagate out of the
        // click.
        try {
            DeepLinkRouter.openUrlFromSource(context, bean.getUrl(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            // Inflating with a null parent means the root's layout_ attributes from that file are
            // not applied. Only the achieve row is inflated against parent.
            View topView = LayoutInflater.from(context).inflate(R.layout.user_task_top_item, null);
            return new TopViewHolder(topView);
        } else if (viewType == TYPE_NORMAL) {
            View normalView = LayoutInflater.from(context).inflate(R.layout.user_task_normal_item, null);
            return new NormalViewHolder(normalView);
        } else if (viewType == TYPE_ACHIEVE) {
            View normalView = LayoutInflater.from(context).inflate(R.layout.homepage_normal, parent, false);
            return new AchieveViewHolder(normalView);
        } else if (viewType == TYPE_TEXT) {
            TextView textView = new TextView(context);
            return new TextViewHolder(textView);
        } else if (viewType == TYPE_AD) {
            View adView = LayoutInflater.from(context).inflate(R.layout.user_task_adgo_item, null);
            return new ADGoViewHolder(adView);
        }
        View normalView = LayoutInflater.from(context).inflate(R.layout.user_task_normal_item, null);
        return new NormalViewHolder(normalView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the header's views; the root cast requires the layout's top element to be a
     * RelativeLayout.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView backButton;
        private TextView titleText;
        private TextView levelText;
        private TextView numberText;
        private TextView levelNumberText;
        private RelativeLayout root;
        private ProgressBar progressBar;
        private RelativeLayout progressContainer;
        private LinearLayout topLayout;
        private TextView animText;

        public TopViewHolder(View itemView) {
            super(itemView);
            this.root = (RelativeLayout) itemView;
            this.backButton = itemView.findViewById(R.id.back_iv);
            this.titleText = itemView.findViewById(R.id.community);
            this.levelText = itemView.findViewById(R.id.level);
            this.levelNumberText = itemView.findViewById(R.id.level_number);
            this.progressContainer = itemView.findViewById(R.id.ll);
            this.topLayout = itemView.findViewById(R.id.top);
            this.animText = itemView.findViewById(R.id.anim_tv);
            this.numberText = itemView.findViewById(R.id.number);
            this.progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Holds a task row's views; the root cast requires a RelativeLayout at the top of
     * user_task_normal_item.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private CircleImageView icon;
        private View divider;
        private TextView titleText;
        private TextView numberText;
        private TextView exNumberText;
        private TextView exLabelText;
        private TextView fireNumberText;
        private TextView contextText;
        private TextView fireIcon;
        private ImageView arrowIcon;
        private LinearLayout contentLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.root = (RelativeLayout) itemView;
            this.icon = itemView.findViewById(R.id.task_civ);
            this.divider = itemView.findViewById(R.id.split_line);
            this.titleText = itemView.findViewById(R.id.task_title);
            this.numberText = itemView.findViewById(R.id.task_number);
            this.exNumberText = itemView.findViewById(R.id.task_ex_number);
            this.exLabelText = itemView.findViewById(R.id.task_ex);
            this.fireNumberText = itemView.findViewById(R.id.task_fire_number);
            this.contextText = itemView.findViewById(R.id.task_context);
            this.fireIcon = itemView.findViewById(R.id.task_fire_icon);
            this.arrowIcon = itemView.findViewById(R.id.arrow_down);
            this.contentLayout = itemView.findViewById(R.id.ll);
        }
    }

    /**
     * Styles the heading once at creation: bold, 18 sp, horizontal padding from a dimension
     * resource and 15 dp vertical padding.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            textView.setPadding((int) context.getResources().getDimension(R.dimen.margin_normal_18), ScreenUtils.dp2px(context, 15.0f),
                    (int) context.getResources().getDimension(R.dimen.margin_normal_18), ScreenUtils.dp2px(context, 15.0f));
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            textView.setTextSize(18.0f);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public class AchieveViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_title)
        public TextView itemTitle;
        @Bind(R.id.finish_number)
        public TextView finish_number;
        @Bind(R.id.item_title_rl)
        public RelativeLayout itemTitleRl;
        @Bind(R.id.content_ll)
        public LinearLayout contentLl;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.view)
        public ImageView mImageView;

        public AchieveViewHolder(View convertView) {
            super(convertView);
            // Binding must run first, because the lines below use the bound fields.
            ButterKnife.bind(this, convertView);
            dv1.setVisibility(View.GONE);
            dv0.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.arrow_right_night);
            // Adds a 15 dp bottom margin under the title bar; the cast requires that bar's parent
            // to be a RelativeLayout.
            RelativeLayout.LayoutParams lpRl = (RelativeLayout.LayoutParams) itemTitleRl.getLayoutParams();
            lpRl.bottomMargin = ScreenUtils.dp2px(context, 15.0f);
            itemTitleRl.setLayoutParams(lpRl);

            itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public class ADGoViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public RelativeLayout adContainer;

        public ADGoViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);

            adImage = itemView.findViewById(R.id.image_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            // The ad image height is 13/75 of the window width, using integer division. Example:
            // 1080 px gives 14040/75 = 187 px.
            layoutParams.height = ScreenUtils.getWindowWidth(context) * 13 / 75;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            adImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Animates a view's height from 0 to targetHeight over 500 ms. On each frame it rewrites the
     * layout height and requests a new layout.
     */
    private void expandView(View v, int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animateHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = animateHeight;
                v.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * The reverse of expandView: animates the height from targetHeight down to 0 over 500 ms.
     */
    private void collapseView(View v, int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(targetHeight, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animateHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = animateHeight;
                v.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }


    /**
     * Callback for the header's back button, set through setBackClickListener. Clicks do nothing
     * while no listener is set.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setBackClickListener(OnBackClickListener listener) {
        this.backListener = listener;
    }
}
