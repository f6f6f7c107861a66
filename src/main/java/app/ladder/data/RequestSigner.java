/*
 * Builds a request signature from a parameter map. Sorted parameters with non-empty values are
 * joined as key=value& pairs, LadderData.SIGN_KEY is appended as key=..., and the result is hashed
 * to lowercase hex MD5.
 */
package app.ladder.data;

import app.util3.Logger;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public class RequestSigner {

    private final static String md5(String string) {
     
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII values depends
            // on that charset.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, and the 0xf mask discards the sign extension of byte0;
                // byte 0xAB gives 'a' then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
     
    public static String sign(Map<String, String> params) {

        if (params == null || params.isEmpty()) {
            return null;
        }

        Object[] keys = params.keySet().toArray();

        // Keys sort in natural String order, which is case-sensitive: "B" sorts before "a".
        Arrays.sort(keys);

        StringBuilder paramsStringBuilder = new StringBuilder();

        for (Object key : keys) {
            String value = params.get(key);
            // Null or empty values are dropped with their key, so {b=2, a=1, c=} becomes a=1&b=2&
            // before the key is appended.
            if (value != null && value.length() > 0) {
                paramsStringBuilder.append(key.toString());
                paramsStringBuilder.append("=");
                paramsStringBuilder.append(value);
                paramsStringBuilder.append("&");
            }
        }

        paramsStringBuilder.append("key=");
        paramsStringBuilder.append(LadderData.SIGN_KEY);

        String sign = md5(paramsStringBuilder.toString());
        Logger.getInstance().error("okhttp.OkHttpClient","sign:" + sign);

        return sign;
    }
}
