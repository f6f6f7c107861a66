/*
 * Holds a refreshed login token with its status and user id, plus a next_failure flag; unlike
 * LoginJson it does not extend BaseBean and carries no refresh token.
 */
package com.evvirel.iplaymtg.user.bean;

public class RefreshTokenJson {
    private String login_token;
    private int status;
    private int user_id;

    public String getLogin_token() {
        return login_token;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isNext_failure() {
        return next_failure;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNext_failure(boolean next_failure) {
        this.next_failure = next_failure;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared last but read and written by isNext_failure and setNext_failure; it is false until
     * set.
     */
    private boolean next_failure;
}
