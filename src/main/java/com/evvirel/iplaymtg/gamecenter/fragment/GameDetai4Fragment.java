/*
 * Fills a game detail tab. onCreateView inflates the layout, binds its views, and reads the
 * preferences and the fragment arguments. It then fills a horizontal screenshot strip, a
 * collapsible illustration text, a description and a block of file facts, and finally recolours
 * text and dividers when night mode is on. The steps must run in that order, since setupViews and
 * applyNightTheme read the fields that loadArguments fills. Tapping a screenshot hands the whole
 * URL array to AppUtils.openArticleImages; tapping the more row toggles the illustration between
 * two lines and no limit.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.adapter.GameDetail4FragmentAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardListBean;

import app.util3.AppUtils;
import app.util3.DateUtils;
import app.view.DataView;

import java.util.ArrayList;

public class GameDetai4Fragment extends Fragment implements DataView {

    @Bind(R.id.text_deve)
    public TextView textDeve;
    @Bind(R.id.text_detail)
    public TextView textDetail;
    @Bind(R.id.list_rlv)
    public RecyclerView listRlv;
    @Bind(R.id.text_summary)
    public TextView textSummary;
    @Bind(R.id.text_content_summary)
    public TextView textContentSummary;
    @Bind(R.id.rl_more)
    public RelativeLayout rlMore;
    @Bind(R.id.text_more)
    public TextView textMore;
    @Bind(R.id.text_image)
    public TextView textImage;
    @Bind(R.id.v0)
    public View v0;
    @Bind(R.id.v1)
    public View v1;
    @Bind(R.id.v4)
    public View v4;
    @Bind(R.id.text_detail_game)
    public TextView textDetailGame;
    @Bind(R.id.text_size)
    public TextView textSize;
    @Bind(R.id.text_version)
    public TextView textVersion;
    @Bind(R.id.text_day)
    public TextView textDay;
    @Bind(R.id.text_develop)
    public TextView textDevelop;
    @Bind(R.id.text_motion_factory)
    public TextView textMotionFactory;
    @Bind(R.id.v7)
    public View v7;
    @Bind(R.id.tl_gamedetail)
    public RelativeLayout tlGamedetail;
    @Bind(R.id.page3)
    public LinearLayout page3;
    private Context context;
    private SharedPreferences prefs;
    private View rootView;
    private String token;
    /**
     * Holds the same URLs as imageUrls, kept as a list because the adapter is built from it. It is
     * cleared before refilling, so running loadArguments again does not duplicate entries.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private String img;
    private String[] imageUrls;
    private String[] labels;
    private boolean nightMode = false;
    /**
     * True while the illustration text is shown in full; only the more row's click listener flips
     * it.
     */
    private boolean expanded = false;
    private GameDetail4FragmentAdapter adapter;
    private String illustration;
    private String description;
    /**
     * Zero hides the tlGamedetail block and any other value shows it. Bundle.getInt returns 0 when
     * "visible" is absent, so an omitted key hides the block even though the field starts at 1.
     */
    private int visibility = 1;
    private GameCardListBean cardListBean;
    /**
     * File size in bytes; setupViews shows it in whole megabytes.
     */
    private long size;
    private String version;
    /**
     * Update time in seconds; it is converted to milliseconds before formatting.
     */
    private int time;
    private String developer;

    /**
     * Reads the night flag and token from the "iplaymtg" preferences and the detail fields from
     * the arguments. It requires the fragment to have been given arguments, because the bundle is
     * dereferenced directly.
     */
    private void loadArguments() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE); //私有数据
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        Bundle bundle = getArguments();
        // Missing string keys here fall back to empty strings, which the later length check and
        // split rely on. version and developer have no fallback, and string concatenation prints a
        // null value as "null".
        img = bundle.getString("img", "");
        illustration = bundle.getString("ill", "");
        description = bundle.getString("description", "");
        visibility = bundle.getInt("visible");
        size = bundle.getLong("size");
        version = bundle.getString("version");
        time = bundle.getInt("time");
        developer = bundle.getString("developer");
        // Splitting on ';' gives one URL per screenshot. For example, "a.png;b.png;" yields two
        // entries, because split drops trailing empty parts, while an empty img yields a single
        // empty entry.
        String[] imageUrl = img.split(";");
        imageList.clear();
        for (String anImageUrl : imageUrl) {
            imageList.add(anImageUrl);
        }
        // The array is kept alongside the list because the image viewer is opened with an array.
        // Both come from the same split, so their positions line up.
        imageUrls = imageUrl;
    }

    private void setupViews() {
        adapter = new GameDetail4FragmentAdapter(context, imageList, nightMode);
        listRlv.setAdapter(adapter);
        adapter.setListener(new GameDetail4FragmentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position comes from the adapter's list and is used as an index into imageUrls,
                // which holds the same entries in the same order.
                AppUtils.openArticleImages(context, v, position, imageUrls, 1, labels);
            }
        });
        if (visibility == 0){
            tlGamedetail.setVisibility(View.GONE);
        }else{
            tlGamedetail.setVisibility(View.VISIBLE);
        }
        // Both callbacks only defer to the base class, so scrolling the strip triggers no work
        // here.
        listRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal, so the screenshots scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listRlv.setLayoutManager(layoutManager);
        textDetail.setText(illustration);
        textContentSummary.setText(description);
        // The more row appears only when the illustration has at least 40 characters: 39 hides it
        // and 40 shows it. This counts characters, not rendered lines.
        if (illustration.length() >= 40){
            rlMore.setVisibility(View.VISIBLE);
        }else{
            rlMore.setVisibility(View.GONE);
        }
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing limits the text to two lines and labels the row unfold_more.
                // Expanding lifts the limit through Integer.MAX_VALUE and labels it click_pick_up.
                if (expanded) {
                    textDetail.setMaxLines(2);
                    textMore.setText(R.string.unfold_more);
                    expanded = false;
                } else {
                    textDetail.setMaxLines(Integer.MAX_VALUE);
                    textMore.setText(R.string.click_pick_up);
                    expanded = true;
                }
            }
        });
        // Integer division truncates. For example, 5,767,168 bytes (5.5 MB) shows as 5M, and
        // anything under 1,048,576 bytes shows as 0M.
        long sizeMb = size / 1024 / 1024;
        textSize.setText(getString(R.string.file_size) + "：" + sizeMb + "M");
        // time is widened to long before multiplying. An int product would overflow once the
        // second count passes about 2.1 million.
        textDay.setText(getString(R.string.date_updated) + "：" + DateUtils.formatDotDateStrict(((long) (time)) * 1000));
        textVersion.setText(getString(R.string.settings_current_code) + "：" + version);
        textDevelop.setText(getString(R.string.development_manufacturer) + "：" + developer);
        // Uses the same development_manufacturer label as textDevelop, but fills in the app's own
        // name.
        textMotionFactory.setText(getString(R.string.development_manufacturer) + "：" + getString(R.string.app_name));
    }

    /**
     * In day mode nothing changes and the layout's own colours stay. Night mode sets the listed
     * text views to second_title_color and the backgrounds of v0, v1 and v7 to color_52.
     */
    private void applyNightTheme(){
        if (nightMode){
            textDeve.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textDetail.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textMore.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textImage.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textSummary.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textContentSummary.setTextColor(context.getResources().getColor(R.color.second_title_color));

            v0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            v1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            v7.setBackgroundColor(context.getResources().getColor(R.color.color_52));

            textDetailGame.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textSize.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textVersion.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textDay.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textDevelop.setTextColor(context.getResources().getColor(R.color.second_title_color));
            textMotionFactory.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Lets a host switch nested scrolling of the strip on or off. A call before the view exists,
     * or after onDestroyView has nulled listRlv through unbind, is ignored.
     */
    public void setListNestedScrolling(boolean isNested){
        if (listRlv==null)return;
        listRlv.setNestedScrollingEnabled(isNested);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_game4detail, null);
        ButterKnife.bind(this, rootView);
        initViews();
        loadArguments();
        setupViews();
        applyNightTheme();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field so the fragment does not hold the old views past the view's
        // lifetime.
        ButterKnife.unbind(this);
    }

    private void initViews() {

    }

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showData(Object result) {

    }
}
