/*
 * Renders one filter row with a title, a button, a clear control and a wrapping strip of chips for
 * the selected tags. createView inflates the layout once and returns that same view on later
 * calls. bind must follow it, since it looks up child views in rootView and builds the label from
 * the stored context. updateState then rebuilds the chips from a list of SelectableTag and shows
 * or hides the clear controls and the whole row.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

import app.deck.api.DeckSession;
import app.util3.ScreenUtils;

import java.util.List;

public class CategoryFilterItem implements PickItem {
    private Context context;
    private View rootView;
    public TextView button;
    public ImageView clearImage;
    public TextView clearText;
    public AutoWrapView tagLayout;
    public String label;
    /**
     * Set from bind's first argument, which CardFilterPanel passes as its night flag; it picks the
     * colours of the row and its chips.
     */
    public boolean selected;

    /**
     * Chip colours follow the selected field set in bind, not the tag's own flag; only selected
     * tags reach this method.
     */
    private TextView createTag(String text) {
        TextView tagView = new TextView(this.context);
        tagView.setText(text);
        tagView.setTextSize(16.0F);
        tagView.setBackground(DeckSession.createStrokeSolidDrawable(this.context, this.selected ? R.color.color_769BEB : R.color.color_1351D2, 0.5F, this.selected ? R.color.color_486AB2 : R.color.color_1351D2, 3.0F));
        tagView.setTextColor(ContextCompat.getColor(this.context, this.selected ? R.color.color_0E1123 : com.kwad.sdk.R.color.white));
        tagView.setPadding(ScreenUtils.dip2px(this.context, 17.0F), ScreenUtils.dip2px(this.context, 3.0F), ScreenUtils.dip2px(this.context, 17.0F), ScreenUtils.dip2px(this.context, 3.0F));
        return tagView;
    }

    @Override
    public void updateState(boolean fold, Object params) {
        this.tagLayout.removeAllViews();
        List<SelectableTag> tags = (List) params;
        int count = 0;

        for (int i = 0; i < tags.size(); ++i) {
            if (tags.get(i).selected) {
                ++count;
                TextView tagView = this.createTag(tags.get(i).label);
                this.tagLayout.addView(tagView);
            }
        }

        if (count > 0) {
            this.button.setText(this.label + "(" + count + ")");
            this.tagLayout.setVisibility(View.VISIBLE);
            this.clearImage.setVisibility(View.VISIBLE);
            this.clearText.setVisibility(View.VISIBLE);
        } else {
            this.tagLayout.setVisibility(View.GONE);
            this.clearImage.setVisibility(View.GONE);
            this.clearText.setVisibility(View.GONE);
            this.button.setText(this.label);
        }

        this.rootView.setVisibility(fold ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        if (this.rootView != null) {
            return this.rootView;
        } else {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.calrinia_item_card_pick_category_rice_faction, null);
            return this.rootView;
        }
    }

    @Override
    public void bind(boolean selected, Object params, View.OnClickListener... clickListeners) {
        this.selected = selected;
        String title = (String) params;
        TextView titleView = (TextView) this.rootView.findViewById(cj.ad.hx.R.id.item_title);
        titleView.setTextColor(ContextCompat.getColor(this.context, selected ? R.color.color_769BEB : R.color.color_444444));
        titleView.setText(title);
        this.rootView.findViewById(R.id.item_dash_line).setBackground(ContextCompat.getDrawable(this.context, selected ? R.drawable.shape_line_848cba : R.drawable.shape_line_d8));
        this.label = title;
        // The button label is the "selection" resource string followed by the title; updateState
        // appends the count to it.
        this.label = this.context.getString(R.string.selection) + this.label;
        this.button = (TextView) this.rootView.findViewById(R.id.item_btn);
        this.button.setTextColor(ContextCompat.getColor(this.context, selected ? R.color.color_769BEB : R.color.color_1351D2));
        this.button.setBackground(DeckSession.createSolidDrawable(this.context, selected ? R.color.color_5C1351D2 : R.color.color_ECF2FF, 3.0F));
        this.button.setText(this.label);
        this.button.setOnClickListener(clickListeners[0]);
        this.clearImage = (ImageView) this.rootView.findViewById(R.id.item_clear_img);
        this.clearText = (TextView) this.rootView.findViewById(R.id.item_clear_tv);
        this.clearImage.setImageResource(selected ? R.drawable.calrinia_ic_clear_n : R.drawable.calrinia_ic_clear);
        this.clearText.setTextColor(ContextCompat.getColor(this.context, selected ? R.color.color_787878 : R.color.color_323232));
        this.clearImage.setOnClickListener(clickListeners[1]);
        this.clearText.setOnClickListener(clickListeners[1]);
        this.tagLayout = (AutoWrapView) this.rootView.findViewById(R.id.item_tag_layout);
        // Starts with no chips and hidden clear controls until updateState runs.
        this.tagLayout.removeAllViews();
        this.clearImage.setVisibility(View.GONE);
        this.clearText.setVisibility(View.GONE);
    }
}
