/*
 * Regex helpers for strings: extracting the first run of digits, pulling tokens that sit between
 * one-character delimiters, splitting comma lists, checking email, mobile and username formats,
 * and capping count labels. Most of the public list and string methods simply delegate to
 * extractBetween, splitComma or extractDigits. REPLACEMENTS lets a single bracket or parenthesis
 * character be used as a literal delimiter inside the pattern that extractBetween builds.
 */
package app.util3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    /**
     * Keys are single characters; escapeRegex looks up the whole delimiter string, so only a
     * one-character bracket delimiter is escaped.
     */
    public static HashMap<String, Object> REPLACEMENTS = new HashMap<String, Object>();

    static {
        REPLACEMENTS.put("[", "\\[");
        REPLACEMENTS.put("]", "\\]");
        REPLACEMENTS.put("(", "\\(");
        REPLACEMENTS.put(")", "\\)");
        REPLACEMENTS.put("{", "\\{");
        REPLACEMENTS.put("}", "\\}");
    }

    /**
     * Only the first run of digits is considered. The pattern has no capture groups, so group must
     * be 0; any other value throws IndexOutOfBoundsException. For example, "id=42, page 7" with
     * group 0 gives "42", and text without digits gives "".
     */
    public static String extractDigits(String text, int group) {
        String id = "";
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(text);
        if (m.find())
            id = m.group(group);
        return id;
    }

    public static int extractInt(String text, int group){
        int ret = 0;
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(text);
        if (m.find()) {
            String s = m.group(group);
            // A digit run beyond the int range, such as "9999999999", makes parseInt throw
            // NumberFormatException.
            ret = Integer.parseInt(s);
        }
        return ret;
    }

    public static List<String> extractBetween(String text, String start, String end){
        List<String> list = new ArrayList<>();
        // Only letters, digits, CJK ideographs and dots may sit between the delimiters, so for
        // "[a][b.c][d e]" with "[" and "]" the result is ["a", "b.c"], and "d e" is skipped
        // because of its space.
        Pattern p = Pattern.compile(escapeRegex(start) + "[A-Za-z0-9\\u4e00-\\u9fa5\\.]+" + escapeRegex(end));
        Matcher m = p.matcher(text);
        while (m.find()) {
            // Exactly one character is trimmed from each end, which matches the delimiters only
            // when start and end are single characters.
            list.add(m.group().substring(1,m.group().length()-1));
        }
        return list;
    }

    public static List<String> splitComma(String raw){
        List<String> list = new ArrayList<>();
        if(!EmptyUtils.isEmptyString(raw)){
            if(raw.contains(",")){
                // String.split drops trailing empty strings but keeps inner ones: "a,b," gives [a,
                // b], while "a,,b" gives [a, "", b].
                String[] s = raw.split(",");
                list.addAll(Arrays.asList(s));
            }else{
                list.add(raw);
            }
        }
        return list;
    }

    public static boolean isEmail(String email) {
        // Accepts a local part of letters, digits, "_", "-" and "."; then either a bracketed
        // dotted-number prefix or dotted domain labels; then a 2–4 letter ending or 1–3 digits,
        // with an optional closing "]".
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isMobile(String mobile) {
        // Any 11 digits starting with 1; a null argument throws inside matcher, which is why
        // isPhoneNumber checks for null first.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static boolean isChinaMobile(String mobile) {
        // Narrower than isMobile: the first three digits must fall in the listed prefix ranges,
        // for example 13x, 18x or 150–153, followed by 8 more digits.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-35-9])|(14[5-7])|(16[5-9])|(17[035-8])|(18[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static boolean isAlphanumeric(String alphanumeric) {
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z0-9]+$");
        Matcher m = p.matcher(alphanumeric);
        return m.matches();
    }

    public static String escapeRegex(String regex){
        // Delimiters that are not keys, such as "." or "[[", are returned unescaped and keep their
        // regex meaning.
        if(REPLACEMENTS.containsKey(regex))
            return (String) REPLACEMENTS.get(regex);
        return regex;
    }

    public static String formatCount(String postCountInfo) {
        int postCount = 0;
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(postCountInfo);
        if(m.find()){
            // The first digit run is capped: "25 posts" becomes "11+" and "3 posts" becomes "3".
            // Text without digits is returned unchanged, and a digit run beyond the int range
            // throws NumberFormatException.
            postCount = Integer.valueOf(m.group());
            if(postCount>10)
                postCountInfo = "11+";
            else
                postCountInfo = String.valueOf(postCount);
        }
        return postCountInfo;
    }

    // Tags are stored as "[a][b][c]": each of these returns the texts between start and end.

    public static List<String> parseBracketList(String text, String start, String end) {
        // This and each of the list methods below with the same parameters delegate to
        // extractBetween unchanged, so the delimiters must again be single characters.
        return extractBetween(text, start, end);
    }

    public static List<String> parseList(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> splitToList(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> stripBrackets(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> splitBetweenMarkers(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> splitList(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> splitTags(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> splitBetween(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> parseTagList(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> stripAndSplit(String text, String start, String end) {
        return extractBetween(text, start, end);
    }

    public static List<String> parseTags(String text) {
        // Uses square brackets as delimiters, so "[a][b]" gives [a, b].
        return extractBetween(text, "[", "]");
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && isMobile(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    /** Chinese characters, letters and digits only. */
    public static boolean isValidUsername(String name) {
        // Empty input would already fail isAlphanumeric; the checks here mainly keep a null name
        // from reaching the matcher.
        return name != null && !name.isEmpty() && isAlphanumeric(name);
    }

    public static String parseDex(String text, int group) {
        // Same as extractDigits: the first digit run, where group must be 0.
        return extractDigits(text, group);
    }

    public static List<String> splitByComma(String raw) {
        return splitComma(raw);
    }

    public static List<String> stripDelimiters(String text, String start, String end) {
        return extractBetween(text, start, end);
    }
}
