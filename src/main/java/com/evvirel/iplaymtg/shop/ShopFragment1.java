/*
 * Shows a pull-to-refresh list of shop goods for one of two modules picked by the "clazz"
 * argument, with a header row for the first top item. onCreateView first fills the list from the
 * local database cache and then asks the server for page 0 on a background thread. paserJsonGoods
 * splits the JSON into top items and list items, rewrites the cache on "up" loads, and posts a
 * message to MyHandler. MyHandler then swaps in the top items and calls getArticles, which either
 * replaces or extends the list. Pulling from the start reloads page 0, and pulling from the end
 * raises gpage and fetches the next page. A receiver registered in onStart re-reads the night flag
 * and recolors the page.
 */
package com.evvirel.iplaymtg.shop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.model.MyBgImg;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment1 extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Handler message codes: GET_ARTICLES carries parsed goods in obj and the load kind in arg1,
     * while GET_ARTICLES_FAILD only leads to closing the dialog and the refresh indicator.
     */
    private static final int GET_ARTICLES = 291;
    private static final int GET_ARTICLES_FAILD = 292;
    private View rootView;
    private Context context;

    private Dialog diaWait;

    private PullToRefreshListView listArticleView;
    private ListView listView;
    private ShopItemAdapter myAdapter;
    private ConnStatus connStatus;

    private View headView;
    private MyImageView headIv;
    private TextView headTitle;
    private RelativeLayout headView1;
    private ImageView article_header_view_cover;
    /**
     * When false, the header image is fetched only while on wifi; otherwise a bundled default
     * picture is shown.
     */
    private boolean ShowArticleImg = true;
    private SharedPreferences preferences;
    private String token;
    private int screenWidth;
    private boolean isNight;

    /**
     * topArticle feeds the header, which uses its first entry, and listArticle is the list handed
     * to the adapter; localArticle holds the cached rows read at startup.
     */
    private List<Goods> topArticle, localArticle, listArticle;
    /**
     * Non-top goods from the latest parse; filled on the worker thread and read by getArticles
     * once the handler message arrives.
     */
    private List<Goods> listArticleformdataNew;
    private ChangeNightStateBroadCast stateBroadCast;
    private String module;
    private Goods goods;
    private int clazz;

    /**
     * Results from worker threads reach the fragment only through this handler, never by touching
     * views directly.
     */
    private Handler mHandler = new MyHandler(this);

    CollectDBManager db;

    /**
     * Server page index: 0 is the first page, getMoreArticle raises it, and a pull from the start
     * resets it.
     */
    private int gpage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // clazz picks the cache module name and is also sent as the query parameter; any value
        // other than 1 maps to the second module.
        clazz = getArguments().getInt("clazz");
        if (clazz == 1) {
            module = "shop";
        } else {
            module = "HAX";
        }
        context = getActivity();
        db = new CollectDBManager(context);
        preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        ShowArticleImg = preferences.getBoolean("ShowArticleImg", true);
        token = preferences.getString("Token", "");
        screenWidth = preferences.getInt("screenWidth", 320);
        isNight = preferences.getBoolean("isNight", false);
        rootView = inflater.inflate(R.layout.frame_article_yd_list, container, false);
        topArticle = new ArrayList<Goods>();
        listArticle = new ArrayList<Goods>();
        // Needs db from above and must run before initHeadView, because the header reads
        // topArticle.
        showLocalArticle();
        headView = inflater.inflate(R.layout.listview_header_layout, null);
        headView1 = (RelativeLayout) headView.findViewById(R.id.listview_header_view_rl);
        headIv = (MyImageView) headView.findViewById(R.id.list_header_view_iv);
        article_header_view_cover = (ImageView) headView.findViewById(R.id.article_header_view_cover);
        headTitle = (TextView) headView.findViewById(R.id.list_header_view_title);
        listArticleView = (PullToRefreshListView) rootView.findViewById(R.id.articleList);
        listView = listArticleView.getRefreshableView();
        goods = new Goods(context);
        connStatus = new ConnStatus(context);
        myAdapter = new ShopItemAdapter(context, 1);
        // BOTH enables pull-down refresh and pull-up load-more, and onRefresh tells the two apart
        // by getCurrentMode.
        listArticleView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setAdapter(myAdapter);

        listView.addHeaderView(headView, null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        initHeadView();

        listArticleView.setOnRefreshListener(this);
        // 加载时的提示
        diaWait = LoadingDialogs.createLoadingDialogWithTip(getActivity(), "正在加载……");
        listArticleView.onRefreshComplete();
        // Shows the cached list right away while the network request below is still running.
        myAdapter.setData(listArticle);
        // 刷新到第一页
        getArticleData(gpage, module, "up");
        listArticleView.setRefreshing();
        setNightState();

        return rootView;
    }

    /**
     * Inserts one cache row per goods item, tagged with the module and pos ("top" or "list"); an
     * empty list inserts nothing. When called from paserJsonGoods it runs on the worker thread.
     */
    public void updateLocalDB(List<Goods> newList, String pos) {
        int count = newList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                db.insert(module + "", pos, newList.get(i).getGoodsId(), newList.get(i).getName(),
                        newList.get(i).getClazz(), newList.get(i).getType(), newList.get(i).getCredits(),
                        newList.get(i).getDetail(), newList.get(i).getEx_faction(), newList.get(i).getPrice(),
                        newList.get(i).getIcon(), newList.get(i).getImgs(), newList.get(i).getPlatform(),
                        newList.get(i).getSummary(), newList.get(i).getBegin(), newList.get(i).getEnd(),
                        newList.get(i).getOthername(), newList.get(i).getLast(), newList.get(i).getTop(),
                        newList.get(i).getTatal(), 1, newList.get(i).getExlevel(),
                        newList.get(i).getBottom(), newList.get(i).getFrequency());
            }
        }
    }

    // 显示本地数据
    private void showLocalArticle() {

        // Reads the cached "top" and "list" rows; listArticle is swapped for the cache only when
        // the cache has rows, so otherwise it stays the empty list made in onCreateView.
        topArticle = new ArrayList<Goods>();
        topArticle = db.getLocalArticleList("top", 1);

        localArticle = new ArrayList<Goods>();
        localArticle = db.getLocalArticleList("list", 20);
        if (localArticle != null) {
            if (localArticle.size() > 0) {
                listArticle = localArticle;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setNightState() {
        // Night mode uses Config night colors and a plain color divider, and day mode uses the
        // drawable divider and a light title color.
        RelativeLayout page = (RelativeLayout) rootView.findViewById(R.id.page);
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
            headTitle.setTextColor(Config.NIGHT_TXT_COLOR);
        } else {
            page.setBackgroundColor(Config.DAY_BG_ACT);
            listView.setDivider(context.getResources().getDrawable(R.drawable.nav_divider_sigleline));
            headTitle.setTextColor(Color.rgb(238, 238, 238));
        }
        // setDivider resets the divider height to the drawable's intrinsic height, which a
        // ColorDrawable does not have, so the height is set again after it.
        listView.setDividerHeight(2);
    }

    /**
     * Hides the header row when there is no top item; otherwise it binds the first top item. The
     * image height is 4/7 of screenWidth and the cover is 3/7, aligned to the image bottom: with
     * the default 320, that is 1280/7 = 182 and 960/7 = 137.
     */
    public void initHeadView() {
        if (topArticle.isEmpty()) {
            headView1.setVisibility(View.GONE);
        } else {
            headView1.setVisibility(View.VISIBLE);
            final Goods topGoods = topArticle.get(0);
            headTitle.setText(topGoods.getName());
            if (topGoods != null && topGoods.getIcon() != null) {
                // The image comes from the network if image display is on or wifi is connected;
                // otherwise the bundled default picture is set.
                if (ShowArticleImg || connStatus.getWifiStatus()) {
                    headIv.loadBackgroundImage(getActivity(), null, topGoods.getImgPath(topGoods.getIcon()),
                            topGoods.getIcon(), null, Config.options);
                } else {
                    MyBgImg myBgImg = new MyBgImg(getActivity());
                    headIv.setBackgroundDrawable(new BitmapDrawable(myBgImg
                            .getBgBitmap("img/article/article_default_big.png")));
                }
            }
            headIv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 4 / 7));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 3 / 7);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_header_view_iv);
            article_header_view_cover.setLayoutParams(lp);
            // The listener keeps topGoods, so a later click opens the item that was bound at this
            // call. begin and end are seconds and are multiplied by 1000 to give milliseconds for
            // formatting.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("goodsId", topGoods.getGoodsId());
                    bundle.putString("expense", topGoods.getPrice() + "营火");
                    String beginTime = TimeRecord.getDateToString(topGoods.getBegin() * 1000L);
                    String endTime = TimeRecord.getDateToString(topGoods.getEnd() * 1000L);
                    bundle.putString("time", beginTime + "-" + endTime);
                    bundle.putString("imgs", topGoods.getImgs());
                    bundle.putInt("last", topGoods.getLast());
                    bundle.putInt("tatol", topGoods.getTatal());
                    bundle.putString("level", topGoods.getLevelName(topGoods.getCredits()));
                    bundle.putString("platfrom", topGoods.getPlatform());
                    bundle.putString("goodsName", topGoods.getName());
                    bundle.putString("detail", topGoods.getDetail());
                    bundle.putString("ex_faction", topGoods.getEx_faction());
                    bundle.putString("summary", topGoods.getSummary());
                    bundle.putString("bottom", topGoods.getBottom());
                    bundle.putInt("frequency", topGoods.getFrequency());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * page is the handler's arg1: 1 replaces the list with the new batch after rebuilding the
     * header from the freshly set topArticle, and 2 appends a non-empty batch at the end. Either
     * way the indicator stops and the adapter gets the current list.
     */
    private void getArticles(int page) {
        if (page == 1) {
            if (!listArticle.isEmpty()) {
                listArticle.clear();
            }
            initHeadView();
            listArticle = listArticleformdataNew;
        } else {
            if (listArticleformdataNew != null) {
                if (listArticleformdataNew.size() > 0) {
                    listArticle.addAll(listArticle.size(), listArticleformdataNew);
                }
            }
        }
        listArticleView.onRefreshComplete();
        myAdapter.setData(listArticle);
    }

    /**
     * Takes the night flag from preferences rather than from the intent, then recolors the page
     * and redraws the rows.
     */
    class ChangeNightStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNight = preferences.getBoolean("isNight", false);
                setNightState();
                myAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps the receiver from being registered twice when onStart runs again;
        // onDestroy unregisters it.
        if (stateBroadCast == null) {
            stateBroadCast = new ChangeNightStateBroadCast();
            IntentFilter filter = new IntentFilter("Change_Night_State");
            context.registerReceiver(stateBroadCast, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateBroadCast != null) {
            context.unregisterReceiver(stateBroadCast);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down empties the top list and goes back to page 0 with an "up" load.
        if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 刷新最新（第1页）
            topArticle.removeAll(topArticle);
            gpage = 0;
            getArticleData(gpage, module, "up");
        }
        if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 加载更多
            // With fewer than 10 items (for example 7), no request is made and the fail message
            // just closes the refresh indicator.
            if (listArticle.size() < 10) {
                mHandler.sendEmptyMessage(GET_ARTICLES_FAILD);
            } else {
                getMoreArticle();
            }
        }
    }

    // 获取营火商品
    public void getArticleData(final int page, String module, final String type) {
        // The dialog is shown before the connectivity check; MyHandler cancels it on both the
        // success path and the fail path.
        diaWait.show();
        if (!NetStateUtils.isConnected(getActivity())) {
            mHandler.sendEmptyMessage(GET_ARTICLES_FAILD);
        } else {

            // The URL carries token, clazz and page; for example, clazz 1 and page 2 give
            // "merchandise/list?token=…&clazz=1&page=2".
            final String artUrl = Config.host("https://www.shop-api.example/") + String.format("merchandise/list?token=%s&clazz=%d&page=%d",
                    token, clazz, page);
            // the token stays out of the log
            Log.i("iplaymtg", String.format("merchandise/list clazz=%d page=%d", clazz, page));

            // Download and parsing run on a new thread; an empty response or any exception posts
            // GET_ARTICLES_FAILD instead of data.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String data = NetworkTool.getContent(artUrl);
                        if (TextUtils.isEmpty(data)) {
                            mHandler.sendEmptyMessage(GET_ARTICLES_FAILD);
                        } else {
                            paserJsonGoods(data, type);
                        }
                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(GET_ARTICLES_FAILD);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread. A missing "merchandises" array, "clazz" or "detail" throws
     * JSONException and posts the fail message; the other fields use opt getters and default to 0
     * or "".
     */
    protected void paserJsonGoods(String data, String position) {
        listArticleformdataNew = new ArrayList<Goods>();
        List<Goods> newTop = new ArrayList<Goods>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray ja = jsonObject.getJSONArray("merchandises");
            int userCredits = preferences.getInt("credits", 0);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                Goods goods = new Goods(context);
                goods.setBegin(jo.optLong("begin"));
                goods.setClazz(jo.getString("clazz"));
                // The stored type is the fragment's own clazz, not the "clazz" string from the
                // JSON.
                goods.setType(clazz);
                goods.setDetail(jo.getString("detail"));
                long end = jo.optLong("end");
                goods.setEnd(end);
                goods.setPrice(jo.optInt("fire"));
                goods.setGoodsId(jo.optInt("id"));
                goods.setIcon(jo.optString("icon"));
                goods.setImgs(jo.optString("picture"));
                int last = jo.optInt("rest");
                goods.setLast(last);
                goods.setName(jo.optString("title"));
                goods.setOthername(jo.optString("enTitle"));
                goods.setTatal(jo.optInt("total"));
                goods.setPlatform(jo.optString("platform"));
                int credits = jo.optInt("credits");
                goods.setCredits(credits);
                goods.setEx_faction(jo.optString("exchange"));
                goods.setSummary(jo.optString("summary"));
                goods.setFrequency(jo.optInt("frequency"));
                // Bottom label: ended if the end time in seconds has passed, else insufficient
                // level if the user's credits are below the item's, else exchangeable; a rest of 0
                // then overrides it to ended. Example: future end, user credits 50 and item
                // credits 100 give "等级不足", while rest 0 gives "活动结束".
                if (System.currentTimeMillis() / 1000 > end) {
                    goods.setBottom("活动结束");
                } else {
                    if (userCredits < credits) {
                        goods.setBottom("等级不足");
                    } else {
                        goods.setBottom("点击兑换");
                    }
                }
                if (last == 0) {
                    goods.setBottom("活动结束");
                }
                // Items that need 0 credits are open to all user groups; any other value is turned
                // into a level name by getLevelName.
                if (jo.optInt("credits") == 0) {
                    goods.setExlevel("所有用户组");
                } else {
                    String levelName = goods.getLevelName(goods.getCredits());
                    goods.setExlevel(levelName);
                }
                // Items flagged top = 1 go to the header list, and all other items go to the main
                // list.
                if (1 == jo.optInt("top")) {
                    newTop.add(goods);
                } else {
                    listArticleformdataNew.add(goods);
                }
            }

            // Only "up" loads rewrite the cache, deleting old rows before inserting, so pages
            // loaded with "down" are never cached.
            if ("up".equals(position)) {
                db.deleteOldShop();
                updateLocalDB(newTop, "top");
                updateLocalDB(listArticleformdataNew, "list");
            }

            // arg1 1 asks getArticles to replace the list and arg1 2 asks it to append; obj
            // carries the new top items.
            Message msg = new Message();
            msg.what = GET_ARTICLES;
            msg.obj = newTop;
            if ("up".equals(position)) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 2;
            }
            mHandler.sendMessage(msg);

        } catch (JSONException e) {
            mHandler.sendEmptyMessage(GET_ARTICLES_FAILD);
            e.printStackTrace();
        }

    }

    public void getMoreArticle() {
        listArticle.get(listArticle.size() - 1);
        // The page index rises before the request, so after the first load at 0, the next pull-up
        // asks for page 1.
        gpage++;
        getArticleData(gpage, module, "down");
    }

    /**
     * Holds the fragment weakly; once the fragment has been collected, its messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<ShopFragment1> mFragment;

        MyHandler(ShopFragment1 fragment) {
            mFragment = new WeakReference<ShopFragment1>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ShopFragment1 fragment = mFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                case GET_ARTICLES:
                    int type = msg.arg1;
                    // Only replace loads swap in the new top items, so appended pages keep the
                    // current header.
                    if (type == 1) {
                        fragment.topArticle = (List<Goods>) msg.obj;
                    }
                    fragment.diaWait.cancel();
                    fragment.getArticles(type);
                    break;
                case GET_ARTICLES_FAILD:
                    break;
                default:
                    return;
                }
                // Both known codes reach these lines, and unknown codes return early before them.
                fragment.diaWait.cancel();
                fragment.listArticleView.onRefreshComplete();
            }
        }
    }

}
