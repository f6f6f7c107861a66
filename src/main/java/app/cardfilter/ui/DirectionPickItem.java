/*
 * Shows a filter row of eight arrow buttons for choosing directions. createView must run first: it
 * inflates the row once, keeps it and stores the context. bind then styles the title, dash line
 * and arrows for day or night. It numbers the arrows 0 to 7 clockwise from up, clears their
 * selection and wires them to the first listener. updateState later copies a list of SelectableTag
 * flags onto the arrows by index and hides the whole row in night mode.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import java.util.ArrayList;
import java.util.List;

public class DirectionPickItem implements PickItem {
    /**
     * Null until the first createView call; after that the same inflated row is returned and
     * reused by bind and updateState.
     */
    private View rootView;
    /**
     * Replaced on every createView call, even when the cached row is returned, and used by bind to
     * resolve colors and drawables.
     */
    private Context context;


    /**
     * Null until bind runs and rebuilt on each bind. Position equals the arrow's tag, so index 0
     * is up, 2 is right, 4 is down and 6 is left.
     */
    public List<ImageView> directionViews;

    @Override
    public void updateState(boolean nightMode, Object data) {
        rootView.setVisibility(nightMode ? View.GONE : View.VISIBLE);
        // data must be a List of SelectableTag matched to directionViews by index. For example, a
        // list whose third entry is selected marks the right arrow. The list may hold at most
        // eight entries and bind must have run first, since directionViews is null before that.
        List<SelectableTag> states = (List<SelectableTag>) data;
        for (int i = 0; i < states.size(); i++) {
            directionViews.get(i).setSelected(states.get(i).selected);
        }
        rootView.setVisibility(nightMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createView(Context context) {
        // The context is saved before the cache check, so a later call with another context
        // changes what bind resolves resources against.
        this.context = context;
        if (rootView != null)
            return rootView;
        // Inflated with no parent, which leaves the caller free to add the returned view wherever
        // it needs.
        rootView = LayoutInflater.from(context).inflate(R.layout.calrinia_item_card_pick_link_direction, null);
        return rootView;
    }

    @Override
    public void bind(boolean nightMode, Object data, View.OnClickListener... listener) {
        ((TextView) rootView.findViewById(R.id.item_title)).setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_323232 : R.color.color_444444));
        // Only the colors of the title and dash line change here; the title text itself comes from
        // the layout.
        rootView.findViewById(R.id.item_dash_line).setBackground(ContextCompat.getDrawable(context, nightMode ? R.drawable.shape_line_848cba : R.drawable.shape_line_d8));
        ImageView directionLeftUp = (ImageView) rootView.findViewById(R.id.item_direction_left_top);
        ImageView directionUp = (ImageView) rootView.findViewById(R.id.item_direction_top);
        ImageView directionRightUp = (ImageView) rootView.findViewById(R.id.item_direction_top_right);
        ImageView directionLeft = (ImageView) rootView.findViewById(R.id.item_direction_left);
        ImageView directionRight = (ImageView) rootView.findViewById(R.id.item_direction_right);
        ImageView directionLeftDown = (ImageView) rootView.findViewById(R.id.item_direction_left_bottom);
        ImageView directionDown = (ImageView) rootView.findViewById(R.id.item_direction_bottom);
        ImageView directionRightDown = (ImageView) rootView.findViewById(R.id.item_direction_right_bottom);
        // Each arrow gets its night or day selector drawable, so its selected look follows the
        // setSelected calls below.
        directionLeftUp.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_left_up_n :
                        R.drawable.calrinia_selector_left_up
        );
        directionUp.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_up_n :
                        R.drawable.calrinia_selector_up
        );
        directionRightUp.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_right_up_n :
                        R.drawable.calrinia_selector_right_up
        );
        directionLeft.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_left_n :
                        R.drawable.calrinia_selector_left
        );
        directionRight.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_right_n :
                        R.drawable.calrinia_selector_right
        );
        directionLeftDown.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_left_down_n :
                        R.drawable.calrinia_selector_left_down
        );
        directionDown.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_down_n :
                        R.drawable.calrinia_selector_down
        );
        directionRightDown.setImageResource(
                nightMode ?
                        R.drawable.calrinia_selector_right_down_n :
                        R.drawable.calrinia_selector_right_down
        );

        // Tags run clockwise from up, 0 to 7, and equal each view's index in directionViews. This
        // is also the index of the matching entry in the list given to updateState.
        directionUp.setTag(0);
        directionRightUp.setTag(1);
        directionRight.setTag(2);
        directionRightDown.setTag(3);
        directionDown.setTag(4);
        directionLeftDown.setTag(5);
        directionLeft.setTag(6);
        directionLeftUp.setTag(7);

        // Every bind clears all selections; updateState has to be called afterwards to restore
        // them. listener must hold at least one element, and all eight arrows share listener[0].
        directionUp.setSelected(false);
        directionUp.setOnClickListener(listener[0]);
        directionRightUp.setSelected(false);
        directionRightUp.setOnClickListener(listener[0]);
        directionRight.setSelected(false);
        directionRight.setOnClickListener(listener[0]);
        directionRightDown.setSelected(false);
        directionRightDown.setOnClickListener(listener[0]);
        directionDown.setSelected(false);
        directionDown.setOnClickListener(listener[0]);
        directionLeftDown.setSelected(false);
        directionLeftDown.setOnClickListener(listener[0]);
        directionLeft.setSelected(false);
        directionLeft.setOnClickListener(listener[0]);
        directionLeftUp.setSelected(false);
        directionLeftUp.setOnClickListener(listener[0]);

        // A fresh list replaces the old one, so updateState always sees the views from the latest
        // bind.
        directionViews = new ArrayList<>();
        directionViews.add(directionUp);
        directionViews.add(directionRightUp);
        directionViews.add(directionRight);
        directionViews.add(directionRightDown);
        directionViews.add(directionDown);
        directionViews.add(directionLeftDown);
        directionViews.add(directionLeft);
        directionViews.add(directionLeftUp);
    }

}
