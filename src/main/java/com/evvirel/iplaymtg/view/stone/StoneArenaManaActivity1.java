/*
 * Shows a deck's statistics as two drawn charts: a bar chart of how many cards sit at each mana
 * cost, and a pie chart of how the cards split between the types labelled 随从, 法术 and 装备. onCreate
 * reads the deck source from the launching extras. fiterCards then loads the deck through
 * MyStoneDeck and tallies counts into fields. setManaChart copies the cost buckets into the bar
 * arrays, and setpieLayout draws both charts into the layouts found by setViews, so these calls
 * must run in that order. The back key can close this screen together with other screens
 * registered in MyApplication.
 */
package com.evvirel.iplaymtg.view.stone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneDeck;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class StoneArenaManaActivity1 extends Activity {

	private Context context;
	
	private SharedPreferences preferences;
	private int uid;
	
	/**
	 * Copies per mana cost, filled by fiterCards: m0 to m7 hold costs 0 to 7 and m7more holds
	 * every cost above 7.
	 */
	private int m0 = 0;
	private int m1 = 0;
	private int m2 = 0;
	private int m3 = 0;
	private int m4 = 0;
	private int m5 = 0;
	private int m6 = 0;
	private int m7 = 0;
	private int m7more = 0;
	/**
	 * Mean mana cost weighted by copy count, computed in fiterCards.
	 */
	private float avarage = 0;
	/**
	 * Copy totals per card type: equipment counts 装备, magic counts 法术, suite counts 随从.
	 */
	private int equipment = 0;
	private int magic = 0;
	private int suite = 0;
	/**
	 * Ends up as the number of those three type totals that are above zero, which sizes colorNames
	 * and colors.
	 */
	private int colorsnum = 0;
	
	private ImageButton forwardBtn;
	
	/**
	 * The bar arrays always have nine entries after setManaChart; the pie arrays have one entry
	 * per present type.
	 */
	private String[] names; // 分布图名字
	private int[] nums; // 分布图数值

	private String[] colorNames; // 分布图颜色名字
	private int[] colors; // 分布图颜色数值
	
	private String cards;
	private int deckid;
	private boolean finished;
	/**
	 * Selects where fiterCards loads the deck from: 0, 1 and 2 are fixed sources, and any other
	 * value uses the draft deck or the passed cards string.
	 */
	private int from;
	
	private float text_size;
	
	private RelativeLayout barlayout;
	private RelativeLayout pielayout;
	
	private RelativeLayout page;
	
	private int score;
	
	private boolean isNight;
	
	private int screenWidth;
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_arena_mana1);
		
		// Registering under "stone_arena_mana" lets efinish find and close this same activity
		// later.
		MyApplication.getInstance().addActivity("stone_arena_mana", this);
		
		context = this;
		
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		preferences.getString("Token", "");
		uid = preferences.getInt("userId", 0);
		
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		this.screenWidth = outSize.y;
		this.screenHeight = outSize.x;
		
		TextView title = new TextView(this);
		title.setTextSize(30);
		// setTextSize takes sp and getTextSize returns pixels, so text_size is 30sp at this
		// device's density; the chart titles use it and the value labels use half of it.
		text_size = title.getTextSize();
		
		Intent intent = this.getIntent();
		Bundle data = intent.getExtras();
		cards = data.getString("cards", "");
		deckid = data.getInt("deckid", 0);
		// Defaults to true, so without this extra the back key closes the whole screen chain.
		finished = data.getBoolean("finished", true);
		score = data.getInt("score", 0);
		from = data.getInt("from", 0);
		
		// fiterCards must fill the count fields before setManaChart reads them. setViews must find
		// the layouts before setpieLayout adds the charts to them.
		fiterCards();
		setViews();
		setManaChart();
		setpieLayout();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void onDesdroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (isNight) {
			// page is set by setViews during onCreate, which runs before onStart, so it is not
			// null here.
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
	}
	
	/**
	 * 初始化界面组件
	 */
	private void setViews() {
		page = (RelativeLayout) this.findViewById(R.id.page);
		barlayout = (RelativeLayout) this.findViewById(R.id.barLayout);
		pielayout = (RelativeLayout) this.findViewById(R.id.pieLayout);
		
		ImageView cancelBtn = (ImageView) this.findViewById(R.id.stone_arena_page_cancel_iv);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		forwardBtn = (ImageButton) this.findViewById(R.id.forwardButton);
		forwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Forwards the deck to StoneDeckActivity with type and from fixed at 3 and
                // finished forced to true, passing the faction extra through unchanged.
                Bundle stmuData = new Bundle();
                stmuData.putString("cards", cards);
                stmuData.putInt("score", score);
                stmuData.putInt("deckId", deckid);
                stmuData.putInt("type", 3);
                stmuData.putInt("from", 3);
                stmuData.putBoolean("finished", true);
                stmuData.putString("faction", getIntent().getExtras().getString("faction"));
                Intent synthesisIntent = new Intent(StoneArenaManaActivity1.this, StoneDeckActivity.class);
                synthesisIntent.putExtras(stmuData);
                startActivity(synthesisIntent);
			}
		});
		// The forward button starts hidden and takes no space.
		forwardBtn.setVisibility(View.GONE);
	}
	
	private void setpieLayout() {
		// Both charts share one canvas size. A chart method returns null when it has nothing to
		// draw, and that chart's layout then stays empty.
		int pieWidth = screenWidth-20;
		int pieHeight = screenHeight/2;
		RelativeLayout.LayoutParams pielp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pielp.addRule(RelativeLayout.CENTER_IN_PARENT);
		String text = "法术力分布图";
		ImageView barview = bar(pieWidth, pieHeight, text, names, nums);
		String text2 = "颜色分布饼图";
		ImageView pieview = pie(pieWidth, pieHeight, text2, colorNames, colors);
		if (barview != null) {
			barview.setLayoutParams(pielp);
			barlayout.addView(barview);
		}
		if (pieview != null) {
			pieview.setLayoutParams(pielp);
			pielayout.addView(pieview);
		}
	}
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// When the deck is finished, the back key is consumed and efinish closes the
			// registered screens instead of the default back handling.
			if (finished) {
				efinish();
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	private void fiterCards() {
		try {
			MyStoneDeck myStoneDeck = new MyStoneDeck(context);
			// Each branch loads the deck into myStoneDeck.cards. Only the last one, for an
			// unfinished draft, takes the cards string straight from the intent.
			if (from == 0) {
				myStoneDeck.getLocalDeckNet(deckid);
			} else if (from == 1) {
				myStoneDeck.getLocalDeckNet(deckid, uid);
			} else if (from == 2) {
				myStoneDeck.getLocalDeckMine(deckid, uid, 1);
			} else {
				if (finished) {
					myStoneDeck.getLocalDeckDraft(deckid);
				} else {
					myStoneDeck.cards = cards;
				}
			}
			JSONArray array = myStoneDeck.filterCardsforDeck(myStoneDeck.cards);
			int totalCards = 0;
			avarage = 0;
			
			for (int i=0; i<array.length();i++) {
				JSONObject jo = array.getJSONObject(i);
				int cardnum = jo.getInt("amount");
				int mana = jo.getInt("mana");
				
				String type = jo.optString("type");
				if ("随从".equals(type)) {
					if (suite < 1) {
						colorsnum ++ ;
					}
					suite += 1 * cardnum;
				} else if ("装备".equals(type)) {
					if (equipment < 1) {
						colorsnum ++;
					}
					equipment += 1 * cardnum;
				} else if ("法术".equals(type)) {
					if (magic < 1) {
						colorsnum ++ ;
					}
					magic += 1 * cardnum;
				}
				
				// A zero or negative amount still counts as one copy for the cost buckets and the
				// average, but the type totals above have already added the raw amount.
				if (cardnum <= 0) cardnum = 1;
				
				// Example: an entry with amount 2 and mana 3 adds 2 to m3, 6 to avarage and 2 to
				// totalCards. A negative mana lands in no bucket but still counts toward the
				// average.
				if (mana == 0) {
					m0 += cardnum;
				} else if (mana == 1) {
					m1 += cardnum;
				} else if (mana == 2) {
					m2 += cardnum;
				} else if (mana == 3) {
					m3 += cardnum;
				} else if (mana == 4) {
					m4 += cardnum;
				} else if (mana == 5) {
					m5 += cardnum;
				} else if (mana == 6) {
					m6 += cardnum;
				} else if (mana == 7) {
					m7 += cardnum;
				} else if (mana > 7) {
					m7more += cardnum;
				}
				avarage += (mana)*cardnum;
				totalCards += cardnum;
			}
			if (totalCards > 0) {
				avarage /= totalCards;
			} else {
				avarage = 0;
			}

			// If cards were found but none carried a recognised type, the types are taken instead
			// from filterCards with argument 3, whose result is keyed by type name. Each type
			// total is the sum of "amount" over that key's entries.
			if (array.length()>0 && suite == 0 && magic ==0 && equipment == 0) {
				MyStoneDeck deck = new MyStoneDeck(context);
				JSONObject arry = deck.filterCards(myStoneDeck.cards, 3);
				
				String[] occupations= {"随从","法术","装备"};
				colorsnum = 0;
				for(int i=0;i<occupations.length;i++) {
					if (arry.has(occupations[i])) {
						array = arry.getJSONArray(occupations[i]);
						if (array != null && array.length() >0) {
							int num = 0;
							for(int j=0;j<array.length();j++) {
								JSONObject jo = array.optJSONObject(j);
								int cardnum = jo.getInt("amount");
								num += cardnum;
							}
							if ("随从".equals(occupations[i])) {
								suite = num;
							} else if ("法术".equals(occupations[i])) {
								magic = num;
							} else if ("装备".equals(occupations[i])) {
								equipment = num;
							}
						}
					}
				}
				if (suite > 0) colorsnum++;
				if (magic > 0) colorsnum++;
				if (equipment > 0) colorsnum++;
			}
			
			// Sizes the pie arrays from the final totals, so a type with zero copies gets neither
			// a slice nor a legend row.
			colorsnum = (suite > 0 ? 1 : 0) + (magic > 0 ? 1 : 0) + (equipment > 0 ? 1 : 0);
			colorNames = new String[colorsnum];
			colors = new int[colorsnum];
			// 按顺序填充存在的类型
			int index = 0;
			if (suite > 0) {
				colorNames[index] = "随从";
				colors[index] = suite;
				index++;
			}
			if (magic > 0) {
				colorNames[index] = "法术";
				colors[index] = magic;
				index++;
			}
			if (equipment > 0) {
				colorNames[index] = "装备";
				colors[index] = equipment;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If loading fails before the pie arrays exist, they become empty. pie then sums to
			// zero and returns null rather than failing.
			if (colorNames == null || colors == null) {
				colorNames = new String[0];
				colors = new int[0];
			}
		}
	}
	
	
	public void setManaChart() {
		// Labels are "0" to "7" plus "8+" for the last bucket, which holds m7more, the costs above
		// 7.
		names = new String[9];
		nums = new int[9];
		
		for (int i=0; i<8;i++) {
			names[i] = String.valueOf(i);
		}
		names[8] = "8+";
		nums[0] = m0;
		nums[1] = m1;
		nums[2] = m2;
		nums[3] = m3;
		nums[4] = m4;
		nums[5] = m5;
		nums[6] = m6;
		nums[7] = m7;
		nums[8] = m7more;
	}

	public void efinish() {
		MyApplication myApp = MyApplication.getInstance();
		// Closes and unregisters each of the three named screens that is still registered,
		// including this one under "stone_arena_mana". Keys that are missing are skipped.
		Activity main = myApp.activityList.get("stone_arena_deck");
		if (main != null) {
			main.finish();
			myApp.delActivity("stone_arena_deck");
		}
		
		main = myApp.activityList.get("stone_arena_mana");
		if (main != null) {
			main.finish();
			myApp.delActivity("stone_arena_mana");
		}
		
		main = myApp.activityList.get("stone_arena_play");
		if (main != null) {
			main.finish();
			myApp.delActivity("stone_arena_play");
		}
	}
	
	/**
	 * 得到柱状图
	 * 
	 * @param mwidth画笔所在画布的宽
	 * @param mheight画笔所在画布的高
	 * @param title
	 *            标题
	 * @param xlables
	 *            每根柱子下面的文字
	 * @param values
	 *            每根柱子的数值
	 * @return 柱状图视图, 全部数值为0时返回null
	 */
	private ImageView bar(int mwidth, int mheight, String title,
			String[] xlables, int[] values) {
		// lower shifts the bars, value labels and axis down by a fixed share of screenWidth.
		int extra = screenWidth/45;
		int lower = extra;// 图组的下移动距离
		int max = 0;// 柱状的最大值
		for (int i = 0; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}

		// With every bucket at zero there is nothing to scale against, and ywidth would divide by
		// zero.
		if (max == 0) {
			return null;
		}

		ImageView iv = new ImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(mwidth, mheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0, 0, 0, 0);
		Paint axis = new Paint();// 画柱状的画笔
		axis.setAntiAlias(true); // 消除锯齿
		axis.setStyle(Paint.Style.FILL);// 绘制实心模式
		axis.setColor(Color.argb(200, 145, 163, 187));

		// The width is split into bars with half-bar gaps plus margins. With nine labels, xwidth
		// is 3*mwidth/48; for mwidth 800 that is 50, so bar j spans x from 75j+50 to 75j+100.
		int xwidth = 3 * mwidth / (xlables.length * 5 + 3);// 每根柱状的宽度
		// Scales the tallest bar to half the canvas height. For mheight 600 and max 10, ywidth is
		// 30 and that bar is 300 pixels tall.
		int ywidth = mheight / (2 * max); // 每单位刻度的高度

		Paint title_p = new Paint(Paint.ANTI_ALIAS_FLAG);// 画标题的画笔
		title_p.setTextSize(text_size);
		if (isNight) {
			title_p.setColor(Config.NIGHT_TXT_COLOR);
		} else {
			title_p.setColor(Color.rgb(27, 27, 27));
		}
		title_p.setTypeface(Typeface.DEFAULT_BOLD);
		Paint.FontMetrics fm = title_p.getFontMetrics();

		// fm.top is negative, so the x offset moves the start left by about half the title's width
		// to roughly centre it. Subtracting fm.top puts the text's top at screenHeight/24.
		canvas.drawText(title,
				(mwidth / 2 + title.length() * fm.top / 2), 
				(screenHeight/24-fm.top), title_p);

		Paint vTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 每根柱状数值的画笔
		vTextPaint.setTextSize(text_size/2f);
		fm = vTextPaint.getFontMetrics();
		Rect rect = new Rect(0, 0, 0, 0);
		RectF rectf = new RectF(rect);
		for (int j = 0; j < xlables.length; j++) {
			// Every bar's bottom sits at three quarters of the height plus lower, and the bar
			// rises values[j]*ywidth above it.
			rect.set(xwidth * 3 * j / 2 + xwidth, 3 * mheight / 4
					- values[j] * ywidth + lower, xwidth * 3 * j / 2 + 2
					* xwidth, 3 * mheight / 4 + lower);
			rectf.set(rect);
			String value = Integer.toString(values[j]);
			canvas.drawRoundRect(rectf, 3f, 3f, axis);
			if (isNight) {
				vTextPaint.setColor(Config.NIGHT_TXT_COLOR);
			} else {
				vTextPaint.setColor(Color.rgb(27, 27, 27));
			}
			// Draws the count 12 pixels above the bar top, shifted left by a share of the text
			// length to sit roughly over the bar.
			canvas.drawText(value, xwidth * 3 * (j + 1) / 2 + value.length()
					* fm.top / 4, 3 * mheight / 4 - values[j] * ywidth - 12
					+ lower, vTextPaint);
			if (isNight) {
				vTextPaint.setColor(Config.NIGHT_TXT_COLOR);
			} else {
				vTextPaint.setColor(Color.rgb(27, 27, 27));
			}
			canvas.drawText(xlables[j], xwidth * 3 * (j + 1) / 2
					+ xlables[j].length() * fm.top / 4, 3 * mheight / 4
					- fm.top + screenHeight/20 + lower, vTextPaint);

		}

		// The baseline runs 24 pixels below the bar bottoms, from just left of the first bar to
		// just right of the last. It uses the label paint and its current text colour.
		canvas.drawLine(xwidth - 10, 3 * mheight / 4 + 24 + lower, (1 + xlables.length * 3 )
				* xwidth / 2 + 10, 3 * mheight / 4 + 24 + lower, vTextPaint);

		iv.setImageBitmap(bitmap);
		return iv;
	}

	/**
	 * 获取饼状图
	 * 
	 * @param mwidth
	 *            画笔所在画布的宽
	 * @param mheight
	 *            画笔所在画布的高
	 * @param title
	 *            饼状图标题
	 * @param xlables
	 *            每块饼的名称
	 * @param values
	 *            每块饼的数值
	 * @return 饼状图视图, 数值总和为0时返回null
	 */
	private ImageView pie(int mwidth, int mheight, String title,
			String[] xlables, int[] values) {
		int extra = screenWidth/18;
		int lower = extra;// 图组的下移动距离
		int total = 0;
		for (int i = 0; i < values.length; i++) {
			total += values[i];
		}
		if (total == 0) {
			return null;
		}
		// Degrees per card. For 20, 8 and 2 copies the total is 30, so per is 12 and the slices
		// span 240, 96 and 24 degrees.
		float per = 360.0f / total;
		ImageView iv = new ImageView(context);
		if (xlables.length < 1 || values.length < 1) {
			return iv;
		}
		Bitmap bitmap = Bitmap.createBitmap(mwidth, mheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0, 0, 0, 0);
		Paint title_p = new Paint(Paint.ANTI_ALIAS_FLAG);// 画标题的画笔
		title_p.setTextSize(text_size);
		if (isNight) {
			title_p.setColor(Config.NIGHT_TXT_COLOR);
		} else {
			title_p.setColor(Color.rgb(27, 27, 27));
		}
		title_p.setTypeface(Typeface.DEFAULT_BOLD);
		Paint.FontMetrics fm = title_p.getFontMetrics();
		canvas.drawText(title,
				(mwidth / 2 + title.length() * fm.top / 2), /* 居中 */
				(screenHeight/24-fm.top), title_p);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);// 画饼的画笔
		p.setStyle(Paint.Style.FILL);// 绘制实心模式
		p.setTextSize(text_size/2f);
		// The pie is a circle of radius mheight/4 that starts width pixels from the left. The
		// legend begins at hleft, one more gap to the right of the circle.
		int r = mheight / 4;
		int width = (mwidth - r*2 - 3*screenHeight/10)/3;
		int hleft = width*2+r*2;
		Rect rect = new Rect(width, mheight / 2 - r + lower, r * 2 + width, mheight / 2 + r + lower);
		RectF rectf = new RectF(rect);
		Rect hint = new Rect();
		RectF hintf = new RectF();
		// The legend's start is raised by screenHeight/64 per entry, so the rows, each
		// screenHeight/16 apart, stay near the circle's vertical centre.
		int h = mheight/2 + lower+10 - xlables.length*screenHeight/64;
		float out = 0;
		// Every slice except the last is drawn here. The legend swatch takes the slice colour
		// before the paint switches to text colour, and getColor resets it on the next pass.
		for (int i = 0; i < xlables.length - 1; i++) {
			p.setColor(getColor(xlables[i]));
			canvas.drawArc(rectf, out, values[i] * per, true, p);
			out += values[i] * per;
			// 图例图形绘制
			hint.set(screenHeight/30+hleft, h, screenHeight/9+hleft, screenHeight/24+h);
			hintf.set(hint);
			canvas.drawRoundRect(hintf, 3f, 3f, p);
			if (isNight) {
				p.setColor(Config.NIGHT_TXT_COLOR);
			} else {
				p.setColor(Color.rgb(27, 27, 27));
			}
			canvas.drawText(xlables[i]+" x"+values[i], screenHeight/7+hleft, screenHeight/30+h, p);
			h += screenHeight/16;
		}
		p.setColor(getColor(xlables[xlables.length - 1]));
		// The last slice sweeps whatever angle remains to 360, so the slices always close the
		// circle despite float rounding.
		canvas.drawArc(rectf, out, 360.0f - out, true, p);
		hint.set(screenHeight/30+hleft, h, screenHeight/9+hleft, screenHeight/24+h);
		hintf.set(hint);
		canvas.drawRoundRect(hintf, 3f, 3f, p);
		if (isNight) {
			p.setColor(Config.NIGHT_TXT_COLOR);
		} else {
			p.setColor(Color.rgb(27, 27, 27));
		}
		canvas.drawText(xlables[xlables.length - 1]+" x"+values[xlables.length-1], screenHeight/7+hleft, screenHeight/30+h, p);
		iv.setImageBitmap(bitmap);
		return iv;
	}
	
	private int getColor(String name) {
		// Any name other than the three type labels falls back to a translucent grey.
		int color = Color.argb(200, 150, 150, 150);
		if (name.equals("法术")) {
			color = Color.argb(255, 55, 109, 173);
		} else if (name.equals("装备")) {
			color = Color.argb(255, 67, 67, 67);
		} else if (name.equals("随从")) {
			color = Color.argb(255, 238, 193, 136);
		}
		return color;
	}
}
