/*
 * Binds one source-name row in a RecyclerView and colors its text by whether the row is the
 * selected one and by the dark or light theme. A tap on the row container sends the row's index to
 * a caller-supplied Handler. Views found by id are cached per holder, so rebinding a recycled row
 * skips repeated lookups.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;

public class CardFindSourceViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private SparseArray<View> viewCache;

    public CardFindSourceViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    /**
     * Returns the cached view for an id and looks it up under the row only on first use; the cast
     * is unchecked, so the type declared at the call site must match the layout.
     */
    private <V extends View> V findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (V) view;
    }

    public void bindSource(final String source, final int index, final int selectedIndex, boolean isDark, Handler handler) {
        // A null source returns before any view is touched, so a recycled row keeps its previous
        // text, color and click listener.
        if (source == null) {
            return;
        }
        TextView tv = findView(R.id.tv_source);
        tv.setText(source);
        // The selected row gets one color and every other row gets another, and each of the two
        // has a dark-theme and a light-theme variant.
        if (index == selectedIndex) {
            if (isDark) {
                tv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_323232));
            }
        } else {
            if (isDark) {
                tv.setTextColor(context.getResources().getColor(R.color.color_2967ea));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_1351D2));
            }
        }
        RelativeLayout rl = findView(R.id.rl_source);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets what == 1 and the row index boxed as an Integer in obj; a new
                // listener replaces the old one on each bind, so the index always matches the
                // latest binding.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = index;
                handler.sendMessage(message);
            }
        });
    }
}
