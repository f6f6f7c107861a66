/*
 * Runs a marquee of notification messages. initView inflates a row holding two text views, and
 * setText fills both with the same clickable message string. A self-reposting runnable sends a
 * handler message every 50 ms, and each message shifts the scroll by 2 px. When the offset reaches
 * the first text view's width, the scroll snaps back to 0. Attaching to a window restarts the loop
 * if text is already set, and detaching cancels it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.battle.rxBean.NotifyMsgBean;

import app.util3.DeepLinkRouter;

public class HorizontalScorllTextView extends HorizontalScrollView implements Runnable {

    /**
     * Kept so the click spans can resolve colors and open links.
     */
    private Context context;

    //第一个通知
    private TextView oneNotifyTv;

    //第二个通知
    private TextView twoNotifyTv;

    //当前所滑动的偏移量
    private int scrollOffset = 0;

    //通知分割符号
    private String separator = "        ";

    //滚动消息标识
    private final int scrollMessageWhat = 20180508;

    /**
     * Created once in initView. Each run sends one scroll message and reposts itself 50 ms later,
     * so the loop keeps going until its callbacks are removed.
     */
    private Runnable scrollRunnable;

    public LinearLayout scrollContainer;
    //是否处于夜间模式
    private boolean isNight = false;

    /**
     * Removing pending callbacks first keeps a single loop running. Without it, each setText or
     * attach would add another chain and speed up the scroll.
     */
    private void scheduleScroll() {
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.postDelayed(scrollRunnable, 50);
    }
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollMessageWhat) {
                scrollOffset += 2;
                scrollTo(scrollOffset, 0);
                // Once the first view's full width has scrolled past, jumping back to 0 restarts
                // the cycle; both views hold the same text.
                if (scrollOffset >= oneNotifyTv.getWidth()) {
                    scrollTo(0, 0);
                    scrollOffset = 0;
                }
            }
        }
    };

    public HorizontalScorllTextView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalScorllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalScorllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        scrollContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_layout, null);
        oneNotifyTv = scrollContainer.findViewById(R.id.one_notify_tv);
        twoNotifyTv = scrollContainer.findViewById(R.id.two_notify_tv);
        addView(scrollContainer);
        if (scrollRunnable == null) {
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollHandler.sendEmptyMessage(scrollMessageWhat);
                    scrollHandler.postDelayed(this, 50);
                }
            };
        }
    }

    /**
     * Takes the same 2 px step as the handler, but reposts itself on the view's own queue.
     * scheduleScroll posts scrollRunnable, not this.
     */
    @Override
    public void run() {
        scrollOffset += 2;
        scrollTo(scrollOffset, 0);
        if (scrollOffset >= oneNotifyTv.getWidth()) {
            scrollTo(0, 0);
            scrollOffset = 0;
        }
        postDelayed(this, 50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts scrolling only when text was already set; otherwise setText starts it.
        if (!TextUtils.isEmpty(oneNotifyTv.getText())) {
            scheduleScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both the pending runnable and any queued scroll message are removed, so no step runs
        // after detach.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.removeMessages(scrollMessageWhat);
        super.onDetachedFromWindow();
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    /**
     * Only NotifyMsgBean input is handled; any other object, including null, leaves the text
     * unchanged.
     */
    public void setText(Object data) {
        if (data instanceof NotifyMsgBean) {
            NotifyMsgBean notify = (NotifyMsgBean) data;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (MatchMsgBean match : notify.getNotify()) {
                // Each newline becomes a single full-width comma, so the appended text keeps the
                // original content length that the span offsets below rely on.
                ssb.append(match.getContent().replaceAll("\n", "，") + separator);
                // The span covers only the message, not the separator. For example, a first item
                // "abc" followed by the 8-space separator gives length 11, so the span runs from
                // 11-3-8=0 to 11-8=3.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A transparent highlight hides the tap tint that LinkMovementMethod
                        // draws.
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(context.getResources().getColor(R.color.transparent));
                        }
                        // An empty URL makes the tap a no-op, and exceptions from opening are
                        // printed rather than thrown.
                        try {
                            String url = match.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                DeepLinkRouter.openUrlSafe(context, url, "other", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // isNight is read each time the span draws, so setIsNight affects later
                        // redraws too, not just later setText calls.
                        if (isNight) {
                            ds.setColor(ContextCompat.getColor(context, R.color.color_7d));
                        } else {
                            ds.setColor(ContextCompat.getColor(context, R.color.color_c1));
                        }
                        ds.setUnderlineText(false);
                    }
                }, ssb.length() - match.getContent().length() - separator.length(), ssb.length() - separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            oneNotifyTv.setText(ssb);
            twoNotifyTv.setText(ssb);

            // LinkMovementMethod is what routes taps to the ClickableSpans.
            oneNotifyTv.setMovementMethod(LinkMovementMethod.getInstance());
            twoNotifyTv.setMovementMethod(LinkMovementMethod.getInstance());
            scheduleScroll();
        }
    }
}
