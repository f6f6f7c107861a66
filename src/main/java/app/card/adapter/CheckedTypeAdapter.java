/*
 * Shows checkable beans as text rows styled from three inputs: a select-mode flag, each bean's
 * checked flag, and a night-mode flag given at construction. Unlike the checked list adapter, it
 * shows the content unchanged and reads the caller's list directly, so changes to that list appear
 * once the caller refreshes. getView restyles every row on each call, sets its layout size, and
 * installs a click handler that passes the bean and its position to the listener.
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

import java.util.List;

public class CheckedTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CheckedBean> items;
    private boolean nightMode;
    private ItemClickListener listener;
    /**
     * When true, all rows share one highlighted look whatever their checked state. Setting it does
     * not refresh the list by itself.
     */
    private boolean selectMode;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemClickListener(ItemClickListener arg) {
        this.listener = arg;
    }

    public interface ItemClickListener {
        void onItemClick(CheckedBean bean, int position);
    }

    public CheckedTypeAdapter(Context context, List<CheckedBean> items, boolean nightMode) {
        this.context = context;
        // Stored by reference, so the adapter and the caller share one list.
        this.items = items;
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
        int back = 0;

        // A null element gets blank text but otherwise follows the same select-mode and night-mode
        // choice as a bean.
        Object text = items.get(position);
        if (text != null) {
            holder.textView.setText(items.get(position).content);
            // Select mode gives white text on bg_2a63d6_r3 whether night mode is on or off.
            if (selectMode) {
                if (nightMode) {
                    holder.textView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    holder.textView.setBackgroundResource(R.drawable.bg_2a63d6_r3);
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    holder.textView.setBackgroundResource(R.drawable.bg_2a63d6_r3);
                }
            } else {
                // Outside select mode, at night a checked bean gets color_353535 on bg_787878_r3
                // and an unchecked one gets color_9b9b9b on bg_787878_stroke_r3. By day they get
                // color_da on bg_3b_r3 and color_4a on bg_4a_stroke_3.
                if (items.get(position).checked) {
                    if (nightMode) {
                        color = R.color.color_353535;
                        back = R.drawable.bg_787878_r3;
                    } else {
                        color = R.color.color_da;
                        back = R.drawable.bg_3b_r3;
                    }
                    holder.textView.setTextColor(context.getResources().getColor(color));
                    holder.textView.setBackgroundResource(back);
                } else {
                    if (nightMode) {
                        color = R.color.color_9b9b9b;
                        back = R.drawable.bg_787878_stroke_r3;
                    } else {
                        color = R.color.color_4a;
                        back = R.drawable.bg_4a_stroke_3;
                    }

                    holder.textView.setTextColor(context.getResources().getColor(color));
                    holder.textView.setBackgroundResource(back);
                }
            }
        } else {
            holder.textView.setText("");
            if (selectMode) {
                if (nightMode) {
                    holder.textView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    holder.textView.setBackgroundResource(R.drawable.bg_2a63d6_r3);
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    holder.textView.setBackgroundResource(R.drawable.bg_2a63d6_r3);
                }
            } else {
                if (nightMode) {
                    color = R.color.color_9b9b9b;
                    back = R.drawable.bg_787878_stroke_r3;
                } else {
                    // For a null element by day, the text colour is color_da on the unchecked day
                    // background, bg_4a_stroke_3.
                    color = R.color.color_da;
                    back = R.drawable.bg_4a_stroke_3;
                }
                holder.textView.setTextColor(context.getResources().getColor(color));
                holder.textView.setBackgroundResource(back);
            }
        }

        // Width matches the parent. Height is the pixel value ScreenUtils.dp2px returns for 25f,
        // applied again on each bind.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 25f));
        holder.textView.setLayoutParams(relativeParams);
        // Set on every bind so the captured position matches the row's current position. Clicks
        // are ignored while no listener is set.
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
