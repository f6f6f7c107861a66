/*
 * A full-width dialog where the user sets two players' scores for one match and hands the result
 * to a listener. The constructor stores the match, the score cap and the night-mode flag and
 * registers the dialog as its own show and dismiss listener; onCreate then builds and wires the
 * views in initView. Up and down arrows change score0 and score1 inside 0 to maxScore and echo
 * each new value into a text view found through the arrow's tag. Confirm passes the match's VS id
 * and both scores to the registered listener and closes the dialog; while the dialog is showing,
 * FloatWindow clicks are disabled.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.MatchVSJsonBean;

import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;

public class YDialogBattleScore extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private Context context;

    private MatchVSJsonBean.MatchVSBean matchBean;

    /**
     * Both scores start at 0 and maxScore is their inclusive cap; matchBean must provide both
     * match users and a VS entry, because initView and the confirm handler dereference them with
     * no checks.
     */
    public YDialogBattleScore(Context context, MatchVSJsonBean.MatchVSBean matchBean, int maxScore, boolean nightMode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        setOnDismissListener(this);
        setOnShowListener(this);

        this.matchBean = matchBean;
        this.maxScore = maxScore;
        this.nightMode = nightMode;
    }


    /**
     * 比分弹框控件 ViewHolder
     */

    public static class ViewHolder {

        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;

        @Bind(R.id.battle_dv)
        public View battleDv;

        @Bind(R.id.score_tx_0)
        public TextView scoreTx0;

        @Bind(R.id.score_tx_1)
        public TextView scoreTx1;

        @Bind(R.id.score_tx_2)
        public TextView scoreTx2;

        @Bind(R.id.score_rl)
        public RelativeLayout scoreRl;

        @Bind(R.id.vs_user_0_icon)
        public CircleImageView vsUser0Icon;

        @Bind(R.id.vs_user_0_name_tv)
        public TextView vsUser0NameTv;

        @Bind(R.id.vs_score_0_up_iv)
        public ImageView vsScore0UpIv;

        @Bind(R.id.vs_score_0_down_iv)
        public ImageView vsScore0DownIv;

        @Bind(R.id.vs_user_1_icon)
        public CircleImageView vsUser1Icon;

        @Bind(R.id.vs_user_1_name_tv)
        public TextView vsUser1NameTv;

        @Bind(R.id.vs_score_1_up_iv)
        public ImageView vsScore1UpIv;

        @Bind(R.id.vs_score_1_down_iv)
        public ImageView vsScore1DownIv;

        @Bind(R.id.select_ll)
        public LinearLayout selectLl;
        @Bind(R.id.hide_view)
        public RelativeLayout hideView;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }

    }

    private View contentView;
    private boolean nightMode;


    public interface ClickListenerInterface {

        /**
         * Receives the id from matchBean.getVS() and the two scores as they stand when confirm is
         * tapped.
         */
        void onConfirm(int matchId, int score0, int score1);
    }


    /**
     * Must be set before the user taps confirm, since the confirm handler calls it without a null
     * check.
     */
    private ClickListenerInterface clickListener;

    public void setClickListener(ClickListenerInterface listener) {
        clickListener = listener;
    }


    /**
     * score0 is displayed in scoreTx1 and score1 in scoreTx2, as routed by the arrow tags in
     * initView.
     */
    private int score0 = 0;
    private int score1 = 0;

    /**
     * Inclusive upper bound: with maxScore 3, repeated up taps stop at 3.
     */
    private int maxScore;

    private void initView() {
        // Inflated with no parent, so the dialog window supplies the layout frame.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_battle_scroe_layout, null);
        setContentView(contentView);


        ViewHolder vh = new ViewHolder(contentView);
        // Match user 1 fills the slot-0 views and match user 2 fills the slot-1 views, matching
        // score0 and score1.
        GlideUtils.loadWithDefault(vh.vsUser0Icon, matchBean.getMatchuser1().getUserHead(), 0, 0);
        GlideUtils.loadWithDefault(vh.vsUser1Icon, matchBean.getMatchuser2().getUserHead(), 0, 0);
        vh.vsUser0NameTv.setText(matchBean.getMatchuser1().getUserName());
        vh.vsUser1NameTv.setText(matchBean.getMatchuser2().getUserName());

        vh.selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vh.selectConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickListener.onConfirm(matchBean.getVS().getId(), score0, score1);

                // Dismissing after the callback fires onDismiss, which re-enables FloatWindow
                // clicks.
                dismiss();
            }
        });


        // The touch listener only changes alpha and returns false, so the click listeners below
        // still receive the tap.
        vh.vsScore0UpIv.setOnTouchListener(touchListener);
        vh.vsScore1UpIv.setOnTouchListener(touchListener);
        vh.vsScore0DownIv.setOnTouchListener(touchListener);
        vh.vsScore1DownIv.setOnTouchListener(touchListener);


        // The tags route each arrow to its score text view; the click handlers read the tag back
        // and cast it to TextView, so each tag must stay a TextView.
        vh.vsScore0UpIv.setTag(vh.scoreTx1);
        vh.vsScore0DownIv.setTag(vh.scoreTx1);
        vh.vsScore1UpIv.setTag(vh.scoreTx2);
        vh.vsScore1DownIv.setTag(vh.scoreTx2);

        vh.vsScore0UpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the cap the tap is ignored: with maxScore 2 and score0 2, nothing changes.
                if (score0 < maxScore) {
                    TextView tv = (TextView) v.getTag();
                    // Pre-increment, so the field and the displayed text both show the new value.
                    tv.setText(String.valueOf(++score0));
                }
            }
        });

        vh.vsScore1UpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score1 < maxScore) {
                    TextView tv = (TextView) v.getTag();
                    tv.setText(String.valueOf(++score1));
                }
            }
        });

        vh.vsScore0DownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 0: a down tap at 0 leaves the score and its text unchanged.
                if (score0 > 0) {
                    TextView tv = (TextView) v.getTag();
                    tv.setText(String.valueOf(--score0));
                }

            }
        });
        vh.vsScore1DownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score1 > 0) {
                    TextView tv = (TextView) v.getTag();
                    tv.setText(String.valueOf(--score1));
                }
            }
        });

        // Only night mode recolours; otherwise the colours come from the layout as inflated.
        if (nightMode) {
            vh.selectLl.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            vh.selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            vh.selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            vh.battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));

            vh.vsUser0NameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            vh.vsUser1NameTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));

            vh.scoreTx0.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));

            vh.scoreTx2.setBackgroundResource(R.drawable.bg_c1_r5_solid);
            vh.scoreTx1.setBackgroundResource(R.drawable.bg_c1_r5_solid);

        }

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Stretches the window to the full display width.
        p.width = m.getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.anim_menu_bottombar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, so the constructor arguments must already be in place; nothing
        // in the layout exists before this.
        initView();
        initDefaults();
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Paired with onDismiss so FloatWindow clicks stay blocked only while this dialog is
        // visible.
        FloatWindow.disableClick();
    }


    /**
     * Shared by all four arrows: dims the pressed arrow to 0.6 alpha on press and restores full
     * alpha on release, cancel or an outside touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha(1f);
                    break;
            }

            // Returning false leaves the event unconsumed so the view's click listener still runs.
            return false;
        }
    };


    private void initDefaults() {
    }

    /**
     * Static accessors expose the private state of a given dialog instance.
     */
    public static MatchVSJsonBean.MatchVSBean getMatchBean(YDialogBattleScore yDialogBattleScore) {
        return yDialogBattleScore.matchBean;
    }

    public static int getScore0(YDialogBattleScore yDialogBattleScore) {
        return yDialogBattleScore.score0;
    }

    public static int getScore1(YDialogBattleScore yDialogBattleScore) {
        return yDialogBattleScore.score1;
    }


    public static ClickListenerInterface getClickListener(YDialogBattleScore yDialogBattleScore) {
        return yDialogBattleScore.clickListener;
    }

    public static int getMaxScore(YDialogBattleScore yDialogBattleScore) {
        return yDialogBattleScore.maxScore;
    }

    /**
     * Changes the field directly and returns the new value, without the maxScore or 0 bounds of
     * the arrow handlers and without updating the score text views.
     */
    public static int incrementScore0(YDialogBattleScore yDialogBattleScore) {
        return ++yDialogBattleScore.score0;
    }

    public static int decrementScore0(YDialogBattleScore yDialogBattleScore) {
        return --yDialogBattleScore.score0;
    }

    public static int incrementScore1(YDialogBattleScore yDialogBattleScore) {
        return ++yDialogBattleScore.score1;
    }

    public static int decrementScore1(YDialogBattleScore yDialogBattleScore) {
        return --yDialogBattleScore.score1;
    }
}
