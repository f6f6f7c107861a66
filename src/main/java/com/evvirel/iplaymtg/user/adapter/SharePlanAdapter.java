/*
 * Shows share-image plans as cards in a RecyclerView, labelling each by its 1-based position,
 * sizing each card from the screen width and loading its picture through GlideUtils. The list
 * given to setImages is also read by the click handlers, which select only the entries whose code
 * matches the tapped one and then redraw every row, so the selection state lives in the data items
 * rather than in the adapter. nightMode is fixed at construction and affects the loading icon and
 * the selector background.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced by setImages; if it becomes null, getItemCount reports zero.
     */
    private List<InvitedInfoJson.ShareImg> images = new ArrayList<>();
    /**
     * Window width read once in the constructor and reused for every card.
     */
    private int screenWidth;
    private boolean nightMode = false;

    public SharePlanAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    /**
     * Keeps the caller's list itself, so selection flags written by later clicks land in the
     * caller's objects.
     */
    public void setImages(List<InvitedInfoJson.ShareImg> list) {
        this.images = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemViewHolder = (ViewHolder) holder;

        InvitedInfoJson.ShareImg image = images.get(position);

        // Position is shifted by one, so the first card gets the scheme label followed by
        // AppUtils.formatNumberChinese(1).
        itemViewHolder.planPos.setText(context.getString(R.string.scheme) + AppUtils.formatNumberChinese(position + 1));

        itemViewHolder.selectorIb.setSelected(image.isSelect);

        // The cast requires parent_rl's parent in the row layout to be a LinearLayout. The card is
        // half the screen wide and nine tenths of the screen wide tall; for example, a width of
        // 1080 gives 540 by 972.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.parent_rl.getLayoutParams();
        layoutParams.width = screenWidth * 5 / 10;
        layoutParams.height = screenWidth * 9 / 10;
        itemViewHolder.parent_rl.setLayoutParams(layoutParams);

        // The placeholder icon passed to GlideUtils depends on nightMode.
        GlideUtils.loadWithDefault(itemViewHolder.planBg,
                image.url,
                15,
                GlideUtils.loadingIconRes(nightMode));
        // Only the tapped plan stays selected
        itemViewHolder.parent_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag, then sets only those whose code equals the code of the item
                // captured at bind time; entries sharing that code all end up selected.
                for (InvitedInfoJson.ShareImg img : images) {
                    img.isSelect = false;
                    if (img.code.equals(image.code)) {
                        img.isSelect = true;
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Uses the same selection logic as the card click, so tapping the button or the card has
        // the same effect.
        itemViewHolder.selectorIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (InvitedInfoJson.ShareImg img : images) {
                    img.isSelect = false;
                    if (img.code.equals(image.code)) {
                        img.isSelect = true;
                    }
                }
                notifyDataSetChanged();
            }
        });
        // nightMode stays fixed for the adapter's life, so every bound row gets the same selector
        // background.
        if (nightMode) {
            itemViewHolder.selectorIb.setBackgroundResource(R.drawable.share_plan_night_selector);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied; the card size comes from onBindViewHolder.
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_user_plan_item, null);

        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.plan_bg)
        public ImageView planBg;
        @Bind(R.id.plan_pos)
        public TextView planPos;
        @Bind(R.id.selector_ib)
        public ImageButton selectorIb;
        @Bind(R.id.parent_rl)
        public RelativeLayout parent_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
