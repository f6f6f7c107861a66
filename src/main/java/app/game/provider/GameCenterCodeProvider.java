/*
 * Implements LoginProvider by trading a client token for a code. initParams builds three maps from
 * a fresh timestamp and the stored user id and signs them with sign; loginWithToken rebuilds these
 * maps, adds the token, passes them to a DataPresenter and subscribes to the shared EventBus.
 * showData, the DataView callback, stores the code from a YiCodeBean and posts a
 * GameCenterCodeBean, which the subscription routes to dispatchCode and on to the caller. Login
 * state and user details come from the iplaymtg preferences.
 */
package app.game.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.HashUtils;
import app.util3.ActionConsumer;
import app.util3.EventBus;
import app.util3.UserManager;
import app.auth.LoginProvider;
import app.auth.UserInfo;
import app.callback2.ResultCallback;

import com.evvirel.iplaymtg.gamecenter.bean.CodJson;
import com.evvirel.iplaymtg.gamecenter.bean.GameCenterCodeBean;
import com.evvirel.iplaymtg.gamecenter.bean.YiCodeBean;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameCenterCodeProvider implements LoginProvider, DataView {

    /**
     * Static, so the latest loginWithUi call on any instance replaces it.
     */
    public static ResultCallback<Boolean> loginCallback;

    private SharedPreferences prefs;
    private long timestamp;
    private String sign;
    private String secret;
    private String appId;
    private String userId;
    private String clientId;
    private String requestBody;
    private EventBus eventBus;

    private HashMap<String, Object> params = new HashMap<String, Object>();
    private HashMap<String, Object> bodyParams = new HashMap<String, Object>();

    private HashMap<String, String> signParams = new HashMap<String, String>();
    private String signSalt = "YOUR_SIGN_SALT";
    private DataPresenter helper;

    /**
     * Kept between results: showData posts the last stored value on failure, and dispatchCode
     * hands this field to the caller.
     */
    private String code = "";

    /**
     * fetchCode disposes the previous subscription first, so each provider keeps at most one code
     * listener.
     */
    private Disposable codeEvent;

    private static TreeMap<String, String> sortedCopy(Map<String, String> params) {
        TreeMap<String, String> result = new TreeMap<String, String>();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            result.put(key, params.get(key));
        }
        return result;
    }

    // Hash of the key followed by the values, ordered by their keys
    public static String sign(Map<String, String> pairs, String key) {
        // Example: values A, 123 and 7 under appid, timestamp and userId are joined in key order
        // as A1237, so key + "A1237" is hashed; the keys never enter the hashed text.
        TreeMap<String, String> signParams = sortedCopy(pairs);
        StringBuilder paramValues = new StringBuilder();
        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            paramValues.append(entry.getValue());
        }
        return HashUtils.hash(key + paramValues.toString());
    }

    public GameCenterCodeProvider(Context context) {
        helper = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        initParams();
    }

    private void pushParams() {
        helper.sendPairMaps(params, bodyParams);
    }

    private void initParams() {
        // One timestamp feeds both the signed pairs and the sent params, so the signature covers
        // the value that is sent.
        timestamp = System.currentTimeMillis();
        // A missing userId preference becomes "-1".
        userId = String.valueOf(prefs.getInt("userId", -1));

        signParams.put("appid", "YOUR_GAMECENTER_APP_ID");
        signParams.put("timestamp", String.valueOf(timestamp));
        signParams.put("userId", String.valueOf(userId));
        sign = sign(signParams, signSalt).toLowerCase();

        params.put("appid", "YOUR_GAMECENTER_APP_ID");
        // Stored as a Long here, while signParams holds its decimal string.
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("userId", userId);

        secret = "YOUR_GAMECENTER_APP_SECRET";
        appId = "YOUR_GAMECENTER_APP_ID";
        requestBody = new Gson().toJson(new CodJson(userId, secret, appId));

        bodyParams.put("appId", appId);
        bodyParams.put("userId", userId);
    }

    /**
     * Only GameCenterCodeBean events reach the callback, and it receives the code field, whatever
     * boolean the bean was built with.
     */
    private void dispatchCode(ResultCallback callback, Object data) throws Throwable {
        if (data instanceof GameCenterCodeBean) {
            GameCenterCodeBean codeBean = (GameCenterCodeBean) data;
            callback.callback(code);
        }
    }

    @Override
    public void loginWithUi(Context context, ResultCallback<Boolean> callback) {
        loginCallback = callback;
        UserManager.getInstance().verifyOneKey(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginWithToken(String token, final ResultCallback<String> callback) {
        // Each call rebuilds the maps with a new timestamp and signature; put overwrites the
        // earlier entries.
        clientId = token;
        initParams();
        bodyParams.put("clientId", token);
        pushParams();
        // fetchCode uses this field and only this method assigns it, so calling fetchCode before
        // any loginWithToken leaves it without a bus.
        eventBus = EventBus.getInstance();
        fetchCode(Object.class, o -> dispatchCode(callback, o));
    }

    @SuppressLint("CheckResult")
    @Override
    public void isLoggedIn(ResultCallback<Boolean> callback) {
        boolean loginState = prefs.getBoolean("user_login_state", false);
        if (loginState) {
            callback.callback(true);
        } else {
            callback.callback(false);
        }
    }

    @Override
    public UserInfo getUserInfo() {
        // When logged out this returns an empty UserInfo, not null; when logged in it fills userId
        // from userName and nickname from imgUrl1.
        UserInfo userInfo = new UserInfo();
        boolean loginState = prefs.getBoolean("user_login_state", false);
        if (loginState) {
            userInfo.setUserId(prefs.getString("userName", ""));
            userInfo.setNickname(prefs.getString("imgUrl1", ""));
        }
        return userInfo;
    }

    public void fetchCode(Class<Object> codeClass, ActionConsumer<Object> callback) {
        if (codeEvent != null) {
            codeEvent.dispose();
        }
        // The error handler is empty, so errors passed to it are dropped.
        Disposable event = eventBus.subscribe4(codeClass, callback, throwable -> {
        });
        codeEvent = event;
        eventBus.addDisposable(this, event);
    }

    @Override
    public void showData(Object data) {
        // Any data other than a YiCodeBean posts a failure bean carrying the previously stored
        // code.
        if (data instanceof YiCodeBean) {
            YiCodeBean yiCodeBean = (YiCodeBean) data;
            code = yiCodeBean.getResult().getCode();
            EventBus.getInstance().post(new GameCenterCodeBean(code, true));
        } else {
            EventBus.getInstance().post(new GameCenterCodeBean(code, false));
        }
    }

    @Override
    public void showResult(Object data) {

    }
}
