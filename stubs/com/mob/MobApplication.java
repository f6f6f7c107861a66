// Stand-in for the MobSDK core of ShareSDK/SMSSDK (not served by any registry).
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
