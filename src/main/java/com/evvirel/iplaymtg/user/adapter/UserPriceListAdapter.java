/*
 * Binds a user's cash records to RecyclerView rows, each showing a title, a signed amount in yuan,
 * a status line and a dotted relative date. Callers load records through updateList, or through
 * setPriceDetail followed by updateList, and the RecyclerView then pulls rows through
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder. getItemViewType returns
 * TYPE_NORMAL for every position, so each row is built from the list-item layout and bound in the
 * normal branch. Taps on a row's commit view reach the registered ClickListener as an order id.
 * The nightMode flag is read on every bind, so setNightMode rebinds all rows to repaint them.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.UserCashBean;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;

import app.util3.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty rather than null; setPriceDetail and updateList both keep it non-null, and
     * getItemCount still guards null.
     */
    private List<UserCashBean> cashList = new ArrayList<>();
    /**
     * Written by dispatchOrderClick with the tapped row's position and reset to -1 by
     * clearSelection.
     */
    private int selectedPosition;
    private final int TYPE_TOP = 0;
    private final int TYPE_NORMAL = 1;
    private boolean isCompact=false;
    private UserPriceDetailJson priceDetail;
    /**
     * Read by each bind to choose night colors and icons; change it only through setNightMode so
     * rows are rebound.
     */
    private boolean nightMode = false;
    private int checkedIndex = -1;

    public UserPriceListAdapter(Context context,boolean isCompact) {
        this.context = context;
        this.isCompact=isCompact;

    }

    /**
     * Does nothing when no listener is registered; the same null check guards the other dispatch
     * methods.
     */
    private void dispatchTopClick(View v) {
        if (listener != null) {
            listener.onTopClick();
        }
    }

    private void dispatchViewClick(View v) {
        if (listener != null) {
            listener.onViewClick(v);
        }
    }

    /**
     * Forwards the order id of the bean captured when the row was bound, then records the position
     * even when no listener is set.
     */
    private void dispatchOrderClick(UserCashBean bean,int position,View v){
        if(listener != null){
            listener.onOrderClick(bean.getOrder_id());
        }
        selectedPosition=position;
    }


    /**
     * Dispatch methods read this field at click time, so a listener set after binding still
     * receives taps without a rebind.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    private ClickListener listener;

    public interface ClickListener {
        void onTopClick();
        void onOrderClick(String order_id);
        void onViewClick(View view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing if the list were ever null.
        return cashList != null ? cashList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position maps to TYPE_NORMAL, so onCreateViewHolder inflates the list-item layout
        // for every row.
        return TYPE_NORMAL;
    }


    /**
     * Casts the holder to match the view type, so the type returned here must match what
     * onCreateViewHolder built for the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_TOP){
            TopViewHolder topViewHolder=(TopViewHolder)holder;
            TopViewHolder.getFireNumber(topViewHolder).setText(""+priceDetail.fee/100);
            TopViewHolder.getBack(topViewHolder).setOnClickListener(v -> dispatchTopClick(v));
            TopViewHolder.getStateText(topViewHolder).setOnClickListener(v -> dispatchViewClick(v));
            // The no-data image appears only when the list holds exactly one entry.
            if(cashList.size()==1){
                TopViewHolder.getNoDataMore(topViewHolder).setVisibility(View.VISIBLE);
                TopViewHolder.getNoDataMore(topViewHolder).setImageResource(nightMode?R.drawable.nav_load_error_n: R.drawable.nav_load_error);
            }else {
                TopViewHolder.getNoDataMore(topViewHolder).setVisibility(View.GONE);
            }

            if(nightMode){
                TopViewHolder.getTwoLayout(topViewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                TopViewHolder.getStateText(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                TopViewHolder.getTypeText(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            }
            // The top row's item view is hidden after binding, whatever the branch above set.
            topViewHolder.itemView.setVisibility(View.GONE);
        }else if(getItemViewType(position)==TYPE_NORMAL){
            UserPriceListAdapter.NormalViewHolder normalViewHolder = (UserPriceListAdapter.NormalViewHolder) holder;
            // Hidden first on every bind because holders are recycled; only a failed withdrawal
            // below shows it again, so a reused holder does not keep a stale visible commit view.
            NormalViewHolder.getCommitView(normalViewHolder).setVisibility(View.GONE);
            UserCashBean bean = cashList.get(position);
            StringBuffer title = new StringBuffer();
            // Resets the status color on every bind because the failure branches paint it red;
            // without this a recycled row would stay red. The night branch then overrides it.
            NormalViewHolder.getPriceState(normalViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            if(nightMode){
                NormalViewHolder.getRoot(normalViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.night_background_color));
                NormalViewHolder.getDivider(normalViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
                NormalViewHolder.getTitle(normalViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
                NormalViewHolder.getDate(normalViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                NormalViewHolder.getFireNumber(normalViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
                NormalViewHolder.getPriceState(normalViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
                NormalViewHolder.getFireIcon(normalViewHolder).setImageResource(R.drawable.fire_list_icon_night);
            }

            // A consume_type of 1 is titled as income and -1 as a withdrawal; pay_status must be
            // non-null, since equals is called on it, and values 0, 1 and 2 each pick a status
            // string.
            if (bean.getConsume_type()==1) {
                title.append(context.getResources().getString(R.string.income_detail));
                if(bean.getPay_status().equals("0")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_no));
                }else if(bean.getPay_status().equals("1")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_success));
                }else if(bean.getPay_status().equals("2")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_fail));
                    NormalViewHolder.getPriceState(normalViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_ef636f));
                }
                // The amount is score_number divided by 100.0 and shown with two decimals, so 1234
                // becomes "+12.34" followed by two spaces and the yuan string; String.format uses
                // the default locale, so the decimal separator follows the device.
                NormalViewHolder.getFireNumber(normalViewHolder).setText("+"+String.format("%.2f",bean.getScore_number()/100.0)+"  "+context.getString(R.string.yuan));
            }else if(bean.getConsume_type()==-1){
                title.append(context.getResources().getString(R.string.withdraw));
                if(bean.getPay_status().equals("0")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_ing));
                }else if(bean.getPay_status().equals("1")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_success));
                }else if(bean.getPay_status().equals("2")){
                    NormalViewHolder.getPriceState(normalViewHolder).setText(context.getString(R.string.withdrawal_state_fail));
                    NormalViewHolder.getPriceState(normalViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_ef636f));
                    NormalViewHolder.getCommitView(normalViewHolder).setVisibility(View.VISIBLE);
                }
                NormalViewHolder.getFireNumber(normalViewHolder).setText("-"+String.format("%.2f",bean.getScore_number()/100.0)+"  "+context.getString(R.string.yuan));
            }
            // Set on every row, even where the commit view stays hidden; the lambda captures this
            // bind's bean and position.
            NormalViewHolder.getCommitView(normalViewHolder).setOnClickListener(v -> dispatchOrderClick(bean,position,v));
            // The title is the type prefix followed by the event title; for a consume_type other
            // than 1 or -1 it is the event title alone.
            NormalViewHolder.getTitle(normalViewHolder).setText(title.append(bean.getEvent_title()));
            // created_at is parsed as whole seconds and scaled to milliseconds, so "1500" becomes
            // 1500000; a non-numeric value throws NumberFormatException.
            NormalViewHolder.getDate(normalViewHolder).setText(DateUtils.formatTimeAgoDotted(Long.parseLong(bean.getCreated_at())*1000));

        }
    }

    /**
     * TYPE_TOP gets the top layout; any other type gets the list-item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view= LayoutInflater.from(context).inflate(R.layout.user_fire_top_item,parent,false);
            return new TopViewHolder(view);
        } else {
            // Inflated against the parent with attachToRoot false, so the root's layout_width and
            // layout_height from XML apply and RecyclerView attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.user_fire_list_item,parent,false);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Caches the top layout's child views once per holder; the layout root must be a LinearLayout,
     * or the cast in the constructor throws ClassCastException.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {

        private TextView userFireView,titleView,fireNumberView,stateView,typeView;
        private LinearLayout rootView,twoLl,llContainer;
        private ImageView backView,fireIcon,noDataMoreView;

        public static TextView getFireNumber(TopViewHolder holder) {
            return holder.fireNumberView;
        }

        public static ImageView getBack(TopViewHolder holder) {
            return holder.backView;
        }

        public static TextView getStateText(TopViewHolder holder) {
            return holder.stateView;
        }

        public static ImageView getNoDataMore(TopViewHolder holder) {
            return holder.noDataMoreView;
        }

        public static LinearLayout getTwoLayout(TopViewHolder holder) {
            return holder.twoLl;
        }

        public static TextView getTypeText(TopViewHolder holder) {
            return holder.typeView;
        }

        public TopViewHolder(View v) {
            super(v);
            rootView  = (LinearLayout) v;
            llContainer = (LinearLayout) v.findViewById(R.id.ll);
            twoLl = (LinearLayout) v.findViewById(R.id.two_ll);
            titleView = (TextView)v.findViewById(R.id.title);
            userFireView = (TextView)v.findViewById(R.id.user_fire_tv);
            fireNumberView = (TextView)v.findViewById(R.id.fire_number);
            typeView = (TextView)v.findViewById(R.id.type_tv);
            stateView = (TextView)v.findViewById(R.id.two_tv);
            backView  = (ImageView) v.findViewById(R.id.back);
            fireIcon = (ImageView) v.findViewById(R.id.fire_icon);
            noDataMoreView  = (ImageView) v.findViewById(R.id.no_data_more);
        }
    }

    /**
     * Caches the list-item views once per holder so binding avoids repeated findViewById; the
     * layout root must be a RelativeLayout for the cast to succeed.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView, titleView, fireNumberView,priceStateView,priceStateCommitView;
        private View dividerView;
        private RelativeLayout rootView,fireRl;
        private ImageView fireIconView;

        public static RelativeLayout getFireRl(NormalViewHolder holder) {
            return holder.fireRl;
        }

        public static RelativeLayout getRoot(NormalViewHolder holder) {
            return holder.rootView;
        }

        public static TextView getTitle(NormalViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getDate(NormalViewHolder holder) {
            return holder.dateView;
        }

        public static TextView getFireNumber(NormalViewHolder holder) {
            return holder.fireNumberView;
        }

        public static TextView getPriceState(NormalViewHolder holder) {
            return holder.priceStateView;
        }

        public static ImageView getFireIcon(NormalViewHolder holder){
            return holder.fireIconView;
        }

        public static TextView getCommitView(NormalViewHolder holder){
            return holder.priceStateCommitView;
        }

        public static  View getDivider(NormalViewHolder holder){
            return holder.dividerView;
        }

        public NormalViewHolder(View v) {
            super(v);
            rootView = (RelativeLayout) v;
            fireRl=(RelativeLayout) v.findViewById(R.id.fire_rl);
            titleView = (TextView)v.findViewById(R.id.title);
            dateView = (TextView)v.findViewById(R.id.date_tv);
            fireNumberView = (TextView)v.findViewById(R.id.fire_number);
            priceStateView = (TextView)v.findViewById(R.id.price_state);
            priceStateCommitView = (TextView)v.findViewById(R.id.price_state_commit);
            fireIconView = (ImageView) v.findViewById(R.id.fire_icon);
            dividerView = v.findViewById(R.id.divider);
        }
    }

    /**
     * Sets the selection to -1 and rebinds every row; an exception thrown by notifyDataSetChanged,
     * such as one raised while the RecyclerView is computing a layout, is printed and swallowed.
     */
    public  void clearSelection(){
        try{
            selectedPosition=-1;
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Stores the detail and empties the list without notifying, so follow it with updateList,
     * which notifies and refreshes the rows.
     */
    public void setPriceDetail(UserPriceDetailJson priceDetail) {
        this.priceDetail = priceDetail;
        if (cashList == null) {
            cashList = new ArrayList<UserCashBean>();
        }else {
            cashList.clear();
        }
    }

    /**
     * A refreshMode of 1 replaces the rows and any other value appends: with 10 rows, passing 5
     * items with mode 2 leaves 15 and with mode 1 leaves 5. A null list adds nothing but still
     * triggers a rebind.
     */
    public void updateList(List<UserCashBean> list, int refreshMode) {
        if (refreshMode == 1) {
            if (cashList != null) {
                cashList.clear();
            } else {
                cashList = new ArrayList<>();
            }
        }

        if (list != null) {
            cashList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the night or day colors apply at once.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

}
