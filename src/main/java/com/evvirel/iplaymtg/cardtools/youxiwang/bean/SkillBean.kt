/*
 * Pairs a skill text with a hero image string, both empty by default.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

class SkillBean {
    var skill: String = ""
    var heroimg: String = ""
}
