/*
 * Lists decks in one of three modes chosen by the launching intent: the decks of an event (eventID
 * > 0), the decks containing a card (type 4, loaded from the network page by page on pull-up), or
 * local draft decks (type 3, reloaded in onResume). Background threads write deckList or netList
 * and post a message code to mHandler. On the main thread the handler hands deckList to the
 * adapter and ends the pull-to-refresh animation. Tapping a row opens the arena history screen
 * when InDraft is set, otherwise the deck detail screen.
 */
package com.evvirel.iplaymtg.view.stone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneEvent;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoneDeckListActivity extends Activity {

    private LinearLayout page;
    private TextView event_name;
    private ImageView deck_edit;
    private View dv1;
    private View dv2;
    private ListView listView;
    private PullToRefreshListView pulllistView;
    private MyAdapter myAdapter;
    private Context context;
    private SharedPreferences preferences;
    private List<MyStoneDeck> deckList;
    private List<MyStoneDeck> netList;
    private MyStoneEvent event;
    private int eventID;
    private String eventName;
    private String userName;
    private int cardid;
    private int uid;
    /**
     * Page number for the card query; it starts at 0 and grows by one after each page is appended.
     */
    private int index = 0;
    /**
     * Kept so onRefresh can tell whether a card request is still running.
     */
    private GetHttpStoneDeckByCard cardLoader;
    private int eventfrom;
    private String token;
    private boolean isNight;
    /**
     * Set from the intent; switches the title, empty view, dividers, row date text and click
     * target to the draft variants.
     */
    private boolean InDraft;
    private ColorDrawable colorDrawable;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * main thread and may touch the views. Codes 0, 273 and any other code just show deckList and
     * stop the refresh; 291 appends a page.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    myAdapter.setData(deckList);
                    pulllistView.onRefreshComplete();
                    break;
                case 273:
                    myAdapter.setData(deckList);
                    pulllistView.onRefreshComplete();
                    break;
                case 291:
                    // In card mode no local list is loaded, so the first page finds deckList null
                    // and creates it; later pages are appended at the end. E.g. two pages of 10
                    // give 20 rows and index 2.
                    if (deckList == null) {
                        deckList = new ArrayList<MyStoneDeck>();
                        deckList.addAll(netList);
                    } else {
                        deckList.addAll(deckList.size(), netList);
                    }
                    index = index + 1;
                    pulllistView.onRefreshComplete();
                    myAdapter.setData(deckList);
                    break;
                default:
                    myAdapter.setData(deckList);
                    pulllistView.onRefreshComplete();
                    break;
            }
        }
    };

    private class GetHttpStoneDeck extends Thread {
        private MyStoneDeck deck;

        public GetHttpStoneDeck() {
            this.deck = new MyStoneDeck(context);
        }

        /**
         * Nothing is sent when neither mobile nor wifi is up, so the local list shown in onCreate
         * stays. Otherwise deckList is replaced by the network result.
         */
        public void run() {
            ConnStatus conn = new ConnStatus(context);
            if (conn.getMobileStatus() || conn.getWifiStatus()) {
                deckList = deck.getDeckList(eventID, token, 0);
                mHandler.sendEmptyMessage(273);
            }
        }
    }

    private class GetHttpStoneDeckByCard extends Thread {
        private MyStoneDeck deck;

        public GetHttpStoneDeckByCard() {
            this.deck = new MyStoneDeck(context);
        }

        public void run() {
            ConnStatus conn = new ConnStatus(context);
            if (conn.getMobileStatus() || conn.getWifiStatus()) {
                // The current index selects the page, and the handler is passed on to the model.
                // Message 291 is only sent for a non-null result, so the handler's addAll always
                // gets a list.
                netList = deck.getDeckListByCard(cardid, index, mHandler, 1);
                if (netList != null) {
                    mHandler.sendEmptyMessage(291);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userName = preferences.getString("userName", "anonymous");
        uid = preferences.getInt("userId", 0);
        token = preferences.getString("Token", "");
        Bundle bundle = getIntent().getExtras();
        // Defaults: eventID -1 means no event, type 2 when absent; eventfrom 4 means card mode and
        // 3 means drafts.
        eventID = bundle.getInt("eventID", -1);
        eventName = bundle.getString("eventName", "");
        eventfrom = bundle.getInt("type", 2);
        InDraft = bundle.getBoolean("InDraft", false);
        // The layout must be set before setViews looks up views, and setNightState relies on views
        // that setViews stored.
        setContentView(R.layout.frame_stone_deck_list);
        event = new MyStoneEvent(this);
        isNight = preferences.getBoolean("isNight", false);
        setViews();
        setNightState();
        // In card mode the first page is fetched at once. In event mode the cached local list is
        // shown first and then replaced by the network fetch.
        if (eventfrom == 4) {
            cardid = bundle.getInt("cardid", 0);
            cardLoader = new GetHttpStoneDeckByCard();
            cardLoader.start();
        } else if (eventID > 0) {
            deckList = event.getLocalDeckList(eventID);
            myAdapter.setData(deckList);
            new GetHttpStoneDeck().start();
        }
    }

    private void setViews() {

        page = (LinearLayout) findViewById(R.id.page);

        ImageView imageView = (ImageView) findViewById(R.id.stone_sets_page_cancel_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        dv1 = findViewById(R.id.stone_dv1);
        dv2 = findViewById(R.id.stone_dv2);
        TextView title = (TextView) findViewById(R.id.deck_list);
        Font.SetTextTypeFace(this, title, "zzgfylhgz");

        // The title keeps the layout's text unless this is the draft or the card list.
        if (InDraft)
            title.setText("历史纪录");
        else if (eventfrom == 4)
            title.setText("单卡所在套牌列表");

        event_name = (TextView) findViewById(R.id.event_name);
        Font.SetTextTypeFace(this, event_name, "MFLangQian_Noncommercial-Regular");
        // Shows the event name in event mode and hides the line for drafts.
        if (event_name != null && eventID > 0) {
            event_name.setText(eventName);
        } else if (event_name != null && InDraft) {
            event_name.setVisibility(View.GONE);
        }

        deck_edit = (ImageView) findViewById(R.id.deck_edit);
        if (deck_edit != null) {
            deck_edit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(StoneDeckListActivity.this, StoneDeckEditListActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The edit icon, which opens StoneDeckEditListActivity, is hidden in event and card modes.
        if (deck_edit != null && eventID > 0) {
            deck_edit.setVisibility(View.GONE);
        }
        if (eventfrom == 4)
            deck_edit.setVisibility(View.GONE);

        pulllistView = (PullToRefreshListView) findViewById(R.id.deckList);
        // Only pulling from the bottom triggers a refresh, used here as "load more".
        pulllistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pulllistView.getRefreshableView();

        // Draft lists get a placeholder image as the empty view when there are no drafts.
        if (InDraft) {
            RelativeLayout nodata = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.no_item_default_img_layout, null);
            ImageView imageView2 = (ImageView) nodata.findViewById(R.id.no_item_img);
            imageView2.setImageResource(R.drawable.nav_no_draft);
            pulllistView.setEmptyView(nodata);
        }

        listView.setHeaderDividersEnabled(false);
        myAdapter = new MyAdapter(context);
        listView.setAdapter(myAdapter);

        pulllistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every branch either starts a load or posts message 0, so the refresh indicator
                // is always stopped. In card mode a running loader or a pending 291 page only ends
                // the refresh, so the same index is not requested twice.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    if (NetStateUtils.isConnected(context)) {
                        if (eventfrom == 4) {
                            if (cardLoader != null && (cardLoader.isAlive() || mHandler.hasMessages(291))) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                cardLoader = new GetHttpStoneDeckByCard();
                                cardLoader.start();
                            }
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    } else
                        mHandler.sendEmptyMessage(0);
                }
            }

        });

    }

    protected void onStart() {
        super.onStart();
    }

    private void setNightState() {
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            if (event_name != null) {
                event_name.setTextColor(Config.NIGHT_TXT_COLOR);
            }
            colorDrawable = new ColorDrawable(Config.NIGHT_DIVIER_COLOR);
            dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
            listView.setDivider(colorDrawable);
            listView.setDividerHeight(2);
        }
        if (InDraft) {
            dv1.setVisibility(View.GONE);
            dv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draft mode reloads from local storage each time the screen returns to the front, picking
        // up changes made in other screens.
        switch (eventfrom) {
            case 3:
                deckList = event.getLocalDraftDeckList(uid);
                myAdapter.setData(deckList);
                break;
        }
    }

    public void onDesdroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Unlike the edit screen's adapter, this one keeps its own list reference, given through
     * setData.
     */
    class MyAdapter extends BaseAdapter {

        private MyStoneSet set;
        private LayoutInflater mInflater;
        private List<MyStoneDeck> List;

        public MyAdapter(Context context) {
            // 根据context上下文加载布局
            mInflater = LayoutInflater.from(context);
            set = new MyStoneSet(context);
        }

        /**
         * Also called with the same list after an in-place append; notifyDataSetChanged makes the
         * list redraw either way.
         */
        public void setData(List<MyStoneDeck> list) {
            List = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return List != null ? List.size() : 0;
        }

        public Object getItem(int position) {
            return (List != null &&
                    List.size() > 0 &&
                    position >= 0 &&
                    position < List.size()) ?
                    List.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_stone_deck_item, listView, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.deckName);
                holder.infoView = (TextView) convertView.findViewById(R.id.deckInfo);
                holder.factionView = (ImageView) convertView.findViewById(R.id.deckFaction);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isNight) {
                holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
                holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }
            final MyStoneDeck deck = (MyStoneDeck) getItem(position);
            Font.SetTextTypeFace(StoneDeckListActivity.this, holder.nameView, "MFLangQian_Noncommercial-Regular");
            if (eventID > 0 && deck.rank.length() > 0) {
                holder.nameView.setText(deck.name);
            } else {
                holder.nameView.setText(deck.name);
            }
            // Event rows show the player and other rows show the date. Card mode then overwrites
            // that with the player; e.g. eventID -1 and type 4 first set the date, then replace
            // it.
            if (eventID > 0) {
                holder.infoView.setText("玩家：" + deck.player);
            } else {
                long time = deck.dateline;
                time *= 1000;
                String timestring = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
                if (InDraft)
                    holder.infoView.setText(" 时间：" + timestring);
                else
                    holder.infoView.setText("最后修改：" + timestring);
            }
            if (eventfrom == 4) {
                holder.infoView.setText("玩家：" + deck.player);
            }
            // The faction string is mapped to a drawable by MyStoneSet.
            holder.factionView.setImageResource(set.getSetImageResourceID(deck.faction));
            // Drafts open StoneArenaHistoryActivity with only deckId. Other decks open
            // StoneDeckActivity with deckId, from 0 and this screen's type.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (InDraft) {
                        // 要携带的数据
                        Bundle bundle = new Bundle();
                        bundle.putInt("deckId", deck.id);
                        Intent intent = new Intent(StoneDeckListActivity.this, StoneArenaHistoryActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // 要携带的数据
                        Bundle bundle = new Bundle();
                        bundle.putInt("deckId", deck.id);
                        bundle.putInt("from", 0);
                        bundle.putInt("type", eventfrom);
                        Intent intent = new Intent(StoneDeckListActivity.this, StoneDeckActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            convertView.setClickable(true);

            return convertView;
        }

        private class ViewHolder {
            public TextView nameView;
            public TextView infoView;
            public ImageView factionView;
        }

    }

}
