/*
 * Shows a list of checkable beans as text rows, coloured by each bean's checked flag and by a
 * night-mode flag given at construction. The adapter keeps its own list, which setItems refills.
 * toggleChecked flips a bean's flag and refreshes the list, and getView restyles every row on
 * every call, so the change shows at once. Each bind also sets the row's layout size and installs
 * a click handler that passes the bean and its position to the registered listener.
 */
package app.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CheckedBean;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckedListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter. setItems copies the caller's elements into it, so later changes to the
     * caller's list do not show here, but the bean objects themselves are shared.
     */
    private List<CheckedBean> items = new ArrayList<>();
    private ItemClickListener listener;
    private boolean nightMode;

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The flip changes the
     * shared bean, so the caller sees it too.
     */
    public void toggleChecked(int position) {
        items.get(position).checked = !items.get(position).checked;
        notifyDataSetChanged();
    }

    public void setItems(List<CheckedBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener arg) {
        this.listener = arg;
    }

    public interface ItemClickListener {
        void onItemClick(CheckedBean bean, int position);
    }

    public CheckedListAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_magic_type, null);
            holder.textView = (TextView) view.findViewById(R.id.tv);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        int color;
        int back;

        Object text = items.get(position);
        // A null element gets blank text, colour color_e6 in both modes, and the unchecked
        // background for the current mode.
        if (text != null) {
            holder.textView.setText(AppUtils.translateHeroClass(context, items.get(position).content));

            if (items.get(position).checked) {
                holder.textView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                holder.textView.setBackgroundResource(R.drawable.bg_3b6b8b_r3);
            } else {
                // Unchecked example: with nightMode true the row gets color_e6 on bg_stoke_e7;
                // with it false, primary_color on full_blue_r3. A checked row is white on
                // bg_3b6b8b_r3 in either mode.
                color = nightMode ? R.color.color_e6 : R.color.primary_color;
                back = nightMode ? R.drawable.bg_stoke_e7 : R.drawable.full_blue_r3;
                holder.textView.setTextColor(context.getResources().getColor(color));
                holder.textView.setBackgroundResource(back);
            }
        } else {
            holder.textView.setText("");
            color = R.color.color_e6;
            back = nightMode ? R.drawable.bg_stoke_e7 : R.drawable.full_blue_r3;
            holder.textView.setTextColor(context.getResources().getColor(color));
            holder.textView.setBackgroundResource(back);
        }

        // Width matches the parent. Height is the pixel value ScreenUtils.dp2px returns for 25f.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 25f));
        holder.textView.setLayoutParams(relativeParams);
        // Registered again on every bind, so a recycled row reports its current position and not
        // the one it was built for. With no listener set, the click does nothing.
        AppUtils.setOneSecondClickThrottle(holder.textView, o -> {
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
        });

        return view;
    }

    public class ViewHolder {
        public TextView textView;
    }
}
