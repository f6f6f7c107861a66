package app.chat.util;

import android.content.Context;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import app.constants.AppConstants;
import app.util3.EmptyUtils;
import app.util3.HashUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Only types 1 to 5 have a preview; any other value, including 0 or a negative one, gives an empty
 * string.
 */
public class ChatMessageUtils {
    /**
     * 根据消息类型返回显示内容
     *
     * @param messageType  消息类型
     */
    public static String getMessageDisplayText(int messageType,String lastMessage) {
        // 获取应用全局上下文
        Context context = MyApplication.getContext();

        // 根据不同消息类型返回对应文本：1、4、5 直接返回内容，2 为图片，3 为视频
        if (messageType == 1 || messageType == 4||messageType==5) {
            return lastMessage;
        } else if (messageType == 2) {
            return "[" + context.getString(R.string.image) + "]";
        } else if (messageType == 3) {
            return "[" + context.getString(R.string.video) + "]";
        } else {
            return "";
        }
    }

    /**
     * 构建请求签名并将参数转换为URL编码字符串
     * @param hashMap 请求参数集合，会追加时间戳参数
     * @return 带签名的URL查询参数字符串
     */
    public static String buildSignedQuery(Map<String, Object> hashMap) {
        // 添加时间戳参数
        hashMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        // 使用TreeMap自动按字母排序参数
        SortedMap<String, Object> sortedMap = new TreeMap<>(hashMap);

        // 第一阶段：生成签名原始字符串
        StringBuilder signatureData = new StringBuilder();
        // The caller's map now also holds timestamp, in seconds. TreeMap sorts the keys, so they
        // must be non-null. Entries that EmptyUtils.isNull rejects are left out of both loops.
        // Example: from, login-token and timestamp give
        // from=ydapp-android&login-token=T&timestamp=S&key= followed by the secret.
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            if (!EmptyUtils.isNull(entry.getValue())) {
                signatureData.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
        }
        // 添加密钥并生成哈希签名
        String rawSign = signatureData.toString() + "key=" + AppConstants.WebSigningSecret;
        // The signature covers the raw values, while the query below carries the same values
        // URL-encoded.
        String hashSign = new HashUtils().hash(rawSign).toLowerCase();

        // 第二阶段：构建URL查询参数
        StringBuilder queryParams = new StringBuilder();
        // This loop must use the same order and the same filter as the signing loop.
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            if (!EmptyUtils.isNull(entry.getValue())) {
                try {
                    queryParams.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                            .append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // 添加签名参数并返回最终结果
        return queryParams.toString() + "sign=" + hashSign;
    }
}
