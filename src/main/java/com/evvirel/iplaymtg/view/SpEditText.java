package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可插入 @用户 的输入框: each inserted mention is coloured by its span and remembers the user id;
 * getUserIdsString lists the ids of the mentions still in the text.
 */
public class SpEditText extends AppCompatEditText {

    public interface OnAfterString {
        void afterTextChanged(Editable editable);
    }

    /** One mention: its span in the text and the user it names. */
    private static class AtSpan {
        final ForegroundColorSpan span;
        final int userId;

        AtSpan(ForegroundColorSpan span, int userId) {
            this.span = span;
            this.userId = userId;
        }
    }

    private final List<AtSpan> atSpans = new ArrayList<>();
    private OnAfterString onAfterListener;

    public SpEditText(Context context) {
        super(context);
        init();
    }

    public SpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onAfterListener != null) {
                    onAfterListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setOnAfterListener(OnAfterString listener) {
        this.onAfterListener = listener;
    }

    /**
     * Inserts a mention at the cursor, followed by a space.
     *
     * @param text       the mention, e.g. "@name"
     * @param deleteAt   whether the "@" typed just before the cursor is replaced by it
     * @param maxSpans   mentions of the same user kept at most (older copies stay as plain text)
     * @param colorSpan  colour of the mention
     * @param userId     the user named
     */
    public void insertAtSpan(String text, boolean deleteAt, int maxSpans, ForegroundColorSpan colorSpan, int userId) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        if (deleteAt && start > 0 && editable.charAt(start - 1) == '@') {
            editable.delete(start - 1, start);
            start--;
        }
        int count = 0;
        for (AtSpan at : atSpans) {
            if (at.userId == userId && editable.getSpanStart(at.span) >= 0) {
                count++;
            }
        }
        editable.insert(start, text + " ");
        if (maxSpans <= 0 || count < maxSpans) {
            editable.setSpan(colorSpan, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            atSpans.add(new AtSpan(colorSpan, userId));
        }
        setSelection(Math.min(start + text.length() + 1, editable.length()));
    }

    /** Ids of the users mentioned in the text, comma separated, each once. */
    public String getUserIdsString() {
        Editable editable = getText();
        List<Integer> ids = new ArrayList<>();
        for (AtSpan at : atSpans) {
            if (editable != null && editable.getSpanStart(at.span) >= 0 && !ids.contains(at.userId)) {
                ids.add(at.userId);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(ids.get(i));
        }
        return builder.toString();
    }
}
