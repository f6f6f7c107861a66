package com.evvirel.iplaymtg.user.bean;

/**
 * Declares no fields, so it carries no data beyond its type.
 */
public class AchievementJson {
}
