/*
 * Runs a screen where the user enters up to ten rows of test data for one creature, chosen by its
 * dex string, sends them to a server for a score, and shows the answer. initData loads the record
 * from PmDatabaseManager and works out a type colour. setupView then lays out the header and wires
 * the add, commit and row-edit clicks. Add and edit both open YDPmDialog, and updateTestData
 * writes the confirmed row into testDataList. Commit is disabled while UserPresenter submits, and
 * showData or showError turns it back on.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.PmTestAdapter;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PmScoreBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTestDataBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDPmDialog;
import com.evvirel.iplaymtg.view.YDPmTestResultDialog;

import app.database.PmDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.NumberUtil;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.Logger;

import java.util.ArrayList;

public class PmScoreTestActivity extends BaseActivity implements DataErrorView {

    @Bind(R.id.test_rl)
    public RelativeLayout testRl;
    @Bind(R.id.add_test_item)
    public ImageView addTestItem;
    @Bind(R.id.input_rv)
    public RecyclerView inputRv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.pm_name_tv)
    public TextView pmNameTv;
    @Bind(R.id.pm_ename_tv)
    public TextView pmEnameTv;
    @Bind(R.id.pm_basic_rl_sub)
    public RelativeLayout pmBasicRlSub;
    @Bind(R.id.pm_icon_bg)
    public ImageView pmIconBg;
    @Bind(R.id.pm_icon_iv)
    public ImageView pmIconIv;
    @Bind(R.id.pm_basic_rl)
    public RelativeLayout pmBasicRl;
    @Bind(R.id.commit_test)
    public ImageView commitTest;

    /**
     * Ties this screen's entries to the log.
     */
    private String tag = "PmScoreTestActivity";
    private Context context;
    /**
     * Key for the database lookup. Stays "001" unless the launching intent supplies a "dex" extra.
     */
    private String dex = "001";
    private boolean complexFont;
    private PmDatabaseManager dataSource;
    private GeniusBean geniusBean;
    private String bgColor;
    private int screenWidth;
    private PmTestAdapter testAdapter;
    private UserPresenter presenter;
    /**
     * Lowest number of rows the commit handler accepts before it submits.
     */
    private static int minDataCount = 1;

    //自定义数据：
    private ArrayList<PmTestDataBean> testDataList = new ArrayList<>();
    /**
     * Counts the rows appended so far. It rises only on an append, so it stays equal to
     * testDataList.size() and gives the index of the next new row.
     */
    private int dataCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_test);
        ButterKnife.bind(this);
        // initData must run before setupView, because setupView reads bgColor, screenWidth and
        // geniusBean.
        initData();
        setupView();
    }

    public void initData() {
        context = this;
        // The "ComplexFont" flag defaults to false when unset. It is passed on to getTypeColor.
        SharedPreferences preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        complexFont = preferences.getBoolean("ComplexFont", false);
        dataSource = PmDatabaseManager.getInstance(context);
        // The database is opened before getGenius reads from it, a few lines below.
        dataSource.open();
        screenWidth = ScreenUtils.getWindowWidth(context);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Keeps "001" when the extras exist but have no "dex" key.
            dex = bundle.getString("dex", "001");
        }
        geniusBean = dataSource.getGenius(dex);
        bgColor = PmBiz.getTypeColor(context, geniusBean.getCtype(), complexFont);
        // Receives the submit results through this activity, because it implements DataErrorView.
        presenter = new UserPresenter(this, context);
    }

    public void setupView() {
        pageTitleTv.setText(R.string.best_degree_test);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
        // bgColor comes from getTypeColor in initData. parseColor throws IllegalArgumentException
        // on a string it cannot parse.
        testRl.setBackgroundColor(Color.parseColor(bgColor));
        // Makes a square icon one third of the screen width. Both image views share this params
        // object, so the background and the picture line up exactly.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pmIconIv.setLayoutParams(layoutParams);
        pmIconBg.setLayoutParams(layoutParams);
        GlideUtils.loadAvatarNoAnim(pmIconIv, geniusBean.getImg(), 0, false);
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the info block down by half the icon height. On a 1080 px wide screen the icon is
        // 360 px and this margin is 180 px.
        subParams.setMargins(0, screenWidth / 6, 0, 0);
        pmBasicRlSub.setLayoutParams(subParams);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Puts the name 20 px below the info block's top edge, which is 200 px on a 1080 px wide
        // screen.
        nameParams.setMargins(0, screenWidth / 6 + 20, 0, 0);
        pmNameTv.setLayoutParams(nameParams);
        pmNameTv.setText(geniusBean.getCname() + "#" + geniusBean.getDex());
        pmEnameTv.setText(geniusBean.getEname());

        addTestItem.setOnClickListener(v -> enterTestItem(v));

        commitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero rows the toast appears and nothing is sent.
                if (testDataList.size() < minDataCount) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.please_add_at_least_one_data_test));
                    return;
                }
                Logger.getInstance().error("pm", PmBiz.toScoreJson(testDataList));
                // The rows are serialised again here, once for the log and once for the request.
                // The creature's numeric id, not the dex string, identifies it to the server.
                presenter.submitScore(String.valueOf(geniusBean.getId()), PmBiz.toScoreJson(testDataList));
                // Blocks repeat submits until showData or showError re-enables the button.
                commitTest.setClickable(false);
            }
        });

        inputRv.setLayoutManager(new LinearLayoutManager(this));
        testAdapter = new PmTestAdapter(context);
        inputRv.setAdapter(testAdapter);
        testAdapter.setItems(testDataList);
        testAdapter.setClickListener(new PmTestAdapter.ClickListener() {
            @Override
            public void onItemClick(int index) {
                // Passes the stored bean itself, which keeps its index. On confirm, updateTestData
                // therefore replaces that row in place instead of adding a new one.
                showEditDialog(testDataList.get(index));
            }
        });
    }

    private void close() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void enterTestItem(View view) {
        // Ten rows is the cap. Because dataCount tracks the list size, this check stops an
        // eleventh row from being created.
        if (dataCount == 10) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.add_data_limit_10));
            return;
        }
        String title = "";
        // Row 0 gets the initial-data title. Every later row builds its title from the di and
        // next_upgrade strings around the formatted count.
        if (dataCount == 0) {
            title = getString(R.string.initial_data);
        } else {
            title = getString(R.string.di) + NumberUtil.formatTens(dataCount) + getString(R.string.next_upgrade);
        }
        PmTestDataBean dataBean = new PmTestDataBean();
        // Giving the new bean index == list size is what makes updateTestData append it rather
        // than replace a row.
        dataBean.setIndex(dataCount);
        dataBean.setTitle(title);
        showEditDialog(dataBean);
    }

    private void showEditDialog(PmTestDataBean bean) {
        YDPmDialog dialog = new YDPmDialog(context, bean, getString(R.string.submit));
        dialog.show();
        // Both buttons dismiss the dialog and hide the keyboard. Only confirm changes the data.
        dialog.setClickListener(new YDPmDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(PmTestDataBean dataBean) {
                updateTestData(dataBean);
                dialog.dismiss();
                KeyboardUtils.hideKeyboard(context, testRl);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                KeyboardUtils.hideKeyboard(context, testRl);
            }
        });
        // Opens the keyboard right after the dialog appears, for typing into it.
        KeyboardUtils.showKeyboard(context, testRl);
    }

    private void updateTestData(PmTestDataBean dataBean) {
        // An index already in the list means an edit, so the row is replaced at the same position.
        // With three rows, index 1 is removed and the new bean goes back in at 1.
        if (dataBean.getIndex() < testDataList.size() && dataBean.getIndex() >= 0) {
            testDataList.remove(dataBean.getIndex());
            testDataList.add(dataBean.getIndex(), dataBean);
        } else if (dataBean.getIndex() == testDataList.size()) {
            testDataList.add(dataBean);
            dataCount++;
        }
        testAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showData(Object data) {
        // Re-enabled for every result, including data that is not a PmScoreBean. That data opens
        // no dialog.
        commitTest.setClickable(true);
        if (data instanceof PmScoreBean) {
            PmScoreBean bean = (PmScoreBean) data;
            String score = "";
            // A failed call and a successful call with an empty score both show the error_happen
            // text as the score.
            if (bean.isSuccess()) {
                if (TextUtils.isEmpty(bean.getScore())) {
                    score = getString(R.string.error_happen);
                } else {
                    score = bean.getScore();
                }
            } else {
                score = getString(R.string.error_happen);
            }
            YDPmTestResultDialog resultDialog = new YDPmTestResultDialog(context, geniusBean, score);
            resultDialog.show();
        }
    }

    @Override
    public void showError(String err) {
        // Only restores the commit button. The error text is not shown.
        commitTest.setClickable(true);
    }
}
