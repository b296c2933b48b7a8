/*
 * Turns a failed network request into a short toast. It prefers the server's response body, then
 * the error's message, then a fixed network-error text, and shows the choice after the caller's
 * prefix and a full-width colon.
 */
package com.jalrezo.attention_keeper.utl;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

public class ErrorHandler {
    public static void showError(Context context, VolleyError error, String prefix) {
        String reason;
        if (error.networkResponse != null && error.networkResponse.data != null)
            reason = new String(error.networkResponse.data, StandardCharsets.UTF_8);
        else if (error.getMessage() != null)
            reason = error.getMessage();
        else
            reason = "网络异常";
        Toast.makeText(context, prefix + "：" + reason, Toast.LENGTH_SHORT).show();
    }
}
