/*
 * Shows mana beans as image rows. Each bean's image is loaded from its image address through
 * ImageLoader, and beans that are not selected are dimmed. A row is inflated once and reused
 * through a holder kept in the view's tag. Each bind reloads the image and resets its alpha.
 */
package app.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ManaBean;

import app.util3.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoneImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference, so the adapter reads the caller's list directly.
     */
    private List<ManaBean> items;


    public StoneImageAdapter(Context context, ArrayList<ManaBean> items) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.stone_imgview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.stone_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Elements must be non-null, because the bean's address and selection state are read
        // directly.
        ManaBean manaBean = (ManaBean) getItem(position);

        ImageLoader.loadSmart(holder.imageView, manaBean.getImgAddress());

        // Alpha is set in both cases so a recycled view never keeps the dimming of its previous
        // bean. Selected beans get 1.0 and all others 0.5.
        if (manaBean.isSelectState()) {
            holder.imageView.setAlpha(1.0f);
        } else {
            holder.imageView.setAlpha(0.5f);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
    }
}
