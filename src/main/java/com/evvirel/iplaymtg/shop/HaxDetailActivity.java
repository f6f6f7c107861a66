/*
 * Shows the detail page of a shop item from intent extras and lets the user share it. onCreate
 * sets the layout, starts ShareSDK and registers with the application. It then runs initdata
 * before initViews, because initViews copies the fields initdata fills into the views. Sharing
 * opens a dialog whose callbacks re-enable the share button on the UI thread. A successful share
 * posts message 1 to the handler, which shows a toast. The type extra decides whether the bottom
 * bar is shown, and onDestroy stops the SDK started in onCreate.
 */
package com.evvirel.iplaymtg.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.HashMap;

public class HaxDetailActivity extends Activity implements OnClickListener {

	/**
	 * Values of the type extra: TYPE_S shows the bottom bar, TYPE_H hides it.
	 */
	private static final int TYPE_S = 1;// 积分
	private static final int TYPE_H = 2;// HAX
	private Context context;
	private TextView top_shop_title;
	private RelativeLayout goods_bottom_rl;
	private MyImageView hax_card_img;
	private RelativeLayout bottom_rl;
	private RelativeLayout hax_last_tx;
	private TextView hax_name_tx;
	private TextView hax_nickname_tx;
	private TextView hax_ex_expense;
	private RelativeLayout hax_ex_detail_rl;
	private TextView hax_available_time;
	private TextView goods_summary;
	private TextView hax_card_info;
	private TextView hax_last_num_tx;// 剩余库存
	private TextView hax_exchange_way;
	private TextView hax_exchange_way_info;
	private ImageView share;
	private TextView shop_exchange;
	private String HAXname;
	private String cardInfo;
	private String imgUrl;
	protected String shareUrl;
	private String nickName;
	private String time;
	private String expense;
	private String exchangeWay;
	private int lastnum;

	// 标记类型
	private int type;

