/*
 * Runs a card-pack opening screen: the user taps the pack image or drags it to the centre, the
 * presenter is called, and a returned card list is dealt into a fan where each card can be flipped
 * and then previewed. Packs left are shown as remainPackNum minus openedCount, and the buy dialog
 * adds to remainPackNum once a BuyResultJsonBean reports success. Presenter replies arrive through
 * showData and showError, which the activity implements as its DataErrorView. The opening flag and
 * the pack image's touch state are set when an open starts and cleared only by the complete button
 * or a failed result, so one open runs at a time. onCreate must run initData before initViews,
 * because the views read actId, title and the counts it loads.
 */
package com.evvirel.iplaymtg.act.activity;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.rxBean.BuyResultJsonBean;
import com.evvirel.iplaymtg.act.rxBean.UnpackPromotionJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.DragImageView;
import com.evvirel.iplaymtg.view.YDialogBuyActPack;

import app.card.preview.CardPreviewDialog;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.GlideUtils;
import app.util3.RotateAnimation3D;
import app.util3.ScreenUtils;
import app.util3.SoundManager;
import app.util3.ToastUtils;

public class UnPackActivity extends BaseActivity implements DataErrorView {

	private UserPresenter presenter;


	private SharedPreferences prefs;
	private boolean complexFont;
	private boolean nightMode;
	private Context context;

	/**
	 * Packs available when the screen started plus any bought since; it is never decreased, so the
	 * count shown is this minus openedCount.
	 */
	private int remainPackNum;
	private int actId;
	private String token;
	/**
	 * Quantity chosen in the buy dialog, kept until the purchase result arrives and then added to
	 * remainPackNum.
	 */
	private int addedPackNum = 0;
	/**
	 * Packs opened on this screen; incremented once per dealt pack in addCardViews.
	 */
	private int openedCount = 0;
	/**
	 * Distance in pixels, 150dp converted for the screen, that dealt cards travel; every fan
	 * offset in dealCard is derived from it.
	 */
	private int translateDistance;
	private boolean opening = false;
	private String title;
	private CardPreviewDialog cardFlipper;

	@Bind(R.id.un_pack_rl)
	public RelativeLayout unPackRl;
	@Bind(R.id.un_pack_number_tv)
	public TextView unPackNumberTv;
	@Bind(R.id.un_pack_bg)
	public ImageView unPackBg;

	@Bind(R.id.un_pack_iv)
	public DragImageView unPackIv;
	@Bind(R.id.un_pack_iv_1)
	public ImageView unPackIv1;

	@Bind(R.id.page_bg)
	public ImageView pageBg;

	@Bind(R.id.act_btn2)
	public ImageView actBtn2;

	@Bind(R.id.act_btn1)
	public ImageView actBtn1;

	@Bind(R.id.complete_iv)
	public ImageView completeIv;

	@Bind(R.id.card_rl)
	public RelativeLayout cardRl;
	@Bind(R.id.dim_view)
	public View dv;


	@Bind(R.id.top_menu)
	public RelativeLayout topmenu;

	@Bind(R.id.page_right_tv)
	public TextView pageRightTv;

	@Bind(R.id.page_right_iv)
	public ImageView pageRightIv;

	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;

	@Bind(R.id.page_cancel_tv)
	public TextView pageCancelTv;

	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;

	@Bind(R.id.toolbar)
	public RelativeLayout toolbar;
	@Bind(R.id.app_page)
	public RelativeLayout page;

