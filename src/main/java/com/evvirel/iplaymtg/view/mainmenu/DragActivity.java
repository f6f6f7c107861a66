/*
 * Lets the user choose and order which of three fixed menu modules are shown. initData builds a
 * code-to-name table, reads the saved '#'-joined code string from the "iplaymtg" preferences, and
 * splits the display names into the enabled list and the leftover listBak. BakAdapter shows the
 * leftovers and moves a tapped one to the end of the enabled list, while DragAdapter exposes the
 * enabled list and can reorder it with exchange. Pressing confirm runs saveData, which writes the
 * enabled codes back in order, then closes the activity.
 */
package com.evvirel.iplaymtg.view.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragActivity extends Activity {
	private GridView gv;
	
	/**
	 * Display names of enabled modules, in saved order; read and changed by both adapters and by
	 * saveData.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Display names of modules not enabled, kept in the fixed Info, Magic, Taobao order.
	 */
	private List<String> listBak = new ArrayList<String>();
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEdit;
	private String module;
	private String[] modules;
	
	/**
	 * Both maps are filled from the same two parallel '#' strings, so each is the inverse of the
	 * other.
	 */
	private Map<String,String> module_name = new HashMap<String, String>();
	private Map<String,String> name_module = new HashMap<String, String>();
	
	private DragAdapter gAdapter;
	private BakAdapter lAdapter;
	private ListView lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_menu_drag);
		
		// Must run before the adapters are built, since they read list and listBak directly.
		initData();
		gv = (GridView) findViewById(R.id.drag_grid);
		gAdapter = new DragAdapter(this);
		gv.setAdapter(gAdapter);
		

		lv = (ListView) findViewById(R.id.menu_bak_list);
		lAdapter = new BakAdapter(this);
		lv.setAdapter(lAdapter);

		
		ImageButton confirm = (ImageButton) findViewById(R.id.confirmMenuEdit);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
				finish();
			}
		});
		
	}
	
	private void initData(){
		list.clear();
		listBak.clear();
		
		String modulesAll = "Info#Magic#Taobao";
		String modulesAllName = "你好营地#万智牌#营地淘宝";
		String[] modulesA = modulesAll.split("#");
		String[] modulesAN = modulesAllName.split("#");
		for(int i=0;i<modulesA.length;i++){
			module_name.put(modulesA[i], modulesAN[i]);
			name_module.put(modulesAN[i], modulesA[i]);
		}
		
		
		preferences = this.getSharedPreferences("iplaymtg",Activity.MODE_PRIVATE);
		pEdit = preferences.edit();
		// Example: a saved "Taobao#Info" fills list with the Taobao name, then the Info name, and
		// leaves only the Magic name for listBak; codes not found in module_name are skipped.
		modules = preferences.getString("modules", "Info#Magic#Taobao").split("#");
		for(int i=0;i<modules.length;i++){
			if(module_name.containsKey(modules[i])){
				list.add(module_name.get(modules[i]));
			}
		}
		for(int i=0;i<modulesA.length;i++){
			if(module_name.containsKey(modulesA[i])){
				if(!list.contains(module_name.get(modulesA[i]))){
					listBak.add(module_name.get(modulesA[i]));
				}
			}
		}
	}
	
	/**
	 * Converts the enabled names back to codes and commits them joined by '#'. If list is empty
	 * the stored value is "", which on the next load splits to one empty code that matches
	 * nothing, so every module lands in listBak.
	 */
	private void saveData(){
		module = "";
		int s = list.size();
		// Walks backwards so removing an entry does not shift the indices still to be visited.
		for(int i=list.size()-1;i>=0;i--){
			if(!name_module.containsKey(list.get(i))){
				list.remove(i);
			}
		}
		if(list.size()>0){
			module = name_module.get(list.get(0));
		}
		for(int i=1;i<list.size();i++){
			if(name_module.containsKey(list.get(i))){
				module += "#" + name_module.get(list.get(i));
			}
		}
		pEdit.putString("modules",module);
		// commit writes synchronously, so the value is stored before finish runs.
		pEdit.commit();
	}
	
	public class BakAdapter extends BaseAdapter{
		private LayoutInflater lif;
		public BakAdapter(Context context) {
			lif = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listBak!=null?listBak.size():0;
		}

		@Override
		public Object getItem(int position) {
			return listBak!=null&&listBak.size()>0&&position>=0&&position<listBak.size()
					?listBak.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = lif.inflate(R.layout.list_item_menu_bak, null);
			}
			try {
				TextView tv = (TextView)convertView.findViewById(R.id.list_item_menu_text_bak);
				tv.setText(listBak.get(position));
				
				ImageView iv = (ImageView)convertView.findViewById(R.id.list_item_menu_add);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the one captured when this row was last bound; both adapters
						// are notified so the item leaves this list and appears at the end of the
						// grid.
						String add = listBak.get(position);
						list.add(add);
						listBak.remove(position);
						gAdapter.notifyDataSetChanged();
						lAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			return convertView;
		}
		
	}
	
	public class DragAdapter extends BaseAdapter{
		private LayoutInflater lif;

		public DragAdapter(Context context) {
			lif = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list!=null&&list.size()>0&&position>=0&&position<list.size()?list.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Moves the item at startPosition to endPosition, shifting the items in between.
		public void exchange(int startPosition, int endPosition) {
			// Out-of-range positions make the call do nothing, including no redraw.
			if(startPosition>=0&&startPosition<=list.size()-1&&endPosition>=0&&endPosition<=list.size()-1){
				// Moving toward the front: the item at startPosition is written to endPosition and
				// each item from there on is pushed one slot back. Example: [A,B,C,D] with start 3
				// and end 1 gives [A,D,B,C].
				if(startPosition>endPosition){
					Object prevObject = getItem(endPosition);
					Object newObject = getItem(endPosition);
					list.set(endPosition, (String) getItem(startPosition));
					for(int i=endPosition+1;i<=startPosition;i++){
						newObject = getItem(i);
						list.set(i, (String) prevObject);
						prevObject = newObject;
					}
				}
				else{
					// Moving toward the back: items after startPosition shift forward one slot and
					// the saved start item goes to endPosition. Example: start 1 and end 3 on
					// [A,B,C,D] gives [A,C,D,B]; equal positions leave the list unchanged.
					Object startObject = getItem(startPosition);
					list.set(startPosition, (String) getItem(endPosition));
					for(int i=startPosition;i<endPosition;i++){
						list.set(i, (String) getItem(i+1));
					}
					list.set(endPosition, (String) startObject);
				}
				notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}
}
