/*
 * Decodes drawable resources into bitmaps, and wraps a decoded bitmap in a drawable built from the
 * same resources so that its density follows them.
 */
package com.jalrezo.attention_keeper.utl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 从资源解码图片
 */
public class ImageUtils {

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Drawable decodeDrawable(Context context, int resId) {
        // Decodes afresh on each call, since nothing here caches the bitmap.
        return new BitmapDrawable(context.getResources(), decodeBitmap(context, resId));
    }
}
