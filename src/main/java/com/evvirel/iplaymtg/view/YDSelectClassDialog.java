/*
 * Lets the user pick one TagClassBean from a list, then confirm or cancel, in a centered dialog
 * that neither the back key nor an outside tap can close. onCreate builds everything: ButterKnife
 * binds the list and the two buttons, a TopicClassAdapter shows the tags and reports each choice
 * into selectedTag, and the window is sized from the screen width with a fixed height. Confirm
 * passes selectedTag to the listener, or shows a toast if nothing is chosen yet; cancel only
 * notifies. Showing and dismissing turn the floating window's clicks off and back on.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.adapter.TopicClassAdapter;
import com.evvirel.iplaymtg.news.bean.TagClassBean;

import app.callback.TagClassListener;
import app.radio.floating.FloatWindow;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.List;

public class YDSelectClassDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private Context context;
    private View contentView;

    /**
     * Must be set before either button is tapped, because onClick calls it with no null check.
     * Neither callback dismisses the dialog.
     */
    private ClickListenerInterface clickListener;
    @Bind(R.id.list_srlv)
    public NoNestedRecyclerView2 list_srlv;
    @Bind(R.id.button1)
    public TextView button1;
    @Bind(R.id.button2)
    public TextView button2;

    /**
     * Handed to the adapter as-is in initViews; this class does not copy or change the list.
     */
    private List<TagClassBean> tags;
    /**
     * Stays null until the adapter reports a choice, and each later choice overwrites it. The
     * confirm check relies on this.
     */
    private TagClassBean selectedTag;
    private TagClassListener topicListener;
    private TopicClassAdapter adapter;

    public interface ClickListenerInterface {
        void onSelect(TagClassBean tag);

        void onCancel();
    }

    public YDSelectClassDialog(Context context, List<TagClassBean> tags) {
        super(context, R.style.EditDialogStyle);
        this.context = context;
        this.tags = tags;
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_layout, null);
        setContentView(contentView);
        // Binding against contentView makes the @Bind ids resolve inside the inflated layout.
        ButterKnife.bind(this, contentView);
        button1.setOnClickListener(new clickListener());
        button2.setOnClickListener(new clickListener());
        button1.setOnTouchListener(touchListener);
        button2.setOnTouchListener(touchListener);
        adapter = new TopicClassAdapter(context);
        adapter.setTags(tags);
        adapter.setListener(new TagClassListener() {
            @Override
            public void onTagClassSelected(TagClassBean tag) {
                selectedTag = tag;
            }
        });
        list_srlv.setLayoutManager(new MyLinearLayoutManager(context));
        list_srlv.setAdapter(adapter);

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();
        // The width is 90% of the screen width, first cut to 75% above 1500 px, while the height
        // is fixed at 250 dp. For example, 1080 gives 972 px wide, and 1600 becomes 1200, giving
        // 1080.
        int windowWidth = d.getWidth();
        if (windowWidth > 1500) {
            windowWidth = (int) (windowWidth * 0.75f);
        }
        lp.width = (int) (windowWidth * 0.9f);
        lp.height = ScreenUtils.dp2px(context, 250.0F);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public class clickListener implements View.OnClickListener {
        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1:
                    // The toast and return keep onSelect from ever receiving null.
                    if (selectedTag == null) {
                        ToastUtils.showToastWithAppContext(context.getString(R.string.not_name_empty));
                        return;
                    }
                    clickListener.onSelect(selectedTag);
                    break;
                case R.id.button2:
                    clickListener.onCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dims a pressed button to 60% opacity and restores it when the gesture ends. Returning false
     * still lets the click through.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // With back and outside taps both blocked, the user can leave only through the two
        // buttons, and only if the listener dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //禁用悬浮窗点击事件
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * This pairs with onShow, and Dialog keeps a single dismiss listener, so replacing it would
     * leave the floating window's clicks disabled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //启用悬浮窗点击事件
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        //禁用悬浮窗点击事件
        FloatWindow.disableClick();
    }
}
