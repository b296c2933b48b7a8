/*
 * Immutable holder for the registration form: user name, password and avatar file path, the last
 * of which may be null when no image was chosen.
 */
package com.jalrezo.attention_keeper.login;

public class UserInfo {
    private final String userName;
    private final String password;
    private final String avatarPath;

    public UserInfo(String userName, String password, String avatarPath) {
        this.userName = userName;
        this.password = password;
        this.avatarPath = avatarPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatarPath() {
        return avatarPath;
    }
}
