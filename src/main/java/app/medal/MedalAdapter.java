/*
 * Shows medals in one of two cell layouts, chosen by the type string given to the constructor.
 * "name_color" draws colour swatches tinted with the hex in medal_appearance. Any other type loads
 * medal_appearance through GlideUtils, with its own sizing for "badge". setMedals reorders the
 * list into used, unlocked-but-unused, then locked. updateMedal changes flags and sorts again
 * through setMedals. Clicks go to OnItemClickListener, but for non-name_color cells handleClick
 * first refuses to select a further unlocked badge once three medals in the list are used.
 */
package app.medal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.MedalsBean;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Always holds the sorted order. It is refilled in place and never reassigned.
     */
    private List<MedalsBean> medals = new ArrayList();
    private boolean nightMode;
    private OnItemClickListener listener;
    private RequestManager requestManager;
    /**
     * Fixed at construction, so every row uses the same layout.
     */
    private String type;

    public MedalAdapter(Context context, String type, RequestManager requestManager, boolean nightMode) {
        this.context = context;
        this.type = type;
        this.requestManager = requestManager;
        this.nightMode = nightMode;
    }

    // Orders medals: used first, then unlocked, then locked
    public void setMedals(List<MedalsBean> medalsBeanList) {
        // Each bucket keeps the input order. For example, [A locked, B unlocked, C used] becomes
        // [C, B, A]. A locked medal goes last even if its is_used is true, because is_used is
        // checked only for unlocked ones.
        List<MedalsBean> unUsed = new ArrayList<>();
        List<MedalsBean> used = new ArrayList<>();
        List<MedalsBean> unShop = new ArrayList<>();
        for (int i = 0; i < medalsBeanList.size(); i++) {
            MedalsBean bean = medalsBeanList.get(i);
            if (bean.is_unlock) {
                if (bean.is_used) {
                    used.add(bean);
                } else {
                    unUsed.add(bean);
                }
            } else {
                unShop.add(bean);
            }
        }
        // The list is cleared before the argument is read, so passing this.medals itself would
        // leave it empty. This is why updateMedal passes a copy.
        this.medals.clear();
        this.medals.addAll(used);
        this.medals.addAll(unUsed);
        this.medals.addAll(unShop);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Used by name_color cells. It ignores the view and applies no usage limit.
     */
    private void dispatchClick(MedalsBean medalsBean, View v) {
        if (this.listener != null) {
            this.listener.onItemClick(medalsBean);
        }
    }

    /**
     * Reads the medal from the view's tag, which getView sets, instead of from the medal
     * parameter. The limit applies only when that medal is a "badge" that is unlocked and not in
     * use. It counts used medals across the whole list regardless of type. With 3 or more used, it
     * shows badge_limit and the listener is not called.
     */
    private void handleClick(MedalsBean medal, View v) {
        int usedNum = 0;
        MedalsBean bean = (MedalsBean) v.getTag();
        if (bean.medal_type.equals("badge") && bean.is_unlock && !bean.is_used) {
            for (int i = 0; i < this.medals.size(); i++) {
                if (this.medals.get(i).is_used) {
                    usedNum++;
                }
            }
            if (usedNum >= 3) {
                ToastUtils.showToast(this.context.getString(R.string.badge_limit));
                return;
            }
        }
        if (this.listener != null) {
            this.listener.onItemClick(medal);
        }
    }

    /**
     * Medals are matched by medal_id with ==, and only the first match is changed in the first two
     * branches. A null medal changes nothing and skips the re-sort.
     */
    public void updateMedal(boolean isLogin, MedalsBean medal) {
        if (medal != null) {
            int i = 0;
            if (isLogin) {
                while (i < this.medals.size()) {
                    if (this.medals.get(i).medal_id == medal.medal_id) {
                        this.medals.get(i).is_unlock = true;
                        break;
                    }
                    i++;
                }
            } else if (!"name_color".equals(medal.medal_type) && !"border".equals(medal.medal_type)) {
                while (i < this.medals.size()) {
                    if (this.medals.get(i).medal_id == medal.medal_id) {
                        this.medals.get(i).is_used = medal.is_used;
                        break;
                    }
                    i++;
                }
            } else {
                // For name_color and border, use is exclusive: every medal in the list, of any
                // type, is cleared, and only id matches are set to used.
                for (int j = 0; j < this.medals.size(); j++) {
                    this.medals.get(j).is_used = false;
                    if (this.medals.get(j).medal_id == medal.medal_id) {
                        this.medals.get(j).is_used = true;
                    }
                }
            }
            List<MedalsBean> medalsBeanList = new ArrayList<>();
            // This copy is needed because setMedals clears this.medals before reading its
            // argument.
            medalsBeanList.addAll(this.medals);
            setMedals(medalsBeanList);
        }
    }

    public int getCount() {
        return this.medals.size();
    }

    public Object getItem(int position) {
        return this.medals.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the row position.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String color;
        if (this.type.equals("name_color")) {
            NameColorHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_name_color, (ViewGroup) null);
                holder = new NameColorHolder();
                holder.icon = (CornerImageView) convertView.findViewById(R.id.iv);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIv);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.vipIv);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lockIv);
                holder.iconContainer = (RelativeLayout) convertView.findViewById(R.id.ivRlay);
                // Cell side = (window width − 76 dp) / 4. At density 3 on a 1080 px window: (1080
                // − 228) / 4 = 213 px, and the swatch area below is 213 − 72 = 141 px. Sizes are
                // set only when the view is inflated.
                int layoutWidth = (ScreenUtils.getWindowWidth(this.context) - ScreenUtils.dp2px(this.context, 76.0f)) / 4;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutWidth);
                holder.container.setLayoutParams(layoutParams);
                int iconW = layoutWidth - ScreenUtils.dp2px(this.context, 24.0f);
                RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(iconW, iconW);
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iconContainer.setLayoutParams(contentParam);
                convertView.setTag(holder);
            } else {
                holder = (NameColorHolder) convertView.getTag();
            }
            MedalsBean bean = this.medals.get(position);
            // Color.parseColor throws on a malformed colour string. The catch prints it and leaves
            // that cell partly bound.
            try {
                if (bean != null) {
                    if (bean.acquire_type == 3) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                    holder.container.setVisibility(View.VISIBLE);
                    if (bean.is_used) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                    }
                    if (bean.is_unlock) {
                        holder.lockIcon.setVisibility(View.GONE);
                    } else {
                        holder.lockIcon.setVisibility(View.VISIBLE);
                    }
                    holder.lockIcon.setImageResource(this.nightMode ? R.drawable.lock_n : R.drawable.lock);
                    if (EmptyUtils.isEmptyString(bean.medal_appearance)) {
                        // An empty appearance is replaced with a grey that depends on night mode.
                        // The value is written back into the bean, so it stays for later binds.
                        bean.medal_appearance = this.nightMode ? "#d8d8d8" : "#525252";
                    }
                    holder.icon.setVisibility(View.VISIBLE);
                    int defaultIconColor = Color.parseColor(bean.medal_appearance);
                    // ImageView.setColorFilter(int) uses SRC_ATOP, so the solid colour set next is
                    // drawn in the parsed appearance colour.
                    holder.icon.setColorFilter(defaultIconColor);
                    holder.icon.setImageResource(R.color.red);
                    holder.container.setOnClickListener(v -> dispatchClick(bean, v));
                } else {
                    // A null entry hides the cell but keeps its place in the grid.
                    holder.container.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AchievementHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_achievement, (ViewGroup) null);
                holder = new AchievementHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIv);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.vipIv);
                convertView.setTag(holder);
            } else {
                holder = (AchievementHolder) convertView.getTag();
            }
            MedalsBean bean = this.medals.get(position);
            if (bean != null) {
                if (bean.acquire_type == 3) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                }
                if (bean.is_used) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                if (this.type.equals("badge")) {
                    holder.checkIcon.setImageResource(R.drawable.checked_badge);
                    // Badge cell side = (window − 108 dp) / 3, and the icon is the side minus 17
                    // dp, with height at a 42:160 ratio. At density 3 on 1080 px: side (1080 −
                    // 324) / 3 = 252, width 252 − 51 = 201, height 201 × 42 / 160 = 52 after
                    // integer division.
                    int layoutWidth2 = (ScreenUtils.getWindowWidth(this.context) - ScreenUtils.dp2px(this.context, 108.0f)) / 3;
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(layoutWidth2, layoutWidth2);
                    holder.container.setLayoutParams(layoutParams2);
                    int iconW2 = layoutWidth2 - ScreenUtils.dp2px(this.context, 17.0f);
                    int iconH = (iconW2 * 42) / 160;
                    RelativeLayout.LayoutParams contentParam2 = new RelativeLayout.LayoutParams(iconW2, iconH);
                    contentParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.icon.setLayoutParams(contentParam2);
                } else {
                    // For all other types, the VIP mark is 10 dp with a 3 dp top-left margin. Cell
                    // side = (window − 111 dp) / 3, and the icon is a square 20 dp smaller. At
                    // density 3 on 1080 px: 249 and 189 px. Unlike name_color, these sizes are
                    // recomputed on every bind.
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(this.context, 10.0f), ScreenUtils.dp2px(this.context, 10.0f));
                    layoutParams3.setMargins(ScreenUtils.dp2px(this.context, 3.0f), ScreenUtils.dp2px(this.context, 3.0f), 0, 0);
                    holder.vipIcon.setLayoutParams(layoutParams3);
                    holder.checkIcon.setImageResource(R.drawable.checked_border);
                    int layoutWidth3 = (ScreenUtils.getWindowWidth(this.context) - ScreenUtils.dp2px(this.context, 111.0f)) / 3;
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(layoutWidth3, layoutWidth3);
                    holder.container.setLayoutParams(layoutParams4);
                    int iconW3 = layoutWidth3 - ScreenUtils.dp2px(this.context, 20.0f);
                    RelativeLayout.LayoutParams contentParam3 = new RelativeLayout.LayoutParams(iconW3, iconW3);
                    contentParam3.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.icon.setLayoutParams(contentParam3);
                }
                GlideUtils.loadMedalImage(this.requestManager, holder.icon, bean.medal_appearance, bean.is_unlock);
                // The tag must be set before any click, because handleClick reads the medal back
                // from it.
                holder.container.setTag(bean);
                holder.container.setOnClickListener(v -> handleClick(bean, v));
            }
        }
        return convertView;
    }

    public static class NameColorHolder {
        public CornerImageView icon;
        public RelativeLayout iconContainer;
        public ImageView checkIcon;
        public ImageView lockIcon;
        public ImageView vipIcon;
        public RelativeLayout container;
    }

    public static class AchievementHolder {
        public RelativeLayout container;
        public ImageView checkIcon;
        public ImageView vipIcon;
        public ImageView icon;
    }

    public interface OnItemClickListener {
        void onItemClick(MedalsBean medalsBean);
    }
}
