/*
 * Provides a section title row with a clear action. createView inflates the layout once and then
 * reuses it. bind colours the title and clear controls for night or day and attaches the first
 * listener to both. updateState shows or hides the clear controls. bind must follow createView,
 * and updateState must follow bind, since the clear views are looked up only in bind.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

public class TitlePickItem implements PickItem {
    private View rootView;
    private Context context;

    public ImageView clearIcon;
    public TextView clearText;

    @Override
    public void updateState(boolean isNight, Object data) {
        // Ignores data: the clear controls are hidden in night mode and shown otherwise.
        clearIcon.setVisibility(isNight ? View.GONE : View.VISIBLE);
        clearText.setVisibility(isNight ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createView(Context ctx) {
        this.context = ctx;
        if (rootView != null) return rootView;
        this.rootView = LayoutInflater.from(ctx).inflate(R.layout.calrinia_item_card_pick_title, null);
        return rootView;
    }

    @Override
    public void bind(boolean isNight, Object data, View.OnClickListener... listeners) {
        TextView itemTitle = rootView.findViewById(R.id.item_title);
        clearIcon = rootView.findViewById(R.id.item_clear_img);
        clearText = rootView.findViewById(R.id.item_clear_tv);

        itemTitle.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_7398E7 : R.color.color_444444));
        clearIcon.setImageResource(isNight ? R.drawable.calrinia_ic_clear_n : R.drawable.calrinia_ic_clear);
        clearText.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_787878 : R.color.color_323232));

        // At least one listener must be passed; the icon and the text share it.
        clearIcon.setOnClickListener(listeners[0]);
        clearText.setOnClickListener(listeners[0]);

        // Both stay hidden until updateState runs.
        clearIcon.setVisibility(View.GONE);
        clearText.setVisibility(View.GONE);
    }
}
