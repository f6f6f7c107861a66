/*
 * Creates the single GameCenterSdk for the process. init() builds a Builder on the application
 * context and lets an optional launcher class fill in the login, track and share configs. It then
 * builds the SDK, which in turn initialises GameCenterConfig. Later init() calls do nothing, and
 * getSdk() returns null until the first one finishes.
 */
package ncg.sdk.core;

import android.content.Context;

import app.auth.LoginProvider;
import app.callback2.Launcher;
import app.module.ModuleInfo;
import app.game.center.sdk.core.share.ShareConfig;

/**
 * SDK初始化入口，通过 {@link Builder} 创建 {@link GameCenterSdk} 对象。
 */
public class SdkInitializer {

    private static volatile GameCenterSdk sdkInstance;

    public static GameCenterSdk getSdk() {
        return sdkInstance;
    }

    public static void init(Context context, Class<? extends Launcher> launcherClass) {
        // Uses double-checked locking on the volatile field. The inner check stops a thread that
        // waited on the lock from building a second instance.
        if (sdkInstance == null) {
            synchronized (SdkInitializer.class) {
                if (sdkInstance != null) {
                    return;
                }
                final Builder builder = new Builder(context);
                if (launcherClass != null) {
                    try {
                        // newInstance needs an accessible no-argument constructor. Any failure
                        // there or in launch() becomes IllegalArgumentException and leaves
                        // sdkInstance null.
                        launcherClass.newInstance().launch(context, builder);
                    } catch (Exception e) {
                        throw new IllegalArgumentException("初始化NCGModule失败");
                    }
                }
                sdkInstance = builder.build();
            }
        }
    }

    public static class Builder {
        private ModuleInfo trackConfig;
        private ShareConfig shareConfig;
        private LoginProvider loginConfig;
        private Context context;

        public Builder(Context context) {
            // Stores the application context, so the built SDK does not hold the caller's context.
            this.context = context.getApplicationContext();
        }

        public GameCenterSdk build() {
            // Configs that were never set stay null, and GameCenterSdk.getTrackConfig() then
            // throws.
            return new GameCenterSdk(context, loginConfig, trackConfig, shareConfig);
        }

        /**
         * 设置登录用config
         *
         * @param loginConfig 登录用config
         * @return builder
         */
        public Builder setLoginConfig(LoginProvider loginConfig) {
            this.loginConfig = loginConfig;
            return this;
        }

        /**
         * 上报用config
         *
         * @param trackConfig 上报用config
         * @return builder
         */
        public Builder setTrackConfig(ModuleInfo trackConfig) {
            this.trackConfig = trackConfig;
            return this;
        }

        /**
         * 分享用config
         *
         * @param shareConfig 分享用config
         * @return builder
         */
        public Builder setShareConfig(ShareConfig shareConfig) {
            this.shareConfig = shareConfig;
            return this;
        }

    }

}
