/*
 * Reads, creates and caches device identifiers, login tokens and build details. Plain values live
 * in the "iplaymtg" preferences file and generated UUIDs in "device_id_sp", while the keys ending
 * in _YD go through SharedPreferencesUtils. getDeviceId returns a cached ID, or else walks a
 * fallback chain of IMEI, OAID, Android ID, advertising ID and a random hashed ID, and stores what
 * it finds. initOaid and fetchAdid fill the OAID and advertising-ID caches in the background, and
 * getOaid and getCachedAdid only read those caches. So those two sources count in getDeviceId only
 * after the background work has finished.
 */
package com.evvirel.iplaymtg.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.evvirel.iplaymtg.R;

import app.lib.core.util.AdIdUtils;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.HashUtils;
import app.util3.Logger;

import java.util.UUID;

public class DeviceToken {

    private static final String TAG = DeviceToken.class.getSimpleName();
    /**
     * Created lazily by the first getInstance call; every other member is static and needs no
     * instance.
     */
    public static DeviceToken instance;

    public static DeviceToken getInstance() {
        if (instance == null) {
            instance = new DeviceToken();
        }

        return instance;
    }

    /**
     * Falls back to the same fixed default string both when context is null and when no preid has
     * been saved.
     */
    public static String getPreId(Context context) {
        if (context == null)
            return "6df24320a77f55cfdd84a60f93431db5";

        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        return sharedPreferences.getString("preid", "6df24320a77f55cfdd84a60f93431db5");
    }

    public static void setPreId(Context context, String preid) {
        if (context == null)
            return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("preid", preid).apply();
    }

    /**
     * Yields an empty string for a null context or when no Token has been saved; setToken writes
     * this same key.
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        return sharedPreferences.getString("Token", "");
    }

    public static String getTokenNew(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        return sharedPreferences.getString("Token_new", "");
    }

    public static String getAdId(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        // The default argument is evaluated before the lookup, so a device_id is generated and
        // stored in device_id_sp even when adid is already saved.
        return sharedPreferences.getString("adid", DeviceToken.getOrCreateDeviceId(context));
    }

    public static void setToken(Context context, String token) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Token", token).apply();
    }

    /**
     * Unlike its neighbours this method has no null check, so context must be non-null.
     */
    public static boolean isComplexFont(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", 0);
        return sharedPreferences.getBoolean("ComplexFont", false);
    }

    /**
     * UUID为设备唯一标识
     */
    public static String getOrCreateMacId(Context context) {

        // Once mac_id is stored, the same value comes back on every later call. The first call
        // stores a random 36-character UUID with its four dashes removed, which leaves 32 hex
        // digits.
        if (context == null) {
            return "";
        }

        SharedPreferences sp = context.getSharedPreferences("device_id_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!EmptyUtils.isEmptyString(sp.getString("mac_id", ""))) {
            return sp.getString("mac_id", "");
        }
        String uuid = UUID.randomUUID().toString();
        String macId = uuid.replace("-", "");
        editor.putString("mac_id", EmptyUtils.isEmptyString(macId) ? "" : macId);
        editor.apply();
        return macId;
    }

