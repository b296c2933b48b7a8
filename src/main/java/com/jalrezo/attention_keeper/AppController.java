/*
 * Holds app-wide state in one Application object, reachable through a static instance set in
 * onCreate. Other code uses it to read the server base URL and to queue Volley requests on one
 * lazily created queue. It also speaks text through the TTS adapter, shows toasts, and keeps the
 * logged-in user's name.
 */
package com.jalrezo.attention_keeper;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.delegate.TtsAdapter;
import com.jalrezo.attention_keeper.utl.PrefUtil;

/**
 * 应用入口：请求队列、服务器地址、登录用户和语音播报
 */
public class AppController extends Application {

    /**
     * Set in onCreate, which the platform runs before any activity, so static callers see null
     * only if they run before that.
     */
    private static AppController instance;
    private RequestQueue requestQueue;
    private TtsAdapter ttsAdapter = new TtsAdapter();
    private String userName;
    private String ticket;
    private String displayName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    /**
     * 服务器地址，以"/"结尾；设置中的base_url优先
     */
    public static String getBaseUrl() {
        String url = PrefUtil.getString(instance, "base_url");
        if (TextUtils.isEmpty(url)) {
            url = instance.getString(R.string.base_url);
        }
        // Adds a trailing slash when one is missing, so callers can append relative paths such as
        // ddweb/... straight onto the result.
        return url.endsWith("/") ? url : url + "/";
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built once from the application context, so the queue outlives any single activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 创建语音引擎并通过当前委托初始化
     */
    public void init() {
        ttsAdapter.setContext(this);
        // announce speaks through the delegate prepared here, so init has to run before the first
        // announce.
        ttsAdapter.getCurrentDelegate().initTts(TtsMode.MIX);
    }

    public void announce(String text) {
        ttsAdapter.getCurrentDelegate().speak(text);
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getUserId() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
