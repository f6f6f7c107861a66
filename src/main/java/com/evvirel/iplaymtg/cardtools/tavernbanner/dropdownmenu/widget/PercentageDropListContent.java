/*
 * Builds a single-choice dropdown list of strings inside a frame of fixed width with left padding.
 * The adapter takes selection as two lists, one of selected and one of unselected positions. Both
 * view creation and each click rebuild these lists so that exactly one position is selected: the
 * default or the clicked one. The adapter is then refreshed and the choice is reported to the
 * listener as the position string, the item text and true, so the header shows the item.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.content.Context;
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
import java.util.List;

public class PercentageDropListContent implements DropdownContent<String> {

    private final Context mContext;
    private final List<String> mSelections;

    private final float mWidth;
    private final float mPaddingLeft;
    /**
     * Index of the item selected when the view is created; it must fall within the selections,
     * because mSelections.get(mDefPos) throws otherwise.
     */
    private final int mDefPos;

    public PercentageDropListContent(Context context, List<String> selections, float width, float paddingLeft, int defPos) {
        mContext = context;
        mSelections = selections;
        mWidth = width;
        mPaddingLeft = paddingLeft;
        mDefPos = defPos;
    }

    @Override
    public View onCreateDropdownView(OnChooseListener<String> listener) {
        ListView listView = new ListView(mContext);

        final PercentageDropListAdapter adapter = new PercentageDropListAdapter(mSelections);
        listView.setDivider(mContext.getResources().getDrawable(R.drawable.ddm_list_divider));
        listView.setDividerHeight(Utils.dp2px(1));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectItem(adapter, listener, parent, view, position, id);
        });

        FrameLayout frameLayout = new FrameLayout(mContext);
        // The float width is truncated to whole pixels, and the height wraps the list.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams((int) mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.setPadding((int) mPaddingLeft,0,0,0);

        listView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tv_percent_raceban));

        List<Integer> selPos = new ArrayList<>();
        List<Integer> unselPos = new ArrayList<>();
        for (int i =0; i < mSelections.size(); i++) {
            if (i == mDefPos) {
                selPos.add(i);
            } else {
                unselPos.add(i);
            }
        }
        adapter.setSelected(selPos);
        adapter.setUnselected(unselPos);
        adapter.notifyDataChanged();
        // Reports the default at once, so a header listener shows its text before any click; with
        // defPos 2 it passes "2" and the third item.
        listener.onChoose(String.valueOf(mDefPos), mSelections.get(mDefPos),true);

        frameLayout.addView(listView);
        return frameLayout;
    }

    private void selectItem(PercentageDropListAdapter adapter, OnChooseListener listener, AdapterView<?> parent, View view, int position, long id) {
        List<Integer> selPos = new ArrayList<>();
        List<Integer> unselPos = new ArrayList<>();
        for (int i = 0; i < mSelections.size(); i++) {
            if (i == position) {
                selPos.add(i);
            } else {
                unselPos.add(i);
            }
        }
        adapter.setSelected(selPos);
        adapter.setUnselected(unselPos);
        adapter.notifyDataChanged();
        // Every click is reported, even a click on the item already selected, because nothing
        // compares it with the previous choice.
        listener.onChoose(String.valueOf(position), mSelections.get(position),true);
    }
}
