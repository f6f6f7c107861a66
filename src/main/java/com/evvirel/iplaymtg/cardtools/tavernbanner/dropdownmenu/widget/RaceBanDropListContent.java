/*
 * Builds a multi-choice dropdown of strings where every item starts checked and the user unchecks
 * exactly three. Selection lives in three position lists shared across clicks: selPos and unselPos
 * feed the adapter, and oldSelPos keeps the checked set from the last report. Each click toggles
 * one position and refreshes the adapter. The listener is told only when the unchecked count
 * reaches three with a set that differs from the last report, or when every item is checked again
 * after an earlier three-item report.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.Utils;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract.DropdownContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The content of text view drop list dropdown menu
 *
 */
public class RaceBanDropListContent implements DropdownContent<String> {

    private final Context mContext;
    private final List<String> mSelections;

    private final float mWidth;
    private final float mPaddingLeft;

    /**
     * Positions currently checked, currently unchecked, and checked at the last report; every
     * click moves one position between selPos and unselPos.
     */
    private final List<Integer> selPos;
    private final List<Integer> oldSelPos;
    private final List<Integer> unselPos;


    public RaceBanDropListContent(Context context, List<String> selections, float width, float paddingLeft) {
        mContext = context;
        mSelections = selections;
        mWidth = width;
        mPaddingLeft = paddingLeft;

        selPos = new ArrayList<>();
        oldSelPos = new ArrayList<>();
        unselPos = new ArrayList<>();
    }

    @Override
    public View onCreateDropdownView(OnChooseListener<String> listener) {
        ListView listView = new ListView(mContext);

        final RaceBanDropListAdapter adapter = new RaceBanDropListAdapter(mSelections);
        listView.setDivider(mContext.getResources().getDrawable(R.drawable.ddm_list_divider));
        listView.setDividerHeight(Utils.dp2px(1));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            toggleSelection(adapter, listener, parent, view, position, id);
        });

        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams((int) mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.setPadding((int) mPaddingLeft,0,0,0);

        listView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tv_percent_raceban));

        // Starts with every position checked and recorded as reported, so nothing is reported
        // until the user changes the state.
        for (int i =0; i < mSelections.size(); i++) {
            selPos.add(i);
            oldSelPos.add(i);
        }
        adapter.setSelected(selPos);
        adapter.setUnselected(unselPos);
        adapter.notifyDataChanged();

        frameLayout.addView(listView);
        return frameLayout;
    }

    private void toggleSelection(RaceBanDropListAdapter adapter, OnChooseListener listener, AdapterView<?> parent, View view, int position, long id) {
        Log.d("RaceBanDropListContent", "pos="+position);
        // With three already unchecked, clicking a checked row does nothing, but clicking an
        // unchecked row still re-checks it.
        if (selPos.contains(position) && unselPos.size() == 3) {
            return;
        }
        if (selPos.contains(position)) {
            // Integer.valueOf removes by value, because remove(int) would remove by index.
            selPos.remove(Integer.valueOf(position));
            unselPos.add(position);
        } else {
            selPos.add(position);
            unselPos.remove(Integer.valueOf(position));
        }
        adapter.setSelected(selPos);
        adapter.setUnselected(unselPos);
        adapter.notifyDataChanged();

        if (unselPos.size() == 3) {
            // isSameSel sorts selPos in place. Re-checking one item and unchecking it again gives
            // the same set, so no second report is sent.
            if (!isSameSel()) {
                oldSelPos.clear();
                for (int i = 0; i < selPos.size(); i++) {
                    oldSelPos.add(selPos.get(i));
                }
                // Joins the three unchecked positions in the order they were unchecked, such as
                // "4,0,2". The item is empty and showOld is false, so the header text stays as it
                // is.
                listener.onChoose(unselPos.get(0).toString()+","+unselPos.get(1).toString()+","+unselPos.get(2).toString(), "", false);
            }
        } else {
            if (selPos.size() == mSelections.size()) {
                // Reports the return to all-checked only if the last report was a three-item set;
                // the listener gets empty strings.
                if (oldSelPos.size() != mSelections.size()){
                    oldSelPos.clear();
                    for (int i = 0; i < selPos.size(); i++) {
                        oldSelPos.add(selPos.get(i));
                    }
                    listener.onChoose("", "", false);
                }
            }
        }
    }

    /**
     * Sorts both lists in place, so click order does not affect the comparison. Lists of
     * different sizes are never the same.
     */
    private boolean isSameSel() {
        Collections.sort(selPos);
        Collections.sort(oldSelPos);
        if (selPos.size() != oldSelPos.size()) {
            return false;
        }
        boolean isSame = true;
        for (int i = 0; i < selPos.size(); i++ ) {
            if ( selPos.get(i).intValue() != oldSelPos.get(i).intValue()) {
                isSame = false;
                break;
            }
        }
        return isSame;
    }
}
