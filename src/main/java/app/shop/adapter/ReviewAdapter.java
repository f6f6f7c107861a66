/*
 * Shows the items of one order as editable review rows, each with an icon, a title, five tappable
 * stars and a text field. setOrder supplies the data. getView builds a row once, keeps a
 * ReviewViewHolder in the row's tag, and calls bindView on every call. bindView writes each star
 * tap and each text change straight back into the row's SnapshotsBean. Whoever owns the order can
 * read the ratings and review text from those same beans after editing, and they survive row
 * recycling because the view is repainted from the bean each time.
 */
package app.shop.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.ShopReviewBean;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;

import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
    private Context context;

    /**
     * The list behind getCount and getItem. setOrder replaces it with the order's own snapshot
     * list, so rating and text edits land in the order's beans rather than in a copy.
     */
    private List<SnapshotsBean> snapshots = new ArrayList<>();
    private OrderListBean order;
    private List<ShopReviewBean> reviews = new ArrayList<>();

    private LayoutInflater inflater;

    public ReviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Fills a recycled or new row from one snapshot. It chooses the header layout from the parsed
     * JSON, repaints the stars from the stored rate, and swaps in new click and text listeners.
     * Every listener captures this snapshot, so all edits go to the item now shown in the row.
     */
    private void bindView(final SnapshotsBean snapshot, final ReviewViewHolder holder) {

        // Both JSON strings are parsed again on every bind, and which of the two results is
        // non-null decides the header branch below.
        SubItemSnapshotBean subItem = JSON.parseObject(snapshot.getSubItemSnapshot(),
                SubItemSnapshotBean.class);
        ShopContent content = JSON.parseObject(snapshot.getContent(), ShopContent.class);
        // The subtitle is hidden first and shown again only in the sub-item branch, so a recycled
        // row does not keep another item's subtitle.
        ReviewViewHolder.getSubtitleText(holder).setVisibility(View.GONE);
        // With both sub-item and content present, the icon comes from the sub-item, the title from
        // the content, and the subtitle from the sub-item title.
        if (subItem != null && content != null) {
            GlideUtils.loadRoundedPlaceholder(ReviewViewHolder.getIcon(holder), subItem.getIcon(), false, false);
            ReviewViewHolder.getTitleText(holder).setText(content.getTitle());
            ReviewViewHolder.getSubtitleText(holder).setText(subItem.getTitle());
            ReviewViewHolder.getSubtitleText(holder).setVisibility(View.VISIBLE);
        } else if (subItem == null && content != null) {
            GlideUtils.loadRoundedPlaceholder(ReviewViewHolder.getIcon(holder), content.getIcon(), false, false);
            ReviewViewHolder.getTitleText(holder).setText(content.getTitle());
        }

        ReviewViewHolder.getStarOne(holder).setImageResource(R.drawable.shop_star_unmark);
        ReviewViewHolder.getStarTwo(holder).setImageResource(R.drawable.shop_star_unmark);
        ReviewViewHolder.getStarThree(holder).setImageResource(R.drawable.shop_star_unmark);
        ReviewViewHolder.getStarFour(holder).setImageResource(R.drawable.shop_star_unmark);
        ReviewViewHolder.getStarFive(holder).setImageResource(R.drawable.shop_star_unmark);

        // The array order matters: index i is star i+1, because paintStars marks the first rate
        // entries.
        final ImageView[] stars = {ReviewViewHolder.getStarOne(holder), ReviewViewHolder.getStarTwo(holder), ReviewViewHolder.getStarThree(holder),
                ReviewViewHolder.getStarFour(holder), ReviewViewHolder.getStarFive(holder)};

        // The stars are painted from the stored rate, so a recycled row shows this snapshot's
        // rating rather than the previous row's.
        paintStars(snapshot.getRate(), stars);

        // Each star listener stores its rating in the snapshot before repainting. The bean, not
        // the images, holds the rating that later binds read back.
        ReviewViewHolder.getStarOne(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot.setRate(1);
                updateRating(ReviewAdapter.this, 1, stars);
            }
        });
        ReviewViewHolder.getStarTwo(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot.setRate(2);
                updateRating(ReviewAdapter.this, 2, stars);
            }
        });
        ReviewViewHolder.getStarThree(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot.setRate(3);
                updateRating(ReviewAdapter.this, 3, stars);
            }
        });
        ReviewViewHolder.getStarFour(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot.setRate(4);
                updateRating(ReviewAdapter.this, 4, stars);
            }
        });
        ReviewViewHolder.getStarFive(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot.setRate(5);
                updateRating(ReviewAdapter.this, 5, stars);
            }
        });
        // The watcher from the row's previous bind is detached first. Otherwise setText below
        // would fire it and write this row's text into the previously shown snapshot.
        if (holder.reviewWatcher != null) {
            ReviewViewHolder.getReviewEdit(holder).removeTextChangedListener(holder.reviewWatcher);
        }
        // This restores the stored review text, or clears text left in the field by the previously
        // shown item.
        if (!TextUtils.isEmpty(snapshot.getContext())) {
            ReviewViewHolder.getReviewEdit(holder).setText(snapshot.getContext());
        } else {
            ReviewViewHolder.getReviewEdit(holder).setText("");
        }
        // A new watcher is created per bind so that it captures this row's snapshot. It is kept on
        // the holder so the next bind can remove it.
        holder.reviewWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text that is not empty is aligned left and vertically centered; an empty field
                // is centered.
                if (!TextUtils.isEmpty(s)) {
                    ReviewViewHolder.getReviewEdit(holder).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    ReviewViewHolder.getReviewEdit(holder).setGravity(Gravity.CENTER);
                }

                // The field's text is stored trimmed and only when not blank. For example, typing
                // "  nice " stores "nice".
                if (!TextUtils.isEmpty(ReviewViewHolder.getReviewEdit(holder).getText().toString().trim())) {
                    snapshot.setContext(ReviewViewHolder.getReviewEdit(holder).getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This applies the same alignment rule once more after the edit has been applied
                // to the Editable.
                if (!TextUtils.isEmpty(s)) {
                    ReviewViewHolder.getReviewEdit(holder).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    ReviewViewHolder.getReviewEdit(holder).setGravity(Gravity.CENTER);
                }
            }
        };
        // The watcher is attached only after setText, so filling the field during bind does not
        // write back into the snapshot.
        ReviewViewHolder.getReviewEdit(holder).addTextChangedListener(holder.reviewWatcher);

    }


    /**
     * Resets all five images to unmarked, then marks the first rate of them. For example, rate 3
     * marks indexes 0 to 2 and leaves 3 and 4 unmarked, and rate 0 leaves all five unmarked. rate
     * must lie between 0 and stars.length.
     */
    private void paintStars(int rate, ImageView[] stars) {
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(R.mipmap.shop_star_unmark_icon);
        }
        for (int i = 0; i < rate; i++) {
            stars[i].setImageResource(R.mipmap.shop_star_mark_icon);
        }
    }

    /**
     * A static entry point that the anonymous click listeners in bindView call with the adapter
     * itself; it only forwards to paintStars.
     */
    public static void updateRating(ReviewAdapter adapter, int rating, ImageView[] stars) {
        adapter.paintStars(rating, stars);
    }

    @Override
    public SnapshotsBean getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the row list from the given order by reference and refreshes the list so that getView
     * rebinds every row.
     */
    public void setOrder(OrderListBean order) {
        this.order = order;
        snapshots = order.getSnapshots();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return snapshots.size();
    }

    /**
     * The layout is inflated only when no recycled view is supplied, and the holder created then
     * is reused through the view's tag. Binding runs on every call, so each row reflects its
     * current snapshot.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_edit_review_list_item, null);
            convertView.setTag(new ReviewViewHolder(convertView));
        }
        bindView(getItem(position), (ReviewViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * Caches the row's view lookups so that a bind does not search the hierarchy again. It also
     * carries the row's current TextWatcher between binds.
     */
    public class ReviewViewHolder {
        private ImageView icon;
        private TextView titleText;
        private TextView subtitleText;
        private LinearLayout reviewLayout;
        private TextView reviewText;

        private ImageView starOne;
        private ImageView starTwo;
        private ImageView starThree;
        private ImageView starFour;
        private ImageView starFive;
        private EditText reviewEdit;
        /**
         * The watcher last attached to reviewEdit by bindView; it is null until the first bind of
         * this row.
         */
        private TextWatcher reviewWatcher;
        private View divider;


        public ReviewViewHolder(View view) {

            icon = (ImageView) view
                    .findViewById(R.id.shop_detail_img);
            titleText = (TextView) view
                    .findViewById(R.id.shop_detail_title);
            subtitleText = (TextView) view
                    .findViewById(R.id.shop_detail_title1);
            reviewLayout = (LinearLayout) view.findViewById((R.id.shop_edit_review_linear_layout));
            reviewText = (TextView) view
                    .findViewById(R.id.shop_review_tv);
            starOne = (ImageView) view
                    .findViewById(R.id.shop_star_one);
            starTwo = (ImageView) view
                    .findViewById(R.id.shop_star_two);
            starThree = (ImageView) view
                    .findViewById(R.id.shop_star_three);
            starFour = (ImageView) view
                    .findViewById(R.id.shop_star_four);
            starFive = (ImageView) view
                    .findViewById(R.id.shop_star_five);
            reviewEdit = (EditText) view.findViewById(R.id.shop_detail_review_edit);
            divider = view.findViewById(R.id.view16);
        }

        /**
         * Static accessors that bindView uses to reach the holder's views.
         */
        public static TextView getSubtitleText(ReviewViewHolder holder) {
            return holder.subtitleText;
        }

        public static ImageView getIcon(ReviewViewHolder holder) {
            return holder.icon;
        }

        public static TextView getTitleText(ReviewViewHolder holder) {
            return holder.titleText;
        }

        public static ImageView getStarOne(ReviewViewHolder holder) {
            return holder.starOne;
        }

        public static ImageView getStarTwo(ReviewViewHolder holder) {
            return holder.starTwo;
        }

        public static ImageView getStarThree(ReviewViewHolder holder) {

            return holder.starThree;
        }

        public static ImageView getStarFour(ReviewViewHolder holder) {

            return holder.starFour;
        }

        public static ImageView getStarFive(ReviewViewHolder holder) {

            return holder.starFive;
        }

        public static EditText getReviewEdit(ReviewViewHolder holder) {

            return holder.reviewEdit;
        }
    }
}
