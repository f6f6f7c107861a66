/*
 * Shows a non-cancelable modal dialog with one confirm button and a close image, in one of two
 * modes chosen by the type argument. onCreate builds the views, then fills them, then blocks
 * dismissal by the back key and by outside taps, so closing is left to the ClickListenerInterface
 * callbacks. In TYPECODE mode the code input row is shown and prefilled, and confirm passes the
 * trimmed input text to doConfirm, while the close image calls doCancel. Long-pressing the
 * dialog_content text copies it to the clipboard. setClicklistener must be called before either
 * button is tapped, because both handlers call the listener without a check.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;

public class YDialogSingleBtn extends Dialog{
    /**
     * Values for the type constructor argument. initView compares type with them, and any other
     * value leaves both content views and the input row at their layout defaults and the window at
     * its default size.
     */
    public static int TYPEPOST=1;
    public static int TYPECODE=2;

    private TextView Btn1;
    private TextView content;
    private TextView content1;
    private ImageView logo;
    private LinearLayout layout;
    private EditText dialog_code_tx;
    private ClickListenerInterface clickListenerInterface;

    private String title;
    private String code;
    private String confirm;
    private String cancel;
    private int logoId;
    private int type;
    private View view;
    private ImageView cancelBtn;
    private Context context;


    public static interface ClickListenerInterface {
        public void doConfirm(String data);

        public void doCancel();
    }

    /**
     * Press feedback for the confirm button: it dims the button to 60% opacity on press and
     * restores full opacity on release, cancel or outside touch. Returning false leaves the event
     * unconsumed, so the click listener still fires.
     */
    private View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按下
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:// 松手
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:// 触摸到控件外部
                    v.setAlpha(1.0f);
                    break;
            }
            return false;
        }
    };

    /**
     * The logo argument is a drawable resource id. code must be non-null when type is TYPECODE,
     * because initView reads its length.
     */
    public YDialogSingleBtn(Context context, String title, String code, String confirm, String cancel, int logo, int type) {
        super(context, R.style.MyDialogStyle);
        this.context=context;
        this.title=title;
        this.code=code;
        this.confirm=confirm;
        this.cancel=cancel;
        this.logoId=logo;
        this.type=type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        Btn1.setText(confirm);
        content.setText(title);
        // Both content views get the same title text, and the mode decides which one is visible.
        content1.setText(title);
        logo.setImageResource(logoId);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_single_btn_layout, null);
        setContentView(view);

        cancelBtn=(ImageView)view.findViewById(R.id.cancel);
        Btn1 = (TextView)view.findViewById(R.id.button1);
        logo=(ImageView)view.findViewById(R.id.logo);
        content=(TextView)view.findViewById(R.id.dialog_content);//内容必须包含信息（激活码），为了长点击copy系统复制使用
        content1=(TextView)view.findViewById(R.id.dialog_content1);
        layout=(LinearLayout)view.findViewById(R.id.dialog_code_ll);
        dialog_code_tx=(EditText)view.findViewById(R.id.data_input);

        cancelBtn.setOnClickListener(new clickListener());

        Btn1.setOnClickListener(new clickListener());

        Btn1.setOnTouchListener(touchListener);
        content.setOnLongClickListener(new longclickListener());
        //获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        //获取屏幕尺寸
        WindowManager windowManager = dialogWindow.getWindowManager();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        //设置窗口的大小-->不同的模式对应的界面大小不同
        if (type== TYPEPOST) {
            content.setVisibility(View.GONE);
            content1.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            // Height is derived from the display width, not its height: on a display 1080 pixels
            // wide the window is 810 by 518 pixels (1080 × 0.48 = 518.4, truncated).
            layoutParams.width = (int) (display.getWidth() * 0.75f);//设置宽
            layoutParams.height=(int)(display.getWidth() * 0.48f); //设置高
        }else if(type==TYPECODE){
            content1.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            // The code is copied into the input only when it has more than five characters, so
            // "ABC12" leaves the field empty while "ABC123" fills it.
            if(code.length()>5)
                dialog_code_tx.setText(code);
            layoutParams.width = (int) (display.getWidth() * 0.75f);//设置宽
            layoutParams.height=(int)(display.getWidth() * 0.48f); //设置高
        }
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);

        dialogWindow.setAttributes(layoutParams);

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id=v.getId();
            switch (id) {
                case R.id.cancel:{
                    clickListenerInterface.doCancel();
                    break;
                }
                case R.id.button1: {
                    // The input is read in both modes. In TYPEPOST mode its row is hidden and this
                    // class never fills it.
                    String data=dialog_code_tx.getText().toString().trim();
                    clickListenerInterface.doConfirm(data);
                    break;
                }
                default:
                    break;
            }
        }

    }
    private class longclickListener implements  View.OnLongClickListener{

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()){
                case R.id.dialog_content:{
                    ClipboardManager cmb=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(content.getText());
                    Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show();
                    break;
                }
                
                default:break;
            }
            // Returning false leaves the long click unconsumed after the copy.
            return false;
        }
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
