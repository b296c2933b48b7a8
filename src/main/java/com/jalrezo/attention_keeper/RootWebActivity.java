/*
 * Shows a full-screen WebView with JavaScript enabled and loads the address passed in the "URLADD"
 * intent extra. Page scripts can reach a JavaScriptinterface object under the name "android".
 */
package com.jalrezo.attention_keeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页页面：加载URLADD指定的地址，页面脚本可通过JavaScriptinterface打开倒计时
 */
public class RootWebActivity extends BaseActivity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        webView.loadUrl(getIntent().getStringExtra("URLADD"));
    }
}
