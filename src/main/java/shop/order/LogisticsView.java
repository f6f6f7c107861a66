/*
 * Slide-in panel that shows delivery tracking: a tracking number, courier name, courier phone and
 * a scrolling list of status rows. The constructor inflates the layout, binds the views and the
 * list adapter, applies night colors when asked, and starts hidden. Showing and hiding animate
 * translationX over 500 ms, between one screen width to the right and 0. The visible flag changes
 * only when an animation ends, so isVisible reports the finished state, not the one in progress.
 * The host adds getContentView to its own layout.
 */
package shop.order;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.adapter.ShopLogisticsAdapter;
import com.evvirel.iplaymtg.shop.bean.ResultBean;
import com.evvirel.iplaymtg.shop.bean.ShopLogisticsListBean;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsView implements View.OnClickListener {
    /**
     * Used for inflation, colors, strings and the toast.
     */
    private Context context;

    private ShopLogisticsAdapter adapter;
    private boolean nightMode = false;
    /**
     * True only after a slide-in has finished, and false again once a slide-out ends.
     */
    private boolean visible = false;

    private RelativeLayout rootLayout;
    private TextView headerOne,headerTwo,headerThree,headerOneS,headerTwoS,headerThreeS,headerExtra;
    private View divider1,divider2;
    private ImageView closeButton;
    private RecyclerView listView;

    /**
     * Window width measured once at construction; it is the off-screen offset for every slide.
     */
    private int screenWidth;

    private String pendingText;
    private Callback2 listener;

    public LogisticsView(Context context, boolean mode) {
        this.context = context;
        this.nightMode = mode;

        // Sized MATCH_PARENT with ConstraintLayout params, so the host is expected to add it to a
        // ConstraintLayout.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shop_logistics_layout,null);
        screenWidth = ScreenUtils.getWindowWidth(context);
        rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT));

        initViews(rootLayout);

        // Starts a slide-out right away, so the panel begins off-screen; its end handler also runs
        // the visibility check in hide.
        hide();
    }

    private void initViews(RelativeLayout rootLayout) {
        this.headerOne = rootLayout.findViewById(R.id.header_tv_one);
        this.headerOneS = rootLayout.findViewById(R.id.header_tv_one_s);
        this.headerTwo = rootLayout.findViewById(R.id.header_tv_two);
        this.headerTwoS = rootLayout.findViewById(R.id.header_tv_two_s);
        this.headerThree = rootLayout.findViewById(R.id.header_tv_three);
        this.headerThreeS = rootLayout.findViewById(R.id.header_tv_three_s);
        this.divider2 = rootLayout.findViewById(R.id.dv2);
        this.divider1 = rootLayout.findViewById(R.id.dv1);
        this.closeButton = rootLayout.findViewById(R.id.custom_alert_info_close_iv);
        this.listView = rootLayout.findViewById(R.id.list_view);
        this.headerExtra = rootLayout.findViewById(R.id.header_one_extra);

        // The adapter gets the night flag too, so the list rows follow the same theme as the
        // headers.
        adapter = new ShopLogisticsAdapter(context, nightMode);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);

        // Starts GONE; the first hide() animation end makes it VISIBLE while it is still shifted
        // off-screen.
        rootLayout.setVisibility(View.GONE);
        // Registering the root makes it consume taps on the panel; onClick acts only on the close
        // button's id, so root taps do nothing.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Only night mode changes colors; day mode keeps the colors from the layout.
        if(nightMode) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.night_background_color));
            divider1.setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
            divider2.setBackgroundColor(ContextCompat.getColor(context,R.color.color_282828));
            headerOne.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerTwo.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerOneS.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerTwoS.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerThree.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerThreeS.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            headerExtra.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
        }
    }

    public void showWithDemoData() {
        List<ShopLogisticsListBean> logList = new ArrayList<>();
        // Fills 30 placeholder rows with numbered status and time texts, then slides in like
        // showResult.
        for (int i=0;i<30;i++) {
            ShopLogisticsListBean shopLogisticsListBean = new ShopLogisticsListBean();
            shopLogisticsListBean.setStatus("status\n"+i);
            shopLogisticsListBean.setTime("time"+i);
            logList.add(shopLogisticsListBean);
        }

        if (null != adapter) {
            adapter.setLogisticsList(logList);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout,"translationX",screenWidth,0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marked visible only once the slide-in has finished.
                setVisible(LogisticsView.this,true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void showResult(ResultBean resultBean) {

        // A null result still slides the panel in, showing whatever content it already had.
        if (null != resultBean) {
            headerOne.setText(context.getString(R.string.shop_order_delivery_code));
            headerOneS.setText(resultBean.getNumber());
            headerTwo.setText(context.getString(R.string.shop_order_delivery_people));
            headerTwoS.setText(resultBean.getExpName());
            headerThree.setText(context.getString(R.string.shop_order_delivery_people_phone));
            headerThreeS.setText(resultBean.getExpPhone());
            // The list is replaced only when rows come back. With no rows but a tracking number, a
            // toast is shown and the old rows stay.
            if (null != resultBean.getList() && resultBean.getList().size() > 0) {
                if (null != adapter) {
                    adapter.setLogisticsList(resultBean.getList());
                }
            }else
            if (!TextUtils.isEmpty(resultBean.getNumber())) {
                ToastUtils.showToastMessage(context,context.getString(R.string.order_by_get));
            }
        }

        // Animates from screenWidth to 0 even if the panel is already on screen, so calling it
        // twice replays the slide from the right.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout,"translationX",screenWidth,0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisible(LogisticsView.this,true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public View getContentView() {
        return rootLayout;
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        // Slide-out from 0 to screenWidth. The view stays VISIBLE and only moves off-screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout,"translationX",0,screenWidth);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isShown is false while the root is GONE, as initViews leaves it, or while an
                // ancestor is hidden or detached. The root is then set VISIBLE so later slide-ins
                // move a visible view.
                if(!getRootLayout(LogisticsView.this).isShown())
                    getRootLayout(LogisticsView.this).setVisibility(View.VISIBLE);
                setVisible(LogisticsView.this,false);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setListener(Callback2 listener){
        this.listener = listener;
    }

    /**
     * Static accessors that take the instance; the anonymous listeners use them to reach the
     * private fields.
     */
    public static RelativeLayout getRootLayout(LogisticsView alertInfo){
        return alertInfo.rootLayout;
    }
    public static boolean setVisible(LogisticsView alertInfo,boolean visibility){
        // Returns the value just assigned.
        return alertInfo.visible = visibility;
    }

    public interface Callback2 {
    }

    @Override
    public void onClick(View v) {
        // Only the close button reacts; other clicks, including those on the root, fall through
        // the switch.
        switch (v.getId()) {
            case R.id.custom_alert_info_close_iv:
                hide();
                break;
        }
    }
}
