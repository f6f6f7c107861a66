/*
 * Draws horizontal rules under the text lines and watches edits: an insert of two or more chars
 * holding a char that isEmojiCharacter rejects is undone, and text over 200 characters is cut
 * back. Every constructor stores the context and calls initEditText, which builds the paint and
 * registers one watcher. Its three callbacks share resetText with the view, so the emoji check
 * skips the change made by the watcher's own setText.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class DividerEditText extends EditText {
    private static final int MARGIN = 10;
    private Rect mRect;
    private Paint mPaint;
    private Context mContext;
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public DividerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }
    public DividerEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public DividerEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = mRect;
        Paint paint = mPaint;
        Layout layout = getLayout();
        if(canvas.getClipBounds(r)) {
            float startX = r.left;
            float stopX = r.right;
            int count = layout.getLineCount();
            // Rows that fit the padded height, rounded up: a height of 200 with 10 px padding top
            // and bottom and a line height of 40 gives 180, and 180 % 40 = 20, so 4 + 1 = 5 rows.
            int bottom = getHeight() - getPaddingBottom() - getPaddingTop();
            int lineSpace = getLineHeight();
            if(bottom % lineSpace == 0){
                bottom = bottom / lineSpace;
            }else{
                bottom = bottom / lineSpace + 1;
            }
            // Taking the larger count rules the whole box even for short text. The loop draws
            // count + 1 rules, each 3 px above a multiple of the line height, e.g. y = 37, 77, 117
            // for height 40.
            count = count < bottom ? bottom : count;
            for(int i=1; i<=count + 1; i++) {
                int startY = i * getLineHeight() - 3;
                int stopY = i * getLineHeight()-3;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }
    }
    private void initEditText() {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Alpha 0 makes the rules fully transparent with this colour.
        mPaint.setColor(Color.argb(0, 255, 255, 255));
        mPaint.setStrokeWidth(2.0f);
        this.addTextChangedListener(new TextWatcher() {

            private int editStart;
            private int editEnd;
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Skipped during a reset, so the snapshot stays the text from before the rejected
                // insert.
                if(!resetText){
                    cursorPos = getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
                try{
                    if(!resetText){
                        if(count>=2){//表情符号的字符长度最小为2
                            // The slice starts where the change starts, so it is the inserted text.
                            CharSequence input = s.subSequence(start, start + count);
                            // True when any char in the slice fails isEmojiCharacter, e.g. either
                            // half of a surrogate pair.
                            if(containsEmoji(input.toString())){
                                // Set before setText because setText fires this watcher again; the
                                // nested onTextChanged takes the else branch and clears the flag.
                                // The caret then goes to the end of the restored text.
                                resetText = true;
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                setText(inputAfterText);
                                CharSequence text = getText();
                                if(text instanceof Spannable){
                                    Spannable spanText = (Spannable)text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }else{
                        resetText = false;
                    }
                }catch(Exception ignored){}
            }
            @Override
            public void afterTextChanged(Editable editable) {
                editStart = getSelectionStart();
                editEnd = getSelectionEnd();
                // Over 200 characters, the characters over the limit just before the cursor are
                // deleted. Both the delete and setText re-run this watcher.
                if (temp.length() > 200) {
                    Toast.makeText(mContext, "描述限制字数为200字以内", Toast.LENGTH_SHORT).show();
                    // Example: 205 characters with the caret at 205 gives excess 5 and from 200,
                    // so 200..205 is removed and the caret lands at 200; from stops at 0 when the
                    // caret is nearer the start than excess.
                    int excess = editable.length() - 200;
                    int from = Math.max(0, editStart - excess);
                    editable.delete(from, Math.max(editEnd, from + excess));
                    int tempSelection = from;
                    setText(editable);
                    setSelection(tempSelection);
                }
            }
        });
    }

    //检测表情
    public static boolean containsEmoji(String source) {
        // Returns true at the first char isEmojiCharacter rejects and false otherwise, including
        // for an empty string.
        int len = source.length();
        boolean isEmoji;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                isEmoji = true;
                return isEmoji;
            }
        }
        isEmoji = false;
        return isEmoji;
    }

    //可根据需求添加一些特殊字符，已便对其进行过滤
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; other control chars, surrogate
        // halves 0xD800–0xDFFF and 0xFFFE–0xFFFF are rejected.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
