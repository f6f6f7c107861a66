/*
 * Text field that rolls back any insert containing characters outside a fixed allowed set, treated
 * here as emoji, and trims text over 500 characters with a toast. The watcher's beforeTextChanged
 * snapshots the text unless ignoreChange is set, onTextChanged checks inserts of two or more
 * characters and restores the snapshot, and afterTextChanged enforces the limit. ignoreChange
 * stops the restoring setText from snapshotting or checking again, and the nested onTextChanged
 * call clears it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;

public class ContainsEmojiAnd15EditText extends EditText {

        private int cursorPosition;
        /**
         * Text as it stood before the current edit; an insert with a rejected character is rolled
         * back to this.
         */
        private String previousText;
        private boolean ignoreChange;
        private Context context;

        public ContainsEmojiAnd15EditText(Context context) {
            super(context);
            this.context = context;
            addEmojiWatcher();
        }

        public ContainsEmojiAnd15EditText(Context context, AttributeSet as) {
            super(context, as);
            this.context = context;
            addEmojiWatcher();
        }

        public ContainsEmojiAnd15EditText(Context context, AttributeSet as,
                int defaultDrawable) {
            super(context, as, defaultDrawable);
            this.context = context;
            addEmojiWatcher();
        }

        /**
         * Each constructor installs exactly one watcher, so every instance gets the same filter
         * and limit.
         */
        private void addEmojiWatcher() {
            this.addTextChangedListener(new TextWatcher() {

                private CharSequence lastText;
                private int start;
                private int end;

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        start = getSelectionStart();
                        end = getSelectionEnd();
                        // The limit test uses lastText, captured in beforeTextChanged, not s.
                        if (lastText.length() > 500) {
                            Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.word_count_limit),
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Deletes the characters over the limit just before the cursor, up to
                            // the selection end, and puts the cursor where the deletion began.
                            int excess = s.length() - 500;
                            // Example: 503 chars with the cursor at 503 gives excess 3, deletes
                            // 500 to 503, and leaves 500 chars with the cursor at 500; the max
                            // call keeps from at 0 when the cursor is closer to the start than
                            // excess.
                            int from = Math.max(0, start - excess);
                            s.delete(from, Math.max(end, from + excess));
                            int tempSelection = from;
                            // The cursor is set after setText, because setText replaces both the
                            // content and its selection.
                            setText(s);
                            setSelection(tempSelection);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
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
                        if(!ignoreChange) {
                            int textCount = count;
                            // Inserts of fewer than two chars, and pure deletions where count is
                            // 0, pass without a check.
                            if (textCount >= 2) { // 表情符号的字符长度最小为2
                                // Uses the start of the change, e.g. a two-char paste at index 3
                                // checks indices 3 and 4.
                                CharSequence input = s.subSequence(start,
                                        start + textCount);
                                if (containsEmoji(input.toString())) {
                                    ignoreChange = true; // 是表情符号就将文本还原为输入表情符号之前的内容
                                    // Restoring previousText undoes the whole edit, not just its
                                    // emoji part, and the cursor then moves to the end of the
                                    // text.
                                    setText(previousText);
                                    Editable etext = getText();
                                    if (etext instanceof Spannable) {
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
         * Returns true at the first char that isValidChar rejects and false for an empty string;
         * it checks UTF-16 units one at a time, so an emoji stored as a surrogate pair is caught
         * by its first half.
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
            // Accepts NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD; surrogate
            // halves 0xD800–0xDFFF, other controls below 0x20, and 0xFFFE/0xFFFF are rejected.
            return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD ||
                    ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                    ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
        }

    }
