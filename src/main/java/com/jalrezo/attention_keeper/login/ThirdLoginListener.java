/*
 * Callbacks through which the login flow reports a finished third-party authorization and a
 * submitted registration form.
 */
package com.jalrezo.attention_keeper.login;

import java.util.HashMap;

public interface ThirdLoginListener {
    //第三方授权完成
    void onAuthComplete(String platformName, HashMap<String, Object> data);

    //注册页面提交
    boolean onRegisterRequest(UserInfo info);
}
