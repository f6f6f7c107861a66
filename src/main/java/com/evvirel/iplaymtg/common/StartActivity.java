package com.evvirel.iplaymtg.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.AgreeBean;
import com.evvirel.iplaymtg.news.radio.radio_service.MyService_playingmusic;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.service.GetAdService;
import com.evvirel.iplaymtg.view.YDialogAgree;

import java.util.List;

import app.lifecycle.MusicServiceConnection;

/**
 * Launcher. On the first start the privacy agreement is shown with one switch per third-party SDK;
 * the choices are stored in the "iplaymtg" preferences under each bean's id, hasNewAgreeRule is
 * set and the SDKs start. Then, and on every later start, the home screen opens, which also
 * replays a pending "innerUrl".
 */
public class StartActivity extends BaseActivity {
    private YDialogAgree agreeDialog;

    /**
     * Also used from non-activity contexts (an inner link opened while the app is not running), so
     * the activity is started in a new task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (SharedPreferencesUtils.getInstance().hasNewAgreeRule()) {
            openMain();
        } else {
            // The dialog can't be cancelled, so the home screen opens only after submit.
            agreeDialog = new YDialogAgree(this, this::onAgreed);
            agreeDialog.show();
        }
    }

    private void onAgreed(List<AgreeBean> agreeList) {
        SharedPreferences.Editor editor = preferences.edit();
        for (AgreeBean bean : agreeList) {
            editor.putBoolean(bean.getId(), bean.isCheck());
            // the ToBid consent follows the Sigmob switch, as on the SDK settings screen
            if (bean.getId().equals(YDialogAgree.AGREE_SIGMOB_AD)) {
                editor.putBoolean(YDialogAgree.AGREE_TOBID_AD, bean.isCheck());
            }
        }
        editor.putBoolean("hasNewAgreeRule", true);
        // commit, not apply: the SDK start below reads these values at once.
        editor.commit();
        agreeDialog.dismiss();
        InitContentProvider.instance.initSdksIfNeeded(true);
        MyApplication.getApplicationInstance().initSdks();
        // as MyApplication.onCreate does when consent came before this process started
        getApplicationContext().bindService(new Intent(this, MyService_playingmusic.class), new MusicServiceConnection(), Context.BIND_AUTO_CREATE);
        openMain();
    }

    private void openMain() {
        // stores the global config and start-up ads for this and later starts
        startService(new Intent(this, GetAdService.class));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
