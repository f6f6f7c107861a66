package com.evvirel.iplaymtg.user.bean;

/**
 * Posted on the EventBus once a new nickname is saved to preferences; receivers reread the name
 * from there, so it carries no data.
 */
public class UserNameSetJson {
}
