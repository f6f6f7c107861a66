/*
 * Process-wide static state shared by the card-finder screens: a page size, a text display limit,
 * card category labels, a session token, a cached config bean and the time of the last card tap.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util;

import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtils {
    public static final int PAGE_SIZE = 15;
    public static boolean isComplexFont;
    public static Map<String, Object> cardListMap = new HashMap<>();
    public static List<String> cardIdList = new ArrayList<>();
    public static final int ADJUSTMENT_TEXT_DISPLAY_LENGTH = 100;
    public static String token;
    public static final String MONSTER_CARD = "怪兽";
    public static final String MAGIC_CARD = "魔法";
    public static final String TRAP_CARD = "陷阱";
    /**
     * Milliseconds of the last card tap; the grid holder drops taps that come within 1000 ms of
     * it.
     */
    public static long cardClickTick = 0;
    public static ConfigBean configBean;
}
