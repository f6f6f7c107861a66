/*
 * Shows a list of previously viewed shop goods, with a picture, title, sales count, category and a
 * price line for each row. setGoods replaces the list and triggers a redraw, and getView then
 * fills one recycled row per item through a GoodsViewHolder stored in the row's tag. The night
 * flag is read from the shared preferences on every getView call, so a theme change shows on the
 * next redraw. Tapping a row opens ShopDetailActivity with the row's GoodsBean passed in the
 * extras.
 */
package app.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.shop.bean.GoodsBean;
import com.evvirel.iplaymtg.view.MyImageView;

import app.constants.AppConstants;
import app.util3.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 *
 */
public class GoodsHistoryAdapter extends BaseAdapter {
    private List<GoodsBean> goods = new ArrayList<GoodsBean>();
    private Context context;
    /**
     * Stored from the constructor but never read in this class.
     */
    private int displayMode;
    /**
     * Stored from the constructor but never read in this class.
     */
    private int columnCount;
    private String timeOutText;
    private String chickLookText;
    private String levelOutText;
    private boolean isNight;
    private SharedPreferences prefs;
    private int screenWidth;

    public GoodsHistoryAdapter(Context context, int currentMode, int column) {
        this.context = context;
        displayMode = currentMode;
        columnCount = column;
        timeOutText = context.getResources().getString(R.string.time_out);
        chickLookText = context.getResources().getString(R.string.chick_look);
        levelOutText = context.getResources().getString(R.string.level_out);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Falls back to 720 when no width has been saved, and is read only once, so the logo size
        // is fixed for the adapter's lifetime.
        screenWidth = prefs.getInt("screenWidth", 720);
    }


    public void setGoods(List<GoodsBean> goods) {
        // The list is kept by reference rather than copied, so later changes made by the caller
        // show up on the next redraw.
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.isEmpty() ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read again for each row so that rows drawn after a theme switch pick up the new setting.
        isNight = prefs.getBoolean("isNight", false);
        GoodsViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_history_list_item, null);
            holder = new GoodsViewHolder();
            holder.logo = (MyImageView) convertView.findViewById(R.id.goods_item_logo);
            holder.name = (TextView) convertView.findViewById(R.id.goods_item_name);
            holder.nickname = (TextView) convertView.findViewById(R.id.goods_item_nickname);
            holder.hiddenLabel = (TextView) convertView.findViewById(R.id.goods_item_price);
            holder.level = (TextView) convertView.findViewById(R.id.goods_exchange_level);
            holder.sales = (TextView) convertView.findViewById(R.id.goods_item_last);
            holder.price = (TextView) convertView.findViewById(R.id.goods_check_to_detail);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        final GoodsBean item = (GoodsBean) getItem(position);
        if (isNight) {
            holder.name.setTextColor(AppConstants.ColorLightGray216);
            holder.nickname.setTextColor(AppConstants.ColorGray155);
            holder.price.setTextColor(AppConstants.ColorLightGray216);
            holder.level.setTextColor(AppConstants.ColorGray155);
            holder.hiddenLabel.setTextColor(AppConstants.ColorGray155);
            holder.sales.setTextColor(AppConstants.ColorGray155);
        } else {
            holder.price.setTextColor(context.getResources().getColor(R.color.color_1b));
            holder.name.setTextColor(Color.rgb(27, 27, 27));
        }
        // Integer math with the multiply done first: at the default width of 720 the logo is 240
        // wide and 2880 / 21 = 137 high.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenWidth * 1 / 3, screenWidth * 4 / 21);
        ll.gravity = Gravity.CENTER_VERTICAL;
        holder.logo.setLayoutParams(ll);
        ImageLoader.loadImage(holder.logo, item.getIcon(), false, isNight);
        holder.name.setText(item.getTitle());
        holder.nickname.setVisibility(View.GONE);
        holder.hiddenLabel.setVisibility(View.INVISIBLE);
        String price = "";
        // A zero or negative cash price leaves the text empty, so only the fire cost or the free
        // label can appear.
        if (item.getPrice() > 0.0) {
            price = item.getPrice() + context.getString(R.string.yuan);
        }
        if (item.getFire() > 0) {
            // When a cash part longer than two characters is already present, the fire cost goes
            // on a new line after " + ". Otherwise it is appended directly, so goods with no cash
            // price show only the fire amount and its unit.
            if (price.length() > 2) {
                price = price + " + \n" + item.getFire() + context.getString(R.string.user_fire);
            } else {
                price = price + item.getFire() + context.getString(R.string.user_fire);
            }
        }
        if (TextUtils.isEmpty(price)) {
            price = context.getResources().getString(R.string.free_goods);
        }
        // Units sold is the total minus the remaining stock, e.g. total 100 and rest 30 shows 70.
        holder.sales.setText(context.getString(R.string.sales_volume) + "：" + (item.getTotal() - item.getRest()) + context.getString(R.string.jian));
        holder.level.setText(context.getString(R.string.search_type) + "： " +
                (item.getClazz() == 1 ? context.getString(R.string.physical_commodity) : item.getClazz() == 2 ? context.getString(R.string.key) : context.getString(R.string.virtual_product)));
        holder.price.setText(price);
        // Set again on every bind so that a recycled row opens the goods it currently shows, not
        // the item it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(GoodsHistoryAdapter.this), ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable needs GoodsBean to be Serializable for the detail screen to
                // receive it.
                bundle.putSerializable("Goods",item);
                intent.putExtras(bundle);
                getContext(GoodsHistoryAdapter.this).startActivity(intent);
            }

        });
        return convertView;
    }

    public class GoodsViewHolder {
        MyImageView logo;
        TextView name;
        TextView nickname;
        TextView level;
        TextView hiddenLabel;
        TextView sales;
        TextView price;
    }

    /**
     * Gives the anonymous click listener access to the adapter's private context.
     */
    public static Context getContext(GoodsHistoryAdapter adapter){
        return adapter.context;
    }
}
