/*
 * Shows a full-screen popup that lists reasons in a two-column grid and reports the tapped one to
 * a listener. The constructor fills the list with built-in reasons from a string array, builds the
 * views, and passes the post id to presenter.submitBbsForm. Results come back through showData,
 * which puts any NoInterestJson options at the front. MyAdapter renders the shared items list and
 * SpaceItemDecoration spaces it. A tap on a reason stores every reason joined by commas, calls the
 * listener, then dismisses; dismissal restores the window alpha and detaches the presenter.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.NoInterestJson;
import com.evvirel.iplaymtg.news.bean.EmptyViewBean;
import com.evvirel.iplaymtg.news.bean.RstagTitlesBean;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class BubblePopView extends PopupWindow implements PopupWindow.OnDismissListener, DataErrorView {

    private View contentView;
    private Activity activity;
    private LayoutInflater inflater;
    private RelativeLayout seedPopLayout;
    private TextView closeReasonText;
    private ImageView closeTopImage;
    private MaxRecyclerView recyclerView;
    private ImageView topBgImage;
    private ImageView bottomBgImage;
    private String[] closeReasons;
    private boolean isDark;

    /**
     * Shared model for the adapter and the decoration: RstagTitlesBean reasons plus EmptyViewBean
     * spacers, in display order.
     */
    private List items = new ArrayList<>();
    /**
     * Comma-joined reasons built on the latest tap; null until the first tap.
     */
    private String selectedReasons;
    private UserPresenter presenter;

    private OnClickListener listener;
    private MyAdapter adapter;
    /**
     * Request parameters for submitBbsForm; the constructor puts only post_id in it.
     */
    private Map<String, Object> params = new HashMap<>();

    public BubblePopView(Activity context, String postId, boolean isDark,@NotNull View parentView, OnClickListener listener){
        super(context);
        this.listener = listener;
        activity = context;
        this.isDark = isDark;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.layout_close_pop, null);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popWindow_anim_style);
        // Fully transparent background, so only the inflated layout is drawn over the dimmed
        // window.
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setClippingEnabled(false);
        this.setOnDismissListener(this);
        // The popup is its own DataErrorView, so the presenter's results arrive in showData and
        // showError.
        presenter = new UserPresenter(this, context);
        params.put("post_id", postId);
        closeReasons = context.getResources().getStringArray(R.array.close_pop);
        if (!EmptyUtils.isEmptyArray(closeReasons)){
            // Built-in reasons get negative ids; a full-width spacer follows the second one
            for (int i = 0; i < closeReasons.length; i++){
                RstagTitlesBean titlesBean = new RstagTitlesBean();
                titlesBean.setTag(closeReasons[i]);
                titlesBean.setId(-(i+1));
                items.add(titlesBean);
                if (i==1) items.add(new EmptyViewBean());
            }
        }
        // initViews must run before submitBbsForm because showData calls notifyDataSetChanged on
        // the adapter that initViews creates.
        initViews();
        presenter.submitBbsForm(params);
        // Dims the activity window to 0.8 alpha; onDismiss animates it back to 1.0.
        ScreenUtils.animateWindowAlpha(context, 0.8f);
        // Tapping the root view or the close mark dismisses the popup.
        contentView.findViewById(R.id.parent).setOnClickListener(this::onParentClick);
        closeTopImage.setOnClickListener(this::onParentClick);
    }

    /**
     * Shared handler for the root view and the close mark.
     */
    private void onParentClick(View view) {
        this.dismiss();
    }

    public void initViews(){
        seedPopLayout = contentView.findViewById(R.id.seedPopRLay);
        closeReasonText = contentView.findViewById(R.id.closeReasonTv);
        closeTopImage = contentView.findViewById(R.id.closeTopIv);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        topBgImage = contentView.findViewById(R.id.topBgIv);
        bottomBgImage = contentView.findViewById(R.id.btBgIv);

        // Dark mode swaps text color, images and panel background; light mode keeps the layout's
        // own resources.
        if (isDark){
            closeReasonText.setTextColor(activity.getResources().getColor(R.color.color_787878));
            topBgImage.setImageResource(R.drawable.close_top_bg_n);
            bottomBgImage.setImageResource(R.drawable.close_bt_bg_n);
            closeTopImage.setImageResource(R.drawable.pop_top_close_n);
            seedPopLayout.setBackgroundResource(R.drawable.bg_1f_r6);
        }

        adapter = new MyAdapter();
        // Two spans per row; the span lookup set below lets spacers fill both.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setSpanLookup(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows the popup centered with no offset; returns without showing when contentView is null.
     */
    public void show(){
        if (contentView == null) return;
        showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDismiss() {
        ScreenUtils.animateWindowAlpha(activity, 1.0f);
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void showData(Object object) {
        if (object instanceof NoInterestJson){
            NoInterestJson json = (NoInterestJson) object;
            if (!EmptyUtils.isEmptyList(json.getOptions())){
                List list = new ArrayList();
                for (int i = 0; i < json.getOptions().size(); i++){
                    RstagTitlesBean titlesBean = new RstagTitlesBean();
                    titlesBean.setTag(json.getOptions().get(i));
                    list.add(titlesBean);
                }
                // For example, built-ins [-1, -2, spacer, -3] plus options ["A", "B"] become ["A",
                // "B", -1, -2, spacer, -3], which puts the spacer at position 4.
                items.addAll(0, list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Two view types over items: TYPE_CENTER for EmptyViewBean spacers and TYPE_ITEM for reasons.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_CENTER = 0;
        public static final int TYPE_ITEM = 1;

        private void setSpanLookup(GridLayoutManager layoutManager){
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A spacer takes both spans, so it always sits alone on its own row and the
                    // next reason starts a new row.
                    return getItemViewType(position) == TYPE_CENTER  ? 2 : 1;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof EmptyViewBean ? TYPE_CENTER : TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 0 is TYPE_CENTER; spacers only get a theme text color.
            if (getItemViewType(position) == 0) {
                TvVh tvVh = (TvVh) holder;
                tvVh.centerTv.setTextColor(ContextCompat.getColor(activity, isDark? R.color.color_787878 : R.color.color_1f1f1f));
            } else {
                ItemVh itemVh = (ItemVh) holder;
                itemVh.closeReasonTv.setTextColor(ContextCompat.getColor(activity, isDark? R.color.color_afafaf : R.color.color_1f1f1f));
                itemVh.closeReasonTv.setBackgroundResource(isDark? R.drawable.bg_close_pop : R.drawable.bg_close_pop_n);
                // Every non-spacer entry is a RstagTitlesBean, since the constructor and showData
                // add only these two kinds.
                RstagTitlesBean titlesBean = (RstagTitlesBean) items.get(position);
                itemVh.closeReasonTv.setText(titlesBean.getTag());

                // Subscribes a throttled click on the row view; the handler uses the position from
                // this binding.
                AppUtils.subscribeThrottledClick(itemVh.itemView, new ActionConsumer() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        // Joins every reason in list order, using a negative id as the text and
                        // otherwise the tag; ["A", -1, -2, spacer, -3] gives "A,-1,-2,-3" because
                        // the spacer is skipped.
                        if (!EmptyUtils.isEmptyList(items)){
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof RstagTitlesBean){
                                    RstagTitlesBean titlesBean = (RstagTitlesBean) items.get(i);
                                    sb.append(titlesBean.getId()<0? String.valueOf(titlesBean.getId()) : titlesBean.getTag());
                                    if (i < items.size() - 1) {
                                        sb.append(",");
                                    }
                                }
                            }
                            // Stored on the popup, then read back for the listener call below.
                            setSelectedReasons(BubblePopView.this, sb.toString());
                        }
                        // The tapped reason is sent in the same id-or-tag form together with the
                        // joined string, and the popup closes only when a listener is set.
                        if (listener != null && items.get(position) instanceof RstagTitlesBean) {
                            RstagTitlesBean titlesBean = (RstagTitlesBean) items.get(position);
                            listener.onReasonSelected(titlesBean.getId()<0? String.valueOf(titlesBean.getId()) : titlesBean.getTag(), getSelectedReasons(BubblePopView.this));
                            dismiss();
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Inflated with a null parent, so the root's XML layout_ attributes are not
                // applied.
                return new TvVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_center, null));
            } else {
                return new ItemVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_close, null));
            }
        }

        public class TvVh extends RecyclerView.ViewHolder {
            @Bind(2131297234)
            public TextView centerTv;


            public TvVh(@NonNull View itemView) {
                super(itemView);
                // Fills centerTv through TvVh's ViewBinder class, which looks the view up by the
                // @Bind id.
                ButterKnife.bind(this, itemView);
            }
        }

        public class ItemVh extends RecyclerView.ViewHolder {
            @Bind(R.id.closeReasonTv)
            public TextView closeReasonTv;

            public ItemVh(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adds 8dp below every reason and 8dp to the right of reasons in the left column.
     * headerPosition remembers the last spacer seen, so items after it count their column from it.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Stays at -1 until a spacer is laid out; each later spacer replaces it.
         */
        public int headerPosition = -1;

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int adapterPositionOfItem = parent.getChildAdapterPosition(view);
            // Reads the type through the recyclerView field; requireNonNull throws without an
            // adapter, but initViews attaches one right after adding this decoration.
            int viewItemType = Objects.requireNonNull(recyclerView.getAdapter()).getItemViewType(adapterPositionOfItem);
            if (viewItemType == MyAdapter.TYPE_ITEM) {
                // Every reason row gets an 8dp bottom gap.
                outRect.bottom = ScreenUtils.dp2px(getActivity(BubblePopView.this), 8.0F);
                // For [r1, r2, spacer, r3, r4], the spacer sets headerPosition to 2. r3 at 3 maps
                // to 0 (even, left, gets a right gap), and r4 at 4 maps to 1 (odd, right, no gap).
                int itemPosition = headerPosition != -1 && adapterPositionOfItem > headerPosition
                        ? adapterPositionOfItem - headerPosition - 1
                        : adapterPositionOfItem;
                if (itemPosition % 2 == 0) {
                    outRect.right = ScreenUtils.dp2px(getActivity(BubblePopView.this), 8.0F);
                } else {
                    outRect.right = 0;
                }
            } else {
                // Spacers get no offsets and only record their position; items at or before it
                // keep their raw position for the column test.
                headerPosition = adapterPositionOfItem;
            }
        }
    }

    /**
     * These static accessors read or write the private fields of the given popup.
     */
    public static Activity getActivity(BubblePopView item) {
        return item.activity;
    }

    public static boolean isDark(BubblePopView item) {
        return item.isDark;
    }

    public static List getItems(BubblePopView item) {
        return item.items;
    }

    public static String getSelectedReasons(BubblePopView item) {
        return item.selectedReasons;
    }

    /**
     * Returns the value it just stored.
     */
    public static String setSelectedReasons(BubblePopView item, String reason) {
        item.selectedReasons = reason;
        return item.selectedReasons;
    }

    public static OnClickListener getListener(BubblePopView item) {
        return item.listener;
    }

    public static MaxRecyclerView getRecyclerView(BubblePopView item) {
        return item.recyclerView;
    }

    /**
     * id is the tapped reason as a negative id string or a tag; selectedReasons is the
     * comma-joined list built on the same tap.
     */
    public interface OnClickListener{
        void onReasonSelected(String id, String selectedReasons);
    }
}
