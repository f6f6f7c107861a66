/*
 * Shows one record from a list of dex keys passed in the launching intent and lets the user step
 * through that list. onCreate runs initData, which reads preferences, opens PmDatabaseManager,
 * reads the list and start index, and calls loadDex. If no record or colour was loaded, the screen
 * finishes; otherwise bindListeners renders it with fillDetails and updateNavButtons. The previous
 * and next handlers move currentIndex and repeat loadDex, fillDetails and updateNavButtons, so
 * those three must keep running in that order. currentDex, geniusBean and bgColor are shared state
 * written by loadDex and read by fillDetails and the score-test button, and the database opened in
 * initData is released in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.GeniusmovesBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.database.PmDatabaseManager;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class PMElfDetailActivity extends BaseActivity {

    @Bind(R.id.pm_icon_iv)
    public ImageView pmIconIv;
    @Bind(R.id.pm_name_tv)
    public TextView pmNameTv;
    @Bind(R.id.pm_ename_tv)
    public TextView pmEnameTv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.pm_basic_rl_sub)
    public RelativeLayout pmBasicRlSub;
    @Bind(R.id.pm_basic_rl)
    public RelativeLayout pmBasicRl;
    @Bind(R.id.pm_moves_rl)
    public LinearLayout pmMovesRl;
    @Bind(R.id.pm_rl)
    public RelativeLayout pmRl;
    @Bind(R.id.pm_types_tv)
    public TextView pmTypesTv;
    @Bind(R.id.pm_height_tv)
    public TextView pmHeightTv;
    @Bind(R.id.pm_weight_tv)
    public TextView pmWeightTv;
    @Bind(R.id.pm_table_1)
    public LinearLayout pmTable1;
    @Bind(R.id.pm_ti_tv)
    public TextView pmTiTv;
    @Bind(R.id.pm_attack_tv)
    public TextView pmAttackTv;
    @Bind(R.id.pm_defense_tv)
    public TextView pmDefenseTv;
    @Bind(R.id.pm_cp_tv)
    public TextView pmCpTv;
    @Bind(R.id.pm_capture_tv)
    public TextView pmCaptureTv;
    @Bind(R.id.pm_free_tv)
    public TextView pmFreeTv;
    @Bind(R.id.pm_table_2)
    public LinearLayout pmTable2;
    @Bind(R.id.first_moves_rl)
    public LinearLayout firstMovesRl;
    @Bind(R.id.second_moves_rl)
    public LinearLayout secondMovesRl;
    /**
     * Set to this activity in initData and used for inflation, resources, sizes and starting the
     * score test.
     */
    private Context context;
    @Bind(R.id.pm_icon_bg)
    public ImageView pmIconBg;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.pm_pre_iv)
    public ImageView pmPreIv;
    @Bind(R.id.pm_test_iv)
    public ImageView pmTestIv;
    @Bind(R.id.pm_next_iv)
    public ImageView pmNextIv;
    /**
     * Window width in pixels; fillDetails derives the icon size and vertical offsets from it.
     */
    private int screenWidth;
    /**
     * Replaced by loadDex with dexList.get(currentIndex) on every successful load.
     */
    private String currentDex = "001";
    private PmDatabaseManager dataHelper;
    private GeniusBean geniusBean;
    /**
     * Comes from the "dexs" extra and stays null when the intent has no extras, in which case
     * loadDex fails and the screen finishes.
     */
    private ArrayList<String> dexList;
    private int currentIndex = 0;
    /**
     * Holds only the move row inflated most recently; each pass of addMoves overwrites it.
     */
    private View moveView;
    /**
     * Colour string from PmBiz for the record's type, later passed to Color.parseColor; it is
     * still null in onCreate only if no load has succeeded.
     */
    private String bgColor;
    private boolean complexFont;
    private View rootView;

    /**
     * Rebuilds one move section. It removes every child of root except the first, then inflates
     * one pm_moves_layout row per bean and appends it in list order. For example, a root with a
     * header and three old rows gets removeViews(1, 3), which leaves the header before the new
     * rows are added.
     */
    private void addMoves(LinearLayout root, List<GeniusmovesBean> list) {
        MoveViewHolder moveViewHolder = null;
        root.removeViews(1, root.getChildCount() - 1);
        for (GeniusmovesBean bean : list) {
            moveView = LayoutInflater.from(context).inflate(
                    R.layout.pm_moves_layout, null);
            moveViewHolder = new MoveViewHolder();
            moveViewHolder.cdTv = (TextView) moveView
                    .findViewById(R.id.moves_cd_tv);
            moveViewHolder.cnameTv = (TextView) moveView
                    .findViewById(R.id.moves_cname_tv);
            moveViewHolder.enameTv = (TextView) moveView
                    .findViewById(R.id.moves_ename_tv);
            moveViewHolder.hurtTv = (TextView) moveView
                    .findViewById(R.id.moves_hurt_tv);
            moveViewHolder.energyLayout = (LinearLayout) moveView
                    .findViewById(R.id.energy_layout);
            moveViewHolder.hurtTv
                    .setText(Html.fromHtml(String.format(context.getResources().getString(R.string.pm_moves_in), bean.getDamage(), getString(R.string.harm))));
            moveViewHolder.cdTv
                    .setText(Html.fromHtml(String.format(context.getResources().getString(R.string.pm_moves_in), bean.getCd(), "CD")));
            // Chinese name and type are preferred, falling back to the English ones when empty.
            moveViewHolder.cnameTv.setText(TextUtils.isEmpty(bean.getCname()) ? bean.getEname() : bean.getCname());
            moveViewHolder.enameTv.setText(TextUtils.isEmpty(bean.getCtype()) ? bean.getEtype() : bean.getCtype());
            // One 30x10 dp params object with weight 1 is shared by all energy icons of this move,
            // so icons in a row split its width equally.
            LinearLayout.LayoutParams energyIconParams = new LinearLayout.LayoutParams(
                    ScreenUtils.dip2px(context, 30),
                    ScreenUtils.dip2px(context, 10));

            energyIconParams.setMargins(ScreenUtils.dip2px(context, 2), ScreenUtils.dip2px(context, 4), ScreenUtils.dip2px(context, 2), ScreenUtils.dip2px(context, 2));
            energyIconParams.weight = 1;
            energyIconParams.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout sub = null;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // energy icons are laid out four per row
            for (int i = 0; i < bean.getEnergy(); i++) {
                // A new horizontal row starts at i = 0, 4, 8 and so on. Energy 6 gives a row of
                // four and a row of two, and energy 0 adds no row, leaving sub unused.
                if (i % 4 == 0) {
                    sub = new LinearLayout(context);
                    sub.setOrientation(LinearLayout.HORIZONTAL);
                    sub.setLayoutParams(params);
                    moveViewHolder.energyLayout.addView(sub);
                }
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_START);
                img.setImageResource(R.drawable.nav_energy_icon);
                img.setLayoutParams(energyIconParams);
                sub.addView(img);
            }
            root.addView(moveView);
        }
    }

    /**
     * Renders geniusBean and bgColor into the views, so both must be non-null; Color.parseColor
     * throws on a colour string it cannot read.
     */
    private void fillDetails() {
        pmRl.setBackgroundColor(Color.parseColor(bgColor));
        // The icon and its background share one square params object of a third of the screen
        // width; on a 1080 px screen that is 360 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth / 3, screenWidth / 3);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pmIconIv.setLayoutParams(params);
        pmIconBg.setLayoutParams(params);

        GlideUtils.loadAvatarNoAnim(pmIconIv, geniusBean.getImg(), 0, false);

        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The info block starts half an icon height down, 180 px in that example, and the name
        // sits 20 px below that at 200 px.
        subParams.setMargins(0, screenWidth / 6, 0, 0);
        pmBasicRlSub.setLayoutParams(subParams);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameParams.setMargins(0, screenWidth / 6 + 20, 0, 0);
        pmNameTv.setLayoutParams(nameParams);

        pmNameTv.setText(geniusBean.getCname() + "#" + geniusBean.getDex());
        pmEnameTv.setText(geniusBean.getEname());
        pmAttackTv.setText(String.valueOf(geniusBean.getBaseAttack()));
        pmDefenseTv.setText(String.valueOf(geniusBean.getBaseDefense()));
        pmCpTv.setText(String.valueOf(geniusBean.getMaxcp()));
        // The rates get a % suffix, the weight gets G and the height gets M.
        pmCaptureTv.setText(geniusBean.getCaptureRate() + "%");
        pmFreeTv.setText(geniusBean.getFleeRate() + "%");
        pmWeightTv.setText(geniusBean.getWeight() + "G");
        pmHeightTv.setText(geniusBean.getHeight() + "M");
        pmTiTv.setText(String.valueOf(geniusBean.getBaseStamina()));
        pmTypesTv.setText(String.valueOf(geniusBean.getCtype()));

        // An empty move list hides its section; otherwise the section is shown and rebuilt, so
        // rows left over from the previous record are removed.
        if (geniusBean.getFirstMove().size() > 0) {
            firstMovesRl.setVisibility(View.VISIBLE);
            addMoves(firstMovesRl, geniusBean.getFirstMove());
        } else {
            firstMovesRl.setVisibility(View.GONE);
        }

        if (geniusBean.getSecondMove().size() > 0) {
            secondMovesRl.setVisibility(View.VISIBLE);
            addMoves(secondMovesRl, geniusBean.getSecondMove());
        } else {
            secondMovesRl.setVisibility(View.GONE);
        }

    }

    /**
     * Resolves the key at index, fetches its record and computes its type colour. Any exception,
     * such as a null list, an index out of range or a null record, is printed and swallowed.
     * Fields assigned before the failing step keep their new values and the later ones keep their
     * old values; a null record from getGenius sets geniusBean to null while bgColor stays as it
     * was.
     */
    private void loadDex(int index) {
        try {
            currentDex = dexList.get(index);
            geniusBean = dataHelper.getGenius(currentDex);
            bgColor = PmBiz.getTypeColor(context, geniusBean.getCtype(), complexFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the previous button to 0.6 alpha at index 0, and dims the next button at the last index
     * or when dexList is null. Neither button is ever made unclickable, so presses at the ends
     * reach the click handlers, which show a toast instead. With five keys at index 2, both
     * buttons are fully opaque.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            pmPreIv.setAlpha((float) 0.6);
        } else if (currentIndex > 0) {
            pmPreIv.setAlpha((float) 1);
            pmPreIv.setClickable(true);
        }
        if (dexList != null && currentIndex != dexList.size() - 1) {
            if (currentIndex < dexList.size() - 1) {
                pmNextIv.setAlpha((float) 1);
                pmNextIv.setClickable(true);
            }
        } else {
            pmNextIv.setAlpha((float) 0.6);
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the ids can be found, and the null check
     * makes the screen close before any listener or fillDetails call can touch a missing record.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elf_detail);
        ButterKnife.bind(this);
        rootView = findViewById(R.id.rootView);
        initData();
        if (geniusBean == null || bgColor == null) {
            finish();
            return;
        }
        bindListeners();
    }

    /**
     * Draws the first record, then attaches the handlers; it assumes initData has already loaded
     * geniusBean and bgColor.
     */
    public void bindListeners() {
        // 设置标题
        pageTitleTv.setText(R.string.spirit_details);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fillDetails();
        updateNavButtons();
        pmTestIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the dex of the record currently shown under the "dex" extra, so it follows
                // navigation.
                Intent intent = new Intent();
                intent.setClass(context, PmScoreTestActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dex", geniusBean.getDex());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        pmNextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds guard skips the press when the list is missing or the index has left
                // the list. At the last index only the later_no toast is shown; otherwise the
                // handler moves forward, reloads, redraws only if a record is present, and
                // refreshes the buttons.
                if (dexList != null && currentIndex < dexList.size() && currentIndex >= 0) {
                    if (currentIndex == dexList.size() - 1) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                    } else {
                        currentIndex++;
                        loadDex(currentIndex);
                        if (geniusBean != null) {
                            fillDetails();
                        }
                        updateNavButtons();
                    }
                }
            }
        });
        pmPreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the next handler: at index 0 it shows the front_no toast, otherwise it
                // steps back one and repeats the same reload sequence.
                if (dexList != null && currentIndex < dexList.size() && currentIndex >= 0) {
                    if (currentIndex == 0) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
                    } else {
                        currentIndex--;
                        loadDex(currentIndex);
                        if (geniusBean != null) {
                            fillDetails();
                        }
                        updateNavButtons();
                    }
                }
            }
        });
    }

    /**
     * Reads the ComplexFont flag, false by default, from the iplaymtg preferences; PmBiz uses it
     * to pick the colour. It then opens the database and measures the screen before loading.
     * Without extras, currentIndex stays 0 and dexList stays null.
     */
    public void initData() {
        context = PMElfDetailActivity.this;
        SharedPreferences spf = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        complexFont = spf.getBoolean("ComplexFont", false);
        dataHelper = PmDatabaseManager.getInstance(context);
        dataHelper.open();
        screenWidth = ScreenUtils.getWindowWidth(context);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("index", 0);
            dexList = bundle.getStringArrayList("dexs");
        }
        loadDex(currentIndex);
    }

    /**
     * Runs even when onCreate finished early, since initData has already set dataHelper;
     * onGeniusComplete pairs with the open call made there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelper.onGeniusComplete();
    }

    /**
     * Groups the views of a single inflated move row; addMoves makes a new holder for each row and
     * keeps it only during that pass.
     */
    public class MoveViewHolder {
        public TextView cnameTv;
        public TextView enameTv;
        public TextView hurtTv;
        public TextView cdTv;
        public LinearLayout energyLayout;
    }
}
