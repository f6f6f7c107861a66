/*
 * Small view helpers: one hides the soft keyboard attached to a view's window, the other hit-tests
 * screen coordinates against a view's on-screen rectangle.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util3.Logger;

public class ViewUtils {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 根据具体的宽高来判断点击的哪个控件了
     */
    public static boolean isTouchInside(View v, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        Logger.getInstance().debug("AppUtils", x + "" + y + ",left=" + left + ",right=" +
                right + ",top=" + top + ",bottom=" + bottom);
        // x and y must be screen coordinates such as raw touch positions. Every edge is inclusive,
        // so a 50x30 view at (100, 200) accepts x from 100 to 150 and y from 200 to 230.
        if (x < left || x > right || y < top || y > bottom) {
            return false;
        } else {
            return true;
        }
    }
}
