/*
 * Shows sets as a two-column grid of cards in a RecyclerView, each with an image, name, count and
 * creation date. updateItems fills the shared item list, and onBindViewHolder reads each entry as
 * a HundredSetBean, unwraps its HundredDeckSetBean and fills the row. The night-mode flag, fixed
 * at construction, chooses the background and text colors. Tapping a card opens the deck search
 * for that set when its id is positive.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.bean.HundredDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HundredSetBean;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.util3.DateUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HundredSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Untyped list; each entry must be a HundredSetBean, because onBindViewHolder casts it and a
     * wrong type leaves that row unfilled.
     */
    private List items = new ArrayList();
    private boolean nightMode;
    private RequestManager requestManager;

    public HundredSetAdapter(Context context, boolean nightMode, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Page 0 replaces the current items; later pages are appended.
    public void updateItems(List list, int mode) {
        if (mode == 0) {
            this.items.clear();
        }
        // Any nonzero mode appends, so the same set arriving on two pages is kept twice; no notify
        // call is made here, so the caller must refresh the adapter afterwards.
        this.items.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // A cast failure or null bean is only printed, and the row keeps whatever its recycled
        // views last showed.
        try {
            SetViewHolder setViewHolder = (SetViewHolder) viewHolder;
            HundredDeckSetBean hundredSetBean = ((HundredSetBean) this.items.get(i)).getHundredSet();
            GlideUtils.loadWithLogging(requestManager, setViewHolder.iv, hundredSetBean.getImg());
            setViewHolder.nameTv.setText(hundredSetBean.getName());
            setViewHolder.numTv.setText(this.context.getResources()
                    .getString(R.string.number) + ":" + hundredSetBean.getTotal());
            // created holds seconds; it is widened to long before the multiply by 1000, since
            // 3,000,000 seconds would give 3,000,000,000 ms, past the int maximum of
            // 2,147,483,647.
            setViewHolder.timeTv.setText(DateUtils.formatDotDate(((long) hundredSetBean.getCreated()) * 1000));
            // The listener is set again on every bind, so a recycled card opens the set it now
            // shows, not the one it held before.
            setViewHolder.itemView.setOnClickListener(v -> this.openDeckSearch(hundredSetBean, v));
            // Both branches set the background and all three text colors, so a recycled card never
            // keeps the other mode's style.
            if (this.nightMode) {
                setViewHolder.setRlay.setBackground(this.context.getResources().getDrawable(R.drawable.bg_494949_r6));
                setViewHolder.numTv.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
                setViewHolder.timeTv.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
                setViewHolder.nameTv.setTextColor(this.context.getResources().getColor(R.color.color_D8D8D8));
            } else {
                setViewHolder.setRlay.setBackground(this.context.getResources().getDrawable(R.drawable.solid_ffffff_r5));
                setViewHolder.numTv.setTextColor(this.context.getResources().getColor(R.color.color_4a));
                setViewHolder.timeTv.setTextColor(this.context.getResources().getColor(R.color.color_4a));
                setViewHolder.nameTv.setTextColor(this.context.getResources().getColor(R.color.color_4a));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout root's own size parameters; the holder
        // constructor sizes setRlay itself.
        return new SetViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_hundred_set, null));
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv)
        public CornerImageView iv;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.numTv)
        public TextView numTv;
        @Bind(R.id.setRlay)
        public RelativeLayout setRlay;
        @Bind(R.id.timeTv)
        public TextView timeTv;

        public SetViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Two columns across the screen; height keeps a 343:286 ratio to the width.
            int windowWidth = ScreenUtils.getWindowWidth(view.getContext())
                    - ScreenUtils.dp2px(view.getContext(), 35.0f);
            // Example: a 1080 px window minus 35 dp at density 3 (105 px) gives 975; half is 487
            // by integer division, and 487 * 286 / 343 gives 406 px of height.
            int i = ((windowWidth / 2) * 286) / 343;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth / 2, i);
            // 13 is RelativeLayout.CENTER_IN_PARENT, so the card is centered inside its row.
            layoutParams.addRule(13);
            // A 5 dp margin on every side leaves a gap between adjacent cards.
            layoutParams.setMargins(ScreenUtils.dp2px(view.getContext(), 5.0f),
                    ScreenUtils.dp2px(view.getContext(), 5.0f),
                    ScreenUtils.dp2px(view.getContext(), 5.0f),
                    ScreenUtils.dp2px(view.getContext(), 5.0f));
            this.setRlay.setLayoutParams(layoutParams);
        }
    }

    private void openDeckSearch(HundredDeckSetBean hundredSetBean, View view) {
        // Sets with an id of zero or below open nothing, so a tap on them is ignored.
        if (hundredSetBean.getId() > 0) {
            DeckSearchActivity.Launcher.startWithSetId(this.context, "hundred", hundredSetBean.getName(), hundredSetBean.getId());
        }
    }

}
