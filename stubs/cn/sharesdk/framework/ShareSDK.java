// Stand-in for ShareSDK (third-party sign-in): keeps one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    public static synchronized Platform getPlatform(Context c, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(c.getApplicationContext(), name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
