/*
 * Holds the login, tracking and share configs chosen at build time, plus the app context, and
 * hands out one bridge manager per context. The constructor also runs GameCenterConfig.init on the
 * context, so creating this object loads the manifest ids.
 */
package ncg.sdk.core;

import android.content.Context;

import com.netease.cg.center.sdk.gamemanager.NCGJSBridgeManager;

import app.auth.LoginProvider;
import app.module.ModuleInfo;
import app.game.center.sdk.core.share.ShareConfig;

import java.util.WeakHashMap;

public class GameCenterSdk {

    private final LoginProvider loginConfig;

    private final ModuleInfo trackConfig;

    private final ShareConfig shareConfig;
    private final Context appContext;
    private final WeakHashMap<Context, NCGJSBridgeManager> bridgeManagers = new WeakHashMap<>();

    public GameCenterSdk(Context context, LoginProvider loginConfig, ModuleInfo trackConfig, ShareConfig shareConfig) {
        appContext = context;
        this.loginConfig = loginConfig;
        this.trackConfig = trackConfig;
        this.shareConfig = shareConfig;
        initGameInfo();
    }

    private void initGameInfo() {
        GameCenterConfig.init(appContext);
    }

    /**
     * @return 登录用config
     */
    public LoginProvider getLoginConfig() {
        return loginConfig;
    }

    public NCGJSBridgeManager getBridgeManager(Context context) {
        // Created lazily on first request. The map's weak keys let an entry go once its context is
        // no longer referenced elsewhere.
        if (bridgeManagers.get(context) == null) {
            bridgeManagers.put(context, new NCGJSBridgeManager());
        }
        return bridgeManagers.get(context);
    }

    public ModuleInfo getTrackConfig() {
        if (trackConfig == null) {
            // This getter fails fast on a missing tracking config, unlike the login and share
            // getters, which return null as stored.
            throw new IllegalArgumentException("请设置NCGConfig");
        }
        return trackConfig;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public Context getContext() {
        return appContext;
    }

}
