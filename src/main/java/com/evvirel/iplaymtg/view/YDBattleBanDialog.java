/*
 * Bottom dialog for picking factions to ban before a match. In onCreate it lays the pick list's
 * factions out in rows of six icons, and each tap toggles a faction, limited by the match's ban
 * count. Confirm joins the selected faction ids with commas, passes them to the listener and
 * closes the dialog. While the dialog is shown, clicks on the floating window are turned off, and
 * they are turned back on when it is dismissed.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchFactionBean;
import com.evvirel.iplaymtg.battle.rxBean.PickInfoJsonBean;

import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

public class YDBattleBanDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private Context context;
    private PickInfoJsonBean pickInfo;
    private View contentView;

    /**
     * Counts selections made by tapping icons in this dialog and is checked against the match's
     * ban count.
     */
    public int selectedCount = 0;
    private ClickListenerInterface clickListener;
    private boolean nightMode;

    public interface ClickListenerInterface {
        void onSelectionConfirmed(String selected);
    }

    /**
     * Only stores state and registers itself as the show and dismiss listener. The views are built
     * later in onCreate.
     */
    public YDBattleBanDialog(Context context, PickInfoJsonBean pickInfo, boolean nightMode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        this.pickInfo = pickInfo;
        this.nightMode = nightMode;
    }

    private void buildContent() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_battle_ban_layout, null);
        contentView = view;
        setContentView(contentView);
        ViewHolder holder = new ViewHolder(view);
        holder.selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.selectConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, selected ids 3 and 7 build "3,7,", and the substring below removes
                // the trailing comma to give "3,7". With nothing selected the listener is not
                // called, but the dialog still closes.
                StringBuilder selected = new StringBuilder();
                for (MatchFactionBean data : pickInfo.getPick()) {
                    if (data.isSelected()) {
                        selected.append(data.getId()).append(",");
                    }
                }
                if (!TextUtils.isEmpty(selected.toString())) {
                    // Calls the listener whenever at least one faction is selected, so
                    // setClickListener has to be called before confirm can be tapped.
                    clickListener.onSelectionConfirmed(selected.toString().substring(0, selected.toString().length() - 1));
                }
                dismiss();
            }
        });
        // Every sixth faction, starting from index 0, opens a new horizontal row. Thirteen
        // factions give three rows, and the last row holds one. Because a row is created on the
        // first pass, layout is never null when a faction view is added.
        int rowIndex = 0;
        LinearLayout layout = null;
        // six factions per row
        for (MatchFactionBean data : pickInfo.getPick()) {
            if (rowIndex % 6 == 0) {
                layout = new LinearLayout(context);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                holder.factionLl.addView(layout);
            }
            View factionView = LayoutInflater.from(context).inflate(R.layout.list_hs_faction_layout, null);
            FactionViewHolder faction = new FactionViewHolder(factionView);
            layout.addView(factionView);
            GlideUtils.loadPmImage(faction.factionIv, data.getIcon(), 0);
            faction.factionNameTv.setText(data.getCFaction());
            // The plain tag holds the faction bean and the tag_first tag holds its selection
            // overlay, so the click handler reaches both from the tapped view.
            faction.factionIv.setTag(data);
            if (nightMode) {
                faction.factionNameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            }
            // The overlay always starts hidden, whatever the bean's selected flag is.
            faction.factionCIv.setVisibility(View.GONE);
            faction.factionCIv.setImageResource(R.drawable.nav_faction_selected);
            faction.factionIv.setTag(R.id.tag_first, faction.factionCIv);
            faction.factionIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatchFactionBean data = (MatchFactionBean) v.getTag();
                    // no new selection once the ban count is reached
                    if (data.isSelected() || selectedCount != pickInfo.getMatch().getBan()) {
                        data.setSelected(!data.isSelected());
                        selectedCount += !data.isSelected() ? -1 : 1;
                        View v1 = (View) v.getTag(R.id.tag_first);
                        v1.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                    }
                }
            });
            rowIndex += 1;
        }
        if (nightMode) {
            holder.selectLl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            holder.selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            holder.selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            holder.battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
        }
        // The dialog window is made as wide as the display and uses the bottom-bar animation.
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = windowManager.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.anim_menu_bottombar);
    }

    public void setClickListener(ClickListenerInterface listener) {
        this.clickListener = listener;
    }

    /**
     * Views are built here, so they exist only once the dialog is created. The back key closes the
     * dialog, but touches outside it do not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildContent();
        afterCreate();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }

    private void afterCreate() {
    }

    /**
     * The main dialog views, filled in by ButterKnife through the ViewHolder binder.
     */
    public class ViewHolder {
        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.faction_ll)
        public LinearLayout factionLl;
        @Bind(R.id.select_ll)
        public LinearLayout selectLl;
        @Bind(R.id.hide_view)
        public RelativeLayout hideView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used here as a plain holder for one faction cell, outside any RecyclerView.
     */
    public class FactionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.faction_confirm_iv)
        public ImageView factionCIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;

        public FactionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Six icons share the window width less 84dp. Each icon has 6dp margins on both sides,
            // which makes 72dp across six icons, so 12dp is left over. With a 1080px window at 3x
            // density the width is (1080 - 252) / 6 = 138px.
            int itemWidth = (ScreenUtils.getWindowWidth(getDialogContext(YDBattleBanDialog.this)) - ScreenUtils.dp2px(getDialogContext(YDBattleBanDialog.this), 84.0F)) / 6;
            int margin = ScreenUtils.dp2px(getDialogContext(YDBattleBanDialog.this), 6.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.setMargins(margin, margin, margin, margin);
            factionIv.setLayoutParams(layoutParams);
            // The icon and its overlay share one params object, so the overlay covers exactly the
            // icon's square.
            factionCIv.setLayoutParams(layoutParams);
            // Sets the day colour first. buildContent replaces it in night mode after the holder
            // is built.
            factionNameTv.setTextColor(getDialogContext(YDBattleBanDialog.this).getResources().getColor(R.color.day_first_title_color));
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) factionNameTv.getLayoutParams();
            params1.width = itemWidth;
            factionNameTv.setLayoutParams(params1);
        }
    }

    /**
     * Static accessors that return the dialog's private pick info, listener and context.
     */
    public static PickInfoJsonBean getPickInfo(YDBattleBanDialog dialog) {
        return dialog.pickInfo;
    }

    public static ClickListenerInterface getClickListener(YDBattleBanDialog dialog) {
        return dialog.clickListener;
    }

    public static Context getDialogContext(YDBattleBanDialog dialog) {
        return dialog.context;
    }
}
