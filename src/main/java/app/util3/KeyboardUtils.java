/*
 * Shows and hides the soft keyboard through InputMethodManager and injects a Back key press. It
 * can also bind a touch listener across a view tree that hides the keyboard whenever a view that
 * is not an EditText is touched. The overloads with the view first only forward to the versions
 * with the Context first.
 */
package app.util3;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvirel.iplaymtg.common.MyApplication;

public class KeyboardUtils {
    /**
     * One Instrumentation serves every pressBack call. sendKeyDownUpSync refuses to run on the
     * main thread, which is why pressBack starts a new thread.
     */
    private static Instrumentation instrumentation = new Instrumentation();

    public static Instrumentation getInstrumentation() {
        return instrumentation;
    }

    public static void pressBack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are dropped, so a key press that cannot be injected fails with no
                    // sign.
                    KeyboardUtils.getInstrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    //隐藏键盘
    public static void hideKeyboard(Context mContext, View mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by the view's window token, so any view in the same window works, not only the
        // focused field.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    //打开键盘
    public static void showKeyboard(Context mContext, View mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    //显示键盘并获取焦点
    public static void focusAndShowKeyboard(Context mContext, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mEditText) {
            // The focus request comes first because showSoftInput usually has no effect on a view
            // without focus.
            mEditText.requestFocus();
        }
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showEditTextKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 给根视图添加触屏事件
     *
     * @param view 目标视图
     */
    public void bindHideKeyboardOnTouch(final View view) {
        if (view == null) {
            return;
        }

        // EditText views get no listener, so touching a field does not hide the keyboard. The
        // listener returns false, so the touched view still handles the event itself.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Uses the application context. The window token comes from the view that was
                    // touched.
                    KeyboardUtils.hideKeyboard(MyApplication.appContext, view);
                    return false;
                }
            });
        }

        // 如果是ViewGroup，遍历设置OnTouchListener
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                bindHideKeyboardOnTouch(innerView);
            }
        }
    }

    public static void hideKeyboard(View mEditText, Context mContext) {
        hideKeyboard(mContext, mEditText);
    }

    public static void showKeyboard(View mEditText, Context mContext) {
        showKeyboard(mContext, mEditText);
    }
}
