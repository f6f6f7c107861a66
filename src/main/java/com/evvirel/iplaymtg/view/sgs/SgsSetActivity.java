/*
 * Shows the downloaded card sets for game code 3 as a list, under a header with the user's
 * favorite-card count and sync times, and sends taps on to card-list, collection, search and
 * download screens. onCreate reads the user id, token and an optional deckId from preferences and
 * the launching intent, builds the header and adapter, then asks MyCardStore to sync. Sync results
 * arrive on the handler, which refreshes the header labels. The deckId fixed at start picks
 * between plain browsing screens (0) and deck-specific screens in most launch paths, and decides
 * whether the search and sync widgets show. onResume reloads the set list and header, so changes
 * made in child screens appear on return.
 */
package com.evvirel.iplaymtg.view.sgs;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tools4card.CardCollectionActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class SgsSetActivity extends Activity {
    private RelativeLayout layout;
    private RelativeLayout collect_page;
    private boolean isNight;
    private SharedPreferences preferences;
    private int uid;
    private String token;
    private ListView listView;
    private MySgsCard mySgsCard;
    private MyCardStore stoneStore;
    private List<MySgsCard.SgsSet> listSet;
    private MyAdapter myAdapter;
    private Context context;
    private View dv1;
    private TextView favorText, last_change_time, list_synchronous_time;
    View dv_collect;
    /**
     * updateTime is the store's time for flag 0, shown as last sync; updateTime2 is the time for
     * flag 1, shown as cloud time and used as the fallback for the last-sync label.
     */
    private long updateTime, updateTime2;
    /**
     * Receives sync results from MyCardStore, which is handed this handler. Only what == 1 is
     * handled; arg1 == 1 refreshes the count and cloud time, and any other arg1 refreshes the
     * count and last-sync label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int state = message.arg1;
            switch (message.what) {
                case 1:
                    if (state == 1) {
                        favorText.setText("卡牌数: " + stoneStore.getTotal(uid, 3, null, false));
                        updateTime2 = stoneStore.getUpdateTime(uid, 3, 1);
                        list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
                        // Chains the next network step from inside the handler, passing the same
                        // handler so its reply lands back in this switch, usually in the else
                        // branch below.
                        stoneStore.checkUpdate4Net(3, uid, token, handler);
                    } else {
                        favorText.setText("卡牌数: " + stoneStore.getTotal(uid, 3, null, false));
                        updateTime = stoneStore.getUpdateTime(uid, 3, 0);
                        // While online the label shows the current time rather than a stored one;
                        // offline it falls back to the local time, then the cloud time, then the
                        // not-synced text.
                        if (NetStateUtils.isConnected(context)) {
                            last_change_time.setText("最后同步: " + TimeRecord.getDateToStr1(System.currentTimeMillis()));
                        } else {
                            last_change_time.setText(updateTime > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime) : updateTime2 > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
                        }
                    }
                    break;
            }
        }
    };
    private ImageButton searchBtn;
    private SearchView searchView;
    /**
     * 0 means no deck id arrived in the extras; any other value routes taps to the deck-specific
     * screens and hides sync widgets.
     */
    private int deckId;
    private boolean showCardLeason1;
    private int game;
    private ImageView cloud;
    private SharedPreferences.Editor pEditor;

    /**
     * setContentView must come first, because initData may call setHeadToastView, which looks
     * views up by id.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_sgs_card_set);
        context = this;
        // initData must run before initView, because getHeaderView and the adapter read
        // stoneStore, mySgsCard, uid and deckId, which initData sets.
        initData();
        isNight = preferences.getBoolean("isNight", false);

        initView();
        if (isNight) {
            layout.setBackgroundColor(Config.NIGHT_BG_ACT);
            dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));//设置分割线的颜色
            listView.setDividerHeight(2);//分割线高度
        } else {
            layout.setBackgroundColor(Config.DAY_BG_ACT);
        }
        // Started only after initView has created favorText and the time labels, because the
        // handler writes to them when results come back.
        stoneStore.getSynchronousData(token,  3, uid, handler);
    }

    /**
     * Pairs with StatService.onResume in onResume so the analytics library can time the visit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Loads user identity and the optional deckId, creates the card and store models, and reads
     * the initial set list; uid defaults to -100 and token to an empty string when no user is
     * stored.
     */
    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        uid = preferences.getInt("userId", -100);
        token = preferences.getString("Token", "");
        deckId = 0;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                deckId = bundle.getInt("deckId", 0);
            }
        }
        mySgsCard = new MySgsCard(context);
        stoneStore = new MyCardStore(context);
        listSet = mySgsCard.getSetList();
        // With no downloaded sets, the download prompt is shown and the list stays empty until
        // onResume reloads it.
        if (listSet.size() == 0) {
            setHeadToastView(false);
        }
        showCardLeason1 = preferences.getBoolean("showCardLeason1", false);
        // The tutorial screen with lesson 176 opens only on the first visit; the flag is committed
        // straight away, so a later launch skips it even if the tutorial is left early.
        if (!showCardLeason1) {
            Intent teach = new Intent();
            teach.putExtra("leason", 176);
            teach.setClass(context, TeachActivity.class);
            startActivity(teach);
            preferences.edit().putBoolean("showCardLeason1", true).commit();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.page);
        listView = (ListView) findViewById(R.id.cardSetList);
        myAdapter = new MyAdapter(context);
        // The header is added before setAdapter, an order older Android versions require for
        // ListView headers.
        listView.addHeaderView(getHeaderView());
        listView.setAdapter(myAdapter);
        dv1 = findViewById(R.id.sgs_dv1);
        ImageView cancel_iv = (ImageView) findViewById(R.id.sgs_page_cancel_iv);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSubmitButtonEnabled(true);
        // Looks up the SearchView's internal icon and text views by their framework id names so
        // they can be restyled; no public setter exists for them.
        int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById(search_mag_icon_id);
        searchIcon.setImageResource(R.drawable.nav_search_btn_blue);
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchTextId);
        if (isNight)
            searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
        else
            searchTextView.setTextColor(Color.BLACK);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                String queryString = searchView.getQuery().toString();//输入的字符
                searchView.setQuery("", false);
                searchView.clearFocus();
                Bundle bundle = new Bundle();
                bundle.putString("queryString", queryString);
                bundle.putInt("deckId", deckId);
                Intent intent = null;
                if (deckId == 0) {
                    intent = new Intent(context, SgsSearchResultActivity.class);
                } else {
                    intent = new Intent(context, SgsSearchResultForDeckActivity.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true on every keystroke means nothing happens until submit.
                return true;
            }
        });
        searchBtn = (ImageButton) findViewById(R.id.searchButton);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("sid", -1);
                bundle.putInt("deckId", deckId);
                Intent intent = new Intent(context, SgsSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Search controls are made visible only when a deck id was passed in.
        if (deckId != 0) {
            searchBtn.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dims a touched view to 60% opacity and restores it on release, cancel or an outside touch.
     * Returning false lets the view's own click listener still run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha((float) 0.6);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha((float) 1);
                    break;
            }
            return false;
        }
    };

    /**
     * Builds the list header with the collection summary. The cloud icon triggers a manual sync
     * through the same handler as onCreate, and a tap anywhere else on the header opens the
     * collection through clickFavor.
     */
    private View getHeaderView() {
        View headView = LayoutInflater.from(context).inflate(
                R.layout.cardlist_headview_item_layout, null);
        collect_page = (RelativeLayout) headView.findViewById(R.id.collect_page);
        dv_collect = headView.findViewById(R.id.card_collection_dv1);
        TextView txt1 = (TextView) headView
                .findViewById(R.id.my_collection_card_tx);
        TextView txt2 = (TextView) headView.findViewById(R.id.cardlist_info);
        favorText = (TextView) headView
                .findViewById(R.id.my_collection_card_count_tx);
        last_change_time = (TextView) headView.findViewById(R.id.card_last_change_time_tx);
        list_synchronous_time = (TextView) headView.findViewById(R.id.card_last_synchronous_time_tx);
        cloud = (ImageView) headView.findViewById(R.id.my_collection_synchronous_im);
        LinearLayout synchronousBtn = (LinearLayout) headView.findViewById(R.id.my_collection_synchronous_im1);
        txt1.setText("我收藏的卡牌");
        txt2.setText("系列列表");
        favorText.setText("卡牌数：" + stoneStore.getTotal(uid, 3, null, false));
        updateTime = stoneStore.getUpdateTime(uid, 3, 0);
        updateTime2 = stoneStore.getUpdateTime(uid, 3, 1);
        if (NetStateUtils.isConnected(context)) {
            last_change_time.setText("最后同步: " + TimeRecord.getDateToStr1(System.currentTimeMillis()));
        } else {
            // Example: offline with updateTime 0 and updateTime2 > 0, the last-sync label shows
            // the cloud time; with both 0 it shows the not-synced text. While online, the
            // cloud-time label is not set here and is left to the handler.
            last_change_time.setText(updateTime > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime) : updateTime2 > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
            list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
        }
        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoneStore.getSynchronousData(token,  3, uid, handler);
                StatService.onEvent(context, "051", "pass", 1);
            }
        });
        cloud.setOnTouchListener(touchListener);
        headView.setOnClickListener(clickFavor);
        // In deck mode the sync times and sync button are hidden with INVISIBLE, not GONE, so the
        // header layout keeps its spacing.
        if (deckId != 0) {
            last_change_time.setVisibility(View.INVISIBLE);
            list_synchronous_time.setVisibility(View.INVISIBLE);
            synchronousBtn.setVisibility(View.INVISIBLE);
        }
        // Consuming every touch on the series-list caption stops a tap there from reaching the
        // header's click listener.
        txt2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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
     * hasShow true hides the download prompt and false shows it. Either way its two click handlers
     * are bound and a 3000 ms auto-hide is scheduled.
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
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the package download screen for game code 3 and hides the prompt as it
                // leaves.
                Intent intent = new Intent(context, PackageDownloadActivity.class);
                StatService.onEvent(context, "096", "pass", 1);
                Bundle bundle = new Bundle();
                bundle.putInt("game", 3);
                bundle.putString("gameStr", "sanguosha");
                intent.putExtras(bundle);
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
        // The wait runs on a background thread so the UI is not blocked. Hiding goes back through
        // runOnUiThread because views may only change on the main thread.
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

    /**
     * Runs after onCreate and on each return from a child screen, re-reading the count, the times
     * and the set list so downloads or edits made elsewhere appear.
     */
    public void onResume() {
        super.onResume();
        favorText.setText("卡牌数: " + stoneStore.getTotal(uid, 3, null, false));
        updateTime = stoneStore.getUpdateTime(uid, 3, 0);
        updateTime2 = stoneStore.getUpdateTime(uid, 3, 1);
        if (NetStateUtils.isConnected(context)) {
            last_change_time.setText("最后同步: " + TimeRecord.getDateToStr1(System.currentTimeMillis()));
        } else {
            last_change_time.setText(updateTime > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime) : updateTime2 > 0 ? "最后同步: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
            list_synchronous_time.setText(updateTime2 > 0 ? "云端时间: " + TimeRecord.getDateToStr1(updateTime2) : "未同步");
        }
        // The adapter reads the listSet field directly, so replacing it and then calling
        // notifyDataSetChanged is enough for getCount and getView to use the new list.
        listSet = mySgsCard.getSetList();
        myAdapter.notifyDataSetChanged();
        StatService.onResume(this);

    }

    public void onDesdroy() {
        super.onDestroy();
    }

    /**
     * The favorite count is read again at click time, so the next screen gets the current total.
     * In deck mode it opens the deck card list with sid -1 and the collection title; otherwise it
     * opens the general collection screen.
     */
    private View.OnClickListener clickFavor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("game", 3);
            bundle.putInt("favorNum", stoneStore.getTotal(uid, 3, null, false));
            Intent intent = null;
            if (deckId != 0) {
                bundle.putInt("sid", -1);
                bundle.putString("setName", "我的收藏");
                bundle.putInt("deckId", deckId);
                intent = new Intent(context,
                        SgsCardListForDeckActivity.class);
            } else {
                intent = new Intent(context,
                        CardCollectionActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Opens one set's cards, picking the plain or the deck card-list screen by deckId; sid and
     * setName pass through unchanged.
     */
    private void loadCards(int sid, String setName) {
        Bundle bundle = new Bundle();
        bundle.putInt("sid", sid);
        bundle.putString("setName", setName);
        bundle.putInt("deckId", deckId);
        Intent intent = null;
        if (deckId == 0) {
            intent = new Intent(context, SgsCardListActivity.class);
        } else {
            intent = new Intent(context, SgsCardListForDeckActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Adapter over the listSet field of the outer activity, so it always shows whatever list that
     * field holds now.
     */
    @SuppressLint("DefaultLocale")
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list counts as empty, so the ListView shows only the header.
            return listSet != null ? listSet.size() : 0;
        }

        public Object getItem(int position) {
            // Out-of-range positions, or an empty or null list, yield null rather than throwing.
            if (listSet == null || listSet.size() <= 0 || position < 0 || position >= listSet.size())
                return null;
            return listSet.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Delegates to the outer loadCards with the set's id and name.
         */
        private void showCards(int sid, String cardSet, String setName) {
            loadCards(sid, setName);
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles rows through a ViewHolder stored in the tag, so findViewById runs only when
            // a row is first inflated. Inflating with listView as parent but without attaching
            // gives the row correct layout params.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.list_sgs_set_item, listView, false);
                holder.thumb = (MyImageView) convertView
                        .findViewById(R.id.thumb);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Night colors are applied only when isNight is set; since isNight does not change
            // while the activity lives, recycled rows never mix day and night styling.
            if (isNight) {
                holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
                holder.size.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }
            // position comes from the ListView within getCount, so set is non-null here.
            final MySgsCard.SgsSet set = (MySgsCard.SgsSet) getItem(position);
            // The thumbnail uses the local image path and the series URL for the set's
            // abbreviation.
            holder.thumb.setCropImage(null, mySgsCard.getImgPath(set.abbr),
                    mySgsCard.getSeriesUrl(set.abbr),
                    null, 0, false, Config.options);
            Font.SetTextTypeFace(SgsSetActivity.this, holder.name, "MFLangQian_Noncommercial-Regular");
            holder.name.setText(set.name);
            // Example: a set with size 40 shows as "40张".
            holder.size.setText(new StringBuilder(String.valueOf(set.size))
                    .append("张").toString());
            // The listener is rebound on every call, because a recycled row would otherwise still
            // open the set it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCards(set.id, Integer.toString(set.id), set.name);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds one row's child views so getView can refill a recycled row without looking them up
     * again.
     */
    private final class ViewHolder {
        public MyImageView thumb;
        public TextView name;
        public TextView size;
    }

}