    /**
     * UUID为设备唯一标识
     */
    public static String getOrCreateDeviceId(Context context) {
        // Same get-or-create scheme as getOrCreateMacId, but under the device_id key, which
        // getAdId also uses as its fallback.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("device_id_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!EmptyUtils.isEmptyString(sp.getString("device_id", ""))) {
            return sp.getString("device_id", "");
        }
        String uuid = UUID.randomUUID().toString();
        String deviceId = uuid.replace("-", "");
        editor.putString("device_id", EmptyUtils.isEmptyString(deviceId) ? "" : deviceId);
        editor.apply();
        return deviceId;
    }

    /**
     * UUID为设备唯一标识
     */
    public static String getOrCreateAdId(Context context) {
        // Same scheme again under ad_id, a different key from the adid that getAdId reads and from
        // ADID_YD.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("device_id_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!EmptyUtils.isEmptyString(sp.getString("ad_id", ""))) {
            return sp.getString("ad_id", "");
        }
        String uuid = UUID.randomUUID().toString();
        String deviceId = uuid.replace("-", "");
        editor.putString("ad_id", EmptyUtils.isEmptyString(deviceId) ? "" : deviceId);
        editor.apply();
        return deviceId;
    }

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // A missing metaData bundle throws and yields "". A bundle without a channel key
            // yields null from Bundle.getString.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("channel");
        } catch (Exception e) {
            return "";
        }

    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context act) {
        String mImei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            // On API 23 and later, a missing READ_PHONE_STATE grant returns null before the phone
            // service is queried; any exception also leaves the result null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
            }
            mImei = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }
        return mImei;
    }

    public static String getAndroidId(Context context) {
        // The system Android ID is read once and cached under ANDROID_ID_YD. If the read throws,
        // the empty cached value is returned and the next call tries again.
        String androidId = SharedPreferencesUtils.getInstance().getStringValue("ANDROID_ID_YD", "");
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                SharedPreferencesUtils.getInstance().saveString("ANDROID_ID_YD", androidId);
            } catch (Exception e) {
            }

        }

        return androidId;
    }

    public static String getSoleId(Context context) {
        String soleId = SharedPreferencesUtils.getInstance().getStringValue("SOLE_ID_YD", "");
        if (TextUtils.isEmpty(soleId)) {
            // A fresh random UUID is mixed with the Android ID before hashing, so the value cannot
            // be rebuilt once the SOLE_ID_YD entry is lost.
            soleId = UUID.randomUUID().toString() + getAndroidId(context);
            soleId = new HashUtils().hash(soleId);

            SharedPreferencesUtils.getInstance().saveString("SOLE_ID_YD", soleId);
        }

        return soleId;
    }

    public static String getOaid() {
        String oaid = SharedPreferencesUtils.getInstance().getStringValue("OAID_YD", "");

        return oaid;
    }

    public static void initOaid(Context context) {
        String oaid = getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }

        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // An unsupported device or a null supplier stores nothing, so the next
                    // initOaid call asks the SDK again. The callback may arrive after initOaid has
                    // returned.
                    if (idSupplier == null) {
                        return;
                    }

                    if (!idSupplier.isSupported()) {
                        return;
                    }

                    SharedPreferencesUtils.getInstance().saveString("OAID_YD", idSupplier.getOAID());
                }
            });
        } catch (Exception e) {
            Logger.getInstance().error(DeviceToken.TAG, e.toString());
        }
    }

    public static String getCachedAdid() {
        String adid = SharedPreferencesUtils.getInstance().getStringValue("ADID_YD", "");

        return adid;
    }

    public static String getDeviceId(Context context) {
        String deviceId = SharedPreferencesUtils.getInstance().getStringValue("DEVICE_ID_YD", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Each source is tried only if all earlier ones came back empty; for example, a null IMEI
        // and an empty OAID lead on to the Android ID.
        String imei = DeviceToken.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceToken.getOaid();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = DeviceToken.getAndroidId(context);
        }

        if (TextUtils.isEmpty(imei)) {
            imei = DeviceToken.getCachedAdid();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = DeviceToken.getSoleId(context);
        }

        if (!TextUtils.isEmpty(imei)) {
            deviceId = imei;
        }

        // The result is stored even when every source was empty. An empty stored value does not
        // stop the next call from walking the chain again.
        SharedPreferencesUtils.getInstance().saveString("DEVICE_ID_YD", deviceId);

        return deviceId;
    }

    public static String getDeviceInfo(Context context) {
        if (context == null) {
            return "";
        }

        try {
            // For a model "X 1" on SDK 30, release 11, this gives "X_1_sdk30_android11_" followed
            // by the app_version string and the version name, with every space turned into an
            // underscore.
            return (Build.MODEL + "_sdk" + Build.VERSION.SDK_INT + "_android" + Build.VERSION.RELEASE + "_" +
                    context.getString(R.string.app_version) + AppUtils.getVersionName(context)).replaceAll(" ", "_");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void fetchAdid(Context context) {
        String adid = getCachedAdid();
        if (!TextUtils.isEmpty(adid)) {
            return;
        }

        // The lookup runs on a new thread. A failure is dropped and ADID_YD stays empty, so the
        // next fetchAdid call retries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdIdUtils.getAdId(context);
                    SharedPreferencesUtils.getInstance().saveString("ADID_YD", adid);
                } catch (Exception e) {

                }
            }
        }).start();
    }
}
