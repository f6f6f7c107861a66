/*
 * Shows a full-screen popup for picking a province, then a city, then optionally a county, and
 * reports the choice to the caller's Handler. The constructor puts the window on screen, binds
 * views, builds three CitySimpleAdapter lists and loads provinces from ProvinceDao; taps on list
 * items come back through the ItemActionListener callbacks. onProvinceAction loads that province's
 * cities, onCityAction loads the city's counties or finishes when there are none, and
 * onCountryAction finishes. Finishing sends one Message with what 1001 carrying the names and
 * postal code, then dismisses; the three header texts double as tabs that switch which list is
 * visible.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.adapter.CitySimpleAdapter;
import com.evvirel.iplaymtg.shop.bean.AreaJsonBean;
import com.evvirel.iplaymtg.shop.bean.ExpensesBean;

import app.database.ProvinceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for all three adapters and for the header, cancel and touch-area clicks, so
 * every state change in the popup runs through this one object.
 */
public class CityChoosePopWindows extends PopupWindow implements CitySimpleAdapter.ItemActionListener, View.OnClickListener {

    public TextView countryTextView;
    public TextView cityTextView;
    public TextView provinceTextView;
    public RecyclerView cityRecyclerView;
    public RecyclerView provinceRecyclerView;
    public RecyclerView countryRecyclerView;
    private TextView cancelTextView;
    private View touchView;
    public RelativeLayout cTitleLayout;
    public RelativeLayout titleLayout;
    public TextView titleTextView;
    public View firstDivider, secondDivider;

    private CitySimpleAdapter provinceAdapter;
    private CitySimpleAdapter cityAdapter;
    private CitySimpleAdapter countryAdapter;

    /**
     * Each level's list is replaced wholesale by a queryAreas result rather than filled in place;
     * each adapter receives the list object current at its setData call.
     */
    private List<AreaJsonBean.AllAreaBean> provinceList = new ArrayList<>();
    private List<AreaJsonBean.AllAreaBean> cityList = new ArrayList<>();
    private List<AreaJsonBean.AllAreaBean> countryList = new ArrayList<>();
    /**
     * Read only while binding views and creating adapters, so it must be set before either runs
     * and has no effect after construction.
     */
    private boolean nightMode;
    /**
     * Holds the province zipcode after a province pick and is overwritten by the county zipcode on
     * a county pick; when a city has no counties the message carries the province value.
     */
    private String postalCode;
    private Context context;
    private Handler handler;
    /**
     * Source for every list, queried with an id string and a second string: "0" and "1" for
     * provinces, then the tapped item's id with "2" for cities or "3" for counties.
     */
    private ProvinceDao areaProvider;

