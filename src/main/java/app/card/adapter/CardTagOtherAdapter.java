/*
 * Binds a list of strings to tag rows, as the plain tag adapter does, but also styles each row's
 * background and text colour. The style depends on whether rows are selectable, which position is
 * selected, and a night-mode flag read from shared preferences at construction. Styling happens
 * only in the branch that inflates a new row. A recycled row reuses the holder from its tag, and
 * only its text and image visibility are rebound. Only setShowImage triggers a refresh, so set the
 * selected position before the list first asks for views.
 */
package app.card.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import java.util.List;

public class CardTagOtherAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private boolean showImage = false;
    /**
     * Defaults to 0, so with selectable rows the first row is styled as selected until another
     * position is set.
     */
    private int selectedPosition;
    private boolean selectable;
    /**
     * Read once in the constructor, so later changes to the preference do not reach an adapter
     * that already exists.
     */
    public boolean nightMode;

    public CardTagOtherAdapter(Context context, List<String> items) {
        // Rows are selectable unless the three-argument constructor is given false.
        this(context, items, true);
    }

    public CardTagOtherAdapter(Context context, List<String> items, boolean selectable) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the index without refreshing. Rows that already exist keep the styling they were
        // built with, because styling runs only when a row is inflated.
        this.selectedPosition = selectedPosition;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.card_tagview_other, null);
            holder = new TagViewHolder();
            TagViewHolder.setTextView(holder, (TextView) convertView.findViewById(R.id.card_tag_item_tx));
            TagViewHolder.setImageView(holder, (ImageView) convertView.findViewById(R.id.card_tag_item_im));
            if (getItemId(position) == 0) {
                TagViewHolder.getTextView(holder).setPadding(10, 0, 10, 0);
            } else {
                TagViewHolder.getTextView(holder).setPadding(10, 0, 10, 0);
            }
            // Selectable rows: the selected row gets full_3866bb_solid with light text, and the
            // other rows get a night or day background and colour. Not selectable: every newly
            // built row gets full_collect_btn_void_press with the same light text.
            if (selectable) {
                if (selectedPosition == position) {
                    convertView .setBackgroundResource(R.drawable.full_3866bb_solid);
                    TagViewHolder.getTextView(holder).setTextColor(Color.rgb(238, 238, 238));
                } else {
                    if (nightMode) {
                        convertView .setBackgroundResource(R.drawable.full_787878_solid);
                        TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                    } else {
                        convertView .setBackgroundResource(R.drawable.full_ecf1f5_solid);
                        TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
                    }
                }
            } else {
                convertView .setBackgroundResource(R.drawable.full_collect_btn_void_press);
                TagViewHolder.getTextView(holder).setTextColor(Color.rgb(238, 238, 238));
            }
            // The tag is set after styling so that later calls can fetch this holder from the
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        TagViewHolder.getTextView(holder).setText(item);

        if (showImage) {
            TagViewHolder.getImageView(holder).setVisibility(View.VISIBLE);
        } else {
            TagViewHolder.getImageView(holder).setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class TagViewHolder {
        private TextView textView;
        private ImageView imageView;

        public static TextView getTextView(TagViewHolder holder) {
            return holder.textView;
        }

        public static TextView setTextView(TagViewHolder holder, TextView textView) {
            holder.textView = textView;
            return textView;
        }

        public static ImageView getImageView(TagViewHolder holder) {
            return holder.imageView;
        }

        public static ImageView setImageView(TagViewHolder holder, ImageView imageView) {
            holder.imageView = imageView;
            return imageView;
        }

    }
}
