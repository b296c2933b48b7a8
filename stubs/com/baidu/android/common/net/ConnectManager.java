// Stand-in for Baidu's common net library: the device's HTTP proxy, read from http.proxyHost/http.proxyPort.
package com.baidu.android.common.net;

import android.content.Context;

public class ConnectManager {

    public ConnectManager(Context context) {
    }

    /**
     * Null when no proxy is set.
     */
    public String getProxy() {
        return System.getProperty("http.proxyHost");
    }

    public String getProxyPort() {
        return System.getProperty("http.proxyPort", "80");
    }
}
