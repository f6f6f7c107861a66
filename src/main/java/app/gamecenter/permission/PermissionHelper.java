/*
 * Static helpers that each request one Android permission group (SMS, phone, location or storage)
 * through PermissionUtils and turn the outcome into GrantedCallback or DeniedCallback calls. All
 * public methods go through requestPermissions; only requestPhoneWithDeny supplies a denial
 * callback, while the rest pass null.
 */
package app.gamecenter.permission;

import android.content.Context;

import com.netease.cg.filedownload.utils.permission.PermissionUtils;

import java.util.List;

public class PermissionHelper {

    public interface DeniedCallback {

        void onDenied();
    }

    public interface GrantedCallback {

        void onGranted();
    }

    /**
     * Either callback may be null and is checked before use. The lambda given to r passes its
     * result to PermissionSettings.handleResult with the same context.
     */
    private static void requestPermissions(final Context context, final GrantedCallback granted,
                                           final DeniedCallback denied, String... groups) {
        PermissionUtils.q(groups).r(result -> PermissionSettings.handleResult(context, result)).h(new PermissionUtils.b() {
            @Override
            public void a(List<String> grantedGroups) {
                if (granted != null) {
                    granted.onGranted();
                }
            }

            @Override
            public void b(List<String> deniedGroups, List<String> never) {
                // The settings dialog opens only when deniedGroups has entries; entries in never
                // alone do not open it, yet denied still runs.
                if (!deniedGroups.isEmpty()) {
                    PermissionSettings.showSettingsDialog(context);
                }

                if (denied != null) {
                    denied.onDenied();
                }
            }
        }).t();
    }

    /**
     * Callers of this variant hear about grants only.
     */
    private static void requestPermissionsNoDeny(Context context, GrantedCallback granted, String... groups) {
        requestPermissions(context, granted, null, groups);
    }

    public static void requestSms(final Context context, GrantedCallback granted) {
        requestPermissionsNoDeny(context, granted, "android.permission-group.SMS");
    }

    public static void requestPhone(final Context context, GrantedCallback granted) {
        requestPermissionsNoDeny(context, granted, "android.permission-group.PHONE");
    }

    public static void requestPhoneWithDeny(final Context context, GrantedCallback granted, DeniedCallback denied) {
        requestPermissions(context, granted, denied, "android.permission-group.PHONE");
    }

    public static void requestLocation(final Context context, GrantedCallback granted) {
        requestPermissionsNoDeny(context, granted, "android.permission-group.LOCATION");
    }

    public static void requestStorage(Context context, GrantedCallback granted) {
        requestPermissionsNoDeny(context, granted, "android.permission-group.STORAGE");
    }
}
