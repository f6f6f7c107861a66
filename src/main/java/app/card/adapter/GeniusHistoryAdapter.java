/*
 * Lists history entries in one of two modes fixed at construction: in text mode each item is a
 * String shown as is, otherwise each item is a GeniusBean shown as its name and dex joined by #
 * with the delete icon hidden. The list is swapped whole through setItems, and an unset list
 * counts as empty.
 */
package app.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;

import java.util.List;

/**
 * 历史记录适配器
 */
public class GeniusHistoryAdapter extends BaseAdapter {

    /**
     * Raw list whose element type must match textMode, since getView casts each item to String or
     * GeniusBean accordingly.
     */
    private List items;
    private boolean textMode;

    public GeniusHistoryAdapter(Context context, boolean textMode) {
        this.textMode = textMode;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_item_layout, null);
            ViewHolder.setTextView(holder, (TextView) convertView.findViewById(R.id.text_item));
            ViewHolder.setDeleteView(holder, (ImageView) convertView.findViewById(R.id.delete_item));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE keeps the delete icon's space in the row; in text mode its visibility is left
        // untouched.
        if (!textMode) {
            ViewHolder.getDeleteView(holder).setVisibility(View.INVISIBLE);
            GeniusBean geniusBean = (GeniusBean) getItem(position);
            // For example a name of Ace with dex 12 displays as Ace#12.
            ViewHolder.getTextView(holder).setText(geniusBean.getCname() + "#" + geniusBean.getDex());
        } else {
            String text = (String) getItem(position);
            ViewHolder.getTextView(holder).setText(text);
        }
        return convertView;
    }

    /**
     * Fields are reached only through these static accessors, and each setter returns the view it
     * stores.
     */
    public static class ViewHolder {

        private TextView textView;
        private ImageView deleteView;

        private ViewHolder() {
        }

        public static TextView getTextView(ViewHolder holder) {
            return holder.textView;
        }

        public static TextView setTextView(ViewHolder holder, TextView object) {
            holder.textView = object;
            return object;
        }

        public static ImageView getDeleteView(ViewHolder holder) {
            return holder.deleteView;
        }

        public static ImageView setDeleteView(ViewHolder holder, ImageView object) {
            holder.deleteView = object;
            return object;
        }
    }
}
