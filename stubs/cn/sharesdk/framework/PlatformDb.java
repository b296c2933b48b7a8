// Stand-in for ShareSDK's PlatformDb: the signed-in user id, kept in shared preferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getUserId() {
        return prefs.getString("userid", null);
    }

    void putUserId(String id) {
        prefs.edit().putString("userid", id).apply();
    }
}
