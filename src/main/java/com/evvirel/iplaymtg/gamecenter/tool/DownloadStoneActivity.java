/*
 * Simulates a download on a DownProgressView: the view's listener callbacks start and stop a
 * Handler loop that raises progress by one every 20 ms and pushes it to the view.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.util3.ToastUtils;

public class DownloadStoneActivity extends BaseActivity implements DownProgressView.Listener {
    @Bind(R.id.view1)
    public DownProgressView view1;
    public int progress;
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message increments progress and posts the next one 20 ms later, about 50 steps
            // a second; the loop runs until message 1 is removed.
            view1.setmProgress(++progress);
            progressHandler.sendEmptyMessageDelayed(1, 20);
        }
    };

    @Override
    public void onDownloadStop() {
        progressHandler.removeMessages(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        view1.setListner(DownloadStoneActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before view1.release(), so no queued tick calls setmProgress
        // on the released view.
        progressHandler.removeMessages(1);
        view1.release();
    }

    @Override
    public void onDownloadComplete() {
        // Resets the counter so the next start counts up from zero again.
        progress = 0;
        ToastUtils.showToastWithAppContext(getResources().getString(R.string.download_complete_continue));
    }

    @Override
    public void onDownloadStart() {
        progressHandler.sendEmptyMessage(1);
    }
}
