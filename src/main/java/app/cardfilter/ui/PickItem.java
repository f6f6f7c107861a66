/*
 * Defines a picker row: createView supplies its view, bind fills it with data and listeners, and
 * updateState refreshes it.
 */
package app.cardfilter.ui;

import android.content.Context;
import android.view.View;

public interface PickItem {
    void updateState(boolean isNight, Object data);
    View createView(Context ctx);
    void bind(boolean isNight, Object data, View.OnClickListener... listeners);
}
