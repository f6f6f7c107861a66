/*
 * Lists the cards of one expansion set, or the list from getFavCardList when the sid extra is -1,
 * and opens card detail, search and search-result screens from it. onCreate runs initData first,
 * which reads the intent extras and saved preferences and loads listCard and the matching cids
 * array through MySgsCard. It then runs initView, which builds the header, search box and list.
 * The inner adapter reads the shared listCard field directly, so onResume reloads the favourites
 * list, notifies the adapter and rebuilds cids to keep the clicked index in step with the ids. The
 * night preference recolours the page, dividers and row text.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsCard.SgsCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.List;

public class SgsCardListActivity extends Activity{
	private Context context;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	
	private List<SgsCard> listCard;
	private String setName;
	
	private int sid;
	private MySgsCard mySgsCard;
	private int uid;
	private int screenWidth;
	
	private SearchView searchView;
	private TextView setNameView;		//扩展包名字
	private ListView listView;			//列表
	private ImageButton searchBtn;
	private MyAdapter myAdapter;
	
	private boolean ShowCardImg = true;	//是否显示卡牌图片
	private boolean ShowNetworkImg = false;
	private boolean isNight;
	
	private int[] cids;
	private RelativeLayout page;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_card_list);
		initData();
		initView();
	}

	private void initData() {
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with a bundle; a missing sid reads as 0, the getInt default.
		Bundle bundle = getIntent().getExtras();
		sid = bundle.getInt("sid");
		setName = bundle.getString("setName");
		
		context = this;
		mySgsCard = new MySgsCard(context);
		connStatus =  new ConnStatus(this);
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// -100 is the user id used when none is stored, and it is passed on to getFavCardList.
		uid = preferences.getInt("userId", -100);
		ShowCardImg = preferences.getBoolean("ShowCardImg", true);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		
		// Network images are allowed when the ShowCardImg preference is on (default true) or Wi-Fi
		// is connected; for example, the preference off on mobile data leaves this false.
		if(ShowCardImg ||  connStatus.getWifiStatus()) ShowNetworkImg = true;
		
		// sid -1 selects the favourites list for uid, with -1 for its other two arguments; any
		// other sid loads that set's cards.
		if(sid == -1){
			listCard = mySgsCard.getFavCardList(uid, -1, -1);
		}else{
			listCard = mySgsCard.getCardList(sid);
		}
		int size = listCard.size();
		// cids holds the card ids in list order and is sent to the detail screen with the clicked
		// index; for a three-card list it has length 3, and a click on row 1 sends index 1, where
		// cids[1] is that card's id.
		cids = new int[size];
		for(int i=0;i<size;i++){
			cids[i] = listCard.get(i).id;
		}
	}

	private void initView() {
		setTopMenu();
		page = (RelativeLayout) findViewById(R.id.page);
		ImageView cancel = (ImageView)findViewById(R.id.sgs_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setSubmitButtonEnabled(true);
		// The SearchView's magnifier and text views are found by their platform resource names at
		// run time; if a name is not found, getIdentifier returns 0, the lookup gives null and the
		// following call throws.
		int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView mag_icon = (ImageView)searchView.findViewById(search_mag_icon_id);
		mag_icon.setImageResource(R.drawable.nav_search_btn_blue);
		
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView.findViewById(searchTextId);
		if (isNight) {
			searchTextView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		} else {
			searchTextView.setTextColor(Color.LTGRAY);
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The query is read before the box is cleared, and focus is dropped, so returning
				// from the result screen shows an empty search field; the current sid goes along
				// to limit the search.
				String queryString = searchView.getQuery().toString();
				searchView.setQuery("", false);
				searchView.clearFocus();
				Bundle bundle = new Bundle();
				bundle.putString("queryString", queryString);
				bundle.putInt("sid", sid);
				Intent intent = new Intent(context, SgsSearchResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning true marks every keystroke as handled, so typing alone starts nothing.
				return true;
			}
		});

		listView = (ListView) findViewById(R.id.cardList);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		
		if (isNight) {
			View dv1 = findViewById(R.id.sgs_dv1);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the favourites view is reloaded on resume, and a set list stays as loaded in
		// initData. listCard is replaced before notifyDataSetChanged and cids is rebuilt in the
		// same call, so the next row click sees ids that match the rows.
		if(sid == -1){
			listCard = mySgsCard.getFavCardList(uid, -1, -1);
			myAdapter.notifyDataSetChanged();
			int size = listCard.size();
			cids = new int[size];
			for(int i=0;i<size;i++){
				cids[i] = listCard.get(i).id;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*** 显示顶部按钮 **/
	private void setTopMenu() {
		//设置扩展包名称
		setNameView = (TextView) findViewById(R.id.setName);
		setNameView.setText(setName);
		Font.SetTextTypeFace(this, setNameView, "zzgfylhgz");
		//跳转到搜索页面
		searchBtn = (ImageButton)findViewById(R.id.searchButton);
		// The search button opens the search screen for the current set with deckId 0.
		searchBtn.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("sid", sid);
				bundle.putInt("deckId", 0);
				Intent intent = new Intent(context, SgsSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public MyAdapter(Context c){
			this.mInflater = LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			// The count is null-safe, and getItem returns null for any position outside the list.
			return listCard != null ? listCard.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (listCard != null && listCard.size()>0 && position >= 0 && position < listCard.size()) ? listCard.get(position) :null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its child views cached in a ViewHolder tag only when no
			// recycled view is given; otherwise the cached holder is reused.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_sgs_card_item, listView, false);
				
				holder.thumb = (MyImageView) convertView.findViewById(R.id.thumb);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.ability = (TextView) convertView.findViewById(R.id.ability);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
				holder.mana_layout = (LinearLayout)convertView.findViewById(R.id.mana_layout);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Night colours are set but never reset, which is consistent because isNight is read
			// once in initData and stays fixed for the activity's life.
			if (isNight) {
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final SgsCard card = (SgsCard) getItem(position);
			Font.SetTextTypeFace(SgsCardListActivity.this, holder.name, "MFLangQian_Noncommercial-Regular");
			holder.name.setText(card.name);
			
			// Attack and defence are hidden only when both are zero or less; for example, attack 0
			// and hp 3 shows "攻0  防3".
			if(card.hp <= 0 && card.attack <= 0){
				holder.ability.setText("");
			}else{
				holder.ability.setText("攻" + card.attack + "  防" + card.hp);
			}
			// subtype must be non-null here; when it is non-empty, it is appended to the type
			// after a separator.
			if(card.subtype.length() > 0){
				holder.type.setText(card.type + "～" + card.subtype);
			}else{
				holder.type.setText(card.type);
			}
			
			if(ShowNetworkImg){
				String thumbnail = card.thumbnail;
			}
			// This repeats the ShowNetworkImg condition, and only then is the thumbnail URL
			// passed; otherwise the URL argument is null and only the local path and the default
			// image path are given.
			if(ShowCardImg || connStatus.getWifiStatus()){
				holder.thumb.setCropImage(
						null, 
						mySgsCard.getImgPath("thumb",card.set_abbr, card.serial), 
						mySgsCard.getThumbUrl(card.set_abbr,card.serial), 
						mySgsCard.getDefaultImgPath("thumb"), 
						0, 
						false, 
						Config.options);
			}else{
				holder.thumb.setCropImage(
						null, 
						mySgsCard.getImgPath("thumb",card.set_abbr, card.serial), 
						null, 
						mySgsCard.getDefaultImgPath("thumb"), 
						0, 
						false, 
						Config.options);
			}
			
			holder.rarity.setMyImage(null, mySgsCard.getSetImgPathNew(card.rarity,card.set_abbr), 
					mySgsCard.getRarityUrl(card.set_abbr, card.rarity), "img/sgs/sgs_card_small.png", Config.options);
			
			// setManas fills mana_layout for this card, sized with the screenWidth preference,
			// which defaults to 720.
			mySgsCard.setManas(holder.mana_layout, card.mana, card.loyalty, card.faction,card.loyalty_str,screenWidth);
			
			// A fresh listener is set on every bind, so a recycled row opens the card it now
			// shows; it sends the card id, its position, the whole cids array and deckFrom 2 to
			// the detail screen.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("id", card.id);
					bundle.putInt("index", position);
					bundle.putIntArray("cids", cids);
					bundle.putInt("deckFrom", 2);
					Intent intent = new Intent(context, SgsCardActivity.class);
					intent.putExtras(bundle);
					startActivity(intent); 
				}
			});
			return convertView;
		}
	}
	
	private final class ViewHolder{
		public MyImageView thumb;
		public TextView name;
		public TextView ability;
		public TextView type;
		public MyImageView rarity;
		public LinearLayout mana_layout;
	}
}
