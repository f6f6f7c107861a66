/*
 * Contract for the host's login service; the three login calls report their outcome through a
 * ResultCallback instead of returning it.
 */
package app.auth;

import android.content.Context;

import app.callback2.ResultCallback;

public interface LoginProvider {
    /**
     * 以UI形式显示登录操作
     */
    void loginWithUi(Context context, ResultCallback<Boolean> callback);

    /**
     * 使用token登录，需要提供token值
     */
    void loginWithToken(String token, ResultCallback<String> callback);

    void isLoggedIn(ResultCallback<Boolean> callback);


    UserInfo getUserInfo();
}
