/*
 * Feeds a RecyclerView of game reviews: position 0 is a header about the current user's own
 * review, and each later position is one review from the loaded list. updateEvaluates supplies the
 * data: a call with lastId 0 rebuilds the list behind a blank placeholder at index 0, other calls
 * append, and both redraw everything. onBindViewHolder chooses one of three header states from the
 * GameEvaluaterAllListBean flags: a login prompt, a prompt that calls WriteCommentListener, or the
 * user's own review. It fills review rows with avatar, badges, level title, text, official reply,
 * image grid and star rating. Sort choices and header actions are passed to four listener
 * interfaces that the host sets.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluaterAllListBean;
import com.evvirel.iplaymtg.gamecenter.bean.MyEvaluateBean;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.ArrayList;

/**
 * Uses the general RecyclerView.ViewHolder type because it serves two holder classes;
 * onBindViewHolder tells them apart with instanceof rather than by view type.
 */
public class CommentFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * replyOpen, contentOpen, myContentOpen and orderExpanded are single adapter fields. Each bind
     * overwrites them with the state of the row being bound. The reply and comment-content
     * listeners toggle their own copy of that state; the other listeners flip the fields.
     */
    private Context context;
    /**
     * Fixed for the adapter's life, since only the constructor sets it. Bind paths apply night
     * colors when it is true but never switch back to day colors, so a mode change needs a new
     * adapter.
     */
    private boolean nightMode;
    /**
     * viewTypeMy and viewTypeWords are the codes getItemViewType returns: 0 for position 0 and 2
     * for every other position.
     */
    private int viewTypeMy = 0;
    private int viewTypeWordsHeader = 1;
    private int viewTypeWords = 2;
    /**
     * Backing list. After a first page, index 0 holds an empty EvaluateListBean that only reserves
     * the header slot, and reviews start at index 1.
     */
    private ArrayList<EvaluateListBean> evaluateList = new ArrayList<>();
    private boolean replyOpen = false;
    private boolean contentOpen = false;
    private boolean myContentOpen = false;
    /**
     * Turns a user's credit count into the level title text through getLevelTitle, in both the
     * header and the review rows.
     */
    private LocalDataStore creditFormatter;
    /**
     * Latest response passed to updateEvaluates. It is null until the first call, and the header
     * bind returns early while it is null.
     */
    private GameEvaluaterAllListBean evaluaterAllList;
    /**
     * The user's own review, taken from the latest response. The reviewed header state returns
     * when it is null; the unreviewed state reads it without a check.
     */
    private MyEvaluateBean myEvaluate;
    /**
     * Preferences file iplaymtg; bindImages reads its ShowArticleImg flag, which defaults to true.
     */
    private SharedPreferences prefs;
    private TimeOrderListener timeOrderListener;
    private ScoreOrderListener scoreOrderListener;
    private WriteCommentListener writeCommentListener;
    private XiuCommentListener xiuCommentListener;
    /**
     * Open state of the sort dropdown, shared by all review rows. The rlNameOrder click toggles
     * it, and picking score or time clears it.
     */
    private boolean orderExpanded = false;
    /**
     * Window width in pixels, read once in the constructor. bindImages derives the image cell size
     * from it.
     */
    private int screenWidth;
    private int cellSize;
    /**
     * Glide request manager handed to the review-image loads in bindImages; the avatar and badge
     * loads use GlideUtils calls that do not take it.
     */
    private RequestManager requestManager;

    /**
     * Reads the window width once here, so image cells keep the size computed for the width at
     * construction time.
     */
    public CommentFragmentAdapter(Context context, boolean nightMode, LocalDataStore creditFormatter, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.creditFormatter = creditFormatter;
        this.requestManager = requestManager;
        // MODE_PRIVATE limits the file to this app. bindImages sees ShowArticleImg only if it is
        // written to this same file name.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    /**
     * A lastId of 0 marks a first page: the list is rebuilt as one placeholder plus the page, so
     * 10 reviews give 11 items. Any other lastId appends, so a following page of 10 makes 21. The
     * passed list's elements are added to the adapter's own list; the passed list object itself is
     * not kept. evaluaterAllList must be non-null, since getMyEvaluate is called on it first.
     */
    public void updateEvaluates(GameEvaluaterAllListBean evaluaterAllList, ArrayList<EvaluateListBean> evaluateList, int lastId) {
        myEvaluate = evaluaterAllList.getMyEvaluate();
        this.evaluaterAllList = evaluaterAllList;
        if (lastId == 0) {
            this.evaluateList.clear();
            // The blank bean is never read for data. Position 0 binds as the header, which takes
            // everything from evaluaterAllList and myEvaluate.
            EvaluateListBean evaluateListBean = new EvaluateListBean();
            this.evaluateList.add(evaluateListBean);
            this.evaluateList.addAll(evaluateList);
        } else {
            // Appended pages keep whatever placeholder and earlier reviews are already in the
            // list.
            this.evaluateList.addAll(evaluateList);
        }
        // Redraws every row, header included, because the header reads the fields replaced above.
        notifyDataSetChanged();
    }

    public void setWriteCommentListener(WriteCommentListener writeCommentListener) {
        this.writeCommentListener = writeCommentListener;
    }

    public void setScoreOrderListener(ScoreOrderListener scoreOrderListener) {
        this.scoreOrderListener = scoreOrderListener;
    }

    public void setTimeOrderListener(TimeOrderListener timeOrderListener) {
        this.timeOrderListener = timeOrderListener;
    }

    public void setXiuCommentListener(XiuCommentListener xiuCommentListener) {
        this.xiuCommentListener = xiuCommentListener;
    }

    /**
     * The adapter calls these callbacks from row clicks without null checks, so the host must set
     * each one before its view can be clicked. The adapter never reorders evaluateList itself; the
     * two sort callbacks hand that job to the host.
     */
    public interface TimeOrderListener {
        void onTimeOrder();
    }

    public interface ScoreOrderListener {
        void onScoreOrder();
    }

    public interface XiuCommentListener {
        void onXiuComment();
    }

    public interface WriteCommentListener {
        void onWriteComment();
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder, so after a first page the count is the number of reviews plus
        // one.
        return evaluateList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds; every other position becomes a
        // review row.
        if (position == 0) {
            return viewTypeMy;
        } else {
            return viewTypeWords;
        }
    }

    /**
     * Branches on the holder's class. The header path picks one of three states from
     * evaluaterAllList, and the review path reads the item at position. Most views are set in both
     * arms of an if, because recycled holders keep whatever the previous bind left on them.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Before the first updateEvaluates there is nothing to show, so the header keeps its
            // inflated look.
            if (evaluaterAllList == null) return;
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // isHas decides between the login prompt at the end and the two other states.
            // isUserHave then chooses the user's own review over the write prompt.
            if (evaluaterAllList.isHas()) {
                if (evaluaterAllList.isUserHave) {
                    // When isUserHave is set but the response holds no own review, the header is
                    // left as it was.
                    if (myEvaluate == null) return;
                    //用户已经登录并且用户已评论显示已评论
                    myHolder.llBitmapNo.setVisibility(View.GONE);
                    // All three header panels are set each time, because a rebound header may
                    // still show the panel of an earlier state.
                    myHolder.llBitmap.setVisibility(View.GONE);
                    myHolder.llMywords.setVisibility(View.VISIBLE);
                    myHolder.textMy.setVisibility(View.VISIBLE);
                    EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
                    GameEvaluateBean gameEvaluateBean = new GameEvaluateBean();
                    evaluateUserBean = myEvaluate.getEvaluateUser();
                    gameEvaluateBean = myEvaluate.getGameEvaluate();
                    // Default images go in before the Glide load, so the row shows placeholders
                    // until the avatar arrives instead of a previous image.
                    myHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
                    myHolder.userIcon.setImageResource(R.drawable.noavatar);
                    myHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
                    GlideUtils.loadWithMode(myHolder.userIcon, gameEvaluateBean.getUserHead(), 5, nightMode, true);
                    // Night colors are applied only in night mode. Day colors come from the
                    // layout, which is enough because nightMode never changes for this adapter.
                    if (nightMode) {
                        myHolder.userName.setTextColor(context.getResources().getColor(R.color.second_title_color));
                        myHolder.releaseDate.setTextColor(context.getResources().getColor(R.color.second_title_color));
                        myHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.second_title_color));
                        myHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                        myHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                        myHolder.rlWords.setBackgroundResource(R.drawable.elevation_night2);
                        myHolder.hotTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
                        myHolder.reviewContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
                    }
                    // The badge field is a JSON string. Gson turns it into a BadgeUrlJson, and
                    // malformed JSON makes fromJson throw out of this bind.
                    if (!TextUtils.isEmpty(evaluateUserBean.getBadge())) {
                        Gson gson = new Gson();
                        BadgeUrlJson badgeUrJson = gson.fromJson(evaluateUserBean.getBadge(), BadgeUrlJson.class);
                        bindMyUserBadges(myHolder, badgeUrJson);
                    } else {
                        // Without a badge the row goes back to the plain look: default level
                        // background, no badge icons and the default name color for the mode.
                        myHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
                        myHolder.userBageLl.removeAllViews();
                        if (nightMode) {
                            myHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                        } else {
                            myHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
                        }
                    }
                    myHolder.userName.setText(gameEvaluateBean.getUserName());
                    // getCreated is in seconds. The cast to long happens before the multiply, so
                    // 2,000,000,000 seconds becomes 2,000,000,000,000 ms instead of overflowing
                    // int.
                    myHolder.releaseDate.setText(DateUtils.formatTimeAgoShort((long) gameEvaluateBean.getCreated() * 1000));
                    myHolder.titleTextView.setText(gameEvaluateBean.getContent());
                    // getLevelTitle maps the credit count to the title text shown next to the
                    // name.
                    String level = creditFormatter.getLevelTitle(evaluateUserBean.getCredits());
                    myHolder.userLevel.setText(level);

                    // Only texts longer than 100 characters get the toggle: 101 characters show
                    // it, 100 hide it. getContent must not be null, since length() is called on
                    // it.
                    if (gameEvaluateBean.getContent().length() > 100) {
                        myHolder.contentNumber.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.contentNumber.setVisibility(View.GONE);
                    }
                    // Bind seeds the flag from the bean but never calls setMaxLines. Before the
                    // first click, the line limit is whatever the layout or an earlier click left
                    // on this view.
                    myContentOpen = gameEvaluateBean.isMoreOpen();
                    // Unlike the reply toggle, this listener reads and writes the adapter field
                    // itself, so a click acts on whatever value the latest bind stored. While the
                    // flag is true, a click lifts the limit to 1000 lines and clears the flag.
                    // Otherwise it caps the text at 5 lines and sets the flag.
                    myHolder.contentNumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myContentOpen) {
                                myContentOpen = false;
                                myHolder.titleTextView.setMaxLines(1000);
                                myHolder.contentNumber.setText(R.string.click_pick_up);
                            } else {
                                myContentOpen = true;
                                myHolder.titleTextView.setMaxLines(5);
                                myHolder.contentNumber.setText(R.string.click_open);
                            }
                        }
                    });
                    // A non-empty official reply shows its block and the view above it, and fills
                    // in the reply text.
                    if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply())) {
                        myHolder.hotReplayRl.setVisibility(View.VISIBLE);
                        myHolder.dv1.setVisibility(View.VISIBLE);
                        myHolder.reviewContext.setText(gameEvaluateBean.getOfficialReply());
                    } else {
                        myHolder.dv1.setVisibility(View.GONE);
                        myHolder.hotReplayRl.setVisibility(View.GONE);
                    }
                    // Replies over 50 characters show the reply toggle. An empty reply skips this
                    // whole check, so the see-more views keep whatever the previous bind set.
                    if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply())) {
                        if (gameEvaluateBean.getOfficialReply().length() > 50) {
                            myHolder.replyNumber.setVisibility(View.VISIBLE);
                            myHolder.seeMoreLl.setVisibility(View.VISIBLE);
                        } else {
                            myHolder.seeMoreLl.setVisibility(View.GONE);
                            myHolder.seeMoreL.setVisibility(View.GONE);
                        }
                    }
                    // The state is read from the bean, and the listener below toggles its own copy
                    // of it.
                    replyOpen = gameEvaluateBean.isIsopen();

                    // Each listener keeps the row's state in its own field. While that field is
                    // true, a click lifts the reply limit to 1000 lines and shows click_pick_up.
                    // Otherwise it caps the reply at 2 lines and shows click_open.
                    myHolder.replyNumber.setOnClickListener(new View.OnClickListener() {
                        private boolean replyOpen = CommentFragmentAdapter.this.replyOpen;
                        @Override
                        public void onClick(View v) {
                            if (replyOpen) {
                                replyOpen = false;
                                myHolder.reviewContext.setMaxLines(1000);
                                myHolder.replyNumber.setText(R.string.click_pick_up);
                            } else {
                                replyOpen = true;
                                myHolder.reviewContext.setMaxLines(2);
                                myHolder.replyNumber.setText(R.string.click_open);
                            }
                        }
                    });
                    gameEvaluateBean.setIsopen(replyOpen);
                    // The grid container is emptied before bindImages adds rows, because a rebound
                    // row would otherwise keep the previous review's images.
                    if (!TextUtils.isEmpty(gameEvaluateBean.getImg())) {
                        myHolder.imgsLl.setVisibility(View.VISIBLE);
                        myHolder.imgsLl.removeAllViews();
                        bindImages(myHolder.imgsLl, gameEvaluateBean.getImg());
                    } else {
                        myHolder.imgsLl.setVisibility(View.GONE);
                    }
                    // Points are divided by 20 with integer division: 100 gives 5 stars, 80 or 99
                    // give 4, and anything below 20 gives none.
                    setMyStars(myHolder, gameEvaluateBean.getPoint() / 20);
                    // Calls xiuCommentListener without a null check, so setXiuCommentListener must
                    // run before this view can be clicked.
                    myHolder.textXiuComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            xiuCommentListener.onXiuComment();
                        }
                    });
                    if (nightMode) {
                        myHolder.textUser.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                        myHolder.textXiuComment.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }
                } else {
                    //用户已登录但是用户未评论，显示未评论
                    myHolder.llBitmap.setVisibility(View.GONE);
                    // The write prompt shows only llBitmapNo, filled with the avatar and name from
                    // myEvaluate's user. This state reads myEvaluate without the null check of the
                    // reviewed state.
                    myHolder.llMywords.setVisibility(View.GONE);
                    myHolder.textMy.setVisibility(View.VISIBLE);
                    myHolder.llBitmapNo.setVisibility(View.VISIBLE);
                    EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
                    evaluateUserBean = myEvaluate.getEvaluateUser();
                    myHolder.userIconBg2.setImageResource(R.drawable.nav_default_icon_bg);
                    myHolder.userIcon2.setImageResource(R.drawable.noavatar);
                    GlideUtils.loadWithMode(myHolder.userIcon2, evaluateUserBean.getHead(), 5, nightMode, true);
                    myHolder.textUser.setText(evaluateUserBean.getUsername());
                    // A click anywhere on the prompt calls writeCommentListener, which must
                    // already be set.
                    myHolder.llBitmapNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            writeCommentListener.onWriteComment();
                        }
                    });
                    if (nightMode) {
                        myHolder.textUser.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                        myHolder.textXiuComment.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }
                }
            } else {
                //用户未登录，点击位图区域打开登录
                myHolder.llBitmap.setVisibility(View.VISIBLE);
                // The login state uses nothing from the response beyond isHas. Its single action
                // opens login through UserManager.
                myHolder.llMywords.setVisibility(View.GONE);
                myHolder.llBitmapNo.setVisibility(View.GONE);
                myHolder.llBitmap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserManager.getInstance().openLoginWithFlag(context, 1);
                    }
                });
            }
        } else {
            // Every position other than 0 lands here. The placeholder at index 0 has shifted the
            // reviews up by one, so position indexes the review directly.
            final WordsViewHolder wordsHolder = (WordsViewHolder) holder;
            // Night styling covers the sort bar, its dropdown and the image in it, alongside the
            // review text colors further down.
            if (nightMode) {
                wordsHolder.llWord.setBackgroundColor(context.getResources().getColor(R.color.color_42));
                wordsHolder.llZhangkai.setBackgroundResource(R.drawable.elevation_night2);
                wordsHolder.textNameWord.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                wordsHolder.textOrderName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                wordsHolder.textTime.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                wordsHolder.textScore.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                wordsHolder.iamgeSlow.setImageResource(R.drawable.drop_night);
            }
            // The heading and sort bar appear only in the first review row, so they scroll away
            // with the list rather than staying pinned.
            if (position == 1) {
                wordsHolder.textNameWord.setVisibility(View.VISIBLE);
                wordsHolder.llOreder.setVisibility(View.VISIBLE);
            } else {
                wordsHolder.textNameWord.setVisibility(View.GONE);
                wordsHolder.llOreder.setVisibility(View.GONE);
            }
            // Opens or closes the sort dropdown. The state lives in the shared field
            // orderExpanded, but only the row at position 1 shows a bar to click.
            wordsHolder.rlNameOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!orderExpanded) {
                        wordsHolder.llZhangkai.setVisibility(View.VISIBLE);
                        wordsHolder.textScore.setVisibility(View.VISIBLE);
                        wordsHolder.textTime.setVisibility(View.VISIBLE);
                        orderExpanded = true;
                    } else {
                        wordsHolder.llZhangkai.setVisibility(View.GONE);
                        wordsHolder.textScore.setVisibility(View.GONE);
                        wordsHolder.textTime.setVisibility(View.GONE);
                        orderExpanded = false;
                    }

                }
            });
            // Choosing score order closes the dropdown, relabels the bar and passes the reload to
            // scoreOrderListener, which must be set.
            wordsHolder.textScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderExpanded = false;
                    wordsHolder.llZhangkai.setVisibility(View.GONE);
                    wordsHolder.textScore.setVisibility(View.GONE);
                    wordsHolder.textTime.setVisibility(View.GONE);
                    wordsHolder.textOrderName.setText(context.getResources().getText(R.string.usert_score_game));
                    scoreOrderListener.onScoreOrder();

                }
            });
            // Works like the score choice, but sets the time label and calls timeOrderListener.
            wordsHolder.textTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderExpanded = false;
                    wordsHolder.llZhangkai.setVisibility(View.GONE);
                    wordsHolder.textScore.setVisibility(View.GONE);
                    wordsHolder.textTime.setVisibility(View.GONE);
                    wordsHolder.textOrderName.setText(context.getResources().getText(R.string.user_time_game));
                    timeOrderListener.onTimeOrder();

                }
            });
            EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
            GameEvaluateBean gameEvaluateBean = new GameEvaluateBean();
            // Each list item must carry both beans, because they are read below without checks.
            evaluateUserBean = evaluateList.get(position).getEvaluateUser();
            gameEvaluateBean = evaluateList.get(position).getGameEvaluate();
            wordsHolder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            wordsHolder.userIcon.setImageResource(R.drawable.noavatar);
            wordsHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            GlideUtils.loadWithMode(wordsHolder.userIcon, gameEvaluateBean.getUserHead(), 5, nightMode, true);
            if (nightMode) {
                wordsHolder.userName.setTextColor(context.getResources().getColor(R.color.second_title_color));
                wordsHolder.releaseDate.setTextColor(context.getResources().getColor(R.color.second_title_color));
                wordsHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.second_title_color));
                wordsHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                wordsHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                wordsHolder.rlWords.setBackgroundResource(R.drawable.elevation_night2);
                wordsHolder.hotTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
                wordsHolder.reviewContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            //加载当前用户的badge,包括头像和用户名
            if (!TextUtils.isEmpty(evaluateUserBean.getBadge())) {
                // Same badge handling as the header: the JSON is parsed when present, and plain
                // defaults are used otherwise.
                Gson gson = new Gson();
                BadgeUrlJson badgeUrJson = gson.fromJson(evaluateUserBean.getBadge(), BadgeUrlJson.class);
                bindWordsUserBadges(wordsHolder, badgeUrJson);
            } else {
                wordsHolder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
                wordsHolder.userBageLl.removeAllViews();
                if (nightMode) {
                    wordsHolder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                } else {
                    wordsHolder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
                }
            }
            wordsHolder.userName.setText(gameEvaluateBean.getUserName());
            // Same seconds-to-milliseconds conversion as the header, widened to long before
            // multiplying.
            wordsHolder.releaseDate.setText(DateUtils.formatTimeAgoShort((long) gameEvaluateBean.getCreated() * 1000));
            wordsHolder.titleTextView.setText(gameEvaluateBean.getContent());
            String level = creditFormatter.getLevelTitle(evaluateUserBean.getCredits());
            wordsHolder.userLevel.setText(level);
            if (gameEvaluateBean.getContent().length() > 100) {
                wordsHolder.contentNumber.setVisibility(View.VISIBLE);
            } else {
                wordsHolder.contentNumber.setVisibility(View.GONE);
            }
            contentOpen = gameEvaluateBean.isMoreOpen();
            // This listener copies contentOpen into its own field when it is created, unlike the
            // header's, so each review row keeps its own expand state. The state it toggles stays
            // in the listener and is not stored back into the bean.
            wordsHolder.contentNumber.setOnClickListener(new View.OnClickListener() {
                private boolean contentOpen = CommentFragmentAdapter.this.contentOpen;
                @Override
                public void onClick(View v) {
                    if (contentOpen) {
                        contentOpen = false;
                        wordsHolder.titleTextView.setMaxLines(1000);
                        wordsHolder.contentNumber.setText(R.string.click_pick_up);
                    } else {
                        contentOpen = true;
                        wordsHolder.titleTextView.setMaxLines(5);
                        wordsHolder.contentNumber.setText(R.string.click_open);
                    }
                }
            });
            if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply())) {
                wordsHolder.hotReplayRl.setVisibility(View.VISIBLE);
                wordsHolder.dv1.setVisibility(View.VISIBLE);
                wordsHolder.reviewContext.setText(gameEvaluateBean.getOfficialReply());
            } else {
                wordsHolder.dv1.setVisibility(View.GONE);
                wordsHolder.hotReplayRl.setVisibility(View.GONE);
            }

            // Here the emptiness and length checks are joined, so a missing or short reply always
            // hides the see-more views. A reply of 51 characters shows the toggle; one of 50 does
            // not.
            if (!TextUtils.isEmpty(gameEvaluateBean.getOfficialReply()) && gameEvaluateBean.getOfficialReply().length() > 50) {
                wordsHolder.replyNumber.setVisibility(View.VISIBLE);
                wordsHolder.seeMoreLl.setVisibility(View.VISIBLE);
            } else {
                wordsHolder.seeMoreLl.setVisibility(View.GONE);
                wordsHolder.seeMoreL.setVisibility(View.GONE);
            }
            replyOpen = gameEvaluateBean.isIsopen();
            // As in the header, the listener holds its own copy of replyOpen from bind time. It
            // switches between 1000 lines and 2 lines.
            wordsHolder.replyNumber.setOnClickListener(new View.OnClickListener() {
                private boolean replyOpen = CommentFragmentAdapter.this.replyOpen;
                @Override
                public void onClick(View v) {
                    if (replyOpen) {
                        replyOpen = false;
                        wordsHolder.reviewContext.setMaxLines(1000);
                        wordsHolder.replyNumber.setText(R.string.click_pick_up);
                    } else {
                        replyOpen = true;
                        wordsHolder.reviewContext.setMaxLines(2);
                        wordsHolder.replyNumber.setText(R.string.click_open);
                    }
                }
            });
            gameEvaluateBean.setIsopen(replyOpen);
            // As in the header, the image grid is cleared before it is refilled.
            if (!TextUtils.isEmpty(gameEvaluateBean.getImg())) {
                wordsHolder.imgsLl.setVisibility(View.VISIBLE);
                wordsHolder.imgsLl.removeAllViews();
                bindImages(wordsHolder.imgsLl, gameEvaluateBean.getImg());
            } else {
                wordsHolder.imgsLl.setVisibility(View.GONE);
            }
            // Same mapping as the header: point / 20 gives 0 to 5 filled stars.
            setWordsStars(wordsHolder, gameEvaluateBean.getPoint() / 20);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 gets the header layout; every other code gets the review layout.
        if (viewType == viewTypeMy) {
            view = inflateView(R.layout.list_coment_fragment_mywords);
            return new MyViewHolder(view);
        } else {
            view = inflateView(R.layout.list_game_fragment_word);
            return new WordsViewHolder(view);
        }
    }

    /**
     * Header row holder. Its views cover all three header states, and onBindViewHolder shows one
     * state's panel at a time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_my)
        public TextView textMy;
        @Bind(R.id.text_name_word)
        public TextView textNameWord;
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
        /**
         * The view with id levelHolderIv is stored as userLevelBg.
         */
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
        @Bind(R.id.iv1)
        public ImageView iv1;
        @Bind(R.id.iv2)
        public ImageView iv2;
        @Bind(R.id.iv3)
        public ImageView iv3;
        @Bind(R.id.iv4)
        public ImageView iv4;
        @Bind(R.id.iv5)
        public ImageView iv5;
        @Bind(R.id.ll_score)
        public LinearLayout llScore;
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
        @Bind(R.id.reply_number1)
        public TextView replyNumber1;
        @Bind(R.id.see_more_ll)
        public LinearLayout seeMoreLl;
        @Bind(R.id.hot_replay_rl)
        public RelativeLayout hotReplayRl;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.rl_words)
        public LinearLayout rlWords;
        @Bind(R.id.ll_mywords)
        public LinearLayout llMywords;
        @Bind(R.id.ll_bitmap)
        public LinearLayout llBitmap;
        @Bind(R.id.text_login)
        public TextView textLogin;
        @Bind(R.id.image_user)
        public ImageView imageUser;
        @Bind(R.id.text_user)
        public TextView textUser;
        @Bind(R.id.iv1_2)
        public ImageView iv12;
        @Bind(R.id.iv2_2)
        public ImageView iv22;
        @Bind(R.id.iv3_2)
        public ImageView iv32;
        @Bind(R.id.iv4_2)
        public ImageView iv42;
        @Bind(R.id.iv5_2)
        public ImageView iv52;
        @Bind(R.id.ll_score_2)
        public LinearLayout llScore2;
        @Bind(R.id.ll_bitmap_no)
        public LinearLayout llBitmapNo;
        @Bind(R.id.user_icon_bg_2)
        public CircleImageView userIconBg2;
        @Bind(R.id.user_icon_2)
        public CircleImageView userIcon2;
        @Bind(R.id.rl1_2)
        public RelativeLayout rl12;
        @Bind(R.id.text_xiu_comment)
        public TextView textXiuComment;
        @Bind(R.id.content_number)
        public TextView contentNumber;

        /**
         * ButterKnife.bind fills the fields through the MyViewHolder binder before anything reads
         * them. The night colors here are then set once per holder.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (nightMode) {
                textMy.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                textUser.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                textLogin.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            }
        }
    }

    /**
     * Review row holder. The same layout carries the review and, at position 1 only, the heading
     * and the sort bar.
     */
    public class WordsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_name_word)
        public TextView textNameWord;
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
        /**
         * The star views keep the ids iv1 to iv5 but are named imageview1 to imageview5 here.
         */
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
        @Bind(R.id.ll_score)
        public LinearLayout llScore;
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
        @Bind(R.id.reply_number1)
        public TextView replyNumber1;
        @Bind(R.id.see_more_ll)
        public LinearLayout seeMoreLl;
        @Bind(R.id.hot_replay_rl)
        public RelativeLayout hotReplayRl;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.rl_words)
        public LinearLayout rlWords;
        @Bind(R.id.text_order_name)
        public TextView textOrderName;
        @Bind(R.id.text_score)
        public TextView textScore;
        @Bind(R.id.text_time)
        public TextView textTime;
        @Bind(R.id.ll_word)
        public RelativeLayout llWord;
        @Bind(R.id.ll_oreder)
        public LinearLayout llOreder;
        @Bind(R.id.rl_name_order)
        public RelativeLayout rlNameOrder;
        @Bind(R.id.iamge_slow)
        public ImageView iamgeSlow;
        @Bind(R.id.content_number)
        public TextView contentNumber;
        @Bind(R.id.ll_zhangkai)
        public LinearLayout llZhangkai;

        public WordsViewHolder(View view) {
            super(view);
            // Every field stays null until this call returns, so nothing may touch a view before
            // it.
            ButterKnife.bind(this, view);
        }
    }

    private View inflateView(int resId) {
        // Inflating with a null parent means layout_width and layout_height on the layout's root
        // element are not applied.
        return View.inflate(context, resId, null);
    }

    /**
     * Clears all five stars first, then fills the first star images in order. For example, star 3
     * fills iv1 to iv3 with tags 1 to 3 and leaves iv4 and iv5 empty with tag 0. Any value outside
     * 1 to 5, including 0 or a negative, leaves all five empty.
     */
    public void setMyStars(MyViewHolder holder, int star) {
        resetMyStars(holder);
        switch (star) {
            case 1:
                holder.iv1.setImageResource(R.drawable.start_full);
                holder.iv1.setTag(1);
                break;
            case 2:
                holder.iv1.setImageResource(R.drawable.start_full);
                holder.iv2.setImageResource(R.drawable.start_full);
                holder.iv1.setTag(1);
                holder.iv2.setTag(2);
                break;
            case 3:
                holder.iv1.setImageResource(R.drawable.start_full);
                holder.iv2.setImageResource(R.drawable.start_full);
                holder.iv3.setImageResource(R.drawable.start_full);
                holder.iv1.setTag(1);
                holder.iv2.setTag(2);
                holder.iv3.setTag(3);
                break;
            case 4:
                holder.iv1.setImageResource(R.drawable.start_full);
                holder.iv2.setImageResource(R.drawable.start_full);
                holder.iv3.setImageResource(R.drawable.start_full);
                holder.iv4.setImageResource(R.drawable.start_full);
                holder.iv1.setTag(1);
                holder.iv2.setTag(2);
                holder.iv3.setTag(3);
                holder.iv4.setTag(4);
                break;
            case 5:
                holder.iv1.setImageResource(R.drawable.start_full);
                holder.iv2.setImageResource(R.drawable.start_full);
                holder.iv3.setImageResource(R.drawable.start_full);
                holder.iv4.setImageResource(R.drawable.start_full);
                holder.iv5.setImageResource(R.drawable.start_full);
                holder.iv1.setTag(1);
                holder.iv2.setTag(2);
                holder.iv3.setTag(3);
                holder.iv4.setTag(4);
                holder.iv5.setTag(5);
                break;
        }
    }


    /**
     * Same mapping as setMyStars, applied to imageview1 to imageview5 of a review row.
     */
    public void setWordsStars(WordsViewHolder holder, int star) {
        resetWordsStars(holder);
        switch (star) {
            case 1:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                break;
            case 2:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                break;
            case 3:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                break;
            case 4:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview4.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                holder.imageview4.setTag(4);
                break;
            case 5:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview4.setImageResource(R.drawable.start_full);
                holder.imageview5.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                holder.imageview4.setTag(4);
                holder.imageview5.setTag(5);
                break;
        }
    }

    /**
     * Puts every star back to the empty image and tag 0, so a rebound row never keeps stars from
     * an earlier review.
     */
    public void resetMyStars(MyViewHolder holder) {
        holder.iv1.setImageResource(R.drawable.start_empty);
        holder.iv1.setTag(0);
        holder.iv2.setImageResource(R.drawable.start_empty);
        holder.iv2.setTag(0);
        holder.iv3.setImageResource(R.drawable.start_empty);
        holder.iv3.setTag(0);
        holder.iv4.setImageResource(R.drawable.start_empty);
        holder.iv4.setTag(0);
        holder.iv5.setImageResource(R.drawable.start_empty);
        holder.iv5.setTag(0);
    }

    /**
     * Review-row counterpart of resetMyStars, run first by setWordsStars.
     */
    public void resetWordsStars(WordsViewHolder holder) {
        holder.imageview1.setImageResource(R.drawable.start_empty);
        holder.imageview1.setTag(0);
        holder.imageview2.setImageResource(R.drawable.start_empty);
        holder.imageview2.setTag(0);
        holder.imageview3.setImageResource(R.drawable.start_empty);
        holder.imageview3.setTag(0);
        holder.imageview4.setImageResource(R.drawable.start_empty);
        holder.imageview4.setTag(0);
        holder.imageview5.setImageResource(R.drawable.start_empty);
        holder.imageview5.setTag(0);
    }

    //加载当前评论的图片
    private void bindImages(LinearLayout imgLL, String imgInfo) {
        // Splits the image field into entries and builds rows of square cells inside imgLL. Rows
        // hold three cells, except that exactly four images are laid out two per row. So 5 images
        // give rows of 3 and 2, 4 give 2 and 2, and 7 give 3, 3 and 1. The caller empties imgLL
        // beforehand.
        String[] imgs = AppUtils.splitImageUrls(imgInfo);
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imgTemp = null;
        LinearLayout linearLayout = null;
        String url = null;

        for (int i = 0; i < imgs.length; i++) {
            // If dp2px(72) returns 216 on a screen 1080 pixels wide, each cell is (1080 − 216) / 3
            // = 288 pixels square. A four-image grid keeps that size, so it spans only about two
            // thirds of the width.
            cellSize = (screenWidth - ScreenUtils.dp2px(context, 72.0F)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            params.setMargins(ScreenUtils.dp2px(context, 2.0F), ScreenUtils.dp2px(context, 2.0F), ScreenUtils.dp2px(context, 2.0F), ScreenUtils.dp2px(context, 2.0F));
            // A new horizontal row starts at each index divisible by the row length. Later cells
            // of that row attach to it through linearLayout.
            if (imgs.length != 4) {
                if (i % 3 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(imgLP);
                    imgLL.addView(linearLayout);
                    url = imgs[i];
                    imgTemp = new ImageView(context);
                    imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgTemp.setLayoutParams(params);
                }

                if (i % 3 == 1) {
                    url = imgs[i];
                    imgTemp = new ImageView(context);
                    imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgTemp.setLayoutParams(params);
                }
                if (i % 3 == 2) {
                    url = imgs[i];
                    imgTemp = new ImageView(context);
                    imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgTemp.setLayoutParams(params);
                }
            } else {
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(imgLP);
                    imgLL.addView(linearLayout);
                    url = imgs[i];
                    imgTemp = new ImageView(context);
                    imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgTemp.setLayoutParams(params);
                }

                if (i % 2 == 1) {
                    url = imgs[i];
                    imgTemp = new ImageView(context);
                    imgTemp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgTemp.setLayoutParams(params);
                }
            }
            // One of the branches above sets imgTemp on every pass, so this block runs once per
            // image.
            if (imgTemp != null) {
                // Absolute URLs lose the _tn marker before the extension, so pic_tn.jpg becomes
                // pic.jpg. Any other value is treated as a file name under img/expression/.
                if (url.contains("http")) {
                    url = url.replace("_tn.", ".");
                } else {
                    url = "img/expression/" + url;
                }
                // When off Wi-Fi with the ShowArticleImg preference turned off, each cell shows a
                // bundled placeholder asset instead of downloading the image.
                if (!NetworkUtils.isWifiConnected(context) && !prefs.getBoolean("ShowArticleImg", true)) {
                    url = "img/article/nav_review_default_img.png";
                    GlideUtils.loadAssetWithState(requestManager, imgTemp, url, 10, nightMode);
                } else {
                    GlideUtils.loadConditionalMode(requestManager, imgTemp, url, 10, true, nightMode);
                }
                // finalImgs is the same array for every cell's listener, so prefixes added on one
                // click persist. The expression check keeps a second click from prefixing again.
                final String[] finalImgs = imgs;
                final int finalI = i;
                imgTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the split values, not the per-cell url, so absolute
                        // entries still carry _tn. It opens at the clicked cell's index.
                        for (int i = 0; i < finalImgs.length; i++) {
                            if (finalImgs[i].indexOf("http") < 0) {
                                if (finalImgs[i].indexOf("expression") < 0) {
                                    finalImgs[i] = "img/expression/" + finalImgs[i];
                                }
                            }
                        }
                        AppUtils.openArticleImages(context, v, finalI, finalImgs, 1, null);
                    }
                });
                // The cell is added last, after its image and listener are set, to the row opened
                // at the start of its group.
                linearLayout.addView(imgTemp);
            }
        }
    }

    //当前用户加载badge
    private void bindMyUserBadges(final MyViewHolder holder, final BadgeUrlJson badgeUrJson) {
        // Badge icons are 15 dp squares with a 5-pixel left margin (setMargins takes pixels),
        // equal weight and centered. One params object serves every icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 15.0F), ScreenUtils.dp2px(context, 15.0F));
        params.setMargins(5, 0, 0, 0);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        // The strip is emptied first, so rebinding never stacks badges from an earlier user. A
        // null or empty badge list leaves it empty.
        holder.userBageLl.removeAllViews();
        if (badgeUrJson.getBadges() != null && badgeUrJson.getBadges().size() != 0) {
            for (String badge : badgeUrJson.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                GlideUtils.loadArticleIcon(imageView, badge, false);
                holder.userBageLl.addView(imageView);
            }
        }
        // The frame URL goes into userIconBg, the view that bind reset to nav_default_icon_bg just
        // before.
        GlideUtils.loadRoundedPlaceholder(holder.userIconBg, badgeUrJson.getFrame(), false, nightMode);
        // A color string in the badge overrides the name color, and Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse. An empty value falls back to the
        // mode's default name color.
        if (!TextUtils.isEmpty(badgeUrJson.getColor())) {
            holder.userName.setTextColor(Color.parseColor(badgeUrJson.getColor()));
        } else {
            if (nightMode) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        // A board image replaces the level background; without one, the default level drawable is
        // restored.
        if (!TextUtils.isEmpty(badgeUrJson.getBoard())) {
            GlideUtils.loadLevelBackground(holder.userLevelBg, badgeUrJson.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    //评论列表用户加载badge
    private void bindWordsUserBadges(final WordsViewHolder holder, final BadgeUrlJson badgeUrJson) {
        // Same steps as bindMyUserBadges, applied to a review row. Keep the two in step so header
        // and review rows look alike.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 15.0F), ScreenUtils.dp2px(context, 15.0F));
        params.setMargins(5, 0, 0, 0);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        holder.userBageLl.removeAllViews();
        if (badgeUrJson.getBadges() != null && badgeUrJson.getBadges().size() != 0) {
            for (String badge : badgeUrJson.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                GlideUtils.loadArticleIcon(imageView, badge, false);
                holder.userBageLl.addView(imageView);
            }
        }
        GlideUtils.loadRoundedPlaceholder(holder.userIconBg, badgeUrJson.getFrame(), false, nightMode);
        if (!TextUtils.isEmpty(badgeUrJson.getColor())) {
            holder.userName.setTextColor(Color.parseColor(badgeUrJson.getColor()));
        } else {
            if (nightMode) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        if (!TextUtils.isEmpty(badgeUrJson.getBoard())) {
            GlideUtils.loadLevelBackground(holder.userLevelBg, badgeUrJson.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }


}
