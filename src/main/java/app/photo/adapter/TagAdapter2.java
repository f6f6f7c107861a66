/*
 * List adapter that shows strings as styled tag chips. Night mode is read from preferences once in
 * the constructor. Text color, padding and background are applied only when a cell is first
 * inflated; a recycled cell just gets the trimmed text and a hidden image. setTags and
 * setSelectable refresh the list.
 */
package app.photo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

/**
 * Tag Adapter
 */
public class TagAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * May be set to null through setTags; getCount then reports 0, so no item is bound.
     */
    private List<String> tags;
    private boolean selectable = false;
    private boolean nightMode;
    private int selectedIndex;
    private boolean clickable;

    public String getItem(int position) {
        return tags.get(position);
    }

    /**
     * Unlike the other setters, this does not call notifyDataSetChanged, so the list is not
     * redrawn by it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public TagAdapter2(Context context) {
        // Defaults to an empty mutable list with clickable set to true.
        this(context, new ArrayList<>(), true);
    }

    public TagAdapter2(Context context, List<String> tags, boolean clickable) {
        this.context = context;
        this.tags = tags;
        this.clickable = clickable;
        SharedPreferences sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Read only once, so a theme change after construction shows only in a newly created
        // adapter.
        nightMode = sp.getBoolean("isNight", false);
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_tagview_other, null);
            viewHolder = new ViewHolder();
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.card_tag_item_tx);
            ViewGroup.LayoutParams params = viewHolder.tagText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.tagText.setLayoutParams(params);
            viewHolder.tagImage = (ImageView) convertView.findViewById(R.id.card_tag_item_im);
            // 10 dp left and right and 4 dp top and bottom, converted to pixels for the device
            // density.
            viewHolder.tagText.setPadding(ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,4),
                    ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,4));
            Resources resources = context.getResources();
            viewHolder.tagText.setTextColor(resources.getColor(nightMode ? R.color.color_787878 : R.color.color_9b9b9b));
            convertView.setBackgroundResource(nightMode ? R.drawable.solid_323232_30 : R.drawable.solid_f7f7f7_30);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Trimming affects only the displayed text; a null entry would throw NullPointerException
        // here.
        String tag = getItem(position).trim();
        viewHolder.tagText.setText(tag);
        // Hidden on every bind, so cells show text only.
        viewHolder.tagImage.setVisibility(View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        private TextView tagText;
        private ImageView tagImage;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
