/*
 * Shows a six-point price chart for one card, with a mid-price line and a low-price line, and the
 * prices for the day the user taps. onCreate reads the card id and game from the intent and builds
 * empty chart data. It then starts a background request and shows a wait dialog. The worker thread
 * parses the JSON into the mapInfo, mapInfo1, xStr and total fields and posts message 1. MyHandler
 * handles that message on the main thread: it rebuilds the chart maps, scale and views, then
 * dismisses the dialog. Any failure posts message 0, which only dismisses the dialog.
 */
package com.evvirel.iplaymtg.activity;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.MyChartView;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class PriceActivity extends Activity implements View.OnClickListener {
	Button BT_Add;
	MyChartView tu;
	Context context;
	Intent intent;
	private int id;
	private String token;
	private ConnStatus connStatus;
	private TextView no_data;
	private ImageView button;
	private TextView price_high;
	private TextView price_low;
	private String price_high_num;
	private String price_low_num;

	private TextView button1;
	private TextView button2;
	private TextView button3;
	private TextView button4;
	private TextView button5;
	private TextView button6;

	private TextView img1;
	private TextView img2;
	private TextView img3;
	private TextView img4;
	private TextView img5;
	private TextView img6;

	/**
	 * Chart series: even keys 0 to 10 hold 0.0 placeholders, and odd keys 1 to 11 hold the six
	 * fetched values, so each map has twelve entries.
	 */
	HashMap<Double, Double> map;
	HashMap<Double, Double> map1;

	private float[] xValue;

	Timer mTimer = new Timer();
	Double key = 8d;
	Double value = 0.0d;

	/**
	 * Six slots each, filled by paserJsonPrice on the worker thread and read on the main thread
	 * after message 1.
	 */
	private double[] mapInfo;
	private double[] mapInfo1;
	private String[] xStr = new String[6];
	private double total = 0;
	private boolean isEmpty = true;
	private boolean isEmpty1 = true;
	int game = 2;
	String gameInfo;
	SharedPreferences preferences;

	private Dialog dialog_wait;
	/**
	 * 为图设定数值最大值
	 */
	private int totalValue;

	/**
	 * Becomes true once any positive mid price is parsed; the handler then hides no_data.
	 */
	private boolean empty = false;

	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_price);
		preferences = getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		token = preferences.getString("Token", "");
		connStatus = new ConnStatus(this);
		context = this;
		mapInfo = new double[6];
		mapInfo1 = new double[6];
		// Must run before getData, which builds its URL from id and gameInfo, and before
		// initView2, which reads map and tu.
		initData(0);
		getData();
		initView2();
		if (connStatus.getWifiStatus()) {
			// 可以连接
			initView();
		} else {
			// 不可以连接
			no_data.setVisibility(View.GONE);
			Toast toast = Toast.makeText(context, "网络不畅通",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Handler messages are processed only after onCreate returns, so dialog_wait is assigned
		// before any message can dismiss it, even when getData posts one at once.
		dialog_wait = LoadingDialogs.createUploadingDialog(this, "");
		dialog_wait.show();

	}

	private MyHandler handler = new MyHandler();

	/**
	 * Message 1 redraws with the fetched data. Every message, including 0 for failure, dismisses
	 * the wait dialog unless the activity is already destroyed.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				map.clear();
				map1.clear();
				// Passing 1 keeps the date labels that paserJsonPrice wrote into xStr instead of
				// blanking them.
				initData(1);
				initView();
				initView2();
				if (empty) {
					no_data.setVisibility(View.GONE);
				} else {
					no_data.setVisibility(View.VISIBLE);
				}
				break;
			}
			if (!destroyed) {
				dialog_wait.dismiss();
			}
		}

	}

	public void initView2() {
		button = (ImageView) findViewById(R.id.close);
		no_data = (TextView) findViewById(R.id.no_data);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				PriceActivity.this.finish();
			}
		});
		// The flags start true and are only ever cleared, so after one nonzero value is seen they
		// stay false on later calls.
		for (double value : map.values()) {
			if (value != 0) {
				isEmpty = false;
			}
		}
		for (double value : map1.values()) {
			if (value != 0) {
				isEmpty1 = false;
			}
		}
		if (isEmpty && isEmpty1) {
			tu.setIsEmpty(isEmpty);
		} else {
			tu.setIsEmpty(false);
		}
	}

	/**
	 * Success 0 blanks the six x labels for the first empty draw; any other value keeps the
	 * current labels.
	 */
	public void initData(int Success) {

		id = this.getIntent().getExtras().getInt("id");
		game = this.getIntent().getExtras().getInt("game", 2);
		if (game == 3)
			gameInfo = "sanguosha";
		else
			gameInfo = "magic";
		tu = (MyChartView) this.findViewById(R.id.menulist);

		tu.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		tu.SetTuView(map, map1, 50, 10, "", "", true);

		// Fresh maps replace the old ones; setMap and setMap1 below hand the new maps to the
		// chart.
		map = new HashMap<Double, Double>();
		map1 = new HashMap<Double, Double>();
		for (int i = 0, n = 0; i < 6; i++, n += 2) {
			map.put((double) n, 0.0d);
			map1.put((double) n, 0.0d);
		}

		if (Success == 0) {
			for (int i = 0; i < 6; i++) {
				xStr[i] = "";
			}
		}

		initMapData();
		// Scale rule, for example: total 23.4 gives ceil 24, then 24/10 = 2, then (2+1)*10 = 30
		// with step 30/5 = 6. Total 3 gives 5 with step 1. Total 0.5 gives 1 with step 0.2.
		totalValue = (int) Math.ceil(total);
		tu.setXStr(xStr);

		if (total < 1) {
			totalValue = 1;
			tu.setTotalvalue(totalValue);
			tu.setPjvalue((float) 0.2);
		} else {
			if (total < 5) {
				totalValue = 5;
			} else {
				totalValue = totalValue / 10;
				totalValue = (totalValue + 1) * 10;
			}
			tu.setTotalvalue(totalValue);
			tu.setPjvalue(totalValue / 5);
		}
		tu.setMap(map);
		tu.setMap1(map1);
		tu.setMargint(20);
		tu.setMarginb(50);
		tu.setMstyle(MyChartView.Mstyle.Line);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		mTimer.cancel();
	}

	public void initMapData() {

		// Writes slot i to key 2i+1, so slot 0 goes to key 1 and slot 5 to key 11, between the
		// even placeholder keys.
		for (int i = 0, n = 1; i < 6; i++, n += 2) {
			map.put((double) n, mapInfo[i]);
			map1.put((double) n, mapInfo1[i]);
		}

	}

	/**
	 * Returns true when the request thread is started, not when it succeeds; results arrive later
	 * through the handler.
	 */
	public boolean getData() {

		boolean result = false;
		if (NetStateUtils.isConnected(context)) {

			final String url = String
					.format(Config.host("http://www.cardprices.example/") + "%s/card/price/%d/day?token=%s&size=%d",
							gameInfo, id, token, 6);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String data = NetworkTool.getContent(url);
						if (!TextUtils.isEmpty(data)) {
							paserJsonPrice(data);
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}

				}
			}).start();
			result = true;
		} else {
			handler.sendEmptyMessage(0);
		}
		return result;
	}

	public void paserJsonPrice(String data) {
		try {
			JSONObject object = new JSONObject(data);
			JSONArray jo = object.getJSONArray("prices");
			// Walks the array backwards, so the last JSON entry fills slot 0. Only six slots
			// exist, matching size=6 in the URL, and any exception is turned into message 0 by the
			// catch.
			for (int i = jo.length() - 1, c = 0; i >= 0; i--, c++) {
				JSONObject jp = jo.getJSONObject(i);
				mapInfo[c] = jp.optDouble("midPrice");
				mapInfo1[c] = jp.optDouble("minPrice");
				// Splits the date on "-" and joins the second and third parts with a dot, so
				// year-month-day becomes month.day.
				String[] tmp1 = jp.optString("date").split("-");
				String tmp2 = String.format("%s.%s", tmp1[1], tmp1[2]);
				xStr[c] = tmp2;
				// total ends as the largest mid price and sets the chart scale in initData; low
				// prices do not affect it.
				if (total < mapInfo[c])
					total = mapInfo[c];
				if (total > 0) {
					empty = true;
				}
			}
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}
	
	public void initView() {
		button1 = (TextView) findViewById(R.id.button1);
		button1.setOnClickListener(this);

		button2 = (TextView) findViewById(R.id.button2);
		button2.setOnClickListener(this);

		button3 = (TextView) findViewById(R.id.button3);
		button3.setOnClickListener(this);

		button4 = (TextView) findViewById(R.id.button4);
		button4.setOnClickListener(this);

		button5 = (TextView) findViewById(R.id.button5);
		button5.setOnClickListener(this);

		button6 = (TextView) findViewById(R.id.button6);
		button6.setOnClickListener(this);

		img1 = (TextView) findViewById(R.id.img1);
		img2 = (TextView) findViewById(R.id.img2);
		img3 = (TextView) findViewById(R.id.img3);
		img4 = (TextView) findViewById(R.id.img4);
		img5 = (TextView) findViewById(R.id.img5);
		img6 = (TextView) findViewById(R.id.img6);
		price_high = (TextView) findViewById(R.id.price_high);
		price_low = (TextView) findViewById(R.id.price_low);

		// Passing 0 hides all six markers until a button is tapped.
		goneLine(0);
	}

	/**
	 * Rounds to two decimals, for example 3.456 becomes "3.46".
	 */
	public void doubleToString(double mapi, double map1i) {
		java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
		price_high_num = df.format(mapi);
		price_low_num = df.format(map1i);
	}

	public void showPriceText() {
		price_high.setText("RMB" + price_high_num);
		price_low.setText("RMB" + price_low_num);
	}

	/**
	 * Button k reads key 2k-1, for example button3 reads key 5, which is slot 2 of mapInfo and
	 * mapInfo1, and shows marker k.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			doubleToString(map.get(1d), map1.get(1d));
			goneLine(1);
		}
		if (v.getId() == R.id.button2) {
			doubleToString(map.get(3d), map1.get(3d));
			goneLine(2);

		}
		if (v.getId() == R.id.button3) {
			doubleToString(map.get(5d), map1.get(5d));
			goneLine(3);
		}
		if (v.getId() == R.id.button4) {
			doubleToString(map.get(7d), map1.get(7d));
			goneLine(4);
		}
		if (v.getId() == R.id.button5) {
			doubleToString(map.get(9d), map1.get(9d));
			goneLine(5);
		}
		if (v.getId() == R.id.button6) {
			doubleToString(map.get(11d), map1.get(11d));
			goneLine(6);
		}
		showPriceText();
	}

	/**
	 * Hides all six markers, then shows only marker i; a value outside 1 to 6 leaves them all
	 * hidden.
	 */
	public void goneLine(int i) {

		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		img4.setVisibility(View.GONE);
		img5.setVisibility(View.GONE);
		img6.setVisibility(View.GONE);
		if (i == 1) {
			img1.setVisibility(View.VISIBLE);
		} else if (i == 2) {
			img2.setVisibility(View.VISIBLE);

		} else if (i == 3) {
			img3.setVisibility(View.VISIBLE);

		} else if (i == 4) {
			img4.setVisibility(View.VISIBLE);

		} else if (i == 5) {
			img5.setVisibility(View.VISIBLE);
		} else if (i == 6) {
			img6.setVisibility(View.VISIBLE);
		}

	}

}
