/*
 * Shows a list of strings as small tag views. Each tag is a trimmed text label whose icon is
 * always hidden. Colors and background follow a night-mode flag read once from shared preferences
 * when the adapter is created. The styling that does not depend on the item is applied only when a
 * row is inflated, and later binds change only the text.
 */
package app.shop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopTagAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private int selectedPosition;
    private boolean editable = false;
    private boolean compact;
    private boolean nightMode;

    public ShopTagAdapter(Context context, List<String> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.compact = compact;

        // The night flag is read once here, so a change to the preference affects only adapters
        // created later.
        SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
    }

    public ShopTagAdapter(Context context) {
        // The default form starts with an empty list and compact set to true; setItems supplies
        // the tags later.
        this(context, new ArrayList<>(), true);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setItems(null) shows no rows instead of failing in
        // getCount.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference and refreshes the view.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A new row gets its size, padding, colors and background once, at inflation, because none of
     * them depend on the item. Each call sets only the trimmed title and hides the icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        final String title;

        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_tagview_shop,
                    null);
            TagViewHolder.setTitle(holder, (TextView) convertView.findViewById(R.id.card_tag_item_tx));
            // The changed params are passed back through setLayoutParams so that the new
            // wrap-content height is applied to the view.
            TagViewHolder.getTitle(holder).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            TagViewHolder.getTitle(holder).setLayoutParams(TagViewHolder.getTitle(holder).getLayoutParams());
            TagViewHolder.setIcon(holder, (ImageView) convertView.findViewById(R.id.card_tag_item_im));
            // Padding is 10dp left and right and 4dp top and bottom, converted to pixels for the
            // device's density.
            TagViewHolder.getTitle(holder).setPadding(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 4),
                    ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 4));
            TagViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(nightMode ? R.color.color_787878 : R.color.color_9b9b9b));
            convertView.setBackgroundResource(nightMode ? R.drawable.solid_323232_30 : R.drawable.solid_f7f7f7_30);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // Trimming here means that " red " and "red" look the same in the tag.
        title = getItem(position).trim();
        TagViewHolder.getTitle(holder).setText(title);
        TagViewHolder.getIcon(holder).setVisibility(View.GONE);

        return convertView;
    }

    /**
     * View cache for a tag row, kept in the row's tag. Its fields are reached only through the
     * static getters and setters; each setter returns the view it stored.
     */
    public static class TagViewHolder {
        private TextView title;
        private ImageView icon;

        public static TextView getTitle(TagViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(TagViewHolder holder, TextView title) {
            holder.title = title;
            return title;
        }

        public static ImageView getIcon(TagViewHolder holder) {
            return holder.icon;
        }

        public static ImageView setIcon(TagViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return icon;
        }
    }
}
