package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract.DropdownContent;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract.DropdownHeader;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;

/**
 * Joins a header and its content: a click on the header shows the content in a popup below it.
 * The content view is made at build time, so a content that reports its default choice at once
 * puts it in the header before any tap. Every choice goes to the header and to the listener set
 * with setOnChooseListener; a choice the header shows (single choice) closes the popup.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DropdownMenu {

    private final DropdownHeader mHeader;
    private final PopupWindow mPopup;
    private OnChooseListener mListener;

    private DropdownMenu(DropdownHeader header, DropdownContent content) {
        mHeader = header;
        View contentView = content.onCreateDropdownView(new OnChooseListener() {
            @Override
            public void onChoose(Object raceID, Object selectedItem, boolean showOld) {
                onItemChosen(raceID, selectedItem, showOld);
            }
        });
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(() -> mHeader.onChange(false));
        mHeader.setupShowListener(anchor -> {
            if (mPopup.isShowing()) {
                mPopup.dismiss();
            } else {
                mPopup.showAsDropDown(anchor);
                mHeader.onChange(true);
            }
        });
    }

    private void onItemChosen(Object raceID, Object selectedItem, boolean showOld) {
        mHeader.onChoose(raceID, selectedItem, showOld);
        if (mListener != null) {
            mListener.onChoose(raceID, selectedItem, showOld);
        }
        if (showOld && mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mListener = listener;
    }

    public void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * T only lets callers write "new DropdownMenu.Builder<>()"; header and content may be of any
     * item type, as long as they agree.
     */
    public static class Builder<T> {
        private DropdownHeader mHeader;
        private DropdownContent mContent;

        public Builder<T> header(DropdownHeader header) {
            mHeader = header;
            return this;
        }

        public Builder<T> content(DropdownContent content) {
            mContent = content;
            return this;
        }

        public DropdownMenu build() {
            return new DropdownMenu(mHeader, mContent);
        }
    }
}
