/*
 * Holds ladder state in static fields shared across the app: wild and standard rank lists, a
 * career lookup map and login status. It also maps career names to color pairs and icon drawables,
 * and renders integers as Chinese numerals. Fields stay null until their setters run, and clearAll
 * puts the three ladder caches back to null. No instance is needed for any member.
 */
package app.ladder.data;

import android.content.Context;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerBean;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRankBean;

import java.util.List;
import java.util.Map;

/**
 * 天梯数据管理类
 */
public class LadderData {

    /**
     * These three caches are static and shared by every caller. Each is null until its setter runs
     * and returns to null after clearAll, so readers must handle null.
     */
    public static List<LadderRankBean> wildRanks;
    public static List<LadderRankBean> standardRanks;
    public static Map<String, LadderCareerBean> careerMap;

    /**
     * Appended by RequestSigner as the final key= pair of the string it hashes, so changing it
     * changes every signature.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    /**
     * Login state is kept apart from the caches: clearAll leaves loggedIn and userName untouched.
     */
    private static boolean loggedIn = false;
    private static String userName;

    /**
     * 清除所有数据
     */
    public static void clearAll() {
        setWildRanks(null);
        setStandardRanks(null);
        setCareerMap(null);
    }

    /**
     * 将数字转为中文数字表示。例如 toChineseNumber(4441) 返回 四千四百四十一
     *
     * @param number 需要转换的非负数字
     * @return 中文数字字符串
     */
    public static String toChineseNumber(int number) {

        // Digit glyphs indexed by digit value; c[0] serves both for gaps and for an input of 0.
        String[] c = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

        // Units are indexed by a digit's distance from the right end. Indices 4 and 8 are the
        // group units that the zero branch may still have to emit.
        String[] unit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿"};

        StringBuilder ChineseStr = new StringBuilder();
        // Works on the decimal digits, so the input must be non-negative: a minus sign would give
        // a negative index into c and throw.
        char[] charArr = String.valueOf(number).toCharArray();
        int len = charArr.length;
        for (int i = 0; i < len; i++) {
            int n = charArr[i] - '0';
            if (n != 0) {
                // A non-zero digit always carries its own unit: 4441 yields 四千, 四百, 四十, 一.
                ChineseStr.append(c[n]).append(unit[len - i - 1]);
            } else {
                int place = len - i - 1;
                // A zero on a group boundary (place 4 or 8) still emits the group unit when an
                // earlier digit of that group is non-zero. For 100000, the zero at place 4 finds
                // the leading 1 and appends 万, giving 一十万.
                if (place > 0 && place % 4 == 0) { // 万/亿位为0时，若该段有非零数字仍需拼接单位
                    // For the 万 boundary only the up to three digits just before it are checked,
                    // so in 1000000000 the leading 1 adds no 万 and the result is 一十亿. The 亿
                    // boundary scans from the start.
                    int from = place == 4 ? Math.max(0, i - 3) : 0;
                    for (int j = from; j < i; j++) {
                        if (charArr[j] != '0') {
                            ChineseStr.append(unit[place]);
                            break;
                        }
                    }
                }
                // A run of zeros collapses to one 零, written only before the next non-zero digit
                // and never at the end: 1005 gives 一千零五, and 1000 gives 一千.
                if (i != len - 1 && charArr[i + 1] != '0') { // 不是最后一个并且下一个不为0的话拼接"零"
                    ChineseStr.append(c[n]);
                }
            }
        }
        // Only an input of 0 leaves the builder empty, and it maps to the zero glyph.
        return ChineseStr.length() == 0 ? c[0] : ChineseStr.toString();
    }


    /**
     * 获取职业名称数组
     * @param context 上下文
     * @return 职业名称数组
     */
    public static String[] getCareerNames(Context context) {
        return context.getResources().getStringArray(R.array.Career);
    }

