/*
 * Shows the locally stored packages for game 1 as a list under a header that displays the
 * collected-card count and two sync times, and calls getSynchronousData on open and when the cloud
 * icon is tapped. onCreate sets the layout first. initData then reads the user id, token and night
 * flag from preferences, loads the package list, and may show the download prompt and a one-time
 * teaching screen. initView then builds the header and list and wires search and navigation. Sync
 * calls receive the handler field, whose message with what 1 refreshes the count and time labels,
 * and onResume refreshes the same labels from the store each time the screen returns.
 */
package com.evvirel.iplaymtg.view.stone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyStonePackage;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tools4card.CardCollectionActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class StonePackageActivity extends Activity {
    private Context context;

    private SharedPreferences preferences;
    /**
     * User id from preferences, -100 when none is stored; it is passed as is to every store call.
     */
    private int uid;
    /**
     * Token from preferences, passed unchanged to the sync and update-check calls.
     */
    private String token;
    /**
     * Read once in initData and never reassigned, so colors chosen from it stay fixed for the
     * activity's life.
     */
    private boolean isNight;
    private ListView listView;
    private MyStonePackage stonePackage;
    /**
     * Loaded once in initData; the adapter reads it for the row count and row items and treats
     * null as empty.
     */
    private List<MyStonePackage> listPackage;
    private MyAdapter myAdapter;
    private TextView list_synchronous_time, last_change_time;
    private MyCardStore stoneStore;
    private TextView favorText;
    private RelativeLayout collect_page;
    private RelativeLayout page;
    private View dv1, dv_collect;

    private ImageButton searchBtn;
    private ImageButton selectBtn;
    private SearchView searchView;
    private ImageView cloud;
    /**
     * Times read from the store with last argument 0 and 1. The second feeds the cloud-time label,
     * and it is the offline fallback for the last-sync label when the first is not positive.
     * Header setup, onResume and the handler all share them.
     */
    private long updateTime, updateTime2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because setHeadToastView, called from there,
        // looks up its views in it.
        setContentView(R.layout.frame_stone_card_set);
        context = this;
        initData();
        initView();
        // Runs after initView so the header labels the handler writes already exist; the handler
        // field is set because field initializers run before onCreate.
        stoneStore.getSynchronousData(token, 1, uid, handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with StatService.onResume at the end of onResume.
        StatService.onPause(this);
    }

    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        uid = preferences.getInt("userId", -100);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);

        stonePackage = new MyStonePackage(context);
        stoneStore = new MyCardStore(context);
        listPackage = stonePackage.getLocalPackageList();

        // An empty local list shows the download prompt, which a background thread hides after
        // three seconds.
        if (listPackage.size() == 0) {
            setHeadToastView(false);
        }
        // The teaching screen appears only while the flag is false: the screen is started and the
        // flag is then saved with commit, which writes synchronously.
        showCardLeason1 = preferences.getBoolean("showCardLeason1", false);
        if (!showCardLeason1) {
            Intent teach = new Intent();
            teach.putExtra("leason", 176);
            teach.setClass(context, TeachActivity.class);
            startActivity(teach);
            preferences.edit().putBoolean("showCardLeason1", true).commit();
        }
    }

    private boolean showCardLeason1;

    private void initView() {
        page = (RelativeLayout) findViewById(R.id.page);
        dv1 = findViewById(R.id.stone_set_dv1);

        listView = (ListView) findViewById(R.id.cardSetList);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(getHeaderView());

        myAdapter = new MyAdapter(context);
        listView.setAdapter(myAdapter);
        // 夜间
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR)); // 分割线颜色
            listView.setDividerHeight(2); // 分割线高度
        }

        ImageView cancelIView = (ImageView) findViewById(R.id.stone_cards_page_cancel_iv);
        cancelIView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity; finish is not called here.
                Intent intent = new Intent(StonePackageActivity.this, MainActivity.class);
                StonePackageActivity.this.startActivity(intent);

            }
        });

        searchBtn = (ImageButton) findViewById(R.id.searchButton);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoneSearchActivity.class);
                startActivity(intent);
            }
        });

        selectBtn = (ImageButton) findViewById(R.id.user_select_btn);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the collection screen with game 1 but, unlike the header click, without a
                // favorNum extra.
                Bundle b = new Bundle();
                b.putInt("game", 1);
                Intent intent = new Intent(context, CardCollectionActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        this.searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSubmitButtonEnabled(true);
        /** 为searchview设置监听器 监听提交 以及字体改变 **/
        int search_mag_icon_id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_mag_icon", null, null);
        ImageView search_mag_icon = (ImageView) searchView
                .findViewById(search_mag_icon_id);
        search_mag_icon
                .setImageResource(R.drawable.nav_search_btn_blue);
        int searchTextId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        TextView searchTextView = (TextView) searchView
                .findViewById(searchTextId);
        if (isNight) {
            searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
        } else {
            searchTextView.setTextColor(Color.BLACK);
        }
        searchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // 当提交按钮被点击时，回调该方法
                    public boolean onQueryTextSubmit(String query) {
                        // The text is read from the view rather than the argument, then cleared
                        // with submit false so clearing does not submit again.
                        String queryString = searchView.getQuery().toString();
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        Bundle bundle = new Bundle();
                        bundle.putString("queryString", queryString);
                        Intent intent = new Intent(context, StoneSearchResultActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        // Returning true tells the SearchView the submit was handled.
                        return true;
                    }

                    // 当输入框内容改变时，回调该方法
                    public boolean onQueryTextChange(String newText) {
                        // Returns true with no action, so typing does nothing until submit.
                        return true;
                    }
                });
    }

    /**
     * Inflates the header with a null parent, fills the collection count and two time labels,
     * wires the cloud icon, the header click and the night colors, and keeps the labels in fields
     * that onResume and the handler later update.
     */
    private View getHeaderView() {
        View headView = LayoutInflater.from(context).inflate(
                R.layout.cardlist_headview_item_layout, null);

        collect_page = (RelativeLayout) headView.findViewById(R.id.collect_page);
        dv_collect = headView.findViewById(R.id.card_collection_dv1);

        TextView txt1 = (TextView) headView.findViewById(R.id.my_collection_card_tx);
        TextView txt2 = (TextView) headView.findViewById(R.id.cardlist_info);
        favorText = (TextView) headView
                .findViewById(R.id.my_collection_card_count_tx);
        last_change_time = (TextView) headView.findViewById(R.id.card_last_change_time_tx);
        list_synchronous_time = (TextView) headView.findViewById(R.id.card_last_synchronous_time_tx);
        cloud = (ImageView) headView.findViewById(R.id.my_collection_synchronous_im);

        txt1.setText("我收藏的卡牌");
        txt2.setText("系列列表");
        // Count comes from getTotal with uid, game 1, null and false; the same call recurs in
        // onResume, clickFavor and the handler.
        favorText.setText("卡牌数：" + stoneStore.getTotal(uid, 1, null, false));

        updateTime = stoneStore.getUpdateTime(uid, 1, 0);
        updateTime2 = stoneStore.getUpdateTime(uid, 1, 1);


        // Online, the last-sync label shows the current time. Offline, it falls back to
        // updateTime, then updateTime2, then "未同步". For example, offline with updateTime 0 and
        // updateTime2 positive, the label shows updateTime2's date.
        if (NetStateUtils.isConnected(context)) {
            last_change_time
                    .setText("最后同步: "
                            + TimeRecord.getDateToStr1(System
                            .currentTimeMillis()));
        } else {
            last_change_time
                    .setText(updateTime > 0 ? "最后同步: "
                                    + TimeRecord.getDateToStr1(updateTime)
                                    : updateTime2 > 0 ? "最后同步: "
                                    + TimeRecord.getDateToStr1(updateTime2) : "未同步");
        }

        // This label depends only on updateTime2 and is set whether or not the device is online.
        list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: "
                + TimeRecord.getDateToStr1(updateTime2) : "未同步");

        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs event "052", then asks the store to sync again through the same handler.
                StatService.onEvent(context, "052", "pass", 1);

                stoneStore.getSynchronousData(token, 1, uid, handler);
            }
        });

        // The touch listener only dims the icon and returns false, so the click listener above
        // still runs.
        cloud.setOnTouchListener(touchListener);
        // Clicks on the header that no child consumes open the collection screen.
        headView.setOnClickListener(clickFavor);

        // Consuming every touch on the series label keeps those touches from reaching the header,
        // so pressing it does not trigger clickFavor.
        txt2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 夜间
        if (isNight) {
            collect_page.setBackgroundColor(Config.NIGHT_BG_ACT);
            txt1.setTextColor(Config.NIGHT_TXT_COLOR);
            dv_collect.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
        } else {
            txt1.setTextColor(Color.BLACK);
        }
        return headView;
    }

    /**
     * Dims the view to 0.6 alpha while pressed and restores it on up, outside or cancel. Returning false
     * lets the click listener still fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1.0f);
                    break;
            }
            return false;
        }
    };

    /**
     * Reads the current count at click time and passes it with game 1.
     */
    View.OnClickListener clickFavor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putInt("game", 1);
            b.putInt("favorNum",
                    stoneStore.getTotal(uid, 1, null, false));
            Intent intent = new Intent(context, CardCollectionActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    /**
     * hasShow true hides the prompt and false shows it; initData calls it only with false. Either
     * way, a background thread hides it three seconds later.
     */
    private void setHeadToastView(boolean hasShow) {
        final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);

        if (hasShow) {
            toastRL.setVisibility(View.GONE);
        } else {
            toastRL.setVisibility(View.VISIBLE);
        }

        TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
        ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
        tv2.setText("您还没有下载卡牌数据   前往下载 >");
        // Opening the download screen logs event "096", passes game 1 and the "hearthstone"
        // string, and hides the prompt.
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageDownloadActivity.class);
                StatService.onEvent(context, "096", "pass", 1);
                Bundle b = new Bundle();
                b.putInt("game", 1);
                b.putString("gameStr", "hearthstone");
                intent.putExtras(b);
                context.startActivity(intent);
                toastRL.setVisibility(View.GONE);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastRL.setVisibility(View.GONE);
            }
        });

        // The wait runs off the main thread so the UI is not blocked, and the hide is posted back
        // with runOnUiThread because views must be changed on the main thread. An interrupt only
        // prints the trace and hides the prompt early. Hiding it again after the user closed it
        // changes nothing visible.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastRL.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the count and both times on each return, so store changes made while another
        // screen was on top show here.
        favorText.setText("卡牌数: " + stoneStore.getTotal(uid, 1, null, false));

        updateTime = stoneStore.getUpdateTime(uid, 1, 0);
        updateTime2 = stoneStore.getUpdateTime(uid, 1, 1);


        if (NetStateUtils.isConnected(context)) {
            last_change_time
                    .setText("最后同步: "
                            + TimeRecord.getDateToStr1(System
                            .currentTimeMillis()));
        } else {
            last_change_time
                    .setText(updateTime > 0 ? "最后同步: "
                                    + TimeRecord.getDateToStr1(updateTime)
                                    : updateTime2 > 0 ? "最后同步: "
                                    + TimeRecord.getDateToStr1(updateTime2) : "未同步");

            // This label is refreshed here only when offline; when online it keeps its earlier
            // value.
            list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: "
                    + TimeRecord.getDateToStr1(updateTime2) : "未同步");
        }

        StatService.onResume(this);
    }

    public void onDesdroy() {
        super.onDestroy();
    }

    /**
     * Supplies listPackage rows to the list; the count and the items treat a null list as empty.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listPackage != null ? listPackage.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With 3 packages, positions 0 to 2 return a package, while 3 or -1 return null.
            if (listPackage != null && listPackage.size() > 0
                    && (position >= 0 && position < listPackage.size())) {
                return listPackage.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated only when no recycled view is given. Their child lookups are
            // cached in a ViewHolder tag, so later binds skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating against listView with attachToRoot false applies its layout params
                // without adding the row to it.
                convertView = mInflater.inflate(R.layout.list_stone_package_item, listView, false);
                holder.img = (MyImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 夜间
            if (isNight) {
                // Night colors are set on each bind; no day branch is needed since isNight does
                // not change while the activity lives.
                holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
                holder.size.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }
            final MyStonePackage pack = (MyStonePackage) getItem(position);

            Font.SetTextTypeFace(StonePackageActivity.this, holder.name, "MFLangQian_Noncommercial-Regular");
            // The image path comes from the package id and the series URL from its subName.
            holder.img.setCropImage(null, pack.getImgPath(pack.id), pack.getSeriesUrl(pack.subName), null, 0, false, Config.options);
            holder.name.setText(pack.name);
            // Shows the size followed by 张, such as "30张" for size 30.
            holder.size.setText(pack.size + "张");
            // The listener is set on each bind, so a recycled row opens the package it now shows
            // and passes that package's name and subName.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StoneCardListActivity.class);
                    intent.putExtra("package", pack.name);
                    intent.putExtra("subpackage", pack.subName);
                    StonePackageActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView can reuse them.
     */
    private final class ViewHolder {
        public MyImageView img;
        public TextView name;
        public TextView size;
    }

    /**
     * Created during field initialization on the main thread, so with no looper given it handles
     * messages there and may update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // For messages with what 1, arg1 picks the branch; other what values are ignored.
            int state = msg.arg1;
            switch (msg.what) {
                case 1:
                    // State 1 refreshes the count and the cloud time, then calls checkUpdate4Net
                    // with this same handler.
                    if (state == 1) {
                        favorText.setText("卡牌数: " + stoneStore.getTotal(uid, 1, null, false));
                        updateTime2 = stoneStore.getUpdateTime(uid, 1, 1);
                        list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
                        stoneStore.checkUpdate4Net(1, uid, token, handler);
                    } else {
                        // Any other state refreshes the count and the last-sync label with the
                        // header's online and offline rule and leaves the cloud-time label
                        // unchanged.
                        int size = stoneStore.getTotal(uid, 1, null, false);
                        favorText.setText("卡牌数: " + size);
                        updateTime = stoneStore.getUpdateTime(uid, 1, 0);

                        if (NetStateUtils.isConnected(context)) {
                            last_change_time.setText("最后同步: " + TimeRecord.getDateToStr1(System.currentTimeMillis()));
                        } else {
                            last_change_time.setText(updateTime > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime)
                                            : updateTime2 > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
