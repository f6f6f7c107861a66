/*
 * Lists the available series in a three-column grid. onCreate binds the views, creates the
 * presenter, styles the header and asks the presenter for the "hearthstone" series once. The
 * presenter delivers the result to showData, which hands the list to the adapter. Tapping a series
 * opens a dialog, and the choice made there starts UnPackActivity with the series' name,
 * abbreviation, id and the chosen type.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.UnPackSeriesListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDUnPackDialog;

import ad.utils.AdManager;
import app.presenter.DataPresenter;
import app.view.DataView;

public class SelectSeriesActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.page_cancel_imgv)
    public ImageView pageCancelIv;

    @Bind(R.id.dv)
    public View dv;

    @Bind(R.id.recyclerview)
    public RecyclerView recyclerView;

    private DataPresenter presenter;
    private Context context;

    private UnPackSeriesListAdapter adapter;

    /**
     * Guards loadHearthstoneSeries so the series request is sent at most once per activity
     * instance.
     */
    private boolean seriesRequested = false;

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
    }

    /**
     * Holds the dialog for the most recently tapped series; the onChoose callback reads this field
     * to dismiss it, so a newer tap replaces the reference.
     */
    private YDUnPackDialog dialog;

    private void loadHearthstoneSeries() {
        if (!seriesRequested) {
            seriesRequested = true;
            presenter.dropEntry("hearthstone");
        }
    }

    private void initViews() {
        pageTitleTv.setText(R.string.simulation_open_package);
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        dv.setBackgroundColor(context.getResources().getColor(R.color.color_53));
        pageCancelIv.setImageResource(R.drawable.new_night_back);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new UnPackSeriesListAdapter(context);
        // Three columns, laid out top to bottom.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new UnPackSeriesListAdapter.OnSeriesClickListener() {
            @Override
            public void onSeriesClick(SeriesBean series) {
                dialog = new YDUnPackDialog(context, series);
                dialog.show();
                dialog.setListener(new YDUnPackDialog.ClickListenerInterface() {
                    @Override
                    public void onChoose(int type, SeriesBean seriesBean) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();

                        // The four extras are stored under these exact string keys, so whatever
                        // reads them must use the same keys.
                        bundle.putString("seriesName", seriesBean.getName());
                        bundle.putString("seriesAbbr", seriesBean.getAbbr());
                        bundle.putInt("series", seriesBean.getId());
                        bundle.putInt("type", type);

                        Intent intent = new Intent();
                        intent.setClass(context, UnPackActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_series_layout);
        // Binding must follow setContentView so the views exist, and must come before initViews,
        // which dereferences the bound fields.
        ButterKnife.bind(this);

        // initData must run first, because initViews reads context and loadHearthstoneSeries uses
        // presenter.
        initData();
        initViews();
        loadHearthstoneSeries();
        // preferences is inherited from BaseActivity; getInt yields 0 when no userId is stored.
        AdManager.getInstance().showInterstitial(this, preferences.getInt("userId", 0), null);
    }


    /**
     * Left empty: this screen only reacts to showData.
     */
    @Override
    public void showResult(Object result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter that initData created.
        presenter.detachView();
    }

    @Override
    public void showData(Object data) {
        // Payloads of any other type are ignored.
        if (data instanceof HearthStoneSeriesJson) {
            HearthStoneSeriesJson json = (HearthStoneSeriesJson) data;
            adapter.setSeries(json.getList());
        }
    }
}
