/*
 * Supplies badge cells to an AdapterView from a list copied in setData, which also sets the icon
 * size through itemSize. setData must run before getCount or getItem, because only setData creates
 * the list. Each cell shows the badge icon through GlideUtils, with a cover overlay, or stays
 * blank when the entry isNull.
 */
package app.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.BadgesJson;

import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BadgeAdapter extends BaseAdapter {
    private List<BadgesJson.BadgesBean> badges;
    private int itemSize;
    /**
     * getSelectedPosition returns this field. It starts at 0 and nothing in this class writes to
     * it.
     */
    public int position = 0;
    public Context context;
    public View currentView;
    /**
     * holder is overwritten on every getView call, so it only refers to the row currently being
     * bound. currentView is set only when a view is reused.
     */
    public ViewHolder holder;
    public int layoutResId;

    public int getSelectedPosition() {
        return this.position;
    }

    public BadgeAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public BadgesJson.BadgesBean getItem(int position) {
        return this.badges.get(position);
    }

    public void setData(List<BadgesJson.BadgesBean> badges, int itemSize) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setData is called again.
        this.badges = new ArrayList();
        this.badges.addAll(badges);
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.badges.size();
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (RelativeLayout) View.inflate(this.context, this.layoutResId, null);
            this.holder = new ViewHolder();
            this.holder.icon = (ImageView) convertView.findViewById(R.id.badges_img);
            this.holder.cover = (ImageView) convertView.findViewById(R.id.badges_img_cover);
            this.holder.title = (TextView) convertView.findViewById(R.id.badge_title);
            // The title is hidden when the view is inflated, but its text is still set on every
            // bind.
            this.holder.title.setVisibility(View.GONE);
            convertView.setTag(this.holder);
        } else {
            this.currentView = convertView;
            this.holder = (ViewHolder) convertView.getTag();
        }
        BadgesJson.BadgesBean badge = getItem(position);
        // Icon and cover are squares of itemSize/5 using integer division. For example, itemSize
        // 500 gives 100 px, and an itemSize below 5 gives 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemSize / 5, this.itemSize / 5);
        this.holder.icon.setLayoutParams(layoutParams);
        this.holder.cover.setLayoutParams(layoutParams);
        // A null badge clears the image, the cover and the title, so a recycled view does not keep
        // the previous badge.
        if (badge.isNull()) {
            this.holder.icon.setImageDrawable(null);
            this.holder.cover.setVisibility(View.INVISIBLE);
            this.holder.title.setText("");
        } else {
            GlideUtils.loadImage(this.holder.icon, badge.getBadge().getIcon(), false, false);
            // The cover is shown only when the badge has no record.
            if (badge.getBadgeRecord() == null) {
                this.holder.cover.setVisibility(View.VISIBLE);
            } else {
                this.holder.cover.setVisibility(View.INVISIBLE);
            }
            this.holder.title.setText(badge.getBadge().getTitle());
        }
        // The 0.7 scale is reapplied on every bind, for both new and recycled views.
        convertView.setScaleX(0.7f);
        convertView.setScaleY(0.7f);
        return convertView;
    }

    public class ViewHolder {
        public ImageView cover;
        public ImageView icon;
        public TextView title;

        private ViewHolder() {
        }
    }
}
