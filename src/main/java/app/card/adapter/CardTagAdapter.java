/*
 * Supplies a list view with one row per string, each row a text label plus an image whose
 * visibility is set by one flag for all rows. getView inflates a row only when no recycled view is
 * passed in. It stores the row's two child views in a TagViewHolder set as the view's tag. On
 * every call it rebinds the text and image visibility from the current fields, so fresh and
 * recycled rows always match their position.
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

import java.util.List;

public class CardTagAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * Defaults to hidden. It is read on every bind, so this one flag controls the image on all
     * rows at once.
     */
    private boolean showImage = false;

    public CardTagAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list reference without notifying observers. Callers must call notifyDataSetChanged
     * for rows to reflect the new list.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the inflater applies no layout parameters from the
            // layout file's root element.
            convertView = inflater.inflate(R.layout.card_tagview, null);
            holder = new TagViewHolder();
            TagViewHolder.setTextView(holder, (TextView) convertView.findViewById(R.id.card_tag_item_tx));
            TagViewHolder.setImageView(holder, (ImageView) convertView.findViewById(R.id.card_tag_item_im));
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

    /**
     * Keeps the row's label and image so rebinding can skip findViewById. The static accessors
     * take the holder as their first argument.
     */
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
