/*
 * Shows one shop order as a RecyclerView list: a head row with consignee and shipping state, one
 * row per ordered goods snapshot, and a foot row with order id, creation time, express fee and
 * totals. setOrderDetail must run first. It parses each snapshot's JSON content and sub-item
 * snapshot into beans, builds a map from item or sub-item key to delivery codes for shipped
 * class-2 orders, then wraps the list in a head marker (clazz 0) and a foot marker (clazz -1) and
 * refreshes. getItemViewType turns those markers into view types, and onBindViewHolder fills each
 * holder from the order bean, the snapshots and the code map. setLogistics later redraws only the
 * head row, and clicks copy codes, call the express listener or start detail and web activities.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.AdActivity;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.shop.bean.DeliveringBean;
import com.evvirel.iplaymtg.shop.bean.ExpensesBean;
import com.evvirel.iplaymtg.shop.bean.OrderDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.ResultBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.ShopLogisticsListBean;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.google.gson.Gson;

import app.listener3.TaskCallback;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holders are inner classes, so they read context, nightMode, snapshots and orderDetail from
 * the adapter that created them.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These are view type values. TYPE_FOOT is 1 while the foot marker's clazz is -1, so
	 * getItemViewType translates the markers instead of returning clazz.
	 */
	public static final int TYPE_HEAD = 0;
	public static final int TYPE_NORMAL = 2;
	private static final int TYPE_FOOT = 1;
	/**
	 * Only the holder constructors read this, so night colours are fixed when a holder is created
	 * and are not redone on rebind.
	 */
	private boolean nightMode;

	private Context context;

	private RequestManager glideManager;

	/**
	 * The window width is read once in the constructor, and goods images are sized from it.
	 */
	private int itemWidth;

	private OrderDetailJsonBean orderDetail;
	/**
	 * After setOrderDetail this is the order bean's own snapshot list, with the head marker at
	 * index 0 and the foot marker last; goods rows sit at 1 to size-2.
	 */
	private List<SnapshotsBean> snapshots;
	private TaskCallback expressListener;
	/**
	 * This copy of the order's clazz is taken in setOrderDetail and drives the head row's
	 * branching; other checks read the order directly.
	 */
	private int orderClazz;
	private ResultBean logistics;
	/**
	 * Scratch reference to the layout params of the most recent code row added in
	 * onBindViewHolder.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;

	//返回的快递码有多个的情况
	private List<DeliveringBean> deliveringBeans = new ArrayList<>();

	/**
	 * Maps a snapshot key (subItem when non-empty, otherwise item) to its delivery codes. It is
	 * filled only in setOrderDetail and is looked up with the same key rule when goods rows are
	 * bound and when all codes are copied.
	 */
	private Map<String, List<DeliveringBean>> deliveringBeansMap = new WeakHashMap<>();


	/**
	 * The head and foot markers are added to the bean's own list, so that list must hold only
	 * goods snapshots when this is called.
	 */
	public void setOrderDetail(OrderDetailJsonBean orderDetail) {

		snapshots = orderDetail.getSnapshots();
		this.orderDetail = orderDetail;

		// The marker rows carry no goods data; only their clazz matters, because getItemViewType
		// reads it.
		SnapshotsBean head = new SnapshotsBean();
		SnapshotsBean foot = new SnapshotsBean();

		head.setClazz(0);
		foot.setClazz(-1);

		//只有clazz为2并且状态大于等于3的订单才有快递码
		if (this.orderDetail.getOrder().getClazz() == 2 && this.orderDetail.getOrder().getStatus() >= 3) {//表示当前订单由快递码了
			JSONObject orderDetailCode = null;
			try {
				// If delivering is not a JSON object string, the exception is printed and
				// orderDetailCode stays null, which sends control to the plain loop.
				orderDetailCode = new JSONObject(this.orderDetail.getOrder().getDelivering());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (orderDetailCode == null) {//获取不到快递码
				for (int i = 0; i < snapshots.size(); i++) {
					SnapshotsBean nowSnapBean = snapshots.get(i);
					// fastjson parses the snapshot's string fields; a null result leaves that
					// snapshot's existing value untouched.
					SubItemSnapshotBean ssBean = JSON.parseObject(nowSnapBean.getSubItemSnapshot(), SubItemSnapshotBean.class);
					ShopContent shopContent = JSON.parseObject(nowSnapBean.getContent(), ShopContent.class);

					//将shop的content和subitemSnapshot画在同一个bean中
					if (shopContent != null) {
						nowSnapBean.setShopContent(shopContent);
					}

					if (ssBean != null) {
						nowSnapBean.setSubItemSnapshot(ssBean);
					}
				}
			} else {
				for (int i = 0; i < snapshots.size(); i++) {
					// The try wraps each snapshot separately. A malformed element in one code
					// array drops that snapshot's codes entirely, because the put is never
					// reached, while later snapshots still run.
					try {
						SnapshotsBean nowSnapBean = snapshots.get(i);
						SubItemSnapshotBean ssBean = JSON.parseObject(nowSnapBean.getSubItemSnapshot(), SubItemSnapshotBean.class);
						ShopContent shopContent = JSON.parseObject(nowSnapBean.getContent(), ShopContent.class);

						//将shop的content和subitemSnapshot画在同一个bean中
						if (shopContent != null) {
							nowSnapBean.setShopContent(shopContent);
						}

						if (ssBean != null) {
							nowSnapBean.setSubItemSnapshot(ssBean);
						}

						//确定一下用哪个key去获取物流信息
						String key;

						// Example: a snapshot with subItem "" and item "42" is keyed "42"; one
						// with subItem "7" is keyed "7", whatever its item.
						if (TextUtils.isEmpty(nowSnapBean.getSubItem())) {
							key = nowSnapBean.getItem();
						} else {
							key = nowSnapBean.getSubItem();
						}

						//检查有没有对应的key
						JSONArray jsonArray = orderDetailCode.optJSONArray(key);
						if (jsonArray != null) {
							int deliveringSize = jsonArray.length();
							// A new list is built per key, so each map entry owns its own list;
							// the field ends up holding the last list built.
							deliveringBeans = new ArrayList<>();
							for (int j = 0; j < deliveringSize; j++) {
								JSONObject json = jsonArray.getJSONObject(j);

								DeliveringBean bean = new DeliveringBean();
								//将content设置进里面
								if (shopContent != null) {
									bean.setBegin(shopContent.getBegin());
									bean.setEnd(shopContent.getEnd());
									bean.setTitle(shopContent.getTitle());
									bean.setPlatform(shopContent.getPlatform());
									bean.setItem(shopContent.getId());
								}

								//将子商品的标题置入里面
								if (ssBean != null) {
									bean.setSuItem(ssBean.getTitle());
								}

								// optString gives an empty string when an element has no code, so
								// the row still appears with a blank code.
								bean.setCode(json.optString("code"));
								// This is the index before the head marker is inserted, so it is
								// one less than the row's adapter position.
								bean.setPosition(i);

								deliveringBeans.add(bean);
							}
							// A later snapshot with the same key replaces the earlier entry, so
							// both rows then show the later codes.
							deliveringBeansMap.put(key, deliveringBeans);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			for (int i = 0; i < snapshots.size(); i++) {
				SnapshotsBean nowSnapBean = snapshots.get(i);
				SubItemSnapshotBean ssBean = JSON.parseObject(nowSnapBean.getSubItemSnapshot(), SubItemSnapshotBean.class);
				ShopContent shopContent = JSON.parseObject(nowSnapBean.getContent(), ShopContent.class);

				//将shop的content和subitemSnapshot画在同一个bean中
				if (shopContent != null) {
					nowSnapBean.setShopContent(shopContent);
				}

				if (ssBean != null) {
					nowSnapBean.setSubItemSnapshot(ssBean);
				}
			}
		}

		// Inserting the head at 0 shifts every goods snapshot down by one; this has to come after
		// the code loop, whose positions are taken before the shift.
		snapshots.add(0, head);
		snapshots.add(foot);

		orderClazz = this.orderDetail.getOrder().getClazz();
		// A full refresh is needed because the whole list, including both markers, is new.
		notifyDataSetChanged();
	}

	public OrderDetailsAdapter(Context context, boolean nightModel) {
		this.context = context;
		this.nightMode = nightModel;
		// One Glide request manager tied to the context serves every goods image load.
		glideManager = Glide.with(context);

		itemWidth = ScreenUtils.getWindowWidth(context);
	}

	public void setLogistics(ResultBean logistics) {
		this.logistics = logistics;
		// Only position 0, the head row, reads logistics, so only that row is redrawn.
		notifyItemChanged(0);
	}

	/**
	 * The callback fires when the head row's express text is clicked; it may be null, which
	 * onExpressClick checks.
	 */
	public void setExpressClickListener(TaskCallback expressListener) {
		this.expressListener = expressListener;
	}

	/**
	 * The goods row holder. Its constructor sizes the image and applies night colours once, so
	 * binding only sets content.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout rootLayout;
		public ImageView goodsImage;
		public TextView titleText;
		public TextView subtitleText;
		public TextView priceText;
		public TextView numText;
		public TextView nameText;
		public ImageView downImage;
		public RelativeLayout goodsInfoLayout;
		public LinearLayout goodInfoLayout;

		//这个是用来将每一个对应的商品模块下面添加快递码的
		public LinearLayout codeContainer;

		public MyViewHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.tvItemChild);
			priceText = itemView.findViewById(R.id.tvPriceNew);
			numText = itemView.findViewById(R.id.tvNum);
			nameText = itemView.findViewById(R.id.tv_title);
			subtitleText = itemView.findViewById(R.id.tv_second_title);
			goodInfoLayout = itemView.findViewById(R.id.llGoodInfo);
			codeContainer = itemView.findViewById(R.id.code_ll);
			rootLayout = itemView.findViewById(R.id.rootView);

			goodsInfoLayout = itemView.findViewById(R.id.goods_info);
			goodsImage = itemView.findViewById(R.id.ivGoods);
			downImage = itemView.findViewById(R.id.iv_down);
			// The cast requires the image's parent in the goods layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
			// The image is a square of 4/15 of the window width, multiplied before dividing: a
			// 1080 px window gives 1080*4/15 = 288 px.
			params.width = itemWidth * 4 / 15;
			params.height = itemWidth * 4 / 15;
			goodsImage.setLayoutParams(params);

			if (nightMode) {
				titleText.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
				subtitleText.setTextColor(context.getResources().getColor(R.color.color_787878));
				nameText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
				priceText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));

				goodsInfoLayout.setBackgroundResource(R.mipmap.recommend_rs_tag_bg_n);
				rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
			}
		}

		/**
		 * position is a role code from onBindViewHolder, not an adapter position: 1 for the first
		 * goods row, 2 for the last, 0 for the rest.
		 */
		public void applyItemPadding(int position) {
			// With a single goods row the list size is 3 (head, goods, foot), so the first row
			// also takes the bottom padding it would otherwise get as the last row.
			if (position == 1)
				rootLayout.setPadding(0,
						ScreenUtils.dp2px(context, 15),
						0, snapshots.size() == 3 ? ScreenUtils.dp2px(context, 15) : 0);
			else if (position == 2)
				rootLayout.setPadding(0, 0, 0,
						ScreenUtils.dp2px(context, 15));
			else
				rootLayout.setPadding(0, 0, 0, 0);
		}
	}

	public class FootViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.order_code)
		public TextView orderCode;
		@Bind(R.id.order_code_tv)
		public TextView order_code_tv;
		@Bind(R.id.order_created)
		public TextView orderCreated;
		@Bind(R.id.order_created_tv)
		public TextView order_created_tv;
		@Bind(R.id.order_express)
		public TextView orderExpress;
		@Bind(R.id.order_express_tv)
		public TextView order_express_tv;
		@Bind(R.id.dv)
		public View dv;
		@Bind(R.id.dv1)
		public View dv1;
		@Bind(R.id.dv2)
		public View dv2;
		@Bind(R.id.shop_total)
		public TextView shopTotal;
		@Bind(R.id.total_price)
		public TextView totalPrice;
		@Bind(R.id.shop_fire)
		public TextView shopFire;
		@Bind(R.id.total_fire)
		public TextView totalFire;
		@Bind(R.id.shop_express)
		public TextView shopExpress;
		@Bind(R.id.total_express)
		public TextView totalExpress;
		@Bind(R.id.total_inface)
		public TextView total_inface;
		@Bind(R.id.total_inface_price)
		public TextView total_inface_price;
		@Bind(R.id.right_icon1)
		public ImageView rightIcon1;
		@Bind(R.id.right_icon2)
		public ImageView rightIcon2;

		public FootViewHolder(View view) {
			super(view);
			// The fields are null until this bind, so it must come before the night colouring and
			// listener setup below.
			ButterKnife.bind(this, view);

			if (nightMode) {
				dv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
				dv1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
				dv2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
				orderCode.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				order_code_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				orderCreated.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				order_created_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				orderExpress.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				order_express_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				shopTotal.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				totalPrice.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				shopFire.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				totalFire.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				shopExpress.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				totalExpress.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				total_inface.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				total_inface_price.setTextColor(ContextCompat.getColor(context, R.color.color_ac2525));
			}
			// The order id is read from orderDetail at press time, so the bean most recently set
			// on the adapter is the one copied.
			orderCode.setOnLongClickListener(v -> {
				ToastUtils.showToastMessage(context, context.getString(R.string.copy_success));
				AppUtils.copyToClipboard(context, orderDetail.getOrder().getId());
				return true;
			});

			order_code_tv.setOnLongClickListener(v -> {
				ToastUtils.showToastMessage(context, context.getString(R.string.copy_success));
				AppUtils.copyToClipboard(context, orderDetail.getOrder().getId());
				return true;
			});

		}
	}

	/**
	 * 订单来源物流信息的头部布局
	 */
	public class MyHeadViewHolder extends RecyclerView.ViewHolder {

		public TextView headerTitleView;
		public TextView headerText;
		public TextView copyText;
		public TextView postText;
		public TextView sendText;
		public TextView infoText;
		public TextView listText;

		public RelativeLayout itemLayout2;
		public RelativeLayout itemLayout;

		public RelativeLayout headerLayout;
		public ImageView expressIcon;
		public ImageView rightArrow;

		public TextView expressTitle;
		public TextView expressInfo;
		public TextView timeView;
		public RelativeLayout expressLayout;

		public LinearLayout itemContainer;

		public View topDivider;
		public View divider;
		public View firstDivider;
		public View bottomDivider;

		public MyHeadViewHolder(View view) {
			super(view);
			headerLayout = view.findViewById(R.id.header);
			expressIcon = view.findViewById(R.id.express_icon);
			rightArrow = view.findViewById(R.id.right_arrow);
			expressTitle = view.findViewById(R.id.express_title);
			expressInfo = view.findViewById(R.id.express_information);
			timeView = view.findViewById(R.id.time_tv);
			expressLayout = view.findViewById(R.id.express_rl);

			headerText = view.findViewById(R.id.item_header_tv);
			copyText = view.findViewById(R.id.item_copy_tv);
			sendText = view.findViewById(R.id.item_send_tv);
			postText = view.findViewById(R.id.item_post_tv);
			infoText = view.findViewById(R.id.item_info_tv);
			listText = view.findViewById(R.id.shaop_list_tv);
			itemContainer = view.findViewById(R.id.item_ll);
			itemLayout = view.findViewById(R.id.item_rl);
			itemLayout2 = view.findViewById(R.id.item_rl2);

			divider = view.findViewById(R.id.dv_heheda);
			bottomDivider = view.findViewById(R.id.dv);
			topDivider = view.findViewById(R.id.top_dv);
			firstDivider = view.findViewById(R.id.dv0);

			if (nightMode) {
				firstDivider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
				divider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
				bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));

				headerText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
				postText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
				infoText.setTextColor(context.getResources().getColor(R.color.color_53));
				listText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));

				itemLayout2.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
				topDivider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));

				expressInfo.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				timeView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
				rightArrow.setImageResource(R.mipmap.right_arrow_night_icon);
			}
		}
	}

	/**
	 * 其他就是普通的商品布局
	 */

	@android.annotation.SuppressLint("InflateParams")
	@NotNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		// The layouts are inflated with a null parent, so the root's XML layout attributes are not
		// applied and RecyclerView supplies default layout params.
		if (viewType == TYPE_HEAD) {
			View view = LayoutInflater.from(context).inflate(R.layout.order_detail_item_header_layout, null);
			return new MyHeadViewHolder(view);
		} else if (viewType == TYPE_FOOT) {
			View view = LayoutInflater.from(context).inflate(R.layout.shop_order_detail_foot_item, null);
			return new FootViewHolder(view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.shop_order_detail_normal_item, null);
			return new MyViewHolder(view);
		}
	}

	@Override
	public int getItemCount() {
		// There are zero items until setOrderDetail has run, so RecyclerView never asks for a type
		// or a binding while snapshots is null.
		return snapshots != null ? snapshots.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {

		// Head and foot are told apart from goods rows only by clazz, so a goods snapshot with
		// clazz 0 or -1 would render as a head or foot row.
		SnapshotsBean nowBean = snapshots.get(position);
		if (nowBean.getClazz() == 0) {
			return TYPE_HEAD;
		} else if (nowBean.getClazz() == -1) {
			return TYPE_FOOT;
		} else {
			return TYPE_NORMAL;
		}
	}

	@android.annotation.SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

		SnapshotsBean nowBean = snapshots.get(position);

		if (getItemViewType(position) == TYPE_HEAD) {

			MyHeadViewHolder myHeadViewHolder = (MyHeadViewHolder) holder;
			// These resets matter because holders are reused: the arrow and time stay hidden
			// unless the tracking branch shows them again.
			myHeadViewHolder.itemLayout.setVisibility(View.GONE);
			myHeadViewHolder.timeView.setVisibility(View.GONE);

			myHeadViewHolder.rightArrow.setVisibility(View.INVISIBLE);

			// Example: consignee A, phone 123 and address B give "A    123\nB". The email and
			// remark lines are appended the same way, only when non-empty.
			String text = orderDetail.getOrder().getConsignee() + "    " + orderDetail.getOrder().getPhone();

			if (!TextUtils.isEmpty(orderDetail.getOrder().getAddress())) {
				text += "\n" + orderDetail.getOrder().getAddress();
			}

			if (!TextUtils.isEmpty(orderDetail.getOrder().getEmail())) {
				text += "\n" + context.getString(R.string.email) + "：" + orderDetail.getOrder().getEmail();
			}

			if (!TextUtils.isEmpty(orderDetail.getOrder().getRemark())) {
				text += "\n" + context.getString(R.string.remark) + "：" + orderDetail.getOrder().getRemark();
			}

			// Tracking appears only for class-1 orders; every other class shows the no-logistics
			// message and may get the copy-all action.
			if (orderClazz == 1) {//物流订单
				if (orderDetail.getOrder().getStatus() >= 3) {//已经发货的订单才算
					// The first list entry is taken as the latest tracking step. With no entries
					// yet, a placeholder string is shown and no click is set.
					if (logistics != null && logistics.getList() != null && logistics.getList().size() > 0) {
						myHeadViewHolder.rightArrow.setVisibility(View.VISIBLE);
						ShopLogisticsListBean bean = logistics.getList().get(0);
						myHeadViewHolder.expressInfo.setText(bean.getStatus());
						myHeadViewHolder.timeView.setText(bean.getTime());
						myHeadViewHolder.timeView.setVisibility(View.VISIBLE);
						myHeadViewHolder.expressInfo.setOnClickListener(v -> onExpressClick(v));
					} else {
						myHeadViewHolder.expressInfo.setText(context.getString(R.string.order_by_get));
					}
				} else if (orderDetail.getOrder().getStatus() == 2) {// 待发货的订单
					// This and the following non-tracking branches differ only in their message;
					// each centres the text in its parent and sets it to 14 sp.
					myHeadViewHolder.expressInfo.setText(context.getString(R.string.have_not_delivery) + "\n" + context.getString(R.string.please_wait));
					RelativeLayout.LayoutParams itemContainerLayoutParams = (RelativeLayout.LayoutParams) myHeadViewHolder.expressInfo.getLayoutParams();
					itemContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					myHeadViewHolder.expressInfo.setLayoutParams(itemContainerLayoutParams);
					myHeadViewHolder.expressInfo.setTextSize(14);
				} else if (orderDetail.getOrder().getStatus() == 1) {// 待付款的订单
					myHeadViewHolder.expressInfo.setText(context.getString(R.string.shop_order_no_pay));
					RelativeLayout.LayoutParams itemContainerLayoutParams = (RelativeLayout.LayoutParams) myHeadViewHolder.expressInfo.getLayoutParams();
					itemContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					myHeadViewHolder.expressInfo.setLayoutParams(itemContainerLayoutParams);
					myHeadViewHolder.expressInfo.setTextSize(14);
				} else {// 已经关闭了的订单
					myHeadViewHolder.expressInfo.setText(context.getString(R.string.shop_order_close));
					RelativeLayout.LayoutParams itemContainerLayoutParams = (RelativeLayout.LayoutParams) myHeadViewHolder.expressInfo.getLayoutParams();
					itemContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					myHeadViewHolder.expressInfo.setLayoutParams(itemContainerLayoutParams);
					myHeadViewHolder.expressInfo.setTextSize(14);
				}
			} else {//没有物流的订单
				myHeadViewHolder.expressInfo.setText(context.getString(R.string.shop_no_logistics));
				RelativeLayout.LayoutParams itemContainerLayoutParams = (RelativeLayout.LayoutParams) myHeadViewHolder.expressInfo.getLayoutParams();
				itemContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				myHeadViewHolder.expressInfo.setLayoutParams(itemContainerLayoutParams);
				myHeadViewHolder.expressInfo.setTextSize(14);
				// Copying all codes is wired only at status exactly 3, while the code parse in
				// setOrderDetail accepts any status of 3 or higher.
				if (orderDetail.getOrder().getStatus() == 3) {
					//订单在已发货的状态下才可以复制快递信息
					myHeadViewHolder.copyText.setOnClickListener(v -> copyAllDeliveryCodes(v));
				}
			}

			myHeadViewHolder.headerText.setText(text);

		} else if (getItemViewType(position) == TYPE_NORMAL) {
			MyViewHolder myViewHolder = (MyViewHolder) holder;
			SubItemSnapshotBean sSbena = nowBean.getSS();
			ShopContent shopContent = nowBean.getShopContent();

			myViewHolder.subtitleText.setVisibility(View.GONE);
			myViewHolder.nameText.setVisibility(View.GONE);
			// Only snapshots with clazz 2 fill the goods views; the delivery-code part below runs
			// for every goods row.
			if (nowBean.getClazz() == 2) {

				// The quantity look is reset first, because a reused holder may still show the
				// download-link state set below.
				myViewHolder.numText.setText("x " + nowBean.getAmount());
				myViewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				myViewHolder.downImage.setVisibility(View.GONE);
				myViewHolder.numText.setOnClickListener(null);
				myViewHolder.numText.setClickable(false);
				myViewHolder.numText.setTextColor(context.getResources().getColor(R.color.night_dividing_line_color));

				if (sSbena != null) {
					GlideUtils.loadWithSwitch(glideManager, myViewHolder.goodsImage, sSbena.getIcon(), ScreenUtils.dp2px(context, 5), nightMode);

					// Price and fire come from the sub-item when one exists, and otherwise from
					// the shop content in the else branch.
					ShopBiz.setPriceWithLabel(myViewHolder.priceText, sSbena.getPrice(), sSbena.getFire(), sSbena.getFire() + context.getString(R.string.user_fire));
					if (shopContent != null) {
						myViewHolder.titleText.setText(shopContent.getTitle());
						myViewHolder.subtitleText.setText(shopContent.getIntroduction());

						myViewHolder.subtitleText.setVisibility(View.VISIBLE);
					}

					myViewHolder.nameText.setVisibility(View.VISIBLE);
					myViewHolder.nameText.setText(sSbena.getTitle());

					// A download link replaces the quantity only for class-3 orders at status 3 or
					// higher whose sub-item has a url.
					if (orderDetail.getOrder().getClazz() == 3 && !TextUtils.isEmpty(sSbena.getUrl()) && orderDetail.getOrder().getStatus() >= 3) {
						myViewHolder.numText.setText(R.string.click_down_game);
						myViewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						myViewHolder.numText.setTextColor(context.getResources().getColor(R.color.new_app_text_color));
						myViewHolder.downImage.setVisibility(View.VISIBLE);

						myViewHolder.numText.setOnClickListener(v -> openAdPage(sSbena, v));
					}
					myViewHolder.goodInfoLayout.setOnClickListener(v -> openShopDetail(shopContent, v));
				} else if (shopContent != null) {
					// icon2 is preferred, and icon is used when icon2 is empty.
					if (!TextUtils.isEmpty(shopContent.getIcon2())) {
						GlideUtils.loadWithSwitch(glideManager, myViewHolder.goodsImage, shopContent.getIcon2(), ScreenUtils.dp2px(context, 5), nightMode);
					} else {
						GlideUtils.loadWithSwitch(glideManager, myViewHolder.goodsImage, shopContent.getIcon(), ScreenUtils.dp2px(context, 5), nightMode);
					}

					ShopBiz.setPriceWithLabel(myViewHolder.priceText, shopContent.getPrice(), shopContent.getFire(), shopContent.getFire() + context.getString(R.string.user_fire));

					myViewHolder.titleText.setText(shopContent.getTitle());
					myViewHolder.nameText.setVisibility(View.GONE);
				}
				// Opens the detail page by the snapshot's item id; the title extra is added only
				// when the content has a non-empty title.
				myViewHolder.goodInfoLayout.setOnClickListener(v -> openSnapshotDetail(nowBean, shopContent, v));
			}

			// This uses the same key rule as setOrderDetail: subItem when non-empty, otherwise
			// item.
			List<DeliveringBean> shopDeliveryCodes = deliveringBeansMap.get(TextUtils.isEmpty(nowBean.getSubItem()) ? nowBean.getItem() : nowBean.getSubItem());
			if (shopDeliveryCodes != null && shopDeliveryCodes.size() > 0) {
				// Old code rows are removed first, since the container may belong to a reused
				// holder.
				myViewHolder.codeContainer.removeAllViews();
				myViewHolder.codeContainer.setVisibility(View.VISIBLE);
				for (DeliveringBean deliveringBean : shopDeliveryCodes) {
					//添加快递码部分了，这里也需要设置成可以点击复制的模式
					View view = LayoutInflater.from(context).inflate(R.layout.order_detail_code_layout, null);
					// Each code gets a fresh row view, wrapped in a code holder that serves only
					// to reach its views.
					MyCodeViewHolder codeHolder = new MyCodeViewHolder(view);
					codeHolder.codeText.setText(deliveringBean.getCode());
					codeHolder.codeText.setOnClickListener(v -> copyDeliveryCode(deliveringBean, v));
					codeHolder.longClickText.setOnClickListener(v -> copyDeliveryCodeOnLongPress(deliveringBean, v));
					myViewHolder.codeContainer.addView(codeHolder.rootView);
					// This is read after addView. The row was inflated without a parent, so it has
					// LinearLayout params only once the container generates defaults while adding
					// it, and changing that same object sets the margins.
					itemLayoutParams = (LinearLayout.LayoutParams) codeHolder.rootView.getLayoutParams();
					itemLayoutParams.setMargins(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5),
							ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 5));
				}
			} else {//没有取快递码的就将容器隐藏
				myViewHolder.codeContainer.setVisibility(View.GONE);
			}

			// Example with three goods rows (size 5): position 1 passes 1, position 3 (size-2)
			// passes 2, and position 2 passes 0.
			myViewHolder.applyItemPadding(position == 1 ? 1 : position == snapshots.size() - 2 ? 2 : 0);
		} else {
			FootViewHolder footViewHolder = (FootViewHolder) holder;
			footViewHolder.orderCode.setText(context.getResources().getString(R.string.order_id));
			footViewHolder.order_code_tv.setText(orderDetail.getOrder().getId());

			// This is the total without the express fee; for example, price 120 and expense 10
			// give 110.
			double totalPrice = orderDetail.getOrder().getPrice() - orderDetail.getOrder().getExpense();
			if (!TextUtils.isEmpty(orderDetail.getOrder().getLogistic())) {
				// A null parse result takes the same hiding path as an empty logistic string,
				// while malformed JSON makes Gson throw.
				ExpensesBean bean = new Gson().fromJson(orderDetail.getOrder().getLogistic(), ExpensesBean.class);
				if (bean != null) {
					footViewHolder.orderExpress.setVisibility(View.VISIBLE);
					footViewHolder.order_express_tv.setVisibility(View.VISIBLE);
					footViewHolder.totalExpress.setVisibility(View.VISIBLE);
					footViewHolder.orderExpress.setText(context.getResources().getString(R.string.shop_express_type));
					footViewHolder.order_express_tv.setText(bean.getLogistic());

					// Express shows as free only when the net total is strictly above the
					// threshold: with a total of 110, threshold 99 shows 0.0 and threshold 110
					// shows the expense of 10.
					if (totalPrice > bean.getFullMall()) {
						ShopBiz.setLabeledPrice(footViewHolder.totalExpress, "", 0.0);
					} else {
						ShopBiz.setLabeledPrice(footViewHolder.totalExpress, "", orderDetail.getOrder().getExpense());
					}
				} else {
					footViewHolder.orderExpress.setVisibility(View.GONE);
					footViewHolder.order_express_tv.setVisibility(View.GONE);
					footViewHolder.totalExpress.setVisibility(View.GONE);
					footViewHolder.shopExpress.setVisibility(View.GONE);
				}
			} else {
				footViewHolder.orderExpress.setVisibility(View.GONE);
				footViewHolder.order_express_tv.setVisibility(View.GONE);
				footViewHolder.totalExpress.setVisibility(View.GONE);
				footViewHolder.shopExpress.setVisibility(View.GONE);
			}

			// The fire rows appear only when some fire was deducted.
			if (orderDetail.getOrder().getDeducteFire() > 0) {
				footViewHolder.totalFire.setVisibility(View.VISIBLE);
				footViewHolder.shopFire.setVisibility(View.VISIBLE);
				ShopBiz.setUserFireText(orderDetail.getOrder().getDeducteFire(), footViewHolder.totalFire);
			} else {
				footViewHolder.totalFire.setVisibility(View.GONE);
				footViewHolder.shopFire.setVisibility(View.GONE);
			}

			double total = 0;
			int totalFire = 0;
			if (snapshots != null) {
				for (int i = 1; i < snapshots.size() - 1; i++) {
					SnapshotsBean nowBean1 = snapshots.get(i);
					total += nowBean1.getAmount() * (nowBean1.getSS() != null ? nowBean1.getSS().getPrice() : (nowBean1.getShopContent() != null ? nowBean1.getShopContent().getPrice() : 0));
					totalFire += nowBean1.getAmount() * (nowBean1.getSS() != null ? nowBean1.getSS().getFire() : (nowBean1.getShopContent() != null ? nowBean1.getShopContent().getFire() : 0));
				}
			}
			footViewHolder.orderCreated.setText(context.getResources().getString(R.string.order_created));
			// The long literal keeps the scaling in long arithmetic, so a large int value cannot
			// overflow.
			footViewHolder.order_created_tv.setText(DateUtils.formatDateTimeMinute(orderDetail.getOrder().getCreated() * 1000L));

			ShopBiz.setPriceAndFireIcon((float) totalPrice, orderDetail.getOrder().getFire(), footViewHolder.totalPrice);
			ShopBiz.setPriceWithLabel(footViewHolder.totalPrice, totalPrice, orderDetail.getOrder().getFire(), orderDetail.getOrder().getFire() + context.getString(R.string.user_fire));
			// total_inface_price shows the full order price, including the expense that was
			// subtracted for totalPrice.
			ShopBiz.setPriceWithLabel(footViewHolder.total_inface_price, orderDetail.getOrder().getPrice(), orderDetail.getOrder().getFire(), orderDetail.getOrder().getFire() + context.getString(R.string.user_fire));
		}
	}

	/**
	 * Joins the codes of every goods row in row order, each followed by two spaces, so codes A and
	 * B become "A  B  ".
	 */
	private void copyAllDeliveryCodes(View v) {
		StringBuilder code = new StringBuilder();
		for (SnapshotsBean snapshot : snapshots) {
			List<DeliveringBean> rowCodes = deliveringBeansMap.get(TextUtils.isEmpty(snapshot.getSubItem()) ? snapshot.getItem() : snapshot.getSubItem());
			if (rowCodes == null) {
				continue;
			}
			for (int i = 0; i < rowCodes.size(); i++) {
				code.append(rowCodes.get(i).getCode()).append("  ");
			}
		}
		// The toast and the clipboard write happen even when no codes were found, in which case an
		// empty string is copied.
		ToastUtils.showToastMessage(context, context.getString(R.string.copy_and_send));
		AppUtils.copyToClipboard(context, code.toString());
	}

	private void copyDeliveryCodeOnLongPress(DeliveringBean deliveringBean, View v) {
		ToastUtils.showToastMessage(context, context.getString(R.string.copy_success));
		// Copies only this row's code through copyCodeToClipboard, unlike the order id and
		// copy-all actions, which use copyToClipboard.
		AppUtils.copyCodeToClipboard(context, deliveringBean.getCode());
	}

	/**
	 * Has the same effect as the handler above; each code row binds this one to the code text and
	 * the other to the label.
	 */
	private void copyDeliveryCode(DeliveringBean deliveringBean, View v) {
		ToastUtils.showToastMessage(context, context.getString(R.string.copy_success));
		AppUtils.copyCodeToClipboard(context, deliveringBean.getCode());
	}

	private void onExpressClick(View v) {
		// The listener is optional; without one, the click does nothing.
		if (expressListener != null) {
			expressListener.onComplete();
		}
	}

	private void openAdPage(SubItemSnapshotBean shopDetail, View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, AdActivity.class);
		// Starts AdActivity from the adapter's context with the sub-item url; the caller wires
		// this only when that url is non-empty.
		bundle.putInt("from", 2);
		bundle.putInt("adId", 0);
		bundle.putString("url", shopDetail.getUrl());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * shopDetail must be non-null, because its id and title are read without a check.
	 */
	private void openShopDetail(ShopContent shopDetail, View v) {
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("id", shopDetail.getId());
		bundle.putString("shopTitle", shopDetail.getTitle());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Unlike openShopDetail, the id comes from the snapshot's item, so this still works when the
	 * content is null.
	 */
	private void openSnapshotDetail(SnapshotsBean bean, ShopContent shopDetail, View v) {
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("id", bean.getItem());
		if (shopDetail != null && !TextUtils.isEmpty(shopDetail.getTitle())) {
			bundle.putString("shopTitle", shopDetail.getTitle());
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public class MyCodeViewHolder extends RecyclerView.ViewHolder {
		public TextView longClickText;
		public TextView codeText;
		public LinearLayout rootView;

		public MyCodeViewHolder(View itemView) {
			super(itemView);
			longClickText = itemView.findViewById(R.id.long_click_tv);
			codeText = itemView.findViewById(R.id.shop_code_tv);
			// The inflated code row's root must be a LinearLayout, because it is added to the
			// goods row's code container.
			rootView = (LinearLayout) itemView;
			String keyCharSequence = context.getString(R.string.key) + "(" + context.getString(R.string.long_click_copy_s) + ")";
			SpannableStringBuilder spannableString = new SpannableStringBuilder(keyCharSequence);
			// Example: for the joined text "K(hold)", "(hold)" is shrunk to 80% size; the span
			// starts at the first "(" in the joined string.
			spannableString.setSpan(new RelativeSizeSpan(0.8f), keyCharSequence.indexOf("("), keyCharSequence.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			longClickText.setText(spannableString);
			if (nightMode) {
				codeText.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
				longClickText.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
			}
		}
	}

}
