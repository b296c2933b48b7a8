// Stand-in for ShareSDK's Platform: authorising completes at once with this device's user id on that platform.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE));
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails here, unlike the real sign-in.
     */
    public void authorize() {
        if (db.getUserId() == null) {
            db.putUserId(name.toLowerCase() + "_" + UUID.randomUUID().toString().substring(0, 8));
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("userid", db.getUserId());
        if (listener != null) listener.onComplete(this, res);
    }
}
