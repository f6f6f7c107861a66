/*
 * Binds strings to tag rows whose look depends on a theme string, whether rows are selectable, the
 * selected position, and a night-mode flag read from shared preferences when the adapter is
 * constructed. The theme picks one of three palettes: "hundred", "lor", or a fallback for any
 * other value. As in the other tag adapters, styling is chosen only when getView inflates a fresh
 * row. A recycled row keeps its look, and only its text and image visibility are rebound. setTheme
 * and setSelectedPosition do not refresh the list, so set them before the list first asks for
 * views.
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

public class CardTagThemeAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private boolean showImage = false;
    /**
     * Defaults to 0, so in selectable mode the first row is styled as selected until another
     * position is set.
     */
    private int selectedPosition;
    private boolean selectable;
    /**
     * The default value matches neither named theme, so rows use the fallback palette. A null
     * passed to setTheme would throw at the equals calls in getView.
     */
    private String theme = "";
    private boolean nightMode;

    public CardTagThemeAdapter(Context context, List<String> items) {
        this(context, items, true);
    }

    public CardTagThemeAdapter(Context context, List<String> items, boolean selectable) {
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


    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        notifyDataSetChanged();
    }

    /**
     * Empties and refills the list held since construction, so the caller's original list is
     * changed in place. That list must be non-null and modifiable. Passing the adapter's own list
     * leaves it empty, because clear runs before addAll.
     */
    public void replaceItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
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
            // Padding is fixed for every new row at 12 pixels on the left and right, with none
            // above or below.
            TagViewHolder.getTextView(holder).setPadding(12, 0, 12, 0);
            // Selectable rows: the selected row takes its theme's highlight, and the others take
            // the shared unselected look. Non-selectable rows all take their theme's highlight.
            if (selectable) {
                // Theme matching is exact and case-sensitive. For example, "Hundred" falls to the
                // fallback palette.
                if (theme.equals("hundred")) {
                    if (selectedPosition == position) {
                        convertView.setBackgroundResource(R.drawable.bg_dcc088_r40);
                        TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.color_313232));
                    } else {
                        // The unselected look is the same under all three themes and differs only
                        // by night mode: full_collect_btn_voil at night, full_collect_btn_voil2 by
                        // day.
                        if (nightMode) {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                        } else {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil2);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
                        }
                    }
                } else if (theme.equals("lor")) {
                    if (selectedPosition == position) {
                        convertView.setBackgroundResource(R.drawable.bg_7c6944_r40_2);
                        TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                    } else {
                        if (nightMode) {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                        } else {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil2);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
                        }
                    }
                } else {
                    // Fallback palette for any theme other than the two named ones. The selected
                    // row gets full_collect_btn_void_press with light text.
                    if (selectedPosition == position) {
                        convertView.setBackgroundResource(R.drawable.full_collect_btn_void_press);
                        TagViewHolder.getTextView(holder).setTextColor(Color.rgb(238, 238, 238));
                    } else {
                        if (nightMode) {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                        } else {
                            convertView.setBackgroundResource(R.drawable.full_collect_btn_voil2);
                            TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
                        }
                    }
                }
            } else {
                // Without selection, every new row uses its theme's highlight. For example, theme
                // "lor" gives every row bg_7c6944_r40_2 with white text.
                if (theme.equals("hundred")) {
                    convertView.setBackgroundResource(R.drawable.bg_dcc088_r40);
                    TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(R.color.color_313232));
                } else if (theme.equals("lor")) {
                    convertView.setBackgroundResource(R.drawable.bg_7c6944_r40_2);
                    TagViewHolder.getTextView(holder).setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                } else {
                    convertView.setBackgroundResource(R.drawable.full_collect_btn_void_press);
                    TagViewHolder.getTextView(holder).setTextColor(Color.rgb(238, 238, 238));
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        // Runs for fresh and recycled rows alike, so the text and image visibility always match
        // the current position and flag.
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
