/*
 * Mutable holder for a user's id and nickname; both stay null until their setters are called.
 */
package app.auth;

public class UserInfo {
    private String userId;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
