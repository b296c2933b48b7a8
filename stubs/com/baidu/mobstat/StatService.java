// Stand-in for com.baidu.mobstat.StatService (Baidu mobile statistics SDK): page visits are not reported anywhere, so both calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
