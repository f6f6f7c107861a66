/*
 * Shows a strip of hero cells split over two rows and, below it, a two-column list of deck sets,
 * all fed by one DataPresenter. onCreateView binds the views and builds the presenter, preferences
 * and request params. It then sets up the list and sends two requests: an "artifact" event for
 * heroes and a status event for the current page. Both answers arrive in showData, which chooses
 * what to do by the answer's class. Deck sets go to the adapter, while an artifact list replaces
 * the artifacts field and builds one tappable cell per entry. Each cell's selection is kept on its
 * ArtifactBean, and getArtifacts hands that list to other code.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactlistJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.DrawTextImageView;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtifactSquareFragment extends BaseFragment implements DataView {

    /**
     * Filled by the ViewBinder, so it is null before ButterKnife.bind runs and after unbind.
     */
    @Bind(R.id.list_view)
    public RecyclerView listSrlv;
    private DataPresenter presenter;
    private DeckSetListAdapter adapter;
    private Context context;
    private View rootView;
    private SharedPreferences prefs;
    @Bind(R.id.ll_create)
    public LinearLayout llCreate;
    @Bind(R.id.text_follow)
    public TextView textFollow;
    private boolean nightMode;
    @Bind(R.id.ll_detail)
    public LinearLayout llDetail;
    @Bind(R.id.ll_detail2)
    public LinearLayout llDetail2;
    @Bind(R.id.scroll_image)
    public HorizontalScrollView scrollImage;

    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.rl_color)
    public RelativeLayout rlColor;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.rl_artifact)
    public RelativeLayout rlArtifact;
    /**
     * Shared map reused for every page request. initData puts factionInfo into it, and loadPage
     * puts page into it before each send.
     */
    private HashMap<String,Object> params;

    /**
     * Sent as "page" with the status request and passed to adapter.updateSets alongside each
     * deck-set answer.
     */
    private int page = 0;

    private String type;
    /**
     * loading stops a second status request from going out while one is pending. onDestroyView
     * resets it to false.
     */
    private boolean loading = false;
    private boolean loaded = false;

    /**
     * Holds the latest artifact answer. It is cleared and refilled in place, so the reference
     * returned by getArtifacts keeps seeing current entries and their select flags.
     */
    private List<ArtifactBean> artifacts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_artifact_square,null);
        // Must run before initList, which calls methods on listSrlv.
        ButterKnife.bind(this,rootView);
        // initData creates the presenter and sets type and nightMode. initList and both requests
        // below use those, so this call has to come first.
        initData();
        initList();
        initViews();
        requestHeroArtifacts();
        loadPage();
        return rootView;
    }

    private void initViews() {
    }

    /**
     * Builds its own map rather than using the shared params, so this request carries neither
     * factionInfo nor page.
     */
    private void requestHeroArtifacts(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("typee","hero");
        presenter.sendEventWithParams("artifact",params);
    }

    /**
     * Sends only when this is page 0 or nothing has been loaded yet, and no request is pending.
     * Example: with page 0 and loading false, it sets loading to true, puts page 0 into params and
     * sends a status event of type "artifact" with factionInfo 1.
     */
    private void loadPage() {
        if (page == 0 || !loaded) {
            if (!loading) {
                loading = true;
                this.params.put("page", page);
                presenter.sendStatusEvent(type,this.params);
            }
        }
    }

    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg",Context.MODE_PRIVATE);
        presenter = new DataPresenter(this,context);
        type = "artifact";
        // Night mode comes from the "isNight" preference, defaulting to false, and is handed to
        // the adapter.
        nightMode = prefs.getBoolean("isNight",false);
        params = new HashMap<>();
        params.put("factionInfo",1);
    }

    private void initList() {
        adapter = new DeckSetListAdapter(context,type,nightMode);
        // Two spans; orientation 1 is StaggeredGridLayoutManager's vertical orientation.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(2,1));
        listSrlv.setAdapter(adapter);
    }

    @Override
    public void showData(Object data) {
        Log.i("11111111111112",data.toString());
        if (data instanceof DeckSetJson) {
            DeckSetJson json = (DeckSetJson) data;
            adapter.updateSets(json.getSets(), page);
        }
        if (data instanceof ArtifactlistJson){
            // If building the cells throws, the trace is printed and artifacts still holds the new
            // entries.
            try {
                artifacts.clear();
                artifacts.addAll(((ArtifactlistJson) data).getList());
                addCardViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Splits the list into two rows: the first half goes to llDetail and the rest to llDetail2.
     * Example: with 5 entries half is 2, so llDetail gets indices 0 and 1 and llDetail2 gets
     * indices 2, 3 and 4. An odd count therefore puts the extra cell in the second row. A single
     * entry lands only in llDetail2.
     */
    private void addCardViews() throws Exception {
        int half = artifacts.size()/2;
        for (int i = 0;i < half;i++) {
            final int position = i;
            DrawTextImageView drawTextImageView = new DrawTextImageView(context);
            drawTextImageView.setDrawTextSize(30);
            // The drawn label is the localized class name, while the tag set below keeps the raw
            // cname.
            drawTextImageView.setDrawText(CardStrings.localizeHeroClass(artifacts.get(i).getCname()));
            drawTextImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image is 75x100 dp, with 10 dp margins on its top and right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,75),ScreenUtils.dp2px(context,100));
            layoutParams.setMargins(0,ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,10),0);
            drawTextImageView.setLayoutParams(layoutParams);
            GlideUtils.loadWithMode(drawTextImageView, artifacts.get(i).getHeroImg(),0,false,true);
            drawTextImageView.setTag(artifacts.get(i).getCname());
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            // These params size the whole cell inside the row, separately from the image's own
            // params.
            final LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,75),ScreenUtils.dp2px(context,100));
            relativeLayout.addView(drawTextImageView,layoutParams);

            final ImageView selectV = new ImageView(context);
            selectV.setImageResource(R.drawable.select_v);
            // The check mark stays hidden until the cell is tapped.
            selectV.setVisibility(View.GONE);
            LinearLayout.LayoutParams selectLp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,60),ScreenUtils.dp2px(context,80));
            relativeLayout.addView(selectV,selectLp);
            // Each tap toggles both the bean's select flag and the mark's visibility, so the two
            // stay in step. position is a final copy of the loop index so the listener can capture
            // it.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!artifacts.get(position).isSelect()){
                        selectV.setVisibility(View.VISIBLE);
                        artifacts.get(position).setSelect(true);
                    }else {
                        selectV.setVisibility(View.GONE);
                        artifacts.get(position).setSelect(false);
                    }
                }
            });
            llDetail.addView(relativeLayout,relativeLayoutParams);
        }

        // Runs size minus half times, and i + half maps each pass back to its index in artifacts.
        for (int i = 0;i < artifacts.size() - half;i++) {
            final int position = i;
            DrawTextImageView drawTextImageView = new DrawTextImageView(context);
            drawTextImageView.setDrawTextSize(30);
            drawTextImageView.setDrawText(CardStrings.localizeHeroClass(artifacts.get(i + half).getCname()));
            drawTextImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,75),ScreenUtils.dp2px(context,100));
            layoutParams.setMargins(0,ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,10),0);
            drawTextImageView.setLayoutParams(layoutParams);
            GlideUtils.loadWithMode(drawTextImageView, artifacts.get(i + half).getHeroImg(),0,false,true);
            drawTextImageView.setTag(artifacts.get(i + half).getCname());
            // layoutParams is the same object already set on the image, so this replaces the
            // earlier margins. Second-row images get 10 dp on the right and bottom instead.
            layoutParams.setMargins(0,0,ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,10));
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            final LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,75),ScreenUtils.dp2px(context,100));
            relativeLayout.addView(drawTextImageView,layoutParams);

            final ImageView selectV = new ImageView(context);
            selectV.setImageResource(R.drawable.select_v);
            selectV.setVisibility(View.GONE);
            LinearLayout.LayoutParams selectLp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,60),ScreenUtils.dp2px(context,80));
            relativeLayout.addView(selectV,selectLp);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds half back to the captured row position to reach the same bean whose
                    // label this cell shows.
                    if (!artifacts.get(position + half).isSelect()){
                        selectV.setVisibility(View.VISIBLE);
                        artifacts.get(position + half).setSelect(true);
                    }else {
                        selectV.setVisibility(View.GONE);
                        artifacts.get(position + half).setSelect(false);
                    }
                }
            });
            llDetail2.addView(relativeLayout,relativeLayoutParams);
        }
    }

    /**
     * Returns the fragment's own field as a raw List, not a copy. The caller sees later refills
     * and every select flag changed by taps.
     */
    public static List getArtifacts(ArtifactSquareFragment artifactSquareFragment) {
        return artifactSquareFragment.artifacts;
    }

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the ViewBinder's unbind.
        ButterKnife.unbind(this);
        // Lets loadPage send again if the view is created anew.
        loading = false;
    }
}
