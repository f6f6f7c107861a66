/*
 * Renders a titled section of toggleable tags from a List<SelectableTag>. createView inflates the
 * row once and reuses it. bind themes the title and divider, clears the wrap layout and adds one
 * tag view per entry; each view carries its list index and shares the first click listener.
 * updateState later copies each entry's selected flag onto the child at the same position. The
 * list therefore needs the same length and order in both calls.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

import app.deck.api.DeckSession;
import app.util3.ScreenUtils;

import java.util.List;

public class TypePickItem implements PickItem {
    private View rootView;
    private Context context;
    public AutoWrapView tagLayout;

    /**
     * Stores the list index as the view tag, so the shared listener can tell which entry was
     * clicked. The selected state drives both the text colour and the background selector.
     */
    private TextView createTag(boolean isNight, String name, boolean selected, int index, View.OnClickListener listener) {
        TextView tag = new TextView(context);
        // The selected state is listed first because the first matching state set wins.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected},};
        int[] colors = new int[]{
                ContextCompat.getColor(context, isNight ? R.color.color_0E1123 : R.color.white),
                ContextCompat.getColor(context, isNight ? R.color.color_769BEB : R.color.color_1351D2)
        };
        tag.setTextColor(new ColorStateList(states, colors));
        tag.setBackground(ContextCompat.getDrawable(context, isNight ? R.drawable.calrinia_selector_pick_tag_night : R.drawable.calrinia_selector_pick_tag_day));
        tag.setPadding(ScreenUtils.dp2px(context, 17), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 17), ScreenUtils.dp2px(context, 3));
        tag.setTextSize(16);
        tag.setText(name);
        tag.setTag(index);
        tag.setSelected(selected);
        tag.setOnClickListener(listener);
        return tag;
    }

    @Override
    public void updateState(boolean isNight, Object data) {
        // A null list leaves the current selections unchanged.
        if(data == null) return;
        // Entries are matched to children by index only, not by label.
        List<SelectableTag> tags = (List<SelectableTag>) data;
        for (int i = 0; i < tags.size(); i++) {
            tagLayout.getChildAt(i).setSelected(tags.get(i).selected);
        }
    }

    @Override
    public View createView(Context ctx) {
        this.context = ctx;
        if (rootView != null) return rootView;
        this.rootView = LayoutInflater.from(ctx).inflate(R.layout.calrinia_item_card_pick_type, null);
        return rootView;
    }

    @Override
    public void bind(boolean isNight, Object data, View.OnClickListener... listeners) {
        TextView itemTitle = rootView.findViewById(R.id.item_title);
        tagLayout = rootView.findViewById(R.id.item_tag_layout);
        View itemLine = rootView.findViewById(R.id.item_dash_line);

        itemTitle.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_769BEB : R.color.color_444444));
        itemLine.setBackground(DeckSession.createStrokeDrawable(context, 0.5f, isNight ? R.color.color_848CBA : R.color.color_D8D8D8));
        itemLine.setBackground(ContextCompat.getDrawable(context, isNight ? R.drawable.shape_line_848cba : R.drawable.shape_line_d8));
        // Clearing first lets bind run again on the reused rootView without duplicating tags.
        tagLayout.removeAllViews();
        tagLayout.setSpacing(10, 10);

        List<SelectableTag> tags = (List<SelectableTag>) data;
        for (int i = 0; i < tags.size(); i++) {
            // Every tag gets the same listener, listeners[0], so at least one must be passed.
            TextView tempTag = createTag(isNight, tags.get(i).label, tags.get(i).selected, i, listeners[0]);
            tagLayout.addView(tempTag);
        }
    }
}
