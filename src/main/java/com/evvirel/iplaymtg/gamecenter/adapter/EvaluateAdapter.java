/*
 * Shows a game's review list in a RecyclerView: position 0 is a header with five tappable stars
 * and a send button, and each later position is one review with author, badges, date, text,
 * picture grid, official reply and likes. setEvaluateList with viewType 0 replaces the data behind
 * an empty placeholder bean at index 0 for the header, while other viewTypes append. Header stars
 * keep their state in view tags, written by showStars and resetStars and read by the star taps and
 * getScore. A like tap records the row in likePosition and calls OnLikeListener, and a later
 * toggleLike flips that row's like state and redraws.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.FloatBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * getItemViewType only ever returns headerViewType and itemViewType: 0 for position 0 and 1
     * for every other position.
     */
    private int headerViewType = 0;
    private int itemViewType = 1;
    private int footerViewType = 2;
    private OnSendClickListener sendClickListener;
    /**
     * Backing data. After a viewType 0 load, index 0 holds the header placeholder, so review rows
     * start at index 1.
     */
    private ArrayList<EvaluateListBean> evaluateList = new ArrayList<>();
    /**
     * Scratch copy of the bound row's collapse flag, overwritten on each review bind.
     */
    private boolean isOpen = true;
    /**
     * Read for the "user_login_state" flag before star taps and for the "ShowArticleImg" flag
     * before loading pictures.
     */
    private SharedPreferences preferences;
    private boolean nightMode;
    private LocalDataStore formatter;
    private RequestManager requestManager;
    private int screenWidth;
    /**
     * Rating on a scale that onBindViewHolder halves into stars. It is set through setScore and
     * read only when the header binds.
     */
    private int score;
    /**
     * Position of the last tapped like icon. toggleLike consumes it and then sets it back to 0.
     */
    private int likePosition = 0;

    /**
     * The window width is read once here and reused to size picture cells. nightMode is assigned
     * only here, so it holds for the adapter's lifetime.
     */
    public EvaluateAdapter(Context context, boolean nightMode, LocalDataStore formatter, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.formatter = formatter;
        this.requestManager = requestManager;
        this.preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    public interface OnSendClickListener {
        void onClick();
    }

    public interface OnLikeListener {
        void onLike(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnLikeListener likeListener;
    public OnItemClickListener itemClickListener;

    /**
     * Every entry whose evaluation id equals the given bean's id is marked liked and its count
     * raised by one, so likes 4 becomes 5. The whole list is then redrawn.
     */
    public void markLiked(GameEvaluateBean gameEvaluateBean) {
        for (int i = 0; i < evaluateList.size(); i++) {
            if (evaluateList.get(i).getGameEvaluate().getId() == gameEvaluateBean.getId()) {
                evaluateList.get(i).getGameEvaluate().setUserLike(1);
                evaluateList.get(i).getGameEvaluate().setIslike(true);
                evaluateList.get(i).getGameEvaluate().setLikes(evaluateList.get(i).getGameEvaluate().getLikes() + 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the like state of the row at likePosition, where userLike 0 means not liked. From
     * likes 3 and userLike 0 the row becomes liked with 4. From likes 3 and userLike 1 it becomes
     * unliked with 2. A toast follows, then a redraw. It relies on likePosition having been set by
     * the like tap.
     */
    public void toggleLike() {
        if (evaluateList.get(likePosition).getGameEvaluate().getUserLike() == 0) {
            evaluateList.get(likePosition).getGameEvaluate().setIslike(true);
            evaluateList.get(likePosition).getGameEvaluate().setUserLike(1);
            evaluateList.get(likePosition).getGameEvaluate().setLikes(evaluateList.get(likePosition).getGameEvaluate().getLikes() + 1);
            ToastUtils.showToastMessage(context, context.getString(R.string.praise_success));
        } else {
            evaluateList.get(likePosition).getGameEvaluate().setIslike(false);
            evaluateList.get(likePosition).getGameEvaluate().setUserLike(0);
            evaluateList.get(likePosition).getGameEvaluate().setLikes(evaluateList.get(likePosition).getGameEvaluate().getLikes() - 1);
            ToastUtils.showToastMessage(context, context.getString(R.string.cancel_praise));
        }
        notifyDataSetChanged();
        // Resetting to 0 means the stored position serves one toggle only.
        likePosition = 0;
    }

    /**
     * A null list leaves the data untouched. With viewType 0 the old data is dropped and a blank
     * bean goes first as the header, so 10 reviews give a count of 11. Any other viewType appends,
     * so a further page of 10 takes the count to 21.
     */
    public void setEvaluateList(ArrayList<EvaluateListBean> evaluateList, int viewType) {
        if (!(evaluateList == null || evaluateList.size() < 0)) {
            if (viewType == 0) {
                EvaluateListBean evaluateListBean = new EvaluateListBean();
                this.evaluateList.clear();
                this.evaluateList.add(evaluateListBean);
                this.evaluateList.addAll(evaluateList);
            } else {
                this.evaluateList.addAll(evaluateList);
            }
            notifyDataSetChanged();
        }
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public void setLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The count includes the header slot at index 0.
     */
    @Override
    public int getItemCount() {
        return evaluateList.size();
    }

    /**
     * The type depends only on position, so onCreateViewHolder returns the header holder for
     * position 0 and the review holder everywhere else.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }
        return itemViewType;
    }

    /**
     * The holder casts below follow from getItemViewType: position 0 always received a
     * TextViewHolder and every other position an EvaluateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            // Header View
            GameEvaluateBean gameEvaluate = new GameEvaluateBean();
            gameEvaluate = evaluateList.get(position).getGameEvaluate();
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            // The listener is called without a null check, so setSendClickListener must run before
            // the header can be tapped.
            textViewHolder.sendLayout.setOnClickListener(view -> sendClickListener.onClick());
            // Integer halving maps score to stars. A score of 7 gives 3 stars, 10 or 11 give 5,
            // and 0, 1, negative values or 12 and above give none.
            if (score / 2 == 1) {
                showStars(textViewHolder, 1);
            } else if (score / 2 == 2) {
                showStars(textViewHolder, 2);
            } else if (score / 2 == 3) {
                showStars(textViewHolder, 3);
            } else if (score / 2 == 4) {
                showStars(textViewHolder, 4);
            } else if (score / 2 == 5) {
                showStars(textViewHolder, 5);
            } else {
                showStars(textViewHolder, 0);
            }

            // Each star tap checks the login flag and opens login if it is not set. A tapped star
            // that is already filled (its tag equals its index) drops the rating to one below it,
            // while an empty star fills up to itself. The int cast works because showStars above
            // always leaves an Integer tag on every star.
            textViewHolder.imageview1.setOnClickListener(v -> {
                if (preferences.getBoolean("user_login_state", false)) {
                    if ((int) textViewHolder.imageview1.getTag() == 1) {
                        showStars(textViewHolder, 0);
                    } else {
                        showStars(textViewHolder, 1);
                    }
                    // The event carries twice the star's index, from 2 for star one up to 10 for
                    // star five, whatever count the tap left shown.
                    EventBus.getInstance().post(new FloatBean(2f));
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            });
            // Star two follows the same pattern: if filled it drops to one star, if empty it fills
            // to two, and 4 is posted either way.
            textViewHolder.imageview2.setOnClickListener(v -> {
                if (preferences.getBoolean("user_login_state", false)) {
                    if ((int) textViewHolder.imageview2.getTag() == 2) {
                        showStars(textViewHolder, 1);
                    } else {
                        showStars(textViewHolder, 2);
                    }
                    EventBus.getInstance().post(new FloatBean(4f));
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            });
            textViewHolder.imageview3.setOnClickListener(v -> {
                if (preferences.getBoolean("user_login_state", false)) {
                    if ((int) textViewHolder.imageview3.getTag() == 3) {
                        showStars(textViewHolder, 2);
                    } else {
                        showStars(textViewHolder, 3);
                    }
                    EventBus.getInstance().post(new FloatBean(6f));
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            });
            textViewHolder.imageview4.setOnClickListener(v -> {
                if (preferences.getBoolean("user_login_state", false)) {
                    if ((int) textViewHolder.imageview4.getTag() == 4) {
                        showStars(textViewHolder, 3);
                    } else {
                        showStars(textViewHolder, 4);
                    }
                    EventBus.getInstance().post(new FloatBean(8f));
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            });
            // Star five posts 10, which is the score value that the header halving turns into five
            // stars.
            textViewHolder.imageview5.setOnClickListener(v -> {
                if (preferences.getBoolean("user_login_state", false)) {
                    if ((int) textViewHolder.imageview5.getTag() == 5) {
                        showStars(textViewHolder, 4);
                    } else {
                        showStars(textViewHolder, 5);
                    }
                    EventBus.getInstance().post(new FloatBean(10f));
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            });
            // In day mode only the background changes, and the score text keeps the layout's
            // color.
            if (nightMode) {
                textViewHolder.llScore.setBackgroundResource(R.drawable.elevation_night2);
                textViewHolder.textScore.setTextColor(context.getResources().getColor(R.color.second_title_color));
            } else {
                textViewHolder.llScore.setBackgroundResource(R.drawable.elevation_day);
            }
        } else {
            // Item View
            final EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) holder;
            EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
            GameEvaluateBean gameEvaluateBean = new GameEvaluateBean();
            evaluateUserBean = evaluateList.get(position).getEvaluateUser();
            gameEvaluateBean = evaluateList.get(position).getGameEvaluate();
            // Defaults are set first because holders are reused. This way a row never keeps the
            // previous row's avatar, frame or level art while new images load.
            evaluateViewHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            evaluateViewHolder.userIcon.setImageResource(R.drawable.noavatar);
            evaluateViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            GlideUtils.loadWithMode(evaluateViewHolder.userIcon, gameEvaluateBean.getUserHead(), 5, nightMode, true);
            // Night colors are only ever applied, never cleared. They stay correct because
            // nightMode does not change after construction.
            if (nightMode) {
                evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.second_title_color));
                evaluateViewHolder.releaseDate.setTextColor(context.getResources().getColor(R.color.second_title_color));
                evaluateViewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.second_title_color));
                evaluateViewHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                evaluateViewHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                evaluateViewHolder.rlWords.setBackgroundResource(R.drawable.elevation_night2);
                evaluateViewHolder.hotTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            // The badge field is a JSON string parsed by Gson into BadgeUrlJson, and malformed
            // JSON makes fromJson throw. Without badges the row gets the default level art, no
            // badge icons and the plain name color for the mode.
            if (!TextUtils.isEmpty(evaluateUserBean.getBadge())) {
                Gson gson = new Gson();
                BadgeUrlJson badgeUrlJsonBean = gson.fromJson(evaluateUserBean.getBadge(), BadgeUrlJson.class);
                bindBadges(evaluateViewHolder, badgeUrlJsonBean);
            } else {
                evaluateViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
                evaluateViewHolder.userBageLl.removeAllViews();
                if (nightMode) {
                    evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                } else {
                    evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
                }
            }
            evaluateViewHolder.userName.setText(gameEvaluateBean.getUserName());
            // created is in seconds. Multiplying by 1000L makes the product a long, since seconds
            // times 1000 passes the int limit for any value above 2,147,483.
            evaluateViewHolder.releaseDate.setText(DateUtils.formatDotDateStrict(gameEvaluateBean.getCreated() * 1000L));
            evaluateViewHolder.titleTextView.setText(gameEvaluateBean.getContent());
            // The level title shown comes from the user's credits through formatter.
            String level = formatter.getLevelTitle(evaluateUserBean.getCredits());
            evaluateViewHolder.userLevel.setText(level);

            // A non-empty official reply shows its block and the divider above it, and an empty
            // reply hides both.
            if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply())) {
                evaluateViewHolder.hotReplayRl.setVisibility(View.VISIBLE);
                evaluateViewHolder.dv1.setVisibility(View.VISIBLE);
                evaluateViewHolder.reviewContext.setText(gameEvaluateBean.getOfficialReply());
            } else {
                evaluateViewHolder.dv1.setVisibility(View.GONE);
                evaluateViewHolder.hotReplayRl.setVisibility(View.GONE);
            }

            // The expand toggle appears only for replies longer than 50 characters: a reply of 51
            // characters shows it, one of 50 does not.
            if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply()) && gameEvaluateBean.getOfficialReply().length() > 50) {
                evaluateViewHolder.replyNumber.setVisibility(View.VISIBLE);
                evaluateViewHolder.seeMoreLl.setVisibility(View.VISIBLE);
            } else {
                evaluateViewHolder.seeMoreLl.setVisibility(View.GONE);
                evaluateViewHolder.seeMoreL.setVisibility(View.GONE);
            }
            isOpen = gameEvaluateBean.isIsopen();
            // The bean is captured so the tap handler writes the flag back into the row's data. A
            // later rebind of the same row then restores the chosen state.
            final GameEvaluateBean openBean = gameEvaluateBean;
            // While the row's isopen flag is true the reply is collapsed to 2 lines. A tap expands it to 1000
            // lines and switches the label to "pick up". The next tap collapses it again.
            if (isOpen && evaluateViewHolder.seeMoreLl.getVisibility() == View.VISIBLE) {
                evaluateViewHolder.reviewContext.setMaxLines(2);
                evaluateViewHolder.replyNumber.setText(R.string.click_open);
            } else {
                // Replies of 50 characters or fewer land here whatever their flag says, because
                // the toggle is hidden for them.
                evaluateViewHolder.reviewContext.setMaxLines(1000);
                evaluateViewHolder.replyNumber.setText(R.string.click_pick_up);
            }
            // The handler changes this holder's views directly instead of redrawing the list, so
            // only this row updates.
            evaluateViewHolder.replyNumber.setOnClickListener(v -> {
                if (openBean.isIsopen()) {
                    openBean.setIsopen(false);
                    evaluateViewHolder.reviewContext.setMaxLines(1000);
                    evaluateViewHolder.replyNumber.setText(R.string.click_pick_up);
                } else {
                    openBean.setIsopen(true);
                    evaluateViewHolder.reviewContext.setMaxLines(2);
                    evaluateViewHolder.replyNumber.setText(R.string.click_open);
                }
            });
            gameEvaluateBean.setIsopen(isOpen);
            // Old picture rows are removed first because addImages only appends, and the holder
            // may have shown another review before.
            if (!TextUtils.isEmpty(gameEvaluateBean.getImg())) {
                evaluateViewHolder.imgsLl.setVisibility(View.VISIBLE);
                evaluateViewHolder.imgsLl.removeAllViews();
                addImages(evaluateViewHolder.imgsLl, gameEvaluateBean.getImg());
            } else {
                evaluateViewHolder.imgsLl.setVisibility(View.GONE);
            }

            // userLike 0 shows the unliked icon, and any other value shows the liked one.
            if (gameEvaluateBean.getUserLike() == 0) {
                evaluateViewHolder.likeIcon.setImageResource(R.drawable.article_review_like);
            } else {
                evaluateViewHolder.likeIcon.setImageResource(R.drawable.article_review_liked);
            }
            // position is captured at bind time. likeListener is called without a null check, so
            // setLikeListener must run before a tap.
            evaluateViewHolder.likeIcon.setOnClickListener(v -> {
                likePosition = position;
                likeListener.onLike(position);
            });
            // A positive count is shown in short form through AppUtils.formatCountShort. Zero or
            // less shows the praise label instead.
            if (gameEvaluateBean.getLikes() > 0) {
                evaluateViewHolder.likeTv.setText(AppUtils.formatCountShort(gameEvaluateBean.getLikes()));
            } else {
                evaluateViewHolder.likeTv.setText(R.string.praise);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == headerViewType) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_list_gamecenter_words_header, null, false);
            return new TextViewHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_gamecenter_words, null, false);
            return new EvaluateViewHolder(itemView);
        }
    }

    /**
     * Clears every star first, then fills stars 1 to num and tags each filled star with its own
     * index. For example, num 3 leaves tags 1, 2, 3, 0, 0. Any num outside 1 to 5 leaves all five
     * empty.
     */
    public void showStars(final TextViewHolder textViewHolder, int num) {
        resetStars(textViewHolder);
        switch (num) {
            case 1:
                textViewHolder.imageview1.setImageResource(R.drawable.start_full);
                textViewHolder.imageview1.setTag(1);
                break;
            case 2:
                textViewHolder.imageview1.setImageResource(R.drawable.start_full);
                textViewHolder.imageview2.setImageResource(R.drawable.start_full);
                textViewHolder.imageview1.setTag(1);
                textViewHolder.imageview2.setTag(2);
                break;
            case 3:
                textViewHolder.imageview1.setImageResource(R.drawable.start_full);
                textViewHolder.imageview2.setImageResource(R.drawable.start_full);
                textViewHolder.imageview3.setImageResource(R.drawable.start_full);
                textViewHolder.imageview1.setTag(1);
                textViewHolder.imageview2.setTag(2);
                textViewHolder.imageview3.setTag(3);
                break;
            case 4:
                textViewHolder.imageview1.setImageResource(R.drawable.start_full);
                textViewHolder.imageview2.setImageResource(R.drawable.start_full);
                textViewHolder.imageview3.setImageResource(R.drawable.start_full);
                textViewHolder.imageview4.setImageResource(R.drawable.start_full);
                textViewHolder.imageview1.setTag(1);
                textViewHolder.imageview2.setTag(2);
                textViewHolder.imageview3.setTag(3);
                textViewHolder.imageview4.setTag(4);
                break;
            case 5:
                textViewHolder.imageview1.setImageResource(R.drawable.start_full);
                textViewHolder.imageview2.setImageResource(R.drawable.start_full);
                textViewHolder.imageview3.setImageResource(R.drawable.start_full);
                textViewHolder.imageview4.setImageResource(R.drawable.start_full);
                textViewHolder.imageview5.setImageResource(R.drawable.start_full);
                textViewHolder.imageview1.setTag(1);
                textViewHolder.imageview2.setTag(2);
                textViewHolder.imageview3.setTag(3);
                textViewHolder.imageview4.setTag(4);
                textViewHolder.imageview5.setTag(5);
                break;
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it need a notify call before
     * they show.
     */
    public ArrayList<EvaluateListBean> getEvaluateList() {
        return evaluateList;
    }

    /**
     * Tag 0 marks a star as empty. Every star gets an Integer tag here, which the int casts in the
     * star taps and in getScore rely on.
     */
    public void resetStars(final TextViewHolder textViewHolder) {
        textViewHolder.imageview1.setImageResource(R.drawable.start_empty);
        textViewHolder.imageview1.setTag(0);
        textViewHolder.imageview2.setImageResource(R.drawable.start_empty);
        textViewHolder.imageview2.setTag(0);
        textViewHolder.imageview3.setImageResource(R.drawable.start_empty);
        textViewHolder.imageview3.setTag(0);
        textViewHolder.imageview4.setImageResource(R.drawable.start_empty);
        textViewHolder.imageview4.setTag(0);
        textViewHolder.imageview5.setImageResource(R.drawable.start_empty);
        textViewHolder.imageview5.setTag(0);
    }

    /**
     * Checks from star 5 downward, so the result is the highest filled star, from 0 to 5; tags 1,
     * 2, 3, 0, 0 give 3. The tags must have been set by resetStars or showStars before this runs.
     */
    public int getScore(final TextViewHolder textViewHolder) {
        // Each filled star carries its own index as tag
        if ((int) textViewHolder.imageview5.getTag() == 5) {
            return 5;
        } else if ((int) textViewHolder.imageview4.getTag() == 4) {
            return 4;
        } else if ((int) textViewHolder.imageview3.getTag() == 3) {
            return 3;
        } else if ((int) textViewHolder.imageview2.getTag() == 2) {
            return 2;
        } else if ((int) textViewHolder.imageview1.getTag() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 徽章的数据
     */
    private void bindBadges(EvaluateViewHolder evaluateViewHolder, BadgeUrlJson json) {
        // Each badge icon is 18 dp square, centered, with weight 1. setMargins takes pixels, so
        // the 5 is a 5 px left margin. One params object is shared by every badge view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
        params.setMargins(5, 0, 0, 0);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        // Clearing first keeps a recycled row from showing another user's badges.
        evaluateViewHolder.userBageLl.removeAllViews();
        // A null or empty badge list adds no icons, but the frame, color and board below still
        // apply.
        if (json.getBadges() != null && json.getBadges().size() != 0) {
            for (String badge : json.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                GlideUtils.loadArticleIcon(imageView, badge, false);
                evaluateViewHolder.userBageLl.addView(imageView);
            }
        }
        // The frame image goes into the avatar background circle.
        GlideUtils.loadRoundedPlaceholder(evaluateViewHolder.userIconBg, json.getFrame(), false, nightMode);
        // A non-empty color string is passed to Color.parseColor, which throws on text it cannot
        // parse. Otherwise the default name color for the current mode is used.
        if (!TextUtils.isEmpty(json.getColor())) {
            evaluateViewHolder.userName.setTextColor(Color.parseColor(json.getColor()));
        } else {
            if (nightMode) {
                evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                evaluateViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        // A board image replaces the level background when one is given. Otherwise the default art
        // is restored.
        if (!TextUtils.isEmpty(json.getBoard())) {
            GlideUtils.loadLevelBackground(evaluateViewHolder.userLevelBg, json.getBoard(), false);
        } else {
            evaluateViewHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    /**
     * Cell edge in pixels: a third of the screen width after 72 dp is taken off. If 72 dp is 216
     * px on a screen 1080 px wide, each cell is (1080 - 216) / 3 = 288 px.
     */
    private int imageSize;

    /**
     * Splits the image string into URLs and lays them out as rows of square cells. Four images
     * form a 2 by 2 grid, and any other count fills rows of three, so 5 images give rows of 3 and
     * 2, and 7 give rows of 3, 3 and 1.
     */
    private void addImages(LinearLayout imgsLl, String subimgs) {
        // 把该帖子的图片设置给imageViews
        String[] urls = AppUtils.splitImageUrls(subimgs);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = null;
        String validImgUrl = null;
        ImageView imageView = null;
        for (int i = 0; i < urls.length; i++) {
            imageSize = (screenWidth - ScreenUtils.dp2px(context, 72)) / 3;
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(imageSize, imageSize);
            layoutParams1.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
            if (urls.length != 4) {
                // A new horizontal row starts at every index divisible by three, or by two in the
                // four-image case. Every later cell joins the row made last.
                if (i % 3 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams);
                    imgsLl.addView(linearLayout);
                    validImgUrl = urls[i];
                    imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams1);
                }
                if (i % 3 == 1) {
                    validImgUrl = urls[i];
                    imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams1);
                }
                // The third image in a three-column row uses CENTER_CROP like every other cell.
                if (i % 3 == 2) {
                    validImgUrl = urls[i];
                    imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams1);
                }
            } else {
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams);
                    imgsLl.addView(linearLayout);
                    validImgUrl = urls[i];
                    imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams1);
                }
                if (i % 2 == 1) {
                    validImgUrl = urls[i];
                    imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams1);
                }
            }
            if (imageView != null) {
                // Entries without "http" are names under the local img/expression/ folder. Web
                // URLs have "_tn." turned into ".", so "a_tn.jpg" becomes "a.jpg".
                if (!validImgUrl.contains("http")) {
                    validImgUrl = "img/expression/" + validImgUrl;
                } else {
                    validImgUrl = validImgUrl.replace("_tn.", ".");
                }
                // The placeholder asset replaces the picture only off Wi-Fi and only when the
                // ShowArticleImg setting is false. That setting defaults to true, so pictures load
                // unless it was turned off.
                if (!NetworkUtils.isWifiConnected(context) && !preferences.getBoolean("ShowArticleImg", true)) {
                    validImgUrl = "img/article/nav_review_default_img.png";
                    GlideUtils.loadAssetWithState(requestManager, imageView, "img/article/nav_review_default_img.png",
                            10, nightMode);
                } else {
                    GlideUtils.loadConditionalMode(requestManager, imageView, validImgUrl, 10,
                            true, nightMode);
                }
                // The tapped index and the URL array are captured so the viewer opens on this
                // picture within the full set.
                final int finalI = i;
                final String[] finalUrls = urls;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared array is rewritten in place. The "expression" check stops an
                        // entry that an earlier tap already prefixed from being prefixed a second
                        // time.
                        for (int m = 0; m < finalUrls.length; m++) {
                            if (finalUrls[m].indexOf("http") < 0 && finalUrls[m].indexOf("expression") < 0) {
                                finalUrls[m] = "img/expression/" + finalUrls[m];
                            }
                        }
                        AppUtils.openArticleImages(context, view, finalI, finalUrls, 1, null);
                    }
                });
                // linearLayout is never null here, because index 0 always starts a row.
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Header holder. Its constructor runs ButterKnife.bind, which fills the fields through the
     * matching binder, so every field is set once the holder exists.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_score)
        public LinearLayout llScore;
        @Bind(R.id.text_score)
        public TextView textScore;
        @Bind(R.id.startButton)
        public RatingBar startButton;
        @Bind(R.id.iv1)
        public ImageView imageview1;
        @Bind(R.id.iv2)
        public ImageView imageview2;
        @Bind(R.id.iv3)
        public ImageView imageview3;
        @Bind(R.id.iv4)
        public ImageView imageview4;
        @Bind(R.id.iv5)
        public ImageView imageview5;
        @Bind(R.id.send_post_tv)
        public TextView sendPostTv;
        @Bind(R.id.send_layout)
        public LinearLayout sendLayout;

        public TextViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Review row holder, filled the same way by ButterKnife.bind in its constructor.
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
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.rl_words)
        public LinearLayout rlWords;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
