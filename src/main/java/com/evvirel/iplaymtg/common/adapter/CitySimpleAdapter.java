/*
 * Shows a one-column RecyclerView list of text rows, which can hold provinces, cities, countries
 * or shipping expense options depending on the Status passed with the data. setData swaps the raw
 * item list and the mode together. onBindViewHolder casts each item to match that mode and fills
 * in the row text. A tap on a row goes through a private click helper to the matching
 * ItemActionListener callback. Night-mode colours are fixed for the adapter when it is built and
 * applied as each holder is created.
 */
package com.evvirel.iplaymtg.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.AreaJsonBean;
import com.evvirel.iplaymtg.shop.bean.ExpensesBean;

import java.text.DecimalFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CitySimpleAdapter extends RecyclerView.Adapter<CitySimpleAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Decides how onBindViewHolder casts and renders items: the first three modes treat each
     * element as AreaJsonBean.AllAreaBean and EXPENSES treats it as ExpensesBean, so a list that
     * does not match the mode fails with ClassCastException at bind time.
     */
    public enum Status {
        PROVINCE,
        CITY,
        COUNTRY,
        EXPENSES
    }

    private boolean nightMode;
    /**
     * Read only in EXPENSES mode: when true, the option with id 2 shows the free-goods label
     * instead of its price.
     */
    private boolean hideFreeGoods;
    private Context context;
    /**
     * Raw list whose element type depends on status; it must be set through setData before the
     * adapter is attached, because getItemCount reads it without a null check.
     */
    private List items;
    private Status status;
    /**
     * Must be set before any row is tapped, as the click helpers call it without a null check.
     */
    private ItemActionListener listener;

    public CitySimpleAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public CitySimpleAdapter(Context context, boolean nightMode, boolean hideFreeGoods) {
        this.context = context;
        this.nightMode = nightMode;
        this.hideFreeGoods = hideFreeGoods;
    }

    public interface ItemActionListener {
        void onExpensesAction(ExpensesBean expensesBean);
        void onProvinceAction(AreaJsonBean.AllAreaBean province);
        void onCityAction(AreaJsonBean.AllAreaBean city);
        void onCountryAction(AreaJsonBean.AllAreaBean city);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            // nightMode is read only here, so holders pick up the night colours when created and
            // keep them for the adapter's lifetime.
            if (nightMode) {
                title.setTextColor(context.getResources().getColor(R.color.color_787878));
                title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            }
        }
    }

    private void onProvinceClick(AreaJsonBean.AllAreaBean province, View view) {
        listener.onProvinceAction(province);
    }

    private void onCityClick(AreaJsonBean.AllAreaBean city, View view) {
        listener.onCityAction(city);
    }

    private void onCountryClick(AreaJsonBean.AllAreaBean city, View view) {
        listener.onCountryAction(city);
    }

    private void onExpensesClick(ExpensesBean expensesBean, View view) {
        listener.onExpensesAction(expensesBean);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        if (status == Status.PROVINCE) {
            AreaJsonBean.AllAreaBean province = (AreaJsonBean.AllAreaBean) items.get(position);
            holder.title.setText(province.getName());
            holder.title.setOnClickListener(view -> onProvinceClick(province, view));
        } else if (status == Status.CITY) {
            AreaJsonBean.AllAreaBean city = (AreaJsonBean.AllAreaBean) items.get(position);
            holder.title.setText(city.getName());
            holder.title.setOnClickListener(view -> onCityClick(city, view));
        } else if (status == Status.COUNTRY) {
            AreaJsonBean.AllAreaBean city = (AreaJsonBean.AllAreaBean) items.get(position);
            holder.title.setText(city.getName());
            holder.title.setOnClickListener(view -> onCountryClick(city, view));
        } else if (status == Status.EXPENSES) {
            ExpensesBean bean = (ExpensesBean) items.get(position);
            // A price is shown only when it is non-zero and the option is not id 2 with
            // hideFreeGoods set. For example, price 10 with id 2 and hideFreeGoods true falls
            // through to the free-goods text, and so does price 0 with any id.
            if (bean.getPrice() != 0 && !(bean.getId() == 2 && hideFreeGoods)) {
                // A positive saving appends the discount in full-width parentheses; the "##0.00"
                // pattern prints two decimals and at least one integer digit, so 12.5 becomes
                // "12.50" and 0.5 becomes "0.50".
                if (bean.getSaveExpense() > 0) {
                    holder.title.setText(bean.getLogistic() + " :" +
                            new DecimalFormat("##0.00").format(bean.getPrice()) +
                            context.getString(R.string.yuan) +
                            " （" + context.getString(R.string.have_discount) + new DecimalFormat("##0.00").format(bean.getSaveExpense()) +
                            context.getString(R.string.yuan) + "）");
                } else {
                    holder.title.setText(bean.getLogistic() + " :" +
                            new DecimalFormat("##0.00").format(bean.getPrice()) +
                            context.getString(R.string.yuan));
                }
            } else
                holder.title.setText(bean.getLogistic() + ":" + context.getString(R.string.free_goods));

            holder.title.setOnClickListener(view -> onExpensesClick(bean, view));
        }
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cyclerview_item_single_tx, parent, false));
    }

    /**
     * Replaces the list and the mode together before notifyDataSetChanged rebinds every row, so
     * the two always agree when binding runs.
     */
    public void setData(List items, Status status) {
        this.items = items;
        this.status = status;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
