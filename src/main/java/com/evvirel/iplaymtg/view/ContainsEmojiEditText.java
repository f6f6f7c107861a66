/*
 * Text field that rolls back inserts containing rejected characters and can cap the length through
 * setMax. beforeTextChanged snapshots the text unless ignoreChange is set, onTextChanged restores
 * that snapshot when an insert of two or more chars holds a rejected char, and afterTextChanged
 * trims the text and shows a toast once the captured text exceeds max. The cap is off until setMax
 * receives a positive value.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;

public class ContainsEmojiEditText extends EditText {

    private int cursorPosition;
    private String previousText;
    private boolean ignoreChange;
    /**
     * -1, or any value of zero or less, turns off the length check in afterTextChanged.
     */
    private int max=-1;

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet as) {
        super(context, as);
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet as,
                                 int defaultDrawable) {
        super(context, as, defaultDrawable);
        addEmojiWatcher();
    }

    private void addEmojiWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            private CharSequence lastText;
            private int start;
            private int end;

            @Override
            public void afterTextChanged(Editable s) {
                if (max>0){
                    start = getSelectionStart();
                    end = getSelectionEnd();
                    // Over the cap, the char just before the cursor through the selection end is
                    // removed: for example, max 10 with 11 chars and the cursor at 11 runs
                    // delete(10, 11) and puts the cursor at 10.
                    if (lastText.length() > max) {
                        try {
                            Toast toast = Toast.makeText(getContext(),getContext().getString(R.string.num_limit) + max,
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            s.delete(start - 1, end);
                            int tempSelection = start - 1;
                            setText(s);
                            setSelection(tempSelection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if(!ignoreChange) {
                    cursorPosition = getSelectionEnd();
                    previousText = s.toString();
                    lastText=s;

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // On a rejected char the text reverts to previousText; the nested watcher
                    // calls from that setText skip the snapshot and check because of ignoreChange,
                    // and the nested onTextChanged clears it.
                    if(!ignoreChange) {
                        int textCount = count;
                        if (textCount >= 2) { // 表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(start,
                                    start + textCount);
                            if (containsEmoji(input.toString())) {
                                ignoreChange = true; // 是表情符号就将文本还原为输入表情符号之前的内容
                                setText(previousText);
                                Editable etext = getText();
                                // The cursor goes to the end of the restored text, not back to
                                // where it was.
                                if (etext != null) {
                                    Selection.setSelection(etext, etext.length());
                                }
                            }
                        }
                    } else {
                        ignoreChange = false;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Takes effect on the next edit; a value of zero or less turns the cap off.
     */
    public void setMax(int max){
        this.max=max;
    }

    /**
     * Returns true at the first UTF-16 unit that isValidChar rejects and false for an empty
     * string.
     */
    public static boolean containsEmoji(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!isValidChar(s.charAt(i))) return true;
        }
        return false;
    }

    /**
     * 是否是非Emoji的有效字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isValidChar(char codePoint) {
        // Surrogate halves, control chars below 0x20 other than NUL, tab, LF and CR, and
        // 0xFFFE/0xFFFF fail, so any emoji stored as a surrogate pair is rejected.
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
