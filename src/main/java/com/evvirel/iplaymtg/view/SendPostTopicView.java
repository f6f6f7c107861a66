/*
 * Runs the forum post composer: it inflates the editor layout and lets the user write a title and
 * body, attach images and expressions, pick tags, mention users, mark the post anonymous, and
 * attach a video, a two-sided vote, a deck or a question-and-answer flag. The attach controls
 * refuse a second kind while another one is present. Every edit sets contentChanged, which hosts
 * read through isUnchanged before closing. Picked photos, tags, mentioned users and videos arrive
 * as objects on the app EventBus, subscribed in show. Network results come back from UserPresenter
 * through showData into onDataReceived. Publishing and draft saving share publish, which builds
 * the params map, uploads local images first, sends the post, and on a returned post id either
 * finishes the save or asks the presenter to publish that id.
 */
package com.evvirel.iplaymtg.view;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.TDAnalytics;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.RichWebViewActivity;
import com.evvirel.iplaymtg.bbs.activity.SelectDeckActivity;
import com.evvirel.iplaymtg.bbs.activity.TopicTagsActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.evvirel.iplaymtg.bbs.service.VideoCompressionService;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShowAttrBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewMyDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.common.bean.SendDeckBean;
import com.evvirel.iplaymtg.news.activity.VideoPickActivity;
import com.evvirel.iplaymtg.news.adapter.ExpressionGridAdapter;
import com.evvirel.iplaymtg.news.adapter.ExpressionVpAdapter;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.EmojiBean;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.RsTagBusBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeriesBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.bean.UpImageBean;
import com.evvirel.iplaymtg.news.bean.VideoDataBean;
import com.evvirel.iplaymtg.news.bean.VideoDataSimpleBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.SelectUserActivity;
import com.evvirel.iplaymtg.user.activity.UserDraftBoxActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.RichDraftBean;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.constants.VerifyConstants;
import app.database.ArticleDatabaseManager;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.photo.adapter.ExpressionGridAdapter2;
import app.link.route.LinkRouter;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the toolbar views wired in bindViews, and DataErrorView so
 * the UserPresenter created in initData can hand results to showData and failures to showError.
 * The host creates it with an Activity, adds getContentView to its layout, calls show when the
 * editor opens, calls reset to reuse it, and calls destroy at the end.
 */
public class SendPostTopicView implements View.OnClickListener, DataErrorView {
    /**
     * The post type constants are the values sent as "type" in the publish params and compared
     * against postType. A postType of -1, the default and the value set by reset, means no type
     * has been chosen yet.
     */
    public static final int TYPE_QAA = 16;//QAA类型
    public static final int TYPE_DECK = 17;//套牌类型
    public static final int TYPE_VOTE = 15;//VOTE类型
    public static final int TYPE_VIDEO = 14;//视频类型
    public static final int TYPE_TOPIC = 11;//帖子类型
    public static String POST_TYPE_KEY = "postType";
    public static String POST_ID_KEY = "postId";

    /**
     * Visible window height recorded on the last pass of the global layout listener in bindViews.
     * Zero means no measurement has been taken yet, so the first pass only records the height.
     */
    private int lastWindowHeight;
    private TextView noNameTv, qaaTv, dateTv, deckCardNameTv, priceTv, cardNumTv, deckNameTv, deckUpTv;
    private TextView emojiTitleTv, videoUpTv, nameTv, eNameTv, lorNameTv;
    private TextView sendRichTv, sendVoteTv, sendDeckTv, sendDraftTv, sendVideoTv, rareTv, legendTv, epicTv, commonTv, dustTv, voteTv;
    private ImageView selectIv, noNameIv, qaaIv, factionIv, bgIv, closeVideoIv, closeIv, atIv;
    private ImageView emojiIv, imgIv, worldIv, sendRichIv, sendVoteIv, sendDeckIv, sendDraftIv, sendVideoIv, videoIv, videoPlayIv, voteCloseIv;
    private LinearLayout topicSelectorLl, releaseContainer, reviewLayoutEdit, shadowLlay, tagsLl, tagLlay, addLl, contentLlay, magicLlay;
    private LinearLayout releaseContentLl, hundredIvLlay, btLlay, regionLlay, heroLlay;
    private RelativeLayout sendRl, videoRl, videoRlay, hundredRlay, hundredUserRlay, deckRlay, userRlay, cardRlay, voteBgRlay, voteRlay, addRlay;
    private RelativeLayout emojiRelativeLayout, parentViewRlay, parentCardRlay, lorParentRlay, regionRlay;
    private View shapView, voteLine;
    private GridView editGridview;
    private MyImageAdapter imageAdapter;
    private OnClickPopListener popListener;
    private LocalDataStore cardDataManager;
    private String token;
    private int userId;
    private int savedUserId;
    private UpImageBean upImage;
    /**
     * Drives the selectIv toggle. True means the next tap brings up the keyboard; false means the
     * next tap shows the plugin bar and hides the keyboard. The layout listener and the emoji
     * button also set it to false.
     */
    private boolean inputVisible = true;
    private String title;
    private String content;
    //判断红蓝vote的专用容器
    private Vote redVote, blueVote;
    /**
     * Popups are kept so that showVotePop and showDeckPop can refuse to open while the other one
     * is showing, and so that updateDeck can push a changed deck into the open deck popup.
     */
    private SelectDeckPopView deckPopView;
    private VotePopView votePopView;
    private UserDraftBean draftBean;
    /**
     * Set by nearly every edit and attach action. Cleared after a draft save succeeds, after a
     * publish succeeds, and by the text watchers when a field again equals the loaded post's text.
     */
    public boolean contentChanged;//控制文章是否被编辑的标记
    public YDialog yDialog;
    private OnSeendDateSuccess dateSuccessListener;
    private ArrayList<ExpressionsBean> expressionList;
    /**
     * Scratch list refilled for each series inside refreshExpressions. createExpressionView reads
     * it, so grid pages must be built while it holds the current series.
     */
    private ArrayList<ExpressionsBean> expressionTemp = new ArrayList<>();
    private ArrayList<SeriesBean> seriesList;
    private ArticleDatabaseManager emojiManager;
    /**
     * Backtick-joined tag ids produced by buildTagIds, for example "3`7`". An empty value in
     * checkAndPublish sends the user to the tag picker instead of publishing.
     */
    private String tagIds;
    /**
     * Records how the current save was started, for the save-result tracker. True means
     * saveDraft(false) was called directly ("active"); false means the save came from the confirm
     * dialog shown before closing ("popup").
     */
    private boolean activePopup;
    private BBSPostSendResultJson sendResult;
    private EventBus eventBus;
    /**
     * Persisted under "first_show_post_topic". Once true, refreshTags keeps the shadow tip overlay
     * hidden.
     */
    private boolean showTip;
    private MyViewPager expressionPager;
    private boolean userLoginState;
    private RecyclerView seriesRecycler;
    private boolean isVip;
    private UserPresenter presenter;
    /**
     * 0 or 1, sent as "anonymous". Flipped by toggleAnonymous and restored from a loaded post.
     */
    private int anonymous;
    private int qaaFlag;
    /**
     * Level number computed in initData from the stored "credits" value. Users who are not VIP and
     * have a level below 30 cannot switch on anonymous posting.
     */
    private int credits;
    /**
     * The deck attached to the post, or null. Its runtime subclass chooses the preview layout in
     * showDeck and the payload shape in publish.
     */
    private DeckBean deckBean;
    private ExpressionVpAdapter vpAdapter;
    private CommentBeanJson commentJson;
    private MyRecycleAdapter seriesAdapter;
    /**
     * Game key of the attached deck, such as "lor". It selects the lor layout in showDeck and the
     * deck type code in publish. Cleared to "" whenever the deck is removed.
     */
    private String gameName;
    private SharedPreferences prefs;
    /**
     * Zero for a new post. It takes the server id after a successful draft save or when an
     * existing post is loaded, and publish sends it as "post_id" so the same post is updated.
     */
    public int postId;
    private EditText titleEdit;
    private AtEditTextView contentEdit;
    private int postType = -1;
    /**
     * Either a local file path or an http URL. While it is non-empty, vote, deck and
     * question-and-answer attachments are refused.
     */
    private String videoPath;
    private VideoDataBean videoData;
    private List<LinearLayout> expressionLayoutList = new ArrayList<>();
    private List<MyGrideView> gridViewList = new ArrayList<>();
    private List<RelativeLayout> rlayData = new ArrayList<>();
    private boolean isNight = false;
    private boolean expressionOpen = false;
    /**
     * Images shown in editGridview and sent with the post. Entries with a URL are already on the
     * server; entries with only a path are uploaded by publish.
     */
    private List<SimpleImgBean> imgList = new ArrayList<>();
    private boolean keyboardVisible = false;
    private String imgsUrl = "";
    /**
     * Positions in imgList of the images queued for upload, kept in the same order as imgPath.
     * Upload result i is therefore written back to imgList at position imgsLocation.get(i).
     */
    private List<Integer> imgsLocation = new ArrayList<>();
    /**
     * True between show and reset; returned by isOpened.
     */
    private boolean flag = false;
    private int position = -1;
    private List<File> imgPath = new ArrayList<>();
    /**
     * Request body for presenter.sendPost. publish clears it and refills it on each attempt, and
     * the image upload result adds "imgs" to it before the post is sent.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Tags chosen for the post, in display order. The add chip opens the tag picker only while
     * there are fewer than five.
     */
    private List<SeedBean> tagList = new ArrayList<>();
    private List<AtUserBean> atUserList = new ArrayList<>();
    /**
     * Expressions per grid page. With 17 expressions in a series, pages are filled 8, 8 and 1.
     */
    private int pageSize = 8;
    /**
     * Marks the current publish run as a draft save. It decides whether a returned post id
     * finishes the save or goes on to presenter.publishPost. It also gates save-error tracking.
     */
    private boolean saving = false;
    /**
     * Whether a successful draft save should also close the editor through popListener.onClose.
     */
    private boolean closeAfterSave = false;
    private HashMap<String, Object> trackParams = new HashMap<>();
    /**
     * One entry per expression series that has at least one expression, in the same order as the
     * pages of expressionPager. Outer pager position i therefore belongs to the series with id
     * selecterPosList.get(i).getId().
     */
    private List<SelecterPos> selecterPosList = new ArrayList<>();
    private Activity activity;
    //手机屏幕
    private int screenWidth;
    private int itemWidth;
    //高度*2+45
    private int itemHeight;
    private LayoutInflater inflater;
    private LinearLayout rootView;
    private Dialog loadingDialog;

