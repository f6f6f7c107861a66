/*
 * Grid adapter that shows one page of expression images, copied from a full list when it is built,
 * and reports taps on an item's text to a listener. getView inflates a new cell, or reuses one,
 * sized itemWidth square, loads the image through ImageLoader and binds the click. Taps are
 * ignored until setListener is called.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;

import app.util3.EmptyUtils;
import app.util3.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressionGridAdapter2 extends BaseAdapter {
    private Context context;      //上下文对象
    private LayoutInflater inflater;
    /**
     * Holds only this page's entries; later changes to the list passed in do not show here.
     */
    private List<ExpressionsBean> items = new ArrayList<ExpressionsBean>();//显示的表情
    private RequestManager glideManager;
    private int itemWidth;
    private boolean animated;
    public OnExpressionClickListener listener;


    public ExpressionGridAdapter2(Context context, RequestManager glideManager, List<ExpressionsBean> allItems, int pageIndex, int pageSize, int with) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
        this.itemWidth = with;

        items.clear();
        // Example: pageIndex 2, pageSize 21 and 50 items give indices 42 to 49, a short last page;
        // a pageIndex past the end gives an empty page.
        for (int i = 0 + pageIndex * pageSize; i < allItems.size() && i < pageSize + pageIndex * pageSize; i++) {
            items.add(allItems.get(i));
        }
    }

    public class ViewHolder {
        private ImageView image;
        private TextView text;
        private RelativeLayout container;
    }

    private void onExpressionClicked(int position, View view) {
        // Taps are dropped while no listener is set or the page is empty.
        if (listener != null && !EmptyUtils.isEmptyList(items))
            listener.onExpressionClick(items.get(position));
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ExpressionsBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Square itemWidth params are set on the container only here, when a cell is first
            // inflated; recycled cells keep them.
            convertView = inflater.inflate(R.layout.expression_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.expression_con);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemWidth);
            viewHolder.container.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The image is loaded on every bind, recycled cells included, so a reused cell shows its
        // new item's picture.
        ImageLoader.loadConditionalMode(Glide.with(context),
                viewHolder.image,
                items.get(position).getImg(),
                0,
                true,
                animated);


        // A fresh listener is set on each bind so a recycled cell reports its current position;
        // only the text view takes the tap.
        viewHolder.text.setOnClickListener((v) -> onExpressionClicked(position, v));
        return convertView;
    }

    public void setListener(OnExpressionClickListener listener) {
        this.listener = listener;
    }

    public interface OnExpressionClickListener {
        void onExpressionClick(ExpressionsBean bean);
    }
}
