/*
 * Shows a RecyclerView list of MenuBean rows, each with a name and an open or closed notification
 * label and icon in day or night style. A tap on a row's icon remembers that menu and passes its
 * ename and current alert to the ValueListener. The caller then calls toggleAlert to flip, save
 * and redraw that menu, or applyAlertUpdate to set alerts from an "ename`value" string.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.beans.MenuBean;

import app.database.MessageStore;
import app.listener.ValueListener;

import java.util.List;

public class UserMsgSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MenuBean> menuList;
    private Context context;
    private boolean nightMode = false;
    private ValueListener listener;
    /**
     * Last menu whose icon was tapped while a listener was set; toggleAlert works on it, and it
     * stays null until such a tap.
     */
    private MenuBean selectedMenu;

    public UserMsgSettingAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setMenuList runs.
        return null != menuList ? menuList.size() : 0;
    }

    public void setMenuList(List<MenuBean> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.user_msg_setting_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuBean menuBean = menuList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleTv.setText(menuBean.getName());
        // Only alert 1 shows the open text and icon; 0 or any other value shows the closed ones.
        if (menuBean.getAlert() == 1) {
            viewHolder.settingType.setText(context.getResources().getString(R.string.notify_has_open));
            viewHolder.rightIcon.setImageResource(nightMode ? R.mipmap.open_night_icon : R.mipmap.open_icon);
        } else {
            viewHolder.settingType.setText(context.getResources().getString(R.string.notify_has_close));
            viewHolder.rightIcon.setImageResource(nightMode ? R.mipmap.close_night_icon : R.mipmap.close_icon);
        }
        // The click handler is set again on every bind so that it captures the MenuBean of the
        // position now shown, not one from an earlier bind.
        viewHolder.rightIcon.setOnClickListener(v -> {
            onRightIconClicked(menuBean, v);
        });
        if (nightMode) {
            viewHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            viewHolder.dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        }
    }

    private void onRightIconClicked(MenuBean menuBean, View v) {
        // With no listener the tap does nothing, and selectedMenu keeps its old value.
        if (this.listener != null) {
            this.selectedMenu = menuBean;
            // The alert is reported before any change; flipping it is left to toggleAlert.
            listener.onNamedValue(menuBean.getEname(), menuBean.getAlert());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rootView)
        public RelativeLayout rootView;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.setting_type)
        public TextView settingType;
        @Bind(R.id.right_icon)
        public ImageView rightIcon;
        @Bind(R.id.divider)
        public View dv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the selected menu's alert, 0 to 1 and any other value to 0 (so 1 becomes 0), and saves
     * it through MessageStore; the full redraw runs even when no menu has been selected.
     */
    public void toggleAlert() {
        if (null != this.selectedMenu) {
            if (this.selectedMenu.getAlert() == 0) {
                this.selectedMenu.setAlert(1);
            } else {
                this.selectedMenu.setAlert(0);
            }
            MessageStore.updateMenuAlert(this.selectedMenu);
        }
        notifyDataSetChanged();
    }

    // Input is "ename`alert"; updates the alert of every menu whose ename matches.
    public void applyAlertUpdate(String nameAndValue) {
        // For "news`1" the split gives ["news", "1"]; a string with no backtick leaves array[1]
        // missing and fails, as does a non-number after it, and menuList must already be set.
        String[] array = nameAndValue.split("`");
        for (MenuBean menuBean : this.menuList) {
            // Names match ignoring case, and every matching menu is updated, not just the first.
            if (menuBean.getEname().equalsIgnoreCase(array[0])) {
                menuBean.setAlert(
                        Integer.parseInt(array[1])
                );
            }
        }
        this.notifyDataSetChanged();
    }
}
