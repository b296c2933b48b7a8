/*
 * Signs a user in against the server, either with typed credentials or through a ShareSDK
 * third-party platform, and handles registration results that RegisterPage sends back through the
 * ThirdLoginListener callbacks. onCreate sets up ShareSDK and baseUrl, restores remembered
 * credentials from PrefUtil and may auto-login at once. Manual, automatic and third-party sign-in
 * all end in login(), which queues a Volley GET, stores the ticket and display name on success and
 * closes this page with RESULT_OK. Third-party sign-in first asks the server whether the platform
 * user id exists, then either logs in with that id or opens RegisterPage, whose result creates the
 * account, logs in and may upload an avatar.
 */
package com.jalrezo.attention_keeper.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.jalrezo.attention_keeper.AppController;
import com.jalrezo.attention_keeper.MultipartRequest;
import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.utl.ErrorHandler;
import com.jalrezo.attention_keeper.utl.PasswordEncoder;
import com.jalrezo.attention_keeper.utl.PrefUtil;
import com.jalrezo.attention_keeper.utl.UserParams;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPage extends Activity implements ThirdLoginListener {
    private Intent registerIntent;
    private ProgressDialog progressDialog;
    private CheckBox  rememberCheckBox, autoLoginCheckBox;
    private TextView registerLink;
    private Button loginButton;
    private EditText passwordInput;
    private AutoCompleteTextView usernameInput;

    /**
     * Set from AppController in onCreate; request paths such as "Api/User/Login" are appended to
     * it directly, so it must be set before login() runs, including the auto-login in onCreate.
     */
    private String baseUrl;

    /**
     * Returns the last path segment without its extension, or null when the path has no slash or
     * no dot. Example: in "/sdcard/a/pic.jpg" the last slash is at 9 and the dot at 13, so
     * substring(10, 13) gives "pic".
     */
    private String getFileNameWithoutExt(String path) {
        String fileName = null;
        int filePos = path.lastIndexOf("/");
        int extPos = path.lastIndexOf(".");
        if (filePos != -1 && extPos != -1) {
            fileName = path.substring(filePos + 1, extPos);
        }
        return fileName;

    }

    /**
     * Called from onCreate before any third-party path looks up a ShareSDK platform.
     */
    private void initShareSdk() {
        ShareSDK.initSDK(this);
    }

    /**
     * An empty path does nothing. The avatar is renamed to the user name, keeping its directory
     * and extension, so "/sdcard/a/pic.jpg" for user "bob" becomes "/sdcard/a/bob.jpg"; when
     * getFileNameWithoutExt returns null the path is kept. The dialog cannot be cancelled and is
     * dismissed on either outcome.
     */
    private void uploadHeader(String path, String userName) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String newFileName = getFileNameWithoutExt(path) == null ? path
                    : path.substring(0, path.lastIndexOf("/") + 1) + userName + path.substring(path.lastIndexOf("."));
            file.renameTo(new File(newFileName));
            final ProgressDialog dialog = ProgressDialog.show(this, "头像上传...", "请稍等...", false, false);
            MultipartRequest fileRequest = new MultipartRequest(
                    baseUrl + "Api/User/PostHeard/", new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.showError(LoginPage.this, error, "上传图片失败");
                    dialog.dismiss();
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("TAG", response);
                    dialog.dismiss();
                    // Only a successful upload finishes RegisterPage, reached through its static
                    // instance.
                    RegisterPage.getInstance().finish();
                }
            }, new File(newFileName)) {
                // Returns an empty map, so this override adds no form fields beside the file.
                @Override
                public Map<String, String> getFormParams() {
                    return new HashMap<>();
                }
            };
            AppController.getInstance().addToRequestQueue(fileRequest);
        }
    }

    //第三方登陆
    private void thirdPartyLogin(String platformName) {
        Toast.makeText(this, "第三方登陆加载中......", Toast.LENGTH_SHORT).show();
        // The result comes back later through this activity's ThirdLoginListener callbacks.
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
        helper.setPlatform(platformName);
        helper.setListener(this);
        helper.login(this);
    }

    /**
     * 登陆验证方法
     *
     * @param username 用户名
     * @param password 用户密码
     */
    private void login(final String username, final String password) {
        // The username is checked first, so with both fields blank only its toast shows; no
        // request is sent until both are non-empty.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(LoginPage.this, "请输入用户名", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(LoginPage.this, "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            //登陆验证请求
            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.GET,
                    baseUrl + "Api/User/Login?user=" + Uri.encode(username) + "&pass=" + PasswordEncoder.encode(password),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // optString returns an empty string for a missing key instead of
                            // throwing, so a reply without ticket or DisplayName still counts as a
                            // login.
                            AppController application = (AppController) getApplication();
                            application.setUserName(username);
                            application.setTicket(response.optString("ticket"));
                            application.setDisplayName(response.optString("DisplayName"));
                            String openId = response.optString("openid");
                            // Without an openid the name is saved, and the password only if
                            // remember is ticked at this moment; with one, both saved entries are
                            // blanked.
                            if (openId.isEmpty()) {
                                PrefUtil.putString(LoginPage.this, "users", username);
                                PrefUtil.putString(LoginPage.this, "password", rememberCheckBox.isChecked() ? password : "");
                            } else {
                                PrefUtil.putString(LoginPage.this, "users", "");
                                PrefUtil.putString(LoginPage.this, "password", "");
                            }
                            Toast.makeText(LoginPage.this, "欢迎登陆作业计时器", Toast.LENGTH_SHORT).show();
                            // The caller gets RESULT_OK with the user name under the extra "path".
                            Intent intent = new Intent();
                            intent.putExtra("path", username);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error", "LogResponse-------- " + error);
                    // Checked in order: any message gives the connection toast, then a missing
                    // networkResponse gives the network toast; only otherwise is the raw body
                    // shown, decoded with the platform default charset.
                    if (error.getMessage() != null) Toast.makeText(LoginPage.this, "连接异常",
                            Toast.LENGTH_SHORT).show();
                    else if (error.networkResponse == null) Toast.makeText(LoginPage.this, "网络异常",
                            Toast.LENGTH_SHORT).show();
                    else {
                        byte[] b = error.networkResponse.data;
                        Toast.makeText(LoginPage.this, "登陆失败：" +
                                new String(b), Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "登陆失败：" + error.networkResponse.toString() + "TEST" + new String(b));
                    }

                }
            }) {
                // Affects only POST; this request is a GET, so JsonObjectRequest's own content
                // type applies.
                @Override
                public String getBodyContentType() {
                    return getMethod() == Method.POST ? "application/x-www-form-urlencoded" :
                            super.getBodyContentType();
                }
            };

            AppController.getInstance().addToRequestQueue(loginRequest);
        }
    }

    @Override
    public void onAuthComplete(final String platformName, HashMap<String, Object> data) {
        Log.i("TAG", "第三方验证完成" + data.toString());
        final Platform platform = ShareSDK.getPlatform(platformName);
        //用户名检测请求
        StringRequest usernameCheckRequest = new StringRequest(baseUrl + "Api/User/CheckUserExists/" +
                platform.getDb().getUserId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", response);
                        if (TextUtils.equals("false", response)) {
                            // RegisterPage takes its listener and platform name through static
                            // setters, so both are set before it starts and its onRegisterRequest
                            // call returns here.
                            RegisterPage.setListener(LoginPage.this);
                            RegisterPage.setPlatformName(platformName);
                            Intent intent = new Intent(LoginPage.this, RegisterPage.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Any other reply logs in with the platform user id as both user name
                            // and password.
                            login(platform.getDb().getUserId(), platform.getDb().getUserId());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showError(LoginPage.this, error, "用户名检测失败");
            }
        });
        AppController.getInstance().addToRequestQueue(usernameCheckRequest);
    }

    @Override
    public boolean onRegisterRequest(final UserInfo userInfo) {
        // Returns true as soon as the request is queued; the server's answer arrives later in the
        // listeners below. The body is UserParams.toParams(userInfo), sent URL-encoded because the
        // method is POST.
        Log.i("TAG", "注册页面返回" + userInfo.getAvatarPath());
        final StringRequest postCreateUser = new StringRequest(
                Request.Method.POST, baseUrl + "Api/User/CreateUser/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", response);
                Toast.makeText(LoginPage.this, "恭喜您完成注册操作。", Toast.LENGTH_SHORT).show();
                // The new credentials go into the fields and are read back, so login() gets what a
                // manual login would. With no avatar RegisterPage is finished here; otherwise
                // uploadHeader finishes it after a successful upload.
                usernameInput.setText(userInfo.getUserName());
                passwordInput.setText(userInfo.getPassword());
                login(usernameInput.getText().toString(), passwordInput.getText().toString());
                if (TextUtils.isEmpty(userInfo.getAvatarPath()))
                    RegisterPage.getInstance().finish();
                else
                    uploadHeader(userInfo.getAvatarPath(), userInfo.getUserName());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the error is shown and RegisterPage stays open.
                ErrorHandler.showError(LoginPage.this, error, "注册失败");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return getMethod() == Method.POST ? "application/x-www-form-urlencoded" : super.getBodyContentType();
            }

            @Override
            protected Map<String, String> getParams() {
                return UserParams.toParams(userInfo);
            }
        };
        AppController.getInstance().addToRequestQueue(postCreateUser);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        initShareSdk();
        baseUrl = AppController.getBaseUrl();
        //获取组件
        usernameInput = (AutoCompleteTextView) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.pwd);
        rememberCheckBox = (CheckBox) findViewById(R.id.cbRememberPwd);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.cbAutoLogin);
        loginButton = (Button) findViewById(R.id.btnLogin);
        registerLink = (TextView) findViewById(R.id.zhucexinxi);
        Log.i("LOG_TAG", "onCreate: " + getTaskId());
        progressDialog = new ProgressDialog(this);
        //保存过用户名密码
        if (PrefUtil.getBoolean(this, "rememberpwd")) {
            rememberCheckBox.setChecked(true);
            usernameInput.setText(PrefUtil.getString(this, "users"));
            passwordInput.setText(PrefUtil.getString(this, "password"));
            if (PrefUtil.getBoolean(this, "auto_login")) {
                autoLoginCheckBox.setChecked(true);
            }
        }
        //自动登陆
        if (TextUtils.isEmpty(getIntent().getStringExtra("NOTAUTOLOGIN")))
            if (rememberCheckBox.isChecked() && autoLoginCheckBox.isChecked()) {
                // Runs only when the starting intent has no non-empty NOTAUTOLOGIN extra and both
                // boxes are ticked, using the same saved values just put into the fields.
                login(PrefUtil.getString(this, "users"), PrefUtil.getString(this, "password"));
            }
        //账号登陆
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        });
        // Each checkbox writes its state to PrefUtil on every click, so the flag persists even if
        // no login follows.
        rememberCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = rememberCheckBox.isChecked();
                PrefUtil.putBoolean(LoginPage.this, "rememberpwd", isCheck);
            }
        });
        //注册
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerIntent = new Intent(LoginPage.this, RegisterPage.class);
                // Set before starting RegisterPage so its registration result comes back to
                // onRegisterRequest.
                RegisterPage.setListener(LoginPage.this);

                startActivity(registerIntent);
            }
        });

        autoLoginCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = autoLoginCheckBox.isChecked();
                PrefUtil.putBoolean(LoginPage.this, "auto_login", isCheck);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // These lifecycle callbacks only log the task id after calling super.
        super.onDestroy();
        Log.i("LOG_TAG", "onDestroy: " + getTaskId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("LOG_TAG", "onPause: " + getTaskId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("LOG_TAG", "onResume: " + getTaskId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("LOG_TAG", "onStop: " + getTaskId());
    }


    //第三方登陆
    public void onThirdLoginClick(View view) {
        // The clicked view's tag holds the platform name; views without a tag are ignored. The
        // name is resolved through ShareSDK before being passed to thirdPartyLogin.
        Object tag = view.getTag();
        if (tag != null) {
            progressDialog.setMessage("一键登录加载中...");
            String plat = ShareSDK.getPlatform(this, tag.toString()).getName();
            System.out.println("名字" + plat + " " +
                    getString(R.string.login_to_format, plat));
            thirdPartyLogin(plat);
            progressDialog.hide();
        }
    }


}
