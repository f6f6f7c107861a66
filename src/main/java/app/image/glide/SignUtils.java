/*
 * Helpers for request signing: a fixed header map, an MD5 hex digest and a signature built from
 * request parameters. sign sorts the parameters by key, skips the sign entry and empty values,
 * appends a fixed key and hashes the resulting string.
 */
package app.image.glide;

import android.text.TextUtils;

import com.evvirel.iplaymtg.common.MyApplication;

import app.util3.AppUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    private static Map<String, String> headerMap;

    public static Map<String, String> getHeaders() {
        // Built on the first call and reused afterwards; App-Version is read from the application
        // context at that point.
        if (headerMap == null) {
            headerMap = new TreeMap<>();
            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
            headerMap.put("App-Udid", "unknown");
            headerMap.put("App-Version", AppUtils.getVersionName(MyApplication.getContext()));
            headerMap.put("Login-Token", "nologin");
            headerMap.put("Platform", "android");
            headerMap.put("Preid", "tempid");
            headerMap.put("Tool-Id", "hsdata");
        }
        return headerMap;
    }

    public static String md5Upper(String content) {
        String digestHexStr = null;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes());
            byte[] digest = md.digest();
            // MD5 always yields 16 bytes, which gives 32 hex characters.
            char[] arrayChar = new char[16 * 2];
            int index = 0;
            for (byte b : digest) {
                // The shift and mask select the high nibble even for negative bytes; for example,
                // byte -1 gives index 15, so 'f' for both halves.
                arrayChar[index++] = hexDigits[b >>> 4 & 0xf];
                arrayChar[index++] = hexDigits[b & 0xf];
            }
            digestHexStr = new String(arrayChar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestHexStr.toUpperCase();
    }

    // 按键名排序拼接非空参数（跳过sign），末尾加上密钥后取MD5
    public static String sign(Map<String, String> dataMap) {

        // For example, {b=2, a=1, sign=x, c empty} gives "a=1&b=2&" before the key part is added,
        // and a null map signs only the key part.
        StringBuilder buf = new StringBuilder();
        TreeMap<String, String> value = new TreeMap<>();
        if (dataMap != null) {
            value.putAll(dataMap);
        }

        for (String key : value.keySet()) {
            try {
                if ("sign".equals(key)) {
                    continue;
                }
                String result = value.get(key);
                if (!TextUtils.isEmpty(result)) {
                    result.trim();
                    buf.append(key + "=" + result + "&");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The uppercase digest is lowered again, so signatures come out as lowercase hex.
        String md5 =
            md5Upper(buf.toString() + "key=" + "YOUR_SIGN_KEY").toLowerCase();
        return md5;
    }
}
