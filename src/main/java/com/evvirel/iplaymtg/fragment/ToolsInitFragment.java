package com.evvirel.iplaymtg.fragment;

import android.content.Context;
import android.os.Bundle;

import com.evvirel.iplaymtg.view.submodulemenu.ContentMenuFragment;

/**
 * The tools menu ("Magic") as shown on the first visit: the same circle menu, and the visit is
 * recorded (pref isFirstToTools = false) so MainActivity opens the plain menu from then on.
 */
public class ToolsInitFragment extends ContentMenuFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() == null) {
			Bundle bundle = new Bundle();
			bundle.putString("module", "Magic");
			setArguments(bundle);
		}
		super.onCreate(savedInstanceState);
		getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstToTools", false).commit();
	}
}