    /**
     * 获取职业颜色数组
     * @param career 职业名称
     * @return 颜色资源ID数组
     */
    public static Integer[] getClassColors(String career) {
        // Names compare case-insensitively, and a null career throws. Any name outside the nine
        // listed gets the final fallback pair. The result holds color resource IDs, not resolved
        // colors.
        if (career.equalsIgnoreCase("Druid")) {
            return new Integer[]{R.color.color_FFAB7D, R.color.color_F86853};
        } else if (career.equalsIgnoreCase("Hunter")) {
            return new Integer[]{R.color.color_BDD55E, R.color.color_57932F};
        } else if (career.equalsIgnoreCase("Mage")) {
            return new Integer[]{R.color.color_63C1CC, R.color.color_1C8FCF};
        } else if (career.equalsIgnoreCase("Paladin")) {
            return new Integer[]{R.color.color_FD9AED, R.color.color_F759CB};
        } else if (career.equalsIgnoreCase("Priest")) {
            return new Integer[]{R.color.color_E1DDD5, R.color.color_DBD3C9};
        } else if (career.equalsIgnoreCase("Rogue")) {
            return new Integer[]{R.color.color_FBE97E, R.color.color_ECC264};
        } else if (career.equalsIgnoreCase("Shaman")) {
            return new Integer[]{R.color.color_6EBCD8, R.color.color_1055C4};
        } else if (career.equalsIgnoreCase("Warlock")) {
            return new Integer[]{R.color.color_ABA2FF, R.color.color_866CCF};
        } else if (career.equalsIgnoreCase("Warrior")) {
            return new Integer[]{R.color.color_D66F6F, R.color.color_B30909};
        } else {
            return new Integer[]{R.color.color_C17EFB, R.color.color_AF38E0};
        }
    }

    /**
     * 获取职业图标资源ID
     * @param career 职业名称
     * @return 图标资源ID
     */
    public static int getClassIcon(String career) {
        // Matching mirrors getClassColors, but an unmatched name falls back to the mage icon.
        if (career.equalsIgnoreCase("Druid")) {
            return R.drawable.stone_faction_druid;
        } else if (career.equalsIgnoreCase("Hunter")) {
            return R.drawable.stone_faction_hunter;
        } else if (career.equalsIgnoreCase("Mage")) {
            return R.drawable.stone_faction_mage;
        } else if (career.equalsIgnoreCase("Paladin")) {
            return R.drawable.stone_faction_paladin;
        } else if (career.equalsIgnoreCase("Priest")) {
            return R.drawable.stone_faction_priest;
        } else if (career.equalsIgnoreCase("Rogue")) {
            return R.drawable.stone_faction_rogue;
        } else if (career.equalsIgnoreCase("Shaman")) {
            return R.drawable.stone_faction_shaman;
        } else if (career.equalsIgnoreCase("Warlock")) {
            return R.drawable.stone_faction_warlock;
        } else if (career.equalsIgnoreCase("Warrior")) {
            return R.drawable.stone_faction_warrior;
        } else {
            return R.drawable.stone_faction_mage;
        }
    }


    /**
     * 获取职业映射
     * @return 职业映射表
     */
    public static Map<String, LadderCareerBean> getCareerMap() {
        return careerMap;
    }

    /**
     * 获取狂野排行
     * @return 狂野排行列表
     */
    public static List<LadderRankBean> getWildRanks() {
        return wildRanks;
    }

    /**
     * 获取标准排行
     * @return 标准排行列表
     */
    public static List<LadderRankBean> getStandardRanks() {
        return standardRanks;
    }

    /**
     * 获取用户名
     * @return 用户名，为空时返回"nologin"
     */
    public static String getUserName() {
        // TextUtils.isEmpty covers both null and "", so callers always get a non-empty name,
        // "nologin" when none is set.
        return TextUtils.isEmpty(userName) ? "nologin" : userName;
    }

    /**
     * 判断是否已登录
     * @return 是否已登录
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 设置登录状态
     * @param isLoggedIn 登录状态
     */
    public static void setLoggedIn(boolean isLoggedIn) {
        LadderData.loggedIn = isLoggedIn;
    }

    /**
     * 设置职业映射
     * @param careerMap 职业映射表
     */
    public static void setCareerMap(Map<String, LadderCareerBean> careerMap) {
        LadderData.careerMap = careerMap;
    }

    /**
     * 设置狂野排行
     * @param wildRanks 狂野排行列表
     */
    public static void setWildRanks(List<LadderRankBean> wildRanks) {
        LadderData.wildRanks = wildRanks;
    }

    /**
     * 设置标准排行
     * @param standardRanks 标准排行列表
     */
    public static void setStandardRanks(List<LadderRankBean> standardRanks) {
        LadderData.standardRanks = standardRanks;
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public static void setUserName(String userName) {
        LadderData.userName = userName;
    }

    public static final int DEFAULT_PAGE_SIZE = 15;
}
