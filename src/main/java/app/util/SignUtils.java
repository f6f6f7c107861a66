/*
 * Builds request signatures. The parameters are copied into a TreeMap so keys come out in sorted
 * order. The "sign" key and empty values are skipped. The rest are joined as name=value&, with the
 * trailing & kept, and the whole string is MD5-hashed to lowercase hex. For example, {b=2, a=1,
 * sign=x} hashes "a=1&b=2&". Null params hash the empty string.
 */
package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static String md5(String in) {
        MessageDigest digest;
        String out = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder(32);
            // 只取前16个字节
            for (int i = 0; i < 16; i++) {
                sb.append(Character.forDigit((hash[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(hash[i] & 0x0f, 16));
            }
            out = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toUpperCase();
    }

    public static String buildSign( Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (params != null) {
            treeMap.putAll(params);
        }

        Iterator<String> iter = treeMap.keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            try {
                if (!"sign".equals(name)) {
                    String value = treeMap.get(name);
                    if (!TextUtils.isEmpty(value)) {
                        value.trim();
                        sb.append(name + "=" + value + "&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // md5 returns uppercase, so it is lowercased here for the final signature.
        String realSign = md5(sb + "").toLowerCase();

        return realSign;
    }
}
