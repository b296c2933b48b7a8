/*
 * Starts a third-party authorization through ShareSDK for the platform set with setPlatform, and
 * reports success to the listener set with setListener. Both setters must be called before login.
 * The SDK's completion callback is re-posted to the main thread, so the listener can touch views.
 */
package com.jalrezo.attention_keeper.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ThirdPartyLoginHelper {
    private String platformName;
    private ThirdLoginListener listener;

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public void setListener(ThirdLoginListener listener) {
        this.listener = listener;
    }

    public void login(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, final HashMap<String, Object> res) {
                //回到主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuthComplete(platform.getName(), res);
                    }
                });
            }
        });
        // authorize returns before the result is known; the result arrives later through the
        // listener registered above.
        platform.authorize();
    }
}
