/*
 * Shows hot search words as pill-shaped tags, one per HotWordBean, using only the text; the tag's
 * icon is hidden on every bind. The night flag is read once from the "iplaymtg" preferences when
 * the adapter is built. Colors, padding and background are applied only when a row is first
 * inflated, since recycled rows keep that styling. setWords copies the given words into the
 * adapter's own list and redraws.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.HotWordBean;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HotWordTagAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fixed for the adapter's lifetime, so a theme change only shows in a newly built adapter.
     */
    private boolean isNight;
    private List<HotWordBean> words = new ArrayList<>();

    public HotWordTagAdapter(Context context) {
        this.context = context;
        isNight = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public HotWordBean getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordViewHolder hotWordViewHolder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.card_tagview_other, null);
            hotWordViewHolder = new HotWordViewHolder();
            hotWordViewHolder.setTextView((TextView) view.findViewById(R.id.card_tag_item_tx));
            // Re-setting the same params object makes the view take the changed height, so the tag
            // is as tall as its text plus the 4dp top and bottom padding set below.
            hotWordViewHolder.getTextView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
            hotWordViewHolder.getTextView().setLayoutParams(hotWordViewHolder.getTextView().getLayoutParams());
            hotWordViewHolder.setImageView((ImageView) view.findViewById(R.id.card_tag_item_im));
            hotWordViewHolder.getTextView().setPadding(ScreenUtils.dp2px(context, 13),
                    ScreenUtils.dp2px(context, 4), ScreenUtils.dp2px(context, 13),
                    ScreenUtils.dp2px(context, 4));
            // Night rows get the darker gray text and the dark rounded background, and day rows
            // get the light ones.
            hotWordViewHolder.getTextView().setTextColor(context.getResources().getColor(isNight ? R.color.color_787878 : R.color.color_9b9b9b));
            if (isNight) {
                view.setBackgroundResource(R.drawable.bg_32_r90);
            } else {
                view.setBackgroundResource(R.drawable.bg_f7f7f7_r90);
            }
            view.setTag(hotWordViewHolder);
        } else {
            view = convertView;
            hotWordViewHolder = (HotWordViewHolder) view.getTag();
        }
        // Only the text is rebound on reuse; the styling from inflation stays.
        String word = words.get(position).getWord();

        hotWordViewHolder.getTextView().setText(word);

        hotWordViewHolder.getImageView().setVisibility(View.GONE);
        return view;
    }

    /**
     * Copies the elements, so later changes to the caller's list don't show until setWords is
     * called again.
     */
    public void setWords(List<HotWordBean> words) {
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    public static class HotWordViewHolder {
        private TextView textView;
        private ImageView imageView;

        public TextView getTextView() {
            return textView;
        }

        /**
         * Returns the view it was given, so a caller can store and use it in one expression.
         */
        public TextView setTextView(TextView textView) {
            this.textView = textView;
            return textView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView setImageView(ImageView imageView) {
            this.imageView = imageView;
            return imageView;
        }
    }
}
