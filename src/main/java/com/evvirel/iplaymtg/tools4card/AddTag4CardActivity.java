/*
 * Lets a user edit the tags and short description attached to one card in their collection, with a
 * strip of common tags to pick from. onCreate reads preferences, intent extras and stored data in
 * initData, then binds views, then wires listeners and adapters over the shared tagsList and
 * smartList. Any edit to the card's tags or description sets collection.updateState to 0, and
 * saveCollectionData uploads through MyCardStore only in that state. Closing, the back key and the
 * save button each run saveCollectionData and then inserttags, which merges the card's new tags
 * into the stored common list.
 */
package com.evvirel.iplaymtg.tools4card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyCardCollection;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.ContainsEmojiAnd15EditText;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class AddTag4CardActivity extends Activity implements View.OnClickListener  {

	private Context context;
	private SharedPreferences preferences;
	//最外层
	private RelativeLayout page;
	//取消按钮
	private ImageView cancelBtn;
	
	//标签列表布局的三个分割线
	private View dv0,dv1,dv2;
	
	//标签为空时的默认文本
	private TextView card_tag_edit_default_tx;
	//添加标签按钮文本
	private TextView add_tags_4_card_tx;
	//保存卡片描述
	private TextView card_add_tags_4card_save_tx;
	//常用标签功能设置文本
	private TextView comment_tags_4_card_tx;
	//标题
	private TextView title;
	//卡片已添加
	private TagLayout card_tag_edit_tl;
	//智能添加
	private TagLayout card_tag_smart_tl;
	
	//自定标签文本输入布局
	private RelativeLayout inputRL;
	//标签内容输入
	private ContainsEmojiEditText card_tag_input_et;
	private ContainsEmojiAnd15EditText card_des_input_et;
	//输入标签取消按钮
	private ImageView edit_cancel;
	//输入标签确定按钮
	private ImageView edit_confirm;
	//隐藏输入布局区域
	private View hideView;
	//卡片收藏
	private MyCardCollection collection;
	
	private int cardid;
	private int game;
	
	//标签适配器
	private CardTagAdapter tagsAdapter,smartAdapter;
	/**
	 * smartList holds the common tags shown in card_tag_smart_tl, and tagsList holds the card's
	 * own tags, kept at six or fewer by the add paths. Both are replaced in initData before
	 * setEvent builds the adapters, so the adapters wrap the loaded lists.
	 */
	private List<String> smartList= new ArrayList<String>(),tagsList= new ArrayList<String>();

	
	private int userId;
	private String token,description;
	//使用的数据库操作
	private MyCardStore myStoneStore;
	
	private RelativeLayout need_input;
	//夜间模式
	private boolean isNight;
	private boolean showCardLeason4;
	
	/**
	 * When true, tapping a common tag deletes it from smartList instead of adding it to the card;
	 * comment_tags_4_card_tx flips it.
	 */
	private boolean isAdmin=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_add_tags_4card_layout);
		
		context=this;
	
		
		// initData must run first: it loads isNight, which initViews reads for night colours, and
		// tagsList, which setEmptyView and setEvent depend on.
		initData();
		initViews();
		setEmptyView();
		setEvent();	
	}
	
	/**
	 * Tag列表控件为空时，设置空白显示控件
	 */
	private void setEmptyView(){
		// Called after every add or remove, so the placeholder text shows exactly when the card
		// has no tags.
		if(tagsList.size()>0){
			card_tag_edit_tl.setVisibility(View.VISIBLE);
			card_tag_edit_default_tx.setVisibility(View.GONE);
		}else{
			card_tag_edit_tl.setVisibility(View.GONE);
			card_tag_edit_default_tx.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	private void setEvent(){
		
		if(description!=null &&description.length()>0){
			card_des_input_et.setText(description);
		}
		
		cancelBtn.setOnClickListener(this);
		edit_cancel.setOnClickListener(this);
		edit_confirm.setOnClickListener(this);
		card_add_tags_4card_save_tx.setOnClickListener(this);
		add_tags_4_card_tx.setOnClickListener(this);
		comment_tags_4_card_tx.setOnClickListener(this);
		
		tagsAdapter = new CardTagAdapter(context, tagsList);
		tagsAdapter.setShowImage(true);
		card_tag_edit_tl.setAdapter(tagsAdapter);
		
		card_tag_edit_tl.setItemClickListener(new TagLayout.TagItemClickListener(){

			@Override
			public void onItemClick(int position) {
				// Tapping a tag on the card removes it; updateState 0 marks the card for upload on
				// the next save.
				tagsList.remove(position);
				tagsAdapter.notifyDataSetChanged();
				collection.updateState = 0;
				setEmptyView();
				
			}
			
		});
		smartAdapter= new CardTagAdapter(context, smartList);
		card_tag_smart_tl.setAdapter(smartAdapter);
		card_tag_smart_tl.setItemClickListener(new TagLayout.TagItemClickListener(){
			@Override
			public void onItemClick(int position) {
				// Normal mode copies the tapped common tag onto the card, refusing duplicates and
				// a seventh tag. For example, with six tags already on the card, a tap only shows
				// the limit toast and adds nothing.
				if(isAdmin==false){
					for (int i = 0; i < tagsList.size(); i++) {
						if(tagsList.get(i).equals(smartList.get(position))){
							Toast.makeText(context, "标签不能重复", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if(tagsList.size()<6){
						tagsList.add(smartList.get(position));
						collection.updateState = 0;
					}else{
						Toast.makeText(context, "标签数量不能超过6个", Toast.LENGTH_SHORT).show();	
					}	
					tagsAdapter.notifyDataSetChanged();
					smartAdapter.notifyDataSetChanged();
					setEmptyView();
				}else{
					// Management mode deletes the common tag from the list in memory; storage
					// changes only when inserttags writes smartList back. The strip is hidden once
					// the last tag is gone.
					smartList.remove(position);
					smartAdapter.notifyDataSetChanged();
					if(smartList.size()<=0){
						card_tag_smart_tl.setVisibility(View.GONE);
					}
				}
			}
		});

	}
	
	private void initViews(){
		
		
		page=(RelativeLayout)findViewById(R.id.page);
		//取消按钮布局
		cancelBtn=(ImageView)findViewById(R.id.card_add_tags4card_page_cancel_iv);
		//标签输入布局的取消和确定按钮
		edit_cancel=(ImageView)findViewById(R.id.card_tag_btn_cancel);
		edit_confirm=(ImageView)findViewById(R.id.card_tag_comfirm_btn);
		//标签内容输入框
		card_tag_input_et=(ContainsEmojiEditText) findViewById(R.id.card_tag_input_et);
		card_des_input_et=(ContainsEmojiAnd15EditText) findViewById(R.id.card_des_input_et);
		inputRL=(RelativeLayout) findViewById(R.id.card_tag_input_ll);
		//标签相关控件
		card_tag_edit_default_tx=(TextView)findViewById(R.id.card_tag_edit_default_tx);
		add_tags_4_card_tx=(TextView)findViewById(R.id.add_tags_4_card_tx);
		card_add_tags_4card_save_tx=(TextView)findViewById(R.id.card_add_tags_4card_save_tx);
		comment_tags_4_card_tx=(TextView)findViewById(R.id.comment_tags_4_card_tx);
		card_tag_edit_tl=(TagLayout)findViewById(R.id.card_tag_edit_tl);
		card_tag_smart_tl=(TagLayout)findViewById(R.id.card_tag_smart_tl);
		//隐藏遮挡层
		hideView=findViewById(R.id.hideview);
		
		//分割线
		dv0=findViewById(R.id.card_add_tag_fra_dv0);
		dv1=findViewById(R.id.card_add_tag_fra_dv1);
		dv2=findViewById(R.id.card_add_tag_fra_dv2);
		//标题
		title=(TextView)findViewById(R.id.card_add_tags4card_page_title);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		
		need_input = (RelativeLayout) findViewById(R.id.card_add_description_rl);
		// Consuming every touch on the overlay blocks the page beneath while the tag input box is
		// open.
		hideView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
		//夜间模式
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			dv0.setBackgroundColor(Config.NIGHT_TXT_COLOR);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			dv2.setBackgroundColor(Config.NIGHT_TXT_COLOR);
			card_tag_edit_default_tx.setTextColor(Config.NIGHT_TXT_COLOR);
			need_input.setBackgroundColor(Config.NIGHT_HINT_TXT_COLOR);
			card_des_input_et.setTextColor(Color.rgb(166, 166, 166));
			card_des_input_et.setBackgroundColor(Config.NIGHT_HINT_TXT_COLOR);
		}
	}

	private void initData(){
		collection =new MyCardCollection();
		preferences=getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		
		// Read here so that initViews, which runs afterwards, can apply the night colours.
		isNight = preferences.getBoolean("isNight", false);
		
		token = preferences.getString("Token", null);
		userId = preferences.getInt("userId", 0);
		//跳转传入的参数
		Bundle data=getIntent().getExtras();
		cardid = data.getInt("cardid", 0);
		game=data.getInt("game", 0);

		myStoneStore = new MyCardStore(context);
		//从数据库获取相关标签数据
		smartList =  myStoneStore.getCommentUseTags(userId, game, 1);
		// Any stored value other than 0 means saveCollectionData skips the upload unless an edit
		// on this screen resets it to 0.
		collection.updateState = myStoneStore.getupdateState(userId, game, cardid);
		
		// When nothing is stored, a built-in list is chosen by game: 1, 2 and 3 each have their
		// own set, and any other value gets the game 1 set.
		if(smartList == null||smartList.size()==0){
			switch(game){
			case 1:
				smartList = setStonedaultData();
				break;
			case 2:
				smartList = setMagicdaultData();
				break;
			case 3:
				smartList = setSgsdaultData();
				break;
			default:
				smartList = setStonedaultData();
				break;
			}
		}
		
		
		tagsList=myStoneStore.getCardTags(userId, cardid, game);
		description=myStoneStore.getCardDescription(userId, cardid, game);
		
		showCardLeason4=preferences.getBoolean("showCardLeason4", false);
		// The teaching screen with lesson 179 opens only once; the flag is committed immediately,
		// so later visits skip it.
		if(!showCardLeason4){
			Intent teach =new Intent();
			teach.putExtra("leason", 179);
			teach.setClass(context, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showCardLeason4", true).commit();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// A description over 15 characters keeps the page open so the user can shorten it,
		// although inserttags has already stored the tags by then.
		case R.id.card_add_tags4card_page_cancel_iv:
			
			saveCollectionData();
			inserttags();
			if(card_des_input_et.getText().toString().trim().length()>15){
				return;
			}
			finish();
			break;
			
		// Saves and merges tags without closing the page.
		case R.id.card_add_tags_4card_save_tx:
			
			saveCollectionData();
			inserttags();
			break;
			
			case R.id.add_tags_4_card_tx:
			StatService.onEvent(context, "106", "pass", 1);
				// Checked before the input box opens, so a seventh tag cannot be typed in.
				if(tagsList.size()>=6)
				{
					Toast.makeText(context, "标签数量不能超过6个", Toast.LENGTH_SHORT).show();
					return;
				}
				showSoftInput(card_tag_input_et);
				if(!inputRL.isShown()){
					inputRL.setVisibility(View.VISIBLE);
					hideView.setVisibility(View.VISIBLE);
					
					card_tag_input_et.setFocusable(true);
					card_tag_input_et.setFocusableInTouchMode(true);
					card_tag_input_et.requestFocus();
					card_tag_input_et.requestFocusFromTouch();
				}
				break;
				
			case R.id.comment_tags_4_card_tx:
				StatService.onEvent(context, "107", "pass", 1);
				// Switches between add mode and management mode. The adapter shows its item icon
				// only in management mode, and the button background marks which mode is active.
				if(isAdmin){
					isAdmin=!isAdmin;
					smartAdapter.setShowImage(false);
					comment_tags_4_card_tx.setBackgroundResource(R.drawable.btn_yellow_color_selector);
				}else{
					isAdmin=!isAdmin;
					smartAdapter.setShowImage(true);
					comment_tags_4_card_tx.setBackgroundResource(R.drawable.btn_low_yellow_color_selector);
				}
				
				break;
				
			case R.id.card_tag_btn_cancel:
				if(inputRL.isShown()){
					hideSoftInput();
					card_tag_input_et.setText("");
					inputRL.setVisibility(View.GONE);
					hideView.setVisibility(View.GONE);
				}
				break;
				
			case R.id.card_tag_comfirm_btn:
			
				String input=card_tag_input_et.getText().toString().trim();
				// Input over six characters keeps the box open and shows a toast. An exact
				// duplicate returns silently, which also leaves the box open.
				if(input!=null && input.length()>6)//标签的长度不能超过6
				{
					Toast.makeText(context, "标签长度不能超过6", Toast.LENGTH_SHORT).show();
					return;
				}
				for(int i =0;i<tagsList.size();i++){
					if(tagsList.get(i).equals(input)){
						return;
					}
				}
			
				// Empty input adds nothing, but the box still closes below.
				if(input!=null && input.length()>0){
					tagsList.add(input);
					collection.updateState = 0;
					tagsAdapter.notifyDataSetChanged();	
				}
			
				
				card_tag_input_et.setText("");
			
				if(inputRL.isShown()){
					hideSoftInput();
					card_tag_input_et.setText("");
					inputRL.setVisibility(View.GONE);
					hideView.setVisibility(View.GONE);
				}
				setEmptyView();
				break;
				
		}
		
		
	}
	
	@Override
	public void onBackPressed(){
		// Behaves like the close button: save, merge tags, and stay open on an over-long
		// description.
		saveCollectionData();
		inserttags();
		if(card_des_input_et.getText().toString().trim().length()>15){
			return;
		}
		finish();
	}
	
	//保存活动
	private void saveCollectionData(){
			
			// A description longer than 15 characters aborts the whole save with a toast. Callers
			// still run inserttags afterwards, but the close button and back key keep the screen open.
			String decs=card_des_input_et.getText().toString().trim();
			if(decs.length()>15){
				Toast toast = Toast.makeText(context, "超过限制字数15,未成功保存,请重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// Only a changed description marks the card dirty. When no description was stored
			// (null), typing a first one does not by itself reset updateState.
			if(decs !=null && description!=null && !description.equals(decs)){
				collection.updateState = 0;
			}
			// The collection id is looked up again on every save, and the record receives the live
			// tagsList itself. uptime is in seconds, so 5500 ms becomes 5.
			collection.collectionid =myStoneStore.getCollectionID(cardid, userId ,game);
			collection.cardid=cardid;
			collection.uid=userId;
			collection.game=game;
			collection.description = decs;
			collection.tags=tagsList;
			collection.uptime=System.currentTimeMillis()/1000;
			// The handler is passed to updateCardInfo; messages sent to it are handled in
			// handleMessage below.
			if(collection.updateState == 0){
				myStoneStore.updateCardInfo(collection, token, handler);	
			}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A message whose arg1 is 51 triggers a broadcast with action jason.broadcast.action;
			// any other arg1 is ignored.
			switch (msg.arg1) {

			case 51:
				// 发送广播
				Intent intent = new Intent("jason.broadcast.action");
				intent.putExtra("data", "yes i am data");
				sendBroadcast(intent);
				break;

			}

		}

	};
	
	
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	

	protected void onResume() {

		super.onResume();
		StatService.onResume(this);
	}		
	
	//将点击待选标签插入数据库
	private void inserttags(){
		StatService.onEvent(context, "105", "pass", 1);
		// Collects the card's tags that are not already common tags, each one only once.
		List<String> newTags = new ArrayList<String>();
		for (String tag : tagsList) {
			if (!smartList.contains(tag) && !newTags.contains(tag)) {
				newTags.add(tag);
			}
		}
		if(smartList!=null && smartList.size()>0){
			// Inserts the card's tags just before the last common tag, e.g. common [A,B,C] with
			// tags [X] becomes [A,B,X,C]. Tags already in the common list are skipped, and the whole list is
			// stored with the same flag 1 used when reading it.
			smartList.addAll(smartList.size()-1, newTags);
		}else{
			smartList.addAll(newTags);
		}
		// The whole merged list is stored, including any deletions made in management mode.
		myStoneStore.insertTags(smartList, userId, game, 1);
	}
	
	/**
	 * 展示软键盘
	 * @param view 获取焦点的控件。EditText
	 */
	private void showSoftInput(View view) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 显示或者隐藏输入法
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the window token of the focused view; while the input box is open, it holds focus
		// after the add button's requestFocus calls.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Built-in common tags, used only when no stored list exists for game 1 or an unknown game.
	 */
	private List<String> setStonedaultData(){
		List<String> list=new ArrayList<String>();
		list.add("控制类");
		list.add("快攻类");
		list.add("组合技");
		list.add("中速类");
		list.add("打脸类");
		list.add("本月冲天梯");
		return list;
	}
	
	private List<String> setSgsdaultData(){
		List<String> list=new ArrayList<String>();
		list.add("待收单卡");
		list.add("待卖单卡");
		// The leading space is part of the stored string, so a typed tag without it does not count
		// as a duplicate of it.
		list.add(" 组牌可用");
		return list;
	}
	
	/**
	 * Built-in common tags, used only when no stored list exists for game 2.
	 */
	private List<String> setMagicdaultData(){
		List<String> list=new ArrayList<String>();
		list.add("待收单卡");
		list.add("待卖单卡");
		list.add("EDH");
		list.add("T2");
		list.add("T1.5");
		list.add("Modern");
		return list;
	}
}
