/*
 * One-method hook that receives a Context and an SdkInitializer.Builder to launch with.
 */
package app.callback2;

import android.content.Context;

import ncg.sdk.core.SdkInitializer;

public interface Launcher {
    void launch(Context context, SdkInitializer.Builder builder);
}
