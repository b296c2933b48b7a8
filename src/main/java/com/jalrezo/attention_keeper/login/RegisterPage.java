/*
 * Registration screen that collects a user name, a password and an optional avatar picked from the
 * gallery, then hands them to a static ThirdLoginListener as a UserInfo. Callers set the listener,
 * and optionally a third-party platform name, through static setters before starting the page.
 * When a platform name is set, both fields are filled with that platform's user id and locked. The
 * live instance is kept in a static field for outside access and cleared on destroy.
 */
package com.jalrezo.attention_keeper.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.jalrezo.attention_keeper.R;

public class RegisterPage extends Activity {
    private static final int PICK_AVATAR = 1;
    /**
     * Points at the live page between onCreate and onDestroy, otherwise null.
     */
    private static RegisterPage instance;
    /**
     * Has to be set before the register button is pressed, since the button calls it directly.
     */
    private static ThirdLoginListener listener;
    /**
     * Consumed by the next onCreate and then cleared, so a later plain registration starts with
     * empty, editable fields.
     */
    private static String platformName;

    private EditText usernameInput, passwordInput;
    private Button avatarButton;
    /**
     * Stays null when no image was picked or its path could not be resolved, and is passed on as
     * it is.
     */
    private String avatarPath;

    public static RegisterPage getInstance() {
        return instance;
    }

    public static void setListener(ThirdLoginListener l) {
        listener = l;
    }

    public static void setPlatformName(String name) {
        platformName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_page);
        instance = this;
        usernameInput = (EditText) findViewById(R.id.reg_username);
        passwordInput = (EditText) findViewById(R.id.reg_pwd);
        avatarButton = (Button) findViewById(R.id.btnAvatar);
        //第三方注册：用户名和密码都是该平台的用户ID
        if (platformName != null) {
            String userId = ShareSDK.getPlatform(this, platformName).getDb().getUserId();
            usernameInput.setText(userId);
            passwordInput.setText(userId);
            usernameInput.setEnabled(false);
            passwordInput.setEnabled(false);
            platformName = null;
        }
        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_AVATAR);
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(RegisterPage.this, "请输入用户名", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(RegisterPage.this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    // The boolean the listener returns is not used here.
                    listener.onRegisterRequest(new UserInfo(username, password, avatarPath));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            avatarPath = getPath(data.getData());
            //按钮上显示选中的图片名
            avatarButton.setText(data.getData().getLastPathSegment());
        }
    }

    //选中图片的文件路径
    private String getPath(Uri uri) {
        // file URIs already carry the path; any other URI is looked up through the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Leaves path null when the query gives no cursor or no row.
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points here, so a newer page created before
        // this one is destroyed keeps its reference.
        if (instance == this) instance = null;
    }
}
