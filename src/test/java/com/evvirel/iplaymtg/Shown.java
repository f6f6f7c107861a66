package com.evvirel.iplaymtg;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The texts a view shows, laid out first on a tall screen so that every row of a test's data is drawn. */
public final class Shown {
    private Shown() {
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The shown texts, one entry each, empty ones left out. */
    public static List<String> list(View root) {
        List<String> texts = new ArrayList<>(Arrays.asList(texts(root).split("\n")));
        texts.removeIf(String::isEmpty);
        return texts;
    }

    /** The first shown TextView whose text is exactly text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps view as a finger does: its lists and scroll views are scrolled to it and its window is laid out on the test
     * screen (360x800 dp, robolectric.properties) first, and the tap fails unless the view is shown, has a width and a
     * height, and shows a word or an image; then a touch (down, then up) at its centre goes through its window's root
     * view, and the tap fails when the view that takes it is neither view nor inside it.
     */
    public static void tap(View view) {
        touch(view, 0);
    }

    /** Holds a finger on view as {@link #tap} touches it, long enough for a long press, then lifts it. */
    public static void press(View view) {
        touch(view, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
    }

    private static void touch(View view, long hold) {
        scrollTo(view);
        View root = view.getRootView();
        ViewGroup.LayoutParams window = root.getLayoutParams();
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        forceLayout(root);
        root.measure(spec(window == null ? -1 : window.width, width), spec(window == null ? -1 : window.height, height));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        scrollIntoView(view);
        String what = name(view) + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(what + " is not shown", view.isShown());
        assertTrue(what + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " shows no word and no image", showsSomething(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View taker = root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)) ? taker(root, x, y) : null;
        boolean reached = false;
        for (View in = taker; in != null && !reached; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            reached = in == view;
        }
        if (!reached) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        }
        assertTrue("a touch on " + what + " at " + (int) x + "," + (int) y + " is taken by " + (taker == null ? "no view" : name(taker) + " " + taker.getWidth()
                + "x" + taker.getHeight()), reached);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (taker.getParent() instanceof AbsListView) {
            // A list clicks its row once the row's pressed state has shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        }
    }

    /**
     * The view that took the last touch down, at x, y in the window: each ViewGroup's touch target followed down from
     * root; a list (ListView, GridView) that takes the touch itself does so for its row under the touch.
     */
    private static View taker(View root, float x, float y) {
        View taker = root;
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            for (Object target = first.get(taker); target != null; target = taker instanceof ViewGroup ? first.get(taker) : null) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                taker = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (taker instanceof AbsListView) {
            AbsListView list = (AbsListView) taker;
            int[] at = new int[2];
            list.getLocationInWindow(at);
            int position = list.pointToPosition((int) x - at[0], (int) y - at[1]);
            if (position >= 0) {
                taker = list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        return taker;
    }

    /** Scrolls each scroll view that holds view so that view is on screen, as a user scrolls a page to a control. */
    private static void scrollIntoView(View view) {
        View child = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; child = (View) parent, parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView) {
                Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                ((ViewGroup) parent).offsetDescendantRectToMyCoords(view, rect);
                rect.offset(-child.getLeft() + child.getScrollX(), -child.getTop() + child.getScrollY());
                parent.requestChildRectangleOnScreen(child, rect, true);
            }
        }
    }

    /** The first shown TextView whose text is exactly text, tapped as {@link #tap} does; it fails when there is none. */
    public static void tap(View root, String text) {
        View found = withText(root, text);
        assertTrue("no shown " + text, found != null);
        tap(found);
    }

    /** Scrolls each list that holds view to the row that holds it, as a user scrolls to a row below the screen. */
    private static void scrollTo(View view) {
        View row = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; row = (View) parent, parent = parent.getParent()) {
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getChildAdapterPosition(row) >= 0) {
                ((RecyclerView) parent).scrollToPosition(((RecyclerView) parent).getChildAdapterPosition(row));
            } else if (parent instanceof AbsListView && ((AbsListView) parent).getPositionForView(row) >= 0) {
                ((AbsListView) parent).setSelection(((AbsListView) parent).getPositionForView(row));
            }
        }
    }

    /** Drops every cached measure, so a view laid out on its own (as {@link #texts} does) is measured anew. */
    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    private static int spec(int size, int screen) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(size > 0 ? size : screen, View.MeasureSpec.EXACTLY);
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            if (text.getText().toString().trim().length() > 0) {
                return true;
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (!(view instanceof ViewGroup) && view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
