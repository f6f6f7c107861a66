/*
 * Compares two dot-separated numeric version strings and answers whether the first is newer.
 */
package app.util4;

import android.text.TextUtils;

public class VersionUtils {
    /**
     * 比较两个版本字符串，newVersion是否比oldVer高
     */
    public static boolean needUpgrade(String newVersion, String oldVer) {
        Logger.debug( "newVersion :"+newVersion+", oldVer :"+oldVer );
        if (TextUtils.isEmpty(newVersion)) {
            // 新版本为空，不需要升级
            return false;
        }
        if (TextUtils.isEmpty(oldVer)) {
            // 原始版本为空，需要升级
            return true;
        }
        try {
            String[] newParts = newVersion.split("\\.");
            String[] oldParts = oldVer.split("\\.");

            int newLen = newParts.length;
            int oldLen = oldParts.length;

            for (int i = 0; i < Math.min(oldLen, newLen); i++) {
                int newPartValue = Integer.parseInt(newParts[i]);
                int oldPartValue = Integer.parseInt(oldParts[i]);
                if (newPartValue > oldPartValue) {
                    // 新版本大于原始版本
                    return true;
                }
                if (newPartValue < oldPartValue) {
                    // 新版本小于原始版本
                    return false;
                }
            }

            if (newLen > oldLen) {
                // 比较新版本剩下的部分
                for (int i = oldLen; i < newLen; i++) {
                    int newPartValue = Integer.parseInt(newParts[i]);
                    if (newPartValue != 0) {
                        // 存在非0的新版本号，需要升级
                        return true;
                    }
                }
            }

            // 其余默认不需要升级
            return false;
        } catch (Exception e) {
            // 非常规的版本号算法
            Logger.debug("InstallUtil needUpgrade error: " + newVersion + " " + oldVer);
            return false;
        }
    }
}
