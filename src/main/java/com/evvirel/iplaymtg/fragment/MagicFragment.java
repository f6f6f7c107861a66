package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tools4card.EventListActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.magic.MagicCounterActivity2;
import com.evvirel.iplaymtg.view.magic.MagicDraftOptionActivity;
import com.evvirel.iplaymtg.view.magic.MagicSetActivity;

public class MagicFragment extends Fragment implements OnClickListener {
	private View view;
	private Context context;
	private RelativeLayout page;
	public boolean isNight;
	private View bg;
	private ImageView cards;
	private ImageView sets;
	private ImageView live;
	private ImageView draft;
	private ChangeNightStateBroadCast nightStateBroadCast;
	private SharedPreferences preferences;
	private boolean showdataLeason1;
	private BitmapDrawable drawable;
	private boolean hasShowDataInfo = false;
	private int game;
	public Handler myUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "万智数据更新完毕", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public MagicFragment(int game) {
		super();
		this.game = game;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		preferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		view = inflater.inflate(R.layout.magic_fragment_layout, container,
				false);
		isNight = preferences.getBoolean("isNight", false);
		initViews();
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();

		if (nightStateBroadCast == null) {
			nightStateBroadCast = new ChangeNightStateBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("Change_Night_State");
			context.registerReceiver(nightStateBroadCast, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (nightStateBroadCast != null) {
			context.unregisterReceiver(nightStateBroadCast);
		}
		drawable = null;
		System.gc();
	}

	private void initViews() {

		page = (RelativeLayout) view.findViewById(R.id.magic_page);
		bg = view.findViewById(R.id.magic_bg_control);
		if (isNight) {
			page.setBackgroundColor(Color.rgb(0x28, 0x28, 0x28));
		} else {
			page.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
		}
		ImageView tools_kind_logo = (ImageView) view
				.findViewById(R.id.tools_kind_logo);
		cards = (ImageView) view.findViewById(R.id.magic_card_quray);
		sets = (ImageView) view.findViewById(R.id.magic_set_ku);
		live = (ImageView) view.findViewById(R.id.magic_live_count);
		draft = (ImageView) view.findViewById(R.id.magic_draft_moni);
		ImageView packageBtn = (ImageView) view.findViewById(R.id.package_manager_btn);
		packageBtn.setOnClickListener(this);
		cards.setOnClickListener(this);
		sets.setOnClickListener(this);
		live.setOnClickListener(this);
		draft.setOnClickListener(this);

		switch (game) {
		case 2:
			tools_kind_logo
					.setBackgroundResource(R.drawable.nav_magic_tools_logo);
			break;
		case 4:
			tools_kind_logo.setBackgroundResource(R.drawable.nav_hex_logo);
			break;
		}
		showdataLeason1 = preferences.getBoolean("showDataLeason1", false);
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
		String imgfile = "img/magic/magic_draft_background1.png";
		MyBgImg myBgImg = new MyBgImg(getActivity());
		Bitmap bg_bitmap = myBgImg.getBgBitmap(imgfile);
		drawable = new BitmapDrawable(bg_bitmap);
		bg.setBackgroundDrawable(drawable);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.package_manager_btn:
			StatService.onEvent(context, "054", "pass", 1);
			Intent milIntent = new Intent(context, PackageDownloadActivity.class);
			Bundle mildata = new Bundle();
			mildata.putInt("game", 2);
			mildata.putString("gameStr", "magic");
			milIntent.putExtras(mildata);
			startActivity(milIntent);
			break;
		case R.id.magic_card_quray:
			StatService.onEvent(context, "031", "pass", 1);
			Intent intent = new Intent(getActivity(), MagicSetActivity.class);
			intent.putExtra("game", game);
			startActivity(intent);

			break;
		case R.id.magic_set_ku:
			StatService.onEvent(context, "032", "pass", 1);
			Intent  setlistIntent = new Intent(context, EventListActivity.class);
			Bundle setlistdata = new Bundle();
			setlistdata.putInt("game", 2);
			setlistIntent.putExtras(setlistdata);
			startActivity(setlistIntent);
			break;
		case R.id.magic_draft_moni:
			StatService.onEvent(context, "033", "pass", 1);
			Intent intent2 = new Intent(getActivity(),
					MagicDraftOptionActivity.class);
			startActivity(intent2);
			break;
		case R.id.magic_live_count:
			StatService.onEvent(context, "034", "pass", 1);
			Intent intent3 = new Intent(getActivity(),
					MagicCounterActivity2.class);
			startActivity(intent3);
			break;
		}

	}

	class ChangeNightStateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Change_Night_State".equals(action)) {
				isNight = preferences.getBoolean("isNight", false);
				initViews();
			}
		}
	}
}
