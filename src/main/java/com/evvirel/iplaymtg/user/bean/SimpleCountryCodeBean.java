/*
 * Holds a country name, its index letter, a code and a size, each starting at a -1 sentinel;
 * setting the name also sets the letter.
 */
package com.evvirel.iplaymtg.user.bean;

import common.lib.app.util.PinyinUtils;

public class SimpleCountryCodeBean {
    // 国家的名称
    private String name = "-1";
    // name的首字母
    private String first = "-1";
    // 国家的编码
    private String code = "-1";
    // 隐藏手机号的长度
    private int size = -1;

    public String getCode() {
        return code;
    }

    public String getFirst() {
        return first;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirst(String first) {
        this.first = first;

    }

    public void setName(String name) {
        this.name = name;
        // Converts the name with PinyinUtils and uppercases the first character: a pinyin starting
        // with z gives Z, and a first character outside A to Z gives #.
        String pingyin = PinyinUtils.getInstance().toPinyin(name);
        try {
            String substring = pingyin.substring(0, 1).toUpperCase();
            if (substring.matches("[A-Z]")) {
                setFirst(substring.toUpperCase());
            } else {
                setFirst("#");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSize(int size) {

        this.size = size;
    }
}
