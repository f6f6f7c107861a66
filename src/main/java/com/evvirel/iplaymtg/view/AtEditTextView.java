/*
 * Provides an edit text for @-mentions. Typing the at symbol calls AppUtils.openSelectUser, and
 * setAtText later inserts the chosen name plus a trailing space as a colored, clickable span and
 * records it in atUsers. After every edit the text watcher rebuilds spanRanges, which holds the
 * start and end offsets of each recorded mention found in the text. onSelectionChanged uses that
 * map to push the cursor out of a mention to its nearer edge. onKey deletes a whole mention at
 * once when delete is pressed right after it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtEditTextView extends androidx.appcompat.widget.AppCompatEditText implements View.OnKeyListener {

    /**
     * Appended to every inserted mention; onKey finds a mention's end by the last occurrence of
     * this string, so the two must stay the same.
     */
    private String mentionTerminator = " ";
    private String atSymbol = "@";
    private String currentText;
    private boolean atBeforeCursor = false;
    /**
     * Mentions as inserted, each including the trailing terminator; being a set, inserting the
     * same name twice keeps one entry.
     */
    private Set<String> atUsers = new HashSet<>();
    /**
     * Maps a mention's start offset to its exclusive end offset; keyed by start, so only one range
     * can be held per start position.
     */
    private Map<Integer, Integer> spanRanges = new HashMap<>();
    private Context context;

    /**
     * Every constructor registers the text watcher and this key listener, which the mention
     * handling depends on.
     */
    public AtEditTextView(Context context) {
        super(context);
        this.context = context;
        addTextChangedListener(new EditChangeListener());
        setOnKeyListener(this);
    }

    public AtEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(new EditChangeListener());
        setOnKeyListener(this);
    }

    public AtEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextChangedListener(new EditChangeListener());
        setOnKeyListener(this);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            try {
                String sourceStr = getText().toString();
                Editable editable = getEditableText();
                int selectionStart = getSelectionStart();
                if (selectionStart < 2) {
                    atBeforeCursor = false;
                } else {
                    String atSymbolStr = String.valueOf(sourceStr.charAt(selectionStart - 2));
                    atBeforeCursor = atSymbol.equals(atSymbolStr);
                }
                // A cursor at 0 becomes -1 so it cannot equal spaceIndex, which is 0 when the text
                // holds no space.
                if (selectionStart == 0) {
                    selectionStart = -1;
                }
                int atLastIndex = sourceStr.lastIndexOf(atSymbol);
                if (atLastIndex != -1) {
                    if (atLastIndex == -1) {
                        atLastIndex = 0;
                    }

                    // Only the last mention can be removed this way, because both the at sign and
                    // the space are taken as the last ones in the text; a cursor after an earlier
                    // mention gets the normal one-character delete.
                    int spaceIndex = sourceStr.lastIndexOf(mentionTerminator) + 1;
                    boolean isInputMention = spaceIndex == selectionStart;
                    if (isInputMention) {
                        // 光标紧跟在整个@提及之后时，整体删除该提及
                        String mention = sourceStr.substring(atLastIndex, spaceIndex);
                        if (atUsers.contains(mention)) {
                            editable.delete(atLastIndex, spaceIndex);
                            // The name leaves atUsers only when no other copy of it remains in the
                            // text.
                            if (!editable.toString().contains(mention)) {
                                atUsers.remove(mention);
                            }
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a substring whose end falls before its start when the
                // last space comes before the last at sign, is printed and the key falls back to
                // default handling.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * When the selection end falls inside a recorded range, the cursor snaps to the range start if
     * it is in the first half (midpoint included) and to the end otherwise. Example: for range 3
     * to 8 the midpoint is (3+8)/2 = 5, so an end of 5 moves to 3 and an end of 6 moves to 8.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            if(!EmptyUtils.isEmptyMap(spanRanges)) {
                Iterator mapIter = spanRanges.keySet().iterator();
                int key;
                while (mapIter.hasNext()) {
                    key = (int)mapIter.next();
                    if (selEnd >= key && selEnd < spanRanges.get(key)) {
                        //计算选择范围是在当前跨度的前半部分，还是后半部分
                        int number = (key + spanRanges.get(key)) / 2;
                        if (selEnd <= number) {
                            setSelection(key);
                        }
                        else {
                            setSelection(spanRanges.get(key));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps spanRanges in step with the text and reacts to a typed at sign.
     */
    public class EditChangeListener implements TextWatcher {
        public EditChangeListener() {

        }

        @Override
        public void afterTextChanged(Editable s) {
            currentText = s == null ? "" : s.toString();
            try {
                // Cleared on every change because any edit can shift offsets, then rebuilt by
                // scanning the text for each name in atUsers.
                spanRanges.clear();
                if (getText().length() > 0 && getText().toString().contains(atSymbol)) {
                    if (atUsers.size() > 0) {
                        String originStr = getText().toString();
                        List<String> values = new ArrayList<>(atUsers);
                        for (int i = 0; i < values.size(); i++) {
                            int firstIndex = originStr.indexOf(values.get(i));
                            // Finds every occurrence, resuming the search at the end of the
                            // previous one. Example: "@Ann @Ann " with the name "@Ann " gives
                            // ranges 0 to 5 and 5 to 10.
                            while (firstIndex != -1) {
                                int lastCharPosition = firstIndex + values.get(i).length();
                                spanRanges.put(firstIndex, lastCharPosition);//记录每个提及在文本中的起止位置
                                if (lastCharPosition < originStr.length()) {
                                    firstIndex = originStr.indexOf(values.get(i), lastCharPosition);
                                } else {
                                    firstIndex = -1;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if (!TextUtils.isEmpty(text)) {
                // Checks the character just before the current cursor rather than the changed
                // range, so it fires whenever an edit leaves an at sign directly before the
                // cursor.
                int index = getSelectionStart();
                if(index > 0) {
                    String lastChar = String.valueOf(text.charAt(index - 1));
                    if (atSymbol.equals(lastChar)) {
                        AppUtils.openSelectUser(context);
                    }
                }
            }
        }

    }

    /**
     * Empty input returns without any change. Otherwise the name gets the terminator appended, is
     * added to atUsers, has any trailing at sign in the text removed, and the styled result is
     * inserted at the cursor, or appended when the cursor is at or past the end.
     */
    public void setAtText(String atText) {
        try {
            if (EmptyUtils.isEmptyString(atText)) {
                return;
            }
            String sourceStr = getText().toString();
            atText += mentionTerminator;
            atUsers.add(atText);
            final Editable text = getEditableText();
            // Only an at sign at the very end of the text is removed, wherever the cursor is.
            if (sourceStr.endsWith(atSymbol)) {
                text.replace(sourceStr.length() - 1, sourceStr.length(), "");

            }
            // The cursor is read after the removal, so the insert position already accounts for
            // the dropped character.
            int index = getSelectionStart();
            SpannableString spannableString = new SpannableString(atText);
            int length = atText.length();
            // Both spans cover the whole mention and are exclusive at each end, so text typed
            // right before or after it does not take the color.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_66ba71)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span has an empty click action and turns off underline drawing.
            spannableString.setSpan(new ClickableSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {

                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // An index equal to the text length, as with the cursor at the end, takes the append
            // branch. Both branches record the range before the edit, and the text watcher then
            // rebuilds spanRanges from atUsers once the edit lands.
            if (index >= 0 && index < text.length()) {
                spanRanges.put(index, index + spannableString.length());
                text.insert(index, spannableString);
            } else {
                spanRanges.put(text.length(), text.length() + spannableString.length());
                text.append(spannableString);
            }

            setMovementMethod(LinkMovementMethod.getInstance());
            setFocusable(true);
            setFocusableInTouchMode(true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
