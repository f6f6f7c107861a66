/*
 * Lets the user edit the free-text description of one deck and passes the result to the hosting
 * AddTagsAndDecActivity when the fragment pauses. onCreateView reads the user id from the
 * "iplaymtg" preferences and the game and deck id from the arguments. onStart loads the stored
 * description through MyDeckCollectionManager and fills the text field. onPause sends the trimmed
 * text in a what=12 message whose arg1 is 1 when it matches the loaded text and 0 otherwise.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;

public class CardDecsFragment extends Fragment {
	private boolean isNight;
	private View view;
	private SharedPreferences preferences;
	private String description;
	private int game,userId;
	private EditText descriptionEditText;
	private AddTagsAndDecActivity activity;
	private MyDeckCollectionManager manager;
	private int deckid;
	
	public static CardDecsFragment newInstance() {
		return new CardDecsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frame_deck_description_layout, null);
		initDefaultData();
		return view;
	}
	/**
	 * Runs on every onStart, so coming back to the fragment reloads the stored text and resets the
	 * baseline that onPause compares against.
	 */
	private void initData() {
		manager = new MyDeckCollectionManager(activity);
		// 数据库采集/卡片备注的信息
		description = manager.getMineDeckDescription(game, userId, deckid);
	}
	private void initDefaultData() {
		// The cast ties this fragment to AddTagsAndDecActivity, whose handler onPause posts to.
		activity = (AddTagsAndDecActivity) getActivity();
		preferences = getActivity().getSharedPreferences("iplaymtg",Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		userId = preferences.getInt("userId", 0);
		// Read without a check, so the fragment must be created with an arguments bundle.
		Bundle arguments = getArguments();
		game = arguments.getInt("game", 0);
		deckid = arguments.getInt("deckid", 0);
	}
	@Override
	public void onStart() {
		super.onStart();
		// initData must run first because initViews fills the field from description.
		initData();
		initViews();
	}
	private void initViews() {
		descriptionEditText = (EditText) view.findViewById(R.id.user_desc_input_et);
		// A null or empty stored description leaves the field untouched.
		if (!TextUtils.isEmpty(description)) {
			if (description.length() > 200) {
				// Keeps the first 200 characters: a 250-character description shows characters 0
				// to 199. The field itself is replaced, so onPause compares against the shortened
				// text.
				String cutdown = description.substring(0, 200);
				description = cutdown;
			}
			descriptionEditText.setText(description);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Trimming makes whitespace-only edits count as unchanged: stored "abc" and typed "abc "
		// give arg1 1.
		String desc = descriptionEditText.getText().toString().trim();
		if (desc == null || desc.length() <= 0) {
			desc = "";
		}
		Message msg = new Message();
		msg.what = 12;
		// With nothing stored, description is null, so even an empty field yields arg1 0.
		if (desc.equals(description)) {
			msg.arg1 = 1; //设置状态 卡片信息无改变不用保存到数据库
		} else {
			msg.arg1 = 0;
		}
		msg.obj = desc;
		activity.handler.sendMessage(msg);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}
