/*
 * Builds request signatures as Base64-encoded HMAC-SHA1 digests, with both the secret and the
 * signed text taken as UTF-8 bytes. signValue wraps one value in a list for signValues. signValues
 * assembles the text and passes it to hmacSha1Base64, and sign simply returns hmacSha1Base64's
 * result.
 */
package app.util3;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.client.mqttv3.internal.websocket.Base64;

public class SignatureUtil {
    /**
     * @param signInput signature 输入串
     * @param accessKeySecret 访问秘钥
     * @return HmacSHA1 签名的 Base64 串
     */
    public static String hmacSha1Base64(String signInput, String accessKeySecret)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Charset utf8 = Charset.forName("UTF-8");
        Mac hmacSha1;
        hmacSha1 = Mac.getInstance("HmacSHA1");
        SecretKeySpec key =
                new SecretKeySpec(accessKeySecret.getBytes(utf8), "HmacSHA1");
        hmacSha1.init(key);
        byte[] bytes = hmacSha1.doFinal(signInput.getBytes(utf8));
        // The encoding uses the Base64 class from the Paho MQTT client library.
        return Base64.encodeBytes(bytes);
    }

    /**
     * @param signInput signature 输入串
     * @param accessKeySecret 访问秘钥
     */
    public static String sign(String signInput, String accessKeySecret)
            throws NoSuchAlgorithmException, InvalidKeyException {

        // 计算签名
        String signature = hmacSha1Base64(signInput, accessKeySecret);
        return signature;
    }

    /**
     * 基于"[value（utf8）]\n[keys]"计算签名
     * @param value 无需加密值
     * @param keys 追加在末尾的串
     * @param accessKeySecret 访问秘钥
     */
    public static String signValue(String value, String keys, String accessKeySecret)
            throws NoSuchAlgorithmException, InvalidKeyException{
        // A new list is used here, so the in-place sort in signValues changes no caller data.
        List<String> signValueStrings = new ArrayList<String>();
        signValueStrings.add(value);
        return signValues(signValueStrings, keys, accessKeySecret);
    }

    /**
     * 基于排序后的"[value1（utf8）]\n[value2（utf8）]\n...[valueN（utf8）]\n[keys]"计算签名
     * @param values 无需加密值
     * @param keys 追加在末尾的串
     * @param accessKeySecret 访问秘钥
     */
    public static String signValues(List<String> values, String keys,
                                    String accessKeySecret) throws NoSuchAlgorithmException, InvalidKeyException{
        StringBuilder stringToSignBuilder = new StringBuilder();
        // Sorts the caller's list in place in natural String order, so the signature does not
        // depend on input order, but the caller sees its list reordered. For the values b and a
        // with keys k, the signed text is a\nb\nk; an empty list signs just keys.
        Collections.sort(values);
        for (String value : values) {
            stringToSignBuilder.append(value);
            stringToSignBuilder.append("\n");
        }
        String stringToSign = stringToSignBuilder.toString();

        // 计算签名
        String signature = hmacSha1Base64(stringToSign + keys, accessKeySecret);
        return signature;
    }
}
