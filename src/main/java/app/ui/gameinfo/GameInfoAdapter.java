/*
 * Lists game names for an AdapterView. setGames replaces the data and the highlighted index
 * together, getView builds or reuses a plain TextView per row, and a tap moves the highlight and
 * reports the index. selectedIndex is the only selection state: the row matching it is drawn in
 * the accent colour and every other row in the default text colour.
 */
package app.ui.gameinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardrecog.bean.GameInfoBean;

import app.ui.listener.OnSelectListener;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the card scanner can recognise, one name per row; the chosen game is highlighted and
 * a tap reports the row's index to the listener.
 */
public class GameInfoAdapter extends BaseAdapter {
    private final Context context;
    private final OnSelectListener listener;
    private List<GameInfoBean> games = new ArrayList<>();
    /**
     * -1 means no row is highlighted; setGames always overwrites it, so the caller must pass the
     * index that fits the new list.
     */
    private int selectedIndex = -1;

    public GameInfoAdapter(Context context, OnSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGames(List<GameInfoBean> games, int selectedIndex) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.games = games != null ? games : new ArrayList<GameInfoBean>();
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public GameInfoBean getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is reused only when convertView is already a TextView. Every property is set
        // again below, because a reused view still carries the previous row's text, colour and
        // click listener.
        TextView nameView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp of vertical padding and 20 dp horizontally, converted to pixels for this screen.
        int padding = ScreenUtils.dip2px(context, 10);
        nameView.setPadding(padding * 2, padding, padding * 2, padding);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(14);
        nameView.setText(games.get(position).getGame_name());
        nameView.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.color_1351D2 : R.color.color_323232));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is stored and redrawn before the listener hears the index, so the
                // list already shows the choice when the callback runs.
                selectedIndex = position;
                notifyDataSetChanged();
                if (listener != null) listener.onIndexChanged(position);
            }
        });
        return nameView;
    }
}
