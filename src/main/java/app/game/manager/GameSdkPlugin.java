/*
 * Implements Launcher by giving an SdkInitializer.Builder the track, share and login configuration
 * objects. The context is passed only to GameCenterCodeProvider.
 */
package app.game.manager;

import android.content.Context;

import app.callback2.Launcher;
import app.game.provider.FileDownloadConfig;
import app.game.provider.GameCenterCodeProvider;
import app.game.provider.ImageLoader;
import ncg.sdk.core.SdkInitializer;

public class GameSdkPlugin implements Launcher {

    @Override
    public void launch(Context context, SdkInitializer.Builder builder) {
        builder.setTrackConfig(new FileDownloadConfig());
        builder.setShareConfig(new ImageLoader());
        builder.setLoginConfig(new GameCenterCodeProvider(context));
    }

}
