/*
 * Fragment that hosts a CircleMenu for the module named in its "module" argument. onCreateView
 * inflates the layout, sets the menu background from "img/bg/<module>.jpg", passes the item arrays
 * to the menu and starts an update check for the module. setTopMenu connects the two top buttons
 * to the activity's SlidingLayout so each button opens or closes its side panel. notifyUpdates
 * maps a module and sub module to one of the menu's child views and attaches or refreshes a text
 * badge on it.
 */
package com.evvirel.iplaymtg.view.submodulemenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.model.MyDataUpdate;
import com.evvirel.iplaymtg.view.SlidingLayout;
import com.readystatesoftware.viewbadger.BadgeView;

public class ContentMenuFragment extends Fragment {

	private String[] SUB_MODULES;
	private int[] ITEM_DRAWABLES;

	private CircleMenu circleMenu;
	private ImageButton leftMenuButton;
	private ImageButton rightMenuButton;
	private SlidingLayout slidingLayout;
	private View v;
	private RelativeLayout layout;
	private String module;
	private View hint_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no "module" argument this is empty and the background path becomes "img/bg/.jpg".
		module = getArguments().getString("module", "");
		setButtonImgs(module);
		v = inflater.inflate(R.layout.frame_content_menu, container, false);
		layout = (RelativeLayout) v.findViewById(R.id.contentframe);
		hint_view = v.findViewById(R.id.hint_view);
		circleMenu = (CircleMenu) v.findViewById(R.id.contentmenuframe);
		String imgfile = "img/bg/" + module + ".jpg";
		MyBgImg myBgImg = new MyBgImg(getActivity());
		circleMenu.setBackgroundDrawable(new BitmapDrawable(myBgImg
				.getBgBitmap(imgfile)));
		// The menu must be initialized here, before it is laid out, because its layout reads child
		// 0.
		circleMenu.init(ITEM_DRAWABLES, module, SUB_MODULES);
		setTopMenu();
		hint_view.setVisibility(View.GONE);
		MyDataUpdate updater = new MyDataUpdate(getActivity());
		updater.CheckUpdate(module);
		return v;
	}

	private void setTopMenu() {
		// The SlidingLayout lives in the activity's view tree, not in this fragment's view, so the
		// activity must already hold R.id.framemain.
		slidingLayout = (SlidingLayout) getActivity().findViewById(
				R.id.framemain);
		slidingLayout.setScrollEvent(circleMenu);

		leftMenuButton = (ImageButton) v.findViewById(R.id.leftMenuButton);
		leftMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button toggles its panel: it scrolls back to center when that side is
				// showing, otherwise opens it.
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollFromLeftToCenter();
				} else {
					slidingLayout.scrollFromCenterToLeft();
				}
			}
		});

		rightMenuButton = (ImageButton) v.findViewById(R.id.rightMenuButton);
		rightMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slidingLayout.isRightLayoutVisible()) {
					slidingLayout.scrollFromRightToCenter();
				} else {
					slidingLayout.scrollFromCenterToRight();
				}
			}
		});
	}

	private void setButtonImgs(String module) {
	}

	public void notifyUpdates(String module, String subModule, String msg) {
		// Info modules and video sub modules never get a badge.
		if (module.equals("Info") || subModule.equals("video")) {
			return;
		}
		// Index counts from the center at 0, so 1 is the first item; unmatched pairs stay on the
		// center image.
		int index = 0;
		if (module.equals("Magic")) {
			if (subModule.equals("news")) {
				index = 1;
			} else if (subModule.equals("deck")) {
				index = 5;
			}
		} else if (module.equals("Stone")) {
			if (subModule.equals("news")) {
				index = 1;
			} else if (subModule.equals("deck")) {
				index = 4;
			}
		} else if (module.equals("Doc")) {
			if (subModule.equals("video")) {
				index = 1;
			} else if (subModule.equals("news")) {
				index = 2;
			}
		} else if (module.equals("Zmdj")) {
			if (subModule.equals("news")) {
				index = 1;
			} else if (subModule.equals("deck")) {
				index = 5;
			}
		}
		// Skips the badge when the current page has too few items: "Stone"/"deck" maps to 4 and
		// needs at least five children.
		if (circleMenu.getChildCount() > index) {
			View target = circleMenu.getChildAt(index);
			BadgeView badge = null;
			// Badges are tagged "module_subModule", so a later call finds and reuses the same
			// badge instead of stacking a new one.
			View view = circleMenu.findViewWithTag(module + "_" + subModule);
			if (view != null) {
				badge = (BadgeView) view;
			} else {
				badge = new BadgeView(getActivity(), target);
				badge.setTag(module + "_" + subModule);
			}
			badge.setText(msg);
			// Null or empty text hides the badge while keeping it for later updates.
			if (msg == null || msg.length() == 0) {
				badge.setVisibility(View.INVISIBLE);
			} else {
				badge.show();
			}
		}
	}

	private void setHintView() {
		final Context context = getActivity();
		final SharedPreferences prefs = context.getSharedPreferences(
				"iplaymtg", Context.MODE_PRIVATE);
		boolean MENU_MAGIC_SUPRISE = prefs.getBoolean("MENU_MAGIC_SUPRISE",
				false);
		if (module.equals("Magic") && !MENU_MAGIC_SUPRISE) {
			int screenWidth;
			int screenHeight;
			screenWidth = prefs.getInt("screenWidth", 720);
			screenHeight = prefs.getInt("screenHeight", 1280);
			int width = screenWidth / 4 + screenWidth / 9 / 4;
			int height = screenHeight / 2 + screenWidth / 18 / 4 - screenWidth
					/ 8;
			hint_view.bringToFront();
			// Swallows clicks on the hint overlay
			hint_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			final ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.tip_menu_center);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, width);
			rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl.addRule(RelativeLayout.BELOW, R.id.topmenu);
			rl.setMargins(0, height, 0, 0);
			img.setLayoutParams(rl);
			layout.addView(img);

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hint_view.setVisibility(View.GONE);
					img.setVisibility(View.GONE);
					prefs.edit().putBoolean("MENU_MAGIC_SUPRISE", true)
							.commit();
					circleMenu.clickCenter();
				}
			});
		} else {
			hint_view.setVisibility(View.GONE);
		}

	}
}
