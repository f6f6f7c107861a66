/*
 * Hosts a two-page editor for one deck's tags and description: deck id and game come from the
 * intent extras, and user id and token come from the "iplaymtg" preferences. A radio group and a
 * ViewPager mirror each other, so tapping a tab or swiping a page both select the same page. The
 * handler collects the latest tags and description from messages 11 and 12. On every stop, the
 * deck is saved through MyDeckCollectionManager, and those values go to the static NotifyTag
 * listener.
 */
package com.evvirel.iplaymtg.tools4card;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.adapter.DeckAddTagsCollectionFragmentAdapter;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tool.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标签和卡组描述
 */
public class AddTagsAndDecActivity extends FragmentActivity {

	private RadioGroup mGroup;
	private RadioButton add_tags, add_decs;
	private TextView text_button, text_button1;
	private ImageView cancel, save_tags;
	private ViewPager pager;
	private TextView title;
	private List<String> tags;
	private String desc;
	private int tagstate, descstate;
	private DeckAddTagsCollectionFragmentAdapter adapter;
	private Context context;
	private int userId;
	private String token;
	private Bundle data;
	private int deckid, game;
	private boolean showDeckLeason2;
	private SharedPreferences preferences;
	private MyDeckCollectionManager manager;
	/**
	 * Static, so one listener serves every instance; it must be set through setNotifyTag before
	 * this activity stops, because onStop calls it with the latest tags and description.
	 */
	private static NotifyTag notifyTag;
	/**
	 * Deck visibility read from the manager; the toggle below switches it between 1 and 10, and
	 * only 10 shows the "on" icon.
	 */
	private int visible;
	public static final String KEY_USER_ID = "KEY_USER_ID";
	public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";

	public interface NotifyTag {
		public void notifyTag(List<String> tags, String descs);
	}

	public static void setNotifyTag(NotifyTag notifyTagInstance) {
		notifyTag = notifyTagInstance;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.card_add_tags_layout);
		context = this;
		initDatas();
		initViews();

	}

	/**
	 * Must run before initViews, since setVisibleState reads visible; game defaults to 2 when the
	 * extra is absent, and deckid defaults to 0.
	 */
	private void initDatas() {
		preferences = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		manager = new MyDeckCollectionManager(context);
		userId = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		data = this.getIntent().getExtras();
		game = data.getInt("game", 2);
		deckid = data.getInt("deckid");
		visible = manager.getMineDeckVisible(deckid, game);
		showDeckLeason2 = preferences.getBoolean("showDeckLeason2", false);
		// Lesson 161 opens only on the first visit; the flag is written with commit, so it is
		// stored synchronously and the lesson will not reopen next time.
		if (!showDeckLeason2) {
			Intent teach = new Intent();
			teach.putExtra("leason", 161);
			teach.setClass(this, TeachActivity.class);
			startActivity(teach);
			preferences.edit().putBoolean("showDeckLeason2", true).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Saving here rather than on a button means leaving by any route, including the cancel icon's
	 * finish(), stores and reports the current values.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		updateDeck();
		notifyTag.notifyTag(tags, desc);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Both states start at 0 and are replaced by arg1 of messages 11 and 12, so local tags are
	 * written unless both states are nonzero; for example, tagstate 1 and descstate 0 still
	 * writes. SaveMyDeck then runs in every case, with this activity's handler.
	 */
	private void updateDeck() {
		if (tagstate == 0 || descstate == 0) {
			MyDeckCollection md = new MyDeckCollection();
			md.deckid = deckid;
			md.tags = tags;
			md.description = desc;
			md.userid = userId;
			md.game = game;
			manager.setMineDeckTags(md);
		}
		manager.SaveMyDeck(deckid, userId, game, token, handler);
	}

	/**
	 * Message 11 carries the tag state in arg1 and the tag list in obj; message 12 carries the
	 * description state and text. Until such a message arrives, tags and desc stay null.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				tagstate = msg.arg1;
				tags = (ArrayList<String>)msg.obj;
				break;
			case 12:
				descstate = msg.arg1;
				desc = (String)msg.obj;
				break;
			}
		}
	};

	private void initViews() {
		adapter = new DeckAddTagsCollectionFragmentAdapter(this
				.getSupportFragmentManager(), context, game, deckid);
		pager = (ViewPager) findViewById(R.id.user_msg_vp);
		mGroup = (RadioGroup) findViewById(R.id.card_add_tag_tab_rg);
		add_decs = (RadioButton) findViewById(R.id.card_add_dec_rb);
		add_tags = (RadioButton) findViewById(R.id.card_add_tag_rb);
		text_button= (TextView) findViewById(R.id.text_button);
		text_button1= (TextView) findViewById(R.id.text_button1);
		// Starts with the indicator on the tags tab, matching page 0 shown first.
		text_button1.setBackgroundColor(Color.rgb(6, 53, 108));
		add_decs.setText("编辑描述");
		add_tags.setText("编辑标签");
		title = (TextView) findViewById(R.id.card_add_tag_page_title);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					add_tags.setTextColor(Color.rgb(238, 238, 238));
					add_decs.setTextColor(Color.rgb(144, 144, 144));
					add_decs.setBackgroundColor(Color.rgb(24, 49, 81));
					add_tags.setBackgroundColor(Color.rgb(51, 88, 136));
					mGroup.check(R.id.card_add_tag_rb);
					break;
				case 1:
					add_decs.setTextColor(Color.rgb(238, 238, 238));
					add_tags.setTextColor(Color.rgb(144, 144, 144));
					add_tags.setBackgroundColor(Color.rgb(24, 49, 81));
					add_decs.setBackgroundColor(Color.rgb(51, 88, 136));
					mGroup.check(R.id.card_add_dec_rb);
					
					break;
				}
			}

		});
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.card_add_tag_rb:
					pager.setCurrentItem(0);
					add_tags.setTextColor(Color.rgb(238, 238, 238));
					add_decs.setTextColor(Color.rgb(144, 144, 144));
					text_button1.setBackgroundColor(Color.rgb(6, 53, 108));
					text_button.setBackgroundColor(Color.rgb(238, 238, 238));
					break;
				case R.id.card_add_dec_rb:
					pager.setCurrentItem(1);
					add_decs.setTextColor(Color.rgb(238, 238, 238));
					add_tags.setTextColor(Color.rgb(144, 144, 144));
					text_button.setBackgroundColor(Color.rgb(6, 53, 108));
					text_button1.setBackgroundColor(Color.rgb(238, 238, 238));
					break;
				}
			}
		});
		save_tags = (ImageView) findViewById(R.id.card_add_tag_page_save_iv);
		
		save_tags.setVisibility(View.GONE);
		cancel = (ImageView) findViewById(R.id.card_add_tag_page_cancel_iv);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Sets the icon from the visibility value loaded in initDatas.
		setVisibleState();
		
		save_tags.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// toggle deck visibility between 1 and 10
				if (visible == 1)  visible = 10;
				else               visible = 1;
				// The new value is stored right away, then the icon is redrawn from it.
				manager.setMineDeckVisible(deckid, game, visible);
				setVisibleState();
			}
		});
	}
	
	/**
	 * Any value other than 10, including 1, shows the "off" icon.
	 */
	private void setVisibleState() {
		if (visible == 10)  save_tags.setImageResource(R.drawable.night_on);
		else                save_tags.setImageResource(R.drawable.night_off);
		
	}
}
