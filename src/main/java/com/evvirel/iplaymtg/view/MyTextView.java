/*
 * Draws its text by hand so that it shows at most a set number of lines, ends a cut last line with
 * an ellipsis and a "full text" label, and can color the part of the first line before a
 * full-width colon "：". onMeasure builds a StaticLayout for the text and width, layoutLines turns
 * it into LineText records and a visible height, and onDraw paints from those records, so nothing
 * is drawn until a measure pass has run. A touch records a target (the colon part or the rest) and
 * sets pressed flags for highlighting, and the GestureDetector then turns a tap into an
 * OnSigleClick callback or a long press into a clipboard copy. Night mode comes from the "isNight"
 * preference and is checked again on every draw.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * layoutLines replaces this list as a whole, and onDraw reads its first visibleLineCount
     * entries.
     */
    private List<LineText> lines = new ArrayList<>();
    private int fullHeight;  //完全显示的高度
    private int visibleHeight;  //显示的高度
    private int displayHeight;  //当前显示高度
    private int visibleLineCount = 4;  //显示的行数, 默认为4行
    /**
     * The cap that layoutLines applies; -1 means no cap.
     */
    private int maxLines = 4;
    private StaticLayout layout;
    /**
     * Left edge of the ellipsis, padding included. The "full text" label is drawn at ellipsisX +
     * ellipsisWidth.
     */
    private float ellipsisX;
    private float ellipsisWidth;
    /**
     * The text the current layout was built from. onMeasure compares it with getText to decide
     * whether to lay out again, and a long press copies it.
     */
    public String lastText = "";
    private boolean splitAtColon = false;
    private Context context;
    private Paint paint;
    private SharedPreferences prefs;

    public MyTextView(Context context) {
        // Delegating to the two-argument constructor also reads the attribute defaults and the
        // preferences, because a null attribute set yields the default values.
        this(context, null);
        this.context = context;
        paint = getPaint();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        this.context = context;
        fullText = context.getString(R.string.full_text);
        gestureDetector = new GestureDetector(context, gestureListener);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // The line cap defaults to 2, replacing the field default of 4.
        maxLines = a.getInt(R.styleable.MyTextView_mtv_lineCap, 2);
        splitAtColon = a.getBoolean(R.styleable.MyTextView_mtv_splitAtColon, false);    // 是否截取“：”前的字串，并改变颜色
        a.recycle();
        // prefs must be set before onDraw runs, since onDraw reads "isNight" again on each draw.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
    }

    private boolean isNight = false; //是否为夜间模式
    private boolean isEllipsized = false;   //最后一行是不是显示了...
    private boolean unusedFlag = false;
    /**
     * Label text drawn after the ellipsis. Its width counts when the last line is trimmed.
     */
    private String fullText;
    private String ellipsis = "...";
    /**
     * The start of the last visible line that fits in front of the ellipsis and the label;
     * layoutLines sets it.
     */
    private String ellipsisPrefix = "";

    private GestureDetector gestureDetector;
    private OnSigleClick clickListener;

    private Rect colonBounds;   //触摸区域
    private boolean colonPressed = false;    //“：”前部分是否按下
    private boolean pressed = false;    //其它文字部分是否按下
    private int touchTarget = 0; //触摸对象，1是：， 2是其它文字， 0无

    /**
     * Single tap and long press act on the target that onTouchEvent recorded at ACTION_DOWN, then
     * reset it to 0 so the next gesture starts clear.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown makes the detector track the gesture; without it, no tap
            // or long press would be reported.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (getTouchState(MyTextView.this) == 2 && null != getClickListener(MyTextView.this)) {
                getClickListener(MyTextView.this).onTextClick();
            }
            if (isSplitAtColon(MyTextView.this) && getTouchState(MyTextView.this) == 1 && null != getClickListener(MyTextView.this)) {
                getClickListener(MyTextView.this).onColonClick();
            }
            // Clears both highlights and redraws. onTouchEvent also clears them on ACTION_UP.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                setColonPressed(MyTextView.this, false);
                setPressed(MyTextView.this, false);
                MyTextView.this.postInvalidate();
            }

            setTouchState(MyTextView.this, 0);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Only a press on the text outside the colon part copies, and it copies lastText, the
            // whole text rather than just the visible lines, and shows a toast.
            if (getTouchState(MyTextView.this) == 2) {
                ClipboardManager clipboard = (ClipboardManager) getContext(MyTextView.this).getSystemService(Context.CLIPBOARD_SERVICE);
                ToastUtils.showToastWithAppContext(getContext(MyTextView.this).getString(R.string.copy_and_send));
                ClipData clip = ClipData.newPlainText("Simple test", lastText);
                clipboard.setPrimaryClip(clip);
            }
            if (isSplitAtColon(MyTextView.this) && getTouchState(MyTextView.this) == 1) {
                getClickListener(MyTextView.this);
            }
            setTouchState(MyTextView.this, 0);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
    };

    /**
     * These static accessors take the view as an argument. The anonymous gesture listener reads
     * and writes the touch state and flags through them.
     */
    public static int getTouchState(MyTextView myTextView) {
        return myTextView.touchTarget;
    }

    public static int setTouchState(MyTextView myTextView, int target) {
        myTextView.touchTarget = target;
        return target;
    }

    public static OnSigleClick getClickListener(MyTextView myTextView) {
        return myTextView.clickListener;
    }

    public static boolean isSplitAtColon(MyTextView myTextView) {
        return myTextView.splitAtColon;
    }

    public static boolean setColonPressed(MyTextView myTextView, boolean pressed) {
        myTextView.colonPressed = pressed;
        return pressed;
    }

    public static boolean setPressed(MyTextView myTextView, boolean pressed) {
        myTextView.pressed = pressed;
        return pressed;
    }

    public static Context getContext(MyTextView myTextView) {
        return myTextView.context;
    }

    /**
     * Needs the layout that onMeasure built for this text and width. width is the full measured
     * width, and the padding is subtracted here when fitting the ellipsis.
     */
    private synchronized void layoutLines(String text, int width) {
        int lineCount = layout.getLineCount();  //得到原始行数
        // A cap of -1, or one above the line count, is lowered to the line count. Only a local
        // copy is lowered, so the field keeps its cap for later texts.
        int maxLines = this.maxLines;
        if (maxLines == -1 || maxLines > lineCount) {
            maxLines = lineCount;
        }

        List<LineText> temp = new ArrayList<>();
        visibleHeight = 0;
        //增补每行的具体信息
        int totalHeight = 0;
        for (int i = 0; i < lineCount; ++i) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            LineText lineText = new LineText();
            lineText.setStart(lineStart);
            // The end is stored inclusive, one before the layout's exclusive end.
            lineText.setEnd(lineEnd - 1);
            lineText.setText(text.substring(lineStart, lineEnd));
            lineText.setTop(layout.getLineTop(i));
            lineText.setBottom(layout.getLineBottom(i));
            // The top padding is added here, so onDraw can pass the baseline to drawText
            // unchanged.
            lineText.setBaseline(layout.getLineBaseline(i) + getPaddingTop());
            lineText.setWidth(layout.getLineWidth(i));
            lineText.setHeight(lineText.getBottom() - lineText.getTop());   //高度自然是行底-行顶
            temp.add(lineText);
            // Only lines under the cap add to visibleHeight. For example, three lines of 48 with a
            // cap of 2 and padding of 8 at top and bottom give 48 + 48 + 16 = 112.
            if (i < maxLines) {
                visibleHeight += lineText.getHeight();
            }
            totalHeight += lineText.getHeight();
        }
        this.lines = temp;
        visibleHeight += getPaddingTop() + getPaddingBottom(); //显示高度加上边距
        fullHeight += getPaddingTop() + getPaddingBottom();
        // 计算 … 的宽度
        ellipsisWidth = paint.measureText(ellipsis);
        //计算 … 位置
        if (maxLines < lineCount) {
            // The text runs past the cap, so the last visible line, at index maxLines - 1, gets
            // the ellipsis and the label.
            isEllipsized = true;
            visibleLineCount = maxLines;
            float preWidth = temp.get(maxLines - 1).getWidth(); //最后一行的宽度
            float maxWidth = width - getPaddingLeft() - getPaddingRight(); //最大可显示宽度等于控件宽度-右内边距-左内边距
            String cutText = temp.get(maxLines - 1).getText();
            float ew = paint.measureText(ellipsis + fullText); //省略号+“全文”文字的宽度
            //可见的多余总宽度（除去省略号和“全文”，剩余的固定宽度）
            float surplus = maxWidth - preWidth;    // 最大可显示的宽度 - 最后一行文字的宽度 后的宽度
            //如果剩余宽度（surplus）不够 省略号+“全文”文字的宽度（ew），则把最后一行文字逐个减少，直到符合为止，此时的cutText值即为最后一行需要截取的字串
            if (surplus < ew) {
                // Drops one trailing character at a time until the rest leaves room for ew. With a
                // maxWidth of 480 and an ew of 60, the cut must measure 420 or less. If no prefix
                // of one character or more fits, ellipsisX and ellipsisPrefix keep their previous
                // values.
                for (int i = cutText.length() - 1; i > 0; --i) {
                    String cut = cutText.substring(0, i);
                    float cutWidth = paint.measureText(cut);
                    if (maxWidth - cutWidth >= ew) {
                        ellipsisX = cutWidth + getPaddingLeft();
                        ellipsisPrefix = cut;
                        break;
                    }
                }
            } else {
                // The whole line fits, so the ellipsis starts right after its measured width.
                ellipsisX = preWidth + getPaddingLeft();
                ellipsisPrefix = cutText;
            }
        } else {
            visibleLineCount = lineCount;
            isEllipsized = false;
        }
        displayHeight = fullHeight += totalHeight;
        if (maxLines != lineCount) {
            displayHeight = visibleHeight;
        }
        displayHeight = visibleHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before layoutLines has filled lines during a measure pass.
        if (lines.size() == 0) {
            return;
        }
        if (isNight != prefs.getBoolean("isNight", false)) {
            isNight = prefs.getBoolean("isNight", false);
        }
        //画每一行, 按下时先画高亮背景
        for (int i = 0; i < visibleLineCount; ++i) {
            LineText lineText = lines.get(i);
            String text = lineText.getText();
            // The colon-part highlight covers the first line from x 0 to the colon text's width
            // plus 4 pixels.
            if (colonPressed && i == 0) {
                // Rows are placed at the layout's line tops and bottoms, shifted by the top padding.
                Rect rect = new Rect(0, lineText.getTop() + getPaddingTop(), colonBounds.width() + 4, lineText.getBottom() + getPaddingTop());
                // The paint is the view's own text paint, shared by the highlights and the text,
                // so each step sets its color before drawing.
                paint.setColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                canvas.drawRect(rect, paint);

            }
            if (pressed) {
                Rect rect = null;
                if (i == 0) {
                    if (splitAtColon && colonBounds != null) {
                        // When the colon part is split off, the text highlight starts 4 pixels
                        // after it, where the colon-part highlight ends.
                        rect = new Rect(colonBounds.width() + 4, lineText.getTop() + getPaddingTop(), (int) (paint.measureText(text)), lineText.getBottom() + getPaddingTop());
                    } else {
                        rect = new Rect(0, lineText.getTop() + getPaddingTop(), (int) (paint.measureText(text)), lineText.getBottom() + getPaddingTop());
                    }
                } else if (i == visibleLineCount - 1 && isEllipsized) {
                    // On a cut last line, the highlight covers the drawn prefix, ellipsis and
                    // label, not the hidden rest of the line.
                    rect = new Rect(0, lineText.getTop() + getPaddingTop(), (int) (paint.measureText(ellipsisPrefix + ellipsis + fullText)), lineText.getBottom() + getPaddingTop());
                } else {
                    rect = new Rect(0, lineText.getTop() + getPaddingTop(), (int) (paint.measureText(text)), lineText.getBottom() + getPaddingTop());
                }
                if (isNight) {
                    paint.setColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    paint.setColor(ContextCompat.getColor(context, R.color.color_ecf1f5));
                }
                canvas.drawRect(rect, paint);
            }
            //背景是在文字下画的
            if (isNight) {
                paint.setColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.color_4a));
            }
            if (i < visibleLineCount - 1) {
                canvas.drawText(text, getPaddingLeft(), lineText.getBaseline(), paint);
                // 判断第一行文字，如果有“：”，就要取前面的文字，然后改变颜色
                if (i == 0 && text.contains("：") && splitAtColon) {
                    if (isNight) {
                        paint.setColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                    } else {
                        paint.setColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                    }
                    // The prefix is the text before the first "：". It is drawn again on the same
                    // spot in the accent color, covering the copy drawn in the body color.
                    String prefix = text.substring(0, text.split("：")[0].length());
                    canvas.drawText(prefix, getPaddingLeft(), lineText.getBaseline(), paint);
                }
            } else {
                if (isEllipsized) {
                    // Only the fitted prefix of the last line is drawn, then the ellipsis at
                    // ellipsisX, then the label right after it.
                    canvas.drawText(ellipsisPrefix, getPaddingLeft(), lineText.getBaseline(), paint);
                    canvas.drawText(ellipsis, ellipsisX, lineText.getBaseline(), paint);
                    //只有全文是原色
                    paint.setColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                    canvas.drawText(fullText, ellipsisX + ellipsisWidth, lineText.getBaseline(), paint);

                } else {
                    // A last line that is not cut and is also the first line still gets the colon
                    // coloring, in the accent color in both modes.
                    if (i == 0) {
                        canvas.drawText(text, getPaddingLeft(), lineText.getBaseline(), paint);
                        // 判断第一行文字，如果有“：”，就要取前面的文字，然后改变颜色
                        if (i == 0 && text.contains("：") && splitAtColon) {
                            paint.setColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                            String prefix = text.substring(0, text.split("：")[0].length());
                            canvas.drawText(prefix, getPaddingLeft(), lineText.getBaseline(), paint);
                        }
                    } else {
                        canvas.drawText(text, getPaddingLeft(), lineText.getBaseline(), paint);
                    }
                }
            }

        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Relayout runs when the text or the available width differs.
        int wrapWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        // Lays out again on the first pass, while lastText is empty, when the text has changed, or
        // when the layout is missing or was built for another wrap width. Otherwise the stored
        // visibleHeight is reused.
        if (TextUtils.isEmpty(lastText) || !lastText.equals(getText().toString()) || layout == null || layout.getWidth() != wrapWidth) {
            lastText = getText().toString();
            colonBounds = null;
            // 处理“：”前截字变换颜色 获取“：”字串大小
            if (splitAtColon && lastText.contains("：")) {
                colonBounds = new Rect();
                String[] text = lastText.split("：");
                // colonBounds measures the text before the first "：". Its width and height bound
                // the touch region of the colon part, and its width also sets the width of that
                // part's highlight.
                paint.getTextBounds(lastText, 0, text[0].length(), colonBounds);
            }

            int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 控件的实际宽度
            // Line spacing multiplier 1.2, no extra spacing. Wrapping uses the measured width
            // less the left and right padding.
            layout = new StaticLayout(lastText, getPaint(), wrapWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);    // 1.2f 行高
            layoutLines(lastText, widthSize);
            // The height is forced to visibleHeight whatever the parent asked, replacing what
            // super.onMeasure set.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(visibleHeight, MeasureSpec.EXACTLY);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(visibleHeight, MeasureSpec.EXACTLY);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //这里分 ：前部分和其他部分
        if (splitAtColon && colonBounds != null) {
            // ：前部分按下
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() <= colonBounds.width() && event.getY() <= colonBounds.height()) {
                // A down inside the colon text's bounds, measured from the view's top-left corner,
                // targets the colon part. With bounds of 60 by 30, a down at (40, 20) gives target
                // 1 and a down at (70, 20) gives target 2.
                colonPressed = true;
                touchTarget = 1;
                postInvalidate();
            }

            // 如果是其他部分按下表示要复制或全文显示了
            if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() > colonBounds.width() || event.getY() > colonBounds.height())) {
                pressed = true;
                touchTarget = 2;
                postInvalidate();
            }
        } else {
            // Without a colon part, any down targets the rest of the text.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressed = true;
                touchTarget = 2;
                postInvalidate();
            }
        }


        // Up, cancel and outside all clear the highlights. The touch target itself is cleared by
        // the gesture listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            colonPressed = false;
            pressed = false;
            postInvalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            colonPressed = false;
            pressed = false;
            postInvalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            colonPressed = false;
            pressed = false;
            postInvalidate();
        }
        // The detector's result is returned, so onDown's true keeps the view receiving the rest of
        // the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Example: a line height of 40 and a cap of 3 set a max height of 120. The drawn lines
        // follow the new cap only at the next relayout, which needs a text or width change.
        this.maxLines = maxLines;
        setMaxHeight(this.getLineHeight() * maxLines);
    }

    @Override
    public void onClick(View v) {
    }

    //供外部调用的点击事件接口
    public interface OnSigleClick {
        public void onTextClick();

        public void onColonClick();
    }

    /**
     * The listener gets onTextClick for a tap on the text, and onColonClick for a tap on the colon
     * part when splitAtColon is on.
     */
    public void setOnSigleClick(OnSigleClick clickListener1) {
        this.clickListener = clickListener1;
    }


    //每行文本的信息
    public class LineText {
        /**
         * Positions come from the StaticLayout. Top and bottom exclude the padding, while the
         * baseline includes the top padding.
         */
        private int start;
        private int end;
        private int baseline;
        private int bottom;
        private float width;
        private int height;
        private String text;
        private int descent;
        private int top;
        private int lineSpacing;
        private int ascent;

        public int getBaseline() {
            return baseline;
        }

        public int getBottom() {
            return bottom;
        }

        public int getEnd() {
            return end;
        }

        public int getHeight() {
            return height;
        }

        public int getDescent() {
            return descent;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public int getAscent() {
            return ascent;
        }

        public int getStart() {
            return start;
        }

        public String getText() {
            return text;
        }

        public int getTop() {
            return top;
        }

        public float getWidth() {
            return width;
        }

        public void setBaseline(int baseline) {
            this.baseline = baseline;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setDescent(int descent) {
            this.descent = descent;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setAscent(int ascent) {
            this.ascent = ascent;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }
}
