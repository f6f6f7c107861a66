/*
 * Builds a titled block of tool icons laid out four per row and colours it for night or day.
 * Callers construct it, add the public view to their layout, then call setTitle and bindTools;
 * setNightMode recolours the title, the background and every holder made by the last bindTools.
 * Each icon gets a ToolClickListener holding this instance, the list and its index, and
 * onToolClick forwards to openTool, which routes the tool's link, records the click in the
 * database and sends an analytics event.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;

import app.card.preview2.DeepLinkRouter;
import app.database.DeckDatabase;
import app.util3.AnalyticsTracker;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.common.base.listener.ToolClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnchorView {

    public View view;
    private TextView titleView;
    private LinearLayout contentLayout;
    private Context context;
    /**
     * Holds the last flag passed to setNightMode and is only read inside that method.
     */
    private boolean expanded;

    /**
     * One holder per tool from the latest bindTools, kept so setNightMode can recolour the names.
     */
    private List<IconViewHolder> holders;

    public AnchorView(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_anchor, null);
        titleView = view.findViewById(R.id.tv_anchor);
        contentLayout = view.findViewById(R.id.tv_content);
        this.holders = new ArrayList<>();
    }

    /**
     * An isRelated of 0 hides the title and any other value shows it; the text is set either way.
     */
    public void setTitle(String title, int isRelated) {
        if (isRelated == 0) {
            this.titleView.setVisibility(View.GONE);
        }else {
            this.titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);

    }

    public void bindTools(List<ToolsBean> toolsList, String screenName, int position, boolean isOnline, boolean isLogin, DeckDatabase realm) {
        // Clearing first lets bindTools be called again without stacking old rows or keeping stale
        // holders.
        contentLayout.removeAllViews();
        holders.clear();
        LinearLayout linearLayout = null;
        for (int i = 0; i < toolsList.size(); i++) {
            // four tools per row
            if (i % 4 == 0) {
                // A new row starts at every index divisible by 4, so 6 tools make rows at i = 0
                // and i = 4, and the second row holds 2 cells that fill half its width out of a
                // weight sum of 4.
                linearLayout = CardViewUtils.createVerticalLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(4.0f);
                contentLayout.addView(linearLayout);
            }
            View listIndex = LayoutInflater.from(context).inflate(R.layout.title_fragment_list, null);
            IconViewHolder holder = new IconViewHolder(listIndex);
            listIndex.setOnClickListener(new ToolClickListener(this, toolsList, i, isLogin, realm, screenName, position));
            // The red mark is hidden for every tool.
            holder.circleImageView.setVisibility(View.GONE);
            GlideUtils.loadRoundedPlaceholder(holder.iamgeIcon2, toolsList.get(i).getIcon(), false, false);
            holder.textName2.setText(toolsList.get(i).getTitle());
            if (isOnline) {
                holder.textName2.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            } else {
                holder.textName2.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));

            }
            holders.add(holder);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 gives each cell a quarter of the row width, while the height
            // is fixed at 88 dp.
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.height = ScreenUtils.dp2px(context, 88);
            listIndex.setLayoutParams(layoutParams);

            // linearLayout is never null here because index 0 always creates the first row; an
            // empty list adds no rows at all.
            linearLayout.addView(listIndex);
        }
    }

    public void setNightMode(boolean isOnline) {
        expanded = isOnline;
        if (expanded) {
            titleView.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            contentLayout.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.color_323232));
            contentLayout.setBackgroundResource(R.mipmap.recommend_rs_tag_bg);

        }
        for (IconViewHolder holder : holders) {
            if (isOnline) {
                holder.textName2.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            } else {
                holder.textName2.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }
        }
    }

    /**
     * position indexes toolsList, while pos is a separate value passed only to saveToolClick.
     */
    public void onToolClick(List toolsList, int position, boolean isLogin, DeckDatabase realm, String screenName, int pos, View v){
        openTool(toolsList, position, isLogin, realm, screenName, pos, v);
    }

    public static class IconViewHolder {
        @Bind(R.id.iamge_icon2)
        public ImageView iamgeIcon2;
        @Bind(R.id.text_name2)
        public TextView textName2;
        @Bind(R.id.ll_background)
        public RelativeLayout llBackground;
        @Bind(R.id.tools_redmark)
        public CircleImageView circleImageView;

        public IconViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void openTool(List toolsList, int position, boolean isLogin, DeckDatabase mRealm, String screenName, int pos, View view) {
        // The raw list is cast to ToolsBean for each use, so an element of another type throws
        // ClassCastException.
        DeepLinkRouter.handleInnerLink(this.context, ((ToolsBean) toolsList.get(position)).getUrl(), isLogin, ((ToolsBean) toolsList.get(position)).getTitle());
        mRealm.saveToolClick(((ToolsBean) toolsList.get(position)), screenName, pos);
        // The tool's title, not a numeric id, is sent as the tool_id property.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "tool_open", new String[]{"tool_id"}, ((ToolsBean) toolsList.get(position)).getTitle() + "");
    }

}
