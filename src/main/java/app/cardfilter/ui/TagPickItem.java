/*
 * Shows a titled filter row of 28dp selectable text tags laid out by a wrapping container.
 * createView inflates and caches the row. bind sets the title color and text, the dash line and
 * the night flag, then rebuilds one tag per SelectableTag from the data map. Each tag carries its
 * index and the first listener. updateState copies new selected flags onto those tags by index and
 * hides the row in night mode.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

import app.util3.ScreenUtils;

import java.util.List;
import java.util.Map;

public class TagPickItem implements PickItem {
    private View rootView;
    /**
     * Set by bind before any tag is built, because createTagView reads it to pick the tag colors
     * and background.
     */
    public boolean nightMode;
    private Context context;

    /**
     * Looked up in bind, so it is null until bind has run; its children are the tags in list
     * order.
     */
    public AutoWrapView tagLayout;

    /**
     * Builds one square tag whose text color and background both follow its selected state. Its
     * tag holds pos, so a shared click listener can tell which list entry was tapped.
     */
    private View createTagView(String title, boolean select, int pos, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(16);
        // A ColorStateList uses the first matching state set, so selected views take the first
        // color and all others take the second.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                ContextCompat.getColor(context, nightMode ? R.color.color_0E1123 : R.color.white),
                ContextCompat.getColor(context, nightMode ? R.color.color_769BEB : R.color.color_1351D2),
        };
        textView.setTextColor(new ColorStateList(states, colors));
        textView.setBackground(
                ContextCompat.getDrawable(
                        context,
                        nightMode ? R.drawable.calrinia_selector_pick_tag_night : R.drawable.calrinia_selector_pick_tag_day
                )
        );
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ScreenUtils.dp2px(context, 28),
                        ScreenUtils.dp2px(context, 28)
                )
        );
        textView.setSelected(select);
        textView.setTag(pos);
        textView.setOnClickListener(listener);
        return textView;
    }

    @Override
    public void updateState(boolean nightMode, Object data) {
        // data must be a List of SelectableTag no longer than the number of tags built by bind.
        // Entry i updates child i.
        List<SelectableTag> states = (List<SelectableTag>) data;
        for (int i = 0; i < states.size(); i++) {
            tagLayout.getChildAt(i).setSelected(states.get(i).selected);
        }
        // Night mode hides the whole row, whatever selection was just applied.
        rootView.setVisibility(nightMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createView(Context context) {
        // Stored even when the cached row is returned, so tags built later use the newest context.
        this.context = context;
        if (rootView != null)
            return rootView;
        rootView = LayoutInflater.from(context).inflate(R.layout.calrinia_item_card_pick_start_scale, null);
        return rootView;
    }

    @Override
    public void bind(boolean nightMode, Object data, View.OnClickListener... listener) {
        this.nightMode = nightMode;
        TextView itemTitle = rootView.findViewById(R.id.item_title);
        itemTitle.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_323232 : R.color.color_444444));
        rootView.findViewById(R.id.item_dash_line).setBackground(ContextCompat.getDrawable(context, nightMode ? R.drawable.shape_line_848cba : R.drawable.shape_line_d8));
        // data must be a map holding a String under "title" and a List of SelectableTag under
        // "tags".
        Map<String, Object> info = (Map<String, Object>) data;
        String title = (String) info.get("title");
        List<SelectableTag> tags = (List<SelectableTag>) info.get("tags");
        itemTitle.setText(title);
        tagLayout = rootView.findViewById(R.id.item_tag_layout);
        tagLayout.setSpacing(10, 10);
        // Old tags are removed first so that binding again does not append a second set.
        tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // listener must hold at least one element; every tag shares listener[0].
            tagLayout.addView(createTagView(tags.get(i).label, tags.get(i).selected, i, listener[0]));
        }
    }

}
