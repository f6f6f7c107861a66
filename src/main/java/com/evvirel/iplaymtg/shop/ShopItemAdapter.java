/*
 * Binds Goods into list rows for the shop page (type 1) and the history page (type 2). getView
 * reuses inflated rows through Holder and reapplies day or night colours on every bind from the
 * stored preference. It lays out the row by goods type: type 1 shows price, level and a progress
 * bar, while other types show nickname, price and stock. In history mode it then overrides the
 * action button and makes the whole row clickable. Clicks copy the goods' fields into a Bundle and
 * start a detail activity, chosen by page type and goods subtype.
 */
package com.evvirel.iplaymtg.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

class ShopItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount works before setData is called.
	 */
	private List<Goods> mlist = new ArrayList<Goods>();
	// 当前页的类型：
	private int type;
	/**
	 * The goods type that opens ShopDetailActivity. typeS and typeH are the shop and history page
	 * values compared against type.
	 */
	private static int subTypeStore = 1;
	private static int typeS = 1;
	private static int typeH = 2;
	/**
	 * Screen width in pixels from preferences, defaulting to 720; it sizes the item image.
	 */
	private int weight;
	/**
	 * Full width of the progress bar, 96dp converted to pixels.
	 */
	private int llong;
	private SharedPreferences preferences;
	private boolean isNight;

	public ShopItemAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		weight = preferences.getInt("screenWidth", 720);
		llong = DisplayUtil.dip2px(context, 96);
	}

	/**
	 * 设置数据并刷新列表
	 * 
	 * @param list
	 */
	public void setData(List<Goods> list) {
		// Keeps the caller's list itself, so rows the activity appends to its currentList are
		// shown after the next notify.
		mlist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.isEmpty() ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int index) {
		return mlist.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int index, View v, ViewGroup vg) {
		// Read on every bind, so a night-mode change takes effect on the next bind without a new
		// adapter.
		isNight = preferences.getBoolean("isNight", false);
		Holder holder;
		if (v == null) {
			v = LayoutInflater.from(vg.getContext()).inflate(
					R.layout.shop_history_list_item, null);
			holder = new Holder();
			// 得到控件
			holder.imgView = (MyImageView) v.findViewById(R.id.goods_item_logo);
			holder.nameTxt = (TextView) v.findViewById(R.id.goods_item_name);
			holder.nicknameTxt = (TextView) v
					.findViewById(R.id.goods_item_nickname);
			holder.goodsprice = (TextView) v
					.findViewById(R.id.goods_item_price);
			holder.progress = (TextView) v.findViewById(R.id.progresstxt);
			holder.goodsNum = (TextView) v.findViewById(R.id.goods_item_last_info);
			holder.exchange_level = (TextView) v
					.findViewById(R.id.goods_exchange_level);
			holder.progress_ll = (LinearLayout) v.findViewById(R.id.progress_ll);
			holder.goodslast = (TextView) v.findViewById(R.id.goods_item_last);
			holder.goods_check_to_detail = (TextView) v
					.findViewById(R.id.goods_check_to_detail);
			// Saves the layout's default text colours once per inflated row. Day mode can then
			// restore them on a recycled row that was last painted with night colours.
			holder.dayColors = new ColorStateList[] {
					holder.nicknameTxt.getTextColors(), holder.exchange_level.getTextColors(),
					holder.goodsprice.getTextColors(), holder.goodslast.getTextColors(),
					holder.goodsNum.getTextColors() };
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// 给控件设置数据
		final Goods goods = (Goods) getItem(index);
		// 初始化控件
		if (isNight){
			holder.nameTxt.setTextColor(Config.NIGHT_TXT_COLOR);
			holder.nicknameTxt.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.exchange_level.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.goodsprice.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.goodslast.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.goodsNum.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			holder.progress_ll.setBackgroundResource(R.drawable.progress_night_bg);
		}else {
			// Restores the saved defaults, in the same order they were captured.
			holder.nameTxt.setTextColor(Color.rgb(27, 27, 27));
			holder.nicknameTxt.setTextColor(holder.dayColors[0]);
			holder.exchange_level.setTextColor(holder.dayColors[1]);
			holder.goodsprice.setTextColor(holder.dayColors[2]);
			holder.goodslast.setTextColor(holder.dayColors[3]);
			holder.goodsNum.setTextColor(holder.dayColors[4]);
			holder.progress_ll.setBackgroundResource(R.drawable.progress_bg);
		}
		// The image is a third of the screen wide and 4/21 of it tall. For a width of 720 that
		// gives 240 by 137, since 2880 / 21 is truncated to 137.
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				weight * 1 / 3, weight * 4 / 21);
		holder.imgView.setLayoutParams(rl);
		if (preferences.getBoolean("ShowArticleImg", true) || NetStateUtils.isWifi(context)) {
			holder.imgView.loadImage(null,
					goods.getImgPath(goods.getIcon()), // 缓存的路径
					goods.getIcon(), // 图片地址
					"img/good/goods_default.png", // 默认图片
					0, false,Config.options);
		} else {
			holder.imgView.loadImage(null,
					goods.getImgPath(goods.getIcon()), // 缓存的路径
					goods.getIcon(), // 图片地址
					"img/good/goods_default.png", // 默认图片
					0,false,Config.options); 
		}
		holder.nameTxt.setText(goods.getName());
		// 按商品类型显示
		if (goods.getType() == 1) {
			holder.nicknameTxt.setVisibility(View.GONE);
			holder.goodsNum.setVisibility(View.VISIBLE);
			holder.goodsprice.setVisibility(View.VISIBLE);
			holder.progress_ll.setVisibility(View.VISIBLE);
			holder.goodsprice.setText("商品价格：" + goods.getPrice()
					+ "营火");
			holder.exchange_level.setText("需要等级："
					+ goods.getExlevel());
			holder.goodslast.setText("兑换进度：");
			android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) holder.progress
					.getLayoutParams();
			// The bar width is the exchanged fraction, 1 - rest/total, times the full width. For
			// example, with rest 25, total 100 and a full width of 288, the fraction is 0.75,
			// giving 216 pixels and the label "75%".
			int width = (int) (llong * (1 - (float) goods.getLast()
					/ goods.getTatal()));
			ll.width = width;
			holder.progress.setLayoutParams(ll);
			holder.goodsNum.setText((int)((1 - (float) goods.getLast()
					/ goods.getTatal()) * 100) + "%");
			// Two specific labels make the button unclickable, each with its own background. Any
			// other label makes it clickable with a listener for this goods.
			String click = goods.getBottom();
			holder.goods_check_to_detail.setText(click);
			if ("活动结束".equals(click)) {
				holder.goods_check_to_detail
						.setBackgroundResource(R.drawable.full_green_btn_voil);
				holder.goods_check_to_detail.setClickable(false);
			} else if ("等级不足".equals(click)) {
				holder.goods_check_to_detail
						.setBackgroundResource(R.drawable.full_pink_btn_voil_press);
				holder.goods_check_to_detail.setClickable(false);
			} else {
				holder.goods_check_to_detail.setClickable(true);
				holder.goods_check_to_detail
						.setBackgroundResource(R.drawable.full_green_btn_voil_press);
				holder.goods_check_to_detail
						.setOnClickListener(new myOnclickListener(goods
								.getType(), goods));
			}
		} else {
			// Non-type-1 goods hide the progress parts and show the nickname. They reuse
			// exchange_level for the price and goodslast for the stock count.
			holder.nicknameTxt.setVisibility(View.VISIBLE);
			holder.goodsprice.setVisibility(View.GONE);
			holder.progress_ll.setVisibility(View.GONE);
			holder.goodsNum.setVisibility(View.GONE);
			holder.nicknameTxt.setText(goods.getOthername());
			holder.exchange_level.setText("商品价格：" + goods.getPrice()
					+ "营火");
			holder.goodslast.setText("商品库存：" + goods.getLast());
			holder.goods_check_to_detail.setText(goods.getBottom());
			holder.goods_check_to_detail
					.setOnClickListener(new myOnclickListener(goods
							.getType(), goods));
		}
		// History mode overrides the label, background and colour set above, and the whole row
		// also opens the details.
		if (type == typeH) {
			holder.goods_check_to_detail.setVisibility(View.VISIBLE);
			holder.goods_check_to_detail.setText("点击查看");
			holder.goods_check_to_detail
					.setBackgroundResource(R.drawable.rect_76ba72);
			holder.goods_check_to_detail.setTextColor(Color.rgb(103, 186, 114));
			v.setOnClickListener(new myOnclickListener(goods
					.getType(), goods));
		} else {
			holder.goods_check_to_detail.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Captures the goods and its type at bind time. A new instance is made on each bind, so a
	 * recycled row always points at its current goods.
	 */
	private class myOnclickListener implements View.OnClickListener {
		private int subtype;
		private Goods goods;

		public myOnclickListener(int subtype, Goods goods) {
			this.subtype = subtype;
			this.goods = goods;
		}

		@Override
		public void onClick(View v) {
			// On the shop page only subtype-1 goods open a detail page; taps on other subtypes do
			// nothing.
			if (type == typeS) {
				if (subTypeStore == subtype) {
					// 跳转到商品详情页
					Intent intent = new Intent(context,
							ShopDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", type);
					bundle.putInt("goodsId", goods.getGoodsId());
					bundle.putString("expense", goods.getPrice()
							+ "营火");
					// Begin and end are multiplied by 1000 before formatting, turning seconds into
					// milliseconds.
					String b = TimeRecord
							.getDateToString(goods.getBegin() * 1000);
					String e = TimeRecord
							.getDateToString(goods.getEnd() * 1000);
					bundle.putString("time", b + "-" + e);
					bundle.putString("imgs", goods.getImgs());
					Log.i("iplaymtg", goods.getImgs());
					bundle.putInt("last", goods.getLast());
					bundle.putInt("tatol", goods.getTatal());
					bundle.putInt("frequency", goods.getFrequency());
					bundle.putString("level", goods.getLevelName(goods.getCredits()));
					bundle.putString("platfrom", goods.getPlatform());
					bundle.putString("goodsName",goods.getName());
					bundle.putString("detail", goods.getDetail());
					bundle.putString("ex_faction", goods.getEx_faction());
					bundle.putString("summary", goods.getSummary());
					bundle.putString("bottom", goods.getBottom());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			} else if(type == typeH){
				// 按商品子类型跳转
				if (subTypeStore == subtype) {
					// The history detail adds the repertory code, the remark under the "email"
					// key, and the code id to the shop extras.
					Intent intent = new Intent(context,
							ShopDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", typeH);
					bundle.putInt("goodsId", goods.getGoodsId());
					bundle.putString("expense", goods.getPrice()
							+ "营火");
					String b = TimeRecord
							.getDateToString(goods.getBegin() * 1000);
					String e = TimeRecord
							.getDateToString(goods.getEnd() * 1000);
					bundle.putString("time", b + "-" + e);
					bundle.putString("imgs", goods.getImgs());
					Log.i("iplaymtg", goods.getImgs());
					bundle.putInt("last", goods.getLast());
					bundle.putInt("tatol", goods.getTatal());
					bundle.putString("level", goods.getLevelName(goods.getCredits()));
					bundle.putString("platfrom", goods.getPlatform());
					bundle.putString("goodsName",goods.getName());
					bundle.putString("detail", goods.getDetail());
					bundle.putString("ex_faction", goods.getEx_faction());
					bundle.putString("summary", goods.getSummary());
					bundle.putString("bottom", goods.getBottom());
					bundle.putString("email", goods.getRemark());
					bundle.putString("code", goods.getCode());
					bundle.putInt("codeid", goods.getCodeid());
					bundle.putInt("frequency", goods.getFrequency());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else{
					// 其他子类型商品的详情页
					Intent intent = new Intent(context,
							HaxDetailActivity.class);
					// Other subtypes on the history page open HaxDetailActivity with price, stock,
					// frequency and time range.
					Bundle bundle = new Bundle();
					// goodsName,nickname,price,lastnum,time
					bundle.putString("goodsName", "11111111111");
					bundle.putInt("type", typeH);
					bundle.putString("goodsnickName", goods
							.getOthername());
					bundle.putString("expense", goods.getPrice()
							+ "营火");
					bundle.putInt("lastnum", goods.getLast());
					bundle.putInt("frequency", goods.getFrequency());
					String b = TimeRecord.getDateToString(goods.getBegin() * 1000);
					String e = TimeRecord.getDateToString(goods.getEnd() * 1000);
					bundle.putString("time", b + "-" + e);
					bundle
							.putString("cardInfo",
									"bababababbabababab\nkkkakkakakaka\n");
					bundle.putString("exchangeWay",
							"lalalalalalala\nasikdjadowlsd\n");
					bundle
							.putString("imgUrl",
									"http://pic1.ooopic.com/uploadfilepic/sheying/2009-06-15/OOOPIC_sampleuser_2009061538e859a4c57d6275.jpg");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * One per inflated row, stored as the row's tag so views are looked up only once.
	 */
	class Holder {
		private MyImageView imgView;
		private TextView nameTxt;
		private TextView nicknameTxt;
		private TextView goodsNum;
		private TextView goodslast;
		private TextView goodsprice;
		private TextView goods_check_to_detail;
		private LinearLayout progress_ll;
		private TextView exchange_level;
		private TextView progress;
		private ColorStateList[] dayColors;
	}
}
