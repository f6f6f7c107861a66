/*
 * A modal dialog that collects a reason from a list, plus an optional description, with layout and
 * checks chosen by dialogType (report, delete, text or other). onCreate runs initView, which finds
 * the views, wires listeners and sizes the window. It then runs initData, which sets texts and
 * fills the list, and that order matters because initData uses the views initView found. Picking a
 * row, or calling setSelectedReason, stores selectedReason and shows it in reasonView. Confirm
 * checks the input for the type and sends a composed message to ClickListenerInterface.onConfirm.
 * Showing hides the floating window, and dismissing shows it again if playing.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class YDInputDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    /**
     * 类型说明: 2表示举报
     */
    public static int TYPE_REPORT = 2;
    /**
     * TYPE_DELETE hides the description input and uses the delete prompts. Its confirm needs only
     * a selected reason.
     */
    public static int TYPE_DELETE = 10;
    /**
     * TYPE_TEXT changes only the window size. On confirm it takes the same branch as delete, so it
     * also needs a selected reason.
     */
    public static int TYPE_TEXT = 1;

    private ClickListenerInterface listener;

    private Context context;

    private String title;

    private String confirmText;

    private String cancelText;

    private View rootView;

    private int dialogType;

    private ImageView cancelIcon;

    private ImageView chooseReasonIcon;

    private TextView cancelButton;

    private TextView confirmButton;

    private TextView titleView;

    private TextView reasonView;

    private EditText reasonInput;

    // 举报选择原因的
    public ListView selectListView;

    private String[] options;

    private String selectedReason;




    /**
     * title, cancelText and options must be non-null, because initData reads title.length(),
     * initView calls cancelText.equals and the adapter reads options.length.
     */
    public YDInputDialog(Context context, String title, String[] options, String confirmText, String cancelText,
                         int dialogtype) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.dialogType = dialogtype;
        this.options = options;
    }

    private void initData() {
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        // Titles longer than 30 characters get a smaller size, given in pixels and converted from
        // 6 sp.
        if (title.length() > 30) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(context, 6.0f));
        }

        titleView.setText(title);

        // 下面为举报的数据
        if (dialogType == TYPE_REPORT) {
            // Only report and delete set this prompt. Other types keep whatever text reason_tv has
            // in the layout.
            reasonView.setText("------" + context.getString(R.string.select_report_type)
                    + "------");
        }else if(dialogType == TYPE_DELETE){
            reasonView.setText("------" + context.getString(R.string.select_delete_type)
                    + "------");
        }

        // A new adapter is built over the options array each time initData runs. Its rows come
        // from MselectAdapter.getView.
        MselectAdapter adapter = new MselectAdapter();

        selectListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // A tapped row index goes straight into options, so the array must be the same one the
        // adapter shows.
        selectListView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view,
                position, id));

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // 设置内容
        rootView = LayoutInflater.from(context).inflate(
                R.layout.pop_input_layout, null);
        setContentView(rootView);

        cancelIcon = (ImageView) rootView.findViewById(R.id.cancel);
        chooseReasonIcon = (ImageView) rootView.findViewById(R.id.choose_reason_iv);
        // 绑定按钮监听器
        this.cancelButton = (TextView) rootView.findViewById(R.id.button1);
        this.confirmButton = (TextView) rootView.findViewById(R.id.button2);
        // An empty cancelText removes the cancel button and gives confirm a different background,
        // which leaves a single-button dialog.
        if (cancelText.equals("")) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.btn_success);
        }
        this.titleView = (TextView) rootView.findViewById(2131297917);
        this.reasonView = (TextView) rootView.findViewById(R.id.reason_tv);
        this.selectListView = (ListView) rootView
                .findViewById(R.id.select_listview);
        this.reasonInput = (EditText) rootView.findViewById(R.id.reason_input_et);
        // Delete hides the description field, which matches its confirm path never reading that
        // field.
        if(dialogType == TYPE_DELETE){
            reasonInput.setVisibility(View.GONE);
        }

        // Each view gets its own clickListener instance, but onClick routes by view id, so the
        // instances all behave the same.
        this.cancelIcon.setOnClickListener(new clickListener());
        this.confirmButton.setOnClickListener(new clickListener());
        this.cancelButton.setOnClickListener(new clickListener());
        this.reasonView.setOnClickListener(new clickListener());
        this.reasonInput.setOnClickListener(new clickListener());

        // Only the two text buttons get the dimming effect. The icon and reason views do not.
        this.confirmButton.setOnTouchListener(touchListener);
        this.cancelButton.setOnTouchListener(touchListener);

        /*
         * 获取Dialog窗口，改变整体布局大小
         */
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int displayWidth = m.getDefaultDisplay().getWidth();
        // Screens wider than 1500 px are reduced to 75% first, so 1600 becomes 1200 before the
        // ratios apply.
        if (displayWidth > 1500) {
            displayWidth = (int) (displayWidth * 0.75f);// 设置窗口宽度为其可显示范围的百分比
        }
        // Both width and height come from the display width. For 1080 px this gives report
        // 864x702, delete 864x486, text 648x540, type 4 486x302 and any other type 756x432.
        if(dialogType == TYPE_TEXT){
            p.width = (int) (displayWidth * 0.6f);
            p.height = (int) (displayWidth * 0.5f);
        }else if (dialogType == TYPE_REPORT) {
            p.width = (int) (displayWidth * 0.8f);
            p.height = (int) (displayWidth * 0.65f);

        } else if(dialogType == TYPE_DELETE){
            p.width = (int) (displayWidth * 0.8f);
            p.height = (int) (displayWidth * 0.45f);
        } else if(dialogType == 4){
            p.width = (int) (displayWidth * 0.45f);
            p.height = (int) (displayWidth * 0.28f);
        } else {
            p.width = (int) (displayWidth * 0.7f);
            p.height = (int) (displayWidth * 0.4f);
        }

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);

    }

    /**
     * Stores the chosen option and shows it in reasonView, then hides the list so the choice
     * replaces the list on screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onItemSelected(AdapterView parent, View view, int position,
                                long id) {
        String item = options[position];
        this.selectedReason = item;
        this.reasonView.setText(item);
        selectListView.setVisibility(View.GONE);
    }

    /**
     * Same press dimming as the edit dialog. Returning false keeps the click listener working.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = (v, event) -> {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                v.setAlpha(0.6f);
            }
            break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                v.setAlpha(1.0f);
            }
            break;
        }

        return false;
    };

    public interface ClickListenerInterface {
        void onConfirm(String value);

        void onCancel();

        void onReasonClick();
    }

    public void setListener(ClickListenerInterface listener) {
        this.listener = listener;
    }

    /**
     * reasonView must exist, so this has to be called after onCreate. The value is not checked
     * against options.
     */
    public void setSelectedReason(String reason){
        this.selectedReason = reason;
        this.reasonView.setText(reason);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // The back key and outside touches cannot close the dialog, so it closes only through the
        // listener's own handling.
        setCancelable(false); // 不可取消
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Shows the floating window again only if it is playing, undoing the hide in onShow.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.showIfPlaying();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.hide();
    }

    // 适配举报理由的adapter
    public class MselectAdapter extends BaseAdapter {

        /**
         * The row count follows the options array, so an empty array gives an empty list.
         */
        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new TextView for every row and ignores convertView. Each row is full width and
         * 40 dp tall, with centred dark text on a light grey background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);

            String item = (String) getItem(position);

            // 设置数据
            view.setText(item);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 40.0f));

            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.rgb(27, 27, 27));
            view.setTextSize(ScreenUtils.sp2px(context, 6.0f));

            view.setBackgroundColor(Color.rgb(238, 238, 238));
            view.setLayoutParams(params);

            return view;
        }

    }

    public class clickListener implements android.view.View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The cancel button and the close icon both call onCancel. Neither dismisses the
                // dialog here.
                case R.id.button1:
                case R.id.cancel:
                    getListener(YDInputDialog.this).onCancel();
                    break;

                case R.id.button2:
                    String msg = "";
                    // Report rules: the reason must be non-empty and must not contain the
                    // report_type placeholder text. The trimmed description must be non-empty and
                    // at least 5 characters long. The message is "[reason]description", so reason
                    // "Spam" with "bad ads" gives "[Spam]bad ads", while "abcd" shows the
                    // not_under_5 toast.
                    if(getDialogType(YDInputDialog.this) == TYPE_REPORT){
                        if(EmptyUtils.isEmptyString(getSelectedReason(YDInputDialog.this))||
                                getSelectedReason(YDInputDialog.this).contains(getHostContext(YDInputDialog.this).getString(R.string.report_type))){
                            ToastUtils.showToastWithAppContext(getHostContext(YDInputDialog.this).getString(R.string.select_report_type));
                            return;
                        }
                        msg += "[" + getSelectedReason(YDInputDialog.this) + "]";
                        String describe = getReasonInput(YDInputDialog.this).getText().toString().trim();
                        if (TextUtils
                                .isEmpty(describe)) {
                            ToastUtils.showToastWithAppContext(getHostContext(YDInputDialog.this).getString(R.string.please_write_describe));
                            return;
                        }

                        if (describe.length() < 5) {
                            ToastUtils.showToastWithAppContext(getHostContext(YDInputDialog.this).getString(R.string.not_under_5));
                            return;
                        }
                        msg += describe;
                    }else{
                        // Every other type needs only a selected reason, which is sent unchanged
                        // as the message.
                        if(TextUtils.isEmpty(getSelectedReason(YDInputDialog.this))){
                            ToastUtils.showToastWithAppContext(getHostContext(YDInputDialog.this).getString(R.string.select_delete_type));
                            return;
                        }
                        msg = getSelectedReason(YDInputDialog.this);
                    }
                    // The listener must be set before confirm is tapped, because its result is
                    // used without a null check.
                    getListener(YDInputDialog.this).onConfirm(msg);
                    break;

                // Tapping the reason text lets the listener supply a reason, which can be written
                // back through setSelectedReason.
                case R.id.reason_tv:
                    getListener(YDInputDialog.this).onReasonClick();
                    break;
                // Tapping the description makes it focusable and requests focus, so the keyboard
                // can reach the field.
                case R.id.reason_input_et:
                    getReasonInput(YDInputDialog.this).setFocusable(true);
                    getReasonInput(YDInputDialog.this).setFocusableInTouchMode(true);
                    getReasonInput(YDInputDialog.this).requestFocus();
                    break;
            }
        }

    }

    /**
     * These static accessors let other classes read the dialog's private state.
     */
    public static ClickListenerInterface getListener(YDInputDialog inputDialog) {
        return inputDialog.listener;
    }

    public static EditText getReasonInput(YDInputDialog inputDialog) {
        return inputDialog.reasonInput;
    }

    public static int getDialogType(YDInputDialog inputDialog){
        return inputDialog.dialogType;
    }

    public static String getSelectedReason(YDInputDialog inputDialog){
        return inputDialog.selectedReason;
    }

    public static Context getHostContext(YDInputDialog inputDialog){
        return inputDialog.context;
    }
    public static String[] getOptions(YDInputDialog inputDialog){
        return inputDialog.options;
    }
}
