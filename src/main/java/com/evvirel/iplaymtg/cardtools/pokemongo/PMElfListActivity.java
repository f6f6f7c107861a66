/*
 * Shows a three-column grid whose first item is a type filter bar (typesBean, read from assets),
 * followed by the genius entries that the local database returns for the selected type titles.
 * onCreate binds the views, then initData loads types and entries, opens the database manager and
 * reads the select-mode extra, then setupViews hands the adapter the shared allItems list. That
 * order matters: setupViews passes selectMode to the adapter, and buildDexNumbers needs
 * geniusBeans already loaded. Tapping a type chip edits selectedTitles and the check flags, then
 * showGenius swaps the old entries in allItems for a fresh query. When the table is empty, the
 * presenter's PMGeniusBean result reaching showData triggers the same refresh.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.PmListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PMGeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTypeBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTypesBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.PmDatabaseManager;
import app.ladder.callback.DualIntListener;
import app.presenter.UserPresenter;
import app.view.DataErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pokemon Go精灵列表
 */
public class PMElfListActivity extends BaseActivity implements DataErrorView {

    private Context                context;
    @Bind(R.id.list_srlv)
    public RecyclerView            listSrlv;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout      demoSrl;
    @Bind(R.id.topmenu)
    public RelativeLayout          topmenu;
    @Bind(R.id.page_right_tv)
    public ImageView               pageRightTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView               pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView                pageTitleTv;

    private PmListAdapter          adapter;
    /**
     * Raw list with typesBean at index 0 followed by GeniusBean entries; showGenius edits it in
     * place before notifyDataSetChanged.
     */
    private List                   allItems      = new ArrayList();

    private PmDatabaseManager      dataManager;
    private UserPresenter          presenter;

    private boolean                complexFont;
    /**
     * Holds titles of checked chips other than item 0, without duplicates, because a title is only
     * added when its chip was unchecked.
     */
    private List<String>           selectedTitles = new ArrayList<>();//选择的条件
    /**
     * Comes from the isSelectMode extra in initData, is passed to the adapter, and is forwarded to
     * the search screen under the key selectMode.
     */
    private boolean                selectMode;
    private PmTypesBean            typesBean;
    private List<GeniusBean>       geniusBeans;
    /**
     * Only type 2 is acted on; position indexes typesBean's list, so it must match the filter
     * bar's order.
     */
    private DualIntListener        typeClickListener = new DualIntListener() {
        @Override
        public void onRangeChanged(int type, int position) {
            if (type == 2) {
                // 第0项为“全部”
                if (position != 0) {
                    // Tapping a checked chip unchecks it; when the last one goes, item 0 is
                    // re-checked so the bar never shows no selection. For example, with only 火
                    // selected, tapping 火 leaves selectedTitles empty and re-checks 全部.
                    if (typesBean.getBeans().get(position).isChecked()) {
                        selectedTitles.remove(typesBean.getBeans().get(position).getcTitle());

                        typesBean.getBeans().get(position).setIsChecked(false);

                        if (selectedTitles.size() == 0) {
                            typesBean.getBeans().get(0).setIsChecked(true);
                        }

                    } else {
                        // Checking any specific type drops the item 0 check, so item 0 and
                        // specific types are not shown checked together.
                        typesBean.getBeans().get(0).setIsChecked(false);
                        typesBean.getBeans().get(position).setIsChecked(true);
                        selectedTitles.add(typesBean.getBeans().get(position).getcTitle());
                    }
                } else {
                    // Tapping item 0 clears every chip and every selected title, then checks item
                    // 0 alone.
                    for (PmTypeBean bean : typesBean.getBeans()) {
                        bean.setIsChecked(false);
                    }
                    // removeAll with the list itself empties it.
                    selectedTitles.removeAll(selectedTitles);
                    typesBean.getBeans().get(0).setIsChecked(true);
                }

                showGenius();
            }
        }
    };

    /**
     * removeAll drops the previous entries by equality, leaving typesBean at the front; the new
     * query results are appended after it and the dex list is rebuilt to match.
     */
    private void showGenius() {
        allItems.removeAll(geniusBeans);
        geniusBeans = dataManager.getGeniusByTypes(selectedTitles);
        allItems.addAll(geniusBeans);

        buildDexNumbers();
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaced with a new list on each buildDexNumbers call.
     */
    private ArrayList<String>      dexNumbers = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must come before ButterKnife.bind so the bound ids can be found.
        this.setContentView(R.layout.activity_elf_list);
        ButterKnife.bind(this);
        this.initData();
        this.setupViews();
    }

    public void setupViews() {
        pageTitleTv.setText(R.string.spirit_list);
        this.pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PMElfListActivity.this.finish();
            }
        });
        this.pageRightTv.setVisibility(View.VISIBLE);
        this.pageRightTv.setImageResource(R.drawable.nav_search_btn);
        this.pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PMElfListActivity.this.context, PmSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("selectMode", PMElfListActivity.this.selectMode);
                intent.putExtras(bundle);
                PMElfListActivity.this.context.startActivity(intent);
            }
        });
        this.adapter = new PmListAdapter(this.context, false, selectMode);
        this.adapter.setListener(this.typeClickListener);
        // Three spans; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        this.listSrlv.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
        this.listSrlv.setAdapter(this.adapter);
        this.adapter.setItems(this.allItems);

        buildDexNumbers();

        this.demoSrl.setEnableRefresh(false);
    }

    /**
     * Collects one dex value per entry in geniusBeans order and hands the new list to the adapter.
     * It needs adapter and geniusBeans set, so it is only valid after initData and setupViews.
     */
    private void buildDexNumbers() {
        dexNumbers = new ArrayList<>();
        for (GeniusBean geniusBean : geniusBeans) {
            dexNumbers.add(geniusBean.getDex());
        }

        adapter.setDexList(dexNumbers);
    }

    public void initData() {
        this.context = this;
        // This preference decides which type asset file PmBiz reads.
        this.complexFont = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("ComplexFont", false);
        this.dataManager = PmDatabaseManager.getInstance(this.context);
        this.dataManager.open();
        this.typesBean = new PmTypesBean();
        this.typesBean.setBeans(PmBiz.loadTypeBeans(this.context, this.complexFont));
        // typesBean goes in first so it stays at index 0, ahead of the entries showGenius
        // replaces.
        this.allItems.add(this.typesBean);

        // selectedTitles is still empty here, so this is the query for the unfiltered view.
        this.geniusBeans = this.dataManager.getGeniusByTypes(this.selectedTitles);
        allItems.addAll(geniusBeans);
        // An empty table (a fresh install) asks the server for the list, which the manager stores.
        presenter = new UserPresenter(this, this.context);
        if (geniusBeans.isEmpty()) {
            presenter.loadGeniusList(dataManager);
        }


        // A missing extras bundle means the screen was opened without select mode.
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            this.selectMode = false;
        } else {
            this.selectMode = extras.getBoolean("isSelectMode", false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
        this.dataManager.onGeniusComplete();
    }

    @Override
    public void showData(Object data) {
        // Only a PMGeniusBean result re-runs the query; any other data is ignored.
        if (data instanceof PMGeniusBean) {
            showGenius();
        }
    }

    @Override
    public void showError(String result) {
    }
}
