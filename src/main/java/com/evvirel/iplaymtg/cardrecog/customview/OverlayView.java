/*
 * A view that paints only through callbacks. Each draw pass hands the canvas to every registered
 * callback, in the order they were added.
 */
package com.evvirel.iplaymtg.cardrecog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A simple View providing a render callback to other classes.
 */
public class OverlayView extends View {
    //回调集合
    private final List<DrawCallback> callbacks = new LinkedList<DrawCallback>();

    public OverlayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks are only ever appended. A callback added twice renders twice per pass.
     */
    public void addDrawCallback(final DrawCallback callback) {
        callbacks.add(callback);
    }

    //回调方法
    @Override
    public synchronized void draw(final Canvas canvas) {
        for (final DrawCallback callback : callbacks) {
            callback.render(canvas);
        }

    }

    /**
     * 定义方法接口（回调）
     */
    public static interface DrawCallback {
        public void render(final Canvas canvas);
    }
}
