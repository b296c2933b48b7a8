/*
 * Bridge object exposed to page scripts in a WebView. Its annotated method opens CountDownActivity
 * from the held activity and then finishes that activity.
 */
package com.jalrezo.attention_keeper;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JavaScriptinterface {
    Activity mActivity;

    public JavaScriptinterface(Activity activity) {
        mActivity = activity;
    }


    @JavascriptInterface
    public void startActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, CountDownActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }


}