    /**
     * Setup order matters. bindViews must come first, because initData uses seriesRecycler and
     * expressionPager through refreshExpressions. applyTheme and refreshTags must follow initData,
     * because both read isNight, and refreshTags also reads showTip.
     */
    public SendPostTopicView(Activity activity) {
        this.activity = activity;
        screenWidth = ScreenUtils.getWindowWidth(activity);
        // Example on a 1080 px wide screen at density 3: 60 dp is 180 px, so itemWidth = (1080 -
        // 180) / 4 = 225. itemHeight is then 225 * 2 + 135 = 585 px.
        itemWidth = (screenWidth - ScreenUtils.dip2px(activity, 60)) / 4;
        itemHeight = itemWidth * 2 + ScreenUtils.dip2px(activity, 45);
        inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent, so match-parent layout params are set by hand.
        // The host that adds rootView can still replace them.
        rootView = (LinearLayout) inflater.inflate(R.layout.release_post_topic_layout, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(rootView);
        initData();
        applyTheme();
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(activity);
        refreshTags();
    }

    /**
     * Only a night branch exists. In day mode the drawables and colours from the layout XML stay
     * in place.
     */
    private void applyTheme() {
        if (isNight) {
            emojiIv.setImageResource(R.drawable.emoji_n);
            atIv.setImageResource(R.drawable.ait_n);
            emojiTitleTv.setTextColor(ContextCompat.getColor(activity, R.color.new_app_back_color));
            reviewLayoutEdit.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_background_color));
            seriesRecycler.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_background_color));
            releaseContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_background_color));
            contentEdit.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            titleEdit.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            imgIv.setBackgroundResource(R.drawable.open_imgs_n);
            worldIv.setBackgroundResource(R.drawable.pack_up_key_n);
            lorParentRlay.setBackgroundResource(R.drawable.bg_1a_r6);
            regionRlay.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6);
            videoRl.setBackgroundResource(R.drawable.solid_323232_5);
            atIv.setImageResource(R.drawable.ait_n);
            noNameTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            qaaTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            qaaIv.setImageResource(R.drawable.noname_unselect_n);
            noNameIv.setImageResource(R.drawable.noname_unselect_n);
            sendRl.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_000000));
            btLlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_000000));
            sendRichIv.setImageResource(R.drawable.send_rich_n);
            sendVoteIv.setImageResource(R.drawable.send_vote_n);
            sendDeckIv.setImageResource(R.drawable.send_deck_n);
            sendDraftIv.setImageResource(R.drawable.send_draft_n);
            sendVideoIv.setImageResource(R.drawable.send_video_n);
            selectIv.setImageResource(R.drawable.send_unselect_n);
            shapView.setBackgroundResource(R.drawable.shap_line_64);
            sendRichTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            sendVoteTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            sendDeckTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            sendDraftTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            sendVideoTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            sendVideoTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            voteTv.setTextColor(ContextCompat.getColor(activity, R.color.color_9b9b9b));
            voteLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_52));
            voteBgRlay.setBackgroundResource(R.drawable.bg_00_r3);
        }
    }

    /**
     * Looks up every view, attaches the text watchers and click handlers, and sets the starting
     * visibility of the emoji panel and the video placeholder. It runs once from the constructor,
     * before initData.
     */
    private void bindViews(View root) {
        eNameTv = root.findViewById(R.id.eNameTv);
        regionLlay = root.findViewById(R.id.regionLlay);
        regionRlay = root.findViewById(R.id.regionRlay);
        lorParentRlay = root.findViewById(R.id.lorParentRlay);
        heroLlay = root.findViewById(R.id.heroLlay);
        parentViewRlay = root.findViewById(R.id.parentViewRlay);
        videoRl = root.findViewById(R.id.video_rl);
        videoRlay = root.findViewById(R.id.videoRlay);
        closeVideoIv = root.findViewById(R.id.closeVideoIv);
        lorNameTv = root.findViewById(R.id.lorNameTv);
        videoIv = root.findViewById(R.id.video_iv);
        addLl = root.findViewById(R.id.add_ll);
        videoUpTv = root.findViewById(R.id.video_up_tv);
        deckUpTv = root.findViewById(R.id.deckUpTv);
        videoPlayIv = root.findViewById(R.id.video_play_iv);
        contentLlay = root.findViewById(R.id.contentLlay);
        hundredRlay = root.findViewById(R.id.hundredRlay);
        nameTv = root.findViewById(R.id.nameTv);
        hundredUserRlay = root.findViewById(R.id.hundredUserRlay);
        hundredIvLlay = root.findViewById(R.id.hundredIvLlay);
        addRlay = root.findViewById(R.id.addRlay);
        factionIv = root.findViewById(R.id.factionIv);
        closeIv = root.findViewById(R.id.closeIv);
        magicLlay = root.findViewById(R.id.magicLlay);
        userRlay = root.findViewById(R.id.userRlay);
        deckRlay = root.findViewById(R.id.deckRlay);
        voteRlay = root.findViewById(R.id.voteRlay);
        tagsLl = root.findViewById(R.id.tagsLl);
        shadowLlay = root.findViewById(R.id.shadowLlay);
        reviewLayoutEdit = root.findViewById(R.id.review_layout_edit);
        releaseContainer = root.findViewById(R.id.send_article);
        topicSelectorLl = root.findViewById(R.id.topic_selecoter_ll);
        emojiTitleTv = root.findViewById(R.id.emoji_title);
        emojiIv = root.findViewById(R.id.emoji_iv);
        imgIv = root.findViewById(R.id.img_iv);
        worldIv = root.findViewById(R.id.world_iv);
        editGridview = root.findViewById(R.id.edit_gridview);
        releaseContentLl = root.findViewById(R.id.release_content_ll);
        imageAdapter = new MyImageAdapter();
        // The grid adapter reads the imgList field on each call, so later replacement of that list
        // by reset is still picked up.
        editGridview.setAdapter(imageAdapter);
        emojiRelativeLayout = root.findViewById(R.id.emoji_relativeLayout);
        expressionPager = root.findViewById(R.id.expression_vp);
        // The emoji panel is given a fixed height of two item widths plus 45 dp, using the sizes
        // computed in the constructor.
        emojiRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        seriesRecycler = root.findViewById(R.id.emoji_recycleView);
        titleEdit = root.findViewById(R.id.title_edit);
        contentEdit = root.findViewById(R.id.content_edit);
        atIv = root.findViewById(R.id.atIv);
        atIv.setVisibility(View.VISIBLE);
        contentEdit.setHint(activity.getResources().getString(R.string.post_guide));
        noNameIv = root.findViewById(R.id.noNameIv);
        noNameTv = root.findViewById(R.id.noNameTv);
        qaaIv = root.findViewById(R.id.qaaIv);
        qaaTv = root.findViewById(R.id.qaaTv);
        selectIv = root.findViewById(R.id.selectIv);
        cardRlay = root.findViewById(R.id.cardRlay);
        parentCardRlay = root.findViewById(R.id.parentCardRlay);
        bgIv = root.findViewById(R.id.bgIv);
        deckNameTv = root.findViewById(R.id.deckNameTv);
        deckCardNameTv = root.findViewById(R.id.deckCardNameTv);
        tagLlay = root.findViewById(R.id.tagLlay);
        priceTv = root.findViewById(R.id.priceTv);
        cardNumTv = root.findViewById(R.id.cardNumTv);
        dateTv = root.findViewById(R.id.dateTv);
        dustTv = root.findViewById(R.id.dustTv);
        legendTv = root.findViewById(R.id.legendTv);
        rareTv = root.findViewById(R.id.rareTv);
        epicTv = root.findViewById(R.id.epicTv);
        commonTv = root.findViewById(R.id.commonTv);
        selectIv = root.findViewById(R.id.selectIv);
        sendRl = root.findViewById(R.id.send_rl);
        voteBgRlay = root.findViewById(R.id.voteBgRlay);
        btLlay = root.findViewById(R.id.btLlay);
        shapView = root.findViewById(R.id.shapView);
        sendRichIv = root.findViewById(R.id.sendRichIv);
        sendRichTv = root.findViewById(R.id.sendRichTv);
        sendVoteIv = root.findViewById(R.id.sendVoteIv);
        sendVoteTv = root.findViewById(R.id.sendVoteTv);
        sendDeckIv = root.findViewById(R.id.sendDeckIv);
        sendDeckTv = root.findViewById(R.id.sendDeckTv);
        sendDraftIv = root.findViewById(R.id.sendDraftIv);
        sendDraftTv = root.findViewById(R.id.sendDraftTv);
        sendVideoIv = root.findViewById(R.id.sendVideoIv);
        sendVideoTv = root.findViewById(R.id.sendVideoTv);
        voteTv = root.findViewById(R.id.voteTv);
        voteLine = root.findViewById(R.id.voteLine);
        voteCloseIv = root.findViewById(R.id.voteCloseIv);
        // Any keystroke marks the post as edited. afterTextChanged clears the mark again when the
        // title equals the title of a post loaded through fillFromPost, so reopening an existing
        // post without real edits does not trigger a save prompt. Exceptions in that comparison
        // are printed and ignored.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (commentJson != null && commentJson.getPost() != null && s.toString().equals(commentJson.getPost().getTitle())) {
                        contentChanged = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Same rule as the title watcher, applied to the body text against the loaded post's
        // content.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (commentJson != null && commentJson.getPost() != null && s.toString().equals(commentJson.getPost().getContent())) {
                        contentChanged = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The label and the icon share the same handler, so a tap on either one toggles the flag.
        RxView.clicks(noNameTv).subscribe(unit -> toggleAnonymous());
        RxView.clicks(noNameIv).subscribe(unit -> toggleAnonymous());
        RxView.clicks(qaaTv).subscribe(unit -> toggleQaa());
        RxView.clicks(qaaIv).subscribe(unit -> toggleQaa());

        // Switching to the rich editor goes straight through when nothing was edited, or when the
        // title, body, images, deck and vote are all empty and no video path is set. Otherwise a
        // YDialog asks first, and its first button opens the rich editor and closes this one
        // without saving. The tracking event is sent in both cases.
        AppUtils.subscribeThrottledClick(sendRichIv, o -> {
            if (!contentChanged || (isContentEmpty() && EmptyUtils.isEmptyString(videoPath))) {
                RichWebViewActivity.launch(activity);
                if (popListener != null) {
                    popListener.onClose();
                }
            } else {
                yDialog = new YDialog(activity, activity.getString(R.string.click_rich_toast), "", activity.getString(R.string.submit), activity.getString(R.string.cancel), R.drawable.nav_error, 3);
                yDialog.show();
                yDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onSecondButtonClick() {
                        yDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        RichWebViewActivity.launch(activity);
                        if (popListener != null) {
                            popListener.onClose();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        yDialog.dismiss();
                    }
                });
            }
            EventTracker.getInstance().trackPostMenuPlugClick(activity, "article", trackParams);
        });
        // Removing the vote drops both sides and returns the post to a plain topic. Because
        // isContentEmpty checks the vote fields, clearing them can make an otherwise empty post
        // count as empty again.
        RxView.clicks(voteCloseIv).subscribe(unit -> {
            redVote = null;
            blueVote = null;
            voteRlay.setVisibility(View.GONE);
            postType = TYPE_TOPIC;
            contentChanged = true;
        });
        RxView.clicks(voteRlay).subscribe(unit -> showVotePop());
        // Attachments are mutually exclusive. The question-and-answer mode, a chosen video or an
        // attached deck each refuse the vote with a toast. An empty video panel with no path is
        // simply hidden. An empty deck panel is hidden only after the deck check passes.
        RxView.clicks(sendVoteIv).subscribe(unit -> {
            if (postType == TYPE_QAA) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.cancle_qaa));
                return;
            }
            if (!EmptyUtils.isEmptyString(videoPath)) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_video));
                return;
            }
            if (videoRlay.isShown()) {
                videoRlay.setVisibility(View.GONE);
            }
            if (deckBean != null) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_deck));
                return;
            }
            if (deckRlay.isShown()) {
                deckRlay.setVisibility(View.GONE);
            }
            showVotePop();
        });
        RxView.clicks(deckUpTv).subscribe(unit -> showDeckPop());
        // Mirrors the vote button's checks, except that an existing vote is what blocks the deck
        // here. If every check passes, the deck selection popup opens.
        RxView.clicks(sendDeckIv).subscribe(unit -> {
            if (postType == TYPE_QAA) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.cancle_qaa));
                return;
            }
            if (!EmptyUtils.isEmptyString(videoPath)) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_video));
                return;
            }
            if (videoRlay.isShown()) {
                videoRlay.setVisibility(View.GONE);
            }
            if (redVote != null || blueVote != null) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_vote));
                return;
            }
            showDeckPop();
        });
        // Refused with a toast while VerifyConstants.pendingCount is 1. A second tap when the post
        // is already a video post does nothing. Vote and deck attachments must be removed first.
        // Switching to video clears the chosen images through setVideoLayout.
        RxView.clicks(sendVideoIv).subscribe(unit -> {
            if (VerifyConstants.pendingCount == 1) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.video_post_is_up));
                return;
            }
            if (postType == TYPE_VIDEO) {
                return;
            }
            if (postType == TYPE_QAA) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.cancle_qaa));
                return;
            }
            if (redVote != null || blueVote != null) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_vote));
                return;
            }
            if (deckBean != null) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_deck));
                return;
            }
            if (deckRlay.isShown()) {
                deckRlay.setVisibility(View.GONE);
            }
            setVideoLayout(true);
            videoRlay.setVisibility(View.VISIBLE);
            postType = TYPE_VIDEO;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoIv.getLayoutParams();
            // Preview height is the content width scaled by 10/17. Example: on a 1080 px screen
            // with the margin resolving to 54 px, (1080 - 108) * 10 / 17 = 571 px.
            lp.height = (int) ((screenWidth - activity.getResources().getDimension(R.dimen.margin_normal_18) * 2) * 10 / 17);
            videoIv.setLayoutParams(lp);
            EventTracker.getInstance().trackPostMenuPlugClick(activity, "video", trackParams);
        });
        // Posts DRAFT_CLOSE on the bus before opening the draft box. The flag passed to the draft
        // box is true only when there are edits and the post is not empty.
        AppUtils.subscribeThrottledClick(sendDraftIv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                HandleEvent handleEvent = new HandleEvent();
                handleEvent.setEventType(HandleEvent.EventType.DRAFT_CLOSE);
                EventBus.getInstance().post(handleEvent);
                UserDraftBoxActivity.start(activity, contentChanged && !isContentEmpty());
                EventTracker.getInstance().trackPostMenuPlugClick(activity, "draft", trackParams);
            }
        });
        // Dropping the video clears its path, restores the add placeholder and image tools, and
        // turns the post back into a plain topic.
        RxView.clicks(closeVideoIv).subscribe(unit -> {
            setVideoLayout(false);
            videoRlay.setVisibility(View.GONE);
            videoPath = "";
            videoIv.setVisibility(View.INVISIBLE);
            videoPlayIv.setVisibility(View.GONE);
            videoUpTv.setVisibility(View.GONE);
            addLl.setVisibility(View.VISIBLE);
            postType = TYPE_TOPIC;
            contentChanged = true;
        });
        RxView.clicks(shadowLlay).subscribe(unit -> hideTitleTip());

        // Clicks are throttled to one per second so a double tap opens a single picker. The chosen
        // user comes back later as an AtUserBean through the event bus subscription.
        RxView.clicks(atIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(unit -> {
            Intent intent = new Intent(activity, SelectUserActivity.class);
            activity.startActivity(intent);
            EventTracker.getInstance().trackPostFunctionClick(activity, "@", trackParams);
        });
        // Switches between typing and the plugin bar (btLlay). Showing the bar also hides the
        // emoji panel and restores the emoji button, except for video posts, where the emoji tool
        // stays hidden.
        RxView.clicks(selectIv).subscribe(unit -> {
            if (inputVisible) {//显示输入键盘
                inputVisible = false;
                KeyboardUtils.focusAndShowKeyboard(activity, titleEdit);
                selectIv.setImageResource(isNight ? R.drawable.send_unselect_n : R.drawable.send_unselect);
            } else {
                inputVisible = true;
                reviewLayoutEdit.setVisibility(View.GONE);
                worldIv.setVisibility(View.GONE);
                if (postType != TYPE_VIDEO) {
                    emojiIv.setVisibility(View.VISIBLE);
                }
                btLlay.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(activity, titleEdit);
                selectIv.setImageResource(isNight ? R.drawable.send_select_n : R.drawable.send_select);
                EventTracker.getInstance().trackPostFunctionClick(activity, "plug", trackParams);
            }
        });

        // Detects the soft keyboard from changes in the visible window height. Example: the first
        // pass records 2000. A later pass at 1200 is a drop of 800, which is more than 400, so the
        // keyboard counts as shown. The bottom bar and the emoji panel are then sized to the 800
        // px the keyboard took, so the panel can later fill the same space. Changes of 400 or less
        // are ignored and do not update the stored height.
        releaseContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            releaseContainer.getWindowVisibleDisplayFrame(r); //r是当前布局可见区域
            int heightDiff = r.height();
            if (lastWindowHeight == 0) {
                lastWindowHeight = heightDiff;
                return;
            }

            if (lastWindowHeight == heightDiff) {
                return;
            } else if ((lastWindowHeight - heightDiff) > 400) {
                btLlay.setVisibility(View.GONE);
                btLlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastWindowHeight - heightDiff));

                selectIv.setImageResource(isNight ? R.drawable.send_unselect_n : R.drawable.send_unselect);
                if (postType != TYPE_VIDEO) {
                    emojiIv.setVisibility(View.VISIBLE);
                    worldIv.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the keyboard-sized space reserved behind the
                // keyboard.
                reviewLayoutEdit.setVisibility(View.INVISIBLE);
                reviewLayoutEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastWindowHeight - heightDiff));
                lastWindowHeight = heightDiff;//键盘刚弹起来
                keyboardVisible = true;
                expressionOpen = false;
                inputVisible = false;
                return;
            } else if ((heightDiff - lastWindowHeight) > 400) {
                lastWindowHeight = heightDiff;
                if (!expressionOpen) {
                    reviewLayoutEdit.setVisibility(View.GONE);
                } else {
                    reviewLayoutEdit.setVisibility(View.VISIBLE);
                }
                expressionOpen = false;
                keyboardVisible = false;
                return;
            }
        });
        // These views share this object's onClick, which dispatches on the view id.
        emojiIv.setOnClickListener(this);
        imgIv.setOnClickListener(this);
        worldIv.setOnClickListener(this);
        rootView.setOnClickListener(this);
        releaseContainer.setOnClickListener(this);
        releaseContentLl.setOnClickListener(this);
        videoRl.setOnClickListener(this);
        addLl.setOnClickListener(this);
        videoUpTv.setOnClickListener(this);

        // Starting state: emoji panel and topic selector hidden, and the video area showing only
        // the add placeholder.
        reviewLayoutEdit.setVisibility(View.GONE);
        topicSelectorLl.setVisibility(View.GONE);
        videoIv.setVisibility(View.INVISIBLE);
        videoPlayIv.setVisibility(View.GONE);
        videoUpTv.setVisibility(View.GONE);
        addLl.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a game key. Otherwise it opens the deck selection screen for that game.
     */
    private void openDeckDetail(String gameStr, View view) {
        if (EmptyUtils.isEmptyString(gameStr)) {
            return;
        }
        SelectDeckActivity.Companion.launch(activity, gameStr, 1);
    }

    /**
     * Maps an outer pager page to its series through selecterPosList, then searches seriesList by
     * id for the title to show. Pages at or beyond the size of selecterPosList are ignored.
     */
    public void updateSeriesTitle(int positiontPage) {
        if (positiontPage < selecterPosList.size()) {
            for (SeriesBean bean : seriesList) {
                if (bean.getId() == selecterPosList.get(positiontPage).getId()) {
                    emojiTitleTv.setText(bean.getTitle());
                }
            }
        }
    }

    /**
     * The question-and-answer toggle uses the same checked and unchecked drawables as the
     * anonymous toggle, in day or night variants.
     */
    private void changeQaa() {
        if (isNight) {
            qaaIv.setImageResource(qaaFlag == 1 ? R.drawable.noname_select_n : R.drawable.noname_unselect_n);
        } else {
            qaaIv.setImageResource(qaaFlag == 1 ? R.drawable.noname_select : R.drawable.noname_unselect);
        }
    }

    /**
     * Non-VIP users with a level below 30 get a toast and the flag stays unchanged. Otherwise the
     * flag flips between 0 and 1 and the icon is redrawn.
     */
    private void toggleAnonymous() {
        if (!isVip && credits < 30) {
            ToastUtils.showToastWithAppContext(activity.getResources().getString(R.string.no_name_post_topic));
        } else {
            if (anonymous == 0) {
                anonymous = 1;
            } else {
                anonymous = 0;
            }
            changedNoName();
            contentChanged = true;
            EventTracker.getInstance().trackPostFunctionClick(activity, "anonymous", trackParams);
        }
    }

    /**
     * Ignored while either attach popup is open. A chosen video or an attached deck refuses the
     * switch with a toast, and so does a vote, which is checked last. Switching on sets the post
     * type to question-and-answer; switching off returns it to a plain topic.
     */
    private void toggleQaa() {
        if (votePopView != null && votePopView.isShowing()) {
            return;
        }
        if (deckPopView != null && deckPopView.isShowing()) {
            return;
        }
        if (!EmptyUtils.isEmptyString(videoPath)) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_video));
            return;
        }
        if (videoRlay.isShown()) {
            videoRlay.setVisibility(View.GONE);
        }
        if (deckBean != null) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_deck));
            return;
        }
        if (deckRlay.isShown()) {
            deckRlay.setVisibility(View.GONE);
        }
        if (blueVote == null && redVote == null) {
            if (qaaFlag == 0) {
                qaaFlag = 1;
                postType = TYPE_QAA;
                EventTracker.getInstance().trackPostFunctionClick(activity, "qa", trackParams);
            } else {
                postType = TYPE_TOPIC;
                qaaFlag = 0;
            }
            changeQaa();
            contentChanged = true;
            return;
        }
        ToastUtils.showToastWithAppContext(activity.getString(R.string.delete_post_vote));
    }

    /**
     * Rebuilds the tag chip row from tagList. A synthetic "add" chip with id -1 goes at index 0,
     * followed by one removable chip per tag. The shadow tip is shown only until hideTitleTip has
     * been called once.
     */
    private void refreshTags() {
        tagsLl.removeAllViews();
        List<SeedBean> seedBeanList = new ArrayList<>();
        seedBeanList.clear();
        seedBeanList.addAll(tagList);
        SeedBean bean = new SeedBean();
        bean.setId(-1);
        bean.setTag(activity.getResources().getString(R.string.add_tags));
        seedBeanList.add(0, bean);
        for (int i = 0; i < seedBeanList.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.tags_selector_layout, null);
            final int position = i;

            LinearLayout tagsllay = view.findViewById(R.id.tagLl);
            TextView textView = view.findViewById(R.id.tagSelectorTv);
            ImageView closeIv = view.findViewById(R.id.closeIv);
            ImageView addIv = view.findViewById(R.id.addIv);
            if (i == 0) {
                textView.setTextColor(isNight ? activity.getResources().getColor(R.color.color_D8D8D8) : activity.getResources().getColor(R.color.color_4a));
                tagsllay.setBackgroundDrawable(isNight ? activity.getResources().getDrawable(R.drawable.bg_6d6d6d_r3) : activity.getResources().getDrawable(R.drawable.bg_f6f6f6_r3));
                addIv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.INVISIBLE);
                RxView.clicks(view).subscribe(unit -> {
                    // The tag picker is opened with the current selection, and at most five tags
                    // are allowed before it is refused. The new selection returns as an
                    // RsTagBusBean on the event bus.
                    if (tagList.size() < 5) {
                        TopicTagsActivity.startWithSelection(activity, tagList, 1);
                    } else {
                        ToastUtils.showToastWithAppContext(activity.getString(R.string.tags_max_str));
                    }
                });
            } else {
                textView.setTextColor(isNight ? activity.getResources().getColor(R.color.color_D8D8D8) : activity.getResources().getColor(R.color.color_4382ff));
                tagsllay.setBackgroundDrawable(isNight ? activity.getResources().getDrawable(R.drawable.bg_606060_r3) : activity.getResources().getDrawable(R.drawable.bg_ebf1ff_r3));
                closeIv.setVisibility(View.VISIBLE);
                addIv.setVisibility(View.GONE);
                RxView.clicks(closeIv).subscribe(unit -> {
                    // Chip i stands for tagList entry i - 1 because of the add chip at index 0.
                    // The tag to remove is therefore found by id, and the first tag with that id
                    // is removed before the row is rebuilt.
                    SeedBean contentBean = seedBeanList.get(position);
                    int index = -1;
                    for (int j = 0; j < tagList.size(); j++) {
                        if (tagList.get(j) != null && tagList.get(j).getId() == contentBean.getId()) {
                            index = j;
                            break;
                        }
                    }
                    if (index != -1) {
                        tagList.remove(index);
                    }
                    refreshTags();
                    contentChanged = true;
                });
            }
            textView.setText(seedBeanList.get(i).getTag());
            tagsLl.addView(view);
        }
        if (showTip) {
            shadowLlay.setVisibility(View.GONE);
        } else {
            shadowLlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the chosen deck and renders its preview. An empty gameName keeps the previous game
     * key. DeckGameCardBean decks use their own layout. A null deck hides the preview and clears
     * the game key. Lor decks use the region and hero layout; all other decks use the card layout
     * filled according to their subclass.
     */
    public void showDeck(RequestManager manager, DeckBean deckBean, String gameName) {
        this.deckBean = deckBean;
        if (!EmptyUtils.isEmptyString(gameName)) {
            this.gameName = gameName;
        }
        if (deckBean instanceof DeckGameCardBean) {
            showGameCardDeck((DeckGameCardBean) deckBean);
            return;
        }
        // Same reset as clearDeck: the deck and game key are dropped, the add button returns, and
        // the post becomes a plain topic again.
        closeIv.setOnClickListener(v -> {
            this.deckBean = null;
            this.gameName = "";
            closeIv.setVisibility(View.GONE);
            addRlay.setVisibility(View.VISIBLE);
            deckRlay.setVisibility(View.GONE);
            postType = TYPE_TOPIC;
            contentChanged = true;
        });
        if (deckBean != null) {
            // The bean's game is recomputed from its type, which is what showDeckPop later passes
            // back as the game key.
            deckBean.setGame(CardStrings.gameOfDeck(deckBean));
            postType = TYPE_DECK;
            deckRlay.setVisibility(View.VISIBLE);
            addRlay.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            parentCardRlay.setVisibility(View.GONE);
            if (this.gameName != null && this.gameName.equals("lor")) {
                cardRlay.setVisibility(View.GONE);
                parentViewRlay.setVisibility(View.VISIBLE);

                NewMyDeckBean newDeckBean;
                // Hundred-style beans are converted to NewMyDeckBean, and the field replaced by
                // that copy, so showLorDeck always receives the hero images as a list. Other
                // subclasses fall back to an empty NewMyDeckBean.
                if (deckBean instanceof NewDeckBean) {
                    NewDeckBean deckBeans = (NewDeckBean) deckBean;
                    newDeckBean = new NewMyDeckBean();
                    newDeckBean.setName(deckBeans.getName());
                    newDeckBean.setAuthor(deckBeans.getAuthor());
                    newDeckBean.setCreated(deckBeans.getCreated());
                    newDeckBean.setRegionRef(deckBeans.getRegionRef());
                    newDeckBean.setId(deckBeans.getId());

                    if (!EmptyUtils.isEmptyString(deckBeans.getHeroImg())) {
                        String[] heroImgs = AppUtils.splitImageUrls(deckBeans.getHeroImg());
                        List<String> listStr = Arrays.asList(heroImgs);
                        ArrayList arr = new ArrayList<String>(listStr);
                        newDeckBean.setHeroImg(arr);
                    }
                } else if (deckBean instanceof NewMyDeckBean) {
                    newDeckBean = (NewMyDeckBean) deckBean;
                } else {
                    newDeckBean = new NewMyDeckBean();
                }
                this.deckBean = newDeckBean;
                showLorDeck(manager, newDeckBean);

            } else {
                parentViewRlay.setVisibility(View.GONE);
                userRlay.setVisibility(View.GONE);
                cardRlay.setVisibility(View.VISIBLE);
                // The card preview keeps a 702:199 shape with a minimum height per deck type.
                // Example at density 3 on a 1080 px screen: width 1080 - 105 = 975 and height 975
                // * 199 / 702 = 276. For a magic deck the 105 dp minimum is 315 px, so 315 is
                // used.
                int imgWidth = ScreenUtils.getWindowWidth(activity) - ScreenUtils.dp2px(activity, 35);
                int imgHeight = imgWidth * 199 / 702;
                int defaultHeight;
                if (deckBean instanceof MagicDeckBean) {
                    defaultHeight = ScreenUtils.dp2px(activity, 105);
                } else if (deckBean instanceof NewDeckBean) {
                    defaultHeight = ScreenUtils.dp2px(activity, 134);
                } else {
                    defaultHeight = ScreenUtils.dp2px(activity, 95);
                }
                imgHeight = imgHeight < defaultHeight ? defaultHeight : imgHeight;
                RelativeLayout.LayoutParams deckParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                cardRlay.setLayoutParams(deckParams);

                // rarityInfo is a JSON string parsed into an untyped map. Gson turns its numbers
                // into doubles, so a count of 3 arrives as "3.0", which is why each count below
                // keeps only the text before the dot.
                Map<String, Object> rarityInfo = new Gson().fromJson(deckBean.getRarityInfo(), HashMap.class);

                deckRlay.setOnClickListener(view -> showDeckPop());
                if (deckBean instanceof NewDeckBean) {
                    NewDeckBean newDeckBean = (NewDeckBean) deckBean;
                    hundredUserRlay.setVisibility(View.GONE);
                    contentLlay.setVisibility(View.GONE);
                    hundredRlay.setVisibility(View.VISIBLE);
                    nameTv.setText(newDeckBean.getName());
                    bgIv.setImageResource(R.drawable.hundred_deck_bg);
                    if (!EmptyUtils.isEmptyString(newDeckBean.getPertainIcon())) {
                        hundredIvLlay.removeAllViews();
                        String[] iconStrs = AppUtils.splitImageUrls(newDeckBean.getPertainIcon());
                        if (!EmptyUtils.isEmptyArray(iconStrs)) {
                            hundredIvLlay.setVisibility(View.VISIBLE);
                            int width = ScreenUtils.dp2px(activity, 60);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                            // The same LayoutParams object is shared by all icons. Once a right
                            // margin of 10 dp has been set for an earlier icon, the last icon also
                            // carries it.
                            for (int i = 0; i < iconStrs.length; i++) {
                                if (i < iconStrs.length - 1) {
                                    params.setMargins(0, 0, ScreenUtils.dp2px(activity, 10), 0);
                                }
                                ImageView icon = new ImageView(activity);
                                GlideUtils.loadWithLogging(manager, icon, iconStrs[i]);
                                icon.setLayoutParams(params);
                                hundredIvLlay.addView(icon);
                            }
                        } else {
                            hundredIvLlay.setVisibility(View.GONE);
                        }
                    } else {
                        hundredIvLlay.setVisibility(View.GONE);
                    }
                } else if (deckBean instanceof GwentDeckBean) {
                    // Gwent previews hide the dust text, the colour row and two rarity lines, and
                    // reuse legendTv for the ability and epicTv for the recruit total. The faction
                    // icon is shown only when a faction is set.
                    GwentDeckBean gwentDeckBean = ((GwentDeckBean) deckBean);

                    dustTv.setVisibility(View.INVISIBLE);
                    magicLlay.setVisibility(View.GONE);
                    rareTv.setVisibility(View.GONE);
                    commonTv.setVisibility(View.GONE);
                    deckNameTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    dustTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    legendTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    rareTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    epicTv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    commonTv.setTextColor(ContextCompat.getColor(activity, R.color.white));

                    userRlay.setBackgroundResource(R.drawable.bg_0c1f45_r3);
                    bgIv.setImageResource(R.drawable.bg_221610_r5);
                    deckNameTv.setText(gwentDeckBean.getName());
                    String attStr = EmptyUtils.isEmptyString(gwentDeckBean.getAbility()) ? activity.getString(R.string.have_no) : gwentDeckBean.getAbility();
                    legendTv.setText(activity.getString(R.string.capacity_2) + ": " + attStr);
                    attStr = activity.getString(R.string.recruitNormal_2) + ": " + gwentDeckBean.getRecruitTotal();
                    epicTv.setText(attStr);
                    if (!EmptyUtils.isEmptyString(gwentDeckBean.getFaction())) {
                        factionIv.setVisibility(View.VISIBLE);
                        factionIv.setImageResource(CardStrings.factionIconRes(gwentDeckBean.getFaction()));
                    } else {
                        factionIv.setVisibility(View.GONE);
                    }

                } else {
                    if (deckBean instanceof MagicDeckBean) {
                        MagicDeckBean mtgBean = ((MagicDeckBean) deckBean);

                        dustTv.setVisibility(View.GONE);
                        magicLlay.setVisibility(View.VISIBLE);
                        rareTv.setVisibility(View.VISIBLE);
                        commonTv.setVisibility(View.VISIBLE);
                        factionIv.setVisibility(View.GONE);
                        deckNameTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));
                        dustTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));
                        legendTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));
                        rareTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));
                        epicTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));
                        commonTv.setTextColor(ContextCompat.getColor(activity, isNight ? R.color.color_D8D8D8 : R.color.color_4a));

                        deckNameTv.setText("[" + mtgBean.getFormat() + "]" + mtgBean.getName());

                        GlideUtils.loadWithTypeSized(manager, bgIv, isNight ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);
                        if (!EmptyUtils.isEmptyString(mtgBean.getColor())) {
                            magicLlay.removeAllViews();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 20), ScreenUtils.dp2px(activity, 20));
                            params.setMargins(0, 0, ScreenUtils.dp2px(activity, 5), 0);
                            // The colour code is read one letter at a time after removing "A" and
                            // "C". Example: "WUC" becomes "WU", giving a white and a blue icon.
                            // Letters other than W, U, B, R and G still add an ImageView but set
                            // no image on it.
                            String colorStr = mtgBean.getColor().replace("A", "").replace("C", "");
                            for (int i = 0; i < colorStr.length(); i++) {
                                ImageView magicImg = new ImageView(activity);
                                String type = String.valueOf(colorStr.charAt(i));
                                if (type.equals("W")) {
                                    magicImg.setImageResource(getFactionDrawable("white"));
                                } else if (type.equals("U")) {
                                    magicImg.setImageResource(getFactionDrawable("blue"));
                                } else if (type.equals("B")) {
                                    magicImg.setImageResource(getFactionDrawable("black"));
                                } else if (type.equals("R")) {
                                    magicImg.setImageResource(getFactionDrawable("red"));
                                } else if (type.equals("G")) {
                                    magicImg.setImageResource(getFactionDrawable("green"));
                                }
                                magicImg.setLayoutParams(params);
                                magicLlay.addView(magicImg);
                            }
                        } else {
                            magicLlay.setVisibility(View.GONE);
                        }
                        // The mythic count accepts either the capitalised key or its lowercase
                        // form, then drops the fractional part. Example: {"Mythic Rare": 4} parses
                        // to 4.0 and shows as 4. Missing keys leave "0".
                        String v = "0";
                        if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare")) {
                            v = rarityInfo.get("Mythic Rare").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            }
                        } else if (rarityInfo != null && rarityInfo.containsKey("Mythic Rare".toLowerCase())) {
                            v = rarityInfo.get("Mythic Rare".toLowerCase()).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            }
                        }
                        String attStr = activity.getString(R.string.mythic_2) + "：" + v;
                        legendTv.setText(attStr);
                        // The rare count goes to rareTv, the common count to epicTv and the
                        // uncommon count to commonTv. Each tries the capitalised key first, then
                        // the lowercase one, and shows "0" when neither is present.
                        if (rarityInfo != null && rarityInfo.containsKey("Rare")) {
                            v = rarityInfo.get("Rare").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else if (rarityInfo != null && rarityInfo.containsKey("Rare".toLowerCase())) {
                            v = rarityInfo.get("Rare".toLowerCase()).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }

                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.rarity_2) + "：" + v;
                        rareTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey("Common")) {
                            v = rarityInfo.get("Common").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else if (rarityInfo != null && rarityInfo.containsKey("Common".toLowerCase())) {
                            v = rarityInfo.get("Common".toLowerCase()).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }

                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.common_2) + "：" + v;
                        epicTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey("Uncommon")) {
                            v = rarityInfo.get("Uncommon").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else if (rarityInfo != null && rarityInfo.containsKey("Uncommon".toLowerCase())) {
                            v = rarityInfo.get("Uncommon".toLowerCase()).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.uncommon_2) + "：" + v;
                        commonTv.setText(attStr);

                    } else if (deckBean instanceof HearthStoneDeckBean) {
                        HearthStoneDeckBean stoneBean = ((HearthStoneDeckBean) deckBean);

                        deckNameTv.setText("[" + stoneBean.getFormat() + "]" + stoneBean.getName());
                        dustTv.setVisibility(View.VISIBLE);
                        magicLlay.setVisibility(View.GONE);

                        rareTv.setVisibility(View.VISIBLE);
                        commonTv.setVisibility(View.VISIBLE);
                        factionIv.setVisibility(View.GONE);
                        // Hearthstone previews show the deck price as dust and pick the background
                        // image from bundled assets named after the faction.
                        dustTv.setText(activity.getString(R.string.dust) + "：" + stoneBean.getPrice());
                        if (!EmptyUtils.isEmptyString(stoneBean.getFaction())) {
                            // The faction's first letter is capitalised to match the asset file
                            // names. Example: "warrior" becomes "warrior" capitalised, so the path
                            // ends in "Warrior.png". Names that already start upper-case are used
                            // unchanged.
                            boolean isOne = Character.isUpperCase(stoneBean.getFaction().charAt(0));
                            String faction = stoneBean.getFaction();
                            faction = !isOne ? AppUtils.capitalizeFirst(faction) : faction;
                            String assetPath = "img/stone/smartfaction/" + faction + ".png";
                            GlideUtils.loadAssetRounded(manager, bgIv, assetPath, 0);
                        }
                        String v = "0";
                        // Hearthstone rarity keys are localised resource strings rather than fixed
                        // English keys, so the lookup follows the app language.
                        if (rarityInfo != null && rarityInfo.containsKey(activity.getString(R.string.legend))) {
                            v = rarityInfo.get(activity.getString(R.string.legend)).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            }
                        }
                        String attStr = activity.getString(R.string.legend_2) + "：" + v;
                        legendTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey(activity.getString(R.string.rare))) {
                            v = rarityInfo.get(activity.getString(R.string.rare)).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.rarity_2) + "：" + v;
                        rareTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey(activity.getString(R.string.epic))) {
                            v = rarityInfo.get(activity.getString(R.string.epic)).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.epic_2) + "：" + v;
                        epicTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey(activity.getString(R.string.normal))) {
                            v = rarityInfo.get(activity.getString(R.string.normal)).toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.common_2) + "：" + v;
                        commonTv.setText(attStr);
                    } else if (deckBean instanceof VerseDeckBean) {
                        VerseDeckBean verseBean = ((VerseDeckBean) deckBean);

                        deckNameTv.setText("[" + verseBean.getFormat() + "]" + verseBean.getName());
                        dustTv.setVisibility(View.VISIBLE);
                        magicLlay.setVisibility(View.GONE);

                        rareTv.setVisibility(View.VISIBLE);
                        commonTv.setVisibility(View.VISIBLE);
                        factionIv.setVisibility(View.GONE);
                        // Verse previews show the price with the "build" label and load the
                        // faction background from the verse asset folder, using the same
                        // capitalisation rule.
                        dustTv.setText(activity.getString(R.string.build) + "：" + verseBean.getPrice());
                        if (!EmptyUtils.isEmptyString(verseBean.getFaction())) {
                            boolean isOne = Character.isUpperCase(verseBean.getFaction().charAt(0));
                            String faction = verseBean.getFaction();
                            faction = !isOne ? AppUtils.capitalizeFirst(faction) : faction;
                            String assetPath = "img/verse/smartfaction/" + faction + ".png";
                            GlideUtils.loadAssetRounded(manager, bgIv, assetPath, 0);
                        }
                        String v = "0";
                        // Verse counts come from the Legendary, Silver, Gold and Bronze keys and
                        // are shown with the rainbow, silver, gold and copper labels, in that
                        // order.
                        if (rarityInfo != null && rarityInfo.containsKey("Legendary")) {
                            v = rarityInfo.get("Legendary").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            }
                        }
                        String attStr = activity.getString(R.string.rainbow_deck) + "：" + v;
                        legendTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey("Silver")) {
                            v = rarityInfo.get("Silver").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.silver_deck) + "：" + v;
                        rareTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey("Gold")) {
                            v = rarityInfo.get("Gold").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.gold_deck) + "：" + v;
                        epicTv.setText(attStr);
                        if (rarityInfo != null && rarityInfo.containsKey("Bronze")) {
                            v = rarityInfo.get("Bronze").toString();
                            if (v.contains(".")) {
                                v = v.substring(0, v.indexOf("."));
                            } else {
                                v = "0";
                            }
                        } else {
                            v = "0";
                        }
                        attStr = activity.getString(R.string.copper_deck) + "：" + v;
                        commonTv.setText(attStr);
                    }
                }
            }
            // The add button is rebound with the game key in effect after this call. That key is
            // captured when the listener is set, so later changes to gameName do not reach it.
            setDeckClickListener(this.gameName);
        } else {
            deckRlay.setVisibility(View.GONE);
            this.gameName = "";
        }
    }

    /**
     * Fills the lor preview: author, creation date, name, a row of region icons and a row of hero
     * avatars. Tapping the preview reopens the deck popup. The created field is in seconds and is
     * multiplied by 1000 for the date formatter.
     */
    private void showLorDeck(RequestManager manager, NewMyDeckBean deckBean) {
        if (deckBean == null) {
            return;
        }
        eNameTv.setText(deckBean.getAuthor());

        TextView time = lorParentRlay.findViewById(R.id.lorTimeTv);
        time.setText(DateUtils.formatDotDate(deckBean.getCreated() * 1000L));
        lorNameTv.setText(deckBean.getName());

        regionLlay.removeAllViews();
        if (!EmptyUtils.isEmptyString(deckBean.getRegionRef())) {
            String[] regions = AppUtils.splitImageUrls(deckBean.getRegionRef());
            for (int i = 0; i < regions.length; i++) {
                ImageView img = new ImageView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 23), ScreenUtils.dp2px(activity, 23));
                // Up to four regions get a fixed 29 dp margin on both sides. More regions are
                // spread across the width: margin = (screen - 24 dp - 23 dp * n) / (n + 1).
                // Example at density 3 on a 1080 px screen with five regions: (1080 - 72 - 345) /
                // 6 = 110 px before each icon, and also after the last one.
                if (regions.length <= 4) {
                    params.setMargins(ScreenUtils.dp2px(activity, 29), 0, ScreenUtils.dp2px(activity, 29), 0);
                } else {
                    int padding = ScreenUtils.dp2px(activity, 24);
                    int size = regions.length;
                    int width = ScreenUtils.getWindowWidth(activity) - padding - ScreenUtils.dp2px(activity, 23) * size;
                    int margin = width / (size + 1);
                    if (i < size - 1) {
                        params.setMargins(margin, 0, 0, 0);
                    } else {
                        params.setMargins(margin, 0, margin, 0);
                    }
                }

                // Each region icon URL is built from the configured static host, a fixed path and
                // the region code followed by ".png".
                String url = Config.host("http://static.example/") + "web/images/tools/cards/lor/region/" + regions[i] + ".png";
                GlideUtils.loadWithLogging(manager, img, url);
                img.setLayoutParams(params);
                regionLlay.addView(img);
            }
        }
        heroLlay.removeAllViews();
        if (!EmptyUtils.isEmptyList(deckBean.getHeroImg())) {
            for (int i = 0; i < deckBean.getHeroImg().size(); i++) {
                String hero = deckBean.getHeroImg().get(i);
                if (!EmptyUtils.isEmptyString(hero)) {
                    // Hero entries have the form "name@imageUrl". Entries that do not split into
                    // exactly two parts are skipped.
                    String[] heros = hero.split("@");
                    if (heros.length == 2) {
                        String name = heros[0];
                        String src = heros[1];

                        View heroView = LayoutInflater.from(activity).inflate(R.layout.layout_lor_hero, null);
                        ImageView imageView = heroView.findViewById(R.id.iv);
                        TextView textView = heroView.findViewById(R.id.tv);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(activity, 30), ScreenUtils.dp2px(activity, 30));
                        params.setMargins(0, 0, ScreenUtils.dp2px(activity, 2), 0);
                        heroView.setLayoutParams(params);
                        GlideUtils.loadWithLogging(manager, imageView, src);
                        textView.setText(name);
                        heroLlay.addView(heroView);
                    }
                }
            }
        }
        parentViewRlay.setOnClickListener(v -> showDeckPop());
    }

    /**
     * Renders a DeckGameCardBean: its name cut to 14 characters plus "...", the price, the card
     * count, the update date and a row of tags and display attributes. The remove button calls
     * clearDeck. A null bean hides the preview.
     */
    private void showGameCardDeck(DeckGameCardBean deckBean) {
        closeIv.setOnClickListener(v -> clearDeck(v));
        if (deckBean != null) {
            postType = TYPE_DECK;
            deckRlay.setVisibility(View.VISIBLE);
            addRlay.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            parentViewRlay.setVisibility(View.GONE);
            userRlay.setVisibility(View.GONE);
            cardRlay.setVisibility(View.GONE);
            parentCardRlay.setVisibility(View.VISIBLE);
            deckRlay.setOnClickListener(v -> showDeckPop());
            deckCardNameTv.setText(deckBean.getDeck_name().length() <= 14 ? deckBean.getDeck_name() : deckBean.getDeck_name().substring(0, 14) + "...");
            // Prices of zero or less hide the price line. Otherwise the value is divided by 100
            // before formatting; for example 2550 becomes 25.5.
            if (deckBean.getPrice() <= 0) {
                priceTv.setVisibility(View.GONE);
            } else {
                priceTv.setVisibility(View.VISIBLE);
                String priceStr = activity.getString(R.string.estimate) + StringUtils.formatDecimal(deckBean.getPrice() / 100.0) + activity.getString(R.string.yuan);
                priceTv.setText(priceStr);
            }
            String cardNumber = activity.getString(R.string.card_num) + deckBean.getCard_number() + activity.getString(R.string.expand);
            cardNumTv.setText(cardNumber);
            // update_at is in seconds, matching the formatter used here.
            dateTv.setText(DateUtils.formatDateFromSeconds(deckBean.getUpdate_at()));

            tagLlay.removeAllViews();
            if (deckBean.getGame_tags() != null) {
                for (String tag : deckBean.getGame_tags()) {
                    View tagView = LayoutInflater.from(activity).inflate(R.layout.layout_deck_card_tag_item, null);
                    RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvParams.leftMargin = ScreenUtils.dip2px(activity, 5);
                    tagView.setLayoutParams(tvParams);
                    TextView tv = tagView.findViewById(R.id.tv);
                    tv.setText(tag);
                    tagLlay.addView(tagView);
                }
            }

            if (deckBean.getShow_attr() != null) {
                // Attributes with show type "image" add a 20 dp icon per URL. Type "text" adds 13
                // sp black labels. Any other show type adds nothing.
                for (DeckCardShowAttrBean showBean : deckBean.getShow_attr()) {
                    if (showBean.getShow_type().equals("image")) {
                        for (String url : showBean.getAttrs()) {
                            ImageView img = new ImageView(activity);
                            RelativeLayout.LayoutParams imgrParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(activity, 20), ScreenUtils.dip2px(activity, 20));
                            imgrParams.leftMargin = ScreenUtils.dip2px(activity, 5);
                            imgrParams.topMargin = ScreenUtils.dip2px(activity, 3);
                            imgrParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            img.setLayoutParams(imgrParams);
                            GlideUtils.loadWithLogging(Glide.with(activity), img, url);
                            tagLlay.addView(img);
                        }
                    } else if (showBean.getShow_type().equals("text")) {
                        for (String text : showBean.getAttrs()) {
                            TextView textView = new TextView(activity);
                            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvParams.leftMargin = ScreenUtils.dip2px(activity, 5);
                            textView.setLayoutParams(tvParams);
                            textView.setText(text);
                            textView.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            tagLlay.addView(textView);
                        }
                    }
                }
            }

            setDeckClickListener(this.gameName);
        } else {
            deckRlay.setVisibility(View.GONE);
            this.gameName = "";
        }
    }

    private void setDeckClickListener(String gameStr0) {
        addRlay.setOnClickListener(view -> openDeckDetail(gameStr0, view));
    }

    private void clearDeck(View v) {
        deckBean = null;
        gameName = "";
        closeIv.setVisibility(View.GONE);
        addRlay.setVisibility(View.VISIBLE);
        deckRlay.setVisibility(View.GONE);
        postType = TYPE_TOPIC;
        contentChanged = true;
    }

    /**
     * Entering video mode hides the emoji, keyboard and image tools and discards all picked
     * photos, both the shared LinkRouter selection and imgList, because video posts send no
     * images. Leaving it brings back the emoji and image tools.
     */
    private void setVideoLayout(boolean show) {
        if (show) {
            emojiIv.setVisibility(View.GONE);
            worldIv.setVisibility(View.GONE);
            imgIv.setVisibility(View.GONE);
            LinkRouter.pickCount = 0;
            LinkRouter.selectedIndex = 0;
            LinkRouter.selectedPhotos = new ArrayList<>();
            imgList.clear();
            imageAdapter.notifyDataSetChanged();
        } else {
            emojiIv.setVisibility(View.VISIBLE);
            worldIv.setVisibility(View.GONE);
            imgIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a colour word to its mana icon. Any word not listed, "colorless" included, gets the
     * colourless icon.
     */
    private Integer getFactionDrawable(String faction) {
        if (faction.equals("blue")) {
            return R.drawable.blue;
        } else if (faction.equals("green")) {
            return R.drawable.green;
        } else if (faction.equals("black")) {
            return R.drawable.black;
        } else if (faction.equals("white")) {
            return R.drawable.white;
        } else if (faction.equals("red")) {
            return R.drawable.red;
        } else if (faction.equals("colorless")) {
            return R.drawable.uncolor;
        } else {
            return R.drawable.uncolor;
        }
    }

    /**
     * Loads preferences (night mode, token, tip state, login state, VIP), loads the cached
     * expressions and series from the local database, and builds the expression pages and series
     * bar. It then asks the server for fresh expressions when the data is stale and computes the
     * user's level from the stored credits.
     */
    private void initData() {
        expressionList = new ArrayList<>();
        seriesList = new ArrayList<>();
        imgList = new ArrayList<>();
        prefs = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        showTip = prefs.getBoolean("first_show_post_topic", false);
        userLoginState = prefs.getBoolean("user_login_state", false);
        // Any vipId above zero counts as VIP, and VIP lifts the credit requirement for anonymous
        // posting.
        isVip = prefs.getInt("vipId", 0) > 0;
        params = new HashMap<>();
        emojiManager = ArticleDatabaseManager.getInstance(activity);
        emojiManager.open();
        expressionList = emojiManager.getExpressions();
        seriesList = emojiManager.getSeries();
        presenter = new UserPresenter(this, activity);
        refreshExpressions();
        if (seriesAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            seriesRecycler.setLayoutManager(layoutManager);
            seriesAdapter = new MyRecycleAdapter();
            seriesRecycler.setAdapter(seriesAdapter);
            seriesAdapter.selectSeries(0);
        }
        if (NetWorkUtilss.isConnected(activity)) {
            long getEmojiTime = prefs.getLong("GET_EMOJI_TIME", 0L);
            //表情数据超过三小时才重新拉取
            if ((System.currentTimeMillis() - getEmojiTime) > 10800000L) {
                // The fetched series come back later through showData as an EmojiBean. The pages
                // are rebuilt there and the fetch time is stored.
                presenter.loadUserMessages();
            }
        } else {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.network_is_not_good));
        }
        prefs.edit().putBoolean("isClikExpression", true).apply();

        if (TextUtils.isEmpty(token)) {
            token = prefs.getString("Token", "");
        }
        // -100 is the fallback when no user id is stored. The value is passed along with image
        // uploads.
        userId = prefs.getInt("userId", -100);
        if (cardDataManager == null) {
            cardDataManager = LocalDataStore.getInstance();
            cardDataManager.openDatabase();
        }

        credits = AppUtils.getLevelNumber(cardDataManager, SharedPreferencesUtils.getInstance().getIntValue("credits"));
    }

    /**
     * One subscriber receives every bus object and dispatches on its type. Photos and videos from
     * the pickers, tags from the tag screen, mentioned users, and close or save-error events from
     * other screens all arrive here.
     */
    private void registerEventBus() {
        eventBus = EventBus.getInstance();
        //订阅监听
        subscribeEvent(Object.class, object -> {
            if (object instanceof PhotosBean) {
                // Each picked photo becomes a local-only image with an empty URL, so publish will
                // upload it. The shared selection is then cleared so the next pick starts fresh.
                for (MyPhotoBean imgFile : LinkRouter.selectedPhotos) {
                    SimpleImgBean imgs = new SimpleImgBean(activity);
                    imgs.id = (int) (System.currentTimeMillis() / 1000);
                    imgs.url = "";
                    imgs.path = imgFile.getImgFile();
                    try {
                        imgList.add(imgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                contentChanged = true;
                imageAdapter.notifyDataSetChanged();
                for (MyPhotoBean photoBean : LinkRouter.selectedPhotos) {
                    photoBean.setSelector(false);
                }
                LinkRouter.pickCount = 0;
                LinkRouter.selectedIndex = 0;
                LinkRouter.selectedPhotos = new ArrayList<>();
            } else if (object instanceof RsTagBusBean) {
                RsTagBusBean tagDataBean = (RsTagBusBean) object;
                tagList.clear();
                tagList.addAll(tagDataBean.getList());
                refreshTags();
                contentChanged = true;
            } else if (object instanceof AtUserBean) {
                try {
                    AtUserBean atUserBean = (AtUserBean) object;
                    // The "@" prefix is added before the text is inserted and stored.
                    // parseAtContent later looks for this same prefixed text in the body to decide
                    // which mentions to keep.
                    atUserBean.content = "@" + atUserBean.content;
                    atUserList.add(atUserBean);
                    contentEdit.setAtText(atUserBean.content);
                    contentChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (object instanceof VideoDataBean) {
                videoData = (VideoDataBean) object;
                showVideo(videoData);
                contentChanged = true;
            } else if (object instanceof HandleEvent) {
                HandleEvent handleEvent = (HandleEvent) object;
                if (handleEvent.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE) {
                    if (popListener != null) {
                        popListener.onClose();
                    }
                } else if (handleEvent.getEventType() == HandleEvent.EventType.SEND_POST_SAVE_ERR && saving) {
                    EventTracker.getInstance().trackSaveResult(activity, activePopup ? "active" : "popup", false, postId, postType, trackParams);
                }
            }
        });
    }

    /**
     * Errors in the stream are handed to an empty handler. The subscription is registered under
     * this object, which show and destroy pass to unregister.
     */
    public void subscribeEvent(Class<Object> type, Consumer<Object> consumer) {
        Disposable disposable = eventBus.subscribe(type, consumer, throwable -> {});
        eventBus.addSubscription(this, disposable);
    }

    /**
     * The first tag is added only when it is non-null and its id is not 0. The second tag is
     * always added. The chip row is rebuilt afterwards.
     */
    public void addTags(SeedBean seedBean, SeedBean sendBean) {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (seedBean != null && seedBean.getId() != 0) {
            tagList.add(seedBean);
        }
        tagList.add(sendBean);
        refreshTags();
    }

    /**
     * Hides the tip overlay and saves "first_show_post_topic" so the tip is not shown again on
     * later opens.
     */
    public void hideTitleTip() {
        if (shadowLlay != null && shadowLlay.isShown()) {
            showTip = true;
            shadowLlay.setVisibility(View.GONE);
            prefs.edit().putBoolean("first_show_post_topic", true).apply();
        }
    }

    /**
     * Adds one 6 dp dot with 3 dp margins per page. The dot images are set afterwards by
     * updateDots.
     */
    private void addDots(LinearLayout linearLayout, int num) {
        linearLayout.removeAllViews();
        int margins = ScreenUtils.dp2px(activity, 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 6), ScreenUtils.dp2px(activity, 6));
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(activity);
            lp.setMargins(margins, margins, margins, margins);
            imageView.setLayoutParams(lp);
            linearLayout.addView(imageView);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ll:
            case R.id.video_add_iv:
            case R.id.video_up_tv:
                // The video picker is refused while VerifyConstants.pendingCount is 1. The picked
                // video returns as a VideoDataBean on the event bus.
                if (VerifyConstants.pendingCount == 1) {
                    ToastUtils.showToastWithAppContext(activity.getString(R.string.video_post_is_up));
                    return;
                }
                Intent intent = new Intent(activity, VideoPickActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.emoji_iv:
                // expressionOpen is set before the keyboard is hidden so that the layout listener,
                // seeing the window grow, leaves the emoji panel visible instead of closing it.
                // The emoji button is swapped for the keyboard button.
                inputVisible = false;
                expressionOpen = true;
                btLlay.setVisibility(View.GONE);
                selectIv.setImageResource(isNight ? R.drawable.send_unselect_n : R.drawable.send_unselect);
                InputMethodManager emojiIm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                emojiIm.hideSoftInputFromWindow(emojiIv.getWindowToken(), 0);
                reviewLayoutEdit.setVisibility(View.VISIBLE);
                reviewLayoutEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                worldIv.setVisibility(View.VISIBLE);
                emojiIv.setVisibility(View.INVISIBLE);
                EventTracker.getInstance().trackPostFunctionClick(activity, "expression", trackParams);
                break;
            case R.id.img_iv:
                expressionOpen = false;
                EventTracker.getInstance().trackPostFunctionClick(activity, "picture", trackParams);
                InputMethodManager iim = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (iim != null) {
                    iim.hideSoftInputFromWindow(emojiIv.getWindowToken(), 0);
                }
                AnalyticsTracker.getInstance().trackSimpleEvent(activity, "post_edit_pic_click");
                // At nine images the picker is refused. Otherwise the host opens its own picker
                // through onPicClick.
                if (imgList.size() >= 9) {
                    ToastUtils.showToastMessage(activity, activity.getString(R.string.pic_limit_9));
                    return;
                }
                if (popListener != null) {
                    popListener.onPicClick();
                }
                break;
            case R.id.release_content_ll:
            case R.id.world_iv:
                expressionOpen = false;

                // Toggles the keyboard from the title field according to the state last detected
                // by the layout listener. Outside video posts it also swaps the keyboard button
                // back to the emoji button.
                if (!keyboardVisible) {
                    titleEdit.setFocusable(true);
                    titleEdit.setFocusableInTouchMode(true);
                    titleEdit.requestFocus();
                    KeyboardUtils.focusAndShowKeyboard(activity, titleEdit);
                } else {
                    KeyboardUtils.hideKeyboard(activity, titleEdit);
                }
                if (postType != TYPE_VIDEO) {
                    worldIv.setVisibility(View.GONE);
                    emojiIv.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载表情数据
     */
    public void refreshExpressions() {
        // Builds one grid pager per expression series, with pageSize items per page. The page
        // count is the ceiling of count / pageSize: 17 expressions give 3 pages, 16 give 2. A
        // series with no expressions gets neither an entry in selecterPosList nor a page. With no series
        // at all, nothing is rebuilt.
        if (seriesList.size() == 0) {
            return;
        }
        // All three lists are rebuilt from scratch, because this runs again after fresh
        // expressions arrive from the server.
        selecterPosList.clear();
        expressionLayoutList.clear();
        rlayData.clear();
        for (int i = 0; i < seriesList.size(); i++) {
            expressionTemp.clear();
            for (ExpressionsBean bean : expressionList) {
                if (seriesList.get(i).getId() == bean.getSeries()) {
                    expressionTemp.add(bean);
                }
            }
            if (expressionTemp.size() > 0) {
                // A position entry is added only for series that have expressions, which keeps the
                // entries in step with the outer pager pages.
                selecterPosList.add(new SelecterPos(seriesList.get(i).getId(), 0, 1));
                int pageView;
                gridViewList.clear();
                if (expressionTemp.size() % pageSize == 0) {
                    pageView = expressionTemp.size() / pageSize;
                } else {
                    pageView = expressionTemp.size() / pageSize + 1;
                }

                for (int j = 0; j < pageView; j++) {
                    MyGrideView gk = createExpressionView(j);
                    gridViewList.add(gk);
                }
                //表情包主布局
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layoutParams);
                //表情包滑动页面
                ViewPager viewPager = new ViewPager(activity);
                relativeLayout.addView(viewPager);

                //表情包小圆点提示
                LinearLayout expLayout = new LinearLayout(activity);
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(screenWidth, ScreenUtils.dp2px(activity, 10));
                linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                expLayout.setGravity(Gravity.CENTER);
                linearParams.setMargins(0, 0, 0, ScreenUtils.dp2px(activity, 10));
                expLayout.setOrientation(LinearLayout.HORIZONTAL);
                expLayout.setLayoutParams(linearParams);
                addDots(expLayout, pageView);
                relativeLayout.addView(expLayout);
                // The first dot starts highlighted. The dot row is hidden when everything fits on
                // one page, for example with 8 or fewer expressions.
                updateDots(0, expLayout);
                if (expressionTemp.size() <= pageSize) {
                    expLayout.setVisibility(View.INVISIBLE);
                }

                ExpressionGridAdapter expressionGridAdapter = new ExpressionGridAdapter();
                viewPager.setAdapter(expressionGridAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        updateDots(position, expLayout);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                viewPager.setCurrentItem(0);
                expressionGridAdapter.add(gridViewList);
                rlayData.add(relativeLayout);

            }
        }
        // The outer pager holds one page per non-empty series. Turning it updates the series bar
        // highlight and the title shown above the panel.
        vpAdapter = new ExpressionVpAdapter(rlayData);
        expressionPager.setAdapter(vpAdapter);
        expressionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                seriesAdapter.selectSeries(position);
                updateSeriesTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        expressionPager.setCurrentItem(0);
        updateSeriesTitle(0);
    }

    /**
     * The dot at index is drawn filled and all others as rings. The row is assumed to contain only
     * the ImageViews made by addDots.
     */
    private void updateDots(int index, LinearLayout expLayout) {
        for (int i = 0; i < expLayout.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) expLayout.getChildAt(i)).setImageResource(R.drawable.point_9b9b9b_bg);
            } else {
                ((ImageView) expLayout.getChildAt(i)).setImageResource(R.drawable.point_727272_ring_bg);
            }
        }
    }

    /**
     * 添加图片到gridview图集中
     *
     * @param data
     */
    public void addImage(SimpleImgBean data) {
        // Used by the host after its picker returns. The new image is shown at once and the post
        // is marked as edited.
        imgList.add(data);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        contentChanged = true;
    }

    public void setOnClickPopListener(OnClickPopListener listener) {
        this.popListener = listener;
    }

    /**
     * Callbacks to the host: onPicClick asks it to pick images, onClose asks it to close the
     * editor, and onPublish reports that a video post has been handed off for upload.
     */
    public interface OnClickPopListener {
        void onPicClick();

        void onClose();

        void onPublish(int postType);
    }

    @Override
    public void showData(Object object) {
        try {
            onDataReceived(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastMessage(activity, msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each check below is independent, so one result object is handled by whichever type it
     * matches.
     */
    public void onDataReceived(Object object) {
        if (object instanceof EmojiBean) {
            // Flattens the server series into one expression list, tagging each expression with
            // its series id. The clicked state of series already known locally is carried over,
            // the first series is marked clicked, and everything is saved to the database before
            // the pages are rebuilt. At least one series is expected in data.
            List<SeriesBean> data = ((EmojiBean) object).data;
            if (expressionList == null) {
                expressionList = new ArrayList<>();
            }
            expressionList.clear();
            for (SeriesBean series : data) {
                for (ExpressionsBean expressionsBean : series.getEmoji()) {
                    expressionsBean.setSeries(series.getId());
                    expressionList.add(expressionsBean);
                }
            }
            if (seriesList == null) {
                seriesList = new ArrayList<>();
            } else {
                //保留本地已点击过的系列状态
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < seriesList.size(); j++) {
                        if (data.get(i).getId() == seriesList.get(j).getId()) {
                            data.get(i).setIsClick(seriesList.get(j).getIsClick());
                            break;
                        }
                    }
                }
                seriesList.clear();
            }
            emojiManager.clearSeries();
            data.get(0).setIsClick(1);
            emojiManager.saveSeries(data);
            emojiManager.saveExpressions(expressionList);
            seriesList = emojiManager.getSeries();
            prefs.edit().putLong("GET_EMOJI_TIME", System.currentTimeMillis()).apply();
            refreshExpressions();
            seriesAdapter.selectSeries(0);
        }
        if (object instanceof UpImageBean) {
            upImage = (UpImageBean) object;
            // The uploaded URLs are written back to the images at the recorded positions, then all
            // image URLs are joined with backticks. Example: imgList [A with URL u1, B local, C
            // local] gives imgsLocation [1, 2]. An upload result [x, y] sets B to x and C to y, so
            // "imgs" becomes "u1`x`y".
            if (upImage.getRetCode() == 0 && !EmptyUtils.isEmptyList(upImage.getData())) {
                for (int i = 0; i < upImage.getData().size(); i++) {
                    if (upImage.getData().get(i) != null) {
                        imgList.get(imgsLocation.get(i)).setUrl(upImage.getData().get(i).getUrl());
                    }
                }
                imgsUrl = "";
                for (int i = 0; i < imgList.size(); i++) {
                    imgsUrl = imgsUrl + imgList.get(i).getUrl() + "`";
                }
                imgsUrl = imgsUrl.substring(0, imgsUrl.length() - 1);
                if (!EmptyUtils.isEmptyString(imgsUrl)) {
                    params.put("imgs", imgsUrl);
                    submitPost();
                }
            } else {
                // When the server gives no message, a built-in fallback message is shown.
                ToastUtils.showToastMessage(activity, !EmptyUtils.isEmptyString(upImage.getRetMsg()) ? upImage.getRetMsg() : "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
            }
        }
        if (object instanceof BBSPostSendResultJson) {
            sendResult = (BBSPostSendResultJson) object;
            // A zero post id is ignored. For a publish, the returned id is published in a second
            // request. For a draft save, the id is kept so later saves update the same post, the
            // edited flag is cleared, and the editor closes if the save came from the close
            // prompt.
            if (sendResult.getPost_id() != 0) {
                if (!saving) {
                    presenter.publishPost(sendResult.getPost_id());
                } else {
                    postId = sendResult.getPost_id();
                    saving = false;
                    contentChanged = false;
                    ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.save_success));
                    EventTracker.getInstance().trackSaveResult(activity, activePopup ? "active" : "popup", true, postId, postType, trackParams);
                    if (closeAfterSave) {
                        if (popListener != null) {
                            popListener.onClose();
                        }
                    }
                }
            }
        }
        if (object instanceof HttpOkJson) {
            // A successful publish of a loaded post posts a RichDraftBean with its id on the bus,
            // then clears the edited flag, notifies the listeners and closes the editor.
            if (commentJson != null && commentJson.getPost() != null) {
                RichDraftBean richDraftBean = new RichDraftBean();
                richDraftBean.setPost_id(commentJson.getPost().getPost_id());
                EventBus.getInstance().post(richDraftBean);
            }
            contentChanged = false;
            ToastUtils.showToastMessage(activity, activity.getString(R.string.congratulation_issue_main_topic_success));
            notifyPostSuccess();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("total_post_num", 1);
                // Adds 1 to the analytics user property total_post_num.
                TDAnalytics.userAdd(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (object instanceof HttpErrorJson) {
            HttpErrorJson errorJson = (HttpErrorJson) object;
            ToastUtils.showToastMessage(activity, errorJson.getRetMsg());
        }
        if (object instanceof CommentBeanJson) {
            // The post detail requested through requestPostDetail arrives here and fills the
            // editor.
            commentJson = (CommentBeanJson) object;
            fillFromPost(commentJson);
        }
    }

    public void setDateSuccessListener(OnSeendDateSuccess dateSuccessListener) {
        this.dateSuccessListener = dateSuccessListener;
    }

    /**
     * onDraftSelected receives the draft that was being edited, if any. onPostSent receives the
     * last send result.
     */
    public interface OnSeendDateSuccess {
        void onDraftSelected(Object article);

        void onPostSent(Object article);
    }

    /**
     * The post type is applied first because the later steps depend on it: images are skipped for
     * video posts, the video path is set for video posts, and votes are rebuilt for vote posts.
     */
    private void fillFromPost(CommentBeanJson articleDate) {
        BBSPostBean post = articleDate.getPost();
        if (post != null) {
            setPostTypeUi(articleDate.getPost().getPost_type());
            postId = post.getPost_id();
            titleEdit.setText(post.getTitle());
            content = post.getContent();
            if (postType != TYPE_VIDEO && !EmptyUtils.isEmptyString(articleDate.getPost().getImgs())) {
                String[] imgss = AppUtils.splitImageUrls(articleDate.getPost().getImgs());
                for (int j = 0; j < imgss.length; j++) {
                    SimpleImgBean simp = new SimpleImgBean(activity);
                    simp.setId((int) (System.currentTimeMillis() / 1000 + j));
                    // Entries that contain "http" get a URL, so publish does not upload them
                    // again. Other entries stay path-only and are uploaded on the next publish.
                    if (imgss[j].contains("http")) {
                        simp.setUrl(imgss[j]);
                    }
                    simp.setPath(imgss[j]);
                    imgList.add(simp);
                }
            }
            // Stored "<br>" tags are turned back into newlines. Mentions are rebuilt as at-user
            // text only when the post has at-users and its content contains "@".
            if (!TextUtils.isEmpty(content)) {
                if (!EmptyUtils.isEmptyList(post.getAt_users())) {
                    atUserList = post.getAt_users();
                    if (atUserList.size() > 0 && content.contains("@")) {
                        AppUtils.setEditTextWithAtUsers(activity, contentEdit, StringUtils.brToNewline(content), atUserList, userLoginState, false);
                    } else {
                        contentEdit.setText(StringUtils.brToNewline(content));
                    }
                } else {
                    contentEdit.setText(StringUtils.brToNewline(content));
                }
            }

            //如果套牌信息不为空，判断是否是套牌
            if (!EmptyUtils.isEmptyString(post.getDeck_info_json())) {
                // A deck JSON with "id" above zero and a "deckType" becomes a typed deck bean for
                // that game. A JSON with "deck_id" is read as a DeckGameCardBean instead.
                Map<String, Object> parseObject = JSON.parseObject(post.getDeck_info_json());
                if (parseObject != null) {
                    if (parseObject.containsKey("id")) {
                        if ((Integer) parseObject.get("id") > 0 && parseObject.containsKey("deckType")
                                && !EmptyUtils.isNull(parseObject.get("deckType"))) {
                            String gameStr = (String) parseObject.get("deckType");
                            showDeck(Glide.with(activity), parseDeckBean(gameStr, parseObject), gameStr);
                        }
                    } else if (parseObject.containsKey("deck_id")) {
                        DeckGameCardBean gameCardBean = JsonUtils.getInstance().getGson().fromJson(post.getDeck_info_json(), new TypeToken<DeckGameCardBean>() {
                        }.getType());
                        showGameCardDeck(gameCardBean);
                    }

                }
            }

            if (!EmptyUtils.isEmptyList(post.getTags_data())) {
                List<SeedBean> tags = new ArrayList<>();
                List<TagDataBean> tags_data = post.getTags_data();
                if (!EmptyUtils.isEmptyList(tags_data)) {
                    for (int i = 0; i < tags_data.size(); i++) {
                        if (!EmptyUtils.isNull(tags_data.get(i))) {
                            SeedBean bean = new SeedBean();
                            bean.setId(tags_data.get(i).getTag_id());
                            bean.setTag(tags_data.get(i).getTag_name());
                            tags.add(bean);
                        }
                    }
                }
                // Loaded tags are appended to any tags already chosen, then the chips are redrawn.
                tagList.addAll(tags);
                refreshTags();
            }

            if (!TextUtils.isEmpty(post.getCover())) {
                showCover(post.getCover());
            }

            // For video posts the "imgs" field holds the video, and it overrides the path set from
            // the cover just above.
            if (postType == TYPE_VIDEO && !TextUtils.isEmpty(post.getImgs())) {
                videoPath = post.getImgs();
            } else if (postType == TYPE_VOTE) {
                // The first two options are sorted into red (faction 1) and blue (faction 2). A
                // side that no option matches stays an empty Vote. At least two options are
                // expected.
                List<Vote> voteOption = post.getVote_option();
                redVote = new Vote();
                blueVote = new Vote();
                if (voteOption.get(0).getFaction() == 1) {
                    redVote = voteOption.get(0);
                } else if (voteOption.get(0).getFaction() == 2) {
                    blueVote = voteOption.get(0);
                }
                if (voteOption.get(1).getFaction() == 1) {
                    redVote = voteOption.get(1);
                } else if (voteOption.get(1).getFaction() == 2) {
                    blueVote = voteOption.get(1);
                }
            }
            if (post.getAnonymous() == 1) {
                anonymous = 1;
                changedNoName();
            }
        }
    }

    /**
     * Picks the bean class from the deck type and rereads the parsed map's JSON text into that
     * class. For lor, heroImg is reparsed as a list of strings. A null or unknown type gives a
     * plain DeckBean.
     */
    private DeckBean parseDeckBean(String gameStr, Map<String, Object> parseObject) {
        if (gameStr != null) {
            switch (gameStr) {
                case "hearthstone":
                    return JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), HearthStoneDeckBean.class);
                case "lor":
                    NewMyDeckBean lorBean = JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), NewMyDeckBean.class);
                    if (parseObject.containsKey("heroImg")) {
                        List<String> hero_imgs = JsonUtils.getInstance().getGson().fromJson(parseObject.get("heroImg").toString(), new TypeToken<List<String>>() {
                        }.getType());
                        lorBean.setHeroImg(hero_imgs);
                    }
                    return lorBean;
                case "gwent":
                    return JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), GwentDeckBean.class);
                case "magic":
                    return JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), MagicDeckBean.class);
                case "verse":
                    return JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), VerseDeckBean.class);
                case "hundred":
                    return JsonUtils.getInstance().getGson().fromJson(parseObject.toString(), NewDeckBean.class);
                default:
                    break;
            }
        }
        return new DeckBean();
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * Not opened while the deck popup is showing. Confirming the popup creates any missing side
     * and stores both texts with faction 1 for red and 2 for blue. It then shows the vote panel
     * and makes this a vote post.
     */
    private void showVotePop() {
        if (deckPopView != null && deckPopView.isShowing()) {
            return;
        }
        votePopView = new VotePopView(activity, isNight, redVote, blueVote, (red, blue) -> {
            if (redVote == null) {
                redVote = new Vote();
            }
            if (blueVote == null) {
                blueVote = new Vote();
            }
            redVote.setContent(red);
            redVote.setFaction(1);
            blueVote.setContent(blue);
            blueVote.setFaction(2);
            voteRlay.setVisibility(View.VISIBLE);
            postType = TYPE_VOTE;
            contentChanged = true;
        });

        votePopView.showAtBottom();
        EventTracker.getInstance().trackPostMenuPlugClick(activity, "pk", trackParams);
    }

    /**
     * Not opened while the vote popup is showing. The keyboard is hidden first. The popup's
     * callback passes the chosen deck, or null, to showDeck, and a null deck removes the preview.
     */
    private void showDeckPop() {
        if (votePopView != null && votePopView.isShowing()) {
            return;
        }
        AppUtils.hideSoftInput(activity, titleEdit);
        deckPopView = new SelectDeckPopView(activity, isNight, deckBean, token, (deckBean) -> {
            contentChanged = true;
            showDeck(Glide.with(activity), deckBean, deckBean != null ? deckBean.getGame() : "");
        });
        deckPopView.showAtBottom();
        EventTracker.getInstance().trackPostMenuPlugClick(activity, "deck", trackParams);
    }

    /**
     * Only acts while a deck popup exists. A missing game key is filled in from the bean's type.
     * The attached preview is redrawn only when the updated deck has the same game and id as the
     * attached one.
     */
    public void updateDeck(DeckBean bean) {
        SelectDeckPopView popView = deckPopView;
        if (popView != null) {
            contentChanged = true;
            popView.applyDeckToAdapter(bean);
            if (EmptyUtils.isEmptyString(bean.getGame())) {
                bean.setGame(CardStrings.gameOfDeck(bean));
            }
            if (deckBean != null && deckBean.getGame().equals(bean.getGame()) && deckBean.getId() == bean.getId()) {
                showDeck(Glide.with(activity), bean, bean.getGame());
            }
        }
    }

    /**
     * The first video switches the placeholder to the preview. Later videos only replace the path
     * and the preview frame.
     */
    public void showVideo(VideoDataBean bean) {
        if (addLl.isShown()) {
            addLl.setVisibility(View.GONE);
            videoIv.setVisibility(View.VISIBLE);
            videoPlayIv.setVisibility(View.VISIBLE);
            videoUpTv.setVisibility(View.VISIBLE);
        }
        RequestManager manager = Glide.with(activity);
        videoPath = bean.getPath();
        GlideUtils.loadVideoFrame(manager, videoIv, new File(videoPath), 10, R.drawable.photos_bg, 2000000L);
        contentChanged = true;
    }

    /**
     * Used for a loaded post's cover. An empty cover leaves the video area and path unchanged but
     * still marks the post as edited.
     */
    public void showCover(String video) {
        if (!TextUtils.isEmpty(video)) {
            addLl.setVisibility(View.GONE);
            videoIv.setVisibility(View.VISIBLE);
            videoPlayIv.setVisibility(View.VISIBLE);
            videoUpTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(video)) {
            RequestManager manager = Glide.with(activity);
            this.videoPath = video;
            GlideUtils.loadVideoFrame(manager, videoIv, new File(video), 10, R.drawable.photos_bg, 2000000L);
        }
        contentChanged = true;
    }

    /**
     * True when nothing was edited or when the post is empty, letting the host close without
     * asking. Video and tags are not counted by isContentEmpty.
     */
    public boolean isUnchanged() {
        if (!contentChanged) {
            return true;
        }
        if (isContentEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * With closeAfterSave false, a direct save needs some content and a title. With true, the user
     * confirms first: the first button saves (a title is still required), the cancel action closes
     * without saving, and the second button only dismisses. An empty vote post returns silently in
     * both modes.
     */
    public void saveDraft(boolean closeAfterSave) {
        this.closeAfterSave = closeAfterSave;
        if (!closeAfterSave && isContentEmpty()) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.no_need_save));
            return;
        }
        title = titleEdit.getText().toString().trim();
        //空的PK帖不保存
        if (postType == TYPE_VOTE && EmptyUtils.isEmptyString(titleEdit.getText().toString().trim())
                && EmptyUtils.isEmptyString(contentEdit.getText().toString().trim())
                && EmptyUtils.isNull(redVote) && EmptyUtils.isNull(blueVote)) {
            return;
        }
        if (EmptyUtils.isEmptyString(title) && !closeAfterSave) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.no_title_toast));
            return;
        }
        savedUserId = prefs.getInt("userId", -100);
        if (closeAfterSave) {
            yDialog = new YDialog(activity, activity.getString(R.string.comment_not_issue_remind), "", activity.getString(R.string.preserve), activity.getString(R.string.cancel), R.drawable.nav_error, 3);
            yDialog.show();
            yDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onSecondButtonClick() {
                    yDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    if (EmptyUtils.isEmptyString(title)) {
                        ToastUtils.showToastWithAppContext(activity.getString(R.string.no_title_toast));
                        return;
                    }
                    yDialog.dismiss();
                    saving = true;
                    activePopup = false;
                    publish();
                }

                @Override
                public void onCancelClick() {
                    yDialog.dismiss();
                    AnalyticsTracker.getInstance().trackSimpleEvent(activity, "cancle_save_post");
                    if (popListener != null) {
                        popListener.onClose();
                    }
                }
            });
        } else {
            saving = true;
            activePopup = true;
            publish();
        }
    }

    /**
     * Releases the event bus subscriptions and detaches the presenter. Call it when the editor
     * will not be used again.
     */
    public void destroy() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public LinearLayout getContentView() {
        return rootView;
    }

    public List<SimpleImgBean> getImgList() {
        return imgList;
    }

    /**
     * Any earlier subscription is dropped first, so calling show repeatedly does not stack
     * handlers. The keyboard is requested after a 300 ms delay.
     */
    public void show() {
        flag = true;
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        registerEventBus();
        titleEdit.postDelayed(() -> KeyboardUtils.focusAndShowKeyboard(activity, titleEdit), 300L);
    }

    /**
     * Checks, in order: body present, title present, body at most 2048 characters, both vote sides
     * filled for vote posts, and a video for video posts. A post without tags is not sent; the tag
     * picker opens instead, and its result comes back as an RsTagBusBean.
     */
    public void checkAndPublish() {
        content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.input_content_toast));
            return;
        }
        if (EmptyUtils.isEmptyString(titleEdit.getText().toString().trim())) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.input_title_toast));
            return;
        }
        if (content.length() > 2048) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.issue_content_limit_2k));
            return;
        }
        if (postType == TYPE_VOTE) {
            if (redVote == null || EmptyUtils.isEmptyString(redVote.getContent().trim())) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.input_red_point_toast));
                return;
            }
            if (blueVote == null || EmptyUtils.isEmptyString(blueVote.getContent().trim())) {
                ToastUtils.showToastWithAppContext(activity.getString(R.string.input_blue_point_toast));
                return;
            }
        }
        if (postType == TYPE_VIDEO && TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.video_post_need_one));
            return;
        }
        buildTagIds();
        AnalyticsTracker.getInstance().trackEvent(activity, "post_edit_publish_click", new String[]{"type"}, String.valueOf(AppUtils.postTypeName(postType)));
        if (!EmptyUtils.isEmptyString(tagIds)) {
            saving = false;
            publish();
        } else {
            TopicTagsActivity.startWithSelection(activity, tagList, 1);
        }
    }

    /**
     * A post counts as empty when title and body are blank and it has no images, deck or vote
     * side. A video path and tags are not considered.
     */
    public boolean isContentEmpty() {
        return EmptyUtils.isEmptyString(contentEdit.getText().toString().trim()) && EmptyUtils.isEmptyString(titleEdit.getText().toString().trim())
                && EmptyUtils.isEmptyList(imgList) && deckBean == null && redVote == null && blueVote == null;
    }

    /**
     * Returns the editor to a blank new post: ids, flags, attachments, tags and texts are cleared
     * and the video placeholder comes back. imgList is given a new list; the grid adapter reads
     * the field, so it shows the new list.
     */
    public void reset() {
        flag = false;
        tagIds = "";
        title = "";
        content = "";
        imgsUrl = "";
        position = -1;
        anonymous = 0;
        postId = 0;
        postType = -1;
        qaaFlag = 0;
        changeQaa();
        redVote = null;
        blueVote = null;
        gameName = "";
        draftBean = null;
        videoData = null;
        videoPath = null;
        deckBean = null;
        titleEdit.setText(null);
        contentEdit.setText(null);
        tagList.clear();
        imgList.clear();
        params = new HashMap<>();
        imgList = new ArrayList<>();
        atUserList.clear();
        refreshTags();
        addLl.setVisibility(View.VISIBLE);
        videoIv.setVisibility(View.INVISIBLE);
        videoPlayIv.setVisibility(View.GONE);
        videoUpTv.setVisibility(View.GONE);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardVisible = false;
            imm.hideSoftInputFromWindow(worldIv.getWindowToken(), 0);
        }
    }

    public boolean isOpened() {
        return flag;
    }

    /**
     * The detail comes back as a CommentBeanJson and is loaded by fillFromPost.
     */
    public void requestPostDetail(int postId) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("post_id", postId);
        presenter.queryBbsDetailMap(params);
    }

    private void submitPost() {
        presenter.sendPost(params);
    }

    /**
     * Shared by publish and draft save; saving tells them apart. It builds params from the title,
     * body, mentions, tags, type, id and attachment. Video posts are then sent directly or handed
     * to the compression service. Other posts upload local images first and send once the URLs are
     * known, or send at once when no upload is needed.
     */
    private void publish() {
        loadingDialog.show();
        params.clear();
        token = prefs.getString("Token", "");
        params.put("anonymous", anonymous);
        // A hidden title field counts as an empty title, which stops the run with a toast.
        if (titleEdit.isShown()) {
            title = AppUtils.stripHtmlTags(titleEdit.getText().toString().trim());
        } else {
            title = "";
        }
        if (EmptyUtils.isEmptyString(title)) {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.input_title_toast));
            loadingDialog.dismiss();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        // parseAtContent sets content from the body and prunes the mention list before it is sent
        // as "at_user".
        parseAtContent();
        if (!EmptyUtils.isEmptyList(atUserList)) {
            params.put("at_user", new Gson().toJson(atUserList));
        }
        if (content.contains("\n")) {
            content = content.replaceAll("\\n", "<br>");
        }

        content = AppUtils.stripHtmlTags(content);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.input_content_toast));
            loadingDialog.dismiss();
            return;
        }

        buildTagIds();
        if (!TextUtils.isEmpty(tagIds)) {
            // buildTagIds leaves a trailing backtick, which is removed here. Example: "3`7`" is
            // sent as "3`7".
            if (tagIds.endsWith("`")) {
                params.put("tag_ids", tagIds.substring(0, tagIds.length() - 1));
            } else {
                params.put("tag_ids", tagIds);
            }
        } else {
            params.put("tag_ids", "");
        }
        params.put("content", content);
        params.put("type", postType);
        if (postId > 0) {
            params.put("post_id", postId);
        } else {
            params.put("post_id", 0);
        }
        // Only one attachment block is sent. A vote with both sides goes as a two-element JSON
        // list (red first), the question-and-answer mode as isqaa, and otherwise an attached deck
        // as a JSON object.
        if (postType == TYPE_VOTE && !EmptyUtils.isNull(redVote) && !EmptyUtils.isNull(blueVote)) {
            List<Vote> voteList = new ArrayList<>();
            voteList.add(redVote);
            voteList.add(blueVote);
            String vote = new Gson().toJson(voteList);
            params.put("isvotepost", 1);
            params.put("vote", vote);
        } else if (postType == TYPE_QAA) {
            params.put("isqaa", 1);
        } else if (deckBean != null) {
            if (EmptyUtils.isEmptyString(gameName)) {
                gameName = CardStrings.gameOfDeck(deckBean);
            }

            if (deckBean instanceof DeckGameCardBean) {
                DeckGameCardBean gameCardBean = (DeckGameCardBean) deckBean;
                // Game-card decks use the fixed type code 57 and carry the game key in game_id.
                // Other decks use the code from CardDeckHelper, and no deck is sent when that code
                // is -1.
                SendDeckBean sendDeckBean = new SendDeckBean(gameCardBean.getDeck_id(), 57);
                sendDeckBean.game_id = gameName;
                params.put("deck", JsonUtils.getInstance().getGson().toJson(sendDeckBean));
            } else {
                SendDeckBean sendDeckBean = new SendDeckBean(deckBean.getId(), CardDeckHelper.getGameTypeCode(gameName));
                if (sendDeckBean.deck_type != -1) {
                    params.put("deck", JsonUtils.getInstance().getGson().toJson(sendDeckBean));
                }
            }
        }
        if (postType == TYPE_VIDEO) {
            if (!saving) {
                // A video that is already a URL is sent directly. A local file goes to
                // VideoCompressionService together with the params and the draft, and a
                // VideoDataSimpleBean with its path is posted on the bus. In both cases the host
                // is told through onPublish.
                if (videoPath.startsWith("http")) {
                    params.put("imgs", videoPath);
                    submitPost();
                } else {
                    //本地视频交给压缩服务处理后再上传
                    Intent intentVideoServices = new Intent(activity, VideoCompressionService.class);

                    intentVideoServices.putExtra(VideoCompressionService.videoPathKey, videoPath);
                    intentVideoServices.putExtra(VideoCompressionService.videoDataKey, params);
                    intentVideoServices.putExtra(VideoCompressionService.draftDataKey, draftBean);
                    activity.startService(intentVideoServices);

                    VideoDataSimpleBean videoDataSimpleBean = new VideoDataSimpleBean();
                    videoDataSimpleBean.setPath(videoPath);
                    EventBus.getInstance().post(videoDataSimpleBean);
                }
                if (popListener != null) {
                    popListener.onPublish(postType);
                }
            } else {
                if ((EmptyUtils.isEmptyString(title) && EmptyUtils.isEmptyString(content))) {
                    ToastUtils.showToastWithAppContext(activity.getString(R.string.video_save_toast));
                    return;
                }
                submitPost();
            }
        } else {
            int count = imgList.size();
            if (count > 0) {
                imgPath.clear();
                imgsLocation.clear();
                imgsUrl = "";
                for (int i = 0; i < count; i++) {
                    SimpleImgBean imgBean = imgList.get(i);
                    // Images with a URL are joined into imgsUrl. Path-only images are queued in
                    // imgPath, with their positions in imgsLocation, for the upload that
                    // onDataReceived later completes.
                    if (TextUtils.isEmpty(imgBean.getUrl())) {
                        File file = new File(imgBean.getPath());
                        imgPath.add(file);
                        imgsLocation.add(i);
                    } else {
                        imgsUrl = imgsUrl + imgList.get(i).getUrl() + "`";
                    }
                }
                if (!imgPath.isEmpty()) {
                    presenter.uploadFiles(activity, imgPath, token, userId);
                } else {
                    // Every image already has a URL, so the trailing backtick is removed and the
                    // post is sent without an upload.
                    imgsUrl = imgsUrl.substring(0, imgsUrl.length() - 1);
                    params.put("imgs", imgsUrl);
                    submitPost();
                }

            } else {// 没图片啥都不用管，直接提交
                submitPost();
            }
        }
    }

    /**
     * The draft callback fires only when a draft was being edited. popListener must be set before
     * a publish can succeed, because the editor is closed here.
     */
    private void notifyPostSuccess() {
        if (draftBean != null) {
            if (dateSuccessListener != null) {
                dateSuccessListener.onDraftSelected(draftBean);
            }
        }
        if (dateSuccessListener != null) {
            dateSuccessListener.onPostSent(sendResult);
        }
        popListener.onClose();
    }

    private void parseAtContent() {
        if (atUserList.size() > 0 && contentEdit.getText().toString().contains("@")) {
            content = contentEdit.getText().toString();
            try {
                for (int i = 0; i < atUserList.size(); i++) {
                    if (atUserList.get(i) != null) {
                        if (!content.contains(atUserList.get(i).content)) {
                            atUserList.remove(i);
                            i--;
                            continue;
                        }
                        int sameUserCount = 0;
                        for (int j = 0; j < atUserList.size(); j++) {
                            if (atUserList.get(j).user_id == atUserList.get(i).user_id) {
                                sameUserCount = sameUserCount + 1;
                                if (sameUserCount > 1) {
                                    atUserList.remove(j);
                                    j--;
                                    sameUserCount = sameUserCount - 1;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            content = contentEdit.getText().toString().trim();
        }
    }

    private void changedNoName() {
        if (isNight) {
            noNameIv.setImageResource(anonymous == 1 ? R.drawable.noname_select_n : R.drawable.noname_unselect_n);
        } else {
            noNameIv.setImageResource(anonymous == 1 ? R.drawable.noname_select : R.drawable.noname_unselect);
        }
    }

    /**
     * Skips null entries and the add chip's id -1. Each id is followed by a backtick, including
     * the last one.
     */
    private void buildTagIds() {
        StringBuilder sb = new StringBuilder();
        for (SeedBean bean : tagList) {
            if (bean != null && bean.getId() != -1) {
                sb.append(bean.getId());
                sb.append("`");
            }
        }
        tagIds = sb.toString();
    }

    /**
     * Grid of attached images. Each cell is a square one third of the screen width minus 48 dp;
     * for example (1080 - 144) / 3 = 312 px at density 3.
     */
    public class MyImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgList != null ? imgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(activity).inflate(R.layout.post_gridview_item, null);
                holder.reuploadIv = view.findViewById(R.id.gv_item_reup_iv);
                holder.imageIv = view.findViewById(R.id.gv_item_iv);
                holder.deleteIv = view.findViewById(R.id.del_item_iv);
                holder.uploadInfoTv = view.findViewById(R.id.upload_info_tv);
                holder.itemRlay = view.findViewById(R.id.cardRlay);
                int size = (ScreenUtils.getWindowWidth(activity) - ScreenUtils.dp2px(activity, 48)) / 3;
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
                p.setMargins(0, 0, 0, ScreenUtils.dp2px(activity, -10));
                holder.imageIv.setLayoutParams(p);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            holder.itemRlay.setBackgroundColor(activity.getResources().getColor(isNight ? R.color.night_background_color : R.color.white));
            final SimpleImgBean item = imgList.get(position);
            holder.reuploadIv.setVisibility(View.GONE);
            holder.uploadInfoTv.setVisibility(View.INVISIBLE);
            if (!item.isAddPic) {
                holder.deleteIv.setVisibility(View.VISIBLE);
                String url = item.getPath();
                // Paths containing "http" are loaded as remote images; all others are loaded as
                // local files.
                if (!url.contains("http")) {
                    GlideUtils.loadFileRounded(Glide.with(activity), holder.imageIv, new File(url), ScreenUtils.dp2px(activity, 6), isNight);
                } else {
                    GlideUtils.loadConditionalMode(Glide.with(activity), holder.imageIv, url, ScreenUtils.dp2px(activity, 6), true, isNight);
                }
                holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendPostTopicView.this.contentChanged = true;
                        // The index removed is the one captured when the cell was bound, and the
                        // grid is redrawn at once so the indices stay current.
                        imgList.remove(position);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                holder.deleteIv.setVisibility(View.GONE);
                RxView.clicks(holder.imageIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(unit -> {});
            }

            return view;
        }

        class Holder {
            CornerImageView imageIv;
            ImageView deleteIv;
            ImageView reuploadIv;
            TextView uploadInfoTv;
            RelativeLayout itemRlay;
        }

    }

    /**
     * Shows the vote or video panel that matches the type and hides the emoji and image tools for
     * video posts. It also restores the question-and-answer flag and the video preview height.
     * Exceptions are printed and ignored.
     */
    public void setPostTypeUi(int postType) {
        this.postType = postType;
        try {
            voteRlay.setVisibility(postType == TYPE_VOTE ? View.VISIBLE : View.GONE);
            videoRlay.setVisibility(postType == TYPE_VIDEO ? View.VISIBLE : View.GONE);
            emojiIv.setVisibility(postType == TYPE_VIDEO ? View.GONE : View.VISIBLE);
            imgIv.setVisibility(postType == TYPE_VIDEO ? View.GONE : View.VISIBLE);
            if (postType == TYPE_QAA) {
                qaaFlag = 1;
                changeQaa();
            } else if (postType == TYPE_VIDEO) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoIv.getLayoutParams();
                lp.height = (int) ((screenWidth - activity.getResources().getDimension(R.dimen.margin_normal_18) * 2) * 10 / 17);
                videoIv.setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one grid page over expressionTemp, so it must run while that list holds the current
     * series. The page index and pageSize choose which slice the adapter shows.
     */
    private MyGrideView createExpressionView(int page) {
        MyGrideView gk = (MyGrideView) LayoutInflater.from(activity).inflate(R.layout.expresion_layout, null).findViewById(R.id.gv);
        ExpressionGridAdapter2 expressionAdapter = new ExpressionGridAdapter2(activity, Glide.with(activity), expressionTemp, page, pageSize, itemWidth);
        gk.setAdapter(expressionAdapter);
        expressionAdapter.setListener(bean -> {
            onExpressionSelected(bean);
        });
        return gk;
    }

    /**
     * An expression becomes an image whose URL is already set, so publish never uploads it. The
     * same limit of nine images applies.
     */
    private void onExpressionSelected(ExpressionsBean item) {
        if (imgList != null && imgList.size() >= 9) {
            ToastUtils.showToastMessage(activity, activity.getString(R.string.issue_topic_pic_limit_9));
            return;
        }
        if (item == null) return;
        contentChanged = true;
        SimpleImgBean imgBean = new SimpleImgBean(activity);
        imgBean.setPath(item.getImg());
        imgBean.setUrl(item.getImg());
        imgBean.setId(0);
        if (imgList != null) {
            imgList.add(imgBean);
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Horizontal bar of series icons. Adapter positions follow seriesList, while seriesposition
     * indexes selecterPosList, which holds only non-empty series, so the two are matched by series
     * id.
     */
    public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyHolder> {
        private int seriesposition = 0;

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.expression_recycle_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final SeriesBean series = seriesList.get(position);
            if (!TextUtils.isEmpty(series.getIcon())) {
                GlideUtils.loadWithOptions(Glide.with(activity), holder.iconIv, series.getIcon(), 2, GlideUtils.loadingIconByType(isNight, 1));
            }

            // The "new" badge shows until the series has been clicked, and the clicked state is
            // kept in the database.
            if (series.getIsClick() == 1) {
                holder.newIconIv.setVisibility(View.GONE);
            } else {
                holder.newIconIv.setVisibility(View.VISIBLE);
            }
            if (isNight) {
                holder.expressionView.setBackgroundColor(activity.getResources().getColor(R.color.color_4a));
            } else {
                holder.expressionView.setBackgroundColor(activity.getResources().getColor(R.color.color_ecf1f5));
            }
            // The item whose id matches the selected series is drawn in the panel colour; the rest
            // are drawn in the bar colour.
            if (!EmptyUtils.isEmptyList(selecterPosList) && series.getId() == selecterPosList.get(seriesposition).getId()) {
                if (isNight) {
                    holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_4a));
                } else {
                    holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ecf1f5));
                }
            } else {
                if (isNight) {
                    holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_525252));
                } else {
                    holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            }
            holder.iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only moves the pager when the tapped series has a position entry
                    // and is not already the current page.
                    if (selecterPosList != null && !selecterPosList.isEmpty()
                            && series.getId() != selecterPosList.get(expressionPager.getCurrentItem()).getId()) {
                        for (int i = 0; i < selecterPosList.size(); i++) {
                            if (series.getId() == selecterPosList.get(i).getId()) {
                                expressionPager.setCurrentItem(i);
                                series.setIsClick(1);
                                selectSeries(i);
                                return;
                            }
                        }
                    }
                }
            });
        }

        /**
         * Marks the chosen series as clicked, both in memory and in the database, then redraws the
         * bar. position must be a valid index into selecterPosList whenever both lists are
         * non-empty.
         */
        public void selectSeries(int position) {
            if (seriesList.size() != 0 && selecterPosList.size() != 0) {
                for (SeriesBean series : seriesList) {
                    if (series.getId() == selecterPosList.get(position).getId()) {
                        emojiManager.markClicked(series);
                        series.setIsClick(1);
                    }
                }
            }
            seriesposition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            private View itemLayout;
            private ImageView newIconIv;
            private ImageView iconIv;
            private View expressionView;

            public MyHolder(View itemView) {
                super(itemView);
                itemLayout = itemView;
                newIconIv = itemView.findViewById(R.id.new_expression_icon);
                iconIv = itemView.findViewById(R.id.expression_icon);
                expressionView = itemView.findViewById(R.id.expression_view);
            }
        }
    }

    /**
     * Position entry for one expression series in the outer pager. Only the series id is read
     * back; the page index and type are stored as given.
     */
    public static class SelecterPos {
        private int id;
        private int pageIndex;
        private int type;

        public SelecterPos(int id, int pageIndex, int type) {
            this.id = id;
            this.pageIndex = pageIndex;
            this.type = type;
        }

        public int getId() {
            return id;
        }
    }
}
