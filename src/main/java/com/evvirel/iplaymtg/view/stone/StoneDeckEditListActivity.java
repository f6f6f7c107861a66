/*
 * Shows the current user's locally stored draft decks, each row with a delete button, in the
 * deck-list layout that StoneDeckListActivity also uses. onCreate reads the user id and night-mode
 * flag from preferences, and setViews binds and colours the views. setData then loads deckList
 * through MyStoneEvent and attaches the adapter. The adapter reads the activity's deckList field
 * directly, so a delete only has to remove the entry and call notifyDataSetChanged for the row to
 * go.
 */
package com.evvirel.iplaymtg.view.stone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.model.MyStoneEvent;
import com.evvirel.iplaymtg.tool.Font;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoneDeckEditListActivity extends Activity implements View.OnClickListener {


    private LinearLayout page;
    private TextView event_name;
    private ListView listView;
    private PullToRefreshListView pullListView;
    private MyAdapter myAdapter;

    private ImageView imageView, deck_edit;
    private Context context;
    private SharedPreferences preferences;
    private MyStoneDeck stoneDeck;
    private MyStoneEvent stoneEvent;

    /**
     * Shared with MyAdapter, which reads it directly; a null list shows zero rows.
     */
    private List<MyStoneDeck> deckList;
    private boolean isNight;
    /**
     * Defaults to 0 when no userId is stored; the same id is used both to load drafts and to
     * delete them.
     */
    private int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_stone_deck_list);

        context = this;
        // The same preferences file and keys that StoneDeckListActivity reads, so both screens
        // agree on user and night mode.
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        uid = preferences.getInt("userId", 0);
        isNight = preferences.getBoolean("isNight", false);
        // setViews must run first because setData attaches the adapter to the listView it finds.
        setViews();
        setData();
    }

    private void setViews() {

        page = (LinearLayout) findViewById(R.id.page);

        imageView = (ImageView) findViewById(R.id.stone_sets_page_cancel_iv);
        imageView.setOnClickListener(this);// 通过Activity去实现OnClickListener接口

        pullListView = (PullToRefreshListView) findViewById(R.id.deckList);
        // The adapter and dividers go on the inner ListView; this activity sets no refresh
        // listener on the wrapper.
        listView = pullListView.getRefreshableView();

        event_name = (TextView) findViewById(R.id.event_name);
        TextView title = (TextView) findViewById(R.id.deck_list);
        Font.SetTextTypeFace(context, title, "zzgfylhgz");
        title.setText("编辑历史记录");
        event_name.setText("套牌列表");

        deck_edit = (ImageView) findViewById(R.id.deck_edit);
        // The edit icon from the shared layout is hidden on this screen.
        deck_edit.setVisibility(View.GONE);

        // Night colours are only applied when the flag is set; otherwise the layout's own colours
        // stay.
        if (isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            event_name.setTextColor(Config.NIGHT_TXT_COLOR);
            listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
            listView.setDividerHeight(2);
            View view = findViewById(R.id.stone_dv2);
            view.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
        }

    }

    private void setData() {
        String userName;
        userName = preferences.getString("userName", "anonymous");
        stoneDeck = new MyStoneDeck(context);
        stoneEvent = new MyStoneEvent(context);
        // Drafts are looked up by user id, so a uid of 0 gets whatever drafts are stored under 0.
        deckList = stoneEvent.getLocalDraftDeckList(uid);
        myAdapter = new MyAdapter(context);
        listView.setAdapter(myAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDesdroy() {
        super.onDestroy();
    }

    /**
     * Only the cancel icon is registered with this listener; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stone_sets_page_cancel_iv:// 退出层
                finish();
                break;
            default:
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            // 根据context上下文加载布局
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // How many items are in the data set represented by this Adapter.
            // 在此适配器中所代表的数据集中的条目数。
            return deckList != null ? deckList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // 获取数据集中与指定索引对应的数据项。
            return (deckList != null &&
                    deckList.size() > 0 &&
                    position >= 0 &&
                    position < deckList.size()) ?
                    deckList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Get the row id associated with the specified position in the list.
            // 获取在列表中与指定索引对应的行id
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get a View that displays the data at the specified position in the data set.
            // 获取一个在数据集中指定索引的视图来显示数据

            ViewHolder holder;
            if (convertView == null) {
                // 如果缓存convertView为空，则需要创建View
                holder = new ViewHolder();
                // Passing listView as parent with attachToRoot false lets the row's layout params
                // resolve without adding it to the list.
                convertView = mInflater.inflate(R.layout.list_stone_deck_edit_item, listView, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.deckName);
                holder.infoView = (TextView) convertView.findViewById(R.id.deckInfo);
                holder.delView = (Button) convertView.findViewById(R.id.deckDel);
                convertView.setTag(holder);
                // 为View设置标签

            } else
                holder = (ViewHolder) convertView.getTag();
            // 取出holder

            final MyStoneDeck deck = (MyStoneDeck) getItem(position);

            Font.SetTextTypeFace(StoneDeckEditListActivity.this, holder.nameView, "MFLangQian_Noncommercial-Regular");
            if (isNight) {
                holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
                holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
            }

            // Builds the row title from optional parts; e.g. rank "3", empty name, hero "Mage",
            // faction "Neutral" gives "(3) Mage  Neutral", the hero standing in when name is null
            // or empty.
            String label = "";
            if (deck.rank != null &&
                    deck.rank.length() > 0) {
                label += "(" + deck.rank + ") ";
            }
            if (deck.name != null &&
                    deck.name.length() > 0) {
                label += deck.name;
            } else {
                label += deck.hero;
            }
            if (deck.faction != null &&
                    deck.faction.length() > 0) {
                label += "  " + deck.faction;
            }
            holder.nameView.setText(label);

            // dateline is taken as seconds; it is copied into a long before the multiply by 1000,
            // so the millisecond value is computed in long arithmetic.
            long time = deck.dateline;
            time *= 1000;
            String timestring = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
            holder.infoView.setText("时间：" + timestring);

            // Deletes the stored draft first, then drops the entry at the position captured when
            // this row was bound; notifyDataSetChanged rebinds every row, so each listener gets
            // its new position.
            holder.delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deck.delete4draft(deck.id, uid);
                    deckList.remove(position);
                    myAdapter.notifyDataSetChanged();
                }
            });

            // The row itself takes no clicks; only the delete button acts.
            convertView.setClickable(false);

            return convertView;
        }

        private class ViewHolder {
            public TextView nameView;
            public TextView infoView;
            public Button delView;
        }

    }

}
