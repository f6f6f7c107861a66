/*
 * Shows a bottom-anchored text-entry overlay inside the activity's content frame that follows the
 * soft keyboard. The constructor builds the views with the starting text and a length limit; show
 * attaches the overlay hidden and starts a layout listener on the window, and toggle then opens or
 * closes it. The layout listener measures the keyboard into bottomMargin, which showInput reads to
 * place the overlay just above it. The keyboard's send action passes the text to the
 * OnInputListener and closes the overlay; dismiss also detaches the layout listener and hides the
 * keyboard.
 */
package app.ui.calrinia.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.deck.api.DeckSession;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputDialog {
    public Activity activity;
    public FrameLayout rootLayout;
    public EditText editText;
    public boolean dark;
    private String text;
    private OnInputListener listener;
    /**
     * Filled from ScreenUtils.getNavigationBarHeight and subtracted from every keyboard height
     * measurement.
     */
    private int screenHeight = 0;
    /**
     * Last measured keyboard height, written by the layout listener; 0 means none has been
     * measured yet.
     */
    private int bottomMargin = 0;
    private int maxLength = 0;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public InputDialog(Activity activity, boolean dark, String text, int maxlength) {
        this.activity = activity;
        this.dark = dark;
        this.text = text;
        this.maxLength = maxlength;
        initViews();
        // Set after initViews but only read by the layout listener, which starts in show.
        screenHeight = ScreenUtils.getNavigationBarHeight(activity);
    }

    private void initViews() {
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.calrinia_dialog_input, null);

        rootLayout.setOnClickListener((v) -> dismiss());
        View inputDialog = rootLayout.getChildAt(0);
        inputDialog.setBackgroundColor(ContextCompat.getColor(activity, dark ? R.color.color_1C1C1C : R.color.color_F9F9F9));
        editText = rootLayout.findViewById(R.id.dialog_edit);
        editText.setTextColor(ContextCompat.getColor(activity, dark ? R.color.color_D8D8D8 : R.color.color_000000));
        editText.setBackground(DeckSession.createSolidDrawable(activity, dark ? R.color.color_646565 : R.color.white, 4));
        editText.setFilters(buildInputFilters(maxLength));

        // The filters are already in place, so the starting text is also filtered and cut to
        // maxLength; the cursor is then put at its end.
        editText.setText(text);
        editText.setSelection(editText.getText().length());

        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        //点击键盘上的enter，执行传出最后的话。
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (listener != null) {
                        listener.onInput(editText.getText().toString());
                    }
                    dismiss();
                }
                // Returning false leaves the action unconsumed, even after the text was sent.
                return false;
            }
        });
    }

    private InputFilter[] buildInputFilters(int maxLength) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String vs = source.toString();
                StringBuilder builder = new StringBuilder();
                String regEx = "[a-zA-Z0-9\u4E00-\u9FA5]";
                for (int i = start; i < end; i++) {
                    char c = vs.charAt(i);
                    String objStr = c + "";
                    Pattern ptn = Pattern.compile(regEx);
                    Matcher patternMatcher = ptn.matcher(objStr);
                    if (patternMatcher.matches()) {
                        builder.append(c);
                    }
                }
                return builder;
            }
        };
        // Character filtering runs first, then LengthFilter caps the result at maxLength.
        return new InputFilter[]{inputFilter, new InputFilter.LengthFilter(maxLength)};
    }

    // Keeps the dialog above the soft keyboard and dismisses it once the keyboard is gone.
    private void observeKeyboard(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout pass always acts; later passes act only when the
            // computed keyboard height changes.
            public int lastOffset = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.bottom - r.top;
                int decorViewHeight = decorView.getHeight();
                // Example with a 2000 px window, a visible frame from 60 to 1200 and a 120 px
                // screenHeight: height is 1140 and the keyboard height is 2000 - 1140 - 60 - 120 =
                // 680.
                int keyboardHeight = decorViewHeight - height - r.top - screenHeight;
                if (lastOffset != keyboardHeight) {
                    // True when more than 80% of the window height is visible, e.g. 1820 of 2000,
                    // and that case dismisses. With 1140 of 2000 (57%), the overlay is instead
                    // moved up by the keyboard height.
                    boolean isKeyboardShow = 1.0 * height / decorViewHeight > 0.8;
                    if (isKeyboardShow) {
                        dismiss();
                    }
                    if (!isKeyboardShow) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                        bottomMargin = keyboardHeight;
                        params.setMargins(0, 0, 0, keyboardHeight);
                        rootLayout.setLayoutParams(params);
                    }
                }
                lastOffset = keyboardHeight;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void showInput() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // No keyboard height measured yet: the overlay is parked 800 px up while the keyboard
        // opens. After 300 ms it moves to whatever bottomMargin the layout listener has measured
        // by then and becomes visible.
        if (bottomMargin == 0) {
            params.setMargins(0, 0, 0, 800);
            rootLayout.setLayoutParams(params);
            KeyboardUtils.showKeyboard(editText, activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    params.setMargins(0, 0, 0, bottomMargin);
                    rootLayout.setLayoutParams(params);
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else {
            params.setMargins(0, 0, 0, bottomMargin);
            if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.setLayoutParams(params);
                rootLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(editText, activity);
            } else {
                // Hidden with a known height: the keyboard is requested only after the 300 ms
                // delay, together with making the overlay visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.setLayoutParams(params);
                        rootLayout.setVisibility(View.VISIBLE);
                        KeyboardUtils.showKeyboard(editText, activity);
                    }
                }, 300);
            }
        }
    }


    public void show(Activity activity) {
        this.activity = activity;
        FrameLayout android_content = activity.getWindow().getDecorView().findViewById(android.R.id.content); // 这个是Activity最外层的一个FrameLayout,隶属于Activity
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        android_content.addView(rootLayout, params);
        rootLayout.setVisibility(View.GONE);
        // Listening starts only after the overlay is attached, since the listener adjusts its
        // layout params.
        observeKeyboard(activity);
    }

    public void dismiss() {
        // A hidden or missing overlay makes this a no-op, so layout passes before the overlay is
        // shown do not tear it down.
        if (rootLayout == null || rootLayout.getVisibility() == View.GONE) {
            return;
        }
        if (keyboardListener != null) {
            // Removed so later layout passes cannot dismiss again or change the margins; nulled so
            // it is removed only once.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        KeyboardUtils.hideKeyboard(editText, activity);
        rootLayout.setVisibility(View.GONE);
        ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void toggle() {
        if (rootLayout == null) {
            return;
        }
        if (rootLayout.getVisibility() == View.VISIBLE) {
            dismiss();
        } else {
            showInput();
        }
    }

    public interface OnInputListener {
        void onInput(String text);
    }
}