    public CityChoosePopWindows(Context context, View touchView, Handler handler, boolean nightMode, ProvinceDao areaProvider) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.choose_city_layout, null);
        this.nightMode = nightMode;
        this.context = context;
        this.handler = handler;
        this.areaProvider = areaProvider;

        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popWindow_anim_style);
        // Showing happens inside the constructor, so creating the object puts it on screen,
        // anchored at the bottom of the given touchView with offsets 20 and 50.
        this.showAtLocation(touchView, Gravity.BOTTOM, 20, 50);
        // 刷新状态
        this.update();
        // Views must be bound before setupRecyclerViews, which attaches adapters and click
        // listeners to them; the constructor's touchView argument is only the anchor, while the
        // field is rebound here to the inflated R.id.touch_view.
        bindViews(rootView);

        // Adapters must exist before setupRecyclerViews attaches them, and provinceList is loaded
        // from the DAO here before it is handed to provinceAdapter below.
        initAdapters(areaProvider);
        setupRecyclerViews();

        if (provinceAdapter != null){
            provinceAdapter.setData(provinceList, CitySimpleAdapter.Status.PROVINCE);
        }
        // Registers this popup so taps in the province list reach the ItemActionListener
        // callbacks.
        if (provinceAdapter != null) provinceAdapter.setListener(this);
    }

    /**
     * Each level gets its own adapter with the same night-mode flag; only the province list is
     * loaded up front, while cities and counties are loaded when a parent is tapped.
     */
    private void initAdapters(ProvinceDao areaProvider) {
        provinceAdapter = new CitySimpleAdapter(context, nightMode);
        cityAdapter = new CitySimpleAdapter(context, nightMode);
        countryAdapter = new CitySimpleAdapter(context, nightMode);

        provinceList = areaProvider.queryAreas("0","1");
    }

    /**
     * Looks up every widget in the inflated layout; in night mode it recolors dividers, list
     * backgrounds, title bars and texts, otherwise the layout's own colors stay.
     */
    private void bindViews(View rootView) {
        countryTextView = rootView.findViewById(R.id.country_tv);
        cityTextView = rootView.findViewById(R.id.city_tv);
        provinceTextView = rootView.findViewById(R.id.province_tv);
        cityRecyclerView = rootView.findViewById(R.id.city_recycleview);
        provinceRecyclerView = rootView.findViewById(R.id.province_recycleview);
        countryRecyclerView = rootView.findViewById(R.id.country_recycleview);
        cancelTextView = rootView.findViewById(R.id.cancel);
        this.touchView = rootView.findViewById(R.id.touch_view);
        this.cTitleLayout = rootView.findViewById(R.id.c_title_rl);
        this.titleLayout = rootView.findViewById(R.id.title_rl);
        this.titleTextView = rootView.findViewById(R.id.title);
        this.firstDivider = rootView.findViewById(R.id.dv0);
        this.secondDivider = rootView.findViewById(R.id.dv1);
        if (nightMode) {
            firstDivider.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            cityRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
            provinceRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
            countryRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
            secondDivider.setBackgroundColor(context.getResources().getColor(R.color.night_divider_line));
            cTitleLayout.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.tools_night_bg));
            cancelTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
            titleTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
            countryTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
            cityTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
            provinceTextView.setTextColor(context.getResources().getColor(R.color.night_text_color));
        }
    }

    /**
     * Gives each list a vertical LinearLayoutManager, its adapter and a MarginDecorationExtends
     * with argument 1, and routes the three header texts, cancel and the touch area to onClick.
     */
    private void setupRecyclerViews() {
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        countryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        provinceRecyclerView.setAdapter(provinceAdapter);
        cityRecyclerView.setAdapter(cityAdapter);
        countryRecyclerView.setAdapter(countryAdapter);
        provinceRecyclerView.addItemDecoration(new MarginDecorationExtends(context, 1));
        cityRecyclerView.addItemDecoration(new MarginDecorationExtends(context, 1));
        countryRecyclerView.addItemDecoration(new MarginDecorationExtends(context, 1));

        cityTextView.setOnClickListener(this);
        countryTextView.setOnClickListener(this);
        provinceTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        touchView.setOnClickListener(this);
    }

    /**
     * Runs when a province is tapped: loads its cities, shows the province name in the first
     * header, switches to the city list with its header showing the choose placeholder, and keeps
     * the province zipcode as the fallback postal code.
     */
    @Override
    public void onProvinceAction(AreaJsonBean.AllAreaBean areaBean) {
        cityList = new ArrayList<>();
        cityList = areaProvider.queryAreas(areaBean.getId(), "2");
        provinceTextView.setText(areaBean.getName());
        if (cityAdapter != null) cityAdapter.setData(cityList, CitySimpleAdapter.Status.CITY);
        if (cityAdapter != null) cityAdapter.setListener(this);
        cityRecyclerView.setVisibility(View.VISIBLE);
        provinceRecyclerView.setVisibility(View.GONE);
        cityTextView.setVisibility(View.VISIBLE);
        // Hiding the county header clears a half-finished county step when the user goes back and
        // picks another province.
        countryTextView.setVisibility(View.GONE);
        cityTextView.setText(context.getResources().getString(R.string.choose));
        postalCode = areaBean.getZipcode();
    }

    /**
     * Runs when a city is tapped; the name is written to the header first because the result
     * message reads the names back from the header texts.
     */
    @Override
    public void onCityAction(AreaJsonBean.AllAreaBean areaBean) {
        cityTextView.setText(areaBean.getName());
        countryList = areaProvider.queryAreas(areaBean.getId(),"3");
        // A null or empty county list ends the selection here: for example, headers "A" and "B"
        // give data "AB", countyName "" and the province's postal code.
        if (countryList==null||countryList.size()==0){
            Message message = Message.obtain();
            message.what = 1001;
            message.getData().putString("data", provinceTextView.getText().toString().trim() + cityTextView.getText().toString().trim());
            message.getData().putString("provinceName", provinceTextView.getText().toString().trim());
            message.getData().putString("cityName", cityTextView.getText().toString().trim());
            message.getData().putString("countyName", "");
            message.getData().putString("postalCode", postalCode);
            handler.sendMessage(message);
            dismiss();
        }else {
            // Otherwise the county list replaces the city list on screen, and its header shows the
            // choose placeholder until a county is tapped.
            if (countryAdapter!=null){
                countryAdapter.setData(countryList, CitySimpleAdapter.Status.COUNTRY);
                countryAdapter.setListener(this);
            }
            cityRecyclerView.setVisibility(View.GONE);
            provinceRecyclerView.setVisibility(View.GONE);
            countryRecyclerView.setVisibility(View.VISIBLE);
            countryTextView.setVisibility(View.VISIBLE);
            countryTextView.setText(context.getResources().getString(R.string.choose));
        }
    }

    /**
     * Final step: the county name and zipcode override the earlier values, and headers "A" and "B"
     * plus county "C" produce data "ABC" along with each name under its own key; then the popup
     * closes.
     */
    @Override
    public void onCountryAction(AreaJsonBean.AllAreaBean areaBean) {
        countryTextView.setText(areaBean.getName());
        postalCode = areaBean.getZipcode();
        Message message = Message.obtain();
        message.what = 1001;
        message.getData().putString("data", provinceTextView.getText().toString().trim() + cityTextView.getText().toString().trim() + (areaBean).getName());
        message.getData().putString("provinceName", provinceTextView.getText().toString().trim());
        message.getData().putString("cityName", cityTextView.getText().toString().trim());
        message.getData().putString("countyName", countryTextView.getText().toString().trim());
        message.getData().putString("postalCode", postalCode);
        handler.sendMessage(message);
        dismiss();
    }

    @Override
    public void onExpensesAction(ExpensesBean expensesBean) {

    }

    /**
     * Cancel and the touch area both dismiss without sending a message; header taps only change
     * which list is visible and reload nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.touch_view:
                dismiss();
                break;
            case R.id.province_tv:
                cityRecyclerView.setVisibility(View.GONE);
                provinceRecyclerView.setVisibility(View.VISIBLE);
                countryRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.city_tv:
                cityRecyclerView.setVisibility(View.VISIBLE);
                countryRecyclerView.setVisibility(View.GONE);
                provinceRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.country_tv:
                cityRecyclerView.setVisibility(View.GONE);
                provinceRecyclerView.setVisibility(View.GONE);
                countryRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }


}
