/*
 * Drives the native accelerator SDK: starts it when needed, waits until it is ready, then opens a
 * proxied page. startAccelerator first reads the current info; unless its status is already 2 it
 * sends start parameters and polls the info until status 2, 3 or an unexpected value. Both
 * branches then read the filter driver's port and credentials and hand them to Html5Activity when
 * a uniqueId is given. Each outcome is a code and message pair, with 0 and an empty string meaning
 * success; the lazily created singleton keeps no state of its own.
 */
package app.accel.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.example.androidaccservice.vpn.sdk.SDKLibrary;
import com.evvirel.iplaymtg.news.activity.Html5Activity;

import app.accel.model.AccErrorCodes;
import app.accel.model.AccInfo;
import app.accel.model.FilterDriverInfo;
import app.util3.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccelManager {

    private static AccelManager instance;
    private static String LOG_TAG = "a";

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AccelManager getInstance() {
        if (instance == null) {
            instance = new AccelManager();
        }
        return instance;
    }

    /**
     * Blocks the calling thread through the polling loop, sleeping 100 ms for each not-ready poll,
     * so a call can spend up to about ten seconds sleeping.
     */
    public Pair<Integer, String> startAccelerator(Context mContext, String uniqueId) {
        String accInfoResp = SDKLibrary.getAccInfo();
        int state;
        try {
            // Any failure here, including a missing data or state object surfacing as a
            // NullPointerException, is caught below and leaves state at -1, which leads to a fresh
            // start.
            AccInfo data = AccInfo.parse(AccResponse.parse(accInfoResp).getData().toString());
            state = data.getState().getStatus();
        } catch (Exception e) {
            e.toString();
            state = -1;
        }

        // Status 2 skips the start call and goes straight to the filter driver info; any other
        // status, including -1 from a failed read, starts acceleration.
        if (state != 2) {
            // 设置库启动参数
            JSONObject startParams = StartParamsBuilder.buildStartParams(mContext);
            // only the keys are logged, so the access token stays out of the log
            Logger.getInstance().info(LOG_TAG, "StartAcc with default params: " + startParams.names());

            String startAccResp = SDKLibrary.startAcc(
                    "{}",
                    startParams.toString());

            try {
                AccResponse resp = AccResponse.parse(startAccResp);
                // A reply with success false returns ERROR_CODE_8 with the SDK's error text, which
                // is null when the reply had no error key.
                if (!resp.isSuccess()) {
                    return new Pair(AccErrorCodes.ERROR_CODE_8, resp.getError());
                }
                Logger.getInstance().info(LOG_TAG, "startAcc: " + resp.toString());
                // Polls at most 100 times and only statuses of 1 or lower sleep and retry; for
                // example, 30 not-ready polls followed by status 2 exit after about 3 s of
                // sleeping.
                for (int i = 0; i < 100; i++) {
                    String getAccInfoResp = SDKLibrary.getAccInfo();
                    try {
                        AccResponse accResp = AccResponse.parse(getAccInfoResp);
                        if (accResp.getData() == null) {
                            Logger.getInstance().error(LOG_TAG, "getAccInfo failed: no data");
                            return new Pair(AccErrorCodes.ERROR_CODE_8, "getAccInfo returned no data");
                        }
                        AccInfo data = AccInfo.parse(accResp.getData().toString());
                        int status = data.getState().getStatus();
                        if (status <= 1) {
                            Thread.sleep(100);
                            continue;
                        } else if (status == 2) {
                            Logger.getInstance().debug(LOG_TAG, "getAccInfo: " + data);
                            break;
                        } else if (status == 3) {
                            int code = data.getState().getErrorCode();
                            Logger.getInstance().error(LOG_TAG, "wait startAcc failed, code: " + code);
                            Logger.getInstance().error(LOG_TAG, "state=" + data.getState());
                            return new Pair(code, "accelerateInfo failed --> " + data);
                        } else {
                            Logger.getInstance().error(LOG_TAG, "wait startAcc failed, unknown status: " + status);
                            return new Pair(AccErrorCodes.ERROR_CODE_8, "unknown status: " + status);
                        }
                    } catch (JSONException e) {
                        Logger.getInstance().error(LOG_TAG, "getAccInfo failed:" + e.getMessage());
                        return new Pair(AccErrorCodes.ERROR_CODE_8, e.getMessage());
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

                // Reached after status 2 or once all 100 polls pass without a final status; these
                // steps match the already-running branch below.
                try {

                    String filterInfo = SDKLibrary.getFilterDriverInfo();
                    AccResponse filterResp = AccResponse.parse(filterInfo);
                    if (filterResp.getData() == null) {
                        Logger.getInstance().error(LOG_TAG, "getFilterDriverInfo failed: no data");
                        return new Pair(AccErrorCodes.ERROR_CODE_8, "getFilterDriverInfo returned no data");
                    }
                    FilterDriverInfo filterDriverInfo = FilterDriverInfo.parse(filterResp.getData().toString());
                    // the proxy credentials stay out of the log
                    Logger.getInstance().info(LOG_TAG, "getFilterDriverInfo: http_listen_port=" + filterDriverInfo.getHttpListenPort());

                    // With a null or empty uniqueId no page is opened, yet the method still
                    // returns success.
                    if (!TextUtils.isEmpty(uniqueId)) {
                        int httpListenPort = filterDriverInfo.getHttpListenPort();
                        // The port is passed as text; a missing http_listen_port key becomes "0".
                        Html5Activity.startWithProxy(mContext, "steamapp", uniqueId,
                                httpListenPort + "",
                                filterDriverInfo.getHttpProxyUsername(),
                                filterDriverInfo.getHttpProxyPassword());
                    }
                } catch (JSONException e) {
                    Logger.getInstance().error(LOG_TAG, "getFilterDriverInfo failed: " + e.getMessage());
                    return new Pair(AccErrorCodes.ERROR_CODE_8, e.getMessage());
                }
            } catch (JSONException e) {
                Logger.getInstance().error(LOG_TAG, "startAcc failed: " + e.getMessage());
                return new Pair(AccErrorCodes.ERROR_CODE_8, e.getMessage());
            }
        } else {
            // Already running: reads the filter info the same way as the start path, without
            // calling startAcc.
            try {
                String filterInfo = SDKLibrary.getFilterDriverInfo();
                AccResponse filterResp = AccResponse.parse(filterInfo);
                if (filterResp.getData() == null) {
                    Logger.getInstance().error(LOG_TAG, "getFilterDriverInfo failed: no data");
                    return new Pair(AccErrorCodes.ERROR_CODE_8, "getFilterDriverInfo returned no data");
                }
                FilterDriverInfo filterDriverInfo = FilterDriverInfo.parse(filterResp.getData().toString());
                // the proxy credentials stay out of the log
                Logger.getInstance().info(LOG_TAG, "getFilterDriverInfo: http_listen_port=" + filterDriverInfo.getHttpListenPort());

                if (!TextUtils.isEmpty(uniqueId)) {
                    int httpListenPort = filterDriverInfo.getHttpListenPort();
                    Html5Activity.startWithProxy(mContext, "steamapp", uniqueId,
                            httpListenPort + "",
                            filterDriverInfo.getHttpProxyUsername(),
                            filterDriverInfo.getHttpProxyPassword());
                }
            } catch (JSONException e) {
                Logger.getInstance().error(LOG_TAG, "getFilterDriverInfo failed: " + e.getMessage());
                return new Pair(AccErrorCodes.ERROR_CODE_8, e.getMessage());
            }
        }

        return new Pair(0, "");
    }

    public void startDebug() {
        SDKLibrary.startDebugWeb();
    }

    public void stopAccelerator() {
        SDKLibrary.stopAcc();
    }
}
