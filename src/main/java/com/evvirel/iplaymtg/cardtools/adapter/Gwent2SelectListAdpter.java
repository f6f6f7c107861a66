/*
 * Shows a grid or list of faction entries, one image per row. When an image is tapped, the entry
 * goes to the listener and becomes the only item with `isMark` set, and the old and new selected
 * rows are redrawn. The `type` string and each item's id decide whether a row shows a card
 * thumbnail or a bundled faction picture with its name. In "gwent" mode every row is sized to
 * about a third of the screen width. `setItems` supplies the data, and the listener must be set
 * before the first tap.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.card.preview2.CardStrings;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class Gwent2SelectListAdpter extends RecyclerView.Adapter<Gwent2SelectListAdpter.FactionViewHolder> {
    private Context context;
    private List items = new ArrayList<>();
    private OnCardSelectListener listener;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_OTHER = 1;
    private boolean nightMode;
    private String type;
    private int selectedPosition = -1; // -1 means no selection

    private RequestManager requestManager;
    /**
     * `requestManager` may be null; `onBindViewHolder` then loads faction pictures through their
     * asset file URL instead.
     */
    public Gwent2SelectListAdpter(Context context, String type, boolean mode, boolean keyboardOpen, RequestManager requestManager) {
        this.context = context;
        this.type = type;
        this.nightMode = mode;
        this.requestManager = requestManager;
    }

    /**
     * Informs the listener first, then updates the marks and redraws rows. The old position is
     * read before `selectedPosition` is overwritten, so both rows refresh. For example, with row 2
     * selected, tapping row 5 notifies rows 2 and 5.
     */
    private void onItemClick(GwentCardBean item, int position, View view) {
        listener.onCardSelected(item);

        markSelected(position);

        // Notify both the previously selected and the newly selected items changed
        int previousSelectedPosition = selectedPosition;
        if (previousSelectedPosition != -1) {
            notifyItemChanged(previousSelectedPosition);
        }

        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }
    /**
     * Clears `isMark` on every item and then sets it on the tapped one, so at most one item stays
     * marked. Each element must be a `CardBean`, and `position` must be within the list.
     */
    private void markSelected(int position) {
        for (int i = 0; i < items.size(); i++) {
            CardBean cardBean = (CardBean) items.get(i);
            cardBean.isMark = false;
        }
        CardBean cardBean = (CardBean) items.get(position);
        cardBean.isMark = true;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In "verse" mode every row is an item row. Otherwise a positive id gives an item row, and
        // an id of zero or less gives the faction-picture row. `type` must not be null.
        if(type.equals("verse")){
            return VIEW_TYPE_ITEM;
        }else {
            if(((CardBean)items.get(position)).getId() > 0) {
                return VIEW_TYPE_ITEM;
            }else {
                return VIEW_TYPE_OTHER;
            }
        }
    }

    @Override
    public void onBindViewHolder(FactionViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Both row kinds cast the element to `GwentCardBean`, so the list must hold only that
        // type.
        final GwentCardBean item = (GwentCardBean)items.get(position);
        if(getItemViewType(position) == VIEW_TYPE_ITEM) {
            GlideUtils.loadAvatarNoAnim(viewHolder.deckFaction, item.getThumbnail(), 10, nightMode);
            // Item rows resize the image to 114 by 78 dp inside its `RelativeLayout` parent,
            // centred vertically. They add 8 dp padding on each side and a 7 dp left margin.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 114), ScreenUtils.dp2px(context,78));
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.deckFaction.setPadding(ScreenUtils.dip2px(context, 8),ScreenUtils.dip2px(context, 8),ScreenUtils.dip2px(context, 8),ScreenUtils.dip2px(context, 8));
            params2.setMargins(ScreenUtils.dip2px(context, 7),0,0,0);
            viewHolder.deckFaction.setLayoutParams(params2);
        }else {
            // Faction rows load a bundled picture under `img/gwent2/create/`, named by the
            // normalised faction name plus ".png".
            if (requestManager != null) {
                GlideUtils.loadAssetImage(requestManager, viewHolder.deckFaction, "img/gwent2/create/" + CardStrings.normalizeFaction(item.getCname()) + ".png");
            } else {
                // Without a RequestManager, load the asset by its file URL
                GlideUtils.loadAvatarNoAnim(viewHolder.deckFaction, "file:///android_asset/img/gwent2/create/" + CardStrings.normalizeFaction(item.getCname()) + ".png", 10, nightMode);
            }
            // Only faction rows set the caption text; item rows leave it untouched.
            viewHolder.textDeckFaction.setText(item.getCname());
        }

        // Only the image reacts to taps, and the listener keeps the position captured when the row
        // was bound.
        viewHolder.deckFaction.setOnClickListener(view -> onItemClick(item, position, view));
    }

    @Override
    public FactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same layout and differ only in how they are bound.
            View v = LayoutInflater.from(context).inflate(R.layout.list_select_faction_gwent2_layout, parent, false);

            return new FactionViewHolder(v, viewType);

    }

    /**
     * Inner, not static, so the constructor can read the adapter's `nightMode`, `type` and
     * `context`.
     */
    public class FactionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deckFaction)
        public ImageView deckFaction;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.text_deckFaction)
        public TextView textDeckFaction;
        @Bind(R.id.factionLlay)
        public LinearLayout factionRlay;

        public FactionViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if(nightMode) {
                dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            }
            // Splits the window width, minus 30 dp, into three columns with a 220:330
            // width-to-height ratio. With a 1080 px window and 30 dp = 90 px, the width is (1080 −
            // 90) / 3 = 330 and the height 330 × 330 / 220 = 495.
            if (type.equals("gwent")) {
                int padding = ScreenUtils.dp2px(context, 30);
                int factionWidth = (ScreenUtils.getWindowWidth(context) - padding) / 3;
                int factionheight = factionWidth * 330 / 220;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(factionWidth, factionheight);
                factionRlay.setLayoutParams(params);
            }
        }
    }

    /**
     * Replaces the list reference and redraws everything. `selectedPosition` is left as it was.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setOnCardSelectListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the entry whose image was tapped.
     */
    public interface OnCardSelectListener {
        void onCardSelected(CardBean card);
    }
}
