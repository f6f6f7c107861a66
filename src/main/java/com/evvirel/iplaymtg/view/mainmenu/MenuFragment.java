/*
 * Side-menu fragment that lists three fixed modules as image rows and carries a night-mode switch.
 * initData reads the "iplaymtg" preferences and the "module" argument to decide the current
 * module, then initViews wires the switch, the list and a hidden edit link to DragActivity.
 * Tapping a row closes the sliding menu, sends a broadcast and, when the module differs, asks
 * MainActivity to show that module's center fragment. Tapping the switch flips the stored
 * "isNight" flag and broadcasts "Change_Night_State".
 */
package com.evvirel.iplaymtg.view.mainmenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.SlidingLayout;

import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends Fragment implements
		View.OnClickListener {
	private SharedPreferences preferences;

	private Context context;
	private String module;
	private TextView channel;
	private ImageView control;
	private ListView menuList;

	/**
	 * Mirrors the "isNight" preference; set in initData and after each toggle.
	 */
	private boolean isNight;

	/**
	 * Always the fixed Info, Magic, Taobao codes; the saved order in the "modules" preference is
	 * not read here.
	 */
	private String[] modules;
	private Map<String,String> module_name = new HashMap<String, String>();

	/**
	 * Falls back to 720 when no "screenWidth" preference is stored; used to size each menu row.
	 */
	private int screenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frame_menu, container, false);
		initData();
		initViews(v);
		
		return v;
	}

	private void initData(){
		context = this.getActivity();
		preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		modules = "Info#Magic#Taobao".split("#");
		screenWidth = preferences.getInt("screenWidth", 720);
		Bundle args = getArguments();
		// The currently selected module code; a null or one-character value falls back to the
		// first code, Info.
		module = args.getString("module",modules[0]);
		Log.i("iplaymtg",module);
		if(module == null ||module.length() <2)
			module = modules[0];
		String modulesAll = "Info#Magic#Taobao";
		String modulesAllName = "你好营地#万智牌#营地淘宝";
		String[] modulesA = modulesAll.split("#");
		String[] modulesAN = modulesAllName.split("#");
		for(int i=0;i<modulesA.length;i++){
			module_name.put(modulesA[i], modulesAN[i]);
		}
	}

	private void initViews(View v) {
		control = (ImageView) v.findViewById(R.id.night_control_iv);
		setNightState();
		// The touch listener only dims the icon and returns false, so the click listener below
		// still receives the tap.
		control.setOnTouchListener(touchListener);
		control.setOnClickListener(this);

		TextView tx = (TextView)v.findViewById(R.id.night_control_tx);
		tx.setText("夜间模式");
		Font.SetTextTypeFace(context, tx, "MFLangQian_Noncommercial-Regular");
		menuList = (ListView) v.findViewById(R.id.mainMenuList);
		menuList.setAdapter(new MyMenuAdapter(v.getContext()));
		channel = (TextView) v.findViewById(R.id.channel);
		Font.SetTextTypeFace(getActivity(), channel);

		TextView edit = (TextView) v.findViewById(R.id.menuEdit_tv);
		// The edit link is hidden, so the DragActivity screen it opens is not reachable from this
		// view.
		edit.setVisibility(View.GONE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),DragActivity.class);
				context.startActivity(intent);
			}
		});
	}

	private void setNightState(){
		if (isNight) {
			control.setImageResource(R.drawable.night_on);
		} else {
			control.setImageResource(R.drawable.night_off);
		}
	}

	public void setModule(String module){
		this.module = module;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.night_control_iv:
			// Reads the stored flag again rather than trusting the field, then writes its inverse,
			// so the saved value and the field agree after the toggle.
			StatService.onEvent(getActivity(), "017", "pass", 1);
			isNight = preferences.getBoolean("isNight", false);
			preferences.edit().putBoolean("isNight", !isNight).commit();
			isNight = !isNight;
			setNightState();
			// Other screens learn of the change only through this broadcast; this fragment updates
			// just its own icon.
			Intent intent = new Intent("Change_Night_State");
			context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN halves the alpha; release, outside or cancel restore it to full.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha((float) 0.5);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha((float) 1);
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Rows are plain ImageViews built in code, so the context passed to the constructor is not
	 * kept.
	 */
	public class MyMenuAdapter extends BaseAdapter{

		public MyMenuAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return modules!=null?modules.length:0;
		}

		@Override
		public Object getItem(int position) {
			return modules!=null&&modules.length>0&&position>=0&&position<modules.length?modules[position]:null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imgView;
            if (convertView == null) {
            	imgView = new ImageView(context);
            	// Each row is half the screen wide and 5/36 of the screen width tall; for the
            	// default 720 that is 360 by 100 pixels.
            	imgView.setLayoutParams(new AbsListView.LayoutParams(screenWidth/2, screenWidth*5/36));
            	convertView = imgView;
            } else {
            	imgView = (ImageView) convertView;
            }
            
            int img=0;
                // Each code picks its "select" image when it equals module, otherwise the plain
                // one.
                if(modules[position].equals("Magic")){  
                	if(module.equals(modules[position]))
                	{
                		img = R.drawable.module_magic_select;
                	}
                	else{
                		img = R.drawable.module_magic;
                	}
                }
                else if(modules[position].equals("Info")){
                	if(module.equals(modules[position]))
                	{
                		img = R.drawable.module_info_select;
                	}
                	else{
                		img = R.drawable.module_info;
                	}
                }
                else if(modules[position].equals("Taobao")){
                	if(module.equals("Taobao"))
                	{
                		img = R.drawable.module_shop_select;
                	}
                	else{
                		img = R.drawable.module_shop;
                	}
                }
                else if(modules[position].equals("community")){
                	if(module.equals("community"))
                	{
                		img = R.drawable.module_shop_select;
                	}
                	else{
                		img = R.drawable.module_shop;
                	}
                }
                imgView.setImageResource(img);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Requests a redraw so the highlighted image follows module, which is
							// updated further down in this same handler.
							notifyDataSetChanged();
							SlidingLayout sliding = (SlidingLayout)getActivity().findViewById(R.id.framemain);
							sliding.scrollFromLeftToCenter();

							Intent intent=new Intent("android.intent.action.MY_BROADCAST");  
							getActivity().sendBroadcast(intent);
							// equalsIgnoreCase means a row whose code differs from module only by
							// case does not replace the center fragment.
							if(!module.equalsIgnoreCase(modules[position])){
								module = modules[position];
								MainActivity main = (MainActivity) getActivity();
								main.setCenterFragment(module);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			return convertView;
		}
		
	}
}
