/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, first from the local comment
 * database and then from the comment-list API, and lets the user send a reply and open the article
 * a comment belongs to. Network work runs on plain threads that never touch views: they set
 * error_msg or fill newlist and post a code to handler. Handler's cases run on the main thread,
 * close the wait dialog, save pages to the database and pass them to setdata. setdata merges each
 * page into currentlist, the one list MyAdapter draws. Tapping a row fetches the article on
 * another thread, and mHandler then opens the article screen, gated by aFirst, which onResume
 * resets.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.UserCommentDBManager;
import com.evvirel.iplaymtg.model.UserComment;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetConnection;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.news.AdinActivity;
import com.evvirel.iplaymtg.view.news.ArticleActivity1;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentUserActivity extends Activity {
    private String url;
    /**
     * Written by worker threads and by the send button just before they post code 0 to handler or
     * mHandler, which read it on the main thread; when requests overlap, the last writer wins.
     */
    private String error_msg;
    /**
     * Static, so it is shared by every instance; onCreate and onStart reload it from preferences,
     * and it is sent with every list, send and article request.
     */
    private static String token;
    private Context context;
    private UserCommentDBManager dbManager;

    private SharedPreferences preferences;

    /**
     * Rows read from the database by getData(2, ...); setdata(2, ...) draws from it.
     */
    private List<UserComment> oldlist;

    /**
     * The only list MyAdapter reads; it is changed only on the main thread, inside setdata, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<UserComment> currentlist = new ArrayList<>();

    private boolean isNight;
    /**
     * Seconds of the last successful network page, written back to preferences under the same key
     * onCreate reads it from.
     */
    private long oldtime;
    private long time;
    private EditText input;
    private Button conform;
    private SharedPreferences.Editor editor;
    private ListView listView;
    private MyAdapter adapter;
    private String username;
    private String userIcon;
    private PullToRefreshListView commentList;
    private Dialog waitDialog;
    /**
     * Result of the database count check for this user; when true, startup shows cached rows
     * before going to the network.
     */
    private boolean max;
    private LinearLayout layout;
    /**
     * keys and values are parallel lists rebuilt on each send and matched by index.
     */
    private List<String> keys;
    private List<String> values;
    private int uid;
    private LinearLayout edll;
    /**
     * Article id set by the reply button listener and sent as the article field.
     */
    private String currentArticleId;
    private int screenWidth;
    private boolean destroyed;

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the gate in mHandler so that one article screen can be started again after
        // returning to this activity.
        aFirst = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collection_layout);
        MyApplication.getInstance().addActivitys(this);
        context = this;
        // getExtras() is read without a null check, so the starting Intent must carry extras; the
        // default covers only a missing "level" key. level is shown before each comment's date.
        level = this.getIntent().getExtras().getString("level", "卡手勇士");
        dbManager = new UserCommentDBManager(this);
        preferences = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);

        isNight = preferences.getBoolean("isNight", false);
        oldtime = preferences.getLong("userCommentTimetacmp", 0);
        username = preferences.getString("userName", null);
        userIcon = preferences.getString("userIcon", null);
        token = preferences.getString("Token", null);
        uid = preferences.getInt("userId", 0);
        // Falls back to 720 when no width was stored; the value only positions the empty-list
        // image.
        screenWidth = preferences.getInt("screenWidth", 720);
        max = dbManager.queryThecount(String.valueOf(uid));
        Log.e("iplaymtg", "-----" + max);
        // Created before any getData call, because getData shows it at once.
        waitDialog = LoadingDialogs.createLoadingDialogWithTip(this, "加载中…");
        initViews();
        // With cached rows, getData(2) shows them and setdata(2) then starts the network refresh
        // itself; without cached rows, the first page comes straight from the network with "up",
        // which replaces the list.
        if (max == true) {
            getData(2, "");
        } else {
            getData(1, "up");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded here as well as in onCreate, so a token changed while this activity was stopped
        // is used for the next request.
        token = preferences.getString("Token", null);
        // The ad screen opens on each start unless hasShowAd was stored as true on the same day as
        // adtime; a flag from an earlier day is ignored.
        Boolean sameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0));
        boolean hasShowAd = false;
        if (sameDay) {
            hasShowAd = preferences.getBoolean("hasShowAd", false);
        }
        if (!hasShowAd) {
            Intent intent = new Intent(context, AdinActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by handler case 1, so a page that arrives after this point is neither written to
        // the closed database nor drawn.
        destroyed = true;
        dbManager.closeDB();
    }

    /**
     * Draws currentlist, reusing row views through the Hondler holder kept in each view's tag.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return currentlist.isEmpty() ? 0 : currentlist.size();
        }

        @Override
        public UserComment getItem(int position) {
            return currentlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Hondler hondler = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.usercomment_layout, null);
                hondler = new Hondler();
                hondler.title = (TextView) convertView.findViewById(R.id.comment_article_title);
                hondler.timeTv = (TextView) convertView.findViewById(R.id.comment_time);
                hondler.becommentuserNametv = (TextView) convertView.findViewById(R.id.becomment_user_name);
                hondler.becommentcontent = (TextView) convertView.findViewById(R.id.becomment_content);
                hondler.replyUsername = (TextView) convertView.findViewById(R.id.comment_user_name);
                hondler.replyContent = (TextView) convertView.findViewById(R.id.comment_content);
                hondler.mark = (ImageView) convertView.findViewById(R.id.msg_red_mark);
                hondler.rl = (RelativeLayout) convertView.findViewById(R.id.user_comment_info);
                hondler.userIcon = (MyImageView) convertView.findViewById(R.id.comment_usericon);
                hondler.userCommentbtn = (ImageView) convertView.findViewById(R.id.user_comment_btn);
                hondler.comment_image = (GridView) convertView.findViewById(R.id.comment_image_content);
                convertView.setTag(hondler);
            } else {
                hondler = (Hondler) convertView.getTag();
            }
            // isNight is read once in onCreate, so every recycled row in this activity uses the
            // same mode and no colours need resetting.
            if (isNight) {
                hondler.rl.setBackgroundColor(Color.rgb(64, 64, 64));
                hondler.title.setTextColor(Config.NIGHT_TXT_COLOR);
                hondler.becommentuserNametv.setTextColor(Config.NIGHT_TXT_COLOR);
                hondler.timeTv.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                hondler.replyContent.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                hondler.becommentcontent.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
                hondler.replyUsername.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }

            final UserComment comment = currentlist.get(position);
            hondler.mark.setVisibility(View.GONE);
            hondler.title.setText("原帖：" + comment.getArticletitle());
            final int type = comment.getCommenttype();
            final String articleid = comment.getArticleid();

            hondler.rl.setVisibility(View.VISIBLE);

            // Only type 2 rows carry the other user's name and comment text, which paserJson
            // filled from someoneExt and commentExt. Other types hide both views, which matters
            // when a recycled row showed them before.
            if (comment.getCommenttype() == 2) {
                hondler.becommentuserNametv.setVisibility(View.VISIBLE);
                hondler.becommentcontent.setVisibility(View.VISIBLE);
                hondler.becommentuserNametv.setText(comment.getUsername() + "：");
                hondler.becommentcontent.setText(comment.getComcommentcontent());

            } else {
                hondler.becommentuserNametv.setVisibility(View.GONE);
                hondler.becommentcontent.setVisibility(View.GONE);
            }
            hondler.rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // articleid was built from optLong, so it is numeric; Integer.valueOf throws
                    // NumberFormatException for ids above the int range.
                    getArticleDetail(Integer.valueOf(articleid));
                }
            });
            hondler.replyContent.setText(comment.getCommentcontent());
            // The reply side always shows username and userIcon from preferences, not values
            // stored on the comment.
            hondler.replyUsername.setText(username);
            Font.SetTextTypeFace(CommentUserActivity.this, hondler.replyUsername, "MFLangQian_Noncommercial-Regular");
            // created is stored in seconds, and multiplying by 1000 gives milliseconds: "90"
            // becomes 90000. paserJson stores a missing created as "0", so rows from the network
            // always parse.
            long timestamp = Long.parseLong(comment.getCommentcreated()) * 1000;
            String date = TimeRecord.GetCommentDate(timestamp);
            String leveldata = level + " " + date;
            hondler.timeTv.setText(leveldata);
            final int commentid = comment.getCommentid();
            // The button is hidden here. Its listener records the article and, for type 2 rows
            // only, the comment id the send button posts, then opens the input row and the
            // keyboard.
            hondler.userCommentbtn.setVisibility(View.GONE);
            hondler.userCommentbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (type == 2) currentcommentId = commentid;
                    currentArticleId = articleid;
                    edll.setVisibility(View.VISIBLE);
                    input.requestFocus();
                    InputMethodManager imm = (InputMethodManager)
                            input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            // The icon is loaded only when the comment has a non-null icon value and a connection
            // exists; otherwise a recycled row keeps the image it already had.
            if (comment.getUsericon() != null && NetStateUtils.isConnected(CommentUserActivity.this)) {

                hondler.userIcon.setShapeImage(userIcon, userIcon, null, 2, false, Config.options);
            }


            return convertView;
        }

        class Hondler {
            private TextView title;
            private TextView timeTv;
            private TextView becommentuserNametv;
            private TextView becommentcontent;
            private TextView replyUsername;
            private TextView replyContent;
            private ImageView mark;

            private RelativeLayout rl;
            private MyImageView userIcon;
            private ImageView userCommentbtn;
            private GridView comment_image;
        }

    }

    /**
     * Runs on the main thread from handler. t 1 merges a network page held in newlist: "up"
     * replaces currentlist, and any other position, including null, appends. t 2 shows cached rows
     * from oldlist.
     */
    protected void setdata(int t, String position) {


        if (t == 1) {
            if (adapter == null) {
                adapter = new MyAdapter();
                listView.setAdapter(adapter);
            }
            if ("up".equals(position)) {
                // removeAll(currentlist) empties the list in place, as clear() would.
                currentlist.removeAll(currentlist);
                currentlist.addAll(newlist);
                adapter.notifyDataSetChanged();
            } else {
                currentlist.addAll(currentlist.size(), newlist);
                adapter.notifyDataSetChanged();
            }
            // newlist is emptied only after handler case 1 has passed it to the database, so the
            // saved page is kept; currentlist holds its own references to the items.
            if (newlist != null) {
                newlist.removeAll(newlist);
            }
        }
        if (t == 2) {
            List<UserComment> templist = new ArrayList<UserComment>();
            // Caps the cached rows. With 25 cached comments, subList(0, 20) shows 20, while 20 or
            // fewer are shown in full. The sublist is a view backed by oldlist.
            if (oldlist.size() > 20) {
                templist = oldlist.subList(0, 20);
            } else {
                templist = oldlist;
            }
            // On the first cached load, the adapter is attached after the rows are added, so it
            // reads them at once. A network "up" refresh then starts, and its page replaces these
            // rows when it arrives.
            if (adapter == null) {
                adapter = new MyAdapter();
                currentlist.addAll(templist);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);

                getData(1, "up");

            } else {
                // Later calls, such as the one after a sent comment, append the cached rows to
                // what is already shown.
                currentlist.addAll(currentlist.size(), templist);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Must run before getData, because handler cases use commentList and setdata uses listView.
     */
    private void initViews() {
        layout = (LinearLayout) findViewById(R.id.user_page);
        ImageView title = (ImageView) findViewById(R.id.user_col_page_title_tv);
        title.setImageResource(R.drawable.nav_comment_title);
        ImageView set = (ImageView) findViewById(R.id.user_col_page_set);
        set.setVisibility(View.GONE);
        edll = (LinearLayout) findViewById(R.id.user_comment_input_ll);
        input = (EditText) findViewById(R.id.user_comment_input_et);
        conform = (Button) findViewById(R.id.send_user_comment_btn);
        conform.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and is refused.
                String pin = input.getText().toString().trim();
                if (TextUtils.isEmpty(pin)) {
                    error_msg = "评论不能为空";
                    handler.sendEmptyMessage(0);
                    return;
                }
                if (!NetStateUtils.isConnected(CommentUserActivity.this)) {
                    error_msg = "亲 网络未连接";
                    handler.sendEmptyMessage(0);
                    return;
                }
                // The field order is content, article, comment, type, token. With currentcommentId
                // at -1, the comment field is empty and type is "1"; with id 57, the comment field
                // is "57" and type is "2".
                keys = new ArrayList<String>();
                values = new ArrayList<String>();
                keys.add("content");
                keys.add("article");
                keys.add("comment");
                keys.add("type");
                keys.add("token");
                values.add(pin);
                values.add(currentArticleId);
                if (currentcommentId != -1) {
                    values.add(currentcommentId + "");
                    values.add("2");
                } else {
                    values.add("");
                    values.add("1");
                }
                values.add(token);
                // The post runs off the main thread and reaches the UI only through handler:
                // success sends code 3, and each failure sends code 0 with error_msg set.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new NetworkTool(getApplicationContext());
                            String result = NetworkTool.post(Config.host("https://www.cardapi.example/") + "comment/send", keys, values);
                            if (TextUtils.isEmpty(result)) {
                                error_msg = "亲 网络未连接";
                                handler.sendEmptyMessage(0);
                            } else {
                                JSONObject j = new JSONObject(result);
                                if (j.optBoolean("success")) {
                                    handler.sendEmptyMessage(3);
                                } else {
                                    error_msg = j.optString("msg");
                                    handler.sendEmptyMessage(0);
                                }
                            }

                        } catch (Exception e) {
                            // "jj" has two characters, so toastshow drops it; case 0 still closes
                            // the dialog and refresh, but no toast appears.
                            error_msg = "jj";
                            handler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        });
        commentList = (PullToRefreshListView) findViewById(R.id.user_col_list_lv);
        commentList.setRefreshing();
        // BOTH allows pulling from the start, handled as a fresh first page, and from the end,
        // handled as the next page.
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabes = commentList
                .getLoadingLayoutProxy(false, true);
        startLabes.setPullLabel("拉起来就给你好看...");
        listView = commentList.getRefreshableView();
        LinearLayout empty = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        params.setMargins(10, 10, 10, 10);
        empty.setLayoutParams(params);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.nav_no_review);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image sits three eighths of the screen width down; with the default 720 that is 720
        // * 3 / 8 = 270 pixels.
        imageParams.topMargin = screenWidth * 3 / 8;
        imageView.setLayoutParams(imageParams);
        empty.addView(imageView);
        listView.setEmptyView(empty);
        listView.setFooterDividersEnabled(false);
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change closes an open input row and its keyboard.
                if (edll != null) {
                    if (edll.getVisibility() == View.VISIBLE) {
                        edll.setVisibility(View.GONE);
                        hideSoftKeyboard(CommentUserActivity.this);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        commentList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (commentList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            getData(1, "up");
                        }
                        if (commentList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            // Paging from the end needs a last row, because getData reads the id
                            // of currentlist's final item; with no rows, a message is shown
                            // instead.
                            if (currentlist != null && currentlist.size() > 0) {
                                getData(1, "down");
                            } else {
                                error_msg = "亲 您还没评论过！";
                                handler.sendEmptyMessage(0);
                            }

                        }

                    }

                });
        ImageView cancel = (ImageView) findViewById(R.id.user_col_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Back opens the user centre as a new activity rather than finishing this one.
                Intent intent = new Intent(CommentUserActivity.this, UserCenterActivity.class);
                startActivity(intent);
            }
        });

        /*********************夜间模式背景色*****************/
        if (isNight) {
            layout.setBackgroundColor(Config.NIGHT_BG_ACT);
            listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
            listView.setDividerHeight(2);
        }
    }

    /**
     * tye 1 loads a page from the network; tye 2 loads cached rows from the database on the
     * calling thread. The wait dialog is shown first, and every path ends in a handler message
     * whose case cancels it, except case 1 after destroy.
     */
    private void getData(final int tye, final String position) {
        type = tye;
        waitDialog.show();
        if (tye == 1) {
            if (!NetStateUtils.isConnected(getApplicationContext())) {
                error_msg = "亲 网络断开了";
                handler.sendEmptyMessage(0);
                return;
            }
            int oldId;
            if ("up".equals(position)) {
                oldId = 0;
            } else {
                // For "down", the id of the last shown comment is the cursor; "up" sends 0 to ask
                // for the first page.
                oldId = currentlist.get(currentlist.size() - 1).getCommentid();
            }
            // %s formats the int as its decimal text: id 57 gives id=57.
            url = String.format(Config.host("https://www.cardapi.example/") + "comment/list?id=%s&token=%s&version=311", oldId, token);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String content = NetConnection.getDataFromNet(url);
                        if (TextUtils.isEmpty(content)) {
                            error_msg = "亲 网络出问题了";
                            handler.sendEmptyMessage(0);
                        } else {
                            // paserJson runs on this worker thread and reports through handler. A
                            // missing comments array leaves ja null, and the resulting exception
                            // lands in the catch below.
                            paserJson(content, position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        error_msg = "亲 网络出问题了";
                        handler.sendEmptyMessage(0);

                    }

                }
            }).start();

        }
        if (tye == 2) {
            // Seconds, matching the second-based timestamps stored for comments.
            time = System.currentTimeMillis() / 1000;
            oldlist = dbManager.query(this, String.valueOf(uid), time);
            if (oldlist.isEmpty()) {
                error_msg = "没有更多了";
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(6);
            }
        }

    }

    /**
     * The page paserJson builds on a worker thread, then saved and merged on the main thread by
     * handler case 1 and setdata.
     */
    private List<UserComment> newlist;
    private int type;
    /**
     * Created on the main thread, so its cases run there. 0 reports an error and ends the refresh;
     * 1 saves and shows a network page; 3 announces a sent comment and falls through to 6; 6 shows
     * cached rows.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case 0:
                    waitDialog.cancel();
                    // For this one error text, the case returns before onRefreshComplete, so the
                    // pull indicator keeps running.
                    if ("身份失效".equals(error_msg)) {
                        return;
                    }
                    // "NO" marks an empty comments array: no toast is shown, but the refresh still
                    // completes.
                    if (!"NO".equals(error_msg)) {
                        toastshow(error_msg);
                    }
                    commentList.onRefreshComplete();
                    break;
                case 1:
                    // The database is closed by onDestroy, so a late page is dropped here before
                    // any write.
                    if (destroyed) {
                        break;
                    }
                    waitDialog.cancel();
                    String position = (String) msg.obj;
                    editor = preferences.edit();
                    oldtime = System.currentTimeMillis() / 1000;
                    editor.putLong("userCommentTimetacmp", oldtime);
                    editor.commit();
                    // Saved before setdata, because setdata empties newlist.
                    dbManager.add(newlist, String.valueOf(uid));
                    // msg.obj is the position passed by paserJson. The fallback in paserJson's
                    // catch sends no obj, so position is null and setdata appends.
                    setdata(1, position);
                    commentList.onRefreshComplete();
                    break;
                // No break: after the toast, the dialog closes and setdata(2, "") shows the rows
                // in oldlist, which getData(2, ...) loaded.
                case 3:
                    toastshow("评论成功");
                case 6:
                    waitDialog.cancel();
                    setdata(2, "");
                    commentList.onRefreshComplete();
                    break;

            }
        }

    };
    private String level;

    /**
     * Only texts longer than three characters are shown, so "NO" and "jj" never appear.
     */
    protected void toastshow(String info) {
        if (info.length() > 3) {
            Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    protected void paserJson(String content, String position) {
        try {
            JSONObject jo = new JSONObject(content);
            if (jo.optBoolean("success")) {
                JSONArray ja = jo.optJSONArray("comments");
                newlist = new ArrayList<UserComment>();
                if (ja.length() >= 1) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jso = ja.getJSONObject(i);
                        // Type 3 entries are skipped entirely.
                        if (jso.optInt("type") == 3) continue;
                        UserComment item = new UserComment(this);
                        item.setArticletitle(jso.optString("articleTitle"));
                        // Article content and time get constant values rather than server fields.
                        item.setArticlecontent("content");
                        item.setArticleid(new StringBuilder(String.valueOf(jso.optLong("article"))).toString());
                        item.setArticletime("1");
                        item.setRemark(jso.optString("remark"));
                        if (jso.optInt("type") == 2) {
                            // getJSONObject throws when either object is missing, which sends
                            // control to the catch with the rows parsed so far.
                            JSONObject userext = jso.getJSONObject("someoneExt");
                            JSONObject com1 = jso.getJSONObject("commentExt");
                            item.setComcommentcontent(parseQuote(com1.optString("content")));
                            item.setComcommentcreated(new StringBuilder(String.valueOf(com1.optLong("created"))).toString());
                            item.setCommentid(jso.optInt("id"));
                            item.setUsericon(userext.optString("head"));
                            item.setUsername(userext.optString("username"));
                            item.setUsercreated(new StringBuilder(String.valueOf(userext.optLong("created"))).toString());
                            item.setUserid(new StringBuilder(String.valueOf(jso.optLong("someone"))).toString());
                        } else {
                            item.setComcommentcontent("");
                            item.setComcommentcreated("");
                            item.setCommentid(jso.optInt("id"));
                            item.setUsericon("");
                            item.setUsername("");
                            item.setUsercreated("");
                            item.setUserid("");

                        }
                        item.setCommenttype(jso.optInt("type"));
                        item.setCommentcontent(jso.optString("content"));
                        item.setCommentcreated(new StringBuilder(String.valueOf(jso.optLong("created"))).toString());
                        newlist.add(item);

                    }


                    // An array whose entries were all type 3 yields an empty list and an error
                    // message instead of an update.
                    if (newlist == null || newlist.size() <= 0) {
                        error_msg = "没有新的数据了";
                        handler.sendEmptyMessage(0);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = position;
                        handler.sendMessage(msg);

                    }
                } else {
                    error_msg = "NO";
                    handler.sendEmptyMessage(0);
                }

            } else {
                error_msg = jo.optString("msg");
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            // Items parsed before the failing entry are still shown: code 1 carries no position
            // here, so they are appended.
            if (!newlist.isEmpty()) {
                handler.sendEmptyMessage(1);
            } else {
                error_msg = "jj";
                handler.sendEmptyMessage(0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focused view or no token,
     * it does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Fetches one article off the main thread; paserjson puts its fields into the fields below,
     * and mHandler opens the article screen. Errors only produce a toast through mHandler.
     */
    protected void getArticleDetail(final int aid) {
        if (NetStateUtils.isConnected(this.getApplicationContext())) {
            // %d requires an int, which aid is.
            final String aUrl = String.format(Config.host("https://www.cardapi.example/") + "article/%d?token=%s", aid, token);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new NetworkTool(getApplicationContext());
                        String data = NetworkTool.getContent(aUrl);
                        if (TextUtils.isEmpty(data)) {
                            error_msg = "数据异常";
                            mHandler.sendEmptyMessage(0);
                        } else {
                            // A missing article object leaves jso null inside paserjson, and that
                            // exception is caught below as a network error.
                            paserjson(data);
                        }
                    } catch (Exception e) {
                        error_msg = "网络异常";
                        mHandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            error_msg = "网络未连接";
            mHandler.sendEmptyMessage(0);
        }
    }

    /*************************匹配后的文章详情**************************/
    private int replies;
    private String title;
    private int aid;
    private String img;
    private int typee;
    private String clazz;

    /**
     * Stores the article fields in shared fields before posting 123, so mHandler reads them only
     * after they are set. A JSONException is only logged, so the user sees no message.
     */
    protected void paserjson(String json) {
        Log.i("iplaymtg", json);
        try {

            JSONObject jo = new JSONObject(json);
            if (jo.optBoolean("success")) {
                JSONObject jso = jo.optJSONObject("article");
                replies = jso.optInt("reply");
                title = jso.optString("title");
                aid = jso.optInt("id");
                img = jso.optString("thumbnail");
                typee = jso.optInt("typee");
                clazz = jso.optString("clazz");
                mHandler.sendEmptyMessage(123);
            } else {
                error_msg = jo.optString("msg");
                mHandler.sendEmptyMessage(0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 shows error_msg as a toast; 123 starts the article screen from the fields paserjson
     * stored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toastshow(error_msg);
                    break;
                case 123:
                    // Allows one article screen per resume: a second tap or a late response is
                    // ignored until onResume sets the flag back to true.
                    if (aFirst) {
                        aFirst = false;
                        Intent intent = new Intent(CommentUserActivity.this, ArticleActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("aid", aid);
                        bundle.putString("title", title);
                        bundle.putString("img", img);
                        bundle.putInt("replies", replies);
                        bundle.putString("url", "https:www.cardsite.example");
                        bundle.putString("clazz", clazz);
                        bundle.putInt("typee", typee);
                        // typee 1 sets false and typee 3 sets true; other values set nothing here.
                        switch (typee) {
                            case 1:
                                bundle.putBoolean("isVote", false);
                                break;
                            case 3:
                                bundle.putBoolean("isVote", true);
                                break;
                        }
                        // This check runs after the switch: the vote class also marks a vote,
                        // and typee 3 stays one whatever its class. optString gives "" for a
                        // missing clazz, so equals is never called on null.
                        if (clazz.equals("投票")) {
                            bundle.putBoolean("isVote", true);
                        } else if (typee != 3) {
                            bundle.putBoolean("isVote", false);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }

    };
    private boolean aFirst = true;
    /**
     * -1 means no comment is chosen, so the send button posts type "1" with an empty comment
     * field.
     */
    private int currentcommentId = -1;

    // 去掉开头的 [quote]...[/quote] 引用部分，只保留回复正文
    public String parseQuote(String msg) {
        // "[quote]a[/quote] hi" has its closing tag at index 8, and adding the tag's length of 8
        // gives substring(16), which is " hi" and trims to "hi". Text without "[quote]" is
        // returned unchanged.
        int quoteStart = msg.indexOf("[quote]");
        if (quoteStart >= 0) {
            int postedIndex = msg.indexOf("发表于", quoteStart);
            int endIndex = msg.indexOf("[/quote]", quoteStart);
            if (postedIndex > 0) {
                postedIndex = msg.indexOf("\n", quoteStart);
            }
            msg = msg.substring(endIndex + 8).trim();
        }
        return msg;
    }
}
