package com.evvirel.iplaymtg.user.bean;

/**
 * Answer to a login through a QQ, WeChat or Weibo open id: the session token, the chat password
 * and the user, as in a code login's answer.
 */
public class UserOpenIdLoginJson extends UserLoginSuccessJson {
}
