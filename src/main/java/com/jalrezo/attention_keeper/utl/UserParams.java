/*
 * Builds the form fields for creating a user: the user name as given, and the password only as its
 * MD5 hex from PasswordEncoder, never as plain text.
 */
package com.jalrezo.attention_keeper.utl;

import com.jalrezo.attention_keeper.login.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserParams {
    //CreateUser 的表单字段
    public static Map<String, String> toParams(UserInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("UserName", info.getUserName());
        params.put("Password", PasswordEncoder.encode(info.getPassword()));
        return params;
    }
}
