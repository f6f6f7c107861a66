/*
 * Builds the card hub screen, coloring its page from the "isNight" flag in the "iplaymtg"
 * preferences and wiring four image buttons that each open another activity. On first use it also
 * launches a one-time tutorial. The first onStart registers a receiver for "Change_Night_State"
 * that re-reads the flag and reruns initViews, so the colors follow theme changes; onDestroy
 * unregisters it. Each onResume reloads the background bitmap and reports resume and pause to
 * StatService, and onCreateView asks CardDataManager to update hero data.
 */
package com.evvirel.iplaymtg.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.model.CardDataManager;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tools4card.EventListActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.stone.StoneArenaOptionActivity;
import com.evvirel.iplaymtg.view.stone.StonePackageActivity;

/**
 * 卡牌的主界面
 */
public class StoneFragment extends Fragment implements View.OnClickListener {

    private ImageView cards;
    private ImageView sets;
    private ImageView draft;

    /**
     * Root view inflated in onCreateView; initViews finds every child through it, so initViews
     * must only run after inflation.
     */
    private View view;
    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    private RelativeLayout page;
    /**
     * Mirrors the "showDataLeason1" preference, which records that the tutorial has already been
     * launched.
     */
    private boolean showdataLeason1;
    /**
     * Null until the first onStart, so the null check there registers only one receiver across
     * repeated start and stop cycles.
     */
    private ChangeNightStateBroadCast nightStateBroadCast;
    /**
     * Target of the background bitmap applied on every onResume.
     */
    private View bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.stone_fragment_layout, container, false);
        // The hosting activity serves as the context for intents and for registering the receiver.
        context = getActivity();
        preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        initViews();
        CardDataManager manager = new CardDataManager(context);
        manager.updateStoneHero();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment returns to the foreground, so without this check the
        // same receiver would be registered again each time.
        if (nightStateBroadCast == null) {
            nightStateBroadCast = new ChangeNightStateBroadCast();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("Change_Night_State");
            context.registerReceiver(nightStateBroadCast, mFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nightStateBroadCast != null) {
            context.unregisterReceiver(nightStateBroadCast);
        }
    }

    private void initViews() {
        page = (RelativeLayout) view.findViewById(R.id.magic_page);
        bg = view.findViewById(R.id.stone_bg_control);
        // Dark gray for night mode, light gray otherwise.
        if (isNight) {
            page.setBackgroundColor(Color.rgb(40, 40, 40));
        } else {
            page.setBackgroundColor(Color.rgb(238, 238, 238));
        }
        // initialize
        cards = (ImageView) view.findViewById(R.id.stone_card_quray);
        sets = (ImageView) view.findViewById(R.id.stone_set_ku);
        draft = (ImageView) view.findViewById(R.id.stone_draft_moni);
        ImageView button = (ImageView) view.findViewById(R.id.package_manager_btn);

        button.setOnClickListener(this);
        cards.setOnClickListener(this);
        sets.setOnClickListener(this);
        draft.setOnClickListener(this);

        showdataLeason1 = preferences.getBoolean("showDataLeason1", false);
        // 第一次
        if (!showdataLeason1) {
            Intent teach = new Intent();
            teach.putExtra("leason", 193);
            teach.setClass(context, TeachActivity.class);
            startActivity(teach);
            preferences.edit().putBoolean("showDataLeason1", true).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relative image path that MyBgImg turns into a bitmap; it is rebuilt on each resume.
        String imgfile = "img/stone/stone_background1.png";
        MyBgImg myBgImg = new MyBgImg(getActivity());
        bg.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap(imgfile)));
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    public void onClick(View v) {
        // Each branch logs a StatService event with its own id, a "pass" label and a count of 1,
        // then starts the matching activity.
        switch (v.getId()) {
            case R.id.stone_card_quray:
                StatService.onEvent(context, "035", "pass", 1);
                Intent stonePackageIntent = new Intent(context,
                        StonePackageActivity.class);
                startActivity(stonePackageIntent);
                break;
            case R.id.stone_set_ku:
                StatService.onEvent(context, "036", "pass", 1);
                Intent eventListIntent = new Intent(context, EventListActivity.class);
                Bundle data = new Bundle();
                // Game 1 is passed to the event list, and the same value goes to the package
                // download screen below.
                data.putInt("game", 1);
                eventListIntent.putExtras(data);
                startActivity(eventListIntent);
                break;
            case R.id.stone_draft_moni:
                StatService.onEvent(context, "037", "pass", 1);
                Intent arenaIntent = new Intent(context, StoneArenaOptionActivity.class);
                startActivity(arenaIntent);
                break;
            case R.id.package_manager_btn:
                StatService.onEvent(context, "053", "pass", 1);
                Intent packageDownloadIntent = new Intent(context, PackageDownloadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game", 1);
                bundle.putString("gameStr", "hearthstone");
                packageDownloadIntent.putExtras(bundle);
                startActivity(packageDownloadIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Inner and non-static so it can write isNight and call the fragment's initViews.
     */
    class ChangeNightStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNight = preferences.getBoolean("isNight", false);
                // Rerunning initViews repaints the page and resets the click listeners on freshly
                // found views.
                initViews();
            }
        }
    }
}
