/*
 * Shows a list of saved delivery addresses, highlights the one whose id matches a selected id
 * string, and flags default addresses. setAddresses supplies the list and the selection together
 * and redraws every row. onBindViewHolder then fills each row from its bean, choosing icons and
 * colours by selection and by the night-mode flag fixed at construction. Taps on a row's edit,
 * default, delete, more and body areas go to a single AddressOnClickListener, if one is set, with
 * the bound position and an action type. The view holder looks up its child views once and applies
 * night-mode styling when it is created.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.shop.listener.AddressOnClickListener;

import app.constants.AppConstants;
import app.util3.EmptyUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyListViewHolder> {

    /**
     * Returned by getItemViewType: 0 for a row whose isDefault is 1, and 1 for any other row. Both
     * types inflate the same layout.
     */
    public static final int VIEW_TYPE_NORMAL  = 1;
    public static final int VIEW_TYPE_DEFAULT = 0;

    /**
     * Null until setAddresses runs. After that call it is never empty, because an empty list is
     * replaced with one blank bean.
     */
    private ArrayList<NewAddressBean> addresses;

    private Context context;

    /**
     * The selected address id, held as text and compared with String.valueOf of each bean's int
     * id. When null, no row is drawn as selected.
     */
    private String selectedId;

    /**
     * Set only in the constructor. It is read both when holders are created and on every bind.
     */
    private boolean nightMode;

    /**
     * Receives every row tap. While it is null, taps do nothing.
     */
    public AddressOnClickListener listener;

    public AddressAdapter(Context mContext, boolean nightMode) {
        super();
        this.context = mContext;
        this.nightMode = nightMode;
    }

    /**
     * These static accessors let the inner view holder read this adapter's private night flag and
     * context.
     */
    public static boolean isNightMode(AddressAdapter addressAdapter) { return addressAdapter.nightMode; }

    public static Context getContext(AddressAdapter addressAdapter) { return addressAdapter.context; }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AddressAdapter.MyListViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final NewAddressBean addressBean = addresses.get(position);
        // Only a bean with a positive id is drawn as an address. Any other row keeps its view but
        // hides the root layout, so a blank bean without a positive id shows nothing except the
        // trailing placeholder.
        if (addressBean.getId() > 0) {
            MyListViewHolder.getRootLayout(holder).setVisibility(View.VISIBLE);
            // The name and phone are joined by three spaces, so name "A" and phone "123" give "A
            // 123".
            MyListViewHolder.getTitleView(holder).setText(addressBean.getUserName() + "   " + addressBean.getTelNumber());
            // The default tag shows only when isDefault is exactly 1. It is set to GONE otherwise
            // because a recycled holder keeps whatever visibility it had before.
            if (addressBean.getIsDefault() == 1) {
                MyListViewHolder.getDifficultView(holder).setVisibility(View.VISIBLE);
            } else {
                MyListViewHolder.getDifficultView(holder).setVisibility(View.GONE);
            }
            // Province, city, county and detail are joined with no separator between them.
            MyListViewHolder.getAddressView(holder).setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getCountyName() + addressBean.getDetailInfo());
            // The bean's int id is turned into text before the comparison, so selectedId "15"
            // matches id 15. When selectedId is null, every row takes the unselected branch.
            if (selectedId != null && selectedId.equals(String.valueOf(addressBean.getId()))) {
                // A selected row gets the filled point icon, with a separate drawable for night
                // mode.
                if (nightMode) {
                    MyListViewHolder.getSelectIcon(holder).setImageResource(R.drawable.point_1380f0_n);
                } else {
                    MyListViewHolder.getSelectIcon(holder).setImageResource(R.drawable.point_1380f0);
                }
                MyListViewHolder.getTitleView(holder).setTextColor(AppConstants.ColorBlack27);
                MyListViewHolder.getAddressView(holder).setTextColor(AppConstants.ColorBlack27);
                // In night mode the text colours just set are replaced with the night resource
                // colour, and the divider is recoloured. Day mode keeps the constant black.
                if (nightMode) {
                    MyListViewHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.night_text_color));
                    MyListViewHolder.getAddressView(holder).setTextColor(context.getResources().getColor(R.color.night_text_color));
                    MyListViewHolder.getDividerView(holder).setBackgroundColor(context.getResources().getColor(R.color.color_525252));
                } else {
                    MyListViewHolder.getTitleView(holder).setTextColor(AppConstants.ColorBlack27);
                    MyListViewHolder.getAddressView(holder).setTextColor(AppConstants.ColorBlack27);
                }
            } else {
                // An unselected row gets the ring icon. Text colours are set again in both modes
                // because a recycled holder may still carry another row's styling.
                if (nightMode) {
                    MyListViewHolder.getSelectIcon(holder).setImageResource(R.drawable.ring_525252);
                } else {
                    MyListViewHolder.getSelectIcon(holder).setImageResource(R.drawable.ring_323232);
                }
                if (nightMode) {
                    MyListViewHolder.getTitleView(holder).setTextColor(context.getResources().getColor(R.color.night_text_color));
                    MyListViewHolder.getAddressView(holder).setTextColor(context.getResources().getColor(R.color.night_text_color));
                    MyListViewHolder.getDividerView(holder).setBackgroundColor(context.getResources().getColor(R.color.color_525252));
                } else {
                    MyListViewHolder.getTitleView(holder).setTextColor(AppConstants.ColorBlack27);
                    MyListViewHolder.getAddressView(holder).setTextColor(AppConstants.ColorBlack27);
                }
            }
            // Each lambda captures the position from this bind, and that position is what the
            // listener receives. setAddresses and refresh both call notifyDataSetChanged, so rows
            // are rebound and their positions captured again after any change.
            MyListViewHolder.getEditIcon(holder).setOnClickListener(view -> onEditClick(position, view));
            MyListViewHolder.getDefaultView(holder).setOnClickListener(view -> onDefaultClick(position, view));
            MyListViewHolder.getDeleteView(holder).setOnClickListener(view -> onDeleteClick(position, view));
            MyListViewHolder.getMoreIcon(holder).setOnClickListener(view -> onPopClick(position, view));
            MyListViewHolder.getFirstLayout(holder).setOnClickListener(view -> onAddressClick(position, view));
        } else {
            MyListViewHolder.getRootLayout(holder).setVisibility(View.GONE);
        }
        // The placeholder is hidden first so a recycled holder drops it, then shown only on the
        // last row. With three rows only position 2 shows it; a one-row list shows it at position
        // 0.
        MyListViewHolder.getPlaceholderView(holder).setVisibility(View.GONE);
        if (position == (addresses.size() - 1)) {
            MyListViewHolder.getPlaceholderView(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each on*Click handler maps one tapped area to one AddressOnClickType and forwards only the
     * position; the View argument is not passed on.
     */
    private void onAddressClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onAddressClick(position, AddressOnClickListener.AddressOnClickType.ADDRESS_CLICK);
        }
    }

    private void onEditClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onAddressClick(position, AddressOnClickListener.AddressOnClickType.ADDRESS_EDIT);
        }
    }

    private void onDefaultClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onAddressClick(position, AddressOnClickListener.AddressOnClickType.ADDRESS_DEFAULT);
        }
    }

    private void onDeleteClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onAddressClick(position, AddressOnClickListener.AddressOnClickType.ADDRESS_DELETE);
        }
    }

    private void onPopClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onAddressClick(position, AddressOnClickListener.AddressOnClickType.ADDRESS_POP);
        }
    }

    @Override
    @NotNull
    public MyListViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches it. The same layout is used whatever viewType is passed.
        View view = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
        return new MyListViewHolder(view);
    }

    /**
     * Stores the caller's list itself, not a copy, together with the selection, then rebinds every
     * row. A list that EmptyUtils.isEmptyList reports as empty becomes a new list holding one
     * freshly constructed bean, so exactly one row is then shown.
     */
    public void setAddresses(ArrayList<NewAddressBean> addresses, String selectedId) {
        this.addresses = addresses;
        this.selectedId = selectedId;
        if (EmptyUtils.isEmptyList(this.addresses)) {
            this.addresses = new ArrayList<>();
            NewAddressBean bean = new NewAddressBean();
            this.addresses.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, which reapplies selection, colours and click positions from the current
     * list.
     */
    public void refresh(int refreshPositon) {
        notifyDataSetChanged();
    }

    public void setListener(AddressOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero before setAddresses has been called, while the list is still null.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only isDefault decides the type: 1 gives VIEW_TYPE_DEFAULT (0), and any other value
        // gives VIEW_TYPE_NORMAL (1).
        int defaultId = addresses.get(position).getIsDefault();
        if (defaultId == 1) {
            viewType = VIEW_TYPE_DEFAULT;
        } else {
            viewType = VIEW_TYPE_NORMAL;
        }
        return viewType;
    }

    /**
     * A non-static inner class, so its constructor can reach the enclosing adapter through
     * AddressAdapter.this. Its static getters let onBindViewHolder read the private view fields.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView addressView;
        private TextView difficultView;
        private ImageView markedIcon;
        private ImageView editIcon;
        private ImageView moreIcon;
        private TextView deleteView;
        private TextView defaultView;
        private ImageView selectIcon;
        private LinearLayout rootLayout;
        private LinearLayout firstLayout;
        private View dividerView;
        private View placeholderView;

        public MyListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            addressView = itemView.findViewById(R.id.address);
            difficultView = itemView.findViewById(R.id.isdifuclt_address);
            markedIcon = itemView.findViewById(R.id.ismarked);
            editIcon = itemView.findViewById(R.id.edit_iv);
            moreIcon = itemView.findViewById(R.id.more_iv);
            deleteView = itemView.findViewById(R.id.delete_tv);
            defaultView = itemView.findViewById(R.id.default_tv);
            selectIcon = itemView.findViewById(R.id.is_select);
            rootLayout = itemView.findViewById(R.id.root);
            firstLayout = itemView.findViewById(R.id.first_ll);
            dividerView = itemView.findViewById(R.id.dv1);
            // The marked icon is hidden here once and is never shown again by this adapter.
            markedIcon.setVisibility(View.GONE);
            placeholderView = itemView.findViewById(R.id.placeholder_view);
            // This styling runs once per holder, which is enough because nightMode never changes
            // after the adapter is constructed; per-row colours are still set at bind time.
            if (isNightMode(AddressAdapter.this)) {
                // 夜间模式：修改背景和文字颜色
                rootLayout.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
                titleView.setTextColor(getContext(AddressAdapter.this).getResources().getColor(R.color.night_title_color));
                dividerView.setBackgroundColor(getContext(AddressAdapter.this).getResources().getColor(R.color.color_525252));
            }
        }

        public static LinearLayout getRootLayout(MyListViewHolder myListViewHolder) { return myListViewHolder.rootLayout; }

        public static TextView getTitleView(MyListViewHolder myListViewHolder) { return myListViewHolder.titleView; }

        public static TextView getDifficultView(MyListViewHolder myListViewHolder) { return myListViewHolder.difficultView; }

        public static TextView getAddressView(MyListViewHolder myListViewHolder) { return myListViewHolder.addressView; }

        public static ImageView getSelectIcon(MyListViewHolder myListViewHolder) { return myListViewHolder.selectIcon; }

        public static View getDividerView(MyListViewHolder myListViewHolder) { return myListViewHolder.dividerView; }

        public static ImageView getEditIcon(MyListViewHolder myListViewHolder) { return myListViewHolder.editIcon; }

        public static TextView getDefaultView(MyListViewHolder myListViewHolder) { return myListViewHolder.defaultView; }

        public static TextView getDeleteView(MyListViewHolder myListViewHolder) { return myListViewHolder.deleteView; }

        public static ImageView getMoreIcon(MyListViewHolder myListViewHolder) { return myListViewHolder.moreIcon; }

        public static LinearLayout getFirstLayout(MyListViewHolder myListViewHolder) { return myListViewHolder.firstLayout; }

        public static View getPlaceholderView(MyListViewHolder myListViewHolder) { return myListViewHolder.placeholderView; }

    }
}
