/*
 * Starts a new draft by having the user choose three card series, one per pack, from three
 * horizontal pickers. onCreate binds the views, reads the night-mode setting, wires the buttons
 * and asks a DataPresenter for the "magic" series list. The presenter answers through showData or
 * showResult. showData stores the list and builds the three pickers over that same list. Each
 * picker's selection listener restyles its rows and records the chosen index in selectedIndexes.
 * The confirm button turns those three indexes into series ids and stripped names and passes them
 * to the play screen.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.common.DraftDeckListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.HorizontalPickerView;

import app.card.preview2.CardDrawUtil;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;

import java.util.List;

/**
 * 开始一个新的Draft：选择卡包
 */
public class MagicDraftSelectSeriesActivity extends BaseActivity implements DataView {
    private Context context;
    private SharedPreferences preferences;
    private DataPresenter presenter;
    @Bind(R.id.magic_draft_select_page_cancel_iv)
    public ImageView magicDraftSelectPageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.magic_scroll_select0)
    public HorizontalPickerView magicScrollSelect0;
    @Bind(R.id.magic_scroll_select1)
    public HorizontalPickerView magicScrollSelect1;
    @Bind(R.id.magic_scroll_select2)
    public HorizontalPickerView magicScrollSelect2;
    @Bind(R.id.magic_set_select_ok)
    public Button magicSetSelectOk;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.series_title_0)
    public TextView seriesTitle0;
    @Bind(R.id.series_title_1)
    public TextView seriesTitle1;
    @Bind(R.id.series_title_2)
    public TextView seriesTitle2;
    /**
     * Holds one entry per picker (pickers 0, 1 and 2), each an index into seriesList. Every entry
     * starts at 0, so confirming without touching a picker chooses the first series.
     */
    private int[] selectedIndexes = new int[]{0, 0, 0};
    private String[] seriesNames = new String[3];
    /**
     * Read once in initData. It picks the resources used in styleSeriesItem, applyNightTheme and
     * the adapter's default image.
     */
    private boolean isNight;
    @Bind(R.id.magic_draft_history_iv)
    public ImageView magicDraftHistoryIv;
    @Bind(R.id.magic_draft_settings_iv)
    public ImageView magicDraftSettingsIv;
    /**
     * One shared params object is given to every row of all three adapters. setupViews builds it,
     * so setupViews must run before any getView.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private SeriesAdapter scroll0Adapter,scroll1Adapter, scroll2Adapter;
    /**
     * Stays null until showData receives a MagicSeriesJson. All three adapters wrap this same
     * list, so they always report the same count.
     */
    private List<SeriesBean> seriesList;
    /**
     * Blocks a second request while one is pending. It is cleared in both showData and showResult.
     */
    private boolean loading = false;

    /**
     * The row at the selected position is shown at full scale with color_ff text and the
     * create-deck background. Every other row is scaled to 0.9, with secondary title text and an
     * outline background chosen by isNight.
     */
    private void styleSeriesItem(int selectedPosition, int currentPosition, View view) {
        TextView textView = (TextView) view.findViewById(R.id.series_name_tv);
        if (currentPosition == selectedPosition) {
            view.setScaleX(1);
            view.setScaleY(1);
            textView.setTextColor(getResources().getColor(R.color.color_ff));
            view.setBackgroundResource(R.drawable.bg_create_deck);

        } else {
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
            textView.setTextColor(getResources().getColor(R.color.second_title_color));
            if (isNight) {
                view.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
            } else {
                view.setBackgroundResource(R.drawable.bg_335888_stoke);
            }
        }
    }

    /**
     * Sends the request only when none is pending. The answer arrives later through showData or
     * showResult, and both reset loading.
     */
    private void loadSeries() {
        if (!loading) {
            loading = true;
            presenter.sendZoneEvent("magic");
        }
    }

    /**
     * Called from showData once seriesList is set. It gives each picker its own adapter over the
     * shared list and a listener that restyles that picker's rows and stores its index. The final
     * loops style every row as if position 0 were chosen, which matches the starting values in
     * selectedIndexes.
     */
    private void setupPickers() {
        scroll2Adapter = new SeriesAdapter(seriesList);
        magicScrollSelect2.setAdapter(scroll2Adapter);
        magicScrollSelect2.setOnSelectedListener(new HorizontalPickerView.OnSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                // Uses the picker's first child as the container of the row views, so child j
                // stands for adapter position j.
                ViewGroup mList = (ViewGroup) magicScrollSelect2.getChildAt(0);
                for (int j = 0; j < scroll2Adapter.getCount(); j++) {
                    View iv = mList.getChildAt(j);
                    styleSeriesItem(position, j, iv);
                }
                // The index is stored after the rows are restyled. The confirm button reads it
                // later.
                selectedIndexes[2] = position;
            }
        });
        scroll0Adapter = new SeriesAdapter(seriesList);
        magicScrollSelect0.setAdapter(scroll0Adapter);
        magicScrollSelect0.setOnSelectedListener(new HorizontalPickerView.OnSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                ViewGroup mList = (ViewGroup) magicScrollSelect0.getChildAt(0);
                for (int j = 0; j < scroll0Adapter.getCount(); j++) {
                    View iv = mList.getChildAt(j);
                    styleSeriesItem(position, j, iv);
                }
                selectedIndexes[0] = position;
            }
        });
        scroll1Adapter = new SeriesAdapter(seriesList);
        magicScrollSelect1.setAdapter(scroll1Adapter);
        magicScrollSelect1.setOnSelectedListener(new HorizontalPickerView.OnSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                ViewGroup mList = (ViewGroup) magicScrollSelect1.getChildAt(0);
                for (int j = 0; j < scroll1Adapter.getCount(); j++) {
                    View iv = mList.getChildAt(j);
                    styleSeriesItem(position, j, iv);
                }
                selectedIndexes[1] = position;
            }
        });

        // With five series, this block and the loop below leave row 0 of each picker at full scale
        // and rows 1 to 4 at 0.9.
        if (scroll1Adapter.getCount() > 0) {
            View firstItem1 = ((ViewGroup) magicScrollSelect1.getChildAt(0)).getChildAt(0);
            styleSeriesItem(0, 0, firstItem1);
            View firstItem2 = ((ViewGroup) magicScrollSelect2.getChildAt(0)).getChildAt(0);
            styleSeriesItem(0, 0, firstItem2);
            View firstItem0 = ((ViewGroup) magicScrollSelect0.getChildAt(0)).getChildAt(0);
            styleSeriesItem(0, 0, firstItem0);
        }
        // The loop bound comes from scroll1Adapter, but all three adapters share seriesList, so
        // the same count holds for each picker.
        for (int i = 0; i < scroll1Adapter.getCount(); i++) {
            View item0 = ((ViewGroup) magicScrollSelect0.getChildAt(0)).getChildAt(i);
            styleSeriesItem(0, i, item0);
            View item1 = ((ViewGroup) magicScrollSelect1.getChildAt(0)).getChildAt(i);
            styleSeriesItem(0, i, item1);
            View item2 = ((ViewGroup) magicScrollSelect2.getChildAt(0)).getChildAt(i);
            styleSeriesItem(0, i, item2);

        }

    }

    /**
     * Fills the three picker titles from one format string using one, two and three. It builds
     * square row params a fifth of the window width wide, with a left margin a fifth of that. For
     * example, a window 1080 wide gives 216 by 216 rows with a 43 px margin, since integer
     * division drops the remainder.
     */
    private void setupViews() {
        seriesTitle0.setText(String.format(getResources().getString(R.string.draft_select_title), getString(R.string.one)));
        seriesTitle1.setText(String.format(getResources().getString(R.string.draft_select_title), getString(R.string.two)));
        seriesTitle2.setText(String.format(getResources().getString(R.string.draft_select_title), getString(R.string.three)));
        int itemWidth = ScreenUtils.getWindowWidth(context) / 5;
        int itemHeight = ScreenUtils.getWindowWidth(context) / 5;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        marginLayoutParams.setMargins(itemWidth / 5, 0, 0, 0);
        itemLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        magicScrollSelect1.setTag("magic_scroll_select1");
        magicScrollSelect2.setTag("magic_scroll_select2");
        magicScrollSelect0.setTag("magic_scroll_select3");
        magicDraftSelectPageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the play screen's extras: "series" holds the three ids, "seriesName" the three
        // names and "gameStr" is "magic". A null entry in the list gives id -1, and its name is
        // built from an empty string.
        magicSetSelectOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MagicDraftPlayActivity.class);
                Bundle bundle = new Bundle();
                int[] ids = new int[3];
                // When seriesList is null or empty, ids keeps Java's zero values {0, 0, 0} and
                // seriesNames keeps whatever it held before.
                if (seriesList != null && seriesList.size() > 0) {
                    ids[0] = seriesList.get(selectedIndexes[0]) != null ? seriesList.get(selectedIndexes[0]).getId() : -1;
                    ids[1] = seriesList.get(selectedIndexes[1]) != null ? seriesList.get(selectedIndexes[1]).getId() : -1;
                    ids[2] = seriesList.get(selectedIndexes[2]) != null ? seriesList.get(selectedIndexes[2]).getId() : -1;
                    seriesNames[0] = CardDrawUtil.stripSegment(seriesList.get(selectedIndexes[0]) != null ? seriesList.get(selectedIndexes[0]).getName() : "");
                    seriesNames[1] = CardDrawUtil.stripSegment(seriesList.get(selectedIndexes[1]) != null ? seriesList.get(selectedIndexes[1]).getName() : "");
                    seriesNames[2] = CardDrawUtil.stripSegment(seriesList.get(selectedIndexes[2]) != null ? seriesList.get(selectedIndexes[2]).getName() : "");
                }
                bundle.putIntArray("series", ids);
                bundle.putStringArray("seriesName", seriesNames);
                bundle.putString("gameStr", "magic");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        magicDraftHistoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History needs the stored login flag. Without it the login screen opens and
                // nothing else happens.
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("gameStr", "magic");
                intent.putExtras(bundle);
                intent.setClass(context, DraftDeckListActivity.class);
                startActivity(intent);
            }
        });

        magicDraftSettingsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MagicDraftSettingActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Changes views only in night mode. In day mode the layout's own colors and images stay as
     * they are.
     */
    private void applyNightTheme() {
        if (isNight) {
            magicDraftSelectPageCancelIv.setImageResource(R.drawable.new_night_back);
            magicDraftHistoryIv.setImageResource(R.drawable.nav_draft_history_icon_night);
            magicDraftSettingsIv.setImageResource(R.drawable.nav_settings_logo_neight);
            pageTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            seriesTitle0.setBackgroundColor(getResources().getColor(R.color.color_52));
            seriesTitle1.setBackgroundColor(getResources().getColor(R.color.color_52));
            seriesTitle2.setBackgroundColor(getResources().getColor(R.color.color_52));
            seriesTitle0.setTextColor(getResources().getColor(R.color.night_title_color));
            seriesTitle1.setTextColor(getResources().getColor(R.color.night_title_color));
            seriesTitle2.setTextColor(getResources().getColor(R.color.night_title_color));
        }
    }


    /**
     * Must run before setupViews, applyNightTheme and loadSeries, since they use context,
     * preferences, isNight and presenter.
     */
    private void initData() {
        context = MagicDraftSelectSeriesActivity.this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        isNight = preferences.getBoolean("isNight", false);

    }

    /**
     * The presenter's other answer path. It clears loading and shows val as toast text, whatever
     * its type.
     */
    @Override
    public void showResult(Object val) {
        loading = false;
        ToastUtils.showToastWithAppContext(String.valueOf(val));
    }

    /**
     * The order matters: views are bound first, then the data fields are set, then views are wired
     * and themed, and only then is the series request sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_draft_select_series);
        ButterKnife.bind(this);
        initData();
        setupViews();
        applyNightTheme();
        loadSeries();
        // Shows an interstitial ad for the stored userId, which defaults to 0 when none is saved.
        AdManager.getInstance().showInterstitial(MagicDraftSelectSeriesActivity.this, preferences.getInt("userId", 0), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter created in initData.
        presenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only a MagicSeriesJson builds the pickers. Any other value just clears loading. Each
     * accepted answer makes new adapters over the new list.
     */
    @Override
    public void showData(Object val) {
        loading = false;
        if (val instanceof MagicSeriesJson) {
            seriesList = ((MagicSeriesJson) val).getList();
            setupPickers();
        }
    }

    /**
     * An inner class, so it uses the activity's context, isNight and shared itemLayoutParams.
     * getItemId returns the position itself.
     */
    public class SeriesAdapter extends BaseAdapter {
        public List<SeriesBean> items;

        public SeriesAdapter(List<SeriesBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list counts as zero rows, so the pickers stay empty.
            return items != null ? items.size() : 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses the holder kept in the view's tag when a row is recycled. It then sets the name
         * and loads the series' "Common" rarity image from a local path or URL, with a small
         * default icon chosen by night mode.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_draft_series_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SeriesBean item = items.get(position);
            viewHolder.seriesNameTv.setText(item.getName());
            GlideUtils.loadArticleImage(viewHolder.seriesImgIv, CardStrings.rarityImagePath(context, "magic", item.getAbbr(), "Common")
                    , CardStrings.rarityImageUrl("magic", item.getAbbr(), "Common")
                    , CardStrings.defaultSmallCardIcon(isNight));
            // Resets only the background block to 0.9. The selection styling scales the whole row
            // view instead.
            viewHolder.itemBg.setScaleX(0.9f);
            viewHolder.itemBg.setScaleY(0.9f);
            convertView.setLayoutParams(itemLayoutParams);
            return convertView;
        }

        public class ViewHolder {

            @Bind(R.id.series_name_tv)
            public TextView seriesNameTv;
            @Bind(R.id.series_img_iv)
            public ImageView seriesImgIv;
            @Bind(R.id.item_bg)
            public RelativeLayout itemBg;

            /**
             * Sizes the row from the window width, dividing before multiplying. For a width of
             * 1080, the background is (1080/75)*16 = 224 px square. The image is (1080/25)*3 = 129
             * px square, centered horizontally below the name with a 3 dp top margin.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
                int windowWidth = ScreenUtils.getWindowWidth(context);
                int backgroundSize = (windowWidth / 75) * 16;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(backgroundSize, backgroundSize);
                itemBg.setLayoutParams(layoutParams);
                int imageSize = (windowWidth / 25) * 3;
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                imageParams.setMargins(0, ScreenUtils.dp2px(context, 3.0F), 0, 0);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageParams.addRule(RelativeLayout.BELOW, R.id.series_name_tv);
                seriesImgIv.setLayoutParams(imageParams);
            }

        }
    }
}