	/**
	 * Runs on the main thread so toasts can be shown; only what 1 ("分享成功", share succeeded)
	 * produces output, and other codes such as the 0 sent on error fall into default.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				toastShow("分享成功");
				break;

			default:
				break;
			}
		}
	};
	private Bundle data;

	/**
	 * Builds the image directory: under external storage plus "/iplaymtg/img/article/" when
	 * external storage is mounted, otherwise under the app's private files directory.
	 */
	private void share() {
		OnekeyShare oks = new OnekeyShare();
		String imgdir = "/img/article/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = getFilesDir().getPath() + imgdir;
		}
		oks.setImagePath(imgdir);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSilent(false);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// View changes are posted with runOnUiThread so they run on the UI thread
				// regardless of which thread calls the callback.
				HaxDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share.setClickable(true);

					}
				});
				// 失败
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				HaxDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share.setClickable(true);
					}
				});
				// Logs the share url; String.valueOf turns a null into "null" instead of throwing.
				Log.e("ipalymtg", String.valueOf(shareUrl));
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				HaxDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share.setClickable(true);
					}
				});
			}
		});
		// 启动分享GUI
		oks.setDialogMode();
		// Dialog mode shows the platform picker as a dialog over this activity.
		oks.show(this);

	}

	@Override
	public void onClick(View view) {
		// Both buttons route here through the same listener, dispatching on view id.
		switch (view.getId()) {

		case R.id.hax_share_btn:
			share();
			break;
		case R.id.shop_exchange:
			// 兑换事件
			toastShow("点击兑换按钮");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hax_detail_layout);
		ShareSDK.initSDK(this);
		// Registers this activity with the application object.
		MyApplication.getInstance().addActivitys(this);
		context = this;
		// Must run before initViews, which reads type, the text fields and imgUrl.
		initdata();
		initViews();
	}

	private void initViews(){
		top_shop_title = (TextView) findViewById(R.id.top_shop_title);
		// The empty third argument is passed as is to the font helper for each title-style view.
		Font.SetTextTypeFace(context, top_shop_title, "");
		hax_name_tx = (TextView) findViewById(R.id.hax_name_tx);
		Font.SetTextTypeFace(context, hax_name_tx, "");
		hax_nickname_tx = (TextView) findViewById(R.id.hax_nickname_tx);
		hax_ex_expense = (TextView) findViewById(R.id.hax_ex_expense);
		hax_available_time = (TextView) findViewById(R.id.hax_available_time);
		goods_summary = (TextView) findViewById(R.id.goods_summary);
		Font.SetTextTypeFace(context, goods_summary, "");
		hax_card_info = (TextView) findViewById(R.id.hax_card_info);
		hax_exchange_way = (TextView) findViewById(R.id.hax_exchange_way);
		Font.SetTextTypeFace(context, hax_exchange_way, "");
		hax_exchange_way_info = (TextView) findViewById(R.id.hax_exchange_way_info);
		goods_bottom_rl = (RelativeLayout) findViewById(R.id.goods_bottom_rl);
		hax_last_num_tx = (TextView) findViewById(R.id.hax_last_num_tx);
		hax_card_img =(MyImageView) findViewById(R.id.hax_card_img);
		// A type other than 1 or 2 leaves the bar's visibility as the layout defines it.
		if (type == TYPE_H) {
			goods_bottom_rl.setVisibility(View.GONE);
		} else if(type == TYPE_S) {
			goods_bottom_rl.setVisibility(View.VISIBLE);
		}
		hax_name_tx.setText(HAXname);
		hax_nickname_tx.setText(nickName);
		hax_ex_expense.setText(expense);
		hax_available_time.setText(time);
		hax_card_info.setText(cardInfo);
		hax_exchange_way_info.setText(exchangeWay);
		// Label reads "剩余库存:" followed by the count, e.g. lastnum 0 gives "剩余库存:0".
		hax_last_num_tx.setText("剩余库存:" + lastnum);
		Goods goods = new Goods(context);
		// Online with an imgUrl longer than five characters, the url is passed as the remote
		// source; online with a shorter or null url, null is passed; offline, an empty string is
		// passed, so only the local path from getImgPath is given a source.
		if (NetStateUtils.isConnected(context)) {
			if(imgUrl!=null && imgUrl.length()>5){
				hax_card_img.loadImage(null,goods.getImgPath(imgUrl),imgUrl,null,0,false,Config.options);	
			}else{
				hax_card_img.loadImage(null,goods.getImgPath(imgUrl),null,null,0,false,Config.options);	
			}
		} else {
			hax_card_img.loadImage(null,goods.getImgPath(imgUrl),"",null,0,false,Config.options);	
		}
		// Click listeners are attached last, after all data is in place.
		share = (ImageView) findViewById(R.id.hax_share_btn);
		share.setOnClickListener(this);
		shop_exchange = (TextView) findViewById(R.id.shop_exchange);
		shop_exchange.setText("确认兑换");
		shop_exchange.setOnClickListener(this);
	}
	
	private void initdata() {
		// Each getInt/getString below falls back to its default when its key is absent from the
		// extras.
		data = getIntent().getExtras();
		// Defaults to TYPE_S, so the bottom bar is shown unless the caller asks for TYPE_H.
		type = data.getInt("type",TYPE_S);
		lastnum = data.getInt("lastnum", 0);
		nickName = data.getString("goodsnickName", "haxhaxhxax");
		HAXname = data.getString("goodsName", "《HAX-HAX-HAX-HAX》");
		expense = data.getString("expense","1000");
		time = data.getString("time", "2015/12/30-2015/12/30");
		cardInfo = data.getString("cardInfo", " balbababababla");
		imgUrl = data.getString("imgUrl", "http://pic1.ooopic.com/uploadfilepic/sheying/2009-06-15/OOOPIC_jujuxiner_2009061538e859a4c57d6275.jpg");
		exchangeWay = data.getString("exchangeWay", "这是兑换方式\n这是兑换方式\n这是兑换方式\n"
				);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in onCreate.
		ShareSDK.stopSDK(context);
	}

	private void toastShow(String data) {
		// Uses the stored activity context, so it must run on the UI thread.
		Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
	}

}
