// Stand-in for ShareSDK's PlatformActionListener: told when authorising completes.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Only onComplete here; the real listener also has onError and onCancel.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, HashMap<String, Object> res);
}