	/**
	 * Starts ActMainActivity instead of calling the default back handling, the same target as the
	 * toolbar back icon.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(context, ActMainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_un_pack_layout);
		ButterKnife.bind(this);
		initData();
		initViews();
	}


	/**
	 * Second half of the flip: rotates the face image stored under tag_second from 270 to 360
	 * degrees about the card's centre, so it turns in from edge-on to flat, then shows the rarity
	 * image stored under tag_first.
	 */
	private void revealCard(final View view) {
		ImageView item = (ImageView) view.getTag(R.id.tag_second);
		final int midWidth = view.getWidth() / 2;
		final int midHeight = view.getHeight() / 2;
		RotateAnimation3D rotateAnimation = new RotateAnimation3D(270, 360, midWidth, midHeight, 300f, true);
		rotateAnimation.setDuration(300);
		rotateAnimation.setInterpolator(new DecelerateInterpolator());
		item.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ImageView item = (ImageView) view.getTag(R.id.tag_first);
				item.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Turns the card back away, then reveals the face.
	 * @param type 1 also shows the foreground layer
	 */
	private void hideCard(final View view, final int type) {
		final int midWidth = view.getWidth() / 2;
		final int midHeight = view.getHeight() / 2;
		RotateAnimation3D rotateAnimation = new RotateAnimation3D(0, 90, midWidth, midHeight, 300f, true);
		rotateAnimation.setDuration(300);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(rotateAnimation);
		// setFillAfter keeps the back edge-on at 90 degrees after the animation so it does not
		// spring back to flat before it is hidden.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The back is removed only once edge-on, then the face is made visible and
				// revealCard turns it in, so the two halves join into one flip.
				view.setVisibility(View.GONE);
				ImageView item = (ImageView) view.getTag(R.id.tag_second);
				item.setVisibility(View.VISIBLE);
				if (type == 1) {
					final View back = (View) view.getTag(R.id.tag_third);
					back.setVisibility(View.VISIBLE);
				}

				revealCard(view);
			}
		});
	}

	private void initViews() {
		dv.setVisibility(View.GONE);
		unPackIv.setType(1);
		showRemainCount(remainPackNum);

		pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
		dv.setBackgroundColor(context.getResources().getColor(R.color.color_53));
		pageCancelIv.setImageResource(R.drawable.new_night_back);

		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ActMainActivity.class);
				startActivity(intent);
			}
		});
		completeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unPackRl.removeAllViews();
				v.setVisibility(View.GONE);
				opening = false;
				unPackIv.setTouchAble(true);
			}
		});
		// Each remote image path puts actId into a fixed pattern after the host string from
		// Config.host; with actId 2 the background ends in promotion/collection/2/bg2.png.
		GlideUtils.loadWithDefault(pageBg, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/bg2.png", actId), 0, 0);
		GlideUtils.loadWithDefault(unPackIv1, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/card_pack.png", actId), 0, 0);
		GlideUtils.loadWithDefault(unPackBg, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/card_pack.png", actId), 0, 0);
		GlideUtils.loadWithDefault(actBtn1, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/button1.png", actId), 0, 0);
		// The local button drawable, chosen by the ComplexFont preference, is set before the
		// remote button2 image is requested.
		actBtn2.setImageResource(complexFont ? R.drawable.nav_act_btn2_tw : R.drawable.nav_act_btn2);
		GlideUtils.loadWithDefault(actBtn2, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/button2.png", actId), 0, 0);
		GlideUtils.loadWithDefault(unPackIv, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/card_pack.png", actId), 0, 0);
		unPackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPack();
			}
		});
		unPackIv.setListener(new DragImageView.viewInCenterListener() {
			@Override
			public void onViewCentered(boolean centered) {
				if (centered) {
					openPack();
				}
			}
		});
		pageTitleTv.setText(title);
		actBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LeaderboardsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("actId", actId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		actBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final YDialogBuyActPack dialog = new YDialogBuyActPack(context, "", nightMode);
				dialog.show();
				dialog.setClickListener(new YDialogBuyActPack.ClickListenerInterface() {

					@Override
					public void onConfirm(int number) {
						// The number is stored so showData can add it once the purchase succeeds;
						// a second confirm before that result overwrites it.
						addedPackNum = number;
						presenter.updateAccountStatus(token, number);
					}
				});
			}
		});

		// One preview view is created up front and kept inside cardRl; it is shown by making
		// cardRl visible and hidden again when the preview reports finish.
		cardFlipper = new CardPreviewDialog(context, null);
		View view = cardFlipper.createView();
		cardRl.addView(view);
		cardFlipper.setFinishListener(new CardPreviewDialog.FinishListener() {
			@Override
			public void onFinish() {
				cardRl.setVisibility(View.GONE);
			}
		});
		// swallow touches while cards are laid out
		unPackRl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (unPackRl.getChildCount() > 0) {
					return true;
				}
				// With no cards present the touch is not consumed, so it reaches the views
				// underneath.
				return false;
			}
		});

	}

	/**
	 * Pads single-digit counts with a leading space, so 7 shows as " 7" and 12 as "12".
	 */
	private void showRemainCount(int i) {
		if (i < 10) {
			unPackNumberTv.setText(" " + i);
		} else {
			unPackNumberTv.setText(String.valueOf(i));
		}
	}

	/**
	 * Lays out one opened pack: counts it, inflates one card per entry in the result, starts each
	 * card's deal animation and wires the click that flips or previews it. It returns at once when
	 * openedCount has already reached remainPackNum, so no pack is counted past the total.
	 */
	private void addCardViews(final UnpackPromotionJsonBean unpackPromotionJsonBean) {
		if (openedCount >= remainPackNum) {
			return;
		}
		openedCount++;
		if (unPackIv != null) {
			// Clicks on the pack are paused for 500 ms while the cards start dealing; the thread
			// below sleeps and then re-enables them on the UI thread.
			unPackIv.setClickable(false);
		}
		// All cards share this centred params object at first; dealCard gives each card its own
		// params once its animation ends.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		for (int i = 0; i < unpackPromotionJsonBean.getCards().size(); i++) {
			final View itemView = LayoutInflater.from(context).inflate(R.layout.un_pack_card_item_layout, null);
			final ImageView typeImg = (ImageView) itemView.findViewById(R.id.card_rarity_bg);
			final ImageView itemImg = (ImageView) itemView.findViewById(R.id.card_img_iv);
			final ImageView imgBg = (ImageView) itemView.findViewById(R.id.card_img_iv_bg);
			final ImageView imgFg = (ImageView) itemView.findViewById(R.id.card_img_iv_fg);
			itemView.setLayoutParams(params);
			GlideUtils.loadWithDefault(imgBg, String.format(Config.host("http://img.cdn.example/") + "promotion/collection/%s/card_back.png", actId), 0, 0);
			// The unkeyed tag holds the card's index in the result list, read back by the click
			// handler; the keyed tags below hold the card's other layers for hideCard and
			// revealCard.
			imgBg.setTag(i);
			unPackRl.addView(itemView);
			// dealCard runs after addView so the card is attached when its animation starts.
			dealCard(itemView, i);
			imgBg.setTag(R.id.tag_first, typeImg);
			imgBg.setTag(R.id.tag_second, itemImg);
			imgBg.setTag(R.id.tag_third, imgFg);
			imgBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView itemImg = (ImageView) v.getTag(R.id.tag_second);
					final int index = (int) v.getTag();
					// A card already flipped opens the preview instead of flipping again.
					if (unpackPromotionJsonBean.getCards().get(index).isOpened()) {
						cardFlipper.showSubCard(unpackPromotionJsonBean.getCards().get(index));
						cardFlipper.setIndex(0);
						cardRl.setVisibility(View.VISIBLE);
					} else {
						hideCard(v, 0);
						// The face image is requested as the flip begins, and the card is marked
						// opened at once so the next tap goes to the preview.
						GlideUtils.loadPmImage(itemImg, unpackPromotionJsonBean.getCards().get(index).getImg2(), 0);
						unpackPromotionJsonBean.getCards().get(index).setOpened(true);
						updateCompleteButton(unpackPromotionJsonBean);
						if (!SoundManager.getInstance(context).isPlaying()) {
							SoundManager.getInstance(context).play("music/act_bg.wav", false);
						}
					}

				}
			});
		}
		// Example: with remainPackNum 3 and this the first pack, the counter drops to " 2".
		showRemainCount(remainPackNum - openedCount);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (unPackIv != null) {
								unPackIv.setClickable(true);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Moves card index 0 to 4 from the centre to its place in a five-card spread: 0 straight up, 1
	 * and 4 right and left while rising, 2 and 3 slightly right and left while dropping.
	 */
	public void dealCard(final View view, final int index) {
		TranslateAnimation translateAnimation;

		// Each offset is the absolute value of translateDistance times Math.sin of the given
		// argument, cut to an int; Math.sin reads radians, so with translateDistance 300 the value
		// for 9.0 is 300 × 0.412 ≈ 123.
		int translationX_Left = Math.abs((int) (translateDistance * Math.sin(62.0d)));
		int translationX_Left_1 = Math.abs((int) (translateDistance * Math.sin(9.0d)));
		int translationX_Left_2 = Math.abs((int) (translateDistance * Math.sin(22.7d)));
		int translationX_Left_3 = Math.abs((int) (translateDistance * Math.sin(56.0d)));
		switch (index) {
			case 0:
				translateAnimation = new TranslateAnimation(0, 0, 0, -translateDistance);
				break;
			case 1:
				translateAnimation = new TranslateAnimation(0, translationX_Left, 0, -translationX_Left_2);
				break;
			case 2:
				translateAnimation = new TranslateAnimation(0, translationX_Left_1, 0, translationX_Left_3);
				break;
			case 3:
				translateAnimation = new TranslateAnimation(0, -translationX_Left_1, 0, translationX_Left_3);
				break;
			case 4:
				translateAnimation = new TranslateAnimation(0, -translationX_Left, 0, -translationX_Left_2);
				break;
			default:
				translateAnimation = new TranslateAnimation(0, 0, 0, -200);
				break;
		}

		translateAnimation.setDuration(500);
		view.setAnimation(translateAnimation);
		view.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation moves only the drawing, so the card's layout position and
				// touch area stay in the centre; on end the animation is cleared and the same
				// offset is written as margins, so the card stays where it was drawn and taps land
				// on it.
				int left = 0;
				int top = 0;
				switch (index) {
					case 0:
						left = view.getLeft();
						top = view.getTop() - translateDistance;
						break;
					case 1:
						left = view.getLeft() + translationX_Left;
						top = view.getTop() - translationX_Left_2;
						break;
					case 2:
						left = view.getLeft() + translationX_Left_1;
						top = view.getTop() + translationX_Left_3;
						break;
					case 3:
						left = view.getLeft() - translationX_Left_1;
						top = view.getTop() + translationX_Left_3;
						break;
					case 4:
						left = view.getLeft() - translationX_Left;
						top = view.getTop() - translationX_Left_2;
						break;
				}
				view.clearAnimation();
				// The new params carry no CENTER_IN_PARENT rule, so margins count from the
				// parent's top-left, which is why the offset is added to the current getLeft and
				// getTop.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(left, top, 0, 0);
				view.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Plays the pack's exit animation and deals the new cards only when it ends; old cards and the
	 * complete button are cleared straight away so nothing from the previous pack shows meanwhile.
	 */
	private void dismissPackThenShow(final UnpackPromotionJsonBean unpackPromotionJsonBean) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_down_out);
		unPackBg.startAnimation(animation);
		unPackRl.removeAllViews();
		completeIv.setVisibility(View.GONE);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				unPackBg.setVisibility(View.GONE);
				addCardViews(unpackPromotionJsonBean);
			}
		});
	}

	/**
	 * Shows the complete button only when every card in the result is flipped; with an empty card
	 * list the loop never runs and the button shows at once.
	 */
	private void updateCompleteButton(UnpackPromotionJsonBean unpackPromotionJsonBean) {
		boolean allOpened = true;
		for (int i = 0; i < unpackPromotionJsonBean.getCards().size(); i++) {
			allOpened = allOpened && unpackPromotionJsonBean.getCards().get(i).isOpened();
		}
		if (allOpened) {
			completeIv.setVisibility(View.VISIBLE);
		} else {
			completeIv.setVisibility(View.GONE);
		}
		completeIv.setImageResource(R.drawable.nav_act_complete);
	}

	private void openPack() {
		// Equality is enough because openedCount stops at remainPackNum; e.g. with 3 available and
		// 3 opened the toast shows and nothing is requested.
		if (openedCount == remainPackNum) {
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_card_bag));
			return;
		}
		// The centre-drag listener and the click listener both call this, so the flag lets one
		// gesture start only one open. It is cleared by the complete button or a failed open.
		if (opening) {
			return;
		}
		opening = true;
		unPackIv.setTouchAble(false);
		// The pack background was hidden at the end of the previous open and dismissPackThenShow
		// animates it, so it is shown again here.
		unPackBg.setVisibility(View.VISIBLE);
		presenter.deleteAccount(token);
	}

	private void initData() {
		context = this;
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since the bundle is used without a null check;
		// actId defaults to 2 and remainPackNum to 0.
		actId = bundle.getInt("actId", 2);
		remainPackNum = bundle.getInt("remainPackNum", 0);
		title = bundle.getString("actTitle", "");
		translateDistance = ScreenUtils.dp2px(context, 150f);
		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		token = prefs.getString("Token", "");
		nightMode = prefs.getBoolean("isNight", false);
		complexFont = prefs.getBoolean("ComplexFont", false);
		// The presenter receives this activity as both context and DataErrorView, so its replies
		// arrive in showData and showError.
		presenter = new UserPresenter(this, this);
	}

	@Override
	public void showError(String msg) {
		ToastUtils.showToastWithAppContext(msg);
		// Only an error before any cards are dealt ends the open; once cards are on screen the
		// flag is left for the complete button to clear.
		if (opening && unPackRl.getChildCount() == 0) {
			opening = false;
			unPackIv.setTouchAble(true);
		}
	}

	@Override
	public void showData(Object object) {
		if (object instanceof UnpackPromotionJsonBean) {
			UnpackPromotionJsonBean unpackPromotionJsonBean = ((UnpackPromotionJsonBean) object);
			if (unpackPromotionJsonBean.isSuccess()) {
				dismissPackThenShow(unpackPromotionJsonBean);
			} else {
				ToastUtils.showToastWithAppContext(unpackPromotionJsonBean.getMsg());
				// A rejected open releases the flag and the pack image so the user can try again.
				opening = false;
				unPackIv.setTouchAble(true);
			}
		} else if (object instanceof BuyResultJsonBean) {
			BuyResultJsonBean buyResultJsonBean = (BuyResultJsonBean) object;
			if (buyResultJsonBean.isSuccess()) {
				// Example: remainPackNum 5 plus 2 bought, with 3 opened, shows " 4".
				remainPackNum += addedPackNum;
				showRemainCount(remainPackNum - openedCount);
			} else {
				ToastUtils.showToastWithAppContext(buyResultJsonBean.getMsg());
			}
		}
	}
}
