/*
 * A modal dialog that shows one skill's details, filled from a LoHSkillBean given at construction.
 * onCreate runs initView, which inflates the layout, binds the views through ViewHolder, pins the
 * window near the top and writes the skill's title, rule, cost, faction and image into the views.
 * Cancelling is turned off, so the close icon is the only way the dialog closes itself. That icon
 * dismisses the dialog and then tells an optional listener. Showing the dialog turns FloatWindow
 * clicks off and dismissing turns them back on.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;

import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;

/**
 * 技能详情弹窗
 */
public class YDLohSkillDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {

    private Context context;

    private View rootView;

    private LoHSkillBean skill;

    public YDLohSkillDialog(Context context, LoHSkillBean skill) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.skill = skill;
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.loh_skill_layout, null);
        setContentView(rootView);

        // Binding goes through the holder rather than the dialog, so the views live only in this
        // local and in the listeners that use them.
        ViewHolder viewHolder = new ViewHolder(rootView);

        /*
         * 获取Dialog窗口，改变整体布局大小
         */
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int displayWidth = m.getDefaultDisplay().getWidth();

        // 这个需要添加y方向的高度
        p.y = 300;
        // With TOP gravity set below, the y value of 300 set above is a pixel offset down from the
        // top. The width is 70% of the display, for example 756 px on a 1080 px screen.
        p.width = (int) (displayWidth * 0.7f);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(p);

        // Dismisses first and then notifies. The null check means the close icon works even when
        // no listener was set.
        viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        // 填充数据
        viewHolder.skillName.setText(skill.getTitle());

        // Each line joins a localized label, a full-width colon and a value from the bean.
        viewHolder.skillEffect.setText(context.getString(R.string.effect_normal) + "：" + skill.getRule());

        viewHolder.skillMana.setText(context.getString(R.string.cost) + "：" + skill.getCost());

        viewHolder.skillType.setText(context.getString(R.string.genus) + "：" + skill.getFaction());

        // The image URL comes from the bean and is loaded into skillImg.
        GlideUtils.loadArticleImage(viewHolder.skillImg, "XXX",
                skill.getImg(), 0);
    }

    public interface ClickListenerInterface {
        void onClose();
    }

    private ClickListenerInterface listener;

    public void setListener(ClickListenerInterface listener) {
        this.listener = listener;
    }

    private void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // With cancelling off, the back key and outside touches cannot close the dialog, so it
        // closes through the close icon or a direct dismiss.
        setCancelable(false); // 不可取消
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Turns floating-window clicks back on, undoing onShow.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }

    public static class ViewHolder {
        @Bind(R.id.skill_name)
        public TextView skillName;

        @Bind(R.id.skill_mana)
        public TextView skillMana;

        @Bind(R.id.skill_effect)
        public TextView skillEffect;

        @Bind(R.id.skill_type)
        public TextView skillType;

        @Bind(R.id.skill_rule)
        public TextView skillRule;

        @Bind(R.id.skill_img)
        public ImageView skillImg;

        @Bind(R.id.cancel_btn)
        public ImageView cancelBtn;

        /**
         * Binds the annotated fields against the given root view, which must contain every bound
         * id.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
