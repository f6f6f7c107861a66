/*
 * Shows one shop item's details from Intent extras and lets the user redeem it, or, for an item
 * already redeemed, view, copy and email its code. onCreate reads saved preferences and then runs
 * initdata (extras), initView (binds widgets and picks a layout by type), setNightState
 * (recolours) and setViews (fills text and the stock bar). Redemption and email sending make
 * network calls on plain threads. Each call stores its result text in errorMsg or errorinfo, then
 * posts a message code to handler, which shows the matching dialog on the UI thread. markId, set
 * by a successful redemption, feeds the success dialog's email button.
 */
package com.evvirel.iplaymtg.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.HorizontalListView;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.YDialogSingleBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class ShopDetailActivity extends Activity implements View.OnClickListener,View.OnLongClickListener{

	/**
	 * Remaining stock from the extras (default 0). Together with total it sets the width of the
	 * progresstxt bar in setViews.
	 */
	private int last;
	private TextView progresstxt;
	private String goodsname;
	private HorizontalListView horizontalListView;
	private TextView goods_name_price1;
	private TextView goods_name_price2;
	private TextView limit_number_info;
	private TextView limit_number_info2;
	private TextView goods_item_last;
	private TextView goods_exchange_level;
	private TextView goods_item_platform;
	private TextView goods_ex_time;
	private TextView goods_exchange_way;
	private TextView goods_summary;
	private TextView goods_img;
	private TextView shop_exchange;
	private RelativeLayout codeRl;
	/**
	 * Price text, shown on the page and quoted in the redemption confirm dialog. initdata gives it
	 * a placeholder when the extra is missing.
	 */
	private String expense;
	private String time;
	private LinearLayout layout;
	private TextView goods_summary_info;
	private TextView goods_exchange_way_info;
	private TextView goods_img_info;
	/**
	 * The redeemed code, read from the extras only when type is 2, and shown in code_tx.
	 */
	private String code;
	private TextView code_tx;
	private String level;
	private String platfrom;
	private String summary;
	private String detail;
	private String ex_faction;
	/**
	 * Record id sent in the email URL when the code is sent from the history view, read only for
	 * type 2.
	 */
	private int codeid;
	/**
	 * Type 2 means the page shows an already-redeemed code. Any other value shows the purchasable
	 * layout. Type 1 also decides where the close button and the email-sent dialog navigate.
	 */
	private int type;
	private TextView goods_name_tx;
	private Context context;
	private ImageView share;
	private RelativeLayout ex_info1;
	private String[] imgs;
	private TextView goods_limit_number;
	/**
	 * Written by the worker threads and read by handler. After a successful redemption it holds
	 * the redeemed code, not an error.
	 */
	private String errorMsg;
	private ImageView cancel;
	private YDialog dialog;
	private SharedPreferences preferences;
	private boolean isNight;
	private int frequency;
	private RelativeLayout codeR2;
	/**
	 * Saved address from preferences, prefilled after a fresh redemption. email2 from the extras
	 * is used instead on the history view.
	 */
	private String email;
	private YDialogSingleBtn sendEmailDialog;
	private String token;
	LinearLayout fire_and_num;
	private List<String> imgList;
	/**
	 * Full width in pixels of the stock bar, 96dp converted in initdata.
	 */
	private int llong;
	public static final int EX_OK=1;
	public static final int EX_ERROR=2;
	private static final int EX_EMAIL_OK=3;
	private static final int EX_EMAIL_ERROR=4;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Record id returned by the latest successful redemption. It is written before EX_OK is
	 * posted, so the success dialog's email button sends that record.
	 */
	private int markId;
	private int goodsId;
	/**
	 * Read from the extras key "tatol", which must match the key the launching code uses.
	 */
	private int total;
	private String optString;
	private String email2;
	
	/**
	 * Created with no Looper argument while the activity is built on the main thread, so it binds
	 * to that thread. Worker threads reach the dialogs through it.
	 */
	private Handler handler=new Handler(){
		private YDialogSingleBtn errorDialog;
		private YDialogSingleBtn sDialog;
		private YDialog yDialog;
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case EX_OK:
				// errorMsg carries the redeemed code here. The first button opens the email dialog
				// for markId and the second opens the exchange history.
				yDialog=new YDialog(ShopDetailActivity.this, "商品兑换成功！\n该商品已添加到您的兑换记录里", errorMsg, "发送到邮箱", "前往兑换记录", R.drawable.nav_success, 2);
				yDialog.show();
				yDialog.setListener(new YDialog.ClickListenerInterface() {
					
					@Override
					public void onFirstButtonClick() {
						showsendDialog(email, markId);
						yDialog.dismiss();
					}
					
					@Override
					public void onCancelClick() {
						yDialog.dismiss();
					}

					@Override
					public void onSecondButtonClick() {
						startActivity(new Intent(context, ShopHistoryActivity.class));
						yDialog.dismiss();
					}
				});
				break;
			case EX_ERROR:
				errorDialog=new YDialogSingleBtn(context, "\n"+errorMsg,"","确定","",R.drawable.nav_error,1);
				errorDialog.show();
				errorDialog.setClicklistener(new YDialogSingleBtn.ClickListenerInterface() {
					
					@Override
					public void doConfirm(String str) {
						errorDialog.dismiss();
					}

					@Override
					public void doCancel() {
						errorDialog.dismiss();
					}
				});
				break;
			case EX_EMAIL_OK:
				// On the history view (type 2) the dialog just closes. Otherwise the button is
				// labelled to go to the history, and confirm navigates there only when type is 1.
				if(type==2){
					sDialog = new YDialogSingleBtn(context, "发送成功\n请及时查看您的邮箱", "", "确定", "", R.drawable.nav_success, 1);
				}else{
					sDialog = new YDialogSingleBtn(context, "发送成功\n请及时查看您的邮箱", "", "前往兑换记录", "", R.drawable.nav_success, 1);
				}
				sDialog.show();
				sDialog.setClicklistener(new YDialogSingleBtn.ClickListenerInterface() {
					@Override
					public void doConfirm(String str) {
						if(type==1){
							context.startActivity(new Intent(context, ShopHistoryActivity.class));
						}
						sDialog.dismiss();
					}
					@Override
					public void doCancel() {
						sDialog.dismiss();
					}
				});
				break;
			case EX_EMAIL_ERROR:
				// errorinfo holds either the server's msg or a fixed failure or timeout text set
				// by the sending thread.
				sDialog = new YDialogSingleBtn(context, errorinfo, "", "确定", "", R.drawable.nav_success, 1);
				sDialog.show();
				sDialog.setClicklistener(new YDialogSingleBtn.ClickListenerInterface() {
					@Override
					public void doConfirm(String str) {
						sDialog.dismiss();
					}
					@Override
					public void doCancel() {
						sDialog.dismiss();
					}
				});
				
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Email-send counterpart of errorMsg, written by the send thread or paserJsondata before
	 * EX_EMAIL_ERROR is posted.
	 */
	private String errorinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail_layout);
		context=this;
		// Screen size falls back to 720x1280 when not saved. The token is appended to every
		// request URL.
		preferences=getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight=preferences.getBoolean("isNight", false);
		email=preferences.getString("email", "");
		screenWidth=preferences.getInt("screenWidth", 720);
		screenHeight=preferences.getInt("screenHeight", 1280);
		token=preferences.getString("Token", "");
		// Order matters: initView reads imgList and type set by initdata, setNightState recolours
		// views bound in initView, and setViews needs both the fields and the views.
		initdata();
		initView();
		setNightState();
		setViews();
	}


	/**
	 * 设置夜间模式状态
	 */
	private void setNightState() {
		// Only applies night colours. Nothing resets the day colours, since the state is read once
		// in onCreate.
		if(isNight){
			View dv=findViewById(R.id.view1);
			dv.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			RelativeLayout goods_detail_info=(RelativeLayout) findViewById(R.id.goods_detail_info);
			RelativeLayout goods_ex_ok=(RelativeLayout) findViewById(R.id.goods_ex_ok);
			ScrollView goods_info_sv=(ScrollView) findViewById(R.id.goods_info_sv);
			horizontalListView.setBackgroundColor(Color.rgb(49, 49, 49));
			goods_info_sv.setBackgroundColor(Config.NIGHT_BG_ACT);
			goods_ex_ok.setBackgroundColor(Config.NIGHT_BG_ACT);
			goods_detail_info.setBackgroundColor(Color.rgb(49, 49, 49));
			goods_item_last.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			((LinearLayout)findViewById(R.id.progress_ll)).setBackgroundResource(R.drawable.progress_night_bg);
			goods_img_info.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_img_info.setBackgroundColor(Color.rgb(49, 49, 49));
			goods_name_price2.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_exchange_level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_item_platform.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_ex_time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_exchange_way_info.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_summary_info.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			code_tx.setTextColor(Config.NIGHT_TXT_COLOR);
			goods_name_tx.setTextColor(Config.NIGHT_TXT_COLOR);
			goods_name_price1.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			limit_number_info.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			limit_number_info2.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			goods_limit_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			
			goods_summary.setBackgroundResource(R.drawable.goods_summary_night_bg);
			goods_summary.setTextColor(Config.NIGHT_TXT_COLOR);
			goods_img.setBackgroundResource(R.drawable.goods_img_night_bg);
			goods_img.setTextColor(Config.NIGHT_TXT_COLOR);
			goods_exchange_way.setBackgroundResource(R.drawable.goods_exchange_way_night_bg);
			goods_exchange_way.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}



	private void initView() {
		fire_and_num=(LinearLayout) findViewById(R.id.fire_and_num);
		cancel=(ImageView) findViewById(R.id.goods_details_cancel);
		cancel.setOnClickListener(this);
		share=(ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);
		// The share button starts hidden, so share() runs only if the button is made visible.
		share.setVisibility(View.GONE);
		goods_name_tx=(TextView) findViewById(R.id.goods_name_tx);
		goods_summary=(TextView) findViewById(R.id.goods_summary);
		goods_exchange_way=(TextView) findViewById(R.id.goods_exchange_way);
		goods_img=(TextView) findViewById(R.id.goods_img);
		goods_name_price1=(TextView) findViewById(R.id.goods_name_price1);
		goods_name_price2=(TextView)findViewById(R.id.goods_name_price2);
		goods_item_last=(TextView) findViewById(R.id.goods_item_last);
		progresstxt=(TextView) findViewById(R.id.progresstxt);
		goods_exchange_level=(TextView) findViewById(R.id.goods_exchange_level);
		goods_item_platform=(TextView) findViewById(R.id.goods_item_platform);
		goods_ex_time=(TextView) findViewById(R.id.goods_ex_time);
		goods_summary_info=(TextView) findViewById(R.id.goods_summary_info);
		goods_exchange_way_info=(TextView)findViewById(R.id.goods_exchange_way_info);
		goods_img_info=(TextView) findViewById(R.id.goods_img_info);
		layout=(LinearLayout) findViewById(R.id.goods_bottom_rl);
		shop_exchange=(TextView)findViewById(R.id.shop_exchange);
		shop_exchange.setOnClickListener(this);
		// Dims the button while pressed. onClick still fires because the listener returns false.
		shop_exchange.setOnTouchListener(touchListener);
		goods_limit_number=(TextView) findViewById(R.id.limit_number);
		limit_number_info=(TextView) findViewById(R.id.limit_number_info);
		limit_number_info2=(TextView) findViewById(R.id.limit_number_info2);
		codeRl=(RelativeLayout) findViewById(R.id.goods_ex_ok);
		codeR2=(RelativeLayout) findViewById(R.id.send_email);
		
		Font.SetTextTypeFace(context,goods_summary,"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(context,goods_exchange_way,"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(context, goods_img, "MFLangQian_Noncommercial-Regular");
		
		horizontalListView=(HorizontalListView) findViewById(R.id.goods_img_horizonal_listview);
		// The image strip spans the screen width at a quarter of the screen height, e.g. 1280 / 4
		// = 320 px.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth, screenHeight/4);
		horizontalListView.setLayoutParams(lp);
		// An adapter is attached only when there are images. Otherwise the strip is hidden.
		if(imgList!=null&&imgList.size()>0){
			horizontalListView.setVisibility(View.VISIBLE);
			MyAdapter adapter=new MyAdapter();
			adapter.setData(imgList);
			horizontalListView.setAdapter(adapter);
		}else{
			horizontalListView.setVisibility(View.GONE);
		}
		
			ex_info1=(RelativeLayout) findViewById(R.id.ex_info1);
			code_tx=(TextView)findViewById(R.id.shop_ex_code_tx);
			// The history view hides the price and redeem area and shows the code, which can be
			// long-pressed to copy, plus the send-to-email button.
			if(type==2){
				layout.setVisibility(View.GONE);
				ex_info1.setVisibility(View.GONE);
				codeR2.setVisibility(View.VISIBLE);
				codeRl.setVisibility(View.VISIBLE);
				fire_and_num.setVisibility(View.GONE);
				code_tx.setText(code);
				code_tx.setOnLongClickListener(this);
				
				TextView sendToEmail=(TextView) findViewById(R.id.send_to_email);
				sendToEmail.setOnClickListener(this);
			}else{
				fire_and_num.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				ex_info1.setVisibility(View.VISIBLE);
				codeRl.setVisibility(View.GONE);
				codeR2.setVisibility(View.GONE);
			}
		}

	private void initdata() {
		llong=DisplayUtil.dip2px(context, 96);
		Bundle bundle=getIntent().getExtras();
		// The launching Intent must carry extras: getExtras() returns null otherwise and this line
		// would throw.
		type=bundle.getInt("type");
		goodsname=bundle.getString("goodsName");
		// Defaults cover extras the caller leaves out. Extras without a default stay null or 0.
		expense=bundle.getString("expense","88888营火");
		time=bundle.getString("time", " - ");
		String imgs=bundle.getString("imgs","default");
		Log.i("iplaymtg", imgs);
		level=bundle.getString("level", "所有用户组");
		last=bundle.getInt("last",0);
		total=bundle.getInt("tatol");
		goodsId=bundle.getInt("goodsId");
		detail=bundle.getString("detail");
		platfrom=bundle.getString("platfrom","所有平台");
		ex_faction=bundle.getString("ex_faction");
		summary=bundle.getString("summary");
		frequency=bundle.getInt("frequency",0);
		Goods goods=new Goods(context);
		// The image string, "default" when absent, is turned into the list that initView checks
		// before building the adapter.
		imgList=goods.getImages(imgs);
		if(type==2){
			code=bundle.getString("code");
			email2=bundle.getString("email");
			codeid=bundle.getInt("codeid");
		}
	}
	private void setViews() {
		goods_name_tx.setText(goodsname);
		goods_name_price2.setText(expense);
		// The level is the format argument of the level_detail resource, and the result is
		// rendered as HTML.
		goods_exchange_level.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.level_detail, level))));
		goods_item_platform.setText("适用平台："+platfrom);
		goods_ex_time.setText("有效期："+time);
		goods_summary_info.setText(detail);
		goods_exchange_way_info.setText(ex_faction);
		goods_img_info.setText(summary);
		goods_limit_number.setText(frequency+"");
		LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams) progresstxt.getLayoutParams();
		// The bar shows the share already taken: with llong 288, last 30 and total 120, width =
		// 288 * (1 - 0.25) = 216. The float cast keeps last/total from integer division, which
		// would give 0.
		ll.width=(int) (llong*(1-(float)last/total));
		progresstxt.setLayoutParams(ll);
	}
	
	/**
	 * 分享
	 */
	private void share() {
		// Images are looked up under the app folder on external storage when it is mounted, else
		// under the app's private files directory.
		OnekeyShare oks = new OnekeyShare();
		String imgdir="/img/article/";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imgdir=Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
		}else{
			imgdir=getFilesDir().getPath()+imgdir;
		}
		oks.setImagePath(imgdir); // 分享的图片路径
		oks.setComment(getString(R.string.share)); // 分享内容
		oks.setSite(getString(R.string.app_name)); // 分享的来源
		oks.setSilent(false);
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// Re-enables the share button through runOnUiThread so the view is changed on the
				// UI thread whichever thread the callback arrives on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						share.setClickable(true);
					}
				});
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						share.setClickable(true);
					}
				});
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						share.setClickable(true);
					}
				});
			}
		});
		oks.setDialogMode();
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the main screen for type 1 and the exchange history otherwise. The current
		// activity is not finished here.
		case R.id.goods_details_cancel:
			if(type==1){
				Intent intent=new Intent(this,MainActivity.class);
				this.startActivity(intent);
			}else{
				Intent intent=new Intent(this,ShopHistoryActivity.class);
				this.startActivity(intent);
			}
			break;

		case R.id.share:
			// Each action reports a distinct event id to StatService before acting.
			StatService.onEvent(context, "045", "pass", 1);
			share();
			break;
		case R.id.send_to_email:
			StatService.onEvent(context, "046", "pass", 1);
			// The history view emails the code with the address and record id from the extras.
			showsendDialog(email2, codeid);
			break;
		case R.id.shop_exchange:
			StatService.onEvent(context, "047", "pass", 1);
			dialog=new YDialog(ShopDetailActivity.this, "是否兑换该商品\n它将扣除您"+expense, "", "确认兑换", "取消兑换", R.drawable.nav_isexchange, 1);
			dialog.show();
			dialog.setListener(new YDialog.ClickListenerInterface() {
					@Override
				public void onFirstButtonClick() {
						dialog.dismiss();
						// The item id and token are formatted into the redemption URL. The request
						// is sent only after the user confirms.
						final String url=Config.host("http://www.shop-api.example/") + String.format("merchandise/%d/exchange?token=%s",goodsId,token);
						// The network call runs off the main thread. Results return only through
						// handler messages.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String data=NetworkTool.getContent(url);
									// An empty response counts as a failed redemption.
									if(TextUtils.isEmpty(data)){
										errorMsg="兑换失败";
										handler.sendEmptyMessage(EX_ERROR);
									}else{
										psaerJson(data);
									}
								} catch (ConnectTimeoutException e) {
									errorMsg="连接超时";
									handler.sendEmptyMessage(EX_ERROR);
									e.printStackTrace();
								} catch (Exception e) {
									errorMsg="兑换失败";
									handler.sendEmptyMessage(EX_ERROR);
									e.printStackTrace();
								}
							}

							// Runs on the worker thread. A missing "repertory" object makes jso
							// null and throws a NullPointerException, which reaches the Exception
							// catch in run and shows the generic failure.
							private void psaerJson(String data) {
								try {
									JSONObject jo=new JSONObject(data);
									boolean isSuccess=jo.optBoolean("success");
									if(isSuccess){
										JSONObject jso=jo.optJSONObject("repertory");
										String code=jso.optString("code");
										markId=jso.optInt("id");
										// The code becomes the second line of the success dialog.
										errorMsg=code;
										handler.sendEmptyMessage(EX_OK);
									}else{
										errorMsg=jo.optString("msg");
										// The server's msg is logged and then shown as the error
										// text.
										Log.e("ipalymtg", errorMsg);
										handler.sendEmptyMessage(EX_ERROR);
									}
								} catch (JSONException e) {
									errorMsg="兑换失败";
									handler.sendEmptyMessage(EX_ERROR);
									e.printStackTrace();
								}
							}
						}).start();
					
				}

				@Override
				public void onCancelClick() {
					dialog.dismiss();
				}

				@Override
				public void onSecondButtonClick() {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Returns false so the view's own click handling still runs after the alpha change.
	 */
	private View.OnTouchListener touchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				v.setAlpha(1f);
				break;

			default:
				break;
			}
			return false;
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// StatService pause and resume are paired with the activity lifecycle so visit time is
		// recorded.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	/**
	 * The parameters shadow the email2 and codeid fields. The dialog is prefilled with the given
	 * address, and doConfirm receives whatever address the user typed.
	 */
	private void showsendDialog( final String email2, final int codeid) {
		sendEmailDialog=new YDialogSingleBtn(context, "", email2, "发送", "", R.drawable.nav_error, 2);
		sendEmailDialog.show();
		sendEmailDialog.setClicklistener(new YDialogSingleBtn.ClickListenerInterface() {
			
			@Override
			public void doConfirm(String email) {
				// An empty input is rejected before the format check, each with its own toast.
				if(TextUtils.isEmpty(email)){
					toastShow("邮箱不能为空！");
				}else{
					if(!isEmail(email)){
						toastShow("邮箱格式错误！");
					}else{
						// The typed address, the fixed type 2 and the token are formatted into the
						// send URL.
						final String url=Config.host("http://www.shop-api.example/") + String.format("exchange/record/%d/send?type=%d&email=%s&token=%s",codeid, 2,email,token);
						new Thread(new Runnable() {
							public void run() {
								try {
									// token stays out of the log
									Log.i("iplaymtg", url.substring(0, url.indexOf("&token=")));
									String data=NetworkTool.getContent(url);
									if(TextUtils.isEmpty(data)){
										errorinfo="发送失败";
										handler.sendEmptyMessage(EX_EMAIL_ERROR);
									}else{
									    paserJsondata(data);
									}
								} catch (ConnectTimeoutException e) {
									errorinfo="连接超时";
									handler.sendEmptyMessage(EX_EMAIL_ERROR);
									e.printStackTrace();
								}catch(Exception e){
									errorinfo="发送失败";
									handler.sendEmptyMessage(EX_EMAIL_ERROR);
									e.printStackTrace();
								}
							}
						}).start();
						// The dialog closes as soon as the thread starts. The outcome arrives
						// later as an EX_EMAIL_OK or EX_EMAIL_ERROR dialog.
						sendEmailDialog.dismiss();
					}
				}
			}
			
			@Override
			public void doCancel() {
				sendEmailDialog.dismiss();
			}
		});
	}
	/**
	 * Called on the send thread. A missing or false "success" counts as failure, with the server's
	 * msg as the text.
	 */
	protected void paserJsondata(String data) {
		try {
			JSONObject jo=new JSONObject(data);
			boolean isOk=jo.optBoolean("success");
			if(isOk){
				handler.sendEmptyMessage(EX_EMAIL_OK);
			}else{
				errorinfo=jo.optString("msg");
				handler.sendEmptyMessage(EX_EMAIL_ERROR);
			}
		} catch (JSONException e) {
			errorinfo="发送失败";
			handler.sendEmptyMessage(EX_EMAIL_ERROR);
			e.printStackTrace();
		}
	}


	protected void toastShow(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
	


	public boolean isEmail(String strEmail) {

		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(strPattern);

		Matcher m = p.matcher(strEmail);

		return m.matches();
	}


	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.shop_ex_code_tx:
			StatService.onEvent(context, "048", "pass", 1);
			// Uses the older android.text clipboard API, which sets plain text directly.
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(code_tx.getText());
			Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
	/**
	 * Feeds image paths to the horizontal strip. setData must be called before the list is shown,
	 * because getCount reads strs.
	 */
	class MyAdapter extends BaseAdapter{

		private List<String> strs;
		public void setData(List<String> list){
			this.strs=list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// An empty list yields 0, the same as size().
			return strs.isEmpty()?0:strs.size();
		}

		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position is copied into a final local so the click listener can open the viewer
			// at the tapped image.
			final int currentPos=position;
			Holder holder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_listview_item, null);
				holder=new Holder();
				holder.img=(MyImageView) convertView.findViewById(R.id.goods_imgs_item);
				convertView.setTag(holder);
				
			}else{
				holder=(Holder) convertView.getTag();
			}
			String url=strs.get(position);
			// Only entries longer than five characters are loaded. Shorter ones return the row
			// unchanged.
			if(url.length()>5){
				// Each thumbnail is a quarter of the screen height tall and 5/7 of that wide, e.g.
				// 320 px tall and 320 * 5 / 7 = 228 px wide with integer math.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams( screenHeight/4*5/7,screenHeight/4);
				holder.img.setLayoutParams(layoutParams );
				holder.img.loadImage(null, new Goods(context).getImgPath(url), url, "img/good/goods_default.png", 0, false, Config.options);
				holder.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(context,ImageActivty.class);
						Bundle b=new Bundle();
						b.putInt("order", currentPos);
						// The cast requires the adapter's list to be an ArrayList. Otherwise it
						// throws ClassCastException.
						b.putStringArrayList("list", (ArrayList<String>) strs);
						i.putExtras(b);
						context.startActivity(i);
					}
				});
			}
			return convertView;
		}
		/**
		 * Caches the row's image view in the view tag so recycled rows skip findViewById.
		 */
		class Holder{
			private MyImageView img;
		}
		
	}
}
