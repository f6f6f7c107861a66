/*
 * Shows amounts as tappable tags, each item string followed by the yuan suffix string, with at
 * most one tag highlighted. A tap only reports its position to ItemClickListener. The highlight
 * moves when the caller passes that position back through setSelectedPosition, which redraws all
 * rows. Items are held by reference, and a null list shows nothing.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

import java.util.List;

public class NumberTagAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private ItemClickListener listener;
    /**
     * -1 means no tag is highlighted; any value outside 0..count-1 has the same effect.
     */
    private int selectedPosition = -1;

    public NumberTagAdapter(Context context, List<String> items, boolean isNight) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Needs to be set before the first tap, because the click handler calls it directly.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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

        NumberTagViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new NumberTagViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, null);
            holder.textView = (TextView) view.findViewById(R.id.text_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NumberTagViewHolder) view.getTag();
        }

        // Fresh params on each bind give every tag full width and 3dp margins on all sides.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3),
                ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 3));
        holder.textView.setLayoutParams(layoutParams);

        String item = items.get(position);
        String words = item.concat(context.getString(R.string.yuan));
        holder.textView.setText(words);
        // Set on every bind, so a recycled row reports its current position rather than the one it
        // was inflated for.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        {
            // The selected tag gets the solid drawable with color_ee text, and the others get the
            // stroke drawable with color_e77368 text.
            if (selectedPosition == position) {
                holder.textView.setBackgroundResource(R.drawable.full_e77368_solid);
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_ee));
            } else {
                holder.textView.setBackgroundResource(R.drawable.full_e77368_stoke);
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_e77368));
            }
        }

        return view;
    }

    public class NumberTagViewHolder {
        public TextView textView;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
