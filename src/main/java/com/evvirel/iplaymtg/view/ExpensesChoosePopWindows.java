/*
 * Shows a full-screen bottom popup where the user picks either a delivery option or a number, and
 * reports the choice to the caller's Handler as a Message. With type 1 it inflates a list layout
 * and fills a RecyclerView with ExpensesBean rows through CitySimpleAdapter. A row tap sends
 * message 4662 with the logistic name, price and id. Any other type builds a PickerUI over the
 * string items. Picking records an index, and confirm sends message 4663 with that item parsed as
 * an int. The popup shows itself from the constructor, and cancel, the touch view or a row tap
 * close it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.adapter.CitySimpleAdapter;
import com.evvirel.iplaymtg.shop.bean.AreaJsonBean;
import com.evvirel.iplaymtg.shop.bean.ExpensesBean;
import com.evvirel.iplaymtg.view.picker.PickerUI;

import java.util.List;

public class ExpensesChoosePopWindows extends PopupWindow implements CitySimpleAdapter.ItemActionListener, View.OnClickListener{

    private boolean nightMode;
    private Context context;
    private Handler handler;
    private int type;//1是选择配送方式弹窗，其他为数字选择弹窗
    public TextView titleTv;
    public RelativeLayout titleLayout;
    public View dividerView;
    private TextView cancelTv;
    private View touchView;
    public RecyclerView provinceRecycleView;
    private CitySimpleAdapter cityAdapter;
    private List<ExpensesBean> expensesList;
    /**
     * Starts at 0, so confirming without touching the picker sends the first item.
     */
    private int selectedIndex = 0;
    private List<String> items;
    /**
     * Set only by the eight-argument constructor; the other one leaves it false before it reaches
     * the adapter.
     */
    private boolean selectable;

    /**
     * Builds the number picker view; it reads context, nightMode and items, so the constructor
     * assigns those before calling it.
     */
    private View createSelectorView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_game_selector_layout, null);
        PopViewHolder holder = new PopViewHolder(inflate);
        holder.selectTitleTv.setText(R.string.select_state);
        holder.pickerSv.setItems(context, items);
        // The picker reports each selection to onPickerSelected, which only records the index that
        // confirm later reads.
        holder.pickerSv.setOnClickItemPickerUIListener(this::onPickerSelected);
        if (nightMode) {
            holder.pickerSv.setColorTextCenter(ContextCompat.getColor(context, R.color.color_ff));
            holder.pickerSv.setLinesColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
        }
        holder.selectCancelTv.setOnClickListener(this::onCancelClick);
        holder.selectConfirmTv.setOnClickListener(this::onConfirmClick);
        return inflate;
    }

    @Override
    public void onExpensesAction(ExpensesBean expensesBean) {
        // The keys expenses, price and expenseId under what 4662 are what the Handler side has to
        // read back.
        Message message = Message.obtain();
        message.what = 4662;
        message.getData().putString("expenses", expensesBean.getLogistic());
        message.getData().putDouble("price", expensesBean.getPrice());
        message.getData().putInt("expenseId", expensesBean.getId());
        handler.sendMessage(message);
        // Dismisses only after the message has been sent to the handler.
        dismiss();
    }

    /**
     * Only the expenses callback acts in this popup; the area callbacks of the listener do nothing
     * here.
     */
    @Override
    public void onProvinceAction(AreaJsonBean.AllAreaBean allAreaBean) {

    }

    @Override
    public void onCityAction(AreaJsonBean.AllAreaBean allAreaBean) {

    }

    @Override
    public void onCountryAction(AreaJsonBean.AllAreaBean allAreaBean) {

    }

    /**
     * Inner rather than static, so its constructor can read the outer popup's nightMode and
     * context.
     */
    public class PopViewHolder{
        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.selectLL)
        public LinearLayout selectLL;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.picker_ui_view)
        public PickerUI pickerSv;
        public PopViewHolder(View view) {
            // Binding must run first: the fields stay null until the ViewBinder fills them, and
            // the night colours below use them.
            ButterKnife.bind(this, view);
            if (nightMode) {
                selectLL.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
                selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectCancelTv.setTextColor(ContextCompat.getColor(context, R.color.content_title_color));
            }
        }
    }

    /**
     * Only the row index is kept; column and the item text are ignored because confirm reads the
     * text from items.
     */
    private void onPickerSelected(int column, int index, String allAreaBean) {
        selectedIndex = index;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
        // items must hold at least selectedIndex + 1 entries, and each entry must be decimal
        // digits for Integer.valueOf below, which otherwise throws NumberFormatException.
        String allAreaBean = items.get(selectedIndex);
        Message message = Message.obtain();
        message.what = 4663;
        // Example: with items 1, 2, 3 and the third picked, selectedIndex is 2 and fires is 3 in
        // message 4663.
        message.getData().putInt("fires", Integer.valueOf(allAreaBean));
        handler.sendMessage(message);
        dismiss();
    }

    /**
     * list is kept only for type 1, and items feeds the picker path. The popup fills the screen
     * and is shown at the bottom of v before this returns, so callers need not call show.
     */
    public ExpensesChoosePopWindows(Context context, View v, List<ExpensesBean> list, List<String> items, Handler mHandler, boolean night, int type) {
        this.nightMode = night;
        this.context = context;
        this.handler = mHandler;
        this.type = type;
        this.items = items;
        View view;
        if (type == 1) {
            this.expensesList = list;
            view = LayoutInflater.from(context).inflate(R.layout.choose_post_layout, null);
        } else {
            view = createSelectorView();
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindow_anim_style);
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        update();

        // These run after the popup is on screen, and each acts only for type 1, where the view
        // came from choose_post_layout.
        initViews(view);
        initAdapter();
        setupRecyclerView();
    }

    /**
     * Same as the constructor above, but it also stores selectable, which initAdapter passes to
     * CitySimpleAdapter.
     */
    public ExpensesChoosePopWindows(Context context, View v, List<ExpensesBean> list, List<String> items,  Handler mHandler, boolean night, int type, boolean selectable) {
        this.nightMode = night;
        this.context = context;
        this.handler = mHandler;
        this.type = type;
        this.items = items;
        this.selectable = selectable;
        View view;
        if (type == 1) {
            this.expensesList = list;
            view = LayoutInflater.from(context).inflate(R.layout.choose_post_layout, null);
        } else {
            view = createSelectorView();
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindow_anim_style);
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        update();

        initViews(view);
        initAdapter();
        setupRecyclerView();
    }

    /**
     * The adapter exists only for type 1; the picker path never creates it.
     */
    private void initAdapter() {
        if (type == 1)
            cityAdapter = new CitySimpleAdapter(context, nightMode, selectable);
    }

    private void initViews(View view) {
        // The ids below exist only in choose_post_layout, hence the type guard.
        if (type == 1){
            provinceRecycleView = view.findViewById(R.id.province_recycleview);
            cancelTv = view.findViewById(R.id.cancel);
            touchView = view.findViewById(R.id.touch_view);
            titleTv = view.findViewById(R.id.title);
            titleLayout = view.findViewById(R.id.title_rl);
            dividerView = view.findViewById(R.id.dv0);
            if (nightMode) {
                titleLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                provinceRecycleView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            }
        }
    }

    /**
     * Needs initViews and initAdapter to have run, or the fields are null. Setting the listener
     * routes item taps to onExpensesAction.
     */
    private void setupRecyclerView() {
        if (type == 1){
            provinceRecycleView.setLayoutManager(new LinearLayoutManager(context));
            provinceRecycleView.setAdapter(cityAdapter);
            cancelTv.setOnClickListener(this);
            touchView.setOnClickListener(this);
            cityAdapter.setData(expensesList, CitySimpleAdapter.Status.EXPENSES);
            cityAdapter.setListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the cancel text and touch_view close the popup; any exception from dismiss is
        // printed rather than thrown.
        int id = v.getId();
        if (id == R.id.cancel || id == R.id.touch_view) {
            try {
                dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
