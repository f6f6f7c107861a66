package com.evvirel.iplaymtg.tool;

import android.view.View;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;

/**
 * The clicks on a view as a stream of ClickEvent, for handlers that take the clicked view.
 */
public class ViewClicks {

    public static Observable<ClickEvent> clicks(View view) {
        return RxView.clicks(view).map(unit -> new ClickEvent(view));
    }
}
